/*
 * Runs a privacy scan screen and then hands its results to a Privacy fragment. On resume it first
 * makes sure READ_CALL_LOG is granted. startAction then plays a chain of dashboard animations
 * (circleInAnim, scanningAnim, circleOutAnim, buttonOutAnim, canvasSmallAnim) while two background
 * threads write counts into fields: notification listeners, untrusted apps, call log presence,
 * apps granted SMS or location, and usage-access packages. When the chain ends, switchToPrivacy
 * packs those counts into a bundle and replaces this fragment. The inner adapter draws one card
 * per list position from parallel string arrays. preLoadCard decides which cards show, and card
 * clicks go to startPrivacyOptimize, which cleans traces, changes settings through the
 * IMobileManager service or opens settings screens. isAnimCancel, set on pause, stops each
 * animation end from starting the next step.
 */
package com.teltario.mobilemanager.privacy;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.util.ArraySet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.applocklib.AppLockLib;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;
import com.teltario.mobilemanager.permission.model.AppPermissionGroup;
import com.teltario.mobilemanager.permission.model.PermissionApp;
import com.teltario.mobilemanager.permission.ui.PermissionAppListFragment;
import com.teltario.mobilemanager.permission.utils.Utils;
import com.teltario.mobilemanager.requestpermission.RequestPermission;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ServiceListener so that onConnected and onServiceDisconnected keep the shared static
 * service reference current while this fragment is registered.
 */
public class PrivacyScanning extends Fragment implements ServiceListener {

    // DEBUG
    private static final String CLASS_TAG = "[MobileManager][PrivacyScanning]";

    /**
     * Application context taken in onCreate, so system services and preferences used from
     * background threads do not depend on the activity staying alive.
     */
    private Context mContext;
    private PackageManager mPm;
    
    /**
     * The scan checks for trace usage, non-market apps and lock screen notifications each report
     * false whenever isCleanTraceUsageAvailable is false.
     */
    protected AvailableFunctionChecker mFunChecker;

    // Background
    private RelativeLayout mPrivacyDashboardContainer;
    /**
     * Custom dashboard view moved through setState 0 to 4, one state per step of the animation
     * chain, and redrawn by update after each change.
     */
    private PrivacyDashboard mPrivacyDashboard;
    /**
     * Cancel button shown during the scan. Clicking it skips the rest of the animation and opens
     * the result with finished set to false.
     */
    private FrameLayout mScanningCancelBtn;

    // ListView & Adapter
    private RelativeLayout mPrivacyListContainer;
    /**
     * Card list. It is hidden when animations stop and shown again when scanningAnim starts.
     */
    private ListView mList;
    /**
     * Created once per fragment instance and reused when the view is recreated, so its mIsShowCard
     * flags outlive a single onCreateView.
     */
    private PrivacyListAdapter mAdapter;

    /**
     * Static, so every instance shares it. It is filled from the application in onCreate, replaced
     * by onConnected and cleared by onServiceDisconnected. Each caller checks for null and skips
     * the remote call.
     */
    public static IMobileManager mMobileMgrService;
    private static MobileManagerApplication mApplication;

    // Animation
    private ValueAnimator mPrivacyPanelAnim;
    /**
     * Checked in every animation end callback. When true, the chain stops instead of starting the
     * next step. stopAnim sets it and onResume clears it.
     */
    private boolean isAnimCancel = false;

    /**
     * Assigned by the PrivacyListAdapter constructor. The lock screen dialog calls its
     * onUpdateCard after a setting changes, and auto cards call its onScanChanged.
     */
    protected PirvacyScanningListener mScanListener;

    // Accelerate scanning
    List<String> usageAccessPkgs = new ArrayList<String>();
    private boolean scanning = false;

    // Security info [data structure]
    private int accessNotificationNum;
    /**
     * These count fields are written by the threads started in startAction and read when cards are
     * built and when switchToPrivacy fills the result bundle.
     */
    private int untrustedNum;
    private int grantedSMSNum;
    private int grantedLocationNum;
    private int usageStatsAllowedNum;
    private boolean isHaveCallLog;

    // Analytics
    private MobileManagerAnalytics mAnalytics;
    /**
     * Analytics labels indexed by card position, the same index used by startPrivacyOptimize.
     * Index 0 is empty because position 0 holds a section header, not a card.
     */
    protected String[] eventLabel = {"",
                                   "AUTO_CLEAN_TRACE_USAGE",
                                   "AUTO_MALWARE",
                                   "AUTO_UNKNOWN_APP_SOURCE",
                                   "AUTO_APP_PRESAFE",
                                   "MANUAL_SECTION",
                                   "MANUAL_APP_LOCK",
                                   "MANUAL_ACCESS_NOTIFICATION ",
                                   "MANUAL_ACCESS_SMS ",
                                   "MANUAL_ACCESS_LOCATION",
                                   "MANUAL_SCREEN_LOCK",
                                   "MANUAL_LATEST_FOTA",
                                   "MANUAL_NOTIFICATION_ON_LOCK_SCREEN",
                                   "MANUAL_USAGE_ACCESS",
                                   "MANUAL_ACCESSIBILIY",
                                   "MANUAL_UNKNOWN_SOURCE_APP_NUM",
                                   };

    // jump
    private Privacy mPendingPrivacy;

    // request permission
    private boolean mWaitingForPermission;

    /**
     * Inflates the scan layout, binds the dashboard, cancel button and list views, and attaches
     * the adapter. The adapter is kept in the field so a recreated view reuses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_scanning, container,
                false);

        // Init list
        mList = (ListView) view.findViewById(R.id.privacy_list);
        mScanningCancelBtn = (FrameLayout) view
                .findViewById(R.id.scanning_cancel_btn);
        mPrivacyDashboard = (PrivacyDashboard) view
                .findViewById(R.id.privacy_dashboard_view);
        mPrivacyDashboardContainer = (RelativeLayout) view
                .findViewById(R.id.privacy_dashboard_container);
        mPrivacyListContainer = (RelativeLayout) view
                .findViewById(R.id.privacy_list_container);

        // set the actionbar title
        getActivity().getActionBar().setTitle(R.string.function_entry_privacy);

        // The listener passed here is the one that ends up in mScanListener. Its onUpdateCard
        // reruns preLoadCard through updateCard, and its onScanChanged does nothing.
        if (mAdapter == null) {
            mAdapter = new PrivacyListAdapter(getActivity(),
                    new PirvacyScanningListener() {

                        @Override
                        public void onScanChanged(int states) {
                        }

                        @Override
                        public void onUpdateCard() {
                            updateCard();
                        }
                    });
        }
        mList.setAdapter(mAdapter);

        // No split line
        mList.setDivider(null);

        // Jumps to the result before the scan animations finish, so the Privacy fragment receives
        // scan_finished false and whatever counts the threads have written so far.
        mScanningCancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                switchToPrivacy(false);
            }
        });

        return view;
    }

    /**
     * Gate on the call log permission before any scan work, because queryCallLog and the call log
     * cleaning depend on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // mWaitingForPermission separates the first resume, which asks for the permission, from
        // the resume after the request dialog returns. If the permission is still missing then,
        // the screen is left by popping the back stack. The return stops any scan without the
        // permission.
        if (RequestPermission.getUngrantedPermissions(mContext, Manifest.permission.READ_CALL_LOG).size() > 0) {
             if (mWaitingForPermission) {
                // we come back from request permission dialog, and still need
                // permission, nothing we can do, go back
                getFragmentManager().popBackStackImmediate();
            } else {
                mWaitingForPermission = true;
                RequestPermission.launchPermissionRequest(mContext, false, Manifest.permission.READ_CALL_LOG);
            }
            return;
        }
        // onPause set the flag through stopAnim, so it must be cleared here or the new animation
        // chain would stop after its first step.
        isAnimCancel = false;
        // A result built while the fragment was not resumed was stored as pending. It is shown now
        // instead of starting a new scan, and cleared so it is shown once.
        if (mPendingPrivacy != null) {
            switchToPrivacy(false, mPendingPrivacy);
            mPendingPrivacy = null;
        } else {
            startAction();
        }
    }

    /**
     * Runs only the base Fragment.onResume, skipping the permission check and the scan that this
     * class's onResume performs.
     */
    public void fragmentOnResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the running animator and marks the chain cancelled so no later step runs while
        // the fragment is not in front.
        stopAnim();
    }

    /**
     * Starts the entry animation and two worker threads that fill the count fields at the same
     * time. The counts are read when scanningAnim starts, about 1.2 s later, and when the result
     * is built. Nothing waits for the threads to finish.
     */
    void startAction() {
        circleInAnim();

        // Calculate AccessNotification number run on back end thread

        new Thread(new Runnable() {

            // The first thread fills the notification, untrusted, call log, SMS (API 23 and above
            // only) and usage-access counts in that order. Below API 23 the SMS count keeps its
            // earlier value.
            public void run() {
                setAccessNotification(getAccessNotificationNum());
                setUntrusted(getUntrustedNum());
                setIsHaveCallLog(queryCallLog());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setGrantedSMS(getGrantedAppNum("android.permission-group.SMS"));
                }
                try {
                    usageAccessPkgs.clear();
                    // When the service is null, pkgs is null, the list stays empty, and the
                    // usage-access count is set to 0.
                    IMobileManager service = getService();
                    List<AppOpsManager.PackageOps> pkgs = service == null ? null : service
                            .getPackagesForOps(new int[] {
                                AppOpsManager.OP_GET_USAGE_STATS
                            });
                    if (pkgs != null) {
                        Iterator<AppOpsManager.PackageOps> pkgIterator = pkgs.iterator();
                        while (pkgIterator.hasNext()) {
                            AppOpsManager.PackageOps pkg = pkgIterator.next();
                            // Each returned package was queried for this single op, so its first
                            // entry is that op. usageAccessPkgs, emptied at each scan, keeps a package from
                            // being counted twice, and the count stored is its size.
                            if ((pkg.getOps().get(0).getMode() == AppOpsManager.MODE_ALLOWED)
                                    && !usageAccessPkgs.contains(pkg.getPackageName())) {
                                usageStatsAllowedNum++;
                                usageAccessPkgs.add(pkg.getPackageName());
                            }

                        }
                    }
                    setUsageStatsAllowed(usageAccessPkgs.size());
                } catch (RemoteException e) {
                    Log.e(CLASS_TAG, e.getMessage());
                }
            }

        }).start();

        // Location grants are counted on a separate thread, because loadPermissionApps walks every
        // installed package of every user profile.
        new Thread(new Runnable() {

            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setGrantedLocation(getGrantedAppNum("android.permission-group.LOCATION"));
                }
            }

        }).start();
    }

    /**
     * Caches the context, package manager, clipboard, feature checker, application, service and
     * analytics. If any of the checked references is null, the fragment pops itself off the back
     * stack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        mPm = mContext.getPackageManager();
        mClipboardMgr = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        mFunChecker = new AvailableFunctionChecker(mContext);
        mApplication = (MobileManagerApplication) getActivity().getApplication();
        mMobileMgrService = mApplication.getService();
        mAnalytics = MobileManagerAnalytics.getInstance(mContext);

        if (mContext == null || mApplication == null || mMobileMgrService == null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs preLoadCard off the UI thread, because it queries several system services, and only
     * while resumed. It then calls notifyDataSetChanged on the UI thread so getView reads the new
     * card flags.
     */
    private void updateCard() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (isResumed()) {
                    mAdapter.preLoadCard();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mAdapter.notifyDataSetChanged();
            }
        };
        task.execute((Void[]) null);
    }

    // Bottom to top: pre-scan
    private void circleInAnim() {

        // State 0 is the entry step. Over 1.2 s the overshoot-interpolated fraction scales the
        // background up and grows a wave of radius scale*500 whose alpha is (1-scale)*255. For
        // example, at scale 0.4 the radius is 200 and the alpha is 153. Once the overshoot reaches
        // 1 or more, the wave is reset to zero.
        mPrivacyDashboard.setState(0);

        mPrivacyPanelAnim = ValueAnimator.ofFloat(0, 1);
        mPrivacyPanelAnim.setDuration(1200);
        mPrivacyPanelAnim.setInterpolator(new OvershootInterpolator());
        mPrivacyPanelAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = animation.getAnimatedFraction();

                        mPrivacyDashboard.setPrivacyScanningBgScale(scale);
                        if (scale >= 1) {
                            // Reset rader wave
                            mPrivacyDashboard.setWaveRadius(0, 0);
                        } else {
                            mPrivacyDashboard.setWaveRadius(scale * 500f,
                                    (int) ((1f - scale) * 255f));
                        }

                        mPrivacyDashboard.update();
                    }
                });

        // Hides the cancel button and the list while the circle grows. On a normal end it shows
        // the button and starts the scanning step. ValueAnimator.cancel also calls onAnimationEnd,
        // which is why the flag is checked.
        mPrivacyPanelAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mScanningCancelBtn.setVisibility(View.INVISIBLE);
                mPrivacyListContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAnimCancel) {
                    mScanningCancelBtn.setVisibility(View.VISIBLE);
                    scanningAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mPrivacyPanelAnim.start();
    }

    private void scanningAnim() {

        // State 1 is the 2.5 s linear sweep. The fraction drives progress from 0 to 100 and the
        // sweep from 0 to 360 degrees. For example, at fraction 0.5 the progress is 50 and the
        // sweep is 180.
        mPrivacyDashboard.setState(1);

        mPrivacyPanelAnim = ValueAnimator.ofFloat(0, 1);
        // 2.5 secs for scanning progress
        mPrivacyPanelAnim.setDuration(2500);
        mPrivacyPanelAnim.setInterpolator(new LinearInterpolator());
        mPrivacyPanelAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        double degree = animation.getAnimatedFraction();
                        mPrivacyDashboard.setProgress((int) (degree * 100));
                        // The scan highlight grows over the first quarter of the run and then
                        // holds at 1. The alpha reaches 255 once the fraction reaches 0.1, so at
                        // fraction 0.05 it is 127.
                        mPrivacyDashboard.setScanning(degree <= 0.25 ? degree * 4 : 1,
                                degree * 2550 <= 255 ? (int) (degree * 2550) : 255);
                        mPrivacyDashboard.setSweepAngle((float) (360 * degree));
                        mPrivacyDashboard.update();
                    }
                });

        // At the start of the sweep the card flags are recomputed, the arc restarts from the top
        // (-90 degrees), and the list is made visible with a slide-in layout animation.
        mPrivacyPanelAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                updateCard();
                mPrivacyDashboard.setSweepAngle(0f);
                mPrivacyDashboard.setStartAngle(-90f);
                mPrivacyDashboard.update();

                mPrivacyListContainer.setVisibility(View.VISIBLE);
                mList.setVisibility(View.VISIBLE);

                // Start list animation
                Animation anim = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
                // A delay of 0.4 starts each list row 40 percent of the slide duration after the
                // row before it, so the cards enter one after another.
                LayoutAnimationController lac = new LayoutAnimationController(anim, 0.4F);
                mList.setLayoutAnimation(lac);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the chain was cancelled, the final values are not forced and the chain stops
                // here.
                if (!isAnimCancel) {
                    // Ensure full 360 degrees
                    mPrivacyDashboard.setProgress(100);
                    mPrivacyDashboard.setSweepAngle(360f);
                    mPrivacyDashboard.update();
                    circleOutAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mPrivacyPanelAnim.start();
    }

    private void circleOutAnim() {

        // State 2 shrinks the dashboard over 500 ms. The scale is 1 minus the fraction, and the
        // texts scale from 16 and 38. For example, at fraction 0.25 the scale is 0.75 and the
        // sizes are 12 and 28.5. The anticipate interpolator first pushes the fraction below 0, so
        // the scale briefly goes above 1.
        mPrivacyDashboard.setState(2);

        mPrivacyPanelAnim = ValueAnimator.ofFloat(0, 1);
        mPrivacyPanelAnim.setDuration(500);
        mPrivacyPanelAnim.setInterpolator(new AnticipateInterpolator());
        mPrivacyPanelAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = 1f - animation.getAnimatedFraction();
                        mPrivacyDashboard.setPrivacyScanningBgScale(scale);
                        mPrivacyDashboard.setScanningTextSize(16 * scale, 38 * scale);
                        mPrivacyDashboard.update();
                    }
                });

        mPrivacyPanelAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAnimCancel) {
                    buttonOutAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mPrivacyPanelAnim.start();
    }

    private void buttonOutAnim() {
        // State 3 shrinks the cancel button to nothing around its centre over 400 ms. That view
        // animation's end listener starts the next step unless the chain was cancelled.
        mPrivacyDashboard.setState(3);
        mPrivacyDashboard.update();

        Animation as1 = new ScaleAnimation(1.0f, 0, 1.0f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation as2 = new ScaleAnimation(1.0f, 0, 1.0f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        as1.setDuration(400);
        as2.setDuration(400);
        // Only as1 is started and listened to. Its end is the single trigger for canvasSmallAnim.
        as1.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation arg0) {
                if (!isAnimCancel) {
                    canvasSmallAnim();
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        mScanningCancelBtn.startAnimation(as1);
    }

    private void canvasSmallAnim() {
        // The slide distance is the difference between two dimension resources. If the second is
        // 120 px larger than the first, both containers end 120 px higher, and they are 60 px up
        // at fraction 0.5.
        final float ph = mContext.getResources().getDimension(R.dimen.system_optimize_dashboard_height);
        final float psh = mContext.getResources().getDimension(R.dimen.fun_entry_dashboard_height);
        final float dh = psh - ph;

        // State 4 hides the dashboard and the cancel button and slides both containers together
        // over 400 ms. Its normal end opens the result with finished set to true.
        mPrivacyDashboard.setState(4);
        mPrivacyPanelAnim = ValueAnimator.ofFloat(0, 1);
        mPrivacyPanelAnim.setDuration(400);
        mPrivacyPanelAnim.setInterpolator(new LinearInterpolator());
        mPrivacyPanelAnim
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mPrivacyDashboardContainer.setTranslationY(-animation.getAnimatedFraction() * dh);
                        mPrivacyListContainer.setTranslationY(-animation.getAnimatedFraction() * dh);
                    }
                });

        mPrivacyPanelAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPrivacyDashboard.setVisibility(View.INVISIBLE);
                mScanningCancelBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAnimCancel) {
                    switchToPrivacy(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });

        mPrivacyPanelAnim.start();
    }

    /**
     * Sets the flag before cancelling, because cancel synchronously fires onAnimationEnd, which
     * must see it to avoid starting the next step. The view checks cover a pause before
     * onCreateView has bound the views.
     */
    private void stopAnim() {
        isAnimCancel = true;
        if (mPrivacyListContainer != null) {
            mPrivacyListContainer.setVisibility(View.INVISIBLE);
        }
        if (mList != null) {
            mList.setVisibility(View.GONE);
        }
        if (mPrivacyPanelAnim != null) {
            mPrivacyPanelAnim.cancel();
        }
    }

    /**
     * Number of enabled notification listeners. Card 7 shows only when this is above 0.
     */
    private int getAccessNotificationNum() {
        return NotificationListenerCounter.getEnabledListenerCount(mContext.getPackageManager(), mContext);
    }

    // get default launcher packages
    public ArraySet<String> getLauncherPackages() {
        final Intent LAUNCHER_INTENT = new Intent(Intent.ACTION_MAIN, null)
              .addCategory(Intent.CATEGORY_LAUNCHER);

        ArraySet<String> launcherPkgs = new ArraySet<String>();
        Iterator<ResolveInfo> infoIterator = mContext.getPackageManager()
            .queryIntentActivities(LAUNCHER_INTENT, 0).iterator();
        while (infoIterator.hasNext()) {
            ResolveInfo info = infoIterator.next();
            launcherPkgs.add(info.activityInfo.packageName);
        }

        return launcherPkgs;
    }

    /**
     * Counts apps in the group that are not this app's own package, pass
     * Utils.shouldShowPermission, are not system apps per Utils.isSystem, and have the runtime
     * permission granted. For example, five listed apps with this app and one system app among
     * them give at most 3.
     */
    private int getGrantedAppNum(String groupName) {
        int count = 0;
        List<PermissionApp> permApps = loadPermissionApps(groupName);
        Iterator<PermissionApp> appIterator = permApps.iterator();
        while (appIterator.hasNext()) {
            PermissionApp app = appIterator.next();
            // Exclude MobileManager
            if (!app.getPackageName().equalsIgnoreCase("com.teltario.mobilemanager")
                    && Utils.shouldShowPermission(app)
                    && !Utils.isSystem(app, getLauncherPackages())
                    && app.areRuntimePermissionsGranted()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Any status other than 1 counts as disabled, which is what makes card 6 show.
     */
    private boolean isAppLockDisabled() {
        int status = AppLockLib.getIns().getAppLockStatus();

        return (status != 1);
    }

    /**
     * Counts enabled accessibility services of all feedback types. An empty list gives 0, the same
     * as its size.
     */
    private int getAccessibilityNum() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext
               .getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accList = accessibilityManager
               .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        return (accList.isEmpty()) ? 0 : accList.size();
    }

    /**
     * Card 12 shows when lock screen notifications are on in either mode, and not when the feature
     * check fails.
     */
    private boolean showNotificationOnLockScreen() {
        //Return false if Phone has not Dashboard
        if (!mFunChecker.isCleanTraceUsageAvailable()) {
            return false;
        }
        // getLockscreenNotificationsMode returns 2 when lock screen notifications are off. Any
        // other value, whether content is shown or hidden, counts as a card to show.
        if (getLockscreenNotificationsMode() != 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Global setting key read by name. Its value 1 means installs from unknown sources are
     * allowed.
     */
    private static final String SETTING_INSTALL_NON_MARKET_APPS = "install_non_market_apps";

    /**
     * True only when the feature is available and the setting equals 1. A missing setting is
     * logged and reported as not allowed.
     */
    private boolean isNonMarketAppsAllowed() {
        // Return false if Phone has not Dashboard
        if (!mFunChecker.isCleanTraceUsageAvailable()) {
            return false;
        }

        boolean isEnabled = false;
        try {
            isEnabled = (Settings.Global.getInt(mContext.getContentResolver(),
                    SETTING_INSTALL_NON_MARKET_APPS) == 1);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(CLASS_TAG, "[SettingNotFoundException] Settings.Global.INSTALL_NON_MARKET_APPS not found");
        }
        return isEnabled;
    }

    /**
     * The change is made through the service. With no service nothing changes, and card 3 keeps
     * reporting the setting as allowed on the next check.
     */
    private void disallowNonMarketApps() {
        try {
            if (mMobileMgrService != null) {
                mMobileMgrService.setNonMarketAppsAllowed(false);
            }
        } catch (RemoteException e) {
            Log.e(CLASS_TAG, e.getMessage());
        }
    }

    /**
     * Counts pending automatic problems, 0 to 2: trace usage to clean and non-market apps allowed.
     * After an auto card finishes, a count of 0 is reported through onScanChanged(0).
     */
    protected int getAutoProblems() {
        int nEnabled = 0;
        if (isNeedCleanTraceUsage()) {
            nEnabled += 1;
        }
        if (isNonMarketAppsAllowed()) {
            nEnabled += 1;
        }
        return nEnabled;
    }

    // Trace Usage item ----------------------------------------------------
    protected ClipboardManager mClipboardMgr;
    /**
     * Reassigned from the CLEAN_USAGE preferences file at the start of each trace check before it
     * is read.
     */
    private SharedPreferences  mPrefs;

    /**
     * Only when the RECENT_APPS option is on: true if any recent task is neither a home task nor
     * one of this app's own tasks. For example, a list holding the launcher and this app gives 0
     * and returns false.
     */
    private boolean isNeedCleanRecentTasks() {
        mPrefs = mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
        if (mPrefs.getBoolean("RECENT_APPS", false)) {
            List<ActivityManager.RecentTaskInfo> recents = ((ActivityManager)mContext.
                    getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            int taskCanKilled = 0;
            final String myPackageName = mContext.getPackageName();
            Iterator<ActivityManager.RecentTaskInfo> taskInfoIterator = recents.iterator();
            while (taskInfoIterator.hasNext()) {
                ActivityManager.RecentTaskInfo taskInfo = taskInfoIterator.next();
                if (!taskInfo.baseIntent.hasCategory(Intent.CATEGORY_HOME)
                        && !myPackageName.equals(taskInfo.baseIntent.getComponent().getPackageName())) {
                    taskCanKilled++;
                }
            }
            if (taskCanKilled > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only when the CLIPBOARD option is on: true when the primary clip is plain text and its first
     * item has non-empty text. Non-text clips and the empty clip left by cleanClipboard return
     * false.
     */
    private boolean isNeedCleanClipboard() {
        mPrefs = mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
        if (mPrefs.getBoolean("CLIPBOARD", false)) {
            ClipDescription desc = mClipboardMgr.getPrimaryClipDescription();
            if (desc != null) {
                if (desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData clip = mClipboardMgr.getPrimaryClip();
                    CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
                    String dataStr = text == null ? null : text.toString();
                    return (!(dataStr == null || dataStr.isEmpty()));
                }
            }
        }
        return false;
    }
    /**
     * Reads only the CALL_LOG option. Whether any call log entry exists is tracked separately by
     * isHaveCallLog.
     */
    private boolean isNeedCleanCallLog() {
        mPrefs = mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
        if (mPrefs.getBoolean("CALL_LOG", false)) {
            return true;
        }
        return false;
    }
    /**
     * The cache option defaults to false and is not part of isNeedCleanTraceUsage, so it cannot
     * make card 1 show by itself. startCleanTraceUsage still acts on it.
     */
    private boolean isNeedCleanAppCacheFiles() {
        mPrefs = mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
        if (mPrefs.getBoolean("CACHE_FILES", false)) {
            return true;
        }
        return false;
    }
    /**
     * On first use, when neither key exists, the recent apps and clipboard options are written as
     * true. commit writes synchronously, so the checks just below already see them. The call log
     * counts only when its option is on and a call log entry was found.
     */
    private boolean isNeedCleanTraceUsage() {
        mPrefs = mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
        // Set default setting when enter dashboard in 1st time.
        Boolean bRecent = mPrefs.contains("RECENT_APPS");
        Boolean bClipboard = mPrefs.contains("CLIPBOARD");
        if (!bRecent && !bClipboard) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("RECENT_APPS", true);// setting default value True.
            editor.putBoolean("CLIPBOARD", true);// setting default value True.
            editor.commit();
        }
        return (
             mFunChecker.isCleanTraceUsageAvailable() &&
             (isNeedCleanRecentTasks() || isNeedCleanClipboard()
             || (isNeedCleanCallLog() && getIsHaveCallLog()))
             );
    }

    /**
     * Each cleaning step checks its own condition again, so options that are off or have nothing
     * to clean are skipped. Cache deletion runs on its own thread and is not waited for, so the
     * card can show finished before it ends.
     */
    private void startCleanTraceUsage() {
        if (isNeedCleanRecentTasks()) {
            cleanRecentApps();
        }
        if (isNeedCleanClipboard()) {
            cleanClipboard();
        }
        if (isNeedCleanCallLog() && getIsHaveCallLog()) {
            cleanCallLog();
        }
        if (isNeedCleanAppCacheFiles()) {
            new Thread(new Runnable() {
                public void run() {
                    cleanAllAppCacheFiles();
                }
            }).start();
        }
    }

    /**
     * Recent tasks are cleared through the service. A null service skips it and a remote failure
     * is logged.
     */
    private void cleanRecentApps() {
        try {
            IMobileManager service = getService();
            if (service != null) {
                service.clearRecentTasks();
            }
        } catch (RemoteException e) {
            Log.e(CLASS_TAG, e.getMessage());
        }
    }

    /**
     * Replaces the primary clip with empty plain text, so isNeedCleanClipboard then returns false
     * and card 1 can read as finished.
     */
    private void cleanClipboard() {
        ClipData clipData = ClipData.newPlainText("", "");
        if (mClipboardMgr != null) {
            mClipboardMgr.setPrimaryClip(clipData);
        }
    }

    /**
     * The call log flag is cleared only after deleteCallLog returns without an exception, so a
     * failed delete keeps the call log counted as needing cleaning.
     */
    private void cleanCallLog() {
        try {
            IMobileManager service = getService();
            if (service != null) {
                service.deleteCallLog();
                setIsHaveCallLog(false);
            }
        } catch (RemoteException e) {
            Log.e(CLASS_TAG, e.getMessage());
        }
    }
    /**
     * Asks the service to delete the cache of every installed package for the current user. A
     * failure for one package is logged and the loop moves on. With no service nothing is deleted.
     */
    private void cleanAllAppCacheFiles() {
        List<PackageInfo> packages = mPm.getInstalledPackagesAsUser(PackageManager.GET_PERMISSIONS, getCurrentUser());
        IMobileManager service = getService();
        if (service == null)
            return;
        Iterator<PackageInfo> packageInfoIterator = packages.iterator();
        while (packageInfoIterator.hasNext()) {
            PackageInfo packageInfo = packageInfoIterator.next();
            try {
               Log.v(CLASS_TAG, "Clean cache files: " + packageInfo.packageName);
               service.deleteApplicationCacheFiles(packageInfo.packageName);
            } catch (RemoteException e) {
               Log.e(CLASS_TAG, e.getMessage());
            }
        }
    }
    /**
     * Falls back to user 0 when the service is null or the remote call fails.
     */
    private int getCurrentUser() {
        int user = 0;
        try {
            IMobileManager service = getService();
            if (service != null) {
                user = service.getCurrentUser();
            }
        } catch (RemoteException e) {
            Log.e(CLASS_TAG, e.getMessage());
        }

        return user;
    }

    /**
     * True when the keyguard is protected by a secure lock. This decides card 10 and whether
     * private notification content is considered.
     */
    protected boolean isSecure() {
        KeyguardManager km = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardSecure();
    }

    /**
     * Passing a null admin asks DevicePolicyManager for the combined disabled features of all
     * active admins. The result is true when secure notifications are among them.
     */
    protected boolean isSecureNotificationsDisabled(Context context) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null) {
            return ((dpm.getKeyguardDisabledFeatures(null)
                    & DevicePolicyManager.KEYGUARD_DISABLE_SECURE_NOTIFICATIONS) != 0);
        }
        return false;
    }

    /**
     * Same combined admin policy check, for the unredacted-notifications bit.
     */
    protected boolean isUnredactedNotificationsDisabled(Context context) {
        final DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null) {
            return ((dpm.getKeyguardDisabledFeatures(null)
                    & DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS) != 0);
        }
        return false;
    }

    /**
     * Returns 2 when lock screen notifications are off, 0 when they are on and private content is
     * allowed (always the case without a secure lock), and 1 otherwise. For example, a secure lock
     * with notifications on and private content off gives 1.
     */
    private int getLockscreenNotificationsMode() {
        boolean secure = isSecure();
        boolean allowPrivateNotifications;
        if (secure) {
            allowPrivateNotifications = getLockscreenAllowPrivateNotifications(mContext);
        } else {
            allowPrivateNotifications = true;
        }
        boolean enabled = getLockscreenNotificationsEnabled(mContext);
        if (!enabled) {
            return 2;
        }else
            return allowPrivateNotifications ? 0 : 1;
    }

    /**
     * A missing setting reads as 0 and counts as disabled.
     */
    private boolean getLockscreenNotificationsEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "lock_screen_show_notifications", 0) != 0;
        }

    /**
     * A missing setting reads as 0, so private content is treated as not allowed.
     */
    private boolean getLockscreenAllowPrivateNotifications(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "lock_screen_allow_private_notifications", 0) != 0;
    }

    /**
     * Paired lists used by the lock screen dialog: entry i of the ids is the mode (0, 1 or 2) for
     * label i. Both must be filled with matching lengths before the dialog opens.
     */
    protected List<Integer> mLockScreenSummaryById;
    protected List<CharSequence> mLockScreenSummary;

    /**
     * The dialog opens only while resumed. Its title comes from the Settings app resource through
     * the helper, with this app's own string as the fallback. The checked entry is the index of
     * the current mode. An index of -1, when the mode is not listed, leaves no entry checked.
     */
    private void showNotificationContent() {
        if (!isResumed()) {
            return;
        }
        Resources res = mContext.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence lockScreenTitle = NotificationSettingsHelper.getResourceText(
                                        mContext, "com.android.settings", "lock_screen_notifications_title");
        CharSequence[] summary = mLockScreenSummary.toArray(new CharSequence[mLockScreenSummary.size()]);

        if (lockScreenTitle == null) {
            lockScreenTitle = res.getText(R.string.lock_screen_notifications_title);
        }
        builder.setTitle(lockScreenTitle);
        builder.setSingleChoiceItems(summary, mLockScreenSummaryById.
                                      indexOf(getLockscreenNotificationsMode()),
              new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      // Maps the chosen id back to two flags. For example, id 1 gives enabled true
                      // and allowPrivate false, so the service receives (true, true), the second
                      // argument meaning hide private content. The cards are then recomputed.
                      int val = mLockScreenSummaryById.get(which);
                      boolean enabled = (val != 2);
                      boolean allowPrivate = (val == 0);
                      IMobileManager service = getService();
                      if (service != null) {
                          try {
                              service.setLockScreenNotificationsSettings(enabled, !allowPrivate);
                              if (mScanListener != null) {
                                  mScanListener.onUpdateCard();
                              }
                          } catch (RemoteException e) {
                              Log.w(CLASS_TAG, "setLockScreenNotificationsSettings failed, msg: " + e.getMessage());
                          }
                      }
                      dialog.dismiss();
                  }
              });

        AlertDialog lockScreenAlertDialog = builder.create();
        lockScreenAlertDialog.show();
   }

    // MarshmallowPermission Detect BEGIN
    private List<PermissionApp> loadPermissionApps(String groupName) {
        // Builds one PermissionApp for each package and user that requests a dangerous, installed,
        // not-removed permission of the group. The group name can also be a single permission
        // name, and either lookup failing gives an empty list.
        PackageItemInfo groupInfo = getGroupInfo(groupName);
        if (groupInfo == null) {
            return Collections.emptyList();
        }
        List<PermissionInfo> groupPermInfos = getGroupPermissionInfos(groupName);
        if (groupPermInfos == null) {
            return Collections.emptyList();
        }

        ArrayList<PermissionApp> permApps = new ArrayList<PermissionApp>();

        UserManager userManager = UserManager.get(mContext);

        // Each user profile is scanned, so a package installed in two profiles appears twice, each
        // entry with its own user.
        for (UserHandle user : userManager.getUserProfiles()) {
            List<PackageInfo> apps = mPm.getInstalledPackagesAsUser(
                    PackageManager.GET_PERMISSIONS, user.getIdentifier());

            final int N = apps.size();
            for (int i = 0; i < N; i++) {
                PackageInfo app = apps.get(i);

                if (app.requestedPermissions != null) {
                    for (int j = 0; j < app.requestedPermissions.length; j++) {
                        final String requestedPerm = app.requestedPermissions[j];
                        PermissionInfo requestedPermissionInfo = null;
                        for (PermissionInfo groupPermInfo : groupPermInfos) {
                            if (requestedPerm.equals(groupPermInfo.name)) {
                                requestedPermissionInfo = groupPermInfo;
                                break;
                            }
                        }
                        if (requestedPermissionInfo != null) {
                            // Dangerous permission that is installed and not removed
                            if ((requestedPermissionInfo.protectionLevel
                                    & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                                    && (requestedPermissionInfo.flags & PermissionInfo.FLAG_INSTALLED) != 0
                                    && (requestedPermissionInfo.flags & PermissionInfo.FLAG_REMOVED) == 0) {
                                AppPermissionGroup group = AppPermissionGroup.create(mContext, app,
                                        groupInfo, groupPermInfos, user);

                                String label = app.applicationInfo.loadLabel(mPm).toString();

                                PermissionApp permApp = new PermissionApp(app.packageName,
                                        group, label, getBadgedIcon(app.applicationInfo), app.applicationInfo);

                                permApps.add(permApp);
                                // Stops at the first qualifying permission so each package appears
                                // once per user, however many of the group's permissions it
                                // requests.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Sorted by PermissionApp's own ordering, which getGrantedAppNum does not depend on.
        Collections.sort(permApps);

        return permApps;
    }

    /**
     * If the name is not a permission group, it is looked up as a single permission and returned
     * as a one-item list. If neither exists, the result is null.
     */
    private List<PermissionInfo> getGroupPermissionInfos(String groupName) {
        try {
            return mContext.getPackageManager().queryPermissionsByGroup(groupName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                PermissionInfo permissionInfo = mContext.getPackageManager().getPermissionInfo(
                        groupName, 0);
                List<PermissionInfo> permissions = new ArrayList<PermissionInfo>();
                permissions.add(permissionInfo);
                return permissions;
            } catch (PackageManager.NameNotFoundException ee) {
                return null;
            }
        }
    }

    /**
     * The badge is chosen from the user id in the app's uid, so apps in another profile get that
     * profile's badge.
     */
    private Drawable getBadgedIcon(ApplicationInfo appInfo) {
        Drawable unbadged = appInfo.loadUnbadgedIcon(mPm);
        return mPm.getUserBadgedIcon(unbadged, new UserHandle(UserHandle.getUserId(appInfo.uid)));
    }

    /**
     * Tries a permission group first and then a single permission of that name. null means neither
     * exists, and loadPermissionApps returns an empty list.
     */
    private PackageItemInfo getGroupInfo(String groupName) {
        try {
            return mContext.getPackageManager().getPermissionGroupInfo(groupName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Fall through
        }
        try {
            return mContext.getPackageManager().getPermissionInfo(groupName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing to do
        }
        return null;
    }

    // MarshmallowPermission Detect END

    // Untrusted Detect BEGIN
    private int getUntrustedNum() {
        // Calls getUntrustedAppList on the PackageManager by reflection. When that method does not
        // exist or the call fails in any way, the exception is logged and the count is 0.
        try {
            Class<?> pmClass = Class.forName("android.content.pm.PackageManager");
            Method method = pmClass.getMethod("getUntrustedAppList");
            List<String> untrustedList = (List<String>) method.invoke(mPm);
            return (untrustedList.isEmpty()) ? 0 : untrustedList.size();
        } catch (Exception e) {
            Log.e(CLASS_TAG, e.getMessage());
            return 0;
        }
    }
    // Untrusted Detect END

    // Notification Detect BEGIN
    public int getAccessNotification() {
        return this.accessNotificationNum;
    }

    /**
     * These counts are set by the scan threads in startAction. Until a thread writes a count, it
     * keeps its earlier value, which is 0 for a new instance.
     */
    public void setAccessNotification(int num) {
        this.accessNotificationNum = num;
    }

    // Untrusted Detect BEGIN
    public int getUntrusted() {
        return this.untrustedNum;
    }

    /**
     * Written from the first scan thread and read by switchToPrivacy for the untrusted_apps entry.
     */
    public void setUntrusted(int num) {
        this.untrustedNum = num;
    }

    // GrantedSMS BEGIN
    public int getGrantedSMS() {
        return this.grantedSMSNum;
    }

    /**
     * Written only on API 23 and above. Card 8 shows when this is above 0 and CtaPolicy.ctaEnabled
     * is off.
     */
    public void setGrantedSMS(int num) {
        this.grantedSMSNum = num;
    }

    // GrantedSMS END


    // GrantedLocation BEGIN
    public int getGrantedLocation() {
        return this.grantedLocationNum;
    }

    /**
     * Written by the second scan thread. Card 9 and the granted_location entry read it.
     */
    public void setGrantedLocation(int num) {
        this.grantedLocationNum = num;
    }
    // GrantedLocation END


    // UsageStatsAllowed BEGIN
    public int getUsageStatsAllowed() {
        return this.usageStatsAllowedNum;
    }

    /**
     * Written with the size of the package list, which replaces any value from the loop's own
     * increments.
     */
    public void setUsageStatsAllowed(int num) {
        this.usageStatsAllowedNum = num;
    }
    // UsageStatsAllowed END

    private boolean queryCallLog() {
        // Returns false without reading when READ_CALL_LOG is not granted. Otherwise it is true
        // when the call log provider returns at least one row. A null cursor counts as empty, and
        // closing errors are ignored.
        boolean hascalllog = false;
        if(RequestPermission.getUngrantedPermissions(mContext, Manifest.permission.READ_CALL_LOG).size() > 0){
            return hascalllog;
        }
        Uri callUri = Uri.parse("content://call_log/calls");
        Cursor cursor = mContext.getContentResolver().query(callUri, null, null, null, null);
        if(cursor != null && cursor.getCount() != 0){
            hascalllog = true;
        }
        else{
            hascalllog = false;
        }
        if(cursor != null && !cursor.isClosed()){
            try{
                cursor.close();
            } catch(Exception e){
            }
        }
        return hascalllog;
    }

    // IsHaveCallLog BEGIN
    public void setIsHaveCallLog(boolean iscalllog){
        this.isHaveCallLog = iscalllog;
    }

    /**
     * Read when deciding whether the call log part of trace cleaning applies, and for the
     * is_have_calllog bundle entry.
     */
    public boolean getIsHaveCallLog(){
        return this.isHaveCallLog;
    }

    // Switch

    public void switchToPrivacy(boolean finished, Privacy privacy) {
        // Does nothing unless resumed. The one-argument overload stores the fragment as pending
        // first, and onResume passes it back here.
        if (!isResumed()) {
            return;
        }
        // Pops the top back-stack entry before adding the result, so the Privacy fragment takes
        // its place in the stack instead of going above it.
        getActivity().getFragmentManager().popBackStack();
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.container, privacy)
                .addToBackStack("FunctionMenu")
                .commit();

        // GA
        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY).
            sendEvent("Privacy",
                    "Scanning",
                    "Finished",
                    finished ? 1L : 0L);

        // Records that a scan has reached the result screen at least once, whether it finished or
        // was cancelled.
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("pref_push_notification", Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean("pref_key_3_scanned_before", true).commit();
    }

    /**
     * Builds the result bundle from the current counts. For example, a cancelled scan with 2
     * listeners carries scan_finished false and notification 2. When not resumed, the fragment is
     * kept as pending and the call below returns at once.
     */
    public void switchToPrivacy(boolean finished) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("scan_finished", finished);
        bundle.putInt("notification", getAccessNotification());
        bundle.putInt("untrusted_apps", getUntrusted());
        bundle.putInt("granted_sms", getGrantedSMS());
        bundle.putInt("granted_location", getGrantedLocation());
        bundle.putInt("usage_stats_allowed", getUsageStatsAllowed());
        bundle.putBoolean("is_have_calllog", getIsHaveCallLog());

        Privacy fragment = new Privacy();
        fragment.setArguments(bundle);
        if (!isResumed()) {
            mPendingPrivacy = fragment;
        }
        switchToPrivacy(finished, fragment);
    }

    /**
     * Adapter with one row per entry of the finish-title array. Entries equal to section0 and
     * section1 mark the two headers. All five string arrays are indexed by the same position.
     */
    public class PrivacyListAdapter extends BaseAdapter {

        /**
         * Manual items bind only the first six fields. progressBar and optimizeCheck stay null for
         * them.
         */
        class ViewHolder {
            TextView itemLabel;
            TextView itemContent;
            TextView btnText;
            View cardPanel;
            View btnPanel;
            View cardPanelBackground;
            View progressBar;
            View optimizeCheck;
        }

        private String[] mPrivacyCardTitle;
        private String[] mPrivacyCardFinishTitle;
        private String[] mPrivacyCardDescription;
        private String[] mPrivacyCardFinishDescription;
        private String[] mPrivacyActionBtnText;

        /**
         * Four view types, matching getViewTypeCount, so the list recycles each kind of row only
         * into the same kind.
         */
        protected final int VIEW_TYPE_SECTION_AUTO_OPTIMIZE = 0;
        protected final int VIEW_TYPE_AUTO_ITEM = 1;
        protected final int VIEW_TYPE_SECTION_MANUAL_OPTIMIZE = 2;
        protected final int VIEW_TYPE_MANUAL_ITEM = 3;

        private LayoutInflater mInflater;
        /**
         * Stays -1 until the row holding section1 has been typed. After that, positions above it
         * are manual items and the rest are auto items.
         */
        protected int mSectionPosition;
        /**
         * When true, getView clicks every visible auto button as it binds it, running each
         * automatic fix without user input.
         */
        protected boolean mIsAutoOptimized = false;

        // Perf-Tune
        protected boolean[] mIsShowCard = new boolean[16];

        /**
         * Sets the fragment's mScanListener, so the listener given here is the one that dialog and
         * card callbacks reach.
         */
        public PrivacyListAdapter(Context context, PirvacyScanningListener listener) {
            super();
            mScanListener = listener;
            mSectionPosition = -1;

            Resources res = context.getResources();
            mPrivacyCardTitle = res.getStringArray(R.array.privacy_and_security_card_title);
            mPrivacyCardFinishTitle = res.getStringArray(R.array.privacy_and_security_card_title_finish);
            mPrivacyCardDescription = res.getStringArray(R.array.privacy_and_security_card_description);
            mPrivacyCardFinishDescription = res.getStringArray(R.array.privacy_and_security_card_description_finish);
            mPrivacyActionBtnText = res.getStringArray(R.array.privacy_and_security_action_button);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The finish-title array decides the row count. The other arrays and mIsShowCard are read
         * at the same positions.
         */
        public int getCount() {
            return (mPrivacyCardFinishTitle != null ? mPrivacyCardFinishTitle.length : 0);
        }

        public Object getItem(int position) {
            return (mPrivacyCardFinishTitle != null ? mPrivacyCardFinishTitle[position] : null);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * For example, with section0 at 0 and section1 at 5, position 0 is the auto header, 1 to 4
         * are auto cards, 5 is the manual header and 6 onward are manual cards.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position).equals("section0")) {
                return VIEW_TYPE_SECTION_AUTO_OPTIMIZE;
            } else if (getItem(position).equals("section1")) {
                mSectionPosition = position;
                return VIEW_TYPE_SECTION_MANUAL_OPTIMIZE;
            } else if (mSectionPosition != -1 && mSectionPosition < position) {
                return VIEW_TYPE_MANUAL_ITEM;
            } else {
                return VIEW_TYPE_AUTO_ITEM;
            }
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_SECTION_AUTO_OPTIMIZE:
                    // A header's text is set only when it is inflated, because a recycled header
                    // of this type already carries the same text.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.privacy_session_name, parent, false);
                        TextView session = (TextView)convertView.findViewById(R.id.session_label);
                        session.setText(R.string.must_resolve);
                    }
                    break;

                case VIEW_TYPE_AUTO_ITEM:
                    final ViewHolder vh;

                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.privacy_list_item, parent, false);

                        vh = new ViewHolder();
                        vh.itemLabel = (TextView)convertView.findViewById(R.id.label);
                        vh.itemContent = (TextView)convertView.findViewById(R.id.content);
                        vh.btnText = (TextView)convertView.findViewById(R.id.btnText);
                        vh.cardPanel = convertView.findViewById(R.id.cardPanel);
                        vh.cardPanelBackground = convertView.findViewById(R.id.cardPanelBackground);
                        vh.btnPanel = convertView.findViewById(R.id.btnPanel);
                        vh.progressBar = convertView.findViewById(R.id.progressBar);
                        vh.optimizeCheck = convertView.findViewById(R.id.optimizeCheck);

                        convertView.setTag(vh);
                    } else {
                        vh = (ViewHolder) convertView.getTag();
                    }

                    // A tap on the card forwards to the button, so both paths run the same
                    // optimize task.
                    vh.cardPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vh.btnPanel.performClick();
                        }

                    });

                    vh.btnText.setText(mPrivacyActionBtnText[position]);
                    vh.btnPanel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View thisView) {

                            // Hides the button and shows a spinner, runs the fix in the background
                            // while resumed, and then switches the card to its finished title,
                            // description and check. Afterwards the remaining automatic problems
                            // are counted again.
                            new AsyncTask<Void, Void, Boolean>() {

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    if (isResumed()) {
                                        startPrivacyOptimize(position);
                                    }
                                    return true;
                                }

                                @Override
                                protected void onPreExecute() {
                                    vh.btnPanel.setVisibility(View.GONE);
                                    vh.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    if (!isResumed()) {
                                        return;
                                    }
                                    vh.progressBar.setVisibility(View.GONE);
                                    vh.optimizeCheck.setVisibility(View.VISIBLE);

                                    vh.itemLabel.setText(mPrivacyCardFinishTitle[position]);
                                    vh.itemContent.setText(mPrivacyCardFinishDescription[position]);

                                    vh.btnPanel.setVisibility(View.GONE);
                                    vh.optimizeCheck.setVisibility(View.VISIBLE);
                                    vh.cardPanel.setClickable(false);

                                    if ((getAutoProblems() == 0) && (mScanListener != null)) {
                                        mScanListener.onScanChanged(0);
                                    }

                                }

                            }.execute();
                        }
                    });

                    // Perf-Tune
                    if (checkCardFinishState(position)) {
                        // Auto cards that checkCardFinishState reports as resolved show the
                        // finished text and a check without a button. The other auto cards get the
                        // original text, a visible button and a clickable panel, which resets any
                        // recycled row.
                        vh.itemLabel.setText(mPrivacyCardFinishTitle[position]);
                        vh.itemContent.setText(mPrivacyCardFinishDescription[position]);

                        vh.btnPanel.setVisibility(View.GONE);
                        vh.optimizeCheck.setVisibility(View.VISIBLE);
                        vh.cardPanel.setClickable(false);
                    } else {
                        vh.itemLabel.setText(mPrivacyCardTitle[position]);
                        vh.itemContent.setText(mPrivacyCardDescription[position]);

                        vh.btnPanel.setVisibility(View.VISIBLE);
                        vh.optimizeCheck.setVisibility(View.GONE);
                        vh.cardPanel.setClickable(true);
                    }

                    // mIsShowCard, filled by preLoadCard, decides whether the card's background
                    // panel is shown, for auto and manual cards alike.
                    vh.cardPanelBackground.setVisibility(!checkCardState(position) ? View.GONE : View.VISIBLE);

                    // Auto-optimize mode clicks only cards whose button is still visible, so
                    // finished cards are not run again.
                    if (mIsAutoOptimized && (vh.btnPanel.getVisibility() == View.VISIBLE)) {
                        vh.btnPanel.performClick();
                    }

                    break;

                case VIEW_TYPE_SECTION_MANUAL_OPTIMIZE:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.privacy_session_name, parent, false);
                        TextView session = (TextView)convertView.findViewById(R.id.session_label);
                        session.setText(R.string.suggestion);
                    }
                    break;

                case VIEW_TYPE_MANUAL_ITEM:
                    final ViewHolder vh2;

                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.privacy_list_item, parent, false);

                        vh2 = new ViewHolder();
                        vh2.itemLabel = (TextView)convertView.findViewById(R.id.label);
                        vh2.itemContent = (TextView)convertView.findViewById(R.id.content);
                        vh2.btnText = (TextView)convertView.findViewById(R.id.btnText);
                        vh2.cardPanel = convertView.findViewById(R.id.cardPanel);
                        vh2.cardPanelBackground = convertView.findViewById(R.id.cardPanelBackground);
                        vh2.btnPanel = convertView.findViewById(R.id.btnPanel);

                        convertView.setTag(vh2);
                    } else {
                        vh2 = (ViewHolder) convertView.getTag();
                    }
                    // Manual cards run their action directly on the UI thread, mostly opening
                    // screens, and log the click with the label at the same index.
                    vh2.cardPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPrivacyOptimize(position);
                            mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY).sendEvent("Privacy",
                                    eventLabel[position],
                                    "CardClick",
                                    0L);
                        }

                    });

                    // These positions have format titles filled with a count. For example, a
                    // granted SMS count of 3 fills position 8's title with 3. The accessibility
                    // count is queried again here, and the others use the stored fields.
                    switch (position) {
                        case 7:
                            vh2.itemLabel.setText(String.format(mPrivacyCardTitle[position],
                                    getAccessNotification()));
                            break;
                        case 8:
                            vh2.itemLabel.setText(String.format(mPrivacyCardTitle[position],
                                    getGrantedSMS()));
                            break;
                        case 9:
                            vh2.itemLabel.setText(String.format(mPrivacyCardTitle[position],
                                    getGrantedLocation()));
                            break;
                        case 13:
                            vh2.itemLabel.setText(String.format(mPrivacyCardTitle[position],
                                    getUsageStatsAllowed()));
                            break;
                        case 14:
                            vh2.itemLabel.setText(String.format(mPrivacyCardTitle[position],
                                    getAccessibilityNum()));
                            break;
                        default:
                            vh2.itemLabel.setText(mPrivacyCardTitle[position]);
                            break;
                    }

                    vh2.itemContent.setText(mPrivacyCardDescription[position]);
                    vh2.btnText.setText(mPrivacyActionBtnText[position]);

                    vh2.btnPanel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View thisView) {

                            startPrivacyOptimize(position);
                            mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY).sendEvent("Privacy",
                                    eventLabel[position],
                                    "CardClick",
                                    0L);
                        }
                    });
                    // Manual cards whose flag is false keep their row, but their background panel
                    // is hidden.
                    vh2.cardPanelBackground.setVisibility(checkCardState(position) ? View.VISIBLE : View.GONE);

                    break;

                default:
                    break;
            }

            return convertView;
        }

        /**
         * Runs on the updateCard background thread. Position 1 is always shown; 2, 4, 11 and 15
         * are set false, and 5 keeps its default of false. The rest come from live checks or
         * stored counts. Cards 8 and 9 are hidden whenever CtaPolicy.ctaEnabled is on.
         */
        public void preLoadCard() {
            mIsShowCard[1] = true;
            mIsShowCard[2] = false;

            mIsShowCard[3] = isNonMarketAppsAllowed();
            mIsShowCard[4] = false;
            mIsShowCard[6] = isAppLockDisabled();
            mIsShowCard[7] = (getAccessNotification() > 0);
            mIsShowCard[8] = (!AppFeatures.CtaPolicy.ctaEnabled) && (getGrantedSMS() > 0);
            mIsShowCard[9] = (!AppFeatures.CtaPolicy.ctaEnabled) &&(getGrantedLocation() > 0);
            mIsShowCard[10] = !isSecure();
            mIsShowCard[11] = false;
            mIsShowCard[12] = showNotificationOnLockScreen();
            mIsShowCard[13] = (getUsageStatsAllowed() > 0);
            mIsShowCard[14] = (getAccessibilityNum() > 0);
            mIsShowCard[15] = false;
        }

        /**
         * No bounds check: the position must be below the array length of 16.
         */
        private boolean checkCardState(int position) {
            return mIsShowCard[position];
        }

        /**
         * Only cards 1 and 3 can read as finished, and both are checked live. Card 1 is finished
         * when there is nothing to clean, and card 3 when non-market installs are off.
         */
        private boolean checkCardFinishState(int position) {
            switch (position) {
                case 1:
                    return (!isNeedCleanTraceUsage());
                case 2:
                    return false;
                case 3:
                    return (!isNonMarketAppsAllowed());
                case 4:
                    return false;
                case 5:
                    return false;
                case 6:
                    return false;
                case 7:
                    return false;
                case 8:
                    return false;
                case 9:
                    return false;
                case 10:
                    return false;
                case 11:
                    return false;
                case 12:
                    return false;
                case 13:
                    return false;
                case 14:
                    return false;
                case 15:
                    return false;
                default:
                    return false;
            }
        }

        /**
         * Runs both automatic fixes, trace cleaning and the non-market apps switch, in one call.
         */
        protected void startAutoItems() {
            startCleanTraceUsage();
            disallowNonMarketApps();
        }

        /**
         * Maps each card position to its action. Positions 1 and 3 change device state through the
         * service, 12 opens the lock screen dialog, and the rest open apps or settings screens.
         * Empty cases do nothing.
         */
        private void startPrivacyOptimize(int position) {
            switch (position) {
                case 1:
                    startCleanTraceUsage();
                    break;
                case 2:
                    break;
                case 3:
                    disallowNonMarketApps();
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    if (isResumed())
                        AppLockLib.getIns().launchAppLock(getActivity());
                    break;
                case 7:
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(intent);
                    break;
                case 8:
                	// Scans all permission groups for the SMS group and shows its app list in the
                	// container with a back-stack entry, so Back returns here. The switch is made
                	// only while resumed.
                	List<PermissionGroupInfo> groupInfos = mPm.getAllPermissionGroups(0);
                	for(PermissionGroupInfo groupInfo : groupInfos) {
                		if ("android.permission-group.SMS".equalsIgnoreCase(groupInfo.name) && isResumed()) {
                			getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.container, PermissionAppListFragment.
                                                                newInstance(groupInfo.name,
                                                                groupInfo.loadLabel(mPm).toString()))
                                .addToBackStack(null)
                                .commit();
                		}
                	}
                    break;
                case 9:
                    List<PermissionGroupInfo> groupInfoList = mPm.getAllPermissionGroups(0);
                    for(PermissionGroupInfo groupInfo : groupInfoList) {
                        // Same flow as the SMS case, for the location permission group.
                        if ("android.permission-group.LOCATION".equalsIgnoreCase(groupInfo.name) && isResumed()) {
                            getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.container, PermissionAppListFragment.
                                                                newInstance(groupInfo.name,
                                                                groupInfo.loadLabel(mPm).toString()))
                                .addToBackStack(null)
                                .commit();
                        }
                    }
                    break;
                case 10:
                    // Opens the lock screen settings activity only when no secure lock is set,
                    // which is also when card 10 shows.
                    if (!isSecure()) {
                        Intent itent = new Intent();
                        itent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.Settings$AsusLockScreenSettingsActivity"));
                        startActivity(itent);
                    }
                    break;
                case 11:
                    // Opens the system update settings through a custom action string.
                    Intent intent2 = new Intent("android.settings.ASUS_SYSTEM_UPDATE_SETTINGS");
                    startActivity(intent2);
                    break;
                case 12:
                    // Shows the single-choice dialog for the lock screen notification mode. It
                    // returns at once when the fragment is not resumed.
                    showNotificationContent();
                    break;
                case 13:
                    Intent intent1 = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(intent1);
                    break;
                case 14:
                    Intent intent3 = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivity(intent3);
                    break;
                case 15:
                    break;
                case 16:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onScanChanged reports a scan state to the fragment, and only 0 is sent in this class.
     * onUpdateCard asks for the card flags to be computed again.
     */
    public interface PirvacyScanningListener {
        void onScanChanged(int states);
        void onUpdateCard();
    }

    /**
     * Returns the shared static service. It can be null at any time after onServiceDisconnected,
     * so each caller checks for null.
     */
    protected IMobileManager getService() {
        return mMobileMgrService;
    }

    @Override
    public void onConnected(IMobileManager service) {
        // Replaces the shared reference for all instances, so later remote calls use the new
        // connection.
        mMobileMgrService = service;
    }

    @Override
    public void onServiceDisconnected() {
        // Cleared so callers skip remote calls instead of using a disconnected service.
        mMobileMgrService = null;
    }
}
