package com.zenmeren.mdf;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names cache files after their URL, for the image loader's disk cache and for MDFFileManager
 * alike, so a file fetched by either is found by the other. The name is the MD5 of the URL in hex,
 * followed by the URL's file extension when it has one, e.g. ".../horario.pdf" gives
 * "<md5>.pdf", so viewers recognise the file type.
 */
public class ImageLoaderFileNameGenerator implements FileNameGenerator {

	public ImageLoaderFileNameGenerator() {
	}

	@Override
	public String generate(String imageUri) {
		return md5Hex(imageUri) + extensionOf(imageUri);
	}

	/**
	 * ".ext" of the last path segment (query and fragment left out), or "" when it has no short
	 * alphanumeric extension.
	 */
	private static String extensionOf(String uri) {
		String path = uri;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		String lastSegment = path.substring(path.lastIndexOf('/') + 1);
		int dot = lastSegment.lastIndexOf('.');
		if (dot <= 0) {
			return "";
		}
		String extension = lastSegment.substring(dot + 1);
		if (extension.isEmpty() || extension.length() > 5 || !extension.matches("[A-Za-z0-9]+")) {
			return "";
		}
		return "." + extension.toLowerCase();
	}

	private static String md5Hex(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
