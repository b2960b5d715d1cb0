package com.teltario.commonui.datetimepicker.time;

import java.util.ArrayList;

/**
 * One step of the tree of key sequences TimePickerDialog accepts: the keys this node stands for
 * and the nodes that may follow it.
 */
final class KeyboardNode {
    private final int[] legalKeys;
    private final ArrayList<KeyboardNode> children = new ArrayList<KeyboardNode>();

    KeyboardNode(TimePickerDialog dialog, int... legalKeys) {
        this.legalKeys = legalKeys;
    }

    void addChild(KeyboardNode child) {
        children.add(child);
    }

    boolean containsKey(int key) {
        for (int legalKey : legalKeys) {
            if (legalKey == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * The child that accepts the key, or null when none does.
     */
    KeyboardNode getChild(int key) {
        for (KeyboardNode child : children) {
            if (child.containsKey(key)) {
                return child;
            }
        }
        return null;
    }
}
