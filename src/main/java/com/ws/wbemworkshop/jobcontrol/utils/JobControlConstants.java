/*
 * Holds, as string constants, the CIM class and property names that job-control code uses to refer
 * to CIM_ConcreteJob instances and to instance lifecycle indications.
 */
package com.ws.wbemworkshop.jobcontrol.utils;

/**
 * Every member is a static final String, so each value is a compile-time constant inlined into the
 * classes that use it; those classes must be recompiled when a value changes.
 */
public class JobControlConstants {

	/**
	 * This is the job class whose properties the CPN_ constants below name.
	 */
	public static final String CN_CONCRETE_JOB = "CIM_ConcreteJob";
	
	/**
	 * These are status properties. Each value must match the property name exactly as it is
	 * written, or lookups on instances will not find the property.
	 */
	public static final String CPN_COMMUNICATION_STATUS = "CommunicationStatus";
	public static final String CPN_DETAILED_STATUS = "DetailedStatus";
	public static final String CPN_HEALTH_STATE = "HealthState";
	public static final String CPN_PRIMARY_STATUS = "PrimaryStatus";
	public static final String CPN_OPERATIONAL_STATUS = "OperationalStatus";
	
	public static final String CPN_OPERATING_STATUS = "OperatingStatus";
	public static final String CPN_DELETE_ON_COMPLETION = "DeleteOnCompletion";
	

	/**
	 * These are the identity and naming properties. In the CIM schema, InstanceID is the key
	 * property of CIM_ConcreteJob.
	 */
	public static final String CPN_INSTANCE_ID = "InstanceID";
	public static final String CPN_ELEMENT_NAME = "ElementName";
	public static final String CPN_NAME = "Name";
	
	public static final String CPN_DESCRIPTION = "Description";
	public static final String CPN_CAPTION = "Caption";
	/**
	 * These are the job's scheduling and run-state properties.
	 */
	public static final String CPN_JOB_STATE = "JobState";
	public static final String CPN_JOB_RUN_TIMES = "JobRunTimes";
	public static final String CPN_RUN_MONTH = "RunMonth";
	public static final String CPN_RUN_DAY = "RunDay";
	public static final String CPN_RUN_DAY_OF_WEEK = "RunDayOfWeek";
	public static final String CPN_RUN_START_INTERVAL = "RunStartInterval";
	public static final String CPN_UNTIL_TIME = "UntilTime";
	public static final String CPN_OWNER = "Owner";
	public static final String CPN_PRIORITY = "Priority";
	public static final String CPN_START_TIME = "StartTime";
	public static final String CPN_LOCAL_OR_UTC_TIME = "LocalOrUtcTime";
	public static final String CPN_SCHEDULED_START_TIME = "ScheduledStartTime";
	public static final String CPN_ERROR_CODE = "ErrorCode";
	public static final String CPN_ERROR_DESCRIPTION = "ErrorDescription";
	public static final String CPN_RECOVERY_ACTION = "RecoveryAction";
	public static final String CPN_OTHER_RECOVERY_ACTION = "OtherRecoveryAction";
	public static final String CPN_PERCENT_COMPLETE = "PercentComplete";
	
	/**
	 * These are the job's timing and status-history properties.
	 */
	public static final String CPN_TIME_BEFORE_REMOVAL = "TimeBeforeRemoval";
	public static final String CPN_JOB_STATUS = "JobStatus";
	public static final String CPN_ELAPSED_TIME = "ElapsedTime";
	public static final String CPN_TIME_SUBMITTED = "TimeSubmitted";
	public static final String CPN_INSTALL_DATE = "InstallDate";
	public static final String CPN_STATUS = "Status";
	public static final String CPN_STATUS_DESCRIPTIONS = "StatusDescriptions";
	public static final String CPN_TIME_OF_LAST_STATE_CHANGE = "TimeOfLastStateChange";
	
	
	/**
	 * These are the indication classes for instance creation, deletion and modification, as used
	 * in CIM event subscriptions.
	 */
	public static final String CN_INST_CREATION = "CIM_InstCreation";
	public static final String CN_INST_DELETION = "CIM_InstDeletion";
	public static final String CN_INST_MODIFICATION = "CIM_InstModification";
	/**
	 * This property belongs to the indication classes above, not to CIM_ConcreteJob.
	 */
	public static final String CPN_MODEL_PATH = "SourceInstanceModelPath";
	public static final String CPN_NOTIFY = "Notify";
}
