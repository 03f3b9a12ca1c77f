package com.ws.wbemworkshop.cimbrowser.model;

import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMDataType;
import javax.cim.CIMQualifier;
import javax.swing.table.DefaultTableModel;

/**
 * Data Model class for Qualifiers Table.
 * 
 */
public class QualifiersTableModel extends DefaultTableModel {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;

	private List<Integer> mEditableColumns;

	/**
	 * The constructor to populate Qualifiers table model data.
	 * 
	 * @param qualifiers
	 */
	public QualifiersTableModel(CIMQualifier<?>[] qualifiers) {
		// Editable by default. Both the Name and Type columns accept edits.
		this(qualifiers, true);
	}
	
	/**
	 * The constructor to populate Qualifiers table model data.
	 * 
	 * @param qualifiers
	 * @param isEditable
	 */
	public QualifiersTableModel(CIMQualifier<?>[] qualifiers, boolean isEditable) {

		addColumn("Name");
		addColumn("Type");

		if (isEditable) {
			mEditableColumns = new ArrayList<Integer>();
			mEditableColumns.add(0);
			mEditableColumns.add(1);			
		}
		
		if (qualifiers != null) {
			for (CIMQualifier qualifier : qualifiers) {
				// A null qualifier still adds a blank row, keeping rows aligned with the array. A
				// null array gives an empty table.
				Object[] data = new Object[2];

				if (null != qualifier) {
					if (null != qualifier.getName()) {
						data[0] = qualifier.getName();
					}
					if (null != qualifier.getDataType()) {
						CIMDataType typedata = qualifier.getDataType();
						String type = qualifier.getDataType().toString();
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
	 * @param editableColumns the editableColumns to set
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
			// Any listed column index is editable. A null list makes the table read-only.
			return mEditableColumns.contains(col);
		} else {
			return false;
		}		
	}
}
