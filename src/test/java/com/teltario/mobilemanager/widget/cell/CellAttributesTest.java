package com.teltario.mobilemanager.widget.cell;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cells read their texts from layout attributes by position in their styleables, so each
 * attribute must land on its own view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellAttributesTest {

    private static String text(android.view.View cell, int id) {
        return String.valueOf(((TextView) cell.findViewById(id)).getText());
    }

    @Test
    public void cellsPutEachAttributeOnItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.R.style.Theme_Material_Light);

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.primaryText, "Battery care")
                .addAttribute(R.attr.secondaryText, "Slows battery wear")
                .addAttribute(R.attr.tertiaryText, "On")
                .addAttribute(R.attr.btnText, "Turn on")
                .build();

        Cell cell = new Cell(activity, attrs);
        assertEquals("Battery care", text(cell, R.id.primaryTv));
        assertEquals("Slows battery wear", text(cell, R.id.secondaryTv));
        assertEquals("On", text(cell, R.id.tertiaryTv));

        ActionCell action = new ActionCell(activity, attrs);
        assertEquals("Battery care", text(action, R.id.primaryTv));
        assertEquals("Turn on", text(action, R.id.btn));
    }
}
