/*
 * Builds the support FAQ web address for an article, picking the host and path from the country
 * part of its language code.
 */
package com.uservoice.uservoicesdk.ekm;

import android.text.TextUtils;

import com.uservoice.uservoicesdk.bean.Article;

import java.util.Formatter;
import java.util.Locale;

public class KBUtils {
    public static String getKbUrl(Article article) {
        if (article == null) {
            return "";
        }
        String language = article.getLanguageCode();
        String country = "";
        // The country is the text after the first hyphen, e.g. "zh-tw" gives "tw"; "en-" splits
        // into one element, so the catch leaves the country empty.
        if (!TextUtils.isEmpty(language) && language.contains("-")) {
            String[] splitLanguage = language.split("-");
            try {
                country = splitLanguage[1];
            } catch (ArrayIndexOutOfBoundsException ignore) {}
        }

        StringBuilder b = new StringBuilder();
        Formatter f = new Formatter(b, Locale.US);
        String url = null;
        // Empty or "us" gets the main host with no country segment and "cn" its own host; any
        // other, e.g. "fr-FR", adds the lowercased "fr" before /support/faq/ and the id.
        if (TextUtils.isEmpty(country) || country.equalsIgnoreCase("us")) {
            url = f.format("www.vendor.example/support/faq/%s",
                    article.getId()).toString();
        } else if (country.equalsIgnoreCase("cn")) {
            url = f.format("cn.vendor.example/support/faq/%s",
                    article.getId()).toString();
        } else {
            url = f.format("www.vendor.example/%s/support/faq/%s",
                    country.toLowerCase(Locale.US), article.getId()).toString();
        }
        f.close();
        return url;
    }
}
