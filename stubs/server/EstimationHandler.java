// Stands in for the app server's estimation service (COATUISAEUrl, /ws/estimation): the next
// arrivals of each line at a stop, computed from the lines' timetables in network.json.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Request: POST form {@code stopId=<line_stop.importation_id>} (UTF-8). Answer:
 * {@code <result code="SUCCESS"><estimation><line>ALIAS</line><destino>TERMINUS</destino>
 * <seconds>N</seconds><seconds>N</seconds></estimation>...</result>}, one estimation per visible
 * line calling at the stop, soonest first; {@code <result code="ERROR" message="..."/>} for a
 * missing or unknown stop.
 * <p>
 * Timetable: a line's buses leave its first stop at {@code first_bus} and then every
 * {@code frequency} minutes up to {@code last_bus} (line columns, "HH:mm"); a bus reaches a stop
 * {@code minutes_from_start} minutes (linestopline column) after leaving. The destination is the
 * line's last stop. After the last bus of the day the first ones of the next day are given.
 */
public class EstimationHandler extends StandInHandler {

    /** Arrivals given per line. */
    public static final int ARRIVALS_PER_LINE = 2;
    /** The town's time, on which the timetables run. */
    public static final ZoneId ZONE = ZoneId.of("Europe/Madrid");

    private static volatile Clock clock = Clock.system(ZONE);

    /** The clock the timetables are read against (a fixed one makes the answers repeatable). */
    public static void setClock(Clock newClock) {
        clock = newClock == null ? Clock.system(ZONE) : newClock;
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        Map<String, String> params = query(exchange);
        params.putAll(form(exchange));
        String stopId = params.get("stopId");
        Map<String, Object> stop = stopId == null ? null : findByImportationId(data().rows("line_stop"), stopId.trim());
        if (stop == null) {
            sendXml(exchange, "<result code=\"ERROR\" message=\"" + escape("Parada desconocida: " + stopId) + "\"/>");
            return;
        }
        sendXml(exchange, answer(NetworkData.asLong(stop.get(NetworkData.ID)), ZonedDateTime.now(clock.withZone(ZONE))));
    }

    /** The SUCCESS answer for a stop (by its id) at a moment. */
    static String answer(long stopOid, ZonedDateTime now) {
        List<Map<String, Object>> links = data().rows("linestopline");
        List<Object[]> estimations = new ArrayList<>(); // alias, destination, long[] seconds
        for (Map<String, Object> link : links) {
            if (!Long.valueOf(stopOid).equals(NetworkData.asLong(link.get("line_stop_id")))) {
                continue;
            }
            Long lineId = NetworkData.asLong(link.get("line_id"));
            Map<String, Object> line = lineId == null ? null : data().row("line", lineId);
            if (line == null || Boolean.FALSE.equals(line.get("visible")) || "D".equals(line.get(NetworkData.STATUS))) {
                continue;
            }
            long[] seconds = nextArrivals(line, minutes(link.get("minutes_from_start")), now);
            if (seconds.length == 0) {
                continue;
            }
            estimations.add(new Object[]{line.get("alias"), terminus(links, lineId), seconds});
        }
        estimations.sort(Comparator.comparingLong((Object[] e) -> ((long[]) e[2])[0]));

        StringBuilder xml = new StringBuilder("<result code=\"SUCCESS\">");
        for (Object[] estimation : estimations) {
            xml.append("<estimation><line>").append(escape(estimation[0])).append("</line>");
            if (estimation[1] != null) {
                xml.append("<destino>").append(escape(estimation[1])).append("</destino>");
            }
            for (long s : (long[]) estimation[2]) {
                xml.append("<seconds>").append(s).append("</seconds>");
            }
            xml.append("</estimation>");
        }
        return xml.append("</result>").toString();
    }

    /** Seconds from now to the line's next arrivals at a stop that its buses reach after offset minutes. */
    static long[] nextArrivals(Map<String, Object> line, int offsetMinutes, ZonedDateTime now) {
        LocalTime first = time(line.get("first_bus"));
        LocalTime last = time(line.get("last_bus"));
        int frequency = minutes(line.get("frequency"));
        if (first == null || last == null || first.isAfter(last) || frequency <= 0) {
            return new long[0];
        }
        long[] seconds = new long[ARRIVALS_PER_LINE];
        int found = 0;
        LocalDate day = now.toLocalDate().minusDays(1); // a late bus of yesterday may still be on its way
        while (found < ARRIVALS_PER_LINE) {
            for (LocalTime departure = first; found < ARRIVALS_PER_LINE && !departure.isAfter(last); ) {
                ZonedDateTime arrival = ZonedDateTime.of(day, departure, ZONE).plusMinutes(offsetMinutes);
                long wait = arrival.toEpochSecond() - now.toEpochSecond();
                if (wait >= 0) {
                    seconds[found++] = wait;
                }
                LocalTime next = departure.plusMinutes(frequency);
                if (next.isBefore(departure)) {
                    break; // past midnight
                }
                departure = next;
            }
            day = day.plusDays(1);
        }
        return seconds;
    }

    /** Name of the line's last stop (highest orden_parada), or null. */
    private static String terminus(List<Map<String, Object>> links, Long lineId) {
        Map<String, Object> lastLink = null;
        for (Map<String, Object> link : links) {
            if (lineId.equals(NetworkData.asLong(link.get("line_id")))
                    && (lastLink == null || minutes(link.get("orden_parada")) > minutes(lastLink.get("orden_parada")))) {
                lastLink = link;
            }
        }
        Long stopId = lastLink == null ? null : NetworkData.asLong(lastLink.get("line_stop_id"));
        Map<String, Object> stop = stopId == null ? null : data().row("line_stop", stopId);
        return stop == null ? null : (String) stop.get("name");
    }

    private static Map<String, Object> findByImportationId(List<Map<String, Object>> rows, String importationId) {
        for (Map<String, Object> row : rows) {
            if (importationId.equals(String.valueOf(row.get("importation_id")))) {
                return row;
            }
        }
        return null;
    }

    private static LocalTime time(Object value) {
        return value == null ? null : LocalTime.parse(value.toString());
    }

    private static int minutes(Object value) {
        Long number = NetworkData.asLong(value);
        return number == null ? 0 : number.intValue();
    }
}
