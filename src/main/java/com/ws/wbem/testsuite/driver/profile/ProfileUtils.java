/*
 * Checks CIM instances read over a WBEM client against profile definitions: property values,
 * conditions, association results and per-class operations, recording outcomes as result objects
 * and test steps. validateProfileInstance drives the per-instance work: it calls
 * validateProfileProperty for each property entry, runs instance and operation test cases through
 * TestCaseExecution, and folds every FAIL into one instance result. Property checks go through
 * validateProfilePropertyValue, which chooses between corresponding-value, array and regex
 * matching. Conditions are settled by isConditionMet and validateConditionTest, which may follow
 * associations or ask the server which profiles are registered. The registered-profile map is
 * built on the first profileImplemented call and reused after that, and shutdown raises a flag
 * that the long loops poll so they stop early with placeholder results.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.OrganizationID;
import com.ws.dmtf.profile.ConditionTest;
import com.ws.dmtf.profile.DMTFProfile;
import com.ws.dmtf.profile.GenericOperationCriteria;
import com.ws.dmtf.profile.NamePattern;
import com.ws.dmtf.profile.ProfileConditionTest;
import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ProfileElementAssociationEntry;
import com.ws.dmtf.profile.ProfileElementClassEntry;
import com.ws.dmtf.profile.ProfileElementCondition;
import com.ws.dmtf.profile.ProfileElementCorrespondingProperty;
import com.ws.dmtf.profile.ProfileElementIndicationFilterEntry;
import com.ws.dmtf.profile.ProfileElementPropertyEntry;
import com.ws.dmtf.profile.ProfileElementPropertyValue;
import com.ws.dmtf.profile.ProfileElementReferencePropertyEntry;
import com.ws.dmtf.profile.ProfileElements;
import com.ws.dmtf.profile.ProfileFeatureID;
import com.ws.dmtf.profile.PropertyConditionTest;
import com.ws.dmtf.profile.ReferencedElement;
import com.ws.dmtf.profile.SpecificationReference;
import com.ws.utilities.Resources;
import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.testsuite.common.ShutdownInterface;
import com.ws.wbem.testsuite.driver.TestCaseExecution;
import com.ws.wbem.testsuite.tests.TestCaseLibs;
import com.ws.wbem.testsuite.tests.operations.OperationsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;

/**
 * Holds the shared client, logger, resource bundle and cached registered-profile data for the
 * validation methods below, and takes part in the suite's shutdown protocol through
 * ShutdownInterface.
 */
class ProfileUtils implements ShutdownInterface
	{

	/**
	 * Set once in the constructor; every method in this class logs through this one logger.
	 */
	protected Logger mLog;

	/**
	 * Used for every server query here except filteredAssociation, which is handed its own client.
	 */
	public WAVEClient mClient = null; // local connection used by the profiles tests

  public Resources mResourceBundleHandle;
	
	/**
	 * Set to true by shutdown and never cleared in this class; loops check it between server calls
	 * and return early, so results built after shutdown are partial.
	 */
	private boolean mShuttingDown = false; // flag when testcase is interrupted

	private static final String BUNDLE = "com.ws.wbem.testsuite.common.utils.ProfileUtils";
  
  private static final String CN_REGISTERED_PROFILE = "CIM_RegisteredProfile";

  private static final String PN_REGISTERED_ORG = "RegisteredOrganization";

  private static final String PN_REGISTERED_NAME = "RegisteredName";

  private static final String PN_REGISTERED_VERSION = "RegisteredVersion";
    
  /**
   * Maps "name:org" keys to the set of registered versions for that profile. It stays null until a
   * profileImplemented call finishes a full enumeration, so a failed or interrupted enumeration
   * leaves it null and the next call tries again.
   */
  private ConcurrentHashMap<String, Set<String>> mImplementedProfileMap;

  /**
   * 
   * Constructor
   * @param client WAVEClient to use for data retrieval used by the profiles tests
   */
  public ProfileUtils(WAVEClient client)
    {    
    // The bundle is located by its fixed name; the profile cache is left null so that no server
    // traffic happens at construction time.
    mResourceBundleHandle = new Resources(BUNDLE);
    mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
    mClient = client;
    mImplementedProfileMap = null;
    }
  
  /**
   * Builds an ArrayList from an ArrayList of Strings where each String may
   * contain one or more comma-separated names 
   * @param arrayList
   * @return ArrayList
   */
  private ArrayList<String> arrayMatchToList(ArrayList<String> arrayList)
  	{
    // Splits every entry on commas and flattens the pieces, so ["a,b", "c"] becomes ["a", "b",
    // "c"]. StringTokenizer drops empty tokens ("a,,b" gives two items) and keeps surrounding
    // spaces; a null list gives an empty list.
    ArrayList<String>ret = new ArrayList<String>();
    if(null != arrayList)
    	{
    	for( String name : arrayList )
    		{
    		StringTokenizer st = new StringTokenizer(name, ",");
    		while( st.hasMoreTokens() )
    			{
    			ret.add(st.nextToken());
    			}
    		}	
    	}
  	return ret;
 		}
	
	/**
	 * Support filtered associated operation
	 * @param client
	 * @param sourceInstance
	 * @param assocEntry
	 * @param profile
	 * @param parentTestResult
	 * @return
	 * @throws WBEMException
	 */
	protected CloseableIterator<CIMInstance> filteredAssociation(WAVEClient client, CIMInstance sourceInstance,
			ProfileElementAssociationEntry assocEntry, DMTFProfile profile, TestCaseResult parentTestResult) throws WBEMException
		{
		
		// Resolves the association and result class names, queries associators of the source
		// instance, and keeps only the results that pass the entry's result include and exclude
		// patterns. Each stage is recorded as a step under parentTestResult.
		OperationsUtils operationsUtils = new OperationsUtils(client, mLog);

		ProfileElements profileElements = profile.getElements();
		
		String assocClass = assocEntry.getAssociationClassName();
		String resultClass = assocEntry.getResultClassName();
		
		// If the entry's names refer to profile class elements, they are swapped for those
		// elements' real class names; names with no matching element are passed to the server
		// unchanged.
		ProfileElementClassEntry profileElementAssocClassEntry = profileElements.getClass(assocClass);
		if( null != profileElementAssocClassEntry )
			{
			assocClass = profileElementAssocClassEntry.getClassName();
			}

		ProfileElementClassEntry profileElementResultClassEntry = profileElements.getClass(resultClass);
		if( null != profileElementResultClassEntry )
			{
			resultClass = profileElementResultClassEntry.getClassName();
			}

		//filter instances that are not returned in the response.
		TestCaseStep validateAssociationInstanceFilteringStep = new TestCaseStep();
		// This first step goes to performAssociators, which records the request against it; a
		// second step is created afterwards for the filtering summary.
		parentTestResult.addStep(validateAssociationInstanceFilteringStep);
		
		ArrayList<CIMInstance> allFilteredInstances = new ArrayList<CIMInstance>();
		
		try
			{
			// A source instance that fails the source include/exclude patterns skips the server
			// query, and an empty iterator is returned.
			boolean sourceInstanceIsValid = validateSourceInstance(sourceInstance, assocEntry);
			if( sourceInstanceIsValid )
				{
				
	  		if(mShuttingDown)
		  		{
		  		// On shutdown no query is sent and an empty iterator is returned.
		  		return new CloseableAddableIterator(new ArrayList<CIMInstance>());
		  		}

				// Role and result role come straight from the association entry, so the server
				// applies them before any local pattern filtering.
				ArrayList<CIMInstance> returnedInstances = operationsUtils.performAssociators(
						validateAssociationInstanceFilteringStep, sourceInstance.getObjectPath(), assocClass, 
						resultClass, assocEntry.getRole(), assocEntry.getResultRole(), null, null, 0);
			
				validateAssociationInstanceFilteringStep = new TestCaseStep();			
				parentTestResult.addStep(validateAssociationInstanceFilteringStep);
				validateAssociationInstanceFilteringStep.setResult(TestResult.PASS);
				StringBuilder builder = new StringBuilder();
				builder.append("Filtering out returned instances using the\n");
				builder.append("following include and exclude patterns:\n\n");
				builder.append("Include patterns:\n");
				builder.append(this.namePatternArrayToString(assocEntry.getResultIncludeProperties()));
				builder.append("\nExclude patterns:\n");
				builder.append(this.namePatternArrayToString(assocEntry.getResultExcludeProperties()));
				builder.append("\n\n");
					
				validateAssociationInstanceFilteringStep.setAction(builder.toString());
				
				for( CIMInstance instance : returnedInstances )
					{
					// An instance is kept only if every include pattern matches and no exclude
					// pattern matches.
					if( validateResultInstance(instance, assocEntry) )
						{
						allFilteredInstances.add(instance);
						}

					}

				validateAssociationInstanceFilteringStep.setResponse("Resulting instances after filtering:\n" + TestCaseLibs.arrayToString(allFilteredInstances));
				}	
			
			}
		catch(Throwable t)
	  	{
	    // Any Throwable is downgraded: whichever step is current at that moment gets PASS_WARNING,
	    // and the parent is lowered to PASS_WARNING unless it is already FAIL. The method then
	    // returns whatever instances were collected before the throw.
	    String genericError = "Caught Exception trying to retrieve filtered association for class " + assocEntry.getAssociationClassName()+ 
	    	".  Ignoring exception and returning an empty list. Exception is: ";
	    validateAssociationInstanceFilteringStep.setResult(TestResult.PASS_WARNING);
	    validateAssociationInstanceFilteringStep.setResponse(genericError + t.toString());
	    if( parentTestResult.getResult() != TestResult.FAIL )
	    	{
	    	parentTestResult.setResult(TestResult.PASS_WARNING);
	    	}
	    
	  	mLog.log(Level.WARNING, genericError, t);
	  	
	  	}		
			

		return new CloseableAddableIterator<CIMInstance>(allFilteredInstances);
	
		}

	/**
	 * Follows the entry's association chain from the given instance, taking only the first
	 * associated instance at each hop, and reads the named property from the instance reached
	 * last. With hops A→B and B→C the property is read from the first C found.
	 */
	private CIMProperty<?> getCorrespondingProperty(
			CIMInstance currentInstance,
			ProfileElementCorrespondingProperty correspondingProp)
			throws WBEMException {
		

		List<ProfileElementAssociationEntry> assocList = correspondingProp.getAssociationList();

		CIMInstance	currentInstanceToGetProportyFrom = currentInstance;
		
		if( null != assocList && !assocList.isEmpty())
			{	
			for(ProfileElementAssociationEntry assocEntry: assocList )
				{
	  		if(mShuttingDown)
		  		{
		  		// On shutdown this returns null, which callers treat the same as a missing
		  		// property.
		  		return null; // don't really care what we return
		  		}
				CloseableIterator<CIMInstance> instances = null; 
				instances = mClient.associatorInstances(
						currentInstanceToGetProportyFrom.getObjectPath(), assocEntry
								.getAssociationClassName(), assocEntry
								.getResultClassName(), assocEntry.getRole(),
						assocEntry.getResultRole(), null, null);
				// An empty hop ends the walk with a null instance, so the method returns null
				// instead of reading the property from an intermediate instance.
				if (!instances.hasNext()) {
					Object[] workingProps = { currentInstanceToGetProportyFrom
							.getObjectPath() };
					mLog.log(
							LogLevel.INFO,
							"No instances returned when getting instances associated to instance {0}",
							workingProps);
					// no associated instances return value - no point in
					// continuing
					currentInstanceToGetProportyFrom = null;
					break;
				} else {
					// Any further associated instances at this hop are ignored.
					currentInstanceToGetProportyFrom = instances.next();
					}
				}
		}
				
		
		// With no association list the property is read from the starting instance itself.
		CIMProperty<?> corresponsingProperty = null;
		if( null != currentInstanceToGetProportyFrom )
			{
			corresponsingProperty = currentInstanceToGetProportyFrom.getProperty(correspondingProp.getName());
			}
		return corresponsingProperty;		
		}

	/**
	 * Method used to determine if a condition is met according to all of it's associated values
	 * Conditions with more than one ConditionTest represent an AND condition
	 * Conditions with more than one condition (set of ConditionTests) represent an OR condition
	 * @param instance
	 * @param condition
	 * @param profilePath
	 * @return true to the condition was met, false otherwise
	 */
	public boolean isConditionMet(CIMInstance instance, ProfileElementCondition condition,
			CIMObjectPath profilePath)
  	{
  	// The outer list is an OR of AND groups: [[t1, t2], [t3]] is met when t1 and t2 both hold, or
  	// when t3 holds. A group with no tests counts as met, while an empty outer list leaves the
  	// result false.
  	boolean ret = false;
  	if(null == condition)
  		{
  		mLog.log(LogLevel.FAIL, "Cannot validate if  condition is met because condition is null (invalid test data)");
  		}
  	else
  		{
  		ArrayList<ConditionTest[]> testList = condition.getCondition();
  		
  		if( testList != null )
  			{
  			boolean found = false;
  			for( ConditionTest [] elementConditionArray : testList )
  				{
  				//every test in the array has to pass for this condition to match
  				found = true;
  				for( ConditionTest elementCondition : elementConditionArray )
  					{					
  					// Evaluation of a group stops at its first failing test, so later tests in
  					// that group never run or query the server.
  					found = validateConditionTest(instance,elementCondition, profilePath);
  					if( !found )
  						{
  						break;
  						}
  					}
  				if( found )
  					{
  					mLog.info("Found a matching condition, isConditionMet is true");
  					ret = true;
  					break;
  					}
  				}
  			
  			if( false == ret )
  				{
  				mLog.log(LogLevel.FAIL, "Did not find matching condition");
  				}
  			
  			}
  		else
  			{
  			mLog.log(LogLevel.FAIL, "Cannot validate if property condition is met because property condition list is null (invalid test data)");
  			}
  		}
  	
  	return ret;
  	
  	}

/**
 * Guards against null inputs and then evaluates the condition attached to a property entry with
 * the list-based overload above.
 */
public boolean isConditionMet(CIMInstance instance,
		ProfileElementPropertyEntry profilePropertyEntry, CIMObjectPath profilePath) {
	boolean ret = false;

	if (null == instance) {
		mLog.log(LogLevel.FAIL,
				"Cannot validate if property condition is met because instance is null");
	} else if (null == profilePropertyEntry) {
		mLog
				.log(
						LogLevel.FAIL,
						"Cannot validate if property condition is met because property entry test value is null (invalid test data)");
	} else {
		ret = isConditionMet(instance, profilePropertyEntry.getCondition(), profilePath);
	}

	return ret;

	}

/**
 * Same as the property-entry overload, but uses the condition attached to a single expected value.
 */
public boolean isConditionMet(CIMInstance instance,
		ProfileElementPropertyValue profilePropertyValue, CIMObjectPath profilePath) {
	boolean ret = false;

	if (null == instance) {
		mLog.log(LogLevel.FAIL,
				"Cannot validate if property value condition is met because instance is null");
	} else if (null == profilePropertyValue) {
		mLog
				.log(
						LogLevel.FAIL,
						"Cannot validate if property value condition is met because property value test value is null (invalid test data)");
	} else {
		ret = isConditionMet(instance, profilePropertyValue.getCondition(), profilePath);
	}
	
	return ret;

	}

  /**
   * @see com.ws.wbem.testsuite.common.ShutdownInterface#isShuttingDown()
   */
  @Override
  public boolean isShuttingDown()
		{
		return mShuttingDown;
		}

	/*
	 * Compares an expected value to an actual value
	 * Returns true if OK, false otherwise
	 */
	private boolean matchPattern(ProfileElementPropertyValue eltValue, Object actualValue)
	  {
		// Cases: no expected value with a non-null actual gives true; no expected value with a
		// null actual gives false. Expected values of null together with a null actual give true.
		// When both are present, every pattern in the list must match, so an empty pattern list
		// gives true. When exactly one side is null, the result is false.
		boolean ret = false;
		
		if(null == eltValue && null != actualValue)
			{
			mLog.info("ElementValue object is null but property is not null, return true");
			ret = true;
			}
		else if(null != eltValue)
			{
			if( null == actualValue && null == eltValue.getValues() )
				{
				//both expected and actual value are null -- this is OK
				mLog.info("Expected value and actual value are null, they match");
				ret = true;
				}
			else if( null != actualValue &&  null != eltValue.getValues() )
				{
				ret = true; // innocent until proven guilty
				ArrayList<String> values = eltValue.getValues();
				for( String nextPattern : values )
					{
					if( !matchPattern(nextPattern,actualValue))
						{
						ret = false;
						break;
						}
					}
				}
			else
				{
				mLog.info("Expected value and actual value don't match because one is null and the other is not");
				}
		
		}
		
		return ret;
		
		}
	
	boolean matchPattern(String patternString, Object value)
			  {
		// Uses a full match, not a search, on each value's toString. For an array, one matching
		// element is enough and null elements are skipped, so pattern "2\\..*" against ["1.0",
		// "2.1"] gives true. An invalid regex makes Pattern.compile throw PatternSyntaxException,
		// which is not caught here.
		boolean ret = false;
		
		Object[] values = null;
		
		if( null != value && null != patternString)
			{

			if( value instanceof Object[])
				{
				values = (Object[])value;
				}
			else
				{
				values = new Object[1];
				values[0] = value;
				}
				
			
			for( Object nextValue : values )
              {
              if(nextValue != null)
                  {
                  String valueText = nextValue.toString();
          			
            Pattern p = Pattern.compile(patternString);
            Matcher m = p.matcher(valueText);         
                      
                  if(m.matches())
                      {
                      ret = true;
                      break;
                      }
                  }				
				}
		}
		else
			{
			mLog.log(LogLevel.FAIL, "Cannot match pattern because one of match values is null");
			}
		return ret;
		}
	

	private String namePatternArrayToString(
			ArrayList<NamePattern> patternArray) {
		
		// Writes one "name : pattern" line per entry for step descriptions; a null list gives an
		// empty string.
		StringBuilder buffer = new StringBuilder();
		
		if( null != patternArray )
			{
			for( NamePattern pattern : patternArray )
				{
				buffer.append(pattern.getName());
				buffer.append(" : ");
				buffer.append(pattern.getPattern());
				buffer.append("\n");
				}
			}

		return buffer.toString();
		}

	public String objectToString(Object obj)
	  {
		// Formats values for log and report text: null becomes "null", and object arrays are shown
		// element by element, as in "[a, b]".
		String ret = "null";
		if(obj != null)
			{
			if( obj instanceof Object[] )
				{
				ret = Arrays.toString((Object[])obj);
				}
			else
				{
				ret = obj.toString();
				}
			}
		return ret;
		}

public boolean profileImplemented(CIMObjectPath instanceCOP, String profileName,
		String profileOrganization, String profileVersionExpression)
		throws WBEMException {
	// Reports whether a profile with this name, organization and version is registered in the
	// namespace of instanceCOP. The registered-profile data is read from the server once and then
	// kept for later calls.
	boolean ret = false;

	//get all of the implemented profile names, organizations, and versions for faster processing
	if (null == mImplementedProfileMap) {

		ConcurrentHashMap<String, Set<String>> implementedProfileMap = new ConcurrentHashMap<String, Set<String>>(20);

		try
			{
	  	if(mShuttingDown)
		  	{
		  	// Returning here leaves the cache unset, so a later call starts the enumeration again.
		  	return false; // don't really care what we return
		  	}
			EnumerateResponse response = null;
			// retrieve up to 100 instances per request
			UnsignedInteger32 maxResponses = new UnsignedInteger32(100L);
			
			// construct enumerate target
			CIMObjectPath targetCOP = new CIMObjectPath(instanceCOP.getScheme(),
					instanceCOP.getHost(), instanceCOP.getPort(), instanceCOP
							.getNamespace(), CN_REGISTERED_PROFILE, null);


			// This is a pulled enumeration: the first batch comes from enumerateInstances, and
			// later batches come from getInstancesWithPath using the context of the previous
			// response. Each batch holds up to 100 instances.
			response = mClient.enumerateInstances(targetCOP, null, null, null,
					null, false, maxResponses);
			
			boolean first = true;
			
			while (true) {
				// The first flag makes the loop process the initial response before checking
				// isEnd. For 250 registered profiles that means batches of 100, 100 and 50, with
				// the loop ending once a response reports its end.
				if (!first) {
					if( response.isEnd() )
						{
						break;
						}
					response = mClient.getInstancesWithPath(targetCOP, response
							.getContext(), maxResponses);
				} else {
					first = false;
				}
          if(mShuttingDown)
            {
            return false; // don't really care what we return
            }

				CloseableIterator<CIMInstance> instances = response.getResponses();
				while( null != instances && instances.hasNext() )
					{
					CIMInstance nextInstance = instances.next();
					if( null != nextInstance )
						{
						String registeredName = (String)nextInstance.getPropertyValue(PN_REGISTERED_NAME);
						UnsignedInteger16 registeredOrg = (UnsignedInteger16)nextInstance.getPropertyValue(PN_REGISTERED_ORG);
						String registeredVersion = (String)nextInstance.getPropertyValue(PN_REGISTERED_VERSION);
						// Instances missing any of name, organization or version are left out of
						// the cache entirely.
						if( null != registeredName && null != registeredOrg && null != registeredVersion )
							{
							// The key joins the registered name and the organization's
							// UnsignedInteger16 text as "name:org". A name "X" with organization
							// value 2 gives "X:2".
							String key = registeredName + ":" + registeredOrg.toString();
							Set<String> versionsImplemented;
							// Several instances with the same name and organization add their
							// versions to one set, and repeated versions collapse into one entry.
							if(implementedProfileMap.containsKey(key))
								{
								versionsImplemented = implementedProfileMap.get(key);
								}
							else
								{
								versionsImplemented = Collections.synchronizedSet(new HashSet<String>());
								}
							versionsImplemented.add(registeredVersion);
							implementedProfileMap.put(key, versionsImplemented);
							}
						}
					}

				

				
				}
			// The map becomes visible only after the last batch is processed, so other calls never
			// see a half-filled cache.
			mImplementedProfileMap = implementedProfileMap;
			}
		catch( WBEMException wex)
			{
			mLog.log(Level.SEVERE, "Caught exception enumerating instances of CIM_RegisteredProfile", wex);
			// The error is logged and rethrown with the cache still null.
			throw wex;
			}

		}		
	
	// With a null name or version expression the result is false, although the cache is still
	// built first.
	if( null != profileName && null != profileVersionExpression)
		{
		
		// The lookup key must be built exactly like the cache key above: the organization name
		// is turned into its numeric ID, e.g. "DMTF" into "2".
		OrganizationID orgID = OrganizationID.getOrganizationIDByName(profileOrganization);
		// Organization names that OrganizationID does not recognise are used as given, so they
		// only match cache keys whose organization text is exactly that string.
		String key = profileName + ":" + (null == orgID ? profileOrganization : Integer.toString(orgID.getID()));
		
		Set<String> versionsImplemented = mImplementedProfileMap.get(key);
		
		if( null != versionsImplemented )
			{
			// An exact version string is tried first. Otherwise the expression is treated as a
			// regex that must fully match an implemented version: "1\\..*" matches "1.2.0", but
			// "1\\.2" does not.
			if( versionsImplemented.contains(profileVersionExpression))
				{
				ret = true;
				}
			else
				{
				//check whether any implemented version matches the requested version expression
				Iterator<String> versionIter = versionsImplemented.iterator();
				
				while( versionIter.hasNext() )
					{ 
					String implementedVersion = versionIter.next();
					
        	Pattern pattern = Pattern.compile(profileVersionExpression);
        	Matcher matcher = pattern.matcher(implementedVersion);         
          if(matcher.matches())
            {
          	ret = true;
          	break;
          	}
					}
				
				}
			}
		
		}

	return ret;

	}

	/* (non-Javadoc)
   * @see com.ws.wbem.testsuite.common.ShutdownInterface#shutdown()
	 */
	@Override
	public void shutdown() 
	  {
	  // Only raises the flag; a server call already in progress is not interrupted, and loops
	  // notice the flag at their next check.
	  mShuttingDown = true;		
		}

	/**
	 * Checks an array property against comma-split expected values, under the value's size,
	 * empty-array, NOT, ONLY, EVERY and ORDERED settings.
	 */
	private boolean validateArrayValue(String propertyName, ProfileElementPropertyValue eltValue,
	Object actualValue) {
		boolean ret = true;
		
		if(!(actualValue instanceof Object[]) )
			{
			mLog.log(Level.INFO,"Property '" + propertyName + "' should be an array but is not");
			ret = false;
			}
		else
			{
			Object[] valueArray = (Object[])actualValue;
			// Expected values may be given as comma-joined entries; they are flattened before any
			// count or membership check.
			ArrayList<String> allValues = arrayMatchToList(eltValue.getValues());
					
			//check size
			Integer sizeObj = eltValue.getSize();
			// When a size is given, it must equal both the number of expected values and the
			// actual array length. Size 3 with expected ["a", "b"] fails before the actual array
			// is looked at.
			if( null != sizeObj )
				{
				if( sizeObj.intValue() != allValues.size() )
					{
					mLog.log(Level.SEVERE,"Size for property is " + sizeObj + " but there were only " + allValues.size() + " elements specified to test against");
					ret = false;
					}
				else
					{
					//check size
					if( valueArray.length != sizeObj.intValue() )
						{
						mLog.log(LogLevel.FAIL, "Size for property is " + sizeObj + " but there are " + valueArray.length + " property values");
						ret = false;
						}
					}
					
				}
			
			String value;
			
			if( ret )
				{
				if( valueArray.length == 0 )
					{
					//empty array -- e.g. []
					if( eltValue.isEmptyArrayValid() || eltValue.isNULLValid() )
						{
						mLog.info("Property value is an empty array and an empty array is a valid value for this property, return true");						
						ret = true;
						}
					else
						{
						mLog.info("Property value is an empty array and an empty array is NOT valid value for this property, return false");						
						ret = false;
						}
					}
				else
					{
					ArrayList<String> propertyValue = new ArrayList<String>();
					for( int loop = 0; loop < valueArray.length; loop++ )
			  			{
			  			// Null elements are compared as empty strings, so an expected "" matches
			  			// them.
			  			if( null != valueArray[loop] )
			  				{
			  				value = valueArray[loop].toString();
			  				}
			  			else
			  				{
			  				value = "";
			  				}
			  			propertyValue.add(value);
			  			}
				
					// With ONLY, EVERY and ORDERED all set and NOT clear, the lists must be
					// identical as text, so ["a","b"] matches only ["a","b"] and not ["b","a"].
					if( eltValue.isOnly() && eltValue.isEvery() && eltValue.isOrdered() && !eltValue.isNot() )
						{
						//They should be identical
						String propertyArray = propertyValue.toString();
						String profileArray = allValues.toString();
						if( propertyArray.equals(profileArray) )
							{
							mLog.info("Property value array, " + propertyArray + ", is expected to exactly equal match values array and it does. Return true");						
							ret = true;
							}
						else
							{
							mLog.info("Property value array, " + propertyArray + ", is expected to exactly equal match values array, " + profileArray + ", but it does NOT. Return false");						
							ret = false;
							}					
						}
					else
						{
						// For each expected value, its first index in the actual list is looked
						// up. With NOT set, any hit fails. With none of ONLY, EVERY or ORDERED
						// set, the first hit succeeds at once. With EVERY set, any miss fails.
						// With ORDERED set, the indexes of the hits must not decrease.
						int previousIndex = -1;
						int eltIndex = -1;
						for( String singleProfileValue : allValues )
							{
							eltIndex = propertyValue.indexOf(singleProfileValue);
							if( -1 != eltIndex )
								{
								//Make sure it's not NOT if NOT is set to true
								if( eltValue.isNot() )
									{
									mLog.info("Property value array, " + propertyValue.toString() + ", is expected to NOT contain any value in the match values array, "  + allValues.toString() + ", and it does. Return False");
									//We always return false from a single value found in the current values array.
									ret = false;
									break;
									}
								else if ( eltValue.isOnly() || eltValue.isEvery() || eltValue.isOrdered() )
									{
									if( eltValue.isOrdered() )
										{
										//check for proper order
										if( previousIndex > eltIndex )
											{
											mLog.info("Property value array, " + propertyValue.toString() + ", is expected to  match the order of the match values array, "  + allValues.toString() + ", but it does NOT. Return False");
											//We always return false from a single value found in the current values array.
											ret = false;
											break;
											}
										else
											{
											previousIndex = eltIndex;
											//continue with next element
											continue;
											}
										}
									}
								else
									{
									//Some is justified.  Go ahead and return true;
									mLog.info("Property value array, " + propertyValue.toString() + ", is expected to contain any value in the match values array, "  + allValues.toString() + ", and it does. Return True");					
									ret = true;
									break;
									}							
								}
							else if( eltValue.isEvery() )
								{
								mLog.info("Property value array, " + propertyValue.toString() + ", is expected to contain every value from the match values array, "  + allValues.toString() + ", but it does NOT contain \"" + singleProfileValue + "\". Return False");
								//We always return false from a single value NOT found in the current values array.
								ret = false;
								break;
								}
							}

						// The ONLY pass runs whatever the loop above decided, and it can only turn
						// the result to false: actual ["a","x"] against expected ["a"] fails
						// because "x" is not listed.
						if( eltValue.isOnly() )
							{
							//re-iterate through the property value array and make sure they are all valid
							for( String singlePropertyValue : propertyValue )
								{
								if( !allValues.contains(singlePropertyValue) )
									{
									mLog.info("Property value array, " + propertyValue.toString() + ", is expected to only contain the values in the match values array, "  + allValues.toString() + ", but it contain other values. Return False");
									//We always return false if any value in the property value array is missing from the match values array.
									ret = false;
									break;
									}
								}							
							}		
						
						}
					}
				}
			  			
			}
		
		
		return ret;
		
	
		}

/**
 * Dispatches on the test's subtype. Property tests look at the instance, and at instances reached
 * from it; profile tests ask the server about registered profiles under profilePath. Any other
 * subtype gives false.
 */
public boolean validateConditionTest(CIMInstance instance, ConditionTest condition, 
		CIMObjectPath profilePath) {
	boolean ret = false;
	
	if (null == instance) {
		mLog.log(LogLevel.FAIL, "Cannot validate conditionTest because instance is null");
	} else if (null == condition) {
		mLog
				.log(LogLevel.FAIL,
						"Cannot validate conditionTest condition test value is null (invalid test data)");
	} else if( condition instanceof PropertyConditionTest ) {
		ret = validatePropertyCondition(instance, (PropertyConditionTest)condition);
	} else if( condition instanceof ProfileConditionTest ) {
		ret = validateProfileCondition((ProfileConditionTest)condition, profilePath);
	} else {
		mLog.log(LogLevel.FAIL, "Unknown condition type: " + condition.toString());
	}

	return ret;

	}

	/**
	 * Returns true if the property is NOT specifying a corresponding value regex check OR the actualValue matches the corresponding property's regex value
	 */
public boolean validateCorrespondingValue(CIMInstance instance, 
		CIMProperty<?> property, ProfileElementPropertyValue profileElementPropertyValue) 
	  {
		// The corresponding property is reached from the instance through its association chain.
		// For each of its values, the profile supplies an expression that the checked property's
		// value must match. If the corresponding property is missing, has no value or has no data
		// type, the result is false.
		boolean ret = false;
		
		if (null == instance) {
			mLog
					.log(LogLevel.FAIL,
							"Cannot validate corresponding property value because instance is null");
		} else if (null == property) {
			mLog
					.log(LogLevel.FAIL,
							"Cannot validate corresponding property value because property is null");	
		} else if (null == profileElementPropertyValue) {
			mLog
				.log(LogLevel.FAIL,
						"Cannot validate corresponding property value because profile property entry is null (invalid test data)");
		}
		else
			{
			ProfileElementCorrespondingProperty corrProperty = profileElementPropertyValue.getCorrespondingProperty();
			String correspondingPropertyName = corrProperty.getName();
			CIMProperty<?> correspondingProp = null;
			
			try
				{
				// A server error while walking the chain is logged and then handled as a missing
				// corresponding property.
				correspondingProp = getCorrespondingProperty(instance, profileElementPropertyValue.getCorrespondingProperty());	
				}
			catch (WBEMException e)
				{
				Object[] workingProps =  {correspondingPropertyName, e.getMessage()};
				mLog.log(LogLevel.FAIL, "Caught exception trying to get corresponding property of property {0}: {1}", workingProps);
				}
			
			if( null == correspondingProp )
				{
				//unable to find corresponding property
				Object[] workingProps =  {correspondingPropertyName};
	  		mLog.log(LogLevel.INFO, "cannot match corresponding value. Corresponding property, {0}, does not exists.", workingProps);				
				}
			else
				{
				Object corrObj = correspondingProp.getValue();
				if(null == corrObj)
					{
	  			Object[] workingProps =  {correspondingPropertyName};
		  		mLog.log(LogLevel.INFO, "cannot match corresponding value. Corresponding property, {0}, does not have a value.", workingProps);				
						
					}
				else
					{
					Object[] corrObjArray;
			
					CIMDataType dType = correspondingProp.getDataType();
					if( null == dType )
						{
						String error = "cannot match corresponding value. Corresponding property " + "'" + correspondingPropertyName + "does not have a data type.";
			  		mLog.log(LogLevel.INFO, error);				
			  		}
					else
						{
						// The declared data type, not the value's runtime class, decides whether
						// the value is treated as an array.
						if(dType.isArray())
							{
							corrObjArray = (Object[])corrObj;
							}
						else
							{
							corrObjArray = new Object[1];
							corrObjArray[0] = corrObj;
							}
					
						// From here the result starts as true, so values with no mapped
						// expression, and null values, do not count against the property.
						ret = true;
					
						for(Object ci: corrObjArray)
							{
							mLog.info("Property '" + correspondingPropertyName + "' contains a value of '" + objectToString(ci) + "'" );
							String expression = null == ci ? null : corrProperty.getExpressionForValue(ci.toString());
							if( null == expression )
								{
								mLog.info("There is no corresponding expression for this property value, nothing to test");
								}
							else
								{
								mLog.info("Corresponding expression for this property value is '" + expression + "'" );	
					
								Object value;
								
								value = property.getValue();
					
								mLog.info("Try to match value '" + objectToString(property.getValue()) + "' with expression '" + expression + "'");
								
								boolean propertyMatch = false;
								// A comma-separated expression is an AND of patterns, each a full
								// match against the property value: "On.*,.*line" requires both to
								// match. For an array-valued property, one matching element
								// satisfies each pattern.
								if( expression.indexOf(',') != -1 )
									{
									StringTokenizer st = new StringTokenizer(expression, ",");
									while( st.hasMoreTokens() )
										{
										String pattern = st.nextToken();
										propertyMatch = matchPattern(pattern, value);
										if( !propertyMatch )
											{
											break;
											}
										}
									}
								else
									{ //single pattern
									propertyMatch = matchPattern(expression, value);
									}
									
								if( propertyMatch )
									{
									mLog.info("Value '" + objectToString(property.getValue()) + "' matches expression '" + expression + "'");						
									}
								else
									{
									mLog.log(LogLevel.FAIL, "Value '" + objectToString(property.getValue()) + "' does NOT match expression '" + expression  + "'");
									// A failure does not stop the loop, so the remaining
									// corresponding values are still logged and checked.
									ret = false;
									}
								
								}
							}
						}
					}
				}
			}

		return ret;
	}
	
	private boolean validateExcludePatterns( CIMInstance instance, ArrayList<NamePattern> excludePatterns)
	  {
		// Succeeds unless some pattern matches its property. A null instance, a null list or an
		// empty list all give true, and null patterns are skipped.
		boolean ret = true; // innocent until proven guilty
		
		if( null == instance  )
			{
			mLog.info("Cannot validate instance properties against exclude patterns because instance is null. Assume passed");
			}
		else if(null != excludePatterns)
			{
			for( NamePattern pattern : excludePatterns )
				{
				if( null == pattern )
					{
					mLog.info("Cannot validate instance property against exclude pattern because pattern is null. Assume passed for this pattern");
					continue;
					}
					

				boolean validated = validatePattern(instance, pattern.getName(), pattern.getPattern());
				if( validated )
					{
					mLog.info("pattern \"" + pattern.getPattern() + "\" was matched for property \"" + pattern.getName() + "\".  ExcludePattern failed");
					ret = false;
					break;
					}
				}			
			}
		else
			{
			mLog.info("No exclude filtering required - Passed");
			}
			
		
		return ret;
		}
	
	private boolean validateIncludePatterns( CIMInstance instance, ArrayList<NamePattern> includePatterns)
	  {
		// Requires every pattern to match its property. A null or empty list gives true, but a
		// null instance or any null pattern gives false, which is the opposite of how the exclude
		// check treats them.
		boolean ret = true; // innocent until proven guilty		
		if( null == instance  )
			{
			ret = false;
			mLog.info("Cannot validate instance properties against include patterns because instance is null. Assume failed");
			}
		else if(null != includePatterns)
			{
			for( NamePattern pattern : includePatterns )
				{
				if( null == pattern )
					{
					ret = false;
					mLog.info("Cannot validate instance property against include pattern because pattern is null. Assume failed for this pattern");
					break;
					}
					

				boolean validated = validatePattern(instance, pattern.getName(), pattern.getPattern());
				if( !validated )
					{
					mLog.info("pattern \"" + pattern.getPattern() + "\" was not matched for property \"" + pattern.getName() + "\".  IncludePattern failed");
					ret = false;
					break;
					}
				}			
			}
		else
			{
			mLog.info("No include filtering required - Passed.");
			}
			
		
		return ret;
		}

	/**
	 * @param eltProp
	 * @param actualValue
	 * @return
	 */
	private boolean validateNullPropertyValue(ProfileElementPropertyValue eltProp,
	Object actualValue) 
	  {
		// A missing value description means null is not allowed, so a null actual value fails.
		boolean bNullValid = false;
		if(null != eltProp)
			{
			bNullValid = eltProp.isNULLValid();
			}
			
	  return validateNullValue(actualValue, bNullValid);
		}

	/**
	 * Non-null values always pass; a null value passes only when null is allowed.
	 */
	private boolean validateNullValue(Object actualValue, boolean bNullValid) 
		{
		boolean ret = true;
		
		if(null == actualValue)
	  	{
	  	if(false == bNullValid)
	  		{
	  		//NULL is not valid and the value is null - fail
				ret = false;
	  		}
	  	}
			
		return ret;
		}
	
	private TestCaseResult[] validateOperation(String operationName, String className, ProfileCriterion opCriterion, 
																						 CIMInstance instance)
	  {

		// Runs the operation's test cases for the instance at the given criterion level, handing
		// over the class definition so those tests can use it.
		mLog.info("Validating (" + opCriterion + ") Operation: " + operationName);
	  
    TestCaseExecution testCaseExecution = new TestCaseExecution();

    CIMClass cimClass = null;
		CIMObjectPath cop = new CIMObjectPath(null, null, null, "does not matter", className, null);

		try
			{
			// If the class fetch fails, the stack trace is printed and a null class definition is
			// passed on to the test run.
			cimClass = mClient.getClass(cop, false, true, null);
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		  	
  	// The shutdown check comes after the class fetch, so one server call may still go out during
  	// shutdown.
  	if(mShuttingDown)
	  	{
	  	return new TestCaseResult[0];// don't really care what we return
	  	}
		
		return testCaseExecution.runAllTestCases(mClient, operationName,
				instance, opCriterion, cimClass, this);
	  }
	
	
	private boolean validatePattern(CIMInstance instance, String propertyName, String patternString)
		{
		// Reads the named property of the instance and full-matches the pattern against it. Any
		// null input, or a property with no value, gives false, so an include pattern on an absent
		// property fails and an exclude pattern on it passes.
		boolean ret = false;

		if( null == instance )
			{
			mLog.info("Cannot validate instance property against a pattern because instance is null");	
			}
		else if( null == propertyName )
			{
			mLog.info("Cannot validate instance property against a pattern because property name is null");				
			}
		else if( null == patternString )
			{
			mLog.info("Cannot validate instance property against a pattern because pattern is null");			
			}
		else
			{
			
			Object propValue = instance.getPropertyValue(propertyName);
			if( null == propValue )
				{
				mLog.info("prop value is null");
				}
			else
				{

				ret = matchPattern(patternString, propValue);
				
				}
			}
			
		return ret;
			
		}	

public boolean validateProfileCondition(
		ProfileConditionTest profileConditionTest, CIMObjectPath profilePath) {

	// Evaluates a profile condition by checking whether the referenced profile is registered under
	// profilePath. A null test or a missing specification reference gives false.
	boolean ret = false;

  mLog.log(Level.INFO, "Validate profile condition: {0}", new Object[] {profileConditionTest});	
	
	if (null == profileConditionTest) {
		mLog
				.log(LogLevel.FAIL,
						"Cannot validate Profile ConditionTest because condition test is null (invalid test data)");
	} else {
		SpecificationReference specRef = profileConditionTest
				.getSpecificationReference();
		if (null != specRef) {
			ArrayList profileList = new ArrayList();
			profileList.add(specRef.getName());
			profileList.add(specRef.getOrganization());
			profileList.add(specRef.getVersion());
			
			try
			{
				boolean implemented = profileImplemented(profilePath,specRef.getName(),specRef.getOrganization(), specRef.getVersion());

				//result is TRUE if match and needed to be implemented OR no match and not needed to be implemented
				ret = implemented == profileConditionTest.needsToBeImplemented();
				Object[] workingProps =  {specRef};
				if( implemented )
					{
					if(profileConditionTest.needsToBeImplemented())
						{
						mLog.log(Level.INFO, "Profile {0} needs to be implemented and it is.  Condition is met", workingProps);	
						}
					else
						{
						mLog.log(Level.INFO, "Profile {0} needs to be NOT implemented but it is implemented. Condition is NOT met", workingProps);													
						}
					}
				else
					{
					if(profileConditionTest.needsToBeImplemented())
						{
						mLog.log(Level.INFO, "Profile {0} needs to be implemented but it is NOT implemented. Condition is NOT met", workingProps);																
						}
					else
						{
						mLog.log(Level.INFO, "Profile {0} needs to be NOT implemented and it is NOT implemented. Condition is met", workingProps);	
						}
					
					}
		  	
		  	}
			catch( WBEMException wex )
		  	{
		  	// A server error leaves the result false whatever the condition expected.
		  	mLog.log(Level.SEVERE, "Caught exception enumerating instances of " + CN_REGISTERED_PROFILE + ".  Could not validate profile Condition", wex);
				}

			
		}
	}

	return ret;

	}

	public boolean validateProfileIndication(WBEMClient client, String path,
			ProfileElementIndicationFilterEntry indicationFilter) {

		return true;
	}

	public ProfileResultInstance validateProfileInstance(
			CIMInstance instance,
			ProfileElementClassEntry elementEntry,
			HashMap<String, ProfileResultFeature> elementFeatureMap, CIMObjectPath profilePath) {

		// Builds the instance's result. Any property, instance test case or operation that ends in
		// FAIL makes the instance FAIL; PASS_OPTIONAL and PASS_WARNING results below it never
		// lower the instance's result on their own.
		ProfileResultInstance instanceResult = new ProfileResultInstance();
		instanceResult.start();

		TestResult instanceTestResult = TestResult.PASS;

		// Null inputs give an immediate FAIL result with no property or operation entries.
		if (instance == null) {
			mLog.log(LogLevel.FAIL, "Cannot validate instance because instance is null");
			instanceResult.severeError("Cannot validate instance because instance is null");
			instanceResult.setResult(TestResult.FAIL);
			return instanceResult;
		}

		mLog.info("Validating Instance: " + instance.getObjectPath());

		if (elementEntry == null) {
			mLog.log(LogLevel.FAIL,
					"Cannot validate instance because no class defined in profile");
			instanceResult.severeError("Cannot validate instance because no class defined in profile");
			instanceResult.setResult(TestResult.FAIL);
			return instanceResult;
		}
		
		
		instanceResult.setInstancePath(instance.getObjectPath());

		// Validate Profile Instance Properties
		ProfileElementPropertyEntry[] properties = elementEntry.getProperties();

		if (properties != null) {
			for (ProfileElementPropertyEntry property : properties) {
        // On shutdown, the property results already added are kept and the rest are skipped.
        if(mShuttingDown)
          {
          break;
          }
				ProfileResultProperty propertyResult = validateProfileProperty(
						instance, property, elementFeatureMap, profilePath);
        if(TestResult.FAIL == propertyResult.getResult())
          {
          instanceTestResult = propertyResult.getResult();
          }
				instanceResult.addProperty(propertyResult);
			}
		}

		// Run Instance Tests
		TestCaseExecution testCaseExecution = new TestCaseExecution();
		// The path carries only the class name, so the class is looked up in the client's default
		// location.
		CIMObjectPath cop = new CIMObjectPath(elementEntry.getClassName());
		CIMClass cimClass = null;
		try {
			cimClass = mClient.getClass(cop, false, true, null);
		} catch (Throwable t) {
			mLog.log(Level.WARNING,
					"Error trying to get class for test cases", t);

		}

		if (null != cimClass) {
      // During shutdown the instance test cases are skipped silently, without the warning added in
      // the branch below.
      if(!mShuttingDown)
        {
			TestCaseResult[] instanceResults = testCaseExecution
					.runAllTestCases(mClient, "INSTANCE", instance,
							ProfileCriterion.MANDATORY, cimClass, this);
			for (TestCaseResult result : instanceResults) {
				if(result.getResult() == TestResult.FAIL) {
					instanceTestResult = result.getResult();
				}
			}
			instanceResult.addInstanceResults(instanceResults);
        }
		} else {
      // A missing class definition lowers the result to PASS_WARNING, but does not override a FAIL
      // already set by a property.
      if(TestResult.FAIL != instanceTestResult)
        {
        instanceTestResult = TestResult.PASS_WARNING;
        }
			TestCaseResult result = new TestCaseResult("Instance Tests",
					"Verifies the properties values of an instance against it's qualifier values");
			result
					.severeError("Cannot run Instance test cases against current instance because we cannot get it's class definition.  Setting test result to PASS_OPTIONAL");
			result.setResult(TestResult.PASS_WARNING);
			instanceResult.addInstanceResult(result);
			mLog
					.log(
							LogLevel.WARNING,
							"Cannot run Instance test cases against current instance because we cannot get it's class definition.  Setting test result to PASS_OPTIONAL");
		}

		GenericOperationCriteria opRequirements = elementEntry
				.getOprationRequirements();
		if (opRequirements != null) {
			Enumeration opNameEnum = opRequirements.getKeys();
			// Each key of the operation requirements names an operation, and its criterion sets
			// the level at which that operation's test cases run.
			while (opNameEnum.hasMoreElements() ) {
        if(mShuttingDown)
          {
          break;
          }
				String nextOpName = (String) opNameEnum.nextElement();
				TestCaseResult[] opResults = validateOperation(nextOpName, elementEntry.getClassName(),
						   opRequirements.getCriteria(nextOpName), 
						   instance);
				ProfileResultOperation operationResult = new ProfileResultOperation(nextOpName, opRequirements.getCriteria(nextOpName), 
						opResults);
				if(operationResult.getResult() == TestResult.FAIL) {
					instanceTestResult = TestResult.FAIL;
					instanceResult.setResult(TestResult.FAIL);
				}
				operationResult.setReference(opRequirements.getReference());
				// Don't add operationResult if there are no test cases.
				if( operationResult.getNumTests() > 0 )
					{
					instanceResult.addOperation(operationResult);
					}
			}
		}
		
		// Written last so that the combined result replaces anything set while operations were
		// processed.
		instanceResult.setResult(instanceTestResult);

		instanceResult.stop();
		return instanceResult;
	}

	public ProfileResultProperty validateProfileProperty(CIMInstance instance, 
			ProfileElementPropertyEntry profileEntry,
			HashMap<String, ProfileResultFeature> elementFeatureMap, CIMObjectPath profilePath) {

		// Produces one property result. Conditional entries are tested only when their condition
		// holds, mandatory entries are always tested, and optional entries are tested only when a
		// value is present. An entry that is none of these three keeps a null result.
		ProfileResultProperty propertyResult;

		// Null inputs give a result carrying only a severe error, with no property name or value.
		if (instance == null) {
			propertyResult = new ProfileResultProperty();
			mLog.log(LogLevel.FAIL,
					"Cannot validate profile property because instance is null");
			propertyResult
					.severeError("Cannot validate profile property because instance is null");
			return propertyResult;
		}

		if (null == profileEntry) {
			propertyResult = new ProfileResultProperty();
			mLog
				.log(LogLevel.FAIL,
						"Cannot validate profile property because profile property entry is null (invalid test data)");
			propertyResult
				.severeError("Cannot validate profile property because profile property entry is null (invalid test data)");
			return propertyResult;
			}

		// Validate Property
		String propertyName = profileEntry.getName();

		mLog
				.info("Validating " + "(" + profileEntry.getCriterion() + ") "
						+ "Property: " + propertyName);

		// The expected-value text goes into the report as given and plays no part in the check
		// itself.
		String testValue = profileEntry.getExpectedValuesString();

		CIMProperty<?> property = instance.getProperty(propertyName);
		Object actualValue = null;
		if( null != property )
			{
			actualValue = property.getValue();
			}
		
		TestResult propertyTestResult = null;
		// get the property result
		if (profileEntry.isConditional()) {
			mLog.info("Property is conditional");
			if( isConditionMet(instance, profileEntry, profilePath)) {
				// condition met - need to test
				mLog.info("Condition met - testing.");
				if (validateProfilePropertyValue(instance, profileEntry)) {
					propertyTestResult = TestResult.PASS;
				} else {
					propertyTestResult = TestResult.FAIL;
				}
			} else {
				// condition not met - nothing to do
				mLog.info("Condition not met - testing not needed.");
				// PASS_OPTIONAL marks a conditional property whose condition did not hold; an
				// optional property without a value gets the same result.
				propertyTestResult = TestResult.PASS_OPTIONAL;
			}
		} else if (profileEntry.isManadatory()) {
			// mandatory value

			if (validateProfilePropertyValue(instance, profileEntry)) {
				mLog.log(LogLevel.PASS, "Property matches expected value");
				propertyTestResult = TestResult.PASS;
			} else {
				mLog.log(LogLevel.FAIL,
						"Property does not match expected value");
				propertyTestResult = TestResult.FAIL;
			}
		} else if (profileEntry.isOptional()) {
			// optional value
			if (actualValue != null) {
				// value is available, test it
				if (validateProfilePropertyValue(instance, profileEntry)) {
					mLog
							.log(LogLevel.PASS,
									"Optional property has value and matches expected value");
					propertyTestResult = TestResult.PASS;
				} else {
					mLog
							.log(LogLevel.PASS,
									"Optional property has value but does not matches expected value");
					propertyTestResult = TestResult.FAIL;
				}
			} else {
				mLog.log(LogLevel.PASS,
						"Optional property has no value, result will be PASS_OPTIONAL");
				propertyTestResult = TestResult.PASS_OPTIONAL;
			}
		}

		//Get Feature test cases for extra propertyEntry value testing
		if( null != profileEntry.getFeatureIDs() )
			{
			
			ProfileResultFeature featureResult;
			
			// Each feature ID that has an entry in elementFeatureMap gets its own property test
			// case. IDs with no entry are skipped.
			for( ProfileFeatureID featureID : profileEntry.getFeatureIDs() )
				{
        if(mShuttingDown)
          {
          break;
          }
			  			  
				featureResult = elementFeatureMap.get(featureID.getID());
				
				if( null != featureResult )
					{
 					TestCaseResult propertyFeatureResult = new TestCaseResult("Property Test", profileEntry.getName());
					propertyFeatureResult.start();
					//check values if they exist
					if( null != featureID.getValue() )
						{
						if( validateProfilePropertyValue(instance, featureID.getValue(), propertyName,
								profileEntry instanceof ProfileElementReferencePropertyEntry) )
							{
							propertyFeatureResult.setResult(TestResult.PASS);
							}
						else
							{
							propertyFeatureResult.setResult(TestResult.FAIL);
							}
						}
					else if ( TestResult.PASS == propertyTestResult )
						{
						propertyFeatureResult.setResult(propertyTestResult);
						}
					else
						{
						propertyFeatureResult.setResult(TestResult.FAIL);
						}
					
					propertyFeatureResult.stop();
					featureResult.addTestCaseResult(propertyFeatureResult);
					// The same result object is stored back under its ID, so the caller's map sees
					// the added test case.
					elementFeatureMap.put(featureID.getID(), featureResult);
					}
				}
			
			}
		
		propertyResult = new ProfileResultProperty(propertyName, profileEntry.getCriterion(),
		 		testValue, objectToString(actualValue), propertyTestResult);
		propertyResult.setReference(profileEntry.getReference());
		return propertyResult;

	}

	public boolean validateProfilePropertyValue(CIMInstance instance,
			ProfileElementPropertyEntry profileEntry) {
		
		// Expected values form an OR of AND groups, as in isConditionMet: [[v1, v2], [v3]] passes
		// when v1 and v2 both pass, or when v3 passes. An empty list passes, and a null entry
		// fails.
		boolean ret = false;
		
		if( null != profileEntry )
			{
			List<ProfileElementPropertyValue[]> eltArray = profileEntry.getValues();
			String propertyName = profileEntry.getName();
			
			boolean arrayAndCheckPassed = true; // innocent until proven guilty
			for( ProfileElementPropertyValue[] elementArray : eltArray )
				{
				// AND check only 
				for( ProfileElementPropertyValue nextElement : elementArray )
					{
          if(mShuttingDown)
            {
            return false; // don't really care what we return
            }
            
					// Reference entries send every value to the reference branch of the
					// single-value check, not to pattern or array matching.
					arrayAndCheckPassed = validateProfilePropertyValue(instance, nextElement, propertyName, 
							profileEntry instanceof ProfileElementReferencePropertyEntry);
					
					if(!arrayAndCheckPassed)
						{
						//And condition broken, need to proceed with next elementArray
						break;
						}
					}

				if( arrayAndCheckPassed ) 
					{
					mLog.info("Property value is validated");	
					break;
					}	
				}
			
			// If no group passes, the result of the last group tried is returned, which is false.
			ret = arrayAndCheckPassed;
				
			}
		
		
		return ret;
		}

	/**
	 * Performs actual validation (against a single ProfileElementPropertyValue) against a property value.  This is the actual method that runs the
	 * core level property matching tests
	 * @param instance
	 * @param profileElementPropertyValue
	 * @param propertyName
	 * @param isRerefrence
	 * @return
	 */
	public boolean validateProfilePropertyValue(CIMInstance instance, ProfileElementPropertyValue profileElementPropertyValue,
			String propertyName, boolean isRerefrence) 
	  {
		// Precedence: a missing or null property is settled only by whether null is allowed. Next,
		// a missing expected value passes, and a condition that does not hold passes. After that,
		// corresponding-value, reference, array and single-value pattern checks are tried in that
		// order.
		boolean ret = true; // innocent until proven guilty
		
		CIMProperty<?> property = instance.getProperty(propertyName);
		if( (null == property) || (null == property.getValue()) )
			{
			ret = validateNullPropertyValue(profileElementPropertyValue, null);
	  	if(ret)
	  		{
				mLog.info("Property '" + propertyName + "' is null but is not required");				
	  		}
	  	else
	  		{
				mLog.log(Level.INFO, "Property '" + propertyName + "' is null but is required");				
				}
			}
		else if( null == profileElementPropertyValue)
			{
			//no expected value to check against, so pass
			ret = true;
			}	
		else
			{
			// Property exists and has a value
			Object actualValue = property.getValue();
			
			boolean conditionMet = true;
			
			if( profileElementPropertyValue.isConditional() )
				{
				// The instance's own path is passed as the profile path, so profile conditions
				// here query registered profiles in the instance's namespace.
				conditionMet = isConditionMet(instance, profileElementPropertyValue, instance.getObjectPath());
				if(!conditionMet)
					{
					
					mLog.log(Level.INFO, "Property '" + propertyName + "' with a value of '" + objectToString(actualValue) + 
							"' did not meet conditions '" + profileElementPropertyValue.getCondition() + "' so it doesn't need to be tested against value '" 
							+ profileElementPropertyValue.getValues() + "'");				
					}
				}
			
			if(conditionMet)
				{
				if( profileElementPropertyValue.isCorresponding())
					{
					ret = validateCorrespondingValue(instance, property, profileElementPropertyValue);				
					}
				else if (isRerefrence)
					{
					ret = validateReferencePropertyValue(instance, property, propertyName, profileElementPropertyValue);
					}
				else if( profileElementPropertyValue.isArray() )
					{
					ret = validateArrayValue(propertyName, profileElementPropertyValue, actualValue);
					}
				else
					{
					ret = matchPattern( profileElementPropertyValue, actualValue );
					if(!ret)
						{
						mLog.log(Level.INFO, "Property '" + propertyName + "' with a value of '" + objectToString(actualValue) + 
								"' did not match pattern '" + profileElementPropertyValue.getValues() + "'");				
						}
					}				
				}	
			}
		return ret;
	}

/**
 * Verifies a property condition, following any associations or references
 * from the given instance to reach the instances that are tested
 */
	public boolean validatePropertyCondition(
			CIMInstance instance, PropertyConditionTest propertyCondition) {
		// Collects the instances the condition applies to and then tests the named property on
		// them; a match on any one instance meets the condition.
		boolean ret = false;

		if (null == instance) {
			mLog.log(LogLevel.FAIL, "Cannot validate conditionTest because instance is null");
		} else if (null == propertyCondition) {
			mLog
					.log(LogLevel.FAIL,
							"Cannot validate conditionTest because condition test value is null (invalid test data)");
		} else {

			// Retrieve instances in question by following any associations or references
			ProfileElementAssociationEntry [] assocEntryList = propertyCondition.getAssociationEntries();

			ReferencedElement refElement = propertyCondition.getReferenceElement();
			
			ArrayList<CIMInstance> referenceInstances = new ArrayList<CIMInstance>();
			// The starting set is just the instance itself, and it stays that way when the
			// condition has neither association entries nor a reference element.
			referenceInstances.add(instance);

			if( null != assocEntryList )
				{
				ArrayList<CIMInstance> assocInstanceList = referenceInstances; //This is an a initialized ArrayList of a single instance
				// Each hop replaces the set with every instance associated to any member of it.
				// One instance with 3 neighbours that each have 2 gives up to 6 instances after
				// two hops. An empty set ends the walk early.
				for( ProfileElementAssociationEntry assocEntry : assocEntryList )
					{
					referenceInstances = new ArrayList<CIMInstance>(); // initialize to an empty list
					for( CIMInstance nextAssocInstance : assocInstanceList )
						{
	          if(mShuttingDown)
		          {
		          return false; // don't really care what we return
		          }
						  
            try
	            {
							CloseableIterator<CIMInstance> resultIter = mClient.associatorInstances(nextAssocInstance.getObjectPath(), 
									assocEntry.getAssociationClassName(), assocEntry.getResultClassName(), assocEntry.getRole(), 
									assocEntry.getResultRole(), null, null);
							while( resultIter.hasNext() )
								{
								referenceInstances.add(resultIter.next());
								}	                
	            }
            catch (WBEMException e)
	            {
	            // A server error at a hop stops that hop's remaining queries but keeps the
	            // instances already collected for it.
	            break;
	            }
						}	
					assocInstanceList = referenceInstances;
	        if( referenceInstances.isEmpty() )
	          {
	          break;
	          }
					}
				}			
			else if( null != refElement)
				{
				referenceInstances = new ArrayList<CIMInstance>();
        if(mShuttingDown)
          {
          return false; // don't really care what we return
          }
        try
          {
          CloseableIterator<CIMInstance> resultIter = mClient.referenceInstances(instance.getObjectPath(), refElement.getResultClass(), refElement.getRole(), null, null);
					while( resultIter.hasNext() )
						{
						referenceInstances.add(resultIter.next());
						}
	          }
          catch (WBEMException e)
	          {
						//eat the error
	          }
				}

			// For a condition that expects nothing implemented, any collected instance makes it
			// fail. With neither associations nor a reference the set always holds the instance
			// itself, so such a condition is never met.
			if( !referenceInstances.isEmpty() && !propertyCondition.isImplemented())
				{
				//condition expects that this class or property should not be implemented, but it is
				ret = false;
				mLog.info("Condition expected property to not be implemented but it was, condition was NOT met");				
				}
			else
				{
				if( propertyCondition.isImplemented() )
					{
					// Properties are tested without reference handling, and the first instance
					// that passes decides the result. An empty set leaves the result false.
					for( CIMInstance conditionInstance : referenceInstances )
						{
						ret = validateProfilePropertyValue(conditionInstance, propertyCondition.getValue(), propertyCondition.getPropertyName(), false);
						if( ret )
							{
							break;
							}
						}
					
					if( ret )
						{
						mLog.info("Pattern was matched - condition met.");
						}
					else
						{
						mLog.info("Pattern was NOT matched. Condition not met");				
						}
					}
				else
					{
					//condition expects the property/class not to be implemented, and it's not implemented.  Condition met.
					ret = true;
					mLog.info("Condition expected property to not be implemented and it was not, condition was met");				
					}
					
				
				}
			
		}	
		return ret;
		
	}

	public boolean validateReferencePropertyValue(CIMInstance instance, CIMProperty<?> property,
			String propertyName, ProfileElementPropertyValue value) {
		return true;
		}

	/**
	 * Applies the entry's result include patterns and then its exclude patterns; the exclude check
	 * is skipped once the include check fails. A null instance or entry gives false.
	 */
	public boolean validateResultInstance(CIMInstance instance, ProfileElementAssociationEntry assocEntry)
	  {
		boolean ret = false;
		
		if( null == instance )
			{
			mLog.info("Cannot validate result instance from associations call because result instance is null");							
			}
		else if( null == assocEntry )
			{
			mLog.info("Cannot validate result instance from associations call because ProfileElementAssociationEntry is null");								
			}
		else
			{
			mLog.info("Validating source instance for association: " + instance.getObjectPath());			
			ret = validateIncludePatterns(instance, assocEntry.getResultIncludeProperties() ) && validateExcludePatterns(instance, assocEntry.getResultExcludeProperties());
			
			if(ret)
				{
				mLog.info("result instance validated");	
				}
			else
				{
				mLog.info("result instance not validated ");
				}
		
		}
		
		return ret;
		
	  }

	/**
	 * Same check as validateResultInstance, but uses the entry's source patterns;
	 * filteredAssociation calls it before querying associators.
	 */
	public boolean validateSourceInstance(CIMInstance instance, ProfileElementAssociationEntry assocEntry)
	  {
		boolean ret = false;
		
	if( null == instance )
			{
			mLog.info("Cannot validate source instance for association because source instance is null");							
			}
		else if( null == assocEntry )
			{
			mLog.info("Cannot validate source instance for association because ProfileElementAssociationEntry is null");								
			}
		else
			{
			mLog.info("Validating source instance for association: " + instance.getObjectPath() + " against include and exclude patterns");
			ret = validateIncludePatterns(instance, assocEntry.getSourceIncludeProperties() ) && validateExcludePatterns(instance, assocEntry.getSourceExcludeProperties());
			
			if(ret)
				{
				mLog.info("Source instance validated");							
				}
			else
				{
				mLog.info("Source instance not validated ");
				}
			}
		
		return ret;
		
	  }
	
	public TestCaseResult validateUseCase(String useCase, Object useCaseTestData)
	  {
		// Runs the named use case with the shared client and passes its test data through
		// unchanged.
		TestCaseExecution testCaseExecution = new TestCaseExecution();
		return testCaseExecution.runUseCase(mClient, useCase, useCaseTestData);

	  }

}
