package com.ws.utilities.commandgenerator;

import com.ws.utilities.Resources;

import java.text.MessageFormat;
import java.util.ArrayList;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;

/**
 * Builds a complete Java program, as text, that runs one WBEM operation through the javax.cim API.
 * The code comes from resource-bundle templates that are filled in with MessageFormat, so a
 * literal single quote in any such template must be written as two.
 */
public class JavaCommandGenerator implements CommandGenerator {

    // Resource bundle holding the code templates
    private static final String BUNDLE = JavaCommandGenerator.class.getCanonicalName();

    private static final String ASSOCIATORS = "ASSOCIATORS";
    private static final String ASSOCIATOR_NAMES = "ASSOCIATOR_NAMES";
    private static final String REFERENCES = "REFERENCES";
    private static final String REFERENCE_NAMES = "REFERENCE_NAMES";
    private static final String ENUMERATE_INSTANCES = "ENUMERATE_INSTANCES";
    private static final String ENUMERATE_CLASSES = "ENUMERATE_CLASSES";
    private static final String ENUMERATE_CLASS_NAMES = "ENUMERATE_CLASS_NAMES";
    private static final String EXECUTE_QUERY = "EXECUTE_QUERY";
    private static final String GET_CLASS = "GET_CLASS";
    private static final String GET_INSTANCE = "GET_INSTANCE";
    private static final String MODIFY_INSTANCE = "MODIFY_INSTANCE";
    private static final String CREATE_INSTANCE = "CREATE_INSTANCE";
    private static final String INVOKE_METHOD = "INVOKE_METHOD";

    private static final String OBJECTPATH = "OBJECTPATH";
    private static final String OBJPATH = "OBJPATH";

    private static final String JAVACODE = "JAVACODE";
    private static final String TRYCATHBODY = "TRYCATHBODY";
    private static final String NEWPROPS = "NEWPROPS";
    private static final String PROPKEY = "PROPKEY";
    private static final String PROPERTIES = "PROPERTIES";

    private static final String CIMDATATYPE = "CIMDATATYPE";
    private static final String CIMDATATYPE_ARRAY = "CIMDATATYPE_ARRAY";
    private static final String PROP_VALUE_ARRAY = "PROP_VALUE_ARRAY";
    private static final String UINT = "UINT";
    private static final String SINT = "SINT";
    private static final String DATETIME = "DATETIME";
    private static final String CHARACTER = "CHARACTER";
    private static final String REFERENCE = "REFERENCE";
    private static final String OBJECT = "OBJECT";
    private static final String CLASS = "CLASS";
    private static final String QUALIFIER = "QUALIFIER";
    private static final String NEW_QUALIFIER = "NEW_QUALIFIER";
    private static final String CLASSPROP = "CLASSPROP";
    private static final String NEW_CLASSPROP = "NEW_CLASSPROP";
    private static final String PARAMETER = "PARAMETER";
    private static final String NEW_PARAMETER = "NEW_PARAMETER";
    private static final String NEW_ARGUMENT = "NEW_ARGUMENT";
    private static final String METHOD = "METHOD";
    private static final String NEW_METHOD = "NEW_METHOD";
    private static final String ITERATOR = "ITERATOR";
    private static final String CCLASS = "CCLASS";
    private static final String CINSTANCE = "CINSTANCE";
    private static final String COBJPATH = "COBJPATH";
    private static final String CQUALTYPE = "CQUALTYPE";
    private static final String OBJ = "OBJ";

    // Literals
    private static final String COMMA_SPACE = ", ";
    private static final String NEWLINE = "\n";
    private static final String TAB = "\t";
    private static final String DOUBLE_QUOT = "\"";
    private static final String NULL = "null";
    private static final String DOT = ".";
    private static final String OPEN_CURLYBRACE = "{";
    private static final String CLOSE_CURLYBRACE = "}";

    private static final String VAR_NAME = "c";
    private static final String VALUE = "Value";
    private static final String OPATH = "ObjPath";
    private static final String EIGHT = "8";
    private static final String SIXTEEN = "16";
    private static final String THIRTYTWO = "32";
    private static final String SIXTYFOUR = "64";
    private static final String BYTE = "Byte";
    private static final String SHORT = "Short";
    private static final String INTEGER = "Integer";
    private static final String LONG = "Long";
    private static final String FLOAT = "Float";
    private static final String DOUBLE = "Double";
    private static final String BOOLEAN = "Boolean";

    private final Resources mResourceBundleHandle;

    public JavaCommandGenerator() {
        mResourceBundleHandle = new Resources(BUNDLE);
    }

    /**
     * Returns generated source that declares the arguments, runs the command, shows the result and
     * closes the connection.
     */
    @Override
    public String getCommand(WBEMArguments pArguments) {
        String argumentResult = "";
        String commandResult = "";
        String[] strResult = null;
        ArrayList<String> argumentList = new ArrayList<String>();
        // Any operation that does not set its own view prints its result through the iterator
        // template.
        String viewOutput = mResourceBundleHandle.loadString(ITERATOR);

        // The case labels are WBEMOperation enum constants, not the String fields with the same
        // names; those fields only serve as template keys.
        switch (pArguments.getOperation()) {
            case ASSOCIATORS:
                argumentList.clear();
                commandResult = generateAssociatorCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case ASSOCIATOR_NAMES:
                argumentList.clear();
                commandResult = generateAssociatorNamesCommand(argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case REFERENCES:
                argumentList.clear();
                commandResult = generateReferencesCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case REFERENCE_NAMES:
                argumentList.clear();
                commandResult = generateReferenceNamesCommand(argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case ENUMERATE_INSTANCES:
                argumentList.clear();
                commandResult = generateEnumerateInstancesCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case ENUMERATE_CLASSES:
                argumentList.clear();
                commandResult = generateEnumerateClassesCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case ENUMERATE_CLASS_NAMES:
                argumentList.clear();
                commandResult = generateEnumerateClassNamesCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            // Qualifier-type operations skip getArguments; their only declaration is a path
            // holding a name and a namespace, with no keys.
            case ENUMERATE_QUALIFIER_TYPES:
                strResult = generateQualifierTypeCommand(pArguments.getOperation().toString(), pArguments);
                argumentResult = strResult[0];
                commandResult = strResult[1];
                break;
            case EXECUTE_QUERY:
                argumentList.clear();
                commandResult = generateExecQueryCommand(argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
            case GET_CLASS:
                argumentList.clear();
                commandResult = generateGetClassCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                viewOutput = mResourceBundleHandle.loadString(CCLASS);
                break;
            case GET_INSTANCE:
                argumentList.clear();
                commandResult = generateGetInstanceCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                viewOutput = mResourceBundleHandle.loadString(CINSTANCE);
                break;
            case MODIFY_INSTANCE:
                argumentList.clear();
                commandResult = generateModifyInstanceCommand(argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                // Modify and delete return nothing to show, so no output block is generated.
                viewOutput = "";
                break;
            case GET_QUALIFIER_TYPE:
                strResult = generateQualifierTypeCommand(pArguments.getOperation().toString(), pArguments);
                argumentResult = strResult[0];
                commandResult = strResult[1];
                viewOutput = mResourceBundleHandle.loadString(CQUALTYPE);
                break;
            case DELETE_QUALIFIER_TYPE:
                strResult = generateQualifierTypeCommand(pArguments.getOperation().toString(), pArguments);
                argumentResult = strResult[0];
                commandResult = strResult[1];
                viewOutput = "";
                break;
            case CREATE_INSTANCE:
                argumentList.clear();
                commandResult = generateCreateInstanceCommand(argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                viewOutput = mResourceBundleHandle.loadString(COBJPATH);
                break;
            case INVOKE_METHOD:
                argumentList.clear();
                commandResult = generateInvokeMethodCommand(pArguments, argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                viewOutput = mResourceBundleHandle.loadString(OBJ);
                break;
            default:
                argumentList.clear();
                // Only the enumerating operations get the iterator output
                if (pArguments.getOperation().equals(WBEMOperation.ENUMERATE_QUALIFIER_TYPES)
                        || pArguments.getOperation().equals(WBEMOperation.ENUMERATE_INSTANCE_NAMES)) {
                    viewOutput = mResourceBundleHandle.loadString(ITERATOR);
                } else {
                    viewOutput = "";
                }
                commandResult = generateCommand(pArguments.getOperation().toString(), argumentList);
                argumentResult = getArguments(pArguments, argumentList);
                break;
        }

        StringBuilder codeResult = new StringBuilder();

        // Absent or empty connection values become the literal null in the generated code; all
        // others are quoted, e.g. "host1".
        String host = evaluateValue((String) pArguments.getArgument("SERVER"));
        String pricipal = evaluateValue((String) pArguments.getArgument("PRINCIPAL"));
        String credential = evaluateValue((String) pArguments.getArgument("CREDENTIAL"));

        codeResult.append(generateCode(argumentResult, commandResult, host, pricipal, credential, viewOutput));

        return codeResult.toString();

    }

    /**
     * Generates Associators command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    Associators command
     */
    private String generateAssociatorCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        // getArguments emits declarations in the order of this list, so this order is the order
        // they appear in the generated code.
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("ASSOCIATION_CLASS");
        pArgsList.add("RESULT_CLASS");
        pArgsList.add("ROLE");
        pArgsList.add("RESULT_ROLE");
        pArgsList.add("PROPERTY_LIST");

        // A flag missing from the arguments is null, and MessageFormat writes it into the command
        // as the text null.
        Object incldQual = pArgs.getArgument("INCLUDE_QUALIFIERS");
        Object incldClsOrgn = pArgs.getArgument("INCLUDE_CLASS_ORIGIN");

        return MessageFormat.format(mResourceBundleHandle.loadString(ASSOCIATORS), incldQual, incldClsOrgn);
    }

    /**
     * Generates Associator Names command to be added to the template
     *
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    Associator Names command
     */
    private String generateAssociatorNamesCommand(ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("ASSOCIATION_CLASS");
        pArgsList.add("RESULT_CLASS");
        pArgsList.add("ROLE");
        pArgsList.add("RESULT_ROLE");

        return mResourceBundleHandle.loadString(ASSOCIATOR_NAMES);
    }

    /**
     * Generates References command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    References command
     */
    private String generateReferencesCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("RESULT_CLASS");
        pArgsList.add("ROLE");
        pArgsList.add("PROPERTY_LIST");

        Object incldQual = pArgs.getArgument("INCLUDE_QUALIFIERS");
        Object incldClsOrgn = pArgs.getArgument("INCLUDE_CLASS_ORIGIN");

        return MessageFormat.format(mResourceBundleHandle.loadString(REFERENCES), incldQual, incldClsOrgn);
    }

    /**
     * Generates Reference Names command to be added to the template
     *
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    Reference Names command
     */
    private String generateReferenceNamesCommand(ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("RESULT_CLASS");
        pArgsList.add("ROLE");

        return mResourceBundleHandle.loadString(REFERENCE_NAMES);
    }

    /**
     * Generates EnumerateInstances command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    EnumerateInstances command
     */
    private String generateEnumerateInstancesCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("PROPERTY_LIST");

        Object deep = pArgs.getArgument("DEEP_INHERITANCE");
        Object lclOnly = pArgs.getArgument("LOCALONLY");
        Object incldClsOrgn = pArgs.getArgument("INCLUDE_CLASS_ORIGIN");

        return MessageFormat.format(mResourceBundleHandle.loadString(ENUMERATE_INSTANCES), deep, lclOnly, incldClsOrgn);
    }

    /**
     * Generates EnumerateClasses command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    EnumerateClasses command
     */
    private String generateEnumerateClassesCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");

        Object deep = pArgs.getArgument("DEEP_INHERITANCE");
        Object lclOnly = pArgs.getArgument("LOCALONLY");
        Object incldQual = pArgs.getArgument("INCLUDE_QUALIFIERS");
        Object incldClsOrgn = pArgs.getArgument("INCLUDE_CLASS_ORIGIN");

        return MessageFormat.format(mResourceBundleHandle.loadString(ENUMERATE_CLASSES), deep, lclOnly, incldQual,
                incldClsOrgn);
    }

    /**
     * Generates EnumerateClassNames command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    EnumerateClassNames command
     */
    private String generateEnumerateClassNamesCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");

        Object deep = pArgs.getArgument("DEEP_INHERITANCE");

        return MessageFormat.format(mResourceBundleHandle.loadString(ENUMERATE_CLASS_NAMES), deep);
    }

    /**
     * Generates ExecQuery command to be added to the template
     *
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    ExecQuery command
     */
    private String generateExecQueryCommand(ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("QUERY");
        pArgsList.add("QUERY_LANGUAGE");

        return mResourceBundleHandle.loadString(EXECUTE_QUERY);
    }

    /**
     * Generates GetClass command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    GetClass command
     */
    private String generateGetClassCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("PROPERTY_LIST");

        Object lclOnly = pArgs.getArgument("LOCALONLY");
        Object incldQual = pArgs.getArgument("INCLUDE_QUALIFIERS");
        Object incldClsOrgn = pArgs.getArgument("INCLUDE_CLASS_ORIGIN");

        return MessageFormat.format(mResourceBundleHandle.loadString(GET_CLASS), lclOnly, incldQual, incldClsOrgn);
    }

    /**
     * Generates GetInstance command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    GetInstance command
     */
    private String generateGetInstanceCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("PROPERTY_LIST");

        Object lclOnly = pArgs.getArgument("LOCALONLY");
        Object incldClsOrgn = pArgs.getArgument("INCLUDE_CLASS_ORIGIN");

        return MessageFormat.format(mResourceBundleHandle.loadString(GET_INSTANCE), lclOnly, incldClsOrgn);
    }

    /**
     * Generates ModifyInstance command to be added to the template
     *
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    ModifyInstance command
     */
    private String generateModifyInstanceCommand(ArrayList<String> pArgsList) {
        pArgsList.add("CIM_INSTANCE");
        pArgsList.add("PROPERTY_LIST");

        return mResourceBundleHandle.loadString(MODIFY_INSTANCE);
    }

    /**
     * Generates a qualifier type command to be added to the template
     *
     * @param pOperation operation to be performed
     * @param pArgs      WBEMArguments
     * @return String[]  Arguments and the qualifier type command
     */
    private String[] generateQualifierTypeCommand(String pOperation, WBEMArguments pArgs) {
        // CIM_OBJECTPATH must be present here, because it is dereferenced without a check.
        CIMObjectPath objPath = (CIMObjectPath) pArgs.getArgument("CIM_OBJECTPATH");

        String qualTypeName = evaluateValue(objPath.getObjectName());
        String nameSpace = evaluateValue(objPath.getNamespace());

        // Only the name and namespace go into the path, through the same OBJPATH template that
        // references use.
        String qualPath = MessageFormat.format(mResourceBundleHandle.loadString(OBJPATH), qualTypeName, nameSpace);

        String argsResult = MessageFormat.format(mResourceBundleHandle.loadString("CIM_OBJECTPATH"), VAR_NAME, qualPath);
        String cmdResult = mResourceBundleHandle.loadString(pOperation);
        return new String[] {argsResult, cmdResult};
    }

    /**
     * Generates CreateInstance command to be added to the template
     *
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    CreateInstance command
     */
    private String generateCreateInstanceCommand(ArrayList<String> pArgsList) {
        pArgsList.add("CIM_INSTANCE");

        return mResourceBundleHandle.loadString(CREATE_INSTANCE);
    }

    /**
     * Generates InvokeMethod command to be added to the template
     *
     * @param pArgs      WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    InvokeMethod command
     */
    private String generateInvokeMethodCommand(WBEMArguments pArgs, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");
        pArgsList.add("METHOD_NAME");
        pArgsList.add("INPUT_ARGUMENT");
        pArgsList.add("OUTPUT_ARGUMENT");

        return mResourceBundleHandle.loadString(INVOKE_METHOD);
    }

    /**
     * Generates Command to be added to the template for the operations without a dedicated generator
     *
     * @param pOperation operation to be performed
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    Command
     */
    private String generateCommand(String pOperation, ArrayList<String> pArgsList) {
        pArgsList.add("CIM_OBJECTPATH");

        return mResourceBundleHandle.loadString(pOperation);
    }

    /**
     * Generates the declarations of the listed WBEMArguments
     *
     * @param pArguments WBEMArguments
     * @param pArgsList  ArrayList which maintains the list of WBEMArguments used
     * @return String    Argument declarations
     */
    @SuppressWarnings("rawtypes")
    private String getArguments(WBEMArguments pArguments, ArrayList<String> pArgsList) {
        // Writes one declaration per listed key. A missing argument is still declared, with the
        // literal null, so that every variable the command template names exists.
        StringBuilder argumentString = new StringBuilder();
        for (String key : pArgsList) {
            Object objValue = pArguments.getArgument(key);
            if (objValue != null) {
                if (key.equals("PROPERTY_LIST") && objValue != null) {
                    // Becomes a Java array initializer, e.g. {"Name", "Size"}; an empty list
                    // becomes {}.
                    String[] strObj = (String[]) objValue;
                    StringBuilder PropList = new StringBuilder();
                    PropList.append(OPEN_CURLYBRACE);
                    for (int index = 0; index < strObj.length; index++) {
                        PropList.append(DOUBLE_QUOT + strObj[index] + DOUBLE_QUOT);
                        if (index < strObj.length - 1) {
                            PropList.append(COMMA_SPACE);
                        }
                    }
                    PropList.append(CLOSE_CURLYBRACE);
                    objValue = PropList.toString();
                    argumentString.append(MessageFormat.format(mResourceBundleHandle.loadString(key), objValue));
                } else if (key.equals("CIM_OBJECTPATH") || key.equals("CIM_INSTANCE")) {
                    CIMObjectPath objPath = null;
                    CIMInstance inst = null;
                    if (key.equals("CIM_OBJECTPATH")) {
                        objPath = (CIMObjectPath) pArguments.getArgument(key);
                    } else {
                        inst = (CIMInstance) pArguments.getArgument(key);
                        objPath = inst.getObjectPath();
                    }
                    if (objPath != null) {
                        CIMProperty<?>[] keyProps = objPath.getKeys();
                        for (CIMProperty<?> kProp : keyProps) {
                            int keyDataType = kProp.getDataType().getType();
                            if (CIMDataType.REFERENCE == keyDataType) {
                                CIMObjectPath refObjPath = (CIMObjectPath) kProp.getValue();
                                if (refObjPath != null) {
                                    appendRefObjPathDeclaration(refObjPath, argumentString, kProp.getName());
                                }
                            }
                        }
                        // Keys are declared before the path because the path declaration uses the
                        // key array.
                        appendPropArrayDeclaration(objPath.getKeys(), argumentString, PROPKEY, VAR_NAME);
                        appendObjPathDeclaration(objPath, argumentString, VAR_NAME);
                    }
                    // Only when the instance itself exists. If its object path is null, the key
                    // and path declarations above are skipped and only the properties follow.
                    if (key.equals("CIM_INSTANCE") && null != inst) {
                        CIMProperty<?>[] propArray = inst.getProperties();
                        for (CIMProperty<?> prop : propArray) {
                            // Key properties already have their helper variables from the key
                            // loop. Only non-key values need arrays, references, embedded
                            // instances or classes declared here.
                            if (!prop.isKey()) {
                                int propDataType = prop.getDataType().getType();
                                if (prop.getDataType().isArray()) {
                                    argumentString.append(getArrayDec(prop));
                                } else if (CIMDataType.REFERENCE == propDataType) {
                                    CIMObjectPath refObjPath = (CIMObjectPath) prop.getValue();
                                    if (refObjPath != null) {
                                        appendRefObjPathDeclaration(refObjPath, argumentString, prop.getName());
                                    }
                                } else if (CIMDataType.OBJECT == propDataType) {
                                    CIMInstance objTypeInst = (CIMInstance) prop.getValue();
                                    if (objTypeInst != null) {
                                        // Declares the embedded instance's keys, path and
                                        // properties under the property's name, which the OBJECT
                                        // template in createNewProp is given.
                                        appendPropArrayDeclaration(objTypeInst.getKeys(), argumentString, PROPKEY, prop.getName());
                                        appendObjPathDeclaration(objTypeInst.getObjectPath(), argumentString, prop.getName());
                                        appendPropArrayDeclaration(objTypeInst.getProperties(), argumentString, PROPERTIES, prop.getName());
                                    }
                                } else if (CIMDataType.CLASS == propDataType) {
                                    CIMClass cdtClass = (CIMClass) prop.getValue();
                                    if (cdtClass != null) {
                                        // Qualifiers, properties and methods of the embedded class
                                        // are declared under the property's name before the class
                                        // value that uses them.
                                        appendQualifierArrayDeclaration(cdtClass.getQualifiers(), argumentString, prop.getName());
                                        appendClassPropArrayDeclaration(cdtClass.getProperties(), argumentString, prop.getName());
                                        appendClassMethodArrayDeclaration(cdtClass.getMethods(), argumentString, prop.getName());
                                    }
                                }
                            }
                        }
                        // The property array covers all properties, keys included, and must come
                        // after every helper variable it refers to.
                        appendPropArrayDeclaration(propArray, argumentString, PROPERTIES, VAR_NAME);
                        // Only CIM_INSTANCE needs this final template. For CIM_OBJECTPATH the
                        // declaration written by appendObjPathDeclaration is the argument itself.
                        argumentString.append(MessageFormat.format(mResourceBundleHandle.loadString(key), VAR_NAME));
                    }
                } else {
                    // Method arguments become CIMArgument arrays; the key also selects the
                    // template.
                    if (key.equals("INPUT_ARGUMENT")) {
                        appendArgumentArrayDeclaration((CIMArgument[]) objValue, argumentString, "INPUT_ARGUMENT");
                    } else if (key.equals("OUTPUT_ARGUMENT")) {
                        appendArgumentArrayDeclaration((CIMArgument[]) objValue, argumentString, "OUTPUT_ARGUMENT");
                    } else {
                        // Any other argument is quoted as its toString, e.g. ROLE Antecedent
                        // becomes "Antecedent".
                        argumentString.append(MessageFormat.format(mResourceBundleHandle.loadString(key), DOUBLE_QUOT + (null != objValue ? escapeString(objValue.toString()) : "") +
                                                                                                          DOUBLE_QUOT));
                    }
                }
            } else {
                // The template still gets a value, so the variable is declared as null.
                argumentString.append(MessageFormat.format(mResourceBundleHandle.loadString(key), NULL));
            }
        }


        return argumentString.toString();
    }

    /**
     * Declares an array-valued property as <dataType> array named after the property. Each element
     * is rendered by propValueInstantiation from the array's element type code.
     */
    @SuppressWarnings("rawtypes")
    private String getArrayDec(CIMProperty<?> pProp) {
        // The value must be an Object[]; a null value declares nothing.
        Object[] objArray = ((Object[]) pProp.getValue());
        if (null == objArray) {
            return "";
        }

        StringBuilder commaSeparatedStr = new StringBuilder();

        int index = 0;
        for (Object obj : objArray) {
            commaSeparatedStr.append(propValueInstantiation(pProp.getDataType().getType(), obj));
            if (index < objArray.length - 1) {
                // The separator is placed between elements only, e.g. three values give a, then
                // newline-tab b, then newline-tab c.
                commaSeparatedStr.append(COMMA_SPACE + NEWLINE + TAB);
                index++;
            }
        }

        // The CIMDataType's own toString text is used as the bundle key for the Java type.
        String dataType = mResourceBundleHandle.loadString(pProp.getDataType().toString());

        return MessageFormat.format(mResourceBundleHandle.loadString(PROP_VALUE_ARRAY), dataType, pProp.getName(), commaSeparatedStr);
    }

    /**
     * Generates Full CIM Template with Connection Declaration, Command Declaration, Command Execution, View Output, Close Connection and Exception handling
     *
     * @param pArgResult WBEMArguments
     * @param pCmdResult Commands to be executed
     * @param pHost      Host Name
     * @param pPricipal  User Name
     * @param pCredential Password
     * @param pView      View Output
     * @return String    CIM Template
     */
    private String generateCode(String pArgResult, String pCmdResult, String pHost, String pPricipal, String pCredential, String pView) {
        // The try body is built first and then placed inside the connection template with the
        // already quoted host, principal and credential.
        StringBuilder cResult = new StringBuilder();

        // The second slot of the try-body template is always left empty.
        String tryCatchBody = MessageFormat.format(mResourceBundleHandle.loadString(TRYCATHBODY), pArgResult, "", pCmdResult, pView);

        cResult.append(MessageFormat.format(mResourceBundleHandle.loadString(JAVACODE), pHost, pPricipal, pCredential, tryCatchBody));

        return cResult.toString();
    }

    /**
     * Builds the array initializer of the given CIMProperties
     *
     * @param pProps  CIMProperties
     * @return String CIMProperty array initializer, or null if pProps is null
     */
    private String processProps(CIMProperty<?>[] pProps) {
        // Returns the array initializer, e.g. {} for an empty array and {p1, p2} for two
        // properties.
        StringBuilder strProps = new StringBuilder("");

        int index = 0;

        if (pProps != null) {
            strProps.append(OPEN_CURLYBRACE);
            if (pProps.length > 0) {
                for (CIMProperty<?> prop : pProps) {
                    strProps.append(createNewProp(prop));
                    if (index < pProps.length - 1) {
                        strProps.append(COMMA_SPACE);
                        index++;
                    }
                }
            }
            strProps.append(CLOSE_CURLYBRACE);
            return strProps.toString();
        }

        // For a null array the caller passes null to MessageFormat, which writes the text null
        // into the declaration.
        return null;
    }

    /**
     * Processes the CIMProperty to create the new Value of the CIMProperty
     *
     * @param pProp   CIMProperty
     * @return String CIMProperty value instantiation
     */
    private String createNewProp(CIMProperty<?> pProp) {
        // Returns a property construction built from its name, a Java expression for its data
        // type, and its value. Reference, embedded-instance, class and array values refer to
        // variables that getArguments declares beforehand.
        String strMap = CIMDATATYPE;

        String dataType = "";

        if (pProp.getDataType().isArray()) {
            strMap = CIMDATATYPE_ARRAY;
        }

        int dType = pProp.getDataType().getType();
        // A reference type is built from the property's name through the REFERENCE template, not
        // from its type text.
        if (CIMDataType.REFERENCE == dType) {
            String refClassName = pProp.getName();
            dataType = MessageFormat.format(mResourceBundleHandle.loadString(REFERENCE), refClassName);
        } else {
            if (CIMDataType.OBJECT == dType) {
                dataType = MessageFormat.format(mResourceBundleHandle.loadString(strMap), OBJECT);
            } else {
                if (CIMDataType.CLASS == dType) {
                    dataType = MessageFormat.format(mResourceBundleHandle.loadString(strMap), CLASS);
                } else {
                    // Other types are looked up by their upper-cased name, e.g. uint32 becomes
                    // UINT32.
                    dataType = MessageFormat.format(mResourceBundleHandle.loadString(strMap), pProp.getDataType().toString()
                            .toUpperCase());
                }
            }
        }

        String value = "";
        // Array values name the variable that getArrayDec declares, e.g. property Ports gives
        // PortsValue.
        if (pProp.getDataType().isArray()) {
            value = null != pProp.getValue() ? pProp.getName() + VALUE : NULL;
        } else {
            if (CIMDataType.REFERENCE == dType) {
                // Reference values name the path variable declared for the property, e.g. Owner
                // gives OwnerObjPath.
                value = null != pProp.getValue() ? pProp.getName() + OPATH : NULL;
            } else {
                if (CIMDataType.OBJECT == dType) {
                    value = MessageFormat.format(mResourceBundleHandle.loadString(OBJECT), pProp.getName(), pProp.getName());
                } else {
                    if (CIMDataType.CLASS == dType) {
                        CIMClass cClass = (CIMClass) pProp.getValue();
                        // A class value is built from the embedded class's name and superclass
                        // name plus the property's name, which prefixes its qualifier, property
                        // and method arrays.
                        value = null != cClass ? MessageFormat.format(mResourceBundleHandle.loadString(CLASS), cClass.getName(), cClass.getSuperClassName(),
                                pProp.getName()) : NULL;
                    } else {
                        value = propValueInstantiation(dType, pProp.getValue());
                    }
                }
            }

        }

        return MessageFormat.format(mResourceBundleHandle.loadString(NEWPROPS), pProp.getName(), dataType, value);
    }

    /**
     * Instantiates the DataType of CIMProperty and generates the Value of the CIMProperty
     *
     * @param pDataType dataType of the CIMProperty
     * @param pValue value of the CIMProperty
     * @return String   CIMProperty value instantiation
     */
    private String propValueInstantiation(int pDataType, Object pValue) {
        // The codes are the javax.cim CIMDataType type constants.
        // Numbers go in as text, since MessageFormat would group their digits (1,234).
        if (pValue instanceof Number) {
            pValue = pValue.toString();
        }
        // An unset value of any type gives the literal null.
        if (null == pValue) {
            return NULL;
        }
        switch (pDataType) {
            case CIMDataType.UINT8:
                // Unsigned types pass their bit width to the UINT template; signed types, and the
                // reals, pass the Java wrapper name to the SINT template.
                return MessageFormat.format(mResourceBundleHandle.loadString(UINT), EIGHT, pValue);
            case CIMDataType.SINT8:
                return MessageFormat.format(mResourceBundleHandle.loadString(SINT), BYTE, pValue);
            case CIMDataType.UINT16:
                return MessageFormat.format(mResourceBundleHandle.loadString(UINT), SIXTEEN, pValue);
            case CIMDataType.SINT16:
                return MessageFormat.format(mResourceBundleHandle.loadString(SINT), SHORT, pValue);
            case CIMDataType.UINT32:
                return MessageFormat.format(mResourceBundleHandle.loadString(UINT), THIRTYTWO, pValue);
            case CIMDataType.SINT32:
                return MessageFormat.format(mResourceBundleHandle.loadString(SINT), INTEGER, pValue);
            case CIMDataType.UINT64:
                return MessageFormat.format(mResourceBundleHandle.loadString(UINT), SIXTYFOUR, pValue);
            case CIMDataType.SINT64:
                return MessageFormat.format(mResourceBundleHandle.loadString(SINT), LONG, pValue);
            case CIMDataType.STRING:
                // Strings are escaped and wrapped in double quotes.
                return DOUBLE_QUOT + escapeString(pValue.toString()) + DOUBLE_QUOT;
            case CIMDataType.BOOLEAN:
                // Gives Boolean.TRUE or Boolean.FALSE.
                return BOOLEAN + DOT + pValue.toString().toUpperCase();
            case CIMDataType.REAL32:
                return MessageFormat.format(mResourceBundleHandle.loadString(SINT), FLOAT, pValue);
            case CIMDataType.REAL64:
                return MessageFormat.format(mResourceBundleHandle.loadString(SINT), DOUBLE, pValue);
            case CIMDataType.DATETIME:
                return MessageFormat.format(mResourceBundleHandle.loadString(DATETIME), pValue);
            case CIMDataType.CHAR16:
                return MessageFormat.format(mResourceBundleHandle.loadString(CHARACTER), pValue);
            // Reference, embedded-object, class and any other code get an empty value; callers
            // handle those types through declared variables instead.
            default:
                return "";
        }
    }

    /**
     * Appends a CIMProperty array declaration
     *
     * @param pProps      CIMProperties to declare
     * @param pArgsString StringBuilder to store the constructed string
     * @param type        template key of the declaration
     * @param pVarName    variable name
     */
    private void appendPropArrayDeclaration(CIMProperty<?>[] pProps, StringBuilder pArgsString, String type, String pVarName) {
        // The type argument picks the template, e.g. PROPKEY for key arrays and PROPERTIES for
        // property arrays.
        String props = processProps(pProps);
        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString(type), pVarName, props));
    }

    /**
     * Appends CIMObjectPath Declaration
     *
     * @param pObjPath    CIMObjectPath to declare
     * @param pArgsString StringBuilder to store the constructed string
     * @param pVarName    CIMObjectPath variable name
     */
    private void appendObjPathDeclaration(CIMObjectPath pObjPath, StringBuilder pArgsString, String pVarName) {
        // Every path part is quoted, or null when absent or empty, so an unset port or host stays
        // null in the generated path.
        String scheme = evaluateValue(pObjPath.getScheme());
        String hostName = evaluateValue(pObjPath.getHost());
        String port = evaluateValue(pObjPath.getPort());
        String nameSpace = evaluateValue(pObjPath.getNamespace());
        String objName = evaluateValue(pObjPath.getObjectName());

        String objValue = MessageFormat.format(mResourceBundleHandle.loadString(OBJECTPATH), scheme, hostName, port, nameSpace, objName, pVarName);

        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString("CIM_OBJECTPATH"), pVarName, objValue));
    }

    /**
     * Escapes and quotes the value, or returns null literal for null and empty values
     *
     * @param pStr   String value
     */
    private String evaluateValue(String pStr) {
        // Maps both null and "" to the literal null; e.g. root/cimv2 becomes "root/cimv2" with the
        // quotes.
        if (null != pStr && pStr.length() > 0) {
            return DOUBLE_QUOT + escapeString(pStr) + DOUBLE_QUOT;
        } else {
            return NULL;
        }
    }

    /**
     * Escapes backslashes and double quotes for use inside a Java string literal
     *
     * @param pStr   String value
     */
    private String escapeString(String pStr) {
        return pStr.replace("\\", "\\\\").replace(DOUBLE_QUOT, "\\" + DOUBLE_QUOT);
    }

    /**
     * Appends CIMReference Declaration
     *
     * @param pObjPath    referenced CIMObjectPath
     * @param pArgsString StringBuilder to store the constructed string
     * @param pVarName    variable name
     */
    private void appendRefObjPathDeclaration(CIMObjectPath pObjPath, StringBuilder pArgsString, String pVarName) {
        // A reference path keeps only the object name and namespace; scheme, host, port and keys
        // are dropped.
        String refObjName = evaluateValue(pObjPath.getObjectName());
        String refNameSpace = evaluateValue(pObjPath.getNamespace());

        String refValue = MessageFormat.format(mResourceBundleHandle.loadString(OBJPATH), refObjName, refNameSpace);

        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString("CIM_OBJECTPATH"), pVarName, refValue));

    }

    /**
     * Appends CIMQualifier Declaration
     *
     * @param pQuals      CIMQualifiers to declare
     * @param pArgsString StringBuilder to store the constructed string
     * @param pVarName    variable name
     */
    private void appendQualifierArrayDeclaration(CIMQualifier<?>[] pQuals, StringBuilder pArgsString, String pVarName) {

        // The qualifiers are joined into one list and declared as a single array named from
        // pVarName. Callers declare this array before the element that uses it.
        StringBuilder newQualsStr = new StringBuilder();

        String name = "";
        String dataType = "";
        String value = "";
        String flavor = "";

        int index = 0;
        for (CIMQualifier<?> qual : pQuals) {
            name = qual.getName();
            dataType = translateDataType(qual.getDataType());
            value = propValueInstantiation(qual.getDataType().getType(), qual.getValue());
            flavor = translateFlavor(qual.getFlavor());

            newQualsStr.append(MessageFormat.format(mResourceBundleHandle.loadString(NEW_QUALIFIER), name, dataType, value, flavor));
            // A comma is placed only between entries, so an empty qualifier array yields an empty
            // list.
            if (index < pQuals.length - 1) {
                newQualsStr.append(COMMA_SPACE);
                index++;
            }

        }

        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString(QUALIFIER), pVarName, newQualsStr));

    }

    /**
     * Appends CIMClassProperty Declaration
     *
     * @param pClassProps CIMClassProperties to declare
     * @param pArgsString StringBuilder to store the constructed string
     * @param pVarName    variable name
     */
    private void appendClassPropArrayDeclaration(CIMClassProperty<?>[] pClassProps, StringBuilder pArgsString, String pVarName) {

        StringBuilder newClassPropStr = new StringBuilder();

        String name = "";
        String dataType = "";
        String value = "";
        Boolean isKey = false;
        Boolean isPropagated = false;

        int index = 0;
        for (CIMClassProperty<?> cprop : pClassProps) {

            // Each property's qualifier array is named after the property and written to the
            // output before the property list that refers to it.
            appendQualifierArrayDeclaration(cprop.getQualifiers(), pArgsString, cprop.getName());

            name = cprop.getName();
            dataType = translateDataType(cprop.getDataType());
            value = propValueInstantiation(cprop.getDataType().getType(), cprop.getValue());
            isKey = cprop.isKey();
            isPropagated = cprop.isPropagated();

            // The property name also names the qualifier variable; the last template argument is
            // always null.
            newClassPropStr.append(MessageFormat.format(mResourceBundleHandle.loadString(NEW_CLASSPROP), name, dataType, value,
                    cprop.getName(), isKey, isPropagated, null));
            if (index < pClassProps.length - 1) {
                newClassPropStr.append(COMMA_SPACE);
                index++;
            }

        }

        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString(CLASSPROP), pVarName, newClassPropStr));

    }

    /**
     * Appends CIMParameter Declaration
     *
     * @param pParameters CIMParameters to declare
     * @param pArgsString StringBuilder to store the constructed string
     * @param pVarName    variable name
     */
    private void appendParameterArrayDeclaration(CIMParameter<?>[] pParameters, StringBuilder pArgsString, String pVarName) {

        StringBuilder newParameterStr = new StringBuilder();

        String name = "";
        String dataType = "";

        int index = 0;
        for (CIMParameter<?> param : pParameters) {

            // Parameter qualifier arrays are prefixed with the method name, e.g. method Start and
            // parameter Timeout give StartTimeout, so equal parameter names in different methods
            // stay distinct.
            appendQualifierArrayDeclaration(param.getQualifiers(), pArgsString, pVarName + param.getName());

            name = param.getName();
            dataType = translateDataType(param.getDataType());

            // The parameter list is joined without braces; the PARAMETER template supplies the
            // enclosing syntax.
            newParameterStr.append(MessageFormat.format(mResourceBundleHandle.loadString(NEW_PARAMETER), name, dataType, pVarName + param.getName()));
            if (index < pParameters.length - 1) {
                newParameterStr.append(COMMA_SPACE);
                index++;
            }

        }

        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString(PARAMETER), pVarName, newParameterStr));

    }

    /**
     * Appends CIMArgument Declaration
     *
     * @param pArgsArr    CIMArguments to declare
     * @param pArgsString StringBuilder to store the constructed string
     * @param pArgsType   template key of the declaration
     */
    private void appendArgumentArrayDeclaration(CIMArgument<?>[] pArgsArr, StringBuilder pArgsString, String pArgsType) {
        // A null argument array declares nothing, so the command template must not depend on this
        // variable being present.
        if (pArgsArr != null) {
            // An empty array passes {} to the template.
            StringBuilder newArgs = new StringBuilder(OPEN_CURLYBRACE);
            if (pArgsArr.length > 0) {
                int index = 0;

                for (CIMArgument<?> arg : pArgsArr) {
                    // Argument names are quoted; an empty name becomes the literal null.
                    String name = evaluateValue(arg.getName());
                    String dataType = translateDataType(arg.getDataType());
                    String value = propValueInstantiation(arg.getDataType().getType(), arg.getValue());

                    newArgs.append(MessageFormat.format(mResourceBundleHandle.loadString(NEW_ARGUMENT), name, dataType, value));

                    if (index < pArgsArr.length - 1) {
                        newArgs.append(COMMA_SPACE);
                        index++;
                    }
                }
            }
            newArgs.append(CLOSE_CURLYBRACE);

            pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString(pArgsType), newArgs));
        }
    }

    /**
     * Appends CIMMethod Declaration
     *
     * @param pClassMethods CIMMethods to declare
     * @param pArgsString   StringBuilder to store the constructed string
     * @param pVarName      variable name
     */
    private void appendClassMethodArrayDeclaration(CIMMethod<?>[] pClassMethods, StringBuilder pArgsString, String pVarName) {

        StringBuilder newMethodStr = new StringBuilder();

        String name = "";
        String dataType = "";
        Boolean isPropagated = false;

        int index = 0;
        for (CIMMethod<?> method : pClassMethods) {

            // A method's qualifier and parameter arrays are declared before the method list that
            // uses them.
            appendQualifierArrayDeclaration(method.getQualifiers(), pArgsString, method.getName());
            appendParameterArrayDeclaration(method.getParameters(), pArgsString, method.getName());
            name = method.getName();
            dataType = translateDataType(method.getDataType());
            isPropagated = method.isPropagated();

            newMethodStr.append(MessageFormat.format(mResourceBundleHandle.loadString(NEW_METHOD), name, dataType, isPropagated));
            if (index < pClassMethods.length - 1) {
                newMethodStr.append(COMMA_SPACE);
                index++;
            }

        }

        pArgsString.append(MessageFormat.format(mResourceBundleHandle.loadString(METHOD), pVarName, newMethodStr));

    }

    /**
     * Load CIMFlavor from the Templates
     *
     * @param pFlavor   integer value to map a Flavor from the string template
     */
    private String translateFlavor(int pFlavor) {
        String flavor = "" + pFlavor;
        // Only the single flavor values 1, 2 and 4 have templates; any other value, e.g. a
        // combination such as 3, is written as the raw number.
        switch (pFlavor) {
            case 1:
            case 2:
            case 4:
                return mResourceBundleHandle.loadString(flavor);
            default:
                return flavor;
        }
    }

    /**
     * Load CIMDataType from the Templates
     *
     * @param pDataType   CIMDataType to map from the string template
     */
    private String translateDataType(CIMDataType pDataType) {
        String strMap = CIMDATATYPE;
        if (pDataType.isArray()) {
            strMap = CIMDATATYPE_ARRAY;
        }
        // Maps e.g. uint32 to the CIMDATATYPE template with UINT32; array types use the array
        // template instead.
        return MessageFormat.format(mResourceBundleHandle.loadString(strMap), pDataType.toString().toUpperCase());

    }
}
