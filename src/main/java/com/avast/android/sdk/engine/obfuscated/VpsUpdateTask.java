/*
 * Checks for, downloads, verifies and installs a new VPS package, trying each server from the
 * server list in order until one gives a usable answer. A fair single-permit semaphore lets only
 * one update run at a time. A second semaphore with Integer.MAX_VALUE permits works as a
 * read-write lock: callers of acquireShared and releaseShared each hold one permit while they use
 * the VPS. Before applying, the update takes every permit, so it waits for all current users and
 * blocks new ones until it gives the permits back. Progress goes to the optional observer as a
 * value out of 100.
 */
package com.avast.android.sdk.engine.obfuscated;

import static com.avast.android.sdk.engine.UpdateCheckResultStructure.UpdateCheck.RESULT_UPDATE_AVAILABLE;
import static com.avast.android.sdk.engine.UpdateResultStructure.UpdateResult.RESULT_CONNECTION_PROBLEMS;
import static com.avast.android.sdk.engine.UpdateResultStructure.UpdateResult.RESULT_INVALID_VPS;
import static com.avast.android.sdk.engine.UpdateResultStructure.UpdateResult.RESULT_NOT_ENOUGH_INTERNAL_SPACE_TO_UPDATE;
import static com.avast.android.sdk.engine.UpdateResultStructure.UpdateResult.RESULT_OLD_APPLICATION_VERSION;
import static com.avast.android.sdk.engine.UpdateResultStructure.UpdateResult.RESULT_UPDATED;
import static com.avast.android.sdk.engine.UpdateResultStructure.UpdateResult.RESULT_UP_TO_DATE;

import android.content.Context;

import com.avast.android.sdk.engine.ProgressObserver;
import com.avast.android.sdk.engine.ServerInformation;
import com.avast.android.sdk.engine.UpdateCheckResultStructure;
import com.avast.android.sdk.engine.UpdateResultStructure;
import com.avast.android.sdk.engine.VpsInformation;
import com.avast.android.sdk.engine.internal.vps.VpsKeys;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.HttpException;

public class VpsUpdateTask {
	/**
	 * Taking this many permits at once is what makes applying an update exclusive against every
	 * shared holder.
	 */
	private static final int MAX_PERMITS = Integer.MAX_VALUE; // max allowed permits

	// this is global synchronization property
	private static Semaphore updateLock = new Semaphore(1, true); // only one update runs at a time

	private static Semaphore vpsPermits = new Semaphore(MAX_PERMITS, true); // shared permits, all taken while an update is applied

	private ServerList serverList;
	private VpsUpdater updateChecker;
	private UpdateResultSource vpsDownloader;

	public VpsUpdateTask(ServerList serverList, VpsUpdater updateChecker, UpdateResultSource vpsDownloader) {
		this.serverList = serverList;
		this.updateChecker = updateChecker;
		this.vpsDownloader = vpsDownloader;
	}

	/**
	 * Blocks, ignoring interrupts, while an update holds all permits; each call needs a matching
	 * releaseShared or updates can never take the full count.
	 */
	static void acquireShared() {
		vpsPermits.acquireUninterruptibly();
	}

	private void reportProgress(ProgressObserver observer, int progress) {
		if (observer != null) {
			observer.onProgressChanged(progress, 100);
		}
	}

	static void releaseShared() {
		vpsPermits.release();
	}

	/**
	 * Per server, a check result other than update available either ends the search (up to date)
	 * or, for any error, moves on to the next server. With an update available, the result comes
	 * from vpsDownloader if it has one; otherwise it comes from a download that is then verified
	 * and applied. toReturn holds whatever the last server tried left in it.
	 */
	UpdateResultStructure updateVps(Context context, ProgressObserver observer) {
		updateLock.acquireUninterruptibly();

		UpdateResultStructure toReturn = new UpdateResultStructure();

		serverUpdateLoop:
		for (ServerInformation server : serverList.getServers()) {
			// Marks a failure for this server, which sends the loop on to the next one.
			boolean stop = false;

			EngineLogBridge.logDebug("Updating VPS from " + server.serverAddress + "...");

			UpdateResultStructure tmpStructure = new UpdateResultStructure();

			// Stays true only while this server's own download still has to be verified and
			// applied.
			boolean shouldCheckForUpdates = true;

			// check for update
			UpdateCheckResultStructure downloadCheckStructure =
				updateChecker.checkForUpdate(context, server);
			reportProgress(observer, 10);
			if (!RESULT_UPDATE_AVAILABLE.equals(downloadCheckStructure.checkResult)) {
				shouldCheckForUpdates = false;
				// Every outcome other than update available also schedules the next check.
				tmpStructure.setNextUpdateCheckMins(VpsUpdater.nextCheckMins());
				switch (downloadCheckStructure.checkResult) {
				// Up to date is not a failure: stop stays false, so the loop breaks below and no
				// further server is asked.
				case RESULT_UP_TO_DATE:
					tmpStructure.result = RESULT_UP_TO_DATE;
					break;
				case ERROR_OLD_APPLICATION_VERSION:
					tmpStructure.result = RESULT_OLD_APPLICATION_VERSION;
					stop = true;
					break;
				case ERROR_CURRENT_VPS_INVALID:
					tmpStructure.result = RESULT_INVALID_VPS;
					stop = true;
					break;
				// Any other check result is reported as a connection problem, and the next server
				// is tried.
				default:
					tmpStructure.result = RESULT_CONNECTION_PROBLEMS;
					stop = true;
					break;
				}
				Logs.debug.log("VPS update not available: " + tmpStructure.result.name());
			}

			// Puts this server's check outcome into the returned structure before any download
			// result takes its place.
			toReturn.replace(tmpStructure);

			if (!stop && shouldCheckForUpdates) {
				// A result already held by vpsDownloader is taken as final; clearing
				// shouldCheckForUpdates skips verify and apply and ends the loop.
				if (vpsDownloader.hasResult()) {
					// use GP response as the update result
					Logs.debug.log("Using GP way to download VPS");
					toReturn.replace(vpsDownloader.getResult());
					shouldCheckForUpdates = false;
				} else {
					Logs.debug.log("Using Avast way to download VPS");
					try {
						// download update
						tmpStructure.vpsUpdateFile =
							VpsUpdater.downloadVps(context, downloadCheckStructure.vpsUrl, observer);
						// A missing file after the download is reported as lack of internal space,
						// and the VPS cache is cleared.
						if (tmpStructure.vpsUpdateFile == null || !tmpStructure.vpsUpdateFile.exists()) {
							stop = true;
							tmpStructure.setNextUpdateCheckMins(VpsUpdater.nextCheckMins());
							tmpStructure.result = RESULT_NOT_ENOUGH_INTERNAL_SPACE_TO_UPDATE;
							tmpStructure.vpsUpdateFile = null;
							VpsUpdater.clearVpsCache(context);
						}
					} catch (HttpException e) {
						// An HTTP failure counts as a connection problem for this server only.
						stop = true;
						tmpStructure.setNextUpdateCheckMins(VpsUpdater.nextCheckMins());
						tmpStructure.result = RESULT_CONNECTION_PROBLEMS;
						tmpStructure.vpsUpdateFile = null;
						VpsUpdater.clearVpsCache(context);
					} finally {
						// Runs both on success and after HttpException; a result with no
						// downloaded file means this server failed.
						toReturn.replace(tmpStructure);
						if (toReturn.vpsUpdateFile == null) {
							stop = true;
						}
					}
				}
			}

			// on failure try the next server
			if (stop) {
				continue serverUpdateLoop;
			}

			if (shouldCheckForUpdates) {
				if (toReturn.vpsUpdateFile != null) {
					reportProgress(observer, 60);

					// verify update
					VpsVerificationResult verificationResult =
						VpsUpdater.verifyVps(context, toReturn.vpsUpdateFile);
					// A null or invalid verification deletes the package and returns at once
					// without trying other servers. The lock is released here because this return
					// skips the release at the end.
					if (verificationResult == null || !verificationResult.isValid()) {
						if (!toReturn.vpsUpdateFile.delete())
							Logs.debug.warn("Failed to delete new VPS apk");
						toReturn.setNextUpdateCheckMins(VpsUpdater.nextCheckMins());
						toReturn.result = RESULT_INVALID_VPS;
						VpsUpdater.clearVpsCache(context);
						updateLock.release();
						return toReturn;
					}

					reportProgress(observer, 70);
					// A second validity check through VpsUpdater, handled the same way as a failed
					// verification.
					if (!VpsUpdater.isValid()) {
						if (!toReturn.vpsUpdateFile.delete())
							Logs.debug.warn("Failed to delete new VPS apk");
						toReturn.setNextUpdateCheckMins(VpsUpdater.nextCheckMins());
						toReturn.result = RESULT_INVALID_VPS;
						VpsUpdater.clearVpsCache(context);
						updateLock.release();
						return toReturn;
					}

					// apply the update
					reportProgress(observer, 80);

					// acquire all shared permits and wait for current holders to release theirs
					vpsPermits.acquireUninterruptibly(MAX_PERMITS);

					// All shared permits are held at this point, so no VPS user runs while the
					// update is applied.
					toReturn.replace(VpsUpdater.applyUpdate(context, toReturn, false));
					reportProgress(observer, 90);

					if (RESULT_UPDATED.equals(toReturn.result)) {
						VpsUpdater.markVpsApplied(context);

						HashMap<Short, Object> versionParams = new HashMap<Short, Object>();
						versionParams.put(VpsKeys.ContextKeys.STRUCTURE_VERSION_INT_ID.getId(), VpsInformation.getVersionCode());
						versionParams.put(VpsKeys.ContextKeys.CONTEXT_CONTEXT_ID.getId(), context);
						// Reads back the installed VPS information so the caller gets the new
						// version. Only the first parsed entry is kept, and vpsUpdateInfo stays
						// null if none comes back.
						byte[] versionOutput = (byte[])EngineBridge.call(context, EngineBridge.EngineCallType.GET_VPS_INFORMATION, versionParams);
						List<VpsInformation> vpsInformations = VpsInformation.parseResultList(versionOutput);

						toReturn.vpsUpdateInfo = null;
						if (vpsInformations != null && vpsInformations.size() > 0) {
							toReturn.vpsUpdateInfo = vpsInformations.get(0);
						}
					}

					toReturn.setNextUpdateCheckMins(VpsUpdater.nextCheckMins());

					// clear files from VPS cache
					VpsUpdater.clearVpsCache(context);

					// release the shared permits
					vpsPermits.release(MAX_PERMITS);

					updateLock.release();
					reportProgress(observer, 100);
					return toReturn;
				}
			}
			// Reached when this server reported up to date or vpsDownloader supplied the result;
			// either way, no further server is tried.
			break serverUpdateLoop;
		}

		// report result
		updateLock.release();
		// Reached after that break, or once every server has been tried and each one failed.
		return toReturn;
	}

}
