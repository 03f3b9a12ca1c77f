/*
 * Shows a single labelled field for a class name and returns its trimmed text through
 * getClassName. The constructor calls init, which creates the field the getter reads and lays out
 * the label and field in one row. Only the field's column has weight, so the field grows with the
 * panel while the label keeps its width.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ModifyClassView extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField mTxtClassName;
	private final String CLASS_NAME = "Class Name";
	
	/**
	 * Trims surrounding whitespace, so an empty or blank field gives the empty string, never null.
	 */
	public String getClassName() {
		return mTxtClassName.getText().trim();
	}
	
	/**
	 * Create the panel.
	 */
	public ModifyClassView() {
		init();
	}
	
	private void init() {
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{63, 364, 0};
		gridBagLayout.rowHeights = new int[]{20, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		JLabel lblClassName = new JLabel(CLASS_NAME);
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblClassName.insets = new Insets(0, 0, 0, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 0;
		this.add(lblClassName, gbc_lblClassName);
		
		mTxtClassName = new JTextField();
		GridBagConstraints gbc_txtClassName = new GridBagConstraints();
		// NORTH anchoring keeps the field at the top of its cell when the row is taller than the
		// field's preferred height.
		gbc_txtClassName.anchor = GridBagConstraints.NORTH;
		gbc_txtClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtClassName.gridx = 1;
		gbc_txtClassName.gridy = 0;
		this.add(mTxtClassName, gbc_txtClassName);
		mTxtClassName.setColumns(10);
	}

}
