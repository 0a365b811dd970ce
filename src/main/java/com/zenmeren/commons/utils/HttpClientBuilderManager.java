package com.zenmeren.commons.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Construye los clientes HTTP de los servicios. Cada llamada crea un cliente nuevo.
 *
 * Los clientes no descomprimen las respuestas por su cuenta: los servicios piden gzip y
 * descomprimen ellos mismos según la cabecera Content-Encoding.
 */
public class HttpClientBuilderManager {

	private static final int CONNECT_TIMEOUT_MILLIS = 20000;
	private static final int SOCKET_TIMEOUT_MILLIS = 60000;
	private static final int MAX_CONNECTIONS = 20;
	private static final int MAX_CONNECTIONS_PER_ROUTE = 10;

	/**
	 * Cliente con una única conexión, para usar desde un solo hilo.
	 */
	public static HttpClient buildHttpClient() {
		return newBuilder()
				.setConnectionManager(new BasicHttpClientConnectionManager())
				.build();
	}

	/**
	 * Cliente con un pool de conexiones, que se puede compartir entre hilos.
	 */
	public static HttpClient buildHttpClientThreadSafe() {
		PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
		connectionManager.setMaxTotal(MAX_CONNECTIONS);
		connectionManager.setDefaultMaxPerRoute(MAX_CONNECTIONS_PER_ROUTE);
		return newBuilder()
				.setConnectionManager(connectionManager)
				.build();
	}

	private static HttpClientBuilder newBuilder() {
		RequestConfig requestConfig = RequestConfig.custom()
				.setConnectTimeout(CONNECT_TIMEOUT_MILLIS)
				.setConnectionRequestTimeout(CONNECT_TIMEOUT_MILLIS)
				.setSocketTimeout(SOCKET_TIMEOUT_MILLIS)
				.build();
		return HttpClientBuilder.create()
				.setDefaultRequestConfig(requestConfig)
				.disableContentCompression();
	}
}
