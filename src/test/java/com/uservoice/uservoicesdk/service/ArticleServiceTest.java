package com.uservoice.uservoicesdk.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.uservoice.server.FeedbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "fr-rCA")
public class ArticleServiceTest {

    /** The knowledge base has en-us, fr-fr, ja-jp, zh-tw and zh-cn (the seed's language list). */
    @Test
    public void requestedLanguagesMapOntoTheKnowledgeBaseLanguages() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackServer.install(app);
        assertEquals("ja-jp", ArticleService.toSupportedLanguage(app, "JA-JP"));
        assertEquals("zh-tw", ArticleService.toSupportedLanguage(app, "zh-Hant-HK"));
        assertEquals("zh-cn", ArticleService.toSupportedLanguage(app, "zh-Hans"));
        assertEquals("zh-tw", ArticleService.toSupportedLanguage(app, "zh-hk"));
        // Unknown tags fall back to the device's language (French here), and without a tag the
        // device's own tag is used.
        assertEquals("fr-fr", ArticleService.toSupportedLanguage(app, "de-de"));
        assertEquals("fr-fr", ArticleService.toSupportedLanguage(app, null));
    }
}
