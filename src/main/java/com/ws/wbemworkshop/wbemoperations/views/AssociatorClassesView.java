/*
 * Swing panel that collects the inputs for an associator-classes request: an object name,
 * association class, result class, role, result role and an include-qualifiers flag. The
 * constructor builds every widget through init, and the getters read the widgets' current state
 * each time they are called, so callers always see what the user has typed. The grid has four
 * columns, with labels in columns 0 and 2 and stretching text fields in columns 1 and 3. The
 * object name field spans columns 1 to 3 on the top row.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class AssociatorClassesView extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Label captions, read only by init when it builds the labels.
	 */
	private final String OBJECT_NAME = "Object Name";
	private final String ASSOC_CLASS = "Assoc Class";
	private final String RESULT_CLASS = "Result Class";
	private final String ROLE = "Role";
	private final String RESULT_ROLE = "Result Role";
	/**
	 * Assigned only in init, which the constructor runs, so the getters can dereference these
	 * fields without a null check.
	 */
	private JTextField mTxtObjectName;
	private JTextField mTxtAssocClass;
	private JTextField mTxtResultClass;
	private JTextField mTxtRole;
	private JTextField mTxtResultRole;
	private JCheckBox mChkIncludeQualifiers;

	/**
	 * Create the panel.
	 */
	public AssociatorClassesView() {
		
		init();
	}
	
	public String getAssocClass(){
		
		// Trimming strips surrounding whitespace, so "  CIM_Foo " comes back as "CIM_Foo". A blank
		// field yields an empty string, never null.
		return mTxtAssocClass.getText().trim();
	}
	
	public String getObjectName(){
		
		return mTxtObjectName.getText().trim();
	}
	
	public String getResultClass(){
		
		return mTxtResultClass.getText().trim();
	}
	
	public String getResultRole(){
		
		return mTxtResultRole.getText().trim();
	}
	
	public String getRole(){
		
		return mTxtRole.getText().trim();
	}
	
	private void init(){
		
		// Setting margins
		setBorder(new EmptyBorder(5, 5, 5, 5));

		// Creating grid bag layout and setting panel layout
		GridBagLayout gbl_thisPanel = new GridBagLayout();
		// Columns 1 and 3 carry weight 1.0 and the label columns carry 0.0, so any extra panel
		// width is split equally between the two field columns while the labels keep their width.
		// The fifth entry lies past column 3, the last column used.
		gbl_thisPanel.columnWidths = new int[]{62, 178, 62, 178, 0};
		// Rows 0 to 3 hold the object name, the two class fields, the two role fields and the
		// checkbox, each with a minimum height of 20.
		gbl_thisPanel.rowHeights = new int[]{20, 20, 20, 0, 0};
		gbl_thisPanel.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_thisPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_thisPanel);
		
		// Object label
		JLabel lblObjectName = new JLabel(OBJECT_NAME);
		GridBagConstraints gbc_lblObjectName = new GridBagConstraints();
		gbc_lblObjectName.anchor = GridBagConstraints.WEST;
		gbc_lblObjectName.insets = new Insets(0, 0, 5, 5);
		gbc_lblObjectName.gridx = 0;
		gbc_lblObjectName.gridy = 0;
		add(lblObjectName, gbc_lblObjectName);
		
		// Object field
		mTxtObjectName = new JTextField();
		GridBagConstraints gbc_Object = new GridBagConstraints();
		gbc_Object.anchor = GridBagConstraints.NORTH;
		gbc_Object.fill = GridBagConstraints.HORIZONTAL;
		// The right inset is 0 because this field ends at the panel's right edge; fields in column
		// 1 keep a right gap of 5 to separate them from the column 2 labels.
		gbc_Object.insets = new Insets(0, 0, 5, 0);
		// Spanning three cells runs the field from column 1 through column 3, across the full
		// panel width.
		gbc_Object.gridwidth = 3;
		gbc_Object.gridx = 1;
		gbc_Object.gridy = 0;
		add(mTxtObjectName, gbc_Object);
		mTxtObjectName.setColumns(10);
		
		// ***********************************
		// Assoc class
		// ***********************************
		// Assoc class label
		JLabel lblAssocClass = new JLabel(ASSOC_CLASS);
		// Horizontal fill stretches the label across its column, and right alignment then pushes
		// the text against the field beside it.
		lblAssocClass.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAssocClass = new GridBagConstraints();
		gbc_lblAssocClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblAssocClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblAssocClass.gridx = 0;
		gbc_lblAssocClass.gridy = 1;
		add(lblAssocClass, gbc_lblAssocClass);
		
		// Assoc class field
		mTxtAssocClass = new JTextField();
		GridBagConstraints gbc_txtAssocClass = new GridBagConstraints();
		gbc_txtAssocClass.anchor = GridBagConstraints.NORTH;
		gbc_txtAssocClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtAssocClass.insets = new Insets(0, 0, 5, 5);
		gbc_txtAssocClass.gridx = 1;
		gbc_txtAssocClass.gridy = 1;
		add(mTxtAssocClass, gbc_txtAssocClass);
		mTxtAssocClass.setColumns(10);
		
		// Result class label
		JLabel lblResultClass = new JLabel(RESULT_CLASS);
		GridBagConstraints gbc_lblResultClass = new GridBagConstraints();
		gbc_lblResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblResultClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultClass.gridx = 2;
		gbc_lblResultClass.gridy = 1;
		add(lblResultClass, gbc_lblResultClass);
		
		// Result class field
		mTxtResultClass = new JTextField();
		mTxtResultClass.setColumns(10);
		GridBagConstraints gbc_txtResultClass = new GridBagConstraints();
		gbc_txtResultClass.anchor = GridBagConstraints.NORTH;
		gbc_txtResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtResultClass.insets = new Insets(0, 0, 5, 0);
		// Column 3 has weight 1.0, so this field grows with the panel.
		gbc_txtResultClass.gridx = 3;
		gbc_txtResultClass.gridy = 1;
		add(mTxtResultClass, gbc_txtResultClass);
		
		// ***********************************
		// Role
		// ***********************************
		// Role label
		JLabel lblRole = new JLabel(ROLE);
		lblRole.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblRole = new GridBagConstraints();
		gbc_lblRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblRole.insets = new Insets(0, 0, 5, 5);
		gbc_lblRole.gridx = 0;
		gbc_lblRole.gridy = 2;
		add(lblRole, gbc_lblRole);

		// Role field
		mTxtRole = new JTextField();
		mTxtRole.setColumns(10);
		GridBagConstraints gbc_txtRole = new GridBagConstraints();
		gbc_txtRole.anchor = GridBagConstraints.NORTH;
		gbc_txtRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtRole.insets = new Insets(0, 0, 5, 5);
		gbc_txtRole.gridx = 1;
		gbc_txtRole.gridy = 2;
		add(mTxtRole, gbc_txtRole);

		// Result role label
		JLabel lblResultRole = new JLabel(RESULT_ROLE);
		GridBagConstraints gbc_lblResultRole = new GridBagConstraints();
		gbc_lblResultRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblResultRole.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultRole.gridx = 2;
		gbc_lblResultRole.gridy = 2;
		add(lblResultRole, gbc_lblResultRole);

		// Result role field
		mTxtResultRole = new JTextField();
		mTxtResultRole.setColumns(10);
		GridBagConstraints gbc_txtResultRole = new GridBagConstraints();
		gbc_txtResultRole.insets = new Insets(0, 0, 5, 0);
		gbc_txtResultRole.anchor = GridBagConstraints.NORTH;
		gbc_txtResultRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtResultRole.gridx = 3;
		gbc_txtResultRole.gridy = 2;
		add(mTxtResultRole, gbc_txtResultRole);
		
		// The checkbox starts selected, so isIncludeQualifiers returns true until the user clears
		// it.
		mChkIncludeQualifiers = new JCheckBox("Include Qualifiers");
		mChkIncludeQualifiers.setSelected(true);
		mChkIncludeQualifiers.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_chkIncludeQualifiers = new GridBagConstraints();
		gbc_chkIncludeQualifiers.anchor = GridBagConstraints.WEST;
		gbc_chkIncludeQualifiers.insets = new Insets(0, 0, 0, 5);
		// It sits in row 3 under the association class field and is anchored west so it lines up
		// with that field's left edge.
		gbc_chkIncludeQualifiers.gridx = 1;
		gbc_chkIncludeQualifiers.gridy = 3;
		add(mChkIncludeQualifiers, gbc_chkIncludeQualifiers);
	}

	public boolean isIncludeQualifiers(){
		
		// Reads the live selection state each time it is called; nothing is cached.
		return mChkIncludeQualifiers.isSelected();
	}
}
