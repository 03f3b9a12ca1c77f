package com.ws.wave.testcase;

import javax.cim.CIMClass;

/**
 * A test case gets its transport through initialize before run, and releases what it set up in
 * cleanup. run returns the TestCaseResult that records its steps.
 */
public interface TestCase
{
    /**
     * Once the Test case is instantiated, this initialize method
     * is called.  It gives the test case a chance to do whatever
     * setup it needs.
     * 
     * @param transport
     *            A handle to the transport object
     */
    public void initialize(WAVEClient transport);

    /**
     * gives the test case a chance to do whatever
     * cleanup heed.
     */
    public void cleanup();
    
    /**
     * Runs the test case.
     * 
     * @param arg
     *            this is an opaque object that is passed into the test driver
     *            and ultimately into the test case. By overloading this arg,
     *            the test driver is still functioning while allowing for test
     *            case controls that are no built into the driver.
     */
    public TestCaseResult run(Object arg, CIMClass instanceClass);
}
