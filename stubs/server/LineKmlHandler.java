// Stands in for the app server's KML files of the lines (/files/kml/...): each line's KML is
// computed from the network data instead of being stored.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET or HEAD /files/kml/NAME: the KML of the line whose "kml" address has that path, 404 when no
 * line points there. The Document holds a LineStyle in the line's colour (KML's aabbggrr), an
 * IconStyle with the line's icon, a Point placemark with id "line-ID" at the line's first stop
 * (the line marker the lines map makes clickable) and a LineString placemark through the line's
 * stops in their order (linestopline.orden_parada).
 */
public class LineKmlHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> line = null;
        for (Map<String, Object> row : data().rows("line")) {
            Object kml = row.get("kml");
            if (kml != null && kml.toString().equals(StandInServer.baseUrl() + path)) {
                line = row;
            }
        }
        if (line == null) {
            send(exchange, 404, "text/plain", "Not found: " + path);
            return;
        }
        send(exchange, 200, "application/vnd.google-earth.kml+xml", kml(line, stops(NetworkData.asLong(line.get(NetworkData.ID)))));
    }

    /** The line's stops in their order on the line. */
    private static List<Map<String, Object>> stops(long lineId) {
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, Object> link : data().rows("linestopline")) {
            if (Long.valueOf(lineId).equals(NetworkData.asLong(link.get("line_id")))) {
                links.add(link);
            }
        }
        links.sort(Comparator.comparing(link -> NetworkData.asLong(link.get("orden_parada"))));
        List<Map<String, Object>> stops = new ArrayList<>();
        for (Map<String, Object> link : links) {
            Map<String, Object> stop = data().row("line_stop", NetworkData.asLong(link.get("line_stop_id")));
            if (stop != null && stop.get("location_latitude") != null && stop.get("location_longitude") != null) {
                stops.add(stop);
            }
        }
        return stops;
    }

    static String kml(Map<String, Object> line, List<Map<String, Object>> stops) {
        Object id = line.get(NetworkData.ID);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>")
                .append("<name>").append(escape("Línea " + line.get("alias") + " - " + line.get("name"))).append("</name>");
        sb.append("<Style id=\"recorrido\"><LineStyle><color>").append(kmlColor(String.valueOf(line.get("color"))))
                .append("</color><width>5</width></LineStyle></Style>");
        sb.append("<Style id=\"icono\"><IconStyle><Icon><href>")
                .append(escape(line.get("image_icon") == null ? "" : line.get("image_icon"))).append("</href></Icon></IconStyle></Style>");
        if (!stops.isEmpty()) {
            sb.append("<Placemark id=\"line-").append(id).append("\"><name>").append(escape(line.get("name")))
                    .append("</name><styleUrl>#icono</styleUrl><Point><coordinates>").append(coordinate(stops.get(0)))
                    .append("</coordinates></Point></Placemark>");
        }
        sb.append("<Placemark id=\"recorrido-").append(id).append("\"><name>").append(escape(line.get("name")))
                .append("</name><styleUrl>#recorrido</styleUrl><LineString><coordinates>");
        for (int i = 0; i < stops.size(); i++) {
            sb.append(i > 0 ? " " : "").append(coordinate(stops.get(i)));
        }
        return sb.append("</coordinates></LineString></Placemark></Document></kml>").toString();
    }

    private static String coordinate(Map<String, Object> stop) {
        return String.format(Locale.US, "%.6f,%.6f,0", ((Number) stop.get("location_longitude")).doubleValue(),
                ((Number) stop.get("location_latitude")).doubleValue());
    }

    /** RRGGBB to KML's aabbggrr (opaque); grey when the line has no valid colour. */
    static String kmlColor(String rgb) {
        String c = rgb != null && rgb.matches("[0-9A-Fa-f]{6}") ? rgb.toLowerCase(Locale.ROOT) : "808080";
        return "ff" + c.substring(4, 6) + c.substring(2, 4) + c.substring(0, 2);
    }
}
