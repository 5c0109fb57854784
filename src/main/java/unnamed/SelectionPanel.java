package unnamed;

/**
 * A panel whose check box (see SelectionListener) turns its selection controls off and on.
 */
interface SelectionPanel
{
	void setControlsEnabled(boolean enabled);

	void setSelectedIndex(int index);

	void restoreSelection();
}
