package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.DMTFProfile;
import com.ws.dmtf.profile.ProfileElementAssociationEntry;
import com.ws.dmtf.profile.ProfileScopingRules;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.testsuite.tests.operations.OperationsUtils;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.wbem.WBEMException;

/**
 * Finds the central instances of a profile. It matches CIM_RegisteredProfile instances, traverses
 * CIM_ElementConformsToProfile from them and, for component profiles, falls back to the synopsis
 * scoping rules.
 */
public class CentralInstance
{
	// CIM class names (CCN) and CIM property names (CPN)
	private static final String CCN_REGISTERED_PROFILE			= "CIM_RegisteredProfile";
	private static final String CPN_MANAGEDELEMENT				= "ManagedElement";
	private static final String CPN_CONFORMANTSTANDARD			= "ConformantStandard";
	private static final String CCN_ELEMENTCONFORMSTOPROFILE	= "CIM_ElementConformsToProfile";
	private static final String CPN_REGISTERED_VERSION			= "RegisteredVersion";
	private static final String CPN_REGISTERED_NAME				= "RegisteredName";
	private static final String CPN_REGISTERED_ORGANIZATION		= "RegisteredOrganization";
	/**
	 * The prefix plus a class name forms the XML schema name passed to CIMObjectPath in
	 * getRegisteredProfileInstances.
	 */
	private static final String WSMAN_SCHEMA					= "http://schemas.dmtf.org/"
			+ "wbem/wscim/1/cim-schema/2/";

	/**
	 * Logger for CentralInstance.
	 */
	private final Logger mLog;
	
	/**
	 * URL of server.
	 */
	private final CIMObjectPath mURL;

	/**
	 * ProfileUtils for CentralInstance.
	 */
	private final ProfileUtils mProfileUtils;
	
	/**
	 * WAVEClient for CentralInstance.
	 */
	private final WAVEClient mClientHandle;

	/**
	 * Indicates if the implementation supports the profile being tested.
	 */
	private boolean isSupported;

	/**
	 * Constructor.
	 * 
	 * @param log
	 * @param clientHandle
	 * @param url
	 */
	CentralInstance(Logger log, WAVEClient clientHandle, CIMObjectPath url)
	{
		mLog = log;
		mURL = url;
		mClientHandle = clientHandle;
		mProfileUtils = new ProfileUtils(mClientHandle);
		isSupported = false;
	}

	
	/**
	 * Gets all central instances for the component profile based on the specified autonomous
	 * profile central instances.
	 * 
	 * @param compInfo			The DMTFProfile information for the component profile being tested.
	 * @param autoInfo			The DMTFProfile information for the autonomous profile being tested.
	 * @param result			The ProfileResult for the profile being tested.
	 * 
	 * @return The central instances found.
	 */
	public CIMInstance[] getCentralInstances(
			DMTFProfile compInfo, DMTFProfile autoInfo, ProfileResult result)
	{
		CIMInstance[] checkCIs = {};
		// Reset on every call, so isImpleemntationClaimingConformance reflects only the most
		// recent call.
		isSupported = false;

		final ProfileResultCentralInstance centralInstanceResult = new ProfileResultCentralInstance();
		centralInstanceResult.start();

		final OperationsUtils operationsUtils = new OperationsUtils(mClientHandle, mLog);
		ArrayList<CIMInstance> centralInstances = new ArrayList<CIMInstance>();
		final String testDescription = "Determine central instance for profile: "
				+ result.getProfileInformation().getName();
		final TestCaseResult ciResult = new TestCaseResult(
				"Central Instance", 
				testDescription);
		ciResult.start();
		// Only errorCnt decides the final PASS. The catch blocks record a severe error and add to
		// errorCnt.
		ciResult.setResult(TestResult.FAIL);

		int errorCnt = 0;

		String optStirng;


		// A null compInfo means the autonomous profile itself is under test. autoInfo is
		// dereferenced in both branches and must be non-null.
		if (null == compInfo)
		{
			optStirng = "Looking for autonomous profile..." + "\n"
					+ autoInfo.getProfileSynopsis();
			centralInstanceResult.setCentralClass(autoInfo.getProfileSynopsis()
					.getCentralClass());
			centralInstanceResult.setScopingClass(autoInfo.getProfileSynopsis()
					.getScopingClass());
		}
		else
		{
			optStirng = "Looking for component profile..." + "\n"
					+ compInfo.getProfileSynopsis()
					+ "\n...for autonomous profile..." + "\n"
					+ autoInfo.getProfileSynopsis();
			centralInstanceResult.setCentralClass(compInfo.getProfileSynopsis()
					.getCentralClass());
			centralInstanceResult.setScopingClass(compInfo
					.getProfileSynopsis().getScopingClass());
		}

		final TestCaseStep toCaseStep = new TestCaseStep();
		toCaseStep.setAction(optStirng);
		mLog.finer(optStirng);
		toCaseStep.setResult(TestResult.PASS);
		ciResult.addStep(toCaseStep);
		
		try
		{
			CIMInstance autoProfiles[] = null;

			ArrayList<CIMInstance> autoProfileCentralInstances = new ArrayList<CIMInstance>();// Has the all
			// of the
			// Autonomous
			// Profiles
			// Central
			// Instances.
			autoProfiles = getRegisteredProfileInstances(
					autoInfo.getOrganizationID(), autoInfo.getName(),
					autoInfo.getVersionMatch(), ciResult, operationsUtils);

			// No matching registered profile means unsupported, and this counts as one error.
			if (null == autoProfiles || autoProfiles.length == 0)
			{
				isSupported = false;
				errorCnt++;
			}
			else
			{
				if (null == compInfo) // Autonomous Profile
				{
					// Support is claimed as soon as a registered profile matches, even if no
					// conforming element is found below.
					isSupported = true;
				}

				for (CIMInstance autoProfile : autoProfiles)
				{
					// Parse through the CPN_CONFORMANTSTANDARD and the
					// CPN_MANAGEDELEMENT in each CIM_ElementConformsToProfile
					// instance..

					final TestCaseStep profileStep = new TestCaseStep();
					ciResult.addStep(profileStep);
					String tmpString = "Traverse "
							+ CCN_ELEMENTCONFORMSTOPROFILE
							+ " using following instance of "
							+ "CIM_RegisterProfile" + ":" + "\n\t"
							+ autoProfile.getObjectPath();
					profileStep.setAction(tmpString);
					mLog.finer(tmpString);

					// Follows ElementConformsToProfile from the registered profile
					// (ConformantStandard role) to ManagedElement, limited to the autonomous
					// central class. Each empty traversal adds one error.
					ArrayList<CIMInstance> autoCndcurrentList = operationsUtils
							.performAssociators(
									profileStep,
									autoProfile.getObjectPath(),
									CCN_ELEMENTCONFORMSTOPROFILE,
									autoInfo.getProfileSynopsis().getCentralClass(),
									CPN_CONFORMANTSTANDARD,
									CPN_MANAGEDELEMENT,
									null, null, 0);

					final StringBuilder tmpBldr = new StringBuilder();// Used for building the TestLog Sting...
					if (!autoCndcurrentList.isEmpty())
					{
						profileStep.setResult(TestResult.PASS);
						tmpBldr.append("Recieved the following instances of ");
						tmpBldr.append("to the list of Central Instances:");
					}
					else
					{
						profileStep.setResult(TestResult.FAIL);
						errorCnt++;
						tmpBldr.append("\n\nNo instances traversing  ");
						tmpBldr.append(CCN_ELEMENTCONFORMSTOPROFILE);
						tmpBldr.append(" where found for the specified object path!");
					}

					for (CIMInstance instance : autoCndcurrentList)
					{
						// Add each instance of autoCndcurrentList to the
						// autoProfileCentralInstances
						autoProfileCentralInstances.add(instance);
						tmpBldr.append("\n\t");
						tmpBldr.append(instance.getObjectPath());
					}

					tmpBldr.append("\n");
					profileStep.setResponse(profileStep.getResponse()
							+ "\n\n" + tmpBldr.toString());
					mLog.finer(tmpBldr.toString());
				}

				// Done getting Central Instance from Auto Profile

				centralInstanceResult.setMethodology("Central");

				if (null == compInfo) // Auto Profile
				{
					// Just return these as the Central Instances for this
					// Profile
					centralInstances = autoProfileCentralInstances;

					centralInstanceResult
							.setCentralInstances(centralInstances
									.toArray(new CIMInstance[centralInstances
											.size()]));

				}
				else
				// Traverse the CIM_ElementConformsToProfile Association...
				{
					// For each of the component CIM_RegisteredProfile instances, traverse the
					// instances of the CIM_ElementConformsToProfile using the
					// CPN_MANAGEDELEMENT and the CPN_CONFORMANTSTANDARD
					// properties. If they exist add the instance of the
					// CPN_MANAGEDELEMENT to the found central instance list...

					final CIMInstance componentProfiles[] = getRegisteredProfileInstances(
							compInfo.getOrganizationID(), compInfo.getName(),
							compInfo.getVersionMatch(), ciResult,
							operationsUtils);

					if (null != componentProfiles
							&& componentProfiles.length != 0)
					{
						// A component profile counts as supported once its registered profile
						// matches, whether or not central instances are then found.
						isSupported = true;
						for (CIMInstance componentProfile : componentProfiles)
						{
							final TestCaseStep componentStep = new TestCaseStep();
							ciResult.addStep(componentStep);
							String tmpString = "Traverse "
									+ CCN_ELEMENTCONFORMSTOPROFILE
									+ " association using the following instance of "
									+ CCN_REGISTERED_PROFILE + ":" + "\n"
									+ componentProfile.getObjectPath();
							componentStep.setAction(tmpString);
							componentStep.setResult(TestResult.PASS);
							mLog.finer(tmpString);

							ArrayList<CIMInstance> currentList = operationsUtils
									.performAssociators(
											componentStep,
											componentProfile.getObjectPath(),
											CCN_ELEMENTCONFORMSTOPROFILE,
											compInfo.getProfileSynopsis()
													.getCentralClass(),
											CPN_CONFORMANTSTANDARD,
											CPN_MANAGEDELEMENT,
											null, null, 0);

							if (!currentList.isEmpty())
							{
								centralInstanceResult
										.setMethodology("Central");

								// Done getting Central Instance from Component
								// Profile
								final StringBuilder tmpBldr = new StringBuilder();
								tmpBldr.append("\n\nThe following central instances were found:" + "\n");

								for (CIMInstance instance : currentList)
								{
									tmpBldr.append("\t"
											+ instance.getObjectPath() + "\n");
									centralInstances.add(instance);
								}

								componentStep
										.setResponse(componentStep
												.getResponse()
												+ tmpBldr.toString());
								mLog.finer(tmpBldr.toString());
							}
							else
							// No central instances found through
							// CIM_ElementConformsToProfile. Use scoping algorithm...
							{
								// Scoping fallback: for each rule, start again from all autonomous
								// central instances and follow the rule's entries in order.
								centralInstanceResult.setMethodology("Scoping");
								String tempString = "\n\nNo instance found, use scoping algorithm to find central instances";
								componentStep
										.setResponse(componentStep
												.getResponse()
												+ tempString);
								mLog.finer(tempString);

								try
								{
									final ArrayList<ProfileScopingRules> scopingRulesList = compInfo
											.getProfileSynopsis()
											.getScopingRules();

									if (null != scopingRulesList)
									{
										for (ProfileScopingRules rule : scopingRulesList)
										{
											// rule -- Subprofile scoping rule...

											final ArrayList<ProfileElementAssociationEntry> entryList = rule
													.getList();

											// Start at the central instances of
											// the autonomous profile
											final TestCaseStep scopeStep = new TestCaseStep();
											ciResult.addStep(scopeStep);
											tempString = "Starting at the autonomnous profile central instance"
													+ ", traverse the component profile using the scoping algorithm";
											scopeStep.setAction(tempString);
											mLog.finer(tempString);

											// Start with the autonomousProfile Central Instance
											ArrayList<CIMInstance> nestedInstanceList = autoProfileCentralInstances;

											// Each entry is one hop, and the results of one hop
											// are the start points of the next. Example with
											// entries A→B and B→C: hop 1 yields B instances from
											// every autonomous central instance, and hop 2 yields
											// C instances from every B. Once a hop yields nothing,
											// all later hops yield nothing. A rule with no entries
											// leaves the autonomous central instances as the
											// result.
											for (ProfileElementAssociationEntry entry : entryList)
											{

												ArrayList<CIMInstance> scopingInstanceList = new ArrayList<CIMInstance>();

												// For each instance from nest Instance list do a traversal..
												// each traversal result will be added to the scopingInstanceList
												for (CIMInstance startInstance : nestedInstanceList)
												{
													final ArrayList<CIMInstance> tmpInstanceList = operationsUtils
															.performAssociators(
																	scopeStep,
																	startInstance
																			.getObjectPath(),
																	entry.getAssociationClassName(),
																	entry.getResultClassName(),
																	entry.getRole(),
																	entry.getResultRole(),
																	null, null,
																	0);

												
													for (CIMInstance resultInstance : tmpInstanceList)
													{
														// Add each instance to 
														// the scopingInstanceList
														//
														if (mProfileUtils.validateResultInstance(resultInstance, entry))
														{
															scopingInstanceList.add(resultInstance);
														}
													}
												}

												// End for

												// All of the results have been retrieved
												// - now update nestedInstanceList to be
												// able to retrieve the results for the
												// next or final class in the traversal
												// from each of the instances contained 
												// within the scopingInstanceList array
												
												nestedInstanceList = (ArrayList<CIMInstance>) scopingInstanceList
														.clone();
											}

											// End of scopingRules traversal...
											// The instances returned in scopeingInstanceList are the central instances.

											if (null != nestedInstanceList
													&& !nestedInstanceList.isEmpty())
											{
												scopeStep.setResult(TestResult.PASS);

												// Add all central instances to the centralInstances list...
												centralInstances
														.addAll(nestedInstanceList);
											}
											else
											// The centralInstances list is empty - No Central Instances...
											{
												// An empty result fails only when the synopsis
												// requires a central instance. Otherwise the step
												// passes and adds nothing.
												if (compInfo
														.getProfileSynopsis()
														.isCentralInstanceRequired())
												{
													scopeStep.setResult(TestResult.FAIL);
													tempString = "No central instances found! Test Failed!";
													scopeStep.setResponse(tempString);

													errorCnt++;
												}
												else
												{
													tempString = "No central instances found! "
															+ "Normally this is a fail, " + "\n"
															+ "but this particular profile allows zero cetnral instances "
															+ "so it is a PASS with no additional testing.";
													scopeStep.setResponse(tempString);
													scopeStep.setResult(TestResult.PASS);
												}
											}
										}
									}
								}
								catch (Throwable t)
								{
									// An exception stops the remaining rules for this component
									// profile only; the loop continues with the next component
									// profile.
									errorCnt++;
									ciResult.severeError("Caught severe exception trying to find central instances:" + t);
									mLog.log(Level.SEVERE, "msg", t);
								}
							}
						}
					}
					else
					{
						isSupported = false;
						errorCnt++;
					}
				}
			}
		}
		catch (Throwable t)
		{
			// Any exception ends the search. Instances gathered so far are still recorded and
			// returned.
			errorCnt++;
			ciResult.severeError("Caught severe exception trying to find central instances:" + t);
			mLog.log(Level.SEVERE, "msg", t);
		}

		if (0 == errorCnt)
		{
			ciResult.setResult(TestResult.PASS);
		}

		ciResult.stop();
		centralInstanceResult.setCentralInstanceResult(ciResult);

		// Always set, even after an exception. The array is empty when nothing was found, never
		// null.
		centralInstanceResult.setCentralInstances(
				centralInstances.toArray(new CIMInstance[centralInstances.size()]));
		centralInstanceResult.stop();

		result.setCentralInstanceResult(centralInstanceResult);
		checkCIs = centralInstances.toArray(new CIMInstance[centralInstances.size()]);

		return checkCIs;
	}

	
	/**
	 * Retrieves the instances of CIM_RegisteredProfile matching the specified property values.
	 * 
	 * @param orgID			Organization ID.
	 * @param profileName	Name of profile.
	 * @param version		Version of profile.
	 * @param ciResult			TestCaseResult for step.
	 * @param operationsUtils	OperationsUtils used for executing operations.
	 * 
	 * @return Array of CIMInstances.
	 * 
	 * @throws WBEMException
	 */
	private CIMInstance[] getRegisteredProfileInstances(
			int orgID, String profileName, String version, 
			TestCaseResult ciResult, OperationsUtils operationsUtils)
	throws WBEMException
	{
		final TestCaseStep registeredProfileStep = new TestCaseStep();
		registeredProfileStep.setResult(TestResult.PASS);
		ciResult.addStep(registeredProfileStep);
		String tempString = "EnumerateInstances of " + CCN_REGISTERED_PROFILE;
		registeredProfileStep.setAction(tempString);
		mLog.finer(tempString);

		// Enumerates at the scheme, host, port and namespace of mURL, with no keys.
		final ArrayList<CIMInstance> enumInstances = operationsUtils
				.performEnumerateInstances(registeredProfileStep, 
						new CIMObjectPath(mURL.getScheme(), mURL.getHost(), 
								mURL.getPort(), mURL.getNamespace(),
								CCN_REGISTERED_PROFILE, 
								null,
								WSMAN_SCHEMA + CCN_REGISTERED_PROFILE), 
								null, null, 0);

		// Check enumerated instance to see if any contain the specified property values
		final ArrayList<CIMInstance> returnList = new ArrayList<CIMInstance>();
		// When nothing is enumerated, no check step is added and the method returns an empty
		// array, never null.
		if (!enumInstances.isEmpty())
		{
			final TestCaseStep checkProfileResultsStep = new TestCaseStep();
			ciResult.addStep(checkProfileResultsStep);
			final StringBuilder checkProfileResultsBldr = new StringBuilder();
			tempString = "Search returned instances of " + CCN_REGISTERED_PROFILE
					+ " to find the instances that have the following property values:"
					+ "\n\t" + CPN_REGISTERED_ORGANIZATION + " = " + orgID
					+ "\n\t" + CPN_REGISTERED_NAME + " = " + profileName
					+ "\n\t" + CPN_REGISTERED_VERSION + " = " + version + "\n";

			checkProfileResultsStep.setAction(tempString);
			mLog.finer(tempString);

			if (enumInstances.isEmpty())
			{
				checkProfileResultsBldr.append("\n"
						+ "Can not search returned instances because no instances " 
						+ "of CIM_RegisteredProfile were returned");
			}

			for (CIMInstance enumInstance : enumInstances)
			{
				// Verify that the CPN_REGISTERED_ORGANIZATION,
				// CPN_REGISTERED_NAME and CPN_REGISTERED_VERSION are not null
				// and contain the correct values..

				UnsignedInteger16 registeredOrg = null;
				// RegisteredOrganization is accepted either as a String, parsed into
				// UnsignedInteger16, or as UnsignedInteger16. A null value leaves registeredOrg null,
				// so the instance is ignored. Another type falls back to 0, which matches only
				// orgID 0. A non-numeric String throws out of this method.
				final Object obj = enumInstance.getPropertyValue(CPN_REGISTERED_ORGANIZATION);

				if (obj instanceof String)
				{
					registeredOrg = new UnsignedInteger16((String)obj);
				}
				else
				{
					try
					{
						registeredOrg = (UnsignedInteger16) enumInstance
								.getPropertyValue(CPN_REGISTERED_ORGANIZATION);
					}
					catch (Throwable t)
					{
						registeredOrg = new UnsignedInteger16(0);
					}
				}

				// These casts are not guarded, so a non-String value throws out of this method to
				// the caller's catch.
				final String registeredName = (String) enumInstance.getPropertyValue(CPN_REGISTERED_NAME);
				final String registeredVersion = (String) enumInstance.getPropertyValue(CPN_REGISTERED_VERSION);

				if (null != registeredOrg && null != registeredName && null != registeredVersion)
				{
					// The name is compared case-insensitively. version is a regular expression
					// that must match the whole value; for example, "1\\.0\\..*" matches "1.0.1"
					// but not "11.0.1". An invalid pattern throws out of this method.
					if (registeredOrg.equals(new UnsignedInteger16(orgID))
							&& registeredName.equalsIgnoreCase(profileName))
					{
						// The registered version must match the version pattern
						final Pattern pattern = Pattern.compile(version);
						final Matcher matcher = pattern.matcher(registeredVersion);
						
						if (matcher.matches())
						{
							checkProfileResultsBldr.append("The following instance matched the specified property values:" 
									+ "\n" + enumInstance + "\n\n");
							
							// The following instance matched the CPN_REGISTERED_ORGANIZATION, 
							// CPN_REGISTERED_NAME and CPN_REGISTERED_VERSION values -- its good...
							returnList.add(enumInstance);
						}
					}
				}
				else
				{
					checkProfileResultsBldr.append("The following instance of " 
							+ CCN_REGISTERED_PROFILE + " was ignored because it " 
							+ "contains a null property value for " 
							+ CPN_REGISTERED_ORGANIZATION + ", " + CPN_REGISTERED_NAME 
							+ " or " + CPN_REGISTERED_VERSION + ":" + "\n" 
							+ enumInstance + "\n\n");
				}
			} // End for
			
			if (!enumInstances.isEmpty() && returnList.isEmpty())
			{
				checkProfileResultsBldr.append("No instances of " + CCN_REGISTERED_PROFILE + " were ");
				checkProfileResultsBldr.append("found that contain the specified property values");
				// The step fails when instances were enumerated but none matched all three
				// properties.
				checkProfileResultsStep.setResult(TestResult.FAIL);
			}
			else
			{
				checkProfileResultsStep.setResult(TestResult.PASS);
			}

			checkProfileResultsStep.setResponse(checkProfileResultsBldr.toString());
			mLog.finer(checkProfileResultsBldr.toString());
		}

		return returnList
				.toArray(new CIMInstance[returnList.size()]);
	}

	/**
	 * 
	 * @return true if is supported.
	 */
	public boolean isImpleemntationClaimingConformance()
	{
		// Returns the result of the most recent getCentralInstances call, and false before any
		// call.
		return isSupported;
	}
}
