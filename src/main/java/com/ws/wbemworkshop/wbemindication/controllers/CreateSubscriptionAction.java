/*
 * Reacts to the create-subscription button by turning what the user entered into a subscription on
 * the WBEM server. It reads the connection fields, checks the URI, opens a client, and then reads
 * the form of whichever operation panel is selected. It checks that form, works out where the
 * listener is reached, and passes everything to a Subscription; only a successful result is added
 * to the main view. A wait cursor is shown for the whole run, and every exit path puts the default
 * cursor back.
 */
package com.ws.wbemworkshop.wbemindication.controllers;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.wbemindication.WBEMIndication;
import com.ws.wbemworkshop.wbemindication.model.ClassOperationData;
import com.ws.wbemworkshop.wbemindication.model.ConnectionInformationData;
import com.ws.wbemworkshop.wbemindication.model.InstanceOperationData;
import com.ws.wbemworkshop.wbemindication.model.MoreOptionsData;
import com.ws.wbemworkshop.wbemindication.model.OperationData;
import com.ws.wbemworkshop.wbemindication.model.PreExistingFiltersData;
import com.ws.wbemworkshop.wbemindication.model.SupplyFilterQueryData;
import com.ws.wbemworkshop.wbemindication.views.ClassOperationsView;
import com.ws.wbemworkshop.wbemindication.views.InstanceOperationView;
import com.ws.wbemworkshop.wbemindication.views.PreExistingFiltersView;
import com.ws.wbemworkshop.wbemindication.views.SupplyFilterQueryView;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;

import javax.cim.CIMInstance;
import javax.wbem.client.WBEMClient;

/**
 * The CreateSubscription action is responsible for dealing with the information
 * that is selected on the Main View It verifies this information before
 * creating a Subscription instance.
 *
 */
public class CreateSubscriptionAction implements ActionListener {

    /**
     * Texts for the short error dialogs shown at each early return below.
     */
    private static final String ERROR_INITIALIZE_CLIENT = "ERROR : Unable to initialized connection. Please verify connection information.";
    private static final String ERROR_MISSING_CLASSNAME = "ERROR : Class name is required to create a subscription.";
    private static final String ERROR_MISSING_SOURCENAMESPACE = "ERROR : Source namespace is required to create a subscription.";
    private static final String ERROR_MISSING_FILTERS = "ERROR : At least one filter is required to create a subcription.";

    /**
     * Supplies both the name of the selected panel and the panel object itself; the two must match
     * for the casts in the switch to succeed.
     */
    private final OperationData mOperationData;
    private final WBEMIndicationView mMainView;
    /**
     * Both are overwritten on every click, so nothing carries over from an earlier subscription
     * attempt.
     */
    private ConnectionInformationData mConnectionInfo;
    private WBEMClient mWBEMClient;

    public CreateSubscriptionAction(WBEMIndicationView view, OperationData data) {
        mMainView = view;
        mOperationData = data;
        mWBEMClient = null;
    }

    /**
     * Entry-point for indications - reads data and creates appropriate
     * subscriptions
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Any early return added below must reset the cursor too, or the wait cursor stays on the
        // view.
        mMainView.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Read through a static accessor at click time, so edits made after the action was built
        // are picked up.
        mConnectionInfo = WBEMIndicationView.getConnectionInformation();
        final String uriStr = mConnectionInfo.getURI();
        final String protocol = mConnectionInfo.getProtocol();
        final String username = mConnectionInfo.getUsername();
        final String password = mConnectionInfo.getPassword();
        // Null stores are passed on; initializeClient reads the SSL stores from the javax.net.ssl
        // system properties instead.
        final String truststore = null;
        final String keystore = null;

        // isURIValid shows its own dialog when it rejects a URI with an unsupported scheme, so
        // only the cursor is reset here.
        if (IndicationUtils.isURIValid(uriStr) == false) {
            mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        // A null client means initializeClient has already shown a detailed dialog; a short
        // summary is added on top of it.
        mWBEMClient = IndicationUtils.initializeClient(uriStr, protocol, username, password, truststore, keystore);
        if (null == mWBEMClient) {
            MsgDialog.showShortErrorMessage(ERROR_INITIALIZE_CLIENT);
            mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        // The name matches one of the WBEMIndication STR_ constants. A name that matches no case
        // leaves the namespace null, so the user then sees the missing-namespace error.
        final String visibleComponent = mOperationData.getSelectedOperation();
        if (null != visibleComponent) {
            // Holds the view object for the selected panel; each case casts it to its own view
            // type.
            final Object userInputView = mOperationData.getComponentData();
            if (null != userInputView) {
                // Get the view information
                String className;              // The source class name
                String sourcename = null;      // The namespace
                boolean supplyQueryBoolean;    // True if it's a user-supplied Query,
                                               // false otherwise.

                String destinationHost;        // The host the listener is reached at
                int destinationPort;           // The port the listener is reached at
                URI dUri;
                try {
                    // default destination is the local address
                    dUri = new URI("http://" + IndicationUtils.getLocalAddress() + ":0");
                } catch (Exception ue) {
                    MsgDialog.showShortErrorMessage("ERROR : Invalid Host.");
                    mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // by default - use unsecured protocol
                boolean destinationSecure = false;
                supplyQueryBoolean = false;
                className = "";
                sourcename = null;
                boolean subscribeResult = false;
                // URI.getPort gives -1 when no port is written, and that is mapped to 0. With the
                // ":0" default, getPort returns 0 directly.
                destinationHost = dUri.getHost();
                destinationPort = dUri.getPort();
                if (destinationPort == -1) {
                    destinationPort = 0;
                }
                // In the operation cases this collects the selected operation names, and in the
                // supply case it collects whole query strings; filterList is filled only for
                // pre-existing filters.
                ArrayList<String> operations = new ArrayList<>();
                ArrayList<CIMInstance> filterList = new ArrayList<>();
                MoreOptionsData moreOptionsData = new MoreOptionsData();
                switch (visibleComponent) {
                    // This is the only case that demands a class name; the other cases leave
                    // className as the empty string.
                    case WBEMIndication.STR_INSTANCE_OPERATIONS: {
                        InstanceOperationData data = ((InstanceOperationView) userInputView).getData();
                        moreOptionsData = data.getOptionsData();
                        className = data.getClassname();
                        sourcename = data.getSourcename();
                        String[] ops = data.getOperations();
                        if (null != ops && ops.length > 0) {
                            for (String op : ops) {
                                operations.add(op);
                            }
                        }
                        if (null == className || className.isEmpty()) {
                            MsgDialog.showShortErrorMessage(ERROR_MISSING_CLASSNAME);
                            mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                        break;
                    }
                    case WBEMIndication.STR_CLASS_OPERATIONS: {
                        ClassOperationData data = ((ClassOperationsView) userInputView).getData();
                        moreOptionsData = data.getOptionsData();
                        sourcename = data.getSourcename();
                        String[] ops = data.getOperations();
                        if (null != ops && ops.length > 0) {
                            for (String op : ops) {
                                System.out.println(op);
                                operations.add(op);
                            }
                        }
                        break;
                    }
                    // Setting the flag tells subscribe that the entries in operations are complete
                    // queries rather than operation names.
                    case WBEMIndication.STR_SUPPLY_FILTER_QUERY: {
                        supplyQueryBoolean = true;
                        SupplyFilterQueryData data = ((SupplyFilterQueryView) userInputView).getData();
                        moreOptionsData = data.getOptionsData();
                        sourcename = data.getSourceNamespace();
                        String[] squeries = data.getQueries();
                        if (null != data && squeries.length > 0) {
                            for (String query : squeries) {
                                operations.add(query);
                            }
                        }
                        break;
                    }
                    // Existing filter instances are reused here; operations stays empty.
                    case WBEMIndication.STR_PREEXISTING_FILTERS: {
                        PreExistingFiltersData data = ((PreExistingFiltersView) userInputView).getData();
                        moreOptionsData = data.getOptionsData();
                        sourcename = data.getSourceNamespace();
                        filterList = data.getFilterList();
                        break;
                    }
                }
                // This check runs for every panel, since the namespace is always needed.
                if (null == sourcename || sourcename.isEmpty()) {
                    MsgDialog.showShortErrorMessage(ERROR_MISSING_SOURCENAMESPACE);
                    mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // Passes if either list has entries. For example, the pre-existing case with two
                // chosen filters and no operations continues.
                if ((null == operations || operations.isEmpty())
                        && (null == filterList || filterList.isEmpty())) {
                    MsgDialog.showShortErrorMessage(ERROR_MISSING_FILTERS);
                    mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

                // The more-options URI replaces the default host, port and security flag. If
                // building it throws, the assignments are skipped and the defaults from above are
                // kept.
                try {
                    URI destUri = new URI(moreOptionsData.getDestinationURI());
                    destinationHost = destUri.getHost();
                    destinationPort = destUri.getPort();
                    destinationSecure = moreOptionsData.isSecure();
                } catch (Exception any) {
                }

                Subscription aSubscription = new Subscription(mWBEMClient, protocol);
                // Filters, handler and subscription are created in the "interop" namespace, while
                // sourcename names where the events come from.
                subscribeResult = aSubscription.subscribe(mMainView, className, sourcename, destinationHost, operations, filterList, destinationSecure, destinationPort, "interop", supplyQueryBoolean);
                // The view lists only subscriptions whose subscribe call returned true.
                if (null != aSubscription && subscribeResult) {
                    mMainView.addSubscription(aSubscription);
                }
            }
        }
        // Also reached when no panel is selected or the panel has no data; in that case nothing is
        // created.
        mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
