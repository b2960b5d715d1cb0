/*
 * Backs the function grid. The constructor filters the label and icon arrays by feature support
 * and remembers each kept entry's original index. getView binds a row and tags it with that index
 * and an install state, which FunctionClickListener reads. Rows that launch another app's activity
 * are dimmed when that activity cannot be resolved.
 */
package com.teltario.mobilemanager.entry;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.dataplan.DataPlanManager;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.ArrayList;
import java.util.List;

final class FunctionAdapter extends BaseAdapter {

    Context mContext;

    final List<String> labels = new ArrayList<String>();
    final List<Drawable> icons = new ArrayList<Drawable>();
    /**
     * Original array index of each kept entry; FunctionClickListener dispatches on this, not on
     * the grid position.
     */
    final List<Integer> ids = new ArrayList<Integer>();

    View.OnClickListener clickListener;

    public MobileManagerAnalytics analytics;
    
    private LayoutInflater mInflater;

    public FunctionAdapter(Context context) {
        clickListener = new FunctionClickListener(this);

        Resources res = context.getResources();
        String[] funLabels = res.getStringArray(R.array.function_entry_fun_label);
        TypedArray funIcons = res.obtainTypedArray(R.array.function_entry_fun_icons);

        DataPlanManager dataPlanManager = new DataPlanManager(context);

        // The three lists grow together and stay the same length and order, one entry per shown
        // function. Example: if data usage (index 2) is unsupported, positions 0 to 3 map to ids
        // 0, 1, 3 and 4.
        for (int i = 0; i < funLabels.length; i++) {

            boolean show = true;

            if (i == 2) {
                show = dataPlanManager.isDataUsageSupported();
            } else if (i == 3) {
                show = dataPlanManager.isNotificationSupported();
            } else if (i == 4) {//virus scaner
            	show = !Initializer.isChinaSku();
            }

            if (show) {
                labels.add(funLabels[i]);
                // Icons are fetched by the original index i, so the icon array must line up entry
                // for entry with the label array.
                icons.add(funIcons.getDrawable(i));
                ids.add(i);
            }
        }

        // The TypedArray is recycled only after all kept drawables have been read.
        funIcons.recycle();

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        
        analytics = MobileManagerAnalytics.getInstance(context);
    }

    public final int getCount() {
        return labels != null ? labels.size() : 0;
    }

    public final Object getItem(int position) {
        return labels != null ? labels.get(position) : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    // Dims the button when the given activity cannot be resolved; returns true if it is missing
    private boolean applyInstallState(View view, String pkgName, String activityName) {
        boolean installed = true;
        
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, activityName));

        if (mContext.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) == null) {
            installed = false;
        }

        ImageView landingPageImage = (ImageView) view.findViewById(R.id.funImage);
        TextView landingPageText = (TextView) view.findViewById(R.id.funText);

        // For a missing app, the alpha channel is scaled by 0.5; reset turns the matrix into the
        // identity, so an installed app's icon shows unchanged.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1, 1, 1, 0.5f);

        if (!installed) {
            // 127 is about half of 255, matching the 0.5 alpha applied to the icon.
            landingPageText.setTextColor(landingPageText.getTextColors().withAlpha(127));
        } else {
            matrix.reset();
            landingPageText.setTextColor(landingPageText.getTextColors().withAlpha(255));
        }
        // The filter and text color are set on both paths, because a reused row view may carry the
        // other state.
        landingPageImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        
        return !installed;
    }
    
    public final View getView(int position, View view, ViewGroup parent) {

        View v = view;
        boolean notInstalled = false;
        
        if (v == null) {
            v = mInflater.inflate(R.layout.function_button, parent, false);
        }

        TextView textView = (TextView) v.findViewById(R.id.funText);
        textView.setText(labels.get(position));

        ImageView imageView = (ImageView) v.findViewById(R.id.funImage);
        imageView.setImageDrawable(icons.get(position));

        // A reused row view may carry another row's dimmed or disabled state.
        imageView.setColorFilter(null);
        textView.setTextColor(textView.getTextColors().withAlpha(255));
        v.setEnabled(true);

        Integer id = ids.get(position);

        // Only ids 0 and 4 get an install check. A missing power saver also disables its row,
        // while the id 4 row stays enabled so that a tap can open the store listing.
        if (id == 0) {
            // Power saver function
            notInstalled = applyInstallState(v, "com.teltario.powersaver",
                    "com.teltario.powersaver.PowerSaverSettings");

            if (notInstalled) {
                v.setEnabled(false);
            } else {
                v.setEnabled(true);
            }
        } else if (id == 4) {
        	//virus scaner
        	notInstalled = applyInstallState(v, "com.trendmicro.freetmms.gmobi",
        	        "com.trendmicro.tmmssuite.consumer.login.ui.LandingPage");

        }

        // A fresh tag on each bind carries the original id and the install state to
        // FunctionClickListener through the view.
        FunctionTag tag = new FunctionTag();
        tag.action = id;
        tag.notInstalled = notInstalled;
        v.setTag(tag);

        // One shared listener serves every row and tells them apart by the tag.
        v.setOnClickListener(clickListener);

        return v;
    }
}
