// Stands in for the app server's coaf-user-register: creates an account, from an email and password
// or from a Facebook profile (the app's Facebook login posts here too).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Request: {@code <request [password] [email] [facebook_id] languageId>} with the user's columns as
 * child nodes ({@code <email>}, {@code <password>}, {@code <name>}...). The child fields come first:
 * the header's password may be the last signed-in user's. Answer: the new account's fields (OK).
 * <ul>
 * <li>With a facebook_id: the account holding that id signs in (OK with its fields); a new id with
 * an email already registered gives USER_ALREADY_EXISTS; otherwise a new account without password.</li>
 * <li>Otherwise email and password are required (USER_INVALID); an email already registered gives
 * USER_ALREADY_EXISTS_FACEBOOK when that account came from Facebook and has no password, else
 * USER_ALREADY_EXISTS.</li>
 * </ul>
 */
public class AccountRegisterHandler extends AccountHandler {

    @Override
    protected void serve(HttpExchange exchange, Element request, Map<String, String> fields) throws Exception {
        String email = field(request, fields, "email");
        String facebookId = field(request, fields, "facebook_id");
        Map<String, Object> existing = data().findUserBy("username", email);

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", email);
        user.put("email", email);
        user.put("name", field(request, fields, "name"));
        user.put("last_name", field(request, fields, "last_name"));
        if (facebookId != null) {
            Map<String, Object> facebookUser = data().findUserBy("facebook_id", facebookId);
            if (facebookUser != null) {
                sendUser(exchange, facebookUser);
                return;
            }
            if (existing != null) {
                sendResult(exchange, USER_ALREADY_EXISTS);
                return;
            }
            user.put("facebook_id", facebookId);
        } else {
            String password = field(request, fields, "password");
            if (email == null || password == null) {
                sendResult(exchange, USER_INVALID);
                return;
            }
            if (existing != null) {
                sendResult(exchange, existing.get("facebook_id") != null && existing.get("password") == null
                        ? USER_ALREADY_EXISTS_FACEBOOK : USER_ALREADY_EXISTS);
                return;
            }
            user.put("password", password);
        }
        user.values().removeIf(v -> v == null);
        user.put("id", data().addUser(user));
        sendUser(exchange, user);
    }

    /** The child field first, then the header attribute. */
    private static String field(Element request, Map<String, String> fields, String name) {
        String value = fields.get(name);
        if (value == null || value.trim().isEmpty()) {
            value = attr(request, name);
        }
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
