/*
 * Immutable result of one URL scan: the URL, the action taken on it and the optional per-check
 * results, from which a typosquatting correction can be read.
 */
package com.avast.android.sdk.engine.obfuscated;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.avast.android.sdk.shield.webshield.ScannedUrlAction;
import com.avast.android.urlinfo.UrlCheckResultStructure;

import java.util.List;

public final class UrlScanResult {

  @Nullable
  private final List<UrlCheckResultStructure> results;

  @NonNull
  private final String url;

  @NonNull
  private final ScannedUrlAction action;

  public UrlScanResult(@NonNull String url, @NonNull ScannedUrlAction action,
      @Nullable List<UrlCheckResultStructure> results) {
    this.url = url;
    this.action = action;
    this.results = results;
  }

  @NonNull
  public String getUrl() {
    return url;
  }

  /**
   * Depends only on the action, not on whether any result actually holds a suggestion.
   */
  public boolean isTyposquattingAutocorrect() {
    return action == ScannedUrlAction.TYPOSQUATTING_AUTOCORRECT;
  }

  @Nullable
  public String getTyposquattingSuggestion() {
    if (results != null && !results.isEmpty()) {
      // Returns the suggestion of the first result flagged as typosquatting that has a non-empty
      // suggestedUrl; a null or empty list, or no such entry, yields null.
      for (UrlCheckResultStructure result : results) {
        if (UrlCheckResultStructure.UrlCheckResult.RESULT_TYPO_SQUATTING
            .equals(result.checkResult) && !TextUtils.isEmpty(result.suggestedUrl)) {
          return result.suggestedUrl;
        }
      }
    }
    return null;
  }
}
