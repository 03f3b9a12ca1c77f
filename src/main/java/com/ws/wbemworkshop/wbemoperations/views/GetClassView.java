/*
 * Collects a class name and two class-retrieval options, local-only and include-qualifiers, in a
 * two-row grid built directly in the constructor. The getters read the widgets at call time and
 * trim the class name.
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

public class GetClassView extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * All three widget fields are final, so they must be created in the constructor rather than in
	 * a separate init method.
	 */
	private final JTextField mTxtClassName;
	private final JCheckBox mChkIncludeQualifiers;
	private final JCheckBox mChkLocalOnly;

	public GetClassView(){
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gblPanel = new GridBagLayout();
		// Column 3 is the only one with weight 1.0. The class-name field spans columns 1 to 3 and
		// stretches with it, while the check boxes in columns 1 and 2 keep their widths.
		gblPanel.columnWidths = new int[]{61, 109, 103, 111, 0};
		gblPanel.rowHeights = new int[]{20, 23, 0};
		gblPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gblPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gblPanel);

		JLabel lblClassName = new JLabel("Class Name");
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 0;
		this.add(lblClassName, gbc_lblClassName);

		mTxtClassName = new JTextField();
		GridBagConstraints gbc_mTxtClassName = new GridBagConstraints();
		gbc_mTxtClassName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtClassName.insets = new Insets(0, 0, 5, 0);
		gbc_mTxtClassName.gridwidth = 3;
		gbc_mTxtClassName.gridx = 1;
		gbc_mTxtClassName.gridy = 0;
		this.add(mTxtClassName, gbc_mTxtClassName);
		mTxtClassName.setColumns(10);

		mChkLocalOnly = new JCheckBox("Show Local Only");
		GridBagConstraints gbc_mChkLocalOnly = new GridBagConstraints();
		// Anchored to the top left so it lines up under the start of the class-name field.
		gbc_mChkLocalOnly.anchor = GridBagConstraints.NORTHWEST;
		gbc_mChkLocalOnly.insets = new Insets(0, 0, 0, 5);
		gbc_mChkLocalOnly.gridx = 1;
		gbc_mChkLocalOnly.gridy = 1;
		this.add(mChkLocalOnly, gbc_mChkLocalOnly);

		mChkIncludeQualifiers = new JCheckBox("Include Qualifiers");
		// Selected by default, while the local-only box starts unchecked, so isIncludeQualifiers
		// returns true until the user clears it.
		mChkIncludeQualifiers.setSelected(true);
		GridBagConstraints gbc_chckbxIncludeQualifiers = new GridBagConstraints();
		gbc_chckbxIncludeQualifiers.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxIncludeQualifiers.anchor = GridBagConstraints.NORTH;
		gbc_chckbxIncludeQualifiers.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxIncludeQualifiers.gridx = 2;
		gbc_chckbxIncludeQualifiers.gridy = 1;
		this.add(mChkIncludeQualifiers, gbc_chckbxIncludeQualifiers);
	}

	public String getClassName() {
		// Leading and trailing whitespace is removed; an empty field yields "" rather than null.
		return mTxtClassName.getText().trim();
	}

	public boolean isIncludeQualifiers(){
		return mChkIncludeQualifiers.isSelected();
	}

	public boolean isLocalOnly(){
		return mChkLocalOnly.isSelected();
	}
}
