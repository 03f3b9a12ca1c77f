/*
 * Builds a one-row form panel with a caption and a text field for an instance path. The
 * constructor calls init(), which sets a 5-pixel empty border and a two-column GridBagLayout and
 * adds both controls. getInstancePath returns the field's text trimmed, so an untouched field
 * gives an empty string and not null.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Custom Panel class for the GUI.
 */
public class DeleteInstanceView extends JPanel {

	private static final long serialVersionUID = 1L;
	private final String INSTANCE_PATH = "Instance Path";
	private JTextField mTxtInstancePath;

	/**
	 * Constructs a new DeleteInstanceView object.
	 */
	public DeleteInstanceView() {
		init();
	}

	// Getters
	/**
	 * Returns the instance path that was input.
	 * 
	 * @return - String of instance path.
	 */
	public String getInstancePath() {
		// Trimmed at call time. For example "  root/cimv2:X  " would come back without its outer
		// spaces, and a blank field gives "".
		return mTxtInstancePath.getText().trim();
	}

	/**
	 * Internal method to initialize the controls on the form.
	 */
	private void init() {

		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The caption column is fixed by weight 0.0, while column 1 has weight 1.0 and takes all
		// extra width.
		gridBagLayout.columnWidths = new int[] { 74, 346, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel lblInstancePath = new JLabel(INSTANCE_PATH);
		GridBagConstraints gbc_lblInstancePath = new GridBagConstraints();
		gbc_lblInstancePath.fill = GridBagConstraints.HORIZONTAL;
		// 5 pixels of space to the right of the caption, and none below because this is the only
		// row.
		gbc_lblInstancePath.insets = new Insets(0, 0, 0, 5);
		gbc_lblInstancePath.gridx = 0;
		gbc_lblInstancePath.gridy = 0;
		add(lblInstancePath, gbc_lblInstancePath);

		mTxtInstancePath = new JTextField();
		GridBagConstraints gbc_mTxtInstancePath = new GridBagConstraints();
		gbc_mTxtInstancePath.anchor = GridBagConstraints.NORTH;
		gbc_mTxtInstancePath.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtInstancePath.gridx = 1;
		gbc_mTxtInstancePath.gridy = 0;
		add(mTxtInstancePath, gbc_mTxtInstancePath);
		mTxtInstancePath.setColumns(10);

	}

}
