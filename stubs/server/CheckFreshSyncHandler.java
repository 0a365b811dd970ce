// Stands in for the app server's POST check-fresh-sync?lastSync=: whether a device must rebuild its database.
package server;

import com.sun.net.httpserver.HttpExchange;

/**
 * Answer: {@code {"fresh_sync": true}} when the device's last sync is older than the server's last
 * rebuild of its data; false for a device that never synced (it loads everything anyway).
 */
public class CheckFreshSyncHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String lastSync = query(exchange).get("lastSync");
        boolean fresh = data().requiresFreshSync(lastSync == null || lastSync.isEmpty() ? null : Long.valueOf(lastSync));
        sendJson(exchange, "{\"fresh_sync\": " + fresh + "}");
    }
}
