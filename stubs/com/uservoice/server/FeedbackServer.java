package com.uservoice.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the feedback SDK's servers: the feedback REST API under /api/v1 (client config,
 * forums, suggestions, comments, subscriptions, request and user tokens, tickets, articles) and
 * the knowledge-base service's form posts under /AmaxAPI/api (article lists, details, ratings,
 * languages, keywords). It runs on 127.0.0.1, keeps what it is given and what the app posts, and
 * answers from that. install() points the SDK at it through the "server_url" setting that
 * Credentials reads.
 */
public class FeedbackServer {

    /** The seed a device's start loads, when the file is there. */
    public static final String DATA_FILE = "stubs/com/uservoice/server/feedback-data.json";

    private static FeedbackServer sInstance;

    private final HttpServer mServer;
    private final Gson mGson = new Gson();

    private JsonObject mClient = new JsonObject();
    private final List<JsonObject> mArticles = new ArrayList<JsonObject>();
    private final Map<String, List<String>> mKeywords = new LinkedHashMap<String, List<String>>();
    private final List<String> mLanguages = new ArrayList<String>();
    private final Map<Integer, JsonObject> mForums = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> mSuggestions = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, List<JsonObject>> mComments = new LinkedHashMap<Integer, List<JsonObject>>();
    private final List<JsonObject> mTickets = new ArrayList<JsonObject>();
    private final List<JsonObject> mRatings = new ArrayList<JsonObject>();
    private final Map<String, String> mRequestTokens = new LinkedHashMap<String, String>();
    private final Map<String, JsonObject> mAccessTokens = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<String, JsonObject>();
    private int mNextId = 1000;

    /** The consumer key pair this server gives the app, one per server. */
    private final String mConsumerKey = UUID.randomUUID().toString();
    private final String mConsumerSecret = UUID.randomUUID().toString();

    private FeedbackServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized FeedbackServer get() {
        if (sInstance == null) {
            try {
                sInstance = new FeedbackServer();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the feedback server", e);
            }
        }
        return sInstance;
    }

    /**
     * Starts the server with the seed file's content and writes its address into the SDK's
     * settings, as a device set up for it has them.
     */
    public static FeedbackServer install(Context context) {
        FeedbackServer server = get();
        File data = new File(DATA_FILE);
        if (data.isFile()) {
            try {
                server.load(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + data, e);
            }
        }
        server.pointAt(context);
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Writes the server's address and its consumer keys into the SDK's settings. */
    public void pointAt(Context context) {
        context.getApplicationContext().getSharedPreferences("uservoice_credentials", Context.MODE_PRIVATE)
                .edit().putString("server_url", url())
                .putString("zenui_key", mConsumerKey).putString("zenui_secret", mConsumerSecret)
                .putString("csc_key", mConsumerKey).putString("csc_secret", mConsumerSecret)
                .commit();
    }

    /** Forgets everything it keeps. */
    public synchronized void clear() {
        mClient = new JsonObject();
        mArticles.clear();
        mKeywords.clear();
        mLanguages.clear();
        mForums.clear();
        mSuggestions.clear();
        mComments.clear();
        mTickets.clear();
        mRatings.clear();
        mRequestTokens.clear();
        mAccessTokens.clear();
        mUsers.clear();
    }

    /**
     * Replaces the content with a seed: {"client": {...}, "languages": [...], "articles": [...],
     * "keywords": {"catalog/language": [...]}, "forums": [{..., "suggestions": [{..., "comments":
     * [...]}]}]}.
     */
    public synchronized void load(String json) {
        clear();
        JsonObject seed = JsonParser.parseString(json).getAsJsonObject();
        if (seed.has("client")) {
            mClient = seed.getAsJsonObject("client");
        }
        if (seed.has("languages")) {
            for (JsonElement e : seed.getAsJsonArray("languages")) {
                mLanguages.add(e.getAsString());
            }
        }
        if (seed.has("articles")) {
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                mArticles.add(e.getAsJsonObject());
            }
        }
        if (seed.has("keywords")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("keywords").entrySet()) {
                List<String> words = new ArrayList<String>();
                for (JsonElement w : e.getValue().getAsJsonArray()) {
                    words.add(w.getAsString());
                }
                mKeywords.put(e.getKey().toLowerCase(Locale.US), words);
            }
        }
        if (seed.has("forums")) {
            for (JsonElement e : seed.getAsJsonArray("forums")) {
                JsonObject forum = e.getAsJsonObject().deepCopy();
                JsonArray suggestions = forum.has("suggestions") ? forum.remove("suggestions").getAsJsonArray() : new JsonArray();
                mForums.put(forum.get("id").getAsInt(), forum);
                for (JsonElement s : suggestions) {
                    JsonObject suggestion = s.getAsJsonObject();
                    JsonArray comments = suggestion.has("comments") ? suggestion.remove("comments").getAsJsonArray() : new JsonArray();
                    suggestion.addProperty("forum_id", forum.get("id").getAsInt());
                    int id = suggestion.get("id").getAsInt();
                    mSuggestions.put(id, suggestion);
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    for (JsonElement c : comments) {
                        list.add(c.getAsJsonObject());
                    }
                    mComments.put(id, list);
                }
            }
        }
    }

    public synchronized List<JsonObject> tickets() {
        return new ArrayList<JsonObject>(mTickets);
    }

    public synchronized List<JsonObject> ratings() {
        return new ArrayList<JsonObject>(mRatings);
    }

    public synchronized List<JsonObject> comments(int suggestionId) {
        List<JsonObject> list = mComments.get(suggestionId);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }

    public synchronized JsonObject suggestion(int suggestionId) {
        return mSuggestions.get(suggestionId);
    }

    public synchronized JsonObject article(String id) {
        for (JsonObject a : mArticles) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- dispatch

    private static final Pattern FORUM = Pattern.compile("/api/v1/forums/(\\d+)\\.json");
    private static final Pattern FORUM_SUGGESTIONS = Pattern.compile("/api/v1/forums/(\\d+)/suggestions\\.json");
    private static final Pattern FORUM_SEARCH = Pattern.compile("/api/v1/forums/(\\d+)/suggestions/search\\.json");
    private static final Pattern COMMENTS = Pattern.compile("/api/v1/forums/(\\d+)/suggestions/(\\d+)/comments\\.json");
    private static final Pattern WATCH = Pattern.compile("/api/v1/forums/(\\d+)/suggestions/(\\d+)/watch\\.json");
    private static final Pattern ARTICLE = Pattern.compile("/api/v1/articles/(\\d+)\\.json");

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(readBody(exchange.getRequestBody())));
            JsonElement reply;
            synchronized (this) {
                reply = route(method, path, params, exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (reply == null) {
                send(exchange, 404, "{\"errors\":{\"message\":\"not found\"}}");
            } else {
                send(exchange, 200, mGson.toJson(reply));
            }
        } catch (Unauthorized e) {
            send(exchange, 401, "{\"errors\":{\"message\":\"unauthorized\"}}");
        } catch (BadRequest e) {
            send(exchange, 422, "{\"errors\":{\"message\":\"" + e.getMessage() + "\"}}");
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"errors\":{\"message\":\"" + e + "\"}}");
        }
    }

    private JsonElement route(String method, String path, Map<String, String> p, String authorization) {
        Matcher m;
        boolean post = "POST".equals(method);
        if (path.startsWith("/AmaxAPI/api/") || path.startsWith("/AmaxAPI_TEST/api/")) {
            String api = path.substring(path.lastIndexOf('/') + 1);
            switch (api) {
                case "kb_getlist":
                    return kbList(p);
                case "kb_getdetail":
                    return kbDetail(p);
                case "kb_rating":
                    return kbRating(p);
                case "KB_QueryLanguageCode":
                    return kbLanguages();
                case "kb_getkeywordlist":
                    return kbKeywords(p);
                default:
                    return null;
            }
        }
        if (path.startsWith("/api/v1/") && !mConsumerKey.equals(param(authorization, "oauth_consumer_key"))) {
            throw new Unauthorized();
        }
        if (path.equals("/api/v1/client.json") || path.equals("/api/v1/clients/default.json")) {
            JsonObject reply = new JsonObject();
            reply.add("client", mClient);
            return reply;
        }
        if (post && path.equals("/api/v1/oauth/request_token.json")) {
            String token = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            mRequestTokens.put(token, secret);
            return tokenReply(token, secret, null);
        }
        if (post && path.equals("/api/v1/users.json")) {
            String requestToken = p.get("request_token");
            if (requestToken == null || mRequestTokens.remove(requestToken) == null) {
                throw new BadRequest("unknown request token");
            }
            String email = require(p, "user[email]");
            JsonObject user = mUsers.get(email);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", mNextId++);
                user.addProperty("email", email);
                user.addProperty("name", p.containsKey("user[display_name]") ? p.get("user[display_name]") : email);
                mUsers.put(email, user);
            }
            String token = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            mAccessTokens.put(token, user);
            return tokenReply(token, secret, user);
        }
        if ((m = FORUM.matcher(path)).matches()) {
            JsonObject forum = mForums.get(Integer.parseInt(m.group(1)));
            if (forum == null) {
                return null;
            }
            JsonObject reply = new JsonObject();
            reply.add("forum", forumJson(forum));
            return reply;
        }
        if ((m = FORUM_SEARCH.matcher(path)).matches()) {
            return searchSuggestions(Integer.valueOf(m.group(1)), p);
        }
        if (path.equals("/api/v1/suggestions/search.json")) {
            return searchSuggestions(null, p);
        }
        if ((m = FORUM_SUGGESTIONS.matcher(path)).matches()) {
            int forumId = Integer.parseInt(m.group(1));
            if (!mForums.containsKey(forumId)) {
                return null;
            }
            if (post) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("id", mNextId++);
                suggestion.addProperty("forum_id", forumId);
                suggestion.addProperty("title", require(p, "suggestion[title]"));
                suggestion.addProperty("text", p.get("suggestion[text]"));
                suggestion.addProperty("created_at", now());
                suggestion.add("creator", userOf(authorization));
                mSuggestions.put(suggestion.get("id").getAsInt(), suggestion);
                mComments.put(suggestion.get("id").getAsInt(), new ArrayList<JsonObject>());
                JsonObject reply = new JsonObject();
                reply.add("suggestion", suggestionJson(suggestion, authorization));
                return reply;
            }
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject s : mSuggestions.values()) {
                if (s.get("forum_id").getAsInt() == forumId) {
                    list.add(suggestionJson(s, authorization));
                }
            }
            return page("suggestions", list, p);
        }
        if ((m = COMMENTS.matcher(path)).matches()) {
            int suggestionId = Integer.parseInt(m.group(2));
            JsonObject suggestion = mSuggestions.get(suggestionId);
            if (suggestion == null || suggestion.get("forum_id").getAsInt() != Integer.parseInt(m.group(1))) {
                return null;
            }
            if (post) {
                JsonObject comment = new JsonObject();
                comment.addProperty("id", mNextId++);
                comment.addProperty("text", require(p, "comment[text]"));
                comment.addProperty("created_at", now());
                comment.add("creator", userOf(authorization));
                mComments.get(suggestionId).add(comment);
                JsonObject reply = new JsonObject();
                reply.add("comment", comment);
                return reply;
            }
            return page("comments", mComments.get(suggestionId), p);
        }
        if (post && (m = WATCH.matcher(path)).matches()) {
            JsonObject suggestion = mSuggestions.get(Integer.parseInt(m.group(2)));
            JsonObject user = mAccessTokens.get(tokenOf(authorization));
            if (suggestion == null) {
                return null;
            }
            if (user == null) {
                throw new BadRequest("sign in to subscribe");
            }
            JsonArray subscribers = suggestion.has("subscribers") ? suggestion.getAsJsonArray("subscribers") : new JsonArray();
            subscribers.remove(user.get("email"));
            if (Boolean.parseBoolean(p.get("subscribe"))) {
                subscribers.add(user.get("email"));
            }
            suggestion.add("subscribers", subscribers);
            JsonObject reply = new JsonObject();
            reply.add("suggestion", suggestionJson(suggestion, authorization));
            return reply;
        }
        if (post && path.equals("/api/v1/tickets.json")) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", mNextId++);
            ticket.addProperty("email", require(p, "email"));
            ticket.addProperty("name", p.get("name"));
            ticket.addProperty("message", require(p, "ticket[message]"));
            ticket.addProperty("created_at", now());
            JsonObject fields = new JsonObject();
            JsonArray attachments = new JsonArray();
            for (Map.Entry<String, String> e : p.entrySet()) {
                Matcher f = Pattern.compile("ticket\\[custom_field_values\\]\\[(.+)\\]").matcher(e.getKey());
                if (f.matches()) {
                    fields.addProperty(f.group(1), e.getValue());
                }
            }
            for (int i = 0; p.containsKey("ticket[attachments][" + i + "][name]"); i++) {
                JsonObject attachment = new JsonObject();
                attachment.addProperty("name", p.get("ticket[attachments][" + i + "][name]"));
                attachment.addProperty("content_type", p.get("ticket[attachments][" + i + "][content_type]"));
                attachment.addProperty("data", p.get("ticket[attachments][" + i + "][data]"));
                attachments.add(attachment);
            }
            ticket.add("custom_fields", fields);
            ticket.add("attachments", attachments);
            mTickets.add(ticket);
            JsonObject reply = new JsonObject();
            reply.add("ticket", ticket);
            return reply;
        }
        if ((m = ARTICLE.matcher(path)).matches()) {
            JsonObject article = article(m.group(1));
            if (article == null) {
                return null;
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", article.get("id").getAsString());
            json.addProperty("question", article.get("title").getAsString());
            json.addProperty("answer_html", article.get("content").getAsString());
            json.addProperty("text", article.get("content").getAsString());
            json.addProperty("uses", article.has("uses") ? article.get("uses").getAsInt() : 0);
            JsonObject topic = new JsonObject();
            topic.addProperty("name", article.get("catalog").getAsString());
            json.add("topic", topic);
            JsonObject reply = new JsonObject();
            reply.add("article", json);
            return reply;
        }
        return null;
    }

    // ---------------------------------------------------------------- knowledge base

    private JsonElement kbList(Map<String, String> p) {
        String catalog = p.get("App_Catalog");
        String language = p.get("Language");
        String display = p.get("Display");
        String query = p.get("Query");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject a : mArticles) {
            if (catalog != null && !catalog.isEmpty() && !matchesCatalog(a.get("catalog").getAsString(), catalog)) {
                continue;
            }
            if (language != null && !language.equalsIgnoreCase(a.get("language").getAsString())) {
                continue;
            }
            if ("News".equals(display) && !flag(a, "news")) {
                continue;
            }
            if ("TopFAQ".equals(display) && !flag(a, "top_faq")) {
                continue;
            }
            if (!"all".equals(p.get("Status")) && a.has("status") && !"published".equals(a.get("status").getAsString())) {
                continue;
            }
            if (query != null && !query.isEmpty()) {
                String q = query.toLowerCase(Locale.US);
                if (!a.get("title").getAsString().toLowerCase(Locale.US).contains(q)
                        && !a.get("content").getAsString().toLowerCase(Locale.US).contains(q)) {
                    continue;
                }
            }
            found.add(a);
        }
        final String priority = "News".equals(display) ? "priority_news" : "TopFAQ".equals(display) ? "priority_top" : "priority";
        if (p.get("Sort") == null || "priority".equals(p.get("Sort"))) {
            found.sort(Comparator.comparingInt(a -> a.has(priority) ? a.get(priority).getAsInt() : 999));
        }
        int perPage = intParam(p, "Per_Page", found.size() == 0 ? 1 : found.size());
        int page = intParam(p, "Page", 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < found.size() && i < page * perPage; i++) {
            data.add(kbArticle(found.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    /** A catalog name matches itself, and a prefix such as "ZenUI-" or "CSC-" matches its catalogs. */
    private static boolean matchesCatalog(String catalog, String wanted) {
        return catalog.equalsIgnoreCase(wanted) || (wanted.endsWith("-") && catalog.startsWith(wanted));
    }

    private JsonElement kbDetail(Map<String, String> p) {
        String id = require(p, "KB_NO");
        JsonObject article = null;
        for (JsonObject a : mArticles) {
            if (a.get("id").getAsString().equals(id)
                    && (p.get("Language") == null || p.get("Language").equalsIgnoreCase(a.get("language").getAsString()))) {
                article = a;
            }
        }
        JsonObject reply = new JsonObject();
        if (article == null) {
            reply.add("DATA", new JsonObject());
            return reply;
        }
        // Every detail request is a read of the article.
        article.addProperty("uses", (article.has("uses") ? article.get("uses").getAsInt() : 0) + 1);
        reply.add("DATA", kbArticle(article));
        return reply;
    }

    private JsonElement kbRating(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        String id = p.get("KB_NO");
        if (id == null || article(id) == null || p.get("Score") == null) {
            reply.addProperty("DATA", "Fail");
            return reply;
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("kb_no", id);
        rating.addProperty("score", Integer.parseInt(p.get("Score")));
        rating.addProperty("language", p.get("Language"));
        mRatings.add(rating);
        reply.addProperty("DATA", "Success");
        return reply;
    }

    private JsonElement kbLanguages() {
        JsonArray codes = new JsonArray();
        for (String l : mLanguages) {
            codes.add(l);
        }
        JsonObject data = new JsonObject();
        data.add("LanguageCode", codes);
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    private JsonElement kbKeywords(Map<String, String> p) {
        String catalog = p.containsKey("App_Catalog") ? p.get("App_Catalog") : "";
        String language = p.containsKey("Language") ? p.get("Language") : "";
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<String>> e : mKeywords.entrySet()) {
            String[] key = e.getKey().split("/", 2);
            boolean catalogOk = catalog.isEmpty() || key[0].equalsIgnoreCase(catalog);
            boolean languageOk = language.isEmpty() || (key.length > 1 && key[1].equalsIgnoreCase(language));
            if (catalogOk && languageOk) {
                for (String w : e.getValue()) {
                    data.add(w);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    private static JsonObject kbArticle(JsonObject a) {
        JsonObject kb = new JsonObject();
        kb.addProperty("UAsusKbNo", a.get("id").getAsString());
        kb.addProperty("FAppCatalog", a.get("catalog").getAsString());
        kb.addProperty("FName", a.get("title").getAsString());
        kb.addProperty("FContent", a.get("content").getAsString());
        kb.addProperty("FLanguage", a.get("language").getAsString());
        kb.addProperty("FStartDate", a.has("start_date") ? a.get("start_date").getAsString() : "2026-01-01T00:00:00");
        kb.addProperty("FUpdateTime", a.has("update_time") ? a.get("update_time").getAsString() : "2026-01-01T00:00:00.0");
        kb.addProperty("FPriority01", a.has("priority") ? a.get("priority").getAsInt() : 999);
        kb.addProperty("FPriority02", a.has("priority_news") ? a.get("priority_news").getAsInt() : 999);
        kb.addProperty("FPriority03", a.has("priority_top") ? a.get("priority_top").getAsInt() : 999);
        return kb;
    }

    // ---------------------------------------------------------------- REST helpers

    private JsonObject forumJson(JsonObject forum) {
        JsonObject json = forum.deepCopy();
        int count = 0;
        for (JsonObject s : mSuggestions.values()) {
            if (s.get("forum_id").getAsInt() == forum.get("id").getAsInt()) {
                count++;
            }
        }
        json.addProperty("suggestions_count", count);
        return json;
    }

    private JsonObject suggestionJson(JsonObject suggestion, String authorization) {
        JsonObject json = suggestion.deepCopy();
        JsonArray subscribers = json.has("subscribers") ? json.remove("subscribers").getAsJsonArray() : new JsonArray();
        JsonObject user = mAccessTokens.get(tokenOf(authorization));
        json.addProperty("subscriber_count", subscribers.size());
        json.addProperty("subscribed", user != null && subscribers.contains(user.get("email")));
        List<JsonObject> comments = mComments.get(suggestion.get("id").getAsInt());
        json.addProperty("comments_count", comments == null ? 0 : comments.size());
        JsonObject forum = mForums.get(suggestion.get("forum_id").getAsInt());
        if (forum != null) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", forum.get("id").getAsInt());
            topic.addProperty("name", forum.get("name").getAsString());
            topic.add("forum", forumJson(forum));
            json.add("topic", topic);
        }
        return json;
    }

    private JsonElement searchSuggestions(Integer forumId, Map<String, String> p) {
        String query = p.containsKey("query") ? p.get("query").toLowerCase(Locale.US) : "";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject s : mSuggestions.values()) {
            if (forumId != null && s.get("forum_id").getAsInt() != forumId) {
                continue;
            }
            String text = (s.get("title").getAsString() + " " + (s.has("text") && !s.get("text").isJsonNull() ? s.get("text").getAsString() : "")).toLowerCase(Locale.US);
            if (text.contains(query)) {
                found.add(suggestionJson(s, null));
            }
        }
        return page("suggestions", found, p);
    }

    private static JsonObject page(String key, List<JsonObject> all, Map<String, String> p) {
        int perPage = intParam(p, "per_page", 10);
        int page = intParam(p, "page", 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < all.size() && i < page * perPage; i++) {
            items.add(all.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("page", page);
        info.addProperty("per_page", perPage);
        info.addProperty("total_records", all.size());
        JsonObject reply = new JsonObject();
        reply.add(key, items);
        reply.add("response_data", info);
        return reply;
    }

    private JsonObject tokenReply(String token, String secret, JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("oauth_token", token);
        t.addProperty("oauth_token_secret", secret);
        JsonObject reply = new JsonObject();
        reply.add("token", t);
        if (user != null) {
            reply.add("user", user);
        }
        return reply;
    }

    /** The signed-in user of an OAuth-signed request, or an anonymous one. */
    private JsonObject userOf(String authorization) {
        JsonObject user = mAccessTokens.get(tokenOf(authorization));
        if (user != null) {
            return user.deepCopy();
        }
        JsonObject anonymous = new JsonObject();
        anonymous.addProperty("id", 0);
        anonymous.addProperty("name", "Anonymous");
        return anonymous;
    }

    private static String tokenOf(String authorization) {
        return param(authorization, "oauth_token");
    }

    /** A parameter of an OAuth Authorization header. */
    private static String param(String authorization, String name) {
        if (authorization == null) {
            return null;
        }
        Matcher m = Pattern.compile("[ ,]" + name + "=\"([^\"]*)\"").matcher(authorization);
        return m.find() ? decode(m.group(1)) : null;
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss '+0000'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String require(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new BadRequest(key + " is missing");
        }
        return value;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /** A value that doesn't decode is kept as it came. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Unauthorized extends RuntimeException {
    }

    private static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
