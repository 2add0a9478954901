// Stand-in for the web services the mod calls: YouTube's search and watch pages, the Cobalt-style
// audio resolver (mirror-*.example) with its MP3 downloads, and LRCLIB's lyrics search. One local
// HTTPS server answers them from catalogue.json; a CONNECT proxy on 127.0.0.1 leads the JVM's HTTPS
// traffic (https.proxyHost/https.proxyPort) to it. Nothing here contacts another machine.
package talronia.stubs.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebStandIn {
    /** The host names the certificate covers and the proxy accepts. */
    public static final List<String> HOSTS = List.of("www.youtube.com", "youtube.com", "youtu.be", "music.youtube.com",
            "lrclib.net", "mirror-a.example", "mirror-b.example", "mirror-c.example", "mirror-d.example", "mirror-e.example");
    public static final String PASSWORD = "talronia";
    public static final String KEY_STORE = "web-standin-key.p12";
    public static final String TRUST_STORE = "web-standin-trust.p12";

    private static final Gson GSON = new Gson();
    private static final Pattern VIDEO_ID = Pattern.compile("(?:v=|youtu\\.be/)([A-Za-z0-9_-]{11})");
    private static List<Song> songs;
    private static int proxyPort = -1;

    static class Song {
        String videoId, trackName, artistName, mp3, syncedLyrics;
        double duration;
    }

    private static class Catalogue {
        List<Song> songs;
    }

    /**
     * Starts the server and the proxy (once per JVM, on free ports) and points this JVM
     * at them: https.proxyHost/https.proxyPort and javax.net.ssl.trustStore(Password). Call it
     * before anything in the JVM builds an HttpClient or uses the default SSLContext. Returns the
     * proxy port.
     */
    public static synchronized int start(Path workDir) throws Exception {
        if (proxyPort > 0) return proxyPort;
        Path keyStore = ensureKeystore(workDir);
        try (Reader r = new InputStreamReader(WebStandIn.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            songs = GSON.fromJson(r, Catalogue.class).songs;
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("javax.net.ssl.trustStore", workDir.resolve(TRUST_STORE).toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(keyStore), PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", WebStandIn::handle);
        https.setExecutor(Executors.newCachedThreadPool(WebStandIn::daemon));
        // Started from a daemon thread so the server's own thread is a daemon and never keeps the JVM alive.
        Thread starter = daemon(https::start);
        starter.start();
        starter.join();

        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int httpsPort = https.getAddress().getPort();
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, httpsPort)).start();
                }
            } catch (IOException ignored) {
            }
        }).start();
        proxyPort = proxy.getLocalPort();
        System.setProperty("https.proxyPort", String.valueOf(proxyPort));
        return proxyPort;
    }

    /** Makes the key store (keytool) and the trust store holding its certificate in dir, unless both exist. */
    public static Path ensureKeystore(Path dir) throws Exception {
        Path keyStore = dir.resolve(KEY_STORE);
        Path trustStore = dir.resolve(TRUST_STORE);
        if (Files.exists(keyStore) && Files.exists(trustStore)) return keyStore;
        Files.createDirectories(dir);
        Files.deleteIfExists(keyStore);
        String san = "SAN=" + HOSTS.stream().map(h -> "dns:" + h).collect(Collectors.joining(","));
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=Talronia web stand-in", "-ext", san,
                "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("web", load(keyStore).getCertificate("web"));
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        return keyStore;
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "web-stand-in");
        t.setDaemon(true);
        return t;
    }

    /** Accepts "CONNECT host:443" for the known hosts and relays the TLS stream to the local HTTPS server. */
    private static void tunnel(Socket client, int httpsPort) {
        try (client) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (head.indexOf("\r\n\r\n") < 0 && head.length() < 8192 && (c = in.read()) != -1) head.append((char) c);
            String[] line = head.toString().split("\\s+");
            String target = line.length > 1 ? line[1].toLowerCase(Locale.ROOT) : "";
            if (!line[0].equals("CONNECT") || !target.endsWith(":443") || !HOSTS.contains(target.substring(0, target.length() - 4))) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                daemon(() -> {
                    try {
                        in.transferTo(server.getOutputStream());
                        server.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                }).start();
                server.getInputStream().transferTo(out);
            }
        } catch (IOException ignored) {
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            // Every host ending in youtube.com gets the same pages, and youtu.be matches no
            // branch, so its short links end in the 404 below instead of redirecting to a watch
            // page as youtu.be does.
            boolean youtube = host.endsWith("youtube.com");
            boolean mirror = host.matches("mirror-[a-e]\\.example");
            Song media = mirror && path.startsWith("/media/") && path.endsWith(".mp3") ? byId(path.substring(7, path.length() - 4)) : null;
            if (youtube && path.equals("/results")) {
                List<Song> found = search(param(ex, "search_query"));
                // Only the best match is linked, as a bare anchor in otherwise empty HTML, while
                // YouTube's results page lists many videos.
                String link = found.isEmpty() ? "" : "<a href=\"/watch?v=" + found.get(0).videoId + "\">" + html(found.get(0).trackName) + "</a>";
                reply(ex, 200, "text/html; charset=utf-8", "<html><head><title>YouTube</title></head><body>" + link + "</body></html>");
            } else if (youtube && path.equals("/watch")) {
                Song s = byId(param(ex, "v"));
                if (s == null) {
                    // An unknown id gets status 404 here; YouTube answers such a watch page with
                    // 200 and shows the unavailable notice inside the page.
                    reply(ex, 404, "text/html; charset=utf-8", "<html><head><title>YouTube</title></head><body>Video unavailable</body></html>");
                } else {
                    reply(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + html(s.trackName) + " (Official Video) - YouTube</title></head><body>"
                            + html(s.artistName) + "</body></html>");
                }
            } else if (host.equals("lrclib.net") && path.equals("/api/search")) {
                JsonArray result = new JsonArray();
                for (Song s : search(param(ex, "q"))) {
                    // Each result lacks fields that LRCLIB's search returns, such as albumName and
                    // plainLyrics, and every song is reported as not instrumental.
                    JsonObject o = new JsonObject();
                    o.addProperty("id", songs.indexOf(s) + 1);
                    o.addProperty("trackName", s.trackName);
                    o.addProperty("artistName", s.artistName);
                    o.addProperty("duration", s.duration);
                    o.addProperty("instrumental", false);
                    o.addProperty("syncedLyrics", s.syncedLyrics);
                    result.add(o);
                }
                reply(ex, 200, "application/json", result.toString());
            } else if (mirror && ex.getRequestMethod().equals("POST") && (path.equals("/") || path.equals("/api/json"))) {
                String url;
                try {
                    url = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).get("url").getAsString();
                } catch (RuntimeException e) {
                    url = "";
                }
                Matcher m = VIDEO_ID.matcher(url);
                Song s = m.find() ? byId(m.group(1)) : null;
                JsonObject o = new JsonObject();
                if (s == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", "error.api.link.invalid");
                    o.addProperty("status", "error");
                    o.add("error", error);
                    reply(ex, 400, "application/json", o.toString());
                } else {
                    o.addProperty("status", "tunnel");
                    // The tunnel link always points at mirror-a, whichever mirror was asked, where
                    // a Cobalt instance hands back a link on its own host.
                    o.addProperty("url", "https://mirror-a.example/media/" + s.videoId + ".mp3");
                    o.addProperty("filename", s.trackName + ".mp3");
                    reply(ex, 200, "application/json", o.toString());
                }
            } else if (media != null) {
                try (InputStream in = WebStandIn.class.getResourceAsStream(media.mp3)) {
                    reply(ex, 200, "audio/mpeg", in.readAllBytes());
                }
            } else {
                reply(ex, 404, "text/plain", "Not found");
            }
        } finally {
            ex.close();
        }
    }

    /** Songs sharing at least one word with the query (title and artist), best match first. */
    static List<Song> search(String query) {
        Set<String> words = words(query);
        List<Song> found = new ArrayList<>();
        for (Song s : songs) {
            if (score(s, words) > 0) found.add(s);
        }
        found.sort(Comparator.comparingInt(s -> -score(s, words)));
        return found;
    }

    private static int score(Song s, Set<String> words) {
        Set<String> own = words(s.trackName + " " + s.artistName);
        return (int) words.stream().filter(own::contains).count();
    }

    private static Set<String> words(String text) {
        return Arrays.stream(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty()).collect(Collectors.toSet());
    }

    private static Song byId(String id) {
        return songs.stream().filter(s -> s.videoId.equals(id)).findFirst().orElse(null);
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return "";
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) return URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
        }
        return "";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
