/*
 * Registers the SLP view with the OSGi framework as an IWWPlugin service when the bundle starts,
 * tagged with a ww.plugin.name property, and keeps the bundle context in a static field that stop
 * clears.
 */
package com.ws.wbemworkshop.slp;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.slp.views.SlpMainView;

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
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
		
        Dictionary<String, String> dictionary = new Hashtable<String, String>();
        dictionary.put("ww.plugin.name", "Service Location Protocol");
        
        // The service is registered under the interface's class name, so lookups by IWWPlugin find
        // this SlpMainView instance; each start creates a new view object.
        context.registerService(IWWPlugin.class.getName(), new SlpMainView(), dictionary);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.
	 * BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
		

	}

}
