package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One way to reach the central instances of a component profile from the central instances of
 * its autonomous profile: a list of association hops, each hop starting from the results of the
 * one before.
 */
public class ProfileScopingRules implements Serializable {

	private static final long serialVersionUID = -2040981436393407316L;

	private final ArrayList<ProfileElementAssociationEntry> mList = new ArrayList<ProfileElementAssociationEntry>();

	/**
	 * Returns the hops in order.
	 * 
	 * @return the live list of hops
	 */
	public ArrayList<ProfileElementAssociationEntry> getList() {
		return mList;
	}
}
