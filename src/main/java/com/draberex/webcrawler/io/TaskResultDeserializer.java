/*
 * Rebuilds a TaskResult from its three members, reading the task before anything else so that its
 * URL can serve as the domain for the rest.
 */
package com.draberex.webcrawler.io;

import com.draberex.webcrawler.ILinkCrawler;
import com.draberex.webcrawler.beans.PageLink;
import com.draberex.webcrawler.beans.ResultBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public final class TaskResultDeserializer implements JsonDeserializer<ILinkCrawler.TaskResult>{

    /**
     * Per-thread, so loads running on different threads each see their own task URL. The adapters
     * built with a null domain read it.
     */
    public static final ThreadLocal<String> TL_URL = new ThreadLocal<String>();

    @Override
    public ILinkCrawler.TaskResult deserialize(final JsonElement jsone, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject json = jsone.getAsJsonObject();
        final ILinkCrawler.Task task = context.deserialize(json.get("task"), ILinkCrawler.Task.class);
        // Must come before the two lists, because their elements are read through adapters that
        // look up this value.
        TL_URL.set(task.url);
        final List<ResultBean> fetched = context.deserialize(json.get("fetched"), Utils.TYPE_LIST_OF_RESULT_BEANS);
        final Collection<PageLink> ignored = context.deserialize(json.get("ignored"), Utils.TYPE_COLLECTION_OF_PAGE_LINKS);
        return new ILinkCrawler.TaskResult(task, fetched, ignored);
    }
}
