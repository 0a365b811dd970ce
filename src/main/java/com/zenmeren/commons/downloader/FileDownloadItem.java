package com.zenmeren.commons.downloader;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.MD5Utils;

import java.io.File;
import java.io.IOException;

/**
 * Un fichero a descargar: su URL, el fichero local final y el fichero temporal en el que se
 * descarga antes de moverlo al final. El tamaño y el checksum (MD5 en hexadecimal) son opcionales;
 * null significa desconocido.
 */
public class FileDownloadItem {

	private final String remotePath;
	private final File localFile;
	private final File tempFile;
	private Long size;
	private String checksum;

	public FileDownloadItem(String remotePath, File localFile, File tempFile) {
		this.remotePath = remotePath;
		this.localFile = localFile;
		this.tempFile = tempFile;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public File getLocalFile() {
		return localFile;
	}

	public File getTempFile() {
		return tempFile;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/**
	 * @return true si el fichero local ya existe con el checksum esperado, y no hace falta
	 *         descargarlo. Sin checksum conocido siempre es false.
	 */
	public boolean existsWithSameChecksum() {
		if (checksum == null || localFile == null || !localFile.exists()) {
			return false;
		}
		return hasChecksum(localFile);
	}

	/**
	 * @return true si no hay checksum conocido o si el fichero lo cumple
	 */
	boolean hasChecksum(File file) {
		if (checksum == null) {
			return true;
		}
		try {
			return checksum.equalsIgnoreCase(MD5Utils.calculateMD5(IOUtils.readFile(file)));
		} catch (IOException e) {
			return false;
		}
	}
}
