package com.zenmeren.commons.utils;

import java.util.ArrayList;

/**
 * Utilidades para construir fragmentos SQL.
 */
public class SqlUtils {

	/**
	 * Lista de ids para una cláusula IN: [1, 2, 3] da "1,2,3". Los elementos nulos se omiten. Al
	 * ser números no necesitan comillas.
	 */
	public static String convertListLongToEscapedString(ArrayList<Long> ids) {
		StringBuilder sb = new StringBuilder();
		if (ids != null) {
			for (Long id : ids) {
				if (id == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(id.longValue());
			}
		}
		return sb.toString();
	}
}
