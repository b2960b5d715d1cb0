/*
 * Sink wrapper that brackets each write, flush and close of the wrapped sink with the
 * AsyncTimeout's enter and exit, so the timeout covers a blocked call. When the call ends
 * normally, exit(true) runs. When the wrapped sink throws an IOException, the exception returned
 * by exit(e) is thrown instead. timeout() returns the same AsyncTimeout, so deadlines set through
 * it govern these calls.
 */
package okio;

import java.io.IOException;

 final class b implements Sink 
{
    final AsyncTimeout apQ;
    final Sink apP;

    b(AsyncTimeout asynctimeout, Sink sink1) {
        apQ = asynctimeout;
        apP = sink1;
    }

    @Override
    public final void close() throws IOException 
    {
        apQ.enter();
        try {
            try {
                apP.close();
            } catch (IOException e) {
                throw apQ.exit(e);
            }
        } catch (Throwable e) {
            // Any throwable leaving the inner block, including the exception built by exit(e),
            // then passes through exit(false) before it is rethrown unchanged.
            apQ.exit(false);
            throw e;
        }
        // This runs only when the wrapped close returned without throwing.
        apQ.exit(true);
    }

    @Override
    public final void flush() throws IOException 
    {
        apQ.enter();
        try {
            try {
                apP.flush();
            } catch (IOException e) {
                throw apQ.exit(e);
            }
        } catch (Throwable e) {
            apQ.exit(false);
            throw e;
        }
        apQ.exit(true);
    }

    @Override
    public final Timeout timeout() {
        return apQ;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("AsyncTimeout.sink(").append(apP).append(")").toString();
    }

    @Override
    public final void write(Buffer buffer, long byteCount) throws IOException 
        {
        apQ.enter();
        try {
            try {
                apP.write(buffer, byteCount);
            } catch (IOException e) {
                throw apQ.exit(e);
            }
        } catch (Throwable e) {
            apQ.exit(false);
            throw e;
        }
        apQ.exit(true);
    }
}
