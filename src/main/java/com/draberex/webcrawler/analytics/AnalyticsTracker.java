/*
 * Sends analytics events through a static shared tracker that is built once when the class loads.
 * The static block reads version.properties from the classpath to get the version strings, then
 * creates the shared instance with that version and publishes VERSION, VERSIONSHORT and BUILD.
 * Both postEvent overloads hand an EventHit to postAsync, tagging it with the client id from the
 * PathUtils object in utils. checkAndFireInstallEvent uses that same object to decide whether an
 * Install event is posted before the Launch event, which is posted on every call.
 */
package com.draberex.webcrawler.analytics;

import com.brsanthu.googleanalytics.EventHit;
import com.brsanthu.googleanalytics.GoogleAnalytics;
import com.brsanthu.googleanalytics.GoogleAnalyticsConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import su.baron.utils.PathUtils;

public class AnalyticsTracker {
	private final GoogleAnalytics analytics;
	private static final Logger logger = LoggerFactory
			.getLogger(AnalyticsTracker.class);

	public static final String APPNAME = "DrabeRex";
	public static final String TRACKING = "UA-XXXXXXXX-X";
	public static final AnalyticsTracker instance;

	public AnalyticsTracker(String name, String tracking, String version) {
		final GoogleAnalyticsConfig config = new GoogleAnalyticsConfig();

		config.setGatherStats(true);
		config.setEnabled(true);

		analytics = new GoogleAnalytics(config, tracking, name, version);
	}

	public void postEvent(String category, String action) {
		analytics.postAsync(new EventHit(category, action).clientId(utils
				.getUUID()));
	}

	public void postEvent(String category, String action, String label,
			Integer value) {
		analytics.postAsync(new EventHit(category, action, label, value)
				.clientId(utils.getUUID()));
	}

	public static final PathUtils utils = new PathUtils(APPNAME);
	public static final String VERSION;
	public static final String VERSIONSHORT;
	public static final String BUILD;

	static {
		// Locals hold the values so each static final field is assigned exactly once after the
		// try, whichever path it takes.
		String build = "100", version = "1.0", shortVersion = "1.0";
		final ClassLoader loader = AnalyticsTracker.class.getClassLoader();

		// If the file is missing or reading fails, the defaults 1.0 and build 100 are kept.
		try (InputStream stream = loader.getResourceAsStream("version.properties")) {
			// getResourceAsStream returns null instead of throwing when the resource is absent, so
			// the explicit throw sends that case into the same catch.
			if (stream == null)
				throw new IOException("version.properties not found");
			final Properties properties = new Properties();
			properties.load(stream);

			shortVersion = properties.getProperty("myapp.shortversion", "1.0");
			version = properties.getProperty("myapp.version", "1.0");
			build = properties.getProperty("myapp.build", "100");
		} catch (IOException ignored) {
		}

		instance = new AnalyticsTracker(APPNAME, TRACKING, version);
		VERSION = version;
		VERSIONSHORT = shortVersion;
		BUILD = build;

		logger.info("Version: " + VERSION);
	}

	public static void checkAndFireInstallEvent() {
		if (utils.isFirstInstall()) {
			instance.postEvent("APP", "Install");
		}

		instance.postEvent("APP", "Launch");
	}

}
