package com.solvato.jnative.mac;

import com.solvato.util.HC_System;

import java.awt.Frame;

import javax.swing.Action;

/**
 * Native Mac bindings. The static block loads the native library before any native method runs.
 * Domain selectors are shorts, so 0x8002 (32770) is stored as 32770 − 65536 = -32766.
 */
public class JNativeMacJava7 {
	static {
		// If the library cannot be found, class initialization fails and every member of this
		// class becomes unusable.
		HC_System.loadLibrary("JNativeMacJava7");
	}

	/**
	 * Macintosh Toolbox folder type four-char codes
	 */
	static public final int PREFERENCES_FOLDER_CODE = 0x70726566, // 'pref'
			SYSTEM_FOLDER_CODE = 0x6d616373, // 'macs'
			DOCUMENTATION_FOLDER_CODE = 0xb5646f63,
			DESKTOP_FOLDER_CODE = 0x6465736b, // 'desk'
			TRASH_FOLDER_CODE = 0x74727368, // 'trsh'
			FLNT_FOLDER_CODE = 0x666c6e74, // 'flnt'
			TEMPORARY_FOLDER_CODE = 0x74656d70, // 'temp'
			APPLICATION_SUPPORT_FOLDER_CODE = 0x61737570, // 'asup'
			CACHE_FOLDER_CODE = 0x63616368, // 'cach'
			APPLICATIONS_FOLDER_CODE = 0x61707073, // 'apps'
			DOCUMENTS_FOLDER_CODE = 0x646f6373, // 'docs'
			HELP_FOLDER_CODE = 0xc4686c70,
			FAVORITES_FOLDER_CODE = 0x66617673; // 'favs'

	/**
	 * Macintosh Toolbox domain selectors
	 */
	static public final short SYSTEM_DOMAIN_CODE = -32766, // 0x8002,
			USER_DOMAIN_CODE = -32763, // 0x8005,
			CLASSIC_DOMAIN_CODE = -32762;// 0x8006;

	public final static native void DefineMainWindowAsFullscreen(Frame jframe,
			boolean fullscreen);

	public native static void AddMenuItem(String caption, int virtualKeyCode,
			int virtualKey,
			Action action);

	public final static native void MakeTexturedWindow(Frame jframe, boolean b);

	public final static native void RuntimeExec(String redirectFrom,
			String redirectTo);

	/**
	 * Native lookup behind findFolder. Domain and type take the codes declared above.
	 */
	public final static native String nFindFolder(int domain,
			int typeName, boolean createFolder);

	/**
	 * Domain: user = {@link JNativeMacJava7#USER_DOMAIN_CODE}<br>
	 * 
	 * Note: This method can also be used to create the folder if not yet
	 * existent.
	 * 
	 * @param domain
	 *            domain selector, e.g. {@link JNativeMacJava7#USER_DOMAIN_CODE}
	 * @param folderType
	 *            {@link JNativeMacJava7#APPLICATION_SUPPORT_FOLDER_CODE},
	 *            {@link JNativeMacJava7#PREFERENCES_FOLDER_CODE},
	 *            {@link JNativeMacJava7#SYSTEM_FOLDER_CODE},
	 *            {@link JNativeMacJava7#DOCUMENTATION_FOLDER_CODE},
	 *            {@link JNativeMacJava7#DESKTOP_FOLDER_CODE},
	 *            {@link JNativeMacJava7#TRASH_FOLDER_CODE},
	 *            {@link JNativeMacJava7#FLNT_FOLDER_CODE},
	 *            {@link JNativeMacJava7#TEMPORARY_FOLDER_CODE},
	 *            {@link JNativeMacJava7#CACHE_FOLDER_CODE},
	 *            {@link JNativeMacJava7#APPLICATIONS_FOLDER_CODE},
	 *            {@link JNativeMacJava7#DOCUMENTS_FOLDER_CODE},
	 *            {@link JNativeMacJava7#HELP_FOLDER_CODE},
	 *            {@link JNativeMacJava7#FAVORITES_FOLDER_CODE}
	 * @param createFolder
	 *            - create the folder if not found
	 * @return the folder path
	 */
	public static String findFolder(int domain, int folderType,
			boolean createFolder) {
		return nFindFolder(domain, folderType, createFolder);
	}

	public final native static String GetUserHomeDirectory();

	/**
	 * Only available on Mac
	 */
	static public final boolean isSandboxed() {

		// createFolder is false, so this check never creates the folder.
		String dir = findFolder(USER_DOMAIN_CODE, APPLICATION_SUPPORT_FOLDER_CODE, false);
		// A failed lookup counts as not sandboxed.
		if (dir == null)
			return false;
		// Case-sensitive substring test on the whole returned path.
		return dir.contains("Containers");
	}
}
