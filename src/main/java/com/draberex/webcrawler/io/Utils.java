/*
 * Shared helpers for the JSON adapters: Gson type tokens for the generic lists, stripping and
 * restoring the domain on URLs, and paired getters and setters. A member equal to its default is
 * left out on writing, and the same default comes back on reading.
 */
package com.draberex.webcrawler.io;

import com.draberex.webcrawler.beans.AnchorBean;
import com.draberex.webcrawler.beans.PageLink;
import com.draberex.webcrawler.beans.ResultBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Utils {

    /**
     * Anonymous TypeToken subclasses keep the element type that erasure would drop, so Gson
     * applies the element adapters registered in SaveLoad.
     */
    public static final Type TYPE_LIST_OF_STRINGS = new TypeToken<List<String>>(){}.getType();
    public static final Type TYPE_LIST_OF_ANCHOR_BEANS = new TypeToken<List<AnchorBean>>(){}.getType();
    public static final Type TYPE_LIST_OF_RESULT_BEANS = new TypeToken<List<ResultBean>>(){}.getType();
    public static final Type TYPE_COLLECTION_OF_PAGE_LINKS = new TypeToken<Collection<PageLink>>(){}.getType();

    public static final int DEFAULT_LEVEL = 1;

    public static String getUrlWithoutDomain(final String url, final String domain){
        return domain == null ? url : 
            url.startsWith(domain) ? url.substring(domain.length()) : url;
    }

    public static String prependDomain(final String url, final String domain){
        // Only a value starting with "http://" or "https://" counts as absolute and is kept.
        return domain == null ? url : url.startsWith("http://") || url.startsWith("https://") ? url : domain + url;
    }

    public static boolean getAsBoolean(final JsonObject json, final String member, final boolean def){
        final JsonElement jsone = json.get(member);
        // A missing member yields def, while a present member of the wrong kind makes Gson's getAs
        // method throw.
        return jsone == null ? def : jsone.getAsBoolean();
    }

    public static int getAsInt(final JsonObject json, final String member, final int def){
        final JsonElement jsone = json.get(member);
        return jsone == null ? def : jsone.getAsInt();
    }

    public static String getAsString(final JsonObject json, final String member, final String def){
        final JsonElement jsone = json.get(member);
        return jsone == null ? def : jsone.getAsString();
    }

    public static List<?> getAsList(final JsonObject json, final String member, final Type typeOfT, final JsonDeserializationContext context){
        final JsonElement jsone = json.get(member);
        // A missing list reads as a new empty ArrayList rather than null, so callers can loop over
        // it at once.
        return jsone == null ? new ArrayList<>() : context.deserialize(jsone, typeOfT);
    }

    public static void setAsBoolean(final JsonObject json, final String member, final boolean value, final boolean def){
        // The matching getAs* call must be given the same default, or an omitted value changes on
        // reload.
        if (value == def) return; // ignore default value
        json.add(member, new JsonPrimitive(value));
    }

    public static void setAsInt(final JsonObject json, final String member, final int value, final int def){
        if (value == def) return; // ignore default value
        json.add(member, new JsonPrimitive(value));
    }

    public static void setAsString(final JsonObject json, final String member, String value, final String def){
        // Null is written like an empty string. With def "" both are omitted and read back as "",
        // and with any other default both are stored explicitly as "".
        if (value == null) value = "";
        if (value.equals(def)) return; // ignore default value
        json.add(member, new JsonPrimitive(value));
    }

    public static void setAsList(final JsonObject json, final String member, final List<?> value, final Type typeOfValue, final JsonSerializationContext context){
        // A null list and an empty one both read back as an empty list.
        if (value == null || value.isEmpty()) return; // ignore null and empty arrays
        json.add(member, context.serialize(value, typeOfValue));
    }

    public static boolean isNullOrBlank(final String s){
        return s == null || s.isBlank();
    }
}
