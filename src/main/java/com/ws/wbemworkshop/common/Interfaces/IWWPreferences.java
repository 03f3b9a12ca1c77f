/*
 * Lets preferences be saved, reporting success, or reset to defaults.
 */
package com.ws.wbemworkshop.common.Interfaces;

public interface IWWPreferences {

	public boolean savePreferences();
	public void restoreDefault();
	
}
