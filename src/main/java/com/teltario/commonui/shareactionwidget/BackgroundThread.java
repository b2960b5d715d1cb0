/*
 * Lazily creates one shared background-priority HandlerThread and hands out a Handler bound to its
 * looper. The class lock makes the first getHandler call create and start the thread once, and
 * later calls reuse it.
 */
package com.teltario.commonui.shareactionwidget;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class BackgroundThread extends HandlerThread {
	
	static private BackgroundThread instance = null;
	static private Handler handler = null;
	
	private BackgroundThread() {
		super("asus_commonui.bg", Process.THREAD_PRIORITY_BACKGROUND);
	}
	
	public static Handler getHandler() {
		Handler retHandler;
		synchronized(BackgroundThread.class) {
			ensureStarted();
			retHandler = handler;
		}		
		return retHandler;
	}
	
	private static void ensureStarted() {
		if(instance == null) {
			instance = new BackgroundThread();
			instance.start();
			handler = new Handler(instance.getLooper());
		}
	}
	
}
