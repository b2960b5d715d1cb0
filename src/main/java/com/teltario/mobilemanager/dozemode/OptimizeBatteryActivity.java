/*
 * Shows the doze-mode screen, where each listed app gets a radio choice between real-time
 * notifications and battery optimization. onCreate reads the provider extras and posts them to a
 * handler on the application's worker looper. That handler loads the packages and posts back to
 * uiHandler, which fills the list on the main thread. DozeModeController owns the packages and
 * sets, and the adapter changes them by position. Confirm saves and closes the screen; the QA menu
 * item shows only when the provider's qa flag is set.
 */
package com.teltario.mobilemanager.dozemode;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import java.util.List;

/**
 * Optimized battery component entry.
 */

public class OptimizeBatteryActivity extends Activity {

    /**
     * Each row carries a radio group whose choice moves its package between the controller's white
     * and black sets.
     */
    public static class DozeAppAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private List<PackageInfo> packages;
        private PackageManager packageManager;
        private DozeModeController controller;

        public DozeAppAdapter(Activity activity, DozeModeController controller) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            packageManager = activity.getPackageManager();
            this.controller = controller;
        }

        public PackageInfo getPackage(int position) {
            return packages.get(position);
        }

        /**
         * Stores the list by reference, so with the controller's list the adapter and controller
         * share the same positions.
         */
        public void setPackages(List<PackageInfo> list) {
            packages = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return packages != null ? packages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getPackage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View unusedView, ViewGroup parent) {
            final ViewHolder holder;
            View view = unusedView;
            if (view == null) {
                view = inflater.inflate(R.layout.app_item, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(android.R.id.icon);
                holder.title = view.findViewById(android.R.id.title);
                holder.summary = view.findViewById(android.R.id.summary);
                holder.radioGroup = view.findViewById(R.id.doze_radiogroup);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            PackageInfo packageInfo = getPackage(position);
            holder.icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
            holder.title.setText(packageInfo.applicationInfo.loadLabel(packageManager));
            holder.summary.setText(R.string.real_time_notification);

            // The tag carries the row's current position, so the listener acts on the right
            // package after the row is recycled.
            holder.radioGroup.setTag(Integer.valueOf(position));

            // Set listener to null to avoid conflicts when changing list item
            holder.radioGroup.setOnCheckedChangeListener(null);

            // Selects the button that matches the controller's whitelist state; no listener is
            // attached at this point, so the controller's sets stay unchanged.
            if (controller.isWhiteListed(position) == true) {
                holder.radioGroup.check(R.id.btn_get_notification);
            } else {
                holder.radioGroup.check(R.id.btn_optimize_battery);
            }

            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The parent of RadioGroup is a RelativeLayout
                    RelativeLayout itemLayout = (RelativeLayout)group.getParent();
                    TextView summary = (TextView)itemLayout.findViewById(android.R.id.summary);

                    // Updates the summary and the controller sets for the tagged position; any
                    // other checked id is ignored.
                    switch (checkedId) {
                        case R.id.btn_get_notification:
                            summary.setText(R.string.real_time_notification);
                            controller.addToWhiteList((Integer)group.getTag());
                            break;

                        case R.id.btn_optimize_battery:
                            summary.setText(R.string.optimize_battery_usage);
                            controller.removeFromWhiteList((Integer)group.getTag());
                            break;
                    }
                }
            });

            return view;
        }

        private static class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView summary;
            public RadioGroup radioGroup;
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so refreshList runs where views
     * may be touched; what 1 is the only message handled.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dozeController.refreshList();
                    break;
            }
        }
    };

    private MobileManagerApplication app;
    private DozeModeController dozeController;
    private Handler workerHandler;

    // UI elements
    private ListView appListView;
    private Button confirmButton;

    private void setupConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dozeController.saveSettings(app);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimizebattery);

        app = (MobileManagerApplication) getApplicationContext();
        // Bound to the application's worker looper, so the package lookups in loadSettings run off
        // the main thread.
        workerHandler = new WhiteListHandler(app.getWorkerLooper());

        // Controller
        dozeController = new DozeModeController();

        // UI variable
        appListView = (ListView) findViewById(R.id.app_listview);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        // Clears the icon of a row moved to the scrap heap, so it holds no drawable until getView
        // sets one.
        appListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                ImageView appIcon = view.findViewById(android.R.id.icon);
                appIcon.setImageBitmap(null);
            }
        });

        // The controller gets the list view and adapter before any message is sent, because
        // refreshList needs both.
        dozeController.setListView(appListView);
        dozeController.createAdapter(this);
        // The provider query runs here on the main thread; only the package loading moves to the
        // worker.
        Bundle extras = dozeController.readExtras(getApplicationContext());

        // Load settings on the worker thread
        Message msgToInitWhiteList = Message.obtain();
        msgToInitWhiteList.what = 1;
        msgToInitWhiteList.obj = extras;
        // The list fills only after the worker handles this message and posts back to uiHandler.
        workerHandler.sendMessage(msgToInitWhiteList);

        setupConfirmButton();

        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dozemode_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity without returning, so the id is still checked for menu_qa and
        // then passed to super.
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.menu_qa) {
            dozeController.openFeedback(getApplicationContext());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_qa);
        // Visibility follows qaEnabled at the time the menu is prepared; it is false until
        // loadSettings has read the qa flag.
        menuItem.setVisible(dozeController.isQaEnabled());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs on the worker looper: loads settings from the extras in msg.obj, then sends what 1 to
     * uiHandler so the list refresh happens on the main thread.
     */
    private class WhiteListHandler extends Handler {
        WhiteListHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle extras = (Bundle)msg.obj;
                    dozeController.loadSettings(extras, getApplicationContext());

                    Message msgToReloadList = Message.obtain();
                    msgToReloadList.what = 1;
                    uiHandler.sendMessage(msgToReloadList);
                    break;
            }
        }
    }
}
