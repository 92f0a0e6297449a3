/*
 * Both checks read os.name on every call and compare only its prefix, so a changed property takes
 * effect at once.
 */
package com.solvato.util;

/**
 * Tells the operating system from the "os.name" property.
 */
public class HC_OS
{
	public static boolean isWindows()
	{
		return System.getProperty( "os.name" ).startsWith( "Windows" );
	}

	public static boolean isMacOSX()
	{
		return System.getProperty( "os.name" ).startsWith( "Mac OS X" );
	}
}
