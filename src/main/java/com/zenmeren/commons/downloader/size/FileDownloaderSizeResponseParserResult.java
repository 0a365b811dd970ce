package com.zenmeren.commons.downloader.size;

import java.util.HashMap;

/**
 * Resultado del servicio de tamaños: si ha ido bien, el mensaje de error si no, y el tamaño en
 * bytes de cada URL.
 */
public class FileDownloaderSizeResponseParserResult {

	private boolean success;
	private String errorMessage;
	private final HashMap<String, Long> sizesMap = new HashMap<String, Long>();

	public FileDownloaderSizeResponseParserResult() {
	}

	public static FileDownloaderSizeResponseParserResult errorResultWithMessage(String errorMessage) {
		FileDownloaderSizeResponseParserResult result = new FileDownloaderSizeResponseParserResult();
		result.setSuccess(false);
		result.setErrorMessage(errorMessage);
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return tamaño en bytes por URL; nunca null
	 */
	public HashMap<String, Long> getSizesMap() {
		return sizesMap;
	}
}
