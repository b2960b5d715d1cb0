/*
 * A menu page fragment that shows up to six feature buttons in a grid and opens the chosen feature
 * when one is tapped. onCreate reads the page number from the "menu_page_id" argument and builds a
 * FunctionMenuData. The FunMenuAdapter takes this page's slice of that object's compacted list of
 * enabled feature indices. Each button view is tagged with a FunMenuViewHolder that holds the
 * feature index, and one shared click listener switches on it. The listener either replaces
 * R.id.container with the matching fragment or starts the power saver activity, then logs an
 * analytics event. App lock content observers are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.teltario.mobilemanager.entry;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.applocklib.AppLockLib;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.BuildVariables;
import com.teltario.mobilemanager.autostart.AppAutoStart;
import com.teltario.mobilemanager.boost.BoostFragment;
import com.teltario.mobilemanager.cleanup.CleanupFragment;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetworkControl;
import com.teltario.mobilemanager.notification.NotificationManager;
import com.teltario.mobilemanager.permission.Permission;
import com.teltario.mobilemanager.privacy.AppLockBridge;
import com.teltario.mobilemanager.privacy.PrivacyScanning;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

import java.util.ArrayList;
import java.util.List;

public class FunctionMenu extends Fragment {

	/**
	 * Holds the feature labels, icons and enabled-index list. It is built in onCreate and read by
	 * the adapter constructor, so the adapter must not be created before onCreate runs.
	 */
	private FunctionMenuData mFunctionMenuData;

	private FunMenuAdapter mFunMenuAdapter;
	private Context mContext;
	/**
	 * Zero-based page number, left at 0 when there are no arguments. Page n shows positions n*6
	 * through n*6+5 of the enabled-index list.
	 */
	private int mMenuId;

	private AppLockBridge mAppLockBridge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mContext = getActivity();
	    mFunctionMenuData = new FunctionMenuData(mContext);
	    Bundle args = getArguments();
		if(args != null) {
			mMenuId = args.getInt("menu_page_id");
		}
		
		mAppLockBridge = new AppLockBridge();
		mAppLockBridge.init(getActivity().getApplicationContext());
		// Registered with the application context, the same context onDestroy passes when
		// unregistering.
		AppLockLib.getIns().registerContentObservers(getActivity().getApplicationContext());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLockLib.getIns().unregisterContentObservers(getActivity().getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        View view = inflater.inflate(R.layout.function_menu, container, false); 
        GridView grid = (GridView) view.findViewById(R.id.functionButtonGrid);

        ListView systemOptimizeList = (ListView) view.findViewById(R.id.systemOptimizeList);

        // The adapter is kept when the view is recreated, so its entry lists are built once per
        // fragment instance.
        if(mFunMenuAdapter == null)
        	mFunMenuAdapter = new FunMenuAdapter(mContext);
        grid.setAdapter(mFunMenuAdapter);

        return view; 
    }

	public class FunMenuAdapter extends BaseAdapter {
		
		LayoutInflater mInflater;
        final List<String> mFunLabels = new ArrayList<String>();
        final List<Drawable> mFunIcons = new ArrayList<Drawable>();
        final List<Integer> mActions = new ArrayList<Integer>();
        Context mFunListAdapterContext;
        MobileManagerAnalytics mAnalytics;
        
        class FunMenuViewHolder {
        	int action;
        	boolean isGrayIcon;
        } 
        
        /**
         * Copies this page's slice of enabled features, keeping labels, icons and actions aligned
         * by position. For example, with enabled indices [0,1,2,3,5,6], page 0 takes positions 0-5
         * and gets actions 0,1,2,3,5,6, while page 1 gets nothing.
         */
        public FunMenuAdapter(Context ctx) {
        	boolean[] enable = mFunctionMenuData.getEnable();
            int[] newArray = mFunctionMenuData.getNewArray();
            // each menu page shows six entries
        	for (int i = 0; i < newArray.length; i++) {
        		if (i >= mMenuId * 6 && i < (mMenuId + 1) * 6 && enable[newArray[i]]) {
            		mFunLabels.add(mFunctionMenuData.getFunLabel(newArray[i]));
                    mFunIcons.add(mFunctionMenuData.getDrawable(newArray[i]));
                    mActions.add(newArray[i]);
        		}
        	}
        	mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	mFunListAdapterContext = ctx;
        	mAnalytics = MobileManagerAnalytics.getInstance(ctx);
        }
        
        @Override
        public int getCount() {
            return mFunLabels != null ? mFunLabels.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            return mFunLabels != null ? mFunLabels.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Every visual property is set again on each call because a recycled view keeps the
         * enabled state, text alpha and tint left by its previous position. This is why enabled is
         * reset to true first.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
        	
        	Resources res = mFunListAdapterContext.getResources();
            if (view == null) {
                view = mInflater.inflate(R.layout.function_button, parent, false);
            }
            view.setEnabled(true);
            
            //extra top padding when soft keys are present
            FunctionUtils fu = new FunctionUtils(getActivity());
            int softkeyheight = fu.getSoftKeysHeight();
            // Extra top padding is applied only when the soft keys report a positive height;
            // otherwise the layout's own padding stays.
            if(softkeyheight>0){
                View funButtonLayout = view.findViewById(R.id.funButtonLayout);
                funButtonLayout.setPadding(0,mContext.getResources().getDimensionPixelSize(R.dimen.fun_button_padding_top_navigation),0,0);
            }
            
            TextView funText = (TextView) view.findViewById(R.id.funText);
            funText.setText(mFunLabels.get(position));
            // Restores full opacity, since a recycled view may still carry the half-alpha text of
            // a grayed entry.
            funText.setTextColor(funText.getTextColors().withAlpha(255));
            
            ImageView funIcon = (ImageView) view.findViewById(R.id.funImage);
            funIcon.setImageDrawable(mFunIcons.get(position));
            
            // Multiplying by white leaves the icon's pixels unchanged, and the theme color is
            // added on top.
            funIcon.getDrawable().setColorFilter(new LightingColorFilter(0xFFFFFFFF, res.getColor(R.color.theme_color)));
            
            boolean isGrayIcon = false; 

            Integer action = mActions.get(position);
            // Only the power saver entry (action 1) can be grayed. It is grayed when its in-app
            // settings activity does not resolve, and also whenever the process's user handle
            // hashes to a nonzero value. A grayed view is then disabled.
            if (action == 1) {
            	isGrayIcon = grayIconIfNeed(view, "com.teltario.mobilemanager" ,
                        "com.teltario.mobilemanager.powersaver.PowerSaverSettings");
            	if (android.os.Process.myUserHandle().hashCode() != 0) {
            		isGrayIcon = true;
            		funIcon.getDrawable().setColorFilter(new LightingColorFilter(0xFFFFFFFF, mFunListAdapterContext.getResources().getColor(R.color.theme_color_gray)));
                    funText.setTextColor(funText.getTextColors().withAlpha(127));
            	}
            	view.setEnabled(!isGrayIcon);
            } 
            
            // A new holder on each call tells the click listener which feature this view shows
            // now, not the one it showed before recycling.
            FunMenuViewHolder holder = new FunMenuViewHolder();
            holder.action = action;
            holder.isGrayIcon = isGrayIcon;
            view.setTag(holder);
            view.setOnClickListener(mFunClickListener);
            
            return view;
        }
        
        /**
         * Resolves the explicit component with MATCH_DEFAULT_ONLY; a null result means no activity
         * matches. In that case the icon gets the gray theme tint and the text is drawn at alpha
         * 127, about half of 255. Returns whether it grayed the entry.
         */
        private boolean grayIconIfNeed(View v, String pkg, String clz) {
        	Intent intent = new Intent();
        	boolean shouldGray;
            intent.setComponent(new ComponentName(pkg, clz));
            if (mFunListAdapterContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            	shouldGray = true;
            } else {
            	shouldGray = false;
            }

            ImageView funIcon = (ImageView) v.findViewById(R.id.funImage);
            TextView funText = (TextView) v.findViewById(R.id.funText);
            if (shouldGray) {
            	funIcon.getDrawable().setColorFilter(new LightingColorFilter(0xFFFFFFFF, mFunListAdapterContext.getResources().getColor(R.color.theme_color_gray)));
                funText.setTextColor(funText.getTextColors().withAlpha(127));
            }
            
            return shouldGray;
        }

        /**
         * Shared by every button. It dispatches on the holder's action, which is the feature's
         * index in FunctionMenuData's arrays.
         */
        View.OnClickListener mFunClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are dropped while the fragment is not resumed, so no fragment transaction
				// is committed after its state may have been saved.
				if (!isResumed()) {
					return;
				}
				FunMenuViewHolder holder = (FunMenuViewHolder) v.getTag();
				// Each fragment branch replaces R.id.container and adds to the back stack, so Back
				// returns to this menu. The Activity cast needs the adapter context to be the
				// hosting activity, which getActivity() supplies.
				if (holder.action == 0) {
					((Activity)mFunListAdapterContext).getFragmentManager().beginTransaction().replace(R.id.container, new NetworkControl())
							.addToBackStack(null).commit();
					mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry", "DataUsageButton", "", 0L);
	        
	    		} else if (holder.action == 1) {
					// A grayed power saver entry opens nothing, but the click is still logged
					// below.
					if (!holder.isGrayIcon) {
						Intent intent = new Intent();
						AvailableFunctionChecker funChecker = new AvailableFunctionChecker(v.getContext());
						// Uses the in-app settings activity when the checker reports it available;
						// otherwise it targets the activity in the separate power saver package.
						if (funChecker.isPowerSaverAvailable()) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.setComponent(new ComponentName("com.teltario.mobilemanager",
			                        "com.teltario.mobilemanager.powersaver.PowerSaverSettings"));
						} else {
							intent.setComponent(new ComponentName("com.teltario.powersaver",
			                        "com.teltario.powersaver.PowerSaverSettings"));
						}
						mFunListAdapterContext.startActivity(intent);
					}
					mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry", "PowerSaverButton", "", 0L);
	    	} else if (holder.action == 2) {
	        	Bundle args = new Bundle();
	        	args.putBoolean("boost_first", true);
	        	BoostFragment boostFrag = new BoostFragment();
				boostFrag.setArguments(args);
				((Activity)mFunListAdapterContext).getFragmentManager().beginTransaction()
						.replace(R.id.container, boostFrag)
						.addToBackStack(null).commit();
				mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry", "SpeedBoosterButton", "", 0L);
	        
	    		} else if (holder.action == 3) {
					((Activity)mFunListAdapterContext).getFragmentManager().beginTransaction()
							.replace(R.id.container, new NotificationManager())
							.addToBackStack(null).commit();
					mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry", "SpamBlockerButton", "", 0L);
	    		// This branch records a screen view as well as the button event.
	    		mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendView("Notifications");
	    		} else if (holder.action == 4) {
	    		((Activity)mFunListAdapterContext).getFragmentManager().beginTransaction()
						.replace(R.id.container, new CleanupFragment())
						.addToBackStack(null).commit();
				mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry","CleanupManagerButton", "", 0L);
	    		} else if (holder.action == 5) {
	    		((Activity)mFunListAdapterContext).getFragmentManager().beginTransaction()
						.replace(R.id.container, new PrivacyScanning())
						.addToBackStack(null).commit();
				mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry","PrivacySecurityButton", "", 0L);
	    		} else if (holder.action == 6) {
					Fragment fragment;
					// CTA builds open the auto-start screen and other builds open the permission
					// screen; both are logged as PermissionButton.
					if (BuildVariables.CTA) {
						fragment = new AppAutoStart();
					} else {
						fragment = new Permission();
					}
					((Activity)mFunListAdapterContext).getFragmentManager().beginTransaction()
							.replace(R.id.container, fragment)
							.addToBackStack(null).commit();
					mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendEvent("MobileManagerHome/Entry",
							"PermissionButton", "", 0L);
	    		}
			}
        };
	}
}
