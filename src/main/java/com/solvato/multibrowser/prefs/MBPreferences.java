/*
 * Application preferences built on AppPreferences: the preferences node comes from a file-backed
 * factory created with the AppInfo singleton, and the update feed address is picked by operating
 * system. Change events and default creation do nothing, and getKeyCount returns 0.
 */
package com.solvato.multibrowser.prefs;

import com.solvato.app.AppPreferences;
import com.solvato.app.ApplicationInfo;
import com.solvato.app.FilePreferencesFactory;
import com.solvato.util.HC_OS;

import java.io.File;
import java.net.URL;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.Preferences;

import multibrowser.ExecutableLocator;

public class MBPreferences extends AppPreferences
{
	public static final String RESOURCE_PATH = "/com/solvato/multibrowser1";
	public static final String PREFERENCES_CHANGED = "preferences_changed";

	public MBPreferences( ApplicationInfo appInfo )
	{
		super( appInfo );
	}
	
	@Override
	public void preferenceChange( PreferenceChangeEvent arg0 ) {
		
	}

	@Override
	protected void createDefaultPreferences()
	{

		
	}

	@Override
	protected boolean isLocaleSupported( URL langURL )
	{
		// Every locale URL is reported as supported.
		return true;
	}

	public String getAppCast()
	{
		// Windows and macOS get their own feed query; any other system gets an empty string.
		if ( HC_OS.isWindows() )
			return "http://vendor.example/app/appcast.php?os=win";
		else if ( HC_OS.isMacOSX() )
			return "http://vendor.example/app/appcast.php?os=mac";
		else
			return "";
	}

	public File getAppExecutable()
	{
		return ExecutableLocator.getExecutableFile();
	}

	/*
	 * Returns the preferences node of this application.
	 */
	@Override
	public Preferences getAppPreferences()
	{
		return getMB1Preferences();
	}

	/**
	 * Static so it can be called without an instance; it uses AppInfo.getInstance(), not the
	 * appInfo given to the constructor.
	 */
	public static Preferences getMB1Preferences()
	{
		return FilePreferencesFactory.create(AppInfo.getInstance()).userRoot();
	}

	@Override
	protected int getKeyCount() {
		return 0;
	}


}
