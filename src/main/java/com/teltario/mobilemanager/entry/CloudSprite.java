/*
 * Holds one cloud's placement and opacity for CloudBackground to draw.
 */
package com.teltario.mobilemanager.entry;

import android.graphics.Rect;

final class CloudSprite {
    Rect bounds = new Rect();
    int alpha = 0;
}
