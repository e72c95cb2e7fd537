package com.draberex.webcrawler.beans;

/**
 * Crawl settings. A new instance uses 10 threads, timeout 15 and depth 15, and checks outside
 * links. It leaves cookies, session stripping, subdomains, robots, sitemaps, nofollow and external
 * codes off. smartDuplicates and ignoreHttps start on.
 */
public final class ConfigBean {

	private boolean externalCodes = false;

	private boolean useCookies = false;

	private boolean stripSessions = false;

	private boolean checkOutside = true;

	private boolean crawlSubdomains = false;

	/**
	 * Read by ProjectBean.isAllowedPath. While this is false, loaded robots rules are not applied.
	 */
	private boolean useRobots = false;

	private boolean useSitemaps = false;

	private boolean respectNofollow = false;

	private String userAgent = "INTERNET_EXPLORER";

	private int threads = 10;

	private int timeout = 15;

	private int depth = 15;

	/**
	 * Both URL filters default to empty strings rather than null.
	 */
	private String excludedURLs = "";

	private String includedURLs = "";

	private boolean smartDuplicates = true;

	private boolean ignoreHttps = true;

	public boolean isExternalCodes() {
		return this.externalCodes;
	}

	public void setExternalCodes(final boolean externalCodes) {
		this.externalCodes = externalCodes;
	}

	/**
	 * @return the useCookies
	 */
	public boolean isUseCookies() {
		return this.useCookies;
	}

	/**
	 * @param useCookies
	 *            the useCookies to set
	 */
	public void setUseCookies(final boolean useCookies) {
		this.useCookies = useCookies;
	}

	/**
	 * @return the threads
	 */
	public int getThreads() {
		return this.threads;
	}

	/**
	 * @param threads
	 *            the threads to set
	 */
	public void setThreads(final int threads) {
		// Setters store values as given with no range check, so zero or negative threads, timeout
		// or depth pass through unchanged.
		this.threads = threads;
	}

	/**
	 * @return the stripSessions
	 */
	public boolean isStripSessions() {
		return this.stripSessions;
	}

	/**
	 * @param stripSessions
	 *            the stripSessions to set
	 */
	public void setStripSessions(final boolean stripSessions) {
		this.stripSessions = stripSessions;
	}

	/**
	 * @return the excludedURLs
	 */
	public String getExcludedURLs() {
		return this.excludedURLs;
	}

	/**
	 * @param excludedURLs
	 *            the excludedURLs to set
	 */
	public void setExcludedURLs(final String excludedURLs) {
		this.excludedURLs = excludedURLs;
	}

	/**
	 * @return the includedURLs
	 */
	public String getIncludedURLs() {
		return this.includedURLs;
	}

	/**
	 * @param includedURLs
	 *            the includedURLs to set
	 */
	public void setIncludedURLs(final String includedURLs) {
		this.includedURLs = includedURLs;
	}

	/**
	 * @return the checkOutside
	 */
	public boolean isCheckOutside() {
		return this.checkOutside;
	}

	/**
	 * @param checkOutside
	 *            the checkOutside to set
	 */
	public void setCheckOutside(final boolean checkOutside) {
		this.checkOutside = checkOutside;
	}

	/**
	 * @return the crawlSubdomains
	 */
	public boolean isCrawlSubdomains() {
		return this.crawlSubdomains;
	}

	/**
	 * @param crawlSubdomains
	 *            the crawlSubdomains to set
	 */
	public void setCrawlSubdomains(final boolean crawlSubdomains) {
		this.crawlSubdomains = crawlSubdomains;
	}

	/**
	 * @return the useRobots
	 */
	public boolean isUseRobots() {
		return this.useRobots;
	}

	/**
	 * @param useRobots
	 *            the useRobots to set
	 */
	public void setUseRobots(final boolean useRobots) {
		this.useRobots = useRobots;
	}

	/**
	 * @return the useSitemaps
	 */
	public boolean isUseSitemaps() {
		return this.useSitemaps;
	}

	/**
	 * @param useSitemaps
	 *            the useSitemaps to set
	 */
	public void setUseSitemaps(final boolean useSitemaps) {
		this.useSitemaps = useSitemaps;
	}

	/**
	 * @return the timeout
	 */
	public int getTimeout() {
		return this.timeout;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public void setTimeout(final int timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return the respectNofollow
	 */
	public boolean isRespectNofollow() {
		return this.respectNofollow;
	}

	/**
	 * @param respectNofollow
	 *            the respectNofollow to set
	 */
	public void setRespectNofollow(final boolean respectNofollow) {
		this.respectNofollow = respectNofollow;
	}

	/**
	 * @return the userAgent
	 */
	public String getUserAgent() {
		return this.userAgent;
	}

	/**
	 * @param userAgent
	 *            the userAgent to set
	 */
	public void setUserAgent(final String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * @return the smartDuplicates
	 */
	public boolean isSmartDuplicates() {
		return this.smartDuplicates;
	}

	/**
	 * @param smartDuplicates
	 *            the smartDuplicates to set
	 */
	public void setSmartDuplicates(final boolean smartDuplicates) {
		this.smartDuplicates = smartDuplicates;
	}

	/**
	 * @return the depth
	 */
	public int getDepth() {
		return this.depth;
	}

	/**
	 * @param depth
	 *            the depth to set
	 */
	public void setDepth(final int depth) {
		this.depth = depth;
	}

	/**
	 * @return the ignoreHttps
	 */
	public boolean isIgnoreHttps() {
		return this.ignoreHttps;
	}

	/**
	 * @param ignoreHttps
	 *            the ignoreHttps to set
	 */
	public void setIgnoreHttps(final boolean ignoreHttps) {
		this.ignoreHttps = ignoreHttps;
	}
}
