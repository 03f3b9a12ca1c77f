package com.ws.wbemworkshop.framework.service;

import com.ws.wbemworkshop.common.DefaultPlugin;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.Interfaces.IWWPluginHost;
import com.ws.wbemworkshop.common.utilities.PluginEvents;
import com.ws.wbemworkshop.framework.view.WWFramework;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * ServiceTracker that tracks plugin services as they come and go within the
 * context.
 */
public class PluginTracker extends ServiceTracker<Object, Object> {
	private final BundleContext mContext;
	private WWFramework mFramework;

	/**
	 * Constructor for the plugin tracker.
	 * 
	 * @param context
	 *            - bundle context
	 */
	public PluginTracker(final BundleContext context) {
		// Tracks services registered under the IWWPlugin class name. The null customizer means the
		// overrides in this class handle events.
		super(context, IWWPlugin.class.getName(), null);
		mContext = context;
	}

	/**
	 * Override to create a default plugin instance when a service is added.
	 * 
	 * @see
	 * org.osgi.util.tracker.ServiceTracker#addingService(org.osgi.framework
	 * .ServiceReference)
	 */
	@Override
	public IWWPlugin addingService(final ServiceReference<Object> reference) {
		// The returned wrapper is the tracked object later handed to removedService.
		IWWPlugin plugin = new DefaultPlugin(mContext, reference);
		processPluginOnEventThread(PluginEvents.ADDED, reference, plugin);
		return plugin;
	}

	/**
	 * Process the plugin after it has been created.
	 * 
	 * @param event
	 *            - event
	 * @param ref
	 *            - service reference
	 * @param plugin
	 *            - created plugin
	 */
	private void processPlugin(PluginEvents event, ServiceReference<Object> ref, IWWPlugin plugin) {
		// The service property "ww.plugin.name" is the key the framework uses to add and remove
		// plugins.
		final String name = (String) ref.getProperty("ww.plugin.name");
		switch (event) {
		case ADDED:
		case MODIFIED:
			// A modification is applied as a remove followed by a re-add under the same name.
			if (event == PluginEvents.MODIFIED) {
				mFramework.removePlugin(name);
			}
			mFramework.addPlugin(name, plugin);
			break;
		case REMOVED:
			mFramework.removePlugin(name);
			break;
		default:
			break;
		}
	}

	/**
	 * Process plugin method.<br>
	 * Starts a new thread to process the plugin, then forces the current thread
	 * to wait until that one is complete.
	 * 
	 * @param event
	 *            - plugin event to process
	 * @param ref
	 *            - service reference object
	 * @param plugin
	 *            - plugin to process
	 */
	private void processPluginOnEventThread(final PluginEvents event, final ServiceReference<Object> ref, final IWWPlugin plugin) {
		// Work runs on a helper thread while the caller polls once a second until it ends. Each
		// event therefore completes before the tracker continues, with up to a second of added
		// delay. Exceptions are printed, not rethrown, and interrupts do not stop the wait.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					processPlugin(event, ref, plugin);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

		while (thread.isAlive()) {
			try {
				Thread.sleep(1000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Override to remove plugins when they are removed as a service.
	 * 
	 * @see
	 * org.osgi.util.tracker.ServiceTracker#removedService(org.osgi.framework
	 * .ServiceReference, java.lang.Object)
	 */
	public void removedService(final ServiceReference<Object> reference, final Object service) {
		processPluginOnEventThread(PluginEvents.REMOVED, reference, (IWWPlugin) service);
	}

	/**
	 * Set the framework variable.
	 * 
	 * @param host
	 *            - plugin host
	 */
	public void setHost(IWWPluginHost host) {
		// The host must be a WWFramework, or this cast throws ClassCastException. Call this before
		// open().
		mFramework = (WWFramework) host;
	}
}
