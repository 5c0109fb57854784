package unnamed;

/**
 * Shows the view of the node that BackupSetPanel reports as selected, and makes its set the
 * current one.
 */
class LogPanelListener implements BackupEventListener
{
	private final LogPanel owner;

	LogPanelListener(LogPanel owner)
	{
		this.owner = owner;
	}

	public final void onSelected(BackupEventData e)
	{
		Object value = e.getData();
		if (!(value instanceof BackupTreeNode) || ((BackupTreeNode)value).getName() == null)
		{
			BackupSetUtil.setCurrentSetName(null);
			owner.showEmptyView();
			return;
		}
		BackupTreeNode node = (BackupTreeNode)value;
		String key = node.getName();
		BackupSetUtil.setCurrentSetName(key);
		switch (node.getMode())
		{
			case 200: owner.showViewMode200(key); break;
			case 300: owner.showViewMode300(key); break;
			case 400: owner.showViewMode400(key); break;
			case 500: owner.showViewMode500(key); break;
			case 600: owner.showViewMode600(key); break;
			case 601: owner.showViewMode601(key); break;
			case 602: owner.showViewMode602(key); break;
			case 603: owner.showViewMode603(key); break;
			default: owner.showViewMode100(key); break;
		}
	}

	public final void onRemoved(BackupEventData e)
	{
		owner.showEmptyView();
	}

	public void onInfo(LogEvent e) {}

	public void onError(LogEvent e) {}

	public void onDebug(LogEvent e) {}
}
