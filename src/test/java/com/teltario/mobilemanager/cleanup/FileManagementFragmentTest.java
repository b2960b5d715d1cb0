package com.teltario.mobilemanager.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.Start;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Large and duplicate files: found among the files on storage, the chosen ones deleted. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FileManagementFragmentTest {
    private File photo, photoCopy, notes, film;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Start.installStandIns(app);
        File storage = Environment.getExternalStorageDirectory();
        photo = write(new File(storage, "DCIM/photo.png"), 'a', 5000);
        photoCopy = write(new File(storage, "Download/photo.png"), 'a', 5000);
        notes = write(new File(storage, "Download/notes.txt"), 'n', 5000);
        film = new File(storage, "Movies/film.mp4");
        film.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(film, "rw")) {
            f.setLength(101L * 1024 * 1024);
        }
    }

    static File write(File file, char fill, int size) throws IOException {
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Opens the screen and waits for the scan's rows: the two sections and what they list. */
    static Activity scan() {
        Activity activity = Host.show(new FileManagementFragment());
        ListView list = activity.findViewById(R.id.listView);
        Host.runUntil(() -> rowTexts(list).contains("film.mp4"));
        return activity;
    }

    /** The titles the rows show, in order. */
    static String rowTexts(ListView list) {
        StringBuilder texts = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : new int[] {R.id.categoryName, R.id.itemTitle, R.id.itemSummary, R.id.subItemTitle, R.id.subItemSummary}) {
                View v = row.findViewById(id);
                if (v instanceof TextView && ((View) v.getParent()).getVisibility() == View.VISIBLE)
                    texts.append(((TextView) v).getText()).append('|');
            }
            texts.append('\n');
        }
        return texts.toString();
    }

    /** Taps the row that shows this text (a file row toggles its check box). */
    static void tapRow(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : new int[] {R.id.itemTitle, R.id.subItemSummary}) {
                TextView v = row.findViewById(id);
                if (v != null && ((View) v.getParent()).getVisibility() == View.VISIBLE && text.contentEquals(v.getText())) {
                    ((View) v.getParent()).performClick();
                    Host.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void findsDuplicatesAndLargeFilesAndDeletesTheChosenOnes() {
        Activity activity = scan();
        ListView list = activity.findViewById(R.id.listView);
        String rows = rowTexts(list);
        // One group of the two photos (notes.txt has the same size but not the same bytes), and the film.
        assertTrue(rows, rows.contains("photo.png|2 files|"));
        assertTrue(rows, rows.contains(photo.getParent()) && rows.contains(photoCopy.getParent()));
        assertFalse(rows, rows.contains("notes.txt"));

        tapRow(list, photoCopy.getParent());
        tapRow(list, "film.mp4");
        activity.findViewById(R.id.remove_now).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> Host.current(activity) instanceof CleanupSummaryFragment);

        assertFalse(photoCopy.exists());
        assertFalse(film.exists());
        assertTrue(photo.exists() && notes.exists());
        WidgetLayoutUtils.SizeText freed = new WidgetLayoutUtils.SizeText(activity, 5000 + 101L * 1024 * 1024);
        TextView size = activity.findViewById(R.id.size);
        assertEquals(freed.format3() + freed.unit, size.getText().toString());
    }

    @Test
    public void choosingEveryCopyWarnsThatNoneIsKept() {
        Activity activity = scan();
        ListView list = activity.findViewById(R.id.listView);
        tapRow(list, photo.getParent());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        tapRow(list, photoCopy.getParent());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.cleanup_file_management_all_selected),
                org.robolectric.Shadows.shadowOf(warning).getMessage().toString());
    }

    @Test
    public void filesThatDifferOnlyNearTheEndAreNoDuplicates() throws IOException {
        File song = write(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), 's', 20000);
        File other = write(new File(Environment.getExternalStorageDirectory(), "Download/song.mp3"), 's', 20000);
        try (RandomAccessFile f = new RandomAccessFile(other, "rw")) {
            f.seek(19999);
            f.write('t');
        }
        String rows = rowTexts(scan().findViewById(R.id.listView));
        assertTrue(rows, rows.contains("photo.png|2 files|"));
        assertFalse(rows, rows.contains("song.mp3"));
    }

    @Test
    public void aFileChangedSinceItWasHashedIsNoLongerADuplicate() throws IOException {
        Activity first = scan();
        assertTrue(rowTexts(first.findViewById(R.id.listView)).contains("photo.png|2 files|"));
        first.finish();

        write(photoCopy, 'b', 5000);
        photoCopy.setLastModified(System.currentTimeMillis() + 60_000);
        Activity second = scan();
        assertFalse(rowTexts(second.findViewById(R.id.listView)).contains("2 files"));
    }
}
