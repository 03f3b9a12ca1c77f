/*
 * Drives ClassEditorDialog and InstanceEditorDialog through their Swing components the way a user
 * would, against a WBEMServer started once for the class. On a headless machine every test is
 * skipped. Setup builds, on the event dispatch thread, a ConnectionPanel fixed to CIM-XML and the
 * server URI, and creates Test_Disk with key Name and a uint32 Size defaulting to 5. Each test
 * opens a dialog on its own thread with show. It then finds dialogs by title prefix with waitFor,
 * presses buttons with click, and fills the first text field with type. Once Save or Cancel closes
 * the dialog, the test joins that thread and reads the result from the editor's getters. Lookups
 * poll the open windows every 50 ms, up to 200 times, about 10 seconds.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger32;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The class editor and the instance editor as Create Class, Create Instance and Modify Instance
 * open them from the view's worker thread, against the stand-in server (needs a display). The
 * dialogs are driven as a user clicks and types.
 */
public class EditorDialogsTest {

	private static final String CIMXML = "CIM-XML";
	private static WBEMServer sServer;
	private static ConnectionPanel sConnection;
	private static String sURI;
	private final OperationUtils mOpUtils = new OperationUtils();

	@BeforeClass
	public static void start() throws Exception {
		// A failed assumption in @BeforeClass makes JUnit skip every test, and the server is then
		// never started, which stop allows for.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		sServer = new WBEMServer(Files.createTempDirectory("wbemoperations").toString());
		sURI = "http://localhost:" + sServer.start(0) + "/root/cimv2";
		// ConnectionPanel is a Swing component, so it is built and set up on the event dispatch
		// thread and is ready before any test runs.
		SwingUtilities.invokeAndWait(() -> {
			sConnection = new ConnectionPanel();
			sConnection.setProtocols(new String[] { CIMXML });
			sConnection.setURI(sURI);
		});
		CIMQualifier<?>[] key = { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0) };
		new OperationUtils().performCreateClass(CIMXML, sURI, "", "", new CIMClass(path("Test_Disk"), null, null,
				new CIMClassProperty<?>[] { new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null, key, true, false),
						new CIMClassProperty<UnsignedInteger32>("Size", CIMDataType.UINT32_T, new UnsignedInteger32(5),
								new CIMQualifier<?>[0], false, false) }, null, false, true));
	}

	@AfterClass
	public static void stop() {
		// sServer is null when the assumption above skipped start.
		if (null != sServer) {
			sServer.stop();
		}
	}

	private static CIMObjectPath path(String className) {
		return new CIMObjectPath(null, null, null, "root/cimv2", className, null);
	}

	private CIMClass getClass(String className) throws Exception {
		return mOpUtils.performGetClass(CIMXML, sURI, "", "", path(className), false, true, true);
	}

	@Test
	public void classEditorCreatesASubclassWithAMethod() throws Exception {
		// The editor is given the path of the new class Test_Partition and the fetched Test_Disk
		// as its superclass. The assertions below expect Test_Disk's Size to be inherited.
		ClassEditorDialog editor = new ClassEditorDialog(mOpUtils, sConnection, path("Test_Partition"),
				getClass("Test_Disk"), null);
		Thread shown = show(editor, "Class Editor");
		click(editor, "Add Method");
		// Add Method opens a nested dialog. Its title starts with "New Method", and its first text
		// field takes the method name.
		Container method = waitFor("New Method");
		type(method, "Format");
		click(method, "Add Parameter");
		Container parameter = waitFor("Method Parameter");
		type(parameter, "Label");
		click(parameter, "OK");
		click(method, "OK");
		click(editor, "Save");
		// join waits up to 10 s for setVisible to return after Save; on timeout it returns without
		// failing, and the assertions below then report it.
		shown.join(10000);
		// The editor only builds the CIMClass; creating it on the server is a separate call.
		mOpUtils.performCreateClass(CIMXML, sURI, "", "", editor.getCIMClass());

		CIMClass created = getClass("Test_Partition");
		assertEquals("Test_Disk", created.getSuperClassName());
		assertNotNull(created.getProperty("Size"));
		CIMMethod<?> format = created.getMethod("Format");
		// No return type was chosen in the dialog, so uint32 is what the test expects the editor
		// to give by default.
		assertEquals(CIMDataType.UINT32_T, format.getDataType());
		assertEquals("Label", format.getParameters()[0].getName());
	}

	@Test
	public void classEditorReplacesAnEditedInheritedMethod() throws Exception {
		// Test_Controller declares one method, Reset, which the subclass editor then shows as
		// inherited.
		mOpUtils.performCreateClass(CIMXML, sURI, "", "", new CIMClass(path("Test_Controller"), null, null,
				new CIMClassProperty<?>[0], new CIMMethod<?>[] { new CIMMethod<UnsignedInteger32>("Reset",
						CIMDataType.UINT32_T, null, new CIMParameter<?>[0], false) }, false, false));
		ClassEditorDialog editor = new ClassEditorDialog(mOpUtils, sConnection, path("Test_SubController"),
				getClass("Test_Controller"), null);
		Thread shown = show(editor, "Class Editor");
		// Tables are collected in component-tree order. The test takes the second one to be the
		// method table, with Reset in row 0.
		List<JTable> tables = new ArrayList<JTable>();
		for (Component x : all(editor)) {
			if (x instanceof JTable) {
				tables.add((JTable) x);
			}
		}
		SwingUtilities.invokeAndWait(() -> tables.get(1).setRowSelectionInterval(0, 0));
		click(editor, "Edit Method");
		click(waitFor("Edit Method"), "OK");
		click(editor, "Save");
		shown.join(10000);
		// One method, not two: the edited inherited Reset must replace the original rather than be
		// added beside it.
		assertEquals(1, editor.getCIMClass().getMethods().length);
	}

	@Test
	public void instanceEditorSavesOnlyWithKeyValues() throws Exception {
		InstanceEditorDialog editor = new InstanceEditorDialog();
		editor.setInput(sConnection, getClass("Test_Disk"));
		Thread shown = show(editor, "Instance Editor");
		// Save with no Name entered must raise the message about the key property; dismissMessage
		// presses its OK and returns the text.
		click(editor, "Save");
		assertEquals("Name Key Property has no value", dismissMessage());
		click(editor, "Cancel");
		shown.join(10000);
		// Cancel leaves no instance to read.
		assertNull(editor.getInstance());
	}

	@Test
	public void instanceEditorCreatesAndModifiesAnInstance() throws Exception {
		// Only Name is entered, so the Size of 5 read back comes from the class default.
		CIMInstance created = edit(getClass("Test_Disk"), "Name", "disk1");
		CIMObjectPath disk = mOpUtils.performCreateInstance(CIMXML, sURI, "", "", created);
		assertEquals(new UnsignedInteger32(5), mOpUtils.performGetInstance(CIMXML, sURI, "", "", disk, null)
				.getPropertyValue("Size"));

		CIMInstance modified = edit(mOpUtils.performGetInstance(CIMXML, sURI, "", "", disk, null), "Size", "7");
		mOpUtils.performModifyInstance(CIMXML, sURI, "", "", modified, null);
		// A count of one shows that the modify changed disk1 in place instead of creating a second
		// instance.
		assertEquals(1, mOpUtils.performEnumerateInstances(CIMXML, sURI, "", "", path("Test_Disk"), null).size());
		assertEquals(new UnsignedInteger32(7), mOpUtils.performGetInstance(CIMXML, sURI, "", "", disk, null)
				.getPropertyValue("Size"));
	}

	/**
	 * Opens the instance editor, enters one value through the value editor of the row, saves.
	 */
	private CIMInstance edit(Object input, String property, String value) throws Exception {
		InstanceEditorDialog editor = new InstanceEditorDialog();
		// Chooses the setInput overload by runtime type: a class opens a new instance, an instance
		// opens it for editing.
		if (input instanceof CIMClass) {
			editor.setInput(sConnection, (CIMClass) input);
		} else {
			editor.setInput(sConnection, (CIMInstance) input);
		}
		Thread shown = show(editor, "Instance Editor");
		JTable table = find(editor, JTable.class);
		// invokeLater rather than invokeAndWait: the double click opens a modal value editor, and
		// invokeAndWait would block the test thread until that editor closes, yet the test thread
		// is the one that fills it in.
		SwingUtilities.invokeLater(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				// Column 1 holds the property name. The click goes to the cell of the matching
				// row.
				if (property.equals(table.getValueAt(row, 1))) {
					Rectangle r = table.getCellRect(row, 1, true);
					// A synthetic MOUSE_CLICKED with a click count of 2, one pixel inside the
					// cell, is the double click that opens the editor titled "<property> Property
					// Value".
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false,
							MouseEvent.BUTTON1));
				}
			}
		});
		Container valueEditor = waitFor(property + " Property Value");
		type(valueEditor, value);
		click(valueEditor, "OK");
		click(editor, "Save");
		shown.join(10000);
		return editor.getInstance();
	}

	/**
	 * Shows the modal dialog from another thread, as the view's worker thread does.
	 */
	private static Thread show(Dialog dialog, String title) throws Exception {
		// setVisible on a modal dialog does not return until the dialog closes, so it runs on its
		// own thread and the test thread stays free to drive the dialog.
		Thread thread = new Thread(() -> dialog.setVisible(true));
		thread.start();
		waitFor(title);
		return thread;
	}

	private static Container waitFor(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// String.valueOf turns a null title into "null" instead of failing. startsWith
				// allows titles that carry more text after the prefix.
				if (w.isShowing() && (w instanceof Dialog) && String.valueOf(((Dialog) w).getTitle()).startsWith(title)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog " + title);
	}

	private static void click(Container c, String text) throws Exception {
		for (Component x : all(c)) {
			// Picks the first button in tree order whose trimmed text matches. String.valueOf
			// keeps a button with no text from throwing.
			if ((x instanceof AbstractButton) && text.equals(String.valueOf(((AbstractButton) x).getText()).trim())) {
				SwingUtilities.invokeLater(((AbstractButton) x)::doClick);
				// The empty task returns once the event dispatch thread has run the queued click.
				// A modal dialog opened by the click keeps dispatching events, so this call does
				// not wait for that dialog to close.
				SwingUtilities.invokeAndWait(() -> { });
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * Types into the first text field over its selected text, as a user does.
	 */
	private static void type(Container c, String text) throws Exception {
		JTextField field = find(c, JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting everything first makes the typed text replace any value already in the
			// field, such as a default.
			field.selectAll();
			field.replaceSelection(text);
		});
	}

	private static String dismissMessage() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Hidden windows contribute an empty list, so only a message pane actually on
				// screen counts.
				for (Component x : w.isShowing() ? all(w) : new ArrayList<Component>()) {
					if (x instanceof JOptionPane) {
						click((JOptionPane) x, "OK");
						// The message is read after OK is clicked; the pane object still holds it.
						return String.valueOf(((JOptionPane) x).getMessage());
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No message");
	}

	private static <T> T find(Container c, Class<T> type) {
		for (Component x : all(c)) {
			if (type.isInstance(x)) {
				return type.cast(x);
			}
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	/**
	 * Depth first, each parent before its children, all descendants of c but not c itself.
	 */
	private static List<Component> all(Container c) {
		List<Component> l = new ArrayList<Component>();
		for (Component x : c.getComponents()) {
			l.add(x);
			if (x instanceof Container) {
				l.addAll(all((Container) x));
			}
		}
		return l;
	}
}
