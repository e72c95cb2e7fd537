package com.draberex.webcrawler.io;

import com.draberex.webcrawler.beans.AnchorBean;
import com.draberex.webcrawler.beans.ResultBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Writes a ResultBean with short keys, omitting default values, empty lists and a canonical URL
 * equal to the page URL; deserialize restores each with the same defaults.
 */
public final class ResultBeanSerializerDeserializer implements JsonSerializer<ResultBean>, JsonDeserializer<ResultBean>{

    private final String domain;

    public ResultBeanSerializerDeserializer(){
        this("");
    }

    public ResultBeanSerializerDeserializer(final String domain){
        this.domain = domain;
    }

    @Override
    public JsonElement serialize(final ResultBean resultBean, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject json = new JsonObject();
        Utils.setAsString(json, "u", Utils.getUrlWithoutDomain(resultBean.getUrlAddress(), domain), domain); // 'u' - url
        Utils.setAsString(json, "ct", resultBean.getContentType(), "text/html"); // 'ct' - content type
        // Status 200 and "OK" are omitted, so a plain successful page needs neither key.
        Utils.setAsInt(json, "sc", resultBean.getStatusCode(), 200); // 'sc' - status code
        Utils.setAsString(json, "sm", resultBean.getStatusMessage(), "OK"); // 'sm' - status message
        Utils.setAsString(json, "t", resultBean.getTitle(), ""); // 't' - title
        Utils.setAsString(json, "md", resultBean.getMetaDescription(), ""); // 'md' - meta description
        Utils.setAsString(json, "mk", resultBean.getMetaKeywords(), ""); // 'mk' - meta keywords
        Utils.setAsString(json, "mr", resultBean.getMetaRobots(), ""); // 'mr' - meta robots
        Utils.setAsString(json, "mref", resultBean.getMetaRefresh(), ""); // 'mref' - meta refresh
        Utils.setAsList(json, "h1", resultBean.getH1List(), Utils.TYPE_LIST_OF_STRINGS, context); // 'h1' - h1 list
        Utils.setAsList(json, "h2", resultBean.getH2List(), Utils.TYPE_LIST_OF_STRINGS, context); // 'h2' - h2 list
        Utils.setAsList(json, "h3", resultBean.getH3List(), Utils.TYPE_LIST_OF_STRINGS, context); // 'h3' - h3 list
        // if canonical url is set and not equal to current url, then store it as 'uc' field
        // otherwise 'uc' field will be equal to 'u'
        if (!Utils.isNullOrBlank(resultBean.getCanonicalUrl()) && !resultBean.getUrlAddress().equals(resultBean.getCanonicalUrl()))
            Utils.setAsString(json, "uc", Utils.getUrlWithoutDomain(resultBean.getCanonicalUrl(), domain), domain); // 'uc' - canonical url 
        Utils.setAsString(json, "md5", resultBean.getMd5Hash(), ""); // 'md5' - MD5 hash
        // Unlike 'u' and 'uc', the redirection URL is stored as is, not made relative to the
        // domain.
        Utils.setAsString(json, "ur", resultBean.getRedirectionUrl(), ""); // 'ur' - url redirection
        Utils.setAsString(json, "xr", resultBean.getXrobots(), ""); // 'xr' - X-Robots
        Utils.setAsInt(json, "l", resultBean.getLevel(), Utils.DEFAULT_LEVEL); // 'l' - level
        Utils.setAsInt(json, "sz", resultBean.getSize(), 0); // 'sz' - size
        Utils.setAsInt(json, "oel", resultBean.getOutExternalLinks(), 0); // 'oel' - outgoing external links
        Utils.setAsInt(json, "oil", resultBean.getOutInternalLinks(), 0); // 'oil' - outgoing internal links
        // Each anchor goes through the AnchorBean adapter registered on the same Gson in SaveLoad,
        // which leaves out 'fr'.
        Utils.setAsList(json, "ols", resultBean.getOutgoingLinks(), Utils.TYPE_LIST_OF_ANCHOR_BEANS, context); // 'ols' - outgoing links paired with responses
        Utils.setAsList(json, "if", resultBean.getIframes(), Utils.TYPE_LIST_OF_STRINGS, context); // 'if' - iframes list
        return json;
    }

    @Override
    public ResultBean deserialize(final JsonElement jsone, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject json = jsone.getAsJsonObject();
        // A null domain means the task URL in TaskResultDeserializer.TL_URL, which is set before
        // any ResultBean is read.
        final String domain = this.domain == null ? TaskResultDeserializer.TL_URL.get() : this.domain;
        final ResultBean resultBean = new ResultBean();
        resultBean.setUrlAddress(Utils.prependDomain(Utils.getAsString(json, "u", domain), domain)); // 'u' - url
        resultBean.setCanonicalUrl(resultBean.getUrlAddress()); // 'u' - url
        resultBean.setContentType(Utils.getAsString(json, "ct", "text/html")); // 'ct' - content type
        resultBean.setStatusCode(Utils.getAsInt(json, "sc", 200)); // 'sc' - status code
        resultBean.setStatusMessage(Utils.getAsString(json, "sm", "OK"));  // 'sm' - status message
        resultBean.setTitle(Utils.getAsString(json, "t", "")); // 't' - title
        resultBean.setMetaDescription(Utils.getAsString(json, "md", "")); // 'md' - meta description
        resultBean.setMetaKeywords(Utils.getAsString(json, "mk", "")); // 'mk' - meta keywords
        resultBean.setMetaRobots(Utils.getAsString(json, "mr", "")); // 'mr' - meta robots
        resultBean.setMetaRefresh(Utils.getAsString(json, "mref", "")); // 'mref' - meta refresh
        // The raw cast drops the List<?> wildcard; a missing key yields an empty list, never null.
        resultBean.setH1((List) Utils.getAsList(json, "h1", Utils.TYPE_LIST_OF_STRINGS, context)); // 'h1' - h1 list
        resultBean.setH2((List) Utils.getAsList(json, "h2", Utils.TYPE_LIST_OF_STRINGS, context)); // 'h2' - h2 list
        resultBean.setH3((List) Utils.getAsList(json, "h3", Utils.TYPE_LIST_OF_STRINGS, context)); // 'h3' - h3 list
        resultBean.setCanonicalUrl(resultBean.getUrlAddress()); // 'u' - url by default
        // 'uc' is present only when the canonical URL differed from 'u' at save time.
        if (json.has("uc"))
            resultBean.setCanonicalUrl(Utils.prependDomain(Utils.getAsString(json, "uc", domain), domain)); // 'uc' - canonical url 
        resultBean.setMd5Hash(Utils.getAsString(json, "md5", "")); // 'md5' - MD5 hash
        resultBean.setRedirectionUrl(Utils.getAsString(json, "ur", "")); // 'ur' - url redirection
        resultBean.setXrobots(Utils.getAsString(json, "xr", "")); // 'xr' - X-Robots
        resultBean.setLevel(Utils.getAsInt(json, "l", Utils.DEFAULT_LEVEL)); // 'l' - level
        resultBean.setSize(Utils.getAsInt(json, "sz", 0)); // 'sz' - size
        resultBean.setOutExternalLinks(Utils.getAsInt(json, "oel", 0)); // 'oel' - outgoing external links
        resultBean.setOutInternalLinks(Utils.getAsInt(json, "oil", 0)); // 'oil' - outgoing internal links
        resultBean.setOutgoingLinks((List) Utils.getAsList(json, "ols", Utils.TYPE_LIST_OF_ANCHOR_BEANS, context)); // 'ols' - outgoing links paired with responses
        // Anchors keep no 'fr', so each source is rebuilt from this page's URL; this must come
        // after setUrlAddress and setOutgoingLinks.
        for (AnchorBean anchor : resultBean.getOutgoingLinks())
            anchor.setFrom(resultBean.getUrlAddress());
        resultBean.setIframes((List) Utils.getAsList(json, "if", Utils.TYPE_LIST_OF_STRINGS, context)); // 'if' - iframes list
        return resultBean;
    }
}
