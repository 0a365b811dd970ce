// Stands in for the app server's coaf-login: signs a user in by email and password.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Request: {@code <request email password languageId/>}. Answer: the account's fields (OK),
 * USER_INVALID for an email with no account, PASSWORD_INVALID for a wrong password.
 */
public class AccountLoginHandler extends AccountHandler {

    @Override
    protected void serve(HttpExchange exchange, Element request, Map<String, String> fields) throws Exception {
        String email = value(request, fields, "email");
        if (email == null) {
            email = value(request, fields, "username");
        }
        Map<String, Object> user = data().findUserBy("username", email);
        if (user == null) {
            sendResult(exchange, USER_INVALID);
        } else if (user.get("password") == null || !String.valueOf(user.get("password")).equals(value(request, fields, "password"))) {
            sendResult(exchange, PASSWORD_INVALID);
        } else {
            sendUser(exchange, user);
        }
    }
}
