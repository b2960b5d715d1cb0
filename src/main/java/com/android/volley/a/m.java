/*
 * Byte output stream that borrows its backing arrays from a ByteArrayPool instead of allocating
 * them: the constructor borrows one, each write grows it through ensureCapacity, and close hands
 * the current array back.
 */
package com.android.volley.a;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class m extends ByteArrayOutputStream
{
  private final ByteArrayPool pool;

  public m(ByteArrayPool pool, int size)
  {
    this.pool = pool;
    // Asks for at least 256 bytes, so a requested size of 10 still borrows a 256-byte buffer.
    this.buf = this.pool.getBuf(Math.max(size, 256));
  }

  // Swaps in a pooled buffer of twice the needed size when the current one is too small.
  private void ensureCapacity(int length)
  {
    if (length + this.count > this.buf.length)
    {
      // Example: 250 bytes held in a 256-byte buffer plus a 10-byte write gives 260, so 520 bytes
      // are requested.
      byte[] newBuf = this.pool.getBuf(2 * (length + this.count));
      System.arraycopy(this.buf, 0, newBuf, 0, this.count);
      this.pool.returnBuf(this.buf);
      this.buf = newBuf;
    }
  }

  @Override
  public final void close()
    throws IOException
  {
    this.pool.returnBuf(this.buf);
    this.buf = null;
    super.close();
  }

  @Override
  public final void finalize()
  {
    this.pool.returnBuf(this.buf);
  }

  @Override
  public final synchronized void write(int value)
  {
    ensureCapacity(1);
    super.write(value);
  }

  @Override
  public final synchronized void write(byte[] buffer, int offset, int length)
  {
    ensureCapacity(length);
    super.write(buffer, offset, length);
  }
}
