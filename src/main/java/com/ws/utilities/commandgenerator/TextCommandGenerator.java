package com.ws.utilities.commandgenerator;

import java.util.Map;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;

/**
 * Renders an operation as one readable line in the form of a client call, e.g.
 * <code>getInstance(root/cimv2:CIM_Foo.Name="a", PropertyList={Name})</code>. The target (object
 * path, instance or class) comes first; arguments that are not set, the server and the
 * credentials are left out.
 */
public class TextCommandGenerator implements CommandGenerator {

	/** Argument names that name the operation's target. */
	protected static final String[] TARGETS = {"CIM_OBJECTPATH", "CIM_INSTANCE", "CIM_CLASS"};
	private static final String[] HIDDEN = {"SERVER", "PRINCIPAL", "CREDENTIAL"};

	@Override
	public String getCommand(WBEMArguments pArguments) {
		StringBuilder sb = new StringBuilder(operationName(pArguments.getOperation())).append('(');
		String sep = "";
		Object target = getTarget(pArguments);
		if (null != target) {
			sb.append(formatValue(target));
			sep = ", ";
		}
		for (Map.Entry<String, Object> e : pArguments.getArguments().entrySet()) {
			if (isShown(e)) {
				sb.append(sep).append(argumentName(e.getKey())).append('=').append(formatValue(e.getValue()));
				sep = ", ";
			}
		}
		return sb.append(')').toString();
	}

	/**
	 * @return the instance, class or object path the operation works on, or null
	 */
	protected static Object getTarget(WBEMArguments pArguments) {
		for (int i = TARGETS.length - 1; i >= 0; i--) {
			Object target = pArguments.getArgument(TARGETS[i]);
			if (null != target) return target;
		}
		return null;
	}

	/**
	 * @return true for an argument that is set and is neither a target, the server nor a
	 *         credential
	 */
	protected static boolean isShown(Map.Entry<String, Object> pArgument) {
		if (null == pArgument.getValue()) return false;
		for (String name : TARGETS) {
			if (name.equals(pArgument.getKey())) return false;
		}
		for (String name : HIDDEN) {
			if (name.equals(pArgument.getKey())) return false;
		}
		return true;
	}

	/**
	 * GET_INSTANCES_WITH_PATH gives getInstancesWithPath.
	 */
	protected static String operationName(WBEMOperation pOperation) {
		String name = argumentName(pOperation.name());
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * RESULT_CLASS gives ResultClass.
	 */
	protected static String argumentName(String pName) {
		StringBuilder sb = new StringBuilder();
		for (String word : pName.split("_")) {
			if (!word.isEmpty()) sb.append(word.charAt(0)).append(word.substring(1).toLowerCase());
		}
		return sb.toString();
	}

	/**
	 * Instances show their object path, classes their name, arrays their elements in braces and
	 * method arguments name=value.
	 */
	protected static String formatValue(Object pValue) {
		if (pValue instanceof Object[]) {
			StringBuilder sb = new StringBuilder("{");
			Object[] values = (Object[]) pValue;
			for (int i = 0; i < values.length; i++) {
				sb.append(i > 0 ? ", " : "").append(formatValue(values[i]));
			}
			return sb.append('}').toString();
		}
		if (pValue instanceof CIMInstance) return String.valueOf(((CIMInstance) pValue).getObjectPath());
		if (pValue instanceof CIMClass) return ((CIMClass) pValue).getName();
		if (pValue instanceof CIMArgument) {
			CIMArgument<?> arg = (CIMArgument<?>) pValue;
			return arg.getName() + "=" + formatValue(arg.getValue());
		}
		if (pValue instanceof CIMDateTime) return ((CIMDateTime) pValue).getDateTimeString();
		return String.valueOf(pValue);
	}
}
