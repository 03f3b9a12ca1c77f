/*
 * Holds four alternative input panels in a CardLayout, with a radio button group choosing which
 * one is shown. Each radio choice also records its name and the matching panel in one shared
 * OperationData object, which the Create Subscription action received at construction. Choosing
 * Pre-Existing Filters connects to the server with the main view's connection fields, enumerates
 * CIM_IndicationFilter instances in the interop namespace and loads them into that panel's list.
 * enableButtons switches the create and delete buttons between their initial state and the
 * after-creation state.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.wbemindication.controllers.CreateSubscriptionAction;
import com.ws.wbemworkshop.wbemindication.controllers.DeleteSubscriptionAction;
import com.ws.wbemworkshop.wbemindication.controllers.IndicationUtils;
import com.ws.wbemworkshop.wbemindication.model.ConnectionInformationData;
import com.ws.wbemworkshop.wbemindication.model.OperationData;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.wbem.CloseableIterator;
import javax.wbem.client.WBEMClient;

public class OperationDataView extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;

	private static final String ERROR_INITIALIZE_CLIENT = "ERROR : Unable to initialized connection. Please verify connection information.";
	private static final String ERROR_LOAD_FILTERS = "ERROR : Unable to load existing filters. ";
	/**
	 * Class enumerated when listing pre-existing filters.
	 */
	private static final String CN_INDICATIONFILTER = "CIM_IndicationFilter";

	/**
	 * Namespace used for the filter lookup; it is fixed and does not follow any Source Namespace
	 * field the user types into.
	 */
	private static String DEFAULT_NAMESPACE = "interop";
	private static final String STR_CREATE_SUBSCRIPTION = "Create Subscription";
	private static final String STR_CREATE_ANOTHER_SUBSCRIPTION = "Create Another Subscription";
	private static final String STR_DELETE_SUBSCRIPTION = "Delete Subscription";

	private final ButtonGroup mRadioBtnGroup;
	private final JPanel mComponentPanel;
	private final JButton mBtnCreateSubscription;
	private final JButton mBtnDeleteSubscription;
	/**
	 * One object handed to the create action at construction; the radio handler updates it in
	 * place, so whatever the action reads from it reflects the latest radio choice.
	 */
	private final OperationData mOperationData;

	private final InstanceOperationView mInstanceOperationComponent;
	private final ClassOperationsView mClassOperationComponent;
	private final SupplyFilterQueryView mSupplyFilterQueryComponent;
	private final PreExistingFiltersView mPreExistingFiltersComponent;

	private final WBEMIndicationView mMainView;

	/**
	 * Create the panel.
	 */
	public OperationDataView(WBEMIndicationView mainView) {
		mMainView = mainView;

		// Must exist before the create button's action is built below, since that action is given
		// this reference.
		mOperationData = new OperationData();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		// Row 1 holds the card panel: minimum height 160 and the only vertical weight, so it takes
		// all extra height.
		gridBagLayout.rowHeights = new int[] { 0, 160, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JRadioButton rdbtnInstanceOp = new JRadioButton("Instance Operations");
		GridBagConstraints gridbagRBtnInstanceOp = new GridBagConstraints();
		gridbagRBtnInstanceOp.insets = new Insets(0, 0, 5, 5);
		gridbagRBtnInstanceOp.gridx = 0;
		gridbagRBtnInstanceOp.gridy = 0;
		// Selected before the listener is attached, so no item event fires for it; the last lines
		// of the constructor record this initial choice instead.
		rdbtnInstanceOp.setSelected(true);
		rdbtnInstanceOp.addItemListener(this);
		add(rdbtnInstanceOp, gridbagRBtnInstanceOp);

		JRadioButton rdbtnClassOp = new JRadioButton("Class Operations");
		GridBagConstraints gridbagRBtnClassOp = new GridBagConstraints();
		gridbagRBtnClassOp.insets = new Insets(0, 0, 5, 5);
		gridbagRBtnClassOp.gridx = 1;
		gridbagRBtnClassOp.gridy = 0;
		rdbtnClassOp.addItemListener(this);
		add(rdbtnClassOp, gridbagRBtnClassOp);

		JRadioButton rdbtnSupplyFilterQuery = new JRadioButton("Supply Filter Query");
		GridBagConstraints gridbagRBtnSupplyFilterQuery = new GridBagConstraints();
		gridbagRBtnSupplyFilterQuery.insets = new Insets(0, 0, 5, 5);
		gridbagRBtnSupplyFilterQuery.gridx = 2;
		gridbagRBtnSupplyFilterQuery.gridy = 0;
		rdbtnSupplyFilterQuery.addItemListener(this);
		add(rdbtnSupplyFilterQuery, gridbagRBtnSupplyFilterQuery);

		JRadioButton rdbtnPreExistingFilters = new JRadioButton("Pre-Existing Filters");
		GridBagConstraints gridbagRBtnPreExistingFilters = new GridBagConstraints();
		gridbagRBtnPreExistingFilters.insets = new Insets(0, 0, 5, 5);
		gridbagRBtnPreExistingFilters.gridx = 3;
		gridbagRBtnPreExistingFilters.gridy = 0;
		rdbtnPreExistingFilters.addItemListener(this);
		add(rdbtnPreExistingFilters, gridbagRBtnPreExistingFilters);

		mComponentPanel = new JPanel();
		mComponentPanel.setBorder(new LineBorder(new Color(128, 128, 128)));
		GridBagConstraints gridbagPanel = new GridBagConstraints();
		gridbagPanel.fill = GridBagConstraints.BOTH;
		gridbagPanel.anchor = GridBagConstraints.WEST;
		gridbagPanel.insets = new Insets(0, 0, 5, 0);
		gridbagPanel.gridwidth = 5;
		gridbagPanel.gridx = 0;
		gridbagPanel.gridy = 1;
		add(mComponentPanel, gridbagPanel);
		// Card names used below match the radio button texts exactly, because itemStateChanged
		// shows a card by the clicked button's text; changing a label means changing the card name
		// and the switch case too.
		mComponentPanel.setLayout(new CardLayout(0, 0));

		mBtnCreateSubscription = new JButton(STR_CREATE_SUBSCRIPTION);
		GridBagConstraints gridbagBtnCreateSubscription = new GridBagConstraints();
		gridbagBtnCreateSubscription.insets = new Insets(0, 0, 0, 5);
		gridbagBtnCreateSubscription.gridx = 0;
		gridbagBtnCreateSubscription.gridy = 2;
		// The create action holds the shared operation data; the delete action gets only the main
		// view.
		mBtnCreateSubscription.addActionListener(new CreateSubscriptionAction(mMainView, mOperationData));
		add(mBtnCreateSubscription, gridbagBtnCreateSubscription);

		mBtnDeleteSubscription = new JButton(STR_DELETE_SUBSCRIPTION);
		GridBagConstraints gridbagBtnDeleteSubscription = new GridBagConstraints();
		gridbagBtnDeleteSubscription.insets = new Insets(0, 0, 0, 5);
		gridbagBtnDeleteSubscription.gridx = 1;
		gridbagBtnDeleteSubscription.gridy = 2;
		// Delete stays disabled until enableButtons(true) is called.
		mBtnDeleteSubscription.setEnabled(false);
		mBtnDeleteSubscription.addActionListener(new DeleteSubscriptionAction(mMainView));
		add(mBtnDeleteSubscription, gridbagBtnDeleteSubscription);

		// Setup the radio button group
		mRadioBtnGroup = new ButtonGroup();
		// The group makes the four radios exclusive, so a new choice deselects the old one;
		// itemStateChanged ignores those DESELECTED events.
		mRadioBtnGroup.add(rdbtnInstanceOp);
		mRadioBtnGroup.add(rdbtnClassOp);
		mRadioBtnGroup.add(rdbtnSupplyFilterQuery);
		mRadioBtnGroup.add(rdbtnPreExistingFilters);

		// Instantiating the Views
		mInstanceOperationComponent = new InstanceOperationView();
		// Replaces the instance panel's own layout arrays: row 2 now takes all spare height, so
		// the two filled rows stay at the top of the card, and the row minimum heights drop to
		// zero.
		GridBagLayout instanceOpGridBagLayout = (GridBagLayout) mInstanceOperationComponent.getLayout();
		instanceOpGridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0 };
		instanceOpGridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		instanceOpGridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0 };

		mClassOperationComponent = new ClassOperationsView();
		mSupplyFilterQueryComponent = new SupplyFilterQueryView();
		mPreExistingFiltersComponent = new PreExistingFiltersView();
		// Lowers the list row's minimum height from the panel's 86 to 46 pixels and leaves three
		// row entries in place of four.
		GridBagLayout preExistingFilterGridBagLayout = (GridBagLayout) mPreExistingFiltersComponent.getLayout();
		preExistingFilterGridBagLayout.rowHeights = new int[] { 0, 46, 0 };

		// CardLayout shows the first card added, which matches the preselected Instance Operations
		// radio.
		mComponentPanel.add(mInstanceOperationComponent, "Instance Operations");
		mComponentPanel.add(mClassOperationComponent, "Class Operations");
		mComponentPanel.add(mSupplyFilterQueryComponent, "Supply Filter Query");
		mComponentPanel.add(mPreExistingFiltersComponent, "Pre-Existing Filters");

		/* First component needs to be viewed. */
		mOperationData.setSelectedOperation("Instance Operations");
		mOperationData.setComponentData(mInstanceOperationComponent);
	}

	/**
	 * True gives the after-creation state, with the create button reading Create Another
	 * Subscription and delete enabled; false restores the initial label and disables delete.
	 */
	public void enableButtons(boolean enableDeleteSub) {
		if (!enableDeleteSub) {
			mBtnCreateSubscription.setText(STR_CREATE_SUBSCRIPTION);
			mBtnDeleteSubscription.setEnabled(false);
		} else {
			mBtnCreateSubscription.setText(STR_CREATE_ANOTHER_SUBSCRIPTION);
			mBtnDeleteSubscription.setEnabled(true);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// Acts only when a radio button becomes selected; a switch from A to B also fires a
		// DESELECTED event for A, which this check skips.
		if ((event.getStateChange() == ItemEvent.SELECTED) && (event.getSource() instanceof JRadioButton)) {
			JRadioButton radioButton = (JRadioButton) event.getItem();
			String selectedOperation = radioButton.getText();
			CardLayout cardLayout = (CardLayout) mComponentPanel.getLayout();
			cardLayout.show(mComponentPanel, selectedOperation);
			mOperationData.setSelectedOperation(selectedOperation);

			switch (selectedOperation) {
			case "Instance Operations":
				mOperationData.setComponentData(mInstanceOperationComponent);
				break;
			case "Class Operations":
				mOperationData.setComponentData(mClassOperationComponent);
				break;
			case "Supply Filter Query":
				mOperationData.setComponentData(mSupplyFilterQueryComponent);
				break;
			case "Pre-Existing Filters":
				// The server is queried again on every switch to this card; a failed or skipped
				// lookup returns null, which the filters view shows as its no-filters message row.
				mOperationData.setComponentData(mPreExistingFiltersComponent);
				/* Updating Existing Filters */
				mPreExistingFiltersComponent.updateFilterlist(searchExistingFilters());
				break;
			}
		}

	}

	/**
	 * Enumerates CIM_IndicationFilter instances using the connection fields read from the main
	 * view. Returns null when the URI is invalid, the client cannot be created (after an error
	 * dialog), the server gives no iterator, or anything throws (after an error dialog).
	 */
	private ArrayList<CIMInstance> searchExistingFilters() {
		// Stays null until the enumeration succeeds, so every early return and the catch hand back
		// null.
		ArrayList<CIMInstance> preExistingFilters = null;
		try {

			// The wait cursor is set on this panel; the finally block restores the default cursor
			// on every exit, including the early returns.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// Reading ConnectionInformation from UI

			ConnectionInformationData connectionData = WBEMIndicationView.getConnectionInformation();
			String uri = connectionData.getURI();
			String protocol = connectionData.getProtocol();
			String username = connectionData.getUsername();
			String password = connectionData.getPassword();
			// No truststore or keystore path is passed for this lookup.
			String truststorePath = null;
			String keystorePath = null;

			/* If URI is invalid */
			if (!IndicationUtils.isURIValid(uri)) {
				// An invalid URI returns without any message dialog, unlike a failed client.
				return preExistingFilters;
			}

			// Initializing WBEMClient
			WBEMClient client = IndicationUtils.initializeClient(uri, protocol, username, password, truststorePath,
					keystorePath);

			if (null == client) {
				MsgDialog.showShortErrorMessage(ERROR_INITIALIZE_CLIENT);
				return preExistingFilters;
			}

			/* Loading the lists of indication Filters */
			CIMObjectPath indicationFilterPath = new CIMObjectPath(null, null, null, DEFAULT_NAMESPACE,
					CN_INDICATIONFILTER, null);
			// The path carries only the namespace and the filter class name, with scheme, host,
			// port and keys left null.
			CloseableIterator<CIMInstance> filterIterator = client.enumerateInstances(indicationFilterPath, null);

			/* If Iterator is null */
			if (null == filterIterator) {
				return preExistingFilters;
			}
			// On success the returned list is the one built here by IndicationUtils from the
			// server's iterator.
			preExistingFilters = IndicationUtils.iteratorToInstanceArrayList(filterIterator);

		} catch (Exception e) {
			/* In case of exception */
			MsgDialog.showShortErrorMessage(ERROR_LOAD_FILTERS + e.getMessage());
			// Any exception, from client creation or enumeration alike, shows the error with the
			// exception text appended and yields null.
			return preExistingFilters;
		} finally {
			/* Setting the cursor to default */
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		return preExistingFilters;
	}
}
