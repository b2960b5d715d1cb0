/*
 * Serves a private copy of a byte array as input streams over chosen windows of it, and ignores
 * any callback it is given.
 */
package com.avast.android.shepherd.obfuscated;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayDataSource implements DataSource {
    private final byte[] data;

    @Override // com.avast.android.shepherd.obfuscated.DataSource
    public void setCallback(ShepherdMessages.Schedule.Action action) {
    }

    /**
     * Copies the source, so later changes to the caller's array never reach the streams opened
     * here.
     */
    public ByteArrayDataSource(byte[] source) {
        byte[] copy = new byte[source.length];
        this.data = copy;
        System.arraycopy(source, 0, copy, 0, source.length);
    }

    @Override // com.avast.android.shepherd.obfuscated.DataSource
    public InputStream openStream(Long offset, Long length, ShepherdMessages.Payload payload) {
        if (offset == null) {
            offset = 0L;
        }
        // A null length, or one running past the end, falls back to everything from the offset on:
        // offset 10 and length 5 over 12 bytes gives bytes 10 and 11.
        if (length != null && offset.longValue() + length.longValue() <= this.data.length) {
            return new WebRepProto(ByteBuffer.wrap(this.data, offset.intValue(), length.intValue()));
        }
        return new WebRepProto(ByteBuffer.wrap(this.data, offset.intValue(), (int) (this.data.length - offset.longValue())));
    }
}
