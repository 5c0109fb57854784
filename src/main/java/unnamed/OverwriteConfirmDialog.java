/*
 * Asks whether an existing file should be overwritten by the backup copy, offering Yes, Yes to
 * All, No, No to All and Cancel buttons. The confirm and cancel methods each store a code in
 * result and hide the dialog. With the path constructor the dialog is modal, so setVisible(true)
 * returns only after that, and the caller then reads getResult. English texts set in
 * initComponents are replaced by localized ones in paint. addNotify grows the size by the frame
 * insets once, and setVisible centres the dialog on its parent when it has one.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.Introspector;

public class OverwriteConfirmDialog extends Dialog
{
    /**
     * Set once addNotify has applied the insets, so a later addNotify does not grow the dialog
     * again.
     */
    boolean layoutDone = false;
    Panel titlePanel = new Panel();
    Label titleLabel = new Label();
    Panel pathPanelOuter = new Panel();
    Panel pathPanel = new Panel();
    Label pathLabel = new Label();
    Panel questionPanel = new Panel();
    Label questionLabel = new Label();
    Panel buttonPanelOuter = new Panel();
    Panel buttonPanel = new Panel();

    Button yesButton = new Button();
    Button yesToAllButton = new Button();
    Button noButton = new Button();
    Button noToAllButton = new Button();
    Button cancelButton = new Button();
    
    private String filePath;
    /**
     * The buttons give (through ToolbarActionListener) 1 Yes, 0 Yes to All, 4 No, 2 No to All and
     * 5 Cancel. It stays 0 until a button is pressed.
     */
    private int result;
    

    /**
     * Leaves the placeholder path text in place and the dialog modeless; the two-argument
     * constructor sets both.
     */
    public OverwriteConfirmDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    //Component initialization
    protected final void initComponents() {
        // Four rows, top to bottom: title, path, question and buttons.
        setLayout(new GridLayout(4, 1, 0, 0));
        setForeground(Color.black);
        // This is the content size; addNotify adds the insets on top of it.
        setSize(527,105);
        setVisible(false);
        titlePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        add(titlePanel);
        titleLabel.setText("Found a file with the same filename");
        titleLabel.setAlignment(Label.CENTER);
        titlePanel.add(titleLabel);
        titleLabel.setForeground(new Color(0, 0, 102));
        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        pathPanelOuter.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        add(pathPanelOuter);
        pathPanel.setLayout(new BorderLayout(0, 0));
        pathPanelOuter.add(pathPanel);
        pathLabel.setText("\"C:\\\"");
        pathLabel.setAlignment(Label.CENTER);
        pathPanel.add("East", pathLabel);
        pathLabel.setForeground(new Color(0, 0, 102));
        pathLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        questionPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        add(questionPanel);
        questionLabel.setText("Do you want to overwrite this file with the backup file?");
        questionLabel.setAlignment(Label.CENTER);
        questionPanel.add(questionLabel);
        questionLabel.setForeground(new Color(0, 0, 102));
        questionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        buttonPanelOuter.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        add(buttonPanelOuter);
        buttonPanel.setLayout(new GridLayout(1, 5, 10, 0));
        buttonPanelOuter.add(buttonPanel);
        yesButton.setLabel("Yes");
        buttonPanel.add(yesButton);
        yesToAllButton.setLabel("Yes to All");
        buttonPanel.add(yesToAllButton);
        noButton.setLabel("No");
        buttonPanel.add(noButton);
        noToAllButton.setLabel("No to All");
        buttonPanel.add(noToAllButton);
        cancelButton.setLabel("Cancel");
        buttonPanel.add(cancelButton);
        setTitle("OverwriteConfirmDialog");
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        // A single ToolbarActionListener, built with this dialog, is attached to all five buttons.
        ToolbarActionListener lSymAction = new ToolbarActionListener(this);
        noButton.addActionListener(lSymAction);
        yesToAllButton.addActionListener(lSymAction);
        yesButton.addActionListener(lSymAction);
        noToAllButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        Introspector.setBeanInfoSearchPath(null);
    }

    /**
     * Modality makes setVisible(true) block until one of the confirm or cancel methods hides the
     * dialog.
     */
    public OverwriteConfirmDialog(Dialog dialog, String filePath)
    {
        this(dialog);
        this.filePath = filePath;
        this.pathLabel.setText("\"" + filePath + "\"");
        this.setModal(true);
    }

    /**
     * Runs on every repaint, so the labels show the English text from initComponents until the
     * first paint and the localized text after it.
     */
    public final void paint(Graphics g)
    {
        ObcRes res = AppContext.getResources();
        setTitle(res.getText("CONFIRM_DIALOG_TITLE"));
        yesToAllButton.setLabel(res.getText("YES_TO_ALL"));
        yesButton.setLabel(res.getText("YES"));
        noToAllButton.setLabel(res.getText("NO_TO_ALL"));
        noButton.setLabel(res.getText("NO"));
        cancelButton.setLabel(res.getText("CANCEL"));
        questionLabel.setText(res.getText("CONFIRM_ASK_OVERWRITE"));
        titleLabel.setText(res.getText("CONFIRM_FOUND_DUPLICATE"));
    }

    public void addNotify()
    {
        // Read before the peer exists, so d is the designed size; insets are known only after
        // super.addNotify. Example: 527x105 with insets top 30, left 4, right 4 and bottom 4
        // becomes 535x139, and every child moves 4 right and 30 down.
        Dimension d= getSize();

        super.addNotify();

        if (layoutDone)
        {
            return;
        }

        Insets ins= getInsets();
        setSize(ins.left+ins.right+d.width,ins.top+ins.bottom+d.height);
        Component components[]= getComponents();
        for (int i= 0; i < components.length; i++)
        {
            Point p= components[i].getLocation();
            p.translate(ins.left,ins.top);
            components[i].setLocation(p);
        }
        layoutDone = true;
    }

    public void setVisible(boolean b)
    {
        if (b)
        {
            Component parent = getParent();

            // Example: a parent at x 100 with width 800 and a dialog 535 wide gives x = 100 + (800
            // - 535) / 2 = 232 with integer division.
            if (parent != null)	//center the dialog on the parent window, if possible
            {
                Rectangle bounds= parent.getBounds();
                Rectangle size= getBounds();
                setLocation(bounds.x+(bounds.width-size.width)/2,
                        bounds.y+(bounds.height-size.height)/2);
            }
        }
        super.setVisible(b);
    }

    /**
     * Empty, so closing from the window frame neither hides the dialog nor changes result.
     */
    final void onWindowClosing(WindowEvent e) {
    }

    final void onCancel(ActionEvent event)
    {
        this.cancel(event);
    }

    /**
     * Cancel stores 4.
     */
    final void cancel(ActionEvent e) {
        //handle cancel event
        this.result = 4;
        this.setVisible(false);
    }

    /**
     * Yes stores 0, which is also the value of result before any press.
     */
    final void confirmYes(ActionEvent e) {
        this.result = 0;
        this.setVisible(false);
    }

    /**
     * Yes to All stores 1.
     */
    final void confirmYesToAll(ActionEvent e) {
        this.result = 1;
        this.setVisible(false);
    }

    /**
     * No stores 2.
     */
    final void confirmNo(ActionEvent e) {
        this.result = 2;
        this.setVisible(false);
    }

    /**
     * No to All stores 5.
     */
    final void confirmNoToAll(ActionEvent e) {
        this.result = 5;
        this.setVisible(false);
    }

    /**
     * Passes closing events for this dialog only on to onWindowClosing.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == OverwriteConfirmDialog.this)
                onWindowClosing(event);
        }
    }
    
    /**
     * Returns the result.
     */
    public int getResult()
    {
        return this.result;
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == noButton)
                confirmNo( event );
            else if (object == yesToAllButton)
                confirmYesToAll( event );
            else if (object == yesButton)
                confirmYes( event );
            else if (object == noToAllButton)
                confirmNoToAll( event );
            else if (object == cancelButton)
                onCancel( event );
        }
    }
}
