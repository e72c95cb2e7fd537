/*
 * Round-trips crawl results, a site map and a crawl status through SaveLoad in a temporary
 * directory and compares what comes back. Results are built from page(), which adds links from
 * pairs of target and response code, and result(), which wraps pages with the same task and one
 * ignored link. assertSame then checks all 27 columns of every page, each link's fields and the
 * ignored link.
 */
package com.draberex.webcrawler.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draberex.webcrawler.ILinkCrawler;
import com.draberex.webcrawler.beans.AnchorBean;
import com.draberex.webcrawler.beans.CrawlStatus;
import com.draberex.webcrawler.beans.PageLink;
import com.draberex.webcrawler.beans.ResultBean;

import crawlercommons.sitemaps.SiteMapURL;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveLoadTest {

    static final String SITE = "https://example.com/";

    @TempDir
    File dir;

    /**
     * Arguments come in pairs, target then code, and each code must parse as an int; a link is
     * internal when its target starts with SITE, so page(SITE, x, "200") makes one link with
     * anchor link 0.
     */
    static ResultBean page(final String url, final String... linkTargetsAndCodes) {
        final ResultBean page = new ResultBean(url);
        page.setCanonicalUrl(url);
        page.setStatusCode(200);
        page.setLevel(1);
        page.setTitle("Title of " + url);
        page.addH1("Welcome");
        page.setMd5Hash("d41d8cd98f00b204e9800998ecf8427e");
        for (int i = 0; i < linkTargetsAndCodes.length; i += 2) {
            final AnchorBean link = new AnchorBean();
            link.setFrom(url);
            link.setTo(linkTargetsAndCodes[i], linkTargetsAndCodes[i].startsWith(SITE));
            // i steps by two, so anchors are link 0, link 2 and link 4 for the first three pairs.
            link.setAnchor("link " + i);
            link.setResponseCode(Integer.parseInt(linkTargetsAndCodes[i + 1]));
            page.getOutgoingLinks().add(link);
        }
        return page;
    }

    static ILinkCrawler.TaskResult result(final ResultBean... pages) {
        return new ILinkCrawler.TaskResult(new ILinkCrawler.Task(SITE), List.of(pages),
            List.of(new PageLink(SITE + "ignored/deep.html", 4)));
    }

    /** Compares what save and load must keep: every column, the outgoing links and the ignored links. */
    static void assertSame(final ILinkCrawler.TaskResult expected, final ILinkCrawler.TaskResult actual) {
        assertEquals(expected.task.url, actual.task.url);
        assertEquals(expected.fetched.size(), actual.fetched.size());
        for (int p = 0; p < expected.fetched.size(); p++) {
            final ResultBean e = expected.fetched.get(p), a = actual.fetched.get(p);
            // Columns 1 to 27 are compared through getColumn, so any value the save drops or
            // alters shows up with its column number.
            for (int c = 1; c <= 27; c++)
                assertEquals(e.getColumn(c), a.getColumn(c), "column " + c + " of " + e.getUrlAddress());
            assertEquals(e.getOutgoingLinks().size(), a.getOutgoingLinks().size());
            for (int l = 0; l < e.getOutgoingLinks().size(); l++) {
                final AnchorBean el = e.getOutgoingLinks().get(l), al = a.getOutgoingLinks().get(l);
                assertEquals(List.of(el.getFrom(), el.getTo(), el.getAnchor(), el.getResponseCode(), el.isInternalLink()),
                    List.of(al.getFrom(), al.getTo(), al.getAnchor(), al.getResponseCode(), al.isInternalLink()));
            }
        }
        final List<String> ignored = new ArrayList<>();
        // Checked against the fixed link result() adds, not against expected, since every result
        // here carries the same one.
        for (PageLink link : actual.ignored)
            ignored.add(link.url + " " + link.level);
        assertEquals(List.of(SITE + "ignored/deep.html 4"), ignored);
    }

    static ILinkCrawler.TaskResult crawl() {
        final ResultBean home = page(SITE, SITE + "about.html", "200", SITE + "gone.html", "404",
            "https://other.org/", "500");
        final ResultBean about = page(SITE + "about.html", SITE, "200");
        // A canonical differing from the page's own URL must come back unchanged.
        about.setCanonicalUrl(SITE);
        return result(home, about);
    }

    @Test
    void savesAResultAsJsonAndLoadsItBack() throws Exception {
        final ILinkCrawler.TaskResult saved = crawl();
        SaveLoad.saveResult(saved, dir, "site.ctr", false);
        assertSame(saved, SaveLoad.loadResult(new File(dir, "site.ctr")));
    }

    @Test
    void savesAResultZippedAndLoadsItBack() throws Exception {
        final ILinkCrawler.TaskResult saved = crawl();
        SaveLoad.saveResult(saved, dir, "site.ctr", true);
        // Zipping replaces the .ctr extension with .zip and keeps the original name for the entry
        // inside.
        final File zip = new File(dir, "site.zip");
        try (ZipFile archive = new ZipFile(zip)) {
            assertTrue(archive.getEntry("site.ctr") != null);
        }
        assertSame(saved, SaveLoad.loadResult(zip));
    }

    @Test
    void savingOverALargerResultLeavesNoOldTail() throws Exception {
        SaveLoad.saveResult(crawl(), dir, "site.ctr", false);
        final ILinkCrawler.TaskResult smaller = result(page(SITE));
        // Writing a smaller result over a larger file must load back as exactly the smaller
        // result, with none of the old content left.
        SaveLoad.saveResult(smaller, dir, "site.ctr", false);
        assertSame(smaller, SaveLoad.loadResult(new File(dir, "site.ctr")));
    }

    @Test
    void archiveNameChangesOnlyTheExtension() throws Exception {
        // The name also contains ctr inside doctrine, and only the final extension may change.
        SaveLoad.saveResult(crawl(), dir, "doctrine.ctr", true);
        assertTrue(new File(dir, "doctrine.zip").isFile());
    }

    @Test
    void relativeUrlsThatStartWithHttpLoadBackAbsolute() throws Exception {
        // Page paths stored relative to SITE begin with httpd and https, so the load must not take
        // them for absolute URLs.
        final ILinkCrawler.TaskResult saved = result(page(SITE + "httpd-tips.html", SITE + "https-setup.html", "200"));
        SaveLoad.saveResult(saved, dir, "site.ctr", false);
        final ResultBean loaded = SaveLoad.loadResult(new File(dir, "site.ctr")).fetched.get(0);
        assertEquals(SITE + "httpd-tips.html", loaded.getUrlAddress());
        assertEquals(SITE + "https-setup.html", loaded.getOutgoingLinks().get(0).getTo());
    }

    @Test
    void aPageWithNoCanonicalLoadsWithItsOwnUrlAsCanonical() throws Exception {
        final ResultBean page = page(SITE + "news.html");
        // An empty canonical is saved and comes back as the page's own URL.
        page.setCanonicalUrl("");
        SaveLoad.saveResult(result(page), dir, "site.ctr", false);
        assertEquals(SITE + "news.html",
            SaveLoad.loadResult(new File(dir, "site.ctr")).fetched.get(0).getCanonicalUrl());
    }

    @Test
    void savesTheSiteMapAndLoadsItBack() throws Exception {
        final String url = SITE + "about.html";
        // Only one entry, so the key order check needs no sorting.
        SaveLoad.saveSiteMap(Map.of(url, new SiteMapURL(url, true)), dir);
        assertTrue(SaveLoad.getSiteMapFile(dir).isFile());
        final Map<String, SiteMapURL> loaded = SaveLoad.loadSiteMap(dir);
        assertEquals(List.of(url), new ArrayList<>(loaded.keySet()));
        assertEquals(url, loaded.get(url).getUrl().toString());
    }

    @Test
    void savesTheCrawlStatusAndLoadsItBack() throws Exception {
        final CrawlStatus status = new CrawlStatus();
        status.domain = "example.com";
        status.fetched = 12;
        status.ignored = 3;
        status.candidates = 40;
        final File file = SaveLoad.getCrawlStatusFile(dir);
        SaveLoad.saveCrawlStatus(status, file);
        final CrawlStatus loaded = SaveLoad.loadCrawlStatus(file);
        assertEquals(List.of("example.com", 12, 3, 40),
            List.of(loaded.domain, loaded.fetched, loaded.ignored, loaded.candidates));
    }
}
