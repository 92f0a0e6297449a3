/*
 * Checks SplitLayoutUtils round trips on SwingX multi-split panes built from model strings and
 * laid out at 800x600. It covers the relative layout string, including a hidden leaf, the XML
 * model encoding, the per-leaf size string and the even split from normalizeLayout. Panes are laid
 * out again after each change, since new sizes reach the components only on doLayout.
 */
package multibrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;
import org.junit.jupiter.api.Test;

class SplitLayoutUtilsTest {

	/**
	 * NESTED has leaves a and d beside a column of b over c; FLAT and EVEN each have three leaves
	 * in a row.
	 */
	static final String NESTED = "(ROW (LEAF name=a weight=0.25) (COLUMN weight=0.5 (LEAF name=b weight=0.5) (LEAF name=c weight=0.5)) (LEAF name=d weight=0.25))";
	static final String FLAT = "(ROW (LEAF name=a weight=0.25) (LEAF name=b weight=0.5) (LEAF name=c weight=0.25))";
	static final String EVEN = "(ROW (LEAF name=a weight=0.33) (LEAF name=b weight=0.33) (LEAF name=c weight=0.33))";

	static JXMultiSplitPane pane(String model) {
		JXMultiSplitPane pane = new JXMultiSplitPane();
		pane.setModel(MultiSplitLayout.parseModel(model));
		for (String name : new String[] { "a", "b", "c", "d" })
			pane.add(new JPanel(), name);
		// Sizing and laying out at once gives every node real bounds before a test reads or sets
		// them.
		pane.setSize(800, 600);
		pane.doLayout();
		return pane;
	}

	static Component leaf(JXMultiSplitPane pane, String name) {
		return pane.getMultiSplitLayout().getComponentForNode(pane.getMultiSplitLayout().getNodeForName(name));
	}

	static Rectangle bounds(JXMultiSplitPane pane, String name) {
		return pane.getMultiSplitLayout().getNodeForName(name).getBounds();
	}

	@Test
	void relativeLayoutWithNestedSplitReadsBack() {
		JXMultiSplitPane pane = pane(NESTED);
		// The header is the pane's width and height, then x,y,width,height for each leaf in model
		// order a, b, c, d.
		assertTrue(SplitLayoutUtils.setRelativeLayout(pane,
				"800.0,600.0|0,0,100,600|105,0,400,300|105,305,400,295|510,0,290,600"));
		pane.doLayout();

		String[] leaves = SplitLayoutUtils.getRelativeLayout(pane).split("\\|");
		int[] asked = { 100, 400, 400, 290 };
		for (int i = 0; i < asked.length; i++) {
			// leaves[0] is the header, hence i + 1. The third field is the width, which may be off
			// by 10 pixels.
			int width = Integer.parseInt(leaves[i + 1].split(",")[2]);
			assertEquals(asked[i], width, 10, "leaf " + i);
		}

		// an invisible leaf keeps its place when the layout is saved and set again
		JXMultiSplitPane hidden = pane(NESTED);
		hidden.getMultiSplitLayout().displayNode("a", false);
		// A hidden leaf is written as "-1,-1". The string saved from this pane must rebuild the
		// same sizes on a fresh pane that also hides a.
		SplitLayoutUtils.setRelativeLayout(hidden, "800.0,600.0|-1,-1|0,0,500,300|0,305,500,295|505,0,295,600");
		hidden.doLayout();
		String saved = SplitLayoutUtils.getRelativeLayout(hidden);
		JXMultiSplitPane other = pane(NESTED);
		other.getMultiSplitLayout().displayNode("a", false);
		SplitLayoutUtils.setRelativeLayout(other, saved);
		other.doLayout();
		assertEquals(leaf(hidden, "b").getHeight(), leaf(other, "b").getHeight(), 2);
		assertEquals(leaf(hidden, "d").getWidth(), leaf(other, "d").getWidth(), 2);
	}

	@Test
	void xmlEncodeThenDecodeKeepsTheModel() {
		String xml = SplitLayoutUtils.encodeLayoutXml(pane(NESTED));
		JXMultiSplitPane other = pane(FLAT);

		assertTrue(SplitLayoutUtils.decodeLayoutXml(other, xml));
		assertEquals(xml, SplitLayoutUtils.encodeLayoutXml(other));
		// Text that is not XML is rejected with false.
		assertFalse(SplitLayoutUtils.decodeLayoutXml(other, "no xml"));
	}

	@Test
	void componentSizesReadBackThroughLeafSizes() {
		String sizes = SplitLayoutUtils.getComponentSizes(pane(FLAT));
		JXMultiSplitPane other = pane(EVEN);
		SplitLayoutUtils.setLeafSizes(other, sizes);
		other.doLayout();
		// Sizes taken from FLAT and applied to EVEN must read back identically.
		assertEquals(sizes, SplitLayoutUtils.getComponentSizes(other));

		// a "-1,-1" leaf takes the width the others and the dividers leave
		JXMultiSplitPane rest = pane(EVEN);
		SplitLayoutUtils.setLeafSizes(rest, "100,600|-1,-1|200,600");
		rest.doLayout();
		// With 5-pixel dividers, for example, b gets 800 - 100 - 200 - 10 = 490.
		assertEquals(800 - 100 - 200 - 2 * rest.getDividerSize(), leaf(rest, "b").getWidth());
	}

	@Test
	void normalizeLayoutSharesTheRoomEvenly() {
		JXMultiSplitPane pane = pane(NESTED);
		SplitLayoutUtils.setRelativeLayout(pane, "800.0,600.0|0,0,100,600|110,0,100,200|110,210,100,200|220,0,100,600");

		assertTrue(SplitLayoutUtils.normalizeLayout(pane));
		int divider = pane.getDividerSize();
		// With 5-pixel dividers the width is (800 - 10) / 3 = 263 and the height (600 - 5) / 2 =
		// 297. So c sits at 268,302 and d at x 536.
		int width = (800 - 2 * divider) / 3;
		int height = (600 - divider) / 2;
		assertEquals(new Rectangle(0, 0, width, 600), bounds(pane, "a"));
		assertEquals(new Rectangle(width + divider, height + divider, width, height), bounds(pane, "c"));
		assertEquals(new Rectangle(2 * (width + divider), 0, width, 600), bounds(pane, "d"));
		pane.doLayout();
		for (String name : new String[] { "a", "b", "c", "d" })
			assertEquals(width, leaf(pane, name).getWidth(), name);
		assertEquals(height, leaf(pane, "b").getHeight());
	}
}
