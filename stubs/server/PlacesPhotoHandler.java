// Stands in for Google Places' photo service (GET .../place/photo?photoreference=), from which the
// app's POI list and map load a place's picture: the file of that photo in PlacesData.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.file.Files;

/**
 * Request: photoreference (and maxwidth, which the stand-in's small pictures never exceed).
 * Answer: the image (PNG or JPEG); 400 for a reference no place has, 404 when its file is missing.
 */
public class PlacesPhotoHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = PlacesData.photoFile(query(exchange).get("photoreference"));
        if (path == null) {
            send(exchange, 400, "text/plain", "Unknown photo reference");
            return;
        }
        File file = new File(new File(StandInServer.serverDir(), "files"), path);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found: " + path);
            return;
        }
        send(exchange, 200, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
    }
}
