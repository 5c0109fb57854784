/*
 * Table that gives every tooltip a fresh FixedWidthToolTip with its width fixed at 400, so long
 * cell tips share one width.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableModel;

class ToolTipTable extends JTable
{
    private final ActionTarget owner;

    ToolTipTable(ActionTarget owner, TableModel m)
    {
        super(m);
        this.owner = owner;
    }

    public final JToolTip createToolTip()
    {
        FixedWidthToolTip tip = new FixedWidthToolTip();
        tip.setFixedWidth(400);

        return tip;
    }
}
