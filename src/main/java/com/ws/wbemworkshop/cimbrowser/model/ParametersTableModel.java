package com.ws.wbemworkshop.cimbrowser.model;

import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMDataType;
import javax.cim.CIMParameter;
import javax.swing.table.DefaultTableModel;

/**
 * Data Model class for Parameters of methods Table.
 * 
 */

public class ParametersTableModel extends DefaultTableModel {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	private List<Integer> mEditableColumns;

	/**
	 * Method Description: The constructor to populate paramaters table model data.
	 * 
	 * @param parameters
	 */
	public ParametersTableModel(CIMParameter<?>[] parameters) {
		// Editable by default. Both the Name and Type columns accept edits.
		this(parameters, true);
	}
	
	/**
	 * Method Description: The constructor to populate paramaters table model data.
	 * 
	 * @param parameters
	 * @param isEditable
	 */
	public ParametersTableModel(CIMParameter<?>[] parameters, boolean isEditable) {

		addColumn("Name");
		addColumn("Type");
		
		if (isEditable) {
			mEditableColumns = new ArrayList<Integer>();
			mEditableColumns.add(0);
			mEditableColumns.add(1);
		}
		
		if (parameters != null) {
			for (CIMParameter parameter : parameters) {
				// A null parameter still adds an empty row, so rows stay aligned with the array. A
				// null array gives no rows.
				Object[] data = new Object[2];
				if (null != parameter) {
					if (null != parameter.getName()) {
						data[0] = parameter.getName();
					}
					if (null != parameter.getDataType()) {
						CIMDataType typedata = parameter.getDataType();
						String type = parameter.getDataType().toString();
						if (typedata.isArray())
							type = type + "[]";
						data[1] = type;
					}
				}
				addRow(data);
			}
		}
	}

	/**
	 * Passing null makes every cell read-only. The list is stored as given, so later caller
	 * changes apply.
	 */
	public void setEditableColumns(List<Integer> editableColumns) {
		mEditableColumns = editableColumns;
	}
	/**
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		if (mEditableColumns != null) {
			// Any listed index is editable here, since this table has no icon columns to exclude.
			return mEditableColumns.contains(col);
		} else {
			return false;
		}		
	}
}
