package com.uservoice.uservoicesdk.ekm;

import com.uservoice.uservoicesdk.bean.Article;
import com.uservoice.uservoicesdk.bean.Topic;
import com.uservoice.uservoicesdk.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support Knowledge Base API fields
 */
public class KBFields {
    public static final String DATA = "DATA";
    public static final String ASUS_KB_NO = "UAsusKbNo";             // ID of the knowledge base
    public static final String LANGUAGE_CODES = "LanguageCode";      // Supported language codes
    public static final String APP_CATALOG = "FAppCatalog";          // Topic information for the knowledge base
    public static final String PUBLIC_TO_APP = "FPublicToApp";
    public static final String NAME = "FName";                       // Article title
    public static final String STATUS = "FStatus";
    public static final String PRIORITY01 = "FPriority01";           // Priority among catalog
    public static final String PRIORITY02 = "FPriority02";           // News priority
    public static final String PRIORITY03 = "FPriority03";           // Top FAQ priority
    public static final String ID = "FId";
    public static final String PROBLEM = "FProblem";
    public static final String START_DATE = "FStartDate";            // Creation time
    public static final String END_DATE = "FEndDate";
    public static final String UPDATE_TIME = "FUpdateTime";          // Last updated time
    public static final String LANGUAGE = "FLanguage";               // Specified language code for this article
    public static final String CREATE_TIME = "FCreateTime";
    public static final String CONTENT = "FContent";                 // Description of the knowledge base
    public static final String DISPLAY_IN_NEWS = "FDisplayInNews";
    public static final String DISPLAY_IN_TOP_FAQ = "FDisplayInTopFAQ";
    public static final String IS_CACHED_DATA = "CachedData";
    /**
     * Fields of an article that are mapped to the app model
     */
    public enum ArticleFields {
        ASUS_KB_NO, APP_CATALOG, NAME, START_DATE, UPDATE_TIME, CONTENT, LANGUAGE,
        PRIORITY01, PRIORITY02, PRIORITY03
    }
    /**
     * Copies the known article fields from the JSON object into the article, creating one if null.
     * Fields that are missing or can't be parsed are skipped.
     */
    public static Article extractArticleFields(JSONObject jsonObj, Article article) {
        // Start dates are parsed without fractional seconds and update times with them. A value in
        // the other form fails to parse and is skipped.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        if (article == null) article = new Article();
        // Each field is read in its own try, so one missing or malformed field leaves the others
        // set.
        for(ArticleFields kbInfo : ArticleFields.values()) {
            try
            {
                switch (kbInfo) {
                    case ASUS_KB_NO:
                        article.setId(jsonObj.getString(KBFields.ASUS_KB_NO));
                        break;
                    case APP_CATALOG:
                        String catalog = jsonObj.getString(KBFields.APP_CATALOG);
                        // Only the catalog name is known here, so a new Topic is built holding
                        // just that name.
                        Topic topic=new Topic();
                        topic.setName(catalog);
                        article.setTopic(topic);
                        break;
                    case NAME:
                        article.setTitle(jsonObj.getString(KBFields.NAME));
                        break;
                    case CONTENT:
                        String content = jsonObj.getString(KBFields.CONTENT);
                        article.setAnswerHTML(content);
                        // The same content string fills both the HTML and the plain answer.
                        article.setAnswer(content);
                        break;
                    case START_DATE:
                        // The parsed instant is kept as a java.sql.Date, which is still a
                        // java.util.Date holding the full time in milliseconds.
                        Date date=sdf1.parse(jsonObj.getString(KBFields.START_DATE));
                        article.setCreatedAt(new java.sql.Date(date.getTime()));
                        break;
                    case UPDATE_TIME:
                        date=sdf2.parse(jsonObj.getString(KBFields.UPDATE_TIME));
                        article.setUpdatedAt(new java.sql.Date(date.getTime()));
                        break;
                    case LANGUAGE:
                        article.setLanguageCode(jsonObj.getString(KBFields.LANGUAGE));
                        break;
                    case PRIORITY01:
                        // getInt accepts a number or a numeric string. Anything else throws
                        // JSONException, and that priority is left unchanged.
                        article.setCatalogPriority(jsonObj.getInt(KBFields.PRIORITY01));
                        break;
                    case PRIORITY02:
                        article.setNewsPriority(jsonObj.getInt(KBFields.PRIORITY02));
                        break;
                    case PRIORITY03:
                        article.setTopFAQPriority(jsonObj.getInt(KBFields.PRIORITY03));
                        break;
                }
            } catch(ParseException | JSONException ignored){}
        }

        return article;
    }

    /**
     * Extract string array of supported languages from server response *.json.
     * @return the language codes, or an empty array if there are none or the data is invalid
     */
    public static String[] extractSupportedLanguages(JSONObject jsonObj) {
        // Starts empty, so a missing key, a non-array value or a zero-length array all return an
        // empty array and never null.
        String[] codes = {};
        try {
            JSONArray lacArr = jsonObj.getJSONArray(KBFields.LANGUAGE_CODES);
            int len = lacArr.length();
            if (len > 0) {
                String[] filled = new String[len];
                for (int i = 0; i < len; i++)
                    filled[i] = lacArr.getString(i);
                // Assigned only after every element is read, so a failure partway through still
                // returns the empty array.
                codes = filled;
            }
            else {
                LogUtils.d(TAG, "Empty language codes!");
            }
        } catch (JSONException e)
        {
            LogUtils.w(TAG, e.toString());
        }
        return codes;
    }

    private static final String TAG = KBFields.class.getSimpleName();
}
