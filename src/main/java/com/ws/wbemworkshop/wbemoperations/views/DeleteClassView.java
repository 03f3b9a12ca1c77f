/*
 * Builds a one-row form panel with a caption and a text field for a class name. The constructor
 * calls init() to set the empty border and the layout and to add both controls. getClassName then
 * returns whatever the field holds, trimmed, which is an empty string when nothing was typed.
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
public class DeleteClassView extends JPanel {

	private static final long serialVersionUID = 1L;
	private final String CLASS_NAME = "Class Name";
	private JTextField mTxtClassName;

	/**
	 * Constructs a new DeleteClassView object.
	 */
	public DeleteClassView() {
		init();
	}

	// Getters
	/**
	 * Returns the class name that was input.
	 * 
	 * @return - String of class name.
	 */
	public String getClassName() {
		// Returns the trimmed text. A blank or all-space field gives "" and not null.
		return mTxtClassName.getText().trim();
	}

	/**
	 * Internal method to initialize the controls on the form.
	 */
	private void init() {

		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the second column has weight, so extra width goes to the text field and the caption
		// keeps its size.
		gridBagLayout.columnWidths = new int[] { 63, 364, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel lblName = new JLabel(CLASS_NAME);
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.fill = GridBagConstraints.HORIZONTAL;
		// Right inset of 5 separates the caption from the field. There is no bottom inset because
		// there is no row below.
		gbc_lblClassName.insets = new Insets(0, 0, 0, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 0;
		add(lblName, gbc_lblClassName);

		mTxtClassName = new JTextField();
		GridBagConstraints gbc_mTxtClassName = new GridBagConstraints();
		gbc_mTxtClassName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtClassName.gridx = 1;
		gbc_mTxtClassName.gridy = 0;
		add(mTxtClassName, gbc_mTxtClassName);
		mTxtClassName.setColumns(10);

	}

}
