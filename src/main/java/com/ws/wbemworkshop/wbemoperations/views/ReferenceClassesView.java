/*
 * Collects the inputs for a reference-classes request: an object name, a result class, a role and
 * an include-qualifiers flag. The constructor calls init, which creates every text field and the
 * checkbox that the getters read, so the getters rely on construction having finished. The text
 * getters trim surrounding whitespace and return the empty string for a blank field.
 * isIncludeQualifiers reports the checkbox state, which starts out selected. The grid gives the
 * object name a full-width row and places result class and role side by side below it.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ReferenceClassesView extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField mTxtObjectName;
	private JTextField mTxtResultClass;
	private JTextField mTxtRole;

	private final String OBJECT_NAME = "Object Name";
	private final String RESULT_CLASS = "Result Class";
	private final String ROLE = "Role";
	private JCheckBox mChckbxIncludeQualifiers;
	
	public String getObjectName() {
		return mTxtObjectName.getText().trim();
	}
	
	/**
	 * Trimmed like the other text getters. A blank field yields "" rather than null, so callers
	 * that need to detect an absent value must test for emptiness themselves.
	 */
	public String getResultClass()  {
		return mTxtResultClass.getText().trim();
	}
	
	public String getRole() {
		return mTxtRole.getText().trim();
	}
	
	/**
	 * Create the panel.
	 */
	public ReferenceClassesView() {
		init();
	}
	
	private void init() {
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 1 and 3 both have weight 1.0, so spare width is split evenly between the result
		// class and role fields; for example, 100 extra pixels gives each field 50. Column 2 holds
		// the Role label at a 26-pixel minimum width.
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
		// gridwidth 3 stretches the object name field across columns 1 through 3, over both the
		// result class and role columns below.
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
		// The right inset of 5 separates this field from the Role label in column 2. The role
		// field gets a right inset of 0 because it reaches the panel's edge.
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
		
		mChckbxIncludeQualifiers = new JCheckBox("Include Qualifiers");
		// Defaults to selected, so isIncludeQualifiers returns true unless the user clears the
		// box.
		mChckbxIncludeQualifiers.setSelected(true);
		GridBagConstraints gbc_chckbxIncludeQualifiers = new GridBagConstraints();
		gbc_chckbxIncludeQualifiers.anchor = GridBagConstraints.WEST;
		// Row 2 is the last row, so the bottom inset is 0 and only the right gap of 5 remains.
		gbc_chckbxIncludeQualifiers.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxIncludeQualifiers.gridx = 1;
		gbc_chckbxIncludeQualifiers.gridy = 2;
		this.add(mChckbxIncludeQualifiers, gbc_chckbxIncludeQualifiers);

	}
	
	public boolean isIncludeQualifiers()  {
		return mChckbxIncludeQualifiers.isSelected();
	}
}
