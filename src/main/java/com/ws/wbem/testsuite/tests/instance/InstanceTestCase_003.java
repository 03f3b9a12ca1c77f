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
import javax.cim.UnsignedInteger32;

/**
 * Checks every String or String[] value whose class property carries the MaxLen qualifier; a value
 * longer than the qualifier fails the step and the whole result.
 */
public class InstanceTestCase_003 extends InstanceTestCase implements
		TestCase {

	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.instance.InstanceTestCase_003";

	private static final String MAXLEN = "MaxLen";

	public InstanceTestCase_003() {
		super(BUNDLE);
	}

	/**
	 * The result starts as PASS and only turns FAIL through a too-long value, a non-string value
	 * or an exception; a class with no MaxLen property leaves it PASS.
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

			// create a new step for finding MaxLen properties
			step = new TestCaseStep();
			step.setResult(TestResult.PASS);

			// get the class name
			String class_name = cimc.getName();

			// add all properties in cimc that has MaxLen Qualifier
			action = MessageFormat
					.format(mResourceBundleHandle.getString("ACTION_GET_MAXLEN_PROPERITES"),
							class_name);
			step.setAction(action);
			mLog.info(name+ action);

			// get the class's properties that has the MaxLen Qualifier
			ArrayList<CIMClassProperty> class_properties = new ArrayList<CIMClassProperty>();
			// Qualifiers are read from the class definition only; the instance is looked up later
			// by each property's name.
			for (CIMClassProperty cimp : cimc.getProperties()) {
				if(cimp!=null && cimp.hasQualifier(MAXLEN)){
					class_properties.add(cimp);
				}
			}

			// no properties found
			if (class_properties.size() == 0) {

				// set the step result
				String result_no_max = MessageFormat
						.format(mResourceBundleHandle.getString("RESULT_NO_MAXLEN_PROPERTIES"),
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
							.getString("RESULT_CLASS_MAXLEN_PROPERTIES"),

							class_name,
							TestCaseLibs.getPropertyNames(class_properties));
			// The pattern receives the class name as {0} and the property names as {1}.
			step.setResponse(class_properties_string);
			result.addStep(step);
			mLog.log(LogLevel.PASS, name+class_properties_string);

			// create the new step for getting valid MaxLen
			step = new TestCaseStep();
			step.setResult(TestResult.PASS);
			action = mResourceBundleHandle
					.getString("ACTION_VERIFY_MAXLEN_PROPERTIES");
			step.setAction(action);
			mLog.info(name+ action);
			// One step gathers the outcome of every property, and its FAIL result is sticky, so a
			// later passing property never clears an earlier failure.
			StringBuilder result_all = new StringBuilder();

			// go thru each property and compare value with the MaxLen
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
							.getString("RESULT_INSTANCE_MAXLEN_PROPERTY_NULL"),
							ccp_name);

				} else {
					// get the property's value from the cimp instance
					Object cimp_value = cimp.getValue();

					// check if the cimp_value is null
					if (cimp_value == null) {
						result_max = MessageFormat
								.format(mResourceBundleHandle
								.getString("RESULT_INSTANCE_MAXLEN_PROPERTY_VALUE_NULL"),
								ccp_name);
					}
					// check if the type is valid, ie String or String[]
					else if (!((cimp_value instanceof String) || (cimp_value instanceof String[]))) {
						// A value that is not String or String[] fails the step before the
						// qualifier is read.
						result_max = MessageFormat
								.format(mResourceBundleHandle
								.getString("RESULT_INSTANCE_MAXLEN_PROPERTY_INVALID_TYPE"),
								ccp_name, cimp_value.getClass());
						step.setResult(TestResult.FAIL);
					} else {

						// any failures or ClassCastException will be catching
						// the throwable and fail the test
						try {
							// get the qualifier values
							UnsignedInteger32 qualifier_value = (UnsignedInteger32) ccp
									.getQualifierValue(MAXLEN);
							// A qualifier value of a type other than UnsignedInteger32 makes the
							// cast above throw, and the inner catch fails only this property's
							// check.
							if (qualifier_value == null) {
								result_max = MessageFormat
										.format(mResourceBundleHandle
										.getString("RESULT_MAXLEN_VALUE_NULL"),
										ccp_name);
							} else {

								// get the int value from qualifier_value
								int max_len_value = qualifier_value.intValue();

								// compare the two, first check if the data type
								// is array, or else, just single data type for
								// comparison
								if (ccp.getDataType() != null
										&& ccp.getDataType().isArray()) {
									// Array or scalar is decided by the class property's declared
									// type, not by the value; if the two disagree the cast throws
									// and lands in the inner catch.
									String[] array = (String[]) cimp_value;
									StringBuilder array_result = new StringBuilder();
									// The limit goes in as {0} and the array text as {1};
									// MessageFormat groups digits, so a limit of 1000 prints as
									// 1,000 in an English locale.
									array_result
											.append(MessageFormat
													.format(mResourceBundleHandle
															.getString("RESULT_VERIFYING_ARRAY_VALUES"),
															max_len_value,
															Arrays
																	.toString(array)));
									// compare the array elements
									for (String a : array) {

										// add a line separator on the logging
										// string
										array_result.append("\n");
										// Null elements always pass and the limit is inclusive:
										// with MaxLen 5, "abcde" passes and "abcdef" (length 6)
										// fails.
										if (a != null && a.length() > max_len_value) {
											array_result
													.append(MessageFormat
															.format(mResourceBundleHandle
																	.getString("RESULT_INVALID_ARRAY_VALUE"),
																	a,
																	max_len_value));
											step
													.setResult(TestResult.FAIL);
										} else {
											array_result.append(MessageFormat
													.format(mResourceBundleHandle
													.getString("RESULT_VALID_ARRAY_VALUE"),
													a, max_len_value));
										}
									}
									result_max = array_result.toString();
								} else {
									// just check the single data type
									String v = (String) cimp_value;
									// A scalar is judged like an array element, so a null string
									// passes.
									if (v != null && v.length()>max_len_value) {
										// fail
										result_max = MessageFormat
												.format(mResourceBundleHandle
												.getString("RESULT_INVALID_VALUE"),
												v, max_len_value);
										step.setResult(TestResult.FAIL);
									} else {
										result_max = MessageFormat
												.format(mResourceBundleHandle
												.getString("RESULT_VALID_VALUE"),
												v, max_len_value);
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
			// The summary follows the sticky step result and is the only place the overall result
			// is set to FAIL after the checks.
			String result_final="";
			// set the step's response
			if (step.getResult() == TestResult.FAIL) {
				// set the final result of the test to fail
				result.setResult(TestResult.FAIL);
				// modify result_final
				result_final = mResourceBundleHandle
						.getString("RESULT_INVALID_MAXLEN_PROPERTIES");
				mLog.log(LogLevel.FAIL, name+result_final);
			} else {
				result_final = mResourceBundleHandle
						.getString("RESULT_VALID_MAXLEN_PROPERTIES");
				mLog.log(LogLevel.PASS, name+result_final);
			}
			result_all.append(result_final);
			step.setResponse(result_all.toString());
			// add the step to the result
			result.addStep(step);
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
