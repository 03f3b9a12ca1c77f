/*
 * Builds the results panel, which lists subscriptions in a tree and shows the selected one's
 * indications, console text and debug text in three tabs, with Start, Stop and Clear buttons
 * below. Callers hand over the full list through updateSubscriptionList, which rebuilds the tree
 * and selects a node by name. A selection change fires valueChanged, which empties the tabs and
 * refills them from the Subscription found by case-insensitive name lookup. Each button acts on
 * whichever subscription is selected at the time it is pressed, then refreshes the console and
 * button states.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.wbemindication.controllers.Subscription;
import com.ws.wbemworkshop.wbemindication.model.IndicationTableModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.cim.CIMInstance;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Results View class displays the currently created and running Subscriptions.
 * 
 */
public class ResultsView extends JPanel implements TreeSelectionListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Tree whose root is a fixed "Subscription" label and whose direct children each hold one
	 * subscription name as a plain String, so a node maps back to its Subscription only through
	 * name matching in getDetails.
	 */
	private final JTree mSubscriptionTree;
	/**
	 * Replaced by the list given to updateSubscriptionList, and searched on every selection
	 * lookup; starts empty, so before the first update the buttons stay disabled.
	 */
	private ArrayList<Subscription> mSubscriptionList = new ArrayList<Subscription>();
	private final JTextArea mConsoleArea;
	private final JTextArea mDebugArea;
	private final JTable mIndicationResultTable;
	private final JButton mBtnClearResults;
	private final JButton mBtnStopListening;
	private final JButton mBtnStartListening;


	/**
	 * Create the panel.
	 */
	public ResultsView() {
		// Two columns and two rows: column 0 holds the tree, column 1 (weight 1.0) takes all extra
		// width for the details tabs, row 0 (weight 1.0) takes extra height and row 1 holds the
		// button bar.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 186, 363, 0 };
		gridBagLayout.rowHeights = new int[] { 192, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JPanel subscriptionPanel = new JPanel();
		subscriptionPanel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "Subscriptions",
				TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLACK));
		GridBagConstraints gbc_subscriptionPanel = new GridBagConstraints();
		gbc_subscriptionPanel.anchor = GridBagConstraints.WEST;
		gbc_subscriptionPanel.fill = GridBagConstraints.BOTH;
		gbc_subscriptionPanel.insets = new Insets(0, 0, 5, 5);
		gbc_subscriptionPanel.gridx = 0;
		gbc_subscriptionPanel.gridy = 0;
		add(subscriptionPanel, gbc_subscriptionPanel);
		GridBagLayout gbl_subscriptionPanel = new GridBagLayout();
		gbl_subscriptionPanel.columnWidths = new int[] { 141, 0 };
		gbl_subscriptionPanel.rowHeights = new int[] { 0, 0 };
		gbl_subscriptionPanel.columnWeights = new double[] { 1.0,
				Double.MIN_VALUE };
		gbl_subscriptionPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		subscriptionPanel.setLayout(gbl_subscriptionPanel);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		subscriptionPanel.add(scrollPane, gbc_scrollPane);
		// The root label is also the text selectSubscription searches for when it is given no
		// name.
		DefaultMutableTreeNode subscriptionRoot = new DefaultMutableTreeNode("Subscription");
		mSubscriptionTree = new JTree(subscriptionRoot);
		mSubscriptionTree.setShowsRootHandles(true);
		// Selecting a node calls valueChanged, including selections made in code by
		// selectSubscription.
		mSubscriptionTree.addTreeSelectionListener(this);
		scrollPane.setViewportView(mSubscriptionTree);

		JPanel detailsPanel = new JPanel();
		detailsPanel.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "Details",
				TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLACK));
		GridBagConstraints gbc_detailsPanel = new GridBagConstraints();
		gbc_detailsPanel.insets = new Insets(0, 0, 5, 0);
		gbc_detailsPanel.fill = GridBagConstraints.BOTH;
		gbc_detailsPanel.gridx = 1;
		gbc_detailsPanel.gridy = 0;
		add(detailsPanel, gbc_detailsPanel);
		GridBagLayout gbl_detailsPanel = new GridBagLayout();
		gbl_detailsPanel.columnWidths = new int[] { 0, 0 };
		gbl_detailsPanel.rowHeights = new int[] { 0, 0 };
		gbl_detailsPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_detailsPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		detailsPanel.setLayout(gbl_detailsPanel);
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		detailsPanel.add(tabbedPane, gbc_tabbedPane);
		
		JPanel indicationEventPanel = new JPanel();
		tabbedPane.addTab("Indication Results", null, indicationEventPanel,
				null);
		GridBagLayout gbl_indicationEventPanel = new GridBagLayout();
		gbl_indicationEventPanel.columnWidths = new int[] { 0, 0 };
		gbl_indicationEventPanel.rowHeights = new int[] { 0, 0 };
		gbl_indicationEventPanel.columnWeights = new double[] { 1.0,
				Double.MIN_VALUE };
		gbl_indicationEventPanel.rowWeights = new double[] { 1.0,
				Double.MIN_VALUE };
		indicationEventPanel.setLayout(gbl_indicationEventPanel);
		JScrollPane scrollPane_1 = new JScrollPane();
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 0;
		indicationEventPanel.add(scrollPane_1, gbc_scrollPane_1);

		// Create the columns
		String[] columnNames = {"Date",
				"Server",
				"Indication Class Name",
		"Description"};

		// Empty model with the four headers; updateIndicationResultTable fills rows in the same
		// order, with Server and Description left blank.
		IndicationTableModel indResTableModel = new IndicationTableModel(columnNames, 0);
		mIndicationResultTable = new JTable();
		mIndicationResultTable.setModel(indResTableModel);
		scrollPane_1.setViewportView(mIndicationResultTable);

		JPanel consolePanel = new JPanel();
		tabbedPane.addTab("Console", null, consolePanel, null);
		GridBagLayout gbl_consolePanel = new GridBagLayout();
		gbl_consolePanel.columnWidths = new int[] { 0, 0 };
		gbl_consolePanel.rowHeights = new int[] { 0, 0 };
		gbl_consolePanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_consolePanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		consolePanel.setLayout(gbl_consolePanel);
		
		JScrollPane scrollPane_2 = new JScrollPane();
		scrollPane_2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane_2 = new GridBagConstraints();
		gbc_scrollPane_2.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_2.gridx = 0;
		gbc_scrollPane_2.gridy = 0;
		consolePanel.add(scrollPane_2, gbc_scrollPane_2);

		mConsoleArea = new JTextArea();
		scrollPane_2.setViewportView(mConsoleArea);
		mConsoleArea.setEditable(false);

		JPanel debugPanel = new JPanel();
		tabbedPane.addTab("Debug", null, debugPanel, null);
		GridBagLayout gbl_debugPanel = new GridBagLayout();
		gbl_debugPanel.columnWidths = new int[] { 0, 0 };
		gbl_debugPanel.rowHeights = new int[] { 0, 0 };
		gbl_debugPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_debugPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		debugPanel.setLayout(gbl_debugPanel);

		JScrollPane scrollPane_3 = new JScrollPane();
		scrollPane_3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane_3 = new GridBagConstraints();
		gbc_scrollPane_3.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_3.gridx = 0;
		gbc_scrollPane_3.gridy = 0;
		debugPanel.add(scrollPane_3, gbc_scrollPane_3);

		mDebugArea = new JTextArea();
		scrollPane_3.setViewportView(mDebugArea);
		mDebugArea.setEditable(false);

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		// Spans both columns so the buttons sit under the tree and the details together.
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 1;
		add(buttonPanel, gbc_buttonPanel);
		GridBagLayout gbl_buttonPanel = new GridBagLayout();
		gbl_buttonPanel.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_buttonPanel.rowHeights = new int[] { 0, 0 };
		gbl_buttonPanel.columnWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_buttonPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		buttonPanel.setLayout(gbl_buttonPanel);

		mBtnStartListening = new JButton("Start Listening");
		mBtnStartListening.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Uses the tree selection at click time; with nothing selected the click does
				// nothing.
				Subscription details = getSelectedSubscription();
				if (null != details) {
					details.startListening();
					updateConsoleArea(details.getConsoleData());
					// Recomputes the button states so Start turns off and Stop turns on once the
					// subscription reports it has started.
					enableListenerButtons(!mSubscriptionList.isEmpty());
				}
			}
		});
		// All three buttons start disabled until enableListenerButtons runs with a non-empty list.
		mBtnStartListening.setEnabled(false);
		GridBagConstraints gbc_btnStartListening = new GridBagConstraints();
		gbc_btnStartListening.insets = new Insets(0, 0, 0, 5);
		gbc_btnStartListening.gridx = 0;
		gbc_btnStartListening.gridy = 0;
		buttonPanel.add(mBtnStartListening, gbc_btnStartListening);

		mBtnStopListening = new JButton("Stop Listening");
		mBtnStopListening.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				Subscription details = getSelectedSubscription();
				if (null != details) {
					details.stopListening();
					updateConsoleArea(details.getConsoleData());
					enableListenerButtons(!mSubscriptionList.isEmpty());
				}
			}
		});
		
		mBtnStopListening.setEnabled(false);
		GridBagConstraints gbc_btnStopListening = new GridBagConstraints();
		gbc_btnStopListening.insets = new Insets(0, 0, 0, 5);
		gbc_btnStopListening.gridx = 1;
		gbc_btnStopListening.gridy = 0;
		buttonPanel.add(mBtnStopListening, gbc_btnStopListening);

		mBtnClearResults = new JButton("Clear Results");
		mBtnClearResults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				Subscription details = getSelectedSubscription();
				if (null != details) {
					// The subscription's stored data is cleared first, so the console reload below
					// shows whatever getConsoleData returns after the clear rather than the old
					// text.
					details.clearConsoleData();
					details.clearDebugData();
					details.clearIndicationInstances();
					clearResultsTabs();
					updateConsoleArea(details.getConsoleData());
				}
			}
		});
		mBtnClearResults.setEnabled(false);
		GridBagConstraints gbc_btnClearResults = new GridBagConstraints();
		gbc_btnClearResults.gridx = 2;
		gbc_btnClearResults.gridy = 0;
		buttonPanel.add(mBtnClearResults, gbc_btnClearResults);

	}
	
	/**
	 * Empties the console and debug text and removes every table row; the subscription's own
	 * stored data is untouched.
	 */
	private void clearResultsTabs(){
		// Clear the Console area
		mConsoleArea.setText("");

		// Clear the Debug area
		mDebugArea.setText("");
		
		// Clear the Indication Results tab
		DefaultTableModel tableModel = (DefaultTableModel)mIndicationResultTable.getModel();
		tableModel.setRowCount(0);
	}
	
	/**
	 * Sets the three buttons to isEnabled, then, if a subscription is selected, makes Start and
	 * Stop exclusive by its state: for a started subscription Start ends disabled and Stop
	 * enabled; for a stopped one the reverse. Clear keeps isEnabled either way.
	 */
	private void enableListenerButtons(boolean isEnabled){
		mBtnClearResults.setEnabled(isEnabled);
		mBtnStartListening.setEnabled(isEnabled);
		mBtnStopListening.setEnabled(isEnabled);
		
		Subscription details = getSelectedSubscription();
		if(null != details){
			mBtnStartListening.setEnabled(!(details.isStarted()));
			mBtnStopListening.setEnabled(details.isStarted());
		}
	}

	/**
	 * Returns the first subscription whose name equals name ignoring case, so of two names that
	 * differ only by case the earlier in the list always wins; returns null when nothing matches.
	 */
	private Subscription getDetails(String name) {

		Subscription details = null;

		// Verify that we have a list
		if (null != mSubscriptionList)
			if (!mSubscriptionList.isEmpty()) {
				for (Subscription subscription : mSubscriptionList)
					if (subscription.getName().equalsIgnoreCase(name))
						return subscription;

			}
		return details;
	}

	/**
	 * Gets the currently selected Subscription information
	 * @return selected Subscription
	 */
	public Subscription getSelectedSubscription() {
		// Selecting the root yields its label text, which finds a subscription only if one carries
		// that same name.
		Subscription details = null;
		Object object = mSubscriptionTree.getLastSelectedPathComponent();
		if (null != object)
			details = getDetails(object.toString());

		return details;
	}

	/**
	 * Walks the subtree in preorder, starting with node itself, and returns the path to the first
	 * node whose text matches name ignoring case, or null if none does.
	 */
	private TreePath searchNode(DefaultMutableTreeNode node, String name) {
		TreePath path = null;
		DefaultMutableTreeNode child = null;

		Enumeration<TreeNode> iter = node.preorderEnumeration();
		// The first node of the subtree whose text matches the name ignoring case is used.
		while (iter.hasMoreElements()) {
			child = (DefaultMutableTreeNode) iter.nextElement();
			if (name.equalsIgnoreCase(child.toString())) {
				path = new TreePath(child.getPath());
				break;
			}
		}
		return path;
	}
	
	/**
	 * Searches each child of the root in order and stops at the first match. An empty or null name
	 * is replaced by the root's label; since only the children are searched, that selects nothing
	 * unless a subscription bears the label's name, and setSelectionPath then gets null and clears
	 * the selection.
	 */
	private void selectSubscription(String name){
		TreePath treePath = null;
		DefaultMutableTreeNode node = null;
		String nodeName = name;
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) mSubscriptionTree.getModel().getRoot();
		
		if(null == name || name.isEmpty()){
			nodeName = root.getUserObject().toString();
		}
		
		for(int i = 0; i < root.getChildCount() && null == treePath; i++){
			node = (DefaultMutableTreeNode)root.getChildAt(i);
			treePath = searchNode(node, nodeName);
		}
		
		mSubscriptionTree.setSelectionPath(treePath);	
	}
	
	private void updateConsoleArea(String data){
		mConsoleArea.setText("");
		mConsoleArea.setText(data);
	}
	
	private void updateDebugArea(String data){
		mDebugArea.setText("");
		mDebugArea.setText(data);
	}
	
	private void updateIndicationResultTable(ArrayList<CIMInstance> instances){
		// Leaves the table as it is for no instances; valueChanged has already cleared it before
		// calling here.
		if(null == instances || instances.isEmpty())
			return;
		
		DefaultTableModel tableModel = (DefaultTableModel)mIndicationResultTable.getModel();
		// Removes old rows so the table shows only the given instances, one row each, in list
		// order.
		tableModel.setRowCount(0);
		
		for(CIMInstance instance: instances){
			String className = instance.getClassName();
			// The Date column shows the instance's IndicationTime property value as text.
			String date = instance.getPropertyValue("IndicationTime").toString();
			
			tableModel.addRow(new Object[]{date,"",className,""});
		}
		
	}

	/**
	 * Updates the current Subscription list
	 * @param list Subscription list
	 * @param selectedName selected Subscription name
	 */
	public void updateSubscriptionList(ArrayList<Subscription> list, String selectedName) {
		
		// A null list keeps the previous list and tree, but the button states are still recomputed
		// below.
		if(null != list){
			mSubscriptionList = list;
			TreeModel model = mSubscriptionTree.getModel();
						
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
			// The tree is rebuilt from scratch, one child per subscription in list order, so
			// duplicate names give duplicate nodes.
			root.removeAllChildren();
			
			for(Subscription subscription : list){
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(subscription.getName());
				root.add(node);
			}
			
			// Re-setting the same model and calling updateUI makes the tree redraw its rebuilt
			// children.
			mSubscriptionTree.setModel(model);
			mSubscriptionTree.updateUI();
			// Selection is restored after the rebuild; this fires valueChanged, which reloads the
			// tabs for the chosen subscription.
			selectSubscription(selectedName);
		}
		enableListenerButtons(!mSubscriptionList.isEmpty());
	}

	public void valueChanged(TreeSelectionEvent e) {
		
		// Tabs are cleared first so a selection that maps to no subscription, such as the root,
		// leaves them empty.
		clearResultsTabs();
				
		Subscription result = getSelectedSubscription();
		if(null != result){
			updateConsoleArea(result.getConsoleData());
			updateIndicationResultTable(result.getInstIndication());
			updateDebugArea(result.getDebugData());
			// Buttons are only recomputed when a subscription is selected; otherwise they keep
			// their previous states.
			enableListenerButtons(!mSubscriptionList.isEmpty());
		}
	}

}
