package com.uservoice.uservoicesdk.service;

import android.content.Context;
import android.os.Build;

import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.api.ArticleApi;
import com.uservoice.uservoicesdk.api.EKMApiConfig;
import com.uservoice.uservoicesdk.api.ServiceGenerator;
import com.uservoice.uservoicesdk.api.UserVoiceZenCareApiConfig;
import com.uservoice.uservoicesdk.api.UserVoiceZenUIApiConfig;
import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.ListArticles;
import com.uservoice.uservoicesdk.ekm.AppCatalog;
import com.uservoice.uservoicesdk.ekm.EKMApiCallback;
import com.uservoice.uservoicesdk.ekm.EKMApiCallbackInterceptor;
import com.uservoice.uservoicesdk.ekm.EKMApiGetKBDetail;
import com.uservoice.uservoicesdk.ekm.EKMApiGetKBList;
import com.uservoice.uservoicesdk.ekm.EKMApiGetKeywords;
import com.uservoice.uservoicesdk.ekm.EKMApiGetLanguages;
import com.uservoice.uservoicesdk.ekm.EKMApiRateKB;
import com.uservoice.uservoicesdk.ekm.GetKeywordsQueryParameters;
import com.uservoice.uservoicesdk.ekm.GetLanguagesQueryParameters;
import com.uservoice.uservoicesdk.ekm.KBDetailQueryParameters;
import com.uservoice.uservoicesdk.ekm.KBListQueryParameters;
import com.uservoice.uservoicesdk.ekm.QueryParameters;
import com.uservoice.uservoicesdk.ekm.RateKBQueryParameters;
import com.uservoice.uservoicesdk.ekm.SupportedLanguages;
import com.uservoice.uservoicesdk.util.AsyncTaskUtil;
import com.uservoice.uservoicesdk.util.LogUtils;
import com.uservoice.uservoicesdk.util.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;

public class ArticleService extends BaseService {

	private static final String TAG = "ArticleService";

	private static final String DEFAULT_LANGUAGE = "en-US";

	public ArticleService(Context context) {
		super(context);
	}

	/**
	 * Resolves a requested tag to a supported language. Order: exact match, "in-id" to "id-id",
	 * Chinese script to "zh-tw" or "zh-cn", "zh-hk" to "zh-tw", then same language code from the
	 * device locale, preferring the same country, else "en-US". Example: device "fr-CA" with only
	 * "fr-fr" supported gives "fr-fr".
	 */
	public static String toSupportedLanguage(final Context context, String language) {
		LogUtils.d(TAG, "toSupportedLanguage", language);

		if (language == null) {
			language = UserVoice.getPreferredArticleLanguage(context);
		}

		// A tag without "-" cannot be split into language and region, so the current device tag is
		// tried instead.
		if (language == null || !language.contains("-")) {
			LogUtils.w(TAG, "Invalid language argument!", language);

			language = Utils.getCurrentLanguageTag(context);
			LogUtils.d(TAG, "Try language", language);
		}

		String[] supportedLanguages = SupportedLanguages.getInstance(context).getSupportedLanguages();

		for (String supportedLanguage : supportedLanguages) {
			if (supportedLanguage.equalsIgnoreCase(language)) {
				return supportedLanguage;
			}
		}

		if (Arrays.asList(supportedLanguages).contains("id-id") && "in-id".equalsIgnoreCase(language)) {
			return "id-id";
		}

		// 若為中文，則再根據hans/hant判別
		if (language.startsWith("zh-")) {
			String temp = language.toLowerCase();
			if (temp.contains("hant")) {
				return "zh-tw";
			} else if (temp.contains("hans")) {
				return "zh-cn";
			}
		}

		// 若為香港，則改為台灣
		if (language.equalsIgnoreCase("zh-hk")) {
			language = "zh-tw";
			LogUtils.d(TAG, "Choose a close language", language);
			return language;
		}

		// The fallback compares against the device locale, not against the requested tag.
		String languageCode = context.getResources().getConfiguration().locale.getLanguage();
		String countryCode = context.getResources().getConfiguration().locale.getCountry();
		LogUtils.d(TAG, "Try LanguageCode", languageCode, "CountryCode", countryCode);

		String closeLanguage = null;
		// 選擇相同國碼的語言，或者使用語言相同的語言
		for (String supportedLanguage : supportedLanguages) {
			try {
				// Assumes the form "ll-cc"; shorter entries throw and are skipped by the empty
				// catch.
				String languageCodeTemp = supportedLanguage.subSequence(0, 2).toString();
				String countryCodeTemp = supportedLanguage.subSequence(3, 5).toString();
				if (languageCodeTemp.equalsIgnoreCase(languageCode)) {
					LogUtils.d(TAG, "Choose a close language", supportedLanguage);
					// The first entry with the same language is kept unless a later one also
					// matches the country.
					if (closeLanguage == null) {
						closeLanguage = supportedLanguage;
					}
					if (countryCodeTemp.equalsIgnoreCase(countryCode)) {
						closeLanguage = supportedLanguage;
					}
				}
			} catch (Exception e) {
			}
		}

		if (closeLanguage == null) {
			closeLanguage = DEFAULT_LANGUAGE;
		}
		LogUtils.d(TAG, "Reset language to", closeLanguage);

		return closeLanguage;
	}

	/**
	 * Creates the map when it is null. An existing "Status" is kept; otherwise it is set to "all"
	 * when drafts are shown, or to "published".
	 */
	private Map<String, Object> checkArticleStatusQueryParameter(Map<String, Object> queryParameters) {
		if (queryParameters == null) {
			queryParameters = new HashMap<>();
		}

		if (!queryParameters.containsKey("Status")) {
			if (UserVoice.areDraftKbShowed()) {
				// if user has admin privilege, we allow status=all option to return all available KBs
				queryParameters.put("Status", "all");
			} else {
				queryParameters.put("Status", "published");
			}
		}

		return queryParameters;
	}

	/**
	 * Generate a callback interceptor for checking when will KMs response 0 results
	 * <p/>
	 * If article is empty result, request same article in "en-US" language again
	 */
	public EKMApiCallbackInterceptor<Article> generateEmptyKBDetailChecker(EKMApiCallback<Article> originalEKMApiCallback, KBDetailQueryParameters queryParameters) {
		return generateEmptyKBDetailChecker(originalEKMApiCallback, queryParameters, true);
	}

	private EKMApiCallbackInterceptor<Article> generateEmptyKBDetailChecker(EKMApiCallback<Article> originalEKMApiCallback, KBDetailQueryParameters queryParameters, boolean deliverCacheFirst) {
		return new EKMApiCallbackInterceptor<Article>(originalEKMApiCallback) {
			@Override
			public void interceptOnSuccess(Article responseObject) {
				// A missing ID or title counts as empty. The retry goes straight to the original
				// callback, so an empty English reply is passed on as is, with no more retries.
				if (responseObject == null || responseObject.getId() == null || responseObject.getTitle() == null) {
					LogUtils.v(TAG, "Article is null, start a new request...");
					// Works on a clone so the outer request's parameters keep their language.
					KBDetailQueryParameters queryParametersTemp = (KBDetailQueryParameters) queryParameters.clone();
					queryParametersTemp.setParameter("Language", "en-US");
					AsyncTaskUtil.executeInParallel(
							new EKMApiGetKBDetail(ArticleService.this.getContext(), EKMApiConfig.GET_KB_DETAIL_API_URL, queryParametersTemp, originalEKMApiCallback), deliverCacheFirst);
				} else {
					LogUtils.v(TAG, "Article is ready, callback directly.");
					super.interceptOnSuccess(responseObject);
				}
			}
		};
	}

	/**
	 * Generate a callback interceptor for checking when will KMs response 0 results
	 * <p/>
	 * If article list count = 0, request article list in "en-US" language again
	 */
	public EKMApiCallbackInterceptor<ListArticles> generateEmptyKBListChecker(EKMApiCallback<ListArticles> originalEKMApiCallback, KBListQueryParameters queryParameters) {
		return new EKMApiCallbackInterceptor<ListArticles>(originalEKMApiCallback) {
			@Override
			public void interceptOnSuccess(ListArticles responseObject) {
				// Throws if getArticles() returns null; only a non-null empty list triggers the
				// English retry.
				if (responseObject.getArticles().size() > 0) {
					LogUtils.v(TAG, "Articles count > 0, callback directly.");
					super.interceptOnSuccess(responseObject);
				} else {
					LogUtils.v(TAG, "Articles count = 0, start a new request...");
					KBListQueryParameters queryParametersTemp = (KBListQueryParameters) queryParameters.clone();
					queryParametersTemp.setParameter("Language", "en-US");
					AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(ArticleService.this.getContext(), EKMApiConfig.GET_KB_LIST_API_URL, queryParametersTemp, originalEKMApiCallback), true);
				}
			}
		};
	}

	/**
	 * Generate a callback interceptor for checking when will KMs response 0 results
	 * <p/>
	 * If keywords count = 0, request keywords in "en-US" language again
	 */
	public EKMApiCallbackInterceptor<String[]> generateEmptyKeywordsChecker(EKMApiCallback<String[]> originalEKMApiCallback, GetKeywordsQueryParameters queryParameters) {
		return new EKMApiCallbackInterceptor<String[]>(originalEKMApiCallback) {
			@Override
			public void interceptOnSuccess(String[] responseObject) {
				// A null or empty array triggers one English retry with the unwrapped callback.
				if (responseObject != null && responseObject.length > 0) {
					LogUtils.v(TAG, "Keywords count > 0, callback directly.");
					super.interceptOnSuccess(responseObject);
				} else {
					LogUtils.v(TAG, "Empty keyword, start a new request...");
					GetKeywordsQueryParameters queryParametersTemp = (GetKeywordsQueryParameters) queryParameters.clone();
					queryParametersTemp.setParameter("Language", "en-US");
					AsyncTaskUtil.executeInParallel(new EKMApiGetKeywords(ArticleService.this.getContext(), EKMApiConfig.GET_KEYWORDS_API_URL, queryParametersTemp, originalEKMApiCallback), true);
				}
			}
		};
	}

	/**
	 * Get article by ID from EKM server and report read
	 *
	 * @param ID       the article ID was specific by EKM
	 */
	public void getArticleAndReportRead(Object ID, String fields, String language, EKMApiCallback<Article> callback) {
		getArticleAndReportRead(ID, fields, language, callback, true);
	}

	/**
	 * Get article by ID from EKM server
	 *
	 * @param ID       the article ID was specific by EKM
	 */
	public void getArticleAndReportRead(Object ID, String fields, String language, EKMApiCallback<Article> callback, boolean deliverCacheFirst) {
		// The language is resolved before the English check, so the empty-result retry only covers
		// non-English requests.
		language = toSupportedLanguage(getContext(), language);
		// A null ID becomes the string "null".
		String kbNo = String.valueOf(ID);
		KBDetailQueryParameters queryParameters = new KBDetailQueryParameters();
		queryParameters.setParameter("KB_NO", kbNo);
		queryParameters.setParameter("Field", fields);
		queryParameters.setParameter("Language", language);
		queryParameters.setParameter("Device_Brand", Build.BRAND);
		queryParameters.setParameter("Device_Model", Build.MODEL);
		queryParameters.setParameter("Country", Locale.getDefault().getCountry());
		queryParameters.setParameter("SN", Build.SERIAL);

		// If language is English, request article directly
		// Otherwise, intercept callback to check result
		if (DEFAULT_LANGUAGE.equalsIgnoreCase(language)) {
			AsyncTaskUtil.executeInParallel(new EKMApiGetKBDetail(getContext(), EKMApiConfig.GET_KB_DETAIL_API_URL, queryParameters, callback), deliverCacheFirst);
		} else {
			// Non-English requests get one retry in "en-US" when the result is empty.
			callback = generateEmptyKBDetailChecker(callback, queryParameters, deliverCacheFirst);
			AsyncTaskUtil.executeInParallel(new EKMApiGetKBDetail(getContext(), EKMApiConfig.GET_KB_DETAIL_API_URL, queryParameters, callback), deliverCacheFirst);
		}
	}

	/**
	 * Get article list from EKM server, not include top FAQ article
	 *
	 * @param productID  the productID was specific by EKM
	 * @param fields  only return the specific field of article
	 */
	public void getArticlesList(String productID, String fields, String language, Map<String, Object> queryParameters, EKMApiCallback<ListArticles> callback) {
		language = toSupportedLanguage(getContext(), language);
		queryParameters = checkArticleStatusQueryParameter(queryParameters);

		// The News catalog is sent to the news list, which sets its own parameters; productID is
		// not used there.
		if (AppCatalog.getAppCatalogName(AppCatalog.ZenUI.News).equalsIgnoreCase(productID)) {
			// If it is the News Room topic, get the news article list instead
			getNewsArticlesList(fields, language, queryParameters, callback);
		} else {
			KBListQueryParameters bodyParameters = new KBListQueryParameters();
			bodyParameters.setParameter("App_Catalog", productID);
			bodyParameters.setParameter("Field", fields);
			bodyParameters.setParameter("Language", language);
			bodyParameters.setParameter("Sort", "priority");
			// Caller entries are applied after the fixed ones; the order lets them override keys
			// such as "Sort".
			bodyParameters.setParameters(queryParameters);

			// If language is English, request article list directly
			// Otherwise, intercept callback to check result
			if (DEFAULT_LANGUAGE.equalsIgnoreCase(language)) {
				AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), true);
			} else {
				callback = generateEmptyKBListChecker(callback, bodyParameters);
				AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), true);
			}
		}
	}

	/**
	 * Get CSC top FAQ article list from EKM server
	 *
	 * @param fields  only return the specific field of article
	 */
	public void getCSCTopFAQArticleList(String fields, String language, Map<String, Object> queryParameters, EKMApiCallback<ListArticles> callback) {
		getTopFAQArticlesList("CSC-", fields, language, queryParameters, callback);
	}

	/**
	 * Get keywords from EKM server by product ID
	 *
	 * @param productID  the productID was specific by EKM
	 */
	public void getKeywords(String productID, String language, Map<String, Object> queryParameters, EKMApiCallback<String[]> callback) {
		// Keywords are never retried in English: the empty checker is not applied here.
		GetKeywordsQueryParameters bodyParameters = new GetKeywordsQueryParameters();
		if (productID != null) {
			bodyParameters.setParameter("App_Catalog", productID);
		}
		// queryParameters may be null here, since it skips the status check.
		bodyParameters.setParameter("Language", toSupportedLanguage(getContext(), language));
		bodyParameters.setParameters(queryParameters);

		AsyncTaskUtil.executeInParallel(new EKMApiGetKeywords(getContext(), EKMApiConfig.GET_KEYWORDS_API_URL, bodyParameters, callback), false);
	}

	/**
	 * Get news article list from EKM server
	 *
	 * @param fields  only return the specific field of article
	 */
	public void getNewsArticlesList(String fields, String language, Map<String, Object> queryParameters, EKMApiCallback<ListArticles> callback) {
		language = toSupportedLanguage(getContext(), language);
		queryParameters = checkArticleStatusQueryParameter(queryParameters);
		queryParameters.put("Display", "News");
		queryParameters.put("Sort", "priority");
		KBListQueryParameters bodyParameters = new KBListQueryParameters();
		// News is not limited to a catalog, so an empty App_Catalog is sent.
		bodyParameters.setParameter("App_Catalog", "");
		bodyParameters.setParameter("Field", fields);
		bodyParameters.setParameter("Language", language);
		bodyParameters.setParameters(queryParameters);

		// If language is English, request News directly
		// Otherwise, intercept callback to check result
		if (DEFAULT_LANGUAGE.equalsIgnoreCase(language)) {
			AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), true);
		} else {
			callback = generateEmptyKBListChecker(callback, bodyParameters);
			AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), true);
		}
	}

	/**
	 * Get supported languages API
	 */
	public void getSupportedLanguages(EKMApiCallback<String> callback) {
		GetLanguagesQueryParameters bodyParameters = new GetLanguagesQueryParameters();

		AsyncTaskUtil.executeInParallel(new EKMApiGetLanguages(getContext(), EKMApiConfig.GET_LANGUAGES_API_URL, bodyParameters, callback), true);
	}

	/**
	 * Get FAQ article list from EKM server
	 *
	 * @param productID  the productID was specific by EKM
	 * @param fields  only return the specific field of article
	 */
	public void getTopFAQArticlesList(String productID, String fields, String language, Map<String, Object> queryParameters, EKMApiCallback<ListArticles> callback) {
		language = toSupportedLanguage(getContext(), language);
		queryParameters = checkArticleStatusQueryParameter(queryParameters);
		queryParameters.put("Display", "TopFAQ");
		queryParameters.put("Sort", "priority");

		KBListQueryParameters bodyParameters = new KBListQueryParameters();
		bodyParameters.setParameter("App_Catalog", productID);
		bodyParameters.setParameter("Field", fields);
		bodyParameters.setParameter("Language", language);
		bodyParameters.setParameters(queryParameters);

		// If language is English, request article list directly
		// Otherwise, intercept callback to check result
		if (DEFAULT_LANGUAGE.equalsIgnoreCase(language)) {
			AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), true);
		} else {
			callback = generateEmptyKBListChecker(callback, bodyParameters);
			AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), true);
		}
	}

	public void getUVZenCareArticle(Object articleId, Callback<Article> callback) {
		// An ID that fails to parse stays 0 and is still requested. A null ID throws at
		// toString().
		int articleIdInt = 0;
		if (articleId instanceof Integer) {
			articleIdInt = (int) articleId;
		} else {
			try {
				articleIdInt = Integer.parseInt(articleId.toString());
			} catch (NumberFormatException e) {
			}
		}

		ServiceGenerator.createService(getContext(), false, ArticleApi.class, UserVoiceZenCareApiConfig.API_URL, UserVoiceZenCareApiConfig.TOKEN, null, getErrorHandler())
				.getArticle(articleIdInt, callback);
	}

	public void getUVZenUIArticle(Object articleId, Callback<Article> callback) {
		int articleIdInt = 0;
		if (articleId instanceof Integer) {
			articleIdInt = (int) articleId;
		} else {
			try {
				articleIdInt = Integer.parseInt(articleId.toString());
			} catch (NumberFormatException e) {
			}
		}

		ServiceGenerator.createService(getContext(), false, ArticleApi.class, UserVoiceZenUIApiConfig.API_URL, UserVoiceZenUIApiConfig.TOKEN, null, getErrorHandler())
				.getArticle(articleIdInt, callback);
	}

	/**
	 * Get ZenUI top FAQ article list from EKM server
	 *
	 * @param fields  only return the specific field of article
	 */
	public void getZenUITopFAQArticleList(String fields, String language, Map<String, Object> queryParameters, EKMApiCallback<ListArticles> callback) {
		getTopFAQArticlesList("ZenUI-", fields, language, queryParameters, callback);
	}

	/**
	 * Rate article
	 */
	public void rateArticle(String articleId, String language, int score, EKMApiCallback<Boolean> callback) {
		language = toSupportedLanguage(getContext(), language);

		RateKBQueryParameters bodyParameters = new RateKBQueryParameters();
		bodyParameters.setParameter("KB_NO", articleId);
		bodyParameters.setParameter("Score", score);
		bodyParameters.setParameter("Language", language);
		bodyParameters.setParameter("Device_Brand", Build.BRAND);
		bodyParameters.setParameter("Device_Model", Build.MODEL);
		bodyParameters.setParameter("Country", Locale.getDefault().getCountry());
		bodyParameters.setParameter("SN", Build.SERIAL);

		AsyncTaskUtil.executeInParallel(new EKMApiRateKB(getContext(), EKMApiConfig.RATE_KB_API_URL, bodyParameters, callback), true);
	}

	/**
	 * Get article by ID from EKM server and report read that helpful KB was read
	 *
	 * @param ID       the article ID was specific by EKM
	 */
	public void reportArticleRead(Object ID, String language, EKMApiCallback<Article> callback) {
		// "2" is passed as the Field value for read reports.
		getArticleAndReportRead(ID, QueryParameters.ARTICLE_FIELDS_KB_NO, language, callback);
	}

	/**
	 * Search EKM server to get article list
	 *
	 * @param productID  the productID was specific by EKM
	 * @param fields  only return the specific field of article
	 * @param text       search text string
	 */
	public void searchArticles(String productID, String fields, String language, String text, Map<String, Object> queryParameters, EKMApiCallback<ListArticles> callback) {
		// Search results get no English retry and are requested with false, unlike the plain list.
		language = toSupportedLanguage(getContext(), language);
		queryParameters = checkArticleStatusQueryParameter(queryParameters);
		queryParameters.put("Query", text);

		if (AppCatalog.getAppCatalogName(AppCatalog.ZenUI.News).equalsIgnoreCase(productID)) {
			// If it is the News Room topic, get the news article list instead
			getNewsArticlesList(fields, language, queryParameters, callback);
		} else {
			// Otherwise, search articles of the given app catalog
			KBListQueryParameters bodyParameters = new KBListQueryParameters();
			bodyParameters.setParameter("App_Catalog", productID);
			bodyParameters.setParameter("Field", fields);
			bodyParameters.setParameter("Language", language);
			bodyParameters.setParameters(queryParameters);

			AsyncTaskUtil.executeInParallel(new EKMApiGetKBList(getContext(), EKMApiConfig.GET_KB_LIST_API_URL, bodyParameters, callback), false);
		}
	}
}
