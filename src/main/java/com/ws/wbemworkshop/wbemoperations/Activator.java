package com.ws.wbemworkshop.wbemoperations;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.wbemoperations.views.WBEMOperationsView;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the WBEM Operations view as an IWWPlugin service, so the framework adds it to the View menu.
 */
public class Activator implements BundleActivator {

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(IWWPlugin.NAME_PROPERTY, Constants.STR_SHELL_TITLE);
		bundleContext.registerService(IWWPlugin.class.getName(), new WBEMOperationsView(), properties);
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// The framework unregisters the service that start registered.
	}

}
