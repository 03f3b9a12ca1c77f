/*
 * Shows a modal window with no frame, holding a centered message above a progress bar that only
 * animates and never shows an amount. The constructor stores the title and message, then init
 * builds the layout from them. Because the dialog is modal, setVisible(true) blocks the calling
 * thread until something disposes the dialog.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This dialog provides the User with a Indeterminate Progress Bar.
 */
public class ProgressDialog	extends WWBaseDialog  {

	/**
	 * versionid
	 */
	private static final long serialVersionUID = 1L;

	private final String mMessage;

	private final String mTitle;


	/**
	 * Creates an undecorated progress dialog with the given title and message.
	 */
	public ProgressDialog(String title,String msg) {
		// Must run before the dialog becomes displayable, so it comes before any layout or sizing.
		setUndecorated(true);

		mMessage = msg;
		mTitle = title;
		// init reads mMessage and mTitle, so both must be assigned first.
		init();
	}

	private void init() {
		// title/icon
		this.setModal(true);
		this.setDefaultCloseOperation(WWBaseDialog.DISPOSE_ON_CLOSE);
		this.setTitle(mTitle);
		this.setIconImage(PluginUtils.getWBEMLogo());


		Container root = this.getContentPane();
		// The 2-pixel black line border outlines the window in place of the removed frame.
		if (root instanceof JComponent)
			((JComponent)root).setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));

		GridBagLayout gridBagLayout = new GridBagLayout();
		this.getContentPane().setLayout(gridBagLayout);

		// The top panel
		JPanel pnMain = new JPanel();
		pnMain.setLayout(new BorderLayout());

		GridBagConstraints gbc_top = new GridBagConstraints();
		// Weights of 1.0 with BOTH fill let the single panel take all the space in the grid.
		gbc_top.weighty = 1.0;
		gbc_top.weightx = 1.0;
		gbc_top.fill = GridBagConstraints.BOTH;
		gbc_top.gridx = 0;
		gbc_top.gridy = 0;
		root.add(pnMain, gbc_top);

		// The message label
		JLabel lblMsg = new JLabel(mMessage);
		lblMsg.setHorizontalAlignment(JLabel.CENTER);
		pnMain.add(lblMsg, BorderLayout.CENTER);

		// The progress bar
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(300,30));
		pnMain.add(progressBar, BorderLayout.SOUTH);

		// Centering comes after setSize so it uses the final 300x120 size.
		this.setSize(300,120);
		this.setLocationRelativeTo(null);
		this.setResizable(false);
	}

}
