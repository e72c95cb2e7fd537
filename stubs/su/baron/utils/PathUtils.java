/*
 * Stand-in for su.baron.utils.PathUtils, outside code that no registry serves. It holds only what
 * AnalyticsTracker calls: this installation's client id, kept in the file "uuid" of the app's
 * folder ".<appName>" under the user's home, and whether this run is the app's first on this
 * machine.
 */
package su.baron.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public class PathUtils {

	private final Path idFile;
	private boolean firstInstall;
	private String uuid;

	public PathUtils(String appName) {
		idFile = Paths.get(System.getProperty("user.home"), "." + appName, "uuid");
		firstInstall = !Files.exists(idFile);
	}

	/**
	 * @return the client id, made and written on the first call on this machine, read back after
	 */
	public synchronized String getUUID() {
		if (uuid == null) {
			try {
				if (Files.exists(idFile)) {
					uuid = Files.readString(idFile, StandardCharsets.UTF_8).trim();
				} else {
					uuid = UUID.randomUUID().toString();
					Files.createDirectories(idFile.getParent());
					Files.writeString(idFile, uuid, StandardCharsets.UTF_8);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		return uuid;
	}

	/**
	 * @return true once, in the first run of the app on this machine (no client id was kept when
	 *         the run began); false on every later call and run
	 */
	public synchronized boolean isFirstInstall() {
		final boolean first = firstInstall;

		firstInstall = false;
		getUUID();
		return first;
	}
}
