/*
 * Outcomes a test step can record: four kinds of pass, one fail.
 */
package com.ws.wave.testcase;

public enum TestResult{
    PASS,
    PASS_OPTIONAL,
	PASS_WARNING,
	PASS_SHOULD,
	FAIL
}
