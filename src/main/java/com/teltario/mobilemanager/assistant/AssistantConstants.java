package com.teltario.mobilemanager.assistant;

import android.util.Log;

/**
 * The assistant's seven actions, in the order of FeatureCheckerRegistry's checkers: UPDATE_TYPES
 * holds the intent actions and CONFIG_NAMES the feature each one names.
 */
public final class AssistantConstants {
    public static final String TAG = "AssistantActivity";

    public static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    public static final String[] UPDATE_TYPES = {
            "com.teltario.mobilemanager.assistant.action.DATA_SAVER",
            "com.teltario.mobilemanager.assistant.action.MEMORY_CLEANER",
            "com.teltario.mobilemanager.assistant.action.CLEANUP",
            "com.teltario.mobilemanager.assistant.action.PRIVACY",
            "com.teltario.mobilemanager.assistant.action.SYSTEM_MODES",
            "com.teltario.mobilemanager.assistant.action.CLEAN_TASKS",
            "com.teltario.mobilemanager.assistant.action.AUTO_START",
    };

    public static final String[] CONFIG_NAMES = {
            "data_saver", "memory_cleaner", "cleanup", "privacy", "system_modes", "clean_tasks", "auto_start",
    };

    private AssistantConstants() {
    }
}
