/*
 * JSlider whose setValue snaps every value to a step of 5.
 */
package unnamed;

import javax.swing.JSlider;

class SnappingSlider extends JSlider
{
	private final DeltaSettingsPanel owner;

	SnappingSlider(final DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void setValue(int value)
	{
		int origin = this.getValue();
		int delta = origin - value;
		// A move of at most 5 becomes one 5-step from the current value (50 to 52 gives 55); a
		// larger jump rounds to the nearest multiple of 5 (73 gives 75, 72 gives 70).
		if (delta >= -5 && delta <= 5)
		{
			if (delta < 0)
			{
				value = origin + 5;
			}
			else if (delta > 0)
			{
				value = origin - 5;
			}
		}
		else
		{
			int mod = value % 5;
			value = value - mod;
			if (mod > 2.5)
			{
				value += 5;
			}
		}
		super.setValue(value);
	}
}
