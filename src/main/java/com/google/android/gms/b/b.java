package com.google.android.gms.b;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.base.R;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.dynamic.LifecycleDelegate;

public abstract class b<T extends LifecycleDelegate> {
    protected abstract void zza(g<T> host);

    protected void zza(FrameLayout container) {
        String string;
        Button button;
        Context context = container.getContext();
        int errorCode = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context);
        String errorAppName = com.google.android.gms.common.internal.zac.zaa(context);
        Resources resources = context.getResources();
        switch (errorCode) {
            case 1:
                // Large screens, or sw600dp screens up to large size, get the tablet text
                boolean isTablet = false;
                if (resources != null) {
                    boolean isXLarge = (resources.getConfiguration().screenLayout & 15) > 3;
                    if (PlatformVersion.isAtLeastHoneycomb() && isXLarge) {
                        isTablet = true;
                    } else {
                        Configuration configuration = resources.getConfiguration();
                        isTablet = PlatformVersion.isAtLeastIceCreamSandwich() && (configuration.screenLayout & 15) <= 3 && configuration.smallestScreenWidthDp >= 600;
                    }
                }
                string = isTablet ? resources.getString(R.string.common_google_play_services_install_text_tablet, new Object[]{errorAppName}) : resources.getString(R.string.common_google_play_services_install_text_phone, new Object[]{errorAppName});
                break;
            case 2:
                string = resources.getString(R.string.common_google_play_services_update_text, new Object[]{errorAppName});
                break;
            case 3:
                string = resources.getString(R.string.common_google_play_services_enable_text, new Object[]{errorAppName});
                break;
            case 5:
                string = resources.getString(R.string.common_google_play_services_invalid_account_text);
                break;
            case 7:
                string = resources.getString(R.string.common_google_play_services_network_error_text);
                break;
            case 9:
                string = resources.getString(R.string.common_google_play_services_unsupported_text, new Object[]{errorAppName});
                break;
            case 16:
                string = resources.getString(R.string.common_google_play_services_api_unavailable_text, new Object[]{errorAppName});
                break;
            case 17:
                string = resources.getString(R.string.common_google_play_services_sign_in_failed_text);
                break;
            case 18:
                string = resources.getString(R.string.common_google_play_services_updating_text, new Object[]{errorAppName});
                break;
            case 42:
                string = resources.getString(R.string.common_android_wear_update_text, new Object[]{errorAppName});
                break;
            default:
                string = resources.getString(R.string.common_google_play_services_unknown_issue);
                break;
        }
        resources = context.getResources();
        switch (errorCode) {
            case 1:
                errorAppName = resources.getString(R.string.common_google_play_services_install_button);
                break;
            case 2:
            case 42:
                errorAppName = resources.getString(R.string.common_google_play_services_update_button);
                break;
            case 3:
                errorAppName = resources.getString(R.string.common_google_play_services_enable_button);
                break;
            default:
                errorAppName = resources.getString(android.R.string.ok);
                break;
        }
        LinearLayout group = new LinearLayout(container.getContext());
        group.setOrientation(1);
        group.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        container.addView(group);
        TextView description = new TextView(container.getContext());
        description.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        description.setText(string);
        group.addView(description);
        if (errorAppName != null) {
            button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(errorAppName);
            group.addView(button);
            button.setOnClickListener(new c(context, errorCode));
        }
    }
}
