/*
 * Builds a two-row form that collects an instance path and a property list and returns both as
 * normalized strings through its getters. The constructor runs init, which creates the two text
 * fields the getters read, so the getters rely on construction having finished. Labels sit in
 * column 0 and each text field spans columns 1 and 2. Only column 1 has weight, so it takes all
 * extra width.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class GetInstanceView extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField mTxtInstancePath;
	private JTextField mTxtPropertyList;

	private final String INSTANCE_PATH = "Instance Path";
	private final String PROPERTY_LIST = "Property List";

	/**
	 * Removes only leading and trailing whitespace, so an untouched field yields the empty string
	 * rather than null.
	 */
	public String getInstancePath() {
		return mTxtInstancePath.getText().trim();
	}
	
	/**
	 * Strips every space character anywhere in the text, not just at the ends, so " Name, Caption
	 * " becomes "Name,Caption"; tabs and other whitespace characters are left in place.
	 */
	public String getPropertyList() {
		return mTxtPropertyList.getText().replaceAll(" ", "");
	}
	
	/**
	 * Create the panel.
	 */
	public GetInstanceView() {
		init();
	}
	
	private void init() {
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The trailing 0 width and its Double.MIN_VALUE weight add a zero-width column that gets a
		// negligible share of spare width, leaving column 1, with weight 1.0, to absorb it.
		gridBagLayout.columnWidths = new int[] {68, 238, 108, 0};
		gridBagLayout.rowHeights = new int[] {20, 23, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		JLabel lblInstancePath = new JLabel(INSTANCE_PATH);
		GridBagConstraints gbc_lblInstancePath = new GridBagConstraints();
		gbc_lblInstancePath.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblInstancePath.insets = new Insets(0, 0, 5, 5);
		gbc_lblInstancePath.gridx = 0;
		gbc_lblInstancePath.gridy = 0;
		this.add(lblInstancePath, gbc_lblInstancePath);
		
		mTxtInstancePath = new JTextField();
		GridBagConstraints gbc_txtInstancePath = new GridBagConstraints();
		gbc_txtInstancePath.anchor = GridBagConstraints.NORTH;
		gbc_txtInstancePath.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtInstancePath.insets = new Insets(0, 0, 5, 0);
		// Spanning two columns lets the field cover the 238 and 108 pixel minimum widths together,
		// so it lines up with the property list field below it.
		gbc_txtInstancePath.gridwidth = 2;
		gbc_txtInstancePath.gridx = 1;
		gbc_txtInstancePath.gridy = 0;
		this.add(mTxtInstancePath, gbc_txtInstancePath);
		mTxtInstancePath.setColumns(10);
		
		JLabel lblPropertyList = new JLabel(PROPERTY_LIST);
		GridBagConstraints gbc_lblPropertyList = new GridBagConstraints();
		gbc_lblPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPropertyList.insets = new Insets(0, 0, 0, 5);
		gbc_lblPropertyList.gridx = 0;
		gbc_lblPropertyList.gridy = 1;
		this.add(lblPropertyList, gbc_lblPropertyList);
		
		mTxtPropertyList = new JTextField();
		mTxtPropertyList.setColumns(10);
		GridBagConstraints gbc_txtPropertyList = new GridBagConstraints();
		gbc_txtPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtPropertyList.insets = new Insets(0, 0, 0, 0);
		gbc_txtPropertyList.gridx = 1;
		gbc_txtPropertyList.gridy = 1;
		gbc_txtPropertyList.gridwidth = 2;
		this.add(mTxtPropertyList, gbc_txtPropertyList);

	}
}
