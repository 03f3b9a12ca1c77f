/*
 * Starts an in-process WBEMServer with its SLP responder on a free loopback UDP port, then builds
 * SlpMainView into a panel on the event thread. It clicks Refresh List and waits for the server
 * list to fill. Selecting the first entry must put the URL-syntax attribute, with the server's
 * URL, in row 2 of the details table.
 */
package com.ws.wbemworkshop.slp.views;

import static org.junit.Assert.assertEquals;

import com.ws.wbem.jserver.SLPResponder;
import com.ws.wbem.jserver.WBEMServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The SLP plug-in (needs a display) lists the in-process stand-in server with "Refresh List" and
 * shows its attributes when it is selected.
 */
public class SlpMainViewTest {

	@Test
	public void refreshListsTheServerAndShowsItsAttributes() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The port is chosen and released, then handed on through SLPResponder.PORT before the
		// server starts.
		try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			System.setProperty(SLPResponder.PORT, String.valueOf(free.getLocalPort()));
		}
		WBEMServer server = new WBEMServer(Files.createTempDirectory("slp").toString());
		String url = "http://localhost:" + server.start(0);
		try {
			JPanel panel = new JPanel();
			SwingUtilities.invokeAndWait(() -> new SlpMainView().initialize(panel));
			JList<?> servers = find(panel, JList.class, null);
			// Clicked with invokeLater so the test thread can poll the list while the search runs.
			SwingUtilities.invokeLater(() -> find(panel, JButton.class, "Refresh List").doClick());
			// Up to 100 checks 100 ms apart, about ten seconds.
			for (int i = 0; (i < 100) && (servers.getModel().getSize() == 0); i++) {
				Thread.sleep(100);
			}
			assertEquals("service:wbem:" + url, servers.getModel().getElementAt(0));

			// The table is read as soon as invokeAndWait returns, so the details must be filled
			// while the selection is handled.
			SwingUtilities.invokeAndWait(() -> servers.setSelectedIndex(0));
			JTable details = find(panel, JTable.class, null);
			assertEquals("template-url-syntax", details.getValueAt(2, 0));
			assertEquals(url, details.getValueAt(2, 1));
		} finally {
			server.stop();
			// Cleared so later tests in the same JVM do not inherit this port.
			System.clearProperty(SLPResponder.PORT);
		}
	}

	private static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child) && ((null == text) || text.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			T found = (child instanceof Container) ? find((Container) child, type, text) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}
}
