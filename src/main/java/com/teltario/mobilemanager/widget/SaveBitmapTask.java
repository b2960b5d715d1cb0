/*
 * Writes a bitmap as PNG to an app-private file named by filename on the AsyncTask background
 * thread, using the owner cache's context; it returns no result.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

final class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
    final Bitmap bitmap;
    final String filename;
    final WaveBitmapCache owner;

    SaveBitmapTask(WaveBitmapCache cache, String filename, Bitmap wave) {
        this.owner = cache;
        this.filename = filename;
        this.bitmap = wave;
    }

    private Void saveBitmap() {
        try {
            // A private file replaces any older one; write errors are ignored.
            FileOutputStream out = this.owner.mContext.openFileOutput(this.filename, Context.MODE_PRIVATE);
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // Closed in finally so the stream is released even if compress or flush throws.
                out.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return saveBitmap();
    }
}
