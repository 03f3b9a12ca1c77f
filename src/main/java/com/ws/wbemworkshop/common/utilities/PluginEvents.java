package com.ws.wbemworkshop.common.utilities;

/**
 * An enum of all plugin events
 * 
 */
public enum PluginEvents {
	/**
	 * All elements are all new added
	 */
	ADDED,
	/**
	 * Some element is modified
	 */
	MODIFIED,
	/**
	 * Some element is removed
	 */
	REMOVED
}
