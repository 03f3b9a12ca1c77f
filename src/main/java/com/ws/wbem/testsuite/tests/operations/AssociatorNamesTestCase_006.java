/*
 * Checks that an AssociatorNames request filtered by Role returns only objects reached through
 * associations in which the source plays that role. A ReferenceNames call on the source supplies
 * the role from its first association. That role then filters both an AssociatorNames call and a
 * References call. Each associator name must be referred to by at least one of the returned
 * association instances. Every stage adds a step to the shared TestCaseResult, and a failing stage
 * sets the whole result to FAIL. run ends early without a verdict step when a stage yields nothing
 * to compare, so verify is reached only with two non-empty lists.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

/**
 * @information: This test case verifies that the method correctly interprets the Role parameter.
 */

public class AssociatorNamesTestCase_006 extends OperationSourceInstanceTestCase
{
    /**
     * Passed to the superclass constructor; every ACTION_ and RESULT_ key read through
     * mResourceBundleHandle below must exist in this bundle.
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorNamesTestCase_006";
    
    /**
     * AssocClass, ResultClass and ResultRole stay null so Role is the only filter; RESULT_CLASS is
     * also reused as the result class argument of the References call.
     */
    private final String ASSOC_CLASS = null;
    private final String RESULT_CLASS = null;
    private final String RESULT_ROLE = null;
    /**
     * Passed unchanged as the expected-exception code to every utility call in this class.
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    
    public AssociatorNamesTestCase_006()
    {
        super(BUNDLE);
    }
    
    /**
     * Establishes the Role value to filter results by.
     */
    private String getRoleFilter(TestCaseResult aResult, CIMObjectPath aPath, OperationsUtils aUtils)
    {
        // The step is registered first, so it is kept in the result even if a later call throws
        // into run's catch block.
        TestCaseStep step = new TestCaseStep();
        TestResult stepResult = TestResult.PASS;
        aResult.addStep(step);
        
        String role = null;
        
        step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_ROLE_FILTER"), aPath.toString().trim()));
        
        // Unfiltered ReferenceNames on the source returns association paths, one of which supplies
        // the role.
        ArrayList<CIMObjectPath> objectpaths = aUtils.performReferenceNames(step, 
                                                                            aPath,
                                                                            null,
                                                                            null,
                                                                            mClass, 
                                                                            EXPECTED_EXCEPTION);
        
        String result = null;
        if (null != objectpaths  &&  !objectpaths.isEmpty())
        {   
            // Only the first association is used, so the role tested depends on the order the
            // server returns references.
            CIMObjectPath objectPath = objectpaths.get(0);  
                    
            // The role is derived by TestCaseLibs.getReferenceRole from the association path and
            // the source path; a null return makes run skip the rest of the test.
            role = TestCaseLibs.getReferenceRole(objectPath, aPath);        
            result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ESTABLISH_ROLE_FILTER_PASS"),
                                          role);
        }
        else
        {
            // With no associations there is no role to filter by, so the step is optional rather
            // than failed and null is returned.
            stepResult = TestResult.PASS_OPTIONAL;
            result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ESTABLISH_ROLE_FILTER_FAIL"),
                                          aPath,
                                          TestCaseLibs.arrayToString(objectpaths));
        }
        
        step.setResponse(result);
        step.setResult(stepResult);
        
        if (stepResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, result);
            aResult.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, result);            
        }
            
        return role;        
    }   
    
    /**
     * Performs References filtered by the given role.
     * 
     * @return the reference instances returned by the operation
     * 
     * @throws WBEMException
     */
    private ArrayList<CIMInstance> getSourceReferences(TestCaseResult aResult, 
                                                       CIMObjectPath aPath,                                                    
                                                       String aRole,                                                      
                                                       OperationsUtils aUtils) throws WBEMException, Exception
    {
        TestCaseStep step = new TestCaseStep();
        aResult.addStep(step);
        TestResult stepResult = TestResult.PASS;

        ArrayList<CIMInstance> instances = null;
        
        step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_REFERENCES"),aRole));
        
        // References is narrowed by the same role as AssociatorNames, so both calls should cover
        // the same set of associations.
        instances = aUtils.performReferences(step,                                         
                                             aPath,
                                             RESULT_CLASS,
                                             aRole,
                                             null,
                                             mClass,
                                             EXPECTED_EXCEPTION);

        // The outcome is read back from the step, where performReferences is expected to have
        // recorded it.
        stepResult = step.getResult();
 
        String result;
        // PASS_OPTIONAL is kept and logged at PASS level; step.getResponse() is read here before
        // setResponse below overwrites it.
        if (stepResult == TestResult.PASS_OPTIONAL)
        {
            result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCES_NOT_APPLICABLE"),
                                          aPath.toString().trim(),
                                          step.getResponse());            
        }
        else if (stepResult == TestResult.FAIL)
        {
            result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCES_FAIL"),
                                          aPath.toString().trim(),
                                          TestCaseLibs.arrayToString(instances));           
        }
        else
        {
            result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCES_PASS"),
                                          aPath.toString().trim(),
                                          TestCaseLibs.arrayToString(instances));                       
        }

        step.setResponse(result);
        step.setResult(stepResult);

        if (stepResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, result);
            aResult.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, result);            
        }
        
        return instances;
    }   
    
    /**
     * Runs the test case.
     */
    protected void run(TestCaseResult aResult, CIMInstance aInstance)
    {
        try
        {
            CIMObjectPath sourcePath = aInstance.getObjectPath();
            ArrayList<CIMObjectPath> associatorNames = null;
            ArrayList<CIMInstance> sourceReferences = null;
            OperationsUtils utils = new OperationsUtils(mHandle, mLog);
            String roleFilter = null;
                                    
            // Get a role filter value.
            roleFilter = getRoleFilter(aResult, sourcePath, utils);
                
            // A null role means no association was found, so the filtered checks are skipped.
            if (null != roleFilter)
            {
                // Use the role filter to invoke another AssociatorNames operation.
                associatorNames = verifyAssociatorNames(aResult, 
                                                        sourcePath,
                                                        roleFilter,                                       		            
                                                        utils); 
                
                // An empty filtered result leaves nothing to check, so the test ends without a
                // verdict step.
                if (associatorNames == null  ||  associatorNames.size() <= 0)
                {
                    return;
                }
                                    
                // Use the role filter to get the source's references using the References operation.
                sourceReferences = getSourceReferences(aResult,
                                                       sourcePath,
                                                       roleFilter,
                                                       utils);
                
                // Without reference instances no associator could be matched, so verify runs only
                // when References returned something.
                if (null == sourceReferences  ||  sourceReferences.isEmpty())
                {
                    return;
                }
            
                // Verify the AssociatorNames results with the testcase definiton.
                verify(aResult,
                       sourcePath,
                       roleFilter,
                       associatorNames,
                       sourceReferences);
            }
        }
        catch (Throwable e)
        {
            // Any exception or error from a stage is recorded as an extra failed step holding its
            // text, and the whole result is marked FAIL.
            TestCaseStep step = new TestCaseStep();
            aResult.addStep(step);
            
            step.setResult(TestResult.FAIL);
            aResult.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, e.toString());
            step.setResponse(e.toString());
        }
    }
    
    /**
     * Checks that every AssociatorNames result is referred to by one of the references.
     * 
     * @throws WBEMException
     */
    private void verify(TestCaseResult aResult,
                        CIMObjectPath aPath,
                        String aRole,
                        ArrayList<CIMObjectPath> aObjectsFromAssociatorNames,
                        ArrayList<CIMInstance> aObjectsFromReferences) throws WBEMException, Exception
    {
        TestCaseStep step = new TestCaseStep();
        TestResult stepResult = TestResult.PASS;
        aResult.addStep(step);
        String resultStep = "";
        
        step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_ASSOCIATORNAMES"),
                                            aPath.toString().trim(),
                                            aRole));

        ArrayList<CIMObjectPath> missingObjects = new ArrayList<CIMObjectPath>();
                
        // Checking if the instances returned by associatornames are subset of the objects returned by references
        boolean found = true;
        // For each associator name, the reference instances are scanned until one refers to it;
        // the cost grows with the product of the two list sizes.
        for (CIMObjectPath objectPath : aObjectsFromAssociatorNames)
        {   
            // The flag is reset per name, so a match for an earlier name cannot carry over to the
            // next one.
            found = false;
            for (CIMInstance instance: aObjectsFromReferences)
            {
            	// isReferringTo compares an association instance's path with the associator path;
            	// the inner loop breaks on the first match because one referring association is
            	// enough.
            	boolean referenced = TestCaseLibs.isReferringTo(instance.getObjectPath(),objectPath);
            	
            	if (referenced)
            	{
            		found = true;
            		break;
            	}
            }
            
            // Example: with names A and B and one association that refers only to A, B is added to
            // the misses and the step fails, while the loop still checks the remaining names.
            if (!found)
            {
            	missingObjects.add(objectPath);
                stepResult = TestResult.FAIL;
            }                   
        }
        
        if (stepResult == TestResult.FAIL)
        {                               
            resultStep = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORNAMES_FAIL"),
                                              aPath.toString().trim(),
                                              aRole,
                                              TestCaseLibs.arrayToString(missingObjects));
        }
        else
        {
            resultStep = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORNAMES_PASS"),
                                              aPath.toString().trim(),
                                              aRole,
                                              TestCaseLibs.arrayToString(aObjectsFromAssociatorNames));
        }
        
        step.setResponse(resultStep);
        step.setResult(stepResult);
        
        if (stepResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, resultStep);
            aResult.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, resultStep);            
        }
    }
    
    /**
     * Performs AssociatorNames filtered by the given role.
     * 
     * @return the object paths returned by the operation
     * 
     * @throws WBEMException
     */
    private ArrayList<CIMObjectPath> verifyAssociatorNames(TestCaseResult aResult,
                                                           CIMObjectPath aPath, 
                                                           String aRole,
                                                           OperationsUtils aUtils) throws WBEMException, Exception
    {
        TestCaseStep step = new TestCaseStep();
        TestResult stepResult = TestResult.PASS;
        aResult.addStep(step);
        
        ArrayList<CIMObjectPath> associatorNames = null;
                
        step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORNAMES"), 
                                            aPath,
                                            aRole));
        
        String result;
    
        // Only Role is set; the three other filters are null.
        associatorNames = aUtils.performAssociatorNames(step, 
                                                 aPath,
                                                 ASSOC_CLASS,
                                                 RESULT_CLASS,
                                                 aRole,
                                                 RESULT_ROLE,
                                                 mClass, 
                                                 EXPECTED_EXCEPTION);
        
        // The step's result set by performAssociatorNames decides which message is built.
        stepResult = step.getResult();
    
        if (stepResult == TestResult.PASS)
        { 
            // An empty answer still passes with its own message; run then sees the empty list and
            // stops before References.
            if (associatorNames.size() == 0)
            {
                result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_EMPTY"),
                                              aPath.toString().trim(),
                                              TestCaseLibs.arrayToString(associatorNames));                
            }
            else
            {
                result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_PASS"),
                                              aPath.toString().trim(),
                                              TestCaseLibs.arrayToString(associatorNames));
            }
        }
        else
        {
            // Any outcome other than PASS, including PASS_OPTIONAL, is treated as FAIL, unlike the
            // role discovery step.
            stepResult = TestResult.FAIL;
            result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_FAIL"),
                                          aPath.toString().trim(),
                                          TestCaseLibs.arrayToString(associatorNames));            
        }
        
        step.setResponse(result);
        step.setResult(stepResult);
    
        if (stepResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, result);
            aResult.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, result);            
        }
        
        return associatorNames;
    }                 
}
