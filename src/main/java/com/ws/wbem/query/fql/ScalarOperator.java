package com.ws.wbem.query.fql;

/**
 * Comparison operators of a filter query.
 */
public enum ScalarOperator {
	Equals, NotEquals, GreaterThen, LessThen, GreaterThenOrEqual, LessThenOrEqual
}
