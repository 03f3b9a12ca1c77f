package com.ws.wbem.testsuite.driver;

import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.WAVEClient;

import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Driver does the base work of a test case. This type gets its
 * information from a resource bundle whose name is passed in.
 * 
 */

public abstract class TestCaseImpl implements TestCase {

	//These have to match the keys in the resource bundle 
	//that is passed.
	private static final String ID = "ID";
	private static final String SHORT_DESCRIPTION = "SHORT";	
	private static final String DESCRIPTION = "DESCRIPTION";
	private static final String REFERENCE = "REFERENCE";
	private String mResourceBundleName = null;
	
	// Allows the test to log message to the global logger.
	protected Logger mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");

	// Allows the test to access the resource bundle of this test case.
	public ResourceBundle mResourceBundleHandle = null;
	
	// Each test case will have its own repository handle.
	protected WAVEClient mHandle = null;
	
	/**
	 * Being private, this forces subclasses through the bundle-name constructor. Subclasses loaded
	 * by class name still need their own public no-argument constructor.
	 */
	private TestCaseImpl() {
		super();
	}

	/**
	 * Constructs a basic test case to be used for our driver.
	 * @param aPropertyFileLoc Resource bundle name. This will be used
	 * for resources for this test case.  
	 */
	public TestCaseImpl(String aPropertyFileLoc) {
		this();
		
		mResourceBundleName = aPropertyFileLoc;

		// getBundle throws MissingResourceException when the bundle is absent, so construction
		// fails; loadTestCase catches this.
		mResourceBundleHandle = ResourceBundle.getBundle(mResourceBundleName);
	}

	/**
	 * Called after the test case has been ran. 
	 * 
	 * @see com.ws.wave.testcase.TestCase#cleanup()
	 */
	@Override
	public void cleanup() {
		// getID() throws MissingResourceException if the bundle lacks "ID". Here that surfaces as
		// a cleanup failure.
		mLog.fine(getID()+":Stop:"+new Date());
	}

	/**
	 * Get the detailed description of this test case.
	 * 
	 * @return Detailed description of this test case.
	 */
	public String getDescription() {
		// Each getter throws MissingResourceException when its key is missing from the bundle.
		return mResourceBundleHandle.getString(DESCRIPTION);
	}

	/**
	 * Get the fully qualified ID of this test case.
	 * 
	 * @return Fully qualified ID of this test case.
	 */
	public String getID() {
		return mResourceBundleHandle.getString(ID);
	}

	/**
	 * Get the specification reference for this test case.
	 * 
	 * @return Specification reference for this test case.
	 */
	public String getSpecificationReference() {
		return mResourceBundleHandle.getString(REFERENCE);
	}

	/**
	 * Get the summary description of this test case.
	 * 
	 * @return Summary description of this test case.
	 */
	public String getSummary() {
		return mResourceBundleHandle.getString(SHORT_DESCRIPTION);
	}

	/**
	 * This is the starting point for a test case. 
	 * 
	 * @see com.ws.wave.testcase.TestCase#initialize(WAVEClient)
	 * @param aHandle Passing in the handle to the CIMOM.
	 */
	@Override
	public void initialize(WAVEClient aHandle) {
		// The handle is stored before logging, so it is set even if a missing "ID" or "SHORT" key
		// makes the logging throw.
		mHandle = aHandle;
		
		mLog.info(getID() + ":" + getSummary());
	
		mLog.fine(getID() + ":Start:" + new Date());
	}
}
