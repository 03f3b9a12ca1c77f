/*
 * Writes a DMTFProfile to an indented UTF-8 XML file by pushing SAX events into a JAXP identity
 * TransformerHandler. Creating the object performs the write: the constructor checks the filename
 * and calls writePXF. writePXF emits the PXF root, then PROFILE with its SYNOPSIS, referenced
 * profiles, use cases and ELEMENTS, and hands condition lists, value constraints and descriptions
 * to private helpers. Each startElement is matched by an endElement in reverse order, so the
 * nesting of the calls is the nesting of the file. Each method reuses one AttributesImpl and
 * clears it before filling it for the next element.
 */
package com.ws.dmtf.profile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PXFWriter {

	/**
	 * PXFWriter, write a profile XML file. id est, persist the details of a profile to a file
	 * 
	 * @param filename
	 *            to persist the profile in
	 * @param profile
	 *            to persist to disk
	 */
	public PXFWriter(String filename, DMTFProfile profile) {
		// The null name is rejected here with a message, because writePXF does not check it
		// itself.
		if (filename == null) {
			throw new IllegalArgumentException("PXF Filename can not be null!");
		}
		writePXF(filename, profile);
	}

	/**
	 * addCondition
	 * 
	 * @param handler
	 *            to fill
	 * @param condition
	 *            to convert to XML
	 * 
	 * @exception SAXException
	 *                on SAX error
	 */
	private void addCondition(TransformerHandler handler, ProfileElementCondition condition) throws SAXException {
		// A condition is an OR of AND groups, where each inner array is one AND group. Empty OR
		// and AND elements are written between neighbours as separators, not as wrappers. For
		// example, {{P1, Q1}, {P2}}, with P1 and P2 profile tests and Q1 a property test, gives
		// PROFILETEST, AND, PROPERTYTEST, OR, PROFILETEST inside one CONDITIONS element.
		AttributesImpl attr = new AttributesImpl();

		int ne = 0;
		handler.startElement("", "", "CONDITIONS", null);
		for (ConditionTest[] cts : condition.getCondition()) {
			// The post-increment makes the first comparison see 0, so no OR is written before the
			// first group.
			if (ne++ != 0) {
				handler.startElement("", "", "OR", null);
				handler.endElement("", "", "OR");
			}
			int na = 0;
			for (ConditionTest ct : cts) {
				// Same pattern inside a group. The counter advances for every entry before its
				// type is checked.
				if (na++ > 0) {
					handler.startElement("", "", "AND", null);
					handler.endElement("", "", "AND");
				}
				if (ct instanceof ProfileConditionTest) {
					ProfileConditionTest pct = (ProfileConditionTest) ct;
					// Only the organization, name and version of the referenced specification are
					// written, not its section, line number or version match.
					SpecificationReference sr = pct.getSpecificationReference();
					attr.clear();
					attr.addAttribute("", "", "ORGANIZATION", "CDATA", sr.getOrganization());
					attr.addAttribute("", "", "NAME", "CDATA", sr.getName());
					attr.addAttribute("", "", "VERSION", "CDATA", sr.getVersion());
					handler.startElement("", "", "PROFILETEST", attr);
					handler.endElement("", "", "PROFILETEST");
				}
				// The two test types are checked separately, and any other ConditionTest type adds
				// only its AND separator.
				if (ct instanceof PropertyConditionTest) {
					PropertyConditionTest pct = (PropertyConditionTest) ct;
					attr.clear();
					attr.addAttribute("", "", "NAME", "CDATA", pct.getPropertyName());
					handler.startElement("", "", "PROPERTYTEST", attr);
					handler.endElement("", "", "PROPERTYTEST");
				}
			}
		}

		handler.endElement("", "", "CONDITIONS");
	}

	/**
	 * addPropertyValues, add the property value constraints to the handler.
	 * 
	 * @param handler
	 *            to write constraints to
	 * @param entry
	 *            that contains the values constraints
	 * 
	 * @exception SAXException
	 *                on SAX error
	 */
	private void addPropertyValues(TransformerHandler handler, ProfileElementPropertyEntry entry) throws SAXException {
		// Uses the same OR-of-AND layout as addCondition, but with no enclosing element, so the
		// separators and VALUE elements go directly into the current PROPERTY.
		AttributesImpl attr = new AttributesImpl();
		int ne = 0;
		for (ProfileElementPropertyValue[] values : entry.getValues()) {
			if (ne++ != 0) {
				handler.startElement("", "", "OR", null);
				handler.endElement("", "", "OR");
			}
			int na = 0;
			for (ProfileElementPropertyValue value : values) {
				if (na++ > 0) {
					handler.startElement("", "", "AND", null);
					handler.endElement("", "", "AND");
				}
				if (value != null) {
					attr.clear();
					// SIZE is optional, while NULL is always written, as "true" or "false".
					if (null != value.getSize()) {
						attr.addAttribute("", "", "SIZE", "CDATA", value.getSize().toString());
					}
					attr.addAttribute("", "", "NULL", "CDATA", Boolean.toString(value.isNULLValid()));
					handler.startElement("", "", "VALUE", attr);

					// Each allowed pattern becomes an empty ENTRY child that carries it in
					// PATTERN.
					for (String v : value.getValues()) {
						attr.clear();
						attr.addAttribute("", "", "PATTERN", "CDATA", v);
						handler.startElement("", "", "ENTRY", attr);
						handler.endElement("", "", "ENTRY");
					}
					// A corresponding property adds a CORRESPONDING child inside VALUE, named
					// after the property, with one ENTRY for each value and pattern pair.
					if (value.isCorresponding()) {
						ProfileElementCorrespondingProperty cp = value.getCorrespondingProperty();
						attr.clear();
						attr.addAttribute("", "", "NAME", "CDATA", cp.getName());
						if (cp.getClassName() != null) {
						}
						handler.startElement("", "", "CORRESPONDING", attr);

						for (CorrespondingValueEntry entr : cp.getEntryList()) {
							attr.clear();
							attr.addAttribute("", "", "VALUE", "CDATA", entr.getValue());
							attr.addAttribute("", "", "PATTERN", "CDATA", entr.getPattern());
							handler.startElement("", "", "ENTRY", attr);
							handler.endElement("", "", "ENTRY");
						}
						handler.endElement("", "", "CORRESPONDING");
					}
					handler.endElement("", "", "VALUE");
				}
			}
		}
	}

	/**
	 * writeDescription
	 * 
	 * @param handler
	 *            that will construct the string
	 * @param descr
	 *            to format
	 * 
	 * @exception SAXException
	 *                on failure
	 */
	private void writeDescription(TransformerHandler handler, String descr) throws SAXException {
		// A null description writes nothing, so callers can pass optional descriptions straight
		// in. The text is sent as character data, which the serializer escapes.
		if (descr == null) {
			return;
		}
		handler.startElement("", "", "DESCRIPTION", null);
		handler.characters(descr.toCharArray(), 0, descr.length());
		handler.endElement("", "", "DESCRIPTION");
	}

	/**
	 * write the profile XML file
	 * 
	 * @param filename
	 *            where it will be written
	 * @param profile
	 *            that will be persisted
	 */
	public void writePXF(String filename, DMTFProfile profile) {
		// Declared outside the try so that the finally block can close the stream even when the
		// write fails midway.
		FileOutputStream fos = null;
		// The caught failures are thrown on as a RuntimeException. Other runtime exceptions, such as
		// a NullPointerException from a missing criterion, propagate as they are.
		try {
			fos = new FileOutputStream(filename);

			StreamResult streamResult = new StreamResult(fos);
			// The default factory is cast to its SAX form to obtain a handler whose identity
			// transform copies SAX events to the result unchanged.
			SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
			TransformerHandler handler = tf.newTransformerHandler();
			Transformer serializer = handler.getTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			handler.setResult(streamResult);
			handler.startDocument();
			AttributesImpl attr = new AttributesImpl();
			// The root carries fixed format attributes, not profile data.
			attr.addAttribute("", "", "VERSION", "CDATA", "0.0.1");
			attr.addAttribute("", "", "ORGANIZATION", "CDATA", "WS");
			handler.startElement("", "", "PXF", attr);
			// Clearing is needed before each reuse, or the previous element's attributes would
			// carry over. For example, PROFILE would inherit the root's VERSION and ORGANIZATION.
			attr.clear();
			attr.addAttribute("", "", "ORGANIZATION", "CDATA", profile.getOrganization());
			attr.addAttribute("", "", "NAME", "CDATA", profile.getName());
			attr.addAttribute("", "", "VERSION", "CDATA", profile.getVersion());
			ProfileSynopsis ps = profile.getProfileSynopsis();
			// On PROFILE, a null status omits the STATUS attribute entirely.
			if (ps.getStatus() != null) {
				attr.addAttribute("", "", "STATUS", "CDATA", ps.getStatus().toString());
			}
			handler.startElement("", "", "PROFILE", attr);
			attr.clear();
			attr.addAttribute("", "", "CENTRAL", "CDATA", ps.getCentralClass());
			attr.addAttribute("", "", "SCOPING", "CDATA", ps.getScopingClass());
			attr.addAttribute("", "", "TYPE", "CDATA", ps.getType().toString());
			attr.addAttribute("", "", "ABSTRACT", "CDATA", Boolean.toString(ps.isAbstract()));
			handler.startElement("", "", "SYNOPSIS", attr);
			attr.clear();
			attr.addAttribute("", "", "NAME", "CDATA", ps.getSchemaName());
			attr.addAttribute("", "", "VERSION", "CDATA", ps.getSchemaVersion());
			handler.startElement("", "", "SCHEMA", attr);

			// SCHEMA and SYNOPSIS are closed here, so that REFERENCEDPROFILES and everything after
			// it sit directly under PROFILE.
			handler.endElement("", "", "SCHEMA");

			handler.endElement("", "", "SYNOPSIS");

			// profile entries
			handler.startElement("", "", "REFERENCEDPROFILES", null);
			for (ProfileSpecificationEntry pe : profile.getProfiles()) {
				attr.clear();
				attr.addAttribute("", "", "ORGANIZATION", "CDATA", pe.getOrganization());
				attr.addAttribute("", "", "NAME", "CDATA", pe.getName());
				attr.addAttribute("", "", "VERSION", "CDATA", pe.getVersion());
				// On PROFILEREF, STATUS is always present and is empty when null, and a missing
				// criterion is written as OPTIONAL.
				attr.addAttribute("", "", "STATUS", "CDATA", (pe.getStatus() != null ? pe.getStatus().toString() : ""));
				if (pe.getCriterion() != null) {
					attr.addAttribute("", "", "CRITERIA", "CDATA", pe.getCriterion().toString());
				} else {
					attr.addAttribute("", "", "CRITERIA", "CDATA", ProfileCriterion.OPTIONAL.toString());
				}
				handler.startElement("", "", "PROFILEREF", attr);
				handler.endElement("", "", "PROFILEREF");
			}
			handler.endElement("", "", "REFERENCEDPROFILES");

			// USE CASES
			handler.startElement("", "", "USECASES", null);
			for (ProfileUseCaseEntry usecase : profile.getUseCases()) {
				attr.clear();
				attr.addAttribute("", "", "NAME", "CDATA", usecase.getName());
				// A use case with no criterion is written as MANDATORY, a different default from
				// the one used for referenced profiles.
				attr.addAttribute("", "", "CRITERIA", "CDATA", (usecase.getCriterion() == null ? ProfileCriterion.MANDATORY.toString() : usecase.getCriterion().toString()));
				handler.startElement("", "", "USECASE", attr);
				if (usecase.getDescription() != null) {
					writeDescription(handler, usecase.getDescription());
				}
				handler.endElement("", "", "USECASE");
			}

			handler.endElement("", "", "USECASES");

			// PROFILE ELEMENTS
			handler.startElement("", "", "ELEMENTS", null);
			ProfileElements pes = profile.getElements();
			// Each CLASS holds, in this order, DESCRIPTION, OPERATIONS, CONDITIONS, the PROPERTY
			// elements and the METHOD elements. Class, property, method and indication criteria
			// are written with toString and no null check.
			for (ProfileElementClassEntry pce : pes.getClasses()) {
				attr.clear();
				attr.addAttribute("", "", "NAME", "CDATA", pce.getName());
				attr.addAttribute("", "", "CLASSNAME", "CDATA", pce.getClassName());
				attr.addAttribute("", "", "CRITERIA", "CDATA", pce.getCriterion().toString());
				attr.addAttribute("", "", "DEPRECATED", "CDATA", Boolean.toString(pce.isDeprecated()));
				handler.startElement("", "", "CLASS", attr);
				writeDescription(handler, pce.getDescription());

				// OPERATIONS is written whenever a requirements object exists, even if no key has
				// a criterion. Keys whose criterion is null are skipped.
				if (pce.getOprationRequirements() != null) {
					GenericOperationCriteria requirements = pce.getOprationRequirements();
					handler.startElement("", "", "OPERATIONS", null);
					for (Enumeration e = requirements.getKeys(); e.hasMoreElements();) {
						attr.clear();
						String key = (String) e.nextElement();
						ProfileCriterion pc = requirements.getCriteria(key);
						if (pc != null) {
							attr.addAttribute("", "", "NAME", "CDATA", key);
							attr.addAttribute("", "", "CRITERIA", "CDATA", pc.toString());
							handler.startElement("", "", "OPERATION", attr);
							handler.endElement("", "", "OPERATION");
						}
					}
					handler.endElement("", "", "OPERATIONS");
				}

				if (pce.isConditional()) {
					addCondition(handler, pce.getCondition());
				}

				// Each PROPERTY holds its description, its own conditions and its value
				// constraints, then a REFERENCE element if it is a reference property.
				for (ProfileElementPropertyEntry pcpe : pce.getProperties()) {
					attr.clear();
					attr.addAttribute("", "", "NAME", "CDATA", pcpe.getName());
					attr.addAttribute("", "", "CRITERIA", "CDATA", pcpe.getCriterion().toString());
					attr.addAttribute("", "", "DEPRECATED", "CDATA", Boolean.toString(pcpe.isDeprecated()));
					handler.startElement("", "", "PROPERTY", attr);
					writeDescription(handler, pcpe.getDescription());

					if (pcpe.isConditional()) {
						addCondition(handler, pcpe.getCondition());
					}

					addPropertyValues(handler, pcpe);

					if (pcpe instanceof ProfileElementReferencePropertyEntry) {
						ProfileElementReferencePropertyEntry rpe = (ProfileElementReferencePropertyEntry) pcpe;
						attr.clear();
						attr.addAttribute("", "", "CLASS", "CDATA", rpe.getClassName());
						Integer min = rpe.getMin();
						Integer max = rpe.getMax();
						// MIN defaults to 0, and MAX is written empty when unset. For example, min
						// null with max 3 gives MIN="0" MAX="3", and min 1 with max null gives
						// MIN="1" MAX="".
						if (min == null) {
							min = new Integer(0);
						}
						attr.addAttribute("", "", "MIN", "CDATA", String.valueOf(min));
						if (max != null) {
							attr.addAttribute("", "", "MAX", "CDATA", String.valueOf(max));
						} else {
							attr.addAttribute("", "", "MAX", "CDATA", "");
						}
						handler.startElement("", "", "REFERENCE", attr);
						handler.endElement("", "", "REFERENCE");
					}

					handler.endElement("", "", "PROPERTY");
				}

				for (ProfileElementMethodEntry pcme : pce.getMethods()) {
					attr.clear();
					attr.addAttribute("", "", "NAME", "CDATA", pcme.getName());
					attr.addAttribute("", "", "CRITERIA", "CDATA", pcme.getCriterion().toString());
					attr.addAttribute("", "", "DEPRECATED", "CDATA", Boolean.toString(pcme.isDeprecated()));
					handler.startElement("", "", "METHOD", attr);
					writeDescription(handler, pcme.getDescription());
					handler.endElement("", "", "METHOD");
				}

				handler.endElement("", "", "CLASS");
			}

			// Indication filters come after all CLASS elements, still inside ELEMENTS.
			for (ProfileElementIndicationFilterEntry pcife : pes.getIndicationFilters()) {
				attr.clear();
				attr.addAttribute("", "", "FILTER", "CDATA", pcife.getFilter());
				attr.addAttribute("", "", "QL", "CDATA", pcife.getQueryLanguage());
				attr.addAttribute("", "", "CRITERIA", "CDATA", pcife.getCriterion().toString());
				attr.addAttribute("", "", "DEPRECATED", "CDATA", Boolean.toString(pcife.isDeprecated()));

				handler.startElement("", "", "INDICATION", attr);

				writeDescription(handler, pcife.getDescription());

				handler.endElement("", "", "INDICATION");

			}

			// ELEMENTS, PROFILE and PXF are closed in the reverse of their opening order, and
			// endDocument completes the output to the stream.
			handler.endElement("", "", "ELEMENTS");

			handler.endElement("", "", "PROFILE");

			handler.endElement("", "", "PXF");

			handler.endDocument();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} finally {
			// The stream is closed whether the write succeeded or failed. A close error is printed
			// and not thrown, so it never replaces an exception already on its way out.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
