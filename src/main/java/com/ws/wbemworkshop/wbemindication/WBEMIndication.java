package com.ws.wbemworkshop.wbemindication;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.util.List;

import javax.swing.JPanel;

/**
 * The main class for the WBEM Indications Plugin The class is responsible for
 * initialising the main view.
 */
public class WBEMIndication implements IWWPlugin {

    public static final String CN_CLASSCREATION = "CIM_ClassCreation";
    public static final String CN_CLASSMODIFICATION = "CIM_ClassModification";
    public static final String CN_CLASSDELETION = "CIM_ClassDeletion";
    
    public static final String CN_INSTCREATION = "CIM_InstCreation";
    public static final String CN_INSTMODIFICATION = "CIM_InstModification";
    public static final String CN_INSTDELETION = "CIM_InstDeletion";
    public static final String CN_INSTREAD = "CIM_InstRead";
    
    /**
     * Labels of the operation views. CreateSubscriptionAction switches on the selected operation
     * using exactly these strings, so renaming one changes which branch runs.
     */
    public static final String STR_INSTANCE_OPERATIONS = "Instance Operations";
    public static final String STR_CLASS_OPERATIONS = "Class Operations";
    public static final String STR_SUPPLY_FILTER_QUERY = "Supply Filter Query";
    public static final String STR_PREEXISTING_FILTERS = "Pre-Existing Filters";
    
    /**
     * Set only by initialize and null before it.
     */
    private WBEMIndicationView mWBEMIndicationView;

    /**
     * Return null - no menuItems
     *
     * @return
     */
    @Override
    public List<String> getFileMenuItemNames() {
        return null;
    }

    /**
     * Return null - no preferences
     *
     * @return
     */
    @Override
    public Object getPreferences() {
        return null;
    }

    /**
     * Return null - no recent files.
     *
     * @return
     */
    @Override
    public List<String> getRecentFiles() {
        return null;
    }

    /**
     * Initialise the main WBEM Indications view
     *
     * @param panel
     */
    @Override
    public void initialize(JPanel panel) {
        // Each call builds a new view and adds it to the panel, so a second call would leave two
        // views on that panel.
        mWBEMIndicationView = new WBEMIndicationView();
        panel.add(mWBEMIndicationView);
    }

    /**
     * Return null
     *
     * @param menuItem
     * @return
     */
    @Override
    public Object menuSelected(String menuItem) {
        return null;
    }

    /**
     * Always returns true
     *
     * @return
     */
    @Override
    public boolean saveBeforeClose() {
        // The plugin holds no unsaved state, so closing is never held back.
        return true;
    }

}
