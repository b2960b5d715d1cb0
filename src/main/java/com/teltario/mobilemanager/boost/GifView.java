package com.teltario.mobilemanager.boost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The animated image slot of a tutorial page; pages show their still image instead and hide it.
 */
public class GifView extends ImageView {
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
