/*
 * Finds a child view by id once and caches it in the parent's tag under that id, so later lookups
 * skip findViewById.
 */
package com.uservoice.uservoicesdk.adapter;

import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        @SuppressWarnings("unchecked")
        T t = (T) view.getTag(id);
        if (t == null) {
            t = (T) view.findViewById(id);
            view.setTag(id, t);
        }
        return t;
    }
}
