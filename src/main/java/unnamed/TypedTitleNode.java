/*
 * Describes a schedule by putting a localized label for its data type, then a localized separator,
 * in front of the parent class's description.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

class TypedTitleNode extends ScheduleDescriptor
{
    private final SelectionModel owner2;
	public TypedTitleNode(SelectionModel liftRef, BackupItem backupItem)
	{
		super(liftRef, backupItem);
                this.owner2 = liftRef;
	}

	protected final String describeSchedule()
	{
		String BACKUP_DATATYPE = this.schedule.getDataType();
		String msDesc = BACKUP_DATATYPE;
		// "DATABASE" and "LOG" map to resource texts; any other type is appended as is, and a null
		// type appears as "null".
		if ("DATABASE".equals(BACKUP_DATATYPE))
		{
			msDesc = UIRes.res.getText("V_DATABASE");
		}
		else if ("LOG".equals(BACKUP_DATATYPE))
		{
			msDesc = UIRes.res.getText("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL");
		}

		StringBuffer strBuf = new StringBuffer().append(msDesc);
		strBuf.append(UIRes.res.getText("P_SEMICOLON"));
		strBuf.append(super.describeSchedule());
		return strBuf.toString();
	}

}
