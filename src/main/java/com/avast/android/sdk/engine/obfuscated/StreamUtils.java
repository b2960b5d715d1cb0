/*
 * Copies one stream into another in 64 KiB chunks until read reports end of stream, then flushes;
 * neither stream is closed here.
 */
package com.avast.android.sdk.engine.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	public static void copyStream(InputStream from, OutputStream to) throws IOException {
		byte[] buffer = new byte[64*1024];
		while (true) {
			int readLength = from.read(buffer);
			if (readLength < 0) {
				break;
			} else {
				to.write(buffer, 0, readLength);
			}
		}
		to.flush();
	}
}
