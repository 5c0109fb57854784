package unnamed;

/**
 * The type settings of an Oracle set (view 600): the login and server fields of OracleLoginPanel,
 * written back into the set when the panel leaves the screen.
 */
public class OracleSettingPanel extends StandardSettingPanel
{
	private final OracleLoginPanel loginPanel;

	public OracleSettingPanel(BackupSource backupSource)
	{
		super(backupSource);
		loginPanel = new OracleLoginPanel(backupSource);
		contentPanel.add(loginPanel);
	}

	public void removeNotify()
	{
		loginPanel.saveFields();
		super.removeNotify();
	}
}
