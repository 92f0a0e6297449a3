/*
 * Saves and restores how a JXMultiSplitPane's model tree is laid out, in three string forms. One
 * is whole-model XML through the JavaBeans XMLEncoder and XMLDecoder. Another is a relative form
 * that scales leaf bounds recorded at one root size to the current size, and the third is a flat
 * list of component sizes for the root's direct leaves. Each getter builds a string that the
 * matching setter reads back by walking the model's children in the same order, so a leaf's
 * position in that walk is its key. normalizeLayout instead rewrites node bounds so that children
 * share their split evenly, and the setters revalidate the pane so the new sizes or bounds take
 * effect.
 */
package multibrowser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;

public class SplitLayoutUtils {
    private static Logger logger =
        Logger.getLogger(SplitLayoutUtils.class.getName());

    public SplitLayoutUtils() {

    }

    /**
     * Reads '|'-separated size entries, one for each leaf component directly under the root split,
     * in child order. Each entry goes through DimensionUtils.parseDimension and becomes that
     * component's preferred and current size. Entries with a negative width or height are not
     * fixed and share whatever space the fixed entries and dividers leave. Returns false only for
     * null input; nested splits are not visited, and entries past the last leaf are ignored.
     */
    public static boolean setLeafSizes(JXMultiSplitPane splitPane,
                                       String widthsHeights) {
        String trimmed = null;

        if (widthsHeights == null) {
            return false;
        }
        trimmed = widthsHeights.trim();
        // With floating dividers, leaf bounds follow their components' preferred sizes, which the
        // sizes set below depend on.
        splitPane.getMultiSplitLayout().setFloatingDividers(true);
        String[] elements = trimmed.split("\\|");
        MultiSplitLayout.Node rootNode =
            splitPane.getMultiSplitLayout().getModel();
        List<MultiSplitLayout.Node> children;
        Component curComp = null;
        int prefWidth = 0;
        int prefHeight = 0;
        ArrayList<MultiSplitLayout.Node> resizing = null;

        if (rootNode instanceof MultiSplitLayout.Split) {
            children =
                    ((MultiSplitLayout.Split)rootNode).getChildren();
            int index = 0;
            for (MultiSplitLayout.Node child : children) {

                if (child instanceof MultiSplitLayout.Leaf) {
                    curComp =
                            splitPane.getMultiSplitLayout().getComponentForNode(child);
                    if (curComp != null) {

                        // Leaves beyond the last entry keep their current size.
                        if (index >= elements.length) {
                            continue;
                        }
                        String widthHeight = elements[index];
                        Dimension dim = DimensionUtils.parseDimension(widthHeight);
                        if (dim != null) {
                            if (dim.width >= 0) {
                                prefWidth += dim.width;
                            }
                            if (dim.height >= 0) {
                                prefHeight += dim.height;
                            }
                            // A negative dimension marks the leaf for the remaining-space pass
                            // below, which overwrites the parsed size set here.
                            if ((dim.width < 0) || (dim.height < 0)) {
                                if (resizing == null) {
                                    resizing = new ArrayList<MultiSplitLayout.Node>();
                                }
                                resizing.add(child);

                            }
                            curComp.setPreferredSize(dim);
                            curComp.setSize(dim);
                        }


                    }
                    // index counts leaf children only, so dividers use no entry, and a leaf
                    // without a component still uses up its entry.
                    index++;
                } else if (child instanceof MultiSplitLayout.Divider) {
                    // Divider sizes are added to the sums because the space left for flexible
                    // leaves has to exclude them.
                    MultiSplitLayout.Divider div =
                        (MultiSplitLayout.Divider)child;
                    prefWidth += div.getBounds().width;
                    prefHeight += div.getBounds().height;
                }

            }
        }

        if ((resizing != null) && (resizing.size() > 0)) {
            // Worked example: a pane 1000 wide with entries '300,200' and '-1,200' and one divider
            // 10 wide gives prefWidth 310, so the one flexible leaf gets 690; with several
            // flexible leaves, integer division leaves any remainder unassigned.
            int avail = splitPane.getWidth() - prefWidth;
            int availHeight = splitPane.getHeight() - prefHeight;
            int availWidth = avail / resizing.size();
            availHeight = availHeight / resizing.size();
            for (MultiSplitLayout.Node cur : resizing) {
                if (cur instanceof MultiSplitLayout.Leaf) {
                    Component curcomp =
                        splitPane.getMultiSplitLayout().getComponentForNode(cur);
                    curcomp.setPreferredSize(new Dimension(availWidth,
                            availHeight));
                    curcomp.setSize(curcomp.getPreferredSize());
                }
            }
        }
        splitPane.revalidate();
        return true;

    }
    public static boolean loadLayout(JXMultiSplitPane splitPane, String xml) {
        return decodeLayoutXml(splitPane, xml);

    }

    /**
     * Replaces the pane's whole model with a node tree decoded from XML written by
     * encodeLayoutXml. The string becomes bytes in the platform default charset, the same charset
     * encodeLayoutXml uses to turn bytes into text. Any failure, including null xml or a root that
     * is not a MultiSplitLayout.Node, yields false; decoding and the cast run before setModel, so
     * such a failure leaves the model unchanged, and the pane is revalidated either way.
     */
    public static boolean decodeLayoutXml(JXMultiSplitPane splitPane,
                                          String xml) {
        boolean result = true;
        try {
            XMLDecoder d = new XMLDecoder(new BufferedInputStream(new ByteArrayInputStream(xml.getBytes())));

            MultiSplitLayout.Node modelRoot =
                (MultiSplitLayout.Node)d.readObject();
            // Now that we have the model, have the multi-split pane use it.
            splitPane.setModel(modelRoot);
            // With floating dividers off, the layout keeps the decoded node bounds rather than
            // sizing leaves from their components' preferred sizes.
            splitPane.getMultiSplitLayout().setFloatingDividers(false);

            d.close();

        } catch (Exception e) {
            result = false;
        }
        splitPane.revalidate();
        return result;
    }

    // set div sizes, relative
    public static boolean setRelativeLayout(JXMultiSplitPane split,
                                            String relativeLayout) {
        // relativeLayout starts with the layout unit size as "width,height"
        boolean result = true;
        // Applies a string from getRelativeLayout. Its first '|' element is the root size it was
        // saved at, and the later elements are leaf bounds in tree order, which setRelativeBounds
        // applies starting at element 1. Nothing changes unless the model root is a split. Any
        // exception, such as null input or an unreadable first element (parseRelativeSize then
        // returns null), yields false.
        try {
            split.getMultiSplitLayout().setFloatingDividers(true);
            MultiSplitLayout.Node rootNode =
                split.getMultiSplitLayout().getModel();
            if (rootNode instanceof MultiSplitLayout.Split) {
                MultiSplitLayout.Split rootSplit =
                    (MultiSplitLayout.Split)rootNode;
                Dimension currSize = rootSplit.getBounds().getSize();
                String[] relLayoutParts = relativeLayout.split("\\|");
                String relSize = relLayoutParts[0];
                RelativeSize relSizeObj = parseRelativeSize(relSize);

                // These are scale factors, not unit counts: with the layout saved at 800,600 and
                // the root now 400 by 300, both are 0.5, so a saved x of 200 becomes 100.
                double widthUnits = currSize.width / relSizeObj.unitWidth;
                double heightUnits = currSize.height / relSizeObj.unitHeight;
                setRelativeBounds(split, rootSplit, relativeLayout, 1,
                                  widthUnits, heightUnits);

            }
            // The pane's preferred size is then taken from the root node's bounds.
            split.revalidate();
            // set preferred size
            split.setPreferredSize(rootNode.getBounds().getSize());

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Parses 'width,height' into a RelativeSize and returns null for null input, fewer than two
     * parts or a non-numeric part. Extra parts are ignored. The values are doubles, so
     * '800.0,600.0' as written by getRelativeLayout reads back correctly.
     */
    public static RelativeSize parseRelativeSize(String sizeStr) {
        if (sizeStr == null) {
            return null;
        }
        String[] parts = sizeStr.split(",");
        RelativeSize sizeObj = new RelativeSize();
        try {

            sizeObj.unitWidth = Double.valueOf(parts[0]);
            sizeObj.unitHeight = Double.valueOf(parts[1]);
            return sizeObj;
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * Walks curSplit's children and gives each leaf the bounds in elements[index], scaled by
     * widthUnits and heightUnits, then recurses into nested splits. index starts at startIndex and
     * advances once per leaf whether or not the leaf has a component, a usable entry or
     * visibility. That keeps element positions lined up with collectRelativeBounds, which writes
     * one entry per leaf in the same order. Returns false only for null input; unusable entries
     * are skipped without being reported.
     */
    public static boolean setRelativeBounds(JXMultiSplitPane pane,
                                            MultiSplitLayout.Split curSplit,
                                            String relativeLayout,
                                            int startIndex, double widthUnits,
                                            double heightUnits) {

        if (relativeLayout == null) {
            return false;
        }

        String trimmed = relativeLayout.trim();

        String[] elements = trimmed.split("\\|");

        List<MultiSplitLayout.Node> children;
        Component curComp = null;
        int prefWidth = 0;
        int prefHeight = 0;
        children = curSplit.getChildren();
        int index = startIndex;
        for (MultiSplitLayout.Node child : children) {

            if (child instanceof MultiSplitLayout.Leaf) {
                MultiSplitLayout.Leaf cleaf = (MultiSplitLayout.Leaf)child;
                // node is a leaf, get the component and set the bounds
                curComp =
                        pane.getMultiSplitLayout().getComponentForNode(child);

                if (curComp != null) {

                    if (index >= elements.length) {
                        continue;
                    }
                    String boundsStr = elements[index];
                    RelativeBounds bounds = parseRelativeBounds(boundsStr);
                    // Entries written as '-1,-1' have fewer than four parts, so they parse to
                    // null, and hidden or invisible leaves keep their current bounds.
                    if ((bounds != null) && !(bounds.relWidth < 0) &&
                        !(bounds.relHeight < 0)) {
                        // The casts truncate toward zero, so relX 333 at scale 0.5 gives 166.
                        int x = (int)(bounds.relX * widthUnits);
                        int y = (int)(bounds.relY * heightUnits);
                        int width = (int)(bounds.relWidth * widthUnits);
                        int height = (int)(bounds.relHeight * heightUnits);

                        // An invisible leaf's entry is used up here but not applied.
                        if (cleaf.isVisible()) {
                            cleaf.setBounds(new Rectangle(x, y, width, height));
                            Dimension dim = new Dimension(width, height);
                            curComp.setPreferredSize(dim);
                            curComp.setSize(dim);
                        }
                    }


                }
                index++;
            } else if (child instanceof MultiSplitLayout.Divider) {
                MultiSplitLayout.Divider div =
                    (MultiSplitLayout.Divider)child;
                prefWidth += div.getBounds().width;
                prefHeight += div.getBounds().height;

            } else if (child instanceof MultiSplitLayout.Split) {
                MultiSplitLayout.Split csplit =
                    (MultiSplitLayout.Split)child;
                // index is passed by value, so the caller has to advance its own copy past the
                // nested subtree afterwards.
                setRelativeBounds(pane, csplit, relativeLayout, index,
                                  widthUnits, heightUnits);
                // the nested split used one element for each of its leaves
                index += countLeaves(csplit);
            }

        }

        return true;
    }

    /**
     * Counts every leaf under split at any depth, invisible ones included, while dividers count
     * zero; a split holding a leaf, a divider and a split of two leaves gives 3.
     */
    private static int countLeaves(MultiSplitLayout.Split split) {
        int count = 0;
        for (MultiSplitLayout.Node child : split.getChildren()) {
            if (child instanceof MultiSplitLayout.Leaf) {
                count++;
            } else if (child instanceof MultiSplitLayout.Split) {
                count += countLeaves((MultiSplitLayout.Split)child);
            }
        }
        return count;
    }

    /**
     * Parses 'x,y,width,height' into a RelativeBounds and returns null for null input, fewer than
     * four parts or any non-numeric part; this is how '-1,-1' entries end up treated as absent.
     */
    public static RelativeBounds parseRelativeBounds(String boundsStr) {
        if (boundsStr == null) {
            return null;
        }
        String[] parts = boundsStr.split(",");
        RelativeBounds bounds = new RelativeBounds();
        try {

            bounds.relX = Double.valueOf(parts[0]);
            bounds.relY = Double.valueOf(parts[1]);
            bounds.relWidth = Double.valueOf(parts[2]);
            bounds.relHeight = Double.valueOf(parts[3]);
            return bounds;
        } catch (Exception ee) {
            return null;
        }
    }

    public static String getLayoutXml(JXMultiSplitPane splitPane) {
        return encodeLayoutXml(splitPane);

    }

    /**
     * Serialises the pane's model tree with the JavaBeans XMLEncoder; decodeLayoutXml reads the
     * result back.
     */
    public static String encodeLayoutXml(JXMultiSplitPane splitPane) {
        String result = "";

        MultiSplitLayout.Node rootNode =
            splitPane.getMultiSplitLayout().getModel();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XMLEncoder e = new XMLEncoder(new BufferedOutputStream(stream));
        e.writeObject(rootNode);
        // Closing writes the end of the document and flushes the buffered stream, so the byte
        // array is complete only after this call.
        e.close();
        // Decodes the bytes with the platform default charset, the same charset decodeLayoutXml
        // uses through getBytes.
        result = stream.toString();
        return result;
    }

    /**
     * Builds the relative layout string that setRelativeLayout reads: the root split's current
     * width and height as 'w,h', then one '|'-prefixed entry per leaf from collectRelativeBounds.
     * Returns null for a null pane and an empty string when the root is not a split. An exception
     * is logged, and whatever was built up to that point is returned.
     */
    public static String getRelativeLayout(JXMultiSplitPane splitPane,
                                           MultiSplitLayout.Node... hiddenNodes) {
        String resultLayout = "";
        try {
           
                if (splitPane == null) {
                    return null;
                }
                MultiSplitLayout.Node root =
                    splitPane.getMultiSplitLayout().getModel();
                double unitWidth;
                double unitHeight;

                if (root instanceof MultiSplitLayout.Split) {
                    MultiSplitLayout.Split splitRoot =
                        (MultiSplitLayout.Split)root;
                    unitWidth = splitRoot.getBounds().width;
                    unitHeight = splitRoot.getBounds().height;
                    // A root 800 by 600 holding two visible leaves and a divider 10 wide gives
                    // '800.0,600.0|0,0,395,600|405,0,395,600'.
                    resultLayout += unitWidth + "," + unitHeight;


                    resultLayout +=
                            collectRelativeBounds((MultiSplitLayout.Split)root,
                                                  hiddenNodes);
                }
                if ((resultLayout != null) && resultLayout.startsWith("|")) {
                    resultLayout = resultLayout.substring(1);
                }
           

        } catch (Exception e) {
            logger.log(Level.WARNING, "", e);
        }
        return resultLayout;
    }

    /**
     * Appends '|x,y,width,height' in absolute pixels for each visible leaf, and '|-1,-1' for a
     * leaf that is invisible or listed in hiddenNodes, descending into nested splits in child
     * order. Dividers add nothing, which matches setRelativeBounds, since it does not count them
     * either. Every leaf writes exactly one entry, which keeps positions aligned with countLeaves.
     */
    private static String collectRelativeBounds(MultiSplitLayout.Split node,
                                                MultiSplitLayout.Node... hiddenNodes) {
        String result = "";
        List<MultiSplitLayout.Node> hiddenNodesList = null;
        // An empty varargs array is treated like null, so the membership check below is skipped.
        if ((hiddenNodes == null) || (hiddenNodes.length == 0)) {
            hiddenNodesList = null;
        } else {
            hiddenNodesList =
                    Arrays.asList(hiddenNodes);
        }
        List<MultiSplitLayout.Node> children = node.getChildren();
        if (children == null) {
            return result;
        }
        for (MultiSplitLayout.Node child : children) {
            if (child instanceof MultiSplitLayout.Leaf) {
                MultiSplitLayout.Leaf leaf = (MultiSplitLayout.Leaf)child;
                if (leaf.isVisible()) {
                    if ((hiddenNodesList != null) &&
                        hiddenNodesList.contains(child)) {
                        // Hidden leaves are found with the list's equals-based contains, and they
                        // write a two-part entry that parseRelativeBounds rejects.
                        result += "|-1,-1";
                        continue;
                    }
                    result +=
                            String.format("|%d,%d,%d,%d", leaf.getBounds().x,
                                          leaf.getBounds().y,
                                          leaf.getBounds().width,
                                          leaf.getBounds().height);
                } else {
                    // an invisible leaf keeps its element, as setRelativeBounds counts it
                    result += "|-1,-1";
                }
            } else if (child instanceof MultiSplitLayout.Divider) {
                // ignore
            } else if (child instanceof MultiSplitLayout.Split) {
                MultiSplitLayout.Split childSplit =
                    (MultiSplitLayout.Split)child;
                result +=
                        collectRelativeBounds(childSplit, hiddenNodes);
            }
        }
        return result;
    }

    /**
     * Lists the 'width,height' of each component attached to a leaf directly under the root split,
     * joined by '|', with '-1,-1' in place of any leaf listed in hiddenNodes. Leaves without a
     * component and nested splits write nothing. Returns null for a null pane or for a root split
     * with no child list, and an empty string when the root is not a split.
     */
    public static String getComponentSizes(JXMultiSplitPane splitPane,
                                           MultiSplitLayout.Node... hiddenNodes) {

        String result = "";
        List<MultiSplitLayout.Node> hiddenList =
            Arrays.asList(hiddenNodes);

        if (splitPane == null) {
            return null;
        }
        MultiSplitLayout.Node root =
            splitPane.getMultiSplitLayout().getModel();

        if (root instanceof MultiSplitLayout.Split) {
            MultiSplitLayout.Split splitRoot =
                (MultiSplitLayout.Split)root;
            List<MultiSplitLayout.Node> children =
                splitRoot.getChildren();
            if (children == null) {
                return null;
            }
            for (MultiSplitLayout.Node child : children) {
                if (child instanceof MultiSplitLayout.Leaf) {
                    Component curComp =
                        splitPane.getMultiSplitLayout().getComponentForNode(child);
                    if (curComp != null) {
                        if (hiddenList != null) {
                            if (hiddenList.contains(child)) {
                                result += "|-1,-1";
                                continue;
                            }
                        }


                        // Records the component's current size, not its preferred size.
                        Dimension dim = curComp.getSize();
                        result +=
                                "|" + dim.width + "," + dim.height;
                    }
                }

            }
        }
        if ((result != null) && result.startsWith("|")) {
            result = result.substring(1);
        }
        return result;
    }


    /**
     * Shares each split's space evenly among its children, recursively, then installs the root as
     * the model again with floating dividers off so the layout keeps the rewritten bounds. A root
     * that is a leaf or null makes the cast or the traversal throw, which yields false, and the
     * pane is revalidated either way.
     */
    public static boolean normalizeLayout(JXMultiSplitPane splitPane) {
        boolean result = true;
        try {
            MultiSplitLayout.Node root =
                splitPane.getMultiSplitLayout().getModel();

            distributeEvenly((MultiSplitLayout.Split)root);
            splitPane.setModel(root);
            splitPane.getMultiSplitLayout().setFloatingDividers(false);
        } catch (Exception e) {
            result = false;
        }
        splitPane.revalidate();
        return result;
    }

    /**
     * Rewrites the bounds of curSplit's children so that, along the split's axis, each leaf or
     * nested split gets an equal share of the split's size minus its dividers, placed end to end
     * from the split's origin with dividers between them. Across the axis, every child takes the
     * full size. Dividers keep their size and only move. Each nested split is given its new bounds
     * and then redistributed in turn.
     */
    public static void distributeEvenly(MultiSplitLayout.Split curSplit) {
        List<MultiSplitLayout.Node> children =
            curSplit.getChildren();
        boolean rowView = curSplit.isRowLayout();
        int prefWidth = 0;
        int prefHeight = 0;
        int numComponents = 0;
        int dividerWidths = 0;
        int dividerHeights = 0;
        // The first pass sums divider thickness on each axis, counts the children that are not
        // dividers and totals every child's current bounds.
        for (MultiSplitLayout.Node child : children) {
            if (child instanceof MultiSplitLayout.Divider) {
                MultiSplitLayout.Divider div =
                    (MultiSplitLayout.Divider)child;
                if (div.isVertical()) {
                    dividerWidths +=
                            ((int)div.getBounds().getWidth());
                } else {
                    dividerHeights +=
                            ((int)div.getBounds().getHeight());
                }

            } else {
                numComponents++;
            }
            prefWidth += child.getBounds().width;
            prefHeight += child.getBounds().height;
        }
        int totalWidth = curSplit.getBounds().width;
        int totalHeight = curSplit.getBounds().height;
        // The sums include dividers, so a row 1000 wide holding leaves of 300 and 690 and one
        // divider 10 wide returns here unchanged, and its nested splits are not visited either.
        if (totalWidth == prefWidth) {
            if (rowView) {
                return; // children already fill the split
            }
        }
        if (totalHeight == prefHeight) {
            if (!rowView) {
                return; // children already fill the split
            }
        }
        // A split holding only dividers has nothing to share out, and returning here also avoids
        // dividing by zero below.
        if (numComponents == 0) {
            return;
        }
        totalWidth =
                totalWidth - dividerWidths;
        totalHeight =
                totalHeight - dividerHeights;
        // a row shares its width, a column its height
        int cellWidth = rowView ? totalWidth / numComponents : totalWidth;
        int cellHeight = rowView ? totalHeight : totalHeight / numComponents;
        // Worked example: a row at x 0 and 1000 wide, with three leaves and two vertical dividers
        // 5 wide, has 990 to share, so cells are 330 wide. The loop below places leaves at 0, 335
        // and 670 and dividers at 330 and 665, and any remainder from the integer division stays
        // unused at the far end.
        int stepX = rowView ? cellWidth : 0;
        int stepY = rowView ? 0 : cellHeight;
        int childIndex = 0;
        int dividerIndex = 0;
        // These start at the split's origin and grow by each divider passed, so every later child
        // is shifted by the dividers before it.
        int dividerXPos = curSplit.getBounds().x;
        int dividerYPos = curSplit.getBounds().y;

        for (MultiSplitLayout.Node child : children) {

            Rectangle r = child.getBounds();
            if (child instanceof MultiSplitLayout.Leaf) {
                // child
                r.width = cellWidth;
                r.height = cellHeight;
                r.x = (childIndex * stepX) + dividerXPos;
                r.y = (childIndex * stepY) + dividerYPos;
                childIndex++;
            } else if (child instanceof MultiSplitLayout.Divider) {
                // divider
                r.x = (childIndex * stepX) + dividerXPos;
                // A divider sits right after the cells placed so far, then pushes the following
                // children along by its own thickness.
                r.y = (childIndex * stepY) + dividerYPos;
                MultiSplitLayout.Divider div =
                    (MultiSplitLayout.Divider)child;
                if (div.isVertical()) {
                    dividerXPos +=
                            ((int)div.getBounds().getWidth());
                } else {
                    dividerYPos +=
                            ((int)div.getBounds().getHeight());
                }
                dividerIndex++;
            } else if (child instanceof MultiSplitLayout.Split) {
                // child
                r.width = cellWidth;
                r.height = cellHeight;
                r.x = (childIndex * stepX) + dividerXPos;
                r.y = (childIndex * stepY) + dividerYPos;
                childIndex++;
                // the nested split shares out its new bounds
                child.setBounds(r);
                // The recursion reads the bounds just set on the nested split, so it has to come
                // after that setBounds call.
                distributeEvenly((MultiSplitLayout.Split)child);
            }
            // Leaves and dividers get their new bounds here, and a nested split receives the same
            // bounds a second time.
            child.setBounds(r);
        }
    }


}
