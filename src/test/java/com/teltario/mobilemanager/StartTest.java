package com.teltario.mobilemanager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.teltario.mobilemanager.entry.FunctionActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start lets the program's time pass: the home's boost runs its animation to the memory freed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void homeBoostEndsOnTheMemoryFreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Start.launch(FunctionActivity.class.getName(), Start.intentFor(app, null, null));
        Start.settle(home);
        Start.tap(home, "BOOST");
        Start.settle(home);
        List<String> texts = Start.draw(home.getWindow(), null);
        String freed = app.getString(R.string.memory_usage_saved, "");
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith(freed)));
    }

    /** The start prints what each view draws: the older boost dial's memory texts among them. */
    @Test
    public void olderBoostDialsTextsArePrinted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity boost = Start.launch(FunctionActivity.class.getName(), Start.intentFor(app, null,
                "extra_fragment_name=com.teltario.mobilemanager.boost.BoostFragment"));
        Start.settle(boost);
        List<String> texts = Start.draw(boost.getWindow(), null);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.ram)));
    }

    /** A tap reaches a grid's row out of view, scrolling to it: the power master's quick settings. */
    @Test
    public void tapScrollsToARowOutOfView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Start.launch(FunctionActivity.class.getName(), Start.intentFor(app, null, null));
        Start.settle(home);
        Start.tap(home, "Power saver");
        Start.settle(home);
        Activity power = Start.follow(app, home);
        Start.tap(power, "Quick settings");
        Start.settle(power);
        List<String> texts = Start.draw(power.getWindow(), null);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.quick_low_power_warning)));
    }
}
