package com.zenmeren.mdf.sync.auth;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AuthResponseParser extends BaseServiceHandler {

	private static final Object NODE_RESPONSE    = "response";
	private static final String ATTR_RESULT      = "login";
	private static final Object ATTR_RESULT_SUCCESS = "OK";
	private static final String ATTR_USER_ID        = "id";
	private static final String ATTR_DEVICE_ID      = "deviceid";

    private AuthResult authResult;
	private StringBuilder text = new StringBuilder();

	
	public AuthResult parseAuthResponse(InputStream is) {
		this.authResult = AuthResult.createErrorResult("Error inesperado");
		
		// Obtenemos una instancia al parser XML por SAX
		SAXParserFactory spf = SAXParserFactory.newInstance();  
		spf.setNamespaceAware(true);  

		try {
			// Creación del parser XML
			SAXParser parser = spf.newSAXParser();  
			XMLReader xr = parser.getXMLReader();        
			// Rechazamos DOCTYPE para evitar entidades externas, si el parser lo admite
			try {
				xr.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (SAXException ignored) { }
			xr.setContentHandler(this);

			// Parseo del flujo XML
			byte[] content = IOUtils.getByteArray(is);
			xr.parse(new InputSource(new ByteArrayInputStream(content))); 	
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			authResult = AuthResult.createErrorResult("Error inesperado: " + ex.getMessage());
		} 
		return this.authResult;
	}

	@Override
	public void startDocument() throws SAXException {
		// Do nothing
	}

	@Override
	public void endDocument() throws SAXException{
		// Do nothing
	}

	/** 
	 * Gets be called on opening tags like: 
	 * <tag> 
	 * Can provide attribute(s), when xml was like: 
	 * <tag attribute="attributeValue">*/ 
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (qName.equals(NODE_RESPONSE)) {	
			if (atts.getValue(ATTR_RESULT).equals(ATTR_RESULT_SUCCESS)) {					
				Long userId = null;
				if (!StringUtils.isEmpty(atts.getValue(ATTR_USER_ID))) {
					userId = Long.parseLong(atts.getValue(ATTR_USER_ID));	
				}

				Long deviceId = null;
				if (!StringUtils.isEmpty(atts.getValue(ATTR_DEVICE_ID))) {
					deviceId = Long.parseLong(atts.getValue(ATTR_DEVICE_ID));	
				}
				this.authResult = AuthResult.createSuccessResult(new AuthInfo(userId, deviceId));
			}
			else {
				// En caso de que el resultado sea erróneo, sea cual sea el mensaje lo propagamos directamente
				this.authResult = AuthResult.createErrorResult(atts.getValue(ATTR_RESULT));
			}
		}
	}
	
	/** 
	 * Gets be called on closing tags like: 
	 * </tag> 
	 */ 
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		text.setLength(0);
	}
	
	/** 
	 * Gets be called on the following structure: 
	 * <tag>characters</tag> 
	 */ 
	@Override
	public void characters(char ch[], int start, int length) { 	
		text.append(new String(ch, start, length));
	}
}
