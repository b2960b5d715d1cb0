package com.teltario.mobilemanager.powersaver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.app.Fragment;
import android.app.FragmentManager;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.ShowWhenLockedFragmentActivity;

import java.util.List;

import theme.ThemeResolver;

public class ArmouryCrateActivity extends ShowWhenLockedFragmentActivity {
    /**
     * Resolves the base theme through ThemeResolver, then overlays ArmouryCrateTheme with force
     * set to true so its attributes override those of the resolved theme, and saves the choice. It
     * returns true in every case.
     */
    protected boolean applyTheme() {
        setTheme(ThemeResolver.resolveTheme(this, false));
        getTheme().applyStyle(R.style.ArmouryCrateTheme, true);
        ThemeResolver.saveTheme(this, false);
        return true;
    }

    @Override
    protected void updateHomeButton() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(
                    getDrawable(R.drawable.asusresx_ic_cancel_material));
        }
    }

    @Override
    public Fragment createFragment() {
        // The fragment class is the same for every intent and only its arguments vary. It gets
        // none unless the intent is a VIEW whose URI parses.
        Fragment fragment = new CustomModeSettingsFragment();

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            Bundle args = parseModeArgs(data);
            if (args != null) {
                fragment.setArguments(args);
            }
        }

        return fragment;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Forces dark mode for this activity alone, whatever the system setting is. It must come
        // before the theme loads the resources, so not in onCreate.
        Configuration night = new Configuration();
        // A fresh Configuration has its other fields undefined, so only the night-mode value is
        // overridden.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES;
        applyOverrideConfiguration(night);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate so the theme is in place before the superclass builds
        // anything with it.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            Bundle args = parseModeArgs(data);
            if (args != null) {
                Fragment fragment = new CustomModeSettingsFragment();
                fragment.setArguments(args);

                showFragment(fragment);
            }
        }
    }

    private Bundle parseModeArgs(Uri uri) {
        if (uri == null) {
            return null;
        }

        if (!"system_mode_settings".equals(uri.getHost())
                || !"mobile_manager".equals(uri.getScheme())) {
            return null;
        }

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.size() <= 0) {
            return null;
        }

        // Map the path segment to its system mode id; unknown modes give empty arguments.
        Bundle args = new Bundle();
        int sysMode;
        switch (pathSegments.get(0)) {
            case "UltraDurable":
                sysMode = 11;
                break;
            case "Durable":
                sysMode = 10;
                break;
            case "XModePlus":
                sysMode = 13;
                break;
            case "XMode":
                sysMode = 5;
                break;
            default:
                return args;
        }
        args.putInt("sys_mode", sysMode);
        return args;
    }

    private void showFragment(Fragment fragment) {
        // Clear the back stack before showing the new fragment.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public boolean onNavigateUp() {
        boolean hasBackStack = getFragmentManager().getBackStackEntryCount() > 0;
        if (!hasBackStack) {
            finish();
            return true;
        }
        return super.onNavigateUp();
    }

}
