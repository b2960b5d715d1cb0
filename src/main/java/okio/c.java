/*
 * Source wrapper that brackets each read of the wrapped source with the AsyncTimeout's enter and
 * exit, so the timeout covers a blocked read. An IOException is replaced by whatever exit(e)
 * returns, any throwable then passes through exit(false) and is rethrown, and normal completion
 * calls exit(true).
 */
package okio;

import java.io.IOException;

 final class c implements Source 
{
    final AsyncTimeout apQ;
    final Source apR;

    c(AsyncTimeout asynctimeout, Source source1) {
        apQ = asynctimeout;
        apR = source1;
    }

    @Override
    public final void close() throws IOException 
    {
        try {
            try {
                apR.close();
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
    public final long read(Buffer buffer, long byteCount) throws IOException {
        // The count is held outside the try blocks so it can be returned after exit(true); a -1
        // end-of-stream result from the wrapped source passes through unchanged.
        long lin=0;
        apQ.enter();
        try {
            try {
                lin=apR.read(buffer, byteCount);
            } catch (IOException e) {
                throw apQ.exit(e);
            }
        } catch (Throwable e) {
            apQ.exit(false);
            throw e;
        }
        apQ.exit(true);
        return lin;
    }

    @Override
    public final Timeout timeout() {
        return apQ;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("AsyncTimeout.source(").append(apR).append(")").toString();
    }
}
