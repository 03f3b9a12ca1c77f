/*
 * Plugin view that looks up SLP services by type and scope, lists the found service URLs and shows
 * the attributes of the selected one in a table. initialize builds the UI and creates the shared
 * lists and SLP operator, and must run before any button is used. Both buttons lead to
 * doFindService, which validates input, clears old results, runs the lookup on a worker thread
 * behind a progress dialog and hands results back to the event thread for populateResult.
 * mServerList and mAttributes are filled together, and selecting list row i shows attribute list
 * i.
 */
package com.ws.wbemworkshop.slp.views;

import ch.ethz.iks.slp.ServiceURL;

import com.ws.wbemworkshop.common.Attribute;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.SLPOperator;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.ProgressDialog;
import com.ws.wbemworkshop.slp.dialogs.SearchServerDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class SlpMainView implements IWWPlugin, ActionListener,
		ListSelectionListener {
	private final String ATTRIBUTE = "Attribute";
	private final String DEFAULT_SERVICE_TYPE = "service:wbem";
	private final String DEFAULT_SCOPE = "Default";
	private final String FIND_SERVICE = "Find Service";
	private final String OPERATION_DATA = "Operation Data";
	private final String REFRESH_LIST = "Refresh List";
	private final String RESULTS_VIEW = "Results View";
	private final String SCOPE = "Scope";
	private final String SEARCH_SERVER = "Search Server";
	private final String SEARCHING_SERVER = "Searching server...";
	private final String SERVICE_TYPE = "Service Type";
	private final String VALUE = "Value";
	private final String MSG_NO_SERVER_FOUND = "No server found.";
	private final String MSG_PLEASE_ENTER_VALUE_FOR_SCOPE = "Please enter value for Scope.";	
	private final String MSG_PLEASE_ENTER_VALUE_FOR_SERVICE_TYPE = "Please enter value for Service Type.";


	/**
	 * Shows each found ServiceURL as text, in the same order as mServerList, so a list index also
	 * indexes mAttributes.
	 */
	private JList<String> mLstServers;

	// UI components.
	private JButton mBtnFindService;
	private JButton mBtnRefreshList;
	private JComboBox<String> mCboScope;
	private JComboBox<String> mCboServiceType;
	private JTable mTblServerDetails;
	// The list of attribute of a server. Note: length of this is same as
	// mServerList.
	private List<List<Attribute>> mAttributes;
	/**
	 * Replaced wholesale by each lookup rather than appended to.
	 */
	private List<ServiceURL> mServerList;
	private SLPOperator mSlpOperator;

	private final String[] mServerDetailsTableHeaders = {
			ATTRIBUTE, 
			VALUE
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// Find Service opens the search dialog; Refresh List repeats a search with the combos'
		// current text and an empty filter.
		if (source == mBtnFindService) {
			this.findService();
		} else if (source == mBtnRefreshList) 
			doFindService(String.valueOf(mCboServiceType.getSelectedItem()), String.valueOf(mCboScope.getSelectedItem()), "");
	}

	/**
	 * Empties both result lists and both Swing models so a new search starts from nothing; the
	 * null checks cover a lookup that returned null.
	 */
	private void clearResult() {
		if (mServerList != null)
			this.mServerList.clear();
		
		if (mAttributes != null)
			this.mAttributes.clear();
		((DefaultListModel<String>) this.mLstServers.getModel()).clear();
		((DefaultTableModel) this.mTblServerDetails.getModel()).setRowCount(0);
	}

	private void doFindService(final String pServiceType,
			final String pScope, final String pFilter) {
		// Service type is checked before scope, so only one error shows at a time; nothing is
		// cleared or searched when either is blank.
		if (pServiceType == null || pServiceType.trim().isEmpty())
			MsgDialog.showShortErrorMessage(MSG_PLEASE_ENTER_VALUE_FOR_SERVICE_TYPE);
		
		else if (pScope == null || pScope.trim().isEmpty())
			MsgDialog.showShortErrorMessage(MSG_PLEASE_ENTER_VALUE_FOR_SCOPE);
		
		else {
			clearResult();
			final ProgressDialog progress = new ProgressDialog(SEARCH_SERVER,
					SEARCHING_SERVER);
			// Set by a runnable queued just before the progress dialog is shown, so the worker can
			// stop polling once the event thread is processing events even if isVisible has not
			// yet reported true.
			final AtomicBoolean shown = new AtomicBoolean(false);

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					// Wait until the progress dialog is shown.
					while (!progress.isVisible() && !shown.get()) {
						// Polls every 100 ms; an interrupt is swallowed and polling continues.
						try {
							Thread.sleep(100);
						} catch (@SuppressWarnings("unused") InterruptedException e) {
						}
					}

					// The lookup runs on this worker thread so a slow search does not block the
					// event thread.
					List<ServiceURL> foundServers = mSlpOperator.getServerList(
							pServiceType, pScope, pFilter);

					// If the progress dialog was closed before the lookup returned, the results
					// are dropped and the lists stay as clearResult left them.
					if (!progress.isVisible())
						return;

					mServerList = foundServers;

					if (mServerList != null && !mServerList.isEmpty()) {
						// Attributes are fetched for the whole server list in one call;
						// valueChanged assumes one attribute list per server in the same order.
						mAttributes = mSlpOperator.getAttributes(mServerList,
								pScope, "");

						// Swing components are touched only inside invokeLater, on the event
						// thread: the dialog is hidden first, then the list is filled.
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {

								progress.setVisible(false);
								populateResult();
							}
						});
					} else
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								// An empty or null server list hides the progress dialog and
								// reports that nothing was found.
								progress.setVisible(false);
								MsgDialog.showInfoMessage(MSG_NO_SERVER_FOUND);
							}
						});
				}
			});

			t.start();

			// Queued before setVisible(true) so it runs once the event thread processes events
			// while the dialog is showing.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					shown.set(true);
				}
			});
			// Shown last, after the worker has started; the worker's wait loop covers the gap.
			progress.setVisible(true);
		}
	}

	/**
	 * Opens the search dialog prefilled from the combos and, if confirmed, copies its type and
	 * scope back into the combos before searching.
	 */
	private void findService() {
		SearchServerDialog dlg = new SearchServerDialog();
		dlg.setServiceType(this.mCboServiceType.getSelectedItem().toString());
		dlg.setScope(this.mCboScope.getSelectedItem().toString());

		dlg.setVisible(true);
		if (dlg.isOk()) {
			
			// The filter stays null unless a value is entered; attribute service-id with value
			// abc, for example, gives (service-id=abc).
			String filter = null;
			if (dlg.getAttributeId() != null && !dlg.getAttributeId().trim().isEmpty() 
					&& !dlg.getValue().trim().isEmpty())
				filter = "(" + dlg.getAttributeId() + "=" + dlg.getValue() + ")";
			
			// Writing the chosen text into the editable combos lets Refresh List repeat this
			// search, though without the filter.
			this.mCboServiceType.setSelectedItem(dlg.getServiceType());
			this.mCboScope.setSelectedItem(dlg.getScope());
			doFindService(String.valueOf(dlg.getServiceType()), String.valueOf(dlg.getScope()), filter);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ws.wbemworkshop.common.Interfaces.IWWPlugin#getFileMenuItemNames()
	 */
	@Override
	public List<String> getFileMenuItemNames() {
		return null; // No menu.
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ws.wbemworkshop.common.Interfaces.IWWPlugin#getPreferences()
	 */
	@Override
	public Object getPreferences() {
		// No preferences.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ws.wbemworkshop.common.Interfaces.IWWPlugin#getRecentFiles
	 * ()
	 */
	@Override
	public List<String> getRecentFiles() {
		return null; // No recent files.
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ws.wbemworkshop.common.Interfaces.IWWPlugin#initialize(
	 * javax.swing.JPanel)
	 */
	@Override
	public void initialize(JPanel pContainerPanel) {
		// Set the layout manager.
		pContainerPanel.setLayout(new BorderLayout());

		// The main panel.
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pContainerPanel.add(mainPanel, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		mainPanel.add(panel, BorderLayout.NORTH);
		this.initOperationPanel(panel);

		panel = new JPanel();
		mainPanel.add(panel, BorderLayout.CENTER);
		this.initResultPanel(panel);
		
		// Created after the panels but before any search can run; clearResult and populateResult
		// expect them.
		this.mServerList = new ArrayList<ServiceURL>();
		this.mAttributes = new ArrayList<List<Attribute>>();
		this.mSlpOperator = SLPOperator.getSLPOperatorInstance();
	}

	private void initOperationPanel(JPanel panel) {

		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(BorderFactory.createTitledBorder(OPERATION_DATA));

		panel.add(new JLabel(SERVICE_TYPE));
		this.mCboServiceType = new JComboBox<String>();
		this.mCboServiceType.setPreferredSize(new Dimension(200, 22));
		panel.add(this.mCboServiceType);

		// Each combo starts with one default entry and is editable, so other values can be typed;
		// populateResult adds typed values after a successful search.
		this.mCboServiceType
				.setModel(new DefaultComboBoxModel<String>(
						new String[] { DEFAULT_SERVICE_TYPE }));
		this.mCboServiceType.setSelectedIndex(0);
		this.mCboServiceType.setEditable(true);

		panel.add(new JLabel(SCOPE));
		this.mCboScope = new JComboBox<String>();
		this.mCboScope.setPreferredSize(new Dimension(200, 22));
		panel.add(this.mCboScope);

		this.mCboScope
				.setModel(new DefaultComboBoxModel<String>(
						new String[] { DEFAULT_SCOPE }));
		this.mCboScope.setSelectedIndex(0);
		this.mCboScope.setEditable(true);

		this.mBtnFindService = new JButton(FIND_SERVICE);
		this.mBtnFindService.setPreferredSize(new Dimension(150, 24));
		panel.add(this.mBtnFindService);
		this.mBtnFindService.addActionListener(this);

		this.mBtnRefreshList = new JButton(REFRESH_LIST);
		this.mBtnRefreshList.setPreferredSize(new Dimension(150, 24));
		panel.add(this.mBtnRefreshList);
		this.mBtnRefreshList.addActionListener(this);
	}

	private void initResultPanel(JPanel panel) {

		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(RESULTS_VIEW));

		JSplitPane splitPane = new JSplitPane();
		// Resize weight 1 gives extra height to the server list on top; the divider starts 300
		// pixels down.
		splitPane.setResizeWeight(1);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		panel.add(splitPane, BorderLayout.CENTER);

		this.mLstServers = new JList<String>();
		splitPane.setTopComponent(new JScrollPane(this.mLstServers));

		// The list model is a DefaultListModel, which clearResult and populateResult cast to.
		this.mLstServers.setModel(new DefaultListModel<String>());
		this.mLstServers.addListSelectionListener(this);

		// Server details table.
		this.mTblServerDetails = new JTable();
		this.mTblServerDetails
				.setModel(new DefaultTableModel(
						this.mServerDetailsTableHeaders, 0) {

					private static final long serialVersionUID = 1L;

					@Override
					public boolean isCellEditable(int i, int j) {
						// Cells are read-only; the table only displays attributes.
						return false;
					}

				});

		// Header col
		this.mTblServerDetails.getColumnModel().getColumn(0)
				.setPreferredWidth(100);
		this.mTblServerDetails.getColumnModel().getColumn(1)
				.setPreferredWidth(400);

		splitPane.setBottomComponent(new JScrollPane(this.mTblServerDetails));

		splitPane.setDividerLocation(300);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ws.wbemworkshop.common.Interfaces.IWWPlugin#menuSelected(java
	 * .lang.String)
	 */
	@Override
	public Object menuSelected(String itemName) {

		return null;
	}

	/**
	 * Runs on the event thread after a successful lookup: fills the server list, then remembers
	 * the current service type and scope in their combos.
	 */
	private void populateResult() {
		String selectedValue = null;
		boolean found = false;

		for (ServiceURL server : this.mServerList) {
			// Populate the server list.
			((DefaultListModel<String>) this.mLstServers.getModel())
					.addElement(server.toString());
		}

		// The service type.
		selectedValue = this.mCboServiceType.getSelectedItem().toString();
		DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) this.mCboServiceType
				.getModel();
		found = false;
		// Linear search for the current value; it is added only if absent, so repeating a search
		// does not duplicate combo entries. Typing service:foo as a new type adds one entry, and
		// searching again with it adds none.
		for (int i = 0; i < model.getSize(); i++) {
			if (model.getElementAt(i).equals(selectedValue)) {
				found = true;
				break;
			}
		}
		if (!found)
			model.addElement(selectedValue);

		// The scope.
		selectedValue = this.mCboScope.getSelectedItem().toString();
		model = (DefaultComboBoxModel<String>) this.mCboScope.getModel();
		found = false;
		for (int i = 0; i < model.getSize(); i++) {
			if (model.getElementAt(i).equals(selectedValue)) {
				found = true;
				break;
			}
		}
		if (!found)
			model.addElement(selectedValue);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ws.wbemworkshop.common.Interfaces.IWWPlugin#saveBeforeClose()
	 */
	@Override
	public boolean saveBeforeClose() {
		// Nothing to save, so closing is never blocked.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing
	 * .event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {

		Object source = event.getSource();

		// Ignores intermediate events while a selection is still changing, and a cleared
		// selection, which gives index -1 after clearResult empties the list.
		if (!event.getValueIsAdjusting() && source == this.mLstServers) {
			int idx = mLstServers.getSelectedIndex();

			if (idx == -1)
				return;

			DefaultTableModel model = (DefaultTableModel) this.mTblServerDetails
					.getModel();
			// Old rows are removed before the selected server's attributes are added.
			model.setRowCount(0);

			Object[] rowData;
			ArrayList<String> values;

			for (Attribute a : this.mAttributes.get(idx)) {
				rowData = new Object[2];
				rowData[0] = a.getId();
				values = a.getValues();
				// Several values show as the list's text, for example [a, b]; a single value shows
				// as its own text.
				if (values.size() > 1)
					rowData[1] = values.toString();
				else
					rowData[1] = values.get(0).toString();

				model.addRow(rowData);
			}
		}

	}
}
