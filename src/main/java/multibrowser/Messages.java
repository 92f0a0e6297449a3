/*
 * Looks up UI strings in one resource bundle, loaded once when the class initialises. An unknown
 * key throws MissingResourceException.
 */
package multibrowser;

import java.util.ResourceBundle;

public class Messages {
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("multibrowser.messages");

    public static String getString(String key) {
        return RESOURCE_BUNDLE.getString(key);
    }
}
