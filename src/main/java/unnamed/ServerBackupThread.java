package unnamed;

/**
 * Runs a database set's backup to the server (the "Backup" choice of ConfirmStartDialog) on a
 * thread of its own: the set's job for its type, with the set's log table following the run.
 * mode is the part of the set that the user chose ("DATABASE", "DIFFERENTIAL", "LOG").
 */
class ServerBackupThread extends Thread
{
	private final BackupSource source;
	private final AppContext context;
	private final String key;
	private final String sessionId;
	private final String mode;
	private final Logger logger;
	private final ActionTarget parent;

	ServerBackupThread(BackupSource source, AppContext context, String key, String sessionId,
		String mode, Logger logger, ActionTarget parent)
	{
		this.source = source;
		this.context = context;
		this.key = key;
		this.sessionId = sessionId;
		this.mode = mode;
		this.logger = logger;
		this.parent = parent;
	}

	/**
	 * The run id of a database run that starts now ("yyyy-MM-dd-HH-mm-ss"), once the client is
	 * logged on to the backup server; a closed session logs on again. Null, after showing why,
	 * when the logon fails.
	 */
	static final String getSessionId()
	{
		AppContext context = BrandResources.getHostRef();
		try
		{
			if (context.getSession() == null)
			{
				new SessionClient(context).logon();
			}
		}
		catch (Exception e)
		{
			BackupSetUtil.showError(e.getMessage());
			return null;
		}
		return BaseBackupTask.createTimestamp();
	}

	/**
	 * The job of the set's type.
	 */
	private final Runnable createJob() throws Exception
	{
		String type = source.getBackupType();
		if ("MySQL".equals(type))
		{
			return new MySqlBackupThread(context, key, sessionId, mode, logger, null);
		}
		else if ("Microsoft SQL Server".equals(type))
		{
			return new MssqlBackupThread(context, key, sessionId, mode, logger, null);
		}
		else if ("Oracle Database Server".equals(type))
		{
			return new BackupJob2(context, key, sessionId, mode, logger);
		}
		else if ("Lotus Domino".equals(type))
		{
			return new BackupTask(context, key, sessionId, mode, logger);
		}
		else if ("Microsoft Exchange Server".equals(type))
		{
			return new ExchangeServerBackup(context, key, sessionId, mode, logger);
		}
		else if ("Lotus Notes".equals(type))
		{
			// RestoreJob copies the Notes data into the working folder, BackupJob4 sends it.
			final RestoreJob copy = new RestoreJob(context, key, sessionId, mode, logger);
			final BackupJob4 upload = new BackupJob4(context, key, sessionId, mode, logger);
			return new Runnable()
			{
				public void run()
				{
					copy.run();
					upload.run();
				}
			};
		}
		return null;
	}

	public final void run()
	{
		BackupSetUtil.getRunningJobs().put(key, logger);
		logger.addListener(new LogListenerAdapter()
		{
			public void doCompleted(LogEvent e)
			{
				BackupSetUtil.getRunningJobs().remove(key);
				BackupSetUtil.updateButtons();
				BackupSetUtil.store.fireWarning(key);
			}
		});
		BackupSetUtil.updateButtons();
		BackupSetUtil.store.fireWarning(key);
		new Thread(parent).start();

		Runnable job;
		try
		{
			BackupSetUtil.saveBackupSet();
			job = createJob();
			if (job == null) throw new Exception(source.getBackupType());
		}
		catch (Exception e)
		{
			logger.error(e);
			logger.end(AppContext.getResources().formatMessage("BS_STOP_BY_SYSTEM_ERROR", e.getMessage()));
			return;
		}
		job.run();
	}
}
