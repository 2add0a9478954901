// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a growable byte buffer.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_2540 {
    private ByteBuffer buffer = ByteBuffer.allocate(64);
    private int readIndex;

    public class_2540 writeInt(int value) {
        if (buffer.remaining() < 4) {
            ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() * 2);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        buffer.putInt(value);
        return this;
    }

    public int readInt() {
        // Reads at an absolute index that is checked against capacity, not against the bytes
        // written, so reading past the last written int gives zeros here, where Minecraft's
        // PacketByteBuf throws IndexOutOfBoundsException.
        int value = buffer.getInt(readIndex);
        readIndex += 4;
        return value;
    }
}
