package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ShortSpecificationReference;
import com.ws.dmtf.profile.SpecificationReference;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends results to four reports that share one directory per profile.
 */
public class ProfileResultWriter {
    private final Logger mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
    private static final String UNDERSCORE = "_";
    private static final String SPACE = " ";
    private ResultWriterSummary mSummaryReport;
    private ResultWriterUseCase mUseCaseReport;
    private ResultWriterFeature mFeatureReport;
    private ResultWriterInstance mInstanceReport;
    private String mPrefix;
	
    public ProfileResultWriter(String baseDirectory, SpecificationReference modelInformation) {
        // This is the only failure that escapes the constructor. Any later exception is logged and
        // the writer is still returned, with the reports not yet created left null.
        if (null == modelInformation) {
            throw new IllegalArgumentException("Specification Reference can not be null!");
        }
        try{

            // Every space becomes an underscore. For example, organization "Org", name "Fan
            // Profile" and version "1.0" give "Org_Fan_Profile_1.0".
            mPrefix = modelInformation.getOrganization()+SPACE+modelInformation.getName()+SPACE+modelInformation.getVersion();
            mPrefix = mPrefix.replace(SPACE, UNDERSCORE);

            //Set up the different buckets for writing
            mSummaryReport = new ResultWriterSummary();
            mUseCaseReport = new ResultWriterUseCase();
            mFeatureReport = new ResultWriterFeature();
            mInstanceReport = new ResultWriterInstance();
        
            //This region creates the directory
            String profileDirectory = baseDirectory+"/"+mPrefix;
            File dir = new File(profileDirectory);
            // mkdir creates only the last level and its return value is ignored. An existing
            // directory is reused.
            dir.mkdir();
            
            //Start the different buckets
            mSummaryReport.start(profileDirectory, modelInformation);
            mUseCaseReport.start(profileDirectory, modelInformation);
            mFeatureReport.start(profileDirectory, modelInformation);
            mInstanceReport.start(profileDirectory, modelInformation);
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result", e);
        }
     }

    public void close(String startTime, String endTime, String elapsedTime, long testsTotal, long testsPassed, long testsFailed) {

        // Each close has its own try block, so one failing report does not stop the others from
        // closing.
        try {
            this.mUseCaseReport.close();
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Use Case Result - close", e);
        }

        try {
            this.mFeatureReport.close();
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Feature Result - close", e);
        }

        try {
            this.mSummaryReport.close(startTime, endTime, elapsedTime, testsTotal, testsPassed, testsFailed);
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result - close", e);
        }
    }

    /**
     * Writes the result of a feature to the feature report.
     * @param featureResult The ProfileResultFeature result
     */
    public void writeFeatureResult(ProfileResultFeature featureResult){
    
            // Not wrapped in try, so report exceptions propagate to the caller. The same holds for
            // writeClassInfo, writeCentralInstanceResult and writeSevereError.
            this.mFeatureReport.writeFeatureResult(featureResult);
        
    }
        
    /**
     * Writes class information to the summary report.
     * @param className Name of the class
     * @param criteria The criteria for class: "Mandatory", "Optional", etc.
     * @param reference The specification reference to be used
     */
    public void writeClassInfo(String className, ProfileCriterion criteria, ShortSpecificationReference reference) {
        
            this.mSummaryReport.writeClassInfo(className, criteria, reference);
        }

    public void writeCentralInstanceResult(ProfileResultCentralInstance centralInstance){
        this.mSummaryReport.writeCentralInstanceResult(centralInstance);
    }   

    /**
     * Writes a severe error to the summary report.
     * @param error Error message from the test driver
     */
    public void writeSevereError(String error){
        this.mSummaryReport.writeSevereError(error);
    }

    /**
     * Writes the instance result to the instance report and its information to the summary report.
     * @param className The class name
     * @param classNo The class number
     * @param criteria The criteria for that class
     * @param instance The actual instance result
     */
    public void writeInstanceResult(String className, String classNo, ProfileCriterion criteria, ProfileResultInstance instance){
        try {
            // The instance report is written first. If it throws, the summary entry for this
            // instance is skipped.
            this.mInstanceReport.writeInstanceResult(this.mPrefix, className, classNo, criteria, instance);
            this.mSummaryReport.writeInstanceInformation(this.mPrefix, className,classNo,criteria,instance);
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result - UseCaseResult", e);
        }
    }
    
    /**
     * This writes for all elements of the usecase result to the report.
     * @param useCaseResult The UseCase results
     */
    public void writeUseCaseResult(ProfileResultUseCase useCaseResult){
        try {
            
                this.mUseCaseReport.writeUseCaseResult(useCaseResult);
        } catch (Exception e) {
            mLog.log(Level.SEVERE, "Logging error when writing Profile Result - UseCaseResult", e);
        }
    }
   
}
