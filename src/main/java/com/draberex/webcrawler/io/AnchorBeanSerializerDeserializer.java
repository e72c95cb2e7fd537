/*
 * Turns an AnchorBean into a compact JSON object with short member names and back, writing a
 * member only when its value differs from the default the reader assumes for it. URLs are stored
 * with the given domain stripped from the front, and the domain is prepended again on reading.
 * With a null domain, deserialize takes the domain from TaskResultDeserializer.TL_URL, which must
 * already be set on the current thread.
 */
package com.draberex.webcrawler.io;

import com.draberex.webcrawler.beans.AnchorBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AnchorBeanSerializerDeserializer implements JsonSerializer<AnchorBean>, JsonDeserializer<AnchorBean> {

    private final String domain;

    /**
     * While true, 'fr' is never written. A missing 'fr' reads back as the domain, and
     * ResultBeanSerializerDeserializer then sets each outgoing link's source to its page URL.
     */
    private boolean excludeFrom = true;

    public AnchorBeanSerializerDeserializer(){
        // An empty domain leaves URLs as they are: every URL starts with "", so nothing is
        // stripped, and "" + url is url.
        this("");
    }

    public AnchorBeanSerializerDeserializer(final String domain){
        this.domain = domain;
    }

    @Override
    public JsonElement serialize(final AnchorBean anchorBean, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject json = new JsonObject();
        // do not include 'fr' field if it equals the outer bean 'u' field
        if (!excludeFrom)
            Utils.setAsString(json, "fr", Utils.getUrlWithoutDomain(anchorBean.getFrom(), domain), "");
        Utils.setAsString(json, "to", Utils.getUrlWithoutDomain(anchorBean.getTo(), domain), domain);
        Utils.setAsString(json, "a", anchorBean.getAnchor(), "");
        Utils.setAsString(json, "im", anchorBean.getImage(), "no");
        Utils.setAsString(json, "aim", anchorBean.getAltImage(), "");
        Utils.setAsInt(json, "rc", anchorBean.getResponseCode(), 0);
        Utils.setAsBoolean(json, "i", anchorBean.isInternalLink(), true);
        Utils.setAsBoolean(json, "f", anchorBean.getFollow(), true);
        return json;
    }

    @Override
    public AnchorBean deserialize(final JsonElement jsone, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject json = jsone.getAsJsonObject();
        // Null selects the per-thread domain; a non-null domain, even an empty one, is used as
        // given.
        final String domain = this.domain == null ? TaskResultDeserializer.TL_URL.get() : this.domain;
        final AnchorBean anchorBean = new AnchorBean();
        anchorBean.setTo(Utils.prependDomain(Utils.getAsString(json, "to", domain), domain), Utils.getAsBoolean(json, "i", true));
        anchorBean.setFrom(Utils.prependDomain(Utils.getAsString(json, "fr", domain), domain));
        anchorBean.setAnchor(Utils.getAsString(json, "a", ""));
        anchorBean.setImage(Utils.getAsString(json, "im", "no"));
        anchorBean.setAltImage(Utils.getAsString(json, "aim", ""));
        anchorBean.setResponseCode(Utils.getAsInt(json, "rc", 0));
        anchorBean.setFollow(Utils.getAsBoolean(json, "f", true));
        return anchorBean;
    }
}
