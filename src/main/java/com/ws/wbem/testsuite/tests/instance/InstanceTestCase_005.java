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
 * Checks every numeric value whose class property carries the MaxValue qualifier; a value above
 * the qualifier fails the step and the whole result.
 */
public class InstanceTestCase_005 extends InstanceTestCase implements
		TestCase {

	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.instance.InstanceTestCase_005";

	private static final String MAXVALUE = "MaxValue";

	public InstanceTestCase_005() {
		super(BUNDLE);
	}

	/**
	 * The result starts as PASS; a class with no MaxValue property returns early and leaves it
	 * PASS.
	 */
	protected void run(TestCaseResult result, CIMInstance instance,
			CIMClass cimc) {

		result.setResult(TestResult.PASS);
		TestCaseStep step = new TestCaseStep();
		step.setResult(TestResult.PASS);

		try {
			// add logging and step for the test data
			String action = mResourceBundleHandle.getString("ACTION_TEST_DATA");
			step.setAction(action);
			mLog.info(name + this.step + action);
			String result_test_data = MessageFormat.format(mResourceBundleHandle.getString("RESULT_TEST_DATA"), instance, cimc);
			step.setResponse(result_test_data);
			mLog.log(LogLevel.PASS, name + result_test_data);

			// add the step to result
			result.addStep(step);

			// create a new step for finding MaxValue properties
			step = new TestCaseStep();
			step.setResult(TestResult.PASS);

			// get the class name
			String class_name = cimc.getName();

			// add all properties in cimc that has MaxValue Qualifier
			action = MessageFormat
					.format(mResourceBundleHandle
							.getString("ACTION_GET_MAXVALUE_PROPERITES"),
							class_name);
			step.setAction(action);
			mLog.info(name+ action);

			// get the class's properties that has the MaxValue Qualifier
			ArrayList<CIMClassProperty> class_properties = new ArrayList<CIMClassProperty>();
			// Qualifiers are read from the class definition only; the instance is looked up later
			// by each property's name.
			for (CIMClassProperty cimp : cimc.getProperties()) {
				if(cimp!=null && cimp.hasQualifier(MAXVALUE)){
					class_properties.add(cimp);
				}
			}

			// no properties found
			if (class_properties.size() == 0) {

				// set the step result
				String result_no_max = MessageFormat
						.format(mResourceBundleHandle.getString("RESULT_NO_MAXVALUE_PROPERTIES"),
								class_name);
				step.setResponse(result_no_max);
				result.addStep(step);

				// log it
				mLog.log(Level.INFO, name+result_no_max);

				// return
				return;
			}

			// add logging and step
			String class_properties_string = MessageFormat
					.format(mResourceBundleHandle
							.getString("RESULT_CLASS_MAXVALUE_PROPERTIES"),
							TestCaseLibs.getPropertyNames(class_properties));
			// Only the property names are passed, as {0}; the class name is not an argument here.
			step.setResponse(class_properties_string);
			result.addStep(step);
			mLog.log(LogLevel.PASS, name+class_properties_string);

			// create the new step for getting valid MaxValue
			step = new TestCaseStep();
			step.setResult(TestResult.PASS);
			action = mResourceBundleHandle.getString("ACTION_VERIFY_MAXVALUE_PROPERTIES");
			step.setAction(action);
			mLog.info(name+ action);
			// The step's FAIL result is sticky across properties, so one value over the limit
			// fails the whole step.
			StringBuilder result_all = new StringBuilder();

			// go thru each property and compare value with the MaxValue
			// qualifier
			for (CIMClassProperty ccp : class_properties) {

				// the retvalue for this property
				String result_max = null;

				// get the property's name
				String ccp_name = ccp.getName();

				// get the instance's property by this name
				CIMProperty cimp = instance.getProperty(ccp_name);

				// check it null
				if (cimp == null) {
					// A property missing from the instance, a null value or a null qualifier value
					// is only reported and never fails the step.
					result_max = MessageFormat
							.format(mResourceBundleHandle
							.getString("RESULT_INSTANCE_MAXVALUE_PROPERTY_NULL"),
							ccp_name);

				} else {
					// get the property's value from the cimp instance
					Object cimp_value = cimp.getValue();

					// check if the cimp_value is null
					if (cimp_value == null) {
						result_max = MessageFormat
								.format(mResourceBundleHandle
								.getString("RESULT_INSTANCE_MAXVALUE_PROPERTY_VALUE_NULL"),
								ccp_name);
					}
					// check if the type is numeric
					else if (!(TestCaseLibs.isNumber(cimp.getDataType() ))) {
						// The type test uses the instance property's data type, and unlike the
						// length checks a non-numeric value is reported without failing the step.
						result_max = MessageFormat
								.format(mResourceBundleHandle
								.getString("RESULT_INSTANCE_MAXVALUE_PROPERTY_INVALID_TYPE"),
								ccp_name, cimp_value.getClass());
					}
					else {

						// any failures or ClassCastException will be catching
						// the throwable and fail the test
						try {
							// get the qualifier values
							Long qualifier_value = (Long) ccp
									.getQualifierValue(MAXVALUE);
							// A qualifier value that is not a Long makes the cast above throw, and
							// the inner catch fails only this property's check.
							if (qualifier_value == null) {
								result_max = MessageFormat
										.format(mResourceBundleHandle
										.getString("RESULT_MAXVALUE_VALUE_NULL"),
										ccp_name);
							} else {


								// compare the two, first check if the data type
								// is array, or else, just single data type for
								// comparison
								if (ccp.getDataType() != null
										&& ccp.getDataType().isArray()) {
									// Array or scalar follows the class property's declared type;
									// a value that is not an Object[] makes this cast throw into
									// the inner catch.
									Object[] array = (Object[]) cimp_value;
									StringBuilder array_result = new StringBuilder();
									// The array text is the only argument, {0}, and the limit is
									// not passed.
									array_result
											.append(MessageFormat
													.format(mResourceBundleHandle
															.getString("RESULT_VERIFYING_ARRAY_VALUES"),
															Arrays
																	.toString(array)));
									// compare the array elements
									for (Object a : array) {

										// add a line separator on the logging
										// string
										array_result.append("\n");

										// Only a positive comparison fails, so a value equal to
										// the limit passes.
										if (TestCaseLibs.compareNumericValue(a, qualifier_value, ccp.getDataType())>0) {
											array_result
													.append(MessageFormat
															.format(mResourceBundleHandle
																	.getString("RESULT_INVALID_ARRAY_VALUE"),
																	a,
																	qualifier_value));
											step
													.setResult(TestResult.FAIL);
										} else {
											array_result.append(MessageFormat
													.format(mResourceBundleHandle
													.getString("RESULT_VALID_ARRAY_VALUE"),
													a, qualifier_value));
										}
									}
									result_max = array_result.toString();
								} else {
									// just check the single data type
									Object v = cimp_value;
									// A scalar is compared under the same rule, using the class
									// property's data type.
									if (TestCaseLibs.compareNumericValue(v, qualifier_value, ccp.getDataType())>0) {
										// fail
										result_max = MessageFormat
												.format(mResourceBundleHandle
												.getString("RESULT_INVALID_VALUE"),
												v, qualifier_value);
										step.setResult(TestResult.FAIL);
									} else {
										result_max = MessageFormat
												.format(mResourceBundleHandle
												.getString("RESULT_VALID_VALUE"),
												v, qualifier_value);
									}
								}
							}
						} catch (Throwable t) {
							// Errors are caught per property so the remaining properties are still
							// checked.
							result_max = MessageFormat.format(
									mResourceBundleHandle
											.getString("RESULT_EXCEPTION"), t
											.toString());
							step.setResult(TestResult.FAIL);
						}
					}

				}
				// Every branch above assigns result_max, so each property adds exactly one entry.
				result_all.append(result_max);
				result_all.append("\n");
				mLog.info(name+ result_max);
			}
			String result_final="";
			// set the step's response
			if (step.getResult() == TestResult.FAIL) {
				// set the final result of the test to fail
				result.setResult(TestResult.FAIL);
				// modify result_final
				result_final = mResourceBundleHandle
						.getString("RESULT_INVALID_MAXVALUE_PROPERTIES");
				mLog.log(LogLevel.FAIL, name+result_final);
			} else {
				result_final = mResourceBundleHandle
						.getString("RESULT_VALID_MAXVALUE_PROPERTIES");
				mLog.log(LogLevel.PASS, name+result_final);
			}
			result_all.append(result_final);
			// add the step to the result
			result.addStep(step);
			step.setResponse(result_all.toString());
		} catch (Throwable t) {
			// will be catching any Throwable error
			// set the failed results
			step.setResponse(t.toString());
			// An error outside the per-property catch fails the step in hand and the overall
			// result.
			step.setResult(TestResult.FAIL);
			// log this to be comprehensive
			mLog.log(Level.SEVERE, name+t.toString());
			// add this step to result
			result.addStep(step);
			// set the final result fail
			result.setResult(TestResult.FAIL);
		}

	}

}
