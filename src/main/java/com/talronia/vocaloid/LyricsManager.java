/*
 * Fetches candidate synced-lyric tracks from the LRCLIB search endpoint and turns one track's LRC
 * text into a timeline keyed by milliseconds. search() builds a new HTTP client on each call and
 * blocks until the reply or a timeout, so a caller can wait up to the 6 s connect limit plus the 8
 * s request limit. It then maps the JSON array straight onto LrcTrack fields. parseLrc() is a pure
 * function over the syncedLyrics string and keeps no state between calls.
 */
package com.talronia.vocaloid;

import com.google.gson.Gson;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class LyricsManager {
    private static final Gson GSON = new Gson();
    // [mm:ss], [mm:ss.xx] or [mm:ss.xxx] at the start of a line, then the lyric text.
    private static final Pattern LRC_LINE = Pattern.compile("^\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\](.*)$");

    /**
     * Field names must match the JSON keys Gson fills. Keys missing from a result leave their
     * field null, so syncedLyrics may be null, and parseLrc accepts that.
     */
    public static class LrcTrack {
        public String trackName;
        public String artistName;
        public String syncedLyrics;
    }

    /**
     * Searches LRCLIB. Returns an empty list on a non-200 status or on any exception.
     */
    public static List<LrcTrack> search(String query) {
        try {
            // Encoding keeps spaces and symbols in the query from breaking the URL; a space, for
            // example, becomes +.
            String searchUrl = "https://lrclib.net/api/search?q=" + URLEncoder.encode(query, StandardCharsets.UTF_8);
            HttpClient client = HttpClient.newBuilder()
                    .followRedirects(HttpClient.Redirect.ALWAYS)
                    .connectTimeout(Duration.ofSeconds(6))
                    .build();
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(searchUrl))
                    .header("User-Agent", "VocaloidMinecraftMod/1.0")
                    .header("Accept", "application/json")
                    .timeout(Duration.ofSeconds(8))
                    .GET()
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) return new ArrayList<>();

            // A body of JSON null gives a null array, which falls through to the empty list at the
            // end.
            LrcTrack[] tracks = GSON.fromJson(response.body(), LrcTrack[].class);
            if (tracks != null) return new ArrayList<>(Arrays.asList(tracks));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Maps each timestamp (in milliseconds) to its trimmed lyric text. Lines without a timestamp
     * are skipped.
     */
    public static TreeMap<Long, String> parseLrc(String lrc) {
        TreeMap<Long, String> timeline = new TreeMap<>();
        if (lrc == null) return timeline;
        // The optional carriage return in the split pattern handles both CRLF and LF line endings.
        for (String line : lrc.split("\\r?\\n")) {
            Matcher m = LRC_LINE.matcher(line.trim());
            if (!m.matches()) continue;
            // For "[01:23.45]Hello" this gives 1 * 60000 + 23 * 1000 = 83000, and the fraction
            // then adds 45 * 10 = 450, for 83450 ms.
            long ms = Long.parseLong(m.group(1)) * 60_000L + Long.parseLong(m.group(2)) * 1000L;
            String fraction = m.group(3);
            if (fraction != null) {
                // ".5" is 500 ms, ".50" is 500 ms and ".500" is 500 ms.
                ms += Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
            }
            // A repeated timestamp overwrites the earlier line, and the keys stay in ascending
            // time order whatever the order in the text. Only the first bracket on a line is read,
            // so "[00:01][00:05]x" stores "[00:05]x" at 1000 ms.
            timeline.put(ms, m.group(4).trim());
        }
        return timeline;
    }
}
