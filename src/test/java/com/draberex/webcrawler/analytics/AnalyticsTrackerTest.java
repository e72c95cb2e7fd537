/*
 * Checks which hits AnalyticsTracker sends by standing up a local HTTPS server that queues the
 * body of each request to the /collect path, which the tests read in arrival order. Setup runs
 * once for the class, in four steps: it sets a fresh temporary home, makes a self-signed key pair
 * with the JDK's keytool, installs that same keystore as the JVM's trust store, and starts the
 * server. One test follows the hits of a first and a second start and of a custom event; the other
 * reloads the tracker class in its own loader to see its defaults.
 */
package com.draberex.webcrawler.analytics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hosts file that pom.xml hands the test JVM resolves the analytics host to 127.0.0.1, where
 * this test answers over TLS with a certificate made for that host and trusted for this run only.
 */
class AnalyticsTrackerTest {

	static final char[] PASSWORD = "test-only".toCharArray();

	@TempDir
	static Path home;

	static final BlockingQueue<String> hits = new LinkedBlockingQueue<>();

	static HttpsServer server;

	@BeforeAll
	static void answerHitsOnThisMachine() throws Exception {
		// Anything read from or written under the home directory during these tests starts from an
		// empty directory, which also holds the keystore.
		System.setProperty("user.home", home.toString());
		final Path keystore = home.resolve("analytics.p12");
		// The certificate names the analytics host both as CN and as a DNS subject alternative
		// name, so hostname checks pass against it.
		final Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "analytics", "-keyalg", "RSA", "-validity", "2",
				"-dname", "CN=ssl.google-analytics.com", "-ext", "san=dns:ssl.google-analytics.com",
				"-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", new String(PASSWORD))
				.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// Set before any TLS connection is made, so the default SSL context, built on first use,
		// trusts the self-signed certificate.
		System.setProperty("javax.net.ssl.trustStore", keystore.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));

		final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(keystore.toFile(), PASSWORD), PASSWORD);
		final SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		// Port 443 is the default HTTPS port, so requests to the analytics host with no explicit
		// port reach this server.
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/collect", exchange -> {
			// Bodies are URL-decoded so assertions can match plain key=value pairs.
			hits.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static String nextHit() throws InterruptedException {
		// Allows up to 30 seconds for each hit; every hit must carry this install's client id and
		// the version.
		final String hit = hits.poll(30, TimeUnit.SECONDS);
		assertTrue(hit != null, "no hit arrived");
		assertTrue(hit.contains("cid=" + AnalyticsTracker.utils.getUUID()), hit);
		assertTrue(hit.contains("av=1.0.0"), hit);
		return hit;
	}

	@Test
	void postsInstallOnTheFirstRunAndLaunchOnEveryRun() throws Exception {
		assertEquals("1.0.0", AnalyticsTracker.VERSION);
		assertEquals("1.0", AnalyticsTracker.VERSIONSHORT);
		assertEquals("1", AnalyticsTracker.BUILD);

		AnalyticsTracker.checkAndFireInstallEvent();
		assertTrue(nextHit().contains("ea=Install"));
		assertTrue(nextHit().contains("ea=Launch"));

		AnalyticsTracker.checkAndFireInstallEvent();
		assertTrue(nextHit().contains("ea=Launch"));

		AnalyticsTracker.instance.postEvent("Crawl", "Finished", "pages", 12);
		final String hit = nextHit();
		assertTrue(hit.contains("ec=Crawl") && hit.contains("ea=Finished") && hit.contains("el=pages")
				&& hit.contains("ev=12"), hit);
		// After the four hits, no further hit may arrive within a second, so neither call sent an
		// extra Install.
		assertNull(hits.poll(1, TimeUnit.SECONDS));
	}

	@Test
	void keepsTheDefaultVersionWithoutVersionProperties() throws Exception {
		final ClassLoader parent = AnalyticsTracker.class.getClassLoader();
		final String name = AnalyticsTracker.class.getName();
		// Defines the tracker class afresh from its bytes in this loader, so its static fields are
		// initialised again, while every other class still comes from the parent.
		final ClassLoader withoutProperties = new ClassLoader(parent) {
			@Override
			protected synchronized Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				if (!className.equals(name))
					return super.loadClass(className, resolve);
				// Returns an already defined class, since defining the same name twice in one
				// loader throws a LinkageError.
				if (findLoadedClass(className) != null)
					return findLoadedClass(className);
				try (InputStream stream = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
					final byte[] code = stream.readAllBytes();
					return defineClass(className, code, 0, code.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(className, e);
				}
			}

			@Override
			public URL getResource(String resource) {
				// The test expects the built-in values 1.0 and 100 when this resource cannot be
				// found.
				return resource.equals("version.properties") ? null : super.getResource(resource);
			}
		};
		final Class<?> tracker = Class.forName(name, true, withoutProperties);
		assertEquals("1.0", tracker.getField("VERSION").get(null));
		assertEquals("100", tracker.getField("BUILD").get(null));
	}
}
