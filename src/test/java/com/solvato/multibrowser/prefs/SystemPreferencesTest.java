/*
 * Exercises the SystemPreferences singleton with home in a temporary folder. It covers locale
 * storage and fallback, divider positions keyed by layout and index, defaults, the debug flag read
 * from a properties file in the working directory, and the per-OS update feed and website link.
 * One test changes os.name, and it is restored after each test.
 */
package com.solvato.multibrowser.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.app.ApplicationInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemPreferencesTest {

	@TempDir
	static Path home;

	/**
	 * Captured at class load, before any test changes it, so that restoreOsName can put it back.
	 */
	static final String OS_NAME = System.getProperty("os.name");

	@BeforeAll
	static void pointHome() {
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void restoreOsName() {
		System.setProperty("os.name", OS_NAME);
	}

	@Test
	void locale() {
		SystemPreferences prefs = SystemPreferences.getInstance();
		// With no stored locale only the default's language is used; en_US, for example, becomes
		// en.
		assertEquals(new Locale(Locale.getDefault().getLanguage()), prefs.getLocale());

		prefs.g_setLocale(Locale.GERMANY);
		assertEquals(Locale.GERMANY, prefs.getLocale());
		assertEquals(Locale.GERMANY, prefs.getAvailableLocale());

		prefs.g_setLocale(Locale.FRANCE);
		// A locale without its own resources falls back to English, while German is available.
		assertEquals(Locale.ENGLISH, prefs.getAvailableLocale());

		prefs.g_setLocale(Locale.GERMANY);
		Locale.setDefault(Locale.US);
		// init must apply the stored locale to the JVM default, replacing the US locale set just
		// before.
		prefs.init();
		assertEquals(Locale.GERMANY, Locale.getDefault());
	}

	@Test
	void dividerPositionsAreKeyedByLayoutAndIndex() {
		SystemPreferences prefs = SystemPreferences.getInstance();
		assertNull(prefs.gui_getBrowserDivider("two", 0));

		prefs.gui_setBrowserDivider("two", 0, 0.3);
		assertEquals(0.3, prefs.gui_getBrowserDivider("two", 0));
		assertNull(prefs.gui_getBrowserDivider("two", 1));
		assertNull(prefs.gui_getBrowserDivider("three", 0));
	}

	@Test
	void defaults() {
		SystemPreferences prefs = SystemPreferences.getInstance();
		assertEquals("0", prefs.getPurchaseID());
		assertEquals("", prefs.getActivationID());
		assertTrue(prefs.g_isCheckForUpdatesOnStartup());
	}

	@Test
	void debugFlagFromPropertiesFile() throws Exception {
		assertFalse(SystemPreferences.getInstance().isDebugMode());

		File props = new File("multibrowser.properties");
		Files.writeString(props.toPath(), "sampledecks.debug=true\n");
		try {
			// The singleton was built before the file existed, so a fresh instance is made through
			// the private constructor to read it.
			Constructor<SystemPreferences> constructor = SystemPreferences.class
					.getDeclaredConstructor(ApplicationInfo.class);
			constructor.setAccessible(true);
			assertTrue(constructor.newInstance(AppInfo.getInstance()).isDebugMode());
		} finally {
			// Deleted in finally so the file in the working directory never outlives the test.
			props.delete();
		}
	}

	@Test
	void appCastPerOsAndWebsiteWithClientTag() {
		SystemPreferences prefs = SystemPreferences.getInstance();
		System.setProperty("os.name", "Windows 10");
		assertEquals("http://vendor.example/app/appcast.php?os=win", prefs.getAppCast());
		System.setProperty("os.name", "Mac OS X");
		assertEquals("http://vendor.example/app/appcast.php?os=mac", prefs.getAppCast());
		System.setProperty("os.name", "Linux");
		assertEquals("", prefs.getAppCast());

		// The client tag appears form-encoded: spaces as plus signs and parentheses as %28 and
		// %29. os.name is Linux here from the step above.
		assertEquals("http://www.soundpads.example?ref=SoundPadsMultiBrowser+1.1.0+%28Linux%29", prefs.getWebsite());
	}
}
