package com.ws.wbem.query.fql;

/**
 * Array quantifiers of a filter query: some element or every element must match.
 */
public enum ArrayOperator {
	ANY, EVERY
}
