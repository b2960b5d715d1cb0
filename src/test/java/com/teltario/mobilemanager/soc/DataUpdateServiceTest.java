package com.teltario.mobilemanager.soc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.teltario.cdn.CdnServer;
import com.teltario.mobilemanager.MobileManagerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CDN update job as the job scheduler runs it. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateServiceTest {

    @Test
    public void jobStopsWhereTheFileNamesNeedTheNativeCipherLibrary() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        int requests = CdnServer.get().requests().size();
        DataUpdateService service = Robolectric.setupService(DataUpdateService.class);
        assertTrue(service.onStartJob(null));
        // The job runs on the application's worker thread; no catch in it takes the error.
        IllegalStateException stop = assertThrows(IllegalStateException.class,
                () -> shadowOf(app.getWorkerLooper()).idle());
        assertTrue(stop.getCause() instanceof UnsatisfiedLinkError);
        // Each file's name carries a suffix that only libencrypter gives, so no request is made
        // and no list version is stored.
        assertEquals(requests, CdnServer.get().requests().size());
        assertTrue(app.getSharedPreferences("data_update", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
