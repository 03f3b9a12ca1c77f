package com.ws.wbem.testsuite.tests.schema;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import javax.cim.CIMClass;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;

public class ClassTestCase_CSQ_0002 extends TestCaseImpl implements TestCase
{

    private static final String BUNDLE = 
        "com.ws.wbem.testsuite.tests.schema.ClassTestCase_CSQ_0002";
    
    public ClassTestCase_CSQ_0002()
    {
        /*
        * Call super with the resource bundle
        * name. For Test Cases defined for the same object,
        * use of the same resource bundle base name is recommended.
        */
        super(BUNDLE);
    }
    
    public void cleanup(){}

    /*
    * Implement the run method.
    */
    public TestCaseResult run(Object objectToTest, 
                              CIMClass operatingClass)
    {
        String strMsg = null;
        boolean pass = true;
        // This is reused across loop iterations and always holds the type of the current
        // qualifier.
        CIMQualifierType qType;

        if (objectToTest instanceof CIMClass)
        {
            CIMClass clazz = (CIMClass) objectToTest; //cast to class

            //check the scope of the type of each class qualifier
            for (CIMQualifier qualifier : clazz.getQualifiers())
            {
                try
                {
                    // The type is looked up by qualifier name alone in the "interop" namespace,
                    // with host and keys left null.
                    qType = mHandle.getQualifierType( 
                                    new CIMObjectPath(null,
                                    null, null, "interop", 
                                    qualifier.getName(), null));

                    // Fail when the scope is not all scopes and none of
                    // the first three scope bits is set.
                    if ((qType.getScope() & CIMScope.ANY) != CIMScope.ANY)
                    {
                        //scope bits not set
                        if((qType.getScope() & CIMScope.CLASS) != CIMScope.CLASS)
                        {
                            //scope bit not set
                            if((qType.getScope() & CIMScope.ASSOCIATION) != CIMScope.ASSOCIATION)
                            {
                                //scope bit not set
                                if((qType.getScope() & CIMScope.INDICATION) != CIMScope.INDICATION)
                                {
                                    // pass is never reset, so one failing qualifier marks the
                                    // whole class. strMsg keeps only the last message written.
                                    pass = false;
                                    strMsg = "QualifierType " + 
                                    qType.getName() + " did not have the " + 
                                    "proper scope.\n";
                                }
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // strMsg is overwritten here as well, and the class is marked failed.
                    pass = false;
                    strMsg = "Received the following exception " + 
                             "when trying to test qualifier types:" + 
                             ex.toString();
                }
            }
        }

        // FAIL is logged carrying the last stored message; PASS is logged otherwise.
        if(pass == false)
        {
            mLog.log(LogLevel.FAIL,strMsg);
        }
        else
        {
            mLog.log(LogLevel.PASS, getID());
        }
        return null;
    }
}
