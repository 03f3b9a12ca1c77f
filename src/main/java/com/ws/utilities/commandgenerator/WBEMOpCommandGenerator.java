package com.ws.utilities.commandgenerator;

import java.util.Map;

/**
 * Renders an operation as a command line: <code>wbemop &lt;operation&gt; &lt;server&gt;
 * &lt;target&gt; [-Name value ...]</code>, or for method calls <code>wbemmethod &lt;server&gt;
 * &lt;target&gt; &lt;method&gt; [name=value ...]</code>. Words holding blanks or quotes are
 * quoted; credentials are left out.
 */
public class WBEMOpCommandGenerator extends TextCommandGenerator {

	private final boolean mMethod;

	/**
	 * @param pMethod true for the wbemmethod form
	 */
	public WBEMOpCommandGenerator(boolean pMethod) {
		mMethod = pMethod;
	}

	@Override
	public String getCommand(WBEMArguments pArguments) {
		StringBuilder sb = new StringBuilder(mMethod ? "wbemmethod" : "wbemop");
		if (!mMethod) sb.append(' ').append(operationName(pArguments.getOperation()));
		Object server = pArguments.getArgument("SERVER");
		if (null != server) sb.append(' ').append(quote(server.toString()));
		Object target = getTarget(pArguments);
		if (null != target) sb.append(' ').append(quote(formatValue(target)));
		if (mMethod) {
			Object method = pArguments.getArgument("METHOD_NAME");
			if (null != method) sb.append(' ').append(quote(method.toString()));
			Object in = pArguments.getArgument("INPUT_ARGUMENT");
			if (in instanceof Object[]) {
				for (Object arg : (Object[]) in) {
					if (null != arg) sb.append(' ').append(quote(formatValue(arg)));
				}
			}
		} else {
			for (Map.Entry<String, Object> e : pArguments.getArguments().entrySet()) {
				if (isShown(e)) {
					sb.append(" -").append(argumentName(e.getKey())).append(' ').append(quote(formatValue(e.getValue())));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * a b gives "a b", and a"b gives "a\"b".
	 */
	private static String quote(String pWord) {
		if (!pWord.isEmpty() && pWord.indexOf(' ') < 0 && pWord.indexOf('"') < 0) return pWord;
		return '"' + pWord.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
