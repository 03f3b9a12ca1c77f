/*
 * Asks the user, in a modal dialog with one text field, for the maximum number of instances a pull
 * operation may return. setMaxPullObjects seeds the field. OK validates the entry through
 * getMaxPullObjects and closes the dialog only on a positive value. Cancel closes it with getIsOk
 * false, after which the caller reads getIsOk and getMaxPullObjects.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class PullSettingsDialog extends WWBaseDialog implements
		ActionListener {

	private static final long serialVersionUID = 1L;

	private static final String MSG_INVALID_MAX_OBJECTS_VALUE = "Invalid maximum value entered.\nPlease enter a valid integer value greater than zero.";
	private static final String MAX_PULL_OBJECTS = "Enter maximum returned instances";
	private static final String OK = "OK";
	private static final String CANCEL = "Cancel";

	/**
	 * True only when OK closed the dialog with a positive value. Cancel or closing the window
	 * leaves it false.
	 */
	private boolean mIsOk;
	private JTextField mTxtMaxPullObjects;

	/**
	 * Constructor
	 * 
	 * 
	 */
	public PullSettingsDialog() {
		setModal(true);
		setTitle("Pull Opertaions Max Value");
		createDialog();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();
		if (source instanceof JButton) {
			// Buttons are matched by their label, so the OK button's text must equal this
			// constant.
			if (((JButton) source).getText().equals(PullSettingsDialog.OK)) {

				// Blank or non-numeric text parses to -1, and entries such as "0" or "-5" also
				// fail this check. Each of these keeps the dialog open and shows an error, while "
				// 25 " passes and closes the dialog.
				if (getMaxPullObjects() > 0) {
					mIsOk = true;
					dispose();
				} else {
					MsgDialog
							.showShortErrorMessage(PullSettingsDialog.MSG_INVALID_MAX_OBJECTS_VALUE);

				}

			} else {
				mIsOk = false;
				dispose();
			}
		}

	}

	/**
	 * Create the dialog.
	 */
	public void createDialog() {
		setIconImage(PluginUtils.getWBEMLogo());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		final JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, BorderLayout.NORTH);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		final JPanel maxPullPanel = new JPanel();
		maxPullPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		mainPanel.add(maxPullPanel);
		maxPullPanel.setLayout(new BoxLayout(maxPullPanel, BoxLayout.Y_AXIS));

		maxPullPanel.add(new JLabel(PullSettingsDialog.MAX_PULL_OBJECTS));

		mTxtMaxPullObjects = new JTextField();
		mTxtMaxPullObjects.setAlignmentX(LEFT_ALIGNMENT);
		maxPullPanel.add(mTxtMaxPullObjects);

		final JPanel buttonsPanel = new JPanel();
		buttonsPanel.setAlignmentX(LEFT_ALIGNMENT);
		buttonsPanel.setBorder(new EmptyBorder(10, 5, 5, 5));
		mainPanel.add(buttonsPanel);
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

		final JPanel panel = new JPanel();
		buttonsPanel.add(panel);

		final JButton btnOk = new JButton(PullSettingsDialog.OK);
		// Giving both buttons the same preferred size keeps them equal in width.
		btnOk.setPreferredSize(new Dimension(80, 22));
		btnOk.setMnemonic('O');
		btnOk.addActionListener(this);
		panel.add(btnOk);
		btnOk.setAlignmentX(0.5f);

		final JButton btnCancel = new JButton(PullSettingsDialog.CANCEL);
		btnCancel.setPreferredSize(new Dimension(80, 22));
		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(this);
		panel.add(btnCancel);
		btnCancel.setAlignmentX(0.5f);

	}

	/**
	 * Returns true if user click Ok
	 * 
	 * @return boolean
	 */
	public boolean getIsOk() {
		return mIsOk;
	}

	/**
	 * Get user input maximum pull objects
	 * 
	 * @return
	 */
	public int getMaxPullObjects() {

		// -1 is returned for blank or unparseable text, including numbers outside the int range.
		// It cannot pass as a valid entry because OK requires a value above zero.
		int maxObjects = -1;
		if ((mTxtMaxPullObjects != null)
				&& !mTxtMaxPullObjects.getText().trim().isEmpty()) {
			try {
				maxObjects = Integer.parseInt(mTxtMaxPullObjects.getText()
						.trim());
			} catch (Exception exp) {
				// do nothing
			}
		}

		return maxObjects;
	}

	/**
	 * Set maximum number of object to pull
	 * 
	 * @param maxPullObjects
	 */
	public void setMaxPullObjects(final int maxPullObjects) {
		// Writes the number as plain decimal text, so getMaxPullObjects reads back the same value
		// unless the user edits it.
		mTxtMaxPullObjects.setText(String.valueOf(maxPullObjects));
	}
}
