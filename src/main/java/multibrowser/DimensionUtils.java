/*
 * Turns the text form of a size back into an AWT Dimension, answering null on any failure.
 */
package multibrowser;

import java.awt.Dimension;

public class DimensionUtils {

    /**
     * Parses "width,height" as written by SplitLayoutUtils.getComponentSizes; null when the text
     * is null or malformed.
     */
    public static Dimension parseDimension(String widthHeight) {
        if (widthHeight == null) {
            return null;
        }
        // Only the first two parts are read, so "3,4,5" gives 3x4. A lone "3" fails on the missing
        // second part and yields null, while " 3 , 4 " parses after trimming.
        String[] parts = widthHeight.split(",");
        try {
            return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (Exception e) {
            return null;
        }
    }
}
