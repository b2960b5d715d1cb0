/*
 * Shows the privacy scan result screen: a header with a title, description, image and action
 * button above a list of privacy cards supplied by PrivacyListAdapter. Scan counts arrive in the
 * fragment arguments, are stored through inherited setters, and are mapped to one of three header
 * states (0 safe, 1 danger, 2 interrupted) by refreshScanResults. The adapter reports back through
 * a listener, so card changes re-enter refreshScanResults or updateCard. onResume requires
 * READ_CALL_LOG before it loads cards in the background and, on the first show, plays a scale-in
 * of the image followed by a fade-in of the texts and button.
 */
package com.teltario.mobilemanager.privacy;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.applocklib.AppLockLib;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;
import com.teltario.mobilemanager.requestpermission.RequestPermission;

import java.util.ArrayList;

/**
 * Setters, getAutoProblems, mFunChecker, mLockScreenSummary, eventLabel and isSecure are not
 * declared here, so they are inherited.
 */
public class Privacy extends PrivacyScanning {
    private PrivacyListAdapter mAdapter;
    private ListView mList;

    private TextView mScanResultTitle;
    private TextView mScanResultDescription;
    private FrameLayout mScanResultImgContainer;
    private ImageView mScanResultImg;
    private TextView mScanResultBtnText;
    private View mScanResultBtn;

    /**
     * Set true in every onCreateView and cleared after the first animated resume, so the entrance
     * animation plays once per created view rather than on every resume.
     */
    private boolean mNeedAnim = false;
    private MobileManagerAnalytics mAnalytics;
    /**
     * Guards the card-show analytics so they are sent once per fragment instance; nothing shown
     * here resets it.
     */
    protected boolean isGaEventsSent = false;
    /**
     * Set after the first permission request; a later resume that still finds READ_CALL_LOG denied
     * leaves the fragment instead of asking again.
     */
    private boolean mWaitingForPermission;
    private Context mContext;
    private PackageManager mPm;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.privacy, container, false);
        mScanResultTitle = (TextView) v.findViewById(R.id.privacy_scan_result_title);
        mScanResultDescription = (TextView) v.findViewById(R.id.privacy_scan_result_description);
        mScanResultImgContainer = (FrameLayout) v.findViewById(R.id.privacy_scan_result_img_container);
        mScanResultImg = (ImageView) v.findViewById(R.id.privacy_scan_result_img);
        mScanResultBtnText = (TextView) v.findViewById(R.id.privacy_scan_result_btn_text);
        mScanResultBtn = v.findViewById(R.id.privacy_scan_result_btn);

        mList = (ListView) v.findViewById(R.id.privacyList);

        // The title, description and button stay INVISIBLE until the fade-in's end callback shows
        // them.
        mNeedAnim = true;
        mScanResultTitle.setVisibility(View.INVISIBLE);
        mScanResultDescription.setVisibility(View.INVISIBLE);
        mScanResultBtn.setVisibility(View.INVISIBLE);
        getActivity().getActionBar().setTitle(R.string.function_entry_privacy);
        // The adapter is built only once per fragment instance and reused when the view is
        // recreated, so card state survives returning from the back stack.
        if (mAdapter == null) {
            mAdapter = new PrivacyListAdapter(getActivity(), new PirvacyScanningListener() {

                @Override
                public void onScanChanged(int result) {
                    // The adapter reports results with the same 0/1/2 codes that
                    // refreshScanResults switches on.
                    refreshScanResults(result);
                }

                @Override
                public void onUpdateCard() {
                    updateCard();
                }
            });
        }
        mList.setAdapter(mAdapter);
        mList.setDivider(null);
        Bundle data = getArguments();
        // With no arguments nothing is refreshed, and the header keeps the texts and image from
        // the inflated layout.
        if (data != null) {
            boolean isScanFinished = data.getBoolean("scan_finished");
            setAccessNotification(data.getInt("notification"));
            setUntrusted(data.getInt("untrusted_apps"));
            setGrantedSMS(data.getInt("granted_sms"));
            setGrantedLocation(data.getInt("granted_location"));
            setUsageStatsAllowed(data.getInt("usage_stats_allowed"));
            setIsHaveCallLog(data.getBoolean("is_have_calllog"));
            // 0 = safe, 1 = danger, 2 = scan interrupted
            if (isScanFinished) {
                // Example: three auto-fixable problems give state 1, whose description shows the
                // count 3; zero problems give state 0.
                if (getAutoProblems() > 0) {
                    refreshScanResults(1);
                } else {
                    refreshScanResults(0);
                }
            } else {
                refreshScanResults(2);
            }
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The application context is kept in mContext and used for permission checks, colors,
        // settings labels and the analytics instance.
        mContext = getActivity().getApplicationContext();
        mPm = mContext.getPackageManager();
        boolean secureDisabled = isSecureNotificationsDisabled(mContext);
        boolean unredactedDisabled = isUnredactedNotificationsDisabled(mContext);
        // Two parallel lists: each label in mLockScreenSummary sits at the same index as its fixed
        // id in mLockScreenSummaryById (0 show, 1 hide, 2 disable).
        mLockScreenSummary = new ArrayList<CharSequence>();
        mLockScreenSummaryById = new ArrayList<Integer>();
        // Example: on a secure lock screen with both flags false the lists are [show, hide,
        // disable] and [0, 1, 2]; if secureDisabled is true, only [disable] and [2] remain.
        if (!(secureDisabled || unredactedDisabled)) {
            // The label is read from the system Settings package so it can match that wording, and
            // this fragment's own string is used when the lookup returns null.
            CharSequence contentShow = NotificationSettingsHelper.getResourceText(mContext,
                    "com.android.settings", "lock_screen_notifications_summary_show");
            mLockScreenSummary.add(contentShow != null ? contentShow
                    : getResources().getText(R.string.lock_screen_notifications_summary_show));
            mLockScreenSummaryById.add(0);
        }
        if (isSecure() && !secureDisabled) {
            CharSequence contentHide = NotificationSettingsHelper.getResourceText(mContext,
                    "com.android.settings", "lock_screen_notifications_summary_hide");
            mLockScreenSummary.add(contentHide != null ? contentHide
                    : getResources().getText(R.string.lock_screen_notifications_summary_hide));
            mLockScreenSummaryById.add(1);
        }
        // The disable option is added in every case, so both lists hold at least one entry.
        CharSequence contentDisable = NotificationSettingsHelper.getResourceText(mContext,
                "com.android.settings", "lock_screen_notifications_summary_disable");
        mLockScreenSummary.add(contentDisable != null ? contentDisable
                : getResources().getText(R.string.lock_screen_notifications_summary_disable));
        mLockScreenSummaryById.add(2);
        mAnalytics = MobileManagerAnalytics.getInstance(mContext);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.privacy, menu);
        MenuItem item = menu.findItem(R.id.privacy_menu_clean_trace);
        // The clean-trace item is inflated but hidden when the checker reports it unavailable.
        if (!(mFunChecker.isCleanTraceUsageAvailable())) {
            item.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment f;
        switch (item.getItemId()) {
        case R.id.privacy_menu_app_lock:
            AppLockLib.getIns().launchAppLock(getActivity());
            return true;
        case R.id.privacy_menu_clean_trace:
            // Replacing the container and adding to the back stack lets Back return to this
            // screen.
            f = new CleanTraceSettingsFragment();
            getActivity().getFragmentManager().beginTransaction()
            .replace(R.id.container, f)
            .addToBackStack(null).commit();
            mAnalytics.selectTracker(TrackerId.MOBILE_MANAGER)
                      .sendView("CleanUsageTrace");
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // Calls the parent's fragmentOnResume rather than its onResume.
        super.fragmentOnResume();
        // The early return skips the card load and the animation, so mNeedAnim stays true until
        // the permission is granted and the fragment resumes again.
        if (RequestPermission.getUngrantedPermissions(mContext,
                Manifest.permission.READ_CALL_LOG).size() > 0) {
            if (mWaitingForPermission) {
                getFragmentManager().popBackStackImmediate(); // request denial to leave fragment
            } else {
                mWaitingForPermission = true;
                RequestPermission.launchPermissionRequest(mContext, false, Manifest.permission.READ_CALL_LOG);
            }
            return;
        }
        updateCard();
        if (mNeedAnim) {
            imageInAnim();
            mNeedAnim = false;
        }
    }

    private void updateCard() {
        // preLoadCard runs off the UI thread, while notifyDataSetChanged and the analytics run on
        // it in onPostExecute.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // If the fragment is no longer resumed when the task runs, the preload is skipped,
                // but the list is still notified afterwards.
                if (isResumed()) {
                    mAdapter.preLoadCard();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mAdapter.notifyDataSetChanged();
                if (!isGaEventsSent) {
                    // Only shown cards whose view type is 1 or 3 send a CardShow event; the label
                    // is taken from eventLabel at the same index, so eventLabel must be at least
                    // as long as mIsShowCard.
                    for (int i = 0; i < mAdapter.mIsShowCard.length; i++) {
                        if (mAdapter.mIsShowCard[i]) {
                            if ((mAdapter.getItemViewType(i) == mAdapter.VIEW_TYPE_MANUAL_ITEM) ||
                                    (mAdapter.getItemViewType(i) == mAdapter.VIEW_TYPE_AUTO_ITEM)) {
                                mAnalytics.selectTracker(TrackerId.SECURITY)
                                    .sendEvent("Privacy", eventLabel[i], "CardShow", 0L);
                            }
                        }
                    }
                    isGaEventsSent = true;
                }
            }
        };
        task.execute();
    }

    public void onStart() {
        super.onStart();
        mAnalytics.selectTracker(TrackerId.MOBILE_MANAGER).sendView("Privacy");
    }

    private void imageInAnim() {
        // Scales from 0 to full size around the view's centre; the overshoot interpolator briefly
        // passes full size before settling, over 500 ms.
        Animation imageAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        OvershootInterpolator sf = new OvershootInterpolator();
        imageAnim.setInterpolator(sf);
        imageAnim.setDuration(500);
        mScanResultImgContainer.startAnimation(imageAnim);
        imageAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the fade-in so it starts only after the image has finished scaling.
                textsAndButtonInAnim();
            }
        });
    }

    private void textsAndButtonInAnim() {
        // A single AlphaAnimation is shared by the three views so they fade in together over 500
        // ms.
        Animation btnAnim = new AlphaAnimation(0, 1);
        btnAnim.setDuration(500);
        mScanResultTitle.startAnimation(btnAnim);
        mScanResultDescription.startAnimation(btnAnim);
        mScanResultBtn.startAnimation(btnAnim);
        btnAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mScanResultTitle.setVisibility(View.VISIBLE);
                mScanResultDescription.setVisibility(View.VISIBLE);
                mScanResultBtn.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Each case sets the texts, color and image and also replaces the button's click listener, so
     * the button action always matches the state shown; codes other than 0, 1 and 2 leave the
     * header unchanged.
     */
    private void refreshScanResults(int scanResult) {
        switch (scanResult) {
        case 1:
            mScanResultTitle.setText(R.string.in_danger);
            mScanResultTitle.setTextColor(ContextCompat.getColor(mContext,
                    R.color.privacy_scan_danger_text));
            mScanResultDescription.setText(String.format(getString(R.string.in_danger_description),
                    getAutoProblems()));
            mScanResultImg.setImageResource(R.drawable.pic_privacy_dangerous);
            mScanResultBtnText.setText(R.string.in_danger_button);

            mScanResultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        protected Void doInBackground(Void... params) {
                            // The automatic fixes run in the background and the adapter is marked
                            // as optimized; afterwards the header switches to the safe state
                            // without running a new scan.
                            mAdapter.startAutoItems();
                            mAdapter.mIsAutoOptimized = true;
                            return null;
                        }

                        protected void onPostExecute(Void result) {
                            refreshScanResults(0);
                            mAdapter.notifyDataSetChanged();
                            mAnalytics.selectTracker(TrackerId.SECURITY)
                            .sendEvent("Privacy", "Resolve", "", 0L);
                        }
                    };
                    task.execute();
                }
            });
            break;

        case 0:
            mScanResultTitle.setText(R.string.safe);
            mScanResultTitle.setTextColor(ContextCompat.getColor(mContext,
                    R.color.privacy_scan_safe_text));
            mScanResultDescription.setText(R.string.safe_description);
            mScanResultImg.setImageResource(R.drawable.pic_privacy_perfect);
            mScanResultBtnText.setText(R.string.safe_button);

            mScanResultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Skips the click when the fragment is not resumed, so no fragment transaction
                    // is started from a paused screen.
                    if (!isResumed()) return;
                    // Pops this result screen first and then pushes a fresh PrivacyScanning under
                    // the "FunctionMenu" tag, so the rescan takes the result screen's place
                    // instead of stacking on top of it.
                    getActivity().getFragmentManager().popBackStack();
                    Fragment f = new PrivacyScanning();
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container, f)
                            .addToBackStack("FunctionMenu").commit();
                    mAnalytics.selectTracker(TrackerId.SECURITY)
                            .sendEvent("Privacy", "Rescan", "AfterFixing", 1L);
                }
            });

            break;

        case 2:
            mScanResultTitle.setText(R.string.scan_interrupted);
            // The interrupted state reuses the safe text color and the safe button label, with its
            // own image and description.
            mScanResultTitle.setTextColor(ContextCompat.getColor(mContext,
                    R.color.privacy_scan_safe_text));

            String title = getString(R.string.scan_interrupted_description);
            mScanResultDescription.setText(title);
            mScanResultImg.setImageResource(R.drawable.pic_privacy_allsafe);
            mScanResultBtnText.setText(R.string.safe_button);

            mScanResultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!isResumed()) return;
                    getActivity().getFragmentManager().popBackStack();
                    Fragment f = new PrivacyScanning();
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container, f)
                            .addToBackStack("FunctionMenu").commit();
                    // The "AfterInterruption" label tells this rescan apart from the "AfterFixing"
                    // rescan sent from the safe state.
                    mAnalytics.selectTracker(TrackerId.SECURITY)
                            .sendEvent("Privacy", "Rescan", "AfterInterruption", 1L);
                }
            });
            break;
        }

    }

}
