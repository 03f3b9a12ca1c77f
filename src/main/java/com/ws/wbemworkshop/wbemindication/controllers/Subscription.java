package com.ws.wbemworkshop.wbemindication.controllers;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.io.IOException;
import java.util.ArrayList;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * The class is used to represent objects of type - <b>SUBSCRIPTION</b>
 *
 */
public class Subscription {
	
	private static final String ERR_MSG_IO_EXCEPTION = "Input/Output Error Occured";
	private static final String ERR_MSG_NO_FILTER_SELECTED = "No Filter Selected";
	private static final String PN_QUERY = "Query";
	
	private final IndicationUtils mUtils;
	
	private final WBEMClient mClient;
	
	private String mName;
	private CIMObjectPath mIndicationListenerOp;
	private ArrayList<CIMObjectPath> mFilterOps;
	private ArrayList<String> mFilterQueriesUsed;
	private ArrayList<CIMObjectPath> mSubscriptionOps;
	private final ArrayList<CIMInstance> mIndInstances;
	private String mTransport;
	private String mIPAddress;
	private int mPort;
	/**
	 * True when the filters came from existing instances rather than being created here.
	 * deleteSubscription then leaves those filters in place.
	 */
	private boolean mPreExistFilterUsed;
	private final Indication mEngine;
	private StringBuilder mConsoleData;
	private StringBuilder mDebugData;
	
	private boolean mIsStarted;
	
	/**
	 * Constructor of this class takes a WBEMClient instance and the WBEM protocol as a parameter and creates a Subscription instance
	 * 
	 * @param client a <b>WBEMClient</b> instance
	 * @param protocol a <b>String</b>
	 */
	public Subscription(WBEMClient client, String protocol) {
		mClient = client;
		mFilterOps = new ArrayList<CIMObjectPath>();
		mSubscriptionOps = new ArrayList<CIMObjectPath>();
		mEngine = new Indication(protocol, mClient, this);
		mConsoleData = new StringBuilder();
		mDebugData = new StringBuilder();
		mIndInstances = new ArrayList<CIMInstance>();
		mUtils = new IndicationUtils();
		mIsStarted = false;
	}

	/**
	 * This method gets the Indication Console data and appends the passed string - <b>data</b>.
	 * 
	 * @param data a <b>String</b>
	 */
	public void addConsoleData(String data) {
		mConsoleData.append(data);
	}
	
	/**
	 * Adds the passed <b>CIMInstance</b> to the list of Indication
	 * Instances collected by this Subscription. 
	 * 
	 * @param inst a <b>CIMInstance</b>
	 */
	public void addInstIndication(CIMInstance inst) {
		mIndInstances.add(inst);
	}
	
	/**
	 * Clears the Indication Console for this Subscription.
	 * Create a new <b>StringBuilder</b> object to store Indication 
	 * Data and also removes all previous Console data.
	 */
	public void clearConsoleData() {
		// The old console buffer is replaced rather than emptied. A running subscription gets the
		// listening message again so the console does not look idle.
		mConsoleData = new StringBuilder();
		if (mIsStarted) {
			addConsoleData(Messages.getMessage("MESSAGE_LISTENING"));
		}
	}
	
	/**
	 * Clears the Engine Console for this Subscription.
	 * Create a new <b>StringBuilder</b> object to store Engine 
	 * Data and also removes all previous Engine Console data.
	 */
	public void clearDebugData() {
		mDebugData = new StringBuilder();
	}
	
	/**
	 * Clears the list of Indication Instances collected for this Subscription.
	 */
	public void clearIndicationInstances() {
		mIndInstances.clear();
	}
	
	/**
	 * If the passed <b>name</b> is NULL or empty, this method returns the
	 * Source Name extracted from the first Filter query or, failing that,
	 * from the Query of the first Filter instance. If the name is not null
	 * and is not empty, this method returns it unchanged.
	 * <p>
	 * If there are neither Filter queries nor filter instances,
	 * then this method returns an empty string.
	 * </p>
	 * 
	 * @param name a <b>String</b>
	 * @param filterQueries an <b>ArrayList&lt;String&gt;</b>
	 * @param inst an <b>ArrayList&lt;CIMInstance&gt;</b>
	 * @return a <b>String</b>
	 */
	private String createSubscriptionName(String name, ArrayList<String> filterQueries, ArrayList<CIMInstance> inst) {
		// A non-empty name always wins. Otherwise the source name comes from the first query
		// string, then from the Query property of the first filter instance, and an empty string
		// results when both lists are empty.
		if (null != name && !name.isEmpty()) {
			return name;
		}
		if (filterQueries.size() > 0) {
			return getSourceNameFromFilter(filterQueries.get(0));
		}
		else if (inst.size() > 0) {
			return getSourceNameFromFilter((String) inst.get(0).getPropertyValue(PN_QUERY));
		}
		return "";
	}
	
	/**
	 * Deletes the subscription that is created by this class.
	 * <p>
	 * Tries to delete the Subscription, Filter (unless pre-existing Filters
	 * were used) and Indication Listener instances, ignoring any failures,
	 * stops the listener, then sets the <b>Subscription, Filter and Indication Listener Object Path</b>
	 * attributes to empty or NULL and closes the connection.
	 * </p>
	 */
	public void deleteSubscription() {
		// Deletion runs subscriptions first, then filters, then the listener, since subscriptions
		// refer to the other two. Each failure is swallowed so the remaining deletions still run.
		mEngine.startDebug();
		if (null != mSubscriptionOps && !mSubscriptionOps.isEmpty()) {
			for(CIMObjectPath op : mSubscriptionOps) {
				try {
					mClient.deleteInstance(op);
				} catch (WBEMException w) {}
			}
		}
		if (null != mFilterOps && !mFilterOps.isEmpty()) {
			// Filters that existed before subscribe were not created here and are kept.
			if (!mPreExistFilterUsed) {
				for (CIMObjectPath op : mFilterOps) {
					if (null != op) {
						try {
							mClient.deleteInstance(op);
						} catch (WBEMException w) {}
					}
				}
			} 
		}
		if (null != mIndicationListenerOp) {
			try {
				mClient.deleteInstance(mIndicationListenerOp);
			} catch (WBEMException w) {}
		}
		mEngine.removeIndicationListener();
		// Paths are dropped even if their deletes failed, so a later call will not retry them.
		mFilterOps.clear();
		mSubscriptionOps.clear();
		mIndicationListenerOp = null;
		if (null != mClient) {
			// The client is closed only after all deletes, because they need the connection.
			mClient.close();
		}
		mConsoleData.append( "\n" + Messages.getMessage("MESSAGE_STOP_LISTENING") + 
				Messages.getMessage("MESSAGE_REMOVING_SUBSCRIPTION") );
		// Debug output gathered since startDebug is kept in the engine console data.
		mDebugData.append(mEngine.stopDebug());
	}

	/**
	 * Sets the protocol as <b>HTTPS</b> if the <b>enableSSL</b>
	 * attribute is set to <b>true</b>.
	 * 
	 * @param enableSSL a <b>boolean</b>
	 */
	private void enableSSL(boolean enableSSL) {
		// Read later by createIndicationListener when the listener destination is built.
		mTransport = (enableSSL)? "https" : "http";
	}
	
	/**
	 * Returns the Indication Console data for this Subscription which is a
	 * simple <b>String</b>
	 * 
	 * @return a <b>String</b>
	 */
	public String getConsoleData() {
		return mConsoleData.toString();
	}
	
	/**
	 * Returns the Engine Console data for this Subscription which is a
	 * simple <b>String</b>
	 * 
	 * @return a <b>String</b>
	 */
	public String getDebugData() {
		return mDebugData.toString();
	}
	
	/**
	 * Gets the queries used by the Filters of this Subscription.
	 * 
	 * @return a <b>ArrayList&lt;String&gt;</b>
	 */
	public ArrayList<String> getFilters() {
		return mFilterQueriesUsed;
	}
	
	/**
	 * Returns the list of Indication Instances which are collected
	 * by this Subscription.
	 * 
	 * @return a <b>ArrayList&lt;CIMInstance&gt;</b>
	 */
	public ArrayList<CIMInstance> getInstIndication() {
		return mIndInstances;
	}
	
	/**
	 * Gets the name of this Subscription.
	 * 
	 * @return a <b>String</b>
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * Gets the Source Name from the WQL query
	 * from which the Indications triggered by this
	 * Subscription occurs, i.e. the token following <b>ISA</b>.
	 * <p>
	 * {@code
	 * SELECT * FROM ... WHERE SourceInstance ISA <SourceName>
	 * }
	 * </p>
	 * 
	 * @param filter a <b>String</b>
	 * @return a <b>String</b>
	 */
	private String getSourceNameFromFilter(String filter) {
		String srcName = "";
		if (null != filter && !filter.isEmpty()) {
			// Example: "SELECT * FROM CIM_InstModification WHERE SourceInstance ISA CIM_Foo" gives
			// "CIM_Foo". With no ISA token, index stays 0 and the first word ("SELECT") is
			// returned. With ISA last, an empty string is returned, and a double space after ISA
			// yields an empty token.
			String[] tokens = filter.split(" ");
			int index = 0;
			for (int count=0; count < tokens.length; count++) {
				if (tokens[count].equalsIgnoreCase("ISA")) {
					index = count + 1;
					break;
				}
			}
			if (index < tokens.length) {
				srcName = tokens[index];
			}
		}
		return srcName;
	}
	
	public boolean isStarted() {
		return mIsStarted;
	}
	
	public void startListening() {
		try {
			if (null != mIndicationListenerOp) {
				// Only works after subscribe has created a listener. It reuses the existing
				// filters and listener and does nothing when mIndicationListenerOp is null.
				mSubscriptionOps = mEngine.createSubscription(mFilterOps, mIndicationListenerOp);
				if (null != mSubscriptionOps && mSubscriptionOps.size() > 0) {
					mIsStarted = true;
				}
			}
		}catch(Exception e) {
			MsgDialog.showShortErrorMessage("ERROR : Unable to start this subscription...");
		}
	}
	
	public void stopListening() {
		// Only subscription instances are deleted, so filters and listener stay for
		// startListening. A failed delete shows a dialog but the loop continues and the state
		// still becomes stopped.
		if (null != mSubscriptionOps && !mSubscriptionOps.isEmpty()) {
			for(CIMObjectPath op : mSubscriptionOps) {
				try {
					mClient.deleteInstance(op);
				} catch (WBEMException w) {
					MsgDialog.showShortErrorMessage("ERROR : Unable to stop this subscription...");
				}
			}
			mIsStarted = false;
			mConsoleData.append(Messages.getMessage("MESSAGE_STOP_LISTENING"));
		}
	}
	
	/**
	 * Creates a Subscription using the Indication Listener and the Filter instances
	 * that are received as parameters.
	 * <p>
	 * If the name of the Subscription is not found as a parameter,
	 * then it calls <b>createSubscriptionName(..)</b> method to create
	 * a name based on the parameters.
	 * If no Filter is selected or no Filter Instances could be created, it shows
	 * an error dialog. If an exception is caught, it shows an error dialog
	 * and returns <b>false</b>.
	 * </p>
	 * 
	 * @param wbemIndView a <b>WBEMIndicationView</b>
	 * @param name a <b>String</b>
	 * @param sourceNamespace a <b>String</b>
	 * @param endPointName a <b>String</b>
	 * @param filterQueries a <b>ArrayList&lt;String&gt;</b>
	 * @param inst a <b>ArrayList&lt;CIMInstance&gt;</b>
	 * @param enableSSL a <b>boolean</b>
	 * @param portID an <b>int</b>
	 * @param persistentDeliveryDir a <b>String</b>
	 * @param selectFirst a <b>boolean</b>
	 * @return a <b>boolean</b> telling whether the Subscription is started
	 */
	public boolean subscribe(WBEMIndicationView wbemIndView, String name, String sourceNamespace, String endPointName, ArrayList<String> filterQueries, 
			ArrayList<CIMInstance> inst, boolean enableSSL, int portID, String persistentDeliveryDir, boolean selectFirst) 
	{
		// The name and endpoint are stored before the try, so they are set even when subscribing
		// fails.
		mName = createSubscriptionName(name, filterQueries, inst);
		mIPAddress = endPointName;
		mPort = portID;
		try {
			mEngine.startDebug();
			enableSSL(enableSSL);
			// With no client nothing is created and the current started state is returned.
			if ( null != mClient) {				
				if (filterQueries.isEmpty() && inst.isEmpty()) {
					MsgDialog.showDetailedErrorMessage(ERR_MSG_NO_FILTER_SELECTED, 
							Messages.getMessage("ERROR_NO_FILTER_SELECTED"));
				}
				else {
					// Query strings take precedence when both queries and instances are given. The
					// raw name parameter, possibly null or empty, is passed here, not mName.
					if (!filterQueries.isEmpty()) {
						mPreExistFilterUsed = false;
						mFilterOps = mEngine.createIndicationFilters(name, sourceNamespace, filterQueries, selectFirst);
						mFilterQueriesUsed = filterQueries;
					}
					else {
						mFilterOps = mUtils.instListToOpList(inst);
						mPreExistFilterUsed = true;
						mFilterQueriesUsed = new ArrayList<String>();
						// Null or empty queries are skipped, so this list can be shorter than
						// mFilterOps.
						for (CIMInstance eachInst : inst) {
							String filterQry = (String) eachInst.getPropertyValue(PN_QUERY);
							if (null != filterQry && !filterQry.isEmpty()) {
								mFilterQueriesUsed.add(filterQry);
							}
						}
					}
					// A listener is created only when at least one filter path exists.
					if (null != mFilterOps && !mFilterOps.isEmpty()) {
						mIndicationListenerOp = mEngine.createIndicationListener(wbemIndView, mTransport, mIPAddress, mPort);
						if (null != mIndicationListenerOp) {
							mSubscriptionOps = mEngine.createSubscription(mFilterOps, mIndicationListenerOp);
							if (null != mSubscriptionOps && mSubscriptionOps.size() > 0) {
								mIsStarted = true;
							}
						}
					}
					else {
						MsgDialog.showShortErrorMessage("Unable to create Indication Filter Instances... ");
					}
				}
			} 
		} catch (WBEMException w) {
			MsgDialog.showDetailedErrorMessage(w.getMessage(), Messages.getMessage(w.getID()));
			return false;
		} catch (IOException io) {
			io.printStackTrace();
			MsgDialog.showDetailedErrorMessage(ERR_MSG_IO_EXCEPTION, 
					Messages.getMessage("ERROR_INPUTOUTPUT_EXCEPTION"));
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			MsgDialog.showDetailedErrorMessage(e.getMessage(), 
					Messages.getMessage(WBEMException.CIM_ERR_FAILED));
			return false;
		} finally {
			mDebugData.append(mEngine.stopDebug());
		}
		return mIsStarted;
	}
}
