/*
 * Supplies one Preferences node backed by a properties file in the application's user directory.
 * The same node is returned as both the user and the system root. It loads the file once when
 * built and serves reads from memory. It rewrites the whole file after every put or remove, has no
 * children and refuses removal.
 */
package com.solvato.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Preferences kept in the file "preferences.properties" in the application's user directory.
 * Every put and remove is written to the file at once. Only the root node is kept.
 */
public class FilePreferencesFactory implements PreferencesFactory
{
	private final Preferences root;

	private FilePreferencesFactory( File file )
	{
		root = new FilePreferences( file );
	}

	public static PreferencesFactory create( ApplicationInfo appInfo )
	{
		// Uses the same directory helper as AppPreferences, so the file lands in the folder that
		// getAppDataDirectory reports.
		return new FilePreferencesFactory( new File( AppPreferences.getAppUserDirectory( appInfo ), "preferences.properties" ) );
	}

	@Override
	public Preferences userRoot()
	{
		return root;
	}

	@Override
	public Preferences systemRoot()
	{
		// User and system root are one node, so both views share one file.
		return root;
	}

	private static class FilePreferences extends AbstractPreferences
	{
		private final File file;
		private final Properties values = new Properties();

		FilePreferences( File file )
		{
			super( null, "" );
			this.file = file;
			// A missing file starts an empty store. A read error is only printed, so construction
			// still succeeds.
			if ( file.exists() ) {
				try ( InputStream in = new FileInputStream( file ) ) {
					values.load( in );
				}
				catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void putSpi( String key, String value )
		{
			values.setProperty( key, value );
			// The whole file is rewritten on every put, so n puts cost n writes.
			flushSpi();
		}

		@Override
		protected String getSpi( String key )
		{
			return values.getProperty( key );
		}

		@Override
		protected void removeSpi( String key )
		{
			values.remove( key );
			flushSpi();
		}

		@Override
		protected void removeNodeSpi() throws BackingStoreException
		{
			throw new BackingStoreException( "the root node cannot be removed" );
		}

		@Override
		protected String[] keysSpi()
		{
			return values.stringPropertyNames().toArray( new String[0] );
		}

		@Override
		protected String[] childrenNamesSpi()
		{
			return new String[0];
		}

		@Override
		protected AbstractPreferences childSpi( String name )
		{
			throw new UnsupportedOperationException( "only the root node is kept" );
		}

		@Override
		protected void syncSpi()
		{
		}

		@Override
		protected void flushSpi()
		{
			// The user directory may not exist at the first write, so it is created first. A
			// failed write is only printed.
			file.getParentFile().mkdirs();
			try ( OutputStream out = new FileOutputStream( file ) ) {
				values.store( out, null );
			}
			catch ( IOException e ) {
				e.printStackTrace();
			}
		}
	}
}
