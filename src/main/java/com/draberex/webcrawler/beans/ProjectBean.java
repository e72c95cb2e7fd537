/*
 * Holds a crawl's configuration, start URL, the directory derived from it and optional robots
 * rules, and checks paths against them.
 */
package com.draberex.webcrawler.beans;

import crawlercommons.robots.BaseRobotRules;

import java.net.MalformedURLException;
import java.net.URL;

public final class ProjectBean {

	private ConfigBean config;
	private String siteURL;

	private String siteDirectory;

	private BaseRobotRules robots = null;

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public ConfigBean getConfig() {
		return config;
	}

	public void setSiteURL(String siteURL) {
		this.siteURL = siteURL;

		try {
			URL url = new URL(siteURL);

			// The directory is the path through its last slash: /blog/index.html gives /blog/, an
			// empty path gives "", and a malformed URL gives null.
			String path = url.getPath();
			int lastPos = path.lastIndexOf("/");
			siteDirectory = path.substring(0, lastPos + 1);
		} catch (MalformedURLException e) {
			siteDirectory = null;
		}
	}

	public String getSiteURL() {
		return siteURL;
	}

	public String getSiteDirectory() {
		return siteDirectory;
	}

	public void setRobots(BaseRobotRules robots) {
		this.robots = robots;
	}

	public BaseRobotRules getRobots() {
		return robots;
	}

	/**
	 * Rules are consulted only when set and useRobots is on; config must be set once rules are.
	 */
	public boolean isAllowedPath(String path) {
		return robots == null || !config.isUseRobots()
				|| robots.isAllowed(path);
	}
}
