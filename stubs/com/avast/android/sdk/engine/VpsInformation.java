// Stand-in for the anti-malware SDK's description of the installed definitions (VPS).
package com.avast.android.sdk.engine;

public final class VpsInformation {
    private final String vpsVersion;
    private final int definitionCount;

    public VpsInformation(String vpsVersion, int definitionCount) {
        this.vpsVersion = vpsVersion;
        this.definitionCount = definitionCount;
    }

    public String getVpsVersion() {
        return vpsVersion;
    }

    public int getDefinitionCount() {
        return definitionCount;
    }
}
