/*
 * Adds a Cancel button to ProgressDialog, placed in the second row of the parent's GridBagLayout
 * content pane. Callers attach the cancel behaviour through setCancelHandle. The constructor
 * reshapes the layout before init adds the button, and it assumes the parent's content pane
 * already uses GridBagLayout.
 */
package com.ws.wbemworkshop.common.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CancellableProgressDialog extends ProgressDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Created in init during construction, so it is non-null by the time setCancelHandle can be
	 * called.
	 */
	JButton mBtnCancel;

	/**
	 * Constructor
	 * 
	 * @param title
	 * @param defaultMessage
	 */
	public CancellableProgressDialog(String title, String defaultMessage) {
		super(title, defaultMessage);
		GridBagLayout layout = (GridBagLayout) this.getContentPane()
				.getLayout();
		// Zero weight on both rows stops either row from taking extra vertical space, so the
		// button row stays at its preferred height.
		layout.rowWeights = new double[] { 0.0, 0.0 };
		init();
	}

	/**
	 * Initialize the user interface
	 */
	private void init() {
		// Create button
		mBtnCancel = new JButton("Cancel");
		
		GridBagConstraints btnConstraints = new GridBagConstraints();
		btnConstraints.fill = GridBagConstraints.VERTICAL;
		btnConstraints.insets = new Insets(5, 0, 5, 0);
		btnConstraints.gridx = 0;
		// Column 0, row 1 puts the button directly beneath the content in row 0.
		btnConstraints.gridy = 1;
		getContentPane().add(mBtnCancel, btnConstraints);
	}

	/**
	 * Set the cancel button handler
	 * 
	 * @param paramHandler
	 */
	public void setCancelHandle(ActionListener paramHandler) {
		// Listeners accumulate: calling this twice registers both handlers, and both run on a
		// click.
		mBtnCancel.addActionListener(paramHandler);
	}

}
