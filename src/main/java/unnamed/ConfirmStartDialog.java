/*
 * Shows a modal prompt that asks whether to start backing up a given source, and lets the user
 * choose an offsite or a local destination. The caller makes the dialog visible, which blocks
 * until closeDialog hides it, and then reads getResult. The OK button, the Cancel button and the
 * window close box each get a separate listener object that receives this dialog.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class ConfirmStartDialog extends JDialog
{
	/**
	 * Stays 0 until captureChoice runs, so a dialog dismissed through Cancel reports no choice.
	 */
	protected int result = 0;

  JPanel mainPanel = new JPanel();
  JPanel destinationPanel = new JPanel();
  JPanel choicePanel = new JPanel();
  JRadioButton offsiteRadio = new JRadioButton();
  JRadioButton localRadio = new JRadioButton();
  JPanel infoPanel = new JPanel();
  JLabel messageLabel = new JLabel();
  JLabel spacerLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();

  public ConfirmStartDialog(Frame frame, BackupSource bs)
  {
  	super(frame, UIRes.resource.getText("T_CONFIRM_START"));
  	setResizable(false);
  	setModal(true);
  	// The close box does nothing by itself; any handling is left to the window listener registered
  	// at the end of the constructor.
  	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  	getContentPane().setLayout(new BorderLayout(0, 0));
  	// This size does not last, because centerOnFrame calls pack, which resizes the dialog to its
  	// components' preferred sizes.
  	setSize(300, 400);
  	setVisible(false);
  	mainPanel.setLayout(new BorderLayout(10, 10));
  	getContentPane().add("Center", mainPanel);
  	destinationPanel.setLayout(new BorderLayout(0, 0));
  	mainPanel.add("North", destinationPanel);
  	// One column with as many rows as there are components, so the two radio buttons stack
  	// vertically.
  	choicePanel.setLayout(new GridLayout(0, 1, 0, 0));
  	destinationPanel.add("Center", choicePanel);
  	// Offsite starts selected, so captureChoice yields 1 unless the user switches to local.
  	offsiteRadio.setSelected(true);
  	choicePanel.add(offsiteRadio);
  	choicePanel.add(localRadio);
  	infoPanel.setLayout(new BorderLayout(0, 0));
  	mainPanel.add("Center", infoPanel);
  	// The placeholder texts set here are replaced further down by localized strings.
  	messageLabel.setText("Start to backup {0}?");
  	infoPanel.add("Center", messageLabel);
  	messageLabel.setForeground(Color.black);
  	infoPanel.add("South", spacerLabel);
  	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
  	mainPanel.add("South", buttonPanel);
  	okButton.setText("OK");
  	okButton.setActionCommand("OK");
  	buttonPanel.add(okButton);
  	cancelButton.setText("Cancel");
  	cancelButton.setActionCommand("Cancel");
  	buttonPanel.add(cancelButton);

		offsiteRadio.setFont(Fonts.defaultFont);
		localRadio.setFont(Fonts.defaultFont);
		messageLabel.setFont(Fonts.defaultFont);
		okButton.setFont(Fonts.defaultFont);
		cancelButton.setFont(Fonts.defaultFont);

  	// Inserts the source's name into the localized confirmation message.
  	messageLabel.setText(UIRes.resource.getFormattedText("M_INF_CONFIRM_START", bs.getName()));

  	offsiteRadio.setText(UIRes.resource.getText("T_OffsiteBackup"));
  	localRadio.setText(UIRes.resource.getText("T_LocalBackup"));

  	okButton.setText(UIRes.resource.getText("B_OK"));
  	cancelButton.setText(UIRes.resource.getText("B_CANCEL"));

  	mainPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
  	destinationPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.resource.getFormattedText("T_BackupTo", "")));
  	choicePanel.setBorder(new EmptyBorder(0, 5, 5, 5));
  	// A label 300 pixels wide and 1 pixel high that keeps the packed dialog at least that wide.
  	spacerLabel.setPreferredSize(new Dimension(300, 1));
  	infoPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
  	buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

  	// The group makes the two destinations mutually exclusive.
  	ButtonGroup backupLocationButtonGroup = new ButtonGroup();
  	backupLocationButtonGroup.add(offsiteRadio);
  	backupLocationButtonGroup.add(localRadio);

  	addWindowListener(new ConfirmWindowListener(this));//WindowListener
  	okButton.addActionListener(new ConfirmOkListener(this));
  	cancelButton.addActionListener(new CancelListener(this));

  	centerOnFrame(frame);
  }

  /**
   * Packs the dialog, then centers it on the parent's bounds along each axis. Where the dialog is
   * at least as large as the parent on an axis, it is placed 10 pixels in from the parent's edge
   * instead. Example: parent x=100 and width=800 with a dialog width of 300 gives x = 100 + (800 -
   * 300) / 2 = 350.
   */
  protected final void centerOnFrame(Frame frame)
  {
  	pack();
  	Rectangle parentRect, dialogRect;
  	parentRect = frame.getBounds();
  	dialogRect = getBounds();
  	int x = parentRect.x;
  	int y = parentRect.y;
  	if (dialogRect.width >= parentRect.width)
  	{
  		x += 10;
  	}
  	else
  	{
  		x += (parentRect.width - dialogRect.width) / 2;
  	}
  	if (dialogRect.height >= parentRect.height)
  	{
  		y += 10;
  	}
  	else
  	{
  		y += (parentRect.height - dialogRect.height) / 2;
  	}
  	setLocation(x, y);
  }

	/**
	 * Read this after the modal dialog has been hidden, since that is when the choice is settled.
	 */
	public final int getResult()
	{
		return result;
	}

	// 2 = local backup, 1 = offsite backup
	protected final void captureChoice()
	{
		if (localRadio.isSelected())
		{
			result = 2;
		}
		else
		{
			result = 1;
		}
	}

	/**
	 * Hides the dialog but does not dispose it, so result stays readable and the caller blocked in
	 * setVisible(true) resumes.
	 */
	protected final void closeDialog()
	{
	  setVisible(false);
	}
}
