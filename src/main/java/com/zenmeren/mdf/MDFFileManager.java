package com.zenmeren.mdf;

import java.io.File;

/**
 * Maps the server file URLs kept in File/Image columns to files in a local cache directory. The
 * file name comes from the same generator the image loader's disk cache uses, so both share their
 * files.
 */
public class MDFFileManager {

	public enum MDFFileManagerCacheType {
		/** The system temporary directory (the app's cache directory on Android). */
		DEFAULT,
		/** The directory given to setCustomCacheDir. */
		CUSTOM_DIR
	}

	public static MDFFileManagerCacheType cacheType = MDFFileManagerCacheType.DEFAULT;

	private static String customCacheDir;
	private static MDFFileManager instance;

	private ImageLoaderFileNameGenerator fileNameGenerator = new ImageLoaderFileNameGenerator();

	private MDFFileManager() {
	}

	public static synchronized MDFFileManager getInstance() {
		if (instance == null) {
			instance = new MDFFileManager();
		}
		return instance;
	}

	public static void setCustomCacheDir(String absolutePath) {
		customCacheDir = absolutePath;
	}

	/**
	 * The cache directory, created when missing.
	 */
	public File getCacheDir() {
		File dir;
		if (cacheType == MDFFileManagerCacheType.CUSTOM_DIR && customCacheDir != null) {
			dir = new File(customCacheDir);
		} else {
			dir = new File(System.getProperty("java.io.tmpdir"), "mdf");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public void setFileNameGenerator(ImageLoaderFileNameGenerator fileNameGenerator) {
		this.fileNameGenerator = fileNameGenerator;
	}

	public String getFileNameForMDFUrl(String mdfUrl) {
		return fileNameGenerator.generate(mdfUrl);
	}

	public File getFileForMDFUrl(String mdfUrl) {
		return new File(getCacheDir(), getFileNameForMDFUrl(mdfUrl));
	}
}
