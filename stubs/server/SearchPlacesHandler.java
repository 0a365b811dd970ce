// Stands in for the app server's POST search-places: the town's addresses (stubs/server/addresses.json),
// stops, POIs and points of sale whose text holds every word searched for.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Form (UTF-8): text, and optionally latitude, longitude and radius (metres) to keep only places
 * that near, nearest first; language is not used (the town's names have one language). Letter case
 * and accents don't count. Answer, with no blanks between elements (the app's parser takes every
 * child of result as an element): {@code <result version="1.0"><code>SUCCESS</code><places><place
 * title="…" subtitle="…" latitude="…" longitude="…"/>…</places></result>}; without text,
 * {@code <result version="1.0"><code>ERROR</code><message>…</message></result>}.
 */
public class SearchPlacesHandler extends StandInHandler {

    static final int MAX_PLACES = 10;

    private static class Place {
        final String title;
        final String subtitle;
        final double latitude;
        final double longitude;

        Place(String title, String subtitle, double latitude, double longitude) {
            this.title = title;
            this.subtitle = subtitle == null ? "" : subtitle;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        String text = form.get("text");
        if (text == null || text.trim().isEmpty()) {
            sendXml(exchange, "<result version=\"1.0\"><code>ERROR</code><message>Falta el texto a buscar</message></result>");
            return;
        }
        double[] centre = form.containsKey("latitude") && form.containsKey("longitude")
                ? new double[]{Double.parseDouble(form.get("latitude")), Double.parseDouble(form.get("longitude"))} : null;
        Double radius = form.containsKey("radius") ? Double.valueOf(form.get("radius")) : null;
        String[] words = normalize(text).split("\\s+");

        List<Place> found = new ArrayList<>();
        for (Place place : places()) {
            String haystack = normalize(place.title + " " + place.subtitle);
            boolean all = true;
            for (String word : words) {
                all &= haystack.contains(word);
            }
            double[] at = {place.latitude, place.longitude};
            if (all && (centre == null || radius == null || RoutePlanner.distance(centre, at) <= radius)) {
                found.add(place);
            }
        }
        if (centre != null) {
            found.sort((a, b) -> Double.compare(RoutePlanner.distance(centre, new double[]{a.latitude, a.longitude}),
                    RoutePlanner.distance(centre, new double[]{b.latitude, b.longitude})));
        }

        StringBuilder sb = new StringBuilder("<result version=\"1.0\"><code>SUCCESS</code><places>");
        for (Place place : found.subList(0, Math.min(MAX_PLACES, found.size()))) {
            sb.append("<place title=\"").append(escape(place.title)).append("\" subtitle=\"").append(escape(place.subtitle))
                    .append("\" latitude=\"").append(place.latitude).append("\" longitude=\"").append(place.longitude).append("\"/>");
        }
        sendXml(exchange, sb.append("</places></result>").toString());
    }

    /** Addresses first, then stops (with their lines), POIs and points of sale. */
    private static List<Place> places() throws Exception {
        List<Place> places = new ArrayList<>();
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(StandInServer.serverDir(), "addresses.json").toPath()),
                StandardCharsets.UTF_8)) {
            for (JsonElement element : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("addresses")) {
                JsonObject address = element.getAsJsonObject();
                places.add(new Place(address.get("title").getAsString(), address.get("subtitle").getAsString(),
                        address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble()));
            }
        }
        Map<Long, String> aliases = new LinkedHashMap<>();
        for (Map<String, Object> line : data().rows("line")) {
            aliases.put(NetworkData.asLong(line.get("id")), String.valueOf(line.get("alias")));
        }
        for (Map<String, Object> stop : data().rows("line_stop")) {
            StringBuilder lines = new StringBuilder();
            for (Map<String, Object> link : data().rows("linestopline")) {
                if (NetworkData.asLong(link.get("line_stop_id")).equals(NetworkData.asLong(stop.get("id")))) {
                    lines.append(lines.length() > 0 ? ", " : "").append(aliases.get(NetworkData.asLong(link.get("line_id"))));
                }
            }
            places.add(new Place(String.valueOf(stop.get("name")), "Parada " + stop.get("importation_id") + " (líneas " + lines + ")",
                    number(stop.get("location_latitude")), number(stop.get("location_longitude"))));
        }
        for (Map<String, Object> poi : data().rows("poi")) {
            places.add(new Place(String.valueOf(poi.get("name")), poi.get("direccion") == null ? "" : String.valueOf(poi.get("direccion")),
                    number(poi.get("location_latitude")), number(poi.get("location_longitude"))));
        }
        for (Map<String, Object> pdv : data().rows("point_of_sale")) {
            places.add(new Place(String.valueOf(pdv.get("name")), "Punto de venta", number(pdv.get("location_latitude")),
                    number(pdv.get("location_longitude"))));
        }
        return places;
    }

    private static double number(Object value) {
        return ((Number) value).doubleValue();
    }

    /** Lower case without accents or punctuation. */
    private static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9 ]", " ").trim();
    }
}
