/*
 * Shows a change request's change history as a Version/Date/Description table, with Add, Delete
 * and Modify buttons that edit a working list. setInput loads that list from the change request
 * and inserts an initial "000" entry when it is empty. It then refreshes the table through
 * updateData and records a baseline. hasChanges compares the working list against that baseline
 * field by field, and save moves the baseline up to the current list. Every edit ends with
 * updateData, which rebuilds all rows in list order, so a selected row index is used directly as a
 * list index.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.CRChangeHistory;
import com.ws.dmtf.cr.ChangeRequest;
import com.ws.wbemworkshop.changerequest.dialogs.ChangeHistoryDialog;
import com.ws.wbemworkshop.changerequest.utils.CRTableModel;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class ChangeHistoryView extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private final JTable mTable;
	private final JButton mBtnAdd;
	private final JButton mBtnDelete;
	private final JButton mBtnModify;
	/**
	 * Snapshot taken by setBaseline; it stays null until setInput or save runs, so hasChanges
	 * needs one of them to have been called first.
	 */
	ArrayList<CRChangeHistory> mBaselineChangeHistory;	// Informal baseline
	ChangeRequest mChangeRequest = null;
	/**
	 * setInput replaces this with the list returned by the change request's getChangeHistory when
	 * that is non-null.
	 */
	ArrayList<CRChangeHistory> mChangeHistory = new ArrayList<CRChangeHistory>();		// Working copy

	/**
	 * Create the panel.
	 */
	public ChangeHistoryView() {
		setBorder(new EmptyBorder(20, 20, 20, 20));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 2 is the only column with weight, so it takes all extra width; row 0 holds the
		// table and takes all extra height while the button row keeps its size.
		gridBagLayout.columnWidths = new int[]{51, 63, 314, 0};
		gridBagLayout.rowHeights = new int[]{557, 23, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		// The table spans all three button columns.
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(scrollPane, gbc_scrollPane);
		
		mTable = new JTable();
		mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CRTableModel tableModel = new CRTableModel(new String[] { "Version", "Date", "Description" }, 0);
		mTable.setModel(tableModel);
		// Version and Date get bounded widths, so the unconstrained Description column absorbs the
		// remaining width.
		mTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		mTable.getColumnModel().getColumn(0).setMinWidth(150);
		mTable.getColumnModel().getColumn(0).setMaxWidth(1000);
		mTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		mTable.getColumnModel().getColumn(1).setMinWidth(100);
		mTable.getColumnModel().getColumn(1).setMaxWidth(500);
		scrollPane.setViewportView(mTable);
								
		mBtnAdd = new JButton("Add");
		mBtnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The new entry gets the date from CRUtils and a version one above the highest
				// numeric version; with versions "000" and "002", getLastRevisionNumber returns 2,
				// so 3 is padded to width 3. The description starts empty.
				CRChangeHistory changeHistory = new CRChangeHistory(CRUtils.getDate(),
						CRUtils.padLeadingZeros(getLastRevisionNumber() + 1, 3),
						"");
				ChangeHistoryDialog dialog = new ChangeHistoryDialog(changeHistory, WBEMWorkshopMessage.getMessage("TITLE_ADD_CHANGE_HISTORY")); 
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
				changeHistory = dialog.getChangeHistory();
				// A null result from the dialog adds nothing and leaves the table as it was.
				if (null != changeHistory) {
					mChangeHistory.add(changeHistory);
					updateData();
				}
			}
		});
		GridBagConstraints gbc_mBtnAdd = new GridBagConstraints();
		gbc_mBtnAdd.anchor = GridBagConstraints.NORTHWEST;
		gbc_mBtnAdd.insets = new Insets(0, 0, 0, 5);
		gbc_mBtnAdd.gridx = 0;
		gbc_mBtnAdd.gridy = 1;
		add(mBtnAdd, gbc_mBtnAdd);
										
		mBtnDelete = new JButton("Delete");
		mBtnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// With no selection getSelectedRow returns -1, so remove throws
				// IndexOutOfBoundsException; the catch only prints it, leaving the list and the
				// table untouched.
				int selectedRow = mTable.getSelectedRow();
				try {
					mChangeHistory.remove(selectedRow);
					updateData();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});
		GridBagConstraints gbc_mBtnDelete = new GridBagConstraints();
		gbc_mBtnDelete.anchor = GridBagConstraints.NORTHWEST;
		gbc_mBtnDelete.insets = new Insets(0, 0, 0, 5);
		gbc_mBtnDelete.gridx = 1;
		gbc_mBtnDelete.gridy = 1;
		add(mBtnDelete, gbc_mBtnDelete);
						
		mBtnModify = new JButton("Modify");
		mBtnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				int selectedRow = mTable.getSelectedRow();
				// Returning on -1 keeps get from being called when no row is selected.
				if (selectedRow < 0) {
					return;
				}
				CRChangeHistory changeHistory = mChangeHistory.get(selectedRow);
				ChangeHistoryDialog dialog = new ChangeHistoryDialog(changeHistory, WBEMWorkshopMessage.getMessage("TITLE_MODIFY_CHANGE_HISTORY")); 
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
				changeHistory = dialog.getChangeHistory();
				if (null != changeHistory) {
					// Replacing the entry in place keeps its position, so the row index still
					// matches.
					mChangeHistory.set(selectedRow, changeHistory);
					updateData();
					// updateData selects row 0, so the edited row has to be selected again here.
					mTable.changeSelection(selectedRow, 0, false, false);
				}
			}
		});
		GridBagConstraints gbc_btnModify = new GridBagConstraints();
		gbc_btnModify.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnModify.gridx = 2;
		gbc_btnModify.gridy = 1;
		add(mBtnModify, gbc_btnModify);
	}

	/**
	 * Scans every entry for the largest version that parses as a decimal int. Null entries, null
	 * versions and non-numeric strings such as "draft" are skipped, and 0 is returned when nothing
	 * parses.
	 */
	public int getLastRevisionNumber() {
		int last = 0;
		if (null != mChangeHistory) {
			for (CRChangeHistory record : mChangeHistory) {
				if (null != record) {
					String revisionString = record.getVersion();
					if (null != revisionString) {
						try {
							int revisionInteger = Integer.parseInt(revisionString);
							if (revisionInteger > last) {
								last = revisionInteger;
							}
						} catch (NumberFormatException e) {
							// ignore
						}
					}
				}
			}
		}
		return last;
	}

	public boolean hasChanges() {
		boolean isModified = false;
		int baselineSize = mBaselineChangeHistory.size();
		int currentSize = mChangeHistory.size();
		// A size difference alone means modified. Otherwise entries are compared pairwise in order
		// on version, date and description with equals, so a reordered list also counts as
		// modified; each baseline field compared must be non-null.
		if (baselineSize != currentSize) {
			isModified = true;
		} else {
			for (int i = 0; i < baselineSize; i++) {
				CRChangeHistory baselineEntry = mBaselineChangeHistory.get(i);
				CRChangeHistory currentEntry = mChangeHistory.get(i);
				if (!baselineEntry.getVersion().equals(currentEntry.getVersion())
						|| !baselineEntry.getDate().equals(currentEntry.getDate())
						|| !baselineEntry.getDescription().equals(currentEntry.getDescription())) {
					isModified = true;
					break;
				}
			}
		}
		return isModified;
	}
	
	/**
	 * Only resets the baseline; nothing is written to the change request here.
	 */
	public void save() {
		setBaseline();
	}

	private void setBaseline() {
		// A new list holding the same entry references, so later adds, deletes and replacements in
		// the working list do not change the baseline.
		mBaselineChangeHistory = new ArrayList<CRChangeHistory>();
		for (CRChangeHistory changeHistory : mChangeHistory) {
			mBaselineChangeHistory.add(changeHistory);
		}
	}

	public void setInput(ChangeRequest changeRequest) {
		mChangeRequest = changeRequest;
		if (mChangeRequest != null && null != mChangeRequest.getChangeHistory()) {
			mChangeHistory = mChangeRequest.getChangeHistory();
		} else {
			// No change history available, start with an empty list.
			mChangeHistory = new ArrayList<CRChangeHistory>();
		}
		// If there is still no change history, add the initial version.
		if (0 == mChangeHistory.size()) {
			// Seeds an empty history with version "000" and the current date; setBaseline runs
			// afterwards, so the seeded entry is part of the baseline and does not count as a
			// change.
			mChangeHistory.add(new CRChangeHistory(CRUtils.getDate(),
					"000",
					WBEMWorkshopMessage.getMessage("MSG_INITIAL_VERSION")));
		}
		updateData();
		setBaseline();
	}

	private void updateData() {
		if (null != mChangeHistory) {
			// Update the table view
			final DefaultTableModel model = (DefaultTableModel) mTable.getModel();
			// Clears all rows before re-adding them, so the table mirrors the list in list order;
			// the cast requires CRTableModel to be a DefaultTableModel.
			model.setRowCount(0);
			for (CRChangeHistory change : mChangeHistory) {
				String[] row = new String[] {
						change.getVersion(),
						change.getDate(),
						change.getDescription()
				};
				model.addRow(row);
			}
			mTable.setModel(model);
		}
		// Delete and Modify are disabled when there is nothing to act on; otherwise the first row
		// is selected, so both buttons have a target.
		if (null == mChangeHistory || mChangeHistory.isEmpty()) {
			mBtnDelete.setEnabled(false);
			mBtnModify.setEnabled(false);
		} else {
			mTable.changeSelection(0, 0, false, false);
			mBtnDelete.setEnabled(true);
			mBtnModify.setEnabled(true);
		}
	}
}
