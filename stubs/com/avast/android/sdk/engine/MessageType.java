// Stand-in for the anti-malware SDK's message kinds for scanMessage.
package com.avast.android.sdk.engine;

public enum MessageType {
    SMS,
    MMS
}
