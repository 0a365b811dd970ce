// Stands in for the app server's send-suggestion: receives a user's suggestion and keeps it
// (NetworkData.suggestions()).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/**
 * Request: POST form text, user_id, user_password (MD5 hex), user_name, user_email (UTF-8).
 * Answer: {@code <result code="SUCCESS"/>}, or {@code <result code="ERROR" message="..."/>} for an
 * empty text or a user id that does not exist with that password.
 */
public class SuggestionHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        String text = form.get("text");
        String userId = form.get("user_id");
        if (text == null || text.trim().isEmpty()) {
            sendXml(exchange, "<result code=\"ERROR\" message=\"La sugerencia está vacía\"/>");
        } else if (userId != null && !userId.isEmpty() && !data().isAuthorized(userId, form.get("user_password"))) {
            sendXml(exchange, "<result code=\"ERROR\" message=\"Usuario no válido\"/>");
        } else {
            data().addSuggestion(form);
            sendXml(exchange, "<result code=\"SUCCESS\"/>");
        }
    }
}
