/*
 * Pairs one instance's object path with the test case result run against it, both fixed at
 * construction; ProfileResultUseCase keeps a list of these per use case.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.wave.testcase.Result;
import com.ws.wave.testcase.TestCaseResult;

import javax.cim.CIMObjectPath;

public class ProfileResultInstanceTestCase extends Result {
    private final CIMObjectPath mInstancePath;
    private final TestCaseResult mInstanceTestResult;

    public ProfileResultInstanceTestCase(CIMObjectPath instancePath, TestCaseResult instanceResult) {
        mInstancePath = instancePath;
        mInstanceTestResult = instanceResult;
    }

    TestCaseResult getInstanceResult() {
        return mInstanceTestResult;
    }

    CIMObjectPath getObjectPath() {
        return mInstancePath;
    }
}
