/*
 * Edits the size of a traffic package for one network template, and whether the package is
 * enabled. onCreate builds the template from the "net_id" argument and onActivityCreated creates
 * the policy helper, so both exist before the service connects. onResume registers for service
 * callbacks, and onConnected loads the stored state into the switch, the size text and the unit
 * spinner. The package listener classes then update the fields as the user edits. The switch state
 * is written at once, while the size is written only in onPause.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;

public final class TrafficPackageFragment extends Fragment implements ServiceListener {
    private IMobileManager service;
    private Spinner unitSelector;
    private TextView totalText;
    private Switch packageSwitch;
    /**
     * Defaults to 1 and is replaced from the arguments in onCreate.
     */
    private int netId = 1;
    /**
     * Attached to totalText only by refreshTotalText, which also detaches it while setting text.
     */
    private TextWatcher totalWatcher = new PackageTotalWatcher(this);

    NetworkManager netPolicy;
    NetworkTemplate template;
    /**
     * Bytes per displayed unit: 1,048,576 (spinner position 0) or 1,073,741,824 (position 1).
     */
    long packageUnit;
    long packageBytes;

    /**
     * Shows packageBytes in the selected unit, e.g. 1,610,612,736 bytes in GiB as 1.5, and shows
     * non-positive values as 0. The watcher is detached so the formatted text is not parsed back.
     * Does nothing unless the fragment is resumed.
     */
    final void refreshTotalText() {
        if (isResumed()) {
            totalText.removeTextChangedListener(totalWatcher);
            float total = (float) packageBytes / (float) packageUnit;
            TextView text = totalText;
            String formatted;
            if (total > 0.0F)
                formatted = NetworkManager.formatNumber(total);
            else
                formatted = NetworkManager.formatNumber(0.0F);
            text.setText(formatted);
            totalText.addTextChangedListener(totalWatcher);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.net_policy_title);
        netPolicy = NetworkManager.getInstance(activity);
    }

    @Override
    public final void onConnected(IMobileManager im) {
        service = im;
        Activity activity = getActivity();
        boolean enabled = netPolicy.isTrafficPkgEnabled(template);
        packageBytes = netPolicy.getTrafficPkgBytes(template);
        long limitBytes = netPolicy.getPolicyLimitBytes(template);
        // A package that is not smaller than the policy limit is turned off, both in the policy
        // and on the switch.
        if (limitBytes <= packageBytes) {
            netPolicy.setTrafficPkgEnabled(template, false);
            enabled = false;
        }
        // The listener is removed while the state is restored, so setChecked does not write the
        // state back.
        packageSwitch.setOnCheckedChangeListener(null);
        packageSwitch.setChecked(enabled);
        packageSwitch.setOnCheckedChangeListener(new PackageSwitchListener(this));
        String formatted = Formatter.formatFileSize(activity, packageBytes);
        totalText.setText(formatted);
        // Sizes of 1 GiB or more are edited in GiB and smaller ones in MiB; the spinner index
        // follows the same mapping as PackageUnitListener.
        if (packageBytes >= 1073741824L)
            packageUnit = 1073741824L;
        else
            packageUnit = 1048576L;
        refreshTotalText();
        unitSelector.setSelection(packageUnit == 1048576L ? 0 : 1);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        netId = getArguments().getInt("net_id", 1);
        template = NetworkManager.buildNetworkTemplate(getActivity(), netId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.net_policy_traffic_package, container, false);
        totalText = (TextView) root.findViewById(R.id.trafficPackageTotalText);
        unitSelector = (Spinner) root.findViewById(R.id.unitSelector);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(root.getContext(), R.array.unit,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSelector.setAdapter(adapter);
        unitSelector.setOnItemSelectedListener(new PackageUnitListener(this));
        packageSwitch = (Switch) root.findViewById(R.id.trafficPackageSwitch);
        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves the edited size before unregistering; the removal pairs with addListener in
        // onResume.
        netPolicy.setTrafficPkgBytes(template, packageBytes);
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
    }

    @Override
    public final void onServiceDisconnected() {
        service = null;
    }
}
