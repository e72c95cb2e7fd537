/*
 * Saves and loads crawl data as JSON text with Gson: the sitemap URL set, a task result, and a
 * crawl status. A task result can also be written as a single-entry zip archive. Saving a result
 * registers the custom serializers with the task URL as domain, so URLs are stored relative to it.
 * Loading registers them with a null domain plus TaskResultDeserializer, which reads the task
 * first and publishes its URL for the current thread before the page and link lists are read.
 * Every file is written and read as UTF-8.
 */
package com.draberex.webcrawler.io;

import com.draberex.webcrawler.ILinkCrawler;
import com.draberex.webcrawler.beans.AnchorBean;
import com.draberex.webcrawler.beans.CrawlStatus;
import com.draberex.webcrawler.beans.PageLink;
import com.draberex.webcrawler.beans.ResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import crawlercommons.sitemaps.SiteMapURL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class SaveLoad {

    public static final String CRAWL_TASK_RESULT_EXTENSION = ".ctr";
    public static final String CRAWL_TASK_RESULT_ARCHIVE_EXTENSION = ".zip";

    // sitemap

    public static File getSiteMapFile(final File dir){
        return new File(dir, "sitemap.crawl");
    }

    /**
     * Only the map's keys are written, as a JSON array of strings; the SiteMapURL values are not
     * saved.
     */
    public static void saveSiteMap(final Map<String, SiteMapURL> sitemap, final File dir) throws Exception {
        final Gson gson = new Gson();
        final ArrayList<String> sitemapArrayList = new ArrayList<String>(sitemap.keySet());
        final Writer writer = Files.newBufferedWriter(getSiteMapFile(dir).toPath(), StandardCharsets.UTF_8, 
            StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        gson.toJson(gson.toJsonTree(sitemapArrayList), writer);
        writer.close();
    }

    public static Map<String, SiteMapURL> loadSiteMap(final File dir) throws Exception {
        final Gson gson = new Gson();
        final List<String> sitemapList;
        try (Reader reader = Files.newBufferedReader(getSiteMapFile(dir).toPath())) {
            sitemapList = gson.fromJson(reader, Utils.TYPE_LIST_OF_STRINGS);
        }
        final Map<String, SiteMapURL> sitemap = new HashMap<String, SiteMapURL>();
        // Each value is rebuilt as new SiteMapURL(url, true), so nothing else from the saved
        // entries survives loading. Duplicate URLs in the file collapse into one key.
        for (String url : sitemapList)
            sitemap.put(url, new SiteMapURL(url, true));
        return sitemap;
    }

    // task result

    public static void saveResult(final ILinkCrawler.TaskResult taskResult, final File dir, final String file, final boolean zip) throws Exception {
        // The task URL is the prefix stripped from page, link and canonical URLs, and on load it
        // is restored from the saved task.
        final String domain = taskResult.task.url;
        final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PageLink.class, new PageLinkSerializerDeserializer(domain))
            .registerTypeAdapter(AnchorBean.class, new AnchorBeanSerializerDeserializer(domain))
            .registerTypeAdapter(ResultBean.class, new ResultBeanSerializerDeserializer(domain))
            .create();
        // With zip, the output goes into an archive named by newZipBufferedWriter. Closing the
        // writer also closes the zip stream beneath it.
        final Writer writer = zip ? 
            newZipBufferedWriter(dir, file, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING) : 
            Files.newBufferedWriter(new File(dir, file).toPath(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        gson.toJson(gson.toJsonTree(taskResult), writer);
        writer.close();
    }

    public static ILinkCrawler.TaskResult loadResult(final File file) throws Exception {
        // Null domains make the three adapters read the domain from TaskResultDeserializer.TL_URL,
        // so one Gson setup fits files from any site.
        final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ILinkCrawler.TaskResult.class, new TaskResultDeserializer())
            .registerTypeAdapter(PageLink.class, new PageLinkSerializerDeserializer(null))
            .registerTypeAdapter(AnchorBean.class, new AnchorBeanSerializerDeserializer(null))
            .registerTypeAdapter(ResultBean.class, new ResultBeanSerializerDeserializer(null))
            .create();
        // Archives are recognised by the .zip suffix alone; any other name is read as plain JSON.
        try (Reader reader = file.getName().endsWith(CRAWL_TASK_RESULT_ARCHIVE_EXTENSION) ? 
            newZipBufferedReader(file) : Files.newBufferedReader(file.toPath())) {
            return gson.fromJson(reader, ILinkCrawler.TaskResult.class);
        }
    }

    // crawl status

    public static File getCrawlStatusFile(final File dir){
        return new File(dir, "status.crawl");
    }

    /**
     * Plain Gson without custom adapters, so the status is written field by field under its full
     * field names.
     */
    public static void saveCrawlStatus(final CrawlStatus crawlStatus, final File file) throws Exception {
        final Gson gson = new Gson();
        final Writer writer = Files.newBufferedWriter(file.toPath(),
            StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        gson.toJson(gson.toJsonTree(crawlStatus), writer);
        writer.close();
    }

    public static CrawlStatus loadCrawlStatus(final File file) throws Exception {
        final Gson gson = new Gson();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return gson.fromJson(reader, CrawlStatus.class);
        }
    }

    // utils

    public static BufferedReader newZipBufferedReader(final File file) throws IOException {
        final Path path = file.toPath();
        final ZipInputStream zis = new ZipInputStream(
            path.getFileSystem().provider().newInputStream(path));
        // Positions the stream on the first entry, and only that entry is read. An archive with no
        // entries gives a reader that is empty at once.
        zis.getNextEntry();
        return new BufferedReader(new InputStreamReader(zis, StandardCharsets.UTF_8.newDecoder()));
    }

    public static BufferedWriter newZipBufferedWriter(final File dir, final String file, final Charset cs, 
        final OpenOption ... options) throws IOException {
        // Only a trailing extension changes: "site.ctr" gives "site.zip", while the entry inside
        // keeps the name "site.ctr".
        final Path path = (new File(dir, file.replaceAll(Pattern.quote(CRAWL_TASK_RESULT_EXTENSION) + "$", CRAWL_TASK_RESULT_ARCHIVE_EXTENSION))).toPath();
        final ZipOutputStream zos = new ZipOutputStream(
            path.getFileSystem().provider().newOutputStream(path, options));
        // The entry keeps the name passed in, so unpacking restores the original file name. When
        // file does not end in .ctr, the archive carries that same name and loadResult will not
        // treat it as a zip.
        zos.putNextEntry(new ZipEntry(file));
        return new BufferedWriter(new OutputStreamWriter(zos, cs.newEncoder()));
    }

    /**
     * Holds only static methods and is not meant to be instantiated.
     */
    private SaveLoad(){ }
}
