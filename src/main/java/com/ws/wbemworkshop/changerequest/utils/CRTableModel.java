package com.ws.wbemworkshop.changerequest.utils;

import javax.swing.table.DefaultTableModel;

/**
 * Custom Table Model for use in all ChangeRequest views
 */
public class CRTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public CRTableModel(Object[] aColumnNames, int aRowCount) {
		super(aColumnNames, aRowCount);
	}

	/**
	 * No cell of this model is editable
	 * 
	 * @param aRow
	 *            -- row
	 * @param aCol
	 *            -- column
	 * @return always false
	 */
	public boolean isCellEditable(int aRow, int aCol) {

		// Because no cell is editable, JTable never starts an editor. Content changes only through
		// the model's own methods.
		return false;
	}

	/**
	 * Notifies listeners that the given cell was updated; the editable flags
	 * are not applied
	 * 
	 * @param aEditable
	 *            = editable flags (ignored)
	 */
	public void setCellEditable(int aRow, int aCol, boolean aEditable[][]) {
		// The flags are ignored. Only a cell-updated event is fired, which makes views repaint
		// that cell.
		fireTableCellUpdated(aRow, aCol);
	}
}
