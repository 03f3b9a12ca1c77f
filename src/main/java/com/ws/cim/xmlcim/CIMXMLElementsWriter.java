/*
 * Serializes CIM model objects (classes, instances, object paths, qualifiers, qualifier
 * declarations, method results and errors) as CIM-XML elements on a caller-supplied StAX
 * XMLStreamWriter. Each method writes balanced start and end tags at the writer's current
 * position, so the caller opens any enclosing element and ends the document. Public entry points
 * hand work downward: a class writes its qualifiers, properties and methods, and each property is
 * routed by reference, array or scalar shape to its own writer. Values all pass through
 * writeValue, which recurses for arrays and renders embedded classes or instances into a separate
 * string so they land as escaped text. No state is kept between calls, and CIM-XML type names come
 * from CIMXMLUtilities.
 */
package com.ws.cim.xmlcim;

import java.io.IOException;
import java.io.StringWriter;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.wbem.WBEMException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Has only static methods and no fields, so calls can be made in any order, provided the writer
 * sits where the produced child element is allowed.
 */
public class CIMXMLElementsWriter {

	/**
	 * Attributes are written before any child, as StAX requires, because an attribute cannot
	 * follow a child element. Children then follow in a fixed order: qualifiers, then properties,
	 * then methods, each in the order its getter returns. A null superclass name leaves SUPERCLASS
	 * out.
	 */
	public static void writeClass(XMLStreamWriter writer, CIMClass clazz) throws XMLStreamException {
		writer.writeStartElement("CLASS");
		writer.writeAttribute("NAME", clazz.getName());
		if (null != clazz.getSuperClassName())
			writer.writeAttribute("SUPERCLASS", clazz.getSuperClassName());
		for (CIMQualifier<?> q : clazz.getQualifiers())
			writeQualifier(writer, q);
		for (CIMClassProperty<?> p : clazz.getProperties()) {
			writeClassProperty(writer, p);
		}
		for (CIMMethod<?> m : clazz.getMethods()) {
			writeMethod(writer, m);
		}
		writer.writeEndElement(); // end class
	}

	/**
	 * The element's NAME is the path's object name; host, namespace and keys are ignored here.
	 */
	public static void writeClassName(XMLStreamWriter writer, CIMObjectPath target) throws XMLStreamException {
		writer.writeStartElement("CLASSNAME");
		writer.writeAttribute("NAME", target.getObjectName());
		writer.writeEndElement();
	}

	/**
	 * NAMESPACEPATH must come before CLASSNAME inside CLASSPATH, so the two calls keep this order.
	 */
	public static void writeClassPath(XMLStreamWriter writer, CIMObjectPath path) throws XMLStreamException {
		writer.writeStartElement("CLASSPATH");
		writeNamespacePath(writer, path);
		writeClassName(writer, path);
		writer.writeEndElement();
	}

	/**
	 * A null property, or one with no data type, is skipped and writes nothing. The reference
	 * check runs before the array check, so a reference-typed property is always written as
	 * PROPERTY.REFERENCE even when it is an array.
	 */
	private static void writeClassProperty(XMLStreamWriter writer, CIMClassProperty<?> property)
			throws XMLStreamException {
		if ((null == property) || (null == property.getDataType()))
			return;
		CIMDataType cdt = property.getDataType();
		if (cdt.getType() == CIMDataType.REFERENCE)
			writeClassPropertyReference(writer, property);
		else {
			if (cdt.isArray()) 
				writeClassPropertyArray(writer, property);
			else 
				writeClassPropertyStandard(writer, property);				
		}
	}

	/**
	 * The value is cast to Object[] and written as VALUE.ARRAY. A null value leaves the element
	 * with only its attributes and qualifiers.
	 */
	private static void writeClassPropertyArray(XMLStreamWriter writer, CIMClassProperty<?> property)
			throws XMLStreamException {
		writer.writeStartElement("PROPERTY.ARRAY");
		writer.writeAttribute("NAME", property.getName());
		CIMDataType cdt = property.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		// A size of zero or less means no ARRAYSIZE attribute; for example, size 4 writes
		// ARRAYSIZE="4".
		if (cdt.getSize() > 0)
			writer.writeAttribute("ARRAYSIZE", Integer.toString(cdt.getSize()));
		writer.writeAttribute("PROPAGATED", Boolean.toString(property.isPropagated()));
		// The EmbeddedInstance qualifier is written as EmbeddedObject="instance", the lowercased
		// constant.
		if (property.hasQualifier("EmbeddedInstance"))
			writer.writeAttribute("EmbeddedObject", "INSTANCE".toLowerCase());
		if (property.hasQualifier("EmbeddedObject"))
			writer.writeAttribute("EmbeddedObject", "object");
		// A key property whose qualifier list has no Key entry gets a synthesized boolean Key=true
		// qualifier ahead of its real qualifiers. With flavor 0 it is written with OVERRIDABLE and
		// TOSUBCLASS true and TRANSLATABLE false.
		if (property.isKey() && (!property.hasQualifier("Key"))) {
			CIMQualifier<Boolean> keyQual = new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 0);
			writeQualifier(writer, keyQual);
		}
		for (CIMQualifier<?> q : property.getQualifiers())
			writeQualifier(writer, q);
		if (null != property.getValue())
			writeValueArray(writer, (Object[])property.getValue());
		writer.writeEndElement();
	}

	/**
	 * Unlike the array and scalar forms, this writes the property's own qualifiers first and the
	 * synthesized Key qualifier after them. It has no TYPE attribute; the referenced class name
	 * comes from the data type.
	 */
	private static void writeClassPropertyReference(XMLStreamWriter writer, CIMClassProperty<?> property)
			throws XMLStreamException {
		writer.writeStartElement("PROPERTY.REFERENCE");
		writer.writeAttribute("NAME", property.getName());
		CIMDataType cdt = property.getDataType();
		writer.writeAttribute("REFERENCECLASS", cdt.getRefClassName());
		writer.writeAttribute("PROPAGATED", Boolean.toString(property.isPropagated()));
		for (CIMQualifier<?> q : property.getQualifiers())
			writeQualifier(writer, q);
		if (property.isKey() && (!property.hasQualifier("Key"))) {
			CIMQualifier<Boolean> keyQual = new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 0);
			writeQualifier(writer, keyQual);
		}	
		// A non-null value is cast to CIMObjectPath and written through writeValueReference, which
		// picks the path form.
		if (null != property.getValue())
			writeValueReference(writer, (CIMObjectPath)property.getValue());
		writer.writeEndElement();
	}

	/**
	 * The scalar value goes through writeValue, so a CIMInstance or CIMClass value becomes escaped
	 * embedded markup, not child elements.
	 */
	private static void writeClassPropertyStandard(XMLStreamWriter writer, CIMClassProperty<?> property)
			throws XMLStreamException {
		writer.writeStartElement("PROPERTY");
		writer.writeAttribute("NAME", property.getName());
		CIMDataType cdt = property.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		writer.writeAttribute("PROPAGATED", Boolean.toString(property.isPropagated()));
		if (property.hasQualifier("EmbeddedInstance"))
			writer.writeAttribute("EmbeddedObject", "INSTANCE".toLowerCase());
		if (property.hasQualifier("EmbeddedObject"))
			writer.writeAttribute("EmbeddedObject", "object");
		if (property.isKey() && (!property.hasQualifier("Key"))) {
			CIMQualifier<Boolean> keyQual = new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 0);
			writeQualifier(writer, keyQual);
		}
		for (CIMQualifier<?> q : property.getQualifiers())
			writeQualifier(writer, q);
		if (null != property.getValue()) {
			writeValue(writer, property.getValue());
		}
		writer.writeEndElement();
	}

	/**
	 * The instance is rendered by a fresh stream writer into a StringWriter and then emitted with
	 * writeCharacters. The outer writer therefore escapes it, so the INSTANCE markup shows up as
	 * text such as &lt;INSTANCE within the enclosing element.
	 */
	public static void writeEmbeddedInstance(XMLStreamWriter writer, CIMInstance instance) throws XMLStreamException {
		StringWriter sw = new StringWriter();
		XMLOutputFactory factory = javax.xml.stream.XMLOutputFactory.newInstance();
		XMLStreamWriter iwriter = factory.createXMLStreamWriter(sw);
		writeInstance(iwriter, instance);
		// The flush must come before the buffer is read, or output still held by the inner writer
		// would be missing from the copied text.
		iwriter.flush();
		StringBuffer b = new StringBuffer();
		b.append(sw);
		try {
			sw.close();
		} catch (IOException e) {
			// ignore
		}
		iwriter.close();
		writer.writeCharacters(b.toString());
	}

	public static void writeInstance(XMLStreamWriter writer, CIMInstance instance) throws XMLStreamException {
		writer.writeStartElement("INSTANCE");
		writer.writeAttribute("CLASSNAME", instance.getClassName());
		for (CIMProperty<?> p : instance.getProperties())
			writeInstanceProperty(writer, p);
		writer.writeEndElement(); // end instance
	}

	/**
	 * Each key becomes a KEYBINDING. A reference key nests a VALUE.REFERENCE, and any other key a
	 * KEYVALUE with a TYPE and a coarser VALUETYPE.
	 */
	public static void writeInstanceName(XMLStreamWriter writer, CIMObjectPath target) throws XMLStreamException {
		writer.writeStartElement("INSTANCENAME");
		writer.writeAttribute("CLASSNAME", target.getObjectName());
		for (CIMProperty<?> p : target.getKeys()) {
			writer.writeStartElement("KEYBINDING");
			writer.writeAttribute("NAME", p.getName());
			String type = null;
			CIMDataType cdt = p.getDataType();
			int cdtType = cdt.getType();
			if (CIMDataType.REFERENCE == cdtType)
				writeValueReference(writer, (CIMObjectPath) p.getValue());
			else {
				writer.writeStartElement("KEYVALUE");
				// VALUETYPE is numeric for the eight integer types and both reals, boolean for
				// BOOLEAN, and string for everything else. For example, a UINT32 key of 5 gives
				// VALUETYPE="numeric" with text 5.
				if ((CIMDataType.STRING == cdtType) || (CIMDataType.DATETIME == cdtType)
						|| (CIMDataType.CHAR16 == cdtType) || (CIMDataType.CLASS == cdtType)
						|| (CIMDataType.OBJECT == cdtType))
					type = "string";
				else if (CIMDataType.BOOLEAN == cdtType)
					type = "boolean";
				else if ((CIMDataType.UINT8 == cdtType) || (CIMDataType.SINT8 == cdtType)
						|| (CIMDataType.UINT16 == cdtType) || (CIMDataType.SINT16 == cdtType)
						|| (CIMDataType.UINT32 == cdtType) || (CIMDataType.SINT32 == cdtType)
						|| (CIMDataType.UINT64 == cdtType) || (CIMDataType.SINT64 == cdtType)
						|| (CIMDataType.REAL32 == cdtType) || (CIMDataType.REAL64 == cdtType))
					type = "numeric";
				else
					type = "string";
				writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
				writer.writeAttribute("VALUETYPE", type);
				writer.writeCharacters(p.getValue().toString());
				writer.writeEndElement();
			}
			writer.writeEndElement(); // end key
		}
		writer.writeEndElement(); // end instanceName
	}

	/**
	 * NAMESPACEPATH, including the host, comes before INSTANCENAME inside INSTANCEPATH.
	 */
	public static void writeInstancePath(XMLStreamWriter writer, CIMObjectPath path) throws XMLStreamException {
		writer.writeStartElement("INSTANCEPATH");
		writeNamespacePath(writer, path);
		writeInstanceName(writer, path);
		writer.writeEndElement();
	}

	/**
	 * Same routing as writeClassProperty: null properties or types are skipped, and reference
	 * types take precedence over the array flag.
	 */
	private static void writeInstanceProperty(XMLStreamWriter writer, CIMProperty<?> property)
			throws XMLStreamException {
		if ((null == property) || (null == property.getDataType()))
			return;
		CIMDataType cdt = property.getDataType();
		if (cdt.getType() == CIMDataType.REFERENCE)
			writeInstancePropertyReference(writer, property);
		else {
			if (cdt.isArray()) 
				writeInstancePropertyArray(writer, property);
			else 
				writeInstancePropertyStandard(writer, property);				
		}
	}

	/**
	 * Instance properties carry no PROPAGATED attribute and no qualifiers, unlike the class form.
	 */
	private static void writeInstancePropertyArray(XMLStreamWriter writer, CIMProperty<?> property)
			throws XMLStreamException {
		writer.writeStartElement("PROPERTY.ARRAY");
		writer.writeAttribute("NAME", property.getName());
		CIMDataType cdt = property.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		if (cdt.getSize() > 0)
			writer.writeAttribute("ARRAYSIZE", Integer.toString(cdt.getSize()));
		if (null != property.getValue()) {
			Object value = property.getValue();
			// The EmbeddedObject attribute is chosen from the runtime value type and must be
			// written before writeValueArray opens its child element.
			if ((value instanceof CIMClass) || (value instanceof CIMInstance) || (value instanceof CIMInstance[])
					|| (value instanceof CIMClass[]))
				writer.writeAttribute("EmbeddedObject", "object");
			writeValueArray(writer, (Object[])value);
		}
		writer.writeEndElement();
	}

	/**
	 * A null value writes an empty PROPERTY.REFERENCE holding just NAME and REFERENCECLASS.
	 */
	private static void writeInstancePropertyReference(XMLStreamWriter writer, CIMProperty<?> property)
			throws XMLStreamException {
		writer.writeStartElement("PROPERTY.REFERENCE");
		writer.writeAttribute("NAME", property.getName());
		CIMDataType cdt = property.getDataType();
		writer.writeAttribute("REFERENCECLASS", cdt.getRefClassName());
		if (null != property.getValue())
			writeValueReference(writer, (CIMObjectPath)property.getValue());
		writer.writeEndElement();
	}

	private static void writeInstancePropertyStandard(XMLStreamWriter writer, CIMProperty<?> property)
			throws XMLStreamException {
		writer.writeStartElement("PROPERTY");
		writer.writeAttribute("NAME", property.getName());
		CIMDataType cdt = property.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		if (null != property.getValue()) {
			Object value = property.getValue();
			// Any class or instance value, single or array, is marked EmbeddedObject="object"
			// before its content is written.
			if ((value instanceof CIMClass) || (value instanceof CIMInstance) || (value instanceof CIMInstance[])
					|| (value instanceof CIMClass[]))
				writer.writeAttribute("EmbeddedObject", "object");
			writeValue(writer, value);
		}
		writer.writeEndElement();
	}

	/**
	 * Only the namespace string is used, so any host on the path is dropped in this local form.
	 */
	public static void writeLocalClassPath(XMLStreamWriter writer, CIMObjectPath path) throws XMLStreamException {
		writer.writeStartElement("LOCALCLASSPATH");
		writeLocalNamespacePath(writer, path.getNamespace());
		writeClassName(writer, path);
		writer.writeEndElement();
	}

	public static void writeLocalInstancePath(XMLStreamWriter writer, CIMObjectPath path) throws XMLStreamException {
		writer.writeStartElement("LOCALINSTANCEPATH");
		writeLocalNamespacePath(writer, path.getNamespace());
		writeInstanceName(writer, path);
		writer.writeEndElement();
	}

	/**
	 * The namespace string is split into nested NAMESPACE elements by writeNamespace.
	 */
	public static void writeLocalNamespacePath(XMLStreamWriter writer, String namespace) throws XMLStreamException {
		writer.writeStartElement("LOCALNAMESPACEPATH");
		writeNamespace(namespace, writer);
		writer.writeEndElement();
	}

	/**
	 * TYPE is the method's return type, and qualifiers are written before parameters.
	 */
	private static void writeMethod(XMLStreamWriter writer, CIMMethod<?> method) throws XMLStreamException {
		writer.writeStartElement("METHOD");
		writer.writeAttribute("NAME", method.getName());
		CIMDataType cdt = method.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		writer.writeAttribute("PROPAGATED", Boolean.toString(method.isPropagated()));
		for (CIMQualifier<?> q : method.getQualifiers())
			writeQualifier(writer, q);
		for (CIMParameter<?> p : method.getParameters())
			writeParameter(writer, p);
		writer.writeEndElement(); // end method
	}

	// writes one NAMESPACE element per non-empty '/'-separated segment
	private static void writeNamespace(String namespace, XMLStreamWriter writer) throws XMLStreamException {
		// For example, "root/cimv2" writes NAMESPACE root and then NAMESPACE cimv2. With
		// "/root//x", the leading and doubled slashes hit the index-zero case and are skipped,
		// which leaves root and x.
		int index = namespace.indexOf('/');
		while (index >= 0) {
			if (index != 0) {
				writer.writeStartElement("NAMESPACE");
				writer.writeAttribute("NAME", namespace.substring(0, index));
				writer.writeEndElement();
			}
			namespace = namespace.substring(index + 1);
			index = namespace.indexOf('/');
		}
		// The text after the last slash, or the whole string when it has none, is always written
		// as the final NAMESPACE.
		writer.writeStartElement("NAMESPACE");
		writer.writeAttribute("NAME", namespace);
		writer.writeEndElement();
	}

	/**
	 * HOST holds the host name as character data and must precede LOCALNAMESPACEPATH within
	 * NAMESPACEPATH.
	 */
	private static void writeNamespacePath(XMLStreamWriter writer, CIMObjectPath path) throws XMLStreamException {
		writer.writeStartElement("NAMESPACEPATH");
		// write host
		writer.writeStartElement("HOST");
		writer.writeCharacters(path.getHost());
		writer.writeEndElement(); // end host
		writeLocalNamespacePath(writer, path.getNamespace());
		writer.writeEndElement(); // end namespacepath
	}

	/**
	 * Reference-ness and array-ness together choose one of four parameter elements; a null
	 * parameter or type writes nothing.
	 */
	private static void writeParameter(XMLStreamWriter writer, CIMParameter<?> parmeter) throws XMLStreamException {
		if ((null == parmeter) || (null == parmeter.getDataType()))
			return;
		CIMDataType cdt = parmeter.getDataType();
		if (cdt.getType() == CIMDataType.REFERENCE) {
			if (cdt.isArray()) 
				writeParameterRefArray(writer, parmeter);
			else 
				writeParameterReference(writer, parmeter);				
		} else {
			if (cdt.isArray()) 
				writeParameterArray(writer, parmeter);
			else 
				writeParameterStandard(writer, parmeter);				
		}
	}

	/**
	 * Parameter declarations carry no value, only name, type, optional positive ARRAYSIZE and
	 * qualifiers.
	 */
	private static void writeParameterArray(XMLStreamWriter writer, CIMParameter<?> parmeter) throws XMLStreamException {
		writer.writeStartElement("PARAMETER.ARRAY");
		writer.writeAttribute("NAME", parmeter.getName());
		CIMDataType cdt = parmeter.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		if (cdt.getSize() > 0)
			writer.writeAttribute("ARRAYSIZE", Integer.toString(cdt.getSize()));
		for (CIMQualifier<?> q : parmeter.getQualifiers())
			writeQualifier(writer, q);
		writer.writeEndElement();
	}

	/**
	 * The REFERENCECLASS attribute comes from the data type, and ARRAYSIZE follows the same
	 * positive-only rule as the other arrays.
	 */
	private static void writeParameterRefArray(XMLStreamWriter writer, CIMParameter<?> parmeter)
			throws XMLStreamException {
		writer.writeStartElement("PARAMETER.REFARRAY");
		writer.writeAttribute("NAME", parmeter.getName());
		CIMDataType cdt = parmeter.getDataType();
		writer.writeAttribute("REFERENCECLASS", cdt.getRefClassName());
		if (cdt.getSize() > 0)
			writer.writeAttribute("ARRAYSIZE", Integer.toString(cdt.getSize()));
		for (CIMQualifier<?> q : parmeter.getQualifiers())
			writeQualifier(writer, q);
		writer.writeEndElement(); 
	}

	private static void writeParameterReference(XMLStreamWriter writer, CIMParameter<?> parmeter)
			throws XMLStreamException {
		writer.writeStartElement("PARAMETER.REFERENCE");
		writer.writeAttribute("NAME", parmeter.getName());
		CIMDataType cdt = parmeter.getDataType();
		writer.writeAttribute("REFERENCECLASS", cdt.getRefClassName());
		for (CIMQualifier<?> q : parmeter.getQualifiers())
			writeQualifier(writer, q);
		writer.writeEndElement();
	}

	private static void writeParameterStandard(XMLStreamWriter writer, CIMParameter<?> parmeter)
			throws XMLStreamException {
		writer.writeStartElement("PARAMETER");
		writer.writeAttribute("NAME", parmeter.getName());
		CIMDataType cdt = parmeter.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		for (CIMQualifier<?> q : parmeter.getQualifiers())
			writeQualifier(writer, q);
		writer.writeEndElement();
	}

	/**
	 * A null qualifier writes nothing. Flavor attributes come before the value, and a null value
	 * leaves the QUALIFIER element empty.
	 */
	private static void writeQualifier(XMLStreamWriter writer, CIMQualifier<?> qualifier) throws XMLStreamException {
		if (null == qualifier)
			return;
		writer.writeStartElement("QUALIFIER");
		writer.writeAttribute("NAME", qualifier.getName());
		CIMDataType cdt = qualifier.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		if (qualifier.isPropagated())
			writer.writeAttribute("PROPAGATED", "true");
		else
			writer.writeAttribute("PROPAGATED", "false");
		writeQualifierTypeFlavors(writer, qualifier.getFlavor());
		if (null != qualifier.getValue())
			writeValue(writer, qualifier.getValue());
		writer.writeEndElement();
	}

	/**
	 * ISARRAY is taken from the data type. The SCOPE child is followed by the default value, and
	 * writeValue writes nothing for a null default.
	 */
	public static void writeQualifierType(XMLStreamWriter writer, CIMQualifierType<?> cqt) throws XMLStreamException {
		writer.writeStartElement("QUALIFIER.DECLARATION");
		writer.writeAttribute("NAME", cqt.getName());
		CIMDataType cdt = cqt.getDataType();
		writer.writeAttribute("TYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(cdt));
		writer.writeAttribute("ISARRAY", cdt.isArray() ? "true" : "false");
		writeQualifierTypeFlavors(writer, cqt.getFlavor());
		writeQualifierTypeScope(writer, cqt.getScope());
		writeValue(writer, cqt.getValue());
		writer.writeEndElement();
	}

	// flavor bits: 1 = disable override, 2 = restricted, 4 = translatable
	private static void writeQualifierTypeFlavors(XMLStreamWriter writer, int flavors) throws XMLStreamException {
		// Two bits invert and one is direct. For example, flavors 3 gives OVERRIDABLE false,
		// TOSUBCLASS false and TRANSLATABLE false, while flavors 4 gives all three true.
		if ((flavors & 1) == 1)
			writer.writeAttribute("OVERRIDABLE", "false");
		else
			writer.writeAttribute("OVERRIDABLE", "true");
		if ((flavors & 2) == 2)
			writer.writeAttribute("TOSUBCLASS", "false");
		else
			writer.writeAttribute("TOSUBCLASS", "true");
		if ((flavors & 4) == 4)
			writer.writeAttribute("TRANSLATABLE", "true");
		else
			writer.writeAttribute("TRANSLATABLE", "false");
	}

	/**
	 * Each CIMScope bit present in the mask adds that attribute set to true, and absent bits add
	 * nothing, so a mask of 0 gives an empty SCOPE element.
	 */
	private static void writeQualifierTypeScope(XMLStreamWriter writer, int scope) throws XMLStreamException {
		writer.writeStartElement("SCOPE");
		if ((scope & CIMScope.CLASS) == CIMScope.CLASS)
			writer.writeAttribute("CLASS", "true");
		if ((scope & CIMScope.ASSOCIATION) == CIMScope.ASSOCIATION)
			writer.writeAttribute("ASSOCIATION", "true");
		if ((scope & CIMScope.REFERENCE) == CIMScope.REFERENCE)
			writer.writeAttribute("REFERENCE", "true");
		if ((scope & CIMScope.PROPERTY) == CIMScope.PROPERTY)
			writer.writeAttribute("PROPERTY", "true");
		if ((scope & CIMScope.METHOD) == CIMScope.METHOD)
			writer.writeAttribute("METHOD", "true");
		if ((scope & CIMScope.PARAMETER) == CIMScope.PARAMETER)
			writer.writeAttribute("PARAMETER", "true");
		if ((scope & CIMScope.INDICATION) == CIMScope.INDICATION)
			writer.writeAttribute("INDICATION", "true");
		writer.writeEndElement(); // end scope
	}

	/**
	 * Stands in for a null array entry so later entries keep their positions.
	 */
	public static void writeValueNullForArray(XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("VALUE.NULL");
		writer.writeEndElement();
	}

	/**
	 * A null value writes nothing at all, not even VALUE. The Object[] test runs first, so a
	 * CIMInstance[] becomes a VALUE.ARRAY holding one escaped embedded instance per element.
	 */
	public static void writeValue(XMLStreamWriter writer, Object value) throws XMLStreamException {
		if (value instanceof Object[])
			writeValueArray(writer, (Object[])value);
		else if (value instanceof CIMInstance) {
			writer.writeStartElement("VALUE");
			writeEmbeddedInstance(writer, (CIMInstance) value);
			writer.writeEndElement();
		} else if (value instanceof CIMClass) {
			// A class value is rendered to a separate string the same way as
			// writeEmbeddedInstance, then written as escaped text inside VALUE.
			writer.writeStartElement("VALUE");
			StringWriter sw = new StringWriter();
			XMLStreamWriter cwriter = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
			writeClass(cwriter, (CIMClass) value);
			cwriter.flush();
			cwriter.close();
			writer.writeCharacters(sw.toString());
			writer.writeEndElement();
		} else if (null != value) {
			writer.writeStartElement("VALUE");
			// Date-times use their CIM string form, and every other non-null value uses toString;
			// for example, Integer 42 gives VALUE containing 42.
			if (value instanceof CIMDateTime)
				writer.writeCharacters(((CIMDateTime) value).getDateTimeString());
			else 
				writer.writeCharacters(value.toString());
			writer.writeEndElement();
		}
	}

	/**
	 * Entries are written in order, nulls as VALUE.NULL; for example, {"a", null} gives a VALUE
	 * "a" followed by a VALUE.NULL. Nested arrays recurse through writeValue.
	 */
	public static void writeValueArray(XMLStreamWriter writer, Object[] values) throws XMLStreamException {
		writer.writeStartElement("VALUE.ARRAY");
		for (Object s : values) {
			if (null == s)
				writeValueNullForArray(writer);
			else
				writeValue(writer, s);
		}
		writer.writeEndElement();
	}

	/**
	 * Null entries again become VALUE.NULL, and each path chooses its own form through
	 * writeValueReference.
	 */
	public static void writeValueRefArray(XMLStreamWriter writer, CIMObjectPath[] values) throws XMLStreamException {
		writer.writeStartElement("VALUE.REFARRAY");
		for (CIMObjectPath s : values) {
			if (null == s)
				writeValueNullForArray(writer);
			else
				writeValueReference(writer, s);
		}
		writer.writeEndElement();
	}

	/**
	 * Picks one of six path forms. A non-null host wins over a namespace, and a path with keys selects
	 * the instance form over the class form. For example, a path with host and keys gives
	 * INSTANCEPATH, and one with only a namespace gives a local CLASSPATH.
	 */
	public static void writeValueReference(XMLStreamWriter writer, CIMObjectPath path) throws XMLStreamException {
		writer.writeStartElement("VALUE.REFERENCE");
		boolean bHost = path.getHost() != null;
		boolean bNamespace = path.getNamespace() != null;
		boolean bInstance = path.getKeys().length > 0;

		if (bHost) {
			if (bInstance)
				writeInstancePath(writer, path);
			else
				writeClassPath(writer, path);
		} else {
			if (bNamespace) {
				if (bInstance)
					writeLocalInstancePath(writer, path);
				else
					writeLocalClassPath(writer, path);
			} else {
				if (bInstance)
					writeInstanceName(writer, path);
				else
					writeClassName(writer, path);
			}
		}
		writer.writeEndElement();
	}

	/**
	 * Declares no checked exception; an XMLStreamException from the writer is caught inside. CODE
	 * is the exception ID, DESCRIPTION its message, and each attached CIM error instance becomes
	 * an INSTANCE child.
	 */
	public static void writeException(XMLStreamWriter writer, WBEMException e) {
		try {
			writer.writeStartElement("ERROR");
			writer.writeAttribute("CODE", String.valueOf(e.getID()));
			writer.writeAttribute("DESCRIPTION", e.getMessage());
			if (null != e.getCIMErrors()) {
				for (CIMInstance i : e.getCIMErrors()) {
					writeInstance(writer, i);
				}
			}
			writer.writeEndElement(); 
		} catch (XMLStreamException e1) {
			// ignore
		}
	}

	/**
	 * CLASSPATH is built from the class's own object path, so it includes that path's HOST and
	 * namespace before the CLASS body.
	 */
	public static void writeValueObjectWithPath(XMLStreamWriter writer, CIMClass clazz) throws XMLStreamException {
		writer.writeStartElement("VALUE.OBJECTWITHPATH");
		writeClassPath(writer, clazz.getObjectPath());
		writeClass(writer, clazz);
		writer.writeEndElement();
	}

	/**
	 * Same wrapper as the class overload, but with an INSTANCEPATH followed by the INSTANCE body.
	 */
	public static void writeValueObjectWithPath(XMLStreamWriter writer, CIMInstance instance)
			throws XMLStreamException {
		writer.writeStartElement("VALUE.OBJECTWITHPATH");
		writeInstancePath(writer, instance.getObjectPath());
		writeInstance(writer, instance);
		writer.writeEndElement();
	}

	/**
	 * Writes the same content as the instance form of writeValueObjectWithPath under a different
	 * element name.
	 */
	public static void writeValueInstanceWithPath(XMLStreamWriter writer, CIMInstance instance)
			throws XMLStreamException {
		writer.writeStartElement("VALUE.INSTANCEWITHPATH");
		writeInstancePath(writer, instance.getObjectPath());
		writeInstance(writer, instance);
		writer.writeEndElement();
	}

	/**
	 * Only an INSTANCENAME is written before the instance, so the host and namespace of its path
	 * are omitted.
	 */
	public static void writeValueNamedInstance(XMLStreamWriter writer, CIMInstance instance)
			throws XMLStreamException {
		writer.writeStartElement("VALUE.NAMEDINSTANCE");
		writeInstanceName(writer, instance.getObjectPath());
		writeInstance(writer, instance);
		writer.writeEndElement(); // end namedinstance
	}

	/**
	 * A null argument or null value writes nothing, so valueless arguments are missing from the
	 * output entirely. For reference types, a single path becomes VALUE.REFERENCE and a path array
	 * VALUE.REFARRAY; any other value shape leaves PARAMVALUE with no child.
	 */
	public static void writeParamValue(XMLStreamWriter writer, CIMArgument<?> arg) throws XMLStreamException {
		if ((null == arg) || (null == arg.getValue()))
			return;
		writer.writeStartElement("PARAMVALUE");
		writer.writeAttribute("NAME", arg.getName());
		writer.writeAttribute("PARAMTYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(arg.getDataType()));
		// The EmbeddedObject attribute has to be written here, before any child value is started.
		if ((arg.getValue() instanceof CIMInstance) || (arg.getValue() instanceof CIMInstance[]))
			writer.writeAttribute("EmbeddedObject", "INSTANCE".toLowerCase());
		if (CIMDataType.REFERENCE == arg.getDataType().getType()) {
			if (arg.getValue() instanceof CIMObjectPath)
				writeValueReference(writer, (CIMObjectPath) arg.getValue());
			else if (arg.getValue() instanceof CIMObjectPath[])
				writeValueRefArray(writer, (CIMObjectPath[]) arg.getValue());
		} else
			writeValue(writer, arg.getValue());
		writer.writeEndElement();
	}

	/**
	 * Writes RETURNVALUE followed by sibling PARAMVALUE elements, so the caller supplies the
	 * enclosing element. A null return value gives an empty RETURNVALUE, and null output arguments
	 * are skipped.
	 */
	public static void writeInvokeMethod(XMLStreamWriter writer, CIMMethod<?> method, Object returnValue,
			CIMArgument<?>[] outArgs) throws XMLStreamException {
		writer.writeStartElement("RETURNVALUE");
		writer.writeAttribute("PARAMTYPE", CIMXMLUtilities.getCIMXMLDataTypefromCIMDataType(method.getDataType()));
		writeValue(writer, returnValue);
		writer.writeEndElement();
		for (CIMArgument<?> a : outArgs) {
			if (null != a)
				writeParamValue(writer, a);
		}
	}
}
