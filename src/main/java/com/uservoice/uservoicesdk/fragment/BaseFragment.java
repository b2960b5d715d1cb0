package com.uservoice.uservoicesdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of the SDK's screens. The view is built in fixed steps: the layout from setupLayout is
 * inflated, then init sets up state (the views can already be looked up), setupView fills the
 * views, setupAdapter binds lists and setupEvent attaches listeners; saved state comes back through onRestoreInstanceState and
 * reset runs when the view goes.
 */
public abstract class BaseFragment extends Fragment {

    protected static final String TAG = "UserVoice";

    private View mRootView;

    protected abstract int setupLayout();

    protected abstract void setupView(View view);

    protected abstract void init();

    protected abstract void setupAdapter();

    protected abstract void setupEvent();

    /**
     * Undoes what the screen registered for its view; nothing by default.
     */
    protected void reset() {
    }

    /**
     * Called with the saved state when the screen is recreated.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(setupLayout(), container, false);
        init();
        setupView(mRootView);
        setupAdapter();
        setupEvent();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        reset();
        super.onDestroyView();
    }

    /**
     * Looks the id up in this screen's view; null before the view is built.
     */
    public View findViewById(int id) {
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    /**
     * The activity asks the shown screen first when Back is pressed; true means the screen
     * handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void popBackStack() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    protected void hideKeyboard() {
        if (getActivity() == null || mRootView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }

    protected void showToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
