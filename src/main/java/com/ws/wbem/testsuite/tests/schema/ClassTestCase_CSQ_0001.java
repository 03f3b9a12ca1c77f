package com.ws.wbem.testsuite.tests.schema;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import java.text.MessageFormat;

import javax.cim.CIMClass;
import javax.cim.CIMQualifier;

/**
 * This is a schema check on one class. Objects that are not a CIMClass skip every qualifier
 * lookup.
 */
public class ClassTestCase_CSQ_0001 extends TestCaseImpl
{

    private static final String BUNDLE = 
        "com.ws.wbem.testsuite.tests.schema.ClassTestCase_CSQ_0001";
    /**
     * TERMINAL and ABSTRACT are qualifier names passed to getQualifier. The three constants below
     * are resource bundle keys for log messages.
     */
    private static final String TERMINAL = "Terminal";
    private static final String ABSTRACT = "Abstract";
    private static final String CLASSNAME = "CLASSNAME";
    private static final String QUALIFIERPRESENT = "QUALIFIERPRESENT";
    private static final String QUALIFIERVALUE = "QUALIFIERVALUE";

    public ClassTestCase_CSQ_0001()
    {
        /*
        * Call super with the resource bundle
        * name. For Test Cases defined for the same object,
        * use of the same resource bundle base name is recommended.
        */
        super(BUNDLE);
    }
    
    /**
     * No state is held between runs, so there is nothing to release.
     */
    public void cleanup(){}

    /*
    * Implement the run method.
    */
    public TestCaseResult run(Object objectToTest, 
                              CIMClass operatingClass)
    {
        try
        {
            //Ensure that if the Class is qualified with the 
            //‘Terminal’ qualifier, the qualifier value is not set to TRUE, 
            //unless the Class is also qualified with the 
            //‘Abstract’ qualifier set to TRUE. SImply this means that if the
            //class is qualified with a Terminal qualifier, then the 
            //Abstract Qualifier must also be set and TRUE if the Terminal
            //Qualifier is set to TRUE.
            if (objectToTest instanceof CIMClass)
            {
                CIMClass clazz = (CIMClass) objectToTest;
                mLog.fine(MessageFormat.format(
                          mResourceBundleHandle.getString(CLASSNAME),
                          clazz.getName()));
                CIMQualifier terminalQualifier = null;
                
                // A null result means the class lacks the Terminal qualifier, and the Abstract
                // check is never reached.
                if((terminalQualifier = clazz.getQualifier(TERMINAL)) != null)
                {
                    mLog.fine(MessageFormat.format(
                              mResourceBundleHandle.
                              getString(QUALIFIERPRESENT),
                              terminalQualifier.getName()));

                    // equals(Boolean.TRUE) means FALSE and non-Boolean values both skip the
                    // Abstract check. A null value throws and lands in the catch below.
                    if (terminalQualifier.getValue().equals(Boolean.TRUE))
                    {
                        mLog.fine(MessageFormat.format(
                                   mResourceBundleHandle.
                                   getString(QUALIFIERVALUE),
                                   terminalQualifier.getValue()));

                        CIMQualifier abstractQualifier = null;

                        if((abstractQualifier = clazz.getQualifier(ABSTRACT)) 
                            != null)
                        {
                            mLog.fine(MessageFormat.format(
                                      mResourceBundleHandle.
                                      getString(QUALIFIERPRESENT),
                                      abstractQualifier.getName()));

                            // The line below is reached only when both Terminal and Abstract are
                            // present and TRUE. A null Abstract value throws into the catch.
                            if(abstractQualifier.getValue().equals(Boolean.TRUE))
                            {
                                mLog.fine(MessageFormat.format(
                                          mResourceBundleHandle.
                                          getString(QUALIFIERVALUE),
                                          abstractQualifier.getValue()));
                                mLog.log(LogLevel.FAIL,getID());
                                // Results go only to mLog under getID(), and the returned
                                // TestCaseResult is null.
                                return null;
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {
            //FAIL
            mLog.log(LogLevel.FAIL,getID());
            // Any Throwable ends the run here, including a null qualifier value.
            return null;
        }

        mLog.log(LogLevel.PASS,getID());
        return null;
    }

}
