/*
 * Joins the AppInfo singleton's name and version with os.name in parentheses. All three are read
 * on every call, so a changed os.name shows at once.
 */
package multibrowser;

import com.solvato.multibrowser.prefs.AppInfo;

public class ClientInfo {

    /**
     * Names this client, for example "MultiBrowser 1.1.0 (Linux)".
     */
    public static String getClientTag() {
        return AppInfo.getInstance().getAppName() + " " + AppInfo.getInstance().getAppVersion() + " ("
                + System.getProperty("os.name") + ")";
    }
}
