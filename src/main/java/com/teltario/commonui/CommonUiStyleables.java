/*
 * Re-exports R.styleable attribute arrays and their index constants for three styleable groups as
 * fields of this package.
 */
package com.teltario.commonui;

import com.teltario.mobilemanager.R;

public final class CommonUiStyleables
{
    public static final int asus_commonui_ActivityChooserView_asusExpandActivityOverflowButtonDrawable = R.styleable.asus_commonui_ActivityChooserView_asusExpandActivityOverflowButtonDrawable;
    public static final int asus_commonui_ActivityChooserView_asusInitialActivityCount = R.styleable.asus_commonui_ActivityChooserView_asusInitialActivityCount;
    /**
     * The int[] is the attribute set for obtainStyledAttributes, and the int fields before it are
     * indexes into the returned TypedArray, not resource IDs; the field refers to the same array
     * object as R.styleable, not a copy.
     */
    public static final int[] asus_commonui_ActivityChooserView = R.styleable.asus_commonui_ActivityChooserView;

    public static final int ButteryProgressBar_barColor = R.styleable.ButteryProgressBar_barColor;
    public static final int ButteryProgressBar_barHeight = R.styleable.ButteryProgressBar_barHeight;
    public static final int ButteryProgressBar_detentWidth = R.styleable.ButteryProgressBar_detentWidth;
    public static final int[] ButteryProgressBar = R.styleable.ButteryProgressBar;

    /**
     * Only the array is exposed for this group; no index constants accompany it here.
     */
    public static final int[] ClearableEditTextLayout = R.styleable.ClearableEditTextLayout;
}
