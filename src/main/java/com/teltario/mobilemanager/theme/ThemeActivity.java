/*
 * Applies the app's theme to an activity before it is created: unless a subclass opts out through
 * shouldSkipTheme, it sets the resolved theme, layers a light or dark style picked by the current
 * theme's brightness, applies overlays and decoration, and, whether skipped or not, drops the
 * title bar, all before the superclass onCreate runs.
 */
package com.teltario.mobilemanager.theme;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.mobilemanager.R;

import com.teltario.mobilemanager.ui.ActivityDecorator;

import theme.ThemeResolver;
import theme.ThemeUtils;

public class ThemeActivity extends AppCompatActivity {
    protected enum WindowMode {
        ACTIVITY, DIALOG, FULLSCREEN
    };
    private final WindowMode windowMode = WindowMode.ACTIVITY;

    /**
     * programmer can override this function to decide whether need skip
     * setTheme().false: do the setTheme function, true: skip it
     *
     * @return false by default
     */
    protected boolean shouldSkipTheme() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (windowMode == WindowMode.ACTIVITY) {
            if (!shouldSkipTheme()) {
                setTheme(ThemeResolver.getThemeResId(this));
                if (ThemeUtils.isLightTheme(this)) {
                    getTheme().applyStyle(R.style.LightTheme, true);
                } else {
                    getTheme().applyStyle(R.style.DarkTheme, true);
                }
                ThemeResolver.applyOverlays(this);
                ActivityDecorator.decorate(this);
            }

            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Called last because the theme and the no-title feature must be in place before AppCompat
        // creates the window.
        super.onCreate(savedInstanceState);
    }
}
