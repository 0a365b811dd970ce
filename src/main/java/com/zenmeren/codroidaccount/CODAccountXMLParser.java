/*
 * SAX handler that reads an account service response. A result element's code attribute decides
 * whether the response is an error, and also which CODAccountError type it maps to; each field
 * element becomes a CODAccountField with its name, type, other attributes and trimmed text.
 * startDocument creates the field list and error object, so the getters return null before a parse
 * starts and are meant to be read after it ends. Text goes into a single buffer that is cleared at
 * every closing tag.
 */
package com.zenmeren.codroidaccount;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CODAccountXMLParser extends DefaultHandler {
	
	private ArrayList<CODAccountField> m_alCampos;
	private StringBuilder  text;
	private CODAccountError m_codae;
	private CODAccountField m_codaf;	
	/**
	 * Starts false and only ever becomes true, in startElement.
	 */
	private boolean m_bResponseError = false;
	private boolean m_bInField, m_currentFieldIsNull;
	
	public CODAccountXMLParser() {
		super();
		this.text = new StringBuilder();
		m_currentFieldIsNull = false;
	}
	
	public ArrayList<CODAccountField> getData() {
		return m_alCampos;
	}
	
	public CODAccountError getErrorFromServer() {
		return m_codae;
	}

	public boolean getWasError() {
		return m_bResponseError;
	}

	@Override
	public void startDocument() throws SAXException {
		m_alCampos = new ArrayList<CODAccountField>();
		m_codae = new CODAccountError();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching on localName assumes a namespace-aware parser, since SAX may report an empty
		// localName otherwise.
		if(localName.equals("result")){
			// The code attribute must be present; OK is accepted in any case, but SUCCESS only in
			// exact uppercase.
			if(!attributes.getValue("code").equalsIgnoreCase("OK") && !attributes.getValue("code").equals("SUCCESS")){
				m_bResponseError = true;
				String errorCode = attributes.getValue("code");
				
				// Unrecognised codes fall through to the generic error type; the message
				// attribute, which may be absent, is stored either way.
				if (errorCode.equalsIgnoreCase("USER_ALREADY_EXISTS")) {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypeUserAlreadyExists);
				} else if (errorCode.equalsIgnoreCase("USER_INVALID")) {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypeUserInvalid);
				} else if (errorCode.equalsIgnoreCase("PASSWORD_INVALID")) {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypePasswordInvalid);
				} else if (errorCode.equalsIgnoreCase("RESULT_CODE_ERROR_SENDING_EMAIL")) {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypeErrorSendingEmail);
				} else if (errorCode.equalsIgnoreCase("USER_DELETED")) {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypeUserDeleted);
				}else if (errorCode.equalsIgnoreCase("USER_ALREADY_EXISTS_FACEBOOK")) {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypeUserAlreadyExistsFacebook);
				} else {
					m_codae.setErrorType(CODAccountError.CODAccountErrorType.CODAccountErrorTypeError);
				}
				m_codae.setErrorMessage(attributes.getValue("message"));
			}			
		}else if(localName.equals("field")){
			m_bInField = true;
			m_codaf = new CODAccountField();
			m_codaf.setFieldName(attributes.getValue("name"));
			m_codaf.setFieldType(attributes.getValue("type"));
			// Only the exact string "true" marks the field as null; its text is then ignored when
			// the field closes.
			m_currentFieldIsNull = "true".equals(attributes.getValue("null"));

			// For example, <field name="a" type="b" max="5"> stores max=5 as an additional
			// attribute, while name, type and null are kept out.
			for (int i = 0; i < attributes.getLength(); i++) {
				String localAttributeName = attributes.getLocalName(i);
				if (!localAttributeName.equals("name") && !localAttributeName.equals("type") && !localAttributeName.equals("null")) {
					String attrValue = attributes.getValue(i);
					m_codaf.setAdditionalAttribute(localAttributeName, attrValue);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
			
			// The buffer holds everything since the previous closing tag, so "\n  <field ...> 42
			// </field>" leaves "\n   42 ", which trims to "42".
			String localNameEndElement = text.toString().trim();
			if(localName.equals("field")){
				// Null fields are still added to the list, only without a value.
				m_alCampos.add(m_codaf);
				if (!m_currentFieldIsNull) {
					m_codaf.setFieldValue(localNameEndElement);
				}
				// TODO: Si hay mas atributos escribir aqui su valor
			}
			this.text.setLength(0); // reseteamos el String
	}
	
	//Los caracteres se copian a un buffer propio que se vacía al cerrar cada elemento
	@Override
	public void characters(char[] ch, int start, int length) {
		
		// Chunks are appended as delivered; the whole text is trimmed when the element ends.
		this.text.append(new String(ch,start,length));		
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
}
