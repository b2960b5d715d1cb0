/*
 * Clears the show-when-locked and dismiss-keyguard window flags when the fragment stops, but only
 * if several conditions hold. The window must have one of them set, the subclass must ask for it,
 * and more than 300 ms must have passed since attach and since the time stored under
 * onAddFlagTime. Both times are read from the activity's private fragment_base preferences.
 */
package com.teltario.mobilemanager;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/** Base fragment that drops the lock screen window flags when it stops. */
public abstract class BaseOptimizeFragment extends Fragment {
    private static final String TAG = "a";
    private SharedPreferences prefs;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach time goes into shared preferences rather than a field, so every fragment
        // using this file reads the latest value stored under onAttachTime.
        long onAttachTime = System.currentTimeMillis();
        if (getActivity() != null) {
            prefs = getActivity().getSharedPreferences("fragment_base", Context.MODE_PRIVATE);
            prefs.edit().putLong("onAttachTime", onAttachTime).apply();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        long currentTime = System.currentTimeMillis();
        long onAttachTime = (prefs != null)? (prefs.getLong("onAttachTime", 0)) : 0;
        long onAddFlagTime = (prefs != null)? (prefs.getLong("onAddFlagTime", 0)) : 0;
        // Missing prefs or keys read as 0, which makes the time checks pass. For example, attached
        // at 1000 and stopped at 1200 gives 200, which is not over 300, so the flags stay. The
        // subclass hook runs only when a flag is set.
        if (currentTime - onAttachTime > 300 && currentTime - onAddFlagTime > 300 && hasKeyguardFlags() && shouldDismissKeyguard()) {
            clearKeyguardFlags();
        }
    }

    /** Return true if need to dismiss keyguard when app fragment onStop. */
    protected abstract boolean shouldDismissKeyguard();

    private void clearKeyguardFlags() {
        Log.d(TAG, "clear window flags: FLAG_SHOW_WHEN_LOCKED, FLAG_DISMISS_KEYGUARD");
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD 
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /** Return true if the window has FLAG_SHOW_WHEN_LOCKED or FLAG_DISMISS_KEYGUARD set. */
    private boolean hasKeyguardFlags() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        return (params.flags & (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED 
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)) != 0;
    }
}
