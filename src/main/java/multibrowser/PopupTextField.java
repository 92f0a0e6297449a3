/*
 * Creates a JTextField that, whatever constructor is used, gets a TextPopupMenu bound to itself as
 * its component popup menu, so right-clicking offers that menu's editing commands.
 */
package multibrowser;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class PopupTextField extends JTextField {
    public PopupTextField() {
        super();
        initialize();
    }

    /**
     * Every constructor calls this right after its super call, so the menu is attached once the
     * field is built.
     */
    private void initialize() {
        installPopupMenu();
    }

    private void installPopupMenu() {
        setComponentPopupMenu(new TextPopupMenu(this));
    }

    public PopupTextField(int columns) {
        super(columns);
        initialize();
    }

    public PopupTextField(String text) {
        super(text);
        initialize();
    }

    public PopupTextField(String text, int columns) {
        super(text, columns);
        initialize();
    }

    public PopupTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        initialize();
    }
}
