/*
 * Dialog that creates a new SQL backup set. The constructor sets the localized title and messages,
 * and initBackupSet fills a fresh BackupSource with defaults, a unique name and two weekly
 * schedules. The panel getters build the name, source and schedule pages around that same
 * backupSet.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class NewSqlBackupSetDialog extends NewBackupSetDialog {
    public NewSqlBackupSetDialog(Frame parent) {
        super(parent);
        // The title nests three resource lookups: C_NEW_SQLBSET is formatted into SPACE_F, and
        // that result is formatted into T_ADD.
        setTitle(UIRes.instance.formatText("T_ADD", UIRes.instance.formatText("SPACE_F", UIRes.instance.getText("C_NEW_SQLBSET"))));
        sourceMessage = UIRes.instance.formatText("M_INF_NEW_BSET2", UIRes.instance.getText("V_Database"));
        noSourceError = UIRes.instance.formatText("M_ERR_SOURCE", UIRes.instance.getText("V_Database"));
    }

    /**
     * Fills a new SQL Server backup set with defaults. If the session or backup set cannot be
     * created, it throws an unchecked exception carrying the cause.
     */
    protected final void initBackupSet() {
        try {
            AppContext session = BrandResources.getHostRef();
            backupSet = new BackupSource(session);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        backupSet.setBackupType("Microsoft SQL Server");
        backupSet.setHost("sa");
        backupSet.setLoginName("");
        backupSet.setParentDir("C:\\Backup\\MSSQLServer");
        backupSet.setEnabledFlag("N");
        // The id is the current time in milliseconds, written as a decimal string.
        backupSet.setBackupSetId(Long.toString(System.currentTimeMillis()));
        String prefix = new StringBuffer().append("MSSQL").append(UIRes.instance.getText("V_BSet")).append("-").toString();
        // first free name of the form prefix + number
        int i = 1;
        // Example: with prefix+"1" and prefix+"3" already in existingNames, the loop stops at 2.
        // Only names in use are skipped, so the lowest free number is chosen.
        while (existingNames.contains(new StringBuffer().append(prefix).append(Integer.toString(i)).toString())) {
            ++i;
        }
        backupSet.setName(new StringBuffer().append(prefix).append(Integer.toString(i)).toString());
        backupSet.setEngine(new BackupOptions());
        backupSet.setBlockSize(131072L);
        ArrayList schedules = backupSet.getPendingPaths();
        // Their last arguments, DATABASE and LOG, are the two type strings that
        // BackupJob5.processBackupFiles acts on.
        String fullSchedule = UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("V_BACKUP_DBFULL"));
        schedules.add(new WeeklySchedule(fullSchedule, false, false, false, false, false, true, false,
                                         "21", "0", "-1", "DATABASE"));
        String logSchedule = UIRes.instance.formatText("N_Schedule", UIRes.instance.getText("V_BACKUP_TL"));
        schedules.add(new WeeklySchedule(logSchedule, false, true, true, true, true, false, false,
                                         "21", "0", "-1", "LOG"));
    }

    protected final Component getNamePanel() {
        // The panel is created once; later calls clear it before adding a fresh name input, so it
        // never holds two.
        if (namePanel == null) {
            namePanel = new JPanel(new BorderLayout(0, 0));
            namePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        } else {
            namePanel.removeAll();
        }
        namePanel.add("North", getNameInput());
        return namePanel;
    }

    protected final Component getNameInput() {
        // A new input panel is built on each call, bound to the current backupSet, with the
        // generated name not editable.
        nameInput = new NameInputPanel(backupSet);
        nameInput.setNameEditable(false);
        return nameInput;
    }

    protected final Component getSourcePanel() {
        return new DbServerPanel(backupSet);
    }

    protected final Component getSchedulePanel() {
        // Built on the first call and returned unchanged afterwards, unlike the source panel,
        // which is new each time.
        if (schedulePanel == null) {
            schedulePanel = new SchedulePanel(backupSet);
        }
        return schedulePanel;
    }
}
