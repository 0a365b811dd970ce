// Stands in for the route planner of the app's own server: trips over the stand-in's bus network
// (walk to a stop, ride one line, walk to the destination), computed from the stops, lines and
// timetables of network.json.
package server;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Buses keep the lines' timetables as the estimation service reads them (EstimationHandler: they
 * leave the first stop from first_bus to last_bus every frequency minutes and reach each stop
 * minutes_from_start later) and then run back from the last stop, reaching each stop after the same
 * minutes in reverse order. For each line the best boarding and alighting stops are those that
 * reach the destination first (less walking on a tie); a line is offered only when walking to and
 * from its stops is less than half the walk of the whole way. With no such line, or mode=walking,
 * the one trip is the walk.
 */
public class RoutePlanner {

    /** Walking speed in metres per second. */
    static final double WALK_SPEED = 1.2;
    static final int MAX_ALTERNATIVES = 3;
    /** CO2 in kg per km: a car, and a bus seat. */
    static final double CAR_KG_PER_KM = 0.12;
    static final double BUS_KG_PER_KM = 0.04;
    /** Walks shorter than this are left out of a trip. */
    static final double MIN_WALK_METRES = 10;

    public static class Stop {
        public final long id;
        public final String name;
        public final double lat;
        public final double lng;

        Stop(long id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class Line {
        public final long id;
        public final String alias;
        public final String name;
        /** RRGGBB */
        public final String color;
        public final String icon;
        public final List<Stop> stops = new ArrayList<>();
        /** Minutes from the first stop to each stop. */
        final List<Integer> minutes = new ArrayList<>();
        /** The line's row, for its timetable. */
        final Map<String, Object> row;

        Line(Map<String, Object> row, long id, String alias, String name, String color, String icon) {
            this.row = row;
            this.id = id;
            this.alias = alias;
            this.name = name;
            this.color = color;
            this.icon = icon;
        }
    }

    /** One part of a trip: a walk (line null) or a ride; times in epoch seconds. */
    public static class Leg {
        public final Line line;
        /** The points passed, as {latitude, longitude}: the stops of a ride, both ends of a walk. */
        public final List<double[]> points;
        /** For a ride: the stops ridden, boarding first; the last one of the line's direction is its headsign. */
        public final List<Stop> stops;
        public final Stop headsign;
        public final double metres;
        public final long start;
        public final long end;

        Leg(Line line, List<double[]> points, List<Stop> stops, Stop headsign, double metres, long start, long end) {
            this.line = line;
            this.points = points;
            this.stops = stops;
            this.headsign = headsign;
            this.metres = metres;
            this.start = start;
            this.end = end;
        }

        public boolean isWalk() {
            return line == null;
        }
    }

    public static class Trip {
        public final List<Leg> legs = new ArrayList<>();
        public final long departure;

        Trip(long departure) {
            this.departure = departure;
        }

        public long arrival() {
            return legs.isEmpty() ? departure : legs.get(legs.size() - 1).end;
        }

        public double metres() {
            double metres = 0;
            for (Leg leg : legs) {
                metres += leg.metres;
            }
            return metres;
        }

        double walkedMetres() {
            double metres = 0;
            for (Leg leg : legs) {
                if (leg.isWalk()) {
                    metres += leg.metres;
                }
            }
            return metres;
        }

        /** Kg of CO2 saved against making the whole trip by car. */
        public double co2Saving() {
            double saving = 0;
            for (Leg leg : legs) {
                saving += leg.metres / 1000.0 * (leg.isWalk() ? CAR_KG_PER_KM : CAR_KG_PER_KM - BUS_KG_PER_KM);
            }
            return Math.round(saving * 100) / 100.0;
        }

        /** The step types in order, e.g. "WALK,BUS:C,WALK". */
        public String stepsSummary() {
            StringBuilder sb = new StringBuilder();
            for (Leg leg : legs) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(leg.isWalk() ? "WALK" : "BUS:" + leg.line.alias);
            }
            return sb.toString();
        }
    }

    private final List<Line> lines = new ArrayList<>();

    public RoutePlanner(NetworkData data) {
        Map<Long, Stop> stops = new LinkedHashMap<>();
        for (Map<String, Object> row : data.rows("line_stop")) {
            stops.put(NetworkData.asLong(row.get("id")), new Stop(NetworkData.asLong(row.get("id")), String.valueOf(row.get("name")),
                    ((Number) row.get("location_latitude")).doubleValue(), ((Number) row.get("location_longitude")).doubleValue()));
        }
        List<Map<String, Object>> links = data.rows("linestopline");
        links.sort(Comparator.comparing(row -> NetworkData.asLong(row.get("orden_parada"))));
        for (Map<String, Object> row : data.rows("line")) {
            if (Boolean.FALSE.equals(row.get("visible"))) {
                continue;
            }
            Line line = new Line(row, NetworkData.asLong(row.get("id")), String.valueOf(row.get("alias")), String.valueOf(row.get("name")),
                    String.valueOf(row.get("color")), row.get("image_icon") == null ? null : String.valueOf(row.get("image_icon")));
            for (Map<String, Object> link : links) {
                Stop stop = stops.get(NetworkData.asLong(link.get("line_stop_id")));
                if (line.id == NetworkData.asLong(link.get("line_id")) && stop != null) {
                    line.stops.add(stop);
                    Long minutes = NetworkData.asLong(link.get("minutes_from_start"));
                    line.minutes.add(minutes == null ? 0 : minutes.intValue());
                }
            }
            if (line.stops.size() > 1) {
                lines.add(line);
            }
        }
    }

    /** The trips from origin to destination ({latitude, longitude}) leaving at departure (epoch seconds), fastest first. */
    public List<Trip> plan(double[] origin, double[] destination, long departure, boolean transit, boolean alternatives) {
        List<Trip> trips = new ArrayList<>();
        if (transit) {
            double directWalk = distance(origin, destination);
            for (Line line : lines) {
                Trip best = null;
                for (boolean forward : new boolean[]{true, false}) {
                    Trip trip = bestRide(line, forward, origin, destination, departure, directWalk);
                    if (trip != null && (best == null || isBetter(trip, best))) {
                        best = trip;
                    }
                }
                if (best != null) {
                    trips.add(best);
                }
            }
            trips.sort((a, b) -> isBetter(a, b) ? -1 : isBetter(b, a) ? 1 : 0);
        }
        if (trips.isEmpty()) {
            Trip walk = new Trip(departure);
            addWalk(walk, origin, destination, departure, true);
            trips.add(walk);
        }
        int max = alternatives ? MAX_ALTERNATIVES : 1;
        return trips.size() > max ? new ArrayList<>(trips.subList(0, max)) : trips;
    }

    private static boolean isBetter(Trip a, Trip b) {
        return a.arrival() < b.arrival() || (a.arrival() == b.arrival() && a.walkedMetres() < b.walkedMetres());
    }

    private Trip bestRide(Line line, boolean forward, double[] origin, double[] destination, long departure, double directWalk) {
        List<Stop> sequence = new ArrayList<>(line.stops);
        // Minutes from a bus leaving the line's first stop to its calling at each stop of this direction
        List<Integer> offsets = new ArrayList<>(line.minutes);
        if (!forward) {
            Collections.reverse(sequence);
            Collections.reverse(offsets);
            int last = offsets.get(0);
            for (int k = 0; k < offsets.size(); k++) {
                offsets.set(k, 2 * last - offsets.get(k));
            }
        }

        Trip best = null;
        for (int i = 0; i < sequence.size() - 1; i++) {
            double walkToStop = distance(origin, point(sequence.get(i)));
            for (int j = i + 1; j < sequence.size(); j++) {
                double walkFromStop = distance(point(sequence.get(j)), destination);
                if (walkToStop + walkFromStop >= directWalk / 2) {
                    continue;
                }
                Trip trip = new Trip(departure);
                long atStop = addWalk(trip, origin, point(sequence.get(i)), departure, false);
                long[] waits = EstimationHandler.nextArrivals(line.row, offsets.get(i),
                        ZonedDateTime.ofInstant(Instant.ofEpochSecond(atStop), EstimationHandler.ZONE));
                if (waits.length == 0) {
                    return null;
                }
                long boards = atStop + waits[0];
                long alights = boards + 60L * (offsets.get(j) - offsets.get(i));
                List<double[]> points = new ArrayList<>();
                double metres = 0;
                for (int k = i; k <= j; k++) {
                    points.add(point(sequence.get(k)));
                    if (k > i) {
                        metres += distance(point(sequence.get(k - 1)), point(sequence.get(k)));
                    }
                }
                trip.legs.add(new Leg(line, points, new ArrayList<>(sequence.subList(i, j + 1)), sequence.get(sequence.size() - 1),
                        metres, boards, alights));
                addWalk(trip, point(sequence.get(j)), destination, alights, false);
                if (best == null || isBetter(trip, best)) {
                    best = trip;
                }
            }
        }
        return best;
    }

    /** Adds a walk from a to b starting at start (a short one only when always); returns when it ends. */
    private static long addWalk(Trip trip, double[] a, double[] b, long start, boolean always) {
        double metres = distance(a, b);
        if (metres < MIN_WALK_METRES && !always) {
            return start;
        }
        long end = start + Math.round(metres / WALK_SPEED);
        List<double[]> points = new ArrayList<>();
        points.add(a);
        points.add(b);
        trip.legs.add(new Leg(null, points, new ArrayList<>(), null, metres, start, end));
        return end;
    }

    static double[] point(Stop stop) {
        return new double[]{stop.lat, stop.lng};
    }

    /** Great-circle distance in metres. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
