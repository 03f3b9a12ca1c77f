/*
 * Checks one CIM instance against its class: every class property carrying the MinValue qualifier
 * must hold a numeric instance value that is not below the qualifier's value. run records three
 * steps in order: the instance and class under test, the list of MinValue properties, and a
 * verification step that walks that list and builds one message per property. When the class has
 * no such property, run stops after the second step and the result stays PASS. The verification
 * step starts as PASS and drops to FAIL on a non-numeric value, a value under the minimum or an
 * exception, and that step result is then copied to the overall result.
 */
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
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;

/**
 * Verify that the value of an instance property is a valid number that is
 * not below the value of its MinValue qualifier, if the qualifier is present.
 */
public class InstanceTestCase_006 extends InstanceTestCase implements TestCase
{
    /**
     * Name handed to the superclass constructor; the action and result keys used in run are read
     * through mResourceBundleHandle.
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.instance.InstanceTestCase_006";

    /**
     * This qualifier indicates that the value for the field must be 
     * greater than or equal to the value for the qualifier.
     */
    private static final String MINVALUE = "MinValue";

    public InstanceTestCase_006()
    {
        super(BUNDLE);
    }

    /**
     * Called with the instance under test and its class definition; it writes every step and the
     * final verdict into result rather than returning anything.
     */
    @Override
    protected void run(
        TestCaseResult result,
        CIMInstance    instance,
        CIMClass       cimc)
    {
        // The overall result starts as PASS and is only lowered at the end of the verification
        // step or in the outer catch, so the early return for a class without MinValue properties
        // leaves it PASS.
        result.setResult(TestResult.PASS);
        //---------------
        // Print the test being executed
        //---------------
        TestCaseStep step = new TestCaseStep();
        step.setResult(TestResult.PASS);
        try
        {
            String action = 
                mResourceBundleHandle.getString("ACTION_TEST_DATA");
            step.setAction(action);
            mLog.info(name + this.step + action);

            // {0} and {1} are filled with the string forms of the instance and the class.
            String response = MessageFormat.format(mResourceBundleHandle
                .getString("RESULT_TEST_DATA"), new Object[] {instance, cimc});
            step.setResponse(response);
            mLog.log(LogLevel.PASS, name + response);
            result.addStep(step);

            //---------------
            // Get all the properties of the class that have the minvalue
            // qualifier
            //---------------
            step = new TestCaseStep();
            // The step variable now holds a new step object; the previous step has already been
            // added to result.
            step.setResult(TestResult.PASS);
            String className = cimc.getName();

            action = MessageFormat.format(mResourceBundleHandle
                .getString("ACTION_GET_MINVALUE_PROPERITES"),
                new Object[] {className});
            step.setAction(action);
            mLog.info(name + action);

            //Get the class's properties that have the MinValue qualifier
            ArrayList<CIMClassProperty> minValuePropList = new ArrayList<CIMClassProperty>();
            // Only the class definition decides which properties are checked, and null entries in
            // its property array are skipped.
            for (CIMClassProperty classProperty : cimc.getProperties())
            {
                if (classProperty != null && classProperty.hasQualifier(MINVALUE))
                    minValuePropList.add(classProperty);
            }

            //If there are no MinValue qualified properties,
            //just exit
            if (minValuePropList.size() == 0)
            {
                // With nothing to check, the second step is recorded with its PASS result and run
                // returns before the verification step is created.
                response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_NO_MINVALUE_PROPERTIES"),
                    new Object[] {className});
                step.setResponse(response);
                result.addStep(step);
                mLog.log(Level.INFO, name + response);
                return;
            }

            // Reports the selected property names so that the later per-property messages can be
            // matched to this list.
            response = MessageFormat.format(mResourceBundleHandle
                .getString("RESULT_CLASS_MINVALUE_PROPERTIES"), 
                new Object[] {className, 
                TestCaseLibs.getPropertyNames(minValuePropList)});
            step.setResponse(response);
            result.addStep(step);
            mLog.log(LogLevel.PASS, name + response);

            //---------------
            // Verify the minvalue qualifiers 
            //---------------
            step = new TestCaseStep();
            step.setResult(TestResult.PASS);
            action = mResourceBundleHandle
                .getString("ACTION_VERIFY_MINVALUE_PROPERTIES");
            step.setAction(action);
            mLog.info(name + action); 
            // sb collects one entry per checked property and then the summary; the whole text
            // becomes the verification step's response.
            StringBuilder sb = new StringBuilder();
            for (CIMClassProperty classProperty : minValuePropList)
            {
                String propertyName = classProperty.getName();
                // The instance property is looked up by the class property's name; a missing
                // property or a null value only produces a message and leaves the step result
                // unchanged, so neither one fails the test.
                CIMProperty cimp = instance.getProperty(propertyName);
                String propertyResponse;
                if (cimp == null)
                {
                    propertyResponse = MessageFormat.format(
                        mResourceBundleHandle.getString(
                        "RESULT_INSTANCE_MINVALUE_PROPERTY_NULL"), 
                        new Object[] {propertyName});
                }
                else
                {
                    Object obj = cimp.getValue();
                    if (obj == null)
                    {
                        propertyResponse = MessageFormat.format(
                            mResourceBundleHandle.getString(
                            "RESULT_INSTANCE_MINVALUE_PROPERTY_VALUE_NULL"), 
                            new Object[] {propertyName});
                    }
                    else
                    {
                        // The numeric-type test uses the instance property's data type, while the
                        // comparisons below pass the class property's data type.
                        CIMDataType propertyDataType = cimp.getDataType();
                        if (!TestCaseLibs.isNumber(propertyDataType))
                        {
                            propertyResponse = MessageFormat.format(
                                mResourceBundleHandle.getString(
                                "RESULT_INSTANCE_MINVALUE_PROPERTY_INVALID_TYPE"), 
                                new Object[] {propertyName, obj.getClass()});

                            //Fail the test case, and continue to get all the
                            //properties that are not valid number types
                            step.setResult(TestResult.FAIL);
                        }
                        else
                        {
                            // Errors for one property are caught here, so the remaining properties
                            // are still checked; for example, a qualifier value that is not a Long
                            // makes the cast below throw a ClassCastException, which is recorded
                            // as a failure for that property only.
                            try
                            {
                                //if the value of the qualifier is null
                                Long minValue = (Long)classProperty.getQualifierValue(MINVALUE);
                                // A MinValue qualifier that is present but has no value yields a
                                // message only and does not fail the step.
                                if (minValue == null)
                                {
                                    propertyResponse = MessageFormat.format(
                                        mResourceBundleHandle.getString(
                                        "RESULT_MINVALUE_VALUE_NULL"), 
                                        new Object[] {propertyName});
                                }
                                //Check to see if the value is an array
                                else if (classProperty.getDataType() != null &&
                                    classProperty.getDataType().isArray())
                                {
                                    //If this datatype is an array, then
                                    //we can cast it to an Object array
                                    Object[] arrayObj = (Object[])obj;

                                    //Declare a string builder for this local scope
                                    StringBuilder arraySB = new StringBuilder();
                                    // For array properties each element is compared on its own;
                                    // the report starts with the whole array and then adds one
                                    // line per element.
                                    arraySB.append(MessageFormat.format(
                                        mResourceBundleHandle.getString(
                                        "RESULT_VERIFYING_ARRAY_VALUES"),
                                        new Object[] {Arrays.toString(arrayObj)}));
                                    //Loop thru the array and compare each value
                                    for (Object o : arrayObj)
                                    {
                                        arraySB.append("\n");
                                        // Only a negative result counts as below the minimum; for
                                        // example, elements [7, 3] with MinValue 5 give a valid
                                        // line for 7 and an invalid line for 3, and the step ends
                                        // FAIL while the loop still visits every element.
                                        int results = TestCaseLibs.compareNumericValue(o, 
                                            minValue, classProperty.getDataType());

                                        //If the results are less than 0, then the value
                                        //was below the min value
                                        if (results < 0)
                                        {
                                            arraySB.append(MessageFormat.format(
                                                mResourceBundleHandle.getString(
                                                "RESULT_INVALID_ARRAY_VALUE"),
                                                new Object[] {classProperty.getName(), o, minValue}));
                                            step.setResult(TestResult.FAIL);
                                            // continue skips the valid-value line for the failing
                                            // element.
                                            continue;
                                        }

                                        arraySB.append(MessageFormat.format(
                                            mResourceBundleHandle.getString(
                                            "RESULT_VALID_ARRAY_VALUE"),
                                            new Object[] {o, minValue}));
                                    }
                                    propertyResponse = arraySB.toString();
                                }
                                else
                                {
                                    //Compare the value of the property with the value of the
                                    //minvalue qualifier
                                    int results = TestCaseLibs.compareNumericValue(
                                        obj, minValue, classProperty.getDataType());

                                    //If the results are less than 0, then the value
                                    //was below the min value
                                    if (results < 0)
                                    {
                                        // Scalar values follow the same rule as array elements: a
                                        // negative comparison result fails the step and reports
                                        // the value together with the minimum.
                                        propertyResponse = MessageFormat.format(
                                            mResourceBundleHandle.getString(
                                            "RESULT_INVALID_VALUE"),
                                            new Object[] {classProperty.getName(), obj, minValue});

                                        step.setResult(TestResult.FAIL);
                                    }
                                    else
                                        propertyResponse = MessageFormat.format(
                                            mResourceBundleHandle.getString(
                                            "RESULT_VALID_VALUE"),
                                            new Object[] {obj, minValue});
                                }
                            }
                            catch(Throwable exp)
                            {
                                // Any throwable from the checks above, including a failed cast,
                                // becomes this property's message and fails the step.
                                propertyResponse = MessageFormat.format(
                                    mResourceBundleHandle.getString(
                                    "RESULT_EXCEPTION"),
                                    new Object[] {exp.toString()});
                                step.setResult(TestResult.FAIL);
                            }
                        }
                    }
                }

                // Every branch above assigns propertyResponse, so each property adds exactly one
                // entry, and an array property's entry spans several lines.
                sb.append(propertyResponse);
                sb.append("\n");

                mLog.info(name + propertyResponse);
            }

            // A FAIL set on the verification step by any property above is what lowers the overall
            // result here.
            if (step.getResult() == TestResult.FAIL)
            {
                result.setResult(TestResult.FAIL);
                response = mResourceBundleHandle.getString(
                    "RESULT_INVALID_MINVALUE_PROPERTIES");
                mLog.log(LogLevel.FAIL, name + response);
            }
            else
            {
                response = mResourceBundleHandle.getString(
                    "RESULT_VALID_MINVALUE_PROPERTIES");
                mLog.log(LogLevel.PASS, name + response);
            }
            // The summary goes after the per-property entries, and the step's response is set only
            // once the whole text is built.
            sb.append(response);
            result.addStep(step);
            step.setResponse(sb.toString());
        }
        catch (Throwable exp)
        {
            // An exception outside the per-property handler, such as a MissingResourceException
            // for an absent bundle key, fails both the step being built and the whole result.
            step.setResponse(exp.toString());
            step.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, name + exp.toString());
            result.addStep(step);
            result.setResult(TestResult.FAIL);
        }
    }
}
