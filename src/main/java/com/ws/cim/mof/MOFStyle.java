package com.ws.cim.mof;

import com.ws.cim.mof.compiler.MOFParser;

import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;

/**
 * Writes a class as DSP0221 MOF text that MOFParser reads back to an equal class.
 */
public class MOFStyle {

	private static final String INDENT = "   ";

	/**
	 * Returns the MOF declaration of a class with all its qualifiers, properties and methods.
	 *
	 * @param pClass the class
	 * @return MOF text
	 */
	public String generateMOF(CIMClass pClass) {
		StringBuilder sb = new StringBuilder();
		for (String block : getBlocks(pClass))
			sb.append(block);
		return sb.toString();
	}

	/**
	 * Returns the MOF of a class in the pieces that make it up in order: the class head, each
	 * property, each method and the end.
	 *
	 * @param pClass the class
	 * @return the pieces, each ending in a line break
	 */
	protected List<String> getBlocks(CIMClass pClass) {
		List<String> blocks = new ArrayList<String>();
		String superClass = pClass.getSuperClassName();
		blocks.add(qualifiers(pClass.getQualifiers(), false, "") + "class " + pClass.getName()
				+ (superClass == null || superClass.length() == 0 ? "" : " : " + superClass) + " {\n");
		for (CIMClassProperty<?> p : pClass.getProperties())
			blocks.add("\n" + qualifiers(p.getQualifiers(), p.isKey(), INDENT + INDENT) + INDENT
					+ declaration(p.getName(), p.getDataType())
					+ (p.getValue() == null ? "" : " = " + value(p.getValue())) + ";\n");
		for (CIMMethod<?> m : pClass.getMethods()) {
			StringBuilder sb = new StringBuilder("\n" + qualifiers(m.getQualifiers(), false, INDENT + INDENT) + INDENT
					+ type(m.getDataType()) + " " + m.getName() + "(");
			CIMParameter<?>[] parameters = m.getParameters();
			for (int i = 0; i < parameters.length; i++)
				sb.append(i == 0 ? "\n" : ",\n")
						.append(qualifiers(parameters[i].getQualifiers(), false, INDENT + INDENT + INDENT))
						.append(INDENT + INDENT).append(declaration(parameters[i].getName(), parameters[i].getDataType()));
			blocks.add(sb.append(");\n").toString());
		}
		blocks.add("\n};\n");
		return blocks;
	}

	/**
	 * Qualifier list on its own lines, e.g. [Key, Description ( "x" ) : Translatable]; a key
	 * property without a Key qualifier gets one.
	 */
	private static String qualifiers(CIMQualifier<?>[] pQualifiers, boolean pKey, String pIndent) {
		List<String> items = new ArrayList<String>();
		boolean hasKey = false;
		for (CIMQualifier<?> q : pQualifiers) {
			hasKey |= "Key".equalsIgnoreCase(q.getName());
			Object v = q.getValue();
			String item = q.getName();
			if (v instanceof Object[])
				item += " " + value(v);
			else if (!Boolean.TRUE.equals(v) || q.getDataType().getType() != CIMDataType.BOOLEAN)
				item += " ( " + value(v) + " )";
			int headLength = item.length();
			for (int i = 0; i < MOFParser.FLAVORS.length; i++)
				if ((q.getFlavor() & (1 << i)) != 0)
					item += (item.length() > headLength ? " " : " : ") + MOFParser.FLAVORS[i];
			items.add(item);
		}
		if (pKey && !hasKey)
			items.add(0, "Key");
		return items.isEmpty() ? "" : pIndent + "[" + String.join(",\n" + pIndent + " ", items) + "]\n";
	}

	private static String type(CIMDataType pType) {
		return pType.getType() == CIMDataType.REFERENCE ? pType.getRefClassName() + " REF"
				: MOFParser.TYPES[pType.getType()];
	}

	private static String declaration(String pName, CIMDataType pType) {
		return type(pType) + " " + pName
				+ (pType.isArray() ? "[" + (pType.getSize() > 0 ? String.valueOf(pType.getSize()) : "") + "]" : "");
	}

	private static String value(Object pValue) {
		if (pValue == null)
			return "NULL";
		if (pValue instanceof Object[]) {
			List<String> items = new ArrayList<String>();
			for (Object o : (Object[]) pValue)
				items.add(value(o));
			return "{ " + String.join(", ", items) + " }";
		}
		if (pValue instanceof Character)
			return quote(pValue.toString(), '\'');
		if (pValue instanceof CIMDateTime)
			return quote(((CIMDateTime) pValue).getDateTimeString(), '"');
		if (pValue instanceof String || pValue instanceof CIMObjectPath)
			return quote(pValue.toString(), '"');
		return pValue.toString();
	}

	private static String quote(String pText, char pQuote) {
		StringBuilder sb = new StringBuilder().append(pQuote);
		for (char c : pText.toCharArray()) {
			int k = "\b\t\n\f\r\"'\\".indexOf(c);
			if (k >= 0)
				sb.append('\\').append("btnfr\"'\\".charAt(k));
			else
				sb.append(c);
		}
		return sb.append(pQuote).toString();
	}
}
