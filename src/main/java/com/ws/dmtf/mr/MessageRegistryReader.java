package com.ws.dmtf.mr;

import com.ws.dmtf.DataType;
import com.ws.dmtf.SpecificationID;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A package private class that reads a message registry XML document, as written by
 * {@code MessageRegistryWriter}, back into a {@code MessageRegistry}.
 */
class MessageRegistryReader {

	private final String mFileName;

	/**
	 * Creates a reader for the given file; nothing is read until {@link #read()}.
	 *
	 * @param filename name of the registry XML document
	 */
	MessageRegistryReader(String filename) {
		if (null == filename) {
			throw new IllegalArgumentException("Filename can not be null!");
		}
		mFileName = filename;
	}

	/**
	 * Parses the file into a registry. The comments before the root element become the document
	 * header, in document order.
	 *
	 * @return the registry
	 * @throws Exception on I/O errors or an invalid document
	 */
	MessageRegistry read() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Do not resolve external entities from the input document
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = factory.newDocumentBuilder().parse(new File(mFileName));

		Element root = document.getDocumentElement();
		if (!"REGISTRY".equals(root.getLocalName())) {
			throw new IllegalArgumentException("The Message Registry file is not valid!");
		}
		ArrayList<String> header = new ArrayList<String>();
		for (Node n = document.getFirstChild(); n != root; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.COMMENT_NODE) {
				header.add(n.getNodeValue());
			}
		}

		// SpecificationID needs a name, organization and version: absent ones are read as "".
		Element declaration = child(root, "REGISTRY_DECLARATION");
		Element identification = child(declaration, "IDENTIFICATION");
		SpecificationID id = new SpecificationID(attribute(identification, "ID"), identification.getAttribute("NAME"), "",
				identification.getAttribute("VERSION"), attribute(identification, "LANGUAGE"));
		SpecificationID specification = null;
		Element spec = child(declaration, "SPECIFICATION");
		if (null != spec) {
			String owner = text(child(spec, "OWNING_ENTITY"));
			specification = new SpecificationID(attribute(spec, "DSP_NUMBER"), spec.getAttribute("NAME"),
					null == owner ? "" : owner, spec.getAttribute("VERSION"));
		}
		Element schema = child(declaration, "CIM_SCHEMA");
		MessageRegistry registry = new MessageRegistry(header, id, text(child(declaration, "OWNING_ENTITY")),
				text(child(declaration, "DESCRIPTION")), specification, null == schema ? null : schema.getAttribute("VERSION"));

		for (Element message : children(child(root, "REGISTRY_ENTRIES"))) {
			registry.addMessage(readMessage(message));
		}
		return registry;
	}

	/**
	 * Reads one MESSAGE element with its components and fixed instance values.
	 */
	private Message readMessage(Element element) {
		Element id = child(element, "MESSAGE_ID");
		Message message = new Message(element.getAttribute("NAME"), "true".equals(element.getAttribute("EXPERIMENTAL")),
				id.getAttribute("PREFIX"), id.getAttribute("SEQUENCE_NUMBER"), text(child(element, "MESSAGE_DESCRIPTION")));

		for (Element e : children(child(element, "MESSAGE_COMPONENTS"))) {
			if ("STATIC_ELEMENT".equals(e.getLocalName())) {
				message.addMessageElement(new StaticMessageElement(text(e)));
			} else if ("DYNAMIC_ELEMENT".equals(e.getLocalName())) {
				ArrayList<String> values = new ArrayList<String>();
				for (Element value : children(e)) {
					if ("POSSIBLE_VALUE".equals(value.getLocalName())) {
						values.add(text(value));
					}
				}
				message.addMessageElement(new DynamicMessageElement(e.getAttribute("NAME"), text(child(e, "DESCRIPTION")),
						dataType(e.getAttribute("DATATYPE")), attribute(e, "SOURCE_PROPERTY"),
						values.toArray(new String[values.size()]), "true".equals(e.getAttribute("IS_ARRAY")),
						!"false".equals(e.getAttribute("EXPECTED_IN_MESSAGE"))));
			} else if ("REPEAT_DYNAMIC_ELEMENT".equals(e.getLocalName())) {
				message.addMessageElement(new RepeatDynamicMessageElement(e.getAttribute("NAME")));
			}
		}

		for (Element e : children(element)) {
			if (!"FIXED_MESSAGE_INSTANCE_VALUES".equals(e.getLocalName())) {
				continue;
			}
			if ("ERROR".equals(e.getAttribute("TYPE"))) {
				message.setErrorMessageInstanceValues(new ErrorMessageInstanceValues(value(e, "CIMSTATUSCODE"),
						value(e, "ERROR_TYPE"), value(e, "ERROR_SOURCE"), value(e, "OTHER_ERROR_TYPE"),
						value(e, "ERROR_SOURCE_FORMAT"), value(e, "OTHER_ERROR_SOURCE_FORMAT"),
						value(e, "RECOMMENDED_ACTION"), value(e, "PERCEIVED_SEVERITY")));
			} else if ("ALERT".equals(e.getAttribute("TYPE"))) {
				message.setAlertMessageInstanceValues(new AlertMessageInstanceValues(value(e, "ALERTING_MANAGED_ELEMENT"),
						value(e, "ALERT_TYPE"), value(e, "ALERTING_ELEMENT_FORMAT"), value(e, "OTHER_ALERTING_ELEMENT_FORMAT"),
						value(e, "OTHER_ALERT_TYPE"), value(e, "RECOMMENDED_ACTION"), value(e, "PERCEIVED_SEVERITY")));
			}
		}
		return message;
	}

	/**
	 * Reads a fixed instance value: its text (trimmed, as the writer indents it before the
	 * DESCRIPTION child), its DESCRIPTION and EXISTENCE_IS (required when absent). Null when the
	 * element is absent.
	 */
	private InstancePropertyValue value(Element parent, String tag) {
		Element e = child(parent, tag);
		if (null == e) {
			return null;
		}
		String existence = attribute(e, "EXISTENCE_IS");
		String description = text(child(e, "DESCRIPTION"));
		return new InstancePropertyValue(null == existence ? StandardElementAttribute.required
				: StandardElementAttribute.valueOf(existence), text(e).trim(), null == description ? "" : description);
	}

	/**
	 * The data type whose toString() is the given text, or null.
	 */
	private DataType dataType(String text) {
		for (DataType type : DataType.values()) {
			if (type.toString().equals(text)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The attribute value, or null when the attribute is absent.
	 */
	private String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * The first child element with the given local name, or null.
	 */
	private Element child(Element parent, String name) {
		for (Element e : children(parent)) {
			if (name.equals(e.getLocalName())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The child elements in document order; none for a null parent.
	 */
	private ArrayList<Element> children(Element parent) {
		ArrayList<Element> list = new ArrayList<Element>();
		if (null != parent) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	/**
	 * The element's own text (text and CDATA children, not that of child elements), or null for
	 * a null element.
	 */
	private String text(Element element) {
		if (null == element) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				b.append(n.getNodeValue());
			}
		}
		return b.toString();
	}
}
