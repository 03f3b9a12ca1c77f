/*
 * Top-level panel that stacks three sections: connection settings, operation commands, and a
 * ResultsView of subscriptions and their output. It owns a ResultsData store; addSubscription,
 * updateSubsription and deleteSubscription change that store, then push the store's subscription
 * list into the ResultsView and tell the OperationDataView whether any subscription exists. The
 * connection view is held in a static field so other code can read the connection settings through
 * the static getConnectionInformation without a reference to this panel.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.wbemindication.controllers.Subscription;
import com.ws.wbemworkshop.wbemindication.model.ConnectionInformationData;
import com.ws.wbemworkshop.wbemindication.model.ResultsData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * View class that includes all the crucial components in Creating a Subscription 
 * and reviewing those results.
 */
public class WBEMIndicationView extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Static and set in init, so it belongs to the most recently built WBEMIndicationView; until
	 * one is built it is null.
	 */
	private static ConnectionInformationView mConnectionInfoView;
	/**
	 * Holds the subscriptions; each change here is followed by a refresh of the results tree and
	 * the operation buttons.
	 */
	private final ResultsData mResultsData;
	private OperationDataView mOperationDataView;
	private ResultsView mResultsView;
	private final String PANEL_TITLED_CO = "Connection Information";
	private final String PANEL_TITLED_OD = "Operation Data";
	private final String PANEL_TITLED_RV = "Results View";

	/**
	 * Gets the current connection information
	 * @return connection information <code>ConnectionInformationData</code>
	 */
	public static ConnectionInformationData getConnectionInformation(){
		
		return mConnectionInfoView.getConnectionInfo();
	}
	
	/**
	 * Instantiates a new WBEM indication view.
	 */
	public WBEMIndicationView() {
		mResultsData = new ResultsData();
		init();
	}
	
	/**
	 * Adds the subscription.
	 *
	 * @param details the subscription details
	 */
	public void addSubscription(Subscription details){		
		
		// The new name is passed so the results tree selects the subscription just added, which
		// also loads its tabs.
		mResultsData.addSubscription(details);		
		mResultsView.updateSubscriptionList(mResultsData.getSubscriptions(), details.getName());		
		// Buttons follow hasSubscription after every change, so they turn on after the first add.
		mOperationDataView.enableButtons(mResultsData.hasSubscription());
	}
	
	/**
	 * Delete a Subscription.
	 */
	public void deleteSubscription(){
		//Get the current selected subscription
		Subscription details = mResultsView.getSelectedSubscription();
		if(null != details){
			//Remove the subscription from the server and from our results data
			mResultsData.removeSubscription(details);
			//Update the Subscription list on the GUI
			mResultsView.updateSubscriptionList(mResultsData.getSubscriptions(), "");
			//Enable or disable create and delete buttons
			mOperationDataView.enableButtons(mResultsData.hasSubscription());
		}
	}

	private void init(){

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		// Three rows of 68, 60 and 227 pixels; only the last row has weight, so extra height goes
		// to the results section.
		gridBagLayout.rowHeights = new int[] { 68, 60, 227, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JPanel panelConnection = new JPanel();
		panelConnection.setBorder(new TitledBorder(null, PANEL_TITLED_CO, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panelConnection = new GridBagConstraints();
		gbc_panelConnection.anchor = GridBagConstraints.NORTH;
		gbc_panelConnection.insets = new Insets(0, 0, 5, 0);
		gbc_panelConnection.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelConnection.gridx = 0;
		gbc_panelConnection.gridy = 0;
		add(panelConnection, gbc_panelConnection);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 537, 0 };
		gbl_panel.rowHeights = new int[] { 49, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelConnection.setLayout(gbl_panel);
		mConnectionInfoView = new ConnectionInformationView();
		GridBagConstraints gbc_panelConnectionInfo = new GridBagConstraints();
		gbc_panelConnectionInfo.anchor = GridBagConstraints.NORTH;
		gbc_panelConnectionInfo.gridy = 0;
		gbc_panelConnectionInfo.fill = GridBagConstraints.HORIZONTAL;
		panelConnection.add(mConnectionInfoView, gbc_panelConnectionInfo);		

		JPanel panelOperationCommands = new JPanel();
		panelOperationCommands.setBorder(new TitledBorder(null, PANEL_TITLED_OD, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panelOperationCommands = new GridBagConstraints();
		gbc_panelOperationCommands.insets = new Insets(0, 0, 5, 0);
		gbc_panelOperationCommands.fill = GridBagConstraints.BOTH;
		gbc_panelOperationCommands.gridx = 0;
		gbc_panelOperationCommands.gridy = 1;
		add(panelOperationCommands, gbc_panelOperationCommands);
		GridBagLayout gbl_panelOperationCommands = new GridBagLayout();
		gbl_panelOperationCommands.columnWidths = new int[] { 127, 0 };
		gbl_panelOperationCommands.rowHeights = new int[] { 121, 0 };
		gbl_panelOperationCommands.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelOperationCommands.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelOperationCommands.setLayout(gbl_panelOperationCommands);
		// The operation view is given this panel as its constructor argument.
		mOperationDataView = new OperationDataView(this);
		GridBagConstraints gbc_panelOpData = new GridBagConstraints();
		gbc_panelOpData.fill = GridBagConstraints.BOTH;
		panelOperationCommands.add(mOperationDataView, gbc_panelOpData);

		JPanel panelResults = new JPanel();
		panelResults.setBorder(new TitledBorder(null, PANEL_TITLED_RV, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panelResults = new GridBagConstraints();
		gbc_panelResults.fill = GridBagConstraints.BOTH;
		gbc_panelResults.gridx = 0;
		gbc_panelResults.gridy = 2;
		add(panelResults, gbc_panelResults);
		GridBagLayout gbl_panelResults = new GridBagLayout();
		gbl_panelResults.columnWidths = new int[] { 753, 0 };
		gbl_panelResults.rowHeights = new int[] { 227, 0 };
		gbl_panelResults.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panelResults.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelResults.setLayout(gbl_panelResults);
		
		// The bottom border of 5 pixels spaces the results content from the titled border around
		// it.
		mResultsView = new ResultsView();
		mResultsView.setBorder(new EmptyBorder(0, 0, 5, 0));
		GridBagConstraints gbc_panelRV = new GridBagConstraints();
		gbc_panelRV.fill = GridBagConstraints.BOTH;
		gbc_panelRV.gridx = 0;
		gbc_panelRV.gridy = 0;
		panelResults.add(mResultsView, gbc_panelRV);
	}
	
	/**
	 * Update a Subscription.
	 *
	 * @param details the subscription details
	 */
	public void updateSubsription(Subscription details){
		// Same refresh order as addSubscription: the store first, then the tree, reselecting by
		// name, then the operation buttons.
		mResultsData.updateSubscription(details);		
		mResultsView.updateSubscriptionList(mResultsData.getSubscriptions(), details.getName());		
		mOperationDataView.enableButtons(mResultsData.hasSubscription());
	}
}
