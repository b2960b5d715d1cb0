/*
 * Shows the reverse-charging instruction screen: three numbered steps and an image that cycles
 * through four guide pictures. The constructor fixes once, from system properties and the device
 * name, whether the manual or the auto picture set and step 3 text are used. onResume starts the
 * cycle through GuideHandler, which reposts itself only while the fragment is resumed.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.util.Arrays;
import java.util.Locale;

public class UltraSavingFragment extends Fragment {
    private ImageView guideImage;
    /**
     * Created with the fragment, so it runs on the Looper of the thread that built it.
     */
    private Handler guideHandler = new GuideHandler();

    private int guide1Image;
    private int guide2Image;
    private int guide3Image;
    private int guide4Image;
    private static final int[] bulletIds = { R.id.bullet1,R.id.bullet2,R.id.bullet3 };
    /**
     * Compared against the ro.product.device property after upper-casing it.
     */
    private static final String[] reverseChargingDevices = { "ASUS_X008" };
    private boolean isManualDevice;

    public UltraSavingFragment() {
        super();
        // Decided before any view exists, so all four guide images and the step 3 text use the
        // same variant.
        isManualDevice = supportsReverseCharging();
        guide1Image = isManualDevice ? R.drawable.pic_rvc_guide1_manual : R.drawable.pic_rvc_guide1_auto;
        guide2Image = isManualDevice ? R.drawable.pic_rvc_guide2_manual : R.drawable.pic_rvc_guide2_auto;
        guide3Image = isManualDevice ? R.drawable.pic_rvc_guide3_manual : R.drawable.pic_rvc_guide3_auto;
        guide4Image = isManualDevice ? R.drawable.pic_rvc_guide4_manual : R.drawable.pic_rvc_guide4_auto;
    }

    private boolean supportsReverseCharging() {
        // A property counts as present when reading it as an int gives anything but the -1
        // default; any one of the three checks is enough.
        boolean hasSysProp = (SystemProperties.getInt("sys.reversecharging", -1) != -1);
        boolean hasRoSysProp = (SystemProperties.getInt("ro.sys.reversecharging", -1) != -1);
        boolean hasReverseChargingDevice = Arrays.asList(reverseChargingDevices).contains(
                SystemProperties.get("ro.product.device", "").toUpperCase(Locale.getDefault()));
        return hasSysProp || hasRoSysProp || hasReverseChargingDevice;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.power_master_reverse_charge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reverse_charging_instruction, container, false);

        guideImage = (ImageView) view.findViewById(R.id.guideImg);

        Resources resources = getResources();
        TextView guide3 = (TextView) view.findViewById(R.id.guide3);
        guide3.setText(resources.getString(isManualDevice ? R.string.reverse_charging_comm_step_3_manual
                : R.string.reverse_charging_comm_step_3_auto));
        // Labels the bullets 1., 2. and 3. in bulletIds order.
        for(int i = 0; i < bulletIds.length; i++){
            ((TextView)view.findViewById(bulletIds[i])).setText("" + (i + 1) + ".");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing pending messages first stops a resume from starting a second cycle alongside a
        // queued one; the first image appears after 500 ms.
        guideHandler.removeCallbacksAndMessages(null);
        guideHandler.sendEmptyMessageDelayed(0, 500);
    }

    private class GuideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int msgid = 0;

            switch (msg.what) {
            case 0:
                // Each step checks isResumed and returns without reposting when not resumed, which
                // ends the cycle until the next onResume.
                if (isResumed()) {
                    guideImage.setImageResource(guide1Image);
                    msgid = 1;
                } else
                    return;
                break;
            case 1:
                if (isResumed()) {
                    guideImage.setImageResource(guide2Image);
                    msgid = 2;
                } else
                    return;
                break;
            case 2:
                if (isResumed()) {
                    guideImage.setImageResource(guide3Image);
                    msgid = 3;
                } else
                    return;
                break;
            case 3:
                if (isResumed()) {
                    guideImage.setImageResource(guide4Image);
                    msgid = 0;
                } else
                    return;
                break;
            default:
                return;
            }

            // Images 1 to 3 stay up 1 second each and image 4 stays 5 seconds, so one loop takes 8
            // seconds, and image 1 returns 8.5 seconds after resume.
            sendEmptyMessageDelayed(msgid, msg.what == 3 ? 5000 : 1000);
        }

    }
}
