/*
 * Sets the list view's divider after the activity is created, using a style code from an
 * overridable hook. Code 0 removes the divider, codes 2 and 3 pick special theme attributes, and
 * any other code keeps the platform list divider.
 */
package com.teltario.mobilemanager;

import android.app.ListFragment;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ListView;

public class BaseListFragment extends ListFragment {
    // 0 = no divider, 2 = big icon divider, 3 = small icon divider, others = default divider
    protected int getDividerStyle() {
        // Subclasses override this to change the divider; 1 matches no case, so
        // android.R.attr.listDivider is used.
        return 1;
    }

    private void onDisconnected() {
        Context context = getActivity();
        ListView listView = getListView();
        int styleId = getDividerStyle();
        if (styleId == 0) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
            return;
        }
        try {
            Resources.Theme theme = context.getTheme();
            int attrId = android.R.attr.listDivider;

            switch (styleId) {
                case 2:
                    attrId = R.attr.asusresListDividerBigIcon;
                    break;

                case 3:
                    attrId = R.attr.asusresListDividerSmallIcon;
                    break;

                default:
                    break;
            }

            // The attribute is resolved against R.style.AppTheme. If it does not resolve, the
            // resource id is 0, that lookup throws, and the divider stays as it was.
            TypedArray a = theme.obtainStyledAttributes(R.style.AppTheme, new int[] {attrId});
            int resId = a.getResourceId(0, 0);
            a.recycle();

            listView.setDivider(getResources().getDrawable(resId, theme));
        } catch (Exception ex) {
            // The divider should not be changed while fail is happened
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onDisconnected();
    }
}
