/*
 * Timeout that ignores every setting and never fires: both setters return this same instance
 * unchanged, and throwIfReached does nothing.
 */
package okio;

import java.util.concurrent.TimeUnit;

 final class aa extends Timeout 
{

    @Override
    public final Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this;
    }

    @Override
    public final void throwIfReached() {
    }

    @Override
    public final Timeout timeout(long timeout, TimeUnit timeunit) {
        return this;
    }
}
