/*
 * Request type for the tariff info call; it adds no fields.
 */
package com.zenmeren.apptransporteurbano.webservices.infoTarifa;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class InfoTarifaRequest extends BaseServiceRequest{
}
