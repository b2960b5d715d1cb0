package com.teltario.mobilemanager.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.boost.BoosterFragment;
import com.teltario.mobilemanager.cleanup.CleanupFragment;
import com.teltario.mobilemanager.firewall.NetworkUsageFragment;
import com.teltario.mobilemanager.net.DataUsageFragment;
import com.teltario.mobilemanager.net.FirewallFragment;
import com.teltario.mobilemanager.net.NetUsageFragment;
import com.teltario.mobilemanager.net.NetworkControl;
import com.teltario.mobilemanager.optimize.SystemOptimizeFragment;
import com.teltario.mobilemanager.privacy.PrivacyScanningFragment;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureActivityTest {

    private static Activity open(Class<? extends Activity> host, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Activity activity = Robolectric.buildActivity(host, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void deepLinksOpenTheFragmentTheyName() {
        Activity feature = open(FeatureActivity.class, "mobile_manager://feature/Cleanup");
        assertTrue(feature.getFragmentManager().findFragmentById(R.id.container) instanceof CleanupFragment);

        Activity withBack = open(FeatureWithBackKeyActivity.class, "mobile_manager://feature_with_back_key/Cleanup");
        assertTrue(withBack.getFragmentManager().findFragmentById(R.id.container) instanceof CleanupFragment);
        // Any other link falls back to the home screen.
        Activity home = open(FeatureWithBackKeyActivity.class, "mobile_manager://feature_with_back_key/Unknown");
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof FunctionEntryFragment);
    }

    @Test
    public void functionEntryLinksOpenTheScreenTheyName() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mobilemanager://function/entry/MemoryCleaner"));
        assertEquals(FeatureActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity cleaner = open(FeatureActivity.class, "mobilemanager://function/entry/MemoryCleaner");
        assertTrue(cleaner.getFragmentManager().findFragmentById(R.id.container) instanceof BoosterFragment);
        assertTrue(open(FeatureActivity.class, "mobilemanager://function/entry/Optimize").getFragmentManager()
                .findFragmentById(R.id.container) instanceof SystemOptimizeFragment);
        assertTrue(open(FeatureActivity.class, "mobilemanager://function/entry/PrivacyScanning").getFragmentManager()
                .findFragmentById(R.id.container) instanceof PrivacyScanningFragment);
        // The older data-usage screen opens its firewall, whose pages show the usage meter.
        Activity network = open(FeatureActivity.class, "mobilemanager://function/entry/NetworkControl");
        ((NetworkControl) network.getFragmentManager().findFragmentById(R.id.container)).showFirewall();
        ShadowLooper.idleMainLooper();
        Fragment firewall = network.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(firewall instanceof FirewallFragment);
        firewall.getView().measure(0, 0);
        assertTrue(firewall.getView().findViewById(R.id.netControlSummary) instanceof DataUsageMeter);
    }

    @Test
    public void olderDataUsageScreenOpensItsUsageAndFirewallDetails() {
        Activity network = open(FeatureActivity.class, "mobilemanager://function/entry/NetworkControl");
        NetworkControl control = (NetworkControl) network.getFragmentManager().findFragmentById(R.id.container);
        control.getView().findViewById(R.id.todayPanel).performClick();
        ShadowLooper.idleMainLooper();
        Fragment usage = network.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(usage instanceof NetUsageFragment);
        // The tab strip keeps to its tab height, so the pager with the chart and list shows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(usage.getView().findViewById(R.id.pager).getHeight() > 0);

        network.getFragmentManager().popBackStackImmediate();
        control.showFirewall();
        ShadowLooper.idleMainLooper();
        network.getFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.firewallInfo).performClick();
        ShadowLooper.idleMainLooper();
        Fragment details = network.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(details instanceof DataUsageFragment);
        // Nothing stored yet: the list is sorted by app name, and the sort dialog checks that row.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.item_sort));
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("App name", rows.getItemAtPosition(rows.getCheckedItemPosition()));
    }

    @Test
    public void usageLinkWithTheTodayMarkerAloneOpensTheUsageScreen() {
        Activity usage = open(FeatureActivity.class, "mobilemanager://function/entry/NetworkUsageFragment/today");
        assertTrue(usage.getFragmentManager().findFragmentById(R.id.container) instanceof NetworkUsageFragment);
    }
}
