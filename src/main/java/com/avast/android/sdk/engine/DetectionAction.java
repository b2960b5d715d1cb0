package com.avast.android.sdk.engine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Action to be taken on a detected threat.
 */
public enum DetectionAction
{
    NOTHING ((short) 0),
    IGNORE ((short) 1),
    DELETE ((short) 2),
    FP_REPORT ((short) 3);

    /**
     * Filled once at class load; ids must stay unique, or a later constant replaces an earlier
     * one.
     */
    private final static Map<Short, DetectionAction> actionsById = new HashMap<Short, DetectionAction>();
    static {
        for (DetectionAction action : EnumSet.allOf(DetectionAction.class))
            actionsById.put(action.getId(), action);
    }

    private final short id;

    private DetectionAction(short id) {
        this.id = id;
    }

    /**
     * Returns the {@link DetectionAction} with the given id, or null if there is none.
     */
    public static DetectionAction get(short id) {
        // Unknown ids return null.
        return actionsById.get(id);
    }

    /**
     * Returns the id of the action
     */
    public final short getId() {
        return id;
    }
}
