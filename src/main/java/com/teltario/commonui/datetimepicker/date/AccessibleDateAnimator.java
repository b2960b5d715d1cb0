/*
 * A view animator that, on window-state-change accessibility events, replaces the event text with
 * the stored date formatted with weekday and year, so the chosen date is spoken in place of the
 * children's content.
 */
package com.teltario.commonui.datetimepicker.date;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that announces the set date for accessibility.
 */
public class AccessibleDateAnimator extends ViewAnimator {

    /**
     * Holds epoch milliseconds; until setDateMillis is called it is 0, and that value is what gets
     * announced.
     */
    private long dateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Clearing first discards any text already present, and returning true reports the
            // event as fully populated without dispatching to children.
            event.getText().clear();
            int flags =  DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;
            String dateString = DateUtils.formatDateTime(getContext(), dateMillis, flags);
            event.getText().add(dateString);
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }
}
