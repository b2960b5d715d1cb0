/*
 * Lets protobuf map wire numbers to BrowserInfo.BrowserType values; findValueByNumber delegates to
 * forNumber, which yields null for unknown numbers.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.support.annotation.Nullable;

import com.google.protobuf.Internal;

final class EnumValueMap implements Internal.EnumLiteMap {
    EnumValueMap() {
    }

    @Nullable
    public Messages.BrowserInfo.BrowserType lookupValue(int index) {
        return Messages.BrowserInfo.BrowserType.forNumber(index);
    }

    @Override
    public Internal.EnumLite findValueByNumber(int number) {
        return lookupValue(number);
    }
}
