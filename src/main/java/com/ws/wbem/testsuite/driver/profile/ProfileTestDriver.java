package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ConditionTest;
import com.ws.dmtf.profile.DMTFProfile;
import com.ws.dmtf.profile.ProfileConditionTest;
import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ProfileElementAssociationEntry;
import com.ws.dmtf.profile.ProfileElementClassEntry;
import com.ws.dmtf.profile.ProfileElements;
import com.ws.dmtf.profile.ProfileFeature;
import com.ws.dmtf.profile.ProfileFeatureID;
import com.ws.dmtf.profile.ProfileSpecificationReference;
import com.ws.dmtf.profile.ProfileUseCaseEntry;
import com.ws.project.InitiativeProfileEntry;
import com.ws.project.Project;
import com.ws.project.WBEMAgentConnectionInformation;
import com.ws.wave.configuration.ProfileRegistry;
import com.ws.wave.configuration.WAVEProperties;
import com.ws.wave.driver.WAVEReportSummary;
import com.ws.wave.driver.WAVEReportSummaryList;
import com.ws.wave.driver.WAVETestDriver;
import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.testsuite.driver.WAVELogging;
import com.ws.wbem.testsuite.driver.reports.ReportGenerator;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Test driver for a project's profile list. For each autonomous profile it validates the profile
 * and then its component profiles against the WBEM server, and keeps one AutonomousProfileResult
 * per entry for the reports.
 */
public class ProfileTestDriver implements WAVETestDriver
{
   /** Space */
   private static final String SPACE             = " ";
   /** html extension */
   private static final String EXT_HTML          = ".html";
   /** Underscore */
   private static final String UNDERSCORE        = "_";
   /** Alternate stylesheet to merge a list of reports */
   private static final String XSL_LIST          = "/com/ws/wbem/testsuite/driver/reports/profile_list.xsl";

   /** Handle to profile profile configuration registry */
   private ProfileRegistry       mProfileRegistry;

   /** Handle to WBEM Agent communication client */
   private WAVEClient            mClientHandle;
   /** Logging facility */
   private Logger                mLog;
   /** URL of the WBEM Server */
   private CIMObjectPath         mURL;
   /** Helper for profile based operations */
   private ProfileUtils          mProfileUtils;
   /** Instances that have already been tested */
   private TestedInstances       mTested;

   /** Handle to autonomous profile result */
   private AutonomousProfileResult mCurrentAutonomousResult;
   /** Handle to the output directory */
   private String                  mOutputDirectory;
   /** Handle to the project with the list of profiles */
   private Project                 mProject;
   /** Is the profile test driver done? */
   private volatile boolean        mDone          = false;
   /** Handle to the shutting down flag */
   private boolean                 mShuttingDown  = false;
   /** Handle to the report summary list (one per autonomous profile) */
   private ArrayList<AutonomousProfileResult> mReportSummaryList;
   
   /** Handle to resource bundle */
   private ResourceBundle mResourceBundleHandle;

   /**
    * Profile test driver constructor
    * @throws Exception
    */
   public ProfileTestDriver() throws Exception
   {
      // Failures are logged rather than thrown, so the constructor can return with fields still
      // unset.
      try
      {
         this.mResourceBundleHandle = ResourceBundle.getBundle("com.ws.wbem.testsuite.driver.profile.ProfileTestDriver");
         this.mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
         this.mTested = new TestedInstances();
         this.mReportSummaryList = new ArrayList<AutonomousProfileResult>();
      }
      catch (Throwable e)
      {
          WAVELogging.errorSevere(this.mResourceBundleHandle, "ERROR_INTERNAL", e);
      }
      try
      {
         // A registry failure is logged only; loadProfile depends on mProfileRegistry.
         this.mProfileRegistry = this.readProfileList();
      }
      catch (Exception e)
      {
          WAVELogging.errorSevere(this.mResourceBundleHandle, "ERROR_PROFILE_LIST_READ", e);
      }
   }

   /* (non-Javadoc)
    * @see com.ws.wave.driver.WAVETestDriver#close()
    */
   public void close()
   {
      // The client is null until initialize or initializeValues has run.
      if (null != mClientHandle)
      {
         mClientHandle.close();
      }
   }

   /**
    * Create a concise WAVEReportSummary of this profile
    *
    * @param pResult the profile result object
    * @param pOutputDirectory Place to write the top level report of this project
    *
    * @return a WAVE report summary object
    */
   private WAVEReportSummary generateProfileReport(ProfileResult pResult,
           String pOutputDirectory)
   {
      //get the name of the project we just tested
      String contextTitle = pResult.getProfileInformation().getName();
      String version = pResult.getProfileInformation().getVersion();
      String projectContextPath = pResult.getProfileInformation().getOrganization()
             + SPACE + contextTitle + SPACE + version;
      // Example: organization "DMTF", name "Fan", version "1.0.0" gives "DMTF Fan 1.0.0". The
      // directory is pOutputDirectory/DMTF_Fan_1.0.0 and the report
      // pOutputDirectory/DMTF_Fan_1.0.0/DMTF_Fan_1.0.0.html.
      String outputBaseDirectory = pOutputDirectory +
             "/" + projectContextPath.replace(SPACE, UNDERSCORE);
      String outputReportPath = outputBaseDirectory + "/" + projectContextPath.replace(
             SPACE, UNDERSCORE);

      // The summary name is the underscore form, e.g. "DMTF_Fan_1.0.0", and its link points at the
      // HTML report.
      return new WAVEReportSummary(projectContextPath.replace(
             SPACE, UNDERSCORE), outputReportPath + EXT_HTML, pResult.getResult(),
             pResult.getTotalTests(), pResult.getPassedTests(), pResult.getFailedTests());
   }

   /* (non-Javadoc)
    * @see com.ws.wave.driver.WAVETestDriver#generateReports(boolean)
    */
   public ArrayList<WAVEReportSummaryList> generateReports(boolean pMidExecution)
   {
      if (pMidExecution && !mReportSummaryList.contains(mCurrentAutonomousResult))
      {
         // runProfileEntryTest appends the current result only when it finishes, so an in-progress
         // result is appended here unless the list already holds it.
         mReportSummaryList.add(mCurrentAutonomousResult);
      }
      
      try
      {
         //generate the top level test driver report
         generateTestDriverReport(mReportSummaryList, mOutputDirectory);
      }
      catch (Throwable e)
      {
         mLog.log(Level.SEVERE,
               "Received the following error trying to generate profile top level report", e);
      }
      
      ArrayList<WAVEReportSummaryList> subReports = new ArrayList<WAVEReportSummaryList>();
      int tempCounter = 0;
      
      //cycle through the list of autonomous profiles and add each of
      // those reports and their component reports to the main report
      for (AutonomousProfileResult autonomousResult : mReportSummaryList)
      {
         //ensure the list item isn't null
         if (null != autonomousResult)
         {
            ArrayList<WAVEReportSummary> newReportGroupList = new ArrayList<WAVEReportSummary>(); 
            newReportGroupList.add(autonomousResult.getAutonomousProfileResult());
            
            Iterator<WAVEReportSummary> itComponents = autonomousResult.getComponentProfileResults()
                    .iterator();
            while (itComponents.hasNext())
            {
               newReportGroupList.add(itComponents.next());
            }
            
            // Numbering starts at 1 and counts only non-null entries.
            tempCounter++;
            subReports.add(new WAVEReportSummaryList("Autonomous Profile " + tempCounter, newReportGroupList));
         } 
      }
      
      return subReports;
   }
   
   /**
    * Generate the top level test driver report
    *
    * @param pTestCaseList a list of test case report summary objects
    * @param pOutputDirectory Place to write the top level report of this project
    */
   private void generateTestDriverReport(ArrayList<AutonomousProfileResult> pTestCaseList,
            String pOutputDirectory)
   {
      // With no autonomous results no index file is written.
      if (0 < pTestCaseList.size())
      {
         //start report file transform for the test drivers
         ReportGenerator report = new ReportGenerator();

         //transform base name
         String reportBase = pOutputDirectory + "/index";

         //create the XML layer
         pTestCaseList.get(0).write(reportBase + ".xml", pTestCaseList);

         //transform the xml to html --build the appropriate print out
         report.transform(reportBase + ".xml", XSL_LIST,
               reportBase + EXT_HTML, pOutputDirectory);
      }
      else
      {
         mLog.info("Could not generate test driver result due to empty.");
      }
   }

   /**
    * Attempt to find an instance of an association that associates a source instance to a result instance
    *
    * @param pAssociationClassName    Name of the association class to enumerate instances of
    * @param pReference               ProfileElementAssociationEntry that defines the association we are looking for
    * @param pSource                  Source instance of the association
    * @param pResult                  Result of instance of the association
    * @param pNamespace               Namespace to enumerate association instances in
    *
    * @return CIM Instance of the association if one was found, null otherwise
    */
   private CIMInstance getReferenceInstance(String pAssociationClassName,
           ProfileElementAssociationEntry pReference,
           CIMObjectPath pSource,
           CIMObjectPath pResult,
           String pNamespace)
   {
      // Every early exit below returns null, which callers read as "no association instance
      // found".
      CIMInstance aAssocInstance = null;

      //verify we have all the correct parameters to progress
      if (pReference == null)
      {
         mLog.warning(
               "Cannot determine correct association instance because ProfileElementAssociationEntry is null");
         return aAssocInstance;
      }
      if (pSource == null)
      {
         mLog.warning(
               "Cannot determine correct association instance because source CIMObjectPath is null");
         return aAssocInstance;
      }
      if (pResult == null)
      {
         mLog.warning(
               "Cannot determine correct association instance because result CIMObjectPath is null");
         return aAssocInstance;
      }

      //verify all references in the ProfileElementAssociationEntry are legitimate
      String roleRef = pReference.getRole();
      String resultRole = pReference.getResultRole();

      if (pAssociationClassName == null)
      {
         mLog.warning(
               "Cannot determine correct association instance because association name in " +
               "result CIMObjectPath is null");
         return aAssocInstance;
      }
      if (roleRef == null)
      {
         mLog.warning(
               "Cannot determine correct association instance because association name in " +
               "result CIMObjectPath is null");
         return aAssocInstance;
      }
      if (resultRole == null)
      {
         mLog.warning(
               "Cannot determine correct association instance because association name in " +
               "result CIMObjectPath is null");
         return aAssocInstance;
      }

      //build the path of the association class on the source's server
      CIMObjectPath assocName = new CIMObjectPath(pSource.getScheme(), pSource.getHost(),
            pSource.getPort(), pSource.getNamespace(), pAssociationClassName, null,
            pNamespace + pAssociationClassName);

      try
      {
         //enumerate the instances of the association class
         CloseableIterator<CIMInstance> itInstance = mClientHandle.enumerateInstances(assocName,
               null, null);

         //traverse assoc instances and see if a match can be found
         while (itInstance.hasNext() && !mProfileUtils.isShuttingDown())
         {
            CIMInstance instance = itInstance.next();

            // Null entries are skipped so one bad instance does not end the scan.
            if (instance == null)
            {
               mLog.warning(
                     "Cannot determine correct association instance because association name in " +
                     "result CIMObjectPath is null");
               continue;
            }

            //get the role and result paths out and test them
            CIMObjectPath aPath = (CIMObjectPath) instance.getPropertyValue(roleRef);
            CIMObjectPath aResult = (CIMObjectPath) instance.getPropertyValue(resultRole);

            // equalsModelPath compares class name and keys but ignores host and namespace, so
            // paths written in different host forms still match.
            if (pSource.equalsModelPath(aPath) && pResult.equalsModelPath(aResult))
            {
               return instance;
            }

         }
      }
      catch (WBEMException e)
      {
         mLog.warning(
               "caught exception trying to enumerate instances of association class " +
               assocName + ": " + e);
      }

      return aAssocInstance;
   }

   /**
    * Retrieve the list of AutonomousProfileResult objects
    * @param pMidExecution is the driver currently running its profile list
    * @return ArrayList<AutonomousProfileResult> the list of all the autonomous
    *         profile results objects with component profile results included
    */
   public ArrayList<AutonomousProfileResult> getReportSummaryList(boolean pMidExecution)
   {
      if (pMidExecution && !mReportSummaryList.contains(mCurrentAutonomousResult))
      {
         // Same rule as generateReports: the in-progress result is appended unless the list
         // already holds it.
         mReportSummaryList.add(mCurrentAutonomousResult);
      }
      
      return mReportSummaryList;
   }

   /* (non-Javadoc)
    * @see com.ws.wave.driver.WAVETestDriver#initialize(javax.wbem.client.WBEMClient, com.ws.project.Project, com.ws.project.WBEMAgentConnectionInformation, java.lang.String)
    */
   public void initialize(WBEMClient pClient, Project pProject,
           WBEMAgentConnectionInformation pConnectionInformation, String pOutputDirectory)
   {
      try
      {
         mProject = pProject;
         mOutputDirectory = pOutputDirectory;

         //URL of the WBEM server
         mURL = new CIMObjectPath(pConnectionInformation.getHost());

         //create the WAVE client
         IllegalArgumentException aException = null;
         try
         {
            this.mClientHandle = new WAVEClient(pClient,pConnectionInformation.getProtocol());
         }
         catch (IllegalArgumentException e)
         {
            // The exception is kept so that ProfileUtils is still built, then reported and the JVM
            // exits below.
            aException = e;
         }
         //create the object we will use do do profile based operations
         mProfileUtils = new ProfileUtils(this.mClientHandle);

         //exit if we got an illegal argument exception
         if (null != aException)
         {
        	WAVELogging.errorSevere(this.mResourceBundleHandle, "ERROR_CREATING_CLIENT", aException);
            // Ends the JVM; no later code in this driver runs.
            mDone = true;
            System.exit(-1);
         }
      }
      catch (Throwable e)
      {
         WAVELogging.errorSevere(this.mResourceBundleHandle, "ERROR_INTERNAL", e);
      }
   }

   /**
    * Initialize the variables for stand-alone use
    *
    * @param pClientHandle WBEMClient handle
    * @param pURL WBEM Server URL
    * @param pOutputDirectory Output Directory
    */
   public void initializeValues(WAVEClient pClientHandle, CIMObjectPath pURL,
           String pOutputDirectory)
   {
      mClientHandle = pClientHandle;
      mProfileUtils = new ProfileUtils(mClientHandle);
      mURL = pURL;
      mOutputDirectory = pOutputDirectory;
      // In stand-alone use run() is never called, so shutdown() has nothing to wait for.
      mDone = true;
   }

   /* (non-Javadoc)
    * @see com.ws.wave.driver.WAVETestDriver#isShuttingDown()
    */
   public boolean isShuttingDown()
   {
      return mShuttingDown;
   }

   /**
    * Loads the given profile document and returns the parsed object
    *
    * @param pReference -Profile Specification Reference that matches a profile in the supported profile list
    * @return The parsed PXF Document or <b>null</b> if the given profile was not loaded
    */
   private DMTFProfile loadProfile(ProfileSpecificationReference pReference)
   {
      //get the filename
      String pxfname = (null == this.mProfileRegistry) ? null : this.mProfileRegistry.getFilename(pReference);

      // A reference the registry does not know gives null; the caller records it as a profile not
      // found.
      if (pxfname == null)
      {
         return null;
      }
      //load it up
      mLog.info("Loading Profile: " + pxfname);
      DMTFProfile profile = null;
      try
      {
         // A read failure is logged and null is returned, which callers treat the same as an
         // unknown profile.
         profile = DMTFProfile.readPXF(pxfname);
      }
      catch (Exception e)
      {
         mLog.log(Level.SEVERE, "Can not load PXF: " + pxfname, e);
      }

      return profile;
   }

   /**
    * Create the profile registry
    *
    * @return the profile registry
    *@throws Exception
    */
   private ProfileRegistry readProfileList() throws Exception
   {
      return new ProfileRegistry();
   }

   /* (non-Javadoc)
    * @see com.ws.wave.driver.WAVETestDriver#run()
    */
   public void run()
   {
      if (null != mProject.getProfilesList())
      {
         //iterate over the list of profiles that we are supposed to test and
         // validate that instances for them also exist in the space they are
         // claiming to implement that profile in
         Iterator<InitiativeProfileEntry> itInitiativeProfileEntry = mProject.getProfilesList().iterator();
         int counter = 0;
         while (itInitiativeProfileEntry.hasNext())
         {
            InitiativeProfileEntry currentProfile = itInitiativeProfileEntry.next();
            if (!mProfileUtils.isShuttingDown())
            {
               // The counter only advances when a profile actually runs, so directories are
               // Autonomous0, Autonomous1, ... with no gaps. After shutdown the loop keeps
               // iterating but runs nothing.
               runProfileEntryTest(currentProfile, mOutputDirectory + "/" + "Autonomous" + counter++);
            }
         }
      }
      else
      {
         String tempMessage = mResourceBundleHandle.getString("ERROR_PROFILE_LIST_READ");
         mLog.log(Level.SEVERE, tempMessage);
         // A project without a profile list ends the JVM; mDone is set first so that the
         // shutdown hook's call to shutdown() returns.
         mDone = true;
         System.exit(-1);
      }

      // shutdown() polls this flag and returns only after run has reached this point.
      mDone = true;
   }

   /**
    * Run an autonomous profile entry
    *
    * @param pInitiativeProfileEntry The initiative profile entry as it appears in the testcases.xml file
    * @param pOutputDirectory Top level output directory where the results of the autonomous profile will be stored
    * @return AutonomousProfileResult
    */
   public AutonomousProfileResult runProfileEntryTest(InitiativeProfileEntry pInitiativeProfileEntry,
            String pOutputDirectory)
   {
      //create the autonomous profile object
      mCurrentAutonomousResult = new AutonomousProfileResult();

      ProfileResult aAutonomousResult = null;
      DMTFProfile aAutonomousProfile = null;

      //create the output directory
      File outdir = new File(pOutputDirectory);
      // mkdir creates only the last directory level; its result is ignored, so an existing
      // directory is fine.
      outdir.mkdir();

      ProfileSpecificationReference autonomousProfileSpecRef = pInitiativeProfileEntry.getAutonomousReference();
      //if we got a valid specification reference, load the profile
      if (null != autonomousProfileSpecRef)
      {
         aAutonomousProfile = loadProfile(autonomousProfileSpecRef);
         if ( aAutonomousProfile != null)
         {
            //go ahead and validate the profile
            aAutonomousResult = validateProfile(aAutonomousProfile, null, pOutputDirectory,
                                                autonomousProfileSpecRef);
         }
         else
         {
            //throw an error stating that the profile could not be found
            String tempMessage = mResourceBundleHandle.getString("ERROR_PROFILE_NOT_FOUND");
            // A not-found profile still gets a result with a severe error, so it shows up in the
            // report and its components are skipped.
            aAutonomousResult = new ProfileResult(pOutputDirectory, autonomousProfileSpecRef);

            String tempMessage2 = "[" + pInitiativeProfileEntry.getAutonomousReference().toString() + "]" + "\n";

            aAutonomousResult.severeError(tempMessage2 + tempMessage);
            mLog.log(LogLevel.FAIL, tempMessage2 + tempMessage);
         }
      }
      else
      {
         //this is a fatal problem, we cannot continue without autonomous profile
         String tempMessage = mResourceBundleHandle.getString("ERROR_AUTONOMOUS_SPEC_REF_NOT_FOUND");
         mLog.log(Level.SEVERE, tempMessage);
         // Without an autonomous reference nothing can be validated, so the JVM exits here;
         // mDone is set first so that the shutdown hook's call to shutdown() returns.
         mDone = true;
         System.exit(-1);
      }

      WAVEReportSummary tempSummary;
      // aAutonomousResult is never null here, because a missing specification reference exits the
      // JVM above.
      tempSummary = generateProfileReport(aAutonomousResult, pOutputDirectory);

      //add the autonomous result to the result object
      mCurrentAutonomousResult.setAutonomousProfileResult(tempSummary);

      //only continue running dependent profiles if no severe error, this is
      // an autonomous profile and we didn't get a pass optional
      if ( (null != aAutonomousResult) && (!aAutonomousResult.isSevereErrorEncountered()) &&
             (aAutonomousResult.getResult() != TestResult.PASS_OPTIONAL))
      {
         Iterator<ProfileSpecificationReference> componentProfiles = pInitiativeProfileEntry.getComponentProfiles().iterator();
         while (componentProfiles.hasNext() && !mProfileUtils.isShuttingDown())
         {
            ProfileSpecificationReference componentProfileSpecReference =
                  componentProfiles.next();
            //load the profile 
            DMTFProfile sourceProfile = loadProfile(componentProfileSpecReference);
            
            //if we got a valid profile, validate it
            ProfileResult result;
            if (sourceProfile == null)
            {
               //throw an error stating that the component profile could not be found
               String tempMessage = mResourceBundleHandle.getString("ERROR_PROFILE_NOT_FOUND");
               result = new ProfileResult(pOutputDirectory, componentProfileSpecReference);
               String tempMessage2 = "[" + componentProfileSpecReference.toString() + "]" + "\n";
               result.severeError(tempMessage2 + tempMessage);
               mLog.log(LogLevel.FAIL, tempMessage2 + tempMessage);
            }
            else
            {
               // The autonomous profile is passed as the base profile, so only central instances
               // associated with it are tested.
               result = validateProfile(sourceProfile, aAutonomousProfile, pOutputDirectory,
                                        componentProfileSpecReference);
            }
            
            tempSummary = generateProfileReport(result, pOutputDirectory);
            mCurrentAutonomousResult.addComponentProfileResult(tempSummary);
         }
      }

      mReportSummaryList.add(mCurrentAutonomousResult);

      return mCurrentAutonomousResult;
   }

   /* (non-Javadoc)
    * @see com.ws.wave.driver.WAVETestDriver#shutdown()
    */
   public void shutdown()
   {
      mShuttingDown = true;
      // ProfileUtils carries its own shutdown flag, which every loop in this driver checks.
      mProfileUtils.shutdown();
      // Polls once per second. An interrupt is logged and waiting goes on, so this returns only
      // when run has finished.
      while (!mDone)
      {
         try
         {
            Thread.sleep(1000);
         }
         catch (InterruptedException e)
         {
            mLog.warning("InterrupedException in shutdown method");
         }
      }
   }

   /**
    * Test this profile instance
    * @param pProfile Submission Profile we are validating
    * @param pInstance CIM Instance of an element in the submission profile
    * @param pEntry ProfileElementClassEntry of the element this instance corresponds to
    * @param pResult ProfileResult object that will contain the outcome of this validation
    * @param pFeatureMap handle to map contain profile result features
    */
   private void testProfileInstance(DMTFProfile pProfile, CIMInstance pInstance,
           ProfileElementClassEntry pEntry, ProfileResult pResult,
           HashMap<String, ProfileResultFeature> pFeatureMap)
   {
      try
      {
         if (pInstance == null)
         {
            mLog.info(mResourceBundleHandle.getString("WARNING_NULL_PROFILE_INSTANCE"));
            return;
         }
         mLog.info(MessageFormat.format(mResourceBundleHandle.getString("INFO_VALIDATING_INSTANCE"), pInstance.getObjectPath()));
         
         // Tested instances are keyed by profile synopsis and object path, so one instance is
         // validated at most once per profile until mTested is cleared after the central instances
         // are done.
         if (!mTested.isTested(pProfile.getProfileSynopsis(), pInstance.getObjectPath()))
         {
            if (null != pEntry)
            {
               //Test the instance
               ProfileResultInstance resultInstance = mProfileUtils.validateProfileInstance(pInstance,
                     pEntry, pFeatureMap, mURL);

               //Mark the instance as tested
               mTested.add(pProfile.getProfileSynopsis(), pInstance.getObjectPath());

               //Traverse any associations
               ProfileResultAssociation[] associationResults = traverseAssociation(pEntry, pInstance,
                     pProfile, pResult, pFeatureMap);

               //add the association Results to the profile result instance object
               resultInstance.addAssociationResults(associationResults);

              //Finally check all the results to see if we are supposed to set a failed flag
               if (pResult.getResult() != TestResult.FAIL)
               {
                  for (ProfileResultAssociation assocResult : associationResults)
                  {
                     if (TestResult.FAIL == assocResult.getResult())
                     {
                        resultInstance.setResult(TestResult.FAIL);
                        pResult.setResult(TestResult.FAIL);
                        break;
                     }
                  }
               }

               //Set the result with the classname
               pResult.setReference(pEntry.getClassName(), pEntry.getCriterion(),
                     pEntry.getReference());
               // The instance is recorded under the entry's class name and criterion only when the
               // entry is known.
               pResult.addInstance(pEntry.getClassName(), pEntry.getCriterion(), resultInstance);
            }
            else
            {
               // An instance without a class entry is logged and never marked tested, so it can be
               // met again.
               mLog.info("There is not an entry for this class.");
            }
         }
         else
         {
            mLog.info(MessageFormat.format(mResourceBundleHandle.getString("INFO_INSTANCE_AlREADY_TESTED"), pInstance.getObjectPath()));
         }
         mLog.info(MessageFormat.format(mResourceBundleHandle.getString("INFO_INSTANCE_VALIDATION_COMPLETE"), pInstance.getObjectPath()));
      }
      catch (WBEMException e)
      {
         mLog.log(Level.SEVERE, mResourceBundleHandle.getString("SEVERE_WBEMEXCEPTION"), e);
      }
      catch (Throwable e)
      {
          mLog.log(Level.SEVERE, mResourceBundleHandle.getString("SEVERE_EXCEPTION"), e);
      }
   }

   /**
    * Traverse the associations for the given instance.
    * (NOTE: You will need to inspect the entry to see if any mandatory associations were found)
    *
    * @param pEntry Element Entry for this instance
    * @param pInstance The instance whose association should be traversed
    * @param pProfile Profile containing the definition of the submission profile
    * @param pResult ProfileResult object that will contain the outcome of this validation
    * @param pFeatureMap handle to map contain profile result features
    * @return Array of ProfileResultAssociation objects, one hit to the array of each association found
    */
   private ProfileResultAssociation[] traverseAssociation(ProfileElementClassEntry pEntry,
           CIMInstance pInstance, DMTFProfile pProfile,
           ProfileResult pResult, HashMap<String, ProfileResultFeature> pFeatureMap)
           throws WBEMException
   {
      if (null == pInstance)
      {
          mLog.severe(mResourceBundleHandle.getString("ERROR_TRAVERSE_ASSOC_NULL_INSTANCE"));
         return null;
      }
      if (null == pProfile)
      {
          mLog.severe(mResourceBundleHandle.getString("ERROR_TRAVERSE_ASSOC_NULL_PROFILE"));
         return null;
      }
      mLog.info("Traversing associations For: " + pInstance.getObjectPath());

      // The null check comes after the instance and profile checks because its message uses both.
      if (pEntry == null)
      {
         mLog.info(MessageFormat.format(mResourceBundleHandle.getString("INFO_CLASS_NOT_IN_PROFILE"),
               pInstance.getClassName(), pProfile.getName()));

         return null;
      }
      ArrayList<ProfileResultAssociation> assocResultList = new ArrayList<ProfileResultAssociation>();

      //Assoc must exist on the instance
      ProfileElementAssociationEntry[] assocItems = pEntry.getAssociations();
      if (assocItems != null)
      {
         //Check for Associations
         for (ProfileElementAssociationEntry assocItem : assocItems)
         {
            if (null == assocItem)
            {
               continue;
            }
            if (mProfileUtils.isShuttingDown())
            {
               break;
            }

            ProfileElements profileElements = pProfile.getElements();

            //Check to see if it's in the profile elements
            String assocClassName = assocItem.getAssociationClassName();
            // The profile's own class entry name is preferred, with the association entry's name
            // as the fallback.
            ProfileElementClassEntry tempClassEntry = profileElements.getClass(assocClassName);
            String aAssociationName = null;
            if (null != tempClassEntry)
            {
               aAssociationName = tempClassEntry.getClassName();
            }
            else
            {
               aAssociationName = assocClassName;
            }

            //skip entries without an association name
            if (null == aAssociationName)
            {
               continue;
            }

            // The result class follows the same rule: the profile's entry name first, the
            // association entry's name otherwise.
            ProfileElementClassEntry tempResultClassEntry = profileElements.getClass(assocItem.getResultClassName());

            String aResultName = null;
            if (null == tempResultClassEntry)
            {
               aResultName = assocItem.getResultClassName();
            }
            else
            {
               aResultName = tempResultClassEntry.getClassName();
            }

            //Prepare for testing
            String instancePath = "null";
            if (null != pInstance.getObjectPath())
            {
               instancePath = pInstance.getObjectPath().toString();
            }
            String description = MessageFormat.format(mResourceBundleHandle.getString("TESTCASE_DESC_TRAVERSE_ASSOC"),
                    instancePath, aAssociationName, aResultName);

            // Test case names take the form "Association:ResultClass".
            String testCaseName = aAssociationName + ":" + aResultName;
            TestCaseResult assocResult = new TestCaseResult(testCaseName, description);
            // The test case starts as PASS and is lowered below only when a step fails or is
            // optional.
            assocResult.setResult(TestResult.PASS);
            assocResult.start();
            ProfileResultAssociation associationResult = new ProfileResultAssociation(
                  aAssociationName, assocItem.getRole(), aResultName,
                  assocItem.getResultRole());

            associationResult.start();
            associationResult.setCriteria(assocItem.getCriterion());

            associationResult.setReference(assocItem.getReference());

            //Step 1 check for the presence of the assoc
            TestCaseStep step = new TestCaseStep();
            step.setResult(TestResult.PASS);
            assocResult.addStep(step);
            String action = MessageFormat.format(mResourceBundleHandle.getString("INFO_TRAVERSING_ASSOC"),
                  assocItem.getCriterion(), assocItem.getAssociationClassName());
            mLog.info(action);
            step.setAction(action);

            //Test the association
            Iterator<CIMInstance> associatedInstances = null;
            try
            {
               // Any failure here is recorded as a FAIL for this association, and traversal goes
               // on with the next entry.
               associatedInstances = mProfileUtils.filteredAssociation(mClientHandle, pInstance,
                     assocItem, pProfile, assocResult);
            }
            catch (Throwable e)
            {
               String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("FAILED_EXCEPTION_TRAVERSING_ASSOC"),
                     pInstance.getObjectPath(), e.toString());
               mLog.log(LogLevel.FAIL, tempMessage);
               step.setResponse(tempMessage);
               step.setResult(TestResult.FAIL);
               assocResult.setResult(TestResult.FAIL);
               assocResult.stop();

               associationResult.stop();
               associationResult.setAssociationResult(assocResult);
               associationResult.setResult(TestResult.FAIL);
               assocResultList.add(associationResult);

               //Associate the test results with features.
               ArrayList<ProfileFeatureID> fids = assocItem.getFeatureIDs();
               for (ProfileFeatureID fid : fids)
               {
                  ProfileResultFeature prf = pFeatureMap.get(fid.getID());
                  if (null != prf)
                  {
                     prf.addTestCaseResult(assocResult);
                     pFeatureMap.put(fid.getID(), prf);
                  }
               }
               continue;
            }

            //No associated instances found
            if ( !associatedInstances.hasNext())
            {
               String tempMessage;

               if (ProfileCriterion.MANDATORY == assocItem.getCriterion())
               {
                  tempMessage = MessageFormat.format(mResourceBundleHandle.getString("FAILED_MISSING_REQ_ASSOC"),
                        assocItem.getAssociationClassName());
                  mLog.log(LogLevel.FAIL, tempMessage);
                  step.setResponse(tempMessage);
                  step.setResult(TestResult.FAIL);
                  assocResult.setResult(TestResult.FAIL);
                  associationResult.setResult(TestResult.FAIL);
               }
               else
               {
                  String tempMessage2;
                  tempMessage2 = mResourceBundleHandle.getString("INFO_NO_MANDATORY_ASSOC");
                  step.setResponse(tempMessage2);
                  mLog.log(LogLevel.PASS, tempMessage2);
                  step.setResult(TestResult.PASS_OPTIONAL);
                  assocResult.setResult(TestResult.PASS_OPTIONAL);
                  associationResult.setResult(TestResult.PASS_OPTIONAL);
               }
            }
            else
            {
               String tempMessage;

               tempMessage = mResourceBundleHandle.getString("STEP_RESPONSE_ASSOC_SUCCEEDED");
               mLog.log(LogLevel.PASS, tempMessage);
               associationResult.setResult(TestResult.PASS);

               //Recurse the related instances (If it's in the profile)
               while (associatedInstances.hasNext() && !mProfileUtils.isShuttingDown())
               {
                  CIMInstance relatedInstance = associatedInstances.next();
                  // The entry can be null when the result class is not in the profile;
                  // testProfileInstance then only logs it.
                  ProfileElementClassEntry tempClass = pProfile.getElements().getClass(
                        assocItem.getResultClassName());
                  testProfileInstance(pProfile, relatedInstance, tempClass, pResult, pFeatureMap);

                  //Now test the association instance linking the two instances
                  CIMInstance associationInstance = null;

                  // The text before the first underscore is taken as the schema name, e.g.
                  // "CIM_SystemDevice" gives "CIM". A name without an underscore makes indexOf
                  // return -1 and substring throw; that exception is caught by the Throwable
                  // handler in testProfileInstance.
                  String schemaName = assocItem.getAssociationClassName().substring(0, assocItem.getAssociationClassName().indexOf(UNDERSCORE));
                  String namespace = pProfile.getProfileSynopsis().getNamespaceForSchema(
                        schemaName);
                  // The reference instance is looked up again for every related instance, and each
                  // lookup enumerates all instances of the association class.
                  associationInstance = getReferenceInstance(aAssociationName, assocItem, pInstance.getObjectPath(),
                        relatedInstance.getObjectPath(), namespace);

                  // The linking association instance is validated only when one matching both ends
                  // was found.
                  if (null != associationInstance)
                  {
                     ProfileElementClassEntry associationClassEntry = pProfile.getElements().getClass(
                           assocItem.getAssociationClassName());
                     testProfileInstance(pProfile, associationInstance, associationClassEntry, pResult,
                           pFeatureMap);
                  }
               }
            }

            assocResult.stop();

            associationResult.stop();

            //Associate the test results with features.
            ArrayList<ProfileFeatureID> fids = assocItem.getFeatureIDs();
            // Feature links are skipped once shutdown has begun.
            if (null != fids && !mProfileUtils.isShuttingDown())
            {
               for (ProfileFeatureID fid : fids)
               {
                  ProfileResultFeature prf = pFeatureMap.get(fid.getID());
                  if (null != prf)
                  {
                     prf.addTestCaseResult(assocResult);
                  }
               }
            }
            associationResult.setAssociationResult(assocResult);
            assocResultList.add(associationResult);
         }
      }
      //No associations defined for this class
      else
      {
         String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("INFO_NO_ASSOC"),
               pInstance.getClassName());
         mLog.info(tempMessage);
      }

      //convert the arraylist to an array and return the results
      return assocResultList.toArray(new ProfileResultAssociation[assocResultList.size()]);
   }

   /**
    * Validate a profile
    *
    * @param pProfile Profile that we are validating
    * @param pBaseProfile Base profile of the profile, or null for an autonomous profile
    * @param pOutputDirectory Location to store intermediary results
    * @param pSpecificationReference Specification reference of the profile from the project
    * @return Wave result for this profile
    */
   private ProfileResult validateProfile(DMTFProfile pProfile, DMTFProfile pBaseProfile,
           String pOutputDirectory, ProfileSpecificationReference pSpecificationReference)
   {
      if (null == pProfile)
      {
         throw new IllegalArgumentException("Profile can not be null");
      }

      // The result is started before any checks, so its timing covers the whole validation.
      ProfileResult result = new ProfileResult(pOutputDirectory, pProfile.getProfileSynopsis());
      result.start();

      //check to make sure the profile being validated has all required schema information
      if ( (pProfile.getProfileSynopsis().getSchemaName() != null) &&
           (pProfile.getProfileSynopsis().getSchemaVersion() != null))
      {
         // Set the schema info for this profile, so we can ensure an exception
         // will be thrown if the version doesn't match
         try
         {
            // The value takes the form "name:version", e.g. "CIM:2.8". An IllegalArgumentException
            // from setProperty is taken as a schema version the client rejects.
            mClientHandle.setProperty("SchemaInfo",
                  pProfile.getProfileSynopsis().getSchemaName() + ":" +
                  pProfile.getProfileSynopsis().getSchemaVersion());
         }
         catch (IllegalArgumentException e)
         {
            String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("ERROR_PROFILE_INVALID_SCHEMA_VERSION"),
                  pProfile.getProfileSynopsis().getSchemaName() + ":" +
                  pProfile.getProfileSynopsis().getSchemaVersion(), pProfile.getName());
            mLog.log(LogLevel.FAIL, tempMessage);
            result.severeError(tempMessage);
            return result;
         }

         mLog.info("Validating profile: " + pProfile.getProfileSynopsis());

         //get all the central instances
         CentralInstance ci = new CentralInstance(this.mLog, mClientHandle, mURL);
         CIMInstance[] centralInstances = null;

         //Test all instances of a profile. For autonomous profile get all instances.
         //For profiles with a base profile only get instances that are associated
         //with the base profile
         if (pBaseProfile == null)
         {
            centralInstances = ci.getCentralInstances(null, pProfile, result);
         }
         else
         {
            centralInstances = ci.getCentralInstances(pProfile, pBaseProfile, result);
         }
         //start testing the profile, be sure we have at least one central instance,
         // if we dont, return an error 
         if ( (centralInstances == null) || (centralInstances.length == 0))
         {
            //if this is not allowed to be an empty profile, its just an error
            //if this can be an empty profile, then only return an error if the implementation is claiming
            //conformance, otherwise, its really nothing
            if (ci.isImpleemntationClaimingConformance())
            {
               //throw an error since it is suppose to contain instances
               if (pProfile.getProfileSynopsis().isCentralInstanceRequired())
               {
                  String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("ERROR_PROFILE_NO_CENTRAL_INSTANCES_BUT_RP"),
                          pProfile.getName());
                  mLog.log(LogLevel.FAIL, tempMessage);
                  result.severeError(tempMessage);
               }
               else
               {
                  String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("INFO_PROFILE_NO_CENTRAL_INSTANCES_BUT_PASS"),
                          pProfile.getName());
                  mLog.log(LogLevel.INFO, tempMessage);
                  result.setResult(TestResult.PASS);
                  result.stop();
               }
            }
            else
            {
               //come up with appropriate error message (including the supported
               // profile name or no supported profile info)
               String aProfileName = pProfile.getName();
               // tempMessage is reused as the log text in the CONDITIONAL branch.
               String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("ERROR_PROFILE_NO_CENTRAL_INSTANCES"), aProfileName);

               ProfileCriterion profileCriterion = pSpecificationReference.getCriteria();
               if (null == profileCriterion)
               {
                  mLog.log(Level.WARNING, "The Specification Reference in the project " +
                     "file did not have a criteria set - setting to mandatory to be safe!");
                  // A reference without criteria is treated as mandatory, so a missing profile
                  // fails rather than passing as optional.
                  profileCriterion = ProfileCriterion.MANDATORY;
               }

               switch (profileCriterion)
               {
                  case MANDATORY:
                  {
                     MessageFormat mf = new MessageFormat(mResourceBundleHandle.getString("ERROR_PROFILE_NO_REGISTERED_PROFILE"));
                     String tempMessage2 = mf.format(new Object[]
                     {
                        aProfileName
                     });
                     mLog.log(LogLevel.FAIL, tempMessage2);
                     result.severeError(tempMessage);
                     break;
                  }
                  case OPTIONAL:
                  {
                     MessageFormat mf = new MessageFormat(mResourceBundleHandle.getString("INFO_PROFILE_NO_REGISTERED_PROFILE_INSTANCES_BUT_PASS_OPTIONAL"));
                     String tempMessage2 = mf.format(new Object[]
                     {
                        aProfileName
                     });
                     mLog.log(LogLevel.PASS, tempMessage2);
                     result.setResult(TestResult.PASS_OPTIONAL);
                     break;
                  }
                  case CONDITIONAL:
                  {
                     //Assume we should fail unless a condition set turns out false
                     boolean conditionMet = true;

                     List<ConditionTest[]> testSet =
                        (List<ConditionTest[]>)pSpecificationReference.getCondition().getCondition();

                     // The condition sets form an OR of ANDs. Each ConditionTest[] holds only if
                     // all its ProfileConditionTests pass, and the first set that holds ends the
                     // search. Tests of any other type are ignored and count as met.
                     for (ConditionTest[] testList : testSet)
                     {
                        conditionMet = true;

                        for (ConditionTest test : testList)
                        {
                           // On shutdown the result is stopped and returned with whatever has been
                           // set so far.
                           if (mProfileUtils.isShuttingDown())
                           {
                              result.stop();
                              return result;
                           }
                           if (test instanceof ProfileConditionTest)
                           {
                              if ( !mProfileUtils.validateProfileCondition(
                                    (ProfileConditionTest)test, mURL))
                              {
                                 conditionMet = false;
                                 break;
                              }
                           }
                        }

                        if (conditionMet)
                        {
                           break;
                        }
                     }

                     // A met condition means the profile was required but has no central
                     // instances, so the result is FAIL. An empty condition list also leaves
                     // conditionMet true and gives FAIL. Only when every set fails is the result
                     // PASS_OPTIONAL.
                     if (conditionMet)
                     {
                        mLog.log(LogLevel.FAIL, tempMessage);
                        result.setResult(TestResult.FAIL);
                     }
                     else
                     {
                        mLog.log(LogLevel.PASS, tempMessage);
                        result.setResult(TestResult.PASS_OPTIONAL);
                     }
                     break;
                  }
               }

               result.stop();
            }
            return result;
         }

         //create map for hold profile features
         //keyed off the ProfileFeature ID
         HashMap<String, ProfileResultFeature> tempFeatureMap =
            new HashMap<String, ProfileResultFeature>();

         //populate the feature list
         for (ProfileFeature profileFeature : pProfile.getFeatures())
         {
            // Features are keyed by ID. A later feature with the same ID replaces the earlier one.
            ProfileResultFeature featureResult = new ProfileResultFeature(
                  profileFeature.getName(), profileFeature.getDescription(),
                  profileFeature.getID(), profileFeature.getCriterion());
            featureResult.setReference(profileFeature.getReference());
            tempFeatureMap.put(profileFeature.getID(), featureResult);
         }

         //Grab and process central instances
         for (CIMInstance centralInstance : centralInstances)
         {
            if (mProfileUtils.isShuttingDown())
            {
               result.stop();
               return result;
            }

            mLog.info("Central Instance: " + centralInstance.getObjectPath());

            // If the central class has no entry in the profile, the instance is only logged and
            // not validated.
            testProfileInstance(pProfile, centralInstance,
                  pProfile.getElements().getClass(pProfile.getProfileSynopsis().getCentralClass()), result, tempFeatureMap);
         }

         mLog.info("Validating Central Instances Done");

         // Clearing here lets the next profile validate instances this profile already covered.
         mTested.clear();

         //Test the Use Cases of the given profile
         if (WAVEProperties.isUseCasesOn())
         {
            mLog.info("Validating Usecase Entries (" + pProfile.getUseCases().size() + ")");
            Iterator<ProfileUseCaseEntry> useCaseEntries = pProfile.getUseCases().iterator();
            while (useCaseEntries.hasNext())
            {
               ProfileUseCaseEntry entry = useCaseEntries.next();
               String id = entry.getID();
	
               //if the id was null, log a non-fatal message and continue to next item
               if (null != id)
               {
                  mLog.info("Usecase ID: " + id);
	
                  // One failing central instance makes the whole use case FAIL. A null result is
                  // left out and does not change the outcome.
                  TestResult useCaseResult = TestResult.PASS;
                  //For each central instance run the use case
                  ArrayList<ProfileResultInstanceTestCase> instanceResultList = new ArrayList<ProfileResultInstanceTestCase>();
                  for (CIMInstance instance : centralInstances)
                  {
                     if (mProfileUtils.isShuttingDown())
                     {
                        result.stop();
                        return result;
                     }
                     TestCaseResult testCaseResult = mProfileUtils.validateUseCase(id, instance);
	
                     //Great! Result
                     if (null != testCaseResult)
                     {
                        //Stuff the fail flag
                        if (testCaseResult.getResult() == TestResult.FAIL)
                        {
                           useCaseResult = TestResult.FAIL;
                        }
                        //Build the result item preserving the path of 
                        //the instances we tested against
                        instanceResultList.add(new ProfileResultInstanceTestCase(instance.getObjectPath(),
                           testCaseResult));
                     }
                     //No result! Match not found
                     else
                     {
                        mLog.info("Result is NULL");
                     }
                  }
	
                  // A use case with no results for any central instance is not added to the
                  // result.
                  if (!instanceResultList.isEmpty())
                  {
                     //Build the overall result
                     //Don't add mandatory here we are dealing with a central instance
                     ProfileResultUseCase puc = new ProfileResultUseCase(entry.getID(),
                        entry.getCriterion(), useCaseResult, instanceResultList);
	
                     puc.setReference(entry.getReference());
                     //Associate the test results with features.
                     ArrayList<ProfileFeatureID> fids = entry.getFeatureIDs();

                     for (ProfileFeatureID fid : fids)
                     {
                        ProfileResultFeature prf = tempFeatureMap.get(fid.getID());
                        if (null != prf)
                        {
                           prf.addUseCaseResult(puc);
                        }
                     }

                     //Add the use case to the result object
                     result.addUseCase(puc);
                  }
               }
               else
               {
                  //log an error message and continue processing the
                  // next use case
                  mLog.info("Usecase ID is null. Proceed to the next usecase");
                  continue;
               }
            }
            mLog.info("Validating Usecase Entries Done");
         } //end of use case processing

         //Add the features to the result and clean up after ourselves
         if (WAVEProperties.isFeatureOn())
         {
            // Features are reported only when the feature property is on; the map is cleared
            // either way.
            for (ProfileResultFeature prf : tempFeatureMap.values())
            {
               result.addFeature(prf);
            }
         }
         tempFeatureMap.clear();
         result.stop();
      }
      else
      {
         //this is a severe problem, but not big enough to throw an exception 
         //print a good error message and proceed to the next profile
         String tempMessage = MessageFormat.format(mResourceBundleHandle.getString("ERROR_PROFILE_INVALID_SCHEMAVERSDION"),
              pProfile.getName());

         mLog.log(LogLevel.FAIL, tempMessage);
         result.severeError(tempMessage);
      }
      return result;
   }
}
