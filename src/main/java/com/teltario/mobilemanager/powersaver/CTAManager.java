package com.teltario.mobilemanager.powersaver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.util.Slog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.teltario.mobilemanager.R;

/**
 * Shows the power saver consent dialog and stores the answer under "powersaver_cta" in default
 * shared preferences.
 */
public class CTAManager {

    private Context mContext = null;
    private AlertDialog ctaDialog = null;
    private CheckBox mCtacheckBox = null;
    private PowerSaverFeedback mUserVoice = null;

    public CTAManager(Context context, PowerSaverFeedback feedback) {
        mContext = context;
        mUserVoice = feedback;
    }

    /**
     * Nothing is written unless the remember box is checked, so needShowCta keeps returning true
     * and the dialog shows again next time.
     */
    private void saveCtaChoice(boolean remember, boolean allow, Context context) {
        if (!remember) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("powersaver_cta", allow).commit();
    }

    /**
     * An absent key counts as allowed, so a device that never showed the dialog behaves as if
     * consent was given.
     */
    public boolean getCtaChoice(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("powersaver_cta", true);
    }

    /**
     * True only when persist.sys.cta.security is 1 and no choice has been stored yet; any stored
     * answer, allow or reject, suppresses the dialog.
     */
    public static boolean needShowCta(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean cta_show = false;
        if (SystemProperties.getInt("persist.sys.cta.security", 0) == 1) {
            cta_show = true;
        }
        // check if have show CTA dialog
        if (prefs.contains("powersaver_cta")) {
            cta_show = false;
        }
        return cta_show;
    }

    /**
     * The checked argument only sets the initial state of the remember box; the stored choice is
     * read from the box when a button is pressed.
     */
    public void showDialog(boolean checked) {
        final Context context = mContext;
        final View view = LayoutInflater.from(context).inflate(R.layout.cta_dialog, null);
        mCtacheckBox = (CheckBox) view.findViewById(R.id.cta_remeber_check);
        Slog.d("CTAManager", "showDialog checked2: " + checked);
        mCtacheckBox.setChecked(checked);
        ctaDialog = (new AlertDialog.Builder(context))
                .setView(view)
                .setTitle(R.string.cta_title_dialog)
                .setPositiveButton(R.string.cta_allow, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveCtaChoice(((CheckBox) view.findViewById(R.id.cta_remeber_check))
                                .isChecked(), true, context);
                        dialogInterface.dismiss();
                        // The feedback launch runs only on allow, after the choice is saved and
                        // the dialog dismissed.
                        mUserVoice.launchUserVoice();
                    }

                })
                .setNegativeButton(R.string.cta_reject, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveCtaChoice(((CheckBox) view.findViewById(R.id.cta_remeber_check))
                                .isChecked(), false, context);
                        dialogInterface.dismiss();
                    }
                }).create();

        ctaDialog.show();
    }
}
