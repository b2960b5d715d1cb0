/*
 * Builds two static tables, one for UrlInfoProto.RedirectResponse.Status and one for UrlSource,
 * that turn an enum constant's ordinal into a fixed case number. A switch can then branch on that
 * number instead of the ordinal. Both arrays are filled once, in the static initializer, when the
 * class loads.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.avast.android.urlinfo.UrlSource;

// Ordinal lookup tables used by switch statements over these enums.
class EngineSwitchMaps {
    /**
     * Sized from values().length at load time, so every current ordinal has a slot; slots start at
     * 0, a number no entry here assigns.
     */
    static final int[] $SwitchMap$com$avast$android$sdk$engine$obfuscated$UrlInfoProto$RedirectResponse$Status = new int[UrlInfoProto.RedirectResponse.Status.values().length];
    static final int[] $SwitchMap$com$avast$android$urlinfo$UrlSource;

    static {
        try {
            // Each constant is set in its own try so that a NoSuchFieldError, raised when that
            // constant is missing from the loaded enum, skips only that entry and leaves it 0
            // instead of failing class initialization. Example: if SUCCESS were absent,
            // REDIRECT_ID_EXISTS still gets 1 and FAILURE gets 3.
            $SwitchMap$com$avast$android$sdk$engine$obfuscated$UrlInfoProto$RedirectResponse$Status[UrlInfoProto.RedirectResponse.Status.REDIRECT_ID_EXISTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$sdk$engine$obfuscated$UrlInfoProto$RedirectResponse$Status[UrlInfoProto.RedirectResponse.Status.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$sdk$engine$obfuscated$UrlInfoProto$RedirectResponse$Status[UrlInfoProto.RedirectResponse.Status.FAILURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$avast$android$urlinfo$UrlSource = new int[UrlSource.values().length];
        try {
            // Case numbers run 1 to 16 in the listed order and do not depend on ordinals; if STOCK
            // had ordinal 5, slot 5 would hold 1.
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.STOCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.STOCK_JB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.CHROME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.DOLPHIN_MINI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.DOLPHIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.SILK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.BOAT_MINI.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.BOAT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.CHROME_M.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.OPERA.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.FIREFOX.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.UC_BROWSER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.OPERA_MINI.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.DOLPHIN_TUNNY.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.SBROWSER.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // A UrlSource constant with no line here keeps slot value 0, which matches none of the
            // numbers 1 to 16.
            $SwitchMap$com$avast$android$urlinfo$UrlSource[UrlSource.AVG_SECURE_SEARCH.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
    }
}
