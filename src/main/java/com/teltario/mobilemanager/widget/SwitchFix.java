/*
 * Each constructor looks up two private Switch methods by reflection. setCheckedNoAnimation sets
 * the state and, when animate is false, cancels the thumb animator and places the thumb at its
 * end. If a lookup failed, it behaves like plain setChecked.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Switch whose checked state can be changed without playing the thumb animation.
 */
public class SwitchFix extends Switch {
    // Hidden Switch methods used to move the thumb straight to its final position
    private Method cancelAnimatorMethod = null;
    private Method setThumbPositionMethod = null;

    public SwitchFix(Context context) {
        super(context);
        initReflectiveMethods();
    }

    public SwitchFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReflectiveMethods();
    }

    public SwitchFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initReflectiveMethods();
    }

    /**
     * With animate true, this is plain setChecked with its animation.
     */
    public final void setCheckedNoAnimation(boolean checked, boolean animate) {
        super.setChecked(checked);
        if (!animate) {
            // Reads back the state that setChecked left rather than trusting the argument, so the
            // thumb matches it.
            boolean isFinalChecked = isChecked();
            try {
                if (cancelAnimatorMethod != null && setThumbPositionMethod != null) {
                    cancelAnimatorMethod.invoke(this);
                    // 1.0f puts the thumb at the checked end and 0.0f at the unchecked end.
                    setThumbPositionMethod.invoke(this, isFinalChecked ? 1.0f : 0.0f);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private void initReflectiveMethods() {
        try {
            cancelAnimatorMethod =
                    Switch.class.getDeclaredMethod("cancelPositionAnimator");
            setThumbPositionMethod =
                    Switch.class.getDeclaredMethod("setThumbPosition", float.class);
            cancelAnimatorMethod.setAccessible(true);
            setThumbPositionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // A failed second lookup can leave only cancelAnimatorMethod set, and the check on
            // both fields in setCheckedNoAnimation then skips the call.
            e.printStackTrace();
        }
    }
}
