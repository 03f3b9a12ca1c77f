/*
 * Loads one profile resource and follows the resulting object tree down through the synopsis,
 * referenced profiles, features, use cases, a class entry with its properties, conditions, values,
 * reference property, methods and associations, and the indication filters. Each assertion reads
 * one field at the end of such a path, so a reader change that drops or misplaces an element
 * breaks the matching check. The second test loads the same profile before writing it.
 */
package com.ws.dmtf.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Reads a profile holding every element kind through DMTFProfile.readPXF; writing it where no
 * folder is fails.
 */
public class PXFReaderTest {

	@Test
	public void readsEveryElementKind() throws Exception {
		DMTFProfile profile = DMTFProfile.readPXF("/pxf/everything.pxf");

		ProfileSynopsis synopsis = profile.getProfileSynopsis();
		assertEquals(2, profile.getOrganizationID());
		// The Java literal holds the regular expression 1\.0\..* with its dots escaped, which
		// matches versions that start with 1.0.
		assertEquals("1\\.0\\..*", profile.getVersionMatch());
		assertEquals(ProfileType.COMPONENT, profile.getProfileType());
		assertFalse(synopsis.isCentralInstanceRequired());
		assertEquals("CIM:2.40.0", synopsis.getSchemaName() + ":" + synopsis.getSchemaVersion());
		assertEquals("http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/", synopsis.getNamespaceForSchema("cim"));
		assertEquals("CIM_LogicalDevice", synopsis.getScopingRules().get(0).getList().get(0).getResultClassName());
		assertEquals(ProfileCriterion.OPTIONAL, profile.getProfiles().get(0).getCriterion());
		assertEquals("7.1", profile.getFeatures().get(0).getReference().getSection());
		assertEquals("F1", profile.getUseCases().get(0).getFeatureIDs().get(0).getID());

		ProfileElementClassEntry system = profile.getElements().getClass("cim_computersystem");
		assertEquals("12", system.getReference().getLine());
		assertEquals(ProfileCriterion.MANDATORY, system.getOprationRequirements().getCriteria("GetInstance"));

		ProfileElementPropertyEntry name = system.getProperties()[0];
		assertTrue(name.isConditional());
		// The condition is a list of arrays of tests; entry 0 holds a profile test and entry 1
		// holds two tests, the first a property test whose reference element has the role
		// Antecedent.
		ArrayList<ConditionTest[]> condition = name.getCondition().getCondition();
		assertFalse(((ProfileConditionTest) condition.get(0)[0]).needsToBeImplemented());
		assertEquals("Antecedent", ((PropertyConditionTest) condition.get(1)[0]).getReferenceElement().getRole());
		assertEquals(2, condition.get(1).length);
		assertEquals(2, name.getValues().size());
		// Each item of the value list is an array; item 1 of the first array carries the
		// corresponding property, which maps value "2" to the pattern "b.*", and a size of 2.
		ProfileElementPropertyValue corresponding = name.getValues().get(0)[1];
		assertEquals("b.*", corresponding.getCorrespondingProperty().getExpressionForValue("2"));
		assertEquals(Integer.valueOf(2), corresponding.getSize());
		assertEquals("d", name.getFeatureIDs().get(0).getValue().getValues().get(0));

		ProfileElementReferencePropertyEntry owner = (ProfileElementReferencePropertyEntry) system.getProperties()[1];
		// The reference property has a minimum of 1 and no maximum, and the missing maximum reads
		// as null, not as a number.
		assertEquals(Integer.valueOf(1), owner.getMin());
		assertNull(owner.getMax());
		assertTrue(system.getMethods()[0].isDeprecated());
		assertEquals("x.*", system.getAssociations()[0].getResultIncludeProperties().get(0).getPattern());
		assertEquals("DMTF:CQL", profile.getElements().getIndicationFilters().get(0).getQueryLanguage());
	}

	@Test(expected = RuntimeException.class)
	public void profileThatCannotBeWrittenFails() throws Exception {
		// The temporary directory exists but its "missing" subfolder does not, and the test
		// expects writePXF to report that as a RuntimeException, not a checked exception.
		DMTFProfile.readPXF("/pxf/everything.pxf").writePXF(Files.createTempDirectory("pxf") + "/missing/everything.pxf");
	}
}
