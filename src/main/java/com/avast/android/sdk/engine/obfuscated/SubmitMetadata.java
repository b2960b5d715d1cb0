package com.avast.android.sdk.engine.obfuscated;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ScanResultStructure;
import com.avast.android.sdk.engine.SubmitInformation;

import java.io.File;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Utility enum containing all metadata entries than are known and allowed for
 * file submit feature
 *
 */
enum SubmitMetadata {
	METADATA_FILENAME("file_name"),
	METADATA_UNIQUE_ID("submit_unid"),
	METADATA_GUID("install_guid"),
	METADATA_VPS_VERSION("vps_version"),
	METADATA_APP_VERSION("program_version"),
	METADATA_SUBMIT_TIME("date_submit"),
	METADATA_OS_VERSION("os_build_android"),
	METADATA_DEVICE_INFO("mobile_device"),
	METADATA_APPLICATION_NAME("app_name"),
	METADATA_SUBMIT_DESCRIPTION("desc"),
	METADATA_SUBMITTER_EMAIL("email"),
	METADATA_VIRUS("virus");

	private final String key;

	/**
	 * Built once from every constant's key, so adding a constant is all it takes for
	 * hasOnlyKnownKeys to accept its key.
	 */
	private static Set<String> knownKeys = new HashSet<>();
	static {
		for (SubmitMetadata item : EnumSet.allOf(SubmitMetadata.class)) {
			knownKeys.add(item.key);
		}
	}

	SubmitMetadata(String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	/**
	 * Builds a map that contains file metadata entries with their values. It also
	 * tries to obtain as much information as possible.
	 */
	static Map<String, String> buildMetadata(Context context, File submittedFile, PackageInfo application, ScanResultStructure details, SubmitInformation submitAdditions) {
		Map<String, String> toReturn = new HashMap<>();

		// file name
		if (submittedFile != null) {
			// Stores the full absolute path, not just the file name.
			toReturn.put(METADATA_FILENAME.getKey(), submittedFile.getAbsolutePath());
		}

		// generated uid
		String uid = UUID.randomUUID().toString().toUpperCase();
		// Each call gets a new random upper-case UUID, so repeated submits of the same file carry
		// different ids.
		toReturn.put(METADATA_UNIQUE_ID.getKey(), uid);

		// installation guid
		String guid = EngineInterface.getEngineConfig().getGuid();
		toReturn.put(METADATA_GUID.getKey(), guid);

		// vps version
		String vpsVersion = EngineInterface.getVpsInformation(context, null).getVpsVersion();
		// Hyphens are stripped before sending, e.g. "1-2-3" becomes "123".
		vpsVersion = vpsVersion.replace("-", "");
		toReturn.put(METADATA_VPS_VERSION.getKey(), vpsVersion);

		// application version
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			String[] versionArray = version.split("\\.");
			// Packs "major.minor.patch" into one number: major*1000000 + minor*10000 +
			// patch%10000, so "4.2.15" gives 4020015. A null versionName, fewer than three parts
			// or a non-numeric part throws, and the key is then left out.
			long versionCode = Long.parseLong(versionArray[0]) * 1000000 +
					Long.parseLong(versionArray[1]) * 10000 +
					Long.parseLong(versionArray[2]) % 10000;
			toReturn.put(METADATA_APP_VERSION.getKey(), String.valueOf(versionCode));
		} catch (Exception e) {
			Logs.error.log(e, "Failed to add version to file submit");
		}

		// submit time
		long submitTime = Calendar.getInstance().getTimeInMillis() / 1000;
		toReturn.put(METADATA_SUBMIT_TIME.getKey(), String.valueOf(submitTime));

		// os version
		toReturn.put(METADATA_OS_VERSION.getKey(), Build.VERSION.RELEASE);

		// device information
		String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + "(" + Build.BRAND + ")";
		toReturn.put(METADATA_DEVICE_INFO.getKey(), deviceInfo);

		// application details if available
		if (application != null) {
			toReturn.put(METADATA_APPLICATION_NAME.getKey(), application.applicationInfo.packageName);
		}

		// add submitter information
		if (submitAdditions != null) {
			if (submitAdditions.description != null) {
				toReturn.put(METADATA_SUBMIT_DESCRIPTION.getKey(), submitAdditions.description);
			}
			if (submitAdditions.email != null) {
				toReturn.put(METADATA_SUBMITTER_EMAIL.getKey(), submitAdditions.email);
			}
		}

		// add scan results if available
		if (details != null) {
			toReturn.put(METADATA_VIRUS.getKey(), details.infectionType);
		}

		return toReturn;
	}

	/**
	 * Checks whether the input map contains only metadata entries known to Antivirus Engine SDK.
	 *
	 * @param allowedMetadata a map containing definitions of keys and their values
	 * @return true if all contained keys are known to Antivirus Engine SDK, false otherwise
	 */
	static boolean hasOnlyKnownKeys(Map<String, String> allowedMetadata) {
		// A null or empty map counts as valid.
		if (allowedMetadata == null || allowedMetadata.isEmpty()) {
			return true;
		} else {
			for (String key : allowedMetadata.keySet()) {
				if (!knownKeys.contains(key)) {
					return false;
				}
			}
			return true;
		}
	}
}
