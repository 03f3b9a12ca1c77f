/*
 * Gathers an object name, a multi-line query statement and a query language for a query request.
 * init lays them out in three grid rows, each with a label and an input. The getters return the
 * text as typed, and only the object name is trimmed.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * View for the ExecuteQuery operation.
 *
 */
public class ExecuteQueryView extends JPanel {
	private static final long serialVersionUID = 1L;
	private final String OBJECT_NAME = "Object Name";
	private final String QUERY_LANGUAGE = "Query Language";
	private final String QUERY_STATEMENT = "Query Statement";

	private JTextField mTxtObjectName;
	private JTextArea mTaQueryStatement;
	private JTextField mTxtQueryLanguage;

	public ExecuteQueryView(){
		init();
	}

	public String getObjectName(){
		// Trimmed, so "  abc " comes back as "abc"; the other two getters keep any surrounding
		// whitespace.
		return mTxtObjectName.getText().trim();
	}

	public String getQueryLanguage(){
		return mTxtQueryLanguage.getText();
	}

	public String getQueryStatement(){
		// Returns the whole text area content, including line breaks and without trimming; an
		// empty area gives "".
		return mTaQueryStatement.getText();
	}

	private void init(){
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gblPanel = new GridBagLayout();
		gblPanel.columnWidths = new int[]{84, 336, 0};
		// Row 1 is 60 pixels tall to fit the statement area. Every row weight is 0, so no row
		// receives extra height and the grid stays centred vertically.
		gblPanel.rowHeights = new int[]{20, 60, 20, 0};
		gblPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gblPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gblPanel);

		JLabel lblObjectName = new JLabel(OBJECT_NAME);
		GridBagConstraints gbc_lblObjectName = new GridBagConstraints();
		gbc_lblObjectName.anchor = GridBagConstraints.EAST;
		gbc_lblObjectName.insets = new Insets(0, 0, 5, 5);
		gbc_lblObjectName.gridx = 0;
		gbc_lblObjectName.gridy = 0;
		add(lblObjectName, gbc_lblObjectName);

		mTxtObjectName = new JTextField();
		GridBagConstraints gbc_mTxtObjectName = new GridBagConstraints();
		gbc_mTxtObjectName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtObjectName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtObjectName.insets = new Insets(0, 0, 5, 0);
		gbc_mTxtObjectName.gridx = 1;
		gbc_mTxtObjectName.gridy = 0;
		add(mTxtObjectName, gbc_mTxtObjectName);
		mTxtObjectName.setColumns(10);

		JLabel lblQueryStatement = new JLabel(QUERY_STATEMENT);
		GridBagConstraints gbc_lblQueryStatement = new GridBagConstraints();
		gbc_lblQueryStatement.anchor = GridBagConstraints.NORTH;
		gbc_lblQueryStatement.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblQueryStatement.insets = new Insets(0, 0, 5, 5);
		gbc_lblQueryStatement.gridx = 0;
		gbc_lblQueryStatement.gridy = 1;
		add(lblQueryStatement, gbc_lblQueryStatement);

		mTaQueryStatement = new JTextArea();
		mTaQueryStatement.setColumns(10);

		// The scroll pane lets long statements scroll inside the fixed-height row, and the BOTH
		// fill makes it fill its whole cell.
		JScrollPane scrollPane = new JScrollPane(mTaQueryStatement);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		add(scrollPane, gbc_scrollPane);

		JLabel lblQueryLanguage = new JLabel(QUERY_LANGUAGE);
		GridBagConstraints gbc_lblQueryLanguage = new GridBagConstraints();
		gbc_lblQueryLanguage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblQueryLanguage.insets = new Insets(0, 0, 0, 5);
		gbc_lblQueryLanguage.gridx = 0;
		gbc_lblQueryLanguage.gridy = 2;
		add(lblQueryLanguage, gbc_lblQueryLanguage);

		mTxtQueryLanguage = new JTextField();
		GridBagConstraints gbc_mTxtQueryLanguage = new GridBagConstraints();
		// No fill is set, so the field keeps its ten-column preferred width at the top left of its
		// cell instead of stretching like the object-name field.
		gbc_mTxtQueryLanguage.anchor = GridBagConstraints.NORTHWEST;
		gbc_mTxtQueryLanguage.gridx = 1;
		gbc_mTxtQueryLanguage.gridy = 2;
		add(mTxtQueryLanguage, gbc_mTxtQueryLanguage);
		mTxtQueryLanguage.setColumns(10);
	}
}
