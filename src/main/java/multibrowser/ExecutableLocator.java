/*
 * Finds where the running code was loaded from, as a File.
 */
package multibrowser;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ExecutableLocator {

    /**
     * The jar or classes folder the program's code is loaded from.
     */
    public static File getExecutableFile() {
        String path = ExecutableLocator.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        // The location's path is percent-encoded, so a folder name with a space arrives as %20 and
        // is decoded back before the File is made.
        return new File(URLDecoder.decode(path, StandardCharsets.UTF_8));
    }
}
