/*
 * Turns a JTree's expansion and selection state into comma-separated strings of row numbers or
 * child indices, and applies such strings back. The getters read expanded paths, selection rows or
 * the lead path, and expandRows, expandRowsWithOffset and setSelectedRows split the strings into
 * tokens and call the tree's expand and select methods. A row number depends on which rows above
 * it are expanded, so a saved string only fits a tree with the same structure and state above.
 */
package multibrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeStateUtils {
    private static Logger logger =
        Logger.getLogger(TreeStateUtils.class.getName());
    
    /**
     * Returns the rows of the root's expanded descendants in ascending order, dropping paths with
     * no visible row (row -1), as in '0,3,7'. The result is empty when the tree, model or root is
     * missing or nothing is expanded.
     */
    public static String getExpandedRows(JTree tree) {
        if ((tree == null) || (tree.getModel() == null) ||
            (tree.getModel().getRoot() == null)) {
            return "";
        }
        String out = "";
        TreePath tp = new TreePath(tree.getModel().getRoot());
        Enumeration treePath = tree.getExpandedDescendants(tp);

        if (treePath == null) {
            return "";
        }
        ArrayList<Integer> rows = new ArrayList<Integer>();


        while (treePath.hasMoreElements()) {
            TreePath el = (TreePath)treePath.nextElement();
            rows.add(tree.getRowForPath(el));
        }
        // Ascending order suits expandRows: expanding a row shifts only the rows below it, so each
        // saved row number is reached after the rows above it are back in their saved state.
        Collections.sort(rows);
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            Integer i = (Integer)it.next();
            if (i >= 0) {
                out += i + ",";
            }
        }
        if (out.endsWith(",")) {
            out = out.substring(0, out.length() - 1);
        }

        return out;
    }
    /**
     * Returns the selected rows in the order the tree reports them, joined by commas; null for a
     * null tree and empty when nothing is selected, because getSelectionRows then returns null.
     */
    public static String getSelectedRows(JTree tree) {
        if (tree == null) {
            return null;
        }
        String out = "";
        int[] rows = tree.getSelectionRows();
        if (rows == null) {
            return out;
        }
        for (int row : rows) {
            out += String.valueOf(row) + ",";
        }
        if (out.endsWith(",")) {
            out = out.substring(0, out.length() - 1);
        }
        return out;
    }
    /**
     * Encodes the lead selection path as each node's index within its parent, from the root down,
     * so root, then its second child, then that child's first child gives '1,0'. A lead that is
     * the root gives an empty string. Nodes must be DefaultMutableTreeNode, or the cast throws.
     */
    public static String getLeadPathIndices(JTree tree) {
        String out = "";

        if (tree == null) {
            return out;
        }
        TreePath tp = tree.getLeadSelectionPath();
        System.out.println("tp = " + tp);
        if (tp == null) {
            return out;
        }
        Object[] path = tp.getPath();
        if (path == null) {
            return out;
        }
        for (int x = 0; x < (path.length - 1); x++) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)path[x];
            if (x == 0) {
                out += node.getIndex((DefaultMutableTreeNode)path[x + 1]);
            } else {
                out +=
                ("," + node.getIndex((DefaultMutableTreeNode)path[x + 1]));
            }
        }
        return out;

    }

    /**
     * Lists the expanded rows from row 0 down to the first row outside row 0's subtree, where it
     * stops, with a comma before each entry, as in ',0,2'. expandRowsWithOffset can read this back
     * because StringTokenizer skips the leading separator. The tree must not be null.
     */
    public static String getExpandedRowsBelowFirst(JTree tree) {
        TreePath parent = tree.getPathForRow(0);
        StringBuffer out = new StringBuffer();
        int rowCount = tree.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            TreePath path = tree.getPathForRow(i);
            // Row 0 is always taken, because isDescendantOf rejects a path compared with itself.
            if ((i == 0) || isDescendantOf(path, parent)) {
                if (tree.isExpanded(path)) {
                    out.append("," + String.valueOf(i));
                }
            } else {
                break;
            }
        }
        return out.toString();
    }

    /**
     * Example: [root, a, b] checked against [root, a] is trimmed to [root, a] and matches, while
     * [root, a] checked against itself returns false.
     */
    public static boolean isDescendantOf(TreePath path, TreePath ancestor) {
        // Count the number of nodes in both paths.
        // If 'path' has more nodes then the possibility is there for
        // it to be a descendant path. If it has less it cannot
        // be a descendant path. If it has the same amount, it can't
        // be a descendant.
        int pathCount = path.getPathCount();
        int ancestorCount = ancestor.getPathCount();

        if (pathCount <= ancestorCount) {
            return false;
        }

        // now remove nodes from the path until it has the same amount
        while (pathCount != ancestorCount) {
            path = path.getParentPath();
            pathCount--;
        }

        // When the final nodes match, return true
        return path.equals(ancestor);
    }

    /**
     * Expands each listed row shifted by offset, so that state saved for a subtree can be replayed
     * where that subtree now starts at another row. There are no null checks, and a non-numeric
     * token throws NumberFormatException out of this method.
     */
    public static void expandRowsWithOffset(JTree tree, int offset,
                                            String expandedRows) {
        StringTokenizer tok = new StringTokenizer(expandedRows, ",");
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            tree.expandRow(offset + Integer.parseInt(token));
        }
    }

    public static void expandRows(JTree tree, String rows) {
        if ((tree == null) || (rows == null)) {
            return;
        }
        StringTokenizer tok = new StringTokenizer(rows, ",");
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            try {
                // A bad token is logged and skipped while the remaining rows are still expanded,
                // and JTree.expandRow ignores rows that are out of range.
                tree.expandRow(Integer.parseInt(token));
            } catch (NumberFormatException nfe) {
                logger.log(Level.WARNING, "", nfe);
            }
        }
        return;
    }

    public static void setSelectedRows(JTree tree, String rows) {
        if ((tree == null) || (rows == null)) {
            return;
        }
        StringTokenizer tok = new StringTokenizer(rows, ",");
        if (tok.countTokens() > 0) {
            // The array is sized from the token count, and a token that fails to parse leaves its
            // slot at 0, so row 0 is selected in its place.
            int[] arr = new int[tok.countTokens()];
            int index = 0;
            while (tok.hasMoreTokens()) {
                String token = tok.nextToken();
                try {
                    int i = Integer.valueOf(token);
                    arr[index] = i;
                } catch (NumberFormatException nfe) {
                    logger.log(Level.WARNING, "", nfe);
                }
                index++;
            }
            // Replaces the whole selection; a string with no tokens, such as an empty one, leaves
            // the selection untouched.
            tree.setSelectionRows(arr);
        }
        return;
    }
}
