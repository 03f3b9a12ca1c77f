package com.ws.wbem.testsuite.tests.instance;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;

/**
 * An Instance MUST contain non-null values for all properties its class marks as Required.
 */
public class InstanceTestCase_002 extends InstanceTestCase implements TestCase {
	/** The resource bundle's name.*/	
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.instance.InstanceTestCase_002";	
	/** The required qualifier */
	private static final String REQUIRED = "Required";
	
	/**
	 * Constructs the Instance Test Case.
	 */
	public InstanceTestCase_002(){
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
	
			// put out the list of required properties of the CIM Class
			step = new TestCaseStep();
			step.setResult(TestResult.PASS);
	
			final String className = copy.getName();
			String message = MessageFormat.format(
					mResourceBundleHandle.getString("ACTION_GET_REQUIRED_PROPERITES"), className);
			step.setAction(message);
			mLog.info( name + message );
			
			final ArrayList<CIMClassProperty> list = new ArrayList<CIMClassProperty>();
			CIMClassProperty[] classProps = copy.getProperties();
			// Null entries are skipped. Only the presence of the Required qualifier is checked;
			// its value is not read.
			for(CIMClassProperty classProp: classProps){
				if( classProp != null ){ 	
					if( classProp.hasQualifier( REQUIRED ) ){
						list.add(classProp);
					}
				}
			}
			
			// Unlike the key check, a class with no Required properties is not a failure: the step
			// stays PASS and the test ends as PASS.
			if( list.size() == 0 ){
				message = MessageFormat.format(
						mResourceBundleHandle.getString("RESULT_NO_CLASS_REQUIRED_PROPERTIES"), className);
				step.setResponse(message);

				tcResult.addStep(step);			
				mLog.log(Level.INFO, name + message );
				return;
			}

			message = MessageFormat.format(
					mResourceBundleHandle.getString("RESULT_CLASS_REQUIRED_PROPERTIES"), className, TestCaseLibs.getPropertyNames(list));
			step.setResponse( message );
			tcResult.addStep(step);
			mLog.log(Level.INFO, name + message );
			
	
			// Verify each required property of the instance has a non-null value
			step = new TestCaseStep();
			step.setResult( TestResult.PASS );
	
			String verifyRequiredPropertiesAction = mResourceBundleHandle.getString("ACTION_VERIFY_NON_NULL_REQUIRED_PROPERTIES");
			step.setAction( verifyRequiredPropertiesAction );
			mLog.info( name + verifyRequiredPropertiesAction );
	
			final StringBuilder sb = new StringBuilder();		
			// The step result is sticky: once one property sets FAIL, later passing properties
			// don't reset it.
			for ( final CIMClassProperty classProp : list ) {
				final String propertyName = classProp.getName();
				final CIMProperty instanceProperty =  instance.getProperty( propertyName );
				  
				//If we have a null value for the instance property, issue a message.
				if( instanceProperty == null ) {
					message = MessageFormat.format(mResourceBundleHandle.getString("RESULT_INSTANCE_REQUIRED_PROPERTY_NULL"), propertyName );
					// A property the instance lacks and a property present with a null value both
					// fail, each with its own message.
					step.setResult( TestResult.FAIL );
				}
				else {
					final Object value = instanceProperty.getValue();
					//If we have a null value, issue a message.
					if( value == null ) {
						message = MessageFormat.format(
								mResourceBundleHandle.getString("RESULT_INSTANCE_REQUIRED_VALUE_NULL"), propertyName );
						step.setResult( TestResult.FAIL );
					}
					else {
						String resultValue = value.toString();
						//If the data type is an array, we have to do a different processing.
						if( (classProp.getDataType() != null) && classProp.getDataType().isArray() ) {
							// Arrays.toString lists the elements instead of the array's identity
							// string. A value that isn't an Object[] makes the cast throw, and the
							// catch below fails the test.
							resultValue = Arrays.toString( (Object[])value );
						}
						message = MessageFormat.format(
								mResourceBundleHandle.getString("RESULT_INSTANCE_REQUIRED_VALUE"), propertyName, resultValue );
					}
				}
				// Each property adds one line to the step response; the overall verdict is
				// appended after the loop.
				sb.append(message);
				sb.append("\n");
				mLog.info(name + message);
			}
	
			if( step.getResult() == TestResult.FAIL ) {
				//Match the step result.
				tcResult.setResult(TestResult.FAIL);
				message = mResourceBundleHandle.getString("RESULT_INVALID_REQUIRED_PROPERTIES");
				mLog.log(LogLevel.FAIL, name + message);
			}
			else {
				message = mResourceBundleHandle.getString("RESULT_VALID_REQUIRED_PROPERTIES");
				mLog.log(LogLevel.PASS, name + message);
			}	
			sb.append(message);
			step.setResponse(sb.toString());
			tcResult.addStep(step);	
		} catch ( final Throwable e ) {

			// On any exception the current step gets the exception text, is marked FAIL and added,
			// and the test fails.
			step.setResponse(e.toString());
			step.setResult(TestResult.FAIL);
			tcResult.addStep(step);
			// Log the fact that things blew up
			mLog.log( Level.SEVERE, name + e.toString() );
	
			tcResult.setResult(TestResult.FAIL);
		}
	}

}
