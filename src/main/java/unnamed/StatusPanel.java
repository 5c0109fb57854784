/*
 * Status bar with one main message label in the center and a row of named extra labels to the
 * east. Extra labels are kept in a Hashtable by name, so adding a name that is already known only
 * updates its text. The label row stays detached until the first extra label arrives.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class StatusPanel extends JPanel {
    protected Hashtable labels = new Hashtable();
    JLabel statusLabel = new JLabel();
    JPanel labelPanel = new JPanel();
    /**
     * One border instance is shared by the status label and every added label.
     */
    Border labelBorder = BorderFactory.createCompoundBorder(new StatusBorder(this), BorderFactory.createEmptyBorder(0, 2, 0, 2));
    public static final Color errorColor = new Color(170, 17, 51);
    public static final Color okColor = new Color(51, 119, 51);

    public StatusPanel() {
        setLayout(new BorderLayout(0, 0));
        setSize(400, 20);
        add("Center", statusLabel);
        labelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        add("East", labelPanel);
        statusLabel.setBorder(labelBorder);
        labelPanel.setBorder(new EmptyBorder(0, 0, 0, -2));
        // the label panel is shown again once the first label is added
        remove(labelPanel);
    }

    public final void addOrUpdateLabel(String name, String text) {
        if (name == null) {
            return;
        }
        if (labels.containsKey(name)) {
            updateLabelText(name, text);
            return;
        }
        JLabel label = new JLabel(text);
        label.setBorder(labelBorder);
        labels.put(name, label);
        // The row was removed in the constructor, so it is reattached just before its first label
        // is added, while it is still empty.
        if (labelPanel.getComponentCount() == 0) {
            add("East", labelPanel);
        }
        labelPanel.add(label);
    }

    /**
     * A null or unknown name is ignored; no label is created here.
     */
    public final void updateLabelText(String name, String newText) {
        if (name == null) {
            return;
        }
        JLabel label = (JLabel) labels.get(name);
        if (label == null) {
            return;
        }
        label.setText(newText);
    }

    /**
     * Plain messages always use black; other colors, such as errorColor, go through
     * showColoredStatus.
     */
    public final void showStatus(String message) {
        showColoredStatus(Color.black, message);
    }

    public final void showColoredStatus(Color color, String message) {
        statusLabel.setForeground(color);
        statusLabel.setText(message);
    }
}
