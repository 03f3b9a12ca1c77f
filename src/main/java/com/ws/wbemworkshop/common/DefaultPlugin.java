/*
 * Wraps a plugin service looked up from an OSGi bundle context and forwards each IWWPlugin call to
 * it. When the context returned no service, the calls do nothing: lists and objects come back
 * null, and saveBeforeClose returns true.
 */
package com.ws.wbemworkshop.common;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class DefaultPlugin implements IWWPlugin {
	
	private final IWWPlugin mService;
    
	/**
	 * Constructor
	 * @param context
	 * @param ref
	 */
	public DefaultPlugin(BundleContext context, ServiceReference<?> ref) {
        // The cast throws ClassCastException at construction if the registered service does not
        // implement IWWPlugin.
        mService = (IWWPlugin)context.getService(ref);
    }
	
	
	/* 
	 * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin#getFileMenuItemNames()
	 */
	public java.util.List<String> getFileMenuItemNames()
	{
        if (mService == null) return null;
	    return mService.getFileMenuItemNames();
	}		        
		   
	/* 
	 * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin#getPreferences()
	 */
	public Object getPreferences()
	{
        if (mService == null) return null;
		return mService.getPreferences();
	}				   
	
	/* 
	 * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin#getRecentFiles()
	 */
	public List<String> getRecentFiles()
	{
        if (mService == null) return null;
	    return mService.getRecentFiles();
	}				   
	
	/* 
	 * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin#initialize(javax.swing.JPanel)
	 */
	public void initialize(JPanel jPanel)
	{
        // An exception thrown by the plugin during initialize is shown as a label holding its
        // message inside the given panel instead of reaching the caller.
        if (mService != null)
        {
            try
            {
                mService.initialize(jPanel);
            }
            catch (Exception e)
            {
                final JLabel label = new JLabel();
                label.setText(e.getMessage());
                jPanel.add(label);
            }
        }
	}
	
	/* 
	 * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin#menuSelected(java.lang.String)
	 */
	public Object menuSelected(String text)
	{
	    Object result = null;
        if (mService != null) result = mService.menuSelected(text);
        return result;
	}				   
	
	/* 
	 * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin#saveBeforeClose()
	 */
    public boolean saveBeforeClose()
    {
        // True with no service, so a missing plugin does not hold up closing.
        if (mService == null) return true;
        return mService.saveBeforeClose();
    }
	
}
