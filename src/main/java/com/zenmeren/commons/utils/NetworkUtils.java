package com.zenmeren.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Utilidades de red.
 */
public class NetworkUtils {

	/**
	 * @return true si hay una red activa y conectada
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Consume lo que quede del cuerpo de una respuesta para liberar la conexión. Nunca lanza
	 * excepciones: se usa en bloques finally.
	 */
	public static void consumeEntity(HttpEntity entity) {
		if (entity == null) {
			return;
		}
		try {
			EntityUtils.consume(entity);
		} catch (Exception e) {
			LogUtils.d("No se ha podido consumir la respuesta: " + e.getMessage());
		}
	}
}
