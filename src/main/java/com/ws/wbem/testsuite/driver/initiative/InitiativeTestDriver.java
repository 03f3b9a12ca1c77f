/*
 * Runs the management initiatives listed in a project against one WBEM agent and turns their
 * outcomes into summary reports. initialize must come first: it builds the client and object path
 * and hands them, with the output directory, to the shared ProfileTestDriver. run then loads each
 * initiative's IXF file and runs its protocol tests and then its profile tests in a numbered
 * subdirectory, collecting InitiativeTestResult objects in mReportSummaryList. generateReports
 * writes index.xml and index.html from that list and returns one summary list per result, and
 * shutdown asks the profile driver to stop and then blocks until run has finished.
 */
package com.ws.wbem.testsuite.driver.initiative;

import com.ws.initiative.ManagementInitiative;
import com.ws.initiative.ProtocolRequirement;
import com.ws.project.InitiativeEntry;
import com.ws.project.InitiativeProfileEntry;
import com.ws.project.Project;
import com.ws.project.WBEMAgentConnectionInformation;
import com.ws.wave.configuration.InitiativeRegistry;
import com.ws.wave.driver.WAVEReportSummary;
import com.ws.wave.driver.WAVEReportSummaryList;
import com.ws.wave.driver.WAVETestDriver;
import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.testsuite.driver.WAVELogging;
import com.ws.wbem.testsuite.driver.profile.AutonomousProfileResult;
import com.ws.wbem.testsuite.driver.profile.ProfileTestDriver;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMObjectPath;
import javax.wbem.client.WBEMClient;

/**
 * The InitiativeTestDriver class contains the methods necessary to run a series
 * of WAVE tests for the initiative.
 */
public class InitiativeTestDriver implements WAVETestDriver
{
	/**
	 * Used to turn a protocol's display name into a file-friendly test name.
	 */
	private static final String UNDERSCORE = "_";
	private static final String SPACE      = " ";

	@Override
	public void close()
	{
	}

	private static final String EXT_HTML = ".html";

	final String[] REGISTERED_ORGS = 
		{
			"Other",
			"DMTF",
			"CompTIA",
			"Consortium for Service Innovation",
			"FAST",
			"GGF",
			"INTAP",
			"itSMF",
			"NAC",
			"Northwest Energy Efficiency Alliance",
			"SNIA",
			"TM Forum",
			"The Open Group",
			"ANSI",
			"IEEE",
			"IETF",
			"INCITS",
			"ISO",
			"W3C",
			"OGF",
			"The Green Grid"
		};

	/**
	 * Builds the summary row for one protocol test: organization, name and version are joined with
	 * scheme and port in parentheses, then every space becomes an underscore. For example DMTF, X,
	 * 1.0, https and 5989 give DMTF_X_1.0_(https_5989), while the link follows the result's own
	 * file-name rule and reads resultDir/protocols/DMTF_X_1.0_https_5989.html. The counts are
	 * copied from the ProtocolResult as they stand.
	 */
	private WAVEReportSummary generateProtocolReport(ProtocolResult protocolResult, String resultDir)
	{
		String name    = protocolResult.getProtocolRequirement().getName();
		String version = protocolResult.getProtocolRequirement().getVersion();
		String htmlPage = protocolResult.getFileName(resultDir);
		String htmlLink = htmlPage + EXT_HTML;

		String protocolName =
				protocolResult.getProtocolRequirement().getOrganization() + SPACE +
				name + SPACE + version + " (" + protocolResult.getRequirements().getScheme() + SPACE + protocolResult.getRequirements().getPort() + ")";

		return new WAVEReportSummary(protocolName.replace(SPACE, UNDERSCORE),		//	name of test
									  htmlLink,										//	link to test details
									  protocolResult.getResult(),					//	PASS, PASS_OPTIONAL, FAIL, ERROR, NOT_RUN
									  protocolResult.getTotalTests(),				//	total number of tests run
									  protocolResult.getPassedTests(),				//	total number of tests passed
									  protocolResult.getFailedTests()				//	total number of tests failed
					);
	}

	@Override
	public ArrayList<WAVEReportSummaryList> generateReports(boolean generateAllReports)
	{
		try
		{
			// When all reports are requested and the most recent initiative result is not yet in the
			// list, it first receives the driver's profile summaries and is then added to the list.
			// This happens before the index is written.
			if (null != miResult && generateAllReports && !mReportSummaryList.contains(miResult))
			{
				ArrayList<AutonomousProfileResult> profileReports =
						mProfileTestDriver.getReportSummaryList(generateAllReports);
				
				for (AutonomousProfileResult autonomousProfileResult : profileReports)
				{
					miResult.addProfileResult(autonomousProfileResult);
				}

				mReportSummaryList.add(miResult);
			}
			
			generateTestDriverReport(mReportSummaryList, mOutputDirectory);
		}
		catch (Throwable t)
		{
			// Any failure, including an empty result list, is logged and not thrown, so the
			// summary below is still built and returned.
			mLog.log(Level.SEVERE, "Received the following error trying to generate initiative top level report: " + t, t);
		}

		ArrayList<WAVEReportSummaryList> summary = new ArrayList<WAVEReportSummaryList>();

		int i = 0;
		for (InitiativeTestResult result : mReportSummaryList)
		{
			ArrayList<WAVEReportSummary> AutonomousList = new ArrayList<WAVEReportSummary>();

			ArrayList<AutonomousProfileResult> results = result.getProfileResults();

			// Each profile contributes its autonomous summary first, followed by its component
			// summaries, all flattened into one list per initiative result.
			for (AutonomousProfileResult autonomousProfileResult : results)
			{
				AutonomousList.add(autonomousProfileResult.getAutonomousProfileResult());
				for (WAVEReportSummary wrs : autonomousProfileResult.getComponentProfileResults())
				{
					AutonomousList.add(wrs);
				}
			}
			
			// Numbering starts at one and follows the order results were added, giving Autonomous
			// Profile 1, Autonomous Profile 2 and so on.
			i++;
			summary.add(new WAVEReportSummaryList("Autonomous Profile " + i, AutonomousList));
		}

		return summary;
	}

	/**
	 * Only the first result writes index.xml, but it is handed the whole list; with an empty list
	 * get(0) throws, and generateReports catches and logs it.
	 */
	private void generateTestDriverReport(
			ArrayList<InitiativeTestResult> reportSummaryList,
			String resultDir)
	{
		ReportGenerator rg = new ReportGenerator();
		String xmlFile = resultDir + '/' + "index.xml";
		String XSL      = "/com/ws/wbem/testsuite/driver/reports/initiative_summary.xsl";
		String htmlFile = resultDir + '/' + "index.html";

		// TODO incorporate all results from all initiatives
		InitiativeTestResult initiativeTestResult = reportSummaryList.get(0);
		initiativeTestResult.write(xmlFile, reportSummaryList);

		// The transform runs only after index.xml is written, because it reads that file.
		rg.transform(xmlFile, XSL, htmlFile, resultDir);
	}

	/**
	 * Message texts for the error keys used below come from this bundle; the lookup runs at
	 * construction and throws if the bundle is missing.
	 */
	private final ResourceBundle					mResourceBundleHandle = ResourceBundle.getBundle("com.ws.wbem.testsuite.driver.initiative.InitiativeTestDriver");
	private final Logger								mLog                  = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");

	private InitiativeRegistry							mInitiativeRegistry;

	private CIMObjectPath 								mURL;
	private Project										mProject;
	private WAVEClient									mClientHandle;
	private String										mOutputDirectory;

	private ProfileTestDriver							mProfileTestDriver;
	private WBEMAgentConnectionInformation				mAgent;

	/**
	 * Result of the initiative being run or run last; generateReports may add it to the list when
	 * runInitiatives did not.
	 */
	private InitiativeTestResult						miResult;
	/**
	 * volatile so the value set at the end of run() is seen by the thread looping in shutdown().
	 */
	private volatile boolean 							mDone = false;

	/**
	 * runInitiatives adds a result only after its IXF file has loaded and its tests have run.
	 */
	private final ArrayList<InitiativeTestResult>		mReportSummaryList    = new ArrayList<InitiativeTestResult>();

	/**
	 * Default Constructor
	 */
	public InitiativeTestDriver()
	{
		try
		{
			// If the registry cannot be built, the error is logged and runInitiatives then uses a
			// null file name for every entry.
			mInitiativeRegistry = new InitiativeRegistry();
		}
		catch (Exception ex)
		{
			WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_INITIATIVE_LIST_READ", ex);
		}

		try
		{
			mProfileTestDriver = new ProfileTestDriver();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Must run before run(): it fills mProject, mAgent, mURL and mOutputDirectory, which
	 * runInitiatives reads. The object path is built from the agent host alone.
	 */
	@Override
	public void initialize(WBEMClient client, Project theProject, WBEMAgentConnectionInformation agent, String targetName)
	{
		IllegalArgumentException ex					= null;

		try
		{
			mLog.info("Intialize ");
			
			mProject           = theProject;
			mURL				= new CIMObjectPath(agent.getHost());
			mAgent				= agent;

			try
			{
				mLog.info("create client handle");
				mClientHandle = new WAVEClient(client, agent.getProtocol());
			}
			catch (IllegalArgumentException e)
			{
				ex = e;
			}
			
			mOutputDirectory = targetName;

			if (null != ex)
			{
				WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_CREATING_CLIENT", ex);
				// A client that cannot be created for the agent's protocol ends the whole JVM with
				// status -1 instead of returning an error.
				System.exit(-1);
				return;
			}

			mProfileTestDriver.initializeValues(mClientHandle, mURL, mOutputDirectory);
		}
		catch (Throwable t)
		{
			// Any other failure is logged under ERROR_INTERNAL and not rethrown, so the driver can
			// be left partly initialized.
			WAVELogging.errorSevere(mResourceBundleHandle, "ERROR_INTERNAL", t);
		}
	}

	@Override
	public boolean isShuttingDown()
	{
		return mProfileTestDriver.isShuttingDown();
	}

	@Override
	public void run()
	{
		try
		{
			runInitiatives();
		}
		finally
		{
			// Set last, even when run() ends early, so that shutdown() stops waiting once run()
			// has finished.
			mDone = true;
		}
	}

	/**
	 * Only non-null entries are numbered, so with output directory out the first non-null entry
	 * uses out/Initiative0 and the next out/Initiative1. An entry whose IXF file cannot be read
	 * still gets a result recording the severe error, but that result is not added to
	 * mReportSummaryList here.
	 */
	private void runInitiatives()
	{
		ArrayList<InitiativeEntry> initiativeList = mProject.getInitiativeList();

		if (null != initiativeList)
		{
			int i = 0;

			for (InitiativeEntry entry : initiativeList)
			{
				if (null == entry)
				{
					continue;
				}

				String fileName = (null == mInitiativeRegistry) ? null : mInitiativeRegistry.getFilename(entry);
				
				String subdir = mOutputDirectory + "/Initiative" + i++;
				
				new File(subdir).mkdirs();

				miResult = new InitiativeTestResult(entry.getOrganization(), entry.getName(), entry.getVersion(), subdir, entry);

				ManagementInitiative initiative = null;
				
				try
				{
					initiative = ManagementInitiative.readIXF(fileName);
				}
				catch (Exception e)
				{
					mLog.log(Level.SEVERE, "Can not load IXF: " + fileName, e);
					
					String msg = mResourceBundleHandle.getString("ERROR_INITIATIVE_NOT_FOUND");
					
					String text = "[" + entry.getOrganization() + ":" + entry.getName() + ":" + entry.getVersion() + "]\n";
					
					miResult.severeError(text + msg);
					
					mLog.log(LogLevel.FAIL, text + msg);								
				}
								
				if (null != entry && null != initiative)
				{
					mLog.info("Validating initiative: " + initiative.getOrganization() + " " + initiative.getName() + " " + initiative.getVersion());

					// All protocol tests run before any profile test, and a shutdown request does
					// not cut them short.
					for (ProtocolRequirement protocol : initiative.getProtocols())
					{
						ProtocolTest protocolTest = new ProtocolTest(protocol, mAgent, subdir);
						WAVEReportSummary protocolResult = generateProtocolReport(protocolTest.test(), subdir);
						miResult.addProtocolResult(protocolResult);
					}

					for (InitiativeProfileEntry prof : initiative.getProfiles())
					{
						// A shutdown request skips the remaining profiles of this initiative; the
						// partial result is still added below, and later initiatives still run
						// their protocol tests before breaking here.
						if (mProfileTestDriver.isShuttingDown())
						{
							break;
						}

						AutonomousProfileResult autonomousProfileResult = 
							mProfileTestDriver.runProfileEntryTest(prof, subdir);
						miResult.addProfileResult(autonomousProfileResult);
					}

					mReportSummaryList.add(miResult);
				}
			}
		}
		else
		{
			String msg = mResourceBundleHandle.getString("ERROR_PROFILE_LIST_READ");
			mLog.log(Level.SEVERE, msg);
		}
		
	}

	public void setClient(WAVEClient client)
	{
		mClientHandle = client;
	}

	@Override
	public void shutdown()
	{
		mProfileTestDriver.shutdown();
				
		// Polls once per second until run() sets mDone; an interrupt is logged and polling
		// continues, so shutdown returns only after run() has ended.
		while (!mDone)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ignore)
			{
				mLog.warning("InterrupedException in shutdown method");
			}
		}		
	}
}
