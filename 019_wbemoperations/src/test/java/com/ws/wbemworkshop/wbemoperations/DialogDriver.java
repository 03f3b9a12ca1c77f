package com.ws.wbemworkshop.wbemoperations;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test support: the stand-in server on a free loopback port, a connection panel pointing at it, and
 * a user's clicks and typing in the modal dialogs the WBEM Operations view opens from its worker
 * thread.
 */
public final class DialogDriver {

	private DialogDriver() {
	}

	/**
	 * Starts a stand-in server with an empty repository.
	 * @return the server
	 */
	public static WBEMServer startServer() throws Exception {
		return new WBEMServer(Files.createTempDirectory("wbemoperations").toString());
	}

	/**
	 * @return a CIM-XML connection panel for root/cimv2 of the server listening on the port
	 */
	public static ConnectionPanel connection(int port) throws Exception {
		ConnectionPanel[] panel = new ConnectionPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new ConnectionPanel();
			panel[0].setProtocols(new String[] { "CIM-XML" });
			panel[0].setURI("http://localhost:" + port + "/root/cimv2");
			panel[0].setUsername("guest");
			panel[0].setPassword("guest");
		});
		return panel[0];
	}

	/**
	 * Shows the modal dialog from another thread, as the view's worker thread does.
	 * @return the thread, ended when the dialog closes
	 */
	public static Thread show(Dialog dialog) {
		Thread thread = new Thread(() -> dialog.setVisible(true));
		thread.start();
		return thread;
	}

	/**
	 * Waits for a showing dialog whose title starts with the text.
	 */
	public static Window waitFor(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (w instanceof Dialog) && String.valueOf(((Dialog) w).getTitle()).startsWith(title)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog " + title);
	}

	/**
	 * Presses the button or menu item with the (trimmed) text.
	 */
	public static void click(Container c, String text) throws Exception {
		for (Component x : all(c)) {
			if ((x instanceof AbstractButton) && text.equals(String.valueOf(((AbstractButton) x).getText()).trim())) {
				SwingUtilities.invokeLater(((AbstractButton) x)::doClick);
				SwingUtilities.invokeAndWait(() -> { });
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	/**
	 * Types the text into the first text field, as a user replacing its content.
	 */
	public static void type(Container c, String text) throws Exception {
		JTextField field = find(c, JTextField.class);
		SwingUtilities.invokeAndWait(() -> field.setText(""));
		SwingUtilities.invokeAndWait(() -> field.replaceSelection(text));
	}

	/**
	 * Answers the value editor titled "&lt;name&gt; Property Value" with the text.
	 */
	public static void enterValue(String name, String text) throws Exception {
		Window editor = waitFor(name + " Property Value");
		type((Container) editor, text);
		click((Container) editor, "OK");
	}

	/**
	 * Double-clicks the table row whose second column holds the name.
	 */
	public static void doubleClick(JTable table, String name) throws Exception {
		SwingUtilities.invokeLater(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (name.equals(table.getValueAt(row, 1))) {
					Rectangle r = table.getCellRect(row, 1, true);
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2,
							false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	/**
	 * Closes the next message box.
	 * @return its message
	 */
	public static String dismissMessage() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (w instanceof JDialog)) {
					for (Component x : all(((JDialog) w).getContentPane())) {
						if (x instanceof JOptionPane) {
							click((Container) x, "OK");
							return String.valueOf(((JOptionPane) x).getMessage());
						}
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No message");
	}

	/**
	 * @return the first component of the type inside the container
	 */
	public static <T> T find(Container c, Class<T> type) {
		for (Component x : all(c)) {
			if (type.isInstance(x)) {
				return type.cast(x);
			}
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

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
