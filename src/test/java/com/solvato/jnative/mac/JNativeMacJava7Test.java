/*
 * Checks that findFolder resolves folders under the user.home property and creates them when
 * asked. It also checks that isSandboxed follows the home folder seen by the latest
 * application-support lookup.
 */
package com.solvato.jnative.mac;

import static com.solvato.jnative.mac.JNativeMacJava7.APPLICATION_SUPPORT_FOLDER_CODE;
import static com.solvato.jnative.mac.JNativeMacJava7.PREFERENCES_FOLDER_CODE;
import static com.solvato.jnative.mac.JNativeMacJava7.USER_DOMAIN_CODE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JNativeMacJava7Test {

	@Test
	void findsFolderAndTellsSandbox(@TempDir Path home) {
		// Redirecting the home folder keeps every created folder inside the temporary directory.
		System.setProperty("user.home", home.toString());
		String dir = JNativeMacJava7.findFolder(USER_DOMAIN_CODE, PREFERENCES_FOLDER_CODE, true);

		assertEquals(home.resolve("Library/Preferences").toString(), dir);
		assertTrue(new File(dir).isDirectory());
		// A lookup under an ordinary home must leave the sandbox flag false.
		JNativeMacJava7.findFolder(USER_DOMAIN_CODE, APPLICATION_SUPPORT_FOLDER_CODE, true);
		assertFalse(JNativeMacJava7.isSandboxed());

		// A home of the form Library/Containers/<id>/Data must make the next lookup report a
		// sandbox.
		System.setProperty("user.home", home.resolve("Library/Containers/app/Data").toString());
		JNativeMacJava7.findFolder(USER_DOMAIN_CODE, APPLICATION_SUPPORT_FOLDER_CODE, true);
		assertTrue(JNativeMacJava7.isSandboxed());
	}
}
