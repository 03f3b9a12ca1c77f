package com.ws.dmtf.profile;

import com.ws.dmtf.OrganizationID;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a profile XML file (PXF) from the class path. The format is the one PXFWriter writes,
 * plus what the drivers need that the writer leaves out:
 * <ul>
 * <li>PROFILE: optional VERSIONMATCH (the regular expression a registered version must match;
 * default the version), SUMMARY and METHODTEXT children; the organization ID follows from the
 * organization name.</li>
 * <li>SYNOPSIS: optional CENTRALREQUIRED (default true); one SCHEMA[NAME, VERSION, NAMESPACE] per
 * schema, the first being the profile's; SCOPINGRULE children holding ASSOCIATION hops.</li>
 * <li>FEATURES/FEATURE[ID, NAME, CRITERIA, REFERENCE]/DESCRIPTION; USECASE also takes ID.</li>
 * <li>Any element entry (CLASS, PROPERTY, METHOD, INDICATION, ASSOCIATION, USECASE): optional
 * REFERENCE="name|section[|line]", a CONDITIONS child and FEATUREID[ID] children (with an optional
 * VALUE).</li>
 * <li>CLASS: ASSOCIATION[CLASS, RESULTCLASS, ROLE, RESULTROLE, CRITERIA] children with
 * SOURCEINCLUDE, SOURCEEXCLUDE, RESULTINCLUDE, RESULTEXCLUDE [NAME, PATTERN]; OPERATIONS may
 * carry REFERENCE.</li>
 * <li>VALUE: optional ARRAY, EMPTY, ONLY, ORDERED, EVERY, NOT flags and a CONDITIONS child;
 * CORRESPONDING may carry CLASSNAME and ASSOCIATION hops.</li>
 * <li>CONDITIONS: PROFILETEST and PROPERTYTEST take IMPLEMENTED (default true); PROPERTYTEST may
 * hold a VALUE, ASSOCIATION hops and REFERENCEDELEMENT[RESULTCLASS, ROLE].</li>
 * </ul>
 * A missing CRITERIA reads as MANDATORY, except on PROFILEREF where it reads as OPTIONAL.
 */
public class PXFReader {

	private static final String CRITERIA = "CRITERIA";

	private static final String DESCRIPTION = "DESCRIPTION";

	private static final String NAME = "NAME";

	private static final String ORGANIZATION = "ORGANIZATION";

	private static final String VERSION = "VERSION";

	private final String mFilename;

	/**
	 * Creates a reader for a class path resource.
	 * 
	 * @param filename
	 *            the resource name, e.g. "/dmtf/DSP1033_1.0.0.pxf"
	 */
	public PXFReader(String filename) {
		mFilename = filename;
	}

	/**
	 * Reads the file.
	 * 
	 * @return the profile
	 * @throws Exception
	 *             if the file is missing or is not a PXF file
	 */
	public DMTFProfile read() throws Exception {
		InputStream in = getClass().getResourceAsStream(mFilename);
		if (null == in) {
			throw new FileNotFoundException(mFilename);
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Element top;
		try {
			top = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
		Element profile = child(top, "PROFILE");
		if (!"PXF".equals(top.getTagName()) || null == profile) {
			throw new IllegalArgumentException("Not a PXF file: " + mFilename);
		}
		return readProfile(profile);
	}

	private DMTFProfile readProfile(Element e) {
		String org = e.getAttribute(ORGANIZATION);
		OrganizationID orgID = OrganizationID.getOrganizationIDByName(org);
		String version = e.getAttribute(VERSION);
		String versionMatch = attr(e, "VERSIONMATCH");
		Element syn = child(e, "SYNOPSIS");
		ProfileSynopsis synopsis = new ProfileSynopsis(e.getAttribute(NAME), org,
				(null == orgID ? OrganizationID.OTHER : orgID).getID(), version,
				null == versionMatch ? version : versionMatch, status(e), ProfileType.valueOf(syn.getAttribute("TYPE")
						.toUpperCase()), Boolean.parseBoolean(syn.getAttribute("ABSTRACT")), syn.getAttribute("CENTRAL"),
				syn.getAttribute("SCOPING"));
		if (null != attr(syn, "CENTRALREQUIRED")) {
			synopsis.setCentralInstanceRequired(Boolean.parseBoolean(syn.getAttribute("CENTRALREQUIRED")));
		}
		for (Element schema : children(syn, "SCHEMA")) {
			synopsis.addSchema(schema.getAttribute(NAME), schema.getAttribute(VERSION), attr(schema, "NAMESPACE"));
		}
		for (Element rule : children(syn, "SCOPINGRULE")) {
			ProfileScopingRules rules = new ProfileScopingRules();
			rules.getList().addAll(associations(rule));
			synopsis.getScopingRules().add(rules);
		}

		DMTFProfile profile = new DMTFProfile(synopsis);
		profile.setSummary(text(e, "SUMMARY"));
		profile.setMethodText(text(e, "METHODTEXT"));
		for (Element ref : children(child(e, "REFERENCEDPROFILES"), "PROFILEREF")) {
			OrganizationID refOrgID = OrganizationID.getOrganizationIDByName(ref.getAttribute(ORGANIZATION));
			profile.addProfileEntry(new ProfileSpecificationEntry(ref.getAttribute(NAME), ref.getAttribute(ORGANIZATION),
					(null == refOrgID ? OrganizationID.OTHER : refOrgID).getID(), ref.getAttribute(VERSION), status(ref),
					criterion(ref, ProfileCriterion.OPTIONAL)));
		}
		ArrayList<ProfileFeature> features = new ArrayList<ProfileFeature>();
		for (Element f : children(child(e, "FEATURES"), "FEATURE")) {
			features.add(fill(new ProfileFeature(f.getAttribute("ID"), f.getAttribute(NAME), text(f, DESCRIPTION)), f));
		}
		profile.setFeatures(features);
		for (Element u : children(child(e, "USECASES"), "USECASE")) {
			profile.addUseCase(fill(new ProfileUseCaseEntry(u.getAttribute(NAME), attr(u, "ID"), text(u, DESCRIPTION)), u));
		}
		Element elements = child(e, "ELEMENTS");
		for (Element c : children(elements, "CLASS")) {
			profile.getElements().addClass(readClass(c));
		}
		for (Element i : children(elements, "INDICATION")) {
			profile.getElements().addIndicationFilter(
					fill(new ProfileElementIndicationFilterEntry(i.getAttribute("FILTER"), i.getAttribute("QL"), text(i,
							DESCRIPTION)), i));
		}
		return profile;
	}

	private ProfileElementClassEntry readClass(Element e) {
		String className = attr(e, "CLASSNAME");
		ProfileElementClassEntry entry = fill(new ProfileElementClassEntry(e.getAttribute(NAME), null == className ? e
				.getAttribute(NAME) : className), e);
		entry.setDescription(text(e, DESCRIPTION));
		Element ops = child(e, "OPERATIONS");
		if (null != ops) {
			GenericOperationCriteria criteria = new GenericOperationCriteria();
			criteria.setReference(reference(ops));
			for (Element op : children(ops, "OPERATION")) {
				criteria.addCriteria(op.getAttribute(NAME), criterion(op, ProfileCriterion.MANDATORY));
			}
			entry.setOperations(criteria);
		}
		for (Element p : children(e, "PROPERTY")) {
			entry.addPropertyEntry(readProperty(p));
		}
		for (Element m : children(e, "METHOD")) {
			entry.addMethodEntry(fill(new ProfileElementMethodEntry(m.getAttribute(NAME), text(m, DESCRIPTION)), m));
		}
		for (ProfileElementAssociationEntry a : associations(e)) {
			entry.addAssociationEntry(a);
		}
		return entry;
	}

	private ProfileElementPropertyEntry readProperty(Element e) {
		ProfileElementPropertyEntry entry;
		Element ref = child(e, "REFERENCE");
		if (null != ref) {
			ProfileElementReferencePropertyEntry refEntry = new ProfileElementReferencePropertyEntry();
			refEntry.setName(e.getAttribute(NAME));
			refEntry.setClasssName(ref.getAttribute("CLASS"));
			refEntry.setMin(integer(ref, "MIN"));
			refEntry.setMax(integer(ref, "MAX"));
			entry = refEntry;
		} else {
			entry = new ProfileElementPropertyEntry(e.getAttribute(NAME));
		}
		fill(entry, e);
		entry.setDescription(text(e, DESCRIPTION));
		// VALUE children separated by AND / OR markers: a new group starts at each OR
		ArrayList<ProfileElementPropertyValue> group = new ArrayList<ProfileElementPropertyValue>();
		for (Element c : children(e, null)) {
			if ("VALUE".equals(c.getTagName())) {
				group.add(value(c));
			} else if ("OR".equals(c.getTagName()) && !group.isEmpty()) {
				entry.addValues(group.toArray(new ProfileElementPropertyValue[group.size()]));
				group.clear();
			}
		}
		if (!group.isEmpty()) {
			entry.addValues(group.toArray(new ProfileElementPropertyValue[group.size()]));
		}
		return entry;
	}

	private ProfileElementPropertyValue value(Element e) {
		if (null == e) {
			return null;
		}
		ArrayList<String> patterns = new ArrayList<String>();
		for (Element entry : children(e, "ENTRY")) {
			patterns.add(entry.getAttribute("PATTERN"));
		}
		ProfileElementCorrespondingProperty corresponding = null;
		Element c = child(e, "CORRESPONDING");
		if (null != c) {
			corresponding = new ProfileElementCorrespondingProperty(c.getAttribute(NAME), attr(c, "CLASSNAME"));
			for (Element entry : children(c, "ENTRY")) {
				corresponding.getEntryList().add(new CorrespondingValueEntry(entry.getAttribute("VALUE"), entry.getAttribute("PATTERN")));
			}
			corresponding.getAssociationList().addAll(associations(c));
		}
		ProfileElementPropertyValue value = new ProfileElementPropertyValue(patterns, integer(e, "SIZE"), flag(e, "NULL"),
				flag(e, "ARRAY"), flag(e, "EMPTY"), flag(e, "ONLY"), flag(e, "ORDERED"), flag(e, "EVERY"), flag(e, "NOT"),
				corresponding);
		value.setCondition(condition(e));
		return value;
	}

	private ArrayList<ProfileElementAssociationEntry> associations(Element parent) {
		ArrayList<ProfileElementAssociationEntry> list = new ArrayList<ProfileElementAssociationEntry>();
		for (Element e : children(parent, "ASSOCIATION")) {
			ProfileElementAssociationEntry entry = fill(new ProfileElementAssociationEntry(e.getAttribute("CLASS"),
					attr(e, "RESULTCLASS"), attr(e, "ROLE"), attr(e, "RESULTROLE")), e);
			patterns(e, "SOURCEINCLUDE", entry.getSourceIncludeProperties());
			patterns(e, "SOURCEEXCLUDE", entry.getSourceExcludeProperties());
			patterns(e, "RESULTINCLUDE", entry.getResultIncludeProperties());
			patterns(e, "RESULTEXCLUDE", entry.getResultExcludeProperties());
			list.add(entry);
		}
		return list;
	}

	private void patterns(Element parent, String tag, ArrayList<NamePattern> list) {
		for (Element e : children(parent, tag)) {
			list.add(new NamePattern(e.getAttribute(NAME), e.getAttribute("PATTERN")));
		}
	}

	/**
	 * Reads the CONDITIONS child of an element: tests separated by AND / OR markers, a new group
	 * starting at each OR. Null without a CONDITIONS child.
	 */
	private ProfileElementCondition condition(Element parent) {
		Element e = child(parent, "CONDITIONS");
		if (null == e) {
			return null;
		}
		ProfileElementCondition condition = new ProfileElementCondition();
		ArrayList<ConditionTest> group = new ArrayList<ConditionTest>();
		for (Element c : children(e, null)) {
			boolean implemented = null == attr(c, "IMPLEMENTED") || Boolean.parseBoolean(c.getAttribute("IMPLEMENTED"));
			if ("PROFILETEST".equals(c.getTagName())) {
				group.add(new ProfileConditionTest(c.getAttribute(ORGANIZATION), c.getAttribute(NAME), c.getAttribute(VERSION),
						implemented));
			} else if ("PROPERTYTEST".equals(c.getTagName())) {
				ArrayList<ProfileElementAssociationEntry> hops = associations(c);
				Element ref = child(c, "REFERENCEDELEMENT");
				PropertyConditionTest test = new PropertyConditionTest(c.getAttribute(NAME), value(child(c, "VALUE")),
						hops.isEmpty() ? null : hops.toArray(new ProfileElementAssociationEntry[hops.size()]),
						null == ref ? null : new ReferencedElement(ref.getAttribute("RESULTCLASS"), ref.getAttribute("ROLE")));
				test.setImplemented(implemented);
				group.add(test);
			} else if ("OR".equals(c.getTagName()) && !group.isEmpty()) {
				condition.addTest(group.toArray(new ConditionTest[group.size()]));
				group.clear();
			}
		}
		if (!group.isEmpty()) {
			condition.addTest(group.toArray(new ConditionTest[group.size()]));
		}
		return condition;
	}

	/**
	 * Sets what every element entry may carry: criterion, deprecated flag, reference, condition
	 * and feature ids.
	 */
	private <T extends ProfileElementEntry> T fill(T entry, Element e) {
		entry.setCriterion(criterion(e, ProfileCriterion.MANDATORY));
		entry.setDeprecated(flag(e, "DEPRECATED"));
		entry.setReference(reference(e));
		entry.setCondition(condition(e));
		for (Element f : children(e, "FEATUREID")) {
			entry.addFeatureID(new ProfileFeatureID(f.getAttribute("ID"), value(child(f, "VALUE"))));
		}
		return entry;
	}

	private ProfileCriterion criterion(Element e, ProfileCriterion missing) {
		String value = attr(e, CRITERIA);
		return null == value ? missing : ProfileCriterion.valueOf(value.toUpperCase());
	}

	/**
	 * Reads a REFERENCE attribute "name|section[|line]".
	 */
	private ShortSpecificationReference reference(Element e) {
		String value = attr(e, "REFERENCE");
		if (null == value) {
			return null;
		}
		String[] parts = value.split("\\|", 3);
		return new ShortSpecificationReference(parts[0], parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2]
				: null);
	}

	/**
	 * Reads a STATUS attribute by its text (e.g. "Final") or constant name; null if absent or
	 * unknown.
	 */
	private SpecificationStatus status(Element e) {
		for (SpecificationStatus s : SpecificationStatus.values()) {
			if (s.toString().equalsIgnoreCase(e.getAttribute("STATUS")) || s.name().equalsIgnoreCase(e.getAttribute("STATUS"))) {
				return s;
			}
		}
		return null;
	}

	private static boolean flag(Element e, String name) {
		return Boolean.parseBoolean(e.getAttribute(name));
	}

	private static Integer integer(Element e, String name) {
		String value = attr(e, name);
		return null == value || value.isEmpty() ? null : Integer.valueOf(value);
	}

	/**
	 * Returns an attribute, or null if the element does not have it.
	 */
	private static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static String text(Element parent, String tag) {
		Element e = child(parent, tag);
		return null == e ? null : e.getTextContent();
	}

	private static Element child(Element parent, String tag) {
		ArrayList<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns the child elements with the given tag (all child elements if tag is null), in
	 * document order; empty if parent is null.
	 */
	private static ArrayList<Element> children(Element parent, String tag) {
		ArrayList<Element> list = new ArrayList<Element>();
		if (null != parent) {
			for (Node n = parent.getFirstChild(); null != n; n = n.getNextSibling()) {
				if (n instanceof Element && (null == tag || tag.equals(((Element) n).getTagName()))) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}
}
