package com.ws.wbemworkshop.common.ui;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells are never editable.
 */
public class PropertyTableModel extends DefaultTableModel {

	/**
	 * version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor specifying the columnNames and rowCount when creating the table model.
	 * @param columnNames array if column names to use for specified columns
	 * @param rowCount	initial row count
	 */
	public PropertyTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	/**
	 * Every cell is read-only, whatever the column or row.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
