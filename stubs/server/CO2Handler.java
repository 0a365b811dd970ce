// Stands in for the app server's POST co2: the CO2 the town has stopped emitting thanks to its bus
// users, as the app's CO2 screen shows it.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app posts no body (no user, no distance), so the answer is the town's total: the
 * {@code global_co2} column (kg) of the app_info row, which the back office keeps up to date
 * (NetworkData.updateRow). Answer: {@code <result code="SUCCESS"><co2>125430.50</co2></result>}
 * (kg, two decimals), or {@code <result code="ERROR" message="..."/>} when there is no figure.
 */
public class CO2Handler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        readBody(exchange);
        List<Map<String, Object>> appInfo = data().rows("app_info");
        Object co2 = appInfo.isEmpty() ? null : appInfo.get(0).get("global_co2");
        if (!(co2 instanceof Number)) {
            sendXml(exchange, "<result code=\"ERROR\" message=\"No hay datos de CO2\"/>");
        } else {
            sendXml(exchange, "<result code=\"SUCCESS\"><co2>" + String.format(Locale.ROOT, "%.2f", ((Number) co2).doubleValue()) + "</co2></result>");
        }
    }
}
