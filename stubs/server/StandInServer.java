// Stands in for the app's own server (it can't be had): a small HTTP server on 127.0.0.1:8765 that
// answers the sync protocol (/ws/timestamp.php, sync.php, partial-sync.php, ack.php,
// last-change-user.php, auth.php, upload.php), POST /ws/check-fresh-sync and serves /files/ (/files/kml/: the lines' KML), all
// computed from the made-up network in stubs/server/network.json.
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start() loads the data file afresh and listens; stop() ends it. Endpoints are small
 * StandInHandler classes: add one to registerDefaults(), or call register(path, handler) at run
 * time. The folder holding network.json and files/ is stubs/server under the working directory, or
 * the system property standin.dir.
 */
public class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8765;
    /** COATUWebserviceBaseURL points here. */
    public static final String WS = "/ws";
    /** COATUGooglePlacesURL points here (Google Places' paths under it). */
    public static final String PLACES = "/maps/api/place";

    private static final Map<String, HttpHandler> handlers = new LinkedHashMap<>();
    private static HttpServer httpServer;
    private static ExecutorService executor;
    private static NetworkData data;

    static {
        registerDefaults();
    }

    private static void registerDefaults() {
        handlers.put(WS + "/timestamp.php", new TimestampHandler());
        handlers.put(WS + "/sync.php", new SyncHandler());
        handlers.put(WS + "/partial-sync.php", new PartialSyncHandler());
        handlers.put(WS + "/ack.php", new AckHandler());
        handlers.put(WS + "/last-change-user.php", new LastChangeHandler());
        handlers.put(WS + "/auth.php", new AuthHandler());
        handlers.put(WS + "/upload.php", new UploadHandler());
        handlers.put(WS + "/check-fresh-sync", new CheckFreshSyncHandler());
        handlers.put(WS + "/coaf-login", new AccountLoginHandler());
        handlers.put(WS + "/coaf-user-register", new AccountRegisterHandler());
        handlers.put(WS + "/coaf-recover-password", new RecoverPasswordHandler());
        handlers.put(WS + "/user/", new DeleteUserHandler());
        handlers.put(WS + "/send-suggestion", new SuggestionHandler());
        handlers.put(WS + "/co2", new CO2Handler());
        handlers.put(WS + "/estimation", new EstimationHandler());
        handlers.put(WS + "/search-places", new SearchPlacesHandler());
        handlers.put(WS + "/directions", new DirectionsHandler(false));
        handlers.put(WS + "/directions-guided", new DirectionsHandler(false));
        handlers.put(WS + "/directions-html", new DirectionsHandler(true));
        handlers.put(PLACES + "/search/json", new PlacesSearchHandler());
        handlers.put(PLACES + "/details/json", new PlacesDetailsHandler());
        handlers.put(PLACES + "/photo", new PlacesPhotoHandler());
        handlers.put("/files/", new FilesHandler());
        handlers.put("/files/kml/", new LineKmlHandler());
    }

    /** Starts the server with freshly loaded data; does nothing when it is already running. */
    public static synchronized void start() {
        if (httpServer != null) {
            return;
        }
        try {
            data = NetworkData.load(new File(serverDir(), "network.json"), baseUrl());
            httpServer = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            for (Map.Entry<String, HttpHandler> handler : handlers.entrySet()) {
                httpServer.createContext(handler.getKey(), handler.getValue());
            }
            executor = Executors.newCachedThreadPool();
            httpServer.setExecutor(executor);
            httpServer.start();
        } catch (Exception e) {
            httpServer = null;
            throw new IllegalStateException("Stand-in server could not start on " + baseUrl(), e);
        }
    }

    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            executor.shutdownNow();
            httpServer = null;
        }
    }

    /** Adds or replaces an endpoint (path prefix), also on a running server. */
    public static synchronized void register(String path, HttpHandler handler) {
        if (httpServer != null && handlers.containsKey(path)) {
            httpServer.removeContext(path);
        }
        handlers.put(path, handler);
        if (httpServer != null) {
            httpServer.createContext(path, handler);
        }
    }

    /** The data of the running server (for handlers and tests). */
    public static synchronized NetworkData data() {
        return data;
    }

    public static String baseUrl() {
        return "http://" + HOST + ":" + PORT;
    }

    public static File serverDir() {
        return new File(System.getProperty("standin.dir", "stubs/server"));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server listening on " + baseUrl() + WS + " and " + baseUrl() + "/files/");
        Thread.currentThread().join();
    }
}
