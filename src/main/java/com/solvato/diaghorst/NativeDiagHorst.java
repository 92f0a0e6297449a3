/*
 * Forwards to Main.printSo with an empty argument array and does nothing else.
 */
package com.solvato.diaghorst;

import com.solvato.multibrowser.Main;

/**
 * Start-up diagnostic, run by Main before the window opens.
 */
public class NativeDiagHorst {

	public static void CheckThisOutNow() {
		Main.printSo(new String[0]);
	}

}
