package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a backup set's encryption: algorithm, mode and a masked key. It is fixed once the set
 * exists, since the files on the server were encrypted with it.
 */
public class EncryptionPanel extends JPanel
{
	public EncryptionPanel(String backupSetId)
	{
		super(new BorderLayout(5, 0));
		EncryptionSettings settings = BrandResources.getHostRef().getMetadataStore().findEncryptionSettings(backupSetId);
		boolean on = settings != null && settings.isEncrypted();

		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_ALGORITHM")));
		values.add(new JLabel(on ? settings.getAlgorithm() : UIRes.instance.getMessage("V_NONE")));
		if (on)
		{
			labels.add(new JLabel(UIRes.instance.getMessage("F_MODE")));
			values.add(new JLabel(settings.getMode()));
			labels.add(new JLabel(UIRes.instance.getMessage("F_KEY")));
			values.add(new JLabel("******"));
		}
		add(labels, BorderLayout.WEST);
		add(values, BorderLayout.CENTER);
		ComponentUtil.setup(this);
	}
}
