package com.ws.wbem.testsuite.tests;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.testsuite.tests.operations.OperationsUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.cim.CIMClass;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.wbem.WBEMException;

/**
 * BaseUseCase contains helper methods used by other Use Cases
 * 
 */
public abstract class BaseUseCase extends UseCaseTestCase
{

	// Define a class name so that we can easily populate the resource handle
	// member variable from that name
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.BaseUseCase";

	// This test case uses this resource handle for Strings that are language
	// specific
	private final ResourceBundle mLocalResourceHandle;

	/**
	 * OperationsUtils - instance of a class to provide some operation utilities
	 */
	protected OperationsUtils mOpUtils;

	/**
	 * CIM Class
	 */
	protected CIMClass mClass = null;

	/**
	 * Constructor
	 */
	public BaseUseCase(String name, String description)
	{
		// Important: Set the name of the test case
		super(name, description);

		// getBundle throws MissingResourceException when no bundle with this base name is found
		// for the default locale or its fallbacks, so construction fails right away. Each
		// getString below likewise throws for a key the bundle lacks.
		mLocalResourceHandle = ResourceBundle.getBundle(BUNDLE);
	}

	/**
	 * Get a Boolean property value.
	 */
	protected Boolean getBooleanPropertyValue(TestCaseResult testCaseResult,
			CIMInstance instance, String propertyName)
	{
		// The step is attached to the result before it is filled in, so steps appear in call
		// order. Its action, response and result are set afterwards on the same object.
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		// propertyValue stays null on every failure path and is non-null on every passing one. The
		// return value is null exactly when this step failed.
		Boolean propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			// A value already of the target type is taken as is. Only other values go through the
			// text conversion in the else branch.
			if (property.getValue() instanceof Boolean)
			{
				propertyValue = (Boolean) property.getValue();
			}
			else
			{
				try
				{
					// A value that is neither a Boolean nor a String makes this cast throw
					// ClassCastException. The catch leaves the value null, and the step is then
					// reported as FAIL.
					String rawProperty = (String) property.getValue();
					// new Boolean(String) never throws. "true" in any letter case gives TRUE and
					// any other text gives FALSE. A null value also casts to String without error
					// and yields FALSE. So once the property exists, this getter always passes.
					propertyValue = new Boolean(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				// The helpers in this class only ever set FAIL on the test case result and nothing
				// here resets it. One unreadable property therefore leaves the whole test case
				// failed even when later steps pass.
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		// The step result is written only after the response, once every branch has decided
		// between PASS and FAIL.
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a CIMDateTimeAbsolute property value.
	 */
	protected CIMDateTimeAbsolute getDateTimeAbsolutePropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		CIMDateTimeAbsolute propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof CIMDateTimeAbsolute)
			{
				propertyValue = (CIMDateTimeAbsolute) property.getValue();
			}
			else
			{
				try
				{
					// Only a String value can be parsed here. Any other value type makes the cast
					// throw, and text the constructor rejects also ends as a FAIL step.
					String rawProperty = (String) property.getValue();
					propertyValue = new CIMDateTimeAbsolute(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a CIMDateTimeInterval property value.
	 */
	protected CIMDateTimeInterval getDateTimeIntervalPropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		CIMDateTimeInterval propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof CIMDateTimeInterval)
			{
				propertyValue = (CIMDateTimeInterval) property.getValue();
			}
			else
			{
				try
				{
					String rawProperty = (String) property.getValue();
					// Only a String value can be parsed here. A value of another type, or text the
					// interval constructor rejects, ends as a FAIL step.
					propertyValue = new CIMDateTimeInterval(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a CIMObjectPath property value.
	 */
	protected CIMObjectPath getRefPropertyValue(TestCaseResult testCaseResult,
			CIMInstance instance, String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		CIMObjectPath propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof CIMObjectPath)
			{
				propertyValue = (CIMObjectPath) property.getValue();
			}
			else
			{
				try
				{
					String rawProperty = (String) property.getValue();
					// The text is parsed as an object path. A value of another type, or text the
					// constructor rejects, is caught and reported as FAIL.
					propertyValue = new CIMObjectPath(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a SINT32 property value.
	 */
	protected Integer getSint32PropertyValue(TestCaseResult testCaseResult,
			CIMInstance instance, String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		// As in the other getters, the value stays null on every failure path, so a null return
		// means the step failed.
		Integer propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof Integer)
			{
				propertyValue = (Integer) property.getValue();
			}
			else
			{
				try
				{
					String rawProperty = (String) property.getValue();
					// new Integer(null) and text such as "12a" or "3000000000" throw
					// NumberFormatException. A null value, non-numeric text or a number beyond the
					// int range therefore fails the step, while "-7" parses to -7.
					propertyValue = new Integer(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				// If the pattern uses a plain placeholder for the value, MessageFormat renders an
				// Integer through the default locale's number format. 12345 then shows as 12,345
				// under an English locale.
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a String (array) property value.
	 */
	protected String[] getStringArrayPropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		String[] propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			try
			{
				// The value must already be a String[]. Any other array or scalar type throws
				// ClassCastException here and is reported as FAIL. A null value casts without
				// error and is reported as a null value.
				propertyValue = (String[]) property.getValue();
			}
			catch (Throwable t)
			{
				// Leave the value null; it is reported as a failure below
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				// The array is turned into text first. Passed directly, MessageFormat would print
				// only the array's type name and hash code.
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						TestCaseLibs.arrayToString(propertyValue));
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a String property value.
	 */
	protected String getStringPropertyValue(TestCaseResult testCaseResult,
			CIMInstance instance, String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		// A null return means the property was missing, its value was null, or the value was not a
		// String.
		String propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			try
			{
				// No conversion is tried. A value that is not a String throws on the cast and ends
				// as FAIL, and a null value is reported as a null value.
				propertyValue = (String) property.getValue();
			}
			catch (Throwable t)
			{
				// Leave the value null; it is reported as a failure below
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a UInt16[] property value.
	 */
	protected UnsignedInteger16[] getUint16ArrayPropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		UnsignedInteger16[] propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			// A value already typed as UnsignedInteger16[] is used directly. Otherwise only a
			// String[] is accepted, and an exception from either the cast or the element
			// conversion ends as FAIL.
			if (property.getValue() instanceof UnsignedInteger16[])
			{
				propertyValue = (UnsignedInteger16[]) property.getValue();
			}
			else
			{
				try
				{
					propertyValue = TestCaseLibs
							.stringArrayToUInt16Array((String[]) property
									.getValue());
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				// Arrays.toString lists every element, for example [1, 2, 3]. The array object
				// itself would print only its type name and hash code.
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						Arrays.toString(propertyValue));
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a UInt16 property value.
	 */
	protected UnsignedInteger16 getUint16PropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		UnsignedInteger16 propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof UnsignedInteger16)
			{
				propertyValue = (UnsignedInteger16) property.getValue();
			}
			else
			{
				try
				{
					// Unlike the other getters, this goes through the text form of any value type.
					// An Integer 42 becomes "42" and parses. A null value becomes the text "null",
					// which does not parse, so the step fails.
					String rawProperty = String.valueOf(property.getValue());
					// Text outside 0 to 65535, such as "70000" or "-1", makes the constructor
					// throw, and the step ends as FAIL.
					propertyValue = new UnsignedInteger16(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a UInt32 property value.
	 */
	protected UnsignedInteger32 getUint32PropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		UnsignedInteger32 propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof UnsignedInteger32)
			{
				propertyValue = (UnsignedInteger32) property.getValue();
			}
			else
			{
				try
				{
					String rawProperty = (String) property.getValue();
					// Only a String value reaches this constructor. Text outside 0 to 4294967295,
					// such as "4294967296", throws and fails the step.
					propertyValue = new UnsignedInteger32(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a UInt64 property value.
	 */
	protected UnsignedInteger64 getUint64PropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		UnsignedInteger64 propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof UnsignedInteger64)
			{
				propertyValue = (UnsignedInteger64) property.getValue();
			}
			else
			{
				try
				{
					String rawProperty = (String) property.getValue();
					// Only a String value reaches this constructor. Text outside 0 to
					// 18446744073709551615, including any negative number, throws and fails the
					// step.
					propertyValue = new UnsignedInteger64(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Get a UInt8 property value.
	 */
	protected UnsignedInteger8 getUint8PropertyValue(
			TestCaseResult testCaseResult, CIMInstance instance,
			String propertyName)
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_VERIFY_PROPERTY"), instance.getClassName(),
				propertyName);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		UnsignedInteger8 propertyValue = null;

		// Set the result to PASS
		TestResult result = TestResult.PASS;

		// Get the property from the instance
		CIMProperty property = instance.getProperty(propertyName);

		// Begin null check
		if (null != property)
		{
			if (property.getValue() instanceof UnsignedInteger8)
			{
				propertyValue = (UnsignedInteger8) property.getValue();
			}
			else
			{
				try
				{
					String rawProperty = (String) property.getValue();
					// Only a String value reaches this constructor. Text outside 0 to 255, such as
					// "256", throws and fails the step.
					propertyValue = new UnsignedInteger8(rawProperty);
				}
				catch (Throwable t)
				{
					// Leave the value null; it is reported as a failure below
				}
			}

			// Begin propertyValue null check
			if (null != propertyValue)
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY"), propertyName,
						propertyValue);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// Set the result to FAIL
				result = TestResult.FAIL;
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_PROPERTY_VALUE_NULL"),
						propertyName);
				mLog.log(LogLevel.FAIL, response);
				testCaseResult.setResult(result);
			}
			// End propertyValue null check
		}
		else
		{
			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_PROPERTY_NULL"), propertyName);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End null check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return propertyValue;
	}

	/**
	 * Initialize the test case and create the operation utilities for the
	 * client.
	 * 
	 * @param testClient
	 *            Instance of a WAVE client
	 */
	@Override
	public void initialize(WAVEClient testClient)
	{
		// The base class initialization runs before mOpUtils is created, so both work with the
		// same client.
		super.initialize(testClient);

		// Each initialize call builds a new OperationsUtils from the given client. The retrieve
		// helpers always use the client from the latest call.
		mOpUtils = new OperationsUtils(testClient, mLog);
	}

	/**
	 * Retrieve the associator instances of an existing instance.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected ArrayList<CIMInstance> retrieveAssocInstance(TestCaseResult testCaseResult,
			CIMObjectPath instancePath, String assocClass, String resultClass,
			String role, String resultRole, boolean singleInstance)
			throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_GET_ASSOC_INSTANCE"), instancePath
				.getObjectName(), resultClass, assocClass);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		ArrayList peerInstances = null;

		// The outcome is read back from the step after this call, so the returned list alone does
		// not decide pass or fail. mOpUtils is only set in initialize, so calling this earlier
		// throws NullPointerException.
		peerInstances = mOpUtils.performAssociators(step, instancePath,
				assocClass, resultClass, role, resultRole, null, mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if ((null != peerInstances) && (!peerInstances.isEmpty()))
			{
				// With singleInstance only the first element goes into the response text. The full
				// list is still returned to the caller.
				if (singleInstance)
				{

					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ASSOC_INSTANCE"), resultClass,
							peerInstances.get(0));
				}
				else
				{
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ASSOC_INSTANCE1"),
							resultClass, TestCaseLibs
									.arrayToString(peerInstances));
				}
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				response = MessageFormat
						.format(mLocalResourceHandle
								.getString("RESPONSE_NO_ASSOC_INSTANCE"),
								resultClass, instancePath.getObjectName(),
								assocClass);
				// An empty or null list still counts as PASS. Only a failed operation fails the
				// step.
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			// The list is dropped on failure so callers get null. Null is also returned when the
			// operation passes without a list, so null alone does not show that the call failed.
			peerInstances = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			// At this point the step's response holds whatever the operation call left on it. That
			// text is kept in front of the failure message instead of being lost when setResponse
			// overwrites it below.
			response = step.getResponse()
					+ MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ASSOCIATORS_FAIL"),
							resultClass);
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return peerInstances;
	}

	/**
	 * Retrieve the object paths of the associator instances of an existing
	 * instance.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected ArrayList<CIMObjectPath> retrieveAssocInstanceOP(TestCaseResult testCaseResult,
			CIMObjectPath instancePath, String assocClass, String resultClass,
			String role, String resultRole, boolean singleInstance)
			throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_GET_ASSOC_INSTANCE_OP"), instancePath
				.getObjectName(), resultClass, assocClass);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		ArrayList peerInstanceNames = null;

		peerInstanceNames = mOpUtils.performAssociatorNames(step, instancePath,
				assocClass, resultClass, role, resultRole, mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if ((null != peerInstanceNames) && (!peerInstanceNames.isEmpty()))
			{
				if (singleInstance)
				{

					// With singleInstance only the first associator path is named in the response.
					// The whole list is still returned.
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ASSOC_INSTANCE_OP"),
							resultClass, peerInstanceNames.get(0));
				}
				else
				{
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ASSOC_INSTANCE_OP1"),
							resultClass, TestCaseLibs
									.arrayToString(peerInstanceNames));
				}
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				response = MessageFormat
						.format(mLocalResourceHandle
								.getString("RESPONSE_NO_ASSOC_INSTANCE_OP"),
								resultClass, instancePath.getObjectName(),
								assocClass);
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			peerInstanceNames = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_ASSOCIATORNAMES_FAIL"), instancePath
					.getObjectName());
			// As in the associator helper, the operation's own response text on the step is kept
			// ahead of the failure message.
			response = new StringBuffer(step.getResponse()).append(response)
					.toString();
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return peerInstanceNames;
	}

	/**
	 * Retrieve the instances of an existing class.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected ArrayList<CIMInstance> retrieveEnumInstances(TestCaseResult testCaseResult,
			CIMObjectPath classPath, boolean singleInstance)
			throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_ENUMERATE_INSTANCES"), classPath
				.getObjectName());
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		// The outcome is taken from the step after the call, so the returned list alone does not
		// decide pass or fail.
		ArrayList enumeratedInstances = null;

		enumeratedInstances = mOpUtils.performEnumerateInstances(step,
				classPath, null, mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if ((null != enumeratedInstances)
					&& (enumeratedInstances.size() > 0))
			{
				if (singleInstance)
				{
					// With singleInstance only the first enumerated instance is named in the
					// response. The caller still receives every instance.
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ENUM_INSTANCE"), classPath
							.getObjectName(), enumeratedInstances.get(0));
				}
				else
				{
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ENUM_INSTANCE1"), classPath
							.getObjectName(), TestCaseLibs
							.arrayToString(enumeratedInstances));
				}
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				// A passing enumeration with no instances is still a PASS step, reported with its
				// own message.
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_NO_ENUM_INSTANCES"), classPath
						.getObjectName());
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			enumeratedInstances = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			// This failure message does not carry the operation's own response text, unlike the
			// associator and GetInstance helpers.
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_ENUMERATEINSTANCES_FAIL"), classPath
					.getObjectName());
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return enumeratedInstances;
	}

	/**
	 * Retrieve the object paths of the instances of an existing class.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected ArrayList<CIMObjectPath> retrieveEnumInstancesOP(TestCaseResult testCaseResult,
			CIMObjectPath classPath, boolean singleInstance)
			throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_ENUMERATE_INSTANCE_OP"), classPath
				.getObjectName());
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		ArrayList enumeratedInstanceNames = null;

		enumeratedInstanceNames = mOpUtils.performEnumerateInstanceNames(step,
				classPath, mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if ((null != enumeratedInstanceNames)
					&& (!enumeratedInstanceNames.isEmpty()))
			{
				if (singleInstance)
				{
					// With singleInstance only the first path is named in the response. The caller
					// still receives every path.
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ENUM_INSTANCE_OP"), classPath
							.getObjectName(), enumeratedInstanceNames.get(0));
				}
				else
				{
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_ENUM_INSTANCE_OP1"), classPath
							.getObjectName(), TestCaseLibs
							.arrayToString(enumeratedInstanceNames));
				}
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_NO_ENUM_INSTANCE_OP"), classPath
						.getObjectName());
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			// On failure null is returned, but a passing call with no list also returns null. The
			// test case result, not the return value, shows the failure.
			enumeratedInstanceNames = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_ENUMERATEINSTANCENAMES_FAIL"),
					classPath.getObjectName());
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return enumeratedInstanceNames;
	}

	/**
	 * Retrieve an existing instance.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected CIMInstance retrieveInstance(TestCaseResult testCaseResult,
			CIMObjectPath instancePath) throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_GET_INSTANCE"), instancePath.getObjectName());
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		CIMInstance instance = null;

		instance = mOpUtils.performGetInstance(step, instancePath, null,
				mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if (null != instance)
			{
				// A null instance on a passing GetInstance is not a failure. It is logged as PASS
				// with the no-instance message below.
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_INSTANCE"), instance);
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_NO_INSTANCE"), instancePath
						.getObjectName());
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			// A failed GetInstance returns null, and so does a passing one that found no instance.
			// Only the first sets FAIL on the test case result.
			instance = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			response = step.getResponse()
					+ MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_GETINSTANCE_FAIL"),
							instancePath.getObjectName());
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return instance;
	}

	/**
	 * Retrieve the reference instances of an existing instance.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected ArrayList<CIMInstance> retrieveRefInstance(TestCaseResult testCaseResult,
			CIMObjectPath instancePath, String resultClass, String role,
			boolean singleInstance) throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_GET_REF_INSTANCE"), instancePath
				.getObjectName(), resultClass);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		ArrayList associatedInstances = null;

		// mClass is passed through to the operation and is null unless a subclass assigns it.
		associatedInstances = mOpUtils.performReferences(step, instancePath,
				resultClass, role, null, mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if ((null != associatedInstances) && (!associatedInstances.isEmpty()))
			{
				if (singleInstance)
				{
					// With singleInstance only the first reference instance is named in the
					// response. The whole list is still returned.
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_REF_INSTANCE"), resultClass,
							associatedInstances.get(0));
				}
				else
				{
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_REF_INSTANCE1"), resultClass,
							TestCaseLibs
									.arrayToString(associatedInstances));
				}
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				response = MessageFormat
						.format(mLocalResourceHandle
								.getString("RESPONSE_NO_REF_INSTANCE"),
								resultClass, instancePath.getObjectName());
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			// The list is discarded on failure. A passing call with an empty list returns that
			// empty list instead.
			associatedInstances = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_REFERENCES_FAIL"), instancePath
					.getObjectName());
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return associatedInstances;
	}

	/**
	 * Retrieve the object paths of the reference instances of an existing
	 * instance.
	 * 
	 * @param testCaseResult
	 *            Test case result object to enable logging
	 */
	protected ArrayList<CIMObjectPath> retrieveRefInstanceOP(TestCaseResult testCaseResult,
			CIMObjectPath instancePath, String resultClass, String role,
			boolean singleInstance) throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);

		// Set the action
		String action = MessageFormat.format(mLocalResourceHandle
				.getString("ACTION_GET_REF_INSTANCE_OP"), instancePath
				.getObjectName(), resultClass);
		step.setAction(action);

		// Log the action
		mLog.info(action);

		String response = null;
		ArrayList associatedInstanceNames = null;

		associatedInstanceNames = mOpUtils.performReferenceNames(step,
				instancePath, resultClass, role, mClass, 0);

		// Take the result of the operation
		TestResult result = step.getResult();

		// Begin result check
		if (result == TestResult.PASS)
		{
			// Begin null check
			if ((null != associatedInstanceNames)
					&& (!associatedInstanceNames.isEmpty()))
			{
				if (singleInstance)
				{
					// With singleInstance only the first reference path is named in the response.
					// The whole list is still returned.
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_REF_INSTANCE_OP"),
							resultClass, associatedInstanceNames.get(0));
				}
				else
				{
					response = MessageFormat.format(mLocalResourceHandle
							.getString("RESPONSE_REF_INSTANCE_OP1"),
							resultClass, TestCaseLibs
									.arrayToString(associatedInstanceNames));
				}
				mLog.log(LogLevel.PASS, response);
			}
			else
			{
				response = MessageFormat.format(mLocalResourceHandle
						.getString("RESPONSE_NO_REF_INSTANCE_OP"), resultClass,
						instancePath.getObjectName());
				mLog.log(LogLevel.PASS, response);
			}
			// End null check
		}
		else
		{
			// The list is discarded on failure. A passing call with an empty list returns that
			// empty list instead.
			associatedInstanceNames = null;

			// Set the result to FAIL
			result = TestResult.FAIL;
			response = MessageFormat.format(mLocalResourceHandle
					.getString("RESPONSE_REFERENCENAMES_FAIL"), instancePath
					.getObjectName());
			mLog.log(LogLevel.FAIL, response);
			testCaseResult.setResult(result);
		}
		// End result check

		// Log the result
		step.setResponse(response);
		step.setResult(result);

		return associatedInstanceNames;
	}
}
