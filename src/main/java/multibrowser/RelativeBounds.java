/*
 * Holds one leaf's saved x, y, width and height, parsed from a layout string.
 */
package multibrowser;

public class RelativeBounds {
    public double relX;
    public double relY;
    public double relWidth;
    public double relHeight;
    public RelativeBounds() {
    }
}
