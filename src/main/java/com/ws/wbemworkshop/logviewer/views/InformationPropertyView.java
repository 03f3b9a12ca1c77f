/*
 * Shows the properties of one record as rows in a two-column, read-only table inside a scroll
 * pane. init creates the table and its model. setRecorddetails later clears that model and refills
 * it from the record's getters. Passing null leaves the table empty.
 */
package com.ws.wbemworkshop.logviewer.views;

import com.ws.wbemworkshop.logviewer.models.Record;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class InformationPropertyView extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTable mtblPropertyValue;

	public InformationPropertyView() {
		init();
	}

	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		JScrollPane scrollPaneProperty = new JScrollPane();
		GridBagConstraints gbc_scrollPaneProperty = new GridBagConstraints();
		gbc_scrollPaneProperty.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneProperty.gridx = 0;
		gbc_scrollPaneProperty.gridy = 0;
		add(scrollPaneProperty, gbc_scrollPaneProperty);

		// Starts with zero rows. The columns are Property and Value.
		DefaultTableModel defaultTableModel = new DefaultTableModel(new String[] {"Property", "Value"}, 0) {
			private static final long serialVersionUID = 1L;

			// Returning false for every cell stops in-table editing, so the rows change only
			// through setRecorddetails.
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		mtblPropertyValue = new JTable(defaultTableModel);

		scrollPaneProperty.setViewportView(mtblPropertyValue);
	}

	public void setRecorddetails(Record record) {
		// The cast holds because init gave the table a DefaultTableModel subclass.
		DefaultTableModel tableModel = (DefaultTableModel) mtblPropertyValue.getModel();
		// Clears the old rows first, so a new record never adds to the previous one and a null
		// record leaves an empty table.
		tableModel.setRowCount(0);
		if (null != record) {
			// Adds seven rows in a fixed order. Message and stack trace are not listed here.
			tableModel.addRow(new Object[] {"Date", record.getDate()});
			tableModel.addRow(new Object[] {"Logger", record.getLogger()});
			tableModel.addRow(new Object[] {"Time", record.getTime()});
			tableModel.addRow(new Object[] {"Level", record.getLevel()});
			tableModel.addRow(new Object[] {"MilliSeconds", record.getMilli()});
			tableModel.addRow(new Object[] {"Sequence", record.getSequence()});
			tableModel.addRow(new Object[] {"Thread", record.getThread()});
		}
	}
}
