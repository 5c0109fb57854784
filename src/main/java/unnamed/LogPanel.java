/*
 * Splits the panel between a backup-set panel and an upper split. That upper split shows the
 * selected source's view on top and its log table below. Each showViewMode method skips work when
 * the same key and mode are already shown, and otherwise installs a view. Log tables are built
 * once per key, and so are mode-200 panels. A LogPanelListener for this panel is added to the
 * broadcaster that the backup-set panel also receives.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Display area for the views of a backup source and their log tables.
 * It supports several view modes.
 */
public class LogPanel extends JPanel
{
	protected ListenerBroadcaster model;

	protected BackupSetPanel bsp;
	/**
	 * Holds only the mode-200 SourceToolPanel views; every other mode builds a fresh panel each
	 * time.
	 */
	protected Hashtable cacheByName = new Hashtable();
	/**
	 * Log tables keyed by source key, created on first request and then reused.
	 */
	protected Hashtable logTableByName = new Hashtable();

	protected ProportionalSplitPane topSplitPane = null;
	protected ProportionalSplitPane mainSplitPane = null;
	protected EmptyViewPanel emptyPanel = null;

	protected ArrayList logEntries;
	protected String statusText = "";
	protected int levelIndex = -1;

	protected String currentKey = "";
	/**
	 * Set to -1 until initDivider calls showEmptyView. After that it is 0 for the empty view, or
	 * the number in the showViewMode name that last ran, e.g. 602.
	 */
	protected int currentMode = -1;

	public LogPanel()
	{
		model = new ListenerBroadcaster();
		bsp = new BackupSetPanel(model);
		logEntries = BackupSetUtil2.getBackupSets();

		// The layout must come first because initDivider works on topSplitPane, which initLayout
		// creates.
		initLayout();
		initListeners();
		initDivider();
		// Any exception from initExtra is printed, and the panel is still constructed.
		try
		{
			initExtra();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Layout methods -------------------------------

	//  Organizes components.
	private final void initLayout()
	{
		topSplitPane = new ProportionalSplitPane(0, 0.7);
		mainSplitPane = new ProportionalSplitPane(1, bsp, topSplitPane, 0.3);
		mainSplitPane.setDividerLocation(200);

		setBorder(new EmptyBorder(2, 2, 2, 2));
		setLayout(new BorderLayout());
		add(mainSplitPane, BorderLayout.CENTER);
	}

	private final void initDivider()
	{
		// let topSplitPane only show topSplitPane.TopComponent
		showEmptyView();
		topSplitPane.setDividerSize(0);
	}

	// Make connections between listeners and the components they listen to.
	private final void initListeners()
	{
		model.addListener(new LogPanelListener(this));
		addFocusListener(new FocusGainAdapter(this));
	}

	// Get methods ----------------------------------
	public final ActionTarget getLogTable(String key)
	{
		// A null key, or a key with no backup set, returns null and caches nothing. Otherwise the
		// cached table is returned, or a new one titled with the source's name.
		if (key == null)
		{
			return null;
		}
		ActionTarget logTable = (ActionTarget)logTableByName.get(key);
		if (logTable == null)
		{
			BackupSource bs = BackupSetUtil2.getBackupSet(key);
			if (bs == null)
			{
				return null;
			}
			logTable = new ActionTarget(UIRes.resource.getText("T_LOGTABLE") + " (" + bs.getName() + ")", true);
			logTableByName.put(key, logTable);
		}
		return logTable;
	}

	// Top methods ----------------------------------
	// Focus on the particular source within BackupSetPanel
	public final void setSearchText(String key)
	{
		if (bsp != null)
		{
			bsp.selectSourceNode(key);
		}
	}

	public final void showEmptyView()
	{
		if (currentMode == 0)
		{
			return;
		}

		currentMode = 0;
		if (emptyPanel == null)
		{
			emptyPanel = new EmptyViewPanel();
		}

		topSplitPane.setTopComponent(emptyPanel);
		// The log table is detached so the empty view fills the upper pane; showView later sees no
		// bottom component and attaches a table again.
		Component unworthy = topSplitPane.getBottomComponent();
		if (unworthy != null)
		{
			topSplitPane.remove(unworthy);
		}
		topSplitPane.setDividerSize(0);
	}

	public final boolean isEmptyView()
	{
		if (currentMode == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Attaches the key's log table when the key is a different object from currentKey (compared
	 * with !=), or when no table is attached, e.g. right after the empty view.
	 */
	protected final void showView(String key, Component view)
	{
		topSplitPane.setTopComponent(view);
		if (key != currentKey || topSplitPane.getBottomComponent() == null)
		{
			showLogTable(key);
		}
		currentKey = key;
	}

	protected final void showLogTable(String key)
	{
		ActionTarget logTable = getLogTable(key);
		// For an unknown key the previous bottom component and divider are kept.
		if (logTable == null)
		{
			return;
		}

		topSplitPane.setBottomComponent(logTable);
		// A 3-pixel divider shows both halves of the upper pane again after the empty view set it
		// to 0.
		topSplitPane.setDividerSize(3);
	}

	/**
	 * Pattern shared by all showViewMode methods: an unknown key does nothing, and the same key
	 * already shown in the same mode does nothing. Otherwise the mode is recorded and a new panel
	 * for the source is shown.
	 */
	public final void showViewMode100(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 100)
		{
			return;
		}
		currentMode = 100;

		Component view = new ViewMode100Panel(bs);
		showView(key, view);
	}

	public final void showViewMode200(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 200)
		{
			return;
		}

		// This panel is built once per key and reused, so its state survives switching away and
		// back.
		SourceToolPanel view = (SourceToolPanel)cacheByName.get(key);
		if (view == null)
		{
			view = new SourceToolPanel(bs);
			cacheByName.put(key, view);
		}
		currentMode = 200;
		showView(key, view);
	}

	public final void showViewMode300(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 300)
		{
			return;
		}
		currentMode = 300;

		Component view = new ViewMode300Panel(bs);
		showView(key, view);
	}

	public final void showViewMode400(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 400)
		{
			return;
		}
		currentMode = 400;

		Component view = new FilterPanel(bs);
		showView(key, view);
	}

	public final void showViewMode500(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 500)
		{
			return;
		}
		currentMode = 500;

		Component view = new CommandToolPanel(bs);
		showView(key, view);
	}

	public final void showViewMode600(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 600)
		{
			return;
		}
		currentMode = 600;

		Component view = new NodeSettingFrame(bs);
		showView(key, view);
	}

	public final void showViewMode601(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 601)
		{
			return;
		}
		currentMode = 601;

		Component view = new ViewMode601Panel(bs);
		showView(key, view);
	}

	public final void showViewMode602(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 602)
		{
			return;
		}
		currentMode = 602;

		Component view = new ViewMode602Panel(bs);
		showView(key, view);
	}

	public final void showViewMode603(String key)
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(key);
		if (bs == null)
		{
			return;
		}

		if (currentKey.equals(key) && currentMode == 603)
		{
			return;
		}
		currentMode = 603;

		Component view = new ViewMode603Panel(bs);
		showView(key, view);
	}

	private final void initExtra()
	{

	}
}
