/*
 * Builds a form panel for class enumeration options: a class name field on row 0 and, on row 1,
 * three checkboxes for deep, local-only and include-qualifiers. The constructor delegates to
 * init(), which installs a GridBagLayout over four columns and adds every control. The getters
 * read the field text or the checkbox state at the moment they are called. The class name comes
 * back trimmed and is an empty string, not null, when blank. The checkboxes start unselected, so
 * each boolean getter returns false until the user ticks its box.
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

/**
 * Custom Panel class for the GUI.
 */
public class EnumerateClassesView extends JPanel {

	private static final long serialVersionUID = 1L;
	private final String INCLUDE_QUALIFIERS = "Include Qualifiers";
	private final String CLASS_NAME = "Class Name";
	private final String SHOW_LOCAL_ONLY = "Show Local Only";
	private JTextField mTxtClassName;
	private JCheckBox mChkLocalOnly;
	private JCheckBox mChkIncludeQualifiers;
	private JCheckBox mChckbxDeep;

	/**
	 * Constructs a new EnumerateClassesView object.
	 */
	public EnumerateClassesView() {
		init();
	}

	// Getters
	/**
	 * Returns the class name that was input.
	 * 
	 * @return - String of the class name.
	 */
	public String getClassName() {
		// Trimmed text, which is "" when the field is blank.
		return mTxtClassName.getText().trim();
	}

	/**
	 * Internal method to initialize the controls on the form.
	 */
	private void init() {

		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 has a preferred width of 0, so it is sized only by what it holds, the Deep
		// checkbox. Column 3, the only one with weight, takes any extra width.
		gridBagLayout.columnWidths = new int[] { 61, 0, 116, 231, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 23, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel labelClassName = new JLabel(CLASS_NAME);
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 0;
		add(labelClassName, gbc_lblClassName);

		mTxtClassName = new JTextField();
		GridBagConstraints gbc_mTxtClassName = new GridBagConstraints();
		gbc_mTxtClassName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtClassName.insets = new Insets(0, 0, 5, 0);
		// Spanning columns 1 to 3 sets the field over all three checkboxes. Because it ends in the
		// last column, its right inset is 0.
		gbc_mTxtClassName.gridwidth = 3;
		gbc_mTxtClassName.gridx = 1;
		gbc_mTxtClassName.gridy = 0;
		add(mTxtClassName, gbc_mTxtClassName);
		mTxtClassName.setColumns(10);
		
		mChckbxDeep = new JCheckBox("Deep");
		GridBagConstraints gbc_chckbxDeep = new GridBagConstraints();
		// Row 1 is the last row, so the checkboxes use a bottom inset of 0.
		gbc_chckbxDeep.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxDeep.gridx = 1;
		gbc_chckbxDeep.gridy = 1;
		add(mChckbxDeep, gbc_chckbxDeep);

		mChkLocalOnly = new JCheckBox(SHOW_LOCAL_ONLY);
		GridBagConstraints gbc_chkLocalOnly = new GridBagConstraints();
		gbc_chkLocalOnly.anchor = GridBagConstraints.NORTH;
		gbc_chkLocalOnly.fill = GridBagConstraints.HORIZONTAL;
		gbc_chkLocalOnly.insets = new Insets(0, 0, 0, 5);
		gbc_chkLocalOnly.gridx = 2;
		gbc_chkLocalOnly.gridy = 1;
		add(mChkLocalOnly, gbc_chkLocalOnly);

		mChkIncludeQualifiers = new JCheckBox(INCLUDE_QUALIFIERS);
		GridBagConstraints gbc_chkIncludeQualifiers = new GridBagConstraints();
		// NORTHWEST anchoring without fill keeps this checkbox at its preferred size at the left
		// of the wide column 3, instead of centred in it.
		gbc_chkIncludeQualifiers.anchor = GridBagConstraints.NORTHWEST;
		gbc_chkIncludeQualifiers.gridx = 3;
		gbc_chkIncludeQualifiers.gridy = 1;
		add(mChkIncludeQualifiers, gbc_chkIncludeQualifiers);

	}

	/**
	 * Each of these three getters returns its checkbox state at call time, false until the user
	 * ticks that box.
	 */
	public boolean isDeep() {
		return mChckbxDeep.isSelected();
	}
	public boolean isIncludeQualifiers() {
		return mChkIncludeQualifiers.isSelected();
	}

	public boolean isLocalOnly() {
		return mChkLocalOnly.isSelected();
	}

}
