// Stand-in for the SoundCloud API, which can't be reached here: a small HTTP server on 127.0.0.1
// that computes GET /tracks.json (genres=, q=, limit=; any client_id) from catalog.json beside it,
// and serves a generated PNG at each track's artwork_url.
package soundcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Loads the catalogue once, then answers each track query with copies of the matching entries in
 * catalogue order, stops at limit, and points their artwork and stream links at this server's own
 * origin.
 */
public class SoundCloudApi {
    private final JSONArray catalog;
    private final HttpServer server;

    /** Starts serving at 127.0.0.1:port; port 0 takes a free one. */
    public SoundCloudApi(int port) throws IOException, JSONException {
        catalog = new JSONArray(new Scanner(SoundCloudApi.class.getResourceAsStream("catalog.json"), "UTF-8").useDelimiter("\\A").next());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/tracks.json", this::tracks);
        server.createContext("/artworks/", this::artwork);
        server.start();
    }

    /** What takes the place of https://api.soundcloud.com. */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void tracks(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        try {
            // Only one genre is matched, ignoring case, whereas the real API takes a
            // comma-separated list of genres.
            String genre = query.get("genres");
            List<String> words = words(query.get("q"));
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 50;
            JSONArray reply = new JSONArray();
            for (int i = 0; i < catalog.length() && reply.length() < limit; i++) {
                JSONObject track = new JSONObject(catalog.getJSONObject(i).toString());
                if ((genre == null || genre.equalsIgnoreCase(track.getString("genre")))
                        && words(track.getString("title")).containsAll(words)) {
                    String id = track.getString("id");
                    track.put("artwork_url", origin() + "/artworks/" + id + ".png");
                    // No context here serves /tracks/, so this link answers 404, whereas the real
                    // API's stream_url yields audio.
                    track.put("stream_url", origin() + "/tracks/" + id + "/stream");
                    reply.put(track);
                }
            }
            send(exchange, 200, "application/json", reply.toString().getBytes("UTF-8"));
        } catch (NumberFormatException | JSONException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    /** Runs of letters and digits, lower-cased; none for null. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : (text == null ? "" : text.toLowerCase(Locale.ROOT)).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** A 100 px square in a colour of the track's own, for /artworks/<id>.png of a known track. */
    private void artwork(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceAll("^/artworks/|\\.png$", "");
        boolean known = false;
        for (int i = 0; i < catalog.length(); i++) {
            known |= catalog.optJSONObject(i).optString("id").equals(id);
        }
        if (!known) {
            send(exchange, 404, "text/plain", "no such track".getBytes("UTF-8"));
            return;
        }
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[100 * 100];
        Arrays.fill(pixels, Color.HSBtoRGB(Integer.parseInt(id) * 0.137f % 1, 0.6f, 0.9f));
        image.setRGB(0, 0, 100, 100, pixels, 0, 100);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
