// Stands in for Google Places' own data (its service can't be reached from here): the places of the
// town that the Places stand-in handlers answer with, from the "places" list of network.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each place: reference, name, vicinity, lat, lng, types, and optionally phone, website, opening
 * (a list of {days: [0=Sunday..6], open: "HHMM", close: "HHMM"}) and photos (paths under files/).
 * Read afresh each time the server starts, with '${base}' replaced by the server's address. Not a
 * table of the app's database: the app only learns of these places by asking Places.
 */
final class PlacesData {

    /** Earth radius used by Places-like distance filtering, in metres. */
    private static final double EARTH_RADIUS_M = 6371000d;

    private static NetworkData loadedFor;
    private static List<JsonObject> places = Collections.emptyList();

    private PlacesData() {
    }

    static synchronized List<JsonObject> all() {
        NetworkData current = StandInServer.data();
        if (current != loadedFor) {
            places = load(new File(StandInServer.serverDir(), "network.json"));
            loadedFor = current;
        }
        return places;
    }

    /** The place with this reference, or null. */
    static JsonObject byReference(String reference) {
        for (JsonObject place : all()) {
            if (place.get("reference").getAsString().equals(reference)) {
                return place;
            }
        }
        return null;
    }

    /** The reference Places gives to the index-th photo of a place. */
    static String photoReference(JsonObject place, int index) {
        return place.get("reference").getAsString() + "-photo-" + index;
    }

    /** The path under files/ of the photo with that reference, or null. */
    static String photoFile(String photoReference) {
        int cut = photoReference == null ? -1 : photoReference.lastIndexOf("-photo-");
        if (cut < 0) {
            return null;
        }
        JsonObject place = byReference(photoReference.substring(0, cut));
        JsonArray photos = place == null || !place.has("photos") ? new JsonArray() : place.getAsJsonArray("photos");
        try {
            int index = Integer.parseInt(photoReference.substring(cut + "-photo-".length()));
            return index >= 0 && index < photos.size() ? photos.get(index).getAsString() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    /** geometry.location as Places writes it. */
    static JsonObject geometry(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    /** The photos list as Places writes it (photo_reference, width, height). */
    static JsonArray photos(JsonObject place) {
        JsonArray photos = new JsonArray();
        int count = place.has("photos") ? place.getAsJsonArray("photos").size() : 0;
        for (int i = 0; i < count; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_reference", photoReference(place, i));
            photo.addProperty("width", 200);
            photo.addProperty("height", 150);
            photo.add("html_attributions", new JsonArray());
            photos.add(photo);
        }
        return photos;
    }

    private static List<JsonObject> load(File file) {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            List<JsonObject> loaded = new ArrayList<>();
            if (root.has("places")) {
                String json = root.getAsJsonArray("places").toString().replace("${base}", StandInServer.baseUrl());
                for (JsonElement place : new JsonParser().parse(json).getAsJsonArray()) {
                    loaded.add(place.getAsJsonObject());
                }
            }
            return loaded;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the places of " + file, e);
        }
    }
}
