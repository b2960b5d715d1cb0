/*
 * Callback contract for reporting whether scrolling moved up or down.
 */
package com.uservoice.uservoicesdk.ui;

public interface ScrollDirectionListener {
    void onScrollUp();
    void onScrollDown();
}
