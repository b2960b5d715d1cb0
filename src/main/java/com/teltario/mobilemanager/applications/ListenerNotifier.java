/*
 * Runnable posted to the main thread that passes one action code and uid to every registered
 * listener, holding the listener list's lock for the whole loop.
 */
package com.teltario.mobilemanager.applications;

import java.util.Iterator;

final class ListenerNotifier implements Runnable {
	final ApplicationsPool pool;
	final int action;
	final int uid;

	ListenerNotifier(ApplicationsPool pool, int action, int uid) {
		this.pool = pool;
		this.action = action;
		this.uid = uid;
	}

	public final void run() {
		synchronized (this.pool.mListeners) {
			for (Iterator<AppChangeListener> it = this.pool.mListeners.iterator(); it.hasNext();) {
				AppChangeListener listener = (AppChangeListener) it.next();
				listener.onAppsChanged(this.action, this.uid);
			}
		}
	}
}
