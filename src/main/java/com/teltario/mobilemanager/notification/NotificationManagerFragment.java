/*
 * Shows each installed app with a switch that allows or blocks its notifications through the bound
 * IMobileManager service, split into an allowed section and a blocked section under count headers.
 * NotificationLoader builds and orders the app list on a background thread, and handleLoadFinished
 * passes it to NotificationAdapter, which flattens it into header rows and item rows. Turning a
 * switch off may first go through a confirmation dialog in NotificationToggleListener. A confirmed
 * change is written to the service and the row collapses; at the end of the animation the list is
 * re-sorted and the rows rebuilt, so the app lands in its new section. The options menu also opens
 * a lock-screen visibility dialog whose choices are rebuilt in onPrepareOptionsMenu, and the
 * header meter shows today's blocked total once the service connects.
 */
package com.teltario.mobilemanager.notification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.BaseListFragment;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.SwitchFix;
import com.teltario.mobilemanager.widget.meter.BaseMeter;
import com.teltario.mobilemanager.widget.meter.NotificationManagerMeter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NotificationManagerFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks, ServiceListener{

	private static final String TAG = "NotificationManager";

	/**
	 * Name of the private preferences file that the fragment, the adapter and each toggle listener
	 * all open; the toggle listener keeps its show_deny_warn_msg flag here.
	 */
	static final String PREFS_NAME="notification_manager";

	private Handler handler;
	private IMobileManager notificationService;
	private View headerView;
	/**
	 * Lifecycle marker: 0 after onStart, 1 after onPause, 2 after onResume. onResume re-sorts only
	 * when it sees 1, that is, when it returns from a pause without passing through onStart.
	 */
	private int resumeState;
	/**
	 * True when the service version supports per-day blocked counts. Headers and rows then show
	 * notification totals instead of app counts, and the meter gets today's blocked total.
	 */
	private boolean showBlockedCount;
	/**
	 * With showContent, this holds the lock-screen choice being edited in the dialog: value 2
	 * clears notificationsEnabled, value 0 sets showContent, and value 1 leaves notifications on
	 * with content hidden.
	 */
	private boolean notificationsEnabled;
	private boolean showContent;
	/**
	 * Set from the service's keyguard-secure answer in onConnected. It stays false before that or
	 * if the call fails, which leaves the hide-content choice out of the dialog.
	 */
	private boolean lockScreenSecure;
	private AlertDialog choiceDialog;
	/**
	 * Parallel lists rebuilt on every onPrepareOptionsMenu: choiceLabels at index i is shown in
	 * the dialog, and choiceValues at index i is the visibility value 0, 1 or 2 it stands for.
	 */
	private List<CharSequence> choiceLabels;
	private List<Integer> choiceValues;

	private NotificationManagerMeter meter;
	private NotificationAdapter adapter;
	private NotificationLoader loader;
	private SharedPreferences preferences;

	/**
	 * Switch listener that passes confirmed changes to a ConfirmCallback. Turning a switch on goes
	 * straight to the callback. Turning it off shows a blocking warning dialog, unless the user
	 * earlier ticked the dialog's do-not-ask box. Each row's view holder owns one instance, and
	 * its label and callback are rebound every time the row is shown.
	 */
	public static class NotificationToggleListener implements
			CompoundButton.OnCheckedChangeListener {

		private ConfirmCallback callback;
		private String appLabel;
		private SharedPreferences preferences;
		private Resources resources;
		/**
		 * Set just before the listener flips the switch back after a cancel, so the change event
		 * raised by that flip is swallowed instead of being treated as a new user action.
		 */
		private boolean suppressNextChange = false;

		public NotificationToggleListener(Context context) {
			resources = context.getResources();
			preferences = context.getSharedPreferences(PREFS_NAME,
							Context.MODE_PRIVATE);
		}

		public interface ConfirmCallback {
			void onConfirm(boolean checked);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Consumes the single event caused by the revert in onWarningDialogClicked, then
			// clears the flag so the next real change is handled.
			if (suppressNextChange) {
				suppressNextChange = false;
				return;
			}

			// don't show warning dialog when
			// - turning ON the toggle or
			// - "Don't show again" box is checked
			if (isChecked || !preferences.getBoolean("show_deny_warn_msg", true)) {
				// With no callback bound, the change is dropped: the switch keeps its new
				// position, but nothing reaches the service.
				if (callback != null) {
					callback.onConfirm(isChecked);
					return;
				}
			} else {
				Context context = buttonView.getContext();
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				// Not cancelable, so back presses and outside touches can't close the dialog; the
				// user has to pick the button that confirms or the one that reverts.
				ab.setCancelable(false);
				ab.setTitle(resources.getString(R.string.notification_block_dialog_title_text));

		  	  	String message = resources.getString(R.string.notification_block_dialog_text_customize_type, appLabel);
				// The parent is passed only to supply layout params; attachToRoot is false, so the
				// inflated view goes into the dialog and not into the row.
				ViewGroup parent = (ViewGroup) buttonView.getParent();
				final View v = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.notification_manager_warning, parent, false);
				((TextView) v.findViewById(R.id.warning_view)).setText(message);

				((CheckBox) v.findViewById(R.id.dont_ask_checkbox))
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Saved as soon as the box changes, before either button is
								// pressed, so ticking it and then cancelling still hides the
								// warning from then on.
								saveDenyWarningPref(buttonView, isChecked);
							}
						});
				ab.setView(v);
				final CompoundButton button = buttonView;
				final boolean checked = isChecked;
				DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						NotificationToggleListener.this
								.onWarningDialogClicked(checked, button, dialog, which);
					}
				};
				// Both buttons share one listener; onWarningDialogClicked tells them apart by the
				// which value.
				ab.setPositiveButton(resources.getString(R.string.notification_block_dialog_block_all), onClick);
				ab.setNegativeButton(android.R.string.cancel, onClick);
				ab.create().show();
			}

		}

		/**
		 * Stores the inverse of the checkbox. A ticked do-not-ask box writes show_deny_warn_msg =
		 * false, which onCheckedChanged reads to skip the dialog.
		 */
		private void saveDenyWarningPref(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("show_deny_warn_msg", !isChecked);
			edit.apply();
		}

		/**
		 * Positive confirms the block through the callback. Negative puts the switch back; if the
		 * switch still shows the user's new state, setChecked fires this listener again, so
		 * suppressNextChange is armed to ignore that event. Example: the user turns a switch off
		 * (checked = false) and cancels; the switch is still false, so the flag is set and the
		 * resulting setChecked(true) event is swallowed.
		 */
		private void onWarningDialogClicked(boolean checked, CompoundButton button,
				DialogInterface dialog, int which) {

			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (callback != null) {
					callback.onConfirm(checked);
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				suppressNextChange = button.isChecked() == checked;
				button.setChecked(!checked);
			}
		}

		public void setCallback(ConfirmCallback callback) {
			this.callback = callback;
		}

		/**
		 * Label inserted into the warning message text.
		 */
		public void setAppLabel(String label) {
			this.appLabel = label;
		}

	}

	/**
	 * Adapter that flattens the loaded item list into two kinds of rows: a header String before
	 * the allowed apps and another before the blocked apps, each followed by its NotificationItem
	 * rows. It also runs the collapse animation that plays after a row's switch is confirmed.
	 */
	public static class NotificationAdapter extends BaseAdapter {
		
		private MobileManagerApplication app;
		private final LayoutInflater inflater;
		private final Resources resources;
	    /**
	     * Mixed row list: getItemViewType treats every NotificationItem as an app row and any
	     * other entry as a header String.
	     */
	    List<Object> rows;
		List<String> headers;
		/**
		 * Number of enabled entries in items; setItems uses it as the index where the blocked
		 * section starts.
		 */
		private int allowedCount = 0;
		List<NotificationItem> items;
		private final int itemType = 0;
		private final int sectionType = 1;
		private Animator.AnimatorListener animatorListener;
        /**
         * Declared height of an item row, captured when the first row is inflated and written back
         * to recycled rows.
         */
        private int itemHeight;
        private ApplicationsPool applicationsPool;
		private SharedPreferences preferences;
		/**
		 * With allowedTotal, this holds the sum of daily counts of enabled items and the sum of
		 * blocked counts of disabled items; both appear in the headers when showBlockedCount is
		 * set.
		 */
		private long allowedTotal = 0;
		private long blockedTotal = 0;
		private boolean showBlockedCount;

	    public List<NotificationItem> getItems() {
	        return items;
	    }

		public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
			this.animatorListener = animatorListener;
		}

	    /**
	     * Rebuilds rows and headers from list. Each item's enabled state is refreshed from the
	     * service and tallied; an item counts as enabled if the service is missing or the call
	     * fails. Items 0 to allowedCount-1 go under the first header and the rest under the
	     * second, so list must hold every enabled item before any disabled one. Example: 5 items
	     * with the first 3 enabled give header, 3 items, header, 2 items, 7 rows in all. A null or
	     * empty list produces no rows, not even headers.
	     */
	    public void setItems(List<NotificationItem> list) {
	 	   rows.clear();
	 	   headers.clear();
	 	   items = list;

	 	   if(items != null) {
		 	   // Counters are reset only when the list is not null; a null list keeps the previous
		 	   // totals.
		 	   allowedCount = 0;
		 	   allowedTotal = 0;
		 	   blockedTotal = 0;
		 	   // list view's item split into 2 groups:
		 	   // - enabled notifications
		 	   // - disabled notifications
		 	   IMobileManager ims = app.getService();
			   for(NotificationItem item:items) {
				   boolean enabled = true;
				   if(ims != null) {
					   try {
						enabled = ims.getNotificationsEnabled(item.getPackageName(), item.getUid());
						item.setEnabled(enabled);
					   } catch (RemoteException e) {
						Log.w(TAG, "getNotificationsEnabled failed, pkg: " + item.getPackageName() + ", uid: " + item.getUid() + ", exception: " + e);
					   }
				   }
				   if(enabled) {
					   ++allowedCount;
					   allowedTotal += item.getCount();
				   } else {
					   blockedTotal += item.getBlockedCount();
				   }
			   }
			   if(items.size() != 0) {
				   // Headers show notification totals when blocked counts are supported, and
				   // otherwise the number of apps in each section.
				   if(showBlockedCount) {
					   headers.add(resources.getString(R.string.notification_manager_allowed_text, allowedTotal));
					   headers.add(resources.getString(R.string.notification_manager_blocked_text,blockedTotal));
				   } else {
					   headers.add(resources.getString(R.string.notification_manager_allowed_status, allowedCount));
					   headers.add(resources.getString(R.string.notification_manager_denied_status, items.size()-allowedCount));
				   }
				   rows.add(headers.get(0));
				   for(int i = 0; i < allowedCount; i++){
					   rows.add(items.get(i));
				   }
				   rows.add(headers.get(1));
				   for(int i = allowedCount; i < items.size(); i++){
					   rows.add(items.get(i));
				   }
			   }
		   }
	 	  notifyDataSetChanged();
	 	}

        /**
         * Shrinks the row linearly with the animator's fraction: height = initial - fraction *
         * initial. Example: an initial height of 120 px at fraction 0.25 gives 120 - 30 = 90; at
         * 1.0 the row is 0 px tall.
         */
        private static void setAnimatedHeight(View view, int initialHeight, ValueAnimator valueAnimator) {
            int value = - (int) (((Float) valueAnimator.getAnimatedValue()) * initialHeight);
            view.getLayoutParams().height = initialHeight + value;
            view.requestLayout();
        }

		/**
		 * Animates the measured height down to 0 over 300 ms. The listener passed in is the
		 * fragment's, and its end callback re-sorts the list and rebuilds the rows.
		 */
		private void animateViewHeight(final View view, Animator.AnimatorListener animatorListener) {
			final int initialHeight = view.getMeasuredHeight();
			ValueAnimator heightAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
			heightAnimator.setDuration(300L);
			if (animatorListener != null) {
				heightAnimator.addListener(animatorListener);
			}
			heightAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						public void onAnimationUpdate(ValueAnimator valueAnimator) {
							setAnimatedHeight(view, initialHeight, valueAnimator);
						}
					});
			heightAnimator.start();
		}

		public NotificationAdapter(Activity activity) {
			app = (MobileManagerApplication) activity.getApplication();
			this.resources = activity.getResources();
			this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.preferences = activity.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			this.headers = new ArrayList();
			this.rows = new ArrayList();
			applicationsPool = ApplicationsPool.getInstance(activity);
			// The same version check the fragment and the loader make; it decides whether headers
			// and count text show totals or app counts.
			showBlockedCount = new ServiceVersionChecker(activity).isCoreVersion1540();
		}

		/**
		 * Writes the new state first. Only when an animator listener is set, it then posts the
		 * collapse scheduling 20 ms later on a Handler bound to the calling thread.
		 */
		private void onItemToggled(final NotificationItem item, final ItemViewHolder holder, final View view, boolean checked) {
			setItemEnabled(item, checked);
			if (animatorListener != null) {
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						scheduleCollapse(holder, handler, view);
					}
				}, 20L);
			}
		}

		/**
		 * Makes the switch unclickable for the 200 ms wait so it can't be toggled again before the
		 * collapse starts; collapseItem makes it clickable again as the animation begins.
		 */
		private void scheduleCollapse(final ItemViewHolder holder, Handler handler, final View view) {
			holder.switchView.setClickable(false);
			handler.postDelayed(new Runnable() {
				public void run() {
					collapseItem(holder,view);
				}
			}, 200L);
		}

		private void collapseItem(ItemViewHolder holder,View view) {
			holder.switchView.setClickable(true);
			animateViewHeight(view, animatorListener);
		}

		/**
		 * Updates the item locally even when the service is unbound, but adjusts allowedCount and
		 * allowedTotal only after the service call succeeds. Returns whether the service accepted
		 * the change.
		 */
		private boolean setItemEnabled(NotificationItem item,boolean flag) {
			boolean result = false;
			IMobileManager ims = app.getService();
			item.setEnabled(flag);
			if (ims != null) {
				try {
					ims.setNotificationsEnabled(item.getPackageName(), item.getUid(), flag);
					result = true;
				} catch (RemoteException e) {
					Log.w(TAG,"setNotificationsEnabled failed, pkg: " + item.getPackageName()
									+ ", uid: " + item.getUid() + ", exception: " + e);
				}
				if (result) {
					// Example: enabling an item with a count of 7 raises allowedCount by 1 and
					// allowedTotal by 7; disabling it reverses both.
					allowedCount += (flag ? 1 : -1);
					allowedTotal += (flag ? item.getCount() : -item.getCount());
				}
			}
			return result;
		}
	    @Override
	    public int getCount() {
		    return rows.size();
	    }

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			if (item instanceof NotificationItem) return itemType;
			return sectionType;
		}

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ItemViewHolder itemHolder;
			switch (getItemViewType(position)) {
				case itemType:
					// A fresh row gets a holder with its own NotificationToggleListener, which
					// stays with the view when the view is recycled.
					if (convertView == null) {
						view = inflater.inflate(R.layout.notification_manager_item, parent, false);
						itemHolder = new ItemViewHolder();
						itemHolder.iconView = (ImageView) view.findViewById(R.id.app_icon);
						itemHolder.nameView = (TextView) view.findViewById(R.id.app_name);
						itemHolder.nameView.setSelected(true);
						itemHolder.countView = (TextView) view.findViewById(R.id.notification_count);
						itemHolder.countView.setSelected(true);
						itemHolder.switchView = (SwitchFix) view.findViewById(R.id.switch_perm);
						itemHolder.listener = new NotificationToggleListener(app);
						view.setTag(itemHolder);
					    // The height declared by the layout. Recycled rows are reset to it, which
					    // undoes a collapse animation that left the height at 0.
					    itemHeight = view.getLayoutParams().height;
					} else {
						view = convertView;
					    view.getLayoutParams().height = itemHeight;
					    view.requestLayout();
						itemHolder = (ItemViewHolder) view.getTag();
					}

					final NotificationItem item = (NotificationItem) getItem(position);
					itemHolder.iconView.setImageDrawable(item.getIcon());
					itemHolder.nameView.setText(item.getLabel());
					// The listener is detached before the switch is set to the current state, so
					// binding a recycled row can't raise a change event on the previous item's
					// callback.
					itemHolder.switchView.setOnCheckedChangeListener(null);

					IMobileManager ims = app.getService();
					// Defaults to enabled when the service is unbound or the query fails.
					boolean checked = true;
					if ( ims != null ) {
						try {
							// check if notifications are enabled for this package
							checked = ims.getNotificationsEnabled(item.getPackageName(), item.getUid());
						} catch (RemoteException e) {
							Log.w(TAG, "getNotificationsEnabled failed, pkg: " + item.getPackageName() + ", uid: " + item.getUid() + ", exception: " + e);
						}
					}
					item.setEnabled(checked);

					long count = item.getCount();
					long countBlocked = item.getBlockedCount();
					String countText;
					// In blocked-count mode, disabled apps show their blocked daily figure and
					// enabled apps their allowed daily figure; otherwise a count of zero gets its
					// own "none" text.
					if(showBlockedCount){
						if(!checked){
							countText = resources.getString(R.string.notification_block_daily_count, countBlocked);
						}else {
							countText = resources.getString(R.string.notification_daily_count, count);
						}
					}else {
						countText = count == 0 ?
								resources.getString(R.string.notification_count_none) :
								resources.getString(R.string.notification_count, count);
					}
					itemHolder.countView.setText(countText);
					// Set without animation, while no listener is attached.
					itemHolder.switchView.setCheckedNoAnimation(checked, false);
					itemHolder.listener.setAppLabel(item.getLabel());
					final ItemViewHolder holder = itemHolder;
					final View itemView = view;
					// The callback is replaced on every bind, so a confirmed toggle acts on the
					// item and view now shown in this row.
					itemHolder.listener.setCallback(new NotificationToggleListener.ConfirmCallback() {
						@Override
						public void onConfirm(boolean checked) {
							onItemToggled(item, holder, itemView, checked);
						}
					});
					itemHolder.switchView.setOnCheckedChangeListener(itemHolder.listener);
					break;
				case sectionType:
					SectionViewHolder sectionHolder;
					if (convertView == null) {
						view = inflater.inflate(R.layout.auto_run_section, parent, false);
						sectionHolder = new SectionViewHolder();
						sectionHolder.titleView = (TextView) view.findViewById(R.id.section_name);
						sectionHolder.divider = view.findViewById(R.id.section_type);
						view.setTag(sectionHolder);
					} else {
						view = convertView;
						sectionHolder = (SectionViewHolder) view.getTag();
					}

					sectionHolder.titleView.setText((String) getItem(position));
					// Every header hides the divider of the shared section layout.
					sectionHolder.divider.setVisibility(View.GONE);

					break;
				default:
					throw new IllegalArgumentException("Erroneous view type");
			}
			return view;
	    }

		@Override
		public int getViewTypeCount(){
			return 2;
		}

		static class SectionViewHolder {
	        TextView titleView;
	        View divider;
	    }

	    static class ItemViewHolder {
	        ImageView iconView;
	        TextView nameView;
	        TextView countView;
	        SwitchFix switchView;
	        NotificationToggleListener listener;
	    }

	}


	/**
	 * Remembers the last seen configuration and screen density so the loader can force a reload
	 * after a relevant change.
	 */
	public static class ConfigurationTracker {
		final Configuration configuration = new Configuration();
		int densityDpi;

		/**
		 * Merges the current configuration into the stored one. Returns true when density, locale,
		 * UI mode or screen layout changed since the last call. densityDpi starts at 0, so the
		 * first call with a non-zero density returns true. Changes to other fields are recorded
		 * but don't return true on their own.
		 */
		boolean applyNewConfig(Resources resources) {
			boolean changed = false;
			final int configChanges = configuration.updateFrom(resources
					.getConfiguration());
			if (densityDpi != resources.getDisplayMetrics().densityDpi
					|| (configChanges & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE
							| ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
				changed = true;
			}
			if (changed) {
				densityDpi = resources.getDisplayMetrics().densityDpi;
			}
			return changed;
		}
	}

	/**
	 * AsyncTaskLoader that builds the ordered NotificationItem list in loadInBackground and caches
	 * the last result for redelivery. It reloads when ApplicationsPool reports app changes or the
	 * configuration changes. The untyped deliverResult and onCanceled callbacks forward to typed
	 * helpers.
	 */
	public static class NotificationLoader extends AsyncTaskLoader implements AppChangeListener {

		final MobileManagerApplication app;
		final ConfigurationTracker configTracker = new ConfigurationTracker();
		/**
		 * Last delivered list; it is redelivered at the next start and dropped on reset.
		 */
		List<NotificationItem> cachedResult;
		private Comparator comparator;
    	boolean showBlockedCount;

		public NotificationLoader(Context context) {
			super(context);
			app = (MobileManagerApplication) ((Activity) context).getApplication();
			showBlockedCount = new ServiceVersionChecker(context).isCoreVersion1540();
			comparator = ApplicationsPool.DEFAULT_COMPARATOR;
		}

		private NotificationItem createItem(PackageInfo packageInfo) {
			Context context = getContext();
			NotificationItem item = new NotificationItem(context, packageInfo);
			item.loadLabel(context);
			return item;
		}

		/**
		 * Gathers the visible packages. In blocked-count mode it also adds known packages that
		 * have count data but are missing from the visible list. It skips this app, system-signed
		 * packages and filtered ones, then asks the service for each app's enabled state and
		 * count. The result is four groups in order: allowed with a count, allowed without, denied
		 * with a count, denied without. The adapter relies on this allowed-first order to split
		 * its sections. Runs on the loader's background thread.
		 */
		private List<NotificationItem> buildItemList() {
			Context context = getContext();
			PackageManager pm = context.getPackageManager();
			IMobileManager ims = app.getService();
			NotificationFilter notificationFilter = new NotificationFilter(context);
			List<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
			List<NotificationItem> allowedHaveCount = new ArrayList();
			List<NotificationItem> allowedNoCount = new ArrayList();
			List<NotificationItem> deniedHaveCount = new ArrayList();
			List<NotificationItem> deniedNoCount = new ArrayList();
			ApplicationsPool applicationsPool = ApplicationsPool.getInstance(context);
			List<PackageInfo> packageInfos = applicationsPool.getVisiblePackageInfos();
			List<PackageInfo> uninstalledPackages = new ArrayList<>();

			List<NotificationCountData> countDatas = null;
			// Per-day count data is fetched only in blocked-count mode. If it stays null, the
			// per-package count path below is used instead.
			if(ims != null && showBlockedCount) {
				try {
					countDatas = ims.getNotificationCounts();
				} catch (RemoteException e) {
					Log.w(TAG, "getNotificationCountData failed, exception: " + e);
				}
			}
		    // add apps that have notification count data but are missing from the package list
			if(countDatas != null) {
				for (NotificationCountData data : countDatas) {
					PackageInfo info = applicationsPool.getPackageInfo(data.packageName);
					boolean uninstalled = true;
					// Only packages the pool knows under the same name and uid are considered;
					// count data for other packages is ignored.
					if (info != null
							&& (info.packageName.equals(data.packageName) && info.applicationInfo.uid == data.uid)) {
						// Scans the visible list for the package; if it isn't found, the package
						// is queued for appending. An empty visible list leaves uninstalled true,
						// so the package is queued.
						for (PackageInfo packageInfo : packageInfos) {
							if (packageInfo.packageName.equals(info.packageName)) {
								uninstalled = false;
								break;
							} else {
								uninstalled = true;
							}
						}

						if (uninstalled) {
							uninstalledPackages.add(info);
						}
					}
				}
				// Appended after the scan so the visible list isn't changed while it is being
				// iterated.
				packageInfos.addAll(uninstalledPackages);
			}
			for(PackageInfo packageInfo : packageInfos) {
				if ("com.teltario.mobilemanager".equals(packageInfo.packageName)) {
					continue;
				}
				if(NotificationSettingsHelper.isSignedBySystem(pm, packageInfo.packageName)) {
					continue;
				}

				if (notificationFilter.shouldIgnoreApp(packageInfo.packageName)){
					continue;
				}
				NotificationItem item = createItem(packageInfo);
				if (item != null) {
					boolean isAllowed = true;
					// Defaults to allowed when the service is unbound or the call fails.
					if ( ims != null ) {
						try {
							isAllowed = ims.getNotificationsEnabled(item.getPackageName(), item.getUid());
						} catch (RemoteException e) {
							Log.w(TAG, "getNotificationsEnabled failed, pkg: " + item.getPackageName() + ", uid: " + item.getUid() + ", excption: " + e);
						}
					}

					long count = 0;
					// Without per-day data, count is the service's figure for the package, and
					// denied apps are grouped by that same count.
					if( !showBlockedCount || countDatas == null){
						if(ims != null) {
							try {
								count = ims.getNotificationCount(item.getPackageName());
							} catch (RemoteException e) {
								Log.w(TAG, "getNotificationCount failed, pkg: " + item.getPackageName() + ", exception: " + e);
							}
						}
						if (!isAllowed) {
							if(count <= 0){
								deniedNoCount.add(item);
							}else {
								deniedHaveCount.add(item);
							}
						}
					}else {
						long blocked_count = 0;
						NotificationCountData data = null;
						// An entry must match both package name and uid; with no match, both
						// counts stay 0.
						for(NotificationCountData d : countDatas){
							if(d.packageName.equals(item.getPackageName())&&d.uid == item.getUid()){
								data = d;
								break;
							}
						}
						if(data != null){
							int day = data.dayIndex;
							int data_count = 0;
							long total_count = 0;
							long total_blockCount = 0;
							List<String> countsList = NotificationCountData.parseCounts(data.counts);
							List<String> blockCountsList = NotificationCountData.parseCounts(data.blockedCounts);
							// Averages over the days recorded so far: dayIndex + 1 days until a
							// full cycle has run, and 30 after that. Example: with dayIndex 4 and
							// fullCycle 0, the counts 10, 0, 3, 7 and 2 sum to 22, and 22 / 5
							// gives a daily count of 4 after integer division.
							data_count=(data.fullCycle == 0 ? (day + 1) : 30);

							for(int i = 0 ; i < data_count ; i++){
								try{
									total_count += Long.parseLong(countsList.get(i));
									total_blockCount += Long.parseLong(blockCountsList.get(i));
								}catch(NumberFormatException e){
									Log.w(TAG,"parse long error, exception: " + e);
								}
							}
							count = total_count / (long)data_count;
							blocked_count = total_blockCount / (long)data_count;
						}else {
							count = 0;
							blocked_count = 0;
						}
						item.setBlockedCount(blocked_count);
						item.setEnabled(isAllowed);
						// In this mode, denied apps are grouped by their blocked count rather than
						// the allowed count.
						if(!isAllowed){
							if(blocked_count <= 0){
								deniedNoCount.add(item);
							}else {
								deniedHaveCount.add(item);
							}
						}
					}

					// In both modes, allowed apps are grouped by their allowed count.
					item.setCount(count);
					if (isAllowed) {
						if(count > 0) {
							allowedHaveCount.add(item);
						} else {
							allowedNoCount.add(item);
						}
					}
				}
			}
			// A sort failure is logged, and the lists are concatenated in whatever order they
			// hold.
			try {
				Collections.sort(allowedHaveCount, ApplicationsPool.COUNT_COMPARATOR);
				Collections.sort(allowedNoCount, ApplicationsPool.LABEL_COMPARATOR);
				Collections.sort(deniedHaveCount, ApplicationsPool.COUNT_COMPARATOR);
				Collections.sort(deniedNoCount, ApplicationsPool.LABEL_COMPARATOR);
			} catch (Exception e) {
				Log.w(TAG, "Collections error, exception: " + e);
			}
			notificationItems.addAll(allowedHaveCount);
			notificationItems.addAll(allowedNoCount);
			notificationItems.addAll(deniedHaveCount);
			notificationItems.addAll(deniedNoCount);
			return notificationItems;
		}

		public List<NotificationItem> loadItems() {
			return buildItemList();
		}

		@Override
		public void onAppsChanged(int action, int uid) {
			onContentChanged();
		}

		/**
		 * Caches the list and passes it to the LoaderManager only while started; while stopped, it
		 * waits in cachedResult for the next start. releaseResources is an empty hook here, so the
		 * release calls have no effect unless a subclass overrides it.
		 */
		public void deliverItems(List<NotificationItem> notificationItems){
			if(isReset()){
				if(notificationItems != null ){
					releaseResources(notificationItems);
				}
			}
			cachedResult = notificationItems;

			if(isStarted()){
				super.deliverResult(notificationItems);
			}
			if(notificationItems != null)
				releaseResources(notificationItems);
		}

		public Comparator getComparator() {
			return comparator;
		}

		public void onItemsCanceled(List<NotificationItem> notificationItems) {
			super.onCanceled(notificationItems);
			releaseResources(notificationItems);
		}

		@Override
		public void deliverResult(Object obj){
			deliverItems((List) obj);
		}

		@Override
		public List<NotificationItem> loadInBackground(){
			return loadItems();
		}

		@Override
		public void onCanceled(Object obj) {
			onItemsCanceled((List) obj);
		}

		protected void releaseResources(List<NotificationItem> notificationItems){
		}

		@Override
		protected void onReset(){
			// Cancels any running load, drops the cache and unregisters from ApplicationsPool; the
			// listener is removed here and not in onStopLoading.
			super.onReset();

			onStopLoading();

			if(cachedResult != null) {
				releaseResources(cachedResult);
				cachedResult = null;
			}

			ApplicationsPool.getInstance(getContext()).removeListener(this);
		}

		@Override
		protected void onStartLoading(){
			// Shows the cached list first and registers for app changes. It then reloads when
			// content changed, there is no cache, or the tracker reports a change. applyNewConfig
			// runs before the condition, so the tracker stays current even when another condition
			// already forces a load. On a started loader, onContentChanged also forces a load, so
			// each start ends in a fresh load while the cached list is shown meanwhile.
			if(cachedResult != null) {
				deliverItems(cachedResult);
			}
			ApplicationsPool.getInstance(getContext()).addListener(this);
			boolean configChange = configTracker.applyNewConfig(getContext().getResources());
			if (takeContentChanged() || cachedResult == null || configChange) {
				forceLoad();
			} else {
				onContentChanged();
			}
		}

		@Override
		protected void onStopLoading(){
			// Stopping cancels an in-flight load but keeps the app-change listener, so changes
			// made while stopped are remembered for the next start.
			cancelLoad();
		}

	}

	private void showLockScreenDialog() {
		// Opens the lock-screen visibility dialog with the current setting preselected. The
		// current value also seeds notificationsEnabled and showContent, so pressing OK without a
		// new choice writes the current state back. choiceValues and choiceLabels come from
		// onPrepareOptionsMenu. If the current value isn't among the offered choices, indexOf
		// gives -1 and no item is preselected.
		if(!isResumed()) {
			return;
		}
        Context context = getActivity();
        int selected = 0;
        int i = NotificationSettingsHelper.getLockScreenVisibility(context, lockScreenSecure);
		notificationsEnabled = i != 2;
		showContent = (i == 0);
        Resources resources = context.getResources();
        selected = choiceValues.indexOf(i);
		// Uses the system Settings app's own title text when available, and falls back to this
		// app's string.
		CharSequence title = NotificationSettingsHelper.getResourceText(context,
				"com.android.settings",
				"lock_screen_notifications_title");

		if (title == null) {
			title = resources.getText(R.string.lock_screen_notifications_title);
		}
		CharSequence[] labels = new CharSequence[choiceLabels.size()];
		labels = choiceLabels.toArray(labels);

		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title)
		  .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  onChoiceSelected(dialog, which);
			  }
		  });
		ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				applyLockScreenSettings(dialog, which);
			}
		});
		ab.setNegativeButton(android.R.string.cancel, null);
		choiceDialog = ab.create();
		choiceDialog.show();

	}

	private void applyLockScreenSettings(DialogInterface dialog, int which) {
	    // Applies the pending choice only if the service is bound. The second argument is the
	    // inverse of showContent, so choice 1 (shown, content hidden) sends true and true.
	    if(notificationService != null) {
		    try {
			    notificationService.setLockScreenNotificationsSettings(notificationsEnabled, !showContent);
		    } catch (RemoteException e) {
			    Log.w("NotificationManager", "setLockScreenNotificationsSettings failed, exception: " + e);
			}
	    }
	}

	@Override
	protected int getDividerStyle() {
		return 0;
	}


	public void handleLoadFinished(Loader<List<NotificationItem>> loader, List<NotificationItem> items) {
		// The adapter gets the loader's list, and the list is shown with animation only when
		// resumed. The list is then re-sorted with the loader's comparator and the rows rebuilt.
		adapter.setItems(items);
		if (isResumed()) {
			setListShown(true);
		} else if (getView() != null) {
			setListShownNoAnimation(true);
		}
		refreshSortedList();
	}

	@Override
	public void onConnected(IMobileManager service) {
		// Callback for when the service has been bound

		adapter.notifyDataSetChanged();
		notificationService = service;

	    boolean secure = false;
		try {
		    secure = notificationService.isKeyguardSecure();
		    lockScreenSecure = secure;
		} catch (RemoteException e){
			Log.w("NotificationManager", "isSecure failed, exception: " + e);
		}

		if(showBlockedCount){
			List<NotificationCountData> countDatas = null;
			try {
				countDatas = notificationService.getNotificationCounts();
			} catch (RemoteException e) {
				Log.w("NotificationManager", "getNotificationCountData failed, exception: " + e);
			}
			if(countDatas != null) {
				long total_blockedCount = 0;
				for (NotificationCountData data : countDatas) {
					List<String> total_blockCountList = NotificationCountData.parseCounts(data.blockedCounts);
					try{
						// Only today's entry, at dayIndex, is added; for example, two apps with 3
						// and 5 blocked today show 8.
						total_blockedCount += Long.parseLong(total_blockCountList.get(data.dayIndex));
					}catch (NumberFormatException e){
						Log.w("NotificationManager","parse long error, exception: " + e);
					}
				}
				meter.setBlockedTodayCountText(String.format(Locale.getDefault(), "%d", total_blockedCount));
			}
		}
	}

	@Override
	public void onServiceDisconnected() {
		// callback for when service was disconnected
		notificationService = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Creates the adapter and hooks the end of the collapse animation to refreshSortedList, so
		// a toggled row moves to its new section. The list stays hidden until the first load
		// finishes, and loader 0 is started.
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		Activity activity = getActivity();
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setTitle(R.string.function_entry_notifications);
		setEmptyText(activity.getText(R.string.no_applications));
		adapter = new NotificationAdapter(activity);
		adapter.setAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				refreshSortedList();
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationStart(Animator animator) {
			}
		});
		setListAdapter(adapter);
		ListView listView = getListView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setAnimationCacheEnabled(false);
		setListShown(false);

		LoaderManager loaderManager = getLoaderManager();
		loaderManager.initLoader(0, null, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		ServiceVersionChecker checker = new ServiceVersionChecker(getActivity());
		showBlockedCount = checker.isCoreVersion1540();
		preferences = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public Loader<List<NotificationItem>> onCreateLoader(int id, Bundle args) {
		// Keeps a reference to the loader because refreshSortedList needs its comparator.
		loader = new NotificationLoader(getActivity());
		return loader;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.notification_manager, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Returns the header layout as the fragment's root, with the standard list_content layout
		// inserted into the header's frame. The meter starts as a grey circle with zero progress.
		headerView = inflater.inflate(R.layout.notification_manager_header, container, false);
		View contentView = inflater.inflate(android.R.layout.list_content, container, false);
		Context context = getActivity();
		Resources resources = context.getResources();
		preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		meter = (NotificationManagerMeter) headerView.findViewById(R.id.notification_manager_meter);
		meter.setCircleColor(0xffe5e5e5);

		meter.setProgressDotVisibility(false);
		BaseMeter.MeterProgressState progressState = new BaseMeter.MeterProgressState(0.0F, 0xffe5e5e5, 0xffe5e5e5);
		meter.setProgress(progressState);
		ViewGroup preferenceFrame = (ViewGroup) headerView.findViewById(R.id.notification_manager);
		preferenceFrame.addView(contentView);
		return headerView;

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleLoadFinished((Loader<List<NotificationItem>>) loader,(List<NotificationItem>) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Clears the adapter rows when the loader's data goes away.
		adapter.setItems(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_show_when_device_is_locked:
		    showLockScreenDialog();
			return true;
		case R.id.item_advanced_settings:
			openNotificationAppList();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause(){
		// Marks the pause so the next onResume re-sorts, closes any open lock-screen dialog and
		// stops listening for service connection events.
		super.onPause();
		resumeState = 1;
		if(choiceDialog != null) {
			choiceDialog.dismiss();
		}
		((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu){
		// Rebuilds the lock-screen choices every time the menu is prepared. Show-all (0) needs
		// neither keyguard restriction; hide-content (1) needs a secure keyguard and notifications
		// not restricted; disable (2) is always offered. With only disable available the menu item
		// is hidden; otherwise it is shown only in blocked-count mode. Advanced settings is shown
		// only when the system notification app list activity resolves.
		Context context = getActivity();
		Resources resources = context.getResources();

		boolean mandatory = NotificationSettingsHelper.isKeyguardNotificationsDisabled(context);
		boolean mandatoryProfile = NotificationSettingsHelper.isKeyguardPrivateNotificationsDisabled(context);

		choiceLabels = new ArrayList<CharSequence>();
		choiceValues = new ArrayList<Integer>();

		if(!mandatory && !mandatoryProfile) {
			CharSequence label = NotificationSettingsHelper.getResourceText(context,
					"com.android.settings",
					"lock_screen_notifications_summary_show");
			if (label == null) {
				label = resources.getText(R.string.lock_screen_notifications_summary_show);
			}
			choiceLabels.add(label);
			choiceValues.add(Integer.valueOf(0));
		}

		if (lockScreenSecure && !mandatory){
			CharSequence label = NotificationSettingsHelper.getResourceText(context,
					"com.android.settings",
					"lock_screen_notifications_summary_hide");
			if (label == null) {
				label = resources.getText(R.string.lock_screen_notifications_summary_hide);
			}
			choiceLabels.add(label);
			choiceValues.add(Integer.valueOf(1));
		}

		CharSequence label = NotificationSettingsHelper.getResourceText(context,
				"com.android.settings",
				"lock_screen_notifications_summary_disable");
		if (label == null) {
			label = resources.getText(R.string.lock_screen_notifications_summary_disable);
		}
		choiceLabels.add(label);
		choiceValues.add(Integer.valueOf(2));

		MenuItem itemDeviceLock = menu.findItem(R.id.item_show_when_device_is_locked);
		if (itemDeviceLock != null) {
			if (choiceLabels.size() == 1) {
				itemDeviceLock.setVisible(false);
			} else{
				itemDeviceLock.setVisible(showBlockedCount);
			}
		}

		MenuItem itemAdvancedSettings = menu.findItem(R.id.item_advanced_settings);
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName("com.android.settings","com.android.settings.Settings$NotificationAppListActivity");
		intent.setComponent(componentName);
		itemAdvancedSettings.setVisible((context.getPackageManager().queryIntentActivities(intent, 0).size() > 0));
	}

	@Override
	public void onResume(){
		super.onResume();
		// Re-sorts only on a return straight from onPause. After onStart, resumeState is 0, so no
		// re-sort is done here. The version flag is read again and the service listener
		// re-registered.
		if (resumeState == 1) {
			refreshSortedList();
		}
		resumeState = 2;
		showBlockedCount = new ServiceVersionChecker(getActivity()).isCoreVersion1540();
		((MobileManagerApplication) getActivity().getApplication()).addListener(this);
	}

	@Override
	public void onStart(){
		super.onStart();
		resumeState = 0;
	}

	private void onChoiceSelected(DialogInterface dialog, int which) {
		// Records the picked choice without applying it; only the dialog's OK button writes it.
		// Example: value 1 gives notificationsEnabled true and showContent false. Cancel leaves
		// these fields changed, but the next showLockScreenDialog reseeds them from the current
		// setting.
		int value = choiceValues.get(which);
		notificationsEnabled = (value == 2) ? false : true;
		showContent = (value == 0) ? true : false;
	}

	private void openNotificationAppList() {
		// Does nothing unless resumed; the menu item is visible only when this activity resolves.
		if(!isResumed()) {
			return;
		}
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName("com.android.settings","com.android.settings.Settings$NotificationAppListActivity");
		intent.setComponent(componentName);
		startActivity(intent);
	}

	private void refreshSortedList() {
		// Sorts the adapter's list in place with the loader's comparator, then rebuilds rows and
		// headers from it. The loader must already be set by onCreateLoader. A null list clears
		// the rows.
		List<NotificationItem> items = adapter.getItems();
		if(items != null) {
			try {
				Collections.sort(items, loader.getComparator());
			} catch (Exception e) {
				Log.w(TAG, "Collections error, exception: " + e);
			}
		}
		adapter.setItems(items);
	}
}
