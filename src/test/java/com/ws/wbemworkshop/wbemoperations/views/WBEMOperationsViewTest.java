/*
 * Checks that the WBEM Operations view closes its progress dialog after refusing a URI with an ftp
 * scheme, when Select Method is pressed. It builds the view into a JPanel on the event dispatch
 * thread, then sets CIM-XML, the ftp URI and a method path. It queues a click on the "..." button
 * of InvokeMethodView. It waits up to 10 s for the error dialog and presses its OK. Finally it
 * waits up to 5 s for every ProgressDialog to be hidden.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import static org.junit.Assert.assertTrue;

import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.ProgressDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Select Method of the WBEM Operations view on a URI whose scheme the view refuses (needs a
 * display): after the error, the progress dialog closes, so the view is usable again.
 */
public class WBEMOperationsViewTest {

	@Test
	public void selectMethodOnARefusedUriClosesItsProgressDialog() throws Exception {
		// Without a display the test is skipped, not failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final JPanel panel = new JPanel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new WBEMOperationsView().initialize(panel);
				ConnectionPanel connection = find(panel, ConnectionPanel.class);
				connection.setSelectedProtocol("CIM-XML");
				connection.setURI("ftp://localhost/interop");
				find(find(panel, InvokeMethodView.class), JTextField.class).setText("CIM_ComputerSystem.Name=\"s1\"");
			}
		});
		// The click is queued, not awaited, so the test thread can keep polling while the view
		// shows its dialogs.
		clickLater(find(panel, InvokeMethodView.class), "...");
		Dialog error = null;
		// 500 polls of 20 ms make up to 10 s. Any showing dialog that is not a ProgressDialog
		// counts as the error.
		for (int i = 0; i < 500 && null == error; i++) {
			Thread.sleep(20);
			for (Window window : Window.getWindows()) {
				if (window instanceof Dialog && window.isShowing() && !(window instanceof ProgressDialog)) {
					error = (Dialog) window;
				}
			}
		}
		assertTrue("no error shown for the refused URI", null != error);
		clickLater(error, "OK");
		boolean progressShowing = true;
		// 250 polls of 20 ms make up to 5 s. The loop ends as soon as no ProgressDialog is
		// showing.
		for (int i = 0; i < 250 && progressShowing; i++) {
			Thread.sleep(20);
			progressShowing = false;
			for (Window window : Window.getWindows()) {
				progressShowing |= window instanceof ProgressDialog && window.isShowing();
			}
		}
		assertTrue("the progress dialog stays open", !progressShowing);
	}

	/**
	 * Depth first, returning the first match or null rather than failing.
	 */
	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Matches the button text exactly, with no trimming, and queues the click without waiting for
	 * it to run.
	 */
	private static void clickLater(Container container, final String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				final AbstractButton button = (AbstractButton) child;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						button.doClick();
					}
				});
				return;
			}
			if (child instanceof Container) {
				clickLater((Container) child, text);
			}
		}
	}
}
