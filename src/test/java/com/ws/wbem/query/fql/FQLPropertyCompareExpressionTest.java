/*
 * Builds FQLPropertyCompareExpression objects by hand and evaluates them against fixed
 * CIMInstances. The tests cover four cases: scalar comparisons, whose literal takes the property's
 * type; unset values and missing array elements; the ANY and EVERY array operators; and
 * whole-array equality.
 */
package com.ws.wbem.query.fql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;

import org.junit.Test;

/**
 * FQL comparisons evaluated on an instance.
 */
public class FQLPropertyCompareExpressionTest {

	/**
	 * Shared fixture: Size is unsigned 32-bit 4096, Offset is signed -5, Name is "disk1", and
	 * States is the array {2, 5}.
	 */
	private static final CIMInstance DISK = new CIMInstance(new CIMObjectPath("root/cimv2:Test_Disk"), new CIMProperty<?>[] {
			new CIMProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(4096)),
			new CIMProperty<Integer>("Offset", CIMDataType.SINT32_T, Integer.valueOf(-5)),
			new CIMProperty<String>("Name", CIMDataType.STRING_T, "disk1"),
			new CIMProperty<UnsignedInteger16[]>("States", CIMDataType.UINT16_ARRAY_T,
					new UnsignedInteger16[] {new UnsignedInteger16(2), new UnsignedInteger16(5)})});

	@Test
	public void scalarComparisonConvertsTheLiteralToThePropertyType() {
		// "1000" read as an unsigned 32-bit value is below 4096, so the comparison is true. "4096"
		// LessThen 4096 is false because the values are equal. -5 is greater than -6 as signed
		// integers. "disk1" sorts after "disk0" once the quotes are removed.
		assertTrue(new FQLPropertyCompareExpression("Size", "1000", ScalarOperator.GreaterThen, null, false, false).evaluate(DISK));
		assertFalse(new FQLPropertyCompareExpression("Size", "4096", ScalarOperator.LessThen, null, false, false).evaluate(DISK));
		assertTrue(new FQLPropertyCompareExpression("Offset", "-6", ScalarOperator.GreaterThen, null, false, false).evaluate(DISK));
		assertTrue(new FQLPropertyCompareExpression("Name", "'disk0'", ScalarOperator.GreaterThen, null, false, false).evaluate(DISK));
		assertFalse(new FQLPropertyCompareExpression("Name", "'disk0'", ScalarOperator.LessThen, null, false, false).evaluate(DISK));
	}

	@Test
	public void unsetValuesAndMissingElementsMatchNothing() {
		// Name and States are present but have null values, and Ready is false; this instance has
		// no array elements at all.
		CIMInstance unset = new CIMInstance(new CIMObjectPath("root/cimv2:Test_Disk"), new CIMProperty<?>[] {
				new CIMProperty<String>("Name", CIMDataType.STRING_T, null),
				new CIMProperty<UnsignedInteger16[]>("States", CIMDataType.UINT16_ARRAY_T, null),
				new CIMProperty<Boolean>("Ready", CIMDataType.BOOLEAN_T, Boolean.FALSE)});
		// Each comparison with a null value or a missing element is expected to be false,
		// including the one with the true flag.
		assertFalse(new FQLPropertyCompareExpression("Name", "'disk.*'", ScalarOperator.Equals, null, true, false).evaluate(unset));
		assertFalse(new FQLPropertyCompareExpression("States[0]", "'2'", ScalarOperator.Equals, null, true, false).evaluate(unset));
		assertFalse(new FQLPropertyCompareExpression("States", "5", ScalarOperator.Equals, ArrayOperator.ANY, false, false).evaluate(unset));
		// The right side names element 3 of States, which this instance does not have, so the
		// comparison is false.
		assertFalse(new FQLPropertyCompareExpression("Ready", "States[3]", ScalarOperator.Equals, null, false, false).evaluate(unset));
	}

	@Test
	public void anyMatchesOneElementEveryNeedsAll() {
		// ANY is true because one element equals 5; EVERY is false because the element 2 does not.
		assertTrue(new FQLPropertyCompareExpression("States", "5", ScalarOperator.Equals, ArrayOperator.ANY, false, false).evaluate(DISK));
		assertFalse(new FQLPropertyCompareExpression("States", "5", ScalarOperator.Equals, ArrayOperator.EVERY, false, false).evaluate(DISK));
	}

	@Test
	public void wholeArrayEqualityIgnoresOrderAndKeepsTheInstancesOrder() {
		// The instance holds the states in the order {5, 2}, while the literal lists them as {2,
		// 5}.
		UnsignedInteger16[] states = {new UnsignedInteger16(5), new UnsignedInteger16(2)};
		CIMInstance disk = new CIMInstance(new CIMObjectPath("root/cimv2:Test_Disk"), new CIMProperty<?>[] {
				new CIMProperty<UnsignedInteger16[]>("States", CIMDataType.UINT16_ARRAY_T, states)});
		assertTrue(new FQLPropertyCompareExpression("States", "{2, 5}", ScalarOperator.Equals, null, false, false).evaluate(disk));
		// The first element is still 5 afterwards, which shows evaluate compared the values
		// without sorting the instance's own array in place.
		assertEquals(new UnsignedInteger16(5), states[0]);
	}
}
