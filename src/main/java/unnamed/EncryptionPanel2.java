package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The encryption of a new backup set: algorithm (or none), mode and key. Every change is stored
 * at once as the set's encryption settings.
 */
public class EncryptionPanel2 extends JPanel implements ItemListener, DocumentListener
{
	static final String[] ALGORITHMS = {"", "AES", "DESede"};
	static final String[] MODES = {"CBC", "ECB"};

	protected BackupSource backupSet;

	JComboBox algorithmBox = new JComboBox();
	JComboBox modeBox = new JComboBox(MODES);
	JTextField keyField = new JTextField(20);

	public EncryptionPanel2(BackupSource backupSet)
	{
		super(new BorderLayout(5, 0));
		this.backupSet = backupSet;

		algorithmBox.addItem(UIRes.instance.getMessage("V_NONE"));
		for (int i = 1; i < ALGORITHMS.length; i++)
		{
			algorithmBox.addItem(ALGORITHMS[i]);
		}
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel fields = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_ALGORITHM")));
		fields.add(algorithmBox);
		labels.add(new JLabel(UIRes.instance.getMessage("F_MODE")));
		fields.add(modeBox);
		labels.add(new JLabel(UIRes.instance.getMessage("F_KEY")));
		fields.add(keyField);
		JPanel form = new JPanel(new BorderLayout(5, 0));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);
		add(form, BorderLayout.NORTH);
		ComponentUtil.setup(this);

		EncryptionSettings current = currentSettings();
		if (current != null)
		{
			for (int i = 1; i < ALGORITHMS.length; i++)
			{
				if (ALGORITHMS[i].equals(current.getAlgorithm()))
				{
					algorithmBox.setSelectedIndex(i);
				}
			}
			modeBox.setSelectedItem("ECB".equals(current.getMode()) ? "ECB" : "CBC");
			keyField.setText(current.getKey());
		}
		updateEnabled();
		algorithmBox.addItemListener(this);
		modeBox.addItemListener(this);
		keyField.getDocument().addDocumentListener(this);
	}

	private final EncryptionSettings currentSettings()
	{
		if (backupSet == null)
		{
			return null;
		}
		return BrandResources.getHostRef().getMetadataStore().findEncryptionSettings(backupSet.getBackupSetId());
	}

	private final void updateEnabled()
	{
		boolean on = algorithmBox.getSelectedIndex() > 0;
		modeBox.setEnabled(on);
		keyField.setEnabled(on);
	}

	protected final void store()
	{
		updateEnabled();
		if (backupSet == null)
		{
			return;
		}
		String algorithm = ALGORITHMS[Math.max(0, algorithmBox.getSelectedIndex())];
		EncryptionSettings settings = null;
		if (!"".equals(algorithm))
		{
			settings = new EncryptionSettings(algorithm, (String)modeBox.getSelectedItem(), keyField.getText(), "");
		}
		BrandResources.getHostRef().getMetadataStore().setEncryptionSettings(backupSet.getBackupSetId(), settings);
	}

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			store();
		}
	}

	public final void insertUpdate(DocumentEvent e)
	{
		store();
	}

	public final void removeUpdate(DocumentEvent e)
	{
		store();
	}

	public final void changedUpdate(DocumentEvent e)
	{
		store();
	}
}
