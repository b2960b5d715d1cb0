package com.teltario.mobilemanager;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;

import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The activity manager's binder under the host: the calls the app makes through
 * ActivityManagerNative.getDefault() (running processes, memory, background kills) are answered by
 * the platform's ActivityManager, where Robolectric's own binder answers nothing; other calls give
 * empty answers, as Robolectric's does.
 */
@Implements(ActivityManagerNative.class)
public class HostActivityManagerShadow {
    @Implementation
    protected static IActivityManager getDefault() {
        final ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "killBackgroundProcesses":
                            am.killBackgroundProcesses((String) args[0]);
                            return null;
                        case "getRunningAppProcesses":
                            return am.getRunningAppProcesses();
                        case "getMemoryInfo":
                            am.getMemoryInfo((ActivityManager.MemoryInfo) args[0]);
                            return null;
                        default:
                            return ReflectionHelpers.defaultValueForType(method.getReturnType().getName());
                    }
                });
    }
}
