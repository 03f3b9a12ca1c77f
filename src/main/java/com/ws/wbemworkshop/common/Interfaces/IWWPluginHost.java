package com.ws.wbemworkshop.common.Interfaces;

/**
 * Host side of the plug-in contract; plug-ins are added and removed by name.
 */
public interface IWWPluginHost {

    /**
     * Removes the plug-in with the given name from the host.
     * 
     * @param name
     */
    public void removePlugin(String name);

    /**
     * Adds a new plug-in to the host.
     * 
     * @param name - The display name of the plug-in
     * @param plugin - The instance of the Plug-in to add
     */
    public void addPlugin(String name, IWWPlugin plugin);
    
}
