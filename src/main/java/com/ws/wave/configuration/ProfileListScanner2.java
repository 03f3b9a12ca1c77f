package com.ws.wave.configuration;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fills a ProfileRegistry from the profile list document, in the form ProfileRegistry.write
 * writes: PROFILELIST, ORG[NAME], NAME[PROFILE = profile name], VERSION[PROFILE = version, FILE].
 */
class ProfileListScanner2 {

	private final Document mDocument;

	/**
	 * @param document
	 *            the parsed profile list
	 */
	ProfileListScanner2(Document document) {
		mDocument = document;
	}

	/**
	 * Adds one entry per VERSION element to the registry.
	 * 
	 * @param registry
	 *            the registry to fill
	 */
	void visitDocument(ProfileRegistry registry) {
		Element root = mDocument.getDocumentElement();
		if (!"PROFILELIST".equals(root.getTagName())) {
			throw new IllegalArgumentException("Invalid profile list: " + root.getTagName());
		}
		for (Element org : children(root, "ORG")) {
			for (Element name : children(org, "NAME")) {
				for (Element version : children(name, "VERSION")) {
					registry.addEntry(new ProfileRegistryEntry(name.getAttribute("PROFILE"), org.getAttribute("NAME"),
							version.getAttribute("PROFILE"), version.getAttribute("FILE")));
				}
			}
		}
	}

	/**
	 * Returns the child elements of parent with the given tag, in document order.
	 */
	static ArrayList<Element> children(Element parent, String tag) {
		ArrayList<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); null != n; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
