/*
 * Turns the size service's XML reply into a result that holds a success flag, an error message and
 * a map from URL to byte size. parseResponse reads the whole stream into memory and then runs a
 * SAX parse with this object as the content handler. startDocument creates a fresh result marked
 * successful, and startElement fills it from the response and item elements. Any exception while
 * reading or parsing replaces the result with an error result carrying its message.
 */
package com.zenmeren.commons.downloader.size;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FileDownloaderSizeResponseParser extends BaseServiceHandler {

	private static final String NODE_RESPONSE = "response";
	private static final String ATTR_RESPONSE_CODE = "code";
	private static final String ATTR_RESPONSE_CODE_SUCCESS = "SUCCESS";
	private static final String ATTR_RESPONSE_CODE_ERROR = "ERROR";
	private static final String ATTR_RESPONSE_MESSAGE = "message";
	private static final String NODE_ITEM = "item";
	private static final String ATTR_ITEM_URL = "url";
	private static final String ATTR_ITEM_SIZE = "size";
	/**
	 * Rebuilt by startDocument on every parse, so one parser instance can be reused; parseResponse
	 * returns whatever this holds when parsing stops.
	 */
	private FileDownloaderSizeResponseParserResult result;
	private StringBuilder text = new StringBuilder();

	public FileDownloaderSizeResponseParserResult parseResponse(InputStream is) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			SAXParser sp = factory.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				// Turning off external entities stops the parser from loading outside resources
				// that the document names; a parser that rejects these features keeps its
				// defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// The parser does not support these features; keep its defaults.
			}
			xr.setContentHandler(this);
			byte[] responseXMLCopyBytes = IOUtils.getByteArray(is);
			xr.parse(new InputSource(new ByteArrayInputStream(responseXMLCopyBytes)));
		} catch (Exception e) {
			e.printStackTrace();
			result = FileDownloaderSizeResponseParserResult.errorResultWithMessage("Error inesperado: " + e.getMessage());
		}
		return result;
	}

	@Override
	public void startDocument() throws SAXException {
		result = new FileDownloaderSizeResponseParserResult();
		result.setSuccess(true);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals(NODE_RESPONSE)) {
			String responseCode = attributes.getValue(ATTR_RESPONSE_CODE);
			// Any code other than exactly SUCCESS, ERROR included, marks the result failed and
			// takes the message attribute, which may be null.
			if (responseCode.equals(ATTR_RESPONSE_CODE_SUCCESS)) {
				result.setSuccess(true);
			} else {
				result.setSuccess(false);
				result.setErrorMessage(attributes.getValue(ATTR_RESPONSE_MESSAGE));
			}
		} else if (qName.equals(NODE_ITEM)) {
			// An item that repeats an earlier URL overwrites that URL's size.
			result.getSizesMap().put(attributes.getValue(ATTR_ITEM_URL), Long.parseLong(attributes.getValue(ATTR_ITEM_SIZE)));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String chars = (new String(ch, start, length));
		text.append(chars.trim());
	}

	@Override
	public void endDocument() throws SAXException {
		// Do nothing.
	}

}
