package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * Petición a un servicio de CODAccount. Los datos enviados salen del objeto y del serializador
 * del servicio.
 */
public class CODAccountRequest extends BaseServiceRequest {
}
