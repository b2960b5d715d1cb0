package com.teltario.mobilemanager.scanvirus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.avast.android.sdk.engine.EngineConfig;
import com.avast.android.sdk.engine.EngineInterface;
import com.teltario.mobilemanager.scanvirus.controller.SmsController;
import com.teltario.mobilemanager.scanvirus.controller.UpdateJobScheduler;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanner;
import com.teltario.mobilemanager.scanvirus.overlay.PreSafeBlockOverlay;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Tests start behind the engine's licence gate (VirusScanHelper's signing-certificate check): the
 * engine stand-in is initialised here directly and the helper is set to the state a passed gate
 * leaves. Definitions are the stand-in's list under files/vps/definitions.txt.
 */
public final class EngineBehindGate {
    private EngineBehindGate() {
    }

    public static void start(Context context, String definitions, Uri updateServer) throws Exception {
        if (definitions != null) {
            File file = new File(new File(context.getFilesDir(), "vps"), "definitions.txt");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(definitions.getBytes(StandardCharsets.UTF_8));
            }
        }
        EngineInterface.init(context, EngineConfig.newBuilder().setGuid("test-guid").setApiKey("test-key")
                .setAutomaticUpdates(false).setCustomVpsUpdateServerUri(updateServer).build());
        Method passed = VirusScanHelper.class.getDeclaredMethod("setInitialized", boolean.class);
        passed.setAccessible(true);
        passed.invoke(VirusScanHelper.getInstance(context), true);
    }

    /** Back to the state of a fresh process: engine off, the scan part's singletons not yet made. */
    public static void stop(Context context) throws Exception {
        for (Class<?> type : new Class<?>[] {VirusScanHelper.class, VirusScanner.class, SmsController.class,
                UpdateJobScheduler.class, PreSafeBlockOverlay.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** An app installed on the host, its APK holding its name. */
    public static void install(Context context, String pkg) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = writeFile(new File(context.getCacheDir(), pkg), "base.apk", "PK " + pkg).getPath();
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    public static File writeFile(File dir, String name, String content) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
