/*
 * Drives MessageComponentsPanel through its own buttons, found by their text in the component
 * tree, then checks the list the panel returns. One component is loaded as a
 * DynamicMessageElement; one test edits and saves it, and the other adds a new component after it
 * and saves. Neither test shows a window.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import static org.junit.Assert.assertEquals;

import com.ws.dmtf.DataType;
import com.ws.dmtf.mr.DynamicMessageElement;
import com.ws.dmtf.mr.MessageElement;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * A loaded dynamic component, edited and saved in the panel, keeps its data type.
 */
public class MessageComponentsPanelTest {

	@Test
	public void editAndSaveKeepsTheLoadedDataType() {
		MessageComponentsPanel panel = new MessageComponentsPanel();
		// Gives the panel a parent that is never shown, so no display is needed.
		new JPanel().add(panel);
		ArrayList<MessageElement> components = new ArrayList<MessageElement>();
		components.add(new DynamicMessageElement("Speed", "Fan speed", DataType.UINT32, "", new String[0], false, true));
		panel.setMessageComponents(components);
		panel.setEditable(true);

		button(panel, "Edit").doClick();
		button(panel, "Save").doClick();

		// UINT32 is the type the component was loaded with.
		assertEquals(DataType.UINT32, ((DynamicMessageElement) panel.getMessageComponents().get(0)).getDataType());
	}

	@Test
	public void addedComponentStartsWithoutThePreviousPossibleValues() {
		MessageComponentsPanel panel = new MessageComponentsPanel();
		new JPanel().add(panel);
		ArrayList<MessageElement> components = new ArrayList<MessageElement>();
		components.add(new DynamicMessageElement("Speed", "Fan speed", DataType.UINT32, "", new String[] { "slow", "fast" }, false, true));
		panel.setMessageComponents(components);
		panel.setEditable(true);

		button(panel, "Add").doClick();
		button(panel, "Save").doClick();

		// Index 1 is the added component, after the loaded one at index 0.
		assertEquals(0, ((DynamicMessageElement) panel.getMessageComponents().get(1)).getPossibleValue().length);
	}

	/**
	 * Depth-first search by button text; returns null when no button has the text, so a missing
	 * button fails the test with a NullPointerException at the click.
	 */
	private static JButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			if (c instanceof Container) {
				JButton b = button((Container) c, text);
				if (null != b) {
					return b;
				}
			}
		}
		return null;
	}
}
