package com.ws.dmtf.cr;

/**
 * The CR can be to a Schema, Standards document, or DSP standard
 */
public enum CRTypeEnum {
	/**
	 * The constant names are mixed case, and name() and valueOf use them exactly, for example
	 * "Schema".
	 */
	Schema,
	Document,
	DSP
}
