/*
 * Lays out a five-row form for picking an operation and entering a class name, property list and
 * maximum object count, with a filter-query checkbox and an Execute button. All the work happens
 * in the constructor, which builds and places every component directly rather than through a
 * separate init method. The three text fields are held in final fields, which Java requires to be
 * assigned exactly once during construction. The combo box, checkbox and button exist only as
 * locals, so after the constructor they can be reached only as children of the panel. The combo
 * box is created with no items, and the button starts disabled.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class OperationPanel extends JPanel {
	private final JTextField textClassName;
	
	private static final long serialVersionUID = 1L;
	private final JTextField textPropertyList;
	private final JTextField textMaxObjects;

	/**
	 * Create the panel.
	 */
	public OperationPanel() {
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 2 is the only column with weight, so spare width goes there. Columns 0 and 1 stay
		// at their 61 and 77 pixel minimums unless a component's preferred size needs more.
		gridBagLayout.columnWidths = new int[] {61, 77, 305, 0};
		gridBagLayout.rowHeights = new int[] {20, 20, 20, 23, 23, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		JLabel lblOperations = new JLabel("Operations");
		GridBagConstraints gbc_lblOperations = new GridBagConstraints();
		gbc_lblOperations.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblOperations.insets = new Insets(0, 0, 5, 5);
		gbc_lblOperations.gridx = 0;
		gbc_lblOperations.gridy = 0;
		this.add(lblOperations, gbc_lblOperations);
		
		// Created with no items. Anchored NORTHWEST with no fill, it keeps its preferred size at
		// the top left of column 1 instead of stretching.
		JComboBox comboOperations = new JComboBox();
		GridBagConstraints gbc_comboOperations = new GridBagConstraints();
		gbc_comboOperations.anchor = GridBagConstraints.NORTHWEST;
		gbc_comboOperations.insets = new Insets(0, 0, 5, 5);
		gbc_comboOperations.gridx = 1;
		gbc_comboOperations.gridy = 0;
		this.add(comboOperations, gbc_comboOperations);
		
		JLabel lblClassName = new JLabel("Class Name");
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 1;
		this.add(lblClassName, gbc_lblClassName);
		
		textClassName = new JTextField();
		GridBagConstraints gbc_textClassName = new GridBagConstraints();
		gbc_textClassName.anchor = GridBagConstraints.NORTH;
		gbc_textClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_textClassName.insets = new Insets(0, 0, 5, 0);
		// Spans columns 1 and 2, so the field starts just right of the label and reaches the right
		// edge, taking the growth of column 2.
		gbc_textClassName.gridwidth = 2;
		gbc_textClassName.gridx = 1;
		gbc_textClassName.gridy = 1;
		this.add(textClassName, gbc_textClassName);
		textClassName.setColumns(10);
		
		JLabel lblPropertyList = new JLabel("Property List");
		GridBagConstraints gbc_lblPropertyList = new GridBagConstraints();
		gbc_lblPropertyList.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblPropertyList.insets = new Insets(0, 0, 5, 5);
		gbc_lblPropertyList.gridx = 0;
		gbc_lblPropertyList.gridy = 2;
		this.add(lblPropertyList, gbc_lblPropertyList);
		
		textPropertyList = new JTextField();
		textPropertyList.setColumns(10);
		GridBagConstraints gbc_textPropertyList = new GridBagConstraints();
		gbc_textPropertyList.anchor = GridBagConstraints.NORTH;
		gbc_textPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_textPropertyList.insets = new Insets(0, 0, 5, 0);
		gbc_textPropertyList.gridwidth = 2;
		gbc_textPropertyList.gridx = 1;
		gbc_textPropertyList.gridy = 2;
		this.add(textPropertyList, gbc_textPropertyList);
		
		JLabel lblMaxObjects = new JLabel("Max Objects");
		GridBagConstraints gbc_lblMaxObjects = new GridBagConstraints();
		gbc_lblMaxObjects.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_lblMaxObjects.gridx = 0;
		gbc_lblMaxObjects.gridy = 3;
		this.add(lblMaxObjects, gbc_lblMaxObjects);
		
		textMaxObjects = new JTextField();
		GridBagConstraints gbc_textMaxObjects = new GridBagConstraints();
		// Unlike the text fields above, this one stays within column 1 so that the checkbox can
		// use column 2 of the same row. With HORIZONTAL fill it widens only as far as column 1
		// does.
		gbc_textMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_textMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_textMaxObjects.gridx = 1;
		gbc_textMaxObjects.gridy = 3;
		this.add(textMaxObjects, gbc_textMaxObjects);
		textMaxObjects.setColumns(10);
		
		JCheckBox chkFilterQuery = new JCheckBox("Filter query");
		GridBagConstraints gbc_chkFilterQuery = new GridBagConstraints();
		gbc_chkFilterQuery.anchor = GridBagConstraints.NORTHWEST;
		gbc_chkFilterQuery.insets = new Insets(0, 0, 5, 0);
		gbc_chkFilterQuery.gridx = 2;
		gbc_chkFilterQuery.gridy = 3;
		this.add(chkFilterQuery, gbc_chkFilterQuery);
		
		JButton btnExecute = new JButton("Execute");
		// Starts disabled. Nothing in this class enables it or attaches a listener to it.
		btnExecute.setEnabled(false);
		GridBagConstraints gbc_btnExecute = new GridBagConstraints();
		gbc_btnExecute.anchor = GridBagConstraints.NORTH;
		gbc_btnExecute.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnExecute.insets = new Insets(0, 0, 0, 5);
		// Placing it at gridx 0 with gridwidth 2 puts the button under both the label column and
		// the max objects field. Its bottom inset is 0 because it sits in the last row.
		gbc_btnExecute.gridwidth = 2;
		gbc_btnExecute.gridx = 0;
		gbc_btnExecute.gridy = 4;
		this.add(btnExecute, gbc_btnExecute);

	}
}
