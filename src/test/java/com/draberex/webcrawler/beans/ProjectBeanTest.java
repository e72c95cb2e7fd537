/*
 * Checks ProjectBean's site directory and its robots rules. As the cases show, the directory is
 * the path of the site URL up to its last slash, and parsed robots rules block a path only while
 * the config's use-robots switch is on.
 */
package com.draberex.webcrawler.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import crawlercommons.robots.SimpleRobotRulesParser;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ProjectBeanTest {

	@Test
	void robotsRulesApplyOnlyWhileUseRobotsIsOn() {
		final ProjectBean project = new ProjectBean();
		// setConfig comes first because the test later switches the robots setting through
		// getConfig.
		project.setConfig(new ConfigBean());
		project.setSiteURL("https://example.com/blog/post.html");
		assertEquals("/blog/", project.getSiteDirectory());

		final String privatePage = "https://example.com/blog/private/draft.html";
		assertTrue(project.isAllowedPath(privatePage));
		project.setRobots(new SimpleRobotRulesParser().parseContent(
				"https://example.com/robots.txt",
				"User-agent: *\nDisallow: /blog/private/\n".getBytes(StandardCharsets.UTF_8),
				"text/plain", "DrabeRex"));
		// Rules are now loaded, but with use-robots off they are ignored.
		assertTrue(project.isAllowedPath(privatePage));

		project.getConfig().setUseRobots(true);
		assertFalse(project.isAllowedPath(privatePage));
		assertTrue(project.isAllowedPath("https://example.com/blog/post.html"));
	}

	@Test
	void siteDirectoryOfAMalformedUrlIsNull() {
		final ProjectBean project = new ProjectBean();
		// A site URL without a scheme gives null; one with no path gives an empty string.
		project.setSiteURL("example.com/blog/");
		assertEquals(null, project.getSiteDirectory());
		project.setSiteURL("https://example.com");
		assertEquals("", project.getSiteDirectory());
	}
}
