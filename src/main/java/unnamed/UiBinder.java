package unnamed;

import java.awt.Component;

/**
 * Gives a component built outside the normal dialog code the program's fonts and style.
 */
class UiBinder
{
	static final void bind(Component c)
	{
		ComponentUtil.applyStyle(c);
	}
}
