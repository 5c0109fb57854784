package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Center top level windows on their screen.
 */
public class WindowCentering {
    /**
     * Center the given window on the current screen.
     */
    public static final void centerWindow(Window win) {
        // The window must already have its final size before this call.
        Dimension windowSize = win.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = 0;
        // If the window is wider or taller than the screen, that axis stays at 0. For example, on
        // a 1920-pixel-wide screen an 800-pixel window gets x = 560.
        if (screenSize.width > windowSize.width) {
            x = (screenSize.width - windowSize.width) / 2;
        }
        int y = 0;
        if (screenSize.height > windowSize.height) {
            y = (screenSize.height - windowSize.height) / 2;
        }
        win.setLocation(x, y);
    }
}
