/*
 * Loads a Tag Manager container once and then serves configuration values from it through static
 * accessors. loadContainer must run first: it stores the container holder in shared static state
 * from an asynchronous callback, then notifies every registered listener whether the load
 * succeeded or not. Until that callback runs, the getters fall back to 0, an empty string or null.
 */
package com.teltario.mobilemanager.gtm;

import android.content.Context;
import android.util.Log;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.pushnotification.NotificationInfo;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GtmManager
{
	/**
	 * Static and shared by all callers, so listeners added after a load has finished are not
	 * notified of that load.
	 */
	private static List<OnLoadContainerResultListener> listeners = new ArrayList<OnLoadContainerResultListener>();
	private static TagManager tagManager = null;
	private static ContainerHolder containerHolder = null;

	private GtmManager()
	{
	}

	public static void addOnLoadContainerResultListener(
			OnLoadContainerResultListener listener)
	{
		listeners.add(listener);
	}

	public static void removeOnLoadContainerResultListener(
			OnLoadContainerResultListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Requests the container with a 2000 ms callback timeout. Each call replaces the TagManager
	 * and, once its callback runs, the stored holder.
	 */
	public static void loadContainer(Context context)
	{
		tagManager = TagManager.getInstance(context);
		tagManager.setVerboseLoggingEnabled(true);
		PendingResult<ContainerHolder> pending = tagManager
				.loadContainerPreferNonDefault(
						"GTM-XXXXXXX",
						R.raw.defaultcontainer_binary);

		// The onResult method will be called as soon as one of the following
		// happens:
		//     1. a saved container is loaded
		//     2. if there is no saved container, a network container is loaded
		//     3. the 2-second timeout occurs
		pending.setResultCallback(new ResultCallback<ContainerHolder>()
		{
			@Override
			public void onResult(ContainerHolder cContainerHolder)
			{
				// Stored before the status check, so isReady reports true even after a failed
				// load.
				containerHolder = cContainerHolder;
				if (!cContainerHolder.getStatus().isSuccess())
				{
					Log.e("GtmManager", "Load Container Fail");
				}
				else
				{
					Log.d("GtmManager", "Load Container Success");
					// Only a successful holder is refreshed; the version log below reads through
					// the static holder just assigned.
					cContainerHolder.refresh();
					Log.d("GtmManager",
							"Container Version:"
									+ getConfigurationLong("Container Version"));
				}
				for (OnLoadContainerResultListener listener : listeners)
				{
					listener.OnLoadContainerResult();
				}
			}
		}, 2000, TimeUnit.MILLISECONDS);
	}

	public static boolean isReady()
	{
		return (containerHolder != null);
	}

	public static NotificationInfo getNotificationInfo(int id)
	{
		// Keys have the form notification<id>, so id 3 reads notification3. An empty value,
		// including the empty fallback before loading, yields null.
		String data = getConfigurationString("notification" + id);
		if (data.equals(""))
		{
			return null;
		}
		try
		{
			return new NotificationInfo(id, data);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static long getConfigurationLong(String key)
	{
		if (containerHolder == null)
		{
			return 0;
		}
		else
		{
			return containerHolder.getContainer().getLong(key);
		}
	}

	public static String getConfigurationString(String key)
	{
		if (containerHolder == null)
		{
			return "";
		}
		else
		{
			return containerHolder.getContainer().getString(key);
		}
	}

	public interface OnLoadContainerResultListener
	{
		public void OnLoadContainerResult();
	}
}
