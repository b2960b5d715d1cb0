/*
 * A FrameLayout that switches between its ordinary content children and two optional views, one
 * for errors and one for loading. The error and loading views are added as children and start
 * hidden. Setting a new one removes the previous instance first. showErrorView and showLoadingView
 * hide every child and then reveal only the chosen view. showContent makes every child visible and
 * then hides the error and loading views again, so the order of those steps matters.
 */
package com.uservoice.uservoicesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class StatusView extends FrameLayout {

    private View ErrorView;
    private View LoadingView;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void hideAllChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }

    private void showAllChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
    }


    public View getErrorView() {
        return ErrorView;
    }

    public View getLoadingView() {
        return LoadingView;
    }



    /**
     * attachToRoot is false because the View overload adds the inflated view itself. This parent
     * is still passed so the view's layout parameters are resolved against this FrameLayout.
     */
    public void setErrorView(int resId) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resId, this, false);
        setErrorView(view);
    }

    /**
     * A null argument throws at setVisibility. Any error view set before is removed from the
     * layout first, so only one error view is ever a child.
     */
    public void setErrorView(View errorView) {
        if (ErrorView != null) {
            this.removeView(ErrorView);
            ErrorView = null;
        }
        errorView.setVisibility(View.GONE);
        this.addView(errorView);
        this.ErrorView = errorView;
    }

    public void setLoadingView(int resId) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resId, this, false);
        setLoadingView(view);
    }

    /**
     * Same replacement rule as setErrorView: any loading view set before is removed, and the new
     * one is added hidden.
     */
    public void setLoadingView(View loadingView) {
        if (LoadingView != null) {
            this.removeView(LoadingView);
            LoadingView = null;
        }
        loadingView.setVisibility(View.GONE);
        this.addView(loadingView);
        this.LoadingView = loadingView;
    }


    public void showContent() {
        // Showing every child also shows the error and loading views, so the two steps below must
        // run after this to hide them again.
        showAllChild();
        if (ErrorView != null) {
            ErrorView.setVisibility(View.GONE);
        }
        if (LoadingView != null) {
            LoadingView.setVisibility(View.GONE);
        }
    }

    public void showErrorView() {
        // With no error view set, nothing changes and the current content stays visible.
        if (ErrorView != null) {
            hideAllChild();
            ErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingView() {
        // With no loading view set, nothing changes and the current content stays visible.
        if (LoadingView != null) {
            hideAllChild();
            LoadingView.setVisibility(View.VISIBLE);
        }
    }

}
