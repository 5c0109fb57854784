/*
 * Renders each file tree node as one horizontal row holding a check box, an icon label and a text
 * label, reusing this single panel for every cell. For each node it shows the check box only when
 * the node is visible. For special nodes it tints the icon white and disables the text. It copies
 * the tree's font and the cell's focus and selection into the text label. The preferred size is
 * computed from the three children instead of from the layout.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer {
    protected TreeCheckBox checkBox;

    protected JLabel iconLabel;

    protected TreeNodeLabel textLabel;

    /**
     * Supplies the tree whose convertValueToText produces each node's display text.
     */
    private final TreePanel config;

    public CheckBoxTreeCellRenderer(final TreePanel config) {
        this.config = config;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(checkBox = new TreeCheckBox());
        checkBox.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The two 2-pixel struts are why getPreferredSize adds 4 to the summed width.
        this.add(Box.createHorizontalStrut(2));
        this.add(iconLabel = new NoUiDefaultLabel(this, config));
        this.add(Box.createHorizontalStrut(2));
        this.add(textLabel = new TreeNodeLabel());
    }

    public final Component getTreeCellRendererComponent(final JTree tree,
            final Object value, final boolean isSelected,
            final boolean isExpanded, final boolean leaf, final int row,
            final boolean hasFocus) {
        String stringValue = config.tree.convertValueToText(value, isSelected, isExpanded, leaf, row, hasFocus);
        // Every value is cast to FileTreeNode, so the tree must hold only such nodes, or a
        // ClassCastException is thrown.
        boolean isVisible = ((FileTreeNode) value).isVisible();
        boolean isSpecial = ((FileTreeNode) value).isSpecial();
        if (isVisible) {
            // Because the same panel paints every row, the check box is re-added at index 0 or
            // removed on each call, so the previous row's layout does not carry over.
            this.add(checkBox, 0);
            checkBox.setState(((FileTreeNode) value).getState());
        } else {
            this.remove(checkBox);
        }
        Icon icon = ((FileTreeNode) value).getIcon();
        if (isSpecial) {
            icon = new TintedIcon(icon);
            ((TintedIcon) icon).setTintColor(Color.white);
        }
        iconLabel.setIcon(icon);
        textLabel.setFont(tree.getFont());
        textLabel.setText(stringValue);
        textLabel.setEnabled(!isSpecial);
        textLabel.setFocusedCell(hasFocus);
        textLabel.setSelectedCell(isSelected);
        return this;
    }

    public final Dimension getPreferredSize() {
        Dimension iconLabelPreferredSize = iconLabel.getPreferredSize();
        Dimension checkBoxPreferredSize = checkBox.getPreferredSize();
        Dimension textLabelPreferredSize = textLabel.getPreferredSize();
        int width, height;
        // The height is the tallest of the three children, and the width is their sum plus the
        // struts. For example, icon 16, check box 13 and text 60 give 16 + 13 + 60 + 4 = 93.
        height = (checkBoxPreferredSize.height > iconLabelPreferredSize.height ? checkBoxPreferredSize.height
                : iconLabelPreferredSize.height);
        height = (textLabelPreferredSize.height > height ? textLabelPreferredSize.height
                : height);
        width = iconLabelPreferredSize.width + checkBoxPreferredSize.width
                + textLabelPreferredSize.width + 4;
        return new Dimension(width, height);
    }

    public final void setBackground(Color color) {
        // Look-and-feel colors arrive as ColorUIResource; replacing them with null makes the panel
        // take its parent's background instead.
        if (color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }
}
