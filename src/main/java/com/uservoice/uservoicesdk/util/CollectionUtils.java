package com.uservoice.uservoicesdk.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list without repeated elements (by equals), each kept where it first appears.
     */
    public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
        if (list == null) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(new LinkedHashSet<T>(list));
    }
}
