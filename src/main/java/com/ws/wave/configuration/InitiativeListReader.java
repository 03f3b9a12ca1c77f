package com.ws.wave.configuration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fills an InitiativeRegistry from the initiative list document, in the form
 * InitiativeRegistry.write writes: INITIATIVELIST, ORG[NAME], NAME[INITIATIVE = initiative name],
 * VERSION[INITIATIVE = version, FILE].
 */
class InitiativeListReader {

	private final Document mDocument;

	/**
	 * @param document
	 *            the parsed initiative list
	 */
	InitiativeListReader(Document document) {
		mDocument = document;
	}

	/**
	 * Adds one entry per VERSION element to the registry.
	 * 
	 * @param registry
	 *            the registry to fill
	 */
	void visitDocument(InitiativeRegistry registry) {
		Element root = mDocument.getDocumentElement();
		if (!"INITIATIVELIST".equals(root.getTagName())) {
			throw new IllegalArgumentException("Invalid initiative list: " + root.getTagName());
		}
		for (Element org : ProfileListScanner2.children(root, "ORG")) {
			for (Element name : ProfileListScanner2.children(org, "NAME")) {
				for (Element version : ProfileListScanner2.children(name, "VERSION")) {
					registry.addEntry(new ProfileRegistryEntry(name.getAttribute("INITIATIVE"), org.getAttribute("NAME"),
							version.getAttribute("INITIATIVE"), version.getAttribute("FILE")));
				}
			}
		}
	}
}
