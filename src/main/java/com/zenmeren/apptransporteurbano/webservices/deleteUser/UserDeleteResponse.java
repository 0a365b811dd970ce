package com.zenmeren.apptransporteurbano.webservices.deleteUser;

/**
 * Abstración del concepto de respuesta al servicio de borrado de usuario
 *
 */

public class UserDeleteResponse {


	private Boolean success;
	private String  message;
	
	/**
	 * Boxed, so this returns null when the response carried no success field.
	 */
	public Boolean isSuccess() {
		return success;
	}

    public String getMessage() { return message; }


}
