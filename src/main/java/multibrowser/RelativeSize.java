/*
 * Holds the root width and height a relative layout was saved at.
 */
package multibrowser;

public class RelativeSize {
    public RelativeSize() {
    }
    public double unitWidth;
    public double unitHeight;

    @Override
    public String toString() {
        return unitWidth + "/" + unitHeight;
    }
}
