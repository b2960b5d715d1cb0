package com.teltario.mobilemanager.powersaver;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.dozemode.DozeModeController;

/**
 * Power master's standby-apps screen: the apps kept out of standby (the doze white list), as
 * the doze-mode screen lists them; Confirm writes the choices back.
 */
public class AppStandbyFragment extends Fragment {

    private final DozeModeController dozeController = new DozeModeController();
    private HandlerThread worker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_optimizebattery, container, false);
        dozeController.setListView((ListView) view.findViewById(R.id.app_listview));
        dozeController.createAdapter(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        final Bundle extras = dozeController.readExtras(appContext);

        // The settings load off the main thread; the list refreshes on it afterwards.
        final Handler ui = new Handler(Looper.getMainLooper());
        worker = new HandlerThread("AppStandby");
        worker.start();
        new Handler(worker.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                dozeController.loadSettings(extras, appContext);
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        dozeController.refreshList();
                    }
                });
            }
        });

        Button confirm = (Button) view.findViewById(R.id.button_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dozeController.saveSettings(getActivity().getApplicationContext());
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (worker != null) {
            worker.quitSafely();
        }
    }
}
