/*
 * Base class for an application's preferences. The constructor first asks the subclass for its
 * Preferences node. It then registers itself as that node's change listener and only afterwards
 * lets the subclass write its defaults, so the default writes already notify the listener. Name
 * and version come from the ApplicationInfo given at construction.
 */
package com.solvato.app;

import java.io.File;
import java.net.URL;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Base of the preferences of an application. The subclass names the preferences node and its
 * defaults; this class listens to the node's changes.
 */
public abstract class AppPreferences implements PreferenceChangeListener
{
	protected Preferences prefs;
	private final ApplicationInfo appInfo;

	public AppPreferences( ApplicationInfo appInfo )
	{
		this.appInfo = appInfo;
		// Both getAppPreferences and createDefaultPreferences run inside this constructor.
		// Subclass overrides therefore run before the subclass's own field initializers and
		// constructor body.
		prefs = getAppPreferences();
		prefs.addPreferenceChangeListener( this );
		createDefaultPreferences();
	}

	protected abstract void createDefaultPreferences();

	protected abstract boolean isLocaleSupported( URL langURL );

	public abstract Preferences getAppPreferences();

	protected abstract int getKeyCount();

	public String getAppName()
	{
		return appInfo.getAppName();
	}

	public String getAppVersion()
	{
		return appInfo.getAppVersion();
	}

	public String getAppNameAndVersion()
	{
		return getAppName() + " " + getAppVersion();
	}

	public String getAppUserDirectory()
	{
		return getAppUserDirectory( appInfo );
	}

	/**
	 * The application's own folder in the user's home, for example "~/.MultiBrowser".
	 */
	static String getAppUserDirectory( ApplicationInfo appInfo )
	{
		// With user.home "/home/u" and application name "App" this gives "/home/u/.App". Nothing
		// is created on disk here.
		return System.getProperty( "user.home" ) + File.separator + "." + appInfo.getAppName();
	}

	public File getAppDataDirectory()
	{
		return new File( getAppUserDirectory() );
	}
}
