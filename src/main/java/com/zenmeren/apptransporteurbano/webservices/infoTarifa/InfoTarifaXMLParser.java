/*
 * SAX handler that reads a tariff info reply into an InfoTarifaWrapper. The result element's code
 * attribute decides the outcome: SUCCESS marks the response OK and creates the wrapper, while
 * ERROR records the message attribute. Field elements are then read from their trimmed text at
 * each end tag and converted to strings, booleans, integers or dates. A failure on the result
 * element aborts the parse. A failure on any single field is only printed, and the remaining
 * fields are still read.
 */
package com.zenmeren.apptransporteurbano.webservices.infoTarifa;

import com.zenmeren.apptransporteurbano.custom.InfoTarifaWrapper;
import com.zenmeren.commons.utils.LogUtils;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoTarifaXMLParser extends DefaultHandler{
	
	private boolean m_bResponseOK = false;
	private String m_sErrorMessage;
	
	public boolean getWasResponseOk(){
		return m_bResponseOK;
	}
	
	public String getErrorMessage(){
		return m_sErrorMessage;
	}
	
	/**
	 * Both date fields must use year-month-day followed by 24-hour time with seconds; any other
	 * layout throws a ParseException, which leaves that field unset.
	 */
	private SimpleDateFormat m_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private InfoTarifaWrapper mInfoTarifa;
	private StringBuilder currentText;
	
	
	public InfoTarifaWrapper getInfoTarifa(){
		return mInfoTarifa;
	}

	private final String	LABEL_RESULT	 								= "result";
	private final String	LABEL_OP_DESC	 								= "operador_descripcion";
	private final String 	LABEL_RED_DESC	 								= "red_descripcion";
	private final String	LABEL_TITLE_DESC	 							= "titulo_descripcion";	
	private final String	LABEL_AUTORENOVABLE	 							= "autorenovable";
	private final String	LABEL_UPR	 									= "unidad_periodo_renovacion";
	private final String	LABEL_UR_CANTIDAD	 							= "unidad_renovacion_cantidad";
	private final String	LABEL_VIAJES_RENOVABLES	 						= "viajes_renovables";
	private final String	LABEL_TARIFA_VIGENTE	 						= "tarifa_vigente";
	private final String	LABEL_FECHA_INICIO_TARIFA	 					= "fecha_inicio_tarifa";
	private final String	LABEL_TARIFA_ANTERIOR	 						= "tarifa_anterior";
	private final String	LABEL_FECHA_CADUCIDAD_ANTERIOR	 				= "fecha_caducidad_tarifa_anterior";	

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try{
			// Comienzo de Elemento
			if (localName.equals(LABEL_RESULT)) {
				// A missing code attribute makes getValue return null, so this throws and the
				// parse is aborted. A code other than SUCCESS or ERROR changes nothing.
				if (attributes.getValue("code").equalsIgnoreCase("SUCCESS")){
					m_bResponseOK = true;
					mInfoTarifa = new InfoTarifaWrapper();
				}
				else if (attributes.getValue("code").equalsIgnoreCase("ERROR")){
					m_bResponseOK = false;
					m_sErrorMessage = attributes.getValue("message");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("Error parseando info tarifa");	
			throw new SAXException();
		}
		// Reset at every start tag, so the buffer holds only the text that follows the latest one.
		currentText = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// If the result was not SUCCESS the wrapper is null, so any field setter throws and is
		// caught below.
		try{
			// Trimming means surrounding whitespace and line breaks are ignored, so " 12 " parses
			// as 12.
			currentText = new StringBuilder(currentText.toString().trim());
			if (localName.equals(LABEL_OP_DESC)){
				mInfoTarifa.setOperadorDescription(currentText.toString());
			}
			else if (localName.equals(LABEL_RED_DESC)){
				mInfoTarifa.setRedDescription(currentText.toString());
			}
			else if (localName.equals(LABEL_TITLE_DESC)){
				mInfoTarifa.setTituloDescription(currentText.toString());
			}
			else if (localName.equals(LABEL_AUTORENOVABLE)){
				// True only for exactly "1"; "true" and "0" both give false.
				mInfoTarifa.setAutorenovable("1".equals(currentText.toString()));
			}
			else if (localName.equals(LABEL_UPR)){
				mInfoTarifa.setUnidadPeriodoRenovacion(currentText.toString());
			}
			else if (localName.equals(LABEL_UR_CANTIDAD)){
				mInfoTarifa.setUnidadRenovacionCantidad(Integer.valueOf(currentText.toString()));
			}
			else if (localName.equals(LABEL_VIAJES_RENOVABLES)){
				mInfoTarifa.setViajesRenovables(Integer.valueOf(currentText.toString()));
			}
			else if (localName.equals(LABEL_TARIFA_VIGENTE)){
				mInfoTarifa.setTarifaVigente(Integer.valueOf(currentText.toString()));
			}
			else if (localName.equals(LABEL_FECHA_INICIO_TARIFA)){
				mInfoTarifa.setFechaInicioTarifa(m_sdf.parse(currentText.toString()));
			}
			else if (localName.equals(LABEL_TARIFA_ANTERIOR)){
				mInfoTarifa.setTarifaAnterior(Integer.valueOf(currentText.toString()));
			}
			else if (localName.equals(LABEL_FECHA_CADUCIDAD_ANTERIOR )){
				mInfoTarifa.setFechaCaducidadTarifaAnterior(m_sdf.parse(currentText.toString()));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Chunks are appended as they come; the whole element text is trimmed at its end tag.
		String text = new String(ch,start,length);
		currentText.append(text);
	}

}
