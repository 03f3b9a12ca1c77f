/*
 * Shows the parameters of one CIM method in a single-selection table, under a label holding the
 * method name. setInput replaces the table model with a new ParametersTableModel over the given
 * array, resets the column widths and selects the first row when there is one.
 * getSelectedParameter maps the selected row straight back into that same array, which relies on
 * row i of the model showing element i. Selection listeners are attached through
 * setParameterSelectionListener and are notified by that first-row selection.
 */
package com.ws.wbemworkshop.cimbrowser.views.methodsView;

import com.ws.wbemworkshop.cimbrowser.model.ParametersTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;

import javax.cim.CIMParameter;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;

public class ParametersView extends JPanel {

	private static final long serialVersionUID = 1L;
	protected final JTable mTable;
	protected final JLabel mLblMethodname;

	private CIMParameter<?>[] mParamList;
	/**
	 * Refreshed only when getSelectedParameter is called, not on each selection event.
	 */
	private CIMParameter<?> mSelectedParam;
	/**
	 * Fixed at construction and handed to every new table model that setInput creates.
	 */
	private final boolean mIsEditable;

	public ParametersView() {
		this(true);
	}

	public ParametersView(boolean pIsEditable) {
		mIsEditable = pIsEditable;

		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(panel, BorderLayout.NORTH);

		panel.add(new JLabel("Parameters for: "));

		mLblMethodname = new JLabel();
		panel.add(mLblMethodname);

		mTable = new JTable();

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(mTable);
		add(scrollPane, BorderLayout.CENTER);
	}

	public CIMParameter<?> getSelectedParameter() {
		// Returns -1 when nothing is selected, which yields null; otherwise row 2, for example,
		// returns mParamList[2].
		int index = mTable.getSelectedRow();
		if (index >= 0)
			mSelectedParam = mParamList[index];
		else
			mSelectedParam = null;
		return mSelectedParam;
	}

	public void setEditableColumns(List<Integer> pEditableColumns) {
		// Acts only once setInput has installed a ParametersTableModel. Because setInput replaces
		// the model object each time, this must be called again after every setInput.
		if (null != mTable && null != mTable.getModel()) {
			if (mTable.getModel() instanceof ParametersTableModel) {
				((ParametersTableModel) mTable.getModel()).setEditableColumns(pEditableColumns);
			}
		}
	}

	public void setInput(CIMParameter<?>[] pParamList, String pMethodName) {
		mParamList = pParamList;
		mLblMethodname.setText(pMethodName);

		ParametersTableModel tableModel = new ParametersTableModel(mParamList, mIsEditable);
		// Installing a new model rebuilds the table's columns, which is why the widths below are
		// set again on every call.
		mTable.setModel(tableModel);
		mTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		mTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// An index of -1 makes the default selection model clear the selection, so a null or empty
		// array ends with no row selected.
		mTable.getSelectionModel().setSelectionInterval(-1, -1);
		// With at least one parameter the first row is selected, which notifies the listeners
		// registered through setParameterSelectionListener.
		if (null != mParamList && mParamList.length > 0)
			mTable.changeSelection(0, 0, false, false);
		repaint();
		revalidate();
	}

	public void setParameterSelectionListener(ListSelectionListener pTableSelectionListener) {
		// Removing first keeps the same listener from being registered twice when this is called
		// repeatedly.
		mTable.getSelectionModel().removeListSelectionListener(pTableSelectionListener);
		mTable.getSelectionModel().addListSelectionListener(pTableSelectionListener);
	}
}
