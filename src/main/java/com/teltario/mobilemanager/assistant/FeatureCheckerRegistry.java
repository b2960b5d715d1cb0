package com.teltario.mobilemanager.assistant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.boost.MemoryCleanerActivity;
import com.teltario.mobilemanager.powersaver.BatteryEvent;

/**
 * The checkers of the assistant's actions, indexed like AssistantConstants.UPDATE_TYPES. They
 * work on the privileged service and the power saver's session that the activity hands over.
 */
public class FeatureCheckerRegistry {
    private final Context context;
    private final FeatureChecker[] checkers;
    private IMobileManager service;
    private BatteryEvent session;

    public FeatureCheckerRegistry(Context context) {
        this.context = context;
        checkers = new FeatureChecker[] {
                new ServiceChecker() {
                    @Override
                    void run(IMobileManager service) throws RemoteException {
                        // Data saver: background data restricted
                        service.setBackgroundRestricted(true);
                    }
                },
                new FeatureChecker() {
                    @Override
                    public boolean isAvailable() {
                        return MemoryCleanerActivity.isTaskWidgetEnabled(FeatureCheckerRegistry.this.context)
                                && getBoostService() != null;
                    }

                    @Override
                    public void run() {
                        try {
                            getBoostService().boost(false);
                        } catch (RemoteException e) {
                            Log.w(AssistantConstants.TAG, "boost failed, err: " + e.getMessage());
                        }
                    }
                },
                new LinkChecker("mobile_manager://feature/Cleanup"),
                new LinkChecker("mobilemanager://function/entry/PrivacyScanning"),
                new LinkChecker("mobilemanager://powermaster/SystemModes") {
                    @Override
                    public boolean isAvailable() {
                        return session != null;
                    }
                },
                new ServiceChecker() {
                    @Override
                    void run(IMobileManager service) throws RemoteException {
                        // Clears the recent apps, as the privacy trace cleaning does
                        service.clearRecentTasks();
                    }
                },
                new LinkChecker("mobilemanager://powermaster/AutoStart"),
        };
    }

    private BoostService getBoostService() {
        return ((MobileManagerApplication) context.getApplicationContext()).getBoostService();
    }

    public FeatureChecker[] getCheckers() {
        return checkers;
    }

    public int getCount() {
        return checkers.length;
    }

    public void onReady(IMobileManager service) {
        this.service = service;
    }

    public void onPowerSession(BatteryEvent session) {
        this.session = session;
    }

    private abstract class ServiceChecker implements FeatureChecker {
        abstract void run(IMobileManager service) throws RemoteException;

        @Override
        public boolean isAvailable() {
            return service != null;
        }

        @Override
        public void run() {
            try {
                run(service);
            } catch (RemoteException e) {
                Log.w(AssistantConstants.TAG, "service call failed, err: " + e.getMessage());
            }
        }
    }

    /** Opens the feature's screen through its deep link. */
    private class LinkChecker implements FeatureChecker {
        private final String link;

        LinkChecker(String link) {
            this.link = link;
        }

        private Intent intent() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /** Available when an activity takes the link. */
        @Override
        public boolean isAvailable() {
            return intent().resolveActivity(context.getPackageManager()) != null;
        }

        @Override
        public void run() {
            context.startActivity(intent());
        }
    }
}
