/*
 * Names the help-content catalogs an app can file under and maps app package names onto them. CSC
 * constants build their catalog name from a fixed label, while ZenUI constants build theirs from
 * their own constant name, and each ZenUI constant also carries the package names that identify
 * it. The static helpers convert between catalog names, package names and constants, and fall back
 * to ZenUI.Unknown when nothing matches. They also test a raw name for the CSC or ZenUI prefix.
 */
package com.uservoice.uservoicesdk.ekm;

import android.text.TextUtils;

import com.uservoice.uservoicesdk.util.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppCatalog {

    /**
     * The private constructor keeps this holder of enums and lookups from being instantiated.
     */
    private AppCatalog() {
    }

    public static enum CSC {

        Pairing_USB("Pairing&USB"),
        Camera("Camera"),
        ContactASUS("ContactASUS"),
        Call("Call"),
        LTE_GPS("3G/LTE/WIFI/GPS"),
        Sound("Sound"),
        Display_Touch("Display&Touch"),
        SIMCard("SIMCard"),
        Case_Button("Case&Button"),
        Battery("Battery"),
        System("System"),
        Software("Software"),

        Pad_Pairing_USB("Pad-Pairing&USB"),
        Pad_Camera("Pad-Camera"),
        Pad_ContactASUS("Pad-ContactASUS"),
        Pad_LTE_GPS("Pad-3G/LTE/WIFI/GPS"),
        Pad_Sound("Pad-Sound"),
        Pad_Display_Touch("Pad-Display&Touch"),
        Pad_SIMCard("Pad-SIMCard"),
        Pad_Case_Button("Pad-Case&Button"),
        Pad_Battery("Pad-Battery"),
        Pad_System("Pad-System"),
        Pad_Software("Pad-Software"),
        Pad_Keyboard("Pad-KeyboardDockingStation"),

        Top10("Top10"),
        Test("Test"),
        ;

        private String catalogName;

        private CSC(String catalogName) {
            this.catalogName = catalogName;
        }

        /**
         * Prefixes the stored label, so Pad_Camera yields "CSC-Pad-Camera"; the constant's own
         * name plays no part in the result.
         */
        private String getCatalogName() {
            return "CSC-" + this.catalogName;
        }
    }

    public static enum ZenUI {

        AppBackup("com.teltario.backuprestore"),
        AudioWizard("com.teltario.maxxaudio.audiowizard"),
        AutoStartManager("com.teltario.mobilemanager"),
        Browser("com.teltario.browser"),
        Calculator("com.teltario.calculator"),
        Calendar("com.teltario.calendar"),
        Camera("com.teltario.camera"),
        Clock("com.teltario.deskclock"),
        Contacts("com.teltario.contacts"),
        CoverView("com.teltario.flipcover2", "com.teltario.flipcover3"),
        DoItLater("com.teltario.task"),
        EasyMode("com.teltario.easylauncher"),
        Email("com.teltario.email"),
        FileManager("com.teltario.filemanager"),
        FlashLight("com.teltario.flashlight"),
        Gallery("com.teltario.gallery"),
        IME("com.teltario.ime"),
        KidsMode("com.teltario.kidslauncher"),
        Launcher("com.teltario.launcher"),
        Message("com.teltario.message"),
        MiniMovie("com.teltario.microfilm"),
        Music("com.teltario.music"),
        MyWater("com.teltario.livewallpaper.asusmywater"),
        PartyLink("com.teltario.wifip2p.networkgrouping"),
        PCLink("com.teltario.linkrim"),
        Phone("com.teltario.asusincallui"),
        PhotoCollage("com.teltario.collage"),
        PowerSaver("com.teltario.powersaver"),
        QuickMemo("com.teltario.quickmemo"),
        ShareLink("com.teltario.sharerim"),
        SnapView("asus.software.snapview"),
        SoundRecorder("com.teltario.soundrecorder"),
        Splendid("com.teltario.splendid"),
        SuperNote("com.teltario.supernote"),
        Theme("com.teltario.themeapp"),
        Weather("com.teltario.weathertime"),
        Wellness("com.teltario.wellness"),
        ZenFit("zenfit"),
        WhatsNext("com.teltario.sitd.whatsnext"),
        ZenCircle("com.teltario.zencircle"),
        ZenMotion("zenmotion"),
        Others("others"),

        AsusSupport("com.teltario.userfeedback"),
        News("news"),

        ZenWatchManager("com.teltario.watchmanager"),
        ZenWatchMusic("com.teltario.wearablemusic"),
        ZenWatchRemoteCamera("com.teltario.rcamera2"),

        Zstylus("zstylus", "asus.hardware.pen"),

        GameCenter("tw.com.allsdk.asus.gamecenter"),
        GameGenie("com.teltario.gamewidget"),

        Top10,
        Test("test"),
        Unknown(),
        ;

        /**
         * Package names that identify the constant; CoverView and Zstylus carry two each, and the
         * lookups below match either one.
         */
        private String[] packageNames;

        /**
         * Delegates with one empty string, so Top10 and Unknown hold a one-element array rather
         * than an empty one.
         */
        private ZenUI() {
            this("");
        }

        private ZenUI(String... packageNames) {
            this.packageNames = packageNames;
        }

        /**
         * Uses the enum constant's name, not its package names, so CoverView maps to
         * "ZenUI-CoverView"; renaming a constant changes the catalog name it produces and matches.
         */
        private String getCatalogName() {
            return "ZenUI-" + this.name();
        }

        public String[] getPackageNames() {
            return packageNames;
        }

    }

    public static String getAppCatalogName(final ZenUI zenUI) {
        return zenUI.getCatalogName();
    }

    public static String getAppCatalogName(final CSC csc) {
        return csc.getCatalogName();
    }

    /**
     * Builds a new map on each call by walking the constants in declaration order. When two
     * constants share a package name, the later one overwrites the earlier. This is the reverse of
     * getZenUIByPackageName, where the first match wins.
     */
    public static Map<String, ZenUI> getPackageNameZenUIMap() {
        Map<String, ZenUI> packageNameZenUIMap = new HashMap<String, ZenUI>();
        for (final AppCatalog.ZenUI zenUI : AppCatalog.ZenUI.values()) {
            final List<String> packageNames = Arrays.asList(zenUI
                    .getPackageNames());
            if (!CommonUtils.isCollectionEmpty(packageNames)) {
                for (final String packageName : packageNames) {
                    packageNameZenUIMap.put(packageName, zenUI);
                }
            }
        }
        return packageNameZenUIMap;
    }

    /**
     * Compares case-insensitively against each ZenUI catalog name, so "zenui-camera" returns
     * Camera. Null, empty or unmatched input returns Unknown rather than null, and CSC names never
     * match here.
     */
    public static ZenUI getZenUIByCatalogName(final String catalogName) {
        if (!TextUtils.isEmpty(catalogName)) {
            for (final ZenUI zenUI : ZenUI.values()) {
                if (zenUI.getCatalogName().equalsIgnoreCase(catalogName)) {
                    return zenUI;
                }
            }
        }
        return ZenUI.Unknown;
    }

    /**
     * Scans linearly and returns the first constant, in declaration order, whose package list
     * contains the exact, case-sensitive name. Null or empty input goes straight to Unknown.
     */
    public static ZenUI getZenUIByPackageName(final String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            for (final ZenUI zenUI : ZenUI.values()) {
                final List<String> packageNames = Arrays.asList(zenUI
                        .getPackageNames());
                if (!CommonUtils.isCollectionEmpty(packageNames)
                        && packageNames.contains(packageName)) {
                    return zenUI;
                }
            }
        }
        return ZenUI.Unknown;
    }

    public static boolean isCSCCatalog(final String catalogName) {
        String defaultString = "";
        final String prefix = "CSC-".toLowerCase(Locale.US);
        // Both sides are lowercased with Locale.US, so the test ignores case and does not depend
        // on the device locale's lowercasing rules. A null or empty name becomes the empty string
        // and so returns false.
        final String lowerCaseCatalogName = TextUtils.isEmpty(catalogName) ? defaultString
                : catalogName.toLowerCase(Locale.US);
        return lowerCaseCatalogName.startsWith(prefix);
    }

    /**
     * Applies the same case-insensitive prefix test as isCSCCatalog to names built by
     * ZenUI.getCatalogName; for example, "ZENUI-Music" returns true.
     */
    public static boolean isZenUICatalog(final String catalogName) {
        final String prefix = "ZenUI-".toLowerCase(Locale.US);
        final String lowerCaseCatalogName = TextUtils.isEmpty(catalogName) ? ""
                : catalogName.toLowerCase(Locale.US);
        return lowerCaseCatalogName.startsWith(prefix);
    }
}
