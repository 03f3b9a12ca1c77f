package com.ws.wbem.testsuite.tests;

import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.operations.OperationsUtils;

import java.util.ArrayList;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.WBEMException;

/**
 * DSP Test Suite specific utilities to provide commonly used functions for
 * creating and parsing CIM objects.
 */
public final class DSPUtils {

    // CIM class names
    private static final String CCN_CONCRETEJOB = "CIM_ConcreteJob";

    private static final String CCN_MANAGEDELEMENT = "CIM_ManagedElement";

    private static final String CCN_COMPUTERSYSTEM = "CIM_ComputerSystem";

    private static final String CCN_IDENTITY = "CIM_Identity";

    private static final String CCN_ROLE = "CIM_Role";

    private static final String CCN_PRIVILEGE = "CIM_Privilege";

    private static final String CCN_BOOTCONFIGSETTING = "CIM_BootConfigSetting";

    private static final String CCN_BOOTSOURCESETTING = "CIM_BootSourceSetting";

    // CIM property names
    private static final String CPN_REQUESTEDSTATE = "RequestedState";

    private static final String CPN_JOB = "Job";

    private static final String CPN_SOURCE = "source";

    private static final String CPN_TIMEOUTPERIOD = "TimeoutPeriod";

    private static final String CPN_GETREQUEST = "GetRequest";

    private static final String CPN_TIMEDATA = "TimeData";

    private static final String CPN_MANAGEDELEMENT = "ManagedElement";

    private static final String CPN_SYSTEM = "System";

    private static final String CPN_ACCOUNTTEMPLATE = "AccountTemplate";

    private static final String CPN_ACCOUNT = "Account";

    private static final String CPN_IDENTITIES = "Identities";

    private static final String CPN_SUBJECT = "Subject";

    private static final String CPN_TARGET = "Target";

    private static final String CPN_ROLES = "Roles";

    private static final String CPN_PRIVILEGES = "Privileges";

    private static final String CPN_OUTSUBJECT = "OutSubject";

    private static final String CPN_OUTTARGET = "OutTarget";

    private static final String CPN_ROLE = "Role";

    private static final String CPN_ROLETEMPLATE = "RoleTemplate";

    private static final String CPN_OWNINGSYSTEM = "OwningSystem";

    private static final String CPN_ROLELIMITEDTOTARGETS = "RoleLimitedToTargets";

    private static final String CPN_POWERSTATE = "PowerState";

    private static final String CPN_TIME = "Time";

    private static final String CPN_SCOPINGCOMPUTERSYSTEM = "ScopingComputerSystem";

    private static final String CPN_STARTINGBOOTCONFIG = "StartingBootConfig";

    private static final String CPN_NEWBOOTCONFIG = "NewBootConfig";

    /**
     * Namespace for the skeleton Role and Privilege paths built in this class. Those paths carry
     * no host and no key properties.
     */
    private static final String NAMESPACE = "interop";

    private static final String CPN_BUSINESSCATEGORY = "BusinessCategory";

    private static final String CPN_COMMONNAME = "CommonName";

    private static final String CPN_ROLECHARACTERISTICS =
        "RoleCharacteristics";

    private static final String CPN_CAPTION = "Caption";

    private static final String CPN_DESCRIPTION = "Description";

    private static final String CPN_ELEMENTNAME = "ElementName";

    private static final String CPN_ACTIVITIESSUPPORTED =
        "ActivitiesSupported";

    private static final String CPN_ACTIVITYQUALIFIERSSUPPORTED =
        "ActivityQualifiersSupported";

    private static final String CPN_QUALIFIERFORMATSSUPPORTED =
        "QualifierFormatsSupported";

    private static final String CPN_ACTIVITIES = "Activities";

    private static final String CPN_ACTIVITYQUALIFIERS =
        "ActivityQualifiers";

    private static final String CPN_QUALIFIERFORMATS = "QualifierFormats";

    private static final String CPN_INSTANCEID = "InstanceID";

    private static final String CPN_PRIVILEGEGRANTED = "PrivilegeGranted";

    /**
     * Creates the arguments to be included in the ChangeBootOrder invoke method
     * request.
     * 
     * @param source
     *            Object Path for the Boot Source Settings.
     * @return Input arguments to be included in the ChangeBootOrder invoke
     *         method request.
     */
    public static final CIMArgument<?>[] generateChangeBootOrderInArgs(
                                                CIMObjectPath[] source) {

        // Generate input arguments
        CIMArgument<?>[] argsIn = new CIMArgument[1];

        // The two-argument CIMDataType form declares an array of references to the named class
        // rather than a single reference, and size 0 fixes no length. The same form types every
        // other array-of-references argument in this class.
        argsIn[0] = new CIMArgument<CIMObjectPath[]>(CPN_SOURCE,
                                                     new CIMDataType(
                                                         CCN_BOOTSOURCESETTING,
                                                         0), source);

        // Return the arguments.
        return (argsIn);
    }

    /**
     * Creates the output arguments for the ChangeBootOrder invoke method.
     * 
     * @return Output arguments for the ChangeBootOrder invoke method response.
     */
    public static final CIMArgument<?>[] generateChangeBootOrderOutArgs() {

        // Generate the output arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[1];

        // Generate Job output parameter.
        argsOut[0] =
            new CIMArgument<>(CPN_JOB, new CIMDataType(
                                                                       CCN_CONCRETEJOB),
                                                                      null);

        // Return the arguments.
        return argsOut;
    }

    /**
     * Creates the input arguments for the CreateAccount invoke method.
     * 
     * @param system
     *            the managed system element object referenced by the input
     *            arguments.
     * @param accountTemplate
     *            account template that will represent the account to be
     *            created.
     * @return the input arguments for the CreateAccount invoke method.
     */
    public static final CIMArgument<?>[] generateCreateAccountInArgs(
                                                   CIMObjectPath system,
                                                   CIMInstance accountTemplate) {

        // Define an array of arguments.
        CIMArgument<?>[] argsIn = new CIMArgument[2];

        // Generate input arguments.
        argsIn[0] =
            new CIMArgument<>(CPN_SYSTEM,
                                                new CIMDataType(
                                                                CCN_COMPUTERSYSTEM),
                                                system);

        // The template is sent as an embedded instance (OBJECT_T) rather than as a reference, so
        // the whole accountTemplate object goes with the request.
        argsIn[1] =

            new CIMArgument<>(CPN_ACCOUNTTEMPLATE,
                                                CIMDataType.OBJECT_T,
                                                accountTemplate);

        // Return array of arguments.
        return argsIn;
    }

    /**
     * Creates the output arguments for the CreateAccount invoke method.
     * 
     * @return the output arguments for the CreateAccount invoke method.
     */
    public static final CIMArgument<?>[] generateCreateAccountOutArgs() {

        // Define an array of arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[2];

        // Generate the output arguments.
        argsOut[0] =
            new CIMArgument<>(CPN_ACCOUNT, new CIMDataType(
                                                                          "CIM_Account"),
                                                                         null);

        // Identities is an array of references while Account is a single reference. Values are
        // null because only the names and types describe the expected response.
        argsOut[1] =
            new CIMArgument<>(CPN_IDENTITIES, new CIMDataType(
                                                                             CCN_IDENTITY,
                                                                             0),
                                                                            null);

        // Return array of arguments.
        return argsOut;
    }

    /**
     * Creates the input arguments for the CreateBootConfigSetting invoke
     * method.
     * 
     * @param ebcsStartingBootConfig
     *            An input parameter that serves as the starting template or
     *            default values for a new Boot or Post-Boot Configuration.
     * @param csScopingSystem
     *            the scoping computer system.
     * 
     * @return the input arguments for the CreateBootConfigSetting invoke
     *         method.
     */
    public static final CIMArgument<?>[] generateCreateBootConfigSettingInArgs(
                                                   CIMObjectPath ebcsStartingBootConfig,
                                                   CIMObjectPath csScopingSystem) {

        // Define an array of arguments.
        CIMArgument<?>[] argsIn = new CIMArgument[2];

        // Generate input arguments.
        argsIn[0] =
            new CIMArgument<>(CPN_STARTINGBOOTCONFIG,
                                                new CIMDataType(
                                                                CCN_BOOTCONFIGSETTING),
                                                ebcsStartingBootConfig);

        // Both arguments are single references typed by class name only. Null paths are passed
        // through without a check.
        argsIn[1] =

            new CIMArgument<>(CPN_SCOPINGCOMPUTERSYSTEM,
                                                new CIMDataType(
                                                                CCN_COMPUTERSYSTEM),
                                                csScopingSystem);

        // Return array of arguments.
        return argsIn;
    }

    /**
     * Creates the output arguments for the CreateBootConfigSetting invoke
     * method.
     * 
     * @return the output arguments for the CreateBootConfigSetting invoke
     *         method.
     */
    public static final CIMArgument<?>[] generateCreateBootConfigSettingOutArgs() {

        // Define an array of arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[2];

        // Generate the output arguments.
        argsOut[0] =
            new CIMArgument<>(CPN_NEWBOOTCONFIG, new CIMDataType(
                                                                          CCN_BOOTCONFIGSETTING),
                                                                         null);

        // Job follows NewBootConfig, so the Job argument is the second entry here but the only
        // entry in the other Job-returning out-argument sets.
        argsOut[1] =
            new CIMArgument<>(CPN_JOB, new CIMDataType(
                                                                      CCN_CONCRETEJOB),
                                                                     null);

        // Return array of arguments.
        return argsOut;
    }

    /**
     * Creates the input arguments for the CreateRole invoke method.
     * 
     * @param owningSystem
     *            the computer system instance which owns the new role.
     * @param privilegeSource
     *            the privilege source instance to be used to generate the
     *            string representation of the privileges affecting instances
     *            to grant to implied subjects.
     * @param targets
     *            the target instances which define the implied subjects for
     *            the new roles.
     * @return the input arguments for the CreateRole invoke method.
     */
    public static final CIMArgument<?>[] generateCreateRoleInArgs(
                                             CIMInstance owningSystem,
                                             CIMInstance privilegeSource,
                                             ArrayList<CIMInstance> targets) {

        // Define an array of arguments.
        CIMArgument<?>[] argsIn = new CIMArgument[5];

        // Generate input arguments.
        argsIn[0] =
            new CIMArgument<>(CPN_ROLETEMPLATE,
                                                CIMDataType.STRING_T,
                                                generateRoleTemplate());
        // owningSystem, privilegeSource and targets are all dereferenced while building the
        // arguments, so a null for any of them throws a NullPointerException.
        argsIn[1] =
            new CIMArgument<>(CPN_OWNINGSYSTEM,
                                                new CIMDataType(
                                                                CCN_COMPUTERSYSTEM),
                                                owningSystem.getObjectPath());
        // This string array always holds exactly one element, the serialized privilege built from
        // privilegeSource.
        argsIn[2] =
            new CIMArgument<>(CPN_PRIVILEGES,
                                                CIMDataType.STRING_ARRAY_T,
                                                generatePrivileges(privilegeSource));
        // Targets keep the order of the list. An empty list yields an empty reference array rather
        // than a null value.
        argsIn[3] =
            new CIMArgument<>(CPN_ROLELIMITEDTOTARGETS,
                                                new CIMDataType(
                                                                CCN_MANAGEDELEMENT,
                                                                0),
                                                generateRoleLimitedToTargets(targets));
        // Role is included as a fifth entry with a null value and the CIM_Role reference type, the
        // same name and type as the only CreateRole output argument.
        argsIn[4] =
            new CIMArgument<>(CPN_ROLE, new CIMDataType(
                                                                       CCN_ROLE),
                                                                      null);

        // Return array of arguments.
        return argsIn;
    }

    /**
     * Creates the output arguments for the CreateRole invoke method.
     * 
     * @return the output arguments for the CreateRole invoke method.
     */
    public static CIMArgument<?>[] generateCreateRoleOutArgs() {

        // Define an array of arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[1];

        // Generate the output arguments.
        argsOut[0] =
            new CIMArgument<>(CPN_ROLE, new CIMDataType(
                                                                       CCN_ROLE),
                                                                      null);

        // Return array of arguments.
        return argsOut;
    }

    /**
     * Creates the input arguments for the ManageTime invoke method.
     * 
     * @param getRequest
     *            The time or date parameter is being requested.
     * @param timeData
     *            The time or date parameter is being set to this value.
     * @param managedElement
     *            Reference to the object in this Profile that has the time or
     *            date.
     * @return the input arguments for the ManageTime invoke method.
     */
    public static final CIMArgument<?>[] generateManageTimeInArgs(
                                             boolean getRequest,
                                             CIMDateTimeAbsolute timeData,
                                             CIMObjectPath managedElement) {

        // Generate input arguments
        CIMArgument<?>[] argsIn = new CIMArgument[3];

        // The boolean is autoboxed into the argument value, so a request always states either true
        // or false.
        argsIn[0] =
            new CIMArgument<>(CPN_GETREQUEST,
                                                CIMDataType.BOOLEAN_T,
                                                getRequest);

        // There is no null check, so a null timeData is sent as a TimeData argument with no value.
        argsIn[1] =
            new CIMArgument<>(CPN_TIMEDATA, CIMDataType.DATETIME_T,
                                                timeData);

        // The element is typed as a single CIM_ManagedElement reference whatever subclass the path
        // names.
        argsIn[2] =
            new CIMArgument<>(CPN_MANAGEDELEMENT, new CIMDataType(
                                                                  CCN_MANAGEDELEMENT),
                                                  managedElement);

        // Return the arguments.
        return (argsIn);

    }

    /**
     * Creates the output arguments for the ManageTime invoke method.
     * 
     * @return the output arguments for the ManageTime invoke method.
     */
    public static final CIMArgument<?>[] generateManageTimeOutArgs() {

        // Generate output arguments
        CIMArgument<?>[] argsOut = new CIMArgument[1];

        // The value is left null; only the name and DATETIME_T type describe the TimeData output.
        argsOut[0] =
            new CIMArgument<CIMDateTimeAbsolute>(CPN_TIMEDATA,
                                                 CIMDataType.DATETIME_T, null);

        // Return the arguments.
        return (argsOut);

    }

    /**
     * Generate a string array with a single element, the represenation of the
     * instance privilege source parameter where all activities are allowed.
     * 
     * @param privilegeSource
     *            the representative instance privilege source.
     * @return the string array with one element which is the representation of
     *         the instance privilege source.
     */
    private static final String[] generatePrivileges(CIMInstance privilegeSource) {

        // Retrieve all properties relevant for a privilege instance that are
        // NOT part
        // of the common CIM_Privilege base class.
        UnsignedInteger16[] activities =
            (UnsignedInteger16[]) privilegeSource.getPropertyValue(CPN_ACTIVITIESSUPPORTED);
        // Each cast assumes the property holds exactly that array type, otherwise a
        // ClassCastException is thrown. Whatever value comes back, including null, is copied
        // unchanged into the skeleton privilege below.
        String[] activityQualifiers =
            (String[]) privilegeSource.getPropertyValue(CPN_ACTIVITYQUALIFIERSSUPPORTED);
        UnsignedInteger16[] qualifierFormats =
            (UnsignedInteger16[]) privilegeSource.getPropertyValue(CPN_QUALIFIERFORMATSSUPPORTED);

        // Create a skeleton privilege instance and and define the relevant
        // property values.
        CIMObjectPath privilegeOP =
            new CIMObjectPath(null, null, null, NAMESPACE, CCN_PRIVILEGE,
                              null);
        // The size must match the number of slots filled below; an unfilled slot would leave a
        // null entry in the property array handed to CIMInstance.
        CIMProperty<?>[] properties = new CIMProperty[8];

        properties[0] =
            new CIMProperty<>(CPN_INSTANCEID, CIMDataType.STRING_T,
                                                                 "");

        // PrivilegeGranted is fixed to true. Only the three activity arrays come from
        // privilegeSource, so the privilege mirrors every activity the source supports.
        properties[1] =
            new CIMProperty<>(CPN_PRIVILEGEGRANTED,
                                                                 CIMDataType.BOOLEAN_T,
                                                                 true);

        properties[2] =
            new CIMProperty<>(CPN_ACTIVITIES,
                                                                 CIMDataType.UINT16_ARRAY_T,
                                                                 activities);

        properties[3] =
            new CIMProperty<>(CPN_ACTIVITYQUALIFIERS,
                                                                 CIMDataType.STRING_ARRAY_T,
                                                                 activityQualifiers);

        properties[4] =
            new CIMProperty<>(CPN_QUALIFIERFORMATS,
                                                                 CIMDataType.UINT16_ARRAY_T,
                                                                 qualifierFormats);

        properties[5] =
            new CIMProperty<>(CPN_CAPTION, CIMDataType.STRING_T, "");

        properties[6] =
            new CIMProperty<>(CPN_DESCRIPTION,
                                                                 CIMDataType.STRING_T,
                                                                 "");

        properties[7] =
            new CIMProperty<>(CPN_ELEMENTNAME,
                                                                 CIMDataType.STRING_T,
                                                                 "");

        // Create the instance and convert it to a string.
        CIMInstance instance = new CIMInstance(privilegeOP, properties);
        // The privilege travels as the library's string rendering of the instance, so its format
        // follows CIMInstance.toString. The array always holds exactly one element.
        String[] privileges = { instance.toString() };

        return privileges;
    }

    /**
     * Creates the arguments to be included in the RequestPowerStateChange
     * invoke method request.
     * 
     * @param powerState
     *            Requested PowerState of the managed element.
     * @param managedElement
     *            Object Path representing the managed element.
     * @param time
     *            Time for power state change.
     * @param timeoutPeriod
     *            Timeout period.
     * @return Input arguments to be included in the RequestPowerStateChange
     *         invoke method request.
     */
    public static final CIMArgument<?>[] generateRequestPowerStateChangeInArgs(
                                              int powerState,
                                              CIMObjectPath managedElement,
                                              CIMDateTimeInterval time,
                                              CIMDateTimeInterval timeoutPeriod) {

        // Create the space to hold the arguments
        ArrayList<CIMArgument<?>> argsList =
            new ArrayList<>();

        // Generate required input arguments
        argsList.add(new CIMArgument<>(CPN_POWERSTATE,
                                                        CIMDataType.UINT16_T,
                                                        new UnsignedInteger16(
                                                                              powerState)));

        // PowerState above is wrapped in UnsignedInteger16, so a powerState outside 0..65535
        // throws before this or any later argument is added.
        argsList.add(new CIMArgument<>(CPN_MANAGEDELEMENT,
                                                        new CIMDataType(
                                                                        CCN_MANAGEDELEMENT),
                                                        managedElement));

        // Generate the optional arguments if present.
        if (null != time) {
            // Time is omitted from the request entirely when null, not sent with an empty value.
            argsList.add(new CIMArgument<>(CPN_TIME,
                                                            CIMDataType.DATETIME_T,
                                                            time));
        }

        // Both optional arguments are added only when non-null, so the array has 2, 3 or 4 entries
        // and an argument's position is not fixed. With time null and timeoutPeriod set, the
        // result is PowerState, ManagedElement, TimeoutPeriod, and TimeoutPeriod sits at index 2
        // rather than 3. Callers should look arguments up by name, not by index.
        if (null != timeoutPeriod) {
            argsList.add(new CIMArgument<>(CPN_TIMEOUTPERIOD,
                                                            CIMDataType.DATETIME_T,
                                                            timeoutPeriod));
        }

        // Return the arguments.
        return argsList.toArray(new CIMArgument[argsList.size()]);
    }

    /**
     * Creates the output arguments for the RequestPowerStateChange invoke
     * method.
     * 
     * @return Output arguments for the RequestPowerStateChange invoke method
     *         response.
     */
    public static final CIMArgument<?>[] generateRequestPowerStateChangeOutArgs() {

        // Generate the output arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[1];

        // Generate Job output parameter.
        argsOut[0] =
            new CIMArgument<>(CPN_JOB, new CIMDataType(
                                                                       CCN_CONCRETEJOB),
                                                                      null);

        // Return the arguments.
        return argsOut;
    }

    /**
     * Creates the argument to be include in the RequesteStateChange invoke
     * method request.
     * 
     * @param requestedState
     *            Requested State value of the resource.
     * @param resource
     *            Resource whose state change is being requested.
     * @param timeoutPeriod
     *            Timeout period.
     * 
     * @return Input include in the RequesteStateChange invoke method request.
     */
    public static final CIMArgument<?>[] generateRequestStateChangeInArgs(
                                              int requestedState,
                                              CIMObjectPath resource,
                                              CIMDateTimeAbsolute timeoutPeriod) {

        // Generate the argument
        CIMArgument<?>[] argsIn = new CIMArgument[2];

        // Generate the requested state input parameter.
        argsIn[0] =
            new CIMArgument<>(CPN_REQUESTEDSTATE,
                                                CIMDataType.UINT16_T,
                                                new UnsignedInteger16(
                                                                      requestedState));

        // Unlike the power state request, TimeoutPeriod is always included here, so the array
        // always has exactly two entries and a null timeoutPeriod is sent as an argument with no
        // value. The requestedState above goes through UnsignedInteger16 and must lie in 0..65535
        // or the constructor throws.
        argsIn[1] =
            new CIMArgument<>(CPN_TIMEOUTPERIOD,
                                                CIMDataType.DATETIME_T,
                                                timeoutPeriod);

        // Return the argument
        return argsIn;
    }

    /**
     * Creates the output arguments for the RequestStateChange invoke method.
     * 
     * @return Job reference to the generated job.
     */
    public static final CIMArgument<?>[] generateRequestStateChangeOutArgs() {

        // Generate the argument
        CIMArgument<?>[] argsOut = new CIMArgument[1];

        // Generate the job out parameter.
        argsOut[0] =
            new CIMArgument<>(CPN_JOB, new CIMDataType(
                                                                       CCN_CONCRETEJOB),
                                                                      null);

        // Return the argument
        return argsOut;
    }

    /**
     * Define the role limited to targets array.
     * 
     * @param referencedTargets
     *            the target instance which define the role limited to targets
     *            set for the new roles.
     * @return the array of role limited to targets.
     */
    private static final CIMObjectPath[] generateRoleLimitedToTargets(
                                             ArrayList<CIMInstance> referencedTargets) {

        // Retrieve all object paths or the referenced targets.
        ArrayList<CIMObjectPath> opList =
            new ArrayList<>();

        // A null list, or a null element in it, throws a NullPointerException here.
        for (CIMInstance ciTarget : referencedTargets) {
            opList.add(ciTarget.getObjectPath());
        }

        // Convert into an array and return.
        // The array length equals the list size, and duplicate targets are kept as given.
        return opList.toArray(new CIMObjectPath[opList.size()]);
    }

    /**
     * Define the role template.
     * 
     * @return string representation of a Role instance template with defined
     *         some of the key instance constituents.
     */
    private static final String generateRoleTemplate() {

        // Create a skeleton role instance and and define some of the relevant
        // property values.
        CIMObjectPath roleOP =
            new CIMObjectPath(null, null, null, NAMESPACE, CCN_ROLE, null);

        // The size must match the six slots filled below; a mismatch would leave a null entry or
        // fail with an index error.
        CIMProperty<?>[] properties = new CIMProperty[6];

        properties[0] =
            new CIMProperty<>(CPN_BUSINESSCATEGORY,
                                                                 CIMDataType.STRING_T,
                                                                 null);

        properties[1] =
            new CIMProperty<>(CPN_COMMONNAME, CIMDataType.STRING_T,
                                                                 null);

        properties[2] =
            new CIMProperty<>(CPN_ROLECHARACTERISTICS,
                                                                 CIMDataType.UINT16_ARRAY_T,
                                                                 null);

        properties[3] =
            new CIMProperty<>(CPN_CAPTION, CIMDataType.STRING_T, null);

        properties[4] =
            new CIMProperty<>(CPN_DESCRIPTION,
                                                                 CIMDataType.STRING_T,
                                                                 null);

        properties[5] =
            new CIMProperty<>(CPN_ELEMENTNAME,
                                                                 CIMDataType.STRING_T,
                                                                 null);

        // Every property value is null, so the template carries only property names and types
        // under a path with no host and no keys.
        CIMInstance instance = new CIMInstance(roleOP, properties);

        // The role template is sent as this string rendering, not as an embedded instance.
        return instance.toString();
    }

    /**
     * Creates the input arguments for the ShowAccess invoke method.
     * 
     * @param subject
     *            the managed system element object referenced by the subject
     *            (i.e. the NULL subject).
     * @param target
     *            the target instance which define the implied subjects for the
     *            new roles.
     * @param outSubjects
     *            the object paths for out subjects.
     * @param outTargets
     *            the object paths for out targets.
     * @param privileges
     *            the relative set of privileges relevant for the subject and
     *            targets.
     * @return the input arguments for the ShowAccess invoke method.
     */
    public static final CIMArgument<?>[] generateShowAccessInArgs(
                                             CIMObjectPath subject,
                                             CIMObjectPath target,
                                             CIMObjectPath[] outSubjects,
                                             CIMObjectPath[] outTargets,
                                             String[] privileges) {

        // Define an array of arguments.
        CIMArgument<?>[] argsIn = new CIMArgument[5];

        // Generate input arguments.
        argsIn[0] =
            new CIMArgument<>(CPN_SUBJECT, new CIMDataType(
                                                                          CCN_MANAGEDELEMENT),
                                                                         subject);

        // Subject and Target are both single CIM_ManagedElement references, and either may be null
        // since neither is checked.
        argsIn[1] =
            new CIMArgument<>(CPN_TARGET, new CIMDataType(
                                                                         CCN_MANAGEDELEMENT),
                                                                        target);

        // OutSubject and OutTarget are sent as inputs under the same names and array-of-reference
        // types that the ShowAccess output arguments below declare.
        argsIn[2] =
            new CIMArgument<>(CPN_OUTSUBJECT,
                                                new CIMDataType(
                                                                CCN_MANAGEDELEMENT,
                                                                0),
                                                outSubjects);

        argsIn[3] =

            new CIMArgument<>(CPN_OUTTARGET,
                                                new CIMDataType(
                                                                CCN_MANAGEDELEMENT,
                                                                0),
                                                outTargets);

        // Privileges is passed as given; a null array becomes an argument with no value.
        argsIn[4] =

            new CIMArgument<>(CPN_PRIVILEGES,
                                                CIMDataType.STRING_ARRAY_T,
                                                privileges);

        // Return array of arguments.
        return argsIn;
    }

    /**
     * Creates the output arguments for the ShowAccess invoke method.
     * 
     * @return the output arguments for the ShowAccess invoke method.
     */
    public static final CIMArgument<?>[] generateShowAccessOutArgs() {

        // Define an array of arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[3];

        // Generate the output arguments.
        argsOut[0] =

            new CIMArgument<>(CPN_OUTSUBJECT,
                                                new CIMDataType(
                                                                CCN_MANAGEDELEMENT,
                                                                0),
                                                null);

        // The output set repeats the last three input names in the same order: OutSubject,
        // OutTarget, Privileges.
        argsOut[1] =

            new CIMArgument<>(CPN_OUTTARGET,
                                                new CIMDataType(
                                                                CCN_MANAGEDELEMENT,
                                                                0),
                                                null);

        argsOut[2] =

            new CIMArgument<>(CPN_PRIVILEGES,
                                                CIMDataType.STRING_ARRAY_T,
                                                null);

        // Return array of arguments.
        return argsOut;
    }

    /**
     * Creates the input arguments for the ShowRoles invoke method.
     * 
     * @param subject
     *            the managed system element object referenced by the input
     *            arguments.
     * @param target
     *            the target instance which define the implied subjects for the
     *            new roles.
     * @param roles
     *            the role strings.
     * @param privileges
     *            the relative set of privileges relevant for the subject and
     *            targets.
     * @return the input arguments for the ShowRoles invoke method.
     */
    public static final CIMArgument<?>[] generateShowRolesInArgs(
                                             CIMObjectPath subject,
                                             CIMObjectPath target,
                                             String[] roles,
                                             String[] privileges) {

        // Define an array of arguments.
        CIMArgument<?>[] argsIn = new CIMArgument[4];

        // Generate input arguments.
        argsIn[0] =
            new CIMArgument<>(CPN_SUBJECT, new CIMDataType(
                                                                          CCN_IDENTITY),
                                                                         subject);

        // Subject here is typed as a CIM_Identity reference, while ShowAccess types its Subject as
        // CIM_ManagedElement.
        argsIn[1] =
            new CIMArgument<>(CPN_TARGET, new CIMDataType(
                                                                         CCN_MANAGEDELEMENT),
                                                                        target);

        // Roles and Privileges are passed through unchanged, including null or empty arrays.
        argsIn[2] =

            new CIMArgument<>(CPN_ROLES, CIMDataType.STRING_ARRAY_T,
                                                roles);

        argsIn[3] =

            new CIMArgument<>(CPN_PRIVILEGES, CIMDataType.STRING_ARRAY_T,
                                                privileges);

        // Return array of arguments.
        return argsIn;
    }

    /**
     * Creates the output arguments for the ShowRoles invoke method.
     * 
     * @return the output arguments for the ShowRoles invoke method.
     */
    public static final CIMArgument<?>[] generateShowRolesOutArgs() {

        // Define an array of arguments.
        CIMArgument<?>[] argsOut = new CIMArgument[2];

        // Generate the output arguments.
        argsOut[0] =

            new CIMArgument<>(CPN_ROLES, CIMDataType.STRING_ARRAY_T,
                                                null);

        // Privileges comes second, after Roles, matching the order used in the input arguments.
        argsOut[1] =

            new CIMArgument<>(CPN_PRIVILEGES,
                                                CIMDataType.STRING_ARRAY_T,
                                                null);

        // Return array of arguments.
        return argsOut;
    }

    /**
     * Test is a value exists in a array of unsigned integers.
     * 
     * @param array
     *            the array of unsigned integers.
     * @param value
     *            the value to test if exists in the array.
     * @return the indicator describing if the test found the value in the
     *         unsigned integer array.
     */
    public static final boolean isValueExist(UnsignedInteger16[] array,
                                             int value) {

        // Built before the loop, so a value outside 0..65535 throws even when the array is empty.
        // A null array fails at the loop with a NullPointerException.
        UnsignedInteger16 testValue = new UnsignedInteger16(value);

        for (UnsignedInteger16 nextValue : array) {
            // compareTo compares numeric values, whereas == would compare object identity and
            // could miss equal values held in distinct objects. A null element in the array makes
            // this call throw.
            if (0 == nextValue.compareTo(testValue)) {
                // Returns at the first match, so duplicate values in the array do not change the
                // outcome.
                return true;
            }
        }

        return false;
    }

    /**
     * Retrieve instance logging any failures to the test case step..
     * 
     * @param testCaseStep
     *            Test execution sub-step used for logging pass / fail
     *            information during test case execution.
     * @param operationsUtils
     *            Operations utilities.
     * @param objectPath
     *            Object path of the instance to retrieve.
     * @param definition
     *            Class definition of the instance to retrieve.
     * @return The retrieved instance if successful; null otherwise.
     */
    public static final CIMInstance retrieveInstance(
                                          TestCaseStep testCaseStep,
                                          OperationsUtils operationsUtils,
                                          CIMObjectPath objectPath,
                                          CIMClass definition)
     throws WBEMException {

        // Retrieve the instance.
        CIMInstance result =
            operationsUtils.performGetInstance(testCaseStep, objectPath,
                                               null, definition,
                                               0);

        // Success is judged by the step's recorded result, not by whether result is non-null. Any
        // outcome other than PASS yields null even if an instance was returned. A WBEMException
        // from the get is not caught here and reaches the caller.
        if (testCaseStep.getResult() == TestResult.PASS) {
            return result;

        } else {
            return null;
        }
    }
}
