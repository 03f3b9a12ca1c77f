/*
 * Boots the desktop UI when the bundle starts. A background thread picks a look and feel, then the
 * Swing event thread builds the main window, hooks its close handling, and opens a PluginTracker
 * bound to it before showing it. Closing the window asks each active plugin to save; the list of
 * active plugin keys is written to a properties file, and if no plugin declines, the OSGi system
 * bundle is stopped. stop() then closes the tracker and disposes the window on the event thread.
 */
package com.ws.wbemworkshop.framework;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.WWEventQueue;
import com.ws.wbemworkshop.framework.service.PluginTracker;
import com.ws.wbemworkshop.framework.view.WWFramework;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

/**
 * Entry point for OSGi Equinox. This class creates instances of the framework
 * and plugin tracker classes to kick off the plugin lifecycle.
 */
public class Activator implements BundleActivator {

	/**
	 * Set when a close begins and cleared only when a plugin declines to save, so a second close
	 * request during shutdown shows a message instead of running the shutdown twice.
	 */
	private boolean mIsExiting;

	PluginTracker mPluginTracker;
	WWFramework mFramework;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(final BundleContext context) throws Exception {
		// Runs on its own thread so start() returns at once; the window appears later.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only an unsupported system look and feel falls back to the cross-platform one;
				// other failures are printed and the current look and feel stays.
				try {
					// Set System L&F
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

				} catch (UnsupportedLookAndFeelException ex) {
					// handle exception
					try {
						// fall to default LookAndFeel
						UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					} catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}

				} catch (ClassNotFoundException e) {
					// handle exception
					System.out.println(e.getMessage());
					e.printStackTrace();
				} catch (InstantiationException e) {
					// handle exception
					System.out.println(e.getMessage());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					// handle exception
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

				// Swing components are built on the event thread, and this is queued only after
				// the look and feel is set, so the window uses it.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						mFramework = new WWFramework();
						mFramework.setSize(new Dimension(1000, 750));
						mFramework.setLocationRelativeTo(null);
						// The window never closes by itself; it goes away only through stop(), so
						// a plugin can veto closing.
						mFramework.setDefaultCloseOperation(WWFramework.DO_NOTHING_ON_CLOSE);
						mFramework.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosing(WindowEvent e) {
								if (!mIsExiting) {
									mIsExiting = true;
									try {
										final Map<String, IWWPlugin> plugins = mFramework.getPlugins();

										if (plugins != null) {
											boolean stop = true;
											StringBuilder newPlugs = new StringBuilder();
											List<String> activePlugins = WWEventQueue.getActivePlugins();
											if (activePlugins != null) {
												for (String key : activePlugins) {
													newPlugs.append(key);
													newPlugs.append(",");
													// A plugin that declines ends the loop and clears
													// the exit flag so the user can retry; keys up to
													// and including that plugin are still saved below.
													if (!plugins.get(key).saveBeforeClose()) {
														stop = false;
														mIsExiting = false;
														break;
													}
												}
											}

											// Example: active keys a and b give "a,b," and the
											// trailing comma is cut to "a,b".
											String plugs = newPlugs.toString();
											if (plugs != null && !plugs.trim().isEmpty()) {
												plugs = plugs.substring(0, plugs.length() - 1);
											}

											try {
												Properties props = new Properties();
												InputStream input = null;
												OutputStream output = null;
												// Creating the file first lets load succeed on first
												// run, and loading before storing keeps any other
												// keys already in the file.
												File fl = new File("WWPref.properties");
												fl.createNewFile();
												input = new FileInputStream(fl);
												try {
													props.load(input);
												} finally {
													input.close();
												}
												props.setProperty("openedplugins", plugs);
												output = new FileOutputStream(fl);
												props.store(output, "");
												output.close();
											} catch (Exception e1) {
											}

											if (stop) {
												// Stopping the OSGi system bundle shuts the
												// framework down, which in turn calls stop() below.
												context.getBundle(Constants.SYSTEM_BUNDLE_ID).stop();
											}
										} else {
											// With no plugin map there is nothing to save, so
											// shutdown starts directly.
											context.getBundle(Constants.SYSTEM_BUNDLE_ID).stop();
										}
									} catch (BundleException e1) {
										e1.printStackTrace();
									}
								} else {
									MsgDialog.showShortErrorMessage("WBEM Workshop is already exiting. Please wait for it to close.");
								}
							}
						});
						// setHost must come before open(), because the tracker adds each plugin to
						// the host window as services arrive.
						mPluginTracker = new PluginTracker(context);
						mPluginTracker.setHost(mFramework);
						mPluginTracker.open();

						mFramework.setVisible(true);
					}
				});
			}
		}).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		Runnable runnable = new Runnable() {
			public void run() {
				mPluginTracker.close();
				mFramework.setVisible(false);
				mFramework.dispose();
			}
		};

		// invokeAndWait throws an Error when called from the event thread, so that case runs the
		// cleanup inline.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			try {
				// Blocks until the tracker is closed and the window disposed, so stop() returns
				// only after the UI is gone.
				SwingUtilities.invokeAndWait(runnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
