/*
 * Turns each CIM class into one XML text and saves it as its own file in the folder given to
 * initialize. The text is either a CIM-XML document wrapping the class or an XML schema for its
 * instances. initialize must come before produceMappedElement and close, because write resolves
 * file names against mDirectory. Each class also adds an index entry and its full text to two
 * buffers, which close writes as class_index.xml and all_classes.xml, so close must follow the
 * last class. Every file gets a UTF-8 XML declaration prepended.
 */
package com.ws.cim;

import com.ws.cim.xmlcim.CIMXMLElementsWriter;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The xmlCIM mapping (a class as a DSP0201 CIM-XML document) and the WS-CIM mapping (a class as its
 * DSP0230 XML schema).
 */
class CIMClassMapping implements CIMMapping {

	private static final String XS = "http://www.w3.org/2001/XMLSchema";
	private static final String CIM = "http://schemas.dmtf.org/wbem/wscim/1/common";
	private static final String CLASS_NS = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/";
	/** WS-CIM types, indexed by CIMDataType type code. */
	private static final String[] XSD_TYPES = { "cimUnsignedByte", "cimByte", "cimUnsignedShort", "cimShort",
			"cimUnsignedInt", "cimInt", "cimUnsignedLong", "cimLong", "cimString", "cimBoolean", "cimFloat",
			"cimDouble", "cimDateTime", "cimChar16", "cimReference", "cimAnySimpleType" };

	/**
	 * Fixed at construction; picks schema or CIM-XML output for every class this object writes.
	 */
	private final boolean mSchema;
	private File mDirectory;
	/**
	 * Extension used when setFormat is never called.
	 */
	private String mFormat = "xml";
	/**
	 * Both buffers grow for the object's lifetime and are only read by close.
	 */
	private final StringBuilder mIndex = new StringBuilder();
	private final StringBuilder mAll = new StringBuilder();

	/**
	 * @param pSchema true for WS-CIM, false for xmlCIM
	 */
	CIMClassMapping(boolean pSchema) {
		mSchema = pSchema;
	}

	@Override
	public void initialize(String pDirectory) {
		mDirectory = new File(pDirectory);
	}

	@Override
	public void setFormat(String pFormat) {
		mFormat = pFormat;
	}

	@Override
	public void produceMappedElement(CIMClass pClass) throws XMLStreamException, IOException {
		StringWriter sw = new StringWriter();
		// No writeStartDocument is called, so the text has no XML declaration; write adds one per
		// file, and mAll can concatenate several texts inside one CLASSES element.
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
		if (mSchema)
			writeSchema(w, pClass);
		else {
			w.writeStartElement("CIM");
			w.writeAttribute("CIMVERSION", "2.0");
			w.writeAttribute("DTDVERSION", "2.0");
			w.writeStartElement("DECLARATION");
			w.writeStartElement("DECLGROUP");
			w.writeStartElement("VALUE.OBJECT");
			CIMXMLElementsWriter.writeClass(w, pClass);
			// Closes the four wrapper elements still open above the class element.
			w.writeEndDocument();
		}
		w.close();
		// For example, class CIM_Foo with format "xsd" is saved as CIM_Foo.xsd, and the index
		// records that file name.
		String file = pClass.getName() + "." + mFormat;
		write(file, sw.toString());
		mIndex.append("<CLASS NAME=\"").append(pClass.getName()).append("\" FILE=\"").append(file).append("\"/>");
		mAll.append(sw);
	}

	@Override
	public void close() throws IOException {
		write("class_index.xml", "<CLASSES>" + mIndex + "</CLASSES>");
		write("all_classes.xml", "<CLASSES>" + mAll + "</CLASSES>");
	}

	private void write(String pFile, String pText) throws IOException {
		Files.write(new File(mDirectory, pFile).toPath(),
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + pText).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * DSP0230: a global element per property, &lt;Method&gt;_INPUT and _OUTPUT elements per method, the
	 * complex type &lt;Class&gt;_Type and the class element.
	 */
	private static void writeSchema(XMLStreamWriter w, CIMClass pClass) throws XMLStreamException {
		String name = pClass.getName();
		w.writeStartElement("xs", "schema", XS);
		w.writeNamespace("xs", XS);
		// The target namespace is CLASS_NS plus the class name, bound to the prefix "class" so
		// that the later "class:" references resolve into this schema.
		w.writeNamespace("class", CLASS_NS + name);
		w.writeNamespace("cim", CIM);
		w.writeAttribute("targetNamespace", CLASS_NS + name);
		w.writeAttribute("elementFormDefault", "qualified");
		w.writeEmptyElement("xs", "import", XS);
		w.writeAttribute("namespace", CIM);
		w.writeAttribute("schemaLocation", CIM + ".xsd");
		// Global property elements get no occurrence bounds (null minOccurs).
		for (CIMClassProperty<?> p : pClass.getProperties())
			element(w, "name", p.getName(), p.getDataType(), null);
		for (CIMMethod<?> m : pClass.getMethods()) {
			for (String direction : new String[] { "IN", "OUT" }) {
				w.writeStartElement("xs", "element", XS);
				w.writeAttribute("name", m.getName() + "_" + direction + "PUT");
				w.writeStartElement("xs", "complexType", XS);
				w.writeStartElement("xs", "sequence", XS);
				// With isSet's defaults, a parameter without an IN qualifier counts as input, and
				// one without an OUT qualifier is left out of the output element.
				for (CIMParameter<?> p : m.getParameters())
					if (isSet(p.getQualifier(direction), "IN".equals(direction)))
						element(w, "name", p.getName(), p.getDataType(), "0");
				// Only the output element carries the method's return value, and it is required
				// (minOccurs 1).
				if ("OUT".equals(direction))
					element(w, "name", "ReturnValue", m.getDataType(), "1");
				w.writeEndElement();
				w.writeEndElement();
				w.writeEndElement();
			}
		}
		w.writeStartElement("xs", "complexType", XS);
		w.writeAttribute("name", name + "_Type");
		w.writeStartElement("xs", "sequence", XS);
		// A property is required (minOccurs 1) when it is a key or its Required qualifier is true;
		// otherwise minOccurs is 0.
		for (CIMClassProperty<?> p : pClass.getProperties())
			element(w, "ref", "class:" + p.getName(), p.getDataType(),
					p.isKey() || isSet(p.getQualifier("Required"), false) ? "1" : "0");
		w.writeEndElement();
		// Lets instances carry attributes from any namespace, with lax validation.
		w.writeEmptyElement("xs", "anyAttribute", XS);
		w.writeAttribute("namespace", "##any");
		w.writeAttribute("processContents", "lax");
		w.writeEndElement();
		w.writeEmptyElement("xs", "element", XS);
		w.writeAttribute("name", name);
		w.writeAttribute("type", "class:" + name + "_Type");
		w.writeEndDocument();
	}

	/**
	 * An xs:element: with pAttribute "name" it declares an element of the type's WS-CIM type, with
	 * "ref" it refers to the global one; pMinOccurs null writes no occurrence bounds.
	 */
	private static void element(XMLStreamWriter w, String pAttribute, String pName, CIMDataType pType,
			String pMinOccurs) throws XMLStreamException {
		w.writeEmptyElement("xs", "element", XS);
		w.writeAttribute(pAttribute, pName);
		if ("name".equals(pAttribute)) {
			// Indexed by the type code; for example, code 8 gives cim:cimString.
			w.writeAttribute("type", "cim:" + XSD_TYPES[pType.getType()]);
			w.writeAttribute("nillable", "true");
		}
		if (pMinOccurs != null) {
			w.writeAttribute("minOccurs", pMinOccurs);
			// maxOccurs is only written together with minOccurs, so global elements of array
			// properties carry no upper bound.
			if (pType.isArray())
				w.writeAttribute("maxOccurs", "unbounded");
		}
	}

	private static boolean isSet(CIMQualifier<?> pQualifier, boolean pDefault) {
		// A present qualifier counts only when its value equals Boolean.TRUE; pDefault applies
		// only when the qualifier is absent.
		return pQualifier == null ? pDefault : Boolean.TRUE.equals(pQualifier.getValue());
	}
}
