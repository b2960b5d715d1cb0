/*
 * Shows the result of the uninstall step: the freed byte count from the fragment arguments,
 * formatted with an enlarged number, and that amount as a percentage of the data partition's total
 * size. onCreateView does all the work, and getSizePercentage reads the partition size through
 * StatFs.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import java.io.File;

public class UninstallAppSummaryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        getActivity().getActionBar().setTitle(getResources().getString(R.string.cleanup_uninstall_summary_title));
        // Falls back to 0 bytes when the FREED_SIZE argument is missing.
        long freedSize = getArguments().getLong(UninstallAppFragment.FREED_SIZE, 0);
        ApplicationInfoWithSizeAndTime.SizeFormatter readableSize = new ApplicationInfoWithSizeAndTime.SizeFormatter(getActivity(), freedSize);
        String size = String.valueOf(readableSize.format2());
        View root = inflater.inflate(R.layout.uninstall_app_summary_fragment, container, false);
        TextView sizeFreed = (TextView) root.findViewById(R.id.size_freed);
        TextView percentageIncreased = (TextView) root.findViewById(R.id.percentage_increased);

        // size freed, set relativeSizeSpan
        String sizeFreedString = getResources().getString(
            R.string.cleanup_uninstall_rarely_app_size_summary, size + readableSize.sizeText);
        Log.d("RarelyUsedAppManagerController", "freedSizeString: " + sizeFreedString);
        SpannableString spannable = new SpannableString(sizeFreedString);
        // The 2.5× span is placed at the first place the number text appears in the formatted
        // string, so only the digits grow and the appended unit text keeps its normal size.
        spannable.setSpan(new RelativeSizeSpan(2.5f), sizeFreedString.indexOf(size),
            sizeFreedString.indexOf(size) + size.length(), Spanned.SPAN_INTERMEDIATE);
        sizeFreed.setText(spannable);

        // percentage increased
        String percentageString = String.format("%.1f%%", getSizePercentage(freedSize));
        percentageIncreased.setText(getResources().getString(R.string.uninstall_finish_space_increased, percentageString));
        return root;
    }

    /**
     * Divides by the partition's total capacity (block size times block count), not by its free
     * space. Example: 1 GiB freed on a 64 GiB partition gives 1/64 × 100 = 1.5625.
     */
    double getSizePercentage(double size) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return size / (blockSize * totalBlocks) * 100;
    }
}
