// Stands in for Google Places' nearby search (GET .../place/search/json), which the app's POI map
// asks for the places of the selected categories: answered from PlacesData.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Request: location=LAT,LNG, radius (metres), optional types=a|b. Answer, as Places writes it:
 * {@code {"results": [{name, vicinity, reference, place_id, geometry.location.lat/lng, types,
 * photos[].photo_reference}], "status": "OK"}}, nearest first, only places within the radius that
 * have one of the types (any type when none is asked for); "ZERO_RESULTS" with an empty list when
 * none match, "INVALID_REQUEST" when the location or radius is missing or unreadable.
 */
public class PlacesSearchHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Map<String, String> params = query(exchange);
        double lat, lng, radius;
        try {
            String[] location = params.get("location").split(",");
            lat = Double.parseDouble(location[0].trim());
            lng = Double.parseDouble(location[1].trim());
            radius = Double.parseDouble(params.get("radius"));
        } catch (Exception e) {
            sendJson(exchange, answer(new JsonArray(), "INVALID_REQUEST"));
            return;
        }
        String typesParam = params.get("types");
        Set<String> types = typesParam == null || typesParam.isEmpty()
                ? null : new HashSet<>(Arrays.asList(typesParam.split("\\|")));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : PlacesData.all()) {
            double distance = PlacesData.distance(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (distance <= radius && (types == null || hasAnyType(place, types))) {
                JsonObject result = new JsonObject();
                result.addProperty("name", place.get("name").getAsString());
                result.addProperty("vicinity", place.get("vicinity").getAsString());
                result.addProperty("reference", place.get("reference").getAsString());
                result.addProperty("place_id", place.get("reference").getAsString());
                result.add("geometry", PlacesData.geometry(place));
                result.add("types", place.getAsJsonArray("types"));
                result.add("photos", PlacesData.photos(place));
                result.addProperty("_distance", distance);
                found.add(result);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("_distance").getAsDouble(), b.get("_distance").getAsDouble()));
        JsonArray results = new JsonArray();
        for (JsonObject result : found) {
            result.remove("_distance");
            results.add(result);
        }
        sendJson(exchange, answer(results, results.size() == 0 ? "ZERO_RESULTS" : "OK"));
    }

    private static boolean hasAnyType(JsonObject place, Set<String> types) {
        for (int i = 0; i < place.getAsJsonArray("types").size(); i++) {
            if (types.contains(place.getAsJsonArray("types").get(i).getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String answer(JsonArray results, String status) {
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new JsonArray());
        answer.add("results", results);
        answer.addProperty("status", status);
        return answer.toString();
    }
}
