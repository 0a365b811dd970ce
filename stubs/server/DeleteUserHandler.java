// Stands in for the app server's DELETE user/?user_id=&user_password=: deletes an account.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/**
 * Answer (JSON, HTTP 200): {@code {"success":true,"message":""}} when the user id exists with that
 * password (MD5 hex, as the app stores it) and the account was removed; otherwise
 * {@code {"success":false,"message":"..."}}. Other methods than DELETE get 405.
 */
public class DeleteUserHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        if (!"DELETE".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed");
            return;
        }
        Map<String, String> params = query(exchange);
        String userId = params.get("user_id");
        boolean known = userId != null && userId.matches("\\d+") && data().isAuthorized(userId, params.get("user_password"));
        if (known && data().removeUser(Long.parseLong(userId))) {
            sendJson(exchange, "{\"success\":true,\"message\":\"\"}");
        } else {
            sendJson(exchange, "{\"success\":false,\"message\":\"Usuario o contraseña incorrectos\"}");
        }
    }
}
