// Stands in for the app server's last-change-user.php: when the data a device can receive last changed.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

/**
 * Request: {@code <lastChange appVersion deviceId user password userName culture>}. Answer:
 * {@code <response code="SUCCESS" lastChange currentTimestamp/>} or {@code <response code="AUTH_ERROR"/>}.
 */
public class LastChangeHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Element request = readXml(exchange);
        if (!data().isAuthorized(attr(request, "user"), attr(request, "password"))) {
            sendXml(exchange, "<response code=\"AUTH_ERROR\"/>");
            return;
        }
        long lastChange = data().lastChange(owner(request));
        sendXml(exchange, "<response code=\"SUCCESS\" lastChange=\"" + lastChange + "\" currentTimestamp=\"" + data().now() + "\"/>");
    }
}
