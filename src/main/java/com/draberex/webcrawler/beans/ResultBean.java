/*
 * Stores everything gathered for one crawled page and exposes it both through typed getters and as
 * numbered table columns. Gson reads and writes it using the short keys in the SerializedName
 * annotations, so those strings, not the field names, define the stored form. Text fields start as
 * empty strings and lists start empty. The header lists are shown as semicolon-joined strings
 * through join, and getColumn maps the numbers 1 to 27 onto the getters, including broken-link
 * counts computed by getBrokenLinks.
 */
package com.draberex.webcrawler.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ResultBean {

	@SerializedName("u")
	private String urlAddress = "";

	@SerializedName("ct")
	private String contentType = "";

	@SerializedName("sc")
	private int statusCode = 0;

	@SerializedName("sm")
	private String statusMessage = "";

	@SerializedName("t")
	private String title = "";

	@SerializedName("md")
	private String metaDescription = "";

	@SerializedName("mk")
	private String metaKeywords = "";

	@SerializedName("mr")
	private String metaRobots = "";

	@SerializedName("mref")
	private String metaRefresh = "";

	@SerializedName("h1")
	private List<String> h1 = new ArrayList<String>();

	@SerializedName("h2")
	private List<String> h2 = new ArrayList<String>();

	@SerializedName("h3")
	private List<String> h3 = new ArrayList<String>();

	@SerializedName("uc")
	private String canonicalUrl = "";

	@SerializedName("md5")
	private String md5Hash = "";

	@SerializedName("ru")
	private String redirectionUrl = "";

	@SerializedName("xr")
	private String xrobots = "";

	@SerializedName("l")
	private int level = 0;

	@SerializedName("sz")
	private int size = 0;

	@SerializedName("oel")
	private int outExternalLinks = 0;

	@SerializedName("oil")
	private int outInternalLinks = 0;

	@SerializedName("ils")
	private List<AnchorBean> incomingLinks = new ArrayList<AnchorBean>();

	@SerializedName("ols")
	private List<AnchorBean> outgoingLinks = new ArrayList<AnchorBean>();

	@SerializedName("if")
	private List<String> iframes = new ArrayList<String>();

	/**
	 * The no-argument constructor lets Gson build instances with the field initializers applied,
	 * so keys absent from the JSON keep their empty defaults.
	 */
	public ResultBean() {
	}

	public ResultBean(final String url) {
		urlAddress = url;
	}

	/**
	 * @return the incomingLinks
	 */
	public List<AnchorBean> getIncomingLinks() {
		// Returns the stored list itself, so changes made by the caller change this bean.
		return incomingLinks;
	}

	/**
	 * @param links
	 *            the incomingLinks to set
	 */
	public void setIncomingLinks(final List<AnchorBean> links) {
		// The list is kept by reference, not copied.
		incomingLinks = links;
	}

	/**
	 * @return the outgoingLinks
	 */
	public List<AnchorBean> getOutgoingLinks() {
		return outgoingLinks;
	}

	/**
	 * @param list
	 *            the outgoingLinks to set
	 */
	public void setOutgoingLinks(final List<AnchorBean> list) {
		// Kept by reference; getColumn 22 and 24 count broken links from this list on each call,
		// so later changes to it show up there.
		outgoingLinks = list;
	}

	/**
	 * @return the redirectionUrl
	 */
	public String getRedirectionUrl() {
		return redirectionUrl;
	}

	/**
	 * @param redirectionUrl
	 *            the redirectionUrl to set
	 */
	public void setRedirectionUrl(final String redirectionUrl) {
		this.redirectionUrl = redirectionUrl;
	}

	/**
	 * @return the urlAddress
	 */
	public String getUrlAddress() {
		return urlAddress;
	}

	/**
	 * @param urlAddress
	 *            the urlAddress to set
	 */
	public void setUrlAddress(final String urlAddress) {
		this.urlAddress = urlAddress;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param content
	 *            the contentType to set
	 */
	public void setContentType(final String content) {
		contentType = content;
	}

	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode
	 *            the statusCode to set
	 */
	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @return the statusMessage
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @param statusMessage
	 *            the statusMessage to set
	 */
	public void setStatusMessage(final String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	public int getTitleLength() {
		// Null-safe because setTitle stores whatever it is given, null included; the length is
		// counted in chars.
		return title == null ? 0 : title.length();
	}

	/**
	 * @return the metaDescription
	 */
	public String getMetaDescription() {
		return metaDescription;
	}

	/**
	 * @param metaDescription
	 *            the metaDescription to set
	 */
	public void setMetaDescription(final String metaDescription) {
		// A null argument is ignored and keeps the previous value, which starts as an empty
		// string.
		if (metaDescription == null) {
			return;
		}
		// Only line feeds are replaced, so "a\nb" is stored as "a b" and its length stays 3;
		// carriage returns remain.
		this.metaDescription = metaDescription.replace('\n', ' ');
	}

	public int getMetaDescriptionLength() {
		return metaDescription == null ? 0 : metaDescription.length();
	}

	/**
	 * @return the metaKeywords
	 */
	public String getMetaKeywords() {
		return metaKeywords;
	}

	/**
	 * @param metaKeywords
	 *            the metaKeywords to set
	 */
	public void setMetaKeywords(final String metaKeywords) {
		this.metaKeywords = metaKeywords;
	}

	public int getMetaKeywordsLength() {
		return metaKeywords == null ? 0 : metaKeywords.length();
	}

	/**
	 * Replaces the list by reference; a null list makes getH1 return an empty string and
	 * getH1Length return 0.
	 */
	public void setH1(final List<String> h1) {
		this.h1 = h1;
	}

	public void setH2(final List<String> h2) {
		this.h2 = h2;
	}

	public void setH3(final List<String> h3) {
		this.h3 = h3;
	}

	/**
	 * Appends to the current list, including one handed in through setH1.
	 */
	public void addH1(final String header) {
		h1.add(header);
	}

	public void addH2(final String header) {
		h2.add(header);
	}

	public void addH3(final String header) {
		h3.add(header);
	}

	/**
	 * Joins with a semicolon between elements and none at the ends: ["A", "B", "C"] gives "A;B;C",
	 * one element gives itself, and an empty or null list gives an empty string. A null element is
	 * appended as the text null.
	 */
	public static String join(final List<String> l) {
		if (l == null) {
			return "";
		}

		final StringBuilder out = new StringBuilder();
		boolean first = true;

		for (final String s : l) {
			if (first) {
				first = false;
				out.append(s);
				continue;
			}

			out.append(';').append(s);
		}

		return out.toString();
	}

	public String getH1() {
		return join(h1);
	}

	/**
	 * Counts the joined text, separators included: headers "ab" and "c" join to "ab;c", which has
	 * length 4.
	 */
	public int getH1Length() {
		return h1 == null ? 0 : getH1().length();
	}

	public String getH2() {
		return join(h2);
	}

	public int getH2Length() {
		return h2 == null ? 0 : getH2().length();
	}

	public String getH3() {
		return join(h3);
	}

	public int getH3Length() {
		return h3 == null ? 0 : getH3().length();
	}

	/**
	 * @return the metaRobots
	 */
	public String getMetaRobots() {
		return metaRobots;
	}

	/**
	 * @param metaRobots
	 *            the metaRobots to set
	 */
	public void setMetaRobots(final String metaRobots) {
		this.metaRobots = metaRobots;
	}

	/**
	 * @return the metaRefresh
	 */
	public String getMetaRefresh() {
		return metaRefresh;
	}

	/**
	 * @param metaRefresh
	 *            the metaRefresh to set
	 */
	public void setMetaRefresh(final String metaRefresh) {
		this.metaRefresh = metaRefresh;
	}

	/**
	 * @return the canonicalUrl
	 */
	public String getCanonicalUrl() {
		return canonicalUrl;
	}

	/**
	 * @param canonicalUrl
	 *            the canonicalUrl to set
	 */
	public void setCanonicalUrl(final String canonicalUrl) {
		this.canonicalUrl = canonicalUrl;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(long size) {
		// The narrowing cast keeps only the low 32 bits: 4294967301 (2^32 + 5) is stored as 5.
		this.size = (int) size;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(final int level) {
		this.level = level;
	}

	/**
	 * @return the outExternalLinks
	 */
	public int getOutExternalLinks() {
		return outExternalLinks;
	}

	/**
	 * @param outExternalLinks
	 *            the outExternalLinks to set
	 */
	public void setOutExternalLinks(final int outExternalLinks) {
		this.outExternalLinks = outExternalLinks;
	}

	/**
	 * @return the outInternalLinks
	 */
	public int getOutInternalLinks() {
		return outInternalLinks;
	}

	/**
	 * @param outInternalLinks
	 *            the outInternalLinks to set
	 */
	public void setOutInternalLinks(final int outInternalLinks) {
		this.outInternalLinks = outInternalLinks;
	}

	/**
	 * @return the md5Hash
	 */
	public String getMd5Hash() {
		return md5Hash;
	}

	/**
	 * @param md5Hash
	 *            the md5Hash to set
	 */
	public void setMd5Hash(final String md5Hash) {
		this.md5Hash = md5Hash;
	}

	public void addIframe(final String src) {
		// Null and empty sources are dropped here, so this method adds only non-empty strings to
		// the iframe list.
		if (src == null || src.length() == 0) {
			return;
		}

		iframes.add(src);
	}

	public void setIframes(final List<String> iframes) {
		this.iframes = iframes;
	}

	public List<String> getIframes() {
		return iframes;
	}

	public String getXrobots() {
		return xrobots;
	}

	public void setXrobots(String xrobots) {
		this.xrobots = xrobots;
	}

	/**
	 * Column numbers 1 to 27 map to the getters; 22 and 24 count broken internal and external
	 * outgoing links on each call. Numeric columns come back boxed as Integer.
	 */
	public Object getColumn(final int c) {
		switch (c) {
		case 1:
			return getUrlAddress();

		case 2:
			return getContentType();

		case 3:
			return getStatusCode();

		case 4:
			return getStatusMessage();

		case 5:
			return getTitle();

		case 6:
			return getTitleLength();

		case 7:
			return getMetaDescription();

		case 8:
			return getMetaDescriptionLength();

		case 9:
			return getMetaKeywords();

		case 10:
			return getMetaKeywordsLength();

		case 11:
			return getH1();

		case 12:
			return getH1Length();

		case 13:
			return getH2();

		case 14:
			return getH2Length();

		case 15:
			return getH3();

		case 16:
			return getH3Length();

		case 17:
			return getMetaRobots();

		case 18:
			return getMetaRefresh();

		case 19:
			return getCanonicalUrl();

		case 20:
			return getSize();

		case 21:
			return getOutInternalLinks();

		case 22:
			return getBrokenLinks(outgoingLinks, true);

		case 23:
			return getOutExternalLinks();

		case 24:
			return getBrokenLinks(outgoingLinks, false);

		case 25:
			return getMd5Hash();

		case 26:
			return getLevel();

		case 27:
			return getRedirectionUrl();

		default:
			// Any other number, 0 and negatives included, returns the bean itself rather than
			// null.
			return this;
		}
	}

	public List<String> getH1List() {
		return h1;
	}

	public List<String> getH2List() {
		return h2;
	}

	public List<String> getH3List() {
		return h3;
	}

	/**
	 * Counts links on the requested side (internal or external) whose response code is anything
	 * but 0 or 200; 0 is the AnchorBean default. For internal links with codes 200, 0, 404 and 301
	 * the result is 2, since 3xx codes count too. The list must not be null.
	 */
	public static int getBrokenLinks(List<AnchorBean> links, boolean internal) {
		int c = 0;

		for (AnchorBean link : links) {
			if (link.isInternalLink() != internal) {
				continue;
			}

			switch (link.getResponseCode()) {
			case 0:
			case 200:
				continue;

			default:
				++c;
			}
		}

		return c;
	}
}
