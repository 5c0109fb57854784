/*
 * When the watched item becomes selected, sets the owner's filter label to the "exclude others"
 * text. Deselection leaves the label as it is.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExcludeOthersListener implements ItemListener
{
    private final ChooserOwner ao;

    ExcludeOthersListener(ChooserOwner ao) {
       	this.ao = ao;
    }

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			ao.filterLabel.setText(UIRes.instance.getText("V_EXCLUDE_OTHERS"));
		}
	}
}
