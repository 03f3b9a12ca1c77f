package com.ws.wbemworkshop.cimbrowser.model;

import com.ws.wbemworkshop.common.Messages;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * Data Model class for Methods Table.
 * 
 */
public class MethodsTableModel extends DefaultTableModel {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * EXPERIMENTAL qualifier name
	 */
	private static final String EXPERIMENTAL = "Experimental";
	
	/**
	 * Image Icons for various CIM attributes
	 */
	static ImageIcon mIcnInherited = null, mIcnDeprecated = null, mIcnExperimental = null;

	/**
	 * Image Icon paths
	 */
	final String inheritedICON = "/com/ws/wbemworkshop/common/images/inherited.gif";
	final String deprecatedICON = "/com/ws/wbemworkshop/common/images/deprecatedClass.gif";
	final String experimentalICON = "/com/ws/wbemworkshop/common/images/experimental.gif";
	
	private List<Integer> mEditableColumns;

	/*
	 * Static block to load static contents
	 */
	static {
		URL urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/inherited.gif");
		mIcnInherited = new ImageIcon(urlResource);
		urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/deprecatedClass.gif");
		mIcnDeprecated = new ImageIcon(urlResource);
		urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/experimental.gif");
		mIcnExperimental = new ImageIcon(urlResource);
	}

	/**
	 * Method Description: The constructor to populate methods table model data.
	 * @param methods
	 */
	public MethodsTableModel(CIMMethod<?>[] methods) {
		// Editable by default. The Return Type and Name columns accept edits unless the
		// two-argument constructor is given false.
		this(methods, true);
	}
	
	/**
	 * Method Description: The constructor to populate methods table model data.
	 * @param methods
	 * @param isEditable
	 */
	public MethodsTableModel(CIMMethod<?>[] methods, boolean isEditable) {

		// Columns 0 and 1 are unnamed icon columns. getColumnClass and isCellEditable both rely on
		// these two coming first.
		addColumn("");
		addColumn("");
		addColumn("Name");
		addColumn("Return Type");
		
		// When not editable, mEditableColumns stays null and isCellEditable returns false for
		// every cell.
		if (isEditable) {
			mEditableColumns = new ArrayList<Integer>();
			mEditableColumns.add(2);
			mEditableColumns.add(3);
		}		
		
		if (methods != null) {
			for (CIMMethod method : methods) {
				// A null array yields an empty table. A null method still adds an all-null row, so
				// row i stays aligned with methods[i].
				Object[] data = new Object[4];

				if (null != method) {
					// For inherited methods
					if (method.isPropagated()) {
						data[0] = mIcnInherited;
					}
					if (method.hasQualifierValue(EXPERIMENTAL, Boolean.TRUE)) {
						data[1] = mIcnExperimental;
					}
					if (null != method.getName()) {
						data[2] = method.getName();
					}
					if (null != method.getDataType()) {
						CIMDataType typedata = method.getDataType();
						// Array types get a "[]" suffix appended to the data type's text.
						String type = method.getDataType().toString();
						if (typedata.isArray()) {
							type = type + "[]";
						}
						data[3] = type;

					}
				}
				addRow(data);
			}
		}

	}

	/**
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int col) {
		// Columns 0 and 1 hold ImageIcon values or null, so they render as icons. The rest fall
		// back to the DefaultTableModel class.
		if (col < 2) {
			return Icon.class;
		} else {
			return super.getColumnClass(col);
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		// A null list, from the constructor or setEditableColumns(null), makes the whole table
		// read-only. Icon columns 0 and 1 are never editable, even if listed.
		if (mEditableColumns != null) {
			return (col > 1 && mEditableColumns.contains(col));
		} else {
			return false;
		}		
	}

	/**
	 * @param editableColumns the editableColumns to set
	 */
	public void setEditableColumns(List<Integer> editableColumns) {
		// The list is stored as given, not copied, so later changes by the caller alter which
		// cells are editable.
		mEditableColumns = editableColumns;
	}

}
