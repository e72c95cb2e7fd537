/*
 * Holds one unfetched URL and its level in final fields; save and load keep both, as SaveLoadTest
 * checks.
 */
package com.draberex.webcrawler.beans;

/**
 * A link the crawler found and did not fetch, with the crawl level it was found at.
 */
public final class PageLink {

	public final String url;
	public final int level;

	public PageLink(String url, int level) {
		this.url = url;
		this.level = level;
	}
}
