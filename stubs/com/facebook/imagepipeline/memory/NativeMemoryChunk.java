// Stand-in for Fresco 1.3.0's NativeMemoryChunk, whose native library (libimagepipeline) this host lacks: the same
// members over a Java byte array, so fetched and resource images reach the decoder instead of failing the thread.
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {
    private final byte[] memory;
    private boolean closed;

    public NativeMemoryChunk(int size) {
        memory = new byte[size];
    }

    public NativeMemoryChunk() {
        memory = new byte[0];
    }

    /**
     * Only sets the flag: read, write and copy never check it, unlike Fresco's chunk, whose close
     * frees the native memory and whose accessors throw once it is closed.
     */
    @Override
    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getSize() {
        return memory.length;
    }

    /** @return the bytes written: count, or fewer at the end of the chunk */
    public synchronized int write(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        int n = Math.min(Math.max(0, memory.length - memoryOffset), count);
        System.arraycopy(byteArray, byteArrayOffset, memory, memoryOffset, n);
        return n;
    }

    public synchronized int read(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        int n = Math.min(Math.max(0, memory.length - memoryOffset), count);
        System.arraycopy(memory, memoryOffset, byteArray, byteArrayOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        return memory[offset];
    }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        int n = Math.min(Math.min(Math.max(0, memory.length - offset), Math.max(0, other.memory.length - otherOffset)), count);
        System.arraycopy(memory, offset, other.memory, otherOffset, n);
    }

    /** There is no native memory; an id of this chunk. */
    public long getNativePtr() {
        return System.identityHashCode(this);
    }
}
