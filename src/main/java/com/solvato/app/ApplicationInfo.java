/*
 * Read-only description of an application, consumed by the preferences classes and client tagging.
 */
package com.solvato.app;

/**
 * Name, version and website of an application.
 */
public interface ApplicationInfo
{
	public String getAppName();

	public String getAppVersion();

	public int getAppMajorVersion();

	public String getAppWebsite();
}
