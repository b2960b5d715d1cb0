/*
 * Scans the external MediaStore files table on a background task for two kinds of cleanup
 * candidates: files longer than 100 MiB, and sets of files with equal size and equal MD5 hash. The
 * scan fills private lists that reach CleanupAdapter only when the scanning meter reports that it
 * has finished; the total size of every found file becomes the suggested size shown by the size
 * meter. Every row wraps a FileEntry that is shared by absolute path, so a file listed both as
 * large and as a duplicate has one selection flag. The fragment is retained across configuration
 * changes. onCreate builds the scan once, onCreateView rebuilds the views and starts the scan only
 * while it is still pending, and onDestroy cancels it and drops the shared entries. Confirmed
 * deletion tries the file API, then the manager service, then removes any leftover media row, and
 * opens a summary fragment.
 */
package com.teltario.mobilemanager.cleanup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.ProgressTimer;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils.SizeText;
import com.teltario.mobilemanager.widget.meter.ScanningMeter;
import com.teltario.mobilemanager.widget.meter.SizeMeter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagementFragment extends Fragment {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes. The int product fits before it widens to long. A file
     * counts as large only when its on-disk length is strictly greater than this.
     */
    private final long largeFileThreshold = 100 * 1024 * 1024;
    /**
     * Application context from onAttach. The delete handler casts it to MobileManagerApplication,
     * so it must stay the application context and not the activity.
     */
    private Context context;
    /**
     * Meter and view fields are reassigned on every onCreateView. The scan callbacks read these
     * fields when they run, so they reach the views of the current activity.
     */
    private SizeMeter sizeMeter;
    private ScanningMeter scanningMeter;
    /**
     * Built once in onCreate. An AsyncTask can execute only once, which is why onCreateView starts
     * it only while its status is PENDING.
     */
    private AsyncTask<Void, Void, Void> scanTask;
    /**
     * Created on the first onCreateView and kept across view rebuilds, so the scan results survive
     * rotation.
     */
    private CleanupAdapter adapter;
    private ListView listView;
    private FrameLayout listFrame;
    private ConstraintLayout banner;
    private Button removeButton;
    /**
     * Stays null in portrait until the first layout pass creates it, which is why
     * onScanningFinished checks it.
     */
    private CleanupScrollListener cleanupScrollListener;
    private AbsListView.OnScrollListener scrollListener;
    private Resources resources;
    private boolean isLandscape;
    /**
     * Receives scan progress on the UI thread through reportProgress and passes it to its
     * listener, which drives the scanning meter. getProgress also supplies the starting offset for
     * the hashing phase.
     */
    ProgressTimer progressTracker;
    /**
     * Stays -1 until onScanningFinished sums the found files. onCreateView takes a negative value
     * to mean the scan has not finished and the scanning meter must be shown.
     */
    private long suggestedSize;

    /**
     * Keeps one record per distinct absolute path in a static list, so every row for the same file
     * reads and writes the same selected flag. The list starts null, so resetAll must run before
     * obtain is called.
     */
    private static class FileEntry {
        File file;
        boolean selected;
        static List<FileEntry> entries;

        private FileEntry(File file){
            this.file = file;
        }

        /**
         * Linear search by absolute path. If a file is both large and a duplicate, the second item
         * that obtains it gets the entry made by the first, and the entry is not added again.
         */
        static FileEntry obtain(File file){
            for(FileEntry e : entries){
                if(e.file.getAbsolutePath().equals(file.getAbsolutePath()))
                    return e;
            }
            FileEntry e = new FileEntry(file);
            entries.add(e);
            return e;
        }

        /**
         * Both reset methods swap in a new empty list. Items built earlier still hold their old
         * entries, but those entries no longer appear in getAll.
         */
        static void resetAll(){
            entries = new ArrayList<>();
        }

        static void clearAll(){
            entries = new ArrayList<>();
        }

        static List<FileEntry> getAll(){
            return entries;
        }

        /**
         * Reads the live length from the file system, not the MediaStore size. It therefore gives
         * 0 once the file no longer exists.
         */
        public long getSize(){
            return file.length();
        }

        public boolean isSelected(){
            return selected;
        }
    }

    /**
     * Holds the records that share one MD5 hash within one size bucket. add sets the back
     * reference that the sub-item click uses to call allSelected.
     */
    private class DuplicateGroup{
        List<DuplicateFileItem> files;
        DuplicateGroup(){
            files = new ArrayList<>();
        }
        public void add(DuplicateFileItem item){
            item.group = this;
            files.add(item);
        }
        /**
         * ANDs the flags of all members. A group with no files counts as all selected.
         */
        public boolean allSelected(){
            boolean allSelected = true;
            for(DuplicateFileItem item : files)
                allSelected &= item.isSelected();
            return allSelected;
        }
    }

    /**
     * Row for a file above largeFileThreshold. It shares its FileEntry through obtain, so it must
     * be built after resetAll.
     */
    private class LargeFileItem implements FileItem{
        FileEntry entry;
        LargeFileItem(File file){
            entry = FileEntry.obtain(file);
        }
        public long getSize(){
            return entry.getSize();
        }
        public FileEntry getEntry(){
            return entry;
        }
        public boolean isSelected(){
            return entry.isSelected();
        }
    }

    /**
     * Row for one copy inside a DuplicateGroup. The group field is set only by DuplicateGroup.add.
     */
    private class DuplicateFileItem implements FileItem{
        FileEntry entry;
        DuplicateGroup group;
        DuplicateFileItem(File file){
            entry = FileEntry.obtain(file);
        }
        public long getSize(){
            return entry.getSize();
        }
        public FileEntry getEntry(){
            return entry;
        }
        public boolean isSelected(){
            return entry.isSelected();
        }
    }

    /**
     * Gives getSelectedEntries one way to reach the entry of either row kind. Group and section
     * rows do not implement it, so they are skipped.
     */
    interface FileItem{
        FileEntry getEntry();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getActivity().getActionBar().setTitle(R.string.cleanup_file_management_card_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate, so context is already set when the scan task builds its
        // FileHasher.
        this.context = this.getActivity().getApplicationContext();

        resources = this.context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Empties the shared entry list before the scan task creates any items that call obtain.
        FileEntry.resetAll();

        // With the instance retained, onCreate and onDestroy run once for the fragment's real
        // lifetime, not on each rotation. scanTask, adapter, progressTracker and suggestedSize
        // therefore persist while onCreateView rebuilds the views.
        setRetainInstance(true);

        suggestedSize = -1;
        progressTracker = new ProgressTimer(2400);
        scanTask = new AsyncTask<Void, Void, Void>() {
            private final FileHasher hasher = new FileHasher(context);
            // Filled on the worker thread. They are read on the UI thread only in
            // onScanningFinished, after doInBackground has returned.
            private List<DuplicateGroup> duplicateGroups = new ArrayList<>();
            private List<LargeFileItem> largeFiles = new ArrayList<>();

            // The first phase walks the cursor once, collects large files and buckets every record
            // by its MediaStore size. The second phase hashes only buckets with two or more
            // records and turns each hash shared by two or more files into a DuplicateGroup.
            protected Void runScan(Void... voids) {
                Uri uri = MediaStore.Files.getContentUri("external");
                Cursor cursor = null;
                try {
                    // Selects only rows whose SIZE is above zero. If the query throws, the cursor
                    // stays null, no files are found, and the scan still finishes with empty
                    // lists.
                    cursor = context.getContentResolver().query(
                            uri,
                            new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE},
                            MediaStore.Files.FileColumns.SIZE + " > 0 ",
                            null,
                            null,
                            null);

                } catch (Exception e) {
                    Log.w("FileManagementFragment", "Init Z Score threshold failed, err: " + e.getMessage());
                }

                // Keeps the path and the modification time in milliseconds that the hasher needs,
                // without holding a File per row.
                class FileRecord{
                    String path;
                    long modified;
                    FileRecord(String path, long mtime){
                        this.path = path;
                        modified = mtime;
                    }
                }
                // Files are grouped by size first; only same-size files are hashed to find duplicates.
                Map<Long, List<FileRecord>> fileMap = new HashMap<>();
                if(cursor != null){
                    while(cursor.moveToNext()){
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        // DATE_MODIFIED is in seconds; the hash cache compares it with its check time in ms.
                        long modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000L;

                        // Rows without a path, and directories, are left out of both the
                        // large-file list and the size buckets.
                        if(path == null)
                            continue;

                        File file = new File(path);
                        if(file.isDirectory())
                            continue;

                        // Measured by actual file length, while bucketing uses the MediaStore SIZE
                        // column. A large file is still added to its size bucket, so it can also
                        // turn up as a duplicate.
                        if(file.length() > largeFileThreshold)
                            largeFiles.add(new LargeFileItem(file));

                        List<FileRecord> files;
                        // Each row replaces the bucket with a copy of the old list plus the new
                        // record. The map ends up holding one list per size.
                        if(fileMap.get(size) == null)
                            files = new ArrayList<>();
                        else
                            files = new ArrayList<>(fileMap.get(size));
                        files.add(new FileRecord(path, modified));

                        fileMap.put(size, files);
                    }
                }
                // Marks the end of the cursor pass. The hashing loop below fills the span from
                // offset up to 100.
                reportProgress(60);
                int offset = progressTracker.getProgress();
                int progress = 0;
                // The loop body runs only when there is at least one bucket, so the division below
                // never sees a zero total.
                int total = fileMap.keySet().size();
                for(Long size : fileMap.keySet()){
                    // Checked once per size bucket. Cancelling from onDestroy stops the scan
                    // between buckets, and the cursor and hasher are closed on this early return too.
                    if(isCancelled()) {
                        if(cursor != null)
                            cursor.close();
                        hasher.close();
                        return null;
                    }
                    // Example: offset 60 and 4 buckets report 60, 70, 80 and 90 before each
                    // bucket. finishScan later reports 100.
                    reportProgress(progress++ * (100 - offset) / total + offset);

                    Map<String, List<FileRecord>> hashedFiles;
                    // A size held by a single file cannot have a duplicate, so it is never hashed.
                    if(fileMap.get(size).size() > 1){
                        hashedFiles = new HashMap<>();
                        for(FileRecord record : fileMap.get(size)){
                            String hash = hasher.getMd5(record.path, record.modified);
                            int tried = 0;
                            // A null hash is retried up to five times, so each file gets at most
                            // six getMd5 calls.
                            while(hash == null && tried < 5){
                                hash = hasher.getMd5(record.path, record.modified);
                                tried++;
                            }
                            // Files whose hash is still null, or is empty, are left out of every
                            // group.
                            if(hash == null || hash.equals(""))
                                continue;
                            List<FileRecord> fileList = hashedFiles.get(hash);
                            if(fileList == null){
                                fileList = new ArrayList<>();
                                hashedFiles.put(hash, fileList);
                            }
                            fileList.add(new FileRecord(record.path, record.modified));
                            hashedFiles.put(hash, fileList);
                        }
                        // Each hash shared by two or more records becomes one group. Its items
                        // obtain the shared FileEntry for each path.
                        for(String hash : hashedFiles.keySet()){
                            if(hashedFiles.get(hash).size() > 1){
                                DuplicateGroup group = new DuplicateGroup();
                                for(FileRecord record : hashedFiles.get(hash)){
                                    group.add(new DuplicateFileItem(new File(record.path)));
                                }
                                if(group.files.size() > 1)
                                    duplicateGroups.add(group);
                            }
                        }
                    }
                }
                if(cursor != null)
                    cursor.close();

                // The hasher is closed here on the normal path; the early return on cancel closes
                // it before returning.
                hasher.close();
                return null;
            }

            // Posts the value to the UI thread, where progressTracker is updated. While the
            // retained fragment has no activity, the update is dropped.
            void reportProgress(int progress){
                Activity activity = getActivity();
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressTracker.setProgress(progress);
                        }
                    });
                }
            }

            // Runs on the UI thread after runScan returns normally. The 100 it reports is what
            // makes the progress listener arm the meter's finish callback.
            protected void finishScan(Void v) {
                reportProgress(100);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return runScan(voids);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                finishScan(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Installed before the background work starts, so every value from reportProgress
                // reaches the scanning meter on the UI thread.
                progressTracker.setListener(new ProgressTimer.ProgressListener() {
                    @Override
                    public void onProgress(final int progress) {
                        Activity activity = getActivity();
                        if(activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // At 100, the finish callback is registered on the current
                                    // scanningMeter before setProgress passes it the 100.
                                    if(progress >= 100){
                                        scanningMeter.setOnScanningFinishListener(new ScanningMeter.OnScanningFinishListener(){
                                            @Override
                                            public void onScanningFinished() {
                                                // Sums every shared entry, selected or not. A file
                                                // that is both large and duplicated has one entry,
                                                // so it is counted once.
                                                long suggestedSize = 0;
                                                for(FileEntry entry : FileEntry.getAll())
                                                    suggestedSize += entry.getSize();
                                                FileManagementFragment.this.suggestedSize = suggestedSize;
                                                sizeMeter.setSizeData(suggestedSize);
                                                sizeMeter.invalidate();

                                                // The scan lists reach the adapter only here, so the
                                                // list stays empty while the meter still shows
                                                // progress.
                                                adapter.setCategories(duplicateGroups, largeFiles);
                                                if(cleanupScrollListener != null)
                                                    cleanupScrollListener.rebuildViews();
                                                adapter.updateCleanButton();

                                                // Fades the scanning meter from alpha 1 to 0 over
                                                // 300 ms and hides it at the end, which reveals the
                                                // size meter.
                                                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                    @Override
                                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                        float fraction = (float) valueAnimator.getAnimatedValue();
                                                        scanningMeter.setAlpha(1 - fraction);
                                                    }
                                                });
                                                animator.addListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animator) {
                                                        scanningMeter.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animator) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animator) {

                                                    }
                                                });
                                                animator.setRepeatCount(0);
                                                animator.setDuration(300);
                                                animator.start();
                                            }
                                        });
                                    }
                                    scanningMeter.setProgress(progress);
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean_now_fragment, container, false);
        sizeMeter = (SizeMeter) view.findViewById(R.id.clean_now_meter);
        scanningMeter = (ScanningMeter) view.findViewById(R.id.scan_meter);

        listView = (ListView) view.findViewById(R.id.listView);
        listFrame = (FrameLayout) view.findViewById(R.id.listFrameLayout);
        banner = (ConstraintLayout) view.findViewById(R.id.banner);
        removeButton = (Button) view.findViewById(R.id.remove_now);

        // The layout marks its landscape variant with a view whose id is land. That view's
        // presence selects the scroll handling below.
        isLandscape = view.findViewById(R.id.land) != null;
        // On a rotation the retained adapter is reused. On first creation, setCategories with
        // nulls gives two empty sections.
        if(adapter == null){
            adapter = new CleanupAdapter(context);
            adapter.setCategories(null, null);
        }
        listView.setAdapter(adapter);
        // updateCleanButton touches removeButton, so it must run after the button has been looked
        // up in this view.
        adapter.updateCleanButton();
        adapter.notifyDataSetChanged();

        // A negative suggestedSize means the scan is still running or pending. The meter resumes
        // at the tracker's current progress instead of starting from 0.
        if(suggestedSize < 0){
            scanningMeter.setVisibility(View.VISIBLE);
            scanningMeter.setStartColors(0xffa5e5cf, 0xffb2e4a4);
            scanningMeter.setEndColors(0xffa5e5cf, 0xffb2e4a4);
            scanningMeter.setResultDountColor(0xff58bd1b);
            scanningMeter.setProgress(progressTracker.getProgress());
            scanningMeter.startAnimation();
        }else{
            sizeMeter.setSizeData(suggestedSize);
            sizeMeter.invalidate();
        }
        if(scanTask.getStatus().equals(AsyncTask.Status.PENDING)){
            scanTask.execute();
        }

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is read from the shared entry list, not from the adapter rows. A file
                // listed twice is therefore deleted once.
                final List<FileEntry> selectedEntries = new ArrayList<>();
                for(FileEntry entry : FileEntry.getAll()){
                    if(entry.selected)
                        selectedEntries.add(entry);
                }
                if(selectedEntries.size() > 0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(R.string.cleanup_file_management_clean_alert_title);
                    alertDialog.setMessage(R.string.cleanup_file_management_clean_alert_content);
                    alertDialog.setPositiveButton(R.string.cleanup_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Disabled before the deletion loop so that the button cannot start a
                            // second run.
                            removeButton.setClickable(false);
                            removeButton.setBackgroundTintList(resources.getColorStateList(R.color.cleanup_unavailable_button, null));

                            IMobileManager manager = ((MobileManagerApplication) context).getService();
                            List<String> refresh = new ArrayList<>();
                            long freedSize = 0;
                            for(FileEntry entry : selectedEntries){
                                // The size is read before the delete, because getSize reads the
                                // file length, and that is no longer valid once the file is gone.
                                long size = entry.getSize();
                                // If File.delete fails, the manager service is asked to delete the
                                // path. An exception from that call is printed, and the loop goes
                                // on with the next entry.
                                if(entry.file.delete()){
                                    refresh.add(entry.file.getPath());
                                }else{
                                    try{
                                        manager.deleteFile(entry.file.getPath());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // A file that survives both attempts has its media row deleted by
                                // path, and its size is left out of freedSize.
                                if(entry.file.exists()){
                                    Log.w("FileManagement", entry.file.getPath() + " still exists");
                                    Uri uri = MediaStore.Files.getContentUri("external");
                                    context.getContentResolver().delete(
                                            uri,
                                            MediaStore.Files.FileColumns.DATA + "=?",
                                            new String[]{entry.file.getPath()});
                                }else{
                                    freedSize += size;
                                }
                            }
                            // Only paths removed by File.delete are passed to the media scanner.
                            MediaScannerConnection.scanFile(context, refresh.toArray(new String[0]), null, null);

                            Fragment fragment = new CleanupSummaryFragment();
                            Bundle args = new Bundle();
                            // The summary fragment receives the value 3 under "from", together
                            // with the freed and suggested sizes in bytes.
                            args.putInt("from", 3);
                            args.putLong("freed_size", freedSize);
                            args.putLong("suggested_size", suggestedSize);
                            fragment.setArguments(args);
                            // This screen is popped off the back stack first, so back from the
                            // summary does not return to it.
                            getActivity().getFragmentManager().popBackStack();
                            getActivity().getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                        }
                    });
                    alertDialog.setNegativeButton(android.R.string.cancel, null);
                    final AlertDialog dialog = alertDialog.create();
                    dialog.show();
                }
            }
        });
        // Called again once the click listener is set. It reflects the retained selection state
        // after a rebuild.
        adapter.updateCleanButton();

        if(isLandscape){
            cleanupScrollListener = new CleanupScrollListener(listView, adapter, listFrame);
            listView.setOnScrollListener(cleanupScrollListener);
        }
        else {
            // The heights of the banner and the button are known only after layout, so portrait
            // scroll handling is set up from the first global layout callback.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself through the banner's observer, so the setup runs
                    // on the first layout pass.
                    banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) removeButton.getLayoutParams();
                    // Example: a 48 px button with 16 px top and bottom margins gives 80 px.
                    int removeButtonHeight = removeButton.getHeight() + params.topMargin + params.bottomMargin;
                    cleanupScrollListener = new CleanupScrollListener(listView, adapter, listFrame);
                    scrollListener = new HeaderScrollListener(cleanupScrollListener, listView, listFrame, banner.getHeight(), removeButtonHeight, banner);
                    listView.setOnScrollListener(scrollListener);
                }
            });
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the instance retained, this runs only when the fragment is really destroyed.
        // cancel(true) stops runScan at its next bucket check.
        FileEntry.clearAll();
        if(scanTask != null)
            scanTask.cancel(true);
    }

    /**
     * Flattens the two sections into one row list: each section header, then for duplicates each
     * group row followed by its file rows, then the large-file rows. Each row is drawn by one
     * shared layout in which only one of three parts is visible.
     */
    class CleanupAdapter extends BaseCleanupAdapter {
        PackageManager packageManager;
        LayoutInflater inflater;

        /**
         * Row index of each section header. These indices are passed on through
         * getSectionPositions.
         */
        int[] sectionStarts;
        List items;
        List largeFiles;
        List duplicateGroups;

        List<Section> sections;

        /**
         * Section types. They are compile-time constants, so getView can switch on them directly.
         */
        private final int typeDuplicate = 0;
        private final int typeLarge = 1;

        public CleanupAdapter(Context context){
            packageManager = context.getPackageManager();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private Bitmap loadThumbnail(String path, int targetSize) {
            return decodeScaled(path, targetSize, targetSize);
        }

        /**
         * Reads only the image bounds first. It then decodes at a power-of-two sample size chosen
         * so the result stays at least as large as the target in one dimension.
         */
        private Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int height = options.outHeight;
            int width = options.outWidth;
            int stride = 1;
            // Example: for a 4000x3000 image and a 120 px target, stride doubles until 64 gives
            // 62x46. The sample size used is 32, which decodes to about 125x93.
            while (height/stride > reqHeight || width/stride > reqWidth) {
                stride*=2;
            }
            options.inSampleSize = stride > 1 ? stride/2 : stride;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }

        /**
         * Picks the icon from the MIME type inferred from the extension. Any failure on the way,
         * such as an unknown type, a failed thumbnail or an unreadable APK, falls into the catch
         * and yields the generic icon.
         */
        private Drawable loadIcon(File file){
            Drawable icon;
            try{
                String path = file.getPath();
                String fileName = file.getName();
                // Takes the text after the last dot. A name without a dot gives lastIndexOf -1, so
                // the whole name becomes the extension, as in "notes".
                String extension = file.getName().substring(fileName.lastIndexOf('.') + 1, fileName.length());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if(mimeType == null || mimeType.equals(""))
                    throw new RuntimeException("Unknown MIME type");
                // Only the top-level part before the slash chooses the branch. Other types, such
                // as text or application, fall through to the extension switch.
                String type = mimeType.split("/")[0];
                switch (type){
                    case "image":
                        int targetDim = (int) getResources().getDimension(R.dimen.cleanup_icon_widht);
                        Bitmap bitmap = loadThumbnail(path, targetDim);
                        // Scales the decoded image and crops its centre to a square of targetDim,
                        // recycling the larger decoded bitmap.
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, targetDim, targetDim, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        icon = new BitmapDrawable(resources, bitmap);
                        break;
                    case "video":
                        bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                        icon = new BitmapDrawable(resources, bitmap);
                        break;
                    case "audio":
                        icon = resources.getDrawable(R.drawable.asus_audio, null);
                        break;
                    default:
                        String fileExtension = extension.toLowerCase();
                        switch (fileExtension){
                            case "apk":
                                // The archive's source paths are pointed at the file itself so
                                // that loadIcon can read the icon from the uninstalled package. A
                                // null PackageInfo ends in the catch.
                                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
                                packageInfo.applicationInfo.sourceDir = path;
                                packageInfo.applicationInfo.publicSourceDir = path;
                                return packageInfo.applicationInfo.loadIcon(packageManager);
                            case "pdf":
                                icon = resources.getDrawable(R.drawable.asus_pdf, null);
                                break;
                            case "doc":
                                icon = resources.getDrawable(R.drawable.asus_word, null);
                                break;
                            case "ppt":
                                icon = resources.getDrawable(R.drawable.asus_ppt, null);
                                break;
                            case "xls":
                                icon = resources.getDrawable(R.drawable.asus_excel, null);
                                break;
                            case "txt":
                                icon = resources.getDrawable(R.drawable.asus_txt, null);
                                break;
                            case "zip":
                                icon = resources.getDrawable(R.drawable.asus_zip, null);
                                break;
                            default:
                                icon = resources.getDrawable(R.drawable.asus_other, null);
                        }
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                icon = resources.getDrawable(R.drawable.asus_other, null);
            }
            return icon;
        }

        /**
         * Walks only the visible rows and collects entries from FileItem rows. With onlySelected
         * false, it returns every listed entry, once for each row that shows it.
         */
        List<FileEntry> getSelectedEntries(boolean onlySelected){
            List<FileEntry> selectedEntries = new ArrayList<>();
            for(Object o : items){
                if(o instanceof FileItem){
                    FileItem item = (FileItem) o;
                    if(item.getEntry().isSelected() || !onlySelected)
                        selectedEntries.add(item.getEntry());
                }
            }
            return selectedEntries;
        }

        /**
         * The button is enabled when at least one listed entry is selected; otherwise it is greyed
         * out and unclickable.
         */
        void updateCleanButton(){
            if(getSelectedEntries(true).size() > 0){
                removeButton.setClickable(true);
                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.net_control_setup_btn, null));
            } else{
                removeButton.setClickable(false);
                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.cleanup_unavailable_button, null));
            }
        }

        /**
         * Null lists become empty ones, so the duplicate section and the large-file section are
         * always present, in that order.
         */
        public void setCategories(List duplicateGroups, List largeFiles) {
            if(duplicateGroups == null)
                duplicateGroups = new ArrayList();
            if(largeFiles == null)
                largeFiles = new ArrayList();

            List<Section> sections = new ArrayList<>();

            sections.add(new Section(duplicateGroups, typeDuplicate));
            sections.add(new Section(largeFiles, typeLarge));
            setSections(sections, duplicateGroups, largeFiles);
        }

        public void setSections(List<Section> sections, List duplicateGroups, List largeFiles) {
            this.sections = sections;
            this.duplicateGroups = duplicateGroups;
            this.largeFiles = largeFiles;

            sectionStarts = new int[2];
            items = new ArrayList<>();

            // Example: two groups of 2 and 3 files give rows [header, group, file, file, group,
            // file, file, file, header, ...], so sectionStarts is {0, 8}.
            sectionStarts[0] = items.size();
            Section section = sections.get(0);
            items.add(section);
            // A checked section keeps only its header row. setCategories builds both sections
            // unchecked, so their members are listed.
            if(!section.checked){
                for(DuplicateGroup group : (List<DuplicateGroup>) duplicateGroups){
                    items.add(group);
                    items.addAll(group.files);
                }
            }

            sectionStarts[1] = items.size();
            section = sections.get(1);
            items.add(section);
            if(!section.checked)
                items.addAll(largeFiles);

            notifyDataSetChanged();
        }

        @Override
        int[] getSectionPositions() {
            return sectionStarts;
        }

        /**
         * Header row for one category. members is the list passed to setCategories, and type
         * selects the title.
         */
        private class Section {
            int type;
            List members;
            boolean checked;
            Section(List items, int type){
                members = items;
                this.type = type;
            }

            /**
             * Adds the sizes of selected members only. Group and large-file members are unpacked
             * by class, and anything else is ignored.
             */
            long getSelectedSize(){
                long size = 0;
                for(Object m : members){
                    if(m instanceof DuplicateGroup){
                        for(DuplicateFileItem item : ((DuplicateGroup) m).files){
                            if(item.isSelected())
                                size += item.getSize();
                        }
                    }
                    else if(m instanceof LargeFileItem){
                        LargeFileItem item = (LargeFileItem) m;
                        if(item.isSelected())
                            size += item.getSize();
                    }
                }
                return size;
            }
        }

        /**
         * Mutable holder shared by a ViewHolder and its ThumbnailTask. The task records here the
         * path whose icon it has shown.
         */
        class LoadedPath{
            String path = "";
        }

        /**
         * One holder per inflated row. Its views cover the header, item and sub-item parts, and
         * getView shows exactly one part.
         */
        class ViewHolder {
            // category
            ConstraintLayout category;
            TextView categoryName;
            TextView categorySize;
            ImageView arrow;
            // item
            ConstraintLayout item;
            ImageView itemIcon;
            ProgressBar progressBar;
            TextView itemTitle;
            TextView itemSummary;
            CheckBox itemCheckBox;
            View itemDummy;
            View itemDivider;
            // sub-item
            ConstraintLayout subItem;
            TextView subItemTitle;
            TextView subItemSummary;
            CheckBox subItemCheckBox;
            View subItemDivider;

            /**
             * The task last started for this row. It is cancelled when the row is reused, so a
             * late result cannot land on another file.
             */
            AsyncTask<Object, Void, Drawable> thumbnailTask;
            LoadedPath loadedPath;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions, so they change whenever setSections rebuilds the list.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder dvh;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.clean_now_item, parent, false);

                dvh = new ViewHolder();

                dvh.category = (ConstraintLayout) convertView.findViewById(R.id.category);
                dvh.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
                dvh.categorySize = (TextView) convertView.findViewById(R.id.categorySize);
                dvh.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                dvh.arrow.setVisibility(View.GONE);
                convertView.findViewById(R.id.categoryCheckBox).setVisibility(View.GONE);
                convertView.findViewById(R.id.categoryDummy).setVisibility(View.GONE);

                dvh.item = (ConstraintLayout) convertView.findViewById(R.id.item);
                dvh.itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
                dvh.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                dvh.itemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
                dvh.itemSummary = (TextView) convertView.findViewById(R.id.itemSummary);
                dvh.itemCheckBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                dvh.itemDummy = convertView.findViewById(R.id.itemDummy);

                dvh.subItem = (ConstraintLayout) convertView.findViewById(R.id.subItem);
                dvh.subItemTitle = (TextView) convertView.findViewById(R.id.subItemTitle);
                dvh.subItemSummary = (TextView) convertView.findViewById(R.id.subItemSummary);
                dvh.subItemCheckBox = (CheckBox) convertView.findViewById(R.id.subItemCheckBox);

                dvh.itemDivider = convertView.findViewById(R.id.itemDivider);
                dvh.subItemDivider = convertView.findViewById(R.id.subItemDivider);

                dvh.loadedPath = new LoadedPath();

                convertView.setTag(dvh);
            } else {
                dvh = (ViewHolder)convertView.getTag();
                // A cancelled AsyncTask does not call onPostExecute, so the old thumbnail never
                // reaches the reused row.
                if(dvh.thumbnailTask != null)
                    dvh.thumbnailTask.cancel(true);
            }
            final Context context = convertView.getContext();

            if(items.get(position) instanceof Section){
                Section section = (Section) items.get(position);
                dvh.category.setVisibility(View.VISIBLE);
                dvh.item.setVisibility(View.GONE);
                dvh.subItem.setVisibility(View.GONE);

                String categoryTitle = "";
                switch (section.type){
                    case typeDuplicate:
                        categoryTitle = resources.getString(R.string.cleanup_file_management_duplicate_files);
                        break;
                    case typeLarge:
                        categoryTitle = resources.getString(R.string.cleanup_file_management_large_files);
                        break;
                }
                dvh.categoryName.setText(categoryTitle);
                // The header text shows the selected size of the section. Every checkbox toggle
                // calls notifyDataSetChanged to refresh it.
                SizeText sizeText = new SizeText(context, section.getSelectedSize());
                dvh.categorySize.setText(resources.getString(R.string.cleanup_selected_rarely_used_app_size, sizeText.format3() + sizeText.unit));
            } else if(items.get(position) instanceof DuplicateGroup){
                final DuplicateGroup group = (DuplicateGroup) items.get(position);

                dvh.category.setVisibility(View.GONE);
                dvh.item.setVisibility(View.VISIBLE);
                // Group rows are not selectable. The click listener and checkbox left over from a
                // reused large-file row are cleared here.
                dvh.item.setOnClickListener(null);
                dvh.subItem.setVisibility(View.GONE);

                dvh.itemTitle.setText(group.files.get(0).entry.file.getName());
                dvh.itemSummary.setText(resources.getString(R.string.cleanup_file_management_n_files, String.valueOf(group.files.size())));
                dvh.itemCheckBox.setChecked(false);
                dvh.itemCheckBox.setVisibility(View.GONE);
                dvh.itemDummy.setVisibility(View.GONE);

                // A thumbnail is reloaded only when the row last showed a different path.
                // loadedPath is cleared first, so a cancelled or failed load is retried on the
                // next bind.
                if(!dvh.loadedPath.path.equals(group.files.get(0).entry.file.getPath())){
                    dvh.itemIcon.setImageDrawable(null);
                    dvh.progressBar.setVisibility(View.VISIBLE);
                    dvh.loadedPath.path = "";
                    dvh.thumbnailTask = new ThumbnailTask().execute(dvh.itemIcon, group.files.get(0).entry.file, dvh.loadedPath, dvh.progressBar);
                }

                // The divider is hidden on the final row of the whole list.
                dvh.itemDivider.setVisibility(position != items.size() - 1 ? View.VISIBLE : View.INVISIBLE);

            } else if(items.get(position) instanceof DuplicateFileItem){
                final DuplicateFileItem item = (DuplicateFileItem) items.get(position);

                dvh.category.setVisibility(View.GONE);
                dvh.item.setVisibility(View.GONE);
                dvh.subItem.setVisibility(View.VISIBLE);

                dvh.subItemTitle.setText(item.entry.file.getName());
                dvh.subItemSummary.setText(item.entry.file.getParent());

                dvh.subItemCheckBox.setVisibility(View.VISIBLE);
                dvh.subItemCheckBox.setChecked(item.entry.selected);
                // Toggles the shared entry. When the toggle leaves every copy in the group
                // selected, an alert is shown, but the selection is kept.
                dvh.subItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.entry.selected = !item.entry.selected;
                        if(item.group.allSelected()){
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle(android.R.string.dialog_alert_title);
                            dialog.setMessage(R.string.cleanup_file_management_all_selected);
                            dialog.setPositiveButton(android.R.string.ok, null);
                            dialog.create().show();
                        }
                        updateCleanButton();
                        notifyDataSetChanged();
                    }
                });

                dvh.subItemDivider.setVisibility(position != items.size() - 1 ? View.VISIBLE : View.INVISIBLE);

            } else if(items.get(position) instanceof LargeFileItem){
                final LargeFileItem item = (LargeFileItem) items.get(position);

                dvh.category.setVisibility(View.GONE);
                dvh.item.setVisibility(View.VISIBLE);
                dvh.subItem.setVisibility(View.GONE);

                dvh.itemTitle.setText(item.entry.file.getName());
                SizeText sizeText = new SizeText(context, item.getSize());
                dvh.itemSummary.setText(sizeText.format3() + sizeText.unit);
                dvh.itemCheckBox.setVisibility(View.VISIBLE);
                dvh.itemDummy.setVisibility(View.VISIBLE);
                dvh.itemCheckBox.setChecked(item.entry.selected);
                // Toggles the shared entry, so a duplicate row for the same path shows the new
                // state after notifyDataSetChanged.
                dvh.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.entry.selected = !item.entry.selected;
                        updateCleanButton();
                        notifyDataSetChanged();
                    }
                });

                if(!dvh.loadedPath.path.equals(item.entry.file.getPath())){
                    dvh.itemIcon.setImageDrawable(null);
                    dvh.progressBar.setVisibility(View.VISIBLE);
                    dvh.loadedPath.path = "";
                    dvh.thumbnailTask = new ThumbnailTask().execute(dvh.itemIcon, item.entry.file, dvh.loadedPath, dvh.progressBar);
                }

                dvh.itemDivider.setVisibility(position != items.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            } else
                return convertView;

            return convertView;
        }

        /**
         * Loads a row icon off the UI thread. Its parameters must be passed in the order
         * ImageView, File, LoadedPath, ProgressBar.
         */
        class ThumbnailTask extends AsyncTask<Object, Void, Drawable> {
            File file;
            ImageView icon;
            LoadedPath loaded;
            ProgressBar progress;

            /**
             * Stores the views and the file in fields so that showIcon can use them on the UI
             * thread.
             */
            protected Drawable loadInBackground(Object... params) {
                icon = (ImageView) params[0];
                file = (File) params[1];
                loaded = (LoadedPath) params[2];
                progress = (ProgressBar) params[3];
                return loadIcon(file);
            }

            /**
             * Records the path as loaded only after the drawable is set. If setting it throws, the
             * generic icon is shown and the path stays unrecorded.
             */
            protected void showIcon(Drawable drawable){
                try {
                    icon.setImageDrawable(drawable);
                    loaded.path = file.getPath();
                } catch (Exception e){
                    icon.setImageDrawable(resources.getDrawable(R.drawable.asus_other, null));
                    e.printStackTrace();
                }
                // The spinner is hidden whether or not the icon could be set.
                progress.setVisibility(View.GONE);
            }

            @Override
            protected Drawable doInBackground(Object[] params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                showIcon(drawable);
            }
        }
    }
}
