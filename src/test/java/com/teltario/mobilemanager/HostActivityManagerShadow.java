package com.teltario.mobilemanager;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.os.Debug;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The activity manager service under the host. The calls the app makes of its binder
 * (ActivityManager.getService(), ActivityManagerNative.getDefault()): running processes, memory,
 * each process's PSS, a package's process state (from its processes' importance) and background
 * kills, are answered from the platform's ActivityManager and the
 * processes' memory that setProcessPss records (as a device's processes hold memory, which a kill
 * makes available), where
 * Robolectric's own binder answers nothing; other calls give empty answers, as Robolectric's does.
 */
@Implements(ActivityManager.class)
public class HostActivityManagerShadow extends ShadowActivityManager {
    private final Map<Integer, Long> pssKb = new HashMap<Integer, Long>();

    /** Records the memory (PSS, in kB) that a running process holds. */
    public void setProcessPss(int pid, long kb) {
        pssKb.put(pid, kb);
    }

    /** The package's background processes end, and the memory they held becomes available. */
    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        getMemoryInfo(memory);
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
            if (process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && Arrays.asList(process.pkgList).contains(packageName))
                memory.availMem += pssKb.getOrDefault(process.pid, 0L) * 1024;
            else
                left.add(process);
        }
        setProcesses(left);
        setMemoryInfo(memory);
    }

    @Implementation
    protected static IActivityManager getService() {
        final ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final Map<Integer, Long> pss = ((HostActivityManagerShadow) Shadow.extract(am)).pssKb;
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
                        case "getPackageProcessState": {
                            // The package's most important running process; none: it doesn't exist.
                            int state = ActivityManager.PROCESS_STATE_NONEXISTENT;
                            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses())
                                if (process.pkgList != null && Arrays.asList(process.pkgList).contains(args[0]))
                                    state = Math.min(state, ActivityManager.RunningAppProcessInfo.importanceToProcState(process.importance));
                            return state;
                        }
                        case "getProcessPss": {
                            int[] pids = (int[]) args[0];
                            long[] kb = new long[pids.length];
                            for (int i = 0; i < pids.length; i++)
                                kb[i] = pss.getOrDefault(pids[i], 0L);
                            return kb;
                        }
                        case "getProcessMemoryInfo": {
                            int[] pids = (int[]) args[0];
                            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
                            for (int i = 0; i < pids.length; i++) {
                                infos[i] = new Debug.MemoryInfo();
                                infos[i].otherPss = (int) (long) pss.getOrDefault(pids[i], 0L);
                            }
                            return infos;
                        }
                        default:
                            return ReflectionHelpers.defaultValueForType(method.getReturnType().getName());
                    }
                });
    }

    /** The older name of the same binder. */
    @Implements(ActivityManagerNative.class)
    public static class Native {
        @Implementation
        protected static IActivityManager getDefault() {
            return ActivityManager.getService();
        }
    }
}
