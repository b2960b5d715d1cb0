/*
 * Builds the cleanup result screen from its fragment arguments: "from" picks the image and
 * message, "suggested_size" feeds the meter, and "freed_size" is shown both as a formatted size
 * and as a share of total storage. The total comes from the shared StorageSizeManager on first
 * creation and from saved state after that. Once it has been read, the manager is marked stale and
 * a new measurement is started, so later reads see fresh sizes.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;
import com.teltario.mobilemanager.widget.meter.SizeMeter;

import java.util.Locale;

public class CleanupSummaryFragment extends Fragment {

    /**
     * Total storage captured when the view is first built. It is carried through saved state so
     * the percentage is always computed against the same total, even after the measurement
     * restarted below has cleared the manager's slots.
     */
    private long emmcSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cleanup_summary_fragment, container, false);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView freedSizeText = (TextView) view.findViewById(R.id.size);
        TextView infoText = (TextView)view.findViewById(R.id.message);
        TextView percentageText = (TextView)view.findViewById(R.id.percentage);
        SizeMeter meter = (SizeMeter)view.findViewById(R.id.clean_now_meter);

        Resources resources = inflater.getContext().getApplicationContext().getResources();

        // Set text and image based on 'from'
        switch (getArguments().getInt("from", 0)) {
            // Cases 1 and 2 share the no-junk message and differ only in image. Any other value,
            // including the default 0 when the key is absent, leaves the layout's own image and
            // text.
            case 1:
                image.setImageResource(R.drawable.asus_mobilemanager_finished);
                infoText.setText(R.string.cleanup_clean_junk_no_junk);
                break;
            case 2:
                image.setImageResource(R.drawable.asus_mobilemanager_cleaned);
                infoText.setText(R.string.cleanup_clean_junk_no_junk);
                break;
            case 3:
                image.setImageResource(R.drawable.asus_mobilemanager_clean_file);
                infoText.setText(R.string.cleanup_file_management_summary_description);
                break;
            default:
                break;
        }

        // Set meter size
        if (meter != null) {
            // The meter is looked up and used only when the layout has a view with that id;
            // otherwise the suggested size is not shown.
            meter.setSizeData(getArguments().getLong("suggested_size"));
        }

        // Set text
        Context context = inflater.getContext();
        WidgetLayoutUtils.SizeText st = new WidgetLayoutUtils.SizeText(context,
                getArguments().getLong("freed_size"));

        // The span runs from the end of the number to the end of the string, so only the unit
        // suffix is drawn at 30% size. For example, "1.52" plus "GB" spans indices 4 to 6.
        String fullText = st.format3() + st.unit;
        SpannableString spannable = new SpannableString(fullText);
        spannable.setSpan(
                new RelativeSizeSpan(0.3f),
                st.format3().length(), fullText.length(),
                Spanned.SPAN_COMPOSING
        );
        freedSizeText.setText(spannable);

        PackageManager pm = context.getPackageManager();
        StorageSizeManager sizeManager = StorageSizeManager.getInstance(context);

        // A saved value wins because the manager's TOTAL slot is cleared while a measurement runs
        // and reads 0 then, which would hide the percentage.
        emmcSize = savedInstanceState != null ? savedInstanceState.getLong("emmc_size")
                : sizeManager.getSize(StorageSizeManager.TOTAL);

        // Example: freed 1.6e9 of 64e9 shows "2.5%". While emmcSize reads 0 the share is not shown.
        if (emmcSize > 0) {
            percentageText.setText(getResources().getString(R.string.uninstall_finish_space_increased,
                    String.format(Locale.getDefault(), "%.1f%%",
                            getArguments().getLong("freed_size") * 100.0f / emmcSize)));
        } else {
            percentageText.setVisibility(View.GONE);
        }
        //set emmcSize stale, reload
        sizeManager.markStale();
        sizeManager.startMeasure();

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the total that onCreateView prefers on recreation.
        savedInstanceState.putLong("emmc_size", emmcSize);
    }
}
