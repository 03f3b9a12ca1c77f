package com.ws.wbemworkshop.jobcontrol;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.jobcontrol.views.JobControlView;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the Job Control view as an IWWPlugin service, so the framework adds it to the View menu.
 */
public class Activator implements BundleActivator {

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		Dictionary<String, String> properties = new Hashtable<String, String>();
		properties.put(IWWPlugin.NAME_PROPERTY, "Job Control");
		bundleContext.registerService(IWWPlugin.class.getName(), new JobControlView(), properties);
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// The framework unregisters the service that start registered.
	}

}
