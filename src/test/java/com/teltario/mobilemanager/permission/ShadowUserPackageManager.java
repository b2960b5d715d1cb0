package com.teltario.mobilemanager.permission;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.os.UserHandle;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric's package manager answers getInstalledPackagesAsUser with null; on the host's one
 * user the packages of that user are the installed packages.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowUserPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        return userId == UserHandle.myUserId() ? getInstalledPackages(flags) : java.util.Collections.emptyList();
    }
}
