package com.ws.wave.driver;

/** A set of static constants shared by the WAVE classes.
 */
public class WAVEConstants {

    /**
     * The WAVE library version number.
     */
    public static final String VERSION = "1.4.0";

    /**The organization name.*/
    public static final String ORGANIZATION = "WSI";

    /**
     * The logger name to use
     */
    public final static String LOGGER = "com.ws.wbem.testsuite.driver.testdriver";

    /**
     * The representation of these CIM Operations for the WBEM Client API
     */
    public static final String OPERATION_GI = "GetInstance";
    /**
     * The values spell the operation names exactly as the WBEM Client API does, so they are not
     * free-form labels.
     */
    public static final String OPERATION_NI = "EnumerateInstanceNames";
    public static final String OPERATION_EI = "EnumerateInstances";
    public static final String OPERATION_AS = "Associators";
    public static final String OPERATION_AN = "AssociatorNames";
    public static final String OPERATION_RS = "References";
    public static final String OPERATION_RN = "ReferenceNames";
    public static final String OPERATION_MI = "ModifyInstance";
    public static final String OPERATION_DI = "DeleteInstance";
    public static final String OPERATION_CI = "CreateInstance";
    public static final String OPERATION_EQ = "ExecQuery";

    /**
     * The query languages for the WBEM Client API
     */
    public static final String QL_CQL = "CQL";
    /**
     * Only CQL and WQL have constants here.
     */
    public static final String QL_WQL = "WQL";
}
