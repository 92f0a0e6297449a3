/*
 * Checks the text field's context menu: the item labels, which items are enabled for the current
 * selection, and that the items edit the field. Cut and Paste go through the clipboard.
 */
package multibrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;

import org.junit.jupiter.api.Test;

class PopupTextFieldTest {

	/**
	 * JUnit makes a new instance per test, so every test starts with "hello world" and no
	 * selection.
	 */
	final PopupTextField field = new PopupTextField("hello world");
	final TextPopupMenu menu = (TextPopupMenu) field.getComponentPopupMenu();

	JMenuItem item(String label) {
		for (Component component : menu.getComponents())
			if (component instanceof JMenuItem && ((JMenuItem) component).getText().equals(label))
				return (JMenuItem) component;
		throw new AssertionError("no item " + label);
	}

	@Test
	void menuShowsTheLabelsOfTheBundle() {
		List<String> labels = new ArrayList<String>();
		for (Component component : menu.getComponents())
			if (component instanceof JMenuItem)
				labels.add(((JMenuItem) component).getText());

		assertEquals(List.of("Undo", "Cut", "Copy", "Paste", "Delete", "Select All"), labels);
	}

	@Test
	void itemsFollowTheSelection() {
		// Calling the listener directly updates the enabled states without showing the menu.
		menu.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
		for (String label : new String[] { "Cut", "Copy", "Delete" })
			assertFalse(item(label).isEnabled(), label);
		assertTrue(item("Paste").isEnabled());

		field.select(0, 5);
		menu.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
		for (String label : new String[] { "Cut", "Copy", "Delete" })
			assertTrue(item(label).isEnabled(), label);
	}

	@Test
	void itemsActOnTheField() {
		// Cutting "hello " leaves "world" and puts "hello " on the clipboard. Paste at caret 5
		// then appends it, giving "worldhello ".
		field.select(0, 6);
		item("Cut").doClick();
		assertEquals("world", field.getText());

		field.setCaretPosition(5);
		item("Paste").doClick();
		assertEquals("worldhello ", field.getText());

		// Deleting "world", from 0 to 5, leaves "hello ".
		field.select(0, 5);
		item("Delete").doClick();
		assertEquals("hello ", field.getText());

		item("Select All").doClick();
		assertEquals("hello ", field.getSelectedText());
	}
}
