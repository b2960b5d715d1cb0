package com.teltario.mobilemanager.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Button;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.Start;
import com.teltario.mobilemanager.entry.FeatureActivity;
import com.teltario.mobilemanager.widget.ItemView;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;
import com.teltario.mobilemanager.widget.meter.CleanupMeter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Storage cleanup home (mobile_manager://feature/Cleanup): the meter shows the used and total space the platform reports. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CleanupFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Fixtures.installStandIns(app);
        Fixtures.resetSingletons();
    }

    static String sizeText(Application app, long bytes) {
        WidgetLayoutUtils.SizeText text = new WidgetLayoutUtils.SizeText(app, bytes);
        return text.format3() + text.unit;
    }

    @Test
    public void meterShowsTheTotalAndUsedSpaceOfTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File data = Fixtures.storage(app, 1_000_000);
        Activity activity = Robolectric.buildActivity(FeatureActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mobile_manager://feature/Cleanup"))).setup().get();
        Host.idle();
        assertTrue(Host.current(activity) instanceof CleanupFragment);
        CleanupMeter meter = activity.findViewById(R.id.cleanupMeter);
        Host.runUntil(() -> !" ".equals(ReflectionHelpers.getField(meter, "totalSize")));

        // The flash size is the volume's capacity rounded up to a power of two of GB.
        long total = 1_000_000_000L;
        while (total < data.getTotalSpace())
            total *= 2;
        long available = 1_000_000L * ShadowStatFs.BLOCK_SIZE;
        assertEquals(sizeText(app, total), ReflectionHelpers.getField(meter, "totalSize"));
        assertEquals(sizeText(app, total - available), ReflectionHelpers.getField(meter, "finalUsedSize"));
        assertEquals(app.getString(R.string.function_entry_cleanup), activity.getActionBar().getTitle());
    }

    @Test
    public void withoutStoragePermissionNothingIsMeasured() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Fixtures.storage(app, 1_000_000);
        Activity activity = Host.show(new CleanupFragment());
        Host.runUntil(() -> true);
        CleanupMeter meter = activity.findViewById(R.id.cleanupMeter);
        assertEquals(" ", ReflectionHelpers.getField(meter, "totalSize"));
        assertTrue(!StorageSizeManager.getInstance(app).isMeasured());
    }

    @Test
    public void aResizedStorageItemDrawsItsTitleOnce() {
        Activity activity = Host.show(new CleanupFragment());
        Host.idle();
        ItemView item = activity.findViewById(R.id.item_app);
        item.layout(0, 0, item.getWidth() * 2, item.getHeight());
        List<String> drawn = new ArrayList<>();
        item.draw(new Canvas(Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(1, Collections.frequency(drawn, app.getString(R.string.cleanup_storage_item_apps)));
    }
}
