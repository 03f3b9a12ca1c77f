/*
 * Checks whether a CIM server can be reached with one protocol requirement's name, scheme and
 * port, and records the outcome as a ProtocolResult. test() first builds a client from the
 * protocol name and initializes it against the agent's host. It then enumerates
 * CIM_RegisteredProfile instances as the actual probe. Each attempt becomes a TestCaseStep inside
 * one TestCaseResult. That result is added to the ProtocolResult, which is written under the
 * result directory before it is returned.
 */
package com.ws.wbem.testsuite.driver.initiative;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.initiative.ProtocolRequirement;
import com.ws.logging.TraceDocument;
import com.ws.project.WBEMAgentConnectionInformation;
import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.logging.Logger;

import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

/**
 * ProtocolTest performs checks on a remote CIM server to determine if a protocol is supported.
 */
class ProtocolTest
{
	/**
	 * Protocol requirement.
	 */
	private final ProtocolRequirement mProtocolRequirement;

	/**
	 * WBEMAgentConnectionInformation of server.
	 */
	private final WBEMAgentConnectionInformation mAgent;

	/**
	 * Logger for ProtocolTest.
	 */
	private final Logger mLog;

	/**
	 * Directory where test results are saved.
	 */
	private final String mResultDir;

	/**
	 * Constructor.
	 * 
	 * @param protocol
	 * @param connectInformaton
	 * @param resultDir
	 */
	ProtocolTest(ProtocolRequirement protocol, WBEMAgentConnectionInformation connectInformaton,
			String resultDir)
	{
		mProtocolRequirement = protocol;
		mAgent = connectInformaton;
		mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
		mResultDir = resultDir;
	}

	/**
	 * Perform test for the specified protocol.
	 * 
	 * @return ProtocolResult.
	 */
	protected ProtocolResult test()
	{
		final ProtocolResult result = new ProtocolResult(mProtocolRequirement, mResultDir);
		result.start();

		final TestCaseResult testCaseResult = new TestCaseResult("Protocol_Test",
				"Connect using specific scheme and port.");
		// The test case starts as FAIL and only becomes PASS when the enumeration returns at least
		// one instance, so an empty enumeration without an exception still leaves it FAIL.
		testCaseResult.setResult(TestResult.FAIL);
		testCaseResult.start();

		final String protocol = mProtocolRequirement.getName();
		final String scheme = mProtocolRequirement.getScheme();
		final String port = mProtocolRequirement.getPort();

		mLog.info("Validating protocol: " + protocol + " (" + scheme + " " + port + ")");

		final CIMObjectPath objPath = new CIMObjectPath(mAgent.getHost());
		// Only host, namespace and keys come from the agent's host path; the scheme and port are
		// replaced by the requirement's, and the class is fixed to CIM_RegisteredProfile, so the
		// enumeration below targets that class.
		final CIMObjectPath ref = new CIMObjectPath(scheme, objPath.getHost(), port,
				objPath.getNamespace(), "CIM_RegisteredProfile", objPath.getKeys());

		WBEMClient client = null;
		TestCaseStep enumInstancesStep = null;
		final TestCaseStep connectStep = new TestCaseStep();

		connectStep.setAction("Create and initialize client.\n");

		try
		{
			client = WBEMClientFactory.getClient(protocol);
			client.initialize(ref, mAgent.getSubject(), null);

			connectStep.setResponse("client initialized.");
			connectStep.setResult(TestResult.PASS);

			// There were no exceptions so try an enumerate operation.
			try
			{

				enumInstancesStep = new TestCaseStep();
				enumInstancesStep.setAction("Try enumeration....\n");
				TraceDocument trace = new TraceDocument();
				// The trace is started just before enumerateInstances and stopped right after it,
				// so the stored XML covers only that one call.
				trace.startRecording();

				CloseableIterator iter = client.enumerateInstances(ref, null);

				enumInstancesStep.setXMLTrace(trace.stopRecording());

				// accessing instances
				if (iter.hasNext())
				{
					enumInstancesStep.setResponse("Enumeration succeeded");
					enumInstancesStep.setResult(TestResult.PASS);
					testCaseResult.setResult(TestResult.PASS);
					result.setResult(TestResult.PASS);
				}
			}
			catch (WBEMException wbe)
			{
				final String errorMsg = wbe.getMessage();

				// An enumeration WBEMException on an OPTIONAL requirement yields PASS_OPTIONAL
				// instead of FAIL, but a severe error is still recorded, and the connect step
				// keeps its PASS.
				if (ProfileCriterion.OPTIONAL == mProtocolRequirement.getCriteria())
				{
					testCaseResult.setResult(TestResult.PASS_OPTIONAL);
					result.setResult(TestResult.PASS_OPTIONAL);
				}
				else
				{
					mLog.log(LogLevel.FAIL, errorMsg);
					testCaseResult.setResult(TestResult.FAIL);
					result.setResult(TestResult.FAIL);
				}

				testCaseResult.severeError(errorMsg);
			}
		}
		catch (Exception exc)
		{
			// Reached by failures from getClient or initialize, and by exceptions other than
			// WBEMException from the enumeration block, so enumInstancesStep may already exist
			// here without a result.
			final String errorMsg = exc.getMessage();
			mLog.log(LogLevel.FAIL, errorMsg);
			testCaseResult.severeError(errorMsg);
			connectStep.setResult(TestResult.FAIL);
			connectStep.setResponse("Received Exception: " + exc.getMessage());
			result.setResult(TestResult.FAIL);
		}

		testCaseResult.addStep(connectStep);
		
		// The enumeration step is only added if it was created, which means client initialization
		// succeeded.
		if(null != enumInstancesStep)
		{
			testCaseResult.addStep(enumInstancesStep);
		}
		
		testCaseResult.stop();
		result.addResult(testCaseResult);
		result.stop();
		result.write(result.getFileName(mResultDir));
		return result;
	}
}
