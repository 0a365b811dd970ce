package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.codroidaccount.CODAccountError;
import com.zenmeren.codroidaccount.CODAccountField;
import com.zenmeren.codroidaccount.ICODAccountObject;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

/**
 * Respuesta de un servicio de CODAccount
 */
public class CODAccountResponse extends BaseUpdaterResponse {

	/**
	 * Servicio que ha originado la respuesta
	 */
	private CODAccountService.CODAccountServiceType m_type;

	/**
	 * Objeto enviado en la petición; si la respuesta es correcta ya lleva los campos recibidos
	 */
	private ICODAccountObject m_codaObject;

	/**
	 * Campos devueltos por el servidor
	 */
	private ArrayList<CODAccountField> m_alSerializedFields;

	/**
	 * Error devuelto por el servidor; null si la respuesta es correcta
	 */
	private CODAccountError m_errorObject;

	public CODAccountService.CODAccountServiceType getType() {
		return m_type;
	}

	public void setType(CODAccountService.CODAccountServiceType type) {
		this.m_type = type;
	}

	public ICODAccountObject getCodaObject() {
		return m_codaObject;
	}

	public void setCodaObject(ICODAccountObject codaObject) {
		this.m_codaObject = codaObject;
	}

	public ArrayList<CODAccountField> getSerializedFields() {
		return m_alSerializedFields;
	}

	public void setSerializedFields(ArrayList<CODAccountField> serializedFields) {
		this.m_alSerializedFields = serializedFields;
	}

	public CODAccountError getErrorObject() {
		return m_errorObject;
	}

	public void setErrorObject(CODAccountError errorObject) {
		this.m_errorObject = errorObject;
	}
}
