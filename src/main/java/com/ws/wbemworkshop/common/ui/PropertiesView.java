package com.ws.wbemworkshop.common.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.cim.CIMProperty;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a selectable list of CIMProperties to the user.
 * Based on the constructor used the table may or may not be Editable.
 */
public class PropertiesView extends JPanel {

	private static final long serialVersionUID = 1L;
	private final JTable mTable;
	private final JLabel mLblClassname;
	private CIMProperty<?>[] mPropList;
	private CIMProperty<?> mSelectedProperty;
	private final boolean mIsEditable;


	/**
	 * Creates a Default PropertiesView that is Editable.
	 */
	public PropertiesView() {
		this(true);
	}

	/**
	 * Creates a PropertiesView that is Editable dependent upon isEditable flag.
	 * @param isEditable if the table is Editable or not. 
	 */
	public PropertiesView(boolean isEditable) {
		mIsEditable = isEditable;
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(panel, BorderLayout.NORTH);

		JLabel lblProperties = new JLabel("Properties for: ");
		panel.add(lblProperties);

		mLblClassname = new JLabel();
		panel.add(mLblClassname);

		mTable = new JTable();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(mTable);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Returns the current Selected {@link CIMProperty} within the PropertiesView.
	 * @return the current Selected {@link CIMProperty} within the PropertiesView
	 */
	public CIMProperty<?> getSelectedProperty() {
		int selectedRow = mTable.getSelectedRow();
		if (selectedRow >= 0) {
			// A row index maps straight to an array index. This holds because the model adds one
			// row per element in array order and no row sorter is installed.
			mSelectedProperty = mPropList[selectedRow];
		} else {
			mSelectedProperty = null;
		}

		return mSelectedProperty;
	}

	/**
	 * Sets the Editable Columns of the PropertiesView based upon the value passed in.
	 * @param editableColumns the editable columns which range in value 0 to 5
	 */
	public void setEditableColumns(List<Integer> editableColumns) {
		// Applies only to the current model. The next setInput builds a new model and these
		// columns are lost.
		if ((null != mTable) && (null != mTable.getModel()) && (mTable.getModel() instanceof PropertiesTableModel )) {
			((PropertiesTableModel) mTable.getModel()).setEditableColumns(editableColumns);
		}
	}

	/**
	 * Sets the PropertiesView with the specified CIMProperties.
	 * The title of the PropertiesView is set by the specified ClassName.
	 * @param prop 		the CIMProperty[] which is to be shown in the table
	 * @param className	the Classname which will be displayed
	 */
	public void setInput(CIMProperty<?>[] prop, String className) {
		if (null != prop) {
			// Sorts the caller's array in place, so the caller sees the new order too.
			Arrays.sort(prop);
		}
		mPropList = prop;
		this.mLblClassname.setText(className);

		// A fresh model on each call, so the column widths below have to be set again every time.
		PropertiesTableModel model = new PropertiesTableModel(prop,mIsEditable);
		mTable.setModel(model);

		// Icon columns 0 to 2 are fixed at 20 pixels.
		mTable.getColumnModel().getColumn(0).setResizable(false);
		mTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(0).setMaxWidth(20);
		mTable.getColumnModel().getColumn(1).setResizable(false);
		mTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(1).setMaxWidth(20);
		mTable.getColumnModel().getColumn(2).setResizable(false);
		mTable.getColumnModel().getColumn(2).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(2).setMaxWidth(20);
		mTable.getColumnModel().getColumn(3).setPreferredWidth(225);	// Name
		mTable.getColumnModel().getColumn(4).setPreferredWidth(90);	// Type
		mTable.getColumnModel().getColumn(5).setPreferredWidth(260);	// Values

		// Single selection, so getSelectedRow names the one selected property.
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mTable.getSelectionModel().setSelectionInterval(-1,-1);

		repaint();
		revalidate();
	}

	/**
	 * Sets the ListSelectionListener on the table of properties.
	 * @param sl	the listeners instance to notify when a property has been selected
	 */
	public void setPropertySelectionListener(ListSelectionListener sl) {
		// Removing first means a repeated call with the same listener does not register it twice.
		mTable.getSelectionModel().removeListSelectionListener(sl);
		mTable.getSelectionModel().addListSelectionListener(sl);
	}


}
