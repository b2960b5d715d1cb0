package com.teltario.commonui.shareactionwidget;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundThread extends HandlerThread {
	
	static private BackgroundThread instance = null;
	static private Handler handler = null;
	
	private BackgroundThread() {
		// Priority 10 is Android's background thread priority.
		super("asus_commonui.bg", 10);
	}
	
	public static Handler getHandler() {
		Handler retHandler;
		synchronized(BackgroundThread.class) {
			// The thread starts on first use. getLooper blocks until its looper exists.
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
