/*
 * Static helpers that move text and bytes between streams, strings and files in the app's cache
 * directory. The stream conversions use UTF-8, while the cache-file helpers use the platform
 * default charset of the reader and writer. The private constructor keeps the class from being
 * instantiated.
 */
package com.uservoice.uservoicesdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import okio.BufferedSource;
import okio.Okio;

public class IOUtils {

    private IOUtils() {
    }

    public static String InputStreamToString(InputStream inputStream) throws IOException {
        // Reads until end of stream as UTF-8. Closing the Okio buffer also closes the wrapped
        // input stream.
        BufferedSource buffer = Okio.buffer(Okio.source(inputStream));
        String result = buffer.readUtf8();
        buffer.close();

        return result;
    }

    public static InputStream StringToInputStream(String string) throws UnsupportedEncodingException {
        return new ByteArrayInputStream(string.getBytes("UTF-8"));
    }


    /**
     * Copies the stream to its end into memory in 1 KB chunks. The input is consumed and left
     * open, so callers read the bytes from the returned buffer.
     */
    public static ByteArrayOutputStream cloneInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputForResponse = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int rc;
        while ((rc = inputStream.read(buffer)) > -1) {
            outputForResponse.write(buffer, 0, rc);
        }
        outputForResponse.flush();
        return outputForResponse;
    }

    public static String readStringFromFile(Context context, String fileName) throws IOException {
        FileInputStream fIn = new FileInputStream(new File(context.getCacheDir(), fileName));
        InputStreamReader isReader = new InputStreamReader(fIn);
        //Creating a BufferedReader object
        BufferedReader bReader = new BufferedReader(isReader);
        StringBuilder textString = new StringBuilder();
        String readLine;

        // readLine strips line endings, so the returned text has all lines joined with no newline
        // between them.
        while ((readLine = bReader.readLine()) != null) {
            textString.append(readLine);
        }

        fIn.close();
        return textString.toString();
    }

    /**
     * Replaces any existing file of that name in the cache directory. The system may clear that
     * directory, so the data may not persist.
     */
    public static void writeStringAsFile(Context context, String string, String fileName) throws IOException {
        Context appContext = context.getApplicationContext();
        FileWriter writer = new FileWriter(new File(appContext.getCacheDir(), fileName));
        writer.write(string);
        writer.close();
    }
}
