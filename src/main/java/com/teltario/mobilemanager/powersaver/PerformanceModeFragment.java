/*
 * Shows one switch that controls extended battery life, a system feature read through the
 * persist.sys.extbatterylife property. Turning the switch on opens a confirmation dialog, and only
 * its OK button enables the feature. Turning it off disables the feature at once. onResume resets
 * the switch to the current property value.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Switch;

import com.teltario.mobilemanager.R;

public class PerformanceModeFragment extends Fragment {

    private Context context;
    private PowerSaverManager powerSaverManager;
    private Switch doubleLifeSwitch;

    /**
     * The property value 1 means on; any other value, including the default 0, shows the switch
     * off.
     */
    private void refreshSwitchState() {
        if (doubleLifeSwitch != null) {
            final int extBattery = SystemProperties.getInt(
                    "persist.sys.extbatterylife", 0);
            final boolean enabled = extBattery == 1;
            doubleLifeSwitch.setChecked(enabled);
        }
    }

    public class DoubleLifeClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            final int switchId = v.getId();
            // v is the clicked switch itself, so looking up its own id returns that same view and
            // its new checked state.
            boolean switchEnable = ((Switch) v.findViewById(switchId)).isChecked();
            if (switchEnable) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.dialog_double_life_mode_summary);
                // The dialog cannot be cancelled, so it closes only through OK; the feature is
                // enabled in that callback rather than on the switch click.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        powerSaverManager.setExtBatteryLifeEnabled(true);
                    }
                });
                AlertDialog mDialog = builder.create();
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.show();
            } else {
                powerSaverManager.setExtBatteryLifeEnabled(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.power_master_double_life);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        final Context appContext = context.getApplicationContext();
        powerSaverManager = PowerSaverManager.getInstance(appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_extend_battery_life,
                container, false);
        doubleLifeSwitch = (Switch) rootView
                .findViewById(R.id.double_battery_switch);
        doubleLifeSwitch.setOnClickListener(new DoubleLifeClickListener());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resyncs the switch with the property each time the screen returns, so a change made
        // elsewhere or left unconfirmed is reflected.
        refreshSwitchState();
    }
}
