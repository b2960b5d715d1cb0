/*
 * Runs three kinds of scan through the engine for a caller-supplied context id. A message scan
 * packs its inputs into a map keyed by VpsKeys short ids, sends it through EngineBridge as a
 * SCAN_MESSAGE call, and parses the returned bytes into result structures. URL checks find each
 * web address in a text and call EngineInterface.checkUrl once per distinct match. File scans call
 * EngineInterface.scan once per map entry, and results are keyed by the caller's own strings.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Patterns;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.MessageScanResultContainer.MessageScanResultStructure;
import com.avast.android.sdk.engine.MessageType;
import com.avast.android.sdk.engine.ScanResultStructure;
import com.avast.android.sdk.engine.internal.vps.VpsKeys;
import com.avast.android.urlinfo.UrlCheckResultStructure;
import com.avast.android.urlinfo.UrlSource;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ScanClient {

	public List<MessageScanResultStructure> scanMessage(Context context, Integer contextId, String messageSender, MessageType messageType, String messageContent, Map<String, File> additionalFiles) {

		HashMap<Short, Object> args = new HashMap<Short, Object>();
		// The network flag and API key below are read from the engine config on every call, so a
		// config change applies to the next scan.
		args.put(VpsKeys.ContextKeys.STRUCTURE_VERSION_INT_ID.getId(), MessageScanResultStructure.getVersionCode());
		args.put(VpsKeys.ContextKeys.CONTEXT_CONTEXT_ID.getId(), context);
		args.put(VpsKeys.ContextKeys.CONTEXT_ID_INTEGER_ID.getId(), contextId);
		args.put(VpsKeys.ContextKeys.NETWORK_CONNECTIONS_ENABLED_BOOLEAN_ID.getId(), EngineInterface.getEngineConfig()
				.isNetworkConnectionEnabled());
		args.put(VpsKeys.ContextKeys.SDK_API_KEY_STRING_ID.getId(), EngineInterface.getEngineConfig().getApiKey());

		args.put(VpsKeys.MessageKeys.SENDER_STRING_ID.getId(), messageSender);
		// A null messageType is stored as a null value under its key, not left out of the map.
		args.put(VpsKeys.MessageKeys.MESSAGE_TYPE_SHORT_ID.getId(), messageType == null ? null : messageType.getId());
		args.put(VpsKeys.MessageKeys.MESSAGE_CONTENT_STRING_ID.getId(), messageContent);
		args.put(VpsKeys.MessageKeys.ADDITIONAL_FILES_MAP_ID.getId(), additionalFiles);

		// The engine reply is an opaque byte array whose decoding is left entirely to
		// parseResultList.
		byte[] largeResult = (byte[]) EngineBridge.call(context, EngineBridge.EngineCallType.SCAN_MESSAGE, args);

		return MessageScanResultStructure.parseResultList(largeResult);
	}

	/**
	 * A null src gives an empty map rather than null.
	 */
	@SuppressLint("NewApi")
	public Map<String, List<UrlCheckResultStructure>> checkUrls(Context context, Integer contextId, String src) {
		Map<String, List<UrlCheckResultStructure>> ret = new HashMap<String, List<UrlCheckResultStructure>>();
		if (src != null) {
			Matcher m = Patterns.WEB_URL.matcher(src);
			while (m.find()) {
				String url = m.group();
				String requestUrl = url;
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					// the check is done with an explicit scheme, the result is keyed by the matched text
					requestUrl = "http://" + url;
				}
				List<UrlCheckResultStructure> statuses = ret.get(url);
				if (statuses == null) {
					// first matching
					statuses = EngineInterface.checkUrl(context, contextId, requestUrl, UrlSource.MESSAGE);
					ret.put(url, statuses);
				}

			}
		}
		return ret;
	}

	public Map<String, List<ScanResultStructure>> scanFiles(Context context, Integer contextId, Map<String, File> contentFiles) {
		// Files are scanned one after another on the calling thread. A null contentFiles throws
		// here before any scan starts.
		Iterator<Map.Entry<String, File>> filesIterator = contentFiles.entrySet().iterator();
		Map<String, List<ScanResultStructure>> scanResult = new HashMap<String, List<ScanResultStructure>>();
		while (filesIterator.hasNext()) {
			Map.Entry<String, File> entry = filesIterator.next();
			List<ScanResultStructure> results = EngineInterface.scan(context, contextId, entry.getValue(), null, 48L);
			scanResult.put(entry.getKey(), results);
		}

		return scanResult;
	}

}
