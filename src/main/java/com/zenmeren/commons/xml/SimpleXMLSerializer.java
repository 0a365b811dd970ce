package com.zenmeren.commons.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Escritor de XML en flujo. Los atributos de un nodo se añaden justo después de startNode, antes
 * de escribir ningún hijo o texto. Los fallos de escritura se lanzan como IllegalStateException.
 *
 * <pre>
 * serializer.startDocument("UTF-8");
 * serializer.startNode("request");
 * serializer.addAttribute("userId", 5L);
 * serializer.createNode("name", "Ana");
 * serializer.closeNode();
 * serializer.endDocument();
 * </pre>
 * escribe &lt;?xml version="1.0" encoding="UTF-8"?&gt;&lt;request userId="5"&gt;&lt;name&gt;Ana&lt;/name&gt;&lt;/request&gt;
 */
public class SimpleXMLSerializer {

	private final Writer writer;

	private final Deque<String> openNodes = new ArrayDeque<String>();

	/**
	 * true mientras la etiqueta de apertura del último nodo sigue abierta (admite atributos)
	 */
	private boolean startTagOpen;

	public SimpleXMLSerializer(Writer writer) {
		this.writer = writer;
	}

	public void startDocument(String encoding) {
		write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
	}

	/**
	 * Cierra los nodos que sigan abiertos y vacía el writer.
	 */
	public void endDocument() {
		while (!openNodes.isEmpty()) {
			closeNode();
		}
		try {
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void startNode(String name) {
		finishStartTag();
		write("<" + name);
		openNodes.push(name);
		startTagOpen = true;
	}

	public void closeNode() {
		String name = openNodes.pop();
		if (startTagOpen) {
			write("/>");
			startTagOpen = false;
		} else {
			write("</" + name + ">");
		}
	}

	/**
	 * Añade un atributo al nodo recién abierto; un valor null no escribe el atributo.
	 */
	public void addAttribute(String name, String value) {
		if (!startTagOpen) {
			throw new IllegalStateException("El atributo " + name + " debe añadirse justo después de startNode");
		}
		if (value != null) {
			write(" " + name + "=\"" + escape(value, true) + "\"");
		}
	}

	public void addAttribute(String name, Long value) {
		addAttribute(name, value == null ? null : String.valueOf(value));
	}

	/**
	 * Nodo con texto; un valor null da un nodo vacío.
	 */
	public void createNode(String name, String value) {
		startNode(name);
		if (value != null) {
			text(escape(value, false));
		}
		closeNode();
	}

	public void createNode(String name, boolean value) {
		createNode(name, value ? "true" : "false");
	}

	public void createNode(String name, int value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, long value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, float value) {
		createNode(name, String.valueOf(value));
	}

	public void createNode(String name, double value) {
		createNode(name, String.valueOf(value));
	}

	/**
	 * Nodo con el texto en una sección CDATA (sin escapar). Un "]]>" dentro del texto se parte en
	 * dos secciones.
	 */
	public void createCDATANode(String name, String value) {
		startNode(name);
		if (value != null) {
			text("<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>");
		}
		closeNode();
	}

	private void text(String escapedText) {
		finishStartTag();
		write(escapedText);
	}

	private void finishStartTag() {
		if (startTagOpen) {
			write(">");
			startTagOpen = false;
		}
	}

	private static String escape(String value, boolean attribute) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '"':
					sb.append(attribute ? "&quot;" : "\"");
					break;
				case '\n':
					sb.append(attribute ? "&#10;" : "\n");
					break;
				case '\r':
					sb.append("&#13;");
					break;
				case '\t':
					sb.append(attribute ? "&#9;" : "\t");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	private void write(String text) {
		try {
			writer.write(text);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
