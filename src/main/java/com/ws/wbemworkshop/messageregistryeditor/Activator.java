/*
 * Registers one MessageRegistryEditorView as an IWWPlugin service under a "ww.plugin.name"
 * property when the bundle starts, and keeps the bundle context in a static field for package code
 * until stop clears it.
 */
package com.ws.wbemworkshop.messageregistryeditor;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.messageregistryeditor.views.MessageRegistryEditorView;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		// Must be set first, because registration below goes through this static field.
		Activator.context = bundleContext;
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put("ww.plugin.name", "Message Registry Editor"); //$NON-NLS-1$ //$NON-NLS-2$
		Activator.context.registerService(IWWPlugin.class.getName(), new MessageRegistryEditorView(), properties);
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// After stop, getContext returns null.
		Activator.context = null;
	}

}
