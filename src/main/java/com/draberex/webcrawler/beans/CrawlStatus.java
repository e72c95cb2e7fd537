/*
 * Mutable holder of a domain string and three integer counts, with no behavior of its own.
 */
package com.draberex.webcrawler.beans;

public final class CrawlStatus {
	public String domain;
	public int fetched;
	public int ignored;
	public int candidates;
}
