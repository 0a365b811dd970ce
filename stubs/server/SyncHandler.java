// Stands in for the app server's sync.php: takes the device's changes and answers with the rows
// changed since the device's last sync.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Request: {@code <sync appVersion deviceId lastSync user password userName culture platform>} with
 * one child per changed row ({@code <arrival_alert act="insert"><id>-1</id>...</arrival_alert>}).
 * Answer: {@code <data syncToken lastsync>} with one child per row ({@code <line act version>} and
 * column elements by sync name) and {@code <keyChanges><keyChange table oldPk newPk/></keyChanges>};
 * {@code <result resultCode="AUTH_ERROR"/>} for a wrong user/password, {@code <result resultCode="ERROR">}
 * for rows the device may not write.
 */
public class SyncHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Element request = readXml(exchange);
        if (!"sync".equals(request.getTagName())) {
            sendXml(exchange, "<result resultCode=\"ERROR\" message=\"Petición no reconocida\"/>");
            return;
        }
        if (!data().isAuthorized(attr(request, "user"), attr(request, "password"))) {
            sendXml(exchange, "<result resultCode=\"AUTH_ERROR\"/>");
            return;
        }

        List<NetworkData.IncomingRow> incoming = new ArrayList<>();
        for (Element row : childElements(request)) {
            Map<String, String> values = new LinkedHashMap<>();
            for (Element column : childElements(row)) {
                values.put(column.getTagName(), column.getTextContent());
            }
            incoming.add(new NetworkData.IncomingRow(row.getTagName(), row.getAttribute("act"), values));
        }

        String lastSync = attr(request, "lastSync");
        NetworkData.SyncAnswer answer;
        try {
            answer = data().sync(lastSync == null ? null : Long.valueOf(lastSync), owner(request), incoming);
        } catch (IllegalArgumentException e) {
            sendXml(exchange, "<result resultCode=\"ERROR\" message=\"" + escape(e.getMessage()) + "\"/>");
            return;
        }
        sendXml(exchange, dataXml(answer));
    }

    /** The {@code <data>} answer the app's SyncChangesServerChangesParser reads. */
    static String dataXml(NetworkData.SyncAnswer answer) {
        StringBuilder xml = new StringBuilder();
        xml.append("<data syncToken=\"").append(escape(answer.syncToken)).append("\" lastsync=\"").append(answer.lastSync).append("\">");
        for (NetworkData.OutgoingRow row : answer.rows) {
            xml.append('<').append(row.table).append(" act=\"").append(row.action).append('"');
            Object version = row.values.get(NetworkData.VERSION);
            if (version != null) {
                xml.append(" version=\"").append(escape(version)).append('"');
            }
            xml.append('>');
            for (Map.Entry<String, Object> column : row.values.entrySet()) {
                if (column.getValue() != null) {
                    xml.append('<').append(column.getKey()).append('>').append(escape(column.getValue()))
                            .append("</").append(column.getKey()).append('>');
                }
            }
            xml.append("</").append(row.table).append('>');
        }
        if (!answer.keyChanges.isEmpty()) {
            xml.append("<keyChanges>");
            for (Object[] change : answer.keyChanges) {
                xml.append("<keyChange table=\"").append(escape(change[0])).append("\" oldPk=\"").append(change[1])
                        .append("\" newPk=\"").append(change[2]).append("\"/>");
            }
            xml.append("</keyChanges>");
        }
        xml.append("</data>");
        return xml.toString();
    }
}
