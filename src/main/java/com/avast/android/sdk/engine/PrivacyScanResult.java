package com.avast.android.sdk.engine;

/**
 * Base interface for PrivacyTool Scan results.
 *
 */
public interface PrivacyScanResult {

	/**
	 * Returns the rank.
	 *
	 * @return app's rank
	 */
	public int getRank();

}
