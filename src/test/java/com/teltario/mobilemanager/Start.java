package com.teltario.mobilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teltario.mobilemanagerservice.MobileManagerService;
import com.teltario.quickclean.BoostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start under Robolectric, its host: installs the other programs' stand-ins, hands
 * the intent named by -Dstart (none: the launcher activity; pkg/.Class; an action; a scheme://
 * URI; extras by -Dextras=key=value,..., a value in single quotes stays a string, digits with L make a long) to the activity, service or receiver that the manifest
 * declares for it, makes the taps named by -Dtap=label,..., prints what the screen shows and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Installs the stand-ins of the phone's other programs, as a device has them installed. */
    public static void installStandIns(Application app) {
        hostState(app);
        install(app, "com.teltario.mobilemanagerservice", "com.teltario.mobilemanagerservice.MobileManagerService",
                Robolectric.setupService(MobileManagerService.class));
        install(app, "com.teltario.taskwidget", "com.teltario.quickclean.BoostServer",
                Robolectric.setupService(BoostServer.class));
        Robolectric.setupContentProvider(com.teltario.focusapplistener.OpenedTimeAppInfoProvider.class, "com.teltario.focusapplistener.OpenedTimeAppInfoProvider");
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, "media");
        install(app, "com.teltario.server.azs", "com.teltario.service.cloudstorage.CloudStorageService", Robolectric.setupService(com.teltario.service.cloudstorage.CloudStorageService.class));
        com.uservoice.server.FeedbackServer.install(app);
        com.teltario.cdn.CdnServer.install();
        com.teltario.launcher.LauncherStandIn.install(app);
        Robolectric.setupContentProvider(com.android.settings.fuelgauge.DozeModeListProvider.class, "com.android.settings.fuelgauge.DozeModeListProvider");
        Robolectric.setupContentProvider(com.android.settings.fuelgauge.UserAddWhiteListProvider.class, "com.android.settings.fuelgauge.UserAddWhiteListProvider");
        com.teltario.powersaver.PowerSaverStandIn.install(app);
        app.registerReceiver(new com.android.settings.fuelgauge.NoOptimizedAppsReceiver(), com.android.settings.fuelgauge.NoOptimizedAppsReceiver.filter(), Context.RECEIVER_EXPORTED);
    }

    /**
     * The system's part: the sticky battery broadcast and the memory figures, from this machine
     * (its battery under /sys/class/power_supply; a machine without one reports a full battery on
     * mains power, as Android does for devices without a battery).
     */
    static void hostState(Application app) {
        // The app ships in the system image: the phone installs it as a system app.
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        self.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        // A device in use has been through its setup wizard.
        android.provider.Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        // The network time server that the platform names is reached on this machine, which runs
        // none: a time refresh finds no answer, as a phone out of reach of its server.
        android.provider.Settings.Global.putString(app.getContentResolver(), "ntp_server", "localhost");
        android.provider.Settings.Global.putLong(app.getContentResolver(), "ntp_timeout", 500);
        // The phone grants what the app asks for: the normal permissions at install and, to this
        // preinstalled system app, its runtime ones.
        if (self.requestedPermissions != null) {
            for (int i = 0; i < self.requestedPermissions.length; i++)
                self.requestedPermissionsFlags[i] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
            shadowOf(app).grantPermissions(self.requestedPermissions);
        }
        // The platform's permissions and their groups (the host's table) are installed ones that
        // the platform ("android") declares, as the package manager reports them.
        try {
            for (android.content.pm.PermissionGroupInfo group : app.getPackageManager().getAllPermissionGroups(0)) {
                if (group.packageName == null) {
                    group.packageName = "android";
                    shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
                }
                for (android.content.pm.PermissionInfo permission : app.getPackageManager().queryPermissionsByGroup(group.name, 0)) {
                    permission.flags |= android.content.pm.PermissionInfo.FLAG_INSTALLED;
                    if (permission.packageName == null)
                        permission.packageName = "android";
                    shadowOf(app.getPackageManager()).addPermissionInfo(permission);
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The data partition: this machine's data directory, with its disk's used and free space.
        File data = app.getFilesDir().getParentFile();
        android.os.storage.VolumeInfo volume = new android.os.storage.VolumeInfo("private", android.os.storage.VolumeInfo.TYPE_PRIVATE, null, null);
        volume.path = data.getPath();
        volume.state = android.os.storage.VolumeInfo.STATE_MOUNTED;
        Object storage = java.lang.reflect.Proxy.newProxyInstance(android.os.storage.IStorageManager.class.getClassLoader(),
                new Class<?>[] {android.os.storage.IStorageManager.class}, (proxy, method, args) ->
                        method.getName().equals("getVolumes") ? new android.os.storage.VolumeInfo[] {volume}
                                : ReflectionHelpers.defaultValueForType(method.getReturnType().getName()));
        ReflectionHelpers.setField(app.getSystemService(android.os.storage.StorageManager.class), "mStorageManager", storage);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                (int) (data.getTotalSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE),
                (int) (data.getFreeSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE),
                (int) (data.getUsableSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE));
        long[] mem = new long[2];
        HostMemInfoShadow.getMemInfo(mem);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = mem[0] * 1024;
        info.availMem = HostMemInfoShadow.availableBytes();
        info.threshold = info.totalMem / 10;
        info.lowMemory = info.availMem < info.threshold;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        int level = 100;
        boolean present = false;
        File[] supplies = new File("/sys/class/power_supply").listFiles();
        for (File supply : supplies == null ? new File[0] : supplies) {
            try {
                level = Integer.parseInt(new String(Files.readAllBytes(new File(supply, "capacity").toPath())).trim());
                present = true;
                break;
            } catch (Exception notABattery) {
            }
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_PLUGGED, present ? 0 : BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, present ? BatteryManager.BATTERY_STATUS_DISCHARGING
                        : BatteryManager.BATTERY_STATUS_FULL));
    }

    static void install(Application app, String pkg, String cls, Service service) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        // The service's version gates the app's features: its stand-in is the newest the app knows.
        if (pkg.equals("com.teltario.mobilemanagerservice"))
            info.versionCode = 1550500020;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.sourceDir = "/system/priv-app/" + pkg + "/" + pkg + ".apk";
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Bound per intent: the plain setter sets one binder for every bindService call.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(new ComponentName(pkg, cls)), new ComponentName(pkg, cls),
                service.onBind(new Intent().setClassName(pkg, cls)));
        // Each stand-in answers the binds that name its component; the plain setter alone sets one
        // binder for every bind, so the last stand-in installed would answer them all.
        IBinder binder = service.onBind(new Intent().setClassName(pkg, cls));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(pkg, cls), new ComponentName(pkg, cls), binder);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(pkg, cls), binder);
    }

    /** The intent that -Dstart and -Dextras name. */
    static Intent intentFor(Context context, String arg, String extras) {
        Intent intent;
        if (arg == null || arg.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
        } else if (arg.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
        } else if (arg.contains("/")) {
            intent = new Intent().setComponent(ComponentName.unflattenFromString(arg));
        } else {
            intent = new Intent(arg);
        }
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                String v = kv.length > 1 ? kv[1] : "";
                if (v.length() > 1 && v.startsWith("'") && v.endsWith("'"))
                    intent.putExtra(kv[0], v.substring(1, v.length() - 1));
                else if (v.equals("true") || v.equals("false"))
                    intent.putExtra(kv[0], Boolean.parseBoolean(v));
                else if (v.matches("-?\\d{1,9}"))
                    intent.putExtra(kv[0], Integer.parseInt(v));
                else if (v.matches("-?\\d{1,18}L"))
                    intent.putExtra(kv[0], Long.parseLong(v.substring(0, v.length() - 1)));
                else
                    intent.putExtra(kv[0], v);
            }
        }
        return intent;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = intentFor(app, System.getProperty("start"), System.getProperty("extras"));
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> activities = app.getPackageManager().queryIntentActivities(intent, 0);
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        Activity activity = null;
        if (!activities.isEmpty()) {
            String name = activities.get(0).activityInfo.targetActivity != null
                    ? activities.get(0).activityInfo.targetActivity : activities.get(0).activityInfo.name;
            activity = launch(name, intent);
        } else if (!services.isEmpty()) {
            String name = services.get(0).serviceInfo.name;
            System.out.println("== service " + name);
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create()
                    .startCommand(0, 1);
        } else if (!receivers.isEmpty()) {
            for (ResolveInfo receiver : receivers) {
                System.out.println("== receiver " + receiver.activityInfo.name);
                Class.forName(receiver.activityInfo.name).asSubclass(BroadcastReceiver.class)
                        .getDeclaredConstructor().newInstance().onReceive(app, intent);
            }
        } else {
            throw new IllegalArgumentException("no component of the manifest takes " + intent);
        }
        settle(activity);
        String taps = System.getProperty("tap");
        if (activity != null && taps != null && !taps.isEmpty()) {
            for (String label : taps.split(",")) {
                tap(activity, label);
                settle(activity);
                activity = follow(app, activity);
            }
        }
        print(app, activity);
    }

    /**
     * Lets three seconds of the program's time pass, as on a device: the display's frames come
     * each 16 ms as the clock moves (the host's own default runs a whole animation at once), the main
     * looper and the app's worker loopers (its HandlerThreads) run what falls due, the window is
     * drawn each frame (views that animate in onDraw move on), at real time's pace, so that the
     * app's plain worker threads get as long to answer as on a device.
     */
    static void settle(Activity activity) throws InterruptedException {
        long start = System.nanoTime();
        for (int i = 1; i <= 188; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            for (Looper worker : org.robolectric.shadows.ShadowLooper.getAllLoopers())
                if (worker != Looper.getMainLooper() && worker.getThread().isAlive())
                    shadowOf(worker).idle();
            if (activity != null && !activity.isFinishing())
                record(activity.getWindow().getDecorView());
            Thread.sleep(Math.max(0, i * 16 - (System.nanoTime() - start) / 1000000));
        }
    }

    /**
     * Goes on in the activity that a tap started, the app's own or an installed stand-in's (the
     * power saver's entry screen), as the system brings it up.
     */
    static Activity follow(Application app, Activity activity) throws Exception {
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next == null || next.getComponent() == null)
            return activity;
        try {
            Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException anotherProgram) {
            return activity;
        }
        shadowOf(app).getNextStartedActivity();
        activity = launch(next.getComponent().getClassName(), next);
        settle(activity);
        // It may hand on in turn (a stand-in's entry screen hands on to the app's).
        return follow(app, activity);
    }

    /** Creates, starts and resumes the named activity on the intent, as the system does. */
    static Activity launch(String name, Intent intent) throws Exception {
        System.out.println("== activity " + name);
        // The display's frames come each 16 ms as the clock moves, from the first layout on (the
        // host's own default runs each frame that a frame asks for at once, without end for a
        // view that asks for a layout on each layout).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Clicks the view, or else the options-menu item, that shows this label. */
    static void tap(Activity activity, String label) throws InterruptedException {
        System.out.println("== tap " + label);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        java.util.function.Predicate<View> shows = v -> (v instanceof TextView
                && label.equalsIgnoreCase(((TextView) v).getText().toString()))
                || label.equals(String.valueOf(v.getContentDescription()));
        View view = find(root, shows);
        // A row of a list or grid out of view isn't laid out: the user scrolls on, a page at a
        // time, until it shows.
        for (View list; view == null && (list = find(root, v -> v.canScrollVertically(1))) != null
                && list.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null); view = find(root, shows))
            settle(activity);
        if (view != null) {
            // Below a scroll view's fold: brought into view, as the user scrolls to it.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            while (!view.isClickable() && view.getParent() instanceof View) {
                // A label in a list's row: the list clicks that row, as a touch on it does.
                if (view.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
            return;
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null && label.equals(item.getTitle().toString())) {
                // As the window does: the item's own click listener, then the activity and its
                // fragments' menus, then the item's intent.
                if (menu instanceof com.android.internal.view.menu.MenuBuilder)
                    ((com.android.internal.view.menu.MenuBuilder) menu).performItemAction(item, 0);
                else
                    ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(item, 0);
                return;
            }
        }
        throw new IllegalArgumentException("nothing on the screen shows " + label);
    }

    static View find(View view, java.util.function.Predicate<View> shows) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (shows.test(view))
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), shows);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void print(Application app, Activity activity) throws Exception {
        if (activity != null) {
            if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null)
                System.out.println("[title] " + activity.getActionBar().getTitle());
            else if (activity.getTitle() != null)
                System.out.println("[title] " + activity.getTitle());
            Window window = activity.getWindow();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                draw(window, null);
                System.out.println("[dialog]");
                window = dialog.getWindow();
            }
            draw(window, new File("target/start.png"));
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            System.out.println("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity())
            System.out.println("[started activity] " + next);
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService())
            System.out.println("[started service] " + next);
    }

    /**
     * The window's frame, as its hardware renderer draws it: the views that changed record their
     * display lists anew, each on a canvas of its own size (an onDraw that sizes itself from the
     * canvas gets its view's size), with the frame's time, which view animations read.
     */
    static void record(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo == null)
            return;
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(attachInfo, "mThreadedRenderer"),
                "updateViewTreeDisplayList", ReflectionHelpers.ClassParameter.from(View.class, root));
    }

    /**
     * Draws the window anew, every view of it, prints each text as it is drawn (views and canvas
     * drawing alike), and writes the window's pixels to the PNG.
     */
    static List<String> draw(Window window, File png) throws Exception {
        View root = window.getDecorView();
        invalidate(root);
        List<String> texts = HostCanvasShadow.collect(() -> record(root));
        for (String text : texts)
            if (!text.trim().isEmpty())
                System.out.println("  " + text);
        if (png != null) {
            int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            PixelCopy.request(window, bitmap, result -> { }, new Handler(Looper.getMainLooper()));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("[png] " + png.getAbsolutePath() + " " + width + "x" + height);
        }
        return texts;
    }

    /**
     * Marks each view that shows on the screen to be drawn again; one out of sight (scrolled away)
     * keeps the display list it has, as the screen doesn't show it.
     */
    static void invalidate(View view) {
        if (!view.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        view.invalidate();
        // An editable or selectable text keeps the display lists of its lines apart from its view's.
        Object editor = view instanceof TextView ? ReflectionHelpers.getField(view, "mEditor") : null;
        if (editor != null)
            ReflectionHelpers.callInstanceMethod(editor, "invalidateTextDisplayList");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                invalidate(((ViewGroup) view).getChildAt(i));
    }
}
