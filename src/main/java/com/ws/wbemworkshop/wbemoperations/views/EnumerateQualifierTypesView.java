/*
 * Provides a one-field form for the object path of an enumerate-qualifier-types request. init lays
 * it out as a single grid row holding a label and a text field.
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
 * View for the EnumerateQualifierTypes operation.
 *
 */
public class EnumerateQualifierTypesView extends JPanel {
	private static final long serialVersionUID = 1L;
	private final String OBJECT_PATH = "Object Path";

	private JTextField mTxtObjectPath;

	public EnumerateQualifierTypesView(){
		init();
	}

	public String getObjectPath(){
		// Returns the raw text without trimming, unlike the class-name getters in the other views,
		// so surrounding spaces reach the caller and an empty field gives "".
		return mTxtObjectPath.getText();
	}

	private void init(){
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[]{63, 357, 0};
		gblPanel.rowHeights = new int[]{20, 0};
		// Column 1 has the only 1.0 weight, so the path field takes all extra width. The trailing
		// zero and Double.MIN_VALUE are padding entries.
		gblPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gblPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		this.setLayout(gblPanel);

		JLabel mLblObjectPath = new JLabel(OBJECT_PATH);
		GridBagConstraints gbc_mLblObjectPath = new GridBagConstraints();
		gbc_mLblObjectPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLblObjectPath.insets = new Insets(0, 0, 0, 5);
		gbc_mLblObjectPath.gridx = 0;
		gbc_mLblObjectPath.gridy = 0;
		this.add(mLblObjectPath, gbc_mLblObjectPath);

		mTxtObjectPath = new JTextField();
		GridBagConstraints gbc_mTxtObjectPath = new GridBagConstraints();
		gbc_mTxtObjectPath.anchor = GridBagConstraints.NORTH;
		gbc_mTxtObjectPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtObjectPath.gridx = 1;
		gbc_mTxtObjectPath.gridy = 0;
		this.add(mTxtObjectPath, gbc_mTxtObjectPath);
		mTxtObjectPath.setColumns(10);
	}
}
