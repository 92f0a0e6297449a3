/*
 * Passes the name to System.loadLibrary; a library not found raises UnsatisfiedLinkError to the
 * caller.
 */
package com.solvato.util;

public class HC_System
{
	/**
	 * Loads the native library of that name from java.library.path.
	 */
	public static void loadLibrary( String libName )
	{
		System.loadLibrary( libName );
	}
}
