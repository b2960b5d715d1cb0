/*
 * Resolves wire numbers to Platform constants for protobuf's enum lookup interface by delegating
 * to Platform.forNumber, so unknown numbers give null.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.google.protobuf.Internal;

final class PlatformValueMap implements Internal.EnumLiteMap {
    
    PlatformValueMap(){}
    
    public EngineProtos.Platform findPlatformByNumber(int number) {
      return EngineProtos.Platform.forNumber(number);
    }

    @Override
    public Internal.EnumLite findValueByNumber(int number) {
      return findPlatformByNumber(number);
    }
}
