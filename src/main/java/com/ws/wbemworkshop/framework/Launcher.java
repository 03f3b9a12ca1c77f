package com.ws.wbemworkshop.framework;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.apache.felix.framework.util.FelixConstants;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Starts the WBEM Workshop: an Apache Felix framework whose system bundle runs the framework
 * Activator and the Activator of every plug-in, and ends the program when the framework stops.
 */
public class Launcher {

	/**
	 * Activators of the plug-ins. A plug-in whose classes are not in the build is left out.
	 */
	private static final String[] PLUGIN_ACTIVATORS = {
		"com.ws.wbemworkshop.cimbrowser.Activator",
		"com.ws.wbemworkshop.changerequest.Activator",
		"com.ws.wbemworkshop.jobcontrol.Activator",
		"com.ws.wbemworkshop.logviewer.Activator",
		"com.ws.wbemworkshop.messageregistryeditor.Activator",
		"com.ws.wbemworkshop.slp.Activator",
		"com.ws.wbemworkshop.wbemindication.Activator",
		"com.ws.wbemworkshop.wbemoperations.Activator" };

	/**
	 * Starts the framework with the framework Activator and the plug-in Activators.
	 * 
	 * @return the started framework
	 * @throws Exception
	 *             if the framework cannot start
	 */
	public static Framework launch() throws Exception {
		List<BundleActivator> activators = new ArrayList<BundleActivator>();
		activators.add(new Activator());
		for (String name : PLUGIN_ACTIVATORS) {
			try {
				activators.add((BundleActivator) Class.forName(name).getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				System.err.println("Plug-in not in the build: " + name);
			}
		}
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(FelixConstants.SYSTEMBUNDLE_ACTIVATORS_PROP, activators);
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("wbemworkshop").toString());
		Framework framework = new Felix(config);
		framework.start();
		return framework;
	}

	/**
	 * Runs the WBEM Workshop until File > Exit stops the framework.
	 * 
	 * @param args
	 *            not used
	 * @throws Exception
	 *             if the framework cannot start
	 */
	public static void main(String[] args) throws Exception {
		launch().waitForStop(0);
		System.exit(0);
	}
}
