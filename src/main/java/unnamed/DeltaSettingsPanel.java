/*
 * Swing panel for delta backup settings, bound to a BackupSource. The constructor builds the
 * component tree, wires listeners, then loads values from the source. The source's values are
 * shown as follows: the include-subfolders flag as the enable checkbox, the size limit as block
 * size, the batch size as maximum deltas, the max file size as the minimum file size in MB, the
 * thread count as the ratio slider, and the parent dir as the temporary folder. Every later edit
 * flows back through an on...Changed method into the same source, and the checkbox toggles all
 * other controls through setControlsEnabled.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

public class DeltaSettingsPanel extends JPanel {
    /**
     * Stays null on the no-argument constructor. Each on...Changed method checks it, so edits then
     * change only the UI and are stored nowhere.
     */
    BackupSource settings = null;
    /**
     * These localized texts serve both as combo items and as the sentinel compared in
     * onBlockSizeChanged and onMaxDeltaChanged, so the same instance text must be used in both
     * places.
     */
    static final String autoBlockSizeText = UIRes.res.getMessage("DELTA_BLOCK_SIZE_AUTO");
    static final String unlimitedMaxDeltaText = UIRes.res.getMessage("DELTA_MAX_DELTA_UNLIMITED");
    /**
     * These labels must match the strings in setBlockSize and onBlockSizeChanged exactly, or a
     * size maps to the auto item and is stored as -1.
     */
    Object[] blockSizeItems = new Object[]{autoBlockSizeText, "1k", "2k", "4k", "8k", "16k", "32k", "64k", "128k", "256k", "512k", "1M"};
    /**
     * The combo is made editable, so numbers other than 100 can be typed in.
     */
    Object[] maxDeltaItems = new Object[]{unlimitedMaxDeltaText, Integer.toString(100)};
    BorderLayout mainLayout = new BorderLayout();
    JPanel topPanel = new JPanel();
    BorderLayout topLayout = new BorderLayout();
    JPanel leftPanel = new JPanel();
    BorderLayout leftLayout = new BorderLayout();
    JCheckBox enableCheckBox = new JCheckBox();
    JPanel blockSizePanel = new JPanel();
    BorderLayout blockSizeLayout = new BorderLayout();
    JPanel labelPanel = new JPanel();
    JPanel fieldPanel = new JPanel();
    GridLayout labelLayout = new GridLayout();
    GridLayout fieldLayout = new GridLayout();
    JLabel blockSizeLabel = new JLabel();
    JLabel maxDeltaLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JPanel mainContentPanel = new JPanel();
    BorderLayout contentLayout = new BorderLayout();
    JComboBox blockSizeCombo = new JComboBox(this.blockSizeItems);
    MaxDeltaComboBox maxDeltaCombo = new MaxDeltaComboBox(this, this.maxDeltaItems);
    JPanel blockSizeInputPanel = new JPanel();
    FlowLayout blockSizeFlow = new FlowLayout();
    JLabel bytesLabel = new JLabel();
    JPanel maxDeltaPanel = new JPanel();
    FlowLayout maxDeltaFlow = new FlowLayout();
    JPanel thresholdPanel = new JPanel();
    BorderLayout thresholdLayout = new BorderLayout();
    JPanel minFileSizePanel = new JPanel();
    FlowLayout minFileSizeFlow = new FlowLayout();
    JLabel mbytesLabel = new JLabel();
    JTextField minFileSizeField = new JTextField();
    JLabel minFileSizeLabel = new JLabel();
    JPanel ratioPanel = new JPanel();
    BorderLayout ratioLayout = new BorderLayout();
    JLabel ratioLabel = new JLabel();
    JSlider ratioSlider = new SnappingSlider(this);
    JLabel ratioDescLabel = new JLabel();
    JPanel ratioValuePanel = new JPanel();
    BorderLayout ratioValueLayout = new BorderLayout();
    JLabel ratioValueLabel = new JLabel();
    JPanel tempDirPanel = new JPanel();
    BorderLayout tempDirLayout = new BorderLayout();
    JPanel tempDirInputPanel = new JPanel();
    GridBagLayout tempDirGridLayout = new GridBagLayout();
    JTextField tempDirField = new JTextField();
    JButton browseButton = new JButton();
    /**
     * Declared as Border but created as TitledBorder. setControlsEnabled casts it back to recolour
     * the title, because a border has no enabled state of its own.
     */
    Border applyToBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.res.getMessage("DELTA_APPLY_TO"));
    Border tempDirBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.res.getMessage("F_TMPDIR"));

    /**
     * Layout is built before listeners are added. Any exception is printed and swallowed, which
     * can leave the panel partly built.
     */
    public DeltaSettingsPanel() {
        try {
            initComponents();
            addListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The no-argument constructor runs first, so listeners are live while settings is assigned.
     * Each setter below fires its listener, which writes the same value back into the source.
     */
    public DeltaSettingsPanel(BackupSource source) {
        this();
        this.settings = source;
        this.enableCheckBox.setSelected(source.isIncludeSubfolders());
        // Called directly because setSelected fires the item listener only when the state changes.
        // A source with the flag false would otherwise leave controls enabled.
        setControlsEnabled(source.isIncludeSubfolders());
        setBlockSize(source.getSizeLimit());
        setMaxDelta(source.getBatchSize());
        // Loading rounds the stored size down to whole megabytes. The field's document listener
        // then stores that rounded value back, e.g. 5500000 bytes becomes 5 MB and is saved as
        // 5242880.
        setMinFileSize(source.getMaxFileSize());
        // setValue fires the slider listener, which updates the percent label and the thread
        // count.
        this.ratioSlider.setValue(source.getThreadCount());
        this.tempDirField.setText(source.getParentDir());
    }

    private final void initComponents() {
        setLayout(this.mainLayout);
        this.topPanel.setLayout(this.topLayout);
        this.leftPanel.setLayout(this.leftLayout);
        this.enableCheckBox.setText(UIRes.res.getMessage("DELTA_ENABLE"));
        this.enableCheckBox.addItemListener(new EnableItemListener(this));
        this.blockSizePanel.setLayout(this.blockSizeLayout);
        this.labelPanel.setLayout(this.labelLayout);
        this.fieldPanel.setLayout(this.fieldLayout);
        this.blockSizeLayout.setHgap(5);
        this.blockSizeLabel.setText(UIRes.res.getMessage("DELTA_BLOCK_SIZE"));
        this.maxDeltaLabel.setText(UIRes.res.getMessage("DELTA_MAX_DELTA"));
        this.mainContentPanel.setLayout(this.contentLayout);
        this.labelLayout.setColumns(1);
        this.labelLayout.setRows(0);
        this.labelLayout.setVgap(2);
        this.fieldLayout.setColumns(1);
        this.fieldLayout.setRows(0);
        this.fieldLayout.setVgap(2);
        this.leftPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.blockSizeInputPanel.setLayout(this.blockSizeFlow);
        this.blockSizeFlow.setAlignment(FlowLayout.LEFT);
        this.blockSizeFlow.setHgap(2);
        this.blockSizeFlow.setVgap(0);
        this.blockSizeInputPanel.setBorder(BorderFactory.createEmptyBorder(0, -2, 0, -2));
        this.bytesLabel.setText(UIRes.res.getMessage("V_BYTES"));
        this.maxDeltaPanel.setLayout(this.maxDeltaFlow);
        this.maxDeltaFlow.setAlignment(FlowLayout.LEFT);
        this.maxDeltaFlow.setHgap(0);
        this.maxDeltaFlow.setVgap(0);
        // Typed text is filtered to digits and watched for changes through the editor field in
        // addListeners.
        this.maxDeltaCombo.setEditable(true);
        this.maxDeltaCombo.addItemListener(new ItemChangeListener(this));
        this.thresholdPanel.setLayout(this.thresholdLayout);
        this.minFileSizePanel.setLayout(this.minFileSizeFlow);
        this.minFileSizeFlow.setAlignment(FlowLayout.LEFT);
        this.minFileSizeFlow.setVgap(0);
        this.mbytesLabel.setText(UIRes.res.getMessage("V_MBYTES"));
        this.minFileSizeLabel.setText(UIRes.res.getMessage("DELTA_MIN_FILE_SIZE"));
        this.minFileSizeField.setColumns(6);
        this.minFileSizeField.addKeyListener(new MinFileSizeKeyListener(this));
        this.minFileSizePanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));
        this.thresholdPanel.setBorder(BorderFactory.createCompoundBorder(this.applyToBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        this.ratioPanel.setLayout(this.ratioLayout);
        this.ratioLabel.setText(UIRes.res.getMessage("DELTA_RATIO"));
        this.ratioDescLabel.setText(UIRes.res.getMessage("DELTA_RATIO_DESC"));
        this.ratioSlider.setMajorTickSpacing(10);
        this.ratioSlider.setMinorTickSpacing(5);
        this.ratioSlider.setPaintLabels(true);
        this.ratioSlider.setPaintTicks(true);
        this.ratioSlider.addChangeListener(new RatioSliderListener(this));
        // Sets the label from the slider's default, so it shows a value before any source is
        // loaded.
        setRatioText(this.ratioSlider.getValue());
        this.ratioValuePanel.setLayout(this.ratioValueLayout);
        this.ratioValueLayout.setHgap(5);
        this.contentLayout.setVgap(5);
        this.leftLayout.setVgap(5);
        this.blockSizePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        this.blockSizeCombo.addItemListener(new BlockSizeItemListener(this));
        this.tempDirPanel.setLayout(this.tempDirLayout);
        this.tempDirInputPanel.setLayout(this.tempDirGridLayout);
        this.browseButton.setText(UIRes.res.getMessage("B_BROWSE"));
        this.browseButton.addActionListener(new ActionDelegate(this));
        this.tempDirInputPanel.setBorder(BorderFactory.createCompoundBorder(this.tempDirBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        this.thresholdLayout.setVgap(5);
        add(this.topPanel, "North");
        this.topPanel.add(this.leftPanel, "West");
        this.labelPanel.add(this.blockSizeLabel);
        this.labelPanel.add(this.maxDeltaLabel);
        this.blockSizePanel.add(this.fieldPanel, "Center");
        this.fieldPanel.add(this.blockSizeInputPanel);
        this.blockSizeInputPanel.add(this.blockSizeCombo);
        this.blockSizeInputPanel.add(this.bytesLabel);
        this.fieldPanel.add(this.maxDeltaPanel);
        this.maxDeltaPanel.add(this.maxDeltaCombo);
        this.blockSizePanel.add(this.labelPanel, "West");
        this.leftPanel.add(this.statusLabel, "South");
        this.leftPanel.add(this.mainContentPanel, "Center");
        this.leftPanel.add(this.enableCheckBox, "North");
        this.mainContentPanel.add(this.thresholdPanel, "Center");
        this.minFileSizePanel.add(this.minFileSizeLabel);
        this.minFileSizePanel.add(this.minFileSizeField);
        this.minFileSizePanel.add(this.mbytesLabel);
        this.thresholdPanel.add(this.minFileSizePanel, "North");
        this.thresholdPanel.add(this.ratioPanel, "Center");
        this.ratioPanel.add(this.ratioSlider, "Center");
        this.ratioPanel.add(this.ratioDescLabel, "South");
        this.ratioPanel.add(this.ratioValuePanel, "North");
        this.ratioValuePanel.add(this.ratioLabel, "West");
        this.ratioValuePanel.add(this.ratioValueLabel, "Center");
        this.mainContentPanel.add(this.blockSizePanel, "North");
        this.mainContentPanel.add(this.tempDirPanel, "South");
        // The constants 10 and 2 are GridBagConstraints.CENTER and HORIZONTAL. The button in
        // column 1 keeps its width with a 5 px left gap, while the text field in column 0 has
        // weightx 1 and takes all extra width.
        this.tempDirInputPanel.add(this.browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, 10, 2, new Insets(0, 5, 0, 0), 0, 0));
        this.tempDirInputPanel.add(this.tempDirField, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.tempDirPanel.add(this.tempDirInputPanel, "North");
    }

    private final void addListeners() {
        // A 300 by 1 preferred size lets the status line widen the left column to at least 300 px
        // while taking almost no height.
        this.statusLabel.setPreferredSize(new Dimension(300, 1));
        // These listeners attach to the combo's text editor, so they see keystrokes and typed
        // edits, not only list selections.
        this.maxDeltaCombo.getEditorField().addKeyListener(new MaxDeltaKeyListener(this));
        this.maxDeltaCombo.getEditorField().getDocument().addDocumentListener(new MaxDeltaDocumentListener(this));
        this.minFileSizeField.getDocument().addDocumentListener(new MinFileSizeDocumentListener(this));
        this.tempDirField.getDocument().addDocumentListener(new TempDirDocumentListener(this));
        ComponentUtil.applyDefaults(this);
    }

    /**
     * Disabling also swaps text backgrounds to the panel colour and greys both titled border
     * titles. The enable checkbox and the status label are left untouched, so the user can always
     * re-enable.
     */
    protected final void setControlsEnabled(boolean z) {
        this.blockSizeLabel.setEnabled(z);
        this.blockSizeCombo.setEnabled(z);
        this.bytesLabel.setEnabled(z);
        this.maxDeltaLabel.setEnabled(z);
        this.maxDeltaCombo.setEnabled(z);
        if (z) {
            this.maxDeltaCombo.getEditor().getEditorComponent().setBackground(UIManager.getColor("TextField.background"));
        } else {
            this.maxDeltaCombo.getEditor().getEditorComponent().setBackground(UIManager.getColor("Panel.background"));
        }
        if (z) {
            ((TitledBorder) this.applyToBorder).setTitleColor(UIManager.getColor("Label.foreground"));
        } else {
            ((TitledBorder) this.applyToBorder).setTitleColor(UIManager.getColor("Label.disabledForeground"));
        }
        this.minFileSizeLabel.setEnabled(z);
        this.minFileSizeField.setEnabled(z);
        if (z) {
            this.minFileSizeField.setBackground(UIManager.getColor("TextField.background"));
        } else {
            this.minFileSizeField.setBackground(UIManager.getColor("Panel.background"));
        }
        this.mbytesLabel.setEnabled(z);
        this.ratioLabel.setEnabled(z);
        this.ratioValueLabel.setEnabled(z);
        this.ratioSlider.setEnabled(z);
        this.ratioDescLabel.setEnabled(z);
        if (z) {
            ((TitledBorder) this.tempDirBorder).setTitleColor(UIManager.getColor("Label.foreground"));
        } else {
            ((TitledBorder) this.tempDirBorder).setTitleColor(UIManager.getColor("Label.disabledForeground"));
        }
        this.tempDirField.setEnabled(z);
        if (z) {
            this.tempDirField.setBackground(UIManager.getColor("TextField.background"));
        } else {
            this.tempDirField.setBackground(UIManager.getColor("Panel.background"));
        }
        this.browseButton.setEnabled(z);
        updateUI();
    }

    /**
     * Maps a byte count to its combo label, e.g. 65536 gives 64k. Any other value, including -1,
     * selects the auto item. Selecting a different item fires the block size listener, which
     * stores the mapped value back.
     */
    protected final void setBlockSize(int blockSize) {
        String str = autoBlockSizeText;
        switch (blockSize) {
            case 1024:
                str = "1k";
                break;
            case 2048:
                str = "2k";
                break;
            case 4096:
                str = "4k";
                break;
            case 8192:
                str = "8k";
                break;
            case 16384:
                str = "16k";
                break;
            case 32768:
                str = "32k";
                break;
            case 65536:
                str = "64k";
                break;
            case 131072:
                str = "128k";
                break;
            case 262144:
                str = "256k";
                break;
            case 524288:
                str = "512k";
                break;
            case 1048576:
                str = "1M";
                break;
        }
        this.blockSizeCombo.setSelectedItem(str);
    }

    /**
     * Example: a value of 35 gives 35%.
     */
    protected final void setRatioText(int value) {
        this.ratioValueLabel.setText(new StringBuffer().append(Integer.toString(value)).append("%").toString());
    }

    /**
     * -1 means unlimited. Any other number is shown as its text, e.g. 250, even when it is not one
     * of the list items, since the combo is editable.
     */
    protected final void setMaxDelta(int maxDelta) {
        String item = unlimitedMaxDeltaText;
        switch (maxDelta) {
            case -1:
                break;
            default:
                item = Integer.toString(maxDelta);
                break;
        }
        this.maxDeltaCombo.setSelectedItem(item);
    }

    /**
     * Integer division by 1024 twice converts bytes to whole megabytes, dropping any remainder.
     */
    protected final void setMinFileSize(long minFileSize) {
        this.minFileSizeField.setText(Long.toString(minFileSize / 1024 / 1024));
    }

    /**
     * Inverse of setBlockSize. The auto text or any unknown label stores -1, and a null item
     * stores nothing.
     */
    protected final void onBlockSizeChanged(String str) {
        if (this.settings != null && str != null) {
            int value = -1;
            if (!autoBlockSizeText.equals(str)) {
                if ("1k".equals(str)) {
                    value = 1024;
                } else if ("2k".equals(str)) {
                    value = 2048;
                } else if ("4k".equals(str)) {
                    value = 4096;
                } else if ("8k".equals(str)) {
                    value = 8192;
                } else if ("16k".equals(str)) {
                    value = 16384;
                } else if ("32k".equals(str)) {
                    value = 32768;
                } else if ("64k".equals(str)) {
                    value = 65536;
                } else if ("128k".equals(str)) {
                    value = 131072;
                } else if ("256k".equals(str)) {
                    value = 262144;
                } else if ("512k".equals(str)) {
                    value = 524288;
                } else if ("1M".equals(str)) {
                    value = 1048576;
                }
            }
            this.settings.setSizeLimit(value);
        }
    }

    protected final void onRatioChanged(int value) {
        if (this.settings != null) {
            this.settings.setThreadCount(value);
        }
    }

    protected final void notifyEnabled(boolean z) {
        if (this.settings != null) {
            this.settings.setIncludeSubfolders(z);
        }
    }

    /**
     * The unlimited text stores -1. Text that does not parse, such as an empty editor, returns
     * without storing, so the last valid value remains.
     */
    protected final void onMaxDeltaChanged(String str) {
        if (this.settings != null && str != null) {
            int batchSize = -1;
            if (!unlimitedMaxDeltaText.equals(str)) {
                try {
                    batchSize = Integer.parseInt(str);
                } catch (Exception ex) {
                    return;
                }
            }
            this.settings.setBatchSize(batchSize);
        }
    }

    /**
     * Megabytes become bytes, e.g. 10 is stored as 10485760. Empty or non-numeric text stores
     * nothing. Inputs from 8796093022208 upward wrap in the long multiplication.
     */
    protected final void onMinFileSizeChanged(String str) {
        if (this.settings != null && str != null) {
            long maxFileSize = 0;
            try {
                maxFileSize = Long.parseLong(str);
            } catch (Exception ex) {
                return;
            }
            this.settings.setMaxFileSize(maxFileSize * 1024 * 1024);
        }
    }

    protected final void onTempDirChanged(String str) {
        if (this.settings != null) {
            this.settings.setParentDir(str);
        }
    }

    /**
     * Backspace, escape (27), delete (127) and tab pass through, so editing and focus moves still
     * work. Any other non-digit beeps and is consumed, which keeps the character out of the field.
     * The return value says whether the key was accepted.
     */
    protected final boolean acceptDigitKey(KeyEvent keyEvent) {
        KeyEvent e = keyEvent;
        char keyChar = e.getKeyChar();
        if (keyChar == '\b' || keyChar == 27 || keyChar == 127 || keyChar == '\t') {
            return true;
        }
        if (!Character.isDigit(keyChar)) {
            getToolkit().beep();
            e.consume();
            return false;
        }
        return true;
    }

    /**
     * ItemEvent.DESELECTED leaves z false, so unchecking both disables the controls and clears the
     * stored flag.
     */
    public final void onEnableItemChanged(ItemEvent itemEvent) {
        boolean z = false;
        // The checkbox state drives both the controls and the stored flag.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            z = true;
        }
        setControlsEnabled(z);
        notifyEnabled(z);
    }

    public final void onBlockSizeItemChanged(ItemEvent itemEvent) {
        onBlockSizeChanged(this.blockSizeCombo.getSelectedItem().toString());
    }

    /**
     * The filtering happens by acceptDigitKey consuming the event; the result is not otherwise
     * used here.
     */
    public final void onMinFileSizeKeyTyped(KeyEvent keyEvent) {
        if (!acceptDigitKey(keyEvent)) {
        }
    }

    /**
     * Item events come for both the deselected and the selected item. Both read the current
     * selection, so the same value is stored twice.
     */
    public final void onMaxDeltaItemChanged(ItemEvent itemEvent) {
        onMaxDeltaChanged(this.maxDeltaCombo.getSelectedItem().toString());
    }

    public final void onMaxDeltaTextChanged(DocumentEvent documentEvent) {
        onMaxDeltaChanged(this.maxDeltaCombo.getSelectedItem().toString());
    }

    /**
     * As with the minimum size field, rejection works by consuming the key inside acceptDigitKey.
     */
    public final void onMaxDeltaKeyTyped(KeyEvent keyEvent) {
        if (!acceptDigitKey(keyEvent)) {
        }
    }

    public final void onMinFileSizeTextChanged(DocumentEvent documentEvent) {
        onMinFileSizeChanged(this.minFileSizeField.getText());
    }

    /**
     * Called on every slider move, so the label and the stored thread count always change
     * together.
     */
    public final void onRatioSliderChanged(ChangeEvent changeEvent) {
        int val = this.ratioSlider.getValue();
        setRatioText(val);
        onRatioChanged(val);
    }

    public final void onTempDirTextChanged(DocumentEvent documentEvent) {
        onTempDirChanged(this.tempDirField.getText());
    }

    /**
     * The chooser opens at the directory currently in the text field.
     */
    public final void onBrowseTempDir(ActionEvent actionEvent) {
        JFileChooser chooser = BackupSetUtil.getDirectoryChooserFor(this.tempDirField.getText());
        // Cancel leaves the field unchanged. The setText below fires the document listener, which
        // stores the path.
        if (chooser.showDialog(this, UIRes.res.getMessage("B_OK")) == JFileChooser.APPROVE_OPTION) {
            this.tempDirField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
