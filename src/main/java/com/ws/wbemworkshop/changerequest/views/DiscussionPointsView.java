/*
 * Edits the discussion points of a change request as a six-column table with Add, Delete and
 * Modify buttons. setInput keeps the list object returned by the request, or a fresh empty list,
 * then fills the table through updateData and records a baseline. Each button edits that list and
 * then calls updateData, which rebuilds every row from it. hasChanges compares the list with the
 * baseline point by point, and save only moves the baseline to the current list.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.CRDiscussionPoint;
import com.ws.dmtf.cr.ChangeRequest;
import com.ws.wbemworkshop.changerequest.dialogs.DiscussionPointDialog;
import com.ws.wbemworkshop.changerequest.utils.CRTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class DiscussionPointsView extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private final JTable mTable;
	private final JButton mBtnAdd;
	private final JButton mBtnDelete;
	private final JButton mBtnModify;
	
	/**
	 * Current points, in table row order; no sorter is set, so a selected row index is also the
	 * index into this list.
	 */
	ArrayList<CRDiscussionPoint> mDiscussionPoints;
	/**
	 * Snapshot taken by setBaseline; it stays null until setInput or save runs, so hasChanges must
	 * not be called before one of them.
	 */
	ArrayList<CRDiscussionPoint> mBaselineDiscussionPoints;
	ChangeRequest mChangeRequest = null;
	
	public DiscussionPointsView() {
		
		// Starts empty so Add works before any setInput call.
		mDiscussionPoints = new ArrayList<CRDiscussionPoint>();
		
		setBorder(new EmptyBorder(20, 20, 20, 20));
		GridBagLayout gbl_this = new GridBagLayout();
		gbl_this.columnWidths = new int[]{51, 63, 486, 0};
		gbl_this.rowHeights = new int[]{571, 23, 0};
		gbl_this.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_this.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_this);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(scrollPane, gbc_scrollPane);
		
		mTable = new JTable();
		mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(mTable);
		
		// Column order must match the row array built in updateData; the width settings below
		// address Version, Comment, Resolution and Resolution Comment by index 2 to 5.
		CRTableModel model = new CRTableModel(new String[]{"Submitter", "Organization", "Version", "Comment", "Resolution", "Resolution Comment"}, 0);
		mTable.setModel(model);
		mTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		mTable.getColumnModel().getColumn(2).setMinWidth(50);
		mTable.getColumnModel().getColumn(3).setPreferredWidth(150);
		mTable.getColumnModel().getColumn(3).setMinWidth(150);
		mTable.getColumnModel().getColumn(4).setPreferredWidth(70);
		mTable.getColumnModel().getColumn(4).setMinWidth(70);
		mTable.getColumnModel().getColumn(5).setPreferredWidth(150);
		mTable.getColumnModel().getColumn(5).setMinWidth(150);
		
		mBtnAdd = new JButton("Add");
		mBtnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A null argument asks the dialog for a new point; a null result from
				// getDiscussionPoint leaves the list untouched.
				DiscussionPointDialog dlg = new DiscussionPointDialog(null);
				dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
				CRDiscussionPoint newDP = dlg.getDiscussionPoint();
				if (null != newDP) {
					mDiscussionPoints.add(newDP);
					updateData();
				}
			}
		});
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnAdd.insets = new Insets(0, 0, 0, 5);
		gbc_btnAdd.gridx = 0;
		gbc_btnAdd.gridy = 1;
		add(mBtnAdd, gbc_btnAdd);
		
		mBtnDelete = new JButton("Delete");
		mBtnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// With no selection this is -1, so remove throws IndexOutOfBoundsException, which
				// the catch only prints, and nothing changes.
				int selIndex = mTable.getSelectedRow();
				try {
					mDiscussionPoints.remove(selIndex);
					updateData();
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			}
		});
		mBtnDelete.setEnabled(false);
		GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		gbc_btnDelete.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnDelete.insets = new Insets(0, 0, 0, 5);
		gbc_btnDelete.gridx = 1;
		gbc_btnDelete.gridy = 1;
		add(mBtnDelete, gbc_btnDelete);
		
		mBtnModify = new JButton("Modify");
		mBtnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				int selIndex = mTable.getSelectedRow();
				// -1 means no row is selected, so there is nothing to edit.
				if (selIndex < 0) {
					return;
				}
				CRDiscussionPoint discP = mDiscussionPoints.get(selIndex);
				// The dialog starts from the selected point; a non-null result replaces it at the
				// same index.
				DiscussionPointDialog dlg = new DiscussionPointDialog(discP);
				dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
				CRDiscussionPoint newDP = dlg.getDiscussionPoint();
				if (null != newDP) {
					mDiscussionPoints.set(selIndex, newDP);
					updateData();
					// updateData has just moved the selection to row 0, so this puts it back on
					// the edited row.
					mTable.changeSelection(selIndex, 0, false, false);
				}
			}
		});
		mBtnModify.setEnabled(false);
		GridBagConstraints gbc_btnModify = new GridBagConstraints();
		gbc_btnModify.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnModify.gridx = 2;
		gbc_btnModify.gridy = 1;
		add(mBtnModify, gbc_btnModify);
	}

	/**
	 * Reports a change when the counts differ, for example baseline [A, B] against current [A], or
	 * when any pair at the same index differs in one of the six fields. Because points are
	 * compared by position, swapping two points also counts as a change.
	 */
	public boolean hasChanges() {
		boolean hasChanges = false;
		int nBaseline = mBaselineDiscussionPoints.size();
		int nCurrent = mDiscussionPoints.size();
		if (nBaseline!=nCurrent) {
			return true;
		}
		for (int i=0; i<nBaseline; i++) {
			CRDiscussionPoint baseDP = mBaselineDiscussionPoints.get(i);
			CRDiscussionPoint currentDP = mDiscussionPoints.get(i);
			if (!baseDP.getVersion().equals(currentDP.getVersion()) ||
			!baseDP.getSubmitter().equals(currentDP.getSubmitter()) ||
			!baseDP.getComment().equals(currentDP.getComment()) || 
			!baseDP.getOrganization().equals(currentDP.getOrganization()) || 
			!baseDP.getResolution().equals(currentDP.getResolution()) ||
			!baseDP.getResolutionComment().equals(currentDP.getResolutionComment())) {
				return true;
			}
		}
		return hasChanges;
	}

	/**
	 * Writes nothing to the change request; it only marks the current list as the new reference
	 * for hasChanges.
	 */
	public void save() {
		setBaseline();
	}
	/**
	 * Builds a new list holding the same point objects, so later add, remove or set calls on the
	 * current list don't reach the baseline.
	 */
	private void setBaseline() {
		mBaselineDiscussionPoints = new ArrayList<CRDiscussionPoint>();
		for (CRDiscussionPoint dp : mDiscussionPoints) {
			mBaselineDiscussionPoints.add(dp);
		}				
	}

	public void setInput(ChangeRequest changeRequest) {
		mChangeRequest = changeRequest;
		if (null != changeRequest && null != changeRequest.getDiscussionPoints()) {
			mDiscussionPoints = changeRequest.getDiscussionPoints();
		} else {
			mDiscussionPoints =  new ArrayList<CRDiscussionPoint>();
		}
		// The baseline is taken after loading, so a freshly loaded request reports no changes.
		updateData();
		setBaseline();
	}

	/**
	 * Clears all rows and adds one row per point in list order, with the resolution shown through
	 * toString. After that it selects row 0 and enables Delete and Modify if there are points, or
	 * disables both if the list is empty.
	 */
	private void updateData() {
		if (null != mDiscussionPoints) {
			DefaultTableModel model = (DefaultTableModel)mTable.getModel();
			model.setRowCount(0);
			String[] row;
			for (CRDiscussionPoint dp : mDiscussionPoints) {
				row = new String[]{dp.getSubmitter(), dp.getOrganization(), 
						dp.getVersion(), dp.getComment(), dp.getResolution().toString(), dp.getResolutionComment()};
				model.addRow(row);
			}
			mTable.setModel(model);
		}
		if (null==mDiscussionPoints || mDiscussionPoints.isEmpty()) {
			mBtnDelete.setEnabled(false);
			mBtnModify.setEnabled(false);
		} else {
			mTable.changeSelection(0, 0, false, false);
			mBtnDelete.setEnabled(true);
			mBtnModify.setEnabled(true);
		}
	}
	
}
