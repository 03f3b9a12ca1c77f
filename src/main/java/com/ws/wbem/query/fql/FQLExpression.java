package com.ws.wbem.query.fql;

import javax.cim.CIMInstance;

/**
 * A filter query (FQL) expression that an instance either matches or not.
 */
public interface FQLExpression {

	/**
	 * @param pInstance the instance to test
	 * @return true if the instance matches
	 */
	boolean evaluate(CIMInstance pInstance);
}
