package com.teltario.mobilemanager.cleanup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.teltario.mobilemanager.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The older cloud-storage redeem check asks the cloud-storage app about each account's quota. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageManagerTest {
    @Test
    public void accountsUnderTheQuotaLimitCanRedeem() {
        Application app = RuntimeEnvironment.getApplication();
        Start.installStandIns(app);
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.example"));
        ReflectionHelpers.setStaticField(CloudStorageManager.class, "sInstance", null);

        List<Boolean> states = new ArrayList<>();
        CloudStorageManager manager = CloudStorageManager.getInstance(app);
        Host.idle();
        manager.addListener(states::add);
        // One account, asked once, answered with the free quota (under 100 GiB): redeem is allowed.
        assertEquals(List.of(true), ReflectionHelpers.getField(manager, "mAccountRedeemStates"));
        assertEquals(Boolean.TRUE, states.get(states.size() - 1));
    }
}
