package com.ws.wbemworkshop.cimbrowser.model;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMProperty;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * Data Model class for Properties Table.
 * 
 */
public class PropertiesTableModel extends DefaultTableModel {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * DEPRECATED qualifier name
	 */
	private static final String DEPRECATED = "Deprecated";

	/**
	 * EXPERIMENTAL qualifier name
	 */
	private static final String EXPERIMENTAL = "Experimental";

	/**
	 * Image Icons for various CIM attributes
	 */
	static ImageIcon mIcnKey = null, mIcnInherited = null, mIcnDeprecated = null, mIcnExperimental = null;

	final String keyICON = "/com/ws/wbemworkshop/common/images/key.gif";
	final String inheritedICON = "/com/ws/wbemworkshop/common/images/inherited.gif";
	final String deprecatedICON = "/com/ws/wbemworkshop/common/images/deprecatedClass.gif";
	final String experimentalICON = "/com/ws/wbemworkshop/common/images/experimental.gif";

	private List<Integer> mEditableColumns;

	/*
	 * Static block to load static contents
	 */
	static {
		URL urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/key.gif");
		mIcnKey = new ImageIcon(urlResource);
		urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/inherited.gif");
		mIcnInherited = new ImageIcon(urlResource);
		urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/deprecatedClass.gif");
		mIcnDeprecated = new ImageIcon(urlResource);
		urlResource = Messages.class.getResource("/com/ws/wbemworkshop/common/images/experimental.gif");
		mIcnExperimental = new ImageIcon(urlResource);
	}

	/**
	 * Method Description: The constructor to populate properties table model data.
	 * 
	 * @param properties
	 */
	public PropertiesTableModel(CIMProperty<?>[] properties) {
		// Editable by default. The Name, Type and Value columns (3 to 5) accept edits.
		this(properties, true);
	}
	
	/**
	 * Method Description: The constructor to populate properties table model data.
	 * 
	 * @param properties
	 * @param isEditable
	 */
	public PropertiesTableModel(CIMProperty<?>[] properties, boolean isEditable) {

		// Columns 0 to 2 are icon slots for the key, inherited, and deprecated-or-experimental
		// markers. getColumnClass and isCellEditable depend on there being exactly three.
		addColumn("");
		addColumn("");
		addColumn("");
		addColumn("Name");
		addColumn("Type");
		addColumn("Value");

		if (isEditable) {
			mEditableColumns = new ArrayList<Integer>();
			mEditableColumns.add(3);
			mEditableColumns.add(4);
			mEditableColumns.add(5);
		}
		
		if (properties != null) {
			for (CIMProperty property : properties) {
				// Every element, even null, adds one row, so row i matches properties[i]. Unset
				// cells stay null and show blank.
				Object[] data = new Object[6];
				if (null != property) {
					if (property.isKey()) {
						data[0] = mIcnKey;
					}
					// Only class properties carry the propagated flag, so instance properties
					// never show the inherited icon.
					if (property instanceof CIMClassProperty) {
						if (((CIMClassProperty) property).isPropagated()) {
							data[1] = mIcnInherited;
						}
					}
					// Column 2 holds one icon, so deprecated takes precedence when a property has
					// both qualifiers.
					if (isDeprecated(property)) {
						data[2] = mIcnDeprecated;
					} else if (isExpermental(property)) {
						data[2] = mIcnExperimental;
					}
				
					if (null != property.getName()) {
						data[3] = property.getName();
					}
					if (null != property.getDataType()) {
						CIMDataType typedata = property.getDataType();
						String type = property.getDataType().toString();
						if (typedata.isArray())
							type = type + "[]";
						data[4] = type;
					}

					// The Value column holds the text produced by OperationUtils.ObjectToString,
					// not the raw CIM value.
					data[5] = OperationUtils.ObjectToString(property.getValue());
				}
				addRow(data);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int col) {
		// Columns 0 to 2 render as icons. Name, Type and Value use the superclass column class.
		if (col < 3) {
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
		if (mEditableColumns != null) {
			// Icon columns 0 to 2 stay read-only even if a caller lists them.
			return (col > 2 && mEditableColumns.contains(col));
		} else {
			return false;
		}		
	}
	
	/**
	 * Method description : to check whether the property is deprecated
	 * 
	 * @param property
	 * @return true, if property is deprecated
	 */
	private boolean isDeprecated(CIMProperty<?> property) {

		// Only class properties are checked for qualifiers, so any other CIMProperty counts as not
		// deprecated. A non-null qualifier value of any kind is enough.
		if ((property instanceof CIMClassProperty) && (null != ((CIMClassProperty) property).getQualifierValue(DEPRECATED))) {
			return true;
		}
		return false;
	}

	/**
	 * Method description : to check whether the property is experimental
	 * 
	 * @param property
	 * @return true, if property is experimental
	 */
	private boolean isExpermental(CIMProperty<?> property) {

		// Same rule as isDeprecated: non-class properties are never experimental.
		if ((property instanceof CIMClassProperty)
				&& (null != ((CIMClassProperty) property).getQualifierValue(EXPERIMENTAL))) {
			return true;
		}
		return false;
	}

	/**
	 * @param editableColumns the editableColumns to set
	 */
	public void setEditableColumns(List<Integer> editableColumns) {
		mEditableColumns = editableColumns;
	}
}
