package com.teltario.commonui;

public final class CommonUiStyleables
{
    /**
     * Index constants point into the array that follows them. For example,
     * ButteryProgressBar_detentWidth = 2 selects 2130771970. Reordering an array requires updating
     * its indices.
     */
    public static final int asus_commonui_ActivityChooserView_asusExpandActivityOverflowButtonDrawable = 1;
    public static final int asus_commonui_ActivityChooserView_asusInitialActivityCount = 0;
    public static final int[] asus_commonui_ActivityChooserView = {2130771974, 2130771975};

    public static final int ButteryProgressBar_barColor = 0;
    public static final int ButteryProgressBar_barHeight = 1;
    public static final int ButteryProgressBar_detentWidth = 2;
    public static final int[] ButteryProgressBar = {2130771968, 2130771969, 2130771970};

    public static final int[] ClearableEditTextLayout = {2130771971};
}
