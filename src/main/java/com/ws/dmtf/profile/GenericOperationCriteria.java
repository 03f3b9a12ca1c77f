package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * The operations a profile requires on the instances of an element class, each with its
 * criterion.
 */
public class GenericOperationCriteria implements Serializable {

	private static final long serialVersionUID = 1120817437536779451L;

	private final LinkedHashMap<String, ProfileCriterion> mCriteria = new LinkedHashMap<String, ProfileCriterion>();

	private ShortSpecificationReference mReference;

	/**
	 * Sets the criterion of an operation.
	 * 
	 * @param operation
	 *            the operation name, e.g. "GetInstance"
	 * @param criterion
	 *            the criterion
	 */
	public void addCriteria(String operation, ProfileCriterion criterion) {
		mCriteria.put(operation, criterion);
	}

	/**
	 * Returns the criterion of an operation, or null if the operation is not listed.
	 * 
	 * @param operation
	 *            the operation name
	 * @return the criterion
	 */
	public ProfileCriterion getCriteria(String operation) {
		return mCriteria.get(operation);
	}

	/**
	 * Returns the names of the listed operations, in the order they were added.
	 * 
	 * @return the operation names
	 */
	public Enumeration<String> getKeys() {
		return Collections.enumeration(mCriteria.keySet());
	}

	/**
	 * Returns where the specification lists the operations, or null.
	 * 
	 * @return the reference
	 */
	public ShortSpecificationReference getReference() {
		return mReference;
	}

	/**
	 * Sets where the specification lists the operations.
	 * 
	 * @param reference
	 *            the reference
	 */
	public void setReference(ShortSpecificationReference reference) {
		mReference = reference;
	}
}
