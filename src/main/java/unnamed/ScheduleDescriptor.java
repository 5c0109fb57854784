/*
 * Wraps a schedule item for display: toString joins the item's own text with a localized
 * description of how often it runs. The description depends on the subtype. It covers daily runs,
 * weekly runs with their enabled days, monthly runs on a day number or on a weekday in a given
 * week, and custom runs with their own text. Any other type gives an empty description.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.util.ArrayList;

class ScheduleDescriptor
{
    protected BackupItem schedule;
    private final SelectionModel owner;

    public ScheduleDescriptor(SelectionModel owner, BackupItem schedule)
    {
        this.owner = owner;
        this.schedule = null;
        this.schedule = schedule;
    }

    public final BackupItem getSchedule()
    {
        return this.schedule;
    }

    protected String describeSchedule()
    {
        String description = "";

        if ((this.schedule instanceof ScheduleEntry))
        {
            description = UIRes.instance.getMessage("V_DAILY");
        }
        else if ((this.schedule instanceof WeeklySchedule))
        {
            WeeklySchedule weeklySchedule = (WeeklySchedule)this.schedule;
            ArrayList dayNames = new ArrayList(7);

            // Days are checked from Sunday (0) to Saturday (6), so the names come out in that
            // order.
            if (weeklySchedule.isDayEnabled(0)) dayNames.add(UIRes.instance.getMessage("DOW_SUN"));
            if (weeklySchedule.isDayEnabled(1)) dayNames.add(UIRes.instance.getMessage("DOW_MON"));
            if (weeklySchedule.isDayEnabled(2)) dayNames.add(UIRes.instance.getMessage("DOW_TUE"));
            if (weeklySchedule.isDayEnabled(3)) dayNames.add(UIRes.instance.getMessage("DOW_WED"));
            if (weeklySchedule.isDayEnabled(4)) dayNames.add(UIRes.instance.getMessage("DOW_THU"));
            if (weeklySchedule.isDayEnabled(5)) dayNames.add(UIRes.instance.getMessage("DOW_FRI"));
            if (weeklySchedule.isDayEnabled(6)) dayNames.add(UIRes.instance.getMessage("DOW_SAT"));

            int count = dayNames.size();

            // Example: Mon, Wed and Fri give " - Mon", then the separator and "Wed", then the
            // "and" word and "Fri"; one day gives just " - Mon"; two days skip the separator loop.
            if (count > 0)
            {
                description = description + " - " + (String)dayNames.get(0);
            }
            if (count > 1)
            {
                for (int j = 1; j < count - 1; j++)
                {
                  description = description + UIRes.instance.getMessage("V_P_SEP") + (String)dayNames.get(j);
                }

                description = description + UIRes.instance.getMessage("V_P_AND") + (String)dayNames.get(count - 1);
            }

            // The weekly label goes in front, so with no enabled days the label stands alone.
            description = UIRes.instance.getMessage("V_WEEKLY") + description;
        }
        else if ((this.schedule instanceof MonthlySchedule))
        {
            MonthlySchedule monthlySchedule = (MonthlySchedule)this.schedule;
            String dayText;

            // A day number of 0 switches to the weekday-and-position form.
            if (monthlySchedule.getDayNumber() != 0)
            {
                dayText = UIRes.instance.formatMessage("V_VIEW_DAY1", Integer.toString(monthlySchedule.getDayNumber()));
            }
            else
            {
                dayText = UIRes.instance.formatMessage("V_VIEW_DAY2", SelectionModel.weekdayText(monthlySchedule.getWeekdayName()), SelectionModel.weekPositionText(monthlySchedule.getWeekPosition()));

            }

            description = UIRes.instance.getMessage("V_MONTHLY") + " - " + dayText;
        }
        else if ((this.schedule instanceof CustomSchedule))
        {
            CustomSchedule customSchedule = (CustomSchedule)this.schedule;

            description = UIRes.instance.getMessage("CUSTOM") + " - " + customSchedule.getDescription();
        }

        return description;
    }

    public final String toString()
    {
        // The schedule must not be null, since its toString is called here.
        return UIRes.instance.formatMessage("T_TYPE_SCHEDULE", this.schedule.toString(), describeSchedule());
    }
}
