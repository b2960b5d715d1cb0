/*
 * Maps a wire number to its ActionResult constant for protobuf's enum lookup interface, giving
 * null for any number other than 1, 2 or 3.
 */
package com.avast.android.sdk.engine.obfuscated;

import com.google.protobuf.Internal;

final class ActionResultValueMap implements Internal.EnumLiteMap {
    
    ActionResultValueMap(){}
    
    public EngineProtos.ActionResponse.ActionResult findResultByNumber(int number) {
      return EngineProtos.ActionResponse.ActionResult.forNumber(number);
    }

    @Override
    public Internal.EnumLite findValueByNumber(int number) {
      return findResultByNumber(number);
    }
  }
