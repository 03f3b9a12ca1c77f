/*
 * Shows enumerated qualifier types as a list of names on the left of a split pane, with one chosen
 * type's details in a table on the right. setResults stores the caller's list and adds each
 * CIMQualifierType's name to the list model. A single click then looks up the stored object at the
 * clicked row and fills the table with its data type, value, scope and flavor. The name list and
 * the stored objects are linked only by position.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.cim.CIMQualifierType;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Results view for EnumerateQualifierTypes operation.
 *
 */
public class EnumerateQualifierTypesResultsView extends JPanel {
	private static final long serialVersionUID = 1L;

	private JSplitPane mSplitPane;
	private JScrollPane mSpTable;
	private JScrollPane mSpList;
	private JTable mTblDetails;
	private JList<String> mLstQualifiers;
	/**
	 * Read by list row number in the click handler, so the shown names and this list must hold the
	 * same items in the same order.
	 */
	private List<Object> mQualifierTypes;

	public EnumerateQualifierTypesResultsView(){
		init();
	}

	public void clearResults(){
		// Empties only the name list; mQualifierTypes and the detail table keep their last
		// contents.
		DefaultListModel<String> model = (DefaultListModel<String>) mLstQualifiers.getModel();
		model.clear();
	}

	private void init(){
		mSplitPane = new JSplitPane();
		mSpTable = new JScrollPane();
		mSpList = new JScrollPane();
		mTblDetails = new JTable();
		mTblDetails.setShowVerticalLines(false);
		mTblDetails.setShowHorizontalLines(false);
		mTblDetails.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Type", "Value", "Scope", "Flavor" }));

		mLstQualifiers = new JList<String>(new DefaultListModel<String>());
		mLstQualifiers.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// Only the first click of a press sequence is handled; a double click still
				// triggers this once, with a count of 1.
				if (event.getClickCount() == 1) {
					int selectedRow = mLstQualifiers.getSelectedIndex();
					// Nothing is selected when the list is empty
					if (selectedRow >= 0) {
						Object selectedRowObj = mQualifierTypes.get(selectedRow);
						populateQualifierTypeDetails(selectedRowObj);
					}
				}
			}
		});

		this.setBorder(new EmptyBorder(5, 5, 5, 5));

		GridBagLayout gblPanel = new GridBagLayout();

		gblPanel.columnWidths = new int[] { 301, 0 };
		gblPanel.rowHeights = new int[] { 89, 0 };
		gblPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gblPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };

		this.setLayout(gblPanel);

		mSplitPane.setOneTouchExpandable(true);
		// A resize weight of 0.5 shares extra space evenly between the list and the table when the
		// panel resizes.
		mSplitPane.setResizeWeight(0.5);

		GridBagConstraints gbc_mSplitPane = new GridBagConstraints();
		gbc_mSplitPane.fill = GridBagConstraints.BOTH;
		gbc_mSplitPane.gridx = 0;
		gbc_mSplitPane.gridy = 0;
		this.add(mSplitPane, gbc_mSplitPane);

		mSplitPane.setRightComponent(mSpTable);

		mSpTable.setViewportView(mTblDetails);

		mSplitPane.setLeftComponent(mSpList);

		mSpList.setViewportView(mLstQualifiers);
	}

	private void populateQualifierTypeDetails(Object selectedRowObj) {
		DefaultTableModel model = (DefaultTableModel) mTblDetails.getModel();
		// Clears the previous selection's row so the table shows exactly one qualifier type.
		model.setRowCount(0);
		CIMQualifierType qualifierType = (CIMQualifierType) selectedRowObj;

		Object value = qualifierType.getValue();
		// Scope and flavor are shown as raw integers, not as decoded names.
		Integer scope = qualifierType.getScope();
		Integer flavor = qualifierType.getFlavor();
		String dataType = OperationUtils.dataTypeString(qualifierType.getDataType());

		model.addRow(new Object[] {dataType, value, scope, flavor});
		mTblDetails.setModel(model);
	}

	public void setResults(List<Object> qualifierTypes){
		setResults(qualifierTypes, true);
	}

	public void setResults(List<Object> qualifierTypes, boolean clearFirst){
		DefaultListModel<String> lstQualifiersModel = (DefaultListModel<String>) mLstQualifiers.getModel();
		// When clearFirst is false, the new names are appended after the existing rows, while
		// mQualifierTypes is replaced by the new list.
		if (clearFirst) {
			lstQualifiersModel.clear();
		}

		mQualifierTypes = qualifierTypes;
		for(Object qualifierTypeObj : mQualifierTypes){
			// Elements that are not CIMQualifierType are skipped and get no row.
			if(qualifierTypeObj instanceof CIMQualifierType){
				CIMQualifierType qualifierType = (CIMQualifierType) qualifierTypeObj;
				lstQualifiersModel.addElement(qualifierType.getName());
			}
		}
	}
}
