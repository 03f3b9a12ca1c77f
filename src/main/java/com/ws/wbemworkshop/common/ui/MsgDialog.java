package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Provides the message dialogs shown to the user.
 */
public class MsgDialog {

	private static final String ERROR = "Problem Occurred";
	private static final String WARNING = "Warning";
	private static final String CONFIRM = "Confirm";
	private static final String INFO = "Information";

	@SuppressWarnings("nls")
	private static final String SHOW_DETAILS = "Details >>";
	@SuppressWarnings("nls")
	private static final String HIDE_DETAILS = "<< Details";

	/**
	 * Displays a Confirmation dialog to the user.
	 * @param msg	the message to display
	 * @return		true if yes or ok was clicked otherwise false if cancel or no was clicked
	 */
	public static boolean showConfirmMessage(String msg) {
		@SuppressWarnings("nls")
		int answer = JOptionPane.showConfirmDialog(null, msg, CONFIRM, JOptionPane.YES_NO_OPTION);
		// No and closing the window (CLOSED_OPTION) both return false.
		return (answer == JOptionPane.YES_OPTION);
	}
	
	/**
	 * Displays an Error dialog with details to the user.
	 * @param msg			the message to display
	 * @param msgDetails	the more detailed message to display within detail pane
	 */
	@SuppressWarnings("nls")
	public static void showDetailedErrorMessage(String msg,String msgDetails) {
		
		// One new dialog per call; OK disposes it.
		final WWBaseDialog dlgMessage = new WWBaseDialog();		
		dlgMessage.getContentPane().setLayout(new BorderLayout());
		dlgMessage.setTitle(ERROR);
		dlgMessage.setMinimumSize(new Dimension(550, 150));		
		dlgMessage.setMaximumSize(new Dimension(600, 350));
		dlgMessage.setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
		{
			JPanel messagePan = new JPanel();
			messagePan.setBorder(new EmptyBorder(10, 20, 0, 20));
			dlgMessage.getContentPane().add(messagePan, BorderLayout.NORTH);
			GridBagLayout gbl_messagePan = new GridBagLayout();
			gbl_messagePan.columnWidths = new int[]{13, 0};
			gbl_messagePan.rowHeights = new int[]{56, 0};
			gbl_messagePan.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_messagePan.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			messagePan.setLayout(gbl_messagePan);

			{
			
				JScrollPane scrollMsg = new JScrollPane();
				// No scrollbars in either direction. Together with line wrapping, the message
				// wraps to the dialog width instead of scrolling.
				scrollMsg.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollMsg.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
				scrollMsg.setBorder(BorderFactory.createEmptyBorder()); // turns off border
				GridBagConstraints gbc_scrollMsg = new GridBagConstraints();
				gbc_scrollMsg.fill = GridBagConstraints.BOTH;
				gbc_scrollMsg.gridx = 0;
				gbc_scrollMsg.gridy = 0;
				messagePan.add(scrollMsg, gbc_scrollMsg);

				final JTextArea txtMsg = new JTextArea(0, 0);
				txtMsg.setFont(new Font("Arial", Font.PLAIN, 13));
				txtMsg.setEditable(false);
				txtMsg.setText(msg);
				txtMsg.setBackground(SystemColor.menu);
				txtMsg.setLineWrap(true);
				scrollMsg.setViewportView(txtMsg);
				scrollMsg.setFont(new Font("Arial", Font.PLAIN, 13));	
				txtMsg.setMargin(new Insets(10, 10, 0, 0));
			}
		}
		
		// 10 rows tall. The details panel is built now but only added to the dialog when Details
		// is clicked.
		final JTextArea txtDetails = new JTextArea(10, 0);
		txtDetails.setText(msgDetails);
		txtDetails.setLineWrap(true);
		txtDetails.setEditable(false);
		txtDetails.setBackground(SystemColor.textHighlightText);
		txtDetails.setFont(new Font("Arial", Font.PLAIN, 13));
		txtDetails.setMargin(new Insets(0, 5, 5, 5));
		
		final JPanel pnlDetails = new JPanel();
		pnlDetails.setBorder(new EmptyBorder(0, 10, 10, 10));
		pnlDetails.setLayout(new BorderLayout());
		final JScrollPane scrollDetails = new JScrollPane(txtDetails);
		scrollDetails.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollDetails.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pnlDetails.add(scrollDetails, BorderLayout.CENTER);
		
		{
			JPanel panel = new JPanel();
			FlowLayout fl_panel = new FlowLayout(FlowLayout.RIGHT);
			panel.setLayout(fl_panel);
			dlgMessage.getContentPane().add(panel, BorderLayout.SOUTH);
			
			
			{
				final JButton btnShowHideDetails = new JButton();
				btnShowHideDetails.setPreferredSize(new Dimension(100, 23));
				btnShowHideDetails.setText(SHOW_DETAILS);
				btnShowHideDetails.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The button label doubles as the toggle state. SHOW_DETAILS and
						// HIDE_DETAILS must stay distinct or the toggle stops working.
						if (btnShowHideDetails.getText().equals(SHOW_DETAILS)) {
							btnShowHideDetails.setText(HIDE_DETAILS);
							// Added without a constraint, so BorderLayout places it in CENTER,
							// between the message (NORTH) and the buttons (SOUTH).
							dlgMessage.getContentPane().add(pnlDetails, 0);
							
							// pack resizes the dialog to fit the panel that was just added or
							// removed.
							dlgMessage.pack();
						} else {
							btnShowHideDetails.setText(SHOW_DETAILS);
							// JDialog.remove forwards to the content pane, which is where
							// pnlDetails was added.
							dlgMessage.remove(pnlDetails);
							dlgMessage.pack();
						}
					}
				});
				
				final JButton btnOk = new JButton("OK");
				btnOk.setPreferredSize(new Dimension(100, 23));
				btnOk.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						dlgMessage.dispose();						
					}
				});
				// FlowLayout.RIGHT keeps adding order, so OK sits to the left of Details.
				panel.add(btnOk);
				panel.add(btnShowHideDetails);
			}
		}
		
		dlgMessage.pack();
		// Set before setVisible so that setVisible(true) blocks the caller until OK is pressed or
		// the window is closed.
		dlgMessage.setModal(true);
		// A null parent centres the dialog on the screen.
		dlgMessage.setLocationRelativeTo(null);
		dlgMessage.setVisible(true);
	}
	
	/**
	 * Displays a Information dialog to the user.
	 * @param msg	the message to display
	 */
	public static void showInfoMessage(String msg) {
		JOptionPane.showMessageDialog(null, msg, INFO, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays a Error dialog with no details to the user.
	 * @param msg			the message to display
	 */
	public static void showShortErrorMessage(String msg) {
		JOptionPane.showMessageDialog(null, msg, ERROR, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Displays a Warning dialog with no message details to the user.
	 * @param msg			the message to display
	 */
	public static void showWarningMessage(String msg) {
		JOptionPane.showMessageDialog(null, msg, WARNING, JOptionPane.WARNING_MESSAGE);
	}

}
