/*
 * Lists the instances of one CIM class by object path and offers Create, Modify and Delete
 * buttons. Each button calls the WBEM client, mirrors the change in the held instance list, and
 * then rebuilds the rows. updateList converts the list to path strings in the same order, so a row
 * index is also a list index for getSelectedInstance. Each button action is refused while the main
 * view's monitor thread is alive, and any exception is reported in an error dialog.
 * getSelectedInstance also records the previous and current selected index, which undoSelection
 * uses to go back to the earlier row. A maximum pull count, starting at 100, changes only when the
 * pull settings dialog is confirmed.
 */
package com.ws.wbemworkshop.cimbrowser.views.objectPathListView;

import com.ws.wbemworkshop.cimbrowser.dialogs.InstanceDialog;
import com.ws.wbemworkshop.cimbrowser.dialogs.PullSettingsDialog;
import com.ws.wbemworkshop.cimbrowser.views.CIMBrowserMainView;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * The panel is itself the action listener for the Create, Modify and Delete buttons;
 * actionPerformed tells them apart by event source.
 */
public class InstanceOPListView extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static final String LBL_CREATE = "Create";
	private static final String LBL_DELETE =  "Delete";	
	private static final String LBL_MODIFY = "Modify";	
	private static final String MSG_CREATE_SUCCESSFULL = "Instance creation successfull";
	private static final String MSG_DELETE_SUCCESSFULL = "Selected Instance deleted successfully";
	private static final String MSG_ITEMS_RETRIEVED = " item(s) retrieved";
	private static final String MSG_MODIFY_SUCCESSFULL = "Selected Instance modified successfully";
	private static final String MSG_NO_SELECTED_CLASS = "Please Select a CIMClass";
	private static final String MSG_NO_SELECTED_INST =  "Please Select an Instance";
	private static final String MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE = "Please wait for the previous process to complete."; 
	private static final String MSG_UNKNOWN_ERROR_OCCURRED =  "Unknown error occurred.";	

	private final JButton mBtnCreate;
	private final JButton mBtnUpdate;
	private final JButton mBtnDelete;
	private final JButton mBtnSettings;
	private final JList<String> mList;
	private final JLabel mLblIntances;
	private final JLabel mLblStatus;

	private WBEMClient mClient;
	private CIMClass mCIMClass;
	private List<CIMInstance> mInstanceList;

	/**
	 * -1 means no selection. Only getSelectedInstance updates these indexes; a selection change in
	 * the list does not update them by itself.
	 */
	private int mPreviousSelectedIndex = -1;
	private int mCurrentSelectedIndex = -1;

	// variable declarations
	private int mMaxPullObjects = 100;

	/**
	 * Create the panel.
	 */
	public InstanceOPListView(WBEMClient pClient) {
		// Set the WBEM client
		mClient = pClient;

		// Setup basic layout
		setBorder(new TitledBorder(new EmptyBorder(5, 5, 5, 5), "", TitledBorder.LEADING, TitledBorder.TOP, null,
				null));
		setLayout(new BorderLayout(0, 0));

		// Add components
		// 1 . Center Panel
		JPanel panel_center = new JPanel();
		panel_center.setBorder(new EmptyBorder(5, 5, 0, 5));
		this.add(panel_center, BorderLayout.CENTER);
		panel_center.setLayout(new BorderLayout(0, 0));

		// Add Labels
		mLblIntances = new JLabel("Instances");
		panel_center.add(mLblIntances, BorderLayout.NORTH);

		// Add scroll pane
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panel_center.add(scrollPane, BorderLayout.CENTER);

		// Add list of instance list
		mList = new JList<String>();
		mList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(mList);
		mList.setBorder(new LineBorder(new Color(0, 0, 0)));

		// 2 . Bottom Panel
		JPanel panel_btm = new JPanel();
		panel_btm.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add(panel_btm, BorderLayout.SOUTH);
		panel_btm.setLayout(new BorderLayout(0, 0));

		mBtnSettings = new JButton("Pull Settings");
		mBtnSettings.setHorizontalAlignment(SwingConstants.RIGHT);
		panel_btm.add(mBtnSettings, BorderLayout.EAST);

		mLblStatus = new JLabel("0 item(s) retrieved");
		mLblStatus.setHorizontalAlignment(SwingConstants.LEFT);
		panel_btm.add(mLblStatus, BorderLayout.WEST);

		// 3 . Right Panel
		JPanel panel_right = new JPanel();
		panel_right.setBorder(new EmptyBorder(20, 0, 5, 5));
		this.add(panel_right, BorderLayout.EAST);
		// Five grid rows hold three buttons, leaving two empty cells so the buttons do not stretch
		// to the full panel height.
		panel_right.setLayout(new GridLayout(5, 0, 0, 1));

		// Add button components
		mBtnCreate = new JButton(LBL_CREATE);
		mBtnCreate.addActionListener(this);
		panel_right.add(mBtnCreate);

		mBtnUpdate = new JButton(LBL_MODIFY);
		mBtnUpdate.addActionListener(this);
		panel_right.add(mBtnUpdate);

		mBtnDelete = new JButton(LBL_DELETE);
		mBtnDelete.addActionListener(this);
		panel_right.add(mBtnDelete);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		/*
		 * This method is used to carry out operations based on the context
		 * which includes create, modify and delete
		 */

		try {
			// ///////////////////////////////////////////////////////////////////////////////////////////
			// Disallow any additional operation by showing an info message
			// while the previous process is still running.
			if (CIMBrowserMainView.mMonitorThread != null && CIMBrowserMainView.mMonitorThread.isAlive()) {
				// The check runs before any button is handled, so no create, modify or delete
				// starts while the monitor thread is alive.
				MsgDialog.showInfoMessage(MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE);
				return;
			}
			// ///////////////////////////////////////////////////////////////////////////////////////////

			/**** Create Instance ****/
			if (e.getSource() == mBtnCreate) {
				// Creating an instance needs the class supplied through setInput.
				if (mCIMClass != null) {
					InstanceDialog instanceDialog = new InstanceDialog(mClient, mCIMClass);
					instanceDialog.setVisible(true);

					if (instanceDialog.isApplied()) {
						// Collect the properties & create CIMInstance
						ArrayList<CIMProperty<?>> propList = instanceDialog.getProperties();
						// The array is sized to the property list so toArray fills it; the same
						// array is reused for the local copy below.
						CIMProperty[] props = new CIMProperty[propList.size()];
						CIMInstance cimInstance = new CIMInstance(mCIMClass.getObjectPath(), propList.toArray(props));

						CIMObjectPath cop = mClient.createInstance(cimInstance);
						// The local entry is built from the path the server returned and the
						// dialog's properties; it is not read back from the server.
						mInstanceList.add(new CIMInstance(cop, props));

						MsgDialog.showInfoMessage(MSG_CREATE_SUCCESSFULL);
						// updateList rebuilds the rows, and the new instance is then found and
						// selected by its path string.
						updateList();
						// The new row is selected by matching its path string.
						mList.setSelectedValue(cop.toString(), true);
					}
				} else {
					MsgDialog.showInfoMessage(MSG_NO_SELECTED_CLASS);
				}
			}

			/**** Modify Instance ****/
			else if (e.getSource() == mBtnUpdate) {
				// This call also sets mCurrentSelectedIndex, which is used below to replace the
				// entry at the same position.
				CIMInstance selectedInstance = getSelectedInstance();

				if (selectedInstance != null) {
					InstanceDialog instanceDialog = new InstanceDialog(mClient, selectedInstance);
					instanceDialog.setVisible(true);

					if (instanceDialog.isApplied()) {
						// Collect the properties to be modified & create
						// CIMInstance
						ArrayList<CIMProperty<?>> propList = instanceDialog.getProperties();
						CIMProperty[] props = new CIMProperty[propList.size()];
						CIMInstance modifiedInst = selectedInstance.deriveInstance((propList.toArray(props)));
						mClient.modifyInstance(modifiedInst, null);

						// The list is updated only after modifyInstance returns; if it throws, the
						// local list is left unchanged.
						mInstanceList.set(mCurrentSelectedIndex, modifiedInst);
						MsgDialog.showInfoMessage(MSG_MODIFY_SUCCESSFULL);
						updateList();
						mList.setSelectedValue(modifiedInst.getObjectPath().toString(), true);
					}
				} else {
					MsgDialog.showInfoMessage(MSG_NO_SELECTED_INST);
				}
			}

			/**** Delete Instance ****/
			else if (e.getSource() == mBtnDelete) {
				CIMInstance selectedInstance = getSelectedInstance();

				if (selectedInstance != null) {
					// Get confirmation from user
					if (MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_DELETE_INSTANCE"))) {
						mClient.deleteInstance(selectedInstance.getObjectPath());
						// The entry is removed by equality with the selected instance, after the
						// server delete has succeeded.
						mInstanceList.remove(selectedInstance);

						MsgDialog.showInfoMessage(MSG_DELETE_SUCCESSFULL);
						updateList();
						
						// After a delete, the first remaining row is selected; if the list is now
						// empty, no row is selected.
						if(null != mInstanceList && mInstanceList.size() > 0)
							mList.setSelectedValue(mInstanceList.get(0).getObjectPath().toString(), true);
					} 
				} else {
					MsgDialog.showInfoMessage(MSG_NO_SELECTED_INST);
				}
			}

		} catch (WBEMException wex) {
			// A WBEMException is shown under the generic title with its message as detail. Other
			// exceptions use their own message as the title, or the generic text if the message is
			// null or empty, with the stack trace as detail.
			MsgDialog.showDetailedErrorMessage(MSG_UNKNOWN_ERROR_OCCURRED, wex.getMessage());
		} catch (Exception ex) {
			String exMsg = ex.getMessage();
			if (exMsg == null || exMsg.isEmpty()) {
				MsgDialog.showDetailedErrorMessage(MSG_UNKNOWN_ERROR_OCCURRED,
						OperationUtils.ObjectToString(ex.getStackTrace()));
			} else {
				MsgDialog.showDetailedErrorMessage(ex.getMessage(),
						OperationUtils.ObjectToString(ex.getStackTrace()));
			}
		}
	}

	public int getMaxPullObjects() {
		return (mMaxPullObjects);
	}

	public CIMInstance getSelectedInstance() {
		// This part of the code is to keep track of selected indexes. It stores
		// the current index which can be used to undo the selection.
		int selIndex = mList.getSelectedIndex();
		// Every call shifts the current index into previous, so two calls without a selection
		// change leave both indexes equal.
		mPreviousSelectedIndex = mCurrentSelectedIndex;
		mCurrentSelectedIndex = selIndex;
		CIMInstance selInst = null;

		// Returns selected instance
		if ((mInstanceList != null) && (mInstanceList.size() > 0) && (selIndex != -1)) {
			selInst = mInstanceList.get(selIndex);
		}

		return selInst;
	}

	public void setInput(List<CIMInstance> pInstances) {
		// The caller's list is held by reference, and create, modify and delete later change this
		// same list.
		mInstanceList = pInstances;
		updateList();
		// A new list selects row 0, which notifies the selection listeners.
		if (null != mInstanceList && !mInstanceList.isEmpty())
			mList.setSelectedIndex(0);
	}

	public void setInput(WBEMClient pClient, List<CIMInstance> pInstances, CIMClass cimClass) {
		// The class and client are replaced before the list, so later button actions work against
		// the new class.
		mCIMClass = cimClass;
		mClient = pClient;
		setInput(pInstances);
	}

	public void setInstanceLabel(String pLabelValue) {
		mLblIntances.setText("Instances of : " + pLabelValue);
	}

	public void setInstanceSelectionListener(ListSelectionListener pListSelectionListener) {
		// Removing first stops the listener from being registered twice.
		mList.getSelectionModel().removeListSelectionListener(pListSelectionListener);
		mList.getSelectionModel().addListSelectionListener(pListSelectionListener);
	}

	public void setPullSettingsListener(ActionListener pActionListener) {
		// Removing first stops the listener from being registered twice.
		mBtnSettings.removeActionListener(pActionListener);
		mBtnSettings.addActionListener(pActionListener);
	}

	public void setStatusLabel(String pStatusValue) {
		mLblStatus.setText(pStatusValue);
	}

	public boolean showPullSettings() {
		// Variable declarations
		PullSettingsDialog pullSettings = new PullSettingsDialog();
		pullSettings.setMaxPullObjects(mMaxPullObjects);

		pullSettings.pack();
		pullSettings.setLocationRelativeTo(null);
		pullSettings.setVisible(true);

		// block till the dialog is closed by user
		while (pullSettings.isVisible()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}

		// A cancelled dialog leaves the current maximum unchanged.
		if (pullSettings.getIsOk()) {
			mMaxPullObjects = pullSettings.getMaxPullObjects();
		}

		return pullSettings.getIsOk();
	}

	public void undoSelection() {
		// With no recorded previous index the selection is cleared. Otherwise the previous row is
		// selected again unless it is already selected; for example, previous 2 and selected 4
		// reselects row 2 and notifies the selection listeners.
		if (mPreviousSelectedIndex == -1)
			mList.clearSelection();
		else if (mPreviousSelectedIndex != mList.getSelectedIndex())
			mList.setSelectedIndex(mPreviousSelectedIndex);
	}

	private void updateList() {
		DefaultListModel<String> dlm = new DefaultListModel<String>();
		int instCount = 0;

		if (null != mInstanceList && !mInstanceList.isEmpty()) {
			// The count is the list size, so a null or empty list shows "0 item(s) retrieved" with
			// an empty model.
			instCount = (null == mInstanceList ? 0 : mInstanceList.size());

			for (CIMInstance inst : mInstanceList) {
				dlm.addElement(inst.getObjectPath().toString());
			}
		}
		setStatusLabel(instCount + MSG_ITEMS_RETRIEVED);
		// JList.setModel clears the selection, so callers select a row again after calling this.
		mList.setModel(dlm);
	}
}
