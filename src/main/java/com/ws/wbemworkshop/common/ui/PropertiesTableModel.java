package com.ws.wbemworkshop.common.ui;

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
 * Table model to display and select {@link CIMProperty} information.
 */
public class PropertiesTableModel extends DefaultTableModel {

	/**
	 * versionid
	 */
	private static final long serialVersionUID = 1L;

	private static final String DEPRECATED = "Deprecated";

	private static final String EXPERIMENTAL = "Experimental";

	/**
	 * Static and loaded once in the static block below, shared by every model.
	 */
	static ImageIcon												mIcnKey,mIcnInherited,mIcnDeprecated,mIcnExperimental;

	final String keyICON = "/com/ws/wbemworkshop/common/images/key.gif";
	final String inheritedICON = "/com/ws/wbemworkshop/common/images/inherited.gif";
	final String deprecatedICON = "/com/ws/wbemworkshop/common/images/deprecatedClass.gif";
	@SuppressWarnings("nls")
	final String experimentalICON = "/com/ws/wbemworkshop/common/images/experimental.gif";
	private List<Integer> mEditableColumns;

	static {
		@SuppressWarnings("nls")
		URL urlKey = Messages.class.getResource("/com/ws/wbemworkshop/common/images/key.gif");
		mIcnKey = new ImageIcon(urlKey);

		@SuppressWarnings("nls")
		URL urlInh = Messages.class.getResource("/com/ws/wbemworkshop/common/images/inherited.gif");
		mIcnInherited = new ImageIcon(urlInh);

		@SuppressWarnings("nls")
		URL urlDeprecated = Messages.class.getResource("/com/ws/wbemworkshop/common/images/deprecatedClass.gif");
		mIcnDeprecated = new ImageIcon(urlDeprecated);

		@SuppressWarnings("nls")
		URL urlExperimental = Messages.class.getResource("/com/ws/wbemworkshop/common/images/experimental.gif");
		mIcnExperimental = new ImageIcon(urlExperimental);
	}

	/**
	 * Creates a new table based on the list of properties.
	 * The Table will be Editable
	 * @param propertys the properties to display in the table - can be null
	 */
	public PropertiesTableModel(CIMProperty<?>[]  propertys) {
		this(propertys,true);
	}
	
	/**
	 * Creates a new table based on the list of properties and if it is Editable or not.
	 * @param propertys the properties to display in the table - can be null
	 * @param isEditable if the table can be edtied or not.
	 */
	public PropertiesTableModel(CIMProperty<?>[] propertys,boolean isEditable) {
		// The column order is fixed: 0 key icon, 1 inherited icon, 2 deprecated/experimental icon,
		// 3 Name, 4 Type, 5 Value. getColumnClass and isCellEditable rely on it.
		addColumn(""); //$NON-NLS-1$
		addColumn(""); //$NON-NLS-1$
		addColumn(""); //$NON-NLS-1$
		addColumn("Name"); //$NON-NLS-1$
		addColumn("Type"); //$NON-NLS-1$
		addColumn("Value"); //$NON-NLS-1$
		// When not editable, mEditableColumns stays null, which makes every cell read-only until
		// setEditableColumns is called.
		if (isEditable) {
			mEditableColumns = new ArrayList<Integer>();
			mEditableColumns.add(3);
			mEditableColumns.add(4);
			mEditableColumns.add(5);
		}

		if (propertys != null) {
			for (CIMProperty<?> m  : propertys) {
				// One row per array element, even for a null element, which gives an empty row.
				// This keeps row i matching property i, which PropertiesView.getSelectedProperty
				// depends on.
				Object[] row = new Object[6];
				if (m != null) {
					if (m.isKey())
						row[0] = mIcnKey;

					// Only class properties carry the propagated flag, so instance properties
					// never get the inherited icon.
					if ((m instanceof CIMClassProperty) && ((CIMClassProperty) m).isPropagated())
						row[1] = mIcnInherited;

			
					// Both markers share column 2; Deprecated wins when a property has both
					// qualifiers.
					if (isDeprecated(m)) {
						row[2] = mIcnDeprecated;
					} else if (isExpermental(m)) {
						row[2] = mIcnExperimental;
					}

					//Property Name			
					if (null != m.getName()) {
						row[3] = m.getName();
					}

					// Property Type
					if (null != m.getDataType()) {
						CIMDataType type = m.getDataType();
						String typeName = m.getDataType().toString();
						if (type.isArray()) {
							// Array types show their type text followed by "[]".
							typeName += "[]"; //$NON-NLS-1$
						}
						row[4] = typeName;
					}

					row[5] = OperationUtils.ObjectToString(m.getValue());

				}
				addRow(row);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 0 to 2 are reported as Icon so JTable draws the ImageIcon rather than its text;
		// null cells stay blank.
		if (columnIndex < 3)
			return Icon.class;

		return super.getColumnClass(columnIndex);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		if (null != mEditableColumns)
			return ((column > 2) && mEditableColumns.contains(column));
		return false;
	}

	/**
	 * returns true if the CIMProperty has a Deprecated qualifier
	 * @param m	the property, may be null
	 * @return true if the CIMProperty has a Deprecated qualifier
	 */

	private boolean isDeprecated(CIMProperty<?> m){
		if((m instanceof CIMClassProperty) && null != ((CIMClassProperty) m).getQualifierValue(DEPRECATED)){
			return true;
		}
		return false;
	}


	/**
	 * returns true if the CIMProperty has an Experimental qualifier
	 * @param m	the property, may be null
	 * @return true if the CIMProperty has an Experimental qualifier
	 */

	private boolean isExpermental(CIMProperty<?> m){
		if((m instanceof CIMClassProperty) && null != ((CIMClassProperty) m).getQualifierValue(EXPERIMENTAL)){
			return true;
		}
		return false;
	}

	/**
	 * Passing null makes the whole table read-only. The list is kept as given.
	 */
	public void setEditableColumns(List<Integer> editableColumns) {
		this.mEditableColumns = editableColumns;
	}
}
