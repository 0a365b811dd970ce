/*
 * Turns the server's XML reply to a last-change request into a LastChangeSyncResult by acting as
 * its own SAX content handler. parseResponse reads the whole stream into memory and parses it, and
 * startElement sets the result when it meets a response element. A document with no response
 * element returns null. Any parse or read exception returns an error result instead.
 */
package com.zenmeren.mdf.sync.lastchange;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LastChangeResponseParser extends BaseServiceHandler 
{
	private static final String NODE_RESPONSE = "response";
	
	private static final String ATTR_CODE = "code";
	private static final String ATTR_RESULT_SUCCESS = "SUCCESS";
	private static final String ATTR_RESULT_ERROR = "ERROR";	
	private static final String ATTR_RESULT_AUTH_ERROR = "AUTH_ERROR";
	private static final String ATTR_RESULT_MESSAGE = "message";
	
	private static final String ATTR_LAST_CHANGE = "lastChange";
	private static final String ATTR_CURRENT_TIMESTAMP = "currentTimestamp";

	/**
	 * Stays null until a response element is seen; if several appear, the last one wins.
	 */
	private LastChangeSyncResult authResult;
	/**
	 * Collects character data for the current element and is cleared at each end tag.
	 */
	private StringBuilder text = new StringBuilder();

	public LastChangeSyncResult parseResponse(InputStream response) 
	{
		SAXParserFactory sax = SAXParserFactory.newInstance();
		sax.setNamespaceAware(true);
		try
		{
			SAXParser saxParser = sax.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(this);
			// No resolem entitats externes
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// DTDs and other external entities resolve to empty input, so the parser never
					// fetches them.
					return new InputSource(new StringReader(""));
				}
			});
			// The whole stream is buffered before parsing.
			byte[] stringResponse = IOUtils.getByteArray(response);
			xmlReader.parse(new InputSource(new ByteArrayInputStream(stringResponse)));
			return authResult;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return LastChangeSyncResult.errorResultWithMessage("Error inesperado: " + ex.getMessage());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		if (qName.equals(NODE_RESPONSE))
		{
			String code = attributes.getValue(ATTR_CODE);
			// A response with no code attribute makes this throw; parseResponse then catches it
			// and returns an error result carrying the exception message.
			if (code.equals(ATTR_RESULT_SUCCESS))
			{
				// Success needs both attributes, parsed as longs; lastChange="120" with
				// currentTimestamp="150" gives a success of 120 and 150, while a non-numeric value
				// throws and becomes an error result.
				if (attributes.getValue(ATTR_LAST_CHANGE) != null && attributes.getValue(ATTR_CURRENT_TIMESTAMP) != null)
				{
					authResult = LastChangeSyncResult.successResultWithLastChangeAndCurrentTimestamp(Long.parseLong(attributes.getValue(ATTR_LAST_CHANGE)),
																									 Long.parseLong(attributes.getValue(ATTR_CURRENT_TIMESTAMP)));	
				}					
				else
					authResult = LastChangeSyncResult.errorResultWithMessage("Falta current timestamp");
			}
			else if (code.equals(ATTR_RESULT_AUTH_ERROR))
			{
				authResult = LastChangeSyncResult.authErrorResult();					
			}				
			else
			{
				// Any other code, such as ERROR, uses the message attribute, which is null when
				// absent.
				String message = attributes.getValue(ATTR_RESULT_MESSAGE);
				authResult = LastChangeSyncResult.errorResultWithMessage(message);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		// Vaciem el stringbuilder
		text.setLength(0);
	}

	@Override
	public void characters(char ch[], int start, int length) 
	{
		text.append(new String(ch, start, length));
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {

	}
}
