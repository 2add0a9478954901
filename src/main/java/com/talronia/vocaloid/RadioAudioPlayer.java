/*
 * Plays a YouTube link on a background thread: it reduces the link to a watch URL, asks a list of
 * mirrors for a direct MP3 URL, then decodes frames with the JLayer decoder and writes them to a
 * Java Sound line. Per frame it lowers the volume, advances the song clock, updates the detected
 * music pitch and forwards the samples to KaraokeSystem. Public volatile fields carry title, time
 * and pitch to the HUD. The playing flag and the shared audio line are reset by cleanup, run from
 * stop() and at the end of the current thread.
 */
package com.talronia.vocaloid;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RadioAudioPlayer {
    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.ALWAYS)
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    /**
     * Marks the current song's thread; a thread that no longer finds itself here stops decoding
     * and leaves shared state alone.
     */
    private static volatile Thread playbackThread;
    private static final AtomicBoolean isPlaying = new AtomicBoolean(false);
    /**
     * Opened from the first decoded frame and reused by later frames and songs until cleanup
     * closes it and sets it to null, so the next song opens a fresh line.
     */
    private static SourceDataLine audioLine;

    public static volatile float currentMusicPitch = -1.0f;
    public static volatile String currentTrackTitle = "No song playing";
    public static volatile long currentSongTimeMs = 0;
    public static volatile boolean hasLyrics = false;

    /**
     * Stops any current song, waiting up to 1 s, sets the playing flag before the thread starts so
     * the HUD and tick see it at once, and launches a new playback thread. Link rewriting keeps
     * only the video id, and a link in neither recognized form passes through unchanged.
     */
    public static void playYouTube(String youtubeUrl) {
        stop(); // Stop existing

        isPlaying.set(true);
        // 0. Strip download queries and extract only the core videoId
        String tempUrl = youtubeUrl;
        if (tempUrl.contains("music.youtube.com")) {
            tempUrl = tempUrl.replace("music.youtube.com", "youtube.com");
        }
        // +8 skips the 8 characters of the marker; the id ends at the first '&', so any later
        // parameters are dropped.
        if (tempUrl.contains("watch?v=")) {
            int vIndex = tempUrl.indexOf("watch?v=");
            String afterV = tempUrl.substring(vIndex + 8);
            int ampIndex = afterV.indexOf("&");
            String videoId = ampIndex == -1 ? afterV : afterV.substring(0, ampIndex);
            tempUrl = "https://www.youtube.com/watch?v=" + videoId;
        } else if (tempUrl.contains("youtu.be/")) {
            int slashIndex = tempUrl.indexOf("youtu.be/");
            // +9 skips the 9-character short-link marker; the id ends at the first '?'.
            String afterSlash = tempUrl.substring(slashIndex + 9);
            int qIndex = afterSlash.indexOf("?");
            String videoId = qIndex == -1 ? afterSlash : afterSlash.substring(0, qIndex);
            tempUrl = "https://www.youtube.com/watch?v=" + videoId;
        }
        
        // Copied into an effectively final local so the lambda can capture it.
        String sanitizedUrl = tempUrl;
        System.out.println("DEBUG CLIENT: Sanitized URL: " + sanitizedUrl);

        playbackThread = new Thread(() -> {
            Bitstream bitstream = null;
            try {
                currentTrackTitle = "Connecting...";
                currentMusicPitch = -1.0f;
                currentSongTimeMs = 0;

                // 1. Retrieve direct MP3 audio URL from Cobalt instances locally!
                JsonObject requestBody = new JsonObject();
                // The same JSON body, requesting audio only as 128 kbps MP3, is posted to every
                // mirror.
                requestBody.addProperty("url", sanitizedUrl);
                requestBody.addProperty("downloadMode", "audio");
                requestBody.addProperty("audioFormat", "mp3");
                requestBody.addProperty("audioBitrate", "128");

                String[] cobaltEndpoints = {
                    "https://mirror-a.example",
                    "https://mirror-b.example",
                    "https://mirror-c.example",
                    "https://mirror-d.example",
                    "https://mirror-e.example"
                };

                String audioUrl = null;
                // Tries each mirror with an empty path and then '/api/json', stopping at the first
                // 200 response whose JSON has a 'url' field. Exceptions, other status codes and
                // bodies without 'url' move on to the next try, so up to ten requests are made
                // before audioUrl is left null.
                for (String endpoint : cobaltEndpoints) {
                    String[] paths = {"", "/api/json"};
                    for (String path : paths) {
                        String fullUri = endpoint + path;
                        try {
                            System.out.println("DEBUG CLIENT: Querying Cobalt: " + fullUri);
                            HttpRequest request = HttpRequest.newBuilder()
                                    .uri(URI.create(fullUri))
                                    .header("Content-Type", "application/json")
                                    .header("Accept", "application/json")
                                    .header("User-Agent", "VocaloidMinecraftMod/1.0")
                                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(requestBody)))
                                    .build();
                            HttpResponse<String> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
                            System.out.println("DEBUG CLIENT: Response code: " + response.statusCode());
                                    
                                    if (response.statusCode() == 200) {
                                        JsonObject json = GSON.fromJson(response.body(), JsonObject.class);
                                        if (json != null && json.has("url")) {
                                            audioUrl = json.get("url").getAsString();
                                            System.out.println("DEBUG CLIENT: Successfully resolved stream URL from " + fullUri);
                                            // This break leaves only the path loop; the null
                                            // checks below end the mirror loop.
                                            break;
                                        }
                                    }
                        } catch (Exception ex) {
                            System.out.println("DEBUG CLIENT: Error from " + fullUri + ": " + ex.getMessage());
                        }
                        if (audioUrl != null) break;
                    }
                    if (audioUrl != null) break;
                }
                // A newer song has replaced this thread while it was resolving: it leaves the
                // newer song's flag, title and line alone.
                if (playbackThread != Thread.currentThread()) return;
                // Clearing the flag here ends the song; the finally block then also runs cleanup,
                // since this thread is still current.
                if (audioUrl == null) {
                    currentTrackTitle = "Error: All Cobalt mirrors failed";
                    System.err.println("DEBUG CLIENT: Error: All Cobalt mirrors failed");
                    isPlaying.set(false);
                    return;
                }

                currentTrackTitle = "Streaming song...";

                // 2. Connect to direct streaming audio URL
                InputStream urlStream = new URL(audioUrl).openStream();
                BufferedInputStream bufferedStream = new BufferedInputStream(urlStream);

                bitstream = new Bitstream(bufferedStream);
                Decoder decoder = new Decoder();

                long totalSamplesDecoded = 0;

                Header header;
                // Decoding stops at end of stream, when stop() clears isPlaying, or when a newer
                // song has replaced this thread; each condition is checked once per frame.
                while (isPlaying.get() && playbackThread == Thread.currentThread() && (header = bitstream.readFrame()) != null) {
                    SampleBuffer sampleBuffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);

                    short[] pcm = sampleBuffer.getBuffer();
                    int totalLength = sampleBuffer.getBufferLength();
                    int channels = sampleBuffer.getChannelCount();
                    int sampleRate = sampleBuffer.getSampleFrequency();
                    // The buffer holds interleaved samples, so frames are length / channels; e.g.
                    // 2304 shorts in stereo are 1152 frames.
                    int sampleCount = totalLength / channels;

                    // Init audio line
                    if (audioLine == null) {
                        // Signed 16-bit little-endian at the frame's rate and channel count,
                        // matching the byte packing below.
                        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
                        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
                        audioLine = (SourceDataLine) AudioSystem.getLine(info);
                        audioLine.open(format);
                        audioLine.start();
                    }

                    // 1. Scale volume down to 30%
                    float volumeMultiplier = 0.3f;
                    // Scaling in place means the line, pitch detection and KaraokeSystem all
                    // receive the quieter samples; e.g. 10000 becomes 3000.
                    for (int i = 0; i < totalLength; i++) {
                        pcm[i] = (short) (pcm[i] * volumeMultiplier);
                    }

                    // 2. Update current time
                    totalSamplesDecoded += sampleCount;
                    // Song time counts decoded frames, not the line's playback position; e.g.
                    // 441000 frames at 44100 Hz give 10000 ms.
                    currentSongTimeMs = (totalSamplesDecoded * 1000L) / sampleRate;

                    // 3. Run auto-correlation pitch detection
                    float[] floatBuffer = new float[sampleCount];
                    if (channels == 2) {
                        for (int i = 0; i < sampleCount; i++) {
                            short left = pcm[i * 2];
                            short right = pcm[i * 2 + 1];
                            // Averaged to mono and divided by 32768 so values fall within -1..1,
                            // the scale the 0.015 RMS threshold is meant for.
                            floatBuffer[i] = (float) ((left + right) / 2.0 / 32768.0);
                        }
                    } else {
                        for (int i = 0; i < sampleCount; i++) {
                            floatBuffer[i] = (float) (pcm[i] / 32768.0);
                        }
                    }

                    // Only a positive result replaces the pitch, so quiet or unpitched frames keep
                    // the last detected note.
                    float detected = PitchDetector.detectPitch(floatBuffer, sampleRate, 0.015f);
                    if (detected > 0) {
                        currentMusicPitch = detected;
                    }

                    // 4. Write 16-bit audio byte array to system line
                    byte[] byteBuffer = new byte[totalLength * 2];
                    for (int i = 0; i < totalLength; i++) {
                        // Low byte first, then high byte, as the little-endian line format
                        // expects.
                        byteBuffer[i * 2] = (byte) (pcm[i] & 0xff);
                        byteBuffer[i * 2 + 1] = (byte) ((pcm[i] >> 8) & 0xff);
                    }
                    // SourceDataLine.write blocks until the line takes all the bytes, which paces
                    // decoding to playback speed.
                    audioLine.write(byteBuffer, 0, byteBuffer.length);

                    // 5. Pass the scaled PCM frames (only the decoded samples) to the KaraokeSystem broadcast queue
                    KaraokeSystem.handleMusicPcm(Arrays.copyOf(pcm, totalLength), channels, sampleRate);

                    // Releases the current frame so the next readFrame can move on.
                    bitstream.closeFrame();
                }
            } catch (Exception e) {
                e.printStackTrace();
                currentTrackTitle = "Error playing audio";
            } finally {
                // Runs on normal end, on error and after a stop request. stop() may also call
                // cleanup(), so cleanup() can run twice. A thread that a newer song has replaced
                // skips it. Closing the bitstream here, once, closes the streams under it, on a
                // normal end and on error alike.
                if (bitstream != null) {
                    try { bitstream.close(); } catch (Exception ignored) {}
                }
                if (playbackThread == Thread.currentThread()) cleanup();
            }
        }, "Vocaloid-Audio-Player");
        playbackThread.start();
    }

    /**
     * Clearing the flag lets the loop exit at its next frame check; the wait is bounded, and
     * cleanup then resets shared state and closes the line.
     */
    public static void stop() {
        isPlaying.set(false);
        if (playbackThread != null) {
            try {
                // The join times out after 1 s. The thread may still be running, and its own
                // finally block calls cleanup() again later, unless a newer song has replaced it.
                playbackThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        cleanup();
    }

    /**
     * Resets pitch and time and closes the line, but leaves currentTrackTitle, so an error message
     * or the last title stays on the HUD.
     */
    private static void cleanup() {
        isPlaying.set(false);
        currentMusicPitch = -1.0f;
        currentSongTimeMs = 0;
        if (audioLine != null) {
            try {
                audioLine.stop();
                audioLine.close();
            } catch (Exception ignored) {}
            audioLine = null;
        }
    }

    public static boolean isPlaying() {
        return isPlaying.get();
    }
}
