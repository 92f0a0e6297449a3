/*
 * Checks that a value put through getMB1Preferences, with home in a temporary folder, comes back
 * from a second getMB1Preferences call.
 */
package com.solvato.multibrowser.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MBPreferencesTest {

	@Test
	void valueIsReadBackFromTheFile(@TempDir Path home) {
		System.setProperty("user.home", home.toString());
		MBPreferences.getMB1Preferences().put(SystemPreferences.LAST_LAYOUT, "TwoBrowsers.fxml");

		assertEquals("TwoBrowsers.fxml", MBPreferences.getMB1Preferences().get(SystemPreferences.LAST_LAYOUT, null));
	}
}
