// Stands in for the app server's partial-sync.php: the current rows of the tables the device asks for.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Request: {@code <partialSync deviceId user password ...><table name="line"/>...</partialSync>}.
 * Answer: the same {@code <data>} document as sync.php, with every live row of those tables.
 */
public class PartialSyncHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Element request = readXml(exchange);
        if (!data().isAuthorized(attr(request, "user"), attr(request, "password"))) {
            sendXml(exchange, "<result resultCode=\"AUTH_ERROR\"/>");
            return;
        }
        List<String> tables = new ArrayList<>();
        for (Element table : childElements(request)) {
            tables.add(table.getAttribute("name"));
        }
        sendXml(exchange, SyncHandler.dataXml(data().currentRows(tables, owner(request))));
    }
}
