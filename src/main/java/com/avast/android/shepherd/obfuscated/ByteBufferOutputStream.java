/*
 * Collects written bytes in a chain of heap blocks of at least 1024 bytes, then joins them into
 * one buffer or ByteString. Writes fill the current block. A full block is flipped to read mode
 * and parked in the list, and size keeps the running total so the join can allocate its target
 * exactly once.
 */
package com.avast.android.shepherd.obfuscated;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class ByteBufferOutputStream extends OutputStream {
    protected final List<ByteBuffer> buffers;
    protected final int blockSize;
    protected ByteBuffer current;
    protected int size;

    public ByteBufferOutputStream(int blockSize) {
        ByteBuffer allocate;
        this.buffers = new LinkedList();
        this.size = 0;
        this.blockSize = blockSize;
        allocate = ByteBuffer.allocate(Math.max(1024, blockSize));
        this.current = allocate;
    }

    /**
     * Flipping before parking sets each stored block's limit to its written bytes, which is what
     * toBuffer later copies.
     */
    protected void rotateBuffer() {
        ((Buffer) this.current).flip();
        this.buffers.add(this.current);
        this.current = ByteBuffer.allocate(Math.max(1024, this.blockSize));
    }

    public synchronized ByteBuffer toBuffer() {
        ByteBuffer allocate;
        ((Buffer) this.current).flip();
        // With a single block, the current buffer itself is returned rather than a copy.
        if (this.buffers.isEmpty()) {
            return this.current;
        }
        allocate = ByteBuffer.allocate(this.size);
        this.buffers.add(this.current);
        for (ByteBuffer byteBuffer : this.buffers) {
            allocate.put(byteBuffer);
        }
        ((Buffer) allocate).flip();
        return allocate;
    }

    public com.google.protobuf.ByteString toByteString() {
        com.google.protobuf.ByteString byteString;
        byteString = com.google.protobuf.ByteString.copyFrom(toBuffer());
        return byteString;
    }

    @Override // java.io.OutputStream
    public synchronized void write(int b) {
        if (this.current.remaining() == 0) {
            rotateBuffer();
        }
        this.current.put((byte) b);
        this.size++;
    }

    @Override // java.io.OutputStream
    public synchronized void write(byte[] bytes, int offset, int length) {
        while (length > 0) {
            if (this.current.remaining() == 0) {
                rotateBuffer();
            }
            // Copies in chunks that fit the current block: 3000 bytes written into an empty stream
            // with 1024-byte blocks land as 1024, 1024 and 952.
            int min = Math.min(this.current.remaining(), length);
            this.current.put(bytes, offset, min);
            offset += min;
            length -= min;
            this.size += min;
        }
    }
}
