// Stands in for the app server's GET directions, directions-guided and directions-html: trips over
// the stand-in's network planned by RoutePlanner, answered as route KMLs (or as the HTML page of the
// best one).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Query: origin=LAT,LNG, destination=LAT,LNG, mode=transit|walking, departure_time (epoch seconds,
 * now when absent), alternatives=true for up to three trips (else the best one), guideInfo=true for
 * the walk's guided steps. The KML answer is {@code <result><code>SUCCESS</code><kmls><kml>…</kml>…
 * </kmls></result>}, one kml per trip: a Document with one LineString placemark per leg (styled
 * "walk" or "line-ALIAS" in KML's aabbggrr colours), a Point placemark "line-ID" at each boarding
 * and alighting stop, ExtendedData distanceMeters, timeInSeconds, co2Savings, stepsSummary,
 * departureTime, arrivalTime (epoch seconds) and html, and a guidedRoute whose steps end at the
 * point where each leg ends. Bad coordinates: {@code <result><code>ERROR</code><message>…</message></result>}.
 * Everything is on one line with no blanks between elements: the app reads the answer line by
 * line and joins the lines, and its parsers take every child of result as an element.
 */
public class DirectionsHandler extends StandInHandler {

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm").withZone(EstimationHandler.ZONE);
    static final int WALK_STEP_RADIUS = 30;
    static final int BUS_STEP_RADIUS = 50;

    private final boolean html;

    /** html: answer the HTML page of the best trip instead of the KMLs. */
    public DirectionsHandler(boolean html) {
        this.html = html;
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        double[] origin = latLng(query.get("origin"));
        double[] destination = latLng(query.get("destination"));
        if (origin == null || destination == null) {
            String message = "Origen o destino no válido";
            if (html) {
                send(exchange, 400, "text/html; charset=utf-8", "<html><body><p>" + escape(message) + "</p></body></html>");
            } else {
                sendXml(exchange, "<result><code>ERROR</code><message>" + escape(message) + "</message></result>");
            }
            return;
        }
        long departure = query.get("departure_time") == null || query.get("departure_time").isEmpty()
                ? System.currentTimeMillis() / 1000 : Long.parseLong(query.get("departure_time"));
        List<RoutePlanner.Trip> trips = new RoutePlanner(data()).plan(origin, destination, departure,
                !"walking".equals(query.get("mode")), "true".equals(query.get("alternatives")));
        if (html) {
            send(exchange, 200, "text/html; charset=utf-8", html(trips.get(0)));
            return;
        }
        boolean guided = "true".equals(query.get("guideInfo")) || exchange.getRequestURI().getPath().endsWith("-guided");
        StringBuilder sb = new StringBuilder("<result><code>SUCCESS</code><kmls>");
        for (int i = 0; i < trips.size(); i++) {
            sb.append(kml(trips.get(i), i + 1, guided));
        }
        sendXml(exchange, sb.append("</kmls></result>").toString());
    }

    private static double[] latLng(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String kml(RoutePlanner.Trip trip, int number, boolean guided) {
        StringBuilder sb = new StringBuilder("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Ruta ")
                .append(number).append("</name>");
        sb.append("<Style id=\"walk\"><LineStyle><color>ff9e9e9e</color><width>4</width></LineStyle></Style>");
        for (RoutePlanner.Leg leg : trip.legs) {
            if (!leg.isWalk()) {
                sb.append("<Style id=\"line-").append(escape(leg.line.alias)).append("\"><LineStyle><color>")
                        .append(kmlColor(leg.line.color)).append("</color><width>6</width></LineStyle>");
                if (leg.line.icon != null) {
                    sb.append("<IconStyle><Icon><href>").append(escape(leg.line.icon)).append("</href></Icon></IconStyle>");
                }
                sb.append("</Style>");
            }
        }
        for (RoutePlanner.Leg leg : trip.legs) {
            sb.append("<Placemark><name>").append(escape(leg.isWalk() ? "A pie" : "Línea " + leg.line.alias))
                    .append("</name><styleUrl>#").append(leg.isWalk() ? "walk" : "line-" + escape(leg.line.alias))
                    .append("</styleUrl><LineString><coordinates>");
            for (int i = 0; i < leg.points.size(); i++) {
                sb.append(i > 0 ? " " : "").append(coordinate(leg.points.get(i)));
            }
            sb.append("</coordinates></LineString></Placemark>");
        }
        for (RoutePlanner.Leg leg : trip.legs) {
            if (!leg.isWalk()) {
                for (RoutePlanner.Stop stop : new RoutePlanner.Stop[]{leg.stops.get(0), leg.stops.get(leg.stops.size() - 1)}) {
                    sb.append("<Placemark id=\"line-").append(leg.line.id).append("\"><name>").append(escape(stop.name))
                            .append("</name><styleUrl>#line-").append(escape(leg.line.alias)).append("</styleUrl><Point><coordinates>")
                            .append(coordinate(RoutePlanner.point(stop))).append("</coordinates></Point></Placemark>");
                }
            }
        }
        sb.append("<ExtendedData>");
        data(sb, "distanceMeters", Math.round(trip.metres()));
        data(sb, "timeInSeconds", trip.arrival() - trip.departure);
        data(sb, "co2Savings", trip.co2Saving());
        data(sb, "stepsSummary", trip.stepsSummary());
        data(sb, "departureTime", trip.departure);
        data(sb, "arrivalTime", trip.arrival());
        data(sb, "html", html(trip));
        sb.append("</ExtendedData>");
        if (guided) {
            sb.append("<guidedRoute>");
            for (int i = 0; i < trip.legs.size(); i++) {
                guidedStep(sb, trip.legs.get(i), i == trip.legs.size() - 1 ? null : trip.legs.get(i + 1));
            }
            sb.append("</guidedRoute>");
        }
        return sb.append("</Document></kml>").toString();
    }

    /** A step ending where the leg ends. Its texts carry no markup or entities (the app's SAX handler trims each text chunk). */
    private static void guidedStep(StringBuilder sb, RoutePlanner.Leg leg, RoutePlanner.Leg next) {
        double[] end = leg.points.get(leg.points.size() - 1);
        String title;
        String description;
        String image;
        if (leg.isWalk()) {
            title = next == null ? "Camina hasta tu destino" : "Camina hasta la parada " + next.stops.get(0).name;
            description = "Unos " + Math.round(leg.metres) + " m, " + minutes(leg.end - leg.start) + " min."
                    + (next == null ? "" : " El autobús de la línea " + next.line.alias + " pasa a las " + CLOCK.format(Instant.ofEpochSecond(next.start)) + ".");
            image = StandInServer.baseUrl() + "/files/img/paso_andar.png";
        } else {
            RoutePlanner.Stop last = leg.stops.get(leg.stops.size() - 1);
            title = "Línea " + leg.line.alias + " hasta " + last.name;
            description = "Sube en " + leg.stops.get(0).name + " dirección " + leg.headsign.name + " y baja en " + last.name
                    + " tras " + stops(leg) + ", a las " + CLOCK.format(Instant.ofEpochSecond(leg.end)) + ".";
            image = leg.line.icon;
        }
        sb.append("<step radius=\"").append(leg.isWalk() ? WALK_STEP_RADIUS : BUS_STEP_RADIUS)
                .append("\" latitude=\"").append(end[0]).append("\" longitude=\"").append(end[1])
                .append("\" voiceMessage=\"\" stepImageUrl=\"").append(image == null ? "" : escape(image)).append("\">")
                .append("<title>").append(escape(title)).append("</title><description>").append(escape(description))
                .append("</description></step>");
    }

    /** The trip's directions as a page (also the answer of directions-html). */
    static String html(RoutePlanner.Trip trip) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ol>");
        for (int i = 0; i < trip.legs.size(); i++) {
            RoutePlanner.Leg leg = trip.legs.get(i);
            sb.append("<li><b>").append(CLOCK.format(Instant.ofEpochSecond(leg.start))).append("</b> ");
            if (leg.isWalk()) {
                RoutePlanner.Leg next = i + 1 < trip.legs.size() ? trip.legs.get(i + 1) : null;
                sb.append("Camina ").append(Math.round(leg.metres)).append(" m (").append(minutes(leg.end - leg.start)).append(" min) hasta ")
                        .append(next == null ? "tu destino" : "la parada " + escape(next.stops.get(0).name));
            } else {
                RoutePlanner.Stop last = leg.stops.get(leg.stops.size() - 1);
                sb.append("Toma la línea <b>").append(escape(leg.line.alias)).append("</b> (").append(escape(leg.line.name))
                        .append(") en ").append(escape(leg.stops.get(0).name)).append(" dirección ").append(escape(leg.headsign.name))
                        .append(" y baja en ").append(escape(last.name)).append(" tras ").append(stops(leg))
                        .append(" (").append(CLOCK.format(Instant.ofEpochSecond(leg.end))).append(")");
            }
            sb.append("</li>");
        }
        sb.append("</ol><p>Llegada: <b>").append(CLOCK.format(Instant.ofEpochSecond(trip.arrival()))).append("</b></p></body></html>");
        return sb.toString();
    }

    private static void data(StringBuilder sb, String name, Object value) {
        sb.append("<Data name=\"").append(name).append("\"><value>").append(escape(value)).append("</value></Data>");
    }

    private static String stops(RoutePlanner.Leg leg) {
        int n = leg.stops.size() - 1;
        return n + (n == 1 ? " parada" : " paradas");
    }

    private static long minutes(long seconds) {
        return Math.max(1, Math.round(seconds / 60.0));
    }

    private static String coordinate(double[] point) {
        return String.format(Locale.US, "%.6f,%.6f,0", point[1], point[0]);
    }

    /** RRGGBB to KML's aabbggrr. */
    static String kmlColor(String rgb) {
        String c = rgb == null || rgb.length() != 6 ? "808080" : rgb.toLowerCase(Locale.ROOT);
        return "ff" + c.substring(4, 6) + c.substring(2, 4) + c.substring(0, 2);
    }
}
