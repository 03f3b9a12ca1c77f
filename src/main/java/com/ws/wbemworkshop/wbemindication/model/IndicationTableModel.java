/*
 * Table model for indication rows that refuses all in-place editing; column names and initial row
 * count pass straight to DefaultTableModel.
 */
package com.ws.wbemworkshop.wbemindication.model;

import javax.swing.table.DefaultTableModel;

public class IndicationTableModel extends DefaultTableModel  {
	private static final long serialVersionUID = 1L;

	public IndicationTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	/**
	 * Returns false for every row and column, so the table stays read-only.
	 */
	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		return false;	
	}
	
	public void setCellEditable(int row, int column, boolean[][] isEditable) {
		fireTableCellUpdated(row, column);
	}
}
