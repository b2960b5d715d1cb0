/*
 * Shows device RAM use as text and an animated gauge, and frees memory on request. On creation the
 * fragment binds to a boost service in another package. The connection stores that service and
 * registers a callback, and the callback's progress reports are posted to the UI thread. The boost
 * button re-reads the memory figures and then asks the service to boost. If no service is bound or
 * the call fails, it falls back to a background task that kills the background processes of
 * running apps. Every saving, in kB, flows into updateMemoryUsage, which adds it to the running
 * totals and animates the gauge.
 */
package com.teltario.mobilemanager.autostart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.Fragment;
import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.UserHandle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.Iterator;
import java.util.List;

public class MemoryUsagePage extends Fragment {
    /**
     * Total, cumulative saved and free memory, all in kB. mTotalSaved keeps growing across boosts
     * for the fragment's lifetime. mFreeSize is raised by each saving between re-reads in
     * initMemoryInfo.
     */
    private long mTotalSize;
    private long mTotalSaved;
    private long mFreeSize;
    
    private MemoryUsageView mProgressView;
    private TextView mUsedView;
    private TextView mTotalView;
    private TextView mSavedView;
    private View mBoostButton;
    private BoostCallback mBoostCallback;
    private BoostService mBoostService;
    private Handler mHandler;
    /**
     * The gauge animation in flight, or null once one has ended; it is kept so that a new update
     * can cancel it first.
     */
    private ValueAnimator mUsageUpdateAnimator;
    private MobileManagerAnalytics mAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent bootSvrIntent = new Intent();
        bootSvrIntent.setComponent(new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
        activity.bindService(bootSvrIntent, mConnection, Context.BIND_AUTO_CREATE);
        // The Handler is created on the thread running onCreate, the UI thread, so callback
        // reports posted to it can touch views.
        mHandler = new Handler();
        mAnalytics = MobileManagerAnalytics.getInstance(activity);
    }
    
    /**
     * Refreshes mTotalSize and mFreeSize from the system and writes the used and total text. It
     * needs the views bound in onCreateView and leaves the gauge and the saved text untouched.
     */
    private void initMemoryInfo() {
        long[] infos = new long[13];
        
        // getMemInfo does a file read on the calling UI thread, so disk reads are allowed for this
        // call only. The previous policy is restored in finally even if the read throws.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(infos);
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
        
        // Total Size of memory
        mTotalSize = infos[Debug.MEMINFO_TOTAL];
        
        ActivityManager.MemoryInfo memoInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoInfo);
        // availMem is in bytes; dividing by 1024 matches the kB figure from getMemInfo. Formatter
        // takes bytes, hence the multiplications by 1024 below.
        mFreeSize = memoInfo.availMem / 1024;
        if (mFreeSize < 0) {
            // If the available memory can't be read,
            // assume about 60% of the memory is free.
            mFreeSize =(long) (mTotalSize * 0.6f);
        }
        
        // With the fallback, a total of 2,000,000 kB gives 1,200,000 kB free and 800,000 kB used.
        long usedSize = mTotalSize - mFreeSize;
        String totalSizeStr = Formatter.formatShortFileSize(getActivity(), mTotalSize * 1024);
        String usageStr = Formatter.formatShortFileSize(getActivity(), usedSize * 1024);
        mUsedView.setText(usageStr);
        mTotalView.setText(totalSizeStr);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.memory_usage, container, false);
        mProgressView = (MemoryUsageView) view.findViewById(R.id.progressView);
        mUsedView = (TextView) view.findViewById(R.id.memoryUsed);
        mTotalView = (TextView) view.findViewById(R.id.memoryTotal);
        mSavedView = (TextView) view.findViewById(R.id.savedInfo);
        mBoostButton = view.findViewById(R.id.memoryBoost);
        mBoostButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // -1 means no result came from the boost service, either because none is bound or
                // because the call threw.
                long result = -1;
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER)
                    .sendEvent("AutoStartManager/Action", "Boost", "BoostButton", 0L);
                // Re-reading here gives any saving reported afterwards a fresh free-size baseline
                // to add to.
                initMemoryInfo();
                if (null != mBoostService) {
                    try {
                        // Drains the gauge to zero over five seconds while the boost runs. The
                        // next updateMemoryUsage cancels this and animates to the new usage.
                        doUsageUpdateAnimation(0,5000);
                        result = mBoostService.boost(false);
                    } catch (Exception e) {
                        Log.w("MemoryUsagePage", "Boots failed, err: " + e.getMessage());
                    }
                }
                // Without a service result, the local task does the cleanup. A result of 0 redraws
                // with no saving. For any other result this handler updates nothing, leaving
                // updates to the service's onProgress callback.
                if (result == -1) {
                    doUsageUpdateAnimation(0,5000);
                    new ClearMemoryTask().execute((String) null);
                } else if (result == 0) {
                    updateMemoryUsage(0);
                }
            }
        });
        // Must run after the text views above are assigned, since initMemoryInfo writes to them.
        initMemoryInfo();
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.memory_usage_title);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A zero saving redraws the text and animates the gauge to the current usage without
        // changing the saved total.
        updateMemoryUsage(0);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unbind calls no disconnect handler, so the callback is unregistered first.
        mConnection.onServiceDisconnected(null);
        getActivity().unbindService(mConnection);
    }
    
    /**
     * Measures available memory, kills background processes of running apps, measures again and
     * returns the gain in kB.
     */
    private class ClearMemoryTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... params) {
            long savedMemory = 0;
            
            // Calls on this system interface declare RemoteException. It is caught below, and the
            // task then returns a saving of 0.
            IActivityManager am = ActivityManagerNative.getDefault();
            try {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                long before = memInfo.availMem;
                
                ApplicationsPool appPool = ApplicationsPool.getInstance(getActivity());
                
                List<ActivityManager.RunningAppProcessInfo> runningApps = appPool.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> runningAppIterator = runningApps.iterator();
                while (runningAppIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo runningApp = runningAppIterator.next();
                    // Only the first package listed for each process is named, and only for the
                    // current user.
                    am.killBackgroundProcesses(runningApp.pkgList[0], UserHandle.myUserId());
                }
                
                am.getMemoryInfo(memInfo);
                long after = memInfo.availMem;
                
                
                // For example, 800,000,000 bytes available before and 850,000,000 after gives
                // 50,000,000 bytes, returned as 48,828 kB after the integer division below.
                savedMemory = after - before;
                
                if (savedMemory < 0) {
                    // Never report a negative saving
                    savedMemory = 0;
                }
            } catch (RemoteException e) {
                Log.w("MemoryUsagePage", "Clear memory failed, err: " + e.getMessage());
            }
            
            return savedMemory / 1024;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the UI thread, so the result goes straight to the views; a 0 from a failure
            // still triggers a refresh.
            updateMemoryUsage(result);
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once this is set, the boost button calls the service instead of the local task.
            mBoostService = BoostService.BoostServiceStub.asInterface(service);
            try {
                mBoostCallback = new BoostCallback.Stub() {
                    @Override
                    public void onProgress(final long savedMemory) throws RemoteException {
                        // onProgress arrives on a binder thread, so the update is posted to the UI
                        // thread. savedMemory is in bytes, so 1,048,576 becomes 1,024 kB.
                        mHandler.post(new Runnable() {
                            public void run() {
                                updateMemoryUsage(savedMemory/1024);
                            }
                        });
                    }
                };
                mBoostService.registerCallback(mBoostCallback);
            } catch (Exception e) {
                // A failed registration leaves mBoostService set, so boosts still run but no
                // progress reaches the page.
                mBoostCallback = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Also called directly from onDestroy. The null checks let it run when no service or
            // callback was ever set.
            if (null != mBoostService && null != mBoostCallback) {
                try {
                    mBoostService.unregisterCallback(mBoostCallback);
                } catch (Exception ignore) {}
            }
            mBoostCallback = null;
            mBoostService = null;
        }

    };
    
    /**
     * Update memory view
     * @param saved Saved memory after boosted
     */
    private void updateMemoryUsage(long saved) {
        // Results that arrive while the fragment is not resumed are dropped entirely, including
        // their addition to mTotalSaved.
        if (false == isResumed()) {
            return;
        }
        
        if ( saved >= 0) {
            mTotalSaved += saved;
            
            String savedMemoryStr = Formatter.formatShortFileSize(getActivity(), mTotalSaved * 1024);
            Resources res = getActivity().getResources();
            String savedInfo = res.getString(R.string.memory_usage_saved, savedMemoryStr);
            // A positive saving always shows the line. A zero saving only refreshes it if it is
            // already visible, so the line stays hidden until something is actually saved.
            if (saved > 0) {
                mSavedView.setText(savedInfo);
            } else if (saved == 0 && mSavedView.getText().length() > 0) {
                // Once saved info is shown, keep it and only update the size
                mSavedView.setText(savedInfo);
            }
        }
        
        // A negative saving skips the saved total but still lowers mFreeSize here.
        mFreeSize += saved;
        long usedSize = mTotalSize - mFreeSize;
        String totalSizeStr = Formatter.formatShortFileSize(getActivity(), mTotalSize * 1024);
        String usageStr = Formatter.formatShortFileSize(getActivity(), usedSize * 1024);
        mUsedView.setText(usageStr);
        mTotalView.setText(totalSizeStr);
        
        // For example, 1,500,000 kB used of 2,000,000 kB gives 0.75 × 100 = 75.
        int usage = (int)((float)usedSize/mTotalSize * 100);
        doUsageUpdateAnimation(usage,1000);
    }
    
    /**
     * Animates the gauge from its current value down to 0 and then, unless progress is 0, back up
     * to progress, over duration ms. Any running animation is cancelled first so that only one
     * drives the view.
     */
    public void doUsageUpdateAnimation(int progress,int duration) {
        if (null != mUsageUpdateAnimator) {
            mUsageUpdateAnimator.cancel();
        }
        Integer oldValue = mProgressView.getUsage();
        
        if (progress == 0) {
            mUsageUpdateAnimator = ValueAnimator.ofInt(oldValue, 0);
        } else {
            mUsageUpdateAnimator = ValueAnimator.ofInt(oldValue, 0, progress);
        }
        
        mUsageUpdateAnimator.setDuration(duration);
        mUsageUpdateAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Clearing the field means a later call has nothing left to cancel.
                mUsageUpdateAnimator = null;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }
        });
        
        mUsageUpdateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the animator was built with ofInt.
                int progress = (Integer) animation.getAnimatedValue();
                mProgressView.setUsage(progress);
            }
        });
        mUsageUpdateAnimator.start();
    }

}
