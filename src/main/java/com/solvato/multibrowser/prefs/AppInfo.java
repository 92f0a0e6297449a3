/*
 * Supplies the application's fixed name, version, major version and website through the
 * ApplicationInfo interface from one shared instance.
 */
package com.solvato.multibrowser.prefs;

import com.solvato.app.ApplicationInfo;

public class AppInfo implements ApplicationInfo
{

	private String appVersion;
	private int appMajorVersion;
	private String appName;
	private String appWebsite;
	/**
	 * Created eagerly, so the null check in getInstance does not trigger in the code shown.
	 */
	private static AppInfo instance = new AppInfo();

	public static AppInfo getInstance()
	{
		if (instance == null)
			instance = new AppInfo();
		return instance;
	}

	/**
	 * Private, so getInstance is the way to reach these values.
	 */
	private AppInfo()
	{
		appVersion = "1.1.0";
		appMajorVersion = 1;
		appName = "MultiBrowser";
		appWebsite = "http://www.vendor.example";
	}

	@Override
	public String getAppVersion()
	{
		return appVersion;
	}

	@Override
	public String getAppWebsite()
	{
		return appWebsite;
	}

	@Override
	public String getAppName()
	{
		return appName;
	}

	@Override
	public int getAppMajorVersion()
	{
		return appMajorVersion;
	}
}
