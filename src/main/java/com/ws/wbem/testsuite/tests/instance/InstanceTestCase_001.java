package com.ws.wbem.testsuite.tests.instance;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;

/**
 * An Instance MUST contain a non-null valued key property that fully qualifies the Instance.
 */
public class InstanceTestCase_001 extends InstanceTestCase implements TestCase {
	/** The resource bundle's name.*/	
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.instance.InstanceTestCase_001";	
	
	/**
	 * Constructs the Instance Test Case.
	 */
	public InstanceTestCase_001(){
		// The bundle name is passed as the test case ID, so it also forms the log prefix.
		super(BUNDLE);
	}	
	
	/******************** Implementation of the actual test to run. ****************************/
	@Override
	protected void run( final TestCaseResult tcResult, final CIMInstance instance, CIMClass copy ){
		
		// The test starts as PASS and is only ever downgraded to FAIL below.
		tcResult.setResult(TestResult.PASS);
		TestCaseStep step = new TestCaseStep();
		step.setResult(TestResult.PASS);	
		//Display the input data
		try { 			
			String action = mResourceBundleHandle.getString("ACTION_TEST_DATA");
			step.setAction(action);
			mLog.info( name + this.step + action );
			String result = MessageFormat.format(
					mResourceBundleHandle.getString("RESULT_TEST_DATA"), instance, copy);
			step.setResponse(result);
			
			mLog.log(LogLevel.PASS, name + result);
			
			tcResult.addStep(step);
	
			// put out the list of keys of the CIM Class
			step = new TestCaseStep();
			step.setResult(TestResult.PASS);

			final String className = copy.getName();
			String message = MessageFormat.format(
					mResourceBundleHandle.getString("ACTION_GET_CLASS_KEY_PROPERITES"), className);
			step.setAction( message );
			mLog.info( name + this.step + message );
			final CIMClassProperty[] keys = copy.getKeys();

			// A class without keys fails the test outright, and the per-key check is skipped.
			if( keys == null || keys.length == 0 ){
				message = MessageFormat.format(
						mResourceBundleHandle.getString("RESULT_NO_CLASS_KEYS"), className);
				step.setResult( TestResult.FAIL );
				step.setResponse(message);
				mLog.log(LogLevel.FAIL, name + message);
				
				tcResult.addStep(step);			
				tcResult.setResult(TestResult.FAIL);
				return;
			}

			message = MessageFormat.format(
					mResourceBundleHandle.getString("RESULT_CLASS_KEYS"), className, TestCaseLibs.getPropertyNames(keys));
			step.setResponse( message );
			tcResult.addStep(step);
			mLog.log(LogLevel.PASS, name + message );
			
	
			// Verify each key of the instance has a non-null value
			step = new TestCaseStep();
			step.setResult( TestResult.PASS );
	
			String verifyNonNullKeysAction = mResourceBundleHandle.getString("ACTION_VERIFY_NON_NULL_KEYS");
			step.setAction( verifyNonNullKeysAction );
			mLog.info( name + verifyNonNullKeysAction );
	
			String keyName = null;
			CIMProperty instanceKey = null;
			
			final StringBuilder sb = new StringBuilder();		
			// The step result is sticky: once one key sets FAIL, later passing keys don't reset
			// it.
			for ( CIMClassProperty key : keys ) {
				//If we have a null key property, this is bad but can be checked with another TestCase.
				if( key == null ) {
					// A null class key entry only adds a message; it leaves the step result
					// unchanged.
					message = MessageFormat.format(mResourceBundleHandle.getString("RESULT_NULL_CLASS_KEY"), className);
				}
				// Each key should have a non-null value match in the instance 
				else {
					keyName = key.getName();
					instanceKey = instance.getProperty( keyName );
					  
					//If we have a null value for the instance property, issue a message.
					if( instanceKey == null ) {
						message = MessageFormat.format(mResourceBundleHandle.getString("RESULT_INSTANCE_KEY_NULL"), keyName );
						// A key the instance lacks and a key present with a null value both fail,
						// each with its own message.
						step.setResult( TestResult.FAIL );
					}
					else {
						final Object value = instanceKey.getValue();
						//If we have a null value, issue a message.
						if( value == null ) {
							message = MessageFormat.format(
									mResourceBundleHandle.getString("RESULT_INSTANCE_KEY_VALUE_NULL"), keyName );
							step.setResult( TestResult.FAIL );
						}
						else {
							String resultValue = value.toString();
							//If the data type is an array, we have to do a different processing.
							if( (key.getDataType() != null) && key.getDataType().isArray() ) {
								// Arrays.toString lists the elements instead of the array's
								// identity string. A value that isn't an Object[] makes the cast
								// throw, and the catch below fails the test.
								resultValue = Arrays.toString( (Object[])value );
							}
							message = MessageFormat.format(
									mResourceBundleHandle.getString("RESULT_INSTANCE_KEY_VALUE"), keyName, resultValue );
						}
					}
				}
				// Each key adds one line to the step response; the overall verdict is appended
				// after the loop.
				sb.append(message);
				sb.append("\n");
				mLog.info(name + message);
			}
	
			if( step.getResult() == TestResult.FAIL ) {
				//Match the step result.
				tcResult.setResult(TestResult.FAIL);
				message = mResourceBundleHandle.getString("RESULT_INVALID_KEYS");
				mLog.log(LogLevel.FAIL, name + message);
			}
			else {
				message = mResourceBundleHandle.getString("RESULT_VALID_KEYS");
				mLog.log(LogLevel.PASS, name + message);
			}	
			sb.append(message);
			step.setResponse(sb.toString());
			tcResult.addStep(step);	
		} catch ( final Throwable e ) {

			// The exception text replaces the response of whichever step was current, and that
			// step is added to the result.
			step.setResponse(e.toString());
			step.setResult(TestResult.FAIL);
			tcResult.addStep(step);
			// Log the fact that things blew up
			mLog.log( Level.SEVERE, name + e.toString() );
	
			tcResult.setResult(TestResult.FAIL);
		}
	}

}
