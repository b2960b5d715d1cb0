package com.teltario.mobilemanager.boost;

import android.app.ActivityManager;
import android.content.Context;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.autostart.AutoStartFragment;

/**
 * Memory cleaning started outside the boost screens (super clean requests).
 */
public class CleanTasks {

    public interface CleanListener {
        interface CleanCallback {
            /**
             * Called on the main thread with the memory the clean is expected to free, in bytes.
             */
            void onCleaned(long releasedBytes);
        }
    }

    /**
     * A smart clean stops only the running apps whose auto start is denied; a full clean runs the
     * boost's kill pass, which keeps whitelisted, locked and in-use apps.
     */
    public static class CleanTask implements Runnable {
        private final Context context;
        private final Initializer initializer;
        private final boolean smartClean;
        private final CleanListener.CleanCallback callback;

        public CleanTask(Context context, Initializer initializer, boolean smartClean,
                CleanListener.CleanCallback callback) {
            this.context = context.getApplicationContext();
            this.initializer = initializer;
            this.smartClean = smartClean;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (smartClean) {
                ActivityManager am = context.getSystemService(ActivityManager.class);
                ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(before);
                AutoStartFragment.killAutoStartApps(context);
                ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(after);
                if (callback != null) {
                    callback.onCleaned(Math.max(0, after.availMem - before.availMem));
                }
                return;
            }
            new BaseBoostFragment.KillProcessTask(context,
                    new BaseBoostFragment.KillProcessTask.MemoryReleaseListener() {
                        @Override
                        public void onMemoryReleased(final long usage) {
                            if (callback != null) {
                                new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onCleaned(usage);
                                    }
                                });
                            }
                        }
                    }).execute(new String[] { null });
        }
    }
}
