/*
 * A Swing panel for editing six change-request preferences: name, email, schema model, schema
 * version, repository and organization. They are kept in WWPref.properties. The constructor builds
 * both combo lists from enums, reads fallback defaults from a resource bundle, lays out the
 * controls with init, and then fills them from the file through setInput. The Apply button calls
 * savePreferences, which rereads the file, overwrites the six keys and writes it back. Restore
 * Default copies the bundle values into the controls without touching the file. init must run
 * before setInput or restoreDefault, because those two methods write into controls that init
 * creates.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.AlliancePartnerEnum;
import com.ws.dmtf.cr.SchemaModelEnum;
import com.ws.wbemworkshop.common.Interfaces.IWWPreferences;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *
 * WBEM Change Request Tool - Preferences Panel / View.
 *
 */
public class PreferencesView extends JPanel implements IWWPreferences
{
    private static final long serialVersionUID = 1L;
    /**
     * Base name of the resource bundle that holds the default values; if the bundle or any of the
     * six keys is missing, getBundle or getString throws and the constructor fails.
     */
    private static final String BUNDLE = "com.ws.wbemworkshop.common.WBEMWorkshopPreferences";
    private final ResourceBundle mBundleHandle;
    /**
     * Static, so each new PreferencesView rebuilds both arrays for the whole class; each combo box
     * is built from whichever array exists when its own init runs.
     */
    private static String[] mOrganizations;
    private static String[] mSchemaModels;
    /**
     * Name, Initiator
     */
    private JTextField mNameField;
    /**
     * Email of Initiator
     */
    private JTextField mEmailField;
    /**
     * Version value
     */
    private JTextField mSchemaVersionField;
    /**
     * Repository String
     */
    private JTextField mRepositoryField;
    /**
     * Organization Selection Box
     */
    private JComboBox<String> mOrgCombo;
    /**
     * Combo Box to hold Schema Models
     */
    private JComboBox<String> mCboSchemaModel;
    /**
     * Fixed at construction from the bundle; setInput uses them as fallbacks for keys absent from
     * the file, and restoreDefault copies them into the controls.
     */
    private final String mDefaultName;
    private final String mDefaultEmail;
    private final String mDefaultVersion;
    private final String mDefaultOrganization;
    private final String mDefaultRepository;
    private final String mDefaultSchemaModel;

    public PreferencesView()
    {
        // Starts at 1 because slot 0 is reserved for the blank entry; with three enum constants
        // the array has length 4 and the constants fill indices 1 to 3.
        int i = 1;
        mBundleHandle = ResourceBundle.getBundle(BUNDLE);
        // Get Organization Names from AlliancePartner Class.
		mOrganizations = new String[AlliancePartnerEnum.values().length + 1];
		// The blank first entry gives the combo a choice meaning "none", and it is what the combo
		// shows when a requested value is not in the list.
		mOrganizations[0] = "";
		for (AlliancePartnerEnum enumObj : AlliancePartnerEnum.values())
			mOrganizations[i++] = enumObj.toString();
		// Get Schema model names from SchemaModel Class.
		i = 1;
		mSchemaModels = new String[SchemaModelEnum.values().length + 1];
		mSchemaModels[0] = "";
		for (SchemaModelEnum enumObj : SchemaModelEnum.values())
			mSchemaModels[i++] = enumObj.toString();
		
        //Retrieve values from the default configuration file
        mDefaultName = mBundleHandle.getString("name");
        mDefaultEmail = mBundleHandle.getString("email");
        // These keys match the ones savePreferences writes and setInput reads, so a bundle default
        // and a saved value for the same setting share one key.
        mDefaultSchemaModel = mBundleHandle.getString("schemamodel");
        mDefaultVersion = mBundleHandle.getString("schemaversion");
        mDefaultOrganization = mBundleHandle.getString("organization");
        mDefaultRepository = mBundleHandle.getString("repository");
                
        // Order matters: setInput calls setText and setSelectedItem on fields that init creates,
        // so calling it first would throw a NullPointerException.
        init();
        setInput();
    }

	public void init()
    {
    	setBorder(new EmptyBorder(5, 5, 5, 5));

    	GridBagLayout gridBagLayout = new GridBagLayout();
    	// The last entry of each array, with weight Double.MIN_VALUE, is a filler column or row;
    	// column 1 has weight 1.0 so the inputs stretch horizontally, and row 6 has weight 1.0 so
    	// it absorbs extra height and pushes the button row to the bottom.
    	gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
    	gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    	gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
    	gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
    	setLayout(gridBagLayout);

    	JLabel lblPreferences = new JLabel("WBEM Change Request Preferences.");
    	GridBagConstraints gbc_lblPreferences = new GridBagConstraints();
    	gbc_lblPreferences.anchor = GridBagConstraints.WEST;
    	gbc_lblPreferences.gridwidth = 2;
    	gbc_lblPreferences.insets = new Insets(0, 0, 5, 0);
    	gbc_lblPreferences.gridx = 0;
    	gbc_lblPreferences.gridy = 0;
    	add(lblPreferences, gbc_lblPreferences);
    	
    	JLabel lblName = new JLabel("Name :");
    	GridBagConstraints gbc_lblName = new GridBagConstraints();
    	gbc_lblName.insets = new Insets(0, 0, 5, 5);
    	gbc_lblName.anchor = GridBagConstraints.WEST;
    	gbc_lblName.gridx = 0;
    	gbc_lblName.gridy = 1;
    	add(lblName, gbc_lblName);

    	mNameField = new JTextField();
    	GridBagConstraints gbc_nameField = new GridBagConstraints();
    	gbc_nameField.insets = new Insets(0, 0, 5, 0);
    	gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
    	gbc_nameField.gridx = 1;
    	gbc_nameField.gridy = 1;
    	add(mNameField, gbc_nameField);
    	mNameField.setColumns(10);

    	JLabel lblEmail = new JLabel("Email :");
    	GridBagConstraints gbc_lblEmail = new GridBagConstraints();
    	gbc_lblEmail.anchor = GridBagConstraints.WEST;
    	gbc_lblEmail.insets = new Insets(0, 0, 5, 5);
    	gbc_lblEmail.gridx = 0;
    	gbc_lblEmail.gridy = 2;
    	add(lblEmail, gbc_lblEmail);

    	mEmailField = new JTextField();
    	GridBagConstraints gbc_emailField = new GridBagConstraints();
    	gbc_emailField.insets = new Insets(0, 0, 5, 0);
    	gbc_emailField.fill = GridBagConstraints.HORIZONTAL;
    	gbc_emailField.gridx = 1;
    	gbc_emailField.gridy = 2;
    	add(mEmailField, gbc_emailField);
    	mEmailField.setColumns(10);
 
    	JLabel lblSchemaModel = new JLabel("Schema Model :");
    	lblSchemaModel.setHorizontalAlignment(SwingConstants.LEFT);
    	GridBagConstraints gbc_lblSchemaModel = new GridBagConstraints();
    	gbc_lblSchemaModel.anchor = GridBagConstraints.WEST;
    	gbc_lblSchemaModel.insets = new Insets(0, 0, 5, 5);
    	gbc_lblSchemaModel.gridx = 0;
    	gbc_lblSchemaModel.gridy = 3;
    	add(lblSchemaModel, gbc_lblSchemaModel);
    	
    	// The combo is built from the schema model array as it stands at this point, so the
    	// constructor must fill mSchemaModels before calling init.
    	mCboSchemaModel = new JComboBox<String>(new DefaultComboBoxModel(mSchemaModels));
    	GridBagConstraints gbc_cboSchemaModel = new GridBagConstraints();
    	gbc_cboSchemaModel.insets = new Insets(0, 0, 5, 0);
    	gbc_cboSchemaModel.fill = GridBagConstraints.HORIZONTAL;
    	gbc_cboSchemaModel.gridx = 1;
    	gbc_cboSchemaModel.gridy = 3;
    	add(mCboSchemaModel, gbc_cboSchemaModel);
 
    	JLabel lblSchemaVersion = new JLabel("Schema Version :");
    	GridBagConstraints gbc_lblSchemaVersion = new GridBagConstraints();
    	gbc_lblSchemaVersion.anchor = GridBagConstraints.WEST;
    	gbc_lblSchemaVersion.insets = new Insets(0, 0, 5, 5);
    	gbc_lblSchemaVersion.gridx = 0;
    	gbc_lblSchemaVersion.gridy = 4;
    	add(lblSchemaVersion, gbc_lblSchemaVersion);

    	mSchemaVersionField = new JTextField();
    	GridBagConstraints gbc_schemaVersionField = new GridBagConstraints();
    	gbc_schemaVersionField.insets = new Insets(0, 0, 5, 0);
    	gbc_schemaVersionField.fill = GridBagConstraints.HORIZONTAL;
    	gbc_schemaVersionField.gridx = 1;
    	gbc_schemaVersionField.gridy = 4;
    	add(mSchemaVersionField, gbc_schemaVersionField);
    	mSchemaVersionField.setColumns(10);

    	JLabel lblRepository = new JLabel("Repository :");
    	GridBagConstraints gbc_lblRepository = new GridBagConstraints();
    	gbc_lblRepository.anchor = GridBagConstraints.WEST;
    	gbc_lblRepository.insets = new Insets(0, 0, 5, 5);
    	gbc_lblRepository.gridx = 0;
    	gbc_lblRepository.gridy = 5;
    	add(lblRepository, gbc_lblRepository);

    	mRepositoryField = new JTextField();
    	GridBagConstraints gbc_repositoryField = new GridBagConstraints();
    	gbc_repositoryField.insets = new Insets(0, 0, 5, 0);
    	gbc_repositoryField.fill = GridBagConstraints.HORIZONTAL;
    	gbc_repositoryField.gridx = 1;
    	gbc_repositoryField.gridy = 5;
    	add(mRepositoryField, gbc_repositoryField);
    	mRepositoryField.setColumns(10);
    	
    	JLabel lblOrganization = new JLabel("Organization :");
    	lblOrganization.setHorizontalAlignment(SwingConstants.LEFT);
    	GridBagConstraints gbc_lblOrganization = new GridBagConstraints();
    	// Row 6 is the row that grows, so this label and the organization combo are anchored to
    	// the north to stay level with each other at the top of that row.
    	gbc_lblOrganization.anchor = GridBagConstraints.NORTHWEST;
    	gbc_lblOrganization.insets = new Insets(0, 0, 5, 5);
    	gbc_lblOrganization.gridx = 0;
    	gbc_lblOrganization.gridy = 6;
    	add(lblOrganization, gbc_lblOrganization);

    	mOrgCombo = new JComboBox<String>(new DefaultComboBoxModel(mOrganizations));
    	GridBagConstraints gbc_orgCombo = new GridBagConstraints();
    	gbc_orgCombo.anchor = GridBagConstraints.NORTH;
    	gbc_orgCombo.insets = new Insets(0, 0, 5, 0);
    	gbc_orgCombo.fill = GridBagConstraints.HORIZONTAL;
    	gbc_orgCombo.gridx = 1;
    	gbc_orgCombo.gridy = 6;
    	add(mOrgCombo, gbc_orgCombo);

    	// A new JPanel uses FlowLayout by default, which makes the cast below valid; right
    	// alignment places the two buttons at the panel's right edge.
    	JPanel panel = new JPanel();
    	((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.RIGHT);
    	GridBagConstraints gbc_panel = new GridBagConstraints();
    	gbc_panel.gridwidth = 2;
    	gbc_panel.fill = GridBagConstraints.BOTH;
    	gbc_panel.gridx = 0;
    	gbc_panel.gridy = 7;
    	add(panel, gbc_panel);

    	final JButton btnApply = new JButton("Apply");
    	btnApply.addActionListener(new ActionListener()
    	{
    		@Override
		    public void actionPerformed(ActionEvent e)
    		{
    			// The boolean result is ignored here; success or failure reaches the user only
    			// through the dialogs that savePreferences shows.
    			savePreferences();
    		}
		});
    	
    	panel.add(btnApply);

    	final JButton btnDefault = new JButton("Restore Default");
    	btnDefault.addActionListener(new ActionListener()
    	{
    		@Override
		    public void actionPerformed(ActionEvent e)
    		{
    			// Only the controls change; the file keeps its old values until Apply is pressed.
    			restoreDefault();
    		}
		});
    	panel.add(btnDefault);
        // End of GUI
    }

    @Override
	public void restoreDefault()
    {
        mNameField.setText(mDefaultName);
        mEmailField.setText(mDefaultEmail);
        mSchemaVersionField.setText(mDefaultVersion);
        mRepositoryField.setText(mDefaultRepository);
        // For a non-editable JComboBox, setSelectedItem with a value that is not in the list
        // leaves the current selection unchanged.
        mOrgCombo.setSelectedItem(mDefaultOrganization);
        mCboSchemaModel.setSelectedItem(mDefaultSchemaModel);
    }

    @Override
	public boolean savePreferences()
    {
        try
        {
            Properties props = new Properties();
            InputStream is = null;
            // A relative path, so the file is resolved against the process working directory.
            // createNewFile makes an empty file on the first run so that the FileInputStream below
            // can open it; if the file already exists, createNewFile does nothing.
            File file = new File("WWPref.properties");
            file.createNewFile();
            is = new FileInputStream(file);

            try
            {
                // Loading before setting keeps any other keys already present in the file, because
                // the whole set is written back afterwards.
                props.load(is);
            }
            finally
            {
                is.close();
            }
            props.setProperty("name", mNameField.getText().trim());
            props.setProperty("email", mEmailField.getText().trim());
            // getSelectedItem is not null here because each combo list holds at least the blank
            // entry and starts with it selected; choosing the blank entry stores an empty string.
            props.setProperty("schemamodel", mCboSchemaModel.getSelectedItem().toString().trim());
            props.setProperty("organization", mOrgCombo.getSelectedItem().toString().trim());
            props.setProperty("repository", mRepositoryField.getText().trim());
            props.setProperty("schemaversion", mSchemaVersionField.getText().trim());
            
            // Opening a FileOutputStream truncates the file, so store must write the full merged
            // set loaded above.
            OutputStream os = new FileOutputStream(file);
            String comments = "";
            // Update properties file
            try
            {
                props.store(os, comments);
            }
            finally
            {
                os.close();
            }

            MsgDialog.showInfoMessage("Preferences updated successfully");
        }
        catch (Exception e)
        {
            // Any exception during read, update or write ends here with an error dialog; the file
            // may already have been truncated if the failure happened during store.
            MsgDialog.showShortErrorMessage("Failed to update preferences.");
        }
        // The method returns true on both the success path and the failure path.
        return true;
    }

    /**
     * Loads the preferences found in the WWPref.properties
     * file into the fields.
     *
     */
    private void setInput()
    {
        Properties props = new Properties();
        InputStream is = null;

        String name;
        String email;
        String schemamodel;
        String version;
        String organization;
        String repository;
        
        try
        {
            File file1 = new File("WWPref.properties");
            file1.createNewFile();
            is = new FileInputStream(file1);
            try
            {
                props.load(is);
            }
            finally
            {
                is.close();
            }
            
            // getProperty returns the bundle default only when the key is absent. On a first run
            // the file is new and empty, so every control gets its bundle value. A key saved as an
            // empty string stays empty.
            name = props.getProperty("name", mDefaultName);
            email = props.getProperty("email", mDefaultEmail);
            schemamodel = props.getProperty("schemamodel", mDefaultSchemaModel);
            version = props.getProperty("schemaversion", mDefaultVersion);
            repository = props.getProperty("repository", mDefaultRepository);
            organization = props.getProperty("organization", mDefaultOrganization);
            
            mNameField.setText(name);
            mEmailField.setText(email);
            mSchemaVersionField.setText(version);
            mRepositoryField.setText(repository);
            // If the saved organization or schema model is not in the enum-built list, the combo
            // stays on its blank first entry.
            mOrgCombo.setSelectedItem(organization);
            mCboSchemaModel.setSelectedItem(schemamodel);
        }
        catch (java.lang.Exception e)
        {
            // If the failure happens before the controls are set, the text fields stay empty and
            // both combos stay on the blank entry; the bundle defaults are not applied on this
            // path.
            MsgDialog.showShortErrorMessage("Failed to load values from Preferences.");
        }
    }
}
