package com.zenmeren.commons.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Descompresión de ficheros zip.
 */
public class Zipper {

	public Zipper() {
	}

	/**
	 * Extrae todas las entradas del zip en el directorio destino, respetando sus subdirectorios y
	 * sobrescribiendo los ficheros que ya existan. Cierra el flujo.
	 *
	 * @return true si se ha extraído todo; false si ha fallado (el error queda en el log)
	 */
	public boolean unzip(InputStream zipStream, File destinationDir) {
		ZipInputStream zis = new ZipInputStream(zipStream);
		try {
			String destinationPath = destinationDir.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File target = new File(destinationDir, entry.getName());
				if (!target.getCanonicalPath().startsWith(destinationPath)) {
					throw new IOException("Entrada fuera del directorio destino: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					File parent = target.getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					OutputStream out = new FileOutputStream(target);
					try {
						IOUtils.copyStream(zis, out);
					} finally {
						out.close();
					}
				}
				zis.closeEntry();
			}
			return true;
		} catch (IOException e) {
			LogUtils.e(e);
			return false;
		} finally {
			IOUtils.closeQuietly(zis);
		}
	}
}
