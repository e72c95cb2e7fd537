/*
 * Converts a PageLink to a JSON object holding 'u' and 'l' and back, omitting either when it
 * equals its default. The URL is kept relative to the domain, and a missing 'u' reads back as the
 * domain itself. With a null domain, the per-thread TaskResultDeserializer.TL_URL supplies the
 * domain.
 */
package com.draberex.webcrawler.io;

import com.draberex.webcrawler.beans.PageLink;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class PageLinkSerializerDeserializer implements JsonSerializer<PageLink>, JsonDeserializer<PageLink> {

    private final String domain;

    public PageLinkSerializerDeserializer(){
        this("");
    }

    /**
     * Passing null is how loading defers to the task URL of the file being read.
     */
    public PageLinkSerializerDeserializer(final String domain){
        this.domain = domain;
    }

    @Override
    public JsonElement serialize(final PageLink pageLink, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject json = new JsonObject();
        Utils.setAsString(json, "u", Utils.getUrlWithoutDomain(pageLink.url, domain), domain); // 'u' - url
        // The reader's default must stay DEFAULT_LEVEL too, or an omitted level changes on reload.
        Utils.setAsInt(json,"l", pageLink.level, Utils.DEFAULT_LEVEL); // 'l' - level
        return json;
    }

    @Override
    public PageLink deserialize(final JsonElement jsone, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject json = jsone.getAsJsonObject();
        final String domain = this.domain == null ? TaskResultDeserializer.TL_URL.get() : this.domain;
        final String url = Utils.prependDomain(Utils.getAsString(json, "u", domain), domain); // 'u' - url
        final int level = Utils.getAsInt(json, "l", Utils.DEFAULT_LEVEL); // 'l' - level

        return  new PageLink(url, level);
    }
}
