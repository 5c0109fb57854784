/*
 * Backup-type choice for a Lotus product. Domino shows database and log radio buttons in one group
 * with database preselected; Notes shows a fixed label and always reports DATABASE. Any other
 * product string shows no option and reports an empty type.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LotusBackupTypePanel extends LotusBackupTypeBase
{

	/**
	 * Must be set before buildTypeOptions runs, since it decides which options are built; the
	 * constructor keeps that order.
	 */
	protected String product = "";

	JLabel notesDatabaseLabel = new JLabel();

	JRadioButton databaseRadio = new JRadioButton();

	JRadioButton logRadio = new JRadioButton();

	ButtonGroup typeGroup = new ButtonGroup();

	protected final void buildTypeOptions()
	{
		if ("Lotus Domino".equals(product))
		{
			this.databaseRadio.setText(UIRes.instance.getMessage("V_BACKUPTYPE_DB_LOTUS"));
			this.databaseRadio.setActionCommand("DATABASE");
			this.addOption(databaseRadio);

			this.logRadio.setText(UIRes.instance.getMessage("V_BACKUPTYPE_TL_LOTUS"));
			this.logRadio.setActionCommand("LOG");
			this.addOption(logRadio);

			typeGroup.add(databaseRadio);
			typeGroup.add(logRadio);
			databaseRadio.setSelected(true);
		}
		else if ("Lotus Notes".equals(product))
		{
			this.notesDatabaseLabel.setText(UIRes.instance.getMessage("V_BACKUPTYPE_DB_LOTUS"));
			this.addOption(notesDatabaseLabel);
		}
		this.finishLayout();
	}

	/**
	 * Initializes a new instance of the LotusBackupTypePanel class.
	 * @param controller The event broadcaster.
	 * @param product The Lotus product.
	 */
	public LotusBackupTypePanel(EventBroadcaster2 controller, String product)
	{
		super(controller);
		this.product = product;
		this.buildTypeOptions();
	}

	/**
	 * Gets the backup type.
	 *  
	 * @return The backup type.
	 */
	public final String getBackupType()
	{
		String backupType = "";

		if ("Lotus Domino".equals(this.product))
		{
			// The database button is preselected in buildTypeOptions, so the group always has a
			// selection here.
			backupType = typeGroup.getSelection().getActionCommand();
		}
		else if ("Lotus Notes".equals(this.product))
		{
			backupType = "DATABASE";
		}
		return backupType;
	}

	/**
	 * Sets the backup type.
	 * @param type The backup type.
	 */
	public final void setBackupType(String type)
	{
		// Only Domino has radio buttons; for other products, and for types other than DATABASE and
		// LOG, the call changes nothing.
		if (!"Lotus Domino".equals(this.product))
		{
			return;
		}

		if ("DATABASE".equals(type))
		{
			this.databaseRadio.setSelected(true);
		}
		else if ("LOG".equals(type))
		{
			this.logRadio.setSelected(true);
		}
	}

}
