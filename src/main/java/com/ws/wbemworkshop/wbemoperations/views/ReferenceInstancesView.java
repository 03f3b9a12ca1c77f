/*
 * Gathers the inputs for a reference-instances request: object name, result class, role and
 * property list. The constructor calls init, which creates every field the getters read. Unlike
 * ReferenceClassesView, getResultClass and getRole turn a blank entry into null. getObjectName and
 * getPropertyList return trimmed text and give "" for a blank field. The layout matches the
 * reference-classes form, except that the checkbox row is replaced by a property list field
 * spanning columns 1 to 3.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ReferenceInstancesView extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField mTxtObjectName;
	private JTextField mTxtResultClass;
	private JTextField mTxtRole;

	private final String OBJECT_NAME = "Object Name";
	private final String RESULT_CLASS = "Result Class";
	private final String ROLE = "Role";
	private JLabel lblPropertyList;
	private JTextField mPropertyListField;
	
	public String getObjectName() {
		return mTxtObjectName.getText().trim();
	}
	
	/**
	 * Trims only the ends, so inner spaces survive: " Name, Caption " becomes "Name, Caption".
	 * GetInstanceView, by contrast, removes every space.
	 */
	public String getPropertyList() {
		return mPropertyListField.getText().trim();
	}
	
	/**
	 * An all-space entry such as "   " trims to "" and is returned as null, so callers get null
	 * for both an empty and a blank field. Any other text comes back trimmed.
	 */
	public String getResultClass()  {
		String resultClass = mTxtResultClass.getText().trim();

		if((null == resultClass)||(resultClass.isEmpty())) {
			return null;
		}
		
		return resultClass;
	}
	
	/**
	 * Follows the same blank-to-null rule as getResultClass: "" and "  " both give null, while "
	 * Owner " gives "Owner".
	 */
	public String getRole() {
		String role = mTxtRole.getText().trim();

		if((null == role)||(role.isEmpty())) {
			return null;
		}
		
		return role;
	}
	
	/**
	 * Create the panel.
	 */
	public ReferenceInstancesView() {
		init();
	}
	
	private void init() {
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Uses the same grid as the reference-classes form. Columns 1 and 3 each have weight 1.0
		// and share spare width equally, and the trailing zero entry with Double.MIN_VALUE weight
		// takes almost none of it.
		gridBagLayout.columnWidths = new int[]{71, 148, 26, 148, 0};
		gridBagLayout.rowHeights = new int[]{20, 20, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		JLabel lblObjectName = new JLabel(OBJECT_NAME);
		GridBagConstraints gbc_lblObjectName = new GridBagConstraints();
		gbc_lblObjectName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblObjectName.insets = new Insets(0, 0, 5, 5);
		gbc_lblObjectName.gridx = 0;
		gbc_lblObjectName.gridy = 0;
		this.add(lblObjectName, gbc_lblObjectName);
		
		mTxtObjectName = new JTextField();
		GridBagConstraints gbc_txtObjectName = new GridBagConstraints();
		gbc_txtObjectName.anchor = GridBagConstraints.NORTH;
		gbc_txtObjectName.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtObjectName.insets = new Insets(0, 0, 5, 0);
		gbc_txtObjectName.gridwidth = 3;
		gbc_txtObjectName.gridx = 1;
		gbc_txtObjectName.gridy = 0;
		this.add(mTxtObjectName, gbc_txtObjectName);
		mTxtObjectName.setColumns(10);
		
		JLabel lblResultClass = new JLabel(RESULT_CLASS);
		GridBagConstraints gbc_lblResultClass = new GridBagConstraints();
		gbc_lblResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblResultClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultClass.gridx = 0;
		gbc_lblResultClass.gridy = 1;
		this.add(lblResultClass, gbc_lblResultClass);
		
		mTxtResultClass = new JTextField();
		GridBagConstraints gbc_txtResultClass = new GridBagConstraints();
		gbc_txtResultClass.anchor = GridBagConstraints.NORTH;
		gbc_txtResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtResultClass.insets = new Insets(0, 0, 5, 5);
		gbc_txtResultClass.gridx = 1;
		gbc_txtResultClass.gridy = 1;
		this.add(mTxtResultClass, gbc_txtResultClass);
		mTxtResultClass.setColumns(10);
		
		JLabel lblRole = new JLabel(ROLE);
		GridBagConstraints gbc_lblRole = new GridBagConstraints();
		gbc_lblRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblRole.insets = new Insets(0, 0, 5, 5);
		gbc_lblRole.gridx = 2;
		gbc_lblRole.gridy = 1;
		this.add(lblRole, gbc_lblRole);
		
		mTxtRole = new JTextField();
		mTxtRole.setColumns(10);
		GridBagConstraints gbc_txtRole = new GridBagConstraints();
		gbc_txtRole.insets = new Insets(0, 0, 5, 0);
		gbc_txtRole.anchor = GridBagConstraints.NORTH;
		gbc_txtRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtRole.gridx = 3;
		gbc_txtRole.gridy = 1;
		this.add(mTxtRole, gbc_txtRole);
		
		lblPropertyList = new JLabel("Property List");
		GridBagConstraints gbc_lblPropertyList = new GridBagConstraints();
		// With EAST anchoring and no fill, this label keeps its preferred size at the right of its
		// cell. The labels above fill their cells horizontally instead.
		gbc_lblPropertyList.anchor = GridBagConstraints.EAST;
		gbc_lblPropertyList.insets = new Insets(0, 0, 0, 5);
		gbc_lblPropertyList.gridx = 0;
		gbc_lblPropertyList.gridy = 2;
		add(lblPropertyList, gbc_lblPropertyList);
		
		mPropertyListField = new JTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		// Spans columns 1 to 3 like the object name field. Its right inset of 5, where the fields
		// above use 0, leaves it 5 pixels short of their right edge.
		gbc_textField.gridwidth = 3;
		gbc_textField.insets = new Insets(0, 0, 0, 5);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 2;
		add(mPropertyListField, gbc_textField);
		mPropertyListField.setColumns(10);
	}
}
