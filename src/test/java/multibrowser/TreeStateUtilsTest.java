/*
 * Checks that TreeStateUtils writes a JTree's expanded rows, selected rows and lead path as
 * comma-separated numbers and restores them on a new tree. It also checks that bad numbers are
 * logged as warnings while the good ones are still applied.
 */
package multibrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TreeStateUtilsTest {

	/**
	 * Visible root with children a, b and c, each holding two leaves. Only the root starts
	 * expanded, so rows 1 to 3 are a, b and c.
	 */
	static JTree tree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		for (String name : new String[] { "a", "b", "c" }) {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
			child.add(new DefaultMutableTreeNode(name + "1"));
			child.add(new DefaultMutableTreeNode(name + "2"));
			root.add(child);
		}
		return new JTree(root);
	}

	@Test
	void expandedAndSelectedRowsRestoreOnAFreshTree() {
		JTree tree = tree();
		// c is expanded first so that earlier row numbers stay put. After a opens, the rows are
		// root, a, a1, a2, b, c, c1, c2, which gives 0,1,5. Selection 2,5 is a1 and c.
		tree.expandRow(3);
		tree.expandRow(1);
		tree.setSelectionRows(new int[] { 2, 5 });
		String expanded = TreeStateUtils.getExpandedRows(tree);
		String selected = TreeStateUtils.getSelectedRows(tree);
		assertEquals("0,1,5", expanded);

		JTree fresh = tree();
		// Applied in ascending order, each expansion shifts only later rows: 1 opens a and moves c
		// to row 5, which is opened next.
		TreeStateUtils.expandRows(fresh, expanded);
		TreeStateUtils.setSelectedRows(fresh, selected);
		assertEquals(expanded, TreeStateUtils.getExpandedRows(fresh));
		assertEquals(selected, TreeStateUtils.getSelectedRows(fresh));
	}

	@Test
	void leadPathIndices() {
		JTree tree = tree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode c = (DefaultMutableTreeNode) root.getChildAt(2);
		tree.setSelectionPath(new TreePath(new Object[] { root, c, c.getChildAt(1) }));

		// Child indices along the lead path below the root: c is child 2, and c2 is its child 1.
		assertEquals("2,1", TreeStateUtils.getLeadPathIndices(tree));
	}

	@Test
	void badRowTokenIsLoggedNotThrown() {
		final List<LogRecord> records = new ArrayList<LogRecord>();
		Logger.getLogger(TreeStateUtils.class.getName()).addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		JTree tree = tree();
		TreeStateUtils.expandRows(tree, "x,1");
		TreeStateUtils.setSelectedRows(tree, "2,y");

		// x and y each cause one warning carrying its NumberFormatException, while rows 1 and 2
		// are still applied.
		assertEquals(2, records.size());
		assertEquals(Level.WARNING, records.get(0).getLevel());
		assertTrue(records.get(0).getThrown() instanceof NumberFormatException);
		assertTrue(tree.isExpanded(1));
		assertTrue(tree.isRowSelected(2));
	}
}
