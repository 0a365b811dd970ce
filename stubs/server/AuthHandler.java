// Stands in for the app server's auth.php: checks a user name and protected password.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Request: {@code <auth username password/>}. Answer: {@code <response login="OK" id deviceid/>} with a
 * new device id, or {@code <response login="USUARIO_O_CONTRASENA_INCORRECTOS"/>}.
 */
public class AuthHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Element request = readXml(exchange);
        Map<String, Object> user = data().findUser(attr(request, "username"), attr(request, "password"));
        if (user == null) {
            sendXml(exchange, "<response login=\"USUARIO_O_CONTRASENA_INCORRECTOS\"/>");
        } else {
            sendXml(exchange, "<response login=\"OK\" id=\"" + escape(user.get("id")) + "\" deviceid=\"" + data().newDeviceId() + "\"/>");
        }
    }
}
