/*
 * Collects the class name and property list for an enumerate-instances request in a two-row grid
 * built by init. The getters return the typed text trimmed or with spaces stripped.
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
 * View for EnumerateInstance operation.
 *
 */
public class EnumerateInstanceView extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Instance constants rather than static ones, used only as the two label captions.
	 */
	private final String CLASS_NAME = "Class Name";
	private final String PROPERTY_LIST = "Property List";
	
	private JTextField mTxtClassName;
	private JTextField mTxtPropertyList;
	private JCheckBox mChkLocalOnly;
	
	public EnumerateInstanceView(){
		init();
	}
	
	public String getClassName(){
		// Leading and trailing whitespace is removed; an empty field gives "", not null.
		return mTxtClassName.getText().trim();
	}
	
	public boolean IsLocalOnly(){
		return mChkLocalOnly.isSelected();
	}
	
	public String getPropertyList(){
		// Strips every space, so "Name, Caption" becomes "Name,Caption"; other whitespace
		// characters are kept.
		return mTxtPropertyList.getText().replaceAll(" ", "");
	}

	private void init(){
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gblPanel = new GridBagLayout();
		// Column 1 carries the only 1.0 weight, so both text fields, which span columns 1 and 2,
		// absorb any extra width. The trailing zero and Double.MIN_VALUE are padding entries.
		gblPanel.columnWidths = new int[]{64, 247, 103, 0};
		gblPanel.rowHeights = new int[]{20, 23, 0};
		gblPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gblPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gblPanel);

		JLabel mLblClassName = new JLabel(CLASS_NAME);
		GridBagConstraints gbc_mLblClassName = new GridBagConstraints();
		gbc_mLblClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_mLblClassName.gridx = 0;
		gbc_mLblClassName.gridy = 0;
		this.add(mLblClassName, gbc_mLblClassName);

		mTxtClassName = new JTextField();
		GridBagConstraints gbc_mTxtClassName = new GridBagConstraints();
		gbc_mTxtClassName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtClassName.insets = new Insets(0, 0, 5, 0);
		// Spans columns 1 and 2 so the field reaches the panel's right edge, which is why its
		// right inset is 0.
		gbc_mTxtClassName.gridwidth = 2;
		gbc_mTxtClassName.gridx = 1;
		gbc_mTxtClassName.gridy = 0;
		this.add(mTxtClassName, gbc_mTxtClassName);
		mTxtClassName.setColumns(10);

		JLabel mLblPropertyList = new JLabel(PROPERTY_LIST);
		GridBagConstraints gbc_mLblPropertyList = new GridBagConstraints();
		gbc_mLblPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLblPropertyList.insets = new Insets(0, 0, 0, 5);
		gbc_mLblPropertyList.gridx = 0;
		gbc_mLblPropertyList.gridy = 1;
		this.add(mLblPropertyList, gbc_mLblPropertyList);

		mTxtPropertyList = new JTextField();
		mTxtPropertyList.setColumns(10);
		GridBagConstraints gbc_mTxtPropertyList = new GridBagConstraints();
		gbc_mTxtPropertyList.gridwidth = 2;
		gbc_mTxtPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtPropertyList.insets = new Insets(0, 0, 0, 0);
		gbc_mTxtPropertyList.gridx = 1;
		gbc_mTxtPropertyList.gridy = 1;
		this.add(mTxtPropertyList, gbc_mTxtPropertyList);


	}
}
