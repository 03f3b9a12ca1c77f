/*
 * Launches the OSGi framework through Launcher and polls the visible frames until a WWFramework
 * window has a plug-in map holding Log Viewer and an active plug-in. It checks that CIM Browser
 * starts active and is active again after switching views on the event thread. It then posts a
 * window-closing event, waits for the framework to stop, and reads WWPref.properties from the
 * working directory to check the saved list of opened plug-ins.
 */
package com.ws.wbemworkshop.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ws.wbemworkshop.framework.view.WWFramework;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * Starts the Workshop through the launcher (needs a display), waits until the plug-in tracker has
 * added the registered plug-ins, switches between two views, then exits through the window and checks
 * the opened plug-ins are remembered.
 */
public class LauncherTest {

	@Test
	public void startsWithPluginsAndRemembersThemOnExit() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Deleting the preferences file first keeps a previous run's saved plug-ins from deciding
		// what opens; the same file is read back at the end.
		new File("WWPref.properties").delete();
		Framework framework = Launcher.launch();
		try {
			WWFramework window = null;
			// Up to 600 tries 100 ms apart, about a minute; the frames are scanned again on each
			// try because the window may appear only after the loop has started.
			for (int i = 0; i < 600 && (window == null || window.getPlugins() == null
					|| !window.getPlugins().containsKey("Log Viewer") || window.getActivePlugin() == null); i++) {
				Thread.sleep(100);
				for (Frame frame : Frame.getFrames()) {
					if (frame instanceof WWFramework && frame.isVisible()) {
						window = (WWFramework) frame;
					}
				}
			}
			assertNotNull(window);
			assertTrue(window.getPlugins().containsKey("CIM Browser"));
			assertTrue(window.getPlugins().containsKey("Log Viewer"));
			assertEquals(window.getPlugins().get("CIM Browser"), window.getActivePlugin());

			final WWFramework shown = window;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					shown.showPluginView("Log Viewer");
					shown.showPluginView("CIM Browser");
				}
			});
			assertEquals(window.getPlugins().get("CIM Browser"), window.getActivePlugin());

			final WWFramework closing = window;
			// Posted without waiting, so the test thread goes straight to waitForStop while the
			// close is handled on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING));
				}
			});
			framework.waitForStop(30000);
			// RESOLVED is the state the framework bundle returns to once it has stopped.
			assertEquals(Bundle.RESOLVED, framework.getState());
			Properties prefs = new Properties();
			InputStream in = new FileInputStream("WWPref.properties");
			prefs.load(in);
			in.close();
			assertEquals("CIM Browser,Log Viewer", prefs.getProperty("openedplugins"));
		} finally {
			// Stops the framework if an assertion failed before the window closed it.
			framework.stop();
		}
	}
}
