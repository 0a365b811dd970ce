// Adapter for universal-image-loader's older name UnlimitedDiscCache, which the real 1.9.5 jar (on the classpath) calls UnlimitedDiskCache.
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache {

	public UnlimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
		super(cacheDir, null, fileNameGenerator);
	}
}
