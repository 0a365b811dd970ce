package com.zenmeren.commons.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lectura y copia de flujos.
 */
public class IOUtils {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * Lee el flujo completo y lo cierra.
	 * @return el contenido, o null si el flujo es null o falla la lectura
	 */
	public static byte[] getByteArray(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStream(in, out);
			return out.toByteArray();
		} catch (IOException e) {
			LogUtils.e(e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * @return el contenido completo del fichero
	 */
	public static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(file.length(), Integer.MAX_VALUE)));
			copyStream(in, out);
			return out.toByteArray();
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Copia todo el flujo de entrada en el de salida. No cierra ninguno de los dos.
	 * @return número de bytes copiados
	 */
	public static long copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long total = 0;
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			total += read;
		}
		out.flush();
		return total;
	}

	static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Nada que hacer
			}
		}
	}
}
