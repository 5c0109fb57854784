package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Runs a set to its local copy folder (the "Local Copy" choice of ConfirmStartDialog) in a window
 * of its own that shows the run's log. type is the part of a database set that the user chose;
 * file sets pass "".
 */
class OpenFrameThread extends Thread
{
	private final BackupSource source;
	private final String type;

	OpenFrameThread(BackupSource source, String type)
	{
		this.source = source;
		this.type = type;
	}

	public final void run()
	{
		String dest = source.getArchiveOptions().getLocalCopyPath();
		if (dest == null || dest.trim().length() == 0)
		{
			BackupSetUtil.showError(UIRes.instance.getString("M_UNZIP_NO_SOURCE"));
			return;
		}
		String btype = source.getBackupType();
		String key = source.getBackupSetId();
		String title = UIRes.instance.getString("T_LocalBackup") + " (" + source.getName() + ")";
		ActionTarget table = new ActionTarget(title, false);
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(table, BorderLayout.CENTER);
		frame.setSize(600, 400);
		frame.setLocationRelativeTo(BrandResources.getMainHandler());
		frame.setVisible(true);

		Logger logger = new Logger();
		logger.setLogListener(new BackupLogListener(key, table));
		BackupSetUtil.getRunningJobs().put(key, logger);
		BackupSetUtil.updateButtons();
		BackupSetUtil.store.fireWarning(key);
		new Thread(table).start();

		AppContext context = BrandResources.getHostRef();
		try
		{
			if ("Oracle Database Server".equals(btype))
			{
				new BackupJob5(context, key, type, dest, logger).run();
			}
			else if ("Lotus Domino".equals(btype) || "Lotus Notes".equals(btype))
			{
				new BackupJob3(context, key, type, dest, logger).run();
			}
			else if ("Microsoft Exchange Server".equals(btype))
			{
				new ExchangeBackupTask(context, key, type, dest, logger).run();
			}
			else if ("MySQL".equals(btype))
			{
				new MySqlBackupThread(context, key, BaseBackupTask.createTimestamp(), type, logger, dest).run();
			}
			else if ("Microsoft SQL Server".equals(btype))
			{
				new MssqlBackupThread(context, key, BaseBackupTask.createTimestamp(), type, logger, dest).run();
			}
			else
			{
				new LocalBackupTask(context, key, dest, logger).run();
			}
		}
		catch (Exception e)
		{
			logger.error(e);
			logger.end(AppContext.getResources().formatMessage("BS_STOP_BY_SYSTEM_ERROR", e.getMessage()));
		}
	}
}
