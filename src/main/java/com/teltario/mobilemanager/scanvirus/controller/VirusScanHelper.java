/*
 * Brings up the malware scan engine and records whether that succeeded; SmsController and
 * VirusScanner check the result before scanning. init does nothing when the engine is already up
 * or the "avastForceStop" preference is set. Otherwise it loads two native libraries, checks the
 * app's signing certificate against an expected hash and only then starts the engine, stopping at
 * the first failure. A failed attempt leaves the flag false, so a later init call tries again. The
 * engine config carries a GUID that persists across runs, the API key, disabled automatic updates,
 * a Logcat-forwarding logger and URL-info credentials.
 */
package com.teltario.mobilemanager.scanvirus.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemProperties;
import android.util.Base64;
import android.util.Log;

import com.avast.android.sdk.engine.EngineConfig;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.EngineLoggerInterface;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class VirusScanHelper {
    // Base64 of the SHA-1 digest of the expected signing certificate
    private static final String VALID_AMAX_SIGNATURE = "axaXmQW3O2LcCqTAOBScylod8K0=";

    /**
     * Used only as the customer id in the URL-info credentials.
     */
    private static final Long customerId = 574581089931100180L;
    private static final String apiKey = "YOUR_AVAST_API_KEY";
    private static VirusScanHelper instance = null;
    private Context context;
    /**
     * Starts false and is changed only by init, so scanners stay blocked until a successful init.
     */
    private boolean initialized;
    private SharedPreferences preferences;


    private VirusScanHelper(Context context) {
        this.context = context.getApplicationContext();
        initialized = false;
        // This is a separate preference file from the "scanVirus" file that the controllers read.
        preferences = this.context.getSharedPreferences("avast.prefs", Context.MODE_PRIVATE);
    }

    public static VirusScanHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VirusScanHelper(context);
        }
        return instance;
    }

    private String computeSignatureHash(Signature signature) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-1");
            // The digest covers the whole encoded certificate, and Base64 with NO_WRAP gives one
            // line that can be compared with the constant by equals. A null return happens only
            // when SHA-1 is unavailable and never matches.
            byte[] publicKey = md.digest(signature.toByteArray());
            return Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private boolean isForceStopped() {
        // Defaults to false, so the engine starts unless this flag has been stored as true.
        return preferences.getBoolean("avastForceStop", false);
    }

    private boolean initEngine(){
        Log.d("AsusEngineController", "avast init engine");
        EngineConfig.Builder builder = buildEngineConfig();
        try {
            // Any exception from engine init is logged and turned into false, so init records the
            // engine as unavailable instead of throwing.
            EngineInterface.init(context, builder.build());
            return true;
        } catch (Exception e) {
            Log.e("AsusEngineController", "avast init engine exception: " + e.getMessage());
            return false;
        }
    }

    private EngineConfig.Builder buildEngineConfig() {
        EngineConfig.Builder builder = EngineConfig.newBuilder()
                .setGuid(getOrCreateGuid())
                .setApiKey(apiKey)
                .setAutomaticUpdates(isAutomaticUpdates()).
                        setEngineLogger(new EngineLoggerInterface() {
                            @Override
                            public void a(String message) {
                                Log.v("AsusEngineController", "avast sdk a = " + message);
                            }

                            @Override
                            public void a(String message, Throwable throwable) {
                                Log.v("AsusEngineController", "avast sdk a = " + message, throwable);
                            }

                            @Override
                            public void d(String message) {
                                // Debug messages reach Logcat only when the system property
                                // debug.mobilemanager.avast is true, which defaults to false.
                                if (SystemProperties.getBoolean("debug.mobilemanager.avast", false))
                                    Log.d("AsusEngineController", "avast sdk d = " + message);
                            }

                            @Override
                            public void d(String message, Throwable throwable) {
                                if (SystemProperties.getBoolean("debug.mobilemanager.avast", false))
                                    Log.d("AsusEngineController", "avast sdk d = " + message, throwable);
                            }

                            @Override
                            public void e(String message) {
                                // Engine error messages are logged at warning priority, not error.
                                Log.w("AsusEngineController", "avast sdk e = " + message);
                            }

                            @Override
                            public void e(String message, Throwable throwable) {
                                Log.w("AsusEngineController", "avast sdk e = " + message, throwable);
                            }

                            @Override
                            public void i(String message) {
                                Log.i("AsusEngineController", "avast sdk i = " + message);
                            }

                            @Override
                            public void i(String message, Throwable throwable) {
                                Log.i("AsusEngineController", "avast sdk i = " + message, throwable);
                            }

                            @Override
                            public void v(String message) {
                                Log.v("AsusEngineController", "avast sdk v = " + message);
                            }

                            @Override
                            public void v(String message, Throwable throwable) {
                                Log.v("AsusEngineController", "avast sdk v = " + message, throwable);
                            }

                            @Override
                            public void w(String message) {
                                Log.w("AsusEngineController", "avast sdk w = " + message);
                            }

                            @Override
                            public void w(String message, Throwable throwable) {
                                Log.w("AsusEngineController", "avast sdk w = " + message, throwable);
                            }
                        });
        // The URL-info credentials are set outside the fluent chain, on the same builder that is
        // returned.
        builder.setUrlInfoCredentials(customerId, "YOUR_URL_INFO_SECRET");
        return builder;
    }

    private String getOrCreateGuid() {
        // The GUID is generated once and stored under "uu_id", so the engine sees the same id
        // after restarts until the preferences are cleared. apply writes it asynchronously.
        String guid = preferences.getString("uu_id", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString("uu_id", guid).apply();
        }
        return guid;
    }

    private boolean isAutomaticUpdates() {
        return false;
    }

    // Both native libraries must load for the engine to be usable
    private boolean loadNativeLibraries() {
        boolean ret = false;
        boolean utilsLoaded = false;
        try {
            System.loadLibrary("avast-utils");
            utilsLoaded = true;
        } catch (UnsatisfiedLinkError err) {
            Log.w("AsusEngineController", "avast libavast-utils is not found");
        }

        try {
            // The second library is tried even when the first failed, so both missing libraries
            // get logged. ret becomes true only if both loaded; for example, a missing utils
            // library followed by a successful second load still returns false.
            System.loadLibrary("avast-vps-interface");
            ret = utilsLoaded;
        } catch (UnsatisfiedLinkError err) {
            Log.w("AsusEngineController", "avast this libavast-vps-interface is not found");
        }
        return ret;
    }

    private boolean verifySignature() {
        boolean ret = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Every signer is checked without stopping early, and a match on any one of them is
            // enough. An empty signature array leaves ret false.
            for (Signature signature : info.signatures) {
                String computedSignature = computeSignatureHash(signature);
                if (VALID_AMAX_SIGNATURE.equals(computedSignature)) {
                    ret = true;
                }
            }
        } catch (PackageManager.NameNotFoundException err) {
            Log.w("AsusEngineController", "PackageManager.NameNotFoundException" + err.getMessage());
        }
        if (!ret) {
            Log.w("AsusEngineController", "avast sign not AMAX key");
        }
        return ret;
    }

    public void init() {
        if(isInitialized()) return;
        boolean ret;
        if(isForceStopped()) {
            ret = false;
        } else {
            // The && chain fixes the order and stops at the first false, so the engine is never
            // initialized when a library or the signature check fails.
            ret = loadNativeLibraries() && verifySignature() && initEngine();
        }
        // A failure is stored too, which keeps both controllers from scanning.
        setInitialized(ret);
    }

    public boolean isInitialized() {
        return initialized;
    }

}
