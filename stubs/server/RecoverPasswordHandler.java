// Stands in for the app server's coaf-recover-password: a password recovery email for an account
// (the stand-in sends no email; it only checks that the address has an account).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import org.w3c.dom.Element;

/** Request: {@code <request email languageId/>}. Answer: OK, or USER_INVALID for an email with no account. */
public class RecoverPasswordHandler extends AccountHandler {

    @Override
    protected void serve(HttpExchange exchange, Element request, Map<String, String> fields) throws Exception {
        Map<String, Object> user = data().findUserBy("username", value(request, fields, "email"));
        sendResult(exchange, user == null ? USER_INVALID : OK);
    }
}
