// Stands in for the account service of the app's own server (coaf-login, coaf-user-register,
// coaf-recover-password): the common part of its endpoints, reading the account request and writing
// the account answer. The accounts are NetworkData's users, the same ones the sync's auth checks.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Request: {@code <request userId username email password facebook_id languageId>} (password is
 * the MD5 hex the app stores), with the user's columns as child nodes named by sync name when the
 * operation sends them. Answer: {@code <response><result code="OK"/><field name type>value</field>...
 * </response>} with the account's fields, or {@code <response><result code="ERROR_CODE"/></response>}.
 * A user is kept with the keys id, username (its email, as the sync's auth looks it up), email,
 * password, name, last_name and facebook_id.
 */
public abstract class AccountHandler extends StandInHandler {

    public static final String OK = "OK";
    public static final String USER_ALREADY_EXISTS = "USER_ALREADY_EXISTS";
    public static final String USER_ALREADY_EXISTS_FACEBOOK = "USER_ALREADY_EXISTS_FACEBOOK";
    public static final String USER_INVALID = "USER_INVALID";
    public static final String PASSWORD_INVALID = "PASSWORD_INVALID";

    /** The fields answered for an account, with their types, as the app's User columns name them. */
    private static final String[][] FIELDS = {
            {"id", "PKInteger"}, {"username", "Varchar"}, {"email", "Varchar"}, {"password", "Password"},
            {"name", "Varchar"}, {"last_name", "Varchar"}, {"facebook_id", "Varchar"}};

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Element request = readXml(exchange);
        Map<String, String> fields = new LinkedHashMap<>();
        for (Element child : childElements(request)) {
            fields.put(child.getTagName(), child.getTextContent());
        }
        serve(exchange, request, fields);
    }

    /** Answers one request: its root node (the header attributes) and its child fields by name. */
    protected abstract void serve(HttpExchange exchange, Element request, Map<String, String> fields) throws Exception;

    /** A header attribute, else the child field of that name; null when neither has a value. */
    protected static String value(Element request, Map<String, String> fields, String name) {
        String value = attr(request, name);
        if (value == null) {
            value = fields.get(name);
        }
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    protected static void sendResult(HttpExchange exchange, String code) throws Exception {
        sendXml(exchange, "<response><result code=\"" + escape(code) + "\"/></response>");
    }

    /** The OK answer with the account's fields; those it lacks go as null fields. */
    protected static void sendUser(HttpExchange exchange, Map<String, Object> user) throws Exception {
        StringBuilder xml = new StringBuilder("<response><result code=\"" + OK + "\"/>");
        for (String[] field : FIELDS) {
            Object value = user.get(field[0]);
            xml.append("<field name=\"").append(field[0]).append("\" type=\"").append(field[1]).append('"');
            if (value == null) {
                xml.append(" null=\"true\"/>");
            } else {
                xml.append('>').append(escape(value)).append("</field>");
            }
        }
        sendXml(exchange, xml.append("</response>").toString());
    }
}
