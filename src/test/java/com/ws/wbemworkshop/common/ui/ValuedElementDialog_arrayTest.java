/*
 * Builds the array editor dialog for a string-array CIM argument on the Swing event thread, then
 * sets the same two values it was built with. The list must show two rows, so values given both by
 * the argument and by setValue are not listed twice, and OK must hand back the values unchanged.
 */
package com.ws.wbemworkshop.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The array value dialog as Invoke Method opens it (needs a display): built on an argument and then
 * given the argument's value, it lists each value once and OK returns them.
 */
public class ValuedElementDialog_arrayTest {

	@Test
	public void listsTheArgumentValuesOnceAndReturnsThemOnOK() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final String[] value = { "a", "b" };
		// One-element arrays carry results out of the lambda, whose captured locals must be
		// effectively final.
		final Object[][] result = new Object[1][];
		final int[] listed = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			ValuedElementDialog_array dlg = new ValuedElementDialog_array(
					new CIMArgument<String[]>("Names", CIMDataType.STRING_ARRAY_T, value), true);
			dlg.setValue(value);
			listed[0] = find(dlg.getContentPane(), JList.class, null).getModel().getSize();
			find(dlg.getContentPane(), JButton.class, "OK").doClick();
			result[0] = dlg.getAllValues();
		});
		assertEquals(2, listed[0]);
		assertArrayEquals(value, result[0]);
	}

	private static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component child : parent.getComponents()) {
			// Text is compared only for buttons, because every caller that passes text asks for
			// JButton; with null text the first component of the type wins.
			if (type.isInstance(child) && ((null == text) || text.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			// Depth-first: a match nested in this child is returned before later siblings are
			// checked.
			T found = (child instanceof Container) ? find((Container) child, type, text) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}
}
