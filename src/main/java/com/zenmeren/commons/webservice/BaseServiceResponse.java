package com.zenmeren.commons.webservice;

/**
 * Modelo para el objeto respuesta de los webservice
 *
 */
public abstract class BaseServiceResponse {

    //Identificador de la petición asociada a la respuesta
    private Integer idRequest;

    /**
     * Formatea una propiedad String del objeto para XML
     */
    protected String formatXMLString(String sValor) {
        // Returns the value unchanged. Subclasses that need escaping must override this.
        return  sValor;
    }

    /**
     * Formatea una propiedad Boolean del objeto para XML
     */
    protected String formatXMLBoolean(boolean bValor) {
        // Produces the lowercase literals used by xsd:boolean.
        return bValor ? "true" : "false";
    }

    public Integer getIdRequest() {
        return idRequest;
    }

    public void setIdRequest(Integer idRequest) {
        this.idRequest = idRequest;
    }
}
