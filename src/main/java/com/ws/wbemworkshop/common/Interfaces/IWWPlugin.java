package com.ws.wbemworkshop.common.Interfaces;

import java.util.List;

import javax.swing.JPanel;

/**
 * Every plugin should implement this interface.
 * Interface between the Plugin Main Controller and the host application.
 */
public interface IWWPlugin {

	/**
	 * Key string for the plug-in name property. The $NON-NLS-1$ marker tells
	 * string-externalisation tooling not to translate the literal, so the value must stay the same
	 * wherever it is read.
	 */
	public final static String NAME_PROPERTY = "ww.plugin.name"; //$NON-NLS-1$
	
	/**
     * Creates the plug-in UI and adds it to the Host 
     * main panel which is used as param.
     * 
     * @param panel
     */
    public void initialize(JPanel panel);
    /**
     * Performs all the plug-in necessary actions when
     * one of its menu items is selected.
     * 
     * @param menuItem
     */
    public Object menuSelected(String menuItem);
    
    /**
     * Returns a list of menu items that this 
     * plug-in contributes to the File menu.
     * 
     * @return
     */
    public List<String> getFileMenuItemNames();
    
    /**
     * Returns a list of File names that this
     * plug-in was working with the last time 
     * it was active.
     * 
     * @return
     */
    public List<String> getRecentFiles();
    
    /**
     * Returns the plug-in preferences
     * 
     * @return
     */
    public Object getPreferences();
    
    /**
     * Show the user a dialog to save its data
     * if needed.
     * 
     * @return
     */
    public boolean saveBeforeClose();
	
}
