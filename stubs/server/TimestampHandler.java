// Stands in for the app server's timestamp.php: the server's current time.
package server;

import com.sun.net.httpserver.HttpExchange;

/** Answer: {@code <timestamp>millis</timestamp>}. */
public class TimestampHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        sendXml(exchange, "<timestamp>" + data().now() + "</timestamp>");
    }
}
