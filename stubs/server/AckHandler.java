// Stands in for the app server's ack.php: confirms the changes a device sent with a sync token.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

/**
 * Request: {@code <ack syncToken deviceId user password ...>}. Answer body: {@code OK} when the token
 * was pending for that device (its rows are then stored), {@code ERROR} otherwise.
 */
public class AckHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Element request = readXml(exchange);
        boolean ok = data().isAuthorized(attr(request, "user"), attr(request, "password"))
                && data().ack(attr(request, "syncToken"), owner(request));
        send(exchange, 200, "text/plain; charset=utf-8", ok ? "OK" : "ERROR");
    }
}
