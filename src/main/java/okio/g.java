/*
 * InputStream view over a Buffer; each read takes bytes out of the buffer, so data read here is
 * gone from it.
 */
package okio;

import java.io.InputStream;

final class g extends InputStream 
{
    final Buffer apW;

    g(Buffer buffer1) {
        super();
        apW = buffer1;
    }

    @Override
    public final int available() {
        // The buffer size is a long, so it is clamped to Integer.MAX_VALUE rather than overflowing
        // the int result.
        return (int)Math.min(apW.size, 2147483647L);
    }

    @Override
    public final void close() {
    }

    @Override
    public final int read() {
        if (apW.size > 0L){
            // Masking with 255 maps the signed byte into 0..255, which leaves -1 free to mean end
            // of stream; for example, byte -1 is returned as 255.
            return apW.readByte() & 255;
        } else {
            return -1;
        }
    }

    @Override
    public final int read(byte[] bytes, int offset, int byteCount) {
        return apW.read(bytes,offset,byteCount);
    }

    @Override
    public final String toString() {
        return apW + ".inputStream()";
    }
}
