/*
 * Runs InspectorBean with all its inspections over hand-built pages and checks the findings, their
 * order, columns and attachments. Pages start from page(), which no check reports on, and each
 * test changes one field at a time to trigger a single finding. Findings come per page in page
 * order, and cross-page duplicates follow only after finishAnalysis, as the expected lists show.
 */
package com.draberex.webcrawler.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draberex.webcrawler.events.InspectionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class InspectorBeanTest {

	/** A page that no inspection reports on. */
	static ResultBean page(String url) {
		final ResultBean page = new ResultBean(url);
		page.setStatusCode(200);
		page.setTitle("Title of " + url);
		page.setMetaDescription("Description of " + url);
		page.addH1("Welcome");
		page.setMd5Hash("md5 of " + url);
		return page;
	}

	static AnchorBean link(String to, boolean internal, int responseCode) {
		final AnchorBean link = new AnchorBean();
		link.setTo(to, internal);
		link.setResponseCode(responseCode);
		return link;
	}

	/** Runs one analysis over the pages and returns every event it fired. */
	static List<InspectionEvent> analyse(InspectorBean inspector, ResultBean... pages) {
		final List<InspectionEvent> events = new ArrayList<>();
		// Registered before beginAnalysis so findings fired from finishAnalysis are caught too.
		inspector.addInspectionListener(events::add);
		inspector.beginAnalysis();
		for (ResultBean page : pages) {
			inspector.inspect(page.getUrlAddress(), page);
		}
		inspector.finishAnalysis();
		return events;
	}

	/** The findings as "code url" lines. */
	static List<String> findings(ResultBean... pages) {
		final List<String> out = new ArrayList<>();
		// A fresh InspectorBean each time keeps state and listeners of other calls out.
		for (InspectionEvent event : analyse(new InspectorBean(), pages)) {
			out.add(event.result.code + " " + event.result.url);
		}
		return out;
	}

	@Test
	void everyListenerGetsEveryFindingWithItsPageAndAttachment() {
		final InspectorBean inspector = new InspectorBean();
		final List<InspectionEvent> second = new ArrayList<>();
		// Registered before analyse adds its own listener, and the test expects both lists to
		// match event for event.
		inspector.addInspectionListener(second::add);
		final ResultBean home = page("https://example.com/");
		// An empty title gives the one per-page finding besides the 404 link; the link answering
		// 200 is not broken.
		home.setTitle("");
		final AnchorBean gone = link("https://example.com/gone.html", true, 404);
		home.getOutgoingLinks().add(gone);
		home.getOutgoingLinks().add(link("https://example.com/about.html", true, 200));

		final List<InspectionEvent> events = analyse(inspector, home, page("https://example.com/about.html"));

		assertEquals(second, events);
		assertEquals(2, events.size());
		// The title check comes before broken links on the same page, and the missing title
		// carries no attachment.
		assertEquals("ERROR title_missing https://example.com/", events.get(0).result.severity + " "
				+ events.get(0).result.code + " " + events.get(0).result.url);
		assertEquals(home, events.get(0).bean);
		assertEquals(null, events.get(0).attachment);
		assertEquals("broken_internal_links", events.get(1).result.code);
		assertEquals(List.of(gone), events.get(1).attachment);
	}

	@Test
	void showsTheColumnsOfEachFinding() {
		final InspectorBean inspector = new InspectorBean();
		assertArrayEquals(new int[] { 1, 21, 22 }, inspector.getColumns("broken_internal_links"));
		assertArrayEquals(new int[] { 1, 23, 24 }, inspector.getColumns("broken_external_links"));
		assertArrayEquals(new int[] { 1, 5, 6 }, inspector.getColumns("title_duplicate"));
		// An unknown code gets an empty array rather than an error.
		assertArrayEquals(new int[] {}, inspector.getColumns("no such code"));
		// EVERYTHING gives each column of every inspection once; column 1 is shared by all but
		// appears a single time.
		final int[] everything = inspector.getColumns("EVERYTHING");
		Arrays.sort(everything);
		assertArrayEquals(new int[] { 1, 3, 4, 5, 6, 7, 8, 11, 12, 17, 19, 20, 21, 22, 23, 24, 25, 27 }, everything);
		assertTrue(inspector.hasExtra("broken_external_links"));
		assertTrue(inspector.hasExtra("duplicate_content"));
		assertFalse(inspector.hasExtra("redirect"));
		assertFalse(inspector.hasExtra("no such code"));

		final ResultBean page = page("https://example.com/");
		page.getOutgoingLinks().add(link("https://example.com/a", true, 404));
		page.getOutgoingLinks().add(link("https://example.com/b", true, 301));
		// A link with code 0 was never checked and is not counted broken, while 301 is.
		page.getOutgoingLinks().add(link("https://example.com/c", true, 0));
		page.getOutgoingLinks().add(link("https://other.org/", false, 500));
		page.setOutInternalLinks(3);
		page.setOutExternalLinks(1);
		final List<Object> values = new ArrayList<>();
		for (int column : new int[] { 1, 21, 22, 23, 24 }) {
			values.add(page.getColumn(column));
		}
		// Columns 21 and 23 echo the set link counts, 3 and 1; column 22 counts the 404 and 301
		// internal links as 2, and column 24 the external 500 as 1.
		assertEquals(List.of("https://example.com/", 3, 2, 1, 1), values);
	}

	@Test
	void titleMissingTooLongAndShared() {
		final ResultBean missing = page("https://example.com/a"), longest = page("https://example.com/b"),
				tooLong = page("https://example.com/c"), same1 = page("https://example.com/d"),
				same2 = page("https://example.com/e"), blank = page("https://example.com/f");
		missing.setTitle("");
		blank.setTitle("  ");
		// 70 characters is still allowed; the limit is exceeded from 71.
		longest.setTitle("x".repeat(70));
		tooLong.setTitle("x".repeat(71));
		same1.setTitle("Home");
		same2.setTitle("Home");
		// The per-page findings for missing, tooLong and blank come in page order, and the
		// duplicates of same1 and same2 only after the last page.
		assertEquals(List.of("title_missing https://example.com/a", "title_too_long https://example.com/c",
				"title_missing https://example.com/f", "title_duplicate https://example.com/d",
				"title_duplicate https://example.com/e"), findings(missing, longest, tooLong, same1, same2, blank));
	}

	@Test
	void h1MissingOrMoreThanOne() {
		final ResultBean none = page("https://example.com/a"), two = page("https://example.com/b");
		// Clearing the list leaves no H1 at all; two gets a second heading next to the one page()
		// adds.
		none.getH1List().clear();
		two.addH1("Again");
		assertEquals(List.of("h1_missing https://example.com/a", "h1_multiple https://example.com/b"),
				findings(none, two));
	}

	@Test
	void metaDescriptionAndNoindex() {
		final ResultBean missing = page("https://example.com/a"), longest = page("https://example.com/b"),
				tooLong = page("https://example.com/c"), same1 = page("https://example.com/d"),
				same2 = page("https://example.com/e"), metaNoindex = page("https://example.com/f"),
				headerNoindex = page("https://example.com/g"), follow = page("https://example.com/h");
		missing.setMetaDescription("");
		longest.setMetaDescription("x".repeat(160));
		tooLong.setMetaDescription("x".repeat(161));
		same1.setMetaDescription("Shared");
		same2.setMetaDescription("Shared");
		// Uppercase NOINDEX in the meta tag and a lowercase value in the header both count, while
		// index, follow does not.
		metaNoindex.setMetaRobots("NOINDEX, follow");
		headerNoindex.setXrobots("noindex");
		follow.setMetaRobots("index, follow");
		assertEquals(List.of("description_missing https://example.com/a", "description_too_long https://example.com/c",
				"noindex https://example.com/f", "noindex https://example.com/g",
				"description_duplicate https://example.com/d", "description_duplicate https://example.com/e"),
				findings(missing, longest, tooLong, same1, same2, metaNoindex, headerNoindex, follow));
	}

	@Test
	void httpStatusIsTheOnlyInspectionOnPagesOf300AndUp() {
		final ResultBean moved = page("https://example.com/a"), notFound = page("https://example.com/b"),
				failed = page("https://example.com/c"), unfetched = page("https://example.com/d");
		moved.setStatusCode(301);
		// Blank titles on pages of 300 and up raise no title_missing, as only the essential status
		// check runs there.
		moved.setTitle("");
		moved.setRedirectionUrl("https://example.com/new");
		notFound.setStatusCode(404);
		notFound.setTitle("");
		failed.setStatusCode(503);
		// Status 0 is below 300, so every inspection runs: the empty title is reported and the
		// status check finds no class to report.
		unfetched.setStatusCode(0);
		unfetched.setTitle("");
		assertEquals(List.of("redirect https://example.com/a", "client_error https://example.com/b",
				"server_error https://example.com/c", "title_missing https://example.com/d"),
				findings(moved, notFound, failed, unfetched));
	}

	@Test
	void brokenLinksAreSplitIntoInternalAndExternal() {
		final ResultBean page = page("https://example.com/");
		// A redirected internal link counts as broken, like the 404 external one; links answering
		// 200 or never checked do not.
		final AnchorBean redirected = link("https://example.com/old", true, 301);
		final AnchorBean dead = link("https://other.org/", false, 404);
		page.getOutgoingLinks().addAll(List.of(link("https://example.com/ok", true, 200), redirected,
				link("https://example.com/unchecked", true, 0), dead, link("https://other.org/ok", false, 200)));
		final List<InspectionEvent> events = analyse(new InspectorBean(), page);
		assertEquals(2, events.size());
		assertEquals("broken_internal_links", events.get(0).result.code);
		assertEquals(List.of(redirected), events.get(0).attachment);
		assertEquals("broken_external_links", events.get(1).result.code);
		assertEquals(List.of(dead), events.get(1).attachment);
	}

	@Test
	void canonicalElsewhereIsReported() {
		final ResultBean elsewhere = page("https://example.com/a"), self = page("https://example.com/b"),
				none = page("https://example.com/c");
		elsewhere.setCanonicalUrl("https://example.com/");
		self.setCanonicalUrl("https://example.com/b");
		// An empty canonical is treated as unset, and one equal to the page's own URL is not
		// reported.
		none.setCanonicalUrl("");
		assertEquals(List.of("canonical_elsewhere https://example.com/a"), findings(elsewhere, self, none));
	}

	@Test
	void sameContentNamesTheOtherPagesAndNothingIsLeftForTheNextAnalysis() {
		final ResultBean a = page("https://example.com/a"), b = page("https://example.com/b"),
				c = page("https://example.com/c"), noHash1 = page("https://example.com/d"),
				noHash2 = page("https://example.com/e");
		for (ResultBean page : List.of(a, b, c)) {
			page.setMd5Hash("same");
		}
		// Blank hashes are not gathered, so two pages without a content hash are not reported as
		// duplicates.
		noHash1.setMd5Hash("");
		noHash2.setMd5Hash("");
		final InspectorBean inspector = new InspectorBean();
		final List<InspectionEvent> events = analyse(inspector, a, b, c, noHash1, noHash2);
		assertEquals(3, events.size());
		// Each page's attachment lists the others of its group in inspection order, leaving itself
		// out.
		assertEquals(List.of("https://example.com/b", "https://example.com/c"), events.get(0).attachment);
		assertEquals(List.of("https://example.com/a", "https://example.com/c"), events.get(1).attachment);
		assertEquals(c, events.get(2).bean);

		final ResultBean sameTitle = page("https://example.com/x");
		sameTitle.setTitle(a.getTitle());
		sameTitle.setMetaDescription(a.getMetaDescription());
		assertEquals(List.of(), findings(sameTitle));
	}
}
