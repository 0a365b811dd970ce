package com.zenmeren.commons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilidades de ficheros.
 */
public class FileUtils {

	/**
	 * Copia el fichero origen en el destino, que se sobrescribe; crea los directorios del destino
	 * si faltan.
	 */
	public static void copyFile(File source, File destination) throws IOException {
		File parent = destination.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				IOUtils.copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
