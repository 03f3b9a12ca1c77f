package com.ws.utilities.commandgenerator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One WBEM operation and its named arguments, in the order they were added. Names in use:
 * CIM_OBJECTPATH, CIM_INSTANCE, CIM_CLASS, ASSOCIATION_CLASS, RESULT_CLASS, ROLE, RESULT_ROLE,
 * PROPERTY_LIST, INCLUDE_QUALIFIERS, INCLUDE_CLASS_ORIGIN, DEEP_INHERITANCE, LOCALONLY,
 * METHOD_NAME, INPUT_ARGUMENT, OUTPUT_ARGUMENT, QUERY, QUERY_LANGUAGE, FILTER_QUERY_LANGUAGE,
 * FILTER_QUERY, TIMEOUT, CONTINUE_ON_ERROR, MAX_OBJECTS, ENUMERATION_CONTEXT, SERVER, PRINCIPAL,
 * CREDENTIAL.
 */
public class WBEMArguments {

	private final WBEMOperation mOperation;
	private final Map<String, Object> mArguments = new LinkedHashMap<String, Object>();

	/**
	 * @param pOperation the operation
	 */
	public WBEMArguments(WBEMOperation pOperation) {
		mOperation = pOperation;
	}

	/**
	 * Sets an argument; adding a name again replaces its value but keeps its place.
	 *
	 * @param pName the argument name
	 * @param pValue the value, may be null
	 */
	public void addArgument(String pName, Object pValue) {
		mArguments.put(pName, pValue);
	}

	/**
	 * @param pName the argument name
	 * @return the value, null when not set
	 */
	public Object getArgument(String pName) {
		return mArguments.get(pName);
	}

	/**
	 * @return the arguments by name, in the order added
	 */
	public Map<String, Object> getArguments() {
		return mArguments;
	}

	/**
	 * @return the operation
	 */
	public WBEMOperation getOperation() {
		return mOperation;
	}
}
