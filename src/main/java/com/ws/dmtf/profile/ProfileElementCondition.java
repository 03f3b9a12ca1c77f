package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A condition on a profile element: an OR of groups, each group an AND of condition tests.
 */
public class ProfileElementCondition implements Serializable {

	private static final long serialVersionUID = 2164380851907718337L;

	private final ArrayList<ConditionTest[]> mCondition = new ArrayList<ConditionTest[]>();

	/**
	 * Adds one group of tests that must all be met; the groups are ORed together.
	 * 
	 * @param andGroup
	 *            the tests of the group
	 */
	public void addTest(ConditionTest[] andGroup) {
		mCondition.add(andGroup);
	}

	/**
	 * Returns the groups of tests, in the order they were added.
	 * 
	 * @return the live list of groups
	 */
	public ArrayList<ConditionTest[]> getCondition() {
		return mCondition;
	}

	/**
	 * Returns the condition as text, e.g. "a AND b OR c".
	 * 
	 * @return the condition as text
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (ConditionTest[] group : mCondition) {
			if (str.length() > 0) {
				str.append(" OR ");
			}
			for (int i = 0; i < group.length; i++) {
				str.append(i > 0 ? " AND " : "").append(group[i]);
			}
		}
		return str.toString();
	}
}
