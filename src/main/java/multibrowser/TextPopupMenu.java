/*
 * Provides a right-click menu of editing commands for one text component. buildItems creates
 * labelled items with keyboard accelerators and routes them all to actionPerformed, which
 * dispatches on the action command to the component's clipboard and selection methods. Before each
 * showing, the menu enables the selection-based items only when text is selected.
 */
package multibrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

public class TextPopupMenu extends JPopupMenu implements ActionListener, PopupMenuListener {

    private JMenuItem undoItem = null;
    private JMenuItem cutItem = null;
    private JMenuItem copyItem = null;
    private JMenuItem pasteItem = null;
    private JMenuItem deleteItem = null;
    private JMenuItem selectAllItem = null;
    
    /**
     * The component every command acts on; it must be set before the menu is shown or an item
     * fires, because both paths use it without a null check.
     */
    private JTextComponent textComponent;

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public void setTextComponent(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    public TextPopupMenu() {
    }

    /**
     * Only this constructor calls buildItems; after either of the other two, buildItems must be
     * called and a text component set before the menu is shown, since the popup listener uses the
     * item fields.
     */
    public TextPopupMenu(JTextComponent textComponent) {
        this.textComponent = textComponent;
        buildItems();
    }

    public TextPopupMenu(String label) {
        super(label);
    }

    /**
     * Dispatches on the command strings assigned in buildItems, and any other command is ignored;
     * delete removes the selection by replacing it with an empty string.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("undo")) {
            // undo is not handled
        } else if (command.equals("copy")) {
            textComponent.copy();
        } else if (command.equals("cut")) {
            textComponent.cut();
        } else if (command.equals("delete")) {
            textComponent.replaceSelection("");
        } else if (command.equals("paste")) {
            textComponent.paste();
        } else if (command.equals("select_all")) {
            textComponent.selectAll();
        }
    }


    /**
     * Each item takes its label from Messages under the same key as its action command and gets
     * this menu as its listener. Calling this again appends a second set of items and registers
     * the popup listener a second time.
     */
    public void buildItems() {
        undoItem = new JMenuItem(Messages.getString("undo"));
        undoItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
        undoItem.setActionCommand("undo");
        undoItem.addActionListener(this);

        cutItem = new JMenuItem(Messages.getString("cut"));
        cutItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        cutItem.setActionCommand("cut");
        cutItem.addActionListener(this);

        copyItem = new JMenuItem(Messages.getString("copy"));
        copyItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        copyItem.setActionCommand("copy");
        copyItem.addActionListener(this);

        pasteItem = new JMenuItem(Messages.getString("paste"));
        pasteItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        pasteItem.setActionCommand("paste");
        pasteItem.addActionListener(this);

        deleteItem = new JMenuItem(Messages.getString("delete"));
        // Delete takes the bare Delete key, while every other item uses a Ctrl modifier.
        deleteItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_DELETE,
                0));
        deleteItem.setActionCommand("delete");
        deleteItem.addActionListener(this);

        selectAllItem = new JMenuItem(Messages.getString("select_all"));
        selectAllItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        selectAllItem.setActionCommand("select_all");
        selectAllItem.addActionListener(this);

        add(undoItem);
        addSeparator();
        add(cutItem);
        add(copyItem);
        add(pasteItem);
        add(deleteItem);
        addSeparator();
        add(selectAllItem);
        
        // The menu listens to itself so that item states are refreshed each time it opens.
        addPopupMenuListener(this);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // getSelectedText is null when nothing is selected, which disables copy, cut and delete;
        // paste, select all and undo are enabled in both branches.
        if (textComponent.getSelectedText() == null) {
            copyItem.setEnabled(false);
            cutItem.setEnabled(false);
            deleteItem.setEnabled(false);
            pasteItem.setEnabled(true);
            selectAllItem.setEnabled(true);
            undoItem.setEnabled(true);
        } else {
            copyItem.setEnabled(true);
            cutItem.setEnabled(true);
            deleteItem.setEnabled(true);
            pasteItem.setEnabled(true);
            selectAllItem.setEnabled(true);
            undoItem.setEnabled(true);


        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
