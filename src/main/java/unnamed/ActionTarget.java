package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The log table of one backup set in the Backup tab: one row per message of its runs (level,
 * message, time). While a run goes on (run() until finishLog()) the table follows the newest row,
 * unless the user holds the mouse button down on it.
 */
public class ActionTarget extends JPanel implements Runnable
{
	public static final int LEVEL_INFO = 0;
	public static final int LEVEL_WARN = 1;
	public static final int LEVEL_ERROR = 2;
	private static final String[] LEVEL_TEXT = { "info", "warn", "error" };

	public static final ImageIcon jobIcon = new ImageIcon(ActionTarget.class.getResource("/image/ctrlLog.gif"));

	boolean buttonReleased = true;
	private volatile boolean running = false;
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "" }, 0)
	{
		public boolean isCellEditable(int row, int column) { return false; }
	};
	private final JTable table = new ToolTipTable(this, model);

	/**
	 * clearable adds a button that empties the table.
	 */
	public ActionTarget(String title, boolean clearable)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(title));
		table.setTableHeader(null);
		table.getColumnModel().getColumn(0).setMaxWidth(60);
		table.getColumnModel().getColumn(2).setMaxWidth(200);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c)
			{
				Component comp = super.getTableCellRendererComponent(t, v, s, f, r, c);
				setToolTipText(v == null ? null : v.toString());
				return comp;
			}
		});
		table.addMouseListener(new PressStateMouseListener(this));
		add(new JScrollPane(table), BorderLayout.CENTER);
		if (clearable)
		{
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
			JButton clear = new JButton(new ImageIcon(ActionTarget.class.getResource("/image/cmdReload.gif")));
			clear.addActionListener(new ActionDelegateListener2(this));
			buttons.add(clear);
			add(buttons, BorderLayout.SOUTH);
		}
	}

	public final void addLog(final int level, final String message, final String time)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				model.addRow(new Object[] { LEVEL_TEXT[level], message, time });
				if (buttonReleased) showLastRow();
			}
		});
	}

	private final void showLastRow()
	{
		int last = model.getRowCount() - 1;
		if (last >= 0) table.scrollRectToVisible(table.getCellRect(last, 0, true));
	}

	/** Ends the current run: the table stops following new rows. */
	public final void finishLog()
	{
		running = false;
	}

	/** The clear button: empties the table. */
	public final void performAction()
	{
		model.setRowCount(0);
	}

	public final void run()
	{
		running = true;
		while (running)
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (InterruptedException e)
			{
				return;
			}
			if (buttonReleased) SwingUtilities.invokeLater(new Runnable() { public void run() { showLastRow(); } });
		}
	}
}
