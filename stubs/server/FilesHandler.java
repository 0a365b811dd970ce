// Stands in for the app server's file store (images, KML, PDF) under /files/.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.file.Files;

/**
 * GET or HEAD /files/PATH: a file sent to upload.php, else stubs/server/files/PATH; 404 otherwise.
 */
public class FilesHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] content = data().uploadedFile(path);
        if (content == null) {
            File root = new File(StandInServer.serverDir(), "files").getCanonicalFile();
            File file = new File(root, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
                content = Files.readAllBytes(file.toPath());
            }
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "Not found: " + path);
        } else {
            send(exchange, 200, contentType(path), content);
        }
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".kml")) return "application/vnd.google-earth.kml+xml";
        if (lower.endsWith(".pdf")) return "application/pdf";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }
}
