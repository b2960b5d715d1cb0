/*
 * Shows a grid of battery safety items whose membership comes from a bit mask, then ticks them off
 * one by one as a timed animation. The adapter reads icon and label arrays, picks the enabled flag
 * indexes from a mask taken from system properties or the device name, and maps each grid position
 * to one of those indexes. After onStart, animateItem marks one more item as checked every 500 ms,
 * and the adapter redraws it green with a static badge instead of a spinning one. A one-shot
 * layout listener spreads the grid rows evenly over the measured height.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.Locale;

public class CustomModeFragment extends Fragment {
    private Handler handler;
    private GridView functionList;
    private LinearLayout ocpLayout;
    private LinearLayout uvpLayout;
    private boolean detached;

    /**
     * Bit i of the enabled mask selects flag index i, which is also the index into the icon and
     * label arrays; the twelve flags cover bits 0 through 11.
     */
    private static final int[] safetyFlags = {
      0x1, 0x2, 0x4, 0x8,
      0x10, 0x20, 0x40, 0x80,
      0x100, 0x200, 0x400, 0x800
    };

    public class SecurityGuardAdapter extends BaseAdapter {
        /**
         * Maps grid position to flag index; keys always run 0..n-1 with no gaps because each new
         * entry is keyed by the current size.
         */
        SparseIntArray enabledIndexes = new SparseIntArray();
        LayoutInflater inflater;
        String [] labels;
        /**
         * One entry per visible position, all false at first; animateItem sets them to true in
         * position order.
         */
        boolean [] checked;
        int [] iconIds;
        /**
         * A single infinite rotation about the view centre, attached to every unchecked badge.
         */
        Animation rotateAnimation;

        public SecurityGuardAdapter(Context context) {
            // Calls the fragment's getResources(), so the adapter must be built while the fragment
            // is attached, as it is in onCreateView.
            loadResources();
            rotateAnimation = new RotateAnimation(0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private Drawable getIcon(int position) {
            // Positions below getCount() always have a key; a missing key would make
            // SparseIntArray return 0.
            int index = enabledIndexes.get(position);
            return getResources().getDrawable(iconIds[index], null);
        }

        /**
         * Prefers sys.product.device and falls back to ro.product.device, upper-cased; the result
         * is empty when neither is set.
         */
        private String getDeviceName() {
            String device;
            device = SystemProperties.get("sys.product.device", "").toUpperCase(Locale.getDefault());
            if (!"".equals(device)) {
                return device;
            } else {
                device = SystemProperties.get("ro.product.device", "").toUpperCase(Locale.getDefault());
                return device;
            }
        }

        private String getLabel(int position) {
            int index = enabledIndexes.get(position);
            return labels[index];
        }

        private void loadResources() {
            Resources res = getResources();
            TypedArray icons = res.obtainTypedArray(R.array.security_guard_icon);
            iconIds = new int[icons.length()];
            for (int i = 0; i < iconIds.length; i++) {
                iconIds[i] = icons.getResourceId(i, 0);
            }
            icons.recycle();
            labels = res.getStringArray(R.array.security_guard_label);
            int enabledMask = getEnabledMask();
            // Example: a mask property of "101" parses to 5, so flags 0x1 and 0x4 match and
            // enabledIndexes becomes {0→0, 1→2}, giving two grid items.
            for (int i = 0; i < safetyFlags.length; i++) {
                boolean enabled = ((safetyFlags[i] & enabledMask) > 0);
                if (enabled) {
                    enabledIndexes.put(enabledIndexes.size(), i);
                }
            }
            // Sized after the mask is applied, so it has exactly getCount() entries.
            checked = new boolean[enabledIndexes.size()];
        }

        private int getEnabledMask() {
            // The debug property takes precedence over the read-only one, and both are read as
            // strings of binary digits; text that is not binary makes parseInt throw
            // NumberFormatException.
            String maskBits = SystemProperties.get("sys.debug.batsafty", "");
            if (!maskBits.isEmpty()) {
                return Integer.parseInt(maskBits, 2);
            }
            maskBits = SystemProperties.get("ro.sys.batsafty", "");
            if (!maskBits.isEmpty()) {
                return Integer.parseInt(maskBits, 2);
            }
            // Without either property, the mask is chosen by substrings of the device name; the
            // fallback 0xFFF enables all twelve flags.
            String device = getDeviceName();
            if (device.contains("ASUS_X008")) {
                return 0x6F6;
            } else if (device.contains("ASUS_X00DD")) {
                return 0x7FF;
            } else {
                return 0xFFF;
            }
        }

        @Override
        public int getCount() {
            return enabledIndexes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every field of the row is rebound below, so a recycled view carries no state over
            // from its previous position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.security_guard_item, parent, false);
            }
            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
            TextView labelView = (TextView) convertView.findViewById(R.id.label);
            ImageView checkedView = (ImageView) convertView.findViewById(R.id.checked);
            Drawable iconDrawable = getIcon(position);
            // Checked items are tinted green and unchecked ones grey; SRC_ATOP keeps the icon's
            // own transparency.
            iconDrawable.setColorFilter(
                    checked[position] ?
                            new PorterDuffColorFilter(Color.rgb(112, 189, 65), PorterDuff.Mode.SRC_ATOP) :
                                new PorterDuffColorFilter(Color.rgb(150, 150, 150), PorterDuff.Mode.SRC_ATOP)
            );
            iconView.setImageDrawable(iconDrawable);
            labelView.setText(getLabel(position));
            Resources res = getResources();
            if (checked[position]) {
                Drawable active = res.getDrawable(R.drawable.active_on, null);
                active.setColorFilter(new PorterDuffColorFilter(Color.rgb(112, 189, 65), PorterDuff.Mode.SRC_ATOP));
                checkedView.setImageDrawable(active);
                // Clearing the animation stops the spin that the row may have had while it was
                // unchecked.
                checkedView.setAnimation(null);
            } else {
                checkedView.setImageResource(R.drawable.active_off);
                checkedView.setAnimation(rotateAnimation);
            }
            return convertView;
        }
    }

    /**
     * Each run checks one item and schedules the next one 500 ms later. The chain stops once index
     * reaches getCount() or the fragment has been detached.
     */
    void animateItem(final int index) {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        SecurityGuardAdapter adapter = (SecurityGuardAdapter) functionList.getAdapter();
                        if (index < adapter.getCount() && !detached) {
                            adapter.checked[index] = true;
                            // The next step is queued before the redraw, so the chain continues
                            // even though notifyDataSetChanged only triggers a rebind of the rows.
                            animateItem(index + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 500
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity act = getActivity();
        act.getActionBar().setTitle(R.string.power_master_battery_safety);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.security_guard, container, false);

        functionList = (GridView) view.findViewById(R.id.function_list);
        final SecurityGuardAdapter adapter = new SecurityGuardAdapter(getContext());
        functionList.setAdapter(adapter);
        ocpLayout = (LinearLayout) view.findViewById(R.id.security_guard_ocp_layout);
        uvpLayout = (LinearLayout) view.findViewById(R.id.security_guard_uvp_layout);
        final View item = view.findViewById(R.id.item);

        // OCP and UVP sections are hidden only when the default language is Chinese ("zh").
        final String defaultLanguageLocale = Locale.getDefault().getLanguage();
        if (defaultLanguageLocale.equals("zh")) {
            ocpLayout.setVisibility(View.GONE);
            uvpLayout.setVisibility(View.GONE);
        } else {
            ocpLayout.setVisibility(View.VISIBLE);
            uvpLayout.setVisibility(View.VISIBLE);
        }

        // Heights are zero until the first layout pass, so the spacing is computed in the
        // listener, which removes itself so it runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int itemHeight = item.getHeight();
                // Room for six rows is split into seven equal gaps. Example: a view height of 1200
                // and an item height of 150 give 300 / 7 = 42 px per gap, with integer division
                // dropping the remainder.
                int totalSpacing = view.getHeight() - itemHeight * 6;
                int verticalSpacing = totalSpacing / (6 + 1);
                functionList.setVerticalSpacing(verticalSpacing);
                // The extra top padding adds the gap above the first row as well.
                functionList.setPadding(
                    functionList.getPaddingLeft(), functionList.getPaddingTop() + verticalSpacing,
                    functionList.getPaddingRight(), functionList.getPaddingBottom()
                );
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops any queued animateItem step from changing the adapter after detach.
        detached = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        detached = false;
        // Resets the flag cleared by onDetach and restarts the tick-off chain from the first item.
        animateItem(0);
    }
}
