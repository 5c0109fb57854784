/*
 * Modal, fixed-size Swing dialog base that packs itself to at least a stored size limit and
 * centers on screen each time it is shown. Because the default close operation does nothing,
 * window closing is left to WindowCloser and key input to KeyHandler. onEscape hides and disposes
 * by default.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class BaseDialog
    extends JDialog
{
    public BaseDialog()
    {
        initDialog();
    }

    public BaseDialog(Frame owner)
    {
        super(owner);
        initDialog();
    }

    public BaseDialog(Dialog owner)
    {
        super(owner);
        initDialog();
    }

    private void initDialog()
    {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setModal(true);
        setResizable(false);
        addKeyListener(keyHandler);
        addWindowListener(new WindowCloser(this));
        setMaxSize(new Dimension(350, 0));
    }

    protected void onEscape()
    {
        hideAndDispose();
    }

    protected void hideAndDispose()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Grows the packed minimum size to at least sizeLimit in each dimension, so a minimum of
     * 300x120 with a limit of 350x0 becomes 350x120.
     */
    public void pack()
    {
        super.pack();
        Dimension d = getMinimumSize();
        if(sizeLimit == null || d == null)
            return;
        if(d.height < sizeLimit.height)
            d.height = sizeLimit.height;
        if(d.width < sizeLimit.width)
            d.width = sizeLimit.width;
        setSize(d);
    }

    public final void centerOnScreen()
    {
        WindowCentering.centerWindow(this);
    }

    /**
     * Caps the given Dimension to the screen size in place, so the caller's object is changed.
     * Null is ignored.
     */
    public final void setMaxSize(Dimension dim)
    {
        if(dim == null)
            return;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if(dim.height > screenSize.height)
            dim.height = screenSize.height;
        if(dim.width > screenSize.width)
            dim.width = screenSize.width;
        sizeLimit = dim;
    }

    /**
     * Showing always packs and centers first, so the size is recomputed on every show.
     */
    public final void setVisible(boolean visible)
    {
        if(visible)
        {
            pack();
            centerOnScreen();
        }
        super.setVisible(visible);
    }

    private Dimension sizeLimit;
    private final KeyHandler keyHandler = new KeyHandler(this);
}
