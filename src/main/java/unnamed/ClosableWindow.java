package unnamed;

/**
 * A window that CloseWindowAdapter closes when the user closes it.
 */
interface ClosableWindow
{
	void close();
}
