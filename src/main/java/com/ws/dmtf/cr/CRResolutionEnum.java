/*
 * Possible outcomes of a discussion point, held as CRDiscussionPoint's resolution.
 */
package com.ws.dmtf.cr;

public enum CRResolutionEnum {
	ACCEPTED,
	REJECTED,
	DEFERRED
}
