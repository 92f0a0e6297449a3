package com.solvato.multibrowser.prefs;

import com.solvato.app.ApplicationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.PreferenceChangeEvent;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;

import multibrowser.ClientInfo;
import multibrowser.ExecutableLocator;

/**
 * Singleton holding the global and GUI settings of MultiBrowser, stored under the keys declared
 * below.
 */
public class SystemPreferences extends MBPreferences
{
	// -- common ----
	public static final String PID 					= 	"pid";
	public static final String LOCALE				= 	"g.locale";
	public static final String CHECK_FOR_UPDATES	= 	"g.check_for_updates";
	public static final String SHOW_CONFIRMATION_ON_QUIT = "g.show_confirmation_on_quit";
	
	public static final String PUID = "puid";
	public static final String ACID = "acid";
	
	
	
	private static SystemPreferences instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SystemPreferences getInstance()
	{
		if ( instance == null )
			instance = new SystemPreferences( AppInfo.getInstance() );
		return instance;
	}

	/**
	 * Constructor which reads the debug flag from the file
	 * "multibrowser.properties" if that file exists.
	 * 
	 * @param appInfo
	 *            the application info to be used for these preferences
	 */
	private SystemPreferences(final ApplicationInfo appInfo)
	{
		super( appInfo );
				
		// The file is looked up relative to the working directory, and only the sampledecks.debug
		// key is read. Any failure is ignored and leaves debugMode false.
		Properties	props	=	new Properties();
		File	fProps	=	new File( "multibrowser.properties" );
		
		if ( fProps.exists() ) {
			try ( FileInputStream in = new FileInputStream( fProps ) ) {
				props.load( in );
				
				// Field initializers run before this constructor body, so the value set here is
				// kept even though debugMode is declared further down. Any value other than
				// "true", ignoring case, gives false.
				debugMode				=	Boolean.valueOf( props.getProperty( "sampledecks.debug", "false" ) );
			}
			catch ( Exception ignore ) {}
		}
	}
	
	public void init() {
		// Applies the stored locale, or the fallback, to the JVM and Swing, and writes it back to
		// preferences.
		g_setLocale( getLocale() );
	}

	/**
	 * Set the locale for the global preferences. This will be stored in the
	 * preferences and the JVM and Swing locale settings will be updated
	 * accordingly.
	 * 
	 * @param locale
	 *            the new locale to be selected
	 */
	public void g_setLocale( final Locale locale )
	{
		// set locale in preferences
		prefs.put( LOCALE, locale.toString() );

		// set locale in Java VM and Swing classes
		Locale.setDefault( locale );
		JLabel.setDefaultLocale( locale );
		JPopupMenu.setDefaultLocale( locale );
		JComponent.setDefaultLocale( locale );
		JMenuItem.setDefaultLocale( locale );
		JMenu.setDefaultLocale( locale );
		JCheckBox.setDefaultLocale( locale );
		JTable.setDefaultLocale( locale );
		UIManager.getDefaults().setDefaultLocale( locale );
		JColorChooser.setDefaultLocale( locale );
	}

	/**
	 * Get the locale selected in the global preferences. This may not represent
	 * the actual locale because it may be only partly supported or not
	 * supported at all.
	 * 
	 * @return the locale selected in the global preferences
	 */
	public Locale getLocale() {
		// A missing or empty value falls back to the language of the Swing default locale,
		// dropping the country. A stored value such as "de_DE" is read back into language and country.
		String l		 = prefs.get(LOCALE, null);
		// If not specified the default locale is used
		if ( l == null || l.equals("") )
			return new Locale(UIManager.getDefaults().getDefaultLocale().getLanguage());
		
		return Locale.forLanguageTag(l.replace('_', '-'));
	}

	/**
	 * Get the locale used by the application currently. This is the selected
	 * locale if it is supported at all. Otherwise English locale is used.
	 * 
	 * @return the active locale currently
	 */
	public Locale getAvailableLocale()
	{
		Locale locale = getLocale();
		// Only English and German count as available; any other language yields Locale.ENGLISH.
		if ( locale.getLanguage().equals("en") || locale.getLanguage().equals("de") )
			return locale;

		return  Locale.ENGLISH;
	}

	@Override
	public void preferenceChange( PreferenceChangeEvent arg0 ) { }

	@Override
	protected void createDefaultPreferences()
	{

		
		
	}

	public String getActivationID()
	{
		return prefs.get( ACID, "" );
	}

	
	@Override
	public String getAppNameAndVersion()
	{
		return getAppName() + " " + getAppVersion();
	}
	
	@Override
	public File getAppDataDirectory()
	{
		return new File( getAppUserDirectory().concat( File.separator ).concat( "data" ) );
	}

	@Override
	protected int getKeyCount()
	{
		return 0;
	}

	public String getPurchaseID()
	{
		// Returns "0" when no purchase ID is stored; getActivationID returns "" instead.
		return prefs.get( PUID, "0" );
	}

	
	public String getPurchaseURL()
	{
		return "http://www.vendor.example";
	}
	
	public String getWebsite() {
		// The client tag is URL-encoded with the platform default charset and appended directly
		// after "SoundPads".
		return "http://www.soundpads.example?ref=SoundPads" + URLEncoder.encode( ClientInfo.getClientTag() );
	}

	public boolean g_isCheckForUpdatesOnStartup()
	{
		return prefs.getBoolean( CHECK_FOR_UPDATES, true );
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setActivationID( final String activationID )
	{
		prefs.put( ACID, activationID );
	}

	public void g_setCheckForUpdatesOnStartup( boolean check )
	{
		prefs.putBoolean( CHECK_FOR_UPDATES, check );
	}


	public void setPurchaseID( final String purchaseID )
	{
		prefs.put( PUID, purchaseID );
	}
	
	public File getApplicationExecutableFile()
	{
		return ExecutableLocator.getExecutableFile();
	}

	
	/**
	 * For example, layout "grid" and divider 2 give the key "gui.browser_divider_pos.grid.2".
	 */
	private String	browserDividerFormat	=	"gui.browser_divider_pos.%s.%d";
	private Boolean debugMode				=	false;
	
	public static final String FULLSCREEN = "gui.fullscreen";
	public boolean isFullscreen() {
		return prefs.getBoolean( FULLSCREEN, false );
	}
	public void setFullscreen( boolean isFullscreen ) {
		prefs.putBoolean( FULLSCREEN, isFullscreen );
	}

	
	public void gui_setLastLayout( String layout ) {
		prefs.put( LAST_LAYOUT, layout );
	}
	public String gui_getLastLayout() {
		return prefs.get( LAST_LAYOUT, null );
	}
	/**
	 * For example, browser "left" gives the key "gui.browser.url.left".
	 */
	private static final String	BROWSER_URL_FORMAT				=	"gui.browser.url.%s";
	
	public void gui_setBrowserURL( String browserID, String url ) {
		System.out.println("> save url: " + browserID + " /" + url);
		prefs.put( String.format( BROWSER_URL_FORMAT, browserID ), url );
	}
	public String gui_getBrowserURL( String browserID ) {
		return prefs.get( String.format( BROWSER_URL_FORMAT, browserID ), null );
	}
	
	public static final String	LAST_LAYOUT				=	"gui.last_layout";

	
	public void gui_setBrowserDivider( String layoutName, int dividerIndex, double pos ) {
		prefs.putDouble( String.format( browserDividerFormat, layoutName, dividerIndex ), pos );
	}
	// Returns null if no divider position has been stored.
	public Double gui_getBrowserDivider( String layoutName, int dividerIndex ){
		// -1 marks an absent key, so a stored position of exactly -1 also comes back as null.
		double dividerPos	=	prefs.getDouble( String.format( browserDividerFormat, layoutName, dividerIndex ), -1 );
		if ( dividerPos == -1 ) {
			return null;
		}
		
		return dividerPos;
	}
	
}
