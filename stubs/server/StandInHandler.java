// Stands in for the request plumbing of the app's own server: the common base of the stand-in's
// endpoint handlers (reading XML/form requests, writing XML/JSON/text answers).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of every endpoint: an exception while serving becomes a 500 answer. Subclasses implement
 * serve() and are registered with StandInServer.register(path, handler).
 */
public abstract class StandInHandler implements HttpHandler {

    @Override
    public final void handle(HttpExchange exchange) {
        try {
            serve(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain; charset=utf-8", "Error: " + e.getMessage());
            } catch (Exception ignored) {
                // the answer had already started
            }
        } finally {
            exchange.close();
        }
    }

    protected abstract void serve(HttpExchange exchange) throws Exception;

    protected static NetworkData data() {
        return StandInServer.data();
    }

    protected static byte[] readBody(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** The root element of an XML request body. */
    protected static Element readXml(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(readBody(exchange))).getDocumentElement();
    }

    protected static List<Element> childElements(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /** An attribute's value, or null when absent or empty. */
    protected static String attr(Element element, String name) {
        String value = element.getAttribute(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** Who is asking: the device id and the user, as the rows written by that device record it. */
    protected static String owner(Element request) {
        return attr(request, "deviceId") + "/" + (attr(request, "user") == null ? "" : attr(request, "user"));
    }

    protected static Map<String, String> query(HttpExchange exchange) throws Exception {
        return pairs(exchange.getRequestURI().getRawQuery());
    }

    /** The fields of a form-encoded request body. */
    protected static Map<String, String> form(HttpExchange exchange) throws Exception {
        return pairs(new String(readBody(exchange), StandardCharsets.UTF_8));
    }

    private static Map<String, String> pairs(String raw) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    protected static String escape(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    protected static void sendXml(HttpExchange exchange, String xml) throws Exception {
        send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
    }

    protected static void sendJson(HttpExchange exchange, String json) throws Exception {
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    protected static void send(HttpExchange exchange, int code, String contentType, String body) throws Exception {
        send(exchange, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    protected static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
