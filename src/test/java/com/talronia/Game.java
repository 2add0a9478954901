/*
 * Starts the console on the first run() call. Before that it routes System.out through a tee that
 * copies every byte into OUTPUT as well as the real stream, and it sets the run directory and
 * logger target. run() records OUTPUT's size, feeds each line to the console, then returns only
 * the bytes added since, so each call sees just its own output. The method is synchronized because
 * every test shares the buffer and the console.
 */
package com.talronia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import talronia.stubs.host.Console;

/**
 * One started game shared by the tests, as a user starts it; run() types lines at its console and
 * returns what was printed meanwhile.
 */
final class Game {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static Console console;

    static synchronized String run(String... lines) {
        try {
            if (console == null) {
                PrintStream original = System.out;
                System.setOut(new PrintStream(new java.io.OutputStream() {
                    @Override public void write(int b) { OUTPUT.write(b); original.write(b); }
                    @Override public void write(byte[] b, int off, int len) { OUTPUT.write(b, off, len); original.write(b, off, len); }
                }, true, StandardCharsets.UTF_8));
                // These properties are set before the Console is built, so the game finds its run
                // directory and the logger writes through the tee.
                System.setProperty("talronia.runDir", "target/run");
                System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
                console = new Console(System.out);
            }
            int start = OUTPUT.size();
            for (String line : lines) console.handle(line);
            // Flushing first makes sure buffered output has reached OUTPUT before it is sliced.
            System.out.flush();
            byte[] all = OUTPUT.toByteArray();
            return new String(all, start, all.length - start, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String startupLog() {
        // An empty run() only makes sure the game has started, and everything printed since
        // start-up is then returned.
        run();
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }
}
