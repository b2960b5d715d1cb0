/*
 * Shows the rating prompt as a DialogFragment, in one of two layouts chosen by an argument.
 * newInstance packs the options into arguments, onCreate reads them back into fields, and
 * onCreateDialog builds the view and wires its buttons. Agreeing calls
 * EncourageUsUtils.encourageus, and both agreeing and declining store the optional checkbox state
 * in shared preferences. Showing the dialog can log a "view" analytics event. In the new layout
 * only, agreeing also notifies a host activity that implements OnRatedListener.
 */
package com.uservoice.uservoicesdk.encourageus;

import static com.uservoice.uservoicesdk.encourageus.EncourageUsUtils.RATING;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.encourageus.EncourageUsUtils.RateUsNow;
import com.uservoice.uservoicesdk.encourageus.EncourageUsUtils.Rating;
import com.uservoice.uservoicesdk.ga.GAManager;

public class RecommandDialogFragment extends DialogFragment {

    private static final String TAG = "RecommandDialogFragment";
    /**
     * Package whose store listing is opened; onCreate replaces null with the host app's own
     * package.
     */
    private String mPackagename;
    private boolean mUseGA;
    private boolean mNewStyle;
    private boolean mCheckBox;

    /**
     * Options travel in the arguments Bundle so they survive fragment recreation; these keys must
     * match the ones read in onCreate.
     */
    public static RecommandDialogFragment newInstance(String packagename, boolean useGA, boolean newStyle, boolean checkboxStyle) {
        RecommandDialogFragment frag = new RecommandDialogFragment();
        Bundle args = new Bundle();
        args.putString("packagename", packagename);
        args.putBoolean("ga", useGA);
        args.putBoolean("new_style", newStyle);
        args.putBoolean("checkbox", checkboxStyle);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        mPackagename = getArguments().getString("packagename");
        mUseGA = getArguments().getBoolean("ga", false);
        mNewStyle = getArguments().getBoolean("new_style", false);
        mCheckBox = getArguments().getBoolean("checkbox", false);
        if (mPackagename == null) {
            mPackagename = getActivity().getPackageName();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view;
        if (mNewStyle) {
            // Root is inflated with no parent because the view is handed to the AlertDialog
            // builder, which attaches it.
            view = LayoutInflater.from(getActivity())
                .inflate(R.layout.uf_sdk_encourageus_newstyle, null);
        } else {
            view = LayoutInflater.from(getActivity())
                .inflate(R.layout.uf_sdk_encourageus, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.recommand_text);
        PackageManager packageManager = getActivity().getPackageManager();
        Drawable icon = null;
        String applicationName;
        try {
            // Looks up the host app's label and icon. On any failure the name becomes "unKnown"
            // and icon stays null, leaving the layout's own image in place.
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                PackageManager.GET_CONFIGURATIONS);
            applicationName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            icon = packageInfo.applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            applicationName = "unKnown";
        }

        // LinkMovementMethod makes any links in the formatted text clickable.
        tv.setText(getString(R.string.uf_sdk_rate_us_detail, applicationName));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final CheckBox check = (CheckBox) view.findViewById(R.id.recommand_check);
        // The checkbox is only ever made visible here; otherwise its visibility from the layout
        // stands.
        if (mCheckBox) {
            check.setVisibility(View.VISIBLE);
        }
        builder.setView(view);
        final Dialog dialog;
        DialogInterface.OnShowListener listener;
        // The new layout uses its own OK view and close icon instead of dialog buttons, so
        // dismissing and closing are handled by hand.
        if (mNewStyle) {
            int buttonColor = Color.parseColor("#ff8400");
            try {
                // The button color comes from the app's manifest meta-data "primary_color", read
                // as a color resource id. A missing entry, null meta-data or a bad id lands in the
                // catch and keeps the default color.
                ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
                int id = info.metaData.getInt("primary_color");
                buttonColor = getResources().getColor(id);
            } catch (Exception e) {
                e.printStackTrace();
                buttonColor = Color.parseColor("#ff8400");
            }
            // Replaces the text set above, so the app name does not appear in this layout.
            tv.setText(getString(R.string.uf_sdk_rate_us_detail_new));
            ImageView app = (ImageView) view.findViewById(R.id.app_icon);
            ImageView cancel = (ImageView) view.findViewById(R.id.cancel_icon);
            TextView ok = (TextView) view.findViewById(R.id.ok_button);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getString(R.string.uf_sdk_rate_us_title_new));
            GradientDrawable buttonDrawable = new GradientDrawable();
            buttonDrawable.setShape(GradientDrawable.RECTANGLE);
            // A radius of half the button height gives rounded ends; for example, a 48 px height
            // gives a 24 px radius.
            buttonDrawable.setCornerRadius(getResources()
                .getDimensionPixelSize(R.dimen.uf_sdk_rate_button_high) / 2);
            buttonDrawable.setColor(buttonColor);
            ImageView circle = (ImageView) view.findViewById(R.id.circle);
            GradientDrawable circleDrawable = new GradientDrawable();
            circleDrawable.setShape(GradientDrawable.OVAL);
            circleDrawable.setColor(Color.parseColor("#e6ffffff"));
            circle.setImageDrawable(circleDrawable);
            // The drawable is already set on the view, but this is the same instance, so the
            // stroke still shows.
            circleDrawable.setStroke(3, Color.parseColor("#09090909"));
            // setBackground only exists from API 16; older devices take the deprecated call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ok.setBackgroundDrawable(buttonDrawable);
            } else {
                ok.setBackground(buttonDrawable);
            }
            if (icon != null) {
                app.setImageDrawable(icon);
            }
            // The dialog is created before the click listeners so they can capture it and dismiss
            // it.
            dialog = builder.create();
            ok.setText(R.string.uf_sdk_rate_us_rating);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store, saves the checkbox, dismisses, and then notifies the host.
                    // The host is only notified if the fragment still has an activity that
                    // implements OnRatedListener.
                    EncourageUsUtils.encourageus(getActivity(), mPackagename, mUseGA, mNewStyle);
                    if (mCheckBox && check != null && check.isChecked()) {
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("faq_setting", Context.MODE_PRIVATE);
                        // Only true is ever written under "check"; nothing in this file clears it.
                        sharedPreferences.edit().putBoolean("check", true).apply();
                    }
                    dialog.dismiss();
                    Activity activity = getActivity();
                    if (activity != null && (activity instanceof OnRatedListener)) {
                        ((OnRatedListener) activity).onRated();
                    }
                }
            });
            // Closing saves the checkbox like OK does, but opens no store and fires no onRated.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCheckBox && check != null && check.isChecked()) {
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("faq_setting", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("check", true).apply();
                    }
                    dialog.dismiss();
                }
            });
            // Touches outside do not dismiss the dialog, but the back key still cancels it, and
            // then the checkbox state is not saved.
            dialog.setCanceledOnTouchOutside(false);
            // Runs on every show, so a dialog rebuilt after recreation logs the view event again.
            listener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (mUseGA) {
                        if (GAManager.isGAEnable()) {
                            String style;
                            if (mNewStyle) {
                                style = RATING ? Rating.EVENT_LABEL_NEW : RateUsNow.EVENT_LABEL_NEW;
                            } else {
                                style = RATING ? Rating.EVENT_LABEL_ORIGING : RateUsNow.EVENT_LABEL_ORIGING;
                            }
                            String category = RATING ? Rating.EVENT_CATEGORY : RateUsNow.EVENT_CATEGORY;
                            String action = RATING ? Rating.EVENT_ACTION_VIEW : RateUsNow.EVENT_ACTION_VIEW;
                            Log.d(EncourageUsUtils.TAG, "send ga {" + category + ", " + action + ", " + style + "}");
                            GAManager.sendGeneralGA(getActivity(), RATING ? "YOUR_RATING_GA_TRACKING_ID" : "YOUR_GA_TRACKING_ID",
                                category, action, style);
                        }
                    }
                }
            };
        } else {
            // The original layout uses standard AlertDialog buttons, which dismiss the dialog
            // themselves after their listener runs.
            builder.setTitle(R.string.uf_sdk_rate_us_title);
            builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCheckBox && check != null && check.isChecked()) {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("faq_setting", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("check", true).apply();
                        }
                    }
                });
            builder.setPositiveButton(R.string.uf_sdk_rate_now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the new layout, this path never calls OnRatedListener.onRated.
                        EncourageUsUtils.encourageus(getActivity(), mPackagename, mUseGA, mNewStyle);
                        if (mCheckBox && check != null && check.isChecked()) {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("faq_setting", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("check", true).apply();
                        }
                    }
                });

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            listener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (mUseGA) {
                        if (GAManager.isGAEnable()) {
                            String style;
                            if (mNewStyle) {
                                style = RATING ? Rating.EVENT_LABEL_NEW : RateUsNow.EVENT_LABEL_NEW;
                            } else {
                                style = RATING ? Rating.EVENT_LABEL_ORIGING : RateUsNow.EVENT_LABEL_ORIGING;
                            }
                            String category = RATING ? Rating.EVENT_CATEGORY : RateUsNow.EVENT_CATEGORY;
                            String action = RATING ? Rating.EVENT_ACTION_VIEW : RateUsNow.EVENT_ACTION_VIEW;
                            Log.d(EncourageUsUtils.TAG, "send ga {" + category + ", " + action + ", " + style + "}");
                            GAManager.sendGeneralGA(getActivity(), RATING ? "YOUR_RATING_GA_TRACKING_ID" : "YOUR_GA_TRACKING_ID",
                                category, action, style);
                        }
                    }
                }
            };

        }
        // Both branches assign listener, so the view event is wired whichever layout was built.
        dialog.setOnShowListener(listener);
        return dialog;
    }

    /**
     * Optional callback a host activity implements to learn that the user chose to rate from the
     * new-style dialog.
     */
    public interface OnRatedListener {
        void onRated();
    }
}
