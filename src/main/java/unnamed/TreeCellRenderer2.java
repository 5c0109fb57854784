/*
 * Restore tree cell renderer that reuses one horizontal panel of check box, spacer, icon label and
 * text label for every cell. For each FileTreeNode2 it shows or hides the check box by the node's
 * enabled state and picks the icon. It also fades partial or deleted nodes and copies the tree's
 * font, selection and focus onto the text label.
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

class TreeCellRenderer2
    extends JPanel
    implements TreeCellRenderer
{
    public TreeCellRenderer2(RestoreTreePanel target)
    {
        owner = target;
        spacer = Box.createHorizontalStrut(2);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(indicator = new CheckBox());
        indicator.setBorder(new EmptyBorder(1, 1, 1, 1));
        add(spacer);
        iconLabel = new PlainLabel(this, target);
        add(iconLabel);
        add(Box.createHorizontalStrut(2));
        add(textLabel = new NodeLabel());
    }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean isLeaf, int row, boolean hasFocus)
    {
        // Any other value gets the panel exactly as last configured.
        if(!(value instanceof FileTreeNode2))
            return this;
        String objText = owner.tree.convertValueToText(value, selected, expanded, isLeaf, row, hasFocus);
        boolean enabled = ((FileTreeNode2)value).isEnabled();
        boolean started = ((FileTreeNode2)value).isPartial();
        if(enabled)
        {
            // Inserting at 0 twice leaves the check box first and the spacer second. Adding a
            // child that is already present moves it rather than duplicating it.
            add(spacer, 0);
            add(indicator, 0);
            indicator.setState(((FileTreeNode2)value).getState());
        } else
        {
            remove(indicator);
            remove(spacer);
        }
        Icon icon = ((FileTreeNode2)value).getIcon();
        // A collapsed-folder icon is swapped for the open-folder icon when the node is expanded.
        if(expanded && icon == RestoreTreePanel.closedFolderIcon)
            icon = RestoreTreePanel.openFolderIcon;
        // Partial or deleted nodes get their icon wrapped and tinted white, and their text turns
        // gray (153,153,153).
        if(started || ((FileTreeNode2)value).deleted)
        {
            icon = new IconWrapper(icon);
            ((IconWrapper)icon).setColor(Color.white);
        }
        iconLabel.setIcon(icon);
        textLabel.setFont(tree.getFont());
        textLabel.setText(objText);
        if(!started && !((FileTreeNode2)value).deleted)
            textLabel.setDefaultColor();
        else
            textLabel.setTextColor(new Color(153, 153, 153));
        textLabel.setFocused(hasFocus);
        textLabel.setSelected(selected);
        return this;
    }

    public final Dimension getPreferredSize()
    {
        Dimension iconSize = iconLabel.getPreferredSize();
        Dimension checkboxSize = indicator.getPreferredSize();
        Dimension textSize = textLabel.getPreferredSize();
        // Height is the tallest of the three parts and width is their sum plus 4 for the two
        // 2-pixel struts: icon 16x16, check box 14x18 and text 80x15 give 114x18.
        int height = checkboxSize.height <= iconSize.height ? iconSize.height : checkboxSize.height;
        height = textSize.height <= height ? height : textSize.height;
        int width = iconSize.width + checkboxSize.width + textSize.width + 4;
        return new Dimension(width, height);
    }

    public final void setBackground(Color color)
    {
        // UI-resource colors from the look and feel become null, so the panel takes its parent's
        // background.
        if(color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }

    CheckBox indicator;
    Component spacer;
    JLabel iconLabel;
    NodeLabel textLabel;
    private final RestoreTreePanel owner;
}
