/*
 * Shows the qualifiers of one property in a table above a read-only, wrapping text area that holds
 * the full value of the selected qualifier. The panel listens to its own table's selection, so
 * each settled selection change refreshes the value label and text through getSelectedQualifier.
 * setInput installs a new QualifiersTableModel and preselects the "Description" qualifier when
 * present, otherwise the first one. Outside listeners can be added through
 * setQualifierSelectionListener.
 */
package com.ws.wbemworkshop.cimbrowser.views.qualifiersView;

import com.ws.wbemworkshop.cimbrowser.model.QualifiersTableModel;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;

import javax.cim.CIMQualifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class QualifiersView extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Matched case-insensitively by setInput to choose which qualifier is shown first.
	 */
	private static final String STR_DESCRIPTION = "Description";
	private final JTable mTable;
	private final JLabel mLblPropertyName;
	private final JLabel mLblQualifierName;
	private final JTextArea mTaQualifierValue;
	/**
	 * Set by setInput; row i of the table is element i here, which getSelectedQualifier relies on.
	 */
	CIMQualifier<?>[] mQualifierList;
	CIMQualifier<?> mSelectedQualifier;
	boolean mIsEditable;

	public QualifiersView() {
		this(true);
	}

	public QualifiersView(boolean isEditable) {

		mIsEditable = isEditable;

		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(panel, BorderLayout.NORTH);

		JLabel lblProperties = new JLabel("Qualifiers for: ");
		panel.add(lblProperties);

		mLblPropertyName = new JLabel();
		panel.add(mLblPropertyName);

		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		add(splitPane, BorderLayout.CENTER);

		mTable = new JTable();
		// Registered on the selection model rather than the table model, so it keeps working after
		// setInput swaps in a new model with setModel.
		mTable.getSelectionModel().addListSelectionListener(this);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(mTable);
		splitPane.setLeftComponent(scrollPane);

		JPanel qualifierValuePanel = new JPanel();
		qualifierValuePanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(qualifierValuePanel);

		JPanel qualifierValueLabelPanel = new JPanel();
		qualifierValueLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		qualifierValuePanel.add(qualifierValueLabelPanel, BorderLayout.NORTH);

		JLabel lblValueFor = new JLabel("Value for: ");
		qualifierValueLabelPanel.add(lblValueFor);

		mLblQualifierName = new JLabel();
		qualifierValueLabelPanel.add(mLblQualifierName);

		mTaQualifierValue = new JTextArea();
		mTaQualifierValue.setLineWrap(true);
		mTaQualifierValue.setEditable(false);

		JScrollPane qualifierScrollPane = new JScrollPane();
		qualifierScrollPane.setViewportView(mTaQualifierValue);
		qualifierValuePanel.add(qualifierScrollPane, BorderLayout.CENTER);
		// Gives the qualifier table about 120 pixels above the value area at start.
		splitPane.setDividerLocation(120);
	}

	/**
	 * Besides returning the qualifier, this updates the value label and text area; with no
	 * selection it clears only the text area and leaves the previous name label.
	 */
	public CIMQualifier<?> getSelectedQualifier() {
		int row = mTable.getSelectedRow();
		if (row >= 0) {
			mSelectedQualifier = mQualifierList[row];
			mLblQualifierName.setText(mSelectedQualifier.getName());
			mTaQualifierValue.setText(OperationUtils.ObjectToString(mSelectedQualifier.getValue()));
		} else {
			mSelectedQualifier = null;
			mTaQualifierValue.setText("");
		}
		return mSelectedQualifier;
	}

	/**
	 * Does nothing until setInput installs a QualifiersTableModel; a later setInput replaces the
	 * model, so editable columns must be set again.
	 */
	public void setEditableColumns(List<Integer> columnList) {
		if (mTable != null && mTable.getModel() != null
				&& mTable.getModel() instanceof QualifiersTableModel) {
			QualifiersTableModel model = (QualifiersTableModel) mTable
					.getModel();
			model.setEditableColumns(columnList);
		}
	}

	public void setInput(CIMQualifier<?>[] qualifierList, String propertyName) {
		// A null property name is shown as empty text.
		mLblPropertyName.setText(propertyName == null ?"" : propertyName);
		mQualifierList = qualifierList;
		QualifiersTableModel model = new QualifiersTableModel(mQualifierList,
				mIsEditable);
		mTable.setModel(model);
		mTable.getColumnModel().getColumn(0).setResizable(true);
		mTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		mTable.getColumnModel().getColumn(1).setResizable(true);
		mTable.getColumnModel().getColumn(1).setPreferredWidth(120);

		mTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		mTable.getSelectionModel().setSelectionInterval(-1, -1);

		if (null != qualifierList && qualifierList.length > 0) {
			// Falls back to row 0 when no qualifier is named Description; for qualifiers Key,
			// description, MaxLen the loop stops at index 1 and that row is selected.
			int descIndex = 0;
			for (int i = 0; i < qualifierList.length; i++) {
				if (qualifierList[i].getName().equalsIgnoreCase(STR_DESCRIPTION)) {
					descIndex = i;
					break;
				}
			}
			// changeSelection fires valueChanged, which already fills the text area; the next line
			// then sets the same text directly.
			mTable.changeSelection(descIndex, 0 , false, false);
			mTaQualifierValue.setText(OperationUtils.ObjectToString(mQualifierList[descIndex].getValue()));
			
		}

		this.repaint();
		this.revalidate();
	}

	public void setQualifierSelectionListener(ListSelectionListener listener) {
		mTable.getSelectionModel().removeListSelectionListener(listener);
		mTable.getSelectionModel().addListSelectionListener(listener);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while a selection is still being adjusted, updating only once
		// it settles.
		if (!e.getValueIsAdjusting()) {
			getSelectedQualifier();
			// Unlike getSelectedQualifier alone, the empty case here also clears the qualifier
			// name label.
			if (null == mSelectedQualifier) {
				this.mTaQualifierValue.setText("");
				this.mLblQualifierName.setText("");
			} else {
				mLblQualifierName.setText(mSelectedQualifier.getName());
				mTaQualifierValue.setText(OperationUtils.ObjectToString(mSelectedQualifier
					.getValue()));
			}

		}
	}
}
