// Stand-in for a sound card's output line: takes PCM at real-time pace (write blocks once more than
// about 0.2 s is queued ahead of the format's frame rate) and counts the bytes it received.
package talronia.stubs.sound;

import java.util.concurrent.atomic.AtomicLong;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

public class StandInSourceLine implements SourceDataLine {
    private static final AtomicLong TOTAL_RECEIVED = new AtomicLong();

    private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
    private volatile boolean open, running;
    private long received;   // bytes written to this line
    private long position;   // bytes played when the line was last stopped
    private long clockStart; // System.nanoTime() at which byte 0 would have played
    private int bufferSize;

    /** Total PCM bytes all stand-in lines have received in this JVM. */
    public static long totalBytesReceived() {
        return TOTAL_RECEIVED.get();
    }

    private double bytesPerSecond() {
        return format.getFrameRate() * format.getFrameSize();
    }

    /** Bytes played so far: the clock runs only while started and never passes what was received. */
    private synchronized long played() {
        if (!running) return position;
        return Math.min(received, (long) ((System.nanoTime() - clockStart) / 1e9 * bytesPerSecond()));
    }

    private synchronized long queued() {
        return received - played();
    }

    private void setClock(long bytes) {
        clockStart = System.nanoTime() - (long) (bytes / bytesPerSecond() * 1e9);
    }

    @Override
    public void open(AudioFormat format, int bufferSize) {
        if (format.getFrameRate() <= 0 || format.getFrameSize() <= 0) throw new IllegalArgumentException("Unsupported format " + format);
        this.format = format;
        this.bufferSize = bufferSize > 0 ? bufferSize : (int) (bytesPerSecond() / 5) / format.getFrameSize() * format.getFrameSize();
        received = position = 0;
        open = true;
    }

    @Override public void open(AudioFormat format) { open(format, AudioSystem.NOT_SPECIFIED); }
    @Override public void open() { open(format); }
    @Override public void close() { running = false; open = false; }
    @Override public boolean isOpen() { return open; }

    @Override
    public synchronized void start() {
        if (!running) setClock(position);
        running = true;
    }

    @Override
    public synchronized void stop() {
        position = played();
        running = false;
    }

    @Override
    public int write(byte[] b, int off, int len) {
        if (!open) return 0;
        synchronized (this) {
            // After an underrun the clock restarts from the data at hand, as a real line would.
            if (running && (System.nanoTime() - clockStart) / 1e9 * bytesPerSecond() > received) setClock(received);
            received += len;
        }
        TOTAL_RECEIVED.addAndGet(len);
        while (open && queued() > bufferSize) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return len;
    }

    @Override
    public void drain() {
        // Returns at once while the line is stopped, where a real line's drain waits until the
        // line is started and its queue empties.
        while (open && running && queued() > 0) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public synchronized void flush() {
        position = received;
        if (running) setClock(received);
    }

    @Override public boolean isRunning() { return running; }
    @Override public boolean isActive() { return running && queued() > 0; }
    @Override public AudioFormat getFormat() { return format; }
    @Override public int getBufferSize() { return bufferSize; }
    @Override public int available() { return (int) Math.max(0, bufferSize - queued()); }
    @Override public int getFramePosition() { return (int) getLongFramePosition(); }
    @Override public long getLongFramePosition() { return played() / format.getFrameSize(); }
    @Override public long getMicrosecondPosition() { return (long) (played() / bytesPerSecond() * 1e6); }
    @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    @Override public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }
    @Override public Control[] getControls() { return new Control[0]; }
    @Override public boolean isControlSupported(Control.Type control) { return false; }
    @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("No controls"); }
    /**
     * Listeners are dropped, so no OPEN, CLOSE, START or STOP events reach them as they would from
     * a real line.
     */
    @Override public void addLineListener(LineListener listener) { }
    @Override public void removeLineListener(LineListener listener) { }
}
