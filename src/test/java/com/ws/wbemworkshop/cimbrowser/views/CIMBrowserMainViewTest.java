/*
 * Builds a repository with ProviderClient, serves it with WBEMServer over CIM-XML, and drives
 * CIMBrowserMainView as a user would. Each user action is queued on the event thread with
 * clickLater or invokeLater. The test thread then polls with waitFor until the tree, the instance
 * list, a dialog or the browser's monitor thread reaches the expected state. find and findAll
 * search the Swing component tree, and waitForShowing searches all open windows. A second test
 * round-trips two datetime values through the date-time dialog.
 */
package com.ws.wbemworkshop.cimbrowser.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ws.wbem.jserver.ProviderClient;
import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.cimbrowser.dialogs.InstanceDialog;
import com.ws.wbemworkshop.cimbrowser.dialogs.ParametersDialog;
import com.ws.wbemworkshop.cimbrowser.dialogs.ValuedElementDialog_dateTime;
import com.ws.wbemworkshop.cimbrowser.dialogs.PullSettingsDialog;
import com.ws.wbemworkshop.cimbrowser.views.objectPathListView.InstanceOPListView;
import com.ws.wbemworkshop.common.ClassInfo;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.Test;

/**
 * Connects the CIM Browser over CIM-XML to the stand-in server (needs a display), browses the class
 * tree, lists the instances of a class, modifies the second one, lists them again after the pull
 * settings change and closes the Parameters dialog with its OK button.
 */
public class CIMBrowserMainViewTest {

	@Test
	public void connectsOverCimXmlAndListsInstances() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// ProviderClient writes the classes and the two WW_Widget instances into the folder, and
		// it is closed before WBEMServer opens the same folder.
		String folder = Files.createTempDirectory("cimbrowser").toString();
		ProviderClient repository = new ProviderClient(folder);
		CIMClassProperty<?> name = new CIMClassProperty<String>("Name", CIMDataType.STRING_T, null, null, true, false);
		repository.createClass(new CIMClass(new CIMObjectPath(null, null, null, "interop", "CIM_ManagedElement", null),
				null, null, null, null, false, false));
		repository.createClass(new CIMClass(new CIMObjectPath(null, null, null, "interop", "WW_Widget", null),
				"CIM_ManagedElement", null, new CIMClassProperty<?>[] { name }, null, false, true));
		for (String value : new String[] { "w1", "w2" }) {
			CIMProperty<?>[] keys = { new CIMProperty<String>("Name", CIMDataType.STRING_T, value, true) };
			repository.createInstance(new CIMInstance(new CIMObjectPath(null, null, null, "interop", "WW_Widget", keys), keys));
		}
		repository.close();
		WBEMServer server = new WBEMServer(folder);
		// The URI uses the port that start returns, and finally stops the server whatever happens.
		final int port = server.start(0);
		try {
			final JPanel panel = new JPanel();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					new CIMBrowserMainView().initialize(panel);
					ConnectionPanel connection = find(panel, ConnectionPanel.class);
					connection.setSelectedProtocol("CIM-XML");
					connection.setURI("http://localhost:" + port + "/interop");
				}
			});
			// Connect is queued rather than run, so the test thread is free to poll while the
			// browser works.
			clickLater(panel, "Connect");
			final CIMClassTreeView tree = find(panel, CIMClassTreeView.class);
			DefaultMutableTreeNode widget = waitFor(new Callable<DefaultMutableTreeNode>() {
				public DefaultMutableTreeNode call() {
					Object root = null == tree.mTree.getModel() ? null : tree.mTree.getModel().getRoot();
					// The model is read from the test thread; a root less than three levels deep
					// counts as not yet loaded, and after that the first leaf must be WW_Widget,
					// with CIM_ManagedElement as its parent.
					if (!(root instanceof DefaultMutableTreeNode) || ((DefaultMutableTreeNode) root).getDepth() < 3) {
						return null;
					}
					return (DefaultMutableTreeNode) ((DefaultMutableTreeNode) root).getFirstLeaf();
				}
			});
			assertEquals("WW_Widget", ((ClassInfo) widget.getUserObject()).getCIMClass().getName());
			assertEquals("CIM_ManagedElement", ((ClassInfo) ((DefaultMutableTreeNode) widget.getParent()).getUserObject())
					.getCIMClass().getName());

			final TreePath path = new TreePath(widget.getPath());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tree.mTree.setSelectionPath(path);
				}
			});
			// The instance list view's JList is found once and reused, since its model changes as
			// the browser lists instances.
			final JList<?> instances = find(find(panel, InstanceOPListView.class), JList.class);
			String instance = waitFor(new Callable<String>() {
				public String call() {
					// Returns the first entry's text only once both widgets are listed.
					return instances.getModel().getSize() == 2 ? String.valueOf(instances.getModel().getElementAt(0)) : null;
				}
			});
			assertTrue(instance, instance.endsWith("WW_Widget.Name=\"w1\""));

			// the modified instance stays selected, not refused as a click during work
			waitForIdle(instances, 0);
			// Row 1 is selected synchronously on the event thread, and waitForIdle then holds
			// until the monitor thread for that selection has ended.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					instances.setSelectedIndex(1);
				}
			});
			waitForIdle(instances, 1);
			clickLater(panel, "Modify");
			// Each clickLater targets a window that waitForShowing has found, so Apply on
			// InstanceDialog comes before OK on the JOptionPane.
			clickLater(waitForShowing(InstanceDialog.class), "Apply");
			clickLater(waitForShowing(JOptionPane.class), "OK");
			// An empty invokeAndWait returns only after the queued OK click has run, so the
			// waitForIdle below sees the state after the modify.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			waitForIdle(instances, 1);

			clickLater(panel, "Pull Settings");
			// The dialog's first text field is set to 1, and the list must still hold both
			// widgets, in order, after the relisting.
			final PullSettingsDialog settings = waitForShowing(PullSettingsDialog.class);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					find(settings, JTextField.class).setText("1");
				}
			});
			clickLater(settings, "OK");
			// Idle with row 0 selected marks the end of the relisting that the settings change
			// starts.
			waitForIdle(instances, 0);
			assertEquals(2, instances.getModel().getSize());
			instance = String.valueOf(instances.getModel().getElementAt(1));
			assertTrue(instance, instance.endsWith("WW_Widget.Name=\"w2\""));

			clickLater(panel, "Parameters");
			final ParametersDialog parameters = waitForShowing(ParametersDialog.class);
			clickLater(parameters, "OK");
			waitFor(new Callable<String>() {
				public String call() {
					// Done once the dialog no longer shows; the empty string only serves as a
					// non-null result for waitFor.
					return parameters.isShowing() ? null : "";
				}
			});
		} finally {
			// MAX_PULL_OBJECTS is a shared static, reset to 100 in finally because the Pull
			// Settings step may have changed it.
			OperationUtils.MAX_PULL_OBJECTS = "100";
			server.stop();
		}
	}

	@Test
	public void dateTimeDialogReturnsTheValueWithItsOffset() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// A positive and a negative UTC offset (in minutes) are each passed through the dialog
		// unchanged, and each must come back as the same string.
		for (final String value : new String[] { "20240102030405.000006+060", "20240102030405.000006-300" }) {
			// The one-element array carries the value from the event-thread runnable back to the
			// test thread.
			final Object[] result = new Object[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ValuedElementDialog_dateTime dialog = new ValuedElementDialog_dateTime(new CIMProperty<CIMDateTime>(
							"Since", CIMDataType.DATETIME_T, new CIMDateTimeAbsolute(value)), true);
					for (AbstractButton button : findAll(dialog.getContentPane(), AbstractButton.class)) {
						if ("OK".equals(button.getText())) {
							button.doClick();
						}
					}
					result[0] = dialog.getValue();
				}
			});
			assertEquals(value, String.valueOf(result[0]));
		}
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		// Polls up to 300 times at 100 ms intervals, about 30 seconds, and treats a null result as
		// not ready yet.
		for (int i = 0; i < 300; i++) {
			T result = condition.call();
			if (null != result) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Waits until the browser's work has ended with the given row selected.
	 */
	private static void waitForIdle(final JList<?> list, final int row) throws Exception {
		final boolean[] idle = new boolean[1];
		waitFor(new Callable<String>() {
			public String call() throws Exception {
				// read on the event thread, so a selection whose work is not started yet is not idle
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// mMonitorThread is static; idle needs the row selected, a monitor thread
						// already created and that thread no longer alive.
						Thread monitor = CIMBrowserMainView.mMonitorThread;
						idle[0] = list.getSelectedIndex() == row && null != monitor && !monitor.isAlive();
					}
				});
				return idle[0] ? "" : null;
			}
		});
	}

	private static <T> T waitForShowing(final Class<T> type) throws Exception {
		return waitFor(new Callable<T>() {
			public T call() {
				for (Window window : Window.getWindows()) {
					List<T> found = findAll(window, type);
					// The window itself counts as a match, added after its descendants; only
					// showing windows count, and the first match in the first such window is
					// returned.
					if (type.isInstance(window)) {
						found.add(type.cast(window));
					}
					if (window.isShowing() && !found.isEmpty()) {
						return found.get(0);
					}
				}
				return null;
			}
		});
	}

	private static void clickLater(final Container container, final String text) {
		// The click is queued and not awaited, so a click that opens a modal dialog does not block
		// the test thread; every matching button in the container is clicked.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (AbstractButton button : findAll(container, AbstractButton.class)) {
					if (text.equals(button.getText())) {
						button.doClick();
					}
				}
			}
		});
	}

	private static <T> T find(Container container, Class<T> type) {
		// Throws NoSuchElementException when nothing matches.
		return findAll(container, type).iterator().next();
	}

	/**
	 * Collects matches depth first, each parent before its children; a matching container is still
	 * searched, so matches nested in it follow it in the list.
	 */
	private static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}
}
