/*
 * Holds one power-saver rule's settings as plain ints and moves them across process boundaries as
 * a Parcelable. Instances come only from a Parcel, through CREATOR or the public constructor, and
 * both delegate to readFromParcel. writeToParcel and readFromParcel must keep the same field
 * order. The projection arrays list column names, one per field in field order.
 */
package com.teltario.mobilemanager.powersaver.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Power saver config data.
 */
public final class ConfigData implements Parcelable {
    /**
     * Not carried in the parcel, so an instance built from a Parcel keeps 0 here.
     */
    private int id;
    
    private int ruleEnabled;
    
    private int disconnectWhenSleep;
    private int use2gWhenSleep;
    
    private int autoBrightnessState = 0;  // default state is Off
    private int brightnessLevel;
    
    private int systemPerformanceMode;
    private int audioMode;

    public static final String[] projectionAll = {"_id",
            "rule_enabled",
            "disconnect_when_sleep",
            "use_2g_when_sleep",
            "auto_brightness_state",
            "brightness_level",
            "system_performance_mode",
            "audio_mode"};

    /**
     * A subset of projectionAll holding only the id, the enabled flag and the disconnect-on-sleep
     * column.
     */
    public static final String[] projectionBasic = {"_id",
            "rule_enabled",
            "disconnect_when_sleep"};
    
    /**
     * Display names by position. For example, position 2 of systemPerformaceModeNames is
     * "powersaving" and position 1 of audioModeNames is "music".
     */
    private static String[] disconnectStateNames = {"disabled", "enabled"};
    private static String[] use2gStateNames = {"disabled", "enabled"};
    private static String[] autoBrightnessStateNames = {"disabled", "enabled"};
    private static String[] systemPerformaceModeNames = {"normal", "balance", "powersaving", "video", "webbrowing"};
    private static String[] audioModeNames = {"generic", "music", "movie", "gaming"};
    private static String[] brightnessModeNames = {"never", "plugged", "always"};
 
    public ConfigData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven ints in a fixed order, and readFromParcel reads them back in exactly this
        // order. Adding or reordering a field must change both methods together.
        dest.writeInt(ruleEnabled);
        dest.writeInt(disconnectWhenSleep);
        dest.writeInt(use2gWhenSleep);
        dest.writeInt(autoBrightnessState);
        dest.writeInt(brightnessLevel);
        dest.writeInt(systemPerformanceMode);
        dest.writeInt(audioMode);
    }

    public void readFromParcel(Parcel in) {
        ruleEnabled = in.readInt();
        disconnectWhenSleep = in.readInt();
        use2gWhenSleep = in.readInt();
        autoBrightnessState = in.readInt();
        brightnessLevel = in.readInt();
        systemPerformanceMode = in.readInt();
        audioMode = in.readInt();
    }

    /**
     * Private, so outside code cannot build an empty instance and every instance starts from a
     * Parcel.
     */
    private ConfigData() {
    }

    public static final Parcelable.Creator<ConfigData> CREATOR = new Parcelable.Creator<ConfigData>() {
        public ConfigData createFromParcel(Parcel in) {
            return new ConfigData(in);
        }

        public ConfigData[] newArray(int size) {
            return new ConfigData[size];
        }
    };

    
    @Override
    public String toString() {
        return "id = " + id
                + ", ruleEnabled = " + ruleEnabled
                + ", disconnectNetwork = " + disconnectWhenSleep
                + ", use2Gdata = " + use2gWhenSleep
                + ", autoBrightness = " + autoBrightnessState
                + ", brightness = " + brightnessLevel
                + ", systemPerformance = " + systemPerformanceMode
                + ", audioMode = " + audioMode;
    }
}
