/*
 * Outside landscape, measures its height against a very large AT_MOST limit so the list can take
 * the full height of its rows; in landscape the parent's height spec is used as given.
 */
package com.teltario.mobilemanager.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ListView;

public class PrivacyListView extends ListView {

    public PrivacyListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size clear of the two top bits, where MeasureSpec stores the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        int orientation = getContext().getResources().getConfiguration().orientation;
        super.onMeasure(widthMeasureSpec, orientation != Configuration.ORIENTATION_LANDSCAPE ? expandSpec : heightMeasureSpec);
    }
}
