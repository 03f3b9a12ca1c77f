/*
 * Builds the named-argument set of each client operation so the command generators can render it.
 * Each public method starts from a private helper (pathOnly, associators, references or pull) and
 * may append more entries; the open overloads add the filter, timeout, continue-on-error and
 * max-objects entries with addOpenArguments. WBEMArguments keeps insertion order, so the order of
 * addArgument calls here is the order in which the text and wbemop generators print the arguments.
 * The helpers are static and the class has no fields, so one instance can be shared.
 */
package com.ws.utilities.commandgenerator;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger32;

/**
 * Builds the WBEMArguments of each WBEMClient operation from the operation's parameters.
 */
public class WBEMArgumentsLib {

	/**
	 * These keys must match the names the generators test: TextCommandGenerator treats
	 * CIM_OBJECTPATH, CIM_INSTANCE and CIM_CLASS as targets and prints other keys through
	 * argumentName, so RESULT_CLASS appears as ResultClass. WBEMOpCommandGenerator reads
	 * METHOD_NAME and INPUT_ARGUMENT by literal name, so renaming one of these keys breaks that
	 * output.
	 */
	private static final String CIM_OBJECTPATH = "CIM_OBJECTPATH";
	private static final String CIM_INSTANCE = "CIM_INSTANCE";
	private static final String CIM_CLASS = "CIM_CLASS";
	private static final String ASSOCIATION_CLASS = "ASSOCIATION_CLASS";
	private static final String RESULT_CLASS = "RESULT_CLASS";
	private static final String ROLE = "ROLE";
	private static final String RESULT_ROLE = "RESULT_ROLE";
	private static final String PROPERTY_LIST = "PROPERTY_LIST";
	private static final String INCLUDE_QUALIFIERS = "INCLUDE_QUALIFIERS";
	private static final String DEEP_INHERITANCE = "DEEP_INHERITANCE";
	private static final String LOCALONLY = "LOCALONLY";
	private static final String METHOD_NAME = "METHOD_NAME";
	private static final String INPUT_ARGUMENT = "INPUT_ARGUMENT";
	private static final String OUTPUT_ARGUMENT = "OUTPUT_ARGUMENT";
	private static final String FILTER_QUERY_LANGUAGE = "FILTER_QUERY_LANGUAGE";
	private static final String FILTER_QUERY = "FILTER_QUERY";
	private static final String TIMEOUT = "TIMEOUT";
	private static final String CONTINUE_ON_ERROR = "CONTINUE_ON_ERROR";
	private static final String MAX_OBJECTS = "MAX_OBJECTS";
	private static final String ENUMERATION_CONTEXT = "ENUMERATION_CONTEXT";

	/**
	 * Arguments of associatorClasses / associatorInstances.
	 */
	public WBEMArguments createAssociatorsArguments(CIMObjectPath pPath, String pAssocClass, String pResultClass,
			String pRole, String pResultRole, boolean pIncludeQualifiers, String[] pPropertyList) {
		// INCLUDE_QUALIFIERS is appended after PROPERTY_LIST and is printed last. The boolean is
		// boxed and never null, so isShown always prints it, while null role or class strings are
		// skipped.
		WBEMArguments args = associators(pPath, pAssocClass, pResultClass, pRole, pResultRole, pPropertyList);
		args.addArgument(INCLUDE_QUALIFIERS, pIncludeQualifiers);
		return args;
	}

	/**
	 * Arguments of the open associators operation.
	 */
	public WBEMArguments createAssociatorsArguments(CIMObjectPath pPath, String pAssocClass, String pResultClass,
			String pRole, String pResultRole, String[] pPropertyList, String pFilterQueryLanguage, String pFilterQuery,
			UnsignedInteger32 pTimeout, boolean pContinueOnError, UnsignedInteger32 pMaxObjects) {
		// The open form has no INCLUDE_QUALIFIERS. The filter entries follow the associator
		// entries in the order addOpenArguments adds them.
		WBEMArguments args = associators(pPath, pAssocClass, pResultClass, pRole, pResultRole, pPropertyList);
		addOpenArguments(args, pFilterQueryLanguage, pFilterQuery, pTimeout, pContinueOnError, pMaxObjects);
		return args;
	}

	/**
	 * Arguments of createClass.
	 */
	public WBEMArguments createCreateClassArguments(CIMClass pClass) {
		WBEMArguments args = new WBEMArguments(WBEMOperation.CREATE_CLASS);
		// Both the path and the class are stored. getTarget scans TARGETS from last to first, so
		// CIM_CLASS wins and is printed by its name. The path, being a target key, is never
		// printed as an argument.
		args.addArgument(CIM_OBJECTPATH, pClass.getObjectPath());
		args.addArgument(CIM_CLASS, pClass);
		return args;
	}

	/**
	 * Arguments of modifyClass.
	 */
	public WBEMArguments createModifyClassArguments(CIMClass pClass) {
		WBEMArguments args = new WBEMArguments(WBEMOperation.MODIFY_CLASS);
		args.addArgument(CIM_OBJECTPATH, pClass.getObjectPath());
		args.addArgument(CIM_CLASS, pClass);
		return args;
	}

	/**
	 * Arguments of createInstance.
	 */
	public WBEMArguments createCreateInstanceArguments(CIMInstance pInstance) {
		WBEMArguments args = new WBEMArguments(WBEMOperation.CREATE_INSTANCE);
		// Only the instance is stored; formatValue prints it as its object path.
		args.addArgument(CIM_INSTANCE, pInstance);
		return args;
	}

	/**
	 * Arguments of deleteClass.
	 */
	public WBEMArguments createDeleteClassArguments(CIMObjectPath pPath) {
		return pathOnly(WBEMOperation.DELETE_CLASS, pPath);
	}

	/**
	 * Arguments of deleteInstance.
	 */
	public WBEMArguments createDeleteInstanceArguments(CIMObjectPath pPath) {
		return pathOnly(WBEMOperation.DELETE_INSTANCE, pPath);
	}

	/**
	 * Arguments of enumerateClasses.
	 */
	public WBEMArguments createEnumerateClassesArguments(CIMObjectPath pPath, boolean pDeep, boolean pLocalOnly,
			boolean pIncludeQualifiers) {
		// All three booleans are boxed, so each is always printed, e.g. DeepInheritance=true,
		// Localonly=false, IncludeQualifiers=true.
		WBEMArguments args = pathOnly(WBEMOperation.ENUMERATE_CLASSES, pPath);
		args.addArgument(DEEP_INHERITANCE, pDeep);
		args.addArgument(LOCALONLY, pLocalOnly);
		args.addArgument(INCLUDE_QUALIFIERS, pIncludeQualifiers);
		return args;
	}

	/**
	 * Arguments of enumerateInstances.
	 */
	public WBEMArguments createEnumerateInstancesArguments(CIMObjectPath pPath, boolean pDeep, String[] pPropertyList) {
		WBEMArguments args = pathOnly(WBEMOperation.ENUMERATE_INSTANCES, pPath);
		args.addArgument(DEEP_INHERITANCE, pDeep);
		args.addArgument(PROPERTY_LIST, pPropertyList);
		return args;
	}

	/**
	 * Arguments of the open enumerateInstances operation.
	 */
	public WBEMArguments createEnumerateInstancesArguments(CIMObjectPath pPath, boolean pDeep, String[] pPropertyList,
			String pFilterQueryLanguage, String pFilterQuery, UnsignedInteger32 pTimeout, boolean pContinueOnError,
			UnsignedInteger32 pMaxObjects) {
		// Reusing the plain overload keeps the same operation and leading entries, so both forms
		// print alike up to FilterQueryLanguage.
		WBEMArguments args = createEnumerateInstancesArguments(pPath, pDeep, pPropertyList);
		addOpenArguments(args, pFilterQueryLanguage, pFilterQuery, pTimeout, pContinueOnError, pMaxObjects);
		return args;
	}

	/**
	 * Arguments of getClass.
	 */
	public WBEMArguments createGetClassArguments(CIMObjectPath pPath, boolean pLocalOnly, boolean pIncludeQualifiers,
			String[] pPropertyList) {
		WBEMArguments args = pathOnly(WBEMOperation.GET_CLASS, pPath);
		args.addArgument(LOCALONLY, pLocalOnly);
		args.addArgument(INCLUDE_QUALIFIERS, pIncludeQualifiers);
		args.addArgument(PROPERTY_LIST, pPropertyList);
		return args;
	}

	/**
	 * Arguments of getInstance.
	 */
	public WBEMArguments createGetInstanceArguments(CIMObjectPath pPath, String[] pPropertyList) {
		// If the path prints as root/cimv2:CIM_Foo.Name="a" and the list is {"Name"}, the text
		// generator gives getInstance(root/cimv2:CIM_Foo.Name="a", PropertyList={Name}). The
		// wbemop form quotes the target because it holds quotes: "root/cimv2:CIM_Foo.Name=\"a\"".
		WBEMArguments args = pathOnly(WBEMOperation.GET_INSTANCE, pPath);
		args.addArgument(PROPERTY_LIST, pPropertyList);
		return args;
	}

	/**
	 * Arguments of getInstances (pull).
	 */
	public WBEMArguments createGetInstancesArguments(CIMObjectPath pPath, String pContext, UnsignedInteger32 pMaxObjects) {
		return pull(WBEMOperation.GET_INSTANCES, pPath, pContext, pMaxObjects);
	}

	/**
	 * Arguments of getInstancesWithPath (pull).
	 */
	public WBEMArguments createGetInstancesWithPathArguments(CIMObjectPath pPath, String pContext,
			UnsignedInteger32 pMaxObjects) {
		return pull(WBEMOperation.GET_INSTANCES_WITH_PATH, pPath, pContext, pMaxObjects);
	}

	/**
	 * Arguments of invokeMethod.
	 */
	public WBEMArguments createInvokeMethodArguments(CIMObjectPath pPath, String pMethodName, CIMArgument<?>[] pInArgs,
			CIMArgument<?>[] pOutArgs) {
		// In the text form, each CIMArgument array prints in braces as name=value items. The
		// wbemmethod form reads only METHOD_NAME and INPUT_ARGUMENT, so the output arguments
		// appear only in the text and wbemop forms.
		WBEMArguments args = pathOnly(WBEMOperation.INVOKE_METHOD, pPath);
		args.addArgument(METHOD_NAME, pMethodName);
		args.addArgument(INPUT_ARGUMENT, pInArgs);
		args.addArgument(OUTPUT_ARGUMENT, pOutArgs);
		return args;
	}

	/**
	 * Arguments of modifyInstance.
	 */
	public WBEMArguments createModifyInstanceArguments(CIMInstance pInstance, String[] pPropertyList) {
		// No CIM_OBJECTPATH is added; the instance is the target, so its object path is printed
		// first.
		WBEMArguments args = new WBEMArguments(WBEMOperation.MODIFY_INSTANCE);
		args.addArgument(CIM_INSTANCE, pInstance);
		args.addArgument(PROPERTY_LIST, pPropertyList);
		return args;
	}

	/**
	 * Arguments of referenceClasses / referenceInstances.
	 */
	public WBEMArguments createReferencesArguments(CIMObjectPath pPath, String pResultClass, String pRole,
			boolean pIncludeQualifiers, String[] pPropertyList) {
		WBEMArguments args = references(pPath, pResultClass, pRole, pPropertyList);
		args.addArgument(INCLUDE_QUALIFIERS, pIncludeQualifiers);
		return args;
	}

	/**
	 * Arguments of the open references operation.
	 */
	public WBEMArguments createReferencesArguments(CIMObjectPath pPath, String pResultClass, String pRole,
			String[] pPropertyList, String pFilterQueryLanguage, String pFilterQuery, UnsignedInteger32 pTimeout,
			boolean pContinueOnError, UnsignedInteger32 pMaxObjects) {
		WBEMArguments args = references(pPath, pResultClass, pRole, pPropertyList);
		addOpenArguments(args, pFilterQueryLanguage, pFilterQuery, pTimeout, pContinueOnError, pMaxObjects);
		return args;
	}

	/**
	 * The path is added first, so it heads the argument order. A null path is stored as null;
	 * getTarget then finds no target and the generators print none.
	 */
	private static WBEMArguments pathOnly(WBEMOperation pOperation, CIMObjectPath pPath) {
		WBEMArguments args = new WBEMArguments(pOperation);
		args.addArgument(CIM_OBJECTPATH, pPath);
		return args;
	}

	private static WBEMArguments associators(CIMObjectPath pPath, String pAssocClass, String pResultClass, String pRole,
			String pResultRole, String[] pPropertyList) {
		// The operation is ASSOCIATORS for both the class and instance variants and the open one,
		// so the printed name is associators in every case.
		WBEMArguments args = pathOnly(WBEMOperation.ASSOCIATORS, pPath);
		args.addArgument(ASSOCIATION_CLASS, pAssocClass);
		args.addArgument(RESULT_CLASS, pResultClass);
		args.addArgument(ROLE, pRole);
		args.addArgument(RESULT_ROLE, pResultRole);
		args.addArgument(PROPERTY_LIST, pPropertyList);
		return args;
	}

	private static WBEMArguments references(CIMObjectPath pPath, String pResultClass, String pRole,
			String[] pPropertyList) {
		// As with associators, one REFERENCES operation serves the class, instance and open
		// variants.
		WBEMArguments args = pathOnly(WBEMOperation.REFERENCES, pPath);
		args.addArgument(RESULT_CLASS, pResultClass);
		args.addArgument(ROLE, pRole);
		args.addArgument(PROPERTY_LIST, pPropertyList);
		return args;
	}

	private static WBEMArguments pull(WBEMOperation pOperation, CIMObjectPath pPath, String pContext,
			UnsignedInteger32 pMaxObjects) {
		// The enumeration context and max objects follow the path; either is skipped in the output
		// when null.
		WBEMArguments args = pathOnly(pOperation, pPath);
		args.addArgument(ENUMERATION_CONTEXT, pContext);
		args.addArgument(MAX_OBJECTS, pMaxObjects);
		return args;
	}

	private static void addOpenArguments(WBEMArguments pArgs, String pFilterQueryLanguage, String pFilterQuery,
			UnsignedInteger32 pTimeout, boolean pContinueOnError, UnsignedInteger32 pMaxObjects) {
		// FILTER_QUERY_LANGUAGE and FILTER_QUERY are printed only when non-null. CONTINUE_ON_ERROR
		// is boxed and always printed. MAX_OBJECTS is new here for every caller, so it lands at
		// the end rather than keeping an earlier place.
		pArgs.addArgument(FILTER_QUERY_LANGUAGE, pFilterQueryLanguage);
		pArgs.addArgument(FILTER_QUERY, pFilterQuery);
		pArgs.addArgument(TIMEOUT, pTimeout);
		pArgs.addArgument(CONTINUE_ON_ERROR, pContinueOnError);
		pArgs.addArgument(MAX_OBJECTS, pMaxObjects);
	}
}
