package com.teltario.mobilemanager;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective access to hidden platform features
 */
public class AppFeatures {

    /**
     * System Applications Checker
     */
    public static class SystemAppChecker {
        /**
         * Looked up once; null when the platform lacks the method, in which case isVendorApp
         * reports false.
         */
        private static Method isVendorAppMethod;

        static {
            try {
                isVendorAppMethod = Class.forName("android.content.pm.ApplicationInfo").getMethod("isVendorApp");
            } catch (Exception ignored) { /* ignored */ }
        }

        /**
         * Check if the application has been installed as a vendor app
         * @param appInfo the ApplicationInfo object for the application
         * @return true if the application is a vendor app, false otherwise (or if call failed)
         */
        public static boolean isVendorApp(ApplicationInfo appInfo) {
            if (isVendorAppMethod == null) return false;

            try {
                // Any reflection failure counts as not being a vendor app.
                return (Boolean) isVendorAppMethod.invoke(appInfo);
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static class TwinAppsHelper {
        private static Method twinAppsIdMethod;

        static {
            try {
                // If this lookup fails the method stays null, and invoke on it throws. That is
                // caught, so getTwinAppsId returns -1.
                twinAppsIdMethod = UserManager.class.getMethod("getTwinAppsId");
            } catch (Exception ignored) { /* ignored */ }
        }

        public static int getTwinAppsId(Context context) {
            UserManager bm = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // -1 is returned whenever the value cannot be read.
            int twinAppsId = -1;
            try {
                twinAppsId = (Integer) twinAppsIdMethod.invoke(bm);
            } catch (Exception ignored) { /* ignored */ }
            return twinAppsId;
        }


    }

    /**
     * CTA App Feature Checker
     */
    public static class CtaPolicy {
        /**
         * Indicate if the Cta policy is enabled with this build
         */
        public static boolean ctaEnabled;
        static {
            try {
                // ctaEnabled stays false when the field is missing or unreadable.
                Field ctaField = Class.forName("android.os.Build").getField("CTA");
                ctaEnabled = ctaField.getBoolean(null);
            } catch (Exception e) {
                android.util.Log.w("SystemVariables", "Get Build field failed, err: " + e.getMessage());
            }
        }
    }

    /**
     * Operations supported by the appops framework
     */
    public static class OpModes {
        /**
         * Entities to be governed by the appops framework; predefined by android system
         */
        public static int opSystemAlertWindow = -1;
        /**
         * 48 stays in use when the platform has no readable OP_AUTO_RUN field.
         */
        public static int opAutoRun = 48;

        /**
         * Default modes for each operation; predefined by android system
         */
        public static int[] opDefaultModes;

        static {
            // get AppOpsManager SYSTEM_ALERT_WINDOW entry
            try {
                Field opSysAlertType = Class.forName("android.app.AppOpsManager").getField("OP_SYSTEM_ALERT_WINDOW");
                opSystemAlertWindow = opSysAlertType.getInt(null);
            } catch (Exception e) {
                android.util.Log.w("SystemVariables", "Get AppOpsManager.OP_SYSTEM_ALERT_WINDOW failed, err: " + e.getMessage());
            }

            // get AppOpsManager AUTO_RUN entry
            try {
                Field opAutoRunType = Class.forName("android.app.AppOpsManager").getField("OP_AUTO_RUN");
                opAutoRun = opAutoRunType.getInt(null);
            } catch (Exception e) {
                android.util.Log.w("SystemVariables", "Get AppOpsManager.OP_AUTO_RUN failed, err: " + e.getMessage());
            }

            // get the default mode entries
            try {
                // The field is private, so getDeclaredField and setAccessible are needed. On
                // failure opDefaultModes stays null, and callers must check for that.
                Field opDefaultModeField = Class.forName("android.app.AppOpsManager").getDeclaredField("sOpDefaultMode");
                opDefaultModeField.setAccessible(true);
                opDefaultModes = (int[]) opDefaultModeField.get(null);
            } catch (Exception e) {
                android.util.Log.w("SystemVariables", "Get AppOpsManager.sOpDefaultMode failed, err: " + e.getMessage());
            }
        }

        /**
         * Creates an AppOpsManager OpEntry through reflection
         */
        public static class OpEntryFactory {
            public static AppOpsManager.OpEntry createOpEntry(int op, int mode, long time, long rejectTime, int duration) {
                AppOpsManager.OpEntry opImpl = null;
                try {
                    Class OpEntryClazz = Class.forName("android.app.AppOpsManager$OpEntry");
                    // API 23 and later use the seven-argument constructor, passing 0 and null for
                    // the two extra values. Older levels use the five-argument one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Constructor<?> opEntryCtor =
                                OpEntryClazz.getConstructor(int.class, int.class, long.class, long.class, int.class, int.class, String.class);
                        opImpl = (AppOpsManager.OpEntry) opEntryCtor.newInstance(op, mode, time, rejectTime, duration, 0, null);
                    } else {
                        Constructor<?> opEntryCtor = OpEntryClazz.getConstructor(int.class, int.class, long.class, long.class, int.class);
                        opImpl = (AppOpsManager.OpEntry) opEntryCtor.newInstance(op, mode, time, rejectTime, duration);
                    }
                } catch (Exception e) {
                    android.util.Log.w("SystemVariables", "Get android.app.AppOpsManager$OpEntry failed, err: " + e.getMessage());
                }

                // Null if the class or constructor could not be reached.
                return opImpl;
            }
        }
    }
}
