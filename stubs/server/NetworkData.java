// Stands in for the database of the app's own server: the town's bus network (lines, stops, POIs,
// points of sale, incidences, bonos, app_info, help, splash, promotions...) loaded from
// stubs/server/network.json, kept in memory and changed at run time. Sync stamps are milliseconds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Rows are kept per SQL table name, keyed by id, with their columns under their sync names (the
 * element names of the sync XML). Names starting with "_" are the server's own bookkeeping and are
 * never sent: "_owner" (the device that wrote a row of a writable table) and "_from" (set when the
 * last write came from that device, which already holds that version).
 */
public class NetworkData {

    public static final String STATUS = "status";
    public static final String CREATED = "fechaalta";
    public static final String MODIFIED = "fechamod";
    public static final String DELETED = "fechabaja";
    public static final String VERSION = "sin_version";
    public static final String ID = "id";

    private static final String OWNER = "_owner";
    private static final String FROM = "_from";

    private final Map<String, TreeMap<Long, Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Set<String> writableTables = new HashSet<>();
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, String>> suggestions = new ArrayList<>();
    private final Map<String, PendingChanges> pendingByToken = new HashMap<>();
    private final Map<String, Long> reservedIds = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();
    private long freshSyncSince;
    private long lastTimestamp;
    private long nextDeviceId = 10000;

    /** A row the device sent: its table, action (insert/update/delete) and column texts by sync name. */
    public static class IncomingRow {
        public final String table;
        public final String action;
        public final Map<String, String> values;

        public IncomingRow(String table, String action, Map<String, String> values) {
            this.table = table;
            this.action = action;
            this.values = values;
        }
    }

    /** A row to send: its table, action and columns (bookkeeping removed). */
    public static class OutgoingRow {
        public final String table;
        public final String action;
        public final Map<String, Object> values;

        OutgoingRow(String table, String action, Map<String, Object> values) {
            this.table = table;
            this.action = action;
            this.values = values;
        }
    }

    /** The answer to a sync: new last sync, token for the ACK, rows to send and ids given to new rows. */
    public static class SyncAnswer {
        public final long lastSync;
        public final String syncToken;
        public final List<OutgoingRow> rows = new ArrayList<>();
        /** Each entry: table, old (temporary) id, new id. */
        public final List<Object[]> keyChanges = new ArrayList<>();

        SyncAnswer(long lastSync, String syncToken) {
            this.lastSync = lastSync;
            this.syncToken = syncToken;
        }
    }

    private static class PendingChanges {
        final String owner;
        final List<IncomingRow> rows;

        PendingChanges(String owner, List<IncomingRow> rows) {
            this.owner = owner;
            this.rows = rows;
        }
    }

    public static NetworkData load(File file, String baseUrl) {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            NetworkData data = new NetworkData();
            data.freshSyncSince = root.has("freshSyncSince") ? root.get("freshSyncSince").getAsLong() : 0L;
            if (root.has("writableTables")) {
                for (JsonElement name : root.getAsJsonArray("writableTables")) {
                    data.writableTables.add(name.getAsString());
                }
            }
            if (root.has("users")) {
                for (JsonElement user : root.getAsJsonArray("users")) {
                    data.users.add(toMap(user.getAsJsonObject(), baseUrl));
                }
            }
            long loadedAt = data.now();
            for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("tables").entrySet()) {
                TreeMap<Long, Map<String, Object>> rows = new TreeMap<>();
                JsonArray array = table.getValue().getAsJsonArray();
                for (JsonElement element : array) {
                    Map<String, Object> row = toMap(element.getAsJsonObject(), baseUrl);
                    row.putIfAbsent(STATUS, "A");
                    row.putIfAbsent(CREATED, loadedAt);
                    row.putIfAbsent(MODIFIED, row.get(CREATED));
                    row.putIfAbsent(VERSION, 1L);
                    rows.put(asLong(row.get(ID)), row);
                }
                data.tables.put(table.getKey(), rows);
            }
            return data;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    private static Map<String, Object> toMap(JsonObject object, String baseUrl) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                map.put(entry.getKey(), primitive.getAsBoolean());
            } else if (primitive.isNumber()) {
                String text = primitive.getAsString();
                map.put(entry.getKey(), text.matches("-?\\d+") ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text));
            } else {
                map.put(entry.getKey(), primitive.getAsString().replace("${base}", baseUrl));
            }
        }
        return map;
    }

    static Long asLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : Long.valueOf(text);
    }

    /** The server clock in milliseconds; never hands out the same value twice. */
    public synchronized long now() {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return lastTimestamp;
    }

    private static long stamp(Map<String, Object> row) {
        long stamp = 0;
        for (String column : new String[]{CREATED, MODIFIED, DELETED}) {
            Long value = asLong(row.get(column));
            if (value != null && value > stamp) {
                stamp = value;
            }
        }
        return stamp;
    }

    private boolean visibleTo(String table, Map<String, Object> row, String owner) {
        if (!writableTables.contains(table)) {
            return true;
        }
        return owner.equals(row.get(OWNER)) && !owner.equals(row.get(FROM));
    }

    private static Map<String, Object> withoutBookkeeping(Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- changes made at run time

    /**
     * Changes one column of a row as the server's back office would: the row's modified stamp and
     * version move on, so the next sync of every device brings it.
     */
    public synchronized void updateRow(String table, long id, String column, Object value) {
        Map<String, Object> row = tables.containsKey(table) ? tables.get(table).get(id) : null;
        if (row == null) {
            throw new IllegalArgumentException("No row " + table + "/" + id);
        }
        row.put(column, value);
        if (!"D".equals(row.get(STATUS))) {
            row.put(STATUS, "M");
        }
        row.put(MODIFIED, now());
        row.put(VERSION, asLong(row.get(VERSION)) + 1);
        row.remove(FROM);
    }

    /** Makes every device that synced before now start again from an empty database. */
    public synchronized void requireFreshSync() {
        freshSyncSince = now();
    }

    /** A copy of a row (without bookkeeping), or null. */
    public synchronized Map<String, Object> row(String table, long id) {
        Map<String, Object> row = tables.containsKey(table) ? tables.get(table).get(id) : null;
        return row == null ? null : withoutBookkeeping(row);
    }

    /** Copies of the rows of a table that are not deleted, by id. */
    public synchronized List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (tables.containsKey(table)) {
            for (Map<String, Object> row : tables.get(table).values()) {
                if (!"D".equals(row.get(STATUS))) {
                    result.add(withoutBookkeeping(row));
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- users and devices

    /** Anonymous requests (no user) pass; otherwise the user id must exist with that password. */
    public synchronized boolean isAuthorized(String userId, String password) {
        if (userId == null) {
            return true;
        }
        for (Map<String, Object> user : users) {
            if (userId.equals(String.valueOf(user.get("id"))) && String.valueOf(user.get("password")).equals(password)) {
                return true;
            }
        }
        return false;
    }

    /** The user with that user name and protected password, or null. */
    public synchronized Map<String, Object> findUser(String username, String password) {
        for (Map<String, Object> user : users) {
            if (String.valueOf(user.get("username")).equalsIgnoreCase(username) && String.valueOf(user.get("password")).equals(password)) {
                return new LinkedHashMap<>(user);
            }
        }
        return null;
    }

    public synchronized void addUser(long id, String username, String protectedPassword) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("username", username);
        user.put("password", protectedPassword);
        users.add(user);
    }

    /** A copy of the first user whose field has that value (text compared ignoring case), or null. */
    public synchronized Map<String, Object> findUserBy(String field, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> user : users) {
            if (user.get(field) != null && String.valueOf(user.get(field)).equalsIgnoreCase(value)) {
                return new LinkedHashMap<>(user);
            }
        }
        return null;
    }

    /** Adds a user with the next free id and the given fields (username, password, name...); returns the id. */
    public synchronized long addUser(Map<String, Object> fields) {
        long id = 0;
        for (Map<String, Object> user : users) {
            id = Math.max(id, asLong(user.get("id")));
        }
        Map<String, Object> user = new LinkedHashMap<>(fields);
        user.put("id", id + 1);
        users.add(user);
        return id + 1;
    }

    /** Removes the user with that id; false when there is none. */
    public synchronized boolean removeUser(long id) {
        return users.removeIf(user -> asLong(user.get("id")) == id);
    }

    /** The suggestions received, in order, each with the form fields it came with (text, user_id...). */
    public synchronized List<Map<String, String>> suggestions() {
        return new ArrayList<>(suggestions);
    }

    public synchronized void addSuggestion(Map<String, String> fields) {
        suggestions.add(new LinkedHashMap<>(fields));
    }

    public synchronized long newDeviceId() {
        return nextDeviceId++;
    }

    // ---------------------------------------------------------------- sync protocol

    public synchronized boolean requiresFreshSync(Long deviceLastSync) {
        return deviceLastSync != null && deviceLastSync < freshSyncSince;
    }

    /** The latest stamp among the rows this device can receive. */
    public synchronized long lastChange(String owner) {
        long last = 0;
        for (Map.Entry<String, TreeMap<Long, Map<String, Object>>> table : tables.entrySet()) {
            for (Map<String, Object> row : table.getValue().values()) {
                if (visibleTo(table.getKey(), row, owner)) {
                    last = Math.max(last, stamp(row));
                }
            }
        }
        return last;
    }

    /**
     * One exchange of a full sync. The device's rows are kept aside under the returned token until
     * its ACK arrives; new rows with a temporary (negative) id get their server id now. The rows
     * sent are those stamped after the device's last sync (all live rows on a first sync).
     */
    public synchronized SyncAnswer sync(Long deviceLastSync, String owner, List<IncomingRow> incoming) {
        for (IncomingRow row : incoming) {
            if (!writableTables.contains(row.table)) {
                throw new IllegalArgumentException("La tabla " + row.table + " no admite cambios del dispositivo");
            }
        }

        SyncAnswer answer = new SyncAnswer(now(), UUID.randomUUID().toString());
        for (IncomingRow row : incoming) {
            Long id = asLong(row.values.get(ID));
            if (id != null && id < 0 && "insert".equals(row.action)) {
                long newId = reserveId(row.table);
                answer.keyChanges.add(new Object[]{row.table, id, newId});
                row.values.put(ID, String.valueOf(newId));
            }
        }
        if (!incoming.isEmpty()) {
            pendingByToken.put(answer.syncToken, new PendingChanges(owner, incoming));
        }

        for (Map.Entry<String, TreeMap<Long, Map<String, Object>>> table : tables.entrySet()) {
            for (Map<String, Object> row : table.getValue().values()) {
                if (!visibleTo(table.getKey(), row, owner) || stamp(row) > answer.lastSync) {
                    continue;
                }
                boolean deleted = "D".equals(row.get(STATUS));
                String action;
                if (deviceLastSync == null) {
                    if (deleted) {
                        continue;
                    }
                    action = "insert";
                } else if (stamp(row) <= deviceLastSync) {
                    continue;
                } else if (deleted) {
                    action = "delete";
                } else {
                    Long created = asLong(row.get(CREATED));
                    action = created != null && created > deviceLastSync ? "insert" : "update";
                }
                answer.rows.add(new OutgoingRow(table.getKey(), action, withoutBookkeeping(row)));
            }
        }
        return answer;
    }

    private long reserveId(String table) {
        long max = reservedIds.getOrDefault(table, 0L);
        TreeMap<Long, Map<String, Object>> rows = tables.computeIfAbsent(table, t -> new TreeMap<>());
        if (!rows.isEmpty()) {
            max = Math.max(max, rows.lastKey());
        }
        reservedIds.put(table, max + 1);
        return max + 1;
    }

    /** Applies the rows kept under the token. False when the token is unknown or not this device's. */
    public synchronized boolean ack(String syncToken, String owner) {
        PendingChanges pending = syncToken == null ? null : pendingByToken.get(syncToken);
        if (pending == null || !pending.owner.equals(owner)) {
            return false;
        }
        pendingByToken.remove(syncToken);
        long stamp = now();
        for (IncomingRow incoming : pending.rows) {
            TreeMap<Long, Map<String, Object>> rows = tables.computeIfAbsent(incoming.table, t -> new TreeMap<>());
            long id = asLong(incoming.values.get(ID));
            Map<String, Object> row = rows.get(id);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put(CREATED, stamp);
                rows.put(id, row);
            }
            row.putAll(incoming.values);
            row.put(ID, id);
            if ("delete".equals(incoming.action)) {
                row.put(STATUS, "D");
                row.put(DELETED, stamp);
            } else {
                row.put(STATUS, "insert".equals(incoming.action) ? "A" : "M");
            }
            row.put(MODIFIED, stamp);
            Long version = asLong(row.get(VERSION));
            row.put(VERSION, version == null ? 1L : version + 1);
            row.put(OWNER, pending.owner);
            row.put(FROM, pending.owner);
        }
        return true;
    }

    /** Every live row of the given tables, for a partial sync. */
    public synchronized SyncAnswer currentRows(List<String> tableNames, String owner) {
        SyncAnswer answer = new SyncAnswer(now(), UUID.randomUUID().toString());
        for (String table : tableNames) {
            if (!tables.containsKey(table)) {
                continue;
            }
            for (Map<String, Object> row : tables.get(table).values()) {
                if (visibleTo(table, row, owner) && !"D".equals(row.get(STATUS))) {
                    answer.rows.add(new OutgoingRow(table, "update", withoutBookkeeping(row)));
                }
            }
        }
        return answer;
    }

    // ---------------------------------------------------------------- files

    /**
     * Stores a file sent to the upload service and writes its address into the row's column
     * (matched by the model's table and property names). Returns the address, or null when the row
     * must exist and does not.
     */
    public synchronized String storeUpload(String modelTableName, Long id, String propertyName, String fileName,
                                           byte[] content, boolean checkRecordExistence, String baseUrl) {
        String table = null;
        for (String candidate : tables.keySet()) {
            if (candidate.replace("_", "").equalsIgnoreCase(modelTableName.replace("_", ""))) {
                table = candidate;
            }
        }
        boolean rowExists = table != null && id != null && tables.get(table).containsKey(id);
        if (checkRecordExistence && !rowExists) {
            return null;
        }
        String path = "uploads/" + (table == null ? modelTableName : table) + "/" + id + "/" + fileName;
        uploadedFiles.put(path, content);
        String url = baseUrl + "/files/" + path;
        if (rowExists) {
            updateRow(table, id, propertyName, url);
        }
        return url;
    }

    public synchronized byte[] uploadedFile(String path) {
        return uploadedFiles.get(path);
    }
}
