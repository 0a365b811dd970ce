package com.zenmeren.commons.webservice;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base de los parsers SAX de las respuestas de los servicios web.
 */
public abstract class BaseServiceHandler extends DefaultHandler {
}
