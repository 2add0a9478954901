/*
 * Client screen where the player types a song name or a YouTube link; a background thread turns it
 * into a YouTube video id, looks up lyrics through LyricsManager and starts playback through
 * RadioAudioPlayer. Search & Play runs startSong, which disables the button and launches the
 * worker; Stop Music runs stopSong, which halts audio, clears lyrics and nulls searchThread so a
 * running worker returns before loading lyrics. The worker reports progress only through
 * statusMessage, which method_25394 draws each frame, and re-enables the play button when it ends.
 * Video ids come from the link itself or from scraping the HTML of a YouTube search or watch page.
 */
package com.talronia.vocaloid;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class KaraokeScreen extends class_437 {
    private class_342 searchField;
    private class_4185 playButton;
    private class_4185 stopButton;
    /**
     * Volatile because the worker thread writes it while the render method reads it each frame.
     */
    private volatile String statusMessage = "Enter a Song Name or YouTube URL";
    /**
     * The most recently started worker; stopSong nulls it and the worker compares it with itself
     * to learn it has been cancelled.
     */
    private volatile Thread searchThread;

    public KaraokeScreen() {
        super(class_2561.method_43470("Karaoke Radio"));
    }

    @Override
    protected void method_25426() {
        // Widgets sit around the screen centre. Example: width 400 gives centerX 200, so the field
        // spans 50 to 350, Play 50 to 195 and Stop 205 to 350, leaving a 10 pixel gap.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Search Field
        this.searchField = new class_342(this.field_22793, centerX - 150, centerY - 35, 300, 20, class_2561.method_43470("Search query..."));
        this.searchField.method_1880(100);
        this.searchField.method_25365(true);
        this.method_25429(this.searchField);

        // Play Button
        this.playButton = this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Search & Play"), button -> {
                startSong();
            })
            .method_46434(centerX - 150, centerY - 5, 145, 20)
            .method_46431()
        );

        // Stop Button
        this.stopButton = this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Stop Music"), button -> {
                stopSong();
            })
            .method_46434(centerX + 5, centerY - 5, 145, 20)
            .method_46431()
        );

        // Close Button
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Close Menu"), button -> {
                this.method_25419();
            })
            .method_46434(centerX - 75, centerY + 25, 150, 20)
            .method_46431()
        );
    }

    /**
     * Returns right after starting the worker; all network work happens off the calling thread.
     */
    private void startSong() {
        String query = this.searchField.method_1882().trim();
        if (query.isEmpty()) {
            this.statusMessage = "§cQuery cannot be empty!";
            return;
        }

        this.statusMessage = "§eSearching for track...";
        this.playButton.field_22763 = false; // Prevent double clicks

        // Run search in background thread to prevent game lag/hanging
        this.searchThread = new Thread(() -> {
            // The query string is captured once here, so later edits to the field do not affect a
            // running search.
            try {
                String videoId = null;
                // The raw text stays as the lyrics query unless a watch-page title is fetched, so
                // a link whose title fetch fails is searched on LRCLIB as the link text itself.
                String songTitle = query;
                boolean isUrl = query.contains("youtube.com/") || query.contains("youtu.be/");

                // A link is any text containing one of the two host fragments; other text goes
                // straight to the search path.
                if (isUrl) {
                    videoId = extractVideoId(query);
                    if (videoId != null) {
                        this.statusMessage = "§eFetching video title...";
                        String fetchedTitle = fetchYouTubeVideoTitle(videoId);
                        if (fetchedTitle != null) {
                            songTitle = fetchedTitle;
                            System.out.println("DEBUG CLIENT: Scraped YouTube video title: " + songTitle);
                        }
                    }
                }

                // Reached both for plain text and for a link with no extractable id, which is then
                // searched as a query.
                if (videoId == null) {
                    // Search YouTube for raw video ID
                    videoId = searchYouTube(query);
                }

                // Both the link and the search failed, so nothing is played.
                if (videoId == null) {
                    this.statusMessage = "§cNo YouTube video found!";
                    this.playButton.field_22763 = true;
                    return;
                }

                this.statusMessage = "§eSearching for lyrics...";
                
                // Search LRCLIB for synced lyrics & track info
                System.out.println("DEBUG CLIENT: Searching lyrics for title: " + songTitle);
                // Runs before the cancellation check below, so a stop during this lookup still
                // lets the request finish first.
                List<LyricsManager.LrcTrack> tracks = LyricsManager.search(songTitle);
                System.out.println("DEBUG CLIENT: LRCLIB tracks found: " + tracks.size());
                // Stop was pressed while this search ran: no lyrics are loaded and nothing plays.
                if (this.searchThread != Thread.currentThread()) {
                    this.statusMessage = "§eMusic stopped.";
                    return;
                }

                // Old lyrics are cleared before loading new ones, so a track without synced lyrics
                // never shows the previous song's lines.
                KaraokeSystem.clearLyrics();
                RadioAudioPlayer.hasLyrics = false;

                if (!tracks.isEmpty()) {
                    // Preference order: the first result with non-empty synced lyrics, otherwise
                    // the first result at all.
                    LyricsManager.LrcTrack bestTrack = null;
                    // Find the first track that has synced lyrics
                    for (LyricsManager.LrcTrack t : tracks) {
                        if (t.syncedLyrics != null && !t.syncedLyrics.isEmpty()) {
                            bestTrack = t;
                            System.out.println("DEBUG CLIENT: Found track with synced lyrics: " + t.artistName + " - " + t.trackName);
                            break;
                        }
                    }

                    if (bestTrack == null) {
                        // Fallback to first result
                        bestTrack = tracks.get(0);
                        System.out.println("DEBUG CLIENT: No track with synced lyrics found. Falling back to first result: " + bestTrack.artistName + " - " + bestTrack.trackName);
                    }

                    // An empty synced-lyrics string on the fallback track still takes this branch
                    // and is passed to parseLrc.
                    if (bestTrack.syncedLyrics != null) {
                        KaraokeSystem.lyricsTimeline = LyricsManager.parseLrc(bestTrack.syncedLyrics);
                        System.out.println("DEBUG CLIENT: Loaded lyrics. Timeline size: " + KaraokeSystem.lyricsTimeline.size());
                        RadioAudioPlayer.hasLyrics = true;
                        this.statusMessage = String.format("§aLoaded: %s - %s", bestTrack.artistName, bestTrack.trackName);
                    } else {
                        System.out.println("DEBUG CLIENT: Chosen track has no synced lyrics.");
                        this.statusMessage = "§eNo lyrics found (Humming Fallback Mode)";
                    }
                } else {
                    System.out.println("DEBUG CLIENT: No tracks found on LRCLIB.");
                    this.statusMessage = "§eNo track info found (Humming Fallback Mode)";
                }

                // Run playback initialization
                String targetUrl = "https://www.youtube.com/watch?v=" + videoId;
                // Playback starts whether or not lyrics were found; the status text set above is
                // left in place.
                RadioAudioPlayer.playYouTube(targetUrl);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the lookups or playback setup ends here; only the message
                // shows it on screen.
                this.statusMessage = "§cError loading song!";
            } finally {
                // Runs on every exit, including the early returns for no video and for a stop, so
                // the button never stays disabled.
                this.playButton.field_22763 = true;
            }
        }, "Vocaloid-Search-Thread");
        this.searchThread.start();
    }

    private void stopSong() {
        // Only clears the reference; the worker is not interrupted and notices the stop at its
        // identity check.
        this.searchThread = null;
        RadioAudioPlayer.stop();
        KaraokeSystem.clearLyrics();
        this.statusMessage = "§eMusic stopped.";
    }

    /**
     * Returns null on a non-200 status, when no title tag is found, or on any exception.
     */
    private String fetchYouTubeVideoTitle(String videoId) {
        try {
            String videoUrl = "https://www.youtube.com/watch?v=" + videoId;
            HttpClient client = HttpClient.newBuilder()
                    .followRedirects(HttpClient.Redirect.ALWAYS)
                    .connectTimeout(Duration.ofSeconds(6))
                    .build();
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(videoUrl))
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.0.0 Safari/537.36")
                    .timeout(Duration.ofSeconds(6))
                    .GET()
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) return null;

            String html = response.body();
            // Takes the first title tag in the page; HTML entities inside it are left as they are.
            Pattern pattern = Pattern.compile("<title>(.*?)</title>");
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                String title = matcher.group(1);
                // YouTube adds " - YouTube" to the end of title tag
                if (title.endsWith(" - YouTube")) {
                    // Ten characters is exactly the length of the " - YouTube" suffix.
                    title = title.substring(0, title.length() - 10);
                }
                // Clean up title (e.g. remove [Official Video], (Lyrics), etc. to increase match accuracy)
                title = title.replaceAll("(?i)\\[.*?\\]|\\(.*?\\)", "")
                             .replaceAll("(?i)official\\s*(video|audio|mv|lyric\\s*video|music\\s*video)?", "")
                             .replaceAll("(?i)lyric(s)?", "")
                             .replaceAll("\\s+", " ")
                             .trim();
                // Example: "Artist - Song (Official Video) - YouTube" loses the suffix, then the
                // parenthesised part, then the extra spaces, giving "Artist - Song".
                return title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first watch id in the search page HTML, or null on a non-200 status, no match or
     * any exception.
     */
    private String searchYouTube(String query) {
        try {
            // Encoding keeps spaces and symbols in the song name from breaking the query URL.
            String encodedQuery = URLEncoder.encode(query, StandardCharsets.UTF_8);
            String searchUrl = "https://www.youtube.com/results?search_query=" + encodedQuery;

            HttpClient client = HttpClient.newBuilder()
                    .followRedirects(HttpClient.Redirect.ALWAYS)
                    .connectTimeout(Duration.ofSeconds(6))
                    .build();

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(searchUrl))
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.0.0 Safari/537.36")
                    .timeout(Duration.ofSeconds(6))
                    .GET()
                    .build();

            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) return null;

            String html = response.body();

            // Look for the first video watch ID: /watch?v=...
            Pattern pattern = Pattern.compile("\"/watch\\?v=([a-zA-Z0-9_-]{11})\"");
            Matcher matcher = pattern.matcher(html);

            // Only a quoted path with exactly 11 id characters matches, and the first such one in
            // the page wins.
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when neither form yields an id, which sends the caller to the search path.
     */
    private String extractVideoId(String url) {
        if (url.contains("youtu.be/")) {
            int start = url.indexOf("youtu.be/");
            return url.substring(start + 9).split("\\?")[0].split("&")[0];
        }
        // Matches the first "v=" followed by 11 id characters anywhere in the link, such as
        // "watch?v=abcDEF12345&list=x".
        Pattern pattern = Pattern.compile("v=([a-zA-Z0-9_-]{11})");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 70, 0xFFFFFF);
        
        context.method_25300(this.field_22793, this.statusMessage, this.field_22789 / 2, this.field_22790 / 2 - 52, 0xBBBBBB);

        // The search field is drawn by hand here; the buttons are not drawn in this method.
        this.searchField.method_25394(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The field gets the key first, so key 256 closes the screen only when the field does not
        // consume it.
        if (this.searchField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 256) { // ESC
            this.method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the search field first and reach the parent only if the field
        // declines them.
        if (this.searchField.method_25400(chr, modifiers)) {
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25422() {
        // Returns a constant false.
        return false;
    }
}
