/*
 * Shows a CIM class's properties in a table under a "Properties for:" header naming the class. A
 * caller passes the property array and class name to setInput, which sorts the array, wraps it in
 * a new PropertiesTableModel, sizes the columns and selects the first row. getSelectedProperty
 * later maps the table's selected row straight back into that same sorted array, and callers can
 * hook mouse and selection listeners onto the table.
 */
package com.ws.wbemworkshop.cimbrowser.views.propertiesView;

import com.ws.wbemworkshop.cimbrowser.model.PropertiesTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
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

public class PropertiesView extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTable mTable;
	private final JLabel mLblClassname;
	/**
	 * Holds the array given to setInput after sorting, so row i of the table is element i here; it
	 * stays null until setInput runs.
	 */
	private CIMProperty<?>[] mPropList;
	private CIMProperty<?> mSelectedProperty;
	private final boolean mIsEditable;

	public PropertiesView() {
		this(true);
	}

	/**
	 * Create the panel.
	 */
	public PropertiesView(boolean isEditable) {

		mIsEditable = isEditable;

		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(panel, BorderLayout.NORTH);

		JLabel lblPropertiesFor = new JLabel("Properties for: ");
		panel.add(lblPropertiesFor);

		mLblClassname = new JLabel();
		panel.add(mLblClassname);

		mTable = new JTable();

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(mTable);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Uses the selected row as a direct index into mPropList, which holds because the model is
	 * built from that same array and no row sorter is set; returns null when nothing is selected,
	 * including before any input.
	 */
	public CIMProperty<?> getSelectedProperty() {
		int row = mTable.getSelectedRow();
		if (row >= 0) {
			mSelectedProperty = mPropList[row];
		} else {
			mSelectedProperty = null;
		}
		return mSelectedProperty;
	}

	/**
	 * Acts only once setInput has installed a PropertiesTableModel, and each later setInput builds
	 * a new model, so editable columns must be set again after every new input.
	 */
	public void setEditableColumns(List<Integer> columnList) {
		if (mTable != null && mTable.getModel() != null
				&& mTable.getModel() instanceof PropertiesTableModel) {
			PropertiesTableModel model = (PropertiesTableModel) mTable
					.getModel();
			model.setEditableColumns(columnList);
		}
	}

	public void setInput(CIMProperty<?>[] propList, String classname) {
		if (null != propList) {
			// Sorts the caller's array in place, so the caller sees the new order too and table
			// rows line up with mPropList.
			Arrays.sort(propList);
		}

		mPropList = propList;
		mLblClassname.setText(classname);

		PropertiesTableModel model = new PropertiesTableModel(mPropList,
				mIsEditable);
		mTable.setModel(model);
		// Columns 0 to 2 are pinned at 20 pixels; the model must supply at least six columns or
		// these getColumn calls fail.
		mTable.getColumnModel().getColumn(0).setResizable(false);
		mTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(0).setMaxWidth(20);

		mTable.getColumnModel().getColumn(1).setResizable(false);
		mTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(1).setMaxWidth(20);
		mTable.getColumnModel().getColumn(2).setResizable(false);
		mTable.getColumnModel().getColumn(2).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(2).setMaxWidth(20);
		mTable.getColumnModel().getColumn(3).setPreferredWidth(225);
		mTable.getColumnModel().getColumn(4).setPreferredWidth(90);
		mTable.getColumnModel().getColumn(5).setPreferredWidth(260);

		mTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		mTable.getSelectionModel().setSelectionInterval(-1, -1);
		if (null != propList && propList.length > 0) {
			// Selecting row 0 fires any listener added through setPropertySelectionListener.
			mTable.changeSelection(0, 0, false, false);
		}

		this.repaint();
		this.revalidate();

	}

	public void setMouseSelectionListener(MouseListener listener) {
		// Removing before adding keeps a listener passed twice from being registered twice; the
		// selection listener method below uses the same guard.
		mTable.removeMouseListener(listener);
		mTable.addMouseListener(listener);

	}

	public void setPropertySelectionListener(ListSelectionListener listener) {
		mTable.getSelectionModel().removeListSelectionListener(listener);
		mTable.getSelectionModel().addListSelectionListener(listener);
	}
}
