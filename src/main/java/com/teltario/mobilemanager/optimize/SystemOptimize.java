/*
 * Shows a system-optimization screen: battery and memory figures above a list of cards, each
 * offering one action such as boosting, turning GPS off or shortening the screen timeout.
 * SystemOptimizeListAdapter builds rows from resource string arrays and keeps per-position done
 * and shown flags in static arrays that outlive any one adapter. onCreate snapshots the shown
 * cards, onCreateView wires the adapter to the optimize callbacks, onActivityCreated starts
 * loaders whose app counts feed the boost and auto-start cards, and onResume recomputes card
 * states off the main thread. onDestroy reports each shown card, and whether it was clicked, to
 * analytics.
 */
package com.teltario.mobilemanager.optimize;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.net.NetworkTemplate;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IPowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.app.IBatteryStats;
import com.teltario.applocklib.AppLockLib;
import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.boost.BoostManager;
import com.teltario.mobilemanager.boost.SuperCleanFragment;
import com.teltario.mobilemanager.cleanup.CleanupFragment;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.DataRestrictSettings;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.net.NetworkPolicyEditor;
import com.teltario.mobilemanager.powersaver.PowerSaverManager;
import com.teltario.mobilemanager.powersaver.SettingReflectionQuerie;
import com.teltario.mobilemanager.privacy.PreSafeFragment;
import com.teltario.mobilemanager.task.BoostShortcut;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;
import com.teltario.mobilemanager.widget.InCircleView;
import com.teltario.mobilemanager.widget.OptimizeCircleView;
import com.teltario.mobilemanager.widget.OutCircleView;

import java.util.List;

public class SystemOptimize extends SystemOptimizeBase
        implements ServiceListener {

    private static final String TAG = "[MobileManager][SystemOptimize]";

    private ListView mList;
    private TextView mBatteryInfo;
    private TextView mBatteryUsage;
    private TextView mMemoryInfo;
    private TextView mMemoryUsage;
    private OutCircleView mOutCircleView;
    private InCircleView mInCircleView;
    private OptimizeCircleView mOptimizeCircleView;
    private TextView mOptimizeLabel;
    private SystemOptimizeListAdapter mAdapter;
    /**
     * Latest boost loader result; an empty list means there are no background apps to boost.
     */
    private List<OptimizeItem> mBoostPreloadData;
    /**
     * Latest auto-start loader result; its size becomes the count for card 10.
     */
    private List<OptimizeItem> mAutoStartPreloadData;
    /**
     * Created at most once per fragment instance: startWaveCircleAnimation returns early once this
     * is set, even after stopWaveCircleAnimation has cancelled it.
     */
    private ValueAnimator mWaveCircleAnim;
    private MobileManagerApplication mApplication;
    private IMobileManager mMobileManagerService;
    private BoostService mBoostService;
    private BoostManager mBoostManager;
    private MobileManagerAnalytics mAnalytics;
    private Context mContext;
    private TextView mScanningScore;
    private View mSystemOptimizeBtn;
    private Handler mHandler;
    private PowerSaverManager mPSManager;
    private NetworkPolicyEditor mPolicyEditor;

    /**
     * Static so the nested adapter can read it. While false, card taps do nothing and item buttons
     * are made invisible; onCreateView turns it back on for each view build.
     */
    static boolean mIsCardButtonVisible = true;
    /**
     * Copy of the adapter's show flags taken in onCreate; onDestroy reports only the positions set
     * here.
     */
    private static boolean[] mShownCards;
    /**
     * Set by every card and button tap at that row position and cleared in onCreate; sent as the 1
     * or 0 value of each analytics event.
     */
    static boolean[] mClickedCards;
    /**
     * Serializes the tick and show passes over the static flag arrays, which can run on two
     * background tasks at once; getView reads the arrays without it.
     */
    private static final Object mLock = new Object();

    /**
     * A static nested adapter, so it reaches fragment state only through statics and through the
     * listener and callback the fragment installs. The content array decides each row's kind:
     * entries "section0" and "section1" are headers, items before the second header are auto items
     * and items after it are manual items. Each row position is also the index into the 20-slot
     * flag arrays, the icon array and the analytics labels.
     */
    public static class SystemOptimizeListAdapter extends BaseAdapter {

        /**
         * Values must stay within 0 to getViewTypeCount() - 1, which ListView requires of
         * getItemViewType.
         */
        private final int VIEW_TYPE_AUTO_SECTION = 0;
        private final int VIEW_TYPE_AUTO_ITEM = 1;
        private final int VIEW_TYPE_MANUAL_SECTION = 2;
        private final int VIEW_TYPE_MANUAL_ITEM = 3;
        /**
         * When true, every card background is shown and no manual card counts as ticked, so every
         * card can be tried regardless of device state.
         */
        private boolean DEBUG_SHOW_ALL_OPTIMIZE = false;

        private Context mSystemOptimizeListAdapterContext;
        private LayoutInflater mInflater;
        private String[] mSystemOptimizeListLabel;
        private String[] mSystemOptimizeListLabelFinish;
        private String[] mSystemOptimizeListContent;
        private String[] mSystemOptimizeListContentFinish;
        private String[] mSystemOptimizeListBtnText;
        private TypedArray mOptimizationManualListIcons;
        /**
         * Position of the "section1" header, recorded when getItemViewType first classifies it; -1
         * until then.
         */
        private int mSectionPosition;
        /**
         * Zero-filled at allocation with one slot per content entry; used as the format argument
         * for rows that have no dedicated count.
         */
        private int[] mValueCounts;

        /**
         * Done flags for auto positions 1 to 4. Being static they survive adapter recreation, and
         * all four true means the system counts as optimized.
         */
        private static boolean mIsBoost;
        private static boolean mIsCooler;
        private static boolean mIsDrain;
        private static boolean mIsAppOptimize;
        private static boolean mIsAutoStart;
        /**
         * mIsShowCard controls whether a card's background is visible; mIsTickCard marks a card as
         * needing no action, so it shows the check instead of the button. Both are indexed by row
         * position, so item rows must sit below position 20.
         */
        private static boolean[] mIsShowCard = new boolean[20];
        private static boolean[] mIsTickCard = new boolean[20];
        /**
         * boostCountValue is the pending background-app count from the boost loader;
         * boostCountValueFinish is the count shown on the finished label, copied over after a
         * boost.
         */
        private static int boostCountValue = 0;
        private static int boostCountValueFinish = 0;
        private static int drainCountValue = 0;
        private static int autoStartCountValue = 0;
        private boolean mIsSystemOptimized = false;
        /**
         * Set at the end of preLoadTickCard. Being static, once any tick pass has finished in this
         * process onResume stops starting the show-card pass.
         */
        public static boolean isReady = false;

        OnItemStateChangeListener mListener;
        private OptimizeFunctionCallBack mCallBack;

        private IMobileManager mMobileManagerService;
        private BoostService mBoostService;
        private BoostManager mBoostManager;
        private MobileManagerApplication mApplication;

        // Data Usage Limit
        private NetworkPolicyEditor mPolicyEditor;
        private NetworkManager mNetManager;
        private NetworkTemplate mTemplate;
        /**
         * Network id in the 1 or 2 form that getMultiSimData returns; only the template built in
         * the constructor uses it.
         */
        private int mNetId = 1;

        private IBatteryStats mBatteryStatsInfo;
        private IPowerManager powerManager;
        private android.os.BatteryStatsManager mBatteryStatsHelper;
        private PowerSaverManager mPSManager;
        private MobileManagerApplication mApp;
        private int plugType = 0;
        private int batteryStatus = 1;

        /**
         * Raw value passed in by setTemperature; compared against 42 in isHighTemperature.
         */
        private short batteryTemperature = 0;
        /**
         * Format argument for card 4's content text, set from the fragment's optimize receiver.
         */
        private int nonOptimizedAppNum = 0;

        /**
         * Loads the label, finish-label, content, finish-content and button arrays, all indexed by
         * row position, plus the manual icon typed array indexed the same way. System services and
         * the application's services are looked up once here; mMobileManagerService keeps the
         * value from construction, as this adapter has no setter for it.
         */
        public SystemOptimizeListAdapter(Context context) {
            mSystemOptimizeListAdapterContext = context;
            Resources res = context.getResources();
            mSystemOptimizeListLabel = res.getStringArray(R.array.system_optimize_auto_label);
            mSystemOptimizeListLabelFinish = res
                    .getStringArray(R.array.system_optimize_auto_label_finish);
            mSystemOptimizeListContent = res.getStringArray(R.array.system_optimize_auto_content);
            mSystemOptimizeListContentFinish = res
                    .getStringArray(R.array.system_optimize_auto_content_finish);
            mSystemOptimizeListBtnText = res.getStringArray(R.array.system_optimize_list_btn_text);
            mOptimizationManualListIcons = res
                    .obtainTypedArray(R.array.optimization_manual_list_icons);
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mSectionPosition = -1;
            // Sized by the content array so every row position has a slot.
            mValueCounts = new int[mSystemOptimizeListContent.length];

            // Data Usage Limit
            mNetManager = NetworkManager.getInstance(mSystemOptimizeListAdapterContext);
            mTemplate = NetworkManager.getTemplate(mSystemOptimizeListAdapterContext, mNetId);

            // The battery stats binder is registered under a different service name before KitKat,
            // so the name is chosen by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mBatteryStatsInfo = IBatteryStats.Stub.asInterface(ServiceManager
                        .getService("batterystats"));
            } else {
                mBatteryStatsInfo = IBatteryStats.Stub.asInterface(ServiceManager
                        .getService("batteryinfo"));
            }

            mPSManager = PowerSaverManager.getInstance(mSystemOptimizeListAdapterContext
                    .getApplicationContext());

            mApp = (MobileManagerApplication)mSystemOptimizeListAdapterContext.
                getApplicationContext();
            mBatteryStatsHelper = mSystemOptimizeListAdapterContext.getSystemService(android.os.BatteryStatsManager.class);

            powerManager = IPowerManager.Stub.
                    asInterface(ServiceManager.getService(Context.POWER_SERVICE));

            mApplication = (MobileManagerApplication)mSystemOptimizeListAdapterContext
                    .getApplicationContext();
            mMobileManagerService = mApplication.getService();
            mBoostService = mApplication.getBoostService();
            mBoostManager = new BoostManager(mApplication);

            //Reinitialize the mIsSystemOptimized status when recreate SystemOptimizeListAdapter
            if (mIsBoost && mIsCooler && mIsDrain && mIsAppOptimize) {
                mIsSystemOptimized = true;
            }
        }

        public void setListener(OnItemStateChangeListener listener) {
            mListener = listener;
        }

        public void setCallBack(OptimizeFunctionCallBack callBack) {
            mCallBack = callBack;
        }

        public void setIsSystemOptimized(boolean isoptimize) {
            mIsSystemOptimized = isoptimize;
        }

        public boolean getIsSystemOptimized() {
            return mIsSystemOptimized;
        }

        /**
         * Copies the pending count into the finished count; the fragment's boost callback calls
         * this after the service boost so the done label shows how many apps were handled.
         */
        public void setBoostCountValueFinish() {
            boostCountValueFinish = boostCountValue;
        }

        /**
         * Sets the finished count shown on the label, not the pending count.
         */
        public void setBoostCountValueFinish(int count){
            boostCountValueFinish = count;
        }

        /**
         * Called from the boost loader with isBoost true when no background apps were found. Rows
         * refresh first, then checkOptimize may report every item done to the listener.
         */
        public void setBoost(boolean isBoost, int countValue) {
            mIsBoost = isBoost;
            boostCountValue = countValue;
            notifyDataSetChanged();
            checkOptimize();
        }

        /**
         * Needs all four auto flags; the auto-start flag plays no part. The listener is notified
         * on every call that finds them all set, not only the first.
         */
        private void checkOptimize() {
            if (mIsBoost && mIsCooler && mIsDrain && mIsAppOptimize) {
                mIsSystemOptimized = true;
                if (mListener != null) {
                    mListener.onAllItemsClicked();
                }
            }
        }

        public boolean getIsBoost() {
            return mIsBoost;
        }

        /**
         * Card 10 counts as ticked only when zero auto-start apps were found; e.g. countValue 3
         * leaves it unticked so its button appears.
         */
        public void setAutoStart(boolean isAutoStart, int countValue) {
            mIsAutoStart = isAutoStart;
            autoStartCountValue = countValue;
            mIsTickCard[10] = (autoStartCountValue == 0) ? true : false;
            notifyDataSetChanged();
        }

        public void setTemperature(short temperature) {
            batteryTemperature = temperature;
        }

        public void setPlugType(int plugtype) {
            plugType = plugtype;
        }

        public void setBatteryStatus(int batterystatus) {
            batteryStatus = batterystatus;
        }

        public void setNonOptimizedAppNum(int nonoptimizednum) {
            nonOptimizedAppNum = nonoptimizednum;
        }

        public void updateAdaper() {
            notifyDataSetChanged();
        }

        /**
         * Row count equals the content array length; every other string array is indexed by the
         * same position, so each must be at least this long.
         */
        @Override
        public int getCount() {
            return mSystemOptimizeListContent != null ? mSystemOptimizeListContent.length : 0;
        }

        @Override
        public String getItem(int position) {
            return mSystemOptimizeListContent != null ? mSystemOptimizeListContent[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Four types, matching the four constants, so ListView only hands a recycled view to a row
         * of the same type and the holder casts in getView hold.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Headers are matched by their content string, and items are split by mSectionPosition:
         * with "section1" at 5, position 3 is an auto item and 6 a manual item. Until the header
         * row has been classified, mSectionPosition is -1 and every item counts as auto.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItem(position).equals("section0")) {
                return VIEW_TYPE_AUTO_SECTION;
            }
            else if (getItem(position).equals("section1")) {
                mSectionPosition = position;
                return VIEW_TYPE_MANUAL_SECTION;
            }
            else {
                if ((mSectionPosition != -1) && (mSectionPosition < position)) {
                    return VIEW_TYPE_MANUAL_ITEM;
                }
                else {
                    return VIEW_TYPE_AUTO_ITEM;
                }
            }
        }

        /**
         * Binds one row by its type. Item rows reuse a holder stored as the view tag, then
         * reattach listeners on every bind because a recycled view may have shown another
         * position; pos is captured final for those listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;

            switch (getItemViewType(position)) {
                case VIEW_TYPE_AUTO_SECTION:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.system_optimize_list_auto_optimize,
                                parent, false);
                    }
                    break;
                case VIEW_TYPE_AUTO_ITEM: {
                    final AutoViewHolder autoViewHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.system_optimize_list_auto_item,
                                parent, false);
                        autoViewHolder = new AutoViewHolder();
                        autoViewHolder.cardPanel = convertView.findViewById(R.id.cardPanel);
                        autoViewHolder.cardPanelBackground = convertView.findViewById(R.id.cardPanelBackground);
                        autoViewHolder.itemLabel = (TextView)convertView.findViewById(R.id.label);
                        autoViewHolder.itemContent = (TextView)convertView.findViewById(R.id.content);
                        autoViewHolder.btnPanel = convertView.findViewById(R.id.btnPanel);
                        autoViewHolder.btnText = (TextView)convertView.findViewById(R.id.btnText);
                        autoViewHolder.btnText.setSelected(true);
                        autoViewHolder.progressBar = convertView.findViewById(R.id.progressBar);
                        autoViewHolder.optimizeCheck = convertView.findViewById(R.id.optimizeCheck);
                        convertView.setTag(autoViewHolder);
                    }
                    else {
                        autoViewHolder = (AutoViewHolder)convertView.getTag();
                    }
                    // Set onClickListener
                    autoViewHolder.cardPanel.setOnClickListener(null);
                    autoViewHolder.btnPanel.setOnClickListener(null);
                    // A card tap opens the detailed screen for the auto item, and only while card
                    // buttons are visible; the tap is also recorded for analytics.
                    autoViewHolder.cardPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIsCardButtonVisible == true) {
                                autoCardSystemOptimize(pos);
                                if (mClickedCards != null) {
                                    mClickedCards[pos] = true;
                                }
                            }
                        }
                    });

                    autoViewHolder.btnPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button hides itself and shows a spinner, waits a second in the
                            // background while the card background is shown, then runs the action
                            // off the main thread, so the fragment's callbacks run on that
                            // background thread. The result is true only once all four auto items
                            // are done, and only then is the listener told.
                            new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected void onPreExecute() {
                                    autoViewHolder.btnPanel.setVisibility(View.GONE);
                                    autoViewHolder.progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    try {
                                        if (autoViewHolder.cardPanelBackground.isShown()) {
                                            Thread.sleep(1000);
                                        }
                                    }
                                    catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return autoButtonSystemOptimize(pos);
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    notifyDataSetChanged();
                                    autoViewHolder.progressBar.setVisibility(View.GONE);
                                    autoViewHolder.optimizeCheck.setVisibility(View.VISIBLE);

                                    if (mListener != null && result) {
                                        mListener.onAllItemsClicked();
                                    }
                                }
                            }.execute();
                            // Recorded as clicked when the tap happens, before the task finishes,
                            // and even while card buttons are hidden.
                            if (mClickedCards != null) {
                                mClickedCards[pos] = true;
                            }
                        }
                    });

                    // Set OC_card_panel_background
                    autoViewHolder.cardPanelBackground.setVisibility(checkCardState(position) ?
                            View.VISIBLE : View.GONE);

                    // Set Text
                    setAutoViewText(autoViewHolder, position);

                    // Set button and optimize check
                    inVisibleAutoCardButton(autoViewHolder, position);

                    // After systemOptimize sets the flag and refreshes, each auto row bound while
                    // its button is still visible clicks that button itself, so the optimize-all
                    // button fans out to every pending auto action as its row is drawn.
                    if (mIsSystemOptimized && autoViewHolder.btnPanel.getVisibility() == View.VISIBLE) {
                        autoViewHolder.btnPanel.performClick();
                    }
                    break;
                }
                case VIEW_TYPE_MANUAL_SECTION:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.system_optimize_list_manual_optimize,
                                parent, false);
                    }
                    break;
                case VIEW_TYPE_MANUAL_ITEM: {
                    final ManualViewHolder manualViewHolder;
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.system_optimize_list_manual_item,
                                parent, false);
                        manualViewHolder = new ManualViewHolder();
                        manualViewHolder.appIcon = (ImageView)convertView.findViewById(R.id.manual_icon);
                        manualViewHolder.cardPanel = convertView.findViewById(R.id.manual_cardPanel);
                        manualViewHolder.cardPanelBackground = convertView.findViewById(R.id.manual_cardPanelBackground);
                        manualViewHolder.itemLabel = (TextView)convertView.findViewById(R.id.manual_label);
                        manualViewHolder.itemContent = (TextView)convertView.findViewById(R.id.manual_content);
                        manualViewHolder.btnPanel = convertView.findViewById(R.id.manual_btnPanel);
                        manualViewHolder.btnText = (TextView)convertView.findViewById(R.id.manual_btnText);
                        manualViewHolder.btnText.setSelected(true);
                        manualViewHolder.progressBar = convertView.findViewById(R.id.manual_progressBar);
                        manualViewHolder.optimizeCheck = convertView.findViewById(R.id.manual_optimizeCheck);
                        convertView.setTag(manualViewHolder);
                    }
                    else {
                        manualViewHolder = (ManualViewHolder)convertView.getTag();
                    }
                    // Set onClickListener
                    manualViewHolder.cardPanel.setOnClickListener(null);
                    manualViewHolder.btnPanel.setOnClickListener(null);
                    // The icon array is indexed by row position, so it needs an entry at every
                    // manual position. The filter multiplies each channel by white, keeping the
                    // icon, then adds the theme color.
                    manualViewHolder.appIcon.setImageDrawable(mOptimizationManualListIcons.getDrawable(pos));
                    manualViewHolder.appIcon.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                            mOptimizationManualListIcons.getResources()
                            .getColor(R.color.theme_color)));
                    // A type 0 action whose card is not yet ticked runs on a background thread
                    // behind a spinner; every other case runs directly on the click thread and
                    // then refreshes the list.
                    manualViewHolder.cardPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIsCardButtonVisible == true) {
                                if (checkOnClickType(pos) == 0 && !checkManualTickState(pos)) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected void onPreExecute() {
                                            manualViewHolder.btnPanel.setVisibility(View.GONE);
                                            manualViewHolder.progressBar.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            try {
                                                // The action always runs; the one-second pause
                                                // follows only while the card background is shown.
                                                manualCardSystemOptimize(pos);
                                                // While the card background is hidden, the spinner
                                                // is replaced as soon as the action returns.
                                                if (manualViewHolder.cardPanelBackground
                                                        .isShown()) {
                                                    Thread.sleep(1000);
                                                }
                                            }
                                            catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void v) {
                                            notifyDataSetChanged();
                                            manualViewHolder.progressBar.setVisibility(View.GONE);
                                            manualViewHolder.optimizeCheck
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }.execute();
                                }
                                else {
                                    manualCardSystemOptimize(pos);
                                    notifyDataSetChanged();
                                }
                            }
                            // Recorded even while card buttons are hidden, when the tap runs no
                            // action.
                            if (mClickedCards != null) {
                                mClickedCards[pos] = true;
                            }
                        }
                    });

                    // Set OC_card_panel_background
                    manualViewHolder.cardPanelBackground
                            .setVisibility(checkCardState(pos) ?
                                    View.VISIBLE : View.GONE);

                    // Set before setManualViewText, which replaces it for position 8.
                    manualViewHolder.btnText.setText(mSystemOptimizeListBtnText[pos]);
                    // Unlike the card tap, the button does not check the tick state;
                    // setManualViewText hides the button on ticked cards.
                    manualViewHolder.btnPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIsCardButtonVisible == true) {
                                if (checkOnClickType(pos) == 0) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected void onPreExecute() {
                                            manualViewHolder.btnPanel.setVisibility(View.GONE);
                                            manualViewHolder.progressBar.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            try {
                                                manualButtonSystemOptimize(pos);
                                                if (manualViewHolder.cardPanelBackground
                                                        .isShown()) {
                                                    Thread.sleep(1000);
                                                }
                                            }
                                            catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void v) {
                                            notifyDataSetChanged();
                                            manualViewHolder.progressBar.setVisibility(View.GONE);
                                            manualViewHolder.optimizeCheck
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }.execute();
                                }
                                else {
                                    manualButtonSystemOptimize(pos);
                                    notifyDataSetChanged();
                                }
                            }
                            if (mClickedCards != null) {
                                mClickedCards[pos] = true;
                            }
                        }
                    });

                    // Set Text
                    setManualViewText(manualViewHolder, position);

                    // Set button and optimize check
                    inVisibleManualCardButton(manualViewHolder);
                    break;
                }
                default:
                    break;
            }
            return convertView;
        }

        /**
         * Done cards, by checkAutoState, show finish texts; pending cards show the plain label and
         * content formatted with that card's count. Position 1 uses the boost counts, 3 the drain
         * count, 4 the non-optimized app count and the rest mValueCounts; e.g. a pending boost
         * with boostCountValue 4 formats the content with 4.
         */
        private void setAutoViewText(AutoViewHolder autoViewHolder, int pos) {
            if (checkAutoState(pos)) {
                if (pos == 1) {
                    // With no finished count the plain label is kept; e.g. boostCountValueFinish 6
                    // formats the finish label with 6.
                    if (boostCountValueFinish == 0) {
                        autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    }
                    else {
                        autoViewHolder.itemLabel.setText(String.format(
                                mSystemOptimizeListLabelFinish[pos], boostCountValueFinish));
                    }
                }
                else if (pos == 3) {
                    autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    autoViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], drainCountValue));
                }
                else if (pos == 4) {
                    autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    autoViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], nonOptimizedAppNum));
                }
                else {
                    autoViewHolder.itemLabel
                            .setText(mSystemOptimizeListLabelFinish[pos]);
                }
                // Applies to every done card and replaces any content set in the branches above.
                autoViewHolder.itemContent.setText(mSystemOptimizeListContentFinish[pos]);
            }
            else {
                if (pos == 1) {
                    autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    autoViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], boostCountValue));
                }
                else if (pos == 3) {
                    autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    autoViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], drainCountValue));
                }
                else if (pos == 4) {
                    autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    autoViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], nonOptimizedAppNum));
                }
                else {
                    autoViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    autoViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], mValueCounts[pos]));
                }
            }
            autoViewHolder.btnText.setText(mSystemOptimizeListBtnText[pos]);
        }

        /**
         * Ticked manual cards show the check and hide the button; others show the button. Labels
         * at positions 7 and 9 carry live values: the screen timeout in seconds and the data
         * network id with its usage limit.
         */
        private void setManualViewText(ManualViewHolder manualViewHolder, int pos) {
            if (checkManualTickState(pos)) {
                manualViewHolder.progressBar.setVisibility(View.GONE);
                manualViewHolder.optimizeCheck.setVisibility(View.VISIBLE);
                manualViewHolder.btnPanel.setVisibility(View.GONE);
                if (pos == 7) {
                    // The timeout is stored in milliseconds; e.g. 30000 gives 30.
                    manualViewHolder.itemLabel.setText(String.format(
                            mSystemOptimizeListLabelFinish[pos],
                            (int)(getCurrentTimeout() / 1000)));
                }
                else if (pos == 9) {
                    // Unlimited data gets a fixed title; otherwise the label formatted with
                    // network id 1 or 2 is followed directly by the limit text, e.g. "2.0GB".
                    if (isUnLimitEnable()) {
                        String title = mSystemOptimizeListAdapterContext
                                .getResources().getString(R.string.net_policy_enable_unlimit);
                        manualViewHolder.itemLabel.setText(title);
                    }
                    else {
                        String title = String.format(mSystemOptimizeListLabelFinish[pos], getMultiSimData());
                        manualViewHolder.itemLabel.setText(title+ getUsageLimit());
                    }
                }
                else {
                    manualViewHolder.itemLabel
                            .setText(mSystemOptimizeListLabelFinish[pos]);
                }
                manualViewHolder.itemContent.setText(mSystemOptimizeListContentFinish[pos]);
            }
            else {
                manualViewHolder.progressBar.setVisibility(View.GONE);
                manualViewHolder.optimizeCheck.setVisibility(View.GONE);
                manualViewHolder.btnPanel.setVisibility(View.VISIBLE);

                if (pos == 7) {
                    // A timeout of 0, which getCurrentTimeout also returns for a stored -1, shows
                    // the never title instead of seconds.
                    if (((int)getCurrentTimeout()) != 0) {
                        manualViewHolder.itemLabel.setText(String.format(
                                mSystemOptimizeListLabel[pos], (int)(getCurrentTimeout() / 1000)));
                    }
                    else {
                        manualViewHolder.itemLabel.setText(mSystemOptimizeListAdapterContext.
                                getResources().getString(R.string.system_optimize_list_manual_screen_off_title_never));
                    }
                    manualViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], mValueCounts[pos]));
                }
                else if (pos == 8) {
                    Resources res = mSystemOptimizeListAdapterContext.getResources();
                    // With super boost already on, the card shows finish texts and a viewer
                    // button; with it off, the plain texts and an enable button.
                    if (isBoostSuper()) {
                        manualViewHolder.itemLabel.setText(mSystemOptimizeListLabelFinish[pos]);
                        manualViewHolder.itemContent.setText(mSystemOptimizeListContentFinish[pos]);
                        manualViewHolder.btnText.setText(res.
                            getString(R.string.super_booster_viewer));
                    } else {
                        manualViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                        manualViewHolder.itemContent.setText(mSystemOptimizeListContent[pos]);
                        manualViewHolder.btnText.setText(res.
                            getString(R.string.super_booster_enable));
                    }
                }
                else if (pos == 9) {
                    manualViewHolder.itemLabel.setText(String.format(
                            mSystemOptimizeListLabel[pos], getMultiSimData()));
                    manualViewHolder.itemContent.setText(String.format(mSystemOptimizeListContent[pos], mValueCounts[pos]));
                }
                else {
                    manualViewHolder.itemLabel.setText(mSystemOptimizeListLabel[pos]);
                    manualViewHolder.itemContent.setText(String.format(
                            mSystemOptimizeListContent[pos], mValueCounts[pos]));
                }
            }
        }

        /**
         * Writes the fragment's static flag, so every adapter instance is affected.
         */
        public void setCardButtonVisible(boolean isVisible) {
            mIsCardButtonVisible = isVisible;
        }

        /**
         * INVISIBLE rather than GONE keeps the button's space, so cards keep their layout while
         * buttons are off.
         */
        private void inVisibleAutoCardButton(AutoViewHolder autoViewHolder, int pos) {
            if (mIsCardButtonVisible == true) {
                autoViewHolder.btnPanel.setVisibility
                        (checkAutoState(pos) ? View.GONE : View.VISIBLE);
                autoViewHolder.optimizeCheck.setVisibility
                        (checkAutoState(pos) ? View.VISIBLE : View.GONE);
            }
            else {
                autoViewHolder.btnPanel.setVisibility(View.INVISIBLE);
                autoViewHolder.optimizeCheck.setVisibility(View.GONE);
            }
        }

        private void inVisibleManualCardButton(ManualViewHolder manualViewHolder) {
            if (mIsCardButtonVisible == false) {
                manualViewHolder.btnPanel.setVisibility(View.INVISIBLE);
                manualViewHolder.optimizeCheck.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the flag read in getView; the refresh then makes each pending auto row click its
         * own button.
         */
        public void systemOptimize() {
            mIsSystemOptimized = true;
            notifyDataSetChanged();
        }

        /**
         * 0 marks positions whose action changes a setting or sends a broadcast and runs in a
         * background task on a card tap; 1 marks positions that open a fragment or activity and
         * run on the click thread. Any unlisted position, 8 included, gets 1.
         */
        final int checkOnClickType(int position) {
            switch (position) {
                case 6:
                    return 0;

                case 7:
                    return 0;

                case 9:
                    return 1;

                case 10:
                    return 1;

                case 11:
                    return 0;

                case 12:
                    return 0;

                case 13:
                    return 1;

                case 14:
                    return 1;

                case 15:
                    return 0;

                case 16:
                    return 1;

                case 17:
                    return 1;

                case 18:
                    return 0;

                case 19:
                    return 1;

                case 8:
                    return 1;
                default:
                    return 1;
            }
        }

        private boolean checkCardState(int position) {
            if (DEBUG_SHOW_ALL_OPTIMIZE) {
                return true;
            } else {
                return mIsShowCard[position];
            }
        }

        /**
         * Only positions 1 to 4 have done flags; any other position reads as not done.
         */
        private boolean checkAutoState(int position) {
            switch (position) {
                case 1:
                    return mIsBoost;

                case 2:
                    return mIsCooler;

                case 3:
                    return mIsDrain;

                case 4:
                    return mIsAppOptimize;
                default:
                    return false;
            }
        }

        final boolean checkManualTickState(int position) {
            if (DEBUG_SHOW_ALL_OPTIMIZE) {
                return false;
            } else {
                return mIsTickCard[position];
            }
        }

        /**
         * Each flag is set before its callback runs, so a second tap does nothing, and with no
         * callback installed nothing changes. Returns true only when all four auto flags are set;
         * e.g. optimizing position 4 after boost, cooler and drain are done gives true, while any
         * clear flag gives false.
         */
        final boolean autoButtonSystemOptimize(int position) {
            switch (position) {
                case 1:
                    if (!mIsBoost && mCallBack != null) {
                        mIsBoost = true;
                        mCallBack.boost();
                    }
                    break;

                case 2:
                    if (!mIsCooler && mCallBack != null) {
                        mIsCooler = true;
                        mCallBack.cooler();
                    }
                    break;

                case 3:
                    if (!mIsDrain && mCallBack != null) {
                        mIsDrain = true;
                        mCallBack.drain();
                    }
                    break;

                case 4:
                    if (!mIsAppOptimize && mCallBack != null) {
                        mIsAppOptimize = true;
                        mCallBack.optimize();
                    }
                    break;
                default:
                    break;
            }
            if (mIsBoost && mIsCooler && mIsDrain) {
                return mIsAppOptimize;
            } else {
                return false;
            }
        }

        /**
         * Opens the detailed screen for an auto card that is not done: the boost list with every
         * app preselected, the drain app activity, or the platform's ignore-battery-optimization
         * settings. Position 2 has no screen. The context must be an Activity for the fragment
         * cast.
         */
        final void autoCardSystemOptimize(int position) {
            switch (position) {
                case 1:
                    if (!mIsBoost) {
                        Fragment fragment = new SystemOptimizeBoostFragment();
                        FragmentManager fragManager = ((Activity)mSystemOptimizeListAdapterContext)
                                .getFragmentManager();
                        Bundle args = new Bundle();
                        args.putBoolean("cardSelectAll", true);
                        fragment.setArguments(args);
                        fragManager.beginTransaction()
                                .replace(R.id.container, fragment).addToBackStack(null)
                                .commit();
                        // Runs the replace at once instead of on a later pass of the main loop.
                        fragManager.executePendingTransactions();
                    }
                    break;

                case 3:
                    try {
                        if (mPSManager != null) {
                            if (!mIsDrain) {
                                mPSManager.startDrainAppsActivity();
                            }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "OPTIMIZE_AUTO_DRAIN_APP error");
                    }
                    break;

                case 4:
                    if (!mIsAppOptimize) {
                        // The settings action is looked up by field name, so the screen opens only
                        // where the platform defines it; otherwise the tap does nothing.
                        SettingReflectionQuerie androidSettingQuerie =
                            new SettingReflectionQuerie();
                        if (SettingReflectionQuerie.querySettingsField(
                            "ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS")) {
                            String settingActionStr = androidSettingQuerie.
                                getQueryField(
                                "ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                            Intent intent = new Intent(settingActionStr);
                            mSystemOptimizeListAdapterContext.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Button taps reach the same action as card taps for each manual position; positions
         * outside 6 to 19 do nothing.
         */
        final void manualButtonSystemOptimize(int position) {
            switch (position) {
                case 6:
                    manualBrightness();
                    break;

                case 7:
                    manualScreenOff();
                    break;

                case 9:
                    manualDataUsageLimit();
                    break;

                case 10:
                    manualDrainApp();
                    break;

                case 11:
                    manualGps();
                    break;

                case 12:
                    manualWifiHotspot();
                    break;

                case 13:
                    manualLockScreen();
                    break;

                case 14:
                    manualAppProtection();
                    break;

                case 15:
                    manualAddShortCut();
                    break;

                case 16:
                    manualCleanUp();
                    break;

                case 17:
                    manualPresafe();
                    break;

                case 18:
                    manuualUnknownSource();
                    break;

                case 19:
                    manualRedeem();
                    break;

                case 8:
                    manualBoostSuper();
                    break;

                default:
                    break;
            }
        }

        /**
         * Maps each position to the same action as manualButtonSystemOptimize.
         */
        final void manualCardSystemOptimize(int position) {
            switch (position) {
                case 6:
                    manualBrightness();
                    break;

                case 7:
                    manualScreenOff();
                    break;

                case 9:
                    manualDataUsageLimit();
                    break;

                case 10:
                    manualDrainApp();
                    break;

                case 11:
                    manualGps();
                    break;

                case 12:
                    manualWifiHotspot();
                    break;

                case 13:
                    manualLockScreen();
                    break;

                case 14:
                    manualAppProtection();
                    break;

                case 15:
                    manualAddShortCut();
                    break;

                case 16:
                    manualCleanUp();
                    break;

                case 17:
                    manualPresafe();
                    break;

                case 18:
                    manuualUnknownSource();
                    break;

                case 19:
                    manualRedeem();
                    break;

                case 8:
                    manualBoostSuper();
                    break;
                default:
                    break;
            }
        }

        /**
         * Compares the raw value from setTemperature with 42; preLoadTickCard uses it to decide
         * which of cards 1 and 2 stays unticked.
         */
        private boolean isHighTemperature() {
            return batteryTemperature >= 42;
        }

        /**
         * Ticks card 6 even when the mode was already automatic or the write failed.
         */
        private void manualBrightness() {
            if (!getAutoMode()) {
                setAutoMode(true);
            }
            mIsTickCard[6] = true;
        }

        /**
         * From M on, the card is offered only if the checker reports that auto brightness can be
         * set; otherwise it is needed when manual mode is on and brightness is above 60 percent.
         */
        private boolean isNeedBrightness() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AvailableFunctionChecker funChecker = new AvailableFunctionChecker(
                        mSystemOptimizeListAdapterContext);
                if (!funChecker.isSetAutoBrightnessAvailable()) {
                    return false;
                }
            }
            return !getAutoMode() && (getBrightnessPercent() > 60) ? true : false;
        }

        /**
         * Any lookup failure leaves the mode at 0, which is the manual mode constant, so errors
         * read as manual.
         */
        private boolean getAutoMode() {
            int audoMode = 0;
            boolean enabled = false;
            try {
                audoMode = Settings.System.getInt(
                        mSystemOptimizeListAdapterContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
            }
            catch (Exception e) {
                Log.d(TAG, "getAutoMode SettingNotFoundException");
            }
            enabled = audoMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            return enabled;
        }

        /**
         * Maps the 0 to 255 setting to a percentage with integer division: 156 gives 15600 / 255 =
         * 61, above 60, while 155 gives 60, not above. A missing setting defaults to 100, which is
         * 39 percent.
         */
        private int getBrightnessPercent() {
            return Settings.System.getInt(
                    mSystemOptimizeListAdapterContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    100) * 100 / 255;
        }

        /**
         * From M on the write goes through the manager service, earlier directly to the system
         * setting. A failed remote call is only logged.
         */
        private void setAutoMode(boolean enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mMobileManagerService.setAutoBrightness(enabled);
                } catch (RemoteException e) {
                    Log.w(TAG, "setAutoBrightness err: " + e.getMessage());
                }
            } else {
                int mode = enabled ?
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                Settings.System.putInt(mSystemOptimizeListAdapterContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            }
        }

        /**
         * Needed when the timeout is 0, meaning never, or longer than 30 seconds, e.g. 60000 ms;
         * 15000 ms is left alone.
         */
        private boolean isNeedScreenOff() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AvailableFunctionChecker funChecker = new AvailableFunctionChecker(
                        mSystemOptimizeListAdapterContext);
                if (!funChecker.isSetScreenOffTimeoutAvailable()) {
                    return false;
                }
            }
            return (getCurrentTimeout() <= 0) || (getCurrentTimeout() > 30000) ? true : false;
        }

        /**
         * Shortens the timeout to 30000 ms only when needed, but ticks card 7 either way.
         */
        private void manualScreenOff() {
            if (isNeedScreenOff()) {
                setCurrentTimeout(30000);
            }
            mIsTickCard[7] = true;
        }

        /**
         * A missing setting reads as 30000; -1 becomes 0 so callers treat both as never.
         */
        private long getCurrentTimeout() {
            long current = Settings.System.getLong(mSystemOptimizeListAdapterContext
                    .getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                    30000L);
            if (current == -1) {
                current = 0;
            }
            return current;
        }

        /**
         * Same split as setAutoMode: the service on M and later, a direct setting write before.
         */
        private void setCurrentTimeout(int timeout) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mMobileManagerService.setScreenOffTimeout(timeout);
                } catch (RemoteException e) {
                    Log.w(TAG, "setScreenOffTimeout err: " + e.getMessage());
                }
            } else {
                Settings.System.putInt(
                        mSystemOptimizeListAdapterContext.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, timeout);
            }
        }

        /**
         * Builds a manager from the adapter context if none exists; any failure counts as not
         * enabled.
         */
        private boolean isBoostSuper() {
            try {
                if (mBoostManager == null) {
                    mBoostManager = new BoostManager(mSystemOptimizeListAdapterContext);
                }
                return mBoostManager.isSuperBoostEnabled();
            } catch (Exception e) {
                Log.w(TAG, "Exception, e=" + e);
                return false;
            }
        }

        /**
         * If enabled, opens SuperCleanFragment; otherwise starts the tutorial described below. An
         * IllegalStateException from either path is logged and dropped.
         */
        private void manualBoostSuper() {
            try {
                if (isBoostSuper()) {
                    Fragment fragment = new SuperCleanFragment();
                    FragmentManager fragManager = ((Activity) mSystemOptimizeListAdapterContext)
                            .getFragmentManager();
                    fragManager.beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack(null).commit();
                    fragManager.executePendingTransactions();
                } else {
                    // Starts the tutorial from the fragment currently in the container with
                    // request code 1. onActivityResult relies on that code, and result 1 opens
                    // SuperCleanFragment.
                    Fragment fragment = ((Activity)mSystemOptimizeListAdapterContext)
                            .getFragmentManager().findFragmentById(R.id.container);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.teltario.mobilemanager",
                            "com.teltario.mobilemanager.boost.TutorialActivity"));
                    fragment.startActivityForResult(intent, 1);
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        /**
         * Opens the data restriction screen for the current data network id, 1 or 2, passed under
         * "net_id".
         */
        private void manualDataUsageLimit() {
            int netId = getMultiSimData();
            Fragment fragment = new DataRestrictSettings();
            Bundle args = new Bundle();
            args.putInt("net_id", netId);
            fragment.setArguments(args);
            try {
                FragmentManager fragManager = ((Activity) mSystemOptimizeListAdapterContext)
                        .getFragmentManager();
                fragManager.beginTransaction().replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
                fragManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        public void setPolicyEditor(NetworkPolicyEditor policyEditor) {
            this.mPolicyEditor = policyEditor;

        }

        /**
         * Needs the policy editor set by onConnected; without it the answer is false. The template
         * is rebuilt on each call so it follows the current data SIM.
         */
        public boolean isUnLimitEnable() {
            if (mPolicyEditor != null) {
                mTemplate = NetworkManager.getTemplate(
                        mSystemOptimizeListAdapterContext, getMultiSimData());
                return mNetManager.isUsageUnlimited(mTemplate);
            }
            return false;
        }

        /**
         * Returns true, meaning treat as limited, unless the editor exists, the user is primary, a
         * mobile radio is ready and the template has a subscriber id; only then does the actual
         * policy limit decide. preLoadTickCard offers card 9 only on false.
         */
        public boolean isLimitEnable() {
            if (mPolicyEditor != null) {
                boolean isUserOwner = Initializer.isPrimaryUser(mSystemOptimizeListAdapterContext);
                NetworkManager networkManager = NetworkManager.
                        getInstance(mSystemOptimizeListAdapterContext);
                boolean hasRadio = networkManager.hasReadyMobileRadio();
                mTemplate = NetworkManager.getTemplate(
                        mSystemOptimizeListAdapterContext, getMultiSimData());
                boolean simReady = mTemplate.getSubscriberId() != null;
                if (isUserOwner && hasRadio && simReady) {
                    return mNetManager.hasPolicyLimit(mTemplate);
                }
            }
            return true;
        }

        /**
         * Reads the data SIM slot from a vendor global setting, falling back to a second key; if
         * both are missing the slot stays 0. Slot 1 maps to network id 2 and any other value to 1.
         */
        private int getMultiSimData() {
            int simSlot = 0;
            try {
                simSlot = Settings.Global.getInt(mSystemOptimizeListAdapterContext
                        .getContentResolver(), "asus_multi_sim_data_call");
            }
            catch (Settings.SettingNotFoundException e) {
                Log.d(TAG,
                        "Settings Exception Reading Asus Multi Sim Data Call Value");
                try {
                    simSlot = Settings.Global.getInt(mSystemOptimizeListAdapterContext
                            .getContentResolver(), "multi_sim_data_phone");
                }
                catch (Settings.SettingNotFoundException e1) {
                    Log.d(TAG,
                            "Settings Exception Reading Multi Sim Data Phone Value");
                }
            }
            return simSlot == 1 ? 2 : 1;
        }

        /**
         * Formats the effective limit with 1024-based units as a float: 2147483648 bytes gives
         * "2.0GB" and 524288000 gives "500.0MB". Any value under 1 MiB, zero or negative included,
         * takes the KB branch. Without a policy editor the result is an empty string.
         */
        public String getUsageLimit() {
            if (mPolicyEditor != null) {
                mTemplate = NetworkManager.getTemplate(
                        mSystemOptimizeListAdapterContext, getMultiSimData());
                long mLimitBytes = mNetManager.getEffectiveUsageLimit(mTemplate);
                if (mLimitBytes >= 1024 * 1024 * 1024) {
                    return (float) mLimitBytes / (1024 * 1024 * 1024) + "GB";
                } else if (mLimitBytes >= 1024 * 1024) {
                    return (float) mLimitBytes / (1024 * 1024) + "MB";
                }
                return (float) mLimitBytes / 1024 + "KB";
            }
            return "";
        }

        /**
         * Opens the auto-start list with every app preselected only while mIsAutoStart is false,
         * that is, while the last load found apps or none has finished. Card 10 is not ticked
         * here; setAutoStart and preLoadTickCard set it.
         */
        private void manualDrainApp() {
            try {
                if (!mIsAutoStart) {
                    Fragment fragment = new SystemOptimizeAutoStartFragment();
                    FragmentManager fragManager = ((Activity) mSystemOptimizeListAdapterContext)
                            .getFragmentManager();
                    Bundle args = new Bundle();
                    args.putBoolean("cardSelectAll", true);
                    fragment.setArguments(args);
                    fragManager.beginTransaction().replace(R.id.container, fragment)
                            .addToBackStack(null).commit();
                    fragManager.executePendingTransactions();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        /**
         * Ticks card 11 whether or not GPS was on.
         */
        private void manualGps() {
            if (isGpsEnable()) {
                disableGps();
            }
            mIsTickCard[11] = true;
        }

        /**
         * Without a power saver manager GPS reads as off, so the card is then ticked.
         */
        private boolean isGpsEnable() {
            if (mPSManager == null) {
                return false;
            }
            return (mPSManager.isGpsStateEnabled() != 0) ? true : false;
        }

        private void disableGps() {
            if (mPSManager != null) {
                mPSManager.setGpsStateEnabled(0);
            }
        }

        private void manualWifiHotspot() {
            if (isWifiHotspotEnable()) {
                disableWifiHotspot();
            }
            mIsTickCard[12] = true;
        }

        /**
         * Passing a null receiver returns the last sticky hotspot-state broadcast without
         * registering anything. If there is none, reading the null intent throws, the catch logs
         * it and the state reads as off.
         */
        private boolean isWifiHotspotEnable() {
            try {
                int wifiapstate = mSystemOptimizeListAdapterContext.registerReceiver(null,
                    new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED")).getIntExtra(
                    "wifi_state", 14);
                return wifiapstate == WifiManager.WIFI_AP_STATE_ENABLING ||
                        wifiapstate == WifiManager.WIFI_AP_STATE_ENABLED;
            } catch (NullPointerException e) {
                Log.w(TAG, "Check wifiap state failed, err: " + e.getMessage());
            }
            return false;
        }

        /**
         * Stops Wi-Fi tethering through ConnectivityManager; the call is made only when a power
         * saver manager exists.
         */
        private void disableWifiHotspot() {
            if (mPSManager != null) {
                ((android.net.ConnectivityManager) mSystemOptimizeListAdapterContext.getSystemService(Context.CONNECTIVITY_SERVICE)).stopTethering(android.net.ConnectivityManager.TETHERING_WIFI);
            }
        }

        /**
         * Opens lock screen settings only when no secure keyguard is set. Card 13 is not ticked
         * here, so it stays until a later tick pass finds a secure lock.
         */
        private void manualLockScreen() {
            if (!isSecure()) {
                try {
                    Intent it = new Intent();
                    it.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$AsusLockScreenSettingsActivity"));
                    mSystemOptimizeListAdapterContext.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException: " + e);
                }
            }
        }

        /**
         * Any failure counts as secure, which ticks card 13.
         */
        private boolean isSecure() {
            try {
                KeyguardManager km = (KeyguardManager)mSystemOptimizeListAdapterContext
                        .getSystemService(Context.KEYGUARD_SERVICE);
                return km.isKeyguardSecure();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }
            return true;
        }

        /**
         * Status 1 counts as enabled; a missing library instance counts as disabled, leaving card
         * 14 unticked.
         */
        private boolean isAppLockEnabled() {
            if (AppLockLib.getIns() != null) {
                int status = AppLockLib.getIns().getAppLockStatus();
                return status == 1;
            }
            return false;
        }

        /**
         * Does nothing when the library instance is absent.
         */
        private void manualAppProtection() {
            AppLockLib appLockLib = AppLockLib.getIns();
            if (appLockLib != null) {
                appLockLib.launchAppLock((Activity)mSystemOptimizeListAdapterContext);
            }
        }

        /**
         * Asks the launcher, through its install-shortcut broadcast, to add a home icon that
         * targets the boost shortcut component. The preference write makes isNeedShortCut false
         * from then on, so card 15 stays ticked on later passes.
         */
        private void manualAddShortCut() {
            Resources res = mSystemOptimizeListAdapterContext.getResources();

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mSystemOptimizeListAdapterContext,
                    BoostShortcut.class.getName()));

            String name = res.getString(R.string.save_power);
            Bitmap icon = BitmapFactory.decodeResource(res, R.mipmap.asus_icon_boost);

            Intent addShortcut = new Intent();
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            addShortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            mSystemOptimizeListAdapterContext.sendBroadcast(addShortcut);
            icon.recycle();

            SharedPreferences prefs = mSystemOptimizeListAdapterContext
                    .getSharedPreferences("system_optimize", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("boost_shortcut_enable", false);
            // commit writes synchronously, so the next tick pass already reads false.
            editor.commit();

            mIsTickCard[15] = true;
        }

        private void manualCleanUp() {
            try {
                Fragment fragment = new CleanupFragment();
                FragmentManager fragManager = ((Activity)mSystemOptimizeListAdapterContext)
                        .getFragmentManager();
                fragManager.beginTransaction().replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
                fragManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        private boolean isNeedShortCut() {
            boolean enabled = mSystemOptimizeListAdapterContext
                    .getSharedPreferences("system_optimize", Context.MODE_PRIVATE)
                    .getBoolean("boost_shortcut_enable", true);
            return enabled;
        }

        private void manualPresafe() {
            try {
                Fragment fragment = new PreSafeFragment();
                FragmentManager fragManager = ((Activity)mSystemOptimizeListAdapterContext)
                        .getFragmentManager();
                fragManager.beginTransaction().replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
                fragManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        /**
         * Disallows installs from unknown sources through the manager service; card 18 is ticked
         * only when the remote call succeeds.
         */
        private void manuualUnknownSource() {
            try {
                mMobileManagerService.setNonMarketAppsAllowed(false);
                mIsTickCard[18] = true;
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        /**
         * Defaults to false, so card 19 stays ticked until the preference holds true.
         */
        private boolean isRedeem() {
            return mSystemOptimizeListAdapterContext
                    .getSharedPreferences("system_optimize", Context.MODE_PRIVATE)
                    .getBoolean("google_redeem", false);
        }

        /**
         * Opens the named package's launch activity with a welcome extra; nothing happens when the
         * package has no launch intent.
         */
        private void manualRedeem() {
            Intent googleDriveIntent = mSystemOptimizeListAdapterContext
                    .getPackageManager()
                    .getLaunchIntentForPackage("com.google.android.apps.docs");
            if (googleDriveIntent != null) {
                googleDriveIntent.putExtra("launchingAction", "SHOW_WELCOME");
                try {
                   mSystemOptimizeListAdapterContext.startActivity(googleDriveIntent);
                } catch (ActivityNotFoundException e) {
                     Log.e(TAG, "ActivityNotFoundException: " + e);
                }
            }
        }

        /**
         * A card's background is shown exactly when the card is not ticked, except position 8,
         * which is shown regardless. Must run after preLoadTickCard, as updateShowCard arranges.
         */
        public void preLoadShowCard() {
            synchronized (mLock) {
                for (int i = 0; i < 20; i++) {
                    mIsShowCard[i] = !mIsTickCard[i];
                    if (i == 8) {
                        mIsShowCard[i] = true;
                    }
                }
            }
        }

        /**
         * Recomputes every tick from device state under mLock, on a background thread from
         * updateTickCard or updateShowCard. All positions start ticked so section headers and
         * positions without a check count as done, then the ones needing action are cleared.
         */
        public void preLoadTickCard() {
            synchronized (mLock) {
                for (int i = 0; i < 20; i++) {
                    mIsTickCard[i] = true;
                }
                // High temperature offers the boost card, otherwise the cooler card
                if (isHighTemperature()) {
                    // This branch sets mIsBoost and leaves card 2 unticked; the other sets
                    // mIsCooler and leaves card 1 unticked. Either way one of those two auto flags
                    // becomes true here.
                    mIsTickCard[1] = true;
                    mIsBoost = true;
                    mIsTickCard[2] = false;
                } else {
                    mIsTickCard[1] = false;
                    mIsTickCard[2] = true;
                    mIsCooler = true;
                }

                // Drain and app optimization are marked done on every pass, so those auto cards
                // show their finish texts after each pass.
                mIsTickCard[3] = true;
                mIsDrain = true;
                mIsTickCard[4] = true;
                mIsAppOptimize = true;

                mIsTickCard[6] = isNeedBrightness() ? false : true;
                mIsTickCard[7] = isNeedScreenOff() ? false : true;

                //Default add the super boost card
                mIsTickCard[8] = false;

                // Card 9 needs action only when data is not unlimited and isLimitEnable reports no
                // limit; e.g. with no policy editor the first check is false and the second true,
                // so the card is ticked.
                if (isUnLimitEnable()) {
                    mIsTickCard[9] = true;
                } else if (!isLimitEnable()) {
                    mIsTickCard[9] = false;
                } else {
                    mIsTickCard[9] = true;
                }

                // Uses the count from the last auto-start load, which is 0 before any load
                // finishes, so the card starts ticked.
                mIsTickCard[10] = (autoStartCountValue == 0) ? true : false;
                mIsTickCard[11] = isGpsEnable() ? false : true;
                mIsTickCard[12] = isWifiHotspotEnable() ? false : true;
                // A secure keyguard ticks card 13; an enabled app lock ticks card 14.
                mIsTickCard[13] = isSecure();
                mIsTickCard[14] = isAppLockEnabled();
                mIsTickCard[15] = isNeedShortCut() ? false : true;
                mIsTickCard[16] = true;
                mIsTickCard[17] = true;
                mIsTickCard[18] = true;
                mIsTickCard[19] = isRedeem() ? false : true;
                // Marks that a tick pass has finished; onResume then stops starting the show-card
                // pass.
                isReady = true;
            }
        }

        /**
         * Caches a row's child views as its tag so recycled rows skip the findViewById lookups.
         */
        static class AutoViewHolder {
            View cardPanel;
            View cardPanelBackground;
            TextView itemLabel;
            TextView itemContent;
            TextView btnText;
            View btnPanel;
            View progressBar;
            View optimizeCheck;
        }

        static class ManualViewHolder {
            ImageView appIcon;
            View cardPanel;
            View cardPanelBackground;
            TextView itemLabel;
            TextView itemContent;
            TextView btnText;
            View btnPanel;
            View progressBar;
            View optimizeCheck;
        }

        /**
         * Told when all four auto items are done, by checkOptimize and by a finished auto button
         * task.
         */
        interface OnItemStateChangeListener {
            void onAllItemsClicked();
        }

        /**
         * Implemented by the fragment and invoked from autoButtonSystemOptimize, on the auto
         * button task's background thread.
         */
        interface OptimizeFunctionCallBack {
            void boost();
            void cooler();
            void drain();
            void optimize();
        }
    }

    /**
     * Loader 100 counts background apps. While resumed and with boost not yet done, an empty list
     * marks boost done; e.g. 3 apps gives setBoost(false, 3), so the boost content shows 3.
     */
    private LoaderManager.LoaderCallbacks<List<OptimizeItem>> mBoostLoader =
            new LoaderManager.LoaderCallbacks<List<OptimizeItem>>(){

        @Override
        public Loader<List<OptimizeItem>> onCreateLoader(int id, Bundle args) {
            return new SystemOptimizeBoostFragment.BackgroundAppListLoader(getActivity());
        }

        @Override
        public void onLoadFinished(
                Loader<List<OptimizeItem>> loader, List<OptimizeItem> data) {
            mBoostPreloadData = data;
            if (isResumed()) {
                if( !mAdapter.getIsBoost()){
                    mAdapter.setBoost(mBoostPreloadData.size() == 0 ? true : false,
                        mBoostPreloadData.size());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        }
    };

    /**
     * Loader 101 counts auto-start apps; the count decides card 10's tick and whether
     * manualDrainApp opens its list. The data is stored but not applied while the fragment is not
     * resumed.
     */
    private LoaderManager.LoaderCallbacks<List<OptimizeItem>> mAutoStartLoader =
        new LoaderManager.LoaderCallbacks<List<OptimizeItem>>(){
        @Override
        public Loader<List<OptimizeItem>> onCreateLoader(int id, Bundle args) {
            return new SystemOptimizeAutoStartFragment.AutoStartAppListLoader(getActivity());
        }
        @Override
        public void onLoadFinished(
                Loader<List<OptimizeItem>> loader, List<OptimizeItem> data) {
            mAutoStartPreloadData = data;
            if (isResumed()) {
                mAdapter.setAutoStart(mAutoStartPreloadData.size() == 0 ? true : false,
                        mAutoStartPreloadData.size());
            }
        }
        @Override
        public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        }
    };

    /**
     * Builds the header and list. The adapter is created once per fragment instance, so its state
     * survives view recreation, while the listener and callbacks are reattached on every build.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_optimize, container, false);

        // Set vertical wave circle background
        mInCircleView = (InCircleView)view.findViewById(R.id.inCircleViewSmall);
        mInCircleView.setSmallCircle();
        mInCircleView.invalidate();
        mOutCircleView = (OutCircleView)view.findViewById(R.id.outCircleViewSmall);
        mOutCircleView.setSmallCircle();
        mOutCircleView.invalidate();
        mOptimizeCircleView = (OptimizeCircleView)view.findViewById(R.id.optimizeCircleViewSmall);

        // Set battery info
        mBatteryInfo = (TextView)view.findViewById(R.id.batteryInfo);
        mBatteryInfo.setSelected(true);
        mBatteryUsage = (TextView)view.findViewById(R.id.batteryUsage);

        // set memory info
        mMemoryInfo = (TextView)view.findViewById(R.id.memoryInfo);
        mMemoryInfo.setSelected(true);
        mMemoryUsage = (TextView)view.findViewById(R.id.memoryUsage);

        // Header values come from the fragment arguments under fixed keys, as strings and ints.
        Bundle args = getArguments();
        if (args != null) {
            mBatteryInfo.setText(args.getString("batteryinfo"));
            mBatteryUsage.setText(args.getInt("batteryusage") + "");
            mMemoryInfo.setText(args.getString("memoryinfo"));
            mMemoryUsage.setText(args.getInt("memoryusage") + "");
        }

        // Set system optimize list
        mList = (ListView)view.findViewById(R.id.systemOptimizeList);
        if (mAdapter == null) {
            mAdapter = new SystemOptimizeListAdapter(getActivity());
        }
        mAdapter.setCardButtonVisible(true);
        mList.setAdapter(mAdapter);
        mList.setDivider(null);

        // Scanning score
        mScanningScore = (TextView)view.findViewById(R.id.scanningScore);
        mScanningScore.setText(100 + "");
        // Optimize view
        mOptimizeLabel = (TextView)view.findViewById(R.id.optimizeLabel);
        // Optimize Button
        mSystemOptimizeBtn = view.findViewById(R.id.optimizeBtn);
        mSystemOptimizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first press acts: it starts the sweep animation, makes each pending
                // auto row run its action as it binds, disables the button and sends an analytics
                // event.
                if (mAdapter.getIsSystemOptimized() == false) {
                    animataionWithView();
                    mAdapter.systemOptimize();
                    mSystemOptimizeBtn.setClickable(false);
                    mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent(
                            "MobileManagerResult/UI", "TouchToOptimize",
                            "", 0L);
                }
            }
        });

        // An adapter that is already optimized starts with the full circle and no wave.
        if (mAdapter.getIsSystemOptimized()) {
            mOptimizeLabel.setText(R.string.system_optimize_perfect);
            mOptimizeCircleView.setSweepAngle(360);
            mSystemOptimizeBtn.setClickable(false);
            stopWaveCircleAnimation();
        } else {
            startWaveCircleAnimation();
        }

        mAdapter.setListener(new SystemOptimizeListAdapter.OnItemStateChangeListener() {
            @Override
            public void onAllItemsClicked() {
                // The label and flag are set before the check, so the check passes and the wave
                // stops.
                mOptimizeLabel.setText(R.string.system_optimize_perfect);
                mAdapter.setIsSystemOptimized(true);
                if (mAdapter.getIsSystemOptimized()) {
                    stopWaveCircleAnimation();
                }
            }
        });

        mAdapter.setCallBack(new SystemOptimizeListAdapter.OptimizeFunctionCallBack() {
            @Override
            public void boost() {
                // Runs on the auto button's background thread. After the service boost, the
                // pending count is copied to the finished count for the done label.
                if (mBoostService != null) {
                    try {
                        mBoostService.boost(false);
                        mAdapter.setBoostCountValueFinish();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                }
            }

            @Override
            public void cooler() {
                // Makes the same service boost call as boost() without touching the counts.
                if (mBoostService != null) {
                    try {
                        mBoostService.boost(false);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                }
            }

            @Override
            public void drain() {
                try {
                    if (mPSManager != null) {
                        boolean clearAll = mPSManager.clearAllDrainApps();
                        Log.d(TAG, "clearAllDrainApps(), clearAll=" + clearAll);
                    }
                } catch(Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }

            @Override
            public void optimize() {
                // Sends a settings broadcast through the application; any failure is only logged.
                try {
                    Intent intent = new Intent("com.android.settings.OPTIMIZED_ALL_USER_WHITELIST");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mApplication.sendBroadcast(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }
        });
        return view;
    }

    /**
     * Loader ids 100 and 101 must differ; initLoader reuses an existing loader with the same id
     * and redelivers its data after recreation rather than reloading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(100, null, mBoostLoader);
        getLoaderManager().initLoader(101, null,
                mAutoStartLoader);
        getActivity().getActionBar().setTitle(R.string.system_optimize);
    }

    /**
     * Copies the current static show flags into mShownCards and clears every click, so analytics
     * covers the cards shown when this fragment was created, before onResume recomputes them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mHandler = new Handler();
        mApplication = (MobileManagerApplication)getActivity().getApplication();
        mMobileManagerService = mApplication.getService();
        mBoostService = mApplication.getBoostService();
        mBoostManager = new BoostManager(mApplication);

        mAnalytics = MobileManagerAnalytics.getInstance(mContext);

        // Save inial state of Optimize Card
        mShownCards = new boolean[20];
        mClickedCards = new boolean[20];
        if (SystemOptimizeListAdapter.mIsShowCard != null) {
            for (int i = 0; i < 20; i++) {
                mShownCards[i] = SystemOptimizeListAdapter.mIsShowCard[i];
                mClickedCards[i] = false;
            }
        } else {
            for (int i = 0; i < 20; i++) {
                mShownCards[i] = false;
                mClickedCards[i] = false;
            }
        }
    }

    /**
     * Memory figures refresh at once and tick states in a background task; the show-card pass runs
     * only until some tick pass has finished in this process. The service listener is added here
     * and removed in onPause, so service events arrive only while resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateMemory();
        updateTickCard();

        // Update Show Card.
        if (SystemOptimizeListAdapter.isReady == false) {
            Log.d(TAG, "SystemOptimizeListAdapter is not ready, so updateShowCard");
            updateShowCard();
        }

        if (mApplication != null) {
            mApplication.addListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        
        if (mApplication != null) {
            mApplication.removeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopWaveCircleAnimation();
        sendSystemOptimizeGA();
    }

    /**
     * The label index equals the row position. Positions 0 to 4 report as AutoOptimize and 5 to 19
     * as ManualOptimize, one event per shown card with value 1 if clicked; e.g. card 11 shown and
     * clicked sends Power_GPSoff with 1.
     */
    private void sendSystemOptimizeGA() {
        final String[] eventLabel = {
                "OPTIMIZE_AUTO_SECTION",                        // 0
                "PowerBoost_KillBackground",                    // 1
                "PowerBoost_CoolDownCPU",                       // 2
                "Power_CloseDrainingApp",                       // 3
                "Power_OptimizeApp",                            // 4
                "OPTIMIZE_MANUAL_SECTION",                      // 5
                "Power_AutoBrightness",                         // 6
                "Power_ShortenScreenOff",                       // 7
                "Boost_EnableSuperBoost",                       // 8
                "Data_LimitData",                               // 9
                "PrivacyPower_DenyAutoStart",                   // 10
                "Power_GPSoff",                                 // 11
                "Power_HotspotOff",                             // 12
                "Privacy_SetScreenLock",                        // 13
                "Privacy_AppLock",                              // 14
                "Boost_Create1tapBoost",                        // 15
                "system_optimize_list_manual_clean_manager_content", // 16
                "Privacy_PreSafe",                              // 17
                "Privacy_UnknownSource",                        // 18
                "Google_Redeem"};                               // 19

        for (int i = 0; i < 5; i++) {
            if (mShownCards[i] == true) {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent(
                        "MobileManagerResult/UI", "AutoOptimize",
                        eventLabel[i], mClickedCards[i] == true ? 1L : 0L);
                Log.d(TAG, "MobileManagerResult/UI , AutoOptimize , " +
                        eventLabel[i] + " , " + (mClickedCards[i] == true ? 1L : 0L));
            }
        }
        for (int i = 5; i < 20; i++) {
            if (mShownCards[i] == true) {
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent(
                        "MobileManagerResult/UI", "ManualOptimize",
                        eventLabel[i], mClickedCards[i] == true ? 1L : 0L);
                Log.d(TAG, "MobileManagerResult/UI , ManualOptimize , " +
                        eventLabel[i] + " , " + (mClickedCards[i] == true ? 1L : 0L));
            }
        }
    }

    /**
     * Sweeps the optimize circle from 0 to 360 degrees over 1400 ms with acceleration. Frames are
     * applied only while resumed, and the final frame is left to onAnimationEnd, which sets
     * exactly 360.
     */
    private void animataionWithView() {
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mOptimizeCircleView.resetAngle();
                stopWaveCircleAnimation();
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mOptimizeCircleView.setSweepAngle(360);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (isResumed() && interpolatedTime != 1.0f) {
                    mOptimizeCircleView.setSweepAngle(interpolatedTime * 360);
                }
            }
        };

        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(listener);
        animation.setDuration(1400);

        mOptimizeCircleView.startAnimation(animation);
    }

    /**
     * Creates the wave only once; later calls return early even after it is stopped. Each 1500 ms
     * cycle fades alpha from 255 and grows the radius by the offset: at fraction 0.5 with radius
     * 100 and offset 40 px, alpha is (int)127.5 = 127 and radius (int)(100 + 20 + 1) = 121.
     */
    private void startWaveCircleAnimation() {
        final Resources res = mContext.getResources();
        final int mOuterCircleRadius = res
                .getDimensionPixelSize(R.dimen.system_optimize_outer_small_circle_radius);
        final int mWaveCircleOffset = res
                .getDimensionPixelSize(R.dimen.system_optimize_wave_circle_offset);

        if (mWaveCircleAnim != null) {
            return;
        }

        mWaveCircleAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        mWaveCircleAnim.setDuration(1500);
        mWaveCircleAnim.setRepeatCount(ValueAnimator.INFINITE);
        mWaveCircleAnim.setRepeatMode(ValueAnimator.RESTART);
        mWaveCircleAnim.setInterpolator(new LinearInterpolator());
        mWaveCircleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once optimized, updates stop changing the wave, though the animator keeps
                // running until cancelled.
                if (mAdapter.getIsSystemOptimized()) {
                    return;
                }
                float scale = animation.getAnimatedFraction();
                int colorAlpha = (int)(255.0f - 255.0f * scale);
                int waveRadius = (int)(mOuterCircleRadius + mWaveCircleOffset * scale + 1.0f);

                mOutCircleView.setWave(waveRadius, colorAlpha);
                if (isResumed()) {
                    mOutCircleView.invalidate();
                }
            }
        });

        mWaveCircleAnim.start();
    }

    /**
     * Clears the wave and redraws before cancelling so the last wave frame does not stay on
     * screen.
     */
    private void stopWaveCircleAnimation() {
        if (mWaveCircleAnim != null) {
            mOutCircleView.setWave(0, 0);
            mOutCircleView.invalidate();
            mWaveCircleAnim.cancel();
        }
    }

    /**
     * Builds a policy editor for the new service and hands it to the adapter so card 9 can read
     * limits; policies load after the handover.
     */
    @Override
    public void onConnected(IMobileManager service) {
        mMobileManagerService = service;
        mPolicyEditor = new NetworkPolicyEditor(service);
        if (mAdapter != null) {
            mAdapter.setPolicyEditor(mPolicyEditor);
        }
        mPolicyEditor.loadPolicies();
    }

    /**
     * Clears the adapter's editor too, making isUnLimitEnable false and isLimitEnable true until
     * the service reconnects.
     */
    @Override
    public void onServiceDisconnected() {
        mMobileManagerService = null;
        mPolicyEditor = null;
        if (mAdapter != null) {
            mAdapter.setPolicyEditor(mPolicyEditor);
        }
    }

    /**
     * Total memory comes from Debug.getMemInfo in kB, free memory from ActivityManager in bytes
     * converted to kB. E.g. 4000000 kB total and 1500000 kB free gives 2500000 used, 62 percent.
     * Does nothing while not resumed.
     */
    private void updateMemory() {
        if (!isResumed()) {
            return;
        }

        long[] infos = new long[13];
        // The memory read counts as disk access under StrictMode, so disk reads are allowed for
        // this thread and the saved policy is restored in finally.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try {
            Debug.getMemInfo(infos);
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
        long mTotalSize = infos[0];// (kb)
        ActivityManager.MemoryInfo memoInfo = new ActivityManager.MemoryInfo();
        ActivityManager am =
                (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoInfo);
        long mFreeSize = memoInfo.availMem / 1024;// (kb)

        long mUsedSize = mTotalSize - mFreeSize;
        int mMemoryPct = (int)((float)mUsedSize / (float)mTotalSize * 100);

        String totalSizeStr = Formatter
                .formatShortFileSize(mContext, mTotalSize * 1024);
        String usageStr = Formatter
                .formatShortFileSize(mContext, mUsedSize * 1024);
        mMemoryInfo.setText(usageStr + "/" + totalSizeStr);
        mMemoryUsage.setText(mMemoryPct + "");
    }

    /**
     * Runs the tick pass, then the show pass, on one background thread; the order matters because
     * show flags derive from ticks. The list refreshes only if the fragment is still resumed.
     */
    private void updateShowCard() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                mAdapter.preLoadTickCard();
                mAdapter.preLoadShowCard();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (isResumed()) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        task.execute();
    }

    /**
     * Tick pass only; it can overlap with updateShowCard, and mLock keeps the two passes from
     * interleaving.
     */
    private void updateTickCard() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                mAdapter.preLoadTickCard();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (isResumed()) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }

    /**
     * Battery values come from the base class receiver; the adapter stores them and redraws.
     */
    @Override
    protected void doReceiveBattery() {
        mBatteryUsage.setText(mBatteryLevel + "");
        mAdapter.setTemperature(mBatteryTemperature);
        mAdapter.setPlugType(mPlugType);
        mAdapter.setBatteryStatus(mBatteryStatus);
        mAdapter.updateAdaper();
    }

    @Override
    protected void doReceiveOptimize() {
        // The non-optimized app count from the base class becomes card 4's format argument.
        mAdapter.setNonOptimizedAppNum(mNonOptimizedAppNum);
        mAdapter.updateAdaper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used for the tutorial, is handled; other codes are ignored.
        switch (requestCode) {
            case 1:
                // Result code 1 from the tutorial opens SuperCleanFragment, with this fragment as
                // its target.
                if (resultCode == 1) {
                    Fragment superBoostFrag = new SuperCleanFragment();
                    superBoostFrag.setTargetFragment(this, 0);
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container, superBoostFrag).addToBackStack(null)
                            .commit();
                }
                break;
        }
    }
}
