/*
 * Tracks Subscription objects in a list that starts empty. Adding skips null, removing first calls
 * deleteSubscription on the item, and updating moves an item to the end of the list without
 * deleting it.
 */
package com.ws.wbemworkshop.wbemindication.model;

import com.ws.wbemworkshop.wbemindication.controllers.Subscription;

import java.util.ArrayList;

public class ResultsData {

	private ArrayList<Subscription> mSubscriptionList;
	
	public ResultsData() {
		mSubscriptionList = new ArrayList<Subscription>();
	}

	public void addSubscription(Subscription subscription) {
		if (null != subscription) {
			mSubscriptionList.add(subscription);
		}
	}

	public ArrayList<Subscription> getSubscriptions() {
		return mSubscriptionList;
	}

	public boolean hasSubscription() {
		// Also covers a null list, which setSubscriptions can install.
		return null != mSubscriptionList && !mSubscriptionList.isEmpty();
	}

	public void removeSubscription(Subscription subscription) {
		// Nothing happens for a null argument or a null or empty list; otherwise
		// deleteSubscription runs before the list entry, matched by equals, is dropped.
		if (null != mSubscriptionList && !mSubscriptionList.isEmpty() && null != subscription) {
			subscription.deleteSubscription();
			mSubscriptionList.remove(subscription);
		}
	}
	
	public void setSubscriptions(ArrayList<Subscription> subscriptionList) {
		mSubscriptionList = subscriptionList;
	}
	
	public void updateSubscription(Subscription subscription) {
		// Acts only when the list already holds an entry; re-adding places the item last, e.g. [a,
		// b, c] updated with a becomes [b, c, a].
		if (null != mSubscriptionList && !mSubscriptionList.isEmpty()) {
			// Remove the subscription from the list without deleting it.
			mSubscriptionList.remove(subscription);
			mSubscriptionList.add(subscription);
		}
	}
}
