/*
 * Drives CIMClassChangeView, its properties, methods and qualifiers sub-views, and the property,
 * qualifier and parameter dialogs on the Swing event thread. Each test builds a schema change
 * request for a class in namespace final and checks what the view or dialog hands back.
 * inClassEditor writes a MOF repository and the WWPref.properties file that names it before
 * running the body, and deletes the properties file afterwards. find and field search the
 * component tree depth first and return the first match.
 */
package com.ws.wbemworkshop.changerequest.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.dmtf.cr.ChangeRequest;
import com.ws.dmtf.cr.SchemaChangeRequest;
import com.ws.wbemworkshop.changerequest.dialogs.ParameterDialog;
import com.ws.wbemworkshop.changerequest.dialogs.PropertyDialog;
import com.ws.wbemworkshop.changerequest.dialogs.QualifierDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger32;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The class editor of a change request on a repository folder named by WWPref.properties in the
 * working directory (needs a display).
 */
public class CIMClassChangeViewTest {

	@Test
	public void subViewsEditTheClassAsLastUpdatedAndKeyStaysSingle() throws Exception {
		// The body runs inside invokeAndWait, so an assertion that fails on the event thread
		// reaches the test rethrown as InvocationTargetException.
		inClassEditor(() -> {
			// The same Key qualifier is given to WidgetID and passed again in the properties
			// update below, so the property dialog must still end up with only one Key.
			CIMQualifier<?> key = new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 1);
			SchemaChangeRequest scr = new SchemaChangeRequest();
			scr.setNewClass(new CIMClass(new CIMObjectPath(null, null, null, "final", "CIM_Widget", null), null,
					new CIMQualifier<?>[] { new CIMQualifier<String>("UMLPackagePath", CIMDataType.STRING_T, "CIM::Core", 7) },
					new CIMClassProperty<?>[] { new CIMClassProperty<Object>("WidgetID", CIMDataType.UINT16_T, null, new CIMQualifier<?>[] { key }, true, false) },
					new CIMMethod<?>[] { new CIMMethod<Object>("Reset", CIMDataType.UINT32_T, new CIMQualifier<?>[0], new CIMParameter<?>[0], false) }, false, true));
			ChangeRequest cr = new ChangeRequest();
			cr.setSchemaChangeRequest(scr);
			CIMClassChangeView view = new CIMClassChangeView();
			view.setInput(cr);
			// Reset has no qualifiers yet: Add is offered for its first one
			for (Component c : find(find(view, MethodsView.class), QualifiersView.class).getComponents()) {
				// Each button must be enabled exactly when its text is Add; components that are
				// not buttons pass trivially.
				assertTrue(!(c instanceof JButton) || ((JButton) c).isEnabled() == "Add".equals(((JButton) c).getText()));
			}
			CIMQualifier<?> description = new CIMQualifier<String>("Description", CIMDataType.STRING_T, "edited", 4);
			// The updates go through the sub-views, and getCIMClass must then show Description on
			// both WidgetID and Reset.
			find(view, PropertiesView.class).updateQualifiers(new CIMQualifier<?>[] { key, description });
			find(view, MethodsView.class).updateQualifiers(new CIMQualifier<?>[] { description });
			CIMClassProperty<?> widgetID = view.getCIMClass().getProperty("WidgetID");
			assertTrue(widgetID.hasQualifier("Description"));
			assertTrue(view.getCIMClass().getMethod("Reset").hasQualifier("Description"));

			PropertyDialog dialog = new PropertyDialog(null, "final", false, true, "CIM_Widget", widgetID, null);
			// Clicking the default button accepts the dialog unchanged; the loop then counts Key
			// qualifiers on the resulting property, which must be 1.
			dialog.getRootPane().getDefaultButton().doClick();
			int keys = 0;
			for (CIMQualifier<?> q : dialog.getProperty().getQualifiers()) {
				keys += "Key".equals(q.getName()) ? 1 : 0;
			}
			assertEquals(1, keys);
		});
	}

	@Test
	public void enteredSchemaVersionReachesTheClass() throws Exception {
		inClassEditor(() -> {
			SchemaChangeRequest scr = new SchemaChangeRequest();
			scr.setVersion("2.30.0");
			scr.setNewClass(new CIMClass(new CIMObjectPath(null, null, null, "final", "CIM_Widget", null), null,
					new CIMQualifier<?>[] { new CIMQualifier<String>("UMLPackagePath", CIMDataType.STRING_T, "CIM::Core", 7),
							new CIMQualifier<String>("Version", CIMDataType.STRING_T, "2.30.0", 7) },
					new CIMClassProperty<?>[] { new CIMClassProperty<Object>("WidgetID", CIMDataType.UINT16_T, null,
							new CIMQualifier<?>[] { new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 1) }, true, false) },
					new CIMMethod<?>[0], false, true));
			ChangeRequest cr = new ChangeRequest();
			cr.setSchemaChangeRequest(scr);
			CIMClassChangeView view = new CIMClassChangeView();
			view.setInput(cr);
			// The schema version field is found by its current text, 2.30.0, which is the version
			// set on the request.
			JTextField version = field(view, "2.30.0");
			version.setText("2.31.0");
			// The listeners are called directly, because setText alone fires no focus event and no
			// real focus change happens here.
			for (FocusListener l : version.getFocusListeners()) {
				l.focusLost(new FocusEvent(version, FocusEvent.FOCUS_LOST));
			}
			assertEquals("2.31.0", view.getCIMClass().getQualifierValue("Version"));
		});
	}

	@Test
	public void modifiedReferenceQualifierKeepsItsName() throws Exception {
		inClassEditor(() -> {
			SchemaChangeRequest scr = new SchemaChangeRequest();
			scr.setStatus("final");
			scr.setNewClass(new CIMClass(new CIMObjectPath(null, null, null, "final", "CIM_WidgetLink", null), null,
					new CIMQualifier<?>[] { new CIMQualifier<String>("UMLPackagePath", CIMDataType.STRING_T, "CIM::Core", 7) },
					new CIMClassProperty<?>[] { new CIMClassProperty<Object>("Owner", new CIMDataType("CIM_ManagedElement"), null,
							new CIMQualifier<?>[] { new CIMQualifier<UnsignedInteger32>("Max", CIMDataType.UINT32_T,
									new UnsignedInteger32(1), 0) }, false, false),
							new CIMClassProperty<Object>("WidgetID", CIMDataType.UINT16_T, null, new CIMQualifier<?>[] {
									new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 1) }, true, false) },
					new CIMMethod<?>[0], false, true));
			ChangeRequest cr = new ChangeRequest();
			cr.setSchemaChangeRequest(scr);
			CIMClassChangeView view = new CIMClassChangeView();
			view.setInput(cr);
			// OK on the Modify dialog as soon as it shows
			new Thread(() -> {
				try {
					// A helper thread polls every 20 ms, up to 500 times (about 10 seconds), for a
					// showing QualifierDialog and queues a click on its default button. The click
					// goes through invokeLater because this test body itself occupies the event
					// thread.
					for (int i = 0; i < 500; i++) {
						Thread.sleep(20);
						for (Window w : Window.getWindows()) {
							if (w instanceof QualifierDialog && w.isShowing()) {
								SwingUtilities.invokeLater(((QualifierDialog) w).getRootPane().getDefaultButton()::doClick);
								return;
							}
						}
					}
				} catch (InterruptedException e) {
				}
			}).start();
			// Every button labeled Modify in the property qualifiers view is clicked, which opens
			// the dialog that the helper thread accepts.
			for (Component c : find(find(view, PropertiesView.class), QualifiersView.class).getComponents()) {
				if (c instanceof JButton && "Modify".equals(((JButton) c).getText())) {
					((JButton) c).doClick();
				}
			}
			// After OK, the Owner reference must still carry a qualifier named Max.
			assertTrue(view.getCIMClass().getProperty("Owner").hasQualifier("Max"));
		});
	}

	@Test
	public void modifiedReferenceParameterKeepsItsReferenceClass() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Runs on the event thread without inClassEditor, so no repository or WWPref.properties
		// file is written for this test.
		SwingUtilities.invokeAndWait(() -> {
			CIMParameter<?> target = new CIMParameter<Object>("Target", new CIMDataType("CIM_ManagedElement"), new CIMQualifier<?>[0]);
			ArrayList<CIMParameter<?>> params = new ArrayList<CIMParameter<?>>();
			params.add(target);
			// target is both the parameter being edited and the only entry of the list passed in.
			ParameterDialog dialog = new ParameterDialog(target, params);
			dialog.getRootPane().getDefaultButton().doClick();
			// Accepting the dialog unchanged must keep the CIM_ManagedElement reference type.
			assertEquals(target.getDataType(), dialog.getParameter().getDataType());
		});
	}

	/**
	 * Descends into containers depth first and returns the first JTextField whose text equals
	 * text, or null if none matches.
	 */
	private static JTextField field(Container parent, String text) {
		for (Component c : parent.getComponents()) {
			JTextField found = c instanceof JTextField && text.equals(((JTextField) c).getText()) ? (JTextField) c
					: c instanceof Container ? field((Container) c, text) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Runs the body on the event thread with WWPref.properties naming a repository folder that
	 * holds the Description and Max qualifier types and CIM_ManagedElement in namespace final.
	 */
	private static void inClassEditor(Runnable body) throws Exception {
		// Without a display the test is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Path repo = Files.createTempDirectory("crrepo");
		// Defines the Description and Max qualifier types and CIM_ManagedElement in final, the
		// namespace the tests' classes use.
		Files.write(repo.resolve("schema.mof"), ("#pragma namespace(\"final\")\nQualifier Description : string = null, Scope(any);\n"
				+ "Qualifier Max : uint32 = null, Scope(reference);\n"
				+ "class CIM_ManagedElement { string Caption; };\n").getBytes());
		Path prefs = Paths.get("WWPref.properties");
		// The file goes in the working directory and names the temporary folder by a file URL; it
		// is deleted in finally even when the body fails.
		Files.write(prefs, ("repository=file://" + repo).getBytes());
		try {
			SwingUtilities.invokeAndWait(body);
		} finally {
			Files.delete(prefs);
		}
	}

	/**
	 * Returns the first component of the given type, or null; a matching component is returned
	 * without searching inside it.
	 */
	private static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}
}
