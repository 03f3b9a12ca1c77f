/*
 * Bundles the operation name the user selected, an untyped payload for that operation and a list
 * of Subscription objects; all three are kept by reference and are null until set.
 */
package com.ws.wbemworkshop.wbemindication.model;

import com.ws.wbemworkshop.wbemindication.controllers.Subscription;

import java.util.ArrayList;

public class OperationData {

	private String mSelectedOperation;
	/**
	 * Declared as Object, so callers must cast it back to whatever type they stored.
	 */
	private Object mComponentData;
	private ArrayList<Subscription> mSubscriptionList;

	public Object getComponentData() {
		return mComponentData;
	}

	public String getSelectedOperation() {
		return mSelectedOperation;
	}

	public ArrayList<Subscription> getSubscriptions() {
		return mSubscriptionList;
	}

	public void setComponentData(Object componentData) {
		mComponentData = componentData;
	}

	public void setSelectedOperation(String selectedOperation) {
		mSelectedOperation = selectedOperation;
	}

	public void setSubscription(ArrayList<Subscription> subscriptionList) {
		mSubscriptionList = subscriptionList;
	}
}
