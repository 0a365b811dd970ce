// Stands in for Google Places' place details (GET .../place/details/json?reference=), which the
// app's POI detail screen asks for: answered from PlacesData.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * Request: reference. Answer, as Places writes it: {@code {"result": {name, vicinity,
 * formatted_address, formatted_phone_number, website, geometry, types, reference, place_id,
 * opening_hours.periods[{open: {day, time}, close: {day, time}}], photos}, "status": "OK"}}
 * (phone, website, opening hours and photos only when the place has them; periods by day, then
 * opening time); no result and "INVALID_REQUEST" without a reference, "NOT_FOUND" for an unknown
 * one.
 */
public class PlacesDetailsHandler extends StandInHandler {

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String reference = query(exchange).get("reference");
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new JsonArray());
        JsonObject place = reference == null || reference.isEmpty() ? null : PlacesData.byReference(reference);
        if (place == null) {
            answer.addProperty("status", reference == null || reference.isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND");
            sendJson(exchange, answer.toString());
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("name", place.get("name").getAsString());
        result.addProperty("vicinity", place.get("vicinity").getAsString());
        result.addProperty("formatted_address", place.get("vicinity").getAsString() + ", España");
        if (place.has("phone")) {
            result.addProperty("formatted_phone_number", place.get("phone").getAsString());
        }
        if (place.has("website")) {
            result.addProperty("website", place.get("website").getAsString());
        }
        result.add("geometry", PlacesData.geometry(place));
        result.add("types", place.getAsJsonArray("types"));
        result.addProperty("reference", reference);
        result.addProperty("place_id", reference);
        if (place.has("opening")) {
            JsonObject openingHours = new JsonObject();
            openingHours.add("periods", periods(place.getAsJsonArray("opening")));
            result.add("opening_hours", openingHours);
        }
        JsonArray photos = PlacesData.photos(place);
        if (photos.size() > 0) {
            result.add("photos", photos);
        }
        answer.add("result", result);
        answer.addProperty("status", "OK");
        sendJson(exchange, answer.toString());
    }

    /** One period per day of each opening entry, by day and then opening time. */
    private static JsonArray periods(JsonArray opening) {
        List<JsonObject> periods = new ArrayList<>();
        for (JsonElement entry : opening) {
            JsonObject slot = entry.getAsJsonObject();
            for (JsonElement day : slot.getAsJsonArray("days")) {
                JsonObject period = new JsonObject();
                period.add("open", dayTime(day.getAsInt(), slot.get("open").getAsString()));
                period.add("close", dayTime(day.getAsInt(), slot.get("close").getAsString()));
                periods.add(period);
            }
        }
        periods.sort((a, b) -> {
            int byDay = Integer.compare(a.getAsJsonObject("open").get("day").getAsInt(), b.getAsJsonObject("open").get("day").getAsInt());
            return byDay != 0 ? byDay : a.getAsJsonObject("open").get("time").getAsString().compareTo(b.getAsJsonObject("open").get("time").getAsString());
        });
        JsonArray array = new JsonArray();
        for (JsonObject period : periods) {
            array.add(period);
        }
        return array;
    }

    private static JsonObject dayTime(int day, String time) {
        JsonObject node = new JsonObject();
        node.addProperty("day", day);
        node.addProperty("time", time);
        return node;
    }
}
