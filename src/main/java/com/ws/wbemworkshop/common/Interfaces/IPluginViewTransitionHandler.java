package com.ws.wbemworkshop.common.Interfaces;

/**
 * Callback for switching the displayed plug-in view.
 */
public interface IPluginViewTransitionHandler {

	/**
	 * Show the view of the given plug-in.
	 */
	public void showPluginView(String pluginViewName);

}
