// Stands in for the app server's upload.php: receives a record's file (multipart) and answers its address.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parts: file, idfields/idvalues (primary key), tablename (model name), pathfield (property name),
 * checkrecordexistence. Answer body: the file's URL under /files/uploads/, or ERROR.
 */
public class UploadHandler extends StandInHandler {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            send(exchange, 200, "text/plain", "ERROR");
            return;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();

        // ISO-8859-1 keeps one char per byte, so the file part can be turned back into its bytes.
        String body = new String(readBody(exchange), StandardCharsets.ISO_8859_1);
        Map<String, List<String>> fields = new HashMap<>();
        byte[] file = null;
        String fileName = "file";
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher fileNameMatcher = FILE_NAME.matcher(headers);
            if (fileNameMatcher.find()) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
                fileName = fileNameMatcher.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            } else {
                fields.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(content);
            }
        }

        String table = first(fields, "tablename");
        String pathField = first(fields, "pathfield");
        String idValue = first(fields, "idvalues");
        if (file == null || table == null || pathField == null) {
            send(exchange, 200, "text/plain", "ERROR");
            return;
        }
        String url = data().storeUpload(table, idValue == null ? null : NetworkData.asLong(idValue), pathField, fileName, file,
                "true".equals(first(fields, "checkrecordexistence")), StandInServer.baseUrl());
        send(exchange, 200, "text/plain", url == null ? "ERROR" : url);
    }

    private static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
