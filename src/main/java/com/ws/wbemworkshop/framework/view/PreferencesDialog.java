/*
 * Shows a dialog with two tabs for editing connection credentials and change-request details,
 * reading each value from the per-user Preferences node "WBEM Workshop" and falling back to the
 * WBEMWorkshopPreferences resource bundle when a key is absent. The constructor first fills the
 * static choice lists, then init builds the tabs and loads the stored values into the widgets. The
 * Save and Cancel buttons are routed through actionPerformed. Save requires a username, password
 * and URI, writes all ten keys back to the same node and disposes the dialog, while Cancel
 * disposes without writing anything.
 */
package com.ws.wbemworkshop.framework.view;

import com.ws.dmtf.cr.AlliancePartnerEnum;
import com.ws.dmtf.cr.SchemaModelEnum;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Basic dialog to set user preferences.
 * 
 */
public class PreferencesDialog extends WWBaseDialog implements ActionListener 
{
	private static final long serialVersionUID = 1L;
	private static final String LBL_CANCEL = "Cancel";
	private static final String LBL_EMAIL = "Email:";
	private static final String LBL_ORGANIZATION = "Organization:";
	private static final String LBL_NAME = "Name:";
	private static final String LBL_PASSWORD = "Password:";
	private static final String LBL_PROTOCOL = "Protocol:";
	private static final String LBL_REPOSITORY = "Repository:";
	private static final String LBL_SAVE ="Save";
	private static final String LBL_SCHEMAMODEL = "Schema Model:";
	private static final String LBL_SCHEMAVERSION = "Schema Version:";
	private static final String LBL_URI = "URI:";
	private static final String LBL_USERNAME = "Username:";
	private static final String AUTHENTICATION = "Authentication";
	private static final String CHANGEREQUEST = "Change Request";
	private static final String TITLE = "WBEM Workshop Preferences";
	
	/**
	 * Choice lists backing the three combo boxes; they are static, so every construction of the
	 * dialog rebuilds them and all instances share the latest arrays.
	 */
	private static String[] mSupportedWBEMProtocols;
	private static String[] mSchemaModels;
	private static String[] mOrganizations;

	// Swing GUI elements
	JButton mBtnSave;
	JButton mBtnCancel;
	JTabbedPane mTpPreferences;
	JComboBox<String> mCboOrganization;
	JComboBox<String> mCboProtocol;
	JComboBox<String> mCboSchemaModel;
	JTextField mTxtEmail;
	JTextField mTxtName;
	JPasswordField mPfPassword;
	JTextField mTxtSchemaVersion;
	JTextField mTxtRepository;
	JTextField mTxtUsername;
	JTextField mTxtURI;
	/**
	 * Single background colour applied to the dialog, tab pane and every row panel so the rows
	 * blend into one white surface.
	 */
	Color mBackgroundColor;
	/**
	 * Per-user node that both tab builders read from and the save methods write to; init assigns
	 * it before building either tab, because both builders dereference it.
	 */
	Preferences mPreferences;
	
	/**
	 * Initialize Preferences Dialog.
	 * 
	 * @param frame Parent {@link JFrame}
	 */
	PreferencesDialog(JFrame frame) 
	{
		int i;
		
		// The choice arrays must be filled before init runs, because init hands them straight to
		// the combo box models.
		mSupportedWBEMProtocols = new String[] {"CIM-XML", "CIM-RS", "WS-Management"};

		// Each enum constant's name() becomes a combo entry in declaration order, so an entry's
		// position equals the constant's ordinal; the saved preference is that same name string.
		mSchemaModels = new String[SchemaModelEnum.values().length];
		i = 0;
		for (SchemaModelEnum e : SchemaModelEnum.values()) {
			mSchemaModels[i++] = e.name();
		}

		mOrganizations = new String[AlliancePartnerEnum.values().length];
		i = 0;
		for (AlliancePartnerEnum e : AlliancePartnerEnum.values()) {
			mOrganizations[i++] = e.name();
		}
		// Widget construction comes last so the static lists above are ready when the combo boxes
		// are created.
		init();
	}

	/**
	 * Captures events from the Preferences Dialog buttons.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		// Buttons are matched by reference against the two fields; events from any other source
		// are ignored.
		Object source = ae.getSource();
		if (source == mBtnSave) {
			save();
		}
		else if (source == mBtnCancel) {
			cancel();
		}
	}

	/**
	 * Close the dialog without saving.
	 */
	public void cancel() 
	{
		// Closing here writes nothing, so edits made in either tab are discarded and the stored
		// preferences keep their previous values.
		this.dispose();
	}
	
	/**
	 * Initialize Swing GUI for dialog.
	 */
	private void init() 
	{
		mBackgroundColor = Color.WHITE;
		this.setTitle(TITLE);
		this.setBackground(mBackgroundColor);
		// BorderLayout puts the tab pane in CENTER, where it takes any extra space, and the button
		// row in SOUTH at its preferred height.
		this.getContentPane().setLayout(new BorderLayout());
		
		// Set up user preferences
		mPreferences = Preferences.userRoot().node("WBEM Workshop");
		
		// Build tabbed pane
		mTpPreferences = new JTabbedPane();
		this.getContentPane().add(mTpPreferences, BorderLayout.CENTER);
		mTpPreferences.setBackground(mBackgroundColor);

		// capture authentication preferences 
		JPanel panelAuthentication = new JPanel();
		// Each tab builder lays out its own panel and also creates and assigns the widget fields
		// that the save and validation methods read later.
		initAuthPrefs(panelAuthentication);
		mTpPreferences.addTab(AUTHENTICATION, panelAuthentication);

		// capture change request preferences 
		JPanel panelChangeRequest = new JPanel();
		initCRPrefs(panelChangeRequest);
		mTpPreferences.addTab(CHANGEREQUEST, panelChangeRequest);

		// Button row placed below the tabs; a right-aligned FlowLayout keeps Save and Cancel
		// grouped at the right edge as the dialog widens.
		JPanel panelOptions = new JPanel();
		panelOptions.setBackground(mBackgroundColor);
		this.getContentPane().add(panelOptions, BorderLayout.SOUTH);
		panelOptions.setLayout(new FlowLayout(FlowLayout.RIGHT));
		{
			// Save gets Alt+S and Cancel Alt+C; both send their clicks to this dialog's
			// actionPerformed.
			mBtnSave = new JButton();
			mBtnSave.setText(LBL_SAVE);
			mBtnSave.setMnemonic('S');
			mBtnSave.addActionListener(this);
			panelOptions.add(mBtnSave);
		}
		{
			mBtnCancel = new JButton();
			mBtnCancel.setText(LBL_CANCEL);
			mBtnCancel.setMnemonic('C');
			mBtnCancel.addActionListener(this);
			panelOptions.add(mBtnCancel);
		}
	}

	/**
	 * Initialize user preferences for WBEM connections. 
	 * 
	 * @param panelAuthentication {@link JPanel} GUI container
	 */
	private void initAuthPrefs(JPanel panelAuthentication) 
	{
		// The bundle supplies the fallback value for each key; getString throws
		// MissingResourceException if a key is absent from the bundle, and it is evaluated even
		// when the preference already holds a value.
		ResourceBundle bundle = ResourceBundle.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");

		panelAuthentication.setLayout(new GridBagLayout());
		panelAuthentication.setBackground(mBackgroundColor);

		// Preferences.get returns the stored string for the key, or the bundle value when no entry
		// exists yet, as on a first run.
		String strUsername = mPreferences.get("defaultuser", bundle.getString("defaultuser"));
		String strPassword = mPreferences.get("defaultpass", bundle.getString("defaultpass"));
		String strProtocol = mPreferences.get("defaultprotocol", bundle.getString("defaultprotocol"));
		String strURI = mPreferences.get("defaulturi", bundle.getString("defaulturi"));
		
		JPanel panelUsername = new JPanel();
		GridBagConstraints cnstrsUsername = new GridBagConstraints();
		// Each row is its own FlowLayout panel placed in column 0 of the grid, one row per gridy
		// value, so a label and its field stay side by side on one line.
		cnstrsUsername.gridy = 0;
		cnstrsUsername.gridx = 0;
		cnstrsUsername.weightx = 1;
		cnstrsUsername.anchor = GridBagConstraints.WEST;
		cnstrsUsername.fill = GridBagConstraints.HORIZONTAL;
		panelAuthentication.add(panelUsername, cnstrsUsername);
		panelUsername.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelUsername.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelUsername.setBackground(mBackgroundColor);
		{
			JLabel lblUsername = new JLabel();
			panelUsername.add(lblUsername);
			lblUsername.setText(LBL_USERNAME);
			// Labels on this tab get a fixed width of 60 pixels so the fields in all four rows
			// line up vertically.
			lblUsername.setPreferredSize(new Dimension(60, 23));
		}
		{
			mTxtUsername = new JTextField();
			panelUsername.add(mTxtUsername);
			mTxtUsername.setText(strUsername);
			mTxtUsername.setPreferredSize(new Dimension(150, 23));
		}
		
		JPanel panelPassword = new JPanel();
		GridBagConstraints cnstrsPassword = new GridBagConstraints();
		cnstrsPassword.weightx = 1;
		cnstrsPassword.gridx = 0;
		cnstrsPassword.gridy = 1;
		cnstrsPassword.anchor = GridBagConstraints.WEST;
		cnstrsPassword.fill = GridBagConstraints.HORIZONTAL;
		panelAuthentication.add(panelPassword, cnstrsPassword);
		panelPassword.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelPassword.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelPassword.setBackground(mBackgroundColor);
		{
			JLabel lblPassword = new JLabel();
			panelPassword.add(lblPassword);
			lblPassword.setText(LBL_PASSWORD);
			lblPassword.setPreferredSize(new Dimension(60, 23));
		}
		{
			mPfPassword = new JPasswordField();
			panelPassword.add(mPfPassword);
			// The stored password is loaded as plain characters into the masked field; the field
			// shows it hidden but getPassword returns it unchanged.
			mPfPassword.setText(strPassword);
			mPfPassword.setPreferredSize(new Dimension(150, 23));
		}

		JPanel panelProtocol = new JPanel();
		GridBagConstraints cnstrsProtocol = new GridBagConstraints();
		cnstrsProtocol.gridy = 2;
		cnstrsProtocol.gridx = 0;
		cnstrsProtocol.weightx = 1;
		cnstrsProtocol.anchor = GridBagConstraints.WEST;
		cnstrsProtocol.fill = GridBagConstraints.HORIZONTAL;
		panelAuthentication.add(panelProtocol, cnstrsProtocol);
		panelProtocol.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelProtocol.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelProtocol.setBackground(mBackgroundColor);
		{
			JLabel lblProtocol = new JLabel();
			panelProtocol.add(lblProtocol);
			lblProtocol.setText(LBL_PROTOCOL);
			lblProtocol.setPreferredSize(new Dimension(60, 23));
		}
		{
			// Only the three fixed protocol names can be chosen; the combo box model takes its
			// entries straight from the static array.
			mCboProtocol = new JComboBox<String>(new DefaultComboBoxModel<String>(mSupportedWBEMProtocols));
			panelProtocol.add(mCboProtocol);
			mCboProtocol.setPreferredSize(new Dimension(150, 23));
		}
		
		// get default index
		int index = 0;
		// Counts entries until the first one equal to the stored protocol; for a stored "CIM-RS"
		// the loop stops with index 1, selecting the second entry.
		for (String value : mSupportedWBEMProtocols) {
			if (value.equals(strProtocol)) break;
			index++;
		}
		mCboProtocol.setSelectedIndex(index);
		
		JPanel panelURI = new JPanel();
		GridBagConstraints cnstrsURI = new GridBagConstraints();
		cnstrsURI.gridy = 3;
		cnstrsURI.gridx = 0;
		cnstrsURI.weightx = 1;
		// Giving only the last row a vertical weight hands all extra height to that row, so the
		// rows above stay packed at the top of the tab instead of floating as a centered block.
		cnstrsURI.weighty = 1;
		cnstrsURI.anchor = GridBagConstraints.WEST;
		cnstrsURI.fill = GridBagConstraints.HORIZONTAL;
		panelAuthentication.add(panelURI, cnstrsURI);
		panelURI.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelURI.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelURI.setBackground(mBackgroundColor);
		{
			JLabel lblURI = new JLabel();
			panelURI.add(lblURI);
			lblURI.setText(LBL_URI);
			lblURI.setPreferredSize(new Dimension(60, 23));
		}
		{
			mTxtURI = new JTextField();
			panelURI.add(mTxtURI);
			mTxtURI.setText(strURI);
			mTxtURI.setPreferredSize(new Dimension(150, 23));
		}
	}

	/**
	 * Initialize user preferences for Change Requests. 
	 * 
	 * @param panelChangeRequest {@link JPanel} GUI container
	 */
	private void initCRPrefs(JPanel panelChangeRequest) 
	{
		// Same fallback scheme as the authentication tab, but for the six change-request keys.
		ResourceBundle bundle = ResourceBundle.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");

		panelChangeRequest.setLayout(new GridBagLayout());
		panelChangeRequest.setBackground(mBackgroundColor);

		// Organization and schema model are stored as enum constant names, so they can only be
		// reselected when they match one of the names generated in the constructor.
		String strName = mPreferences.get("name", bundle.getString("name"));
		String strEmail = mPreferences.get("email", bundle.getString("email"));
		String strOrganization = mPreferences.get("organization", bundle.getString("organization"));
		String strRepository = mPreferences.get("repository", bundle.getString("repository"));
		String strSchemaModel = mPreferences.get("schemamodel", bundle.getString("schemamodel"));
		String strSchemaVersion = mPreferences.get("schemaversion", bundle.getString("schemaversion"));
		
		JPanel panelName = new JPanel();
		GridBagConstraints cnstrsName = new GridBagConstraints();
		cnstrsName.gridy = 0;
		cnstrsName.gridx = 0;
		cnstrsName.weightx = 1;
		cnstrsName.anchor = GridBagConstraints.WEST;
		cnstrsName.fill = GridBagConstraints.HORIZONTAL;
		panelChangeRequest.add(panelName, cnstrsName);
		panelName.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelName.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelName.setBackground(mBackgroundColor);
		{
			JLabel lblName = new JLabel();
			panelName.add(lblName);
			lblName.setText(LBL_NAME);
			// This tab uses 80-pixel labels, wider than the authentication tab's, to fit its
			// longer captions such as "Schema Version:".
			lblName.setPreferredSize(new Dimension(80, 23));
		}
		{
			mTxtName = new JTextField();
			panelName.add(mTxtName);
			mTxtName.setText(strName);
			mTxtName.setPreferredSize(new Dimension(150, 23));
		}

		JPanel panelEmail = new JPanel();
		GridBagConstraints cnstrsEmail = new GridBagConstraints();
		cnstrsEmail.gridy = 1;
		cnstrsEmail.gridx = 0;
		cnstrsEmail.weightx = 1;
		cnstrsEmail.anchor = GridBagConstraints.WEST;
		cnstrsEmail.fill = GridBagConstraints.HORIZONTAL;
		panelChangeRequest.add(panelEmail, cnstrsEmail);
		panelEmail.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelEmail.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelEmail.setBackground(mBackgroundColor);
		{
			JLabel lblEmail = new JLabel();
			panelEmail.add(lblEmail);
			lblEmail.setText(LBL_EMAIL);
			lblEmail.setPreferredSize(new Dimension(80, 23));
		}
		{
			mTxtEmail = new JTextField();
			panelEmail.add(mTxtEmail);
			mTxtEmail.setText(strEmail);
			mTxtEmail.setPreferredSize(new Dimension(150, 23));
		}
				
		JPanel panelSchemaModel = new JPanel();
		GridBagConstraints cnstrsSchemaModel = new GridBagConstraints();
		cnstrsSchemaModel.gridy = 2;
		cnstrsSchemaModel.gridx = 0;
		cnstrsSchemaModel.weightx = 1;
		cnstrsSchemaModel.anchor = GridBagConstraints.WEST;
		cnstrsSchemaModel.fill = GridBagConstraints.HORIZONTAL;
		panelChangeRequest.add(panelSchemaModel, cnstrsSchemaModel);
		panelSchemaModel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSchemaModel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelSchemaModel.setBackground(mBackgroundColor);
		{
			JLabel lblSchemaModel = new JLabel();
			panelSchemaModel.add(lblSchemaModel);
			lblSchemaModel.setText(LBL_SCHEMAMODEL);
			lblSchemaModel.setPreferredSize(new Dimension(80, 23));
			}
			{
				mCboSchemaModel = new JComboBox<String>(new DefaultComboBoxModel<String>(mSchemaModels));
				panelSchemaModel.add(mCboSchemaModel);
				mCboSchemaModel.setPreferredSize(new Dimension(150, 23));
			}
			// Unlike the protocol search, this one starts at -1 and only changes on a match, so
			// the selected index is the matching position or -1.
			int index = -1;
			for (int i=0; i<mSchemaModels.length; i++) {
				if (mSchemaModels[i].equals(strSchemaModel)) 
				{
					index=i;
					break;
				}
			}
			// An index of -1 makes the combo box show no selection; a match at position 2 selects
			// the third enum name.
			mCboSchemaModel.setSelectedIndex(index);

		JPanel panelSchemaVersion = new JPanel();
		GridBagConstraints cnstrsSchemaVersion = new GridBagConstraints();
		cnstrsSchemaVersion.gridy = 3;
		cnstrsSchemaVersion.gridx = 0;
		cnstrsSchemaVersion.weightx = 1;
		cnstrsSchemaVersion.anchor = GridBagConstraints.WEST;
		cnstrsSchemaVersion.fill = GridBagConstraints.HORIZONTAL;
		panelChangeRequest.add(panelSchemaVersion, cnstrsSchemaVersion);
		panelSchemaVersion.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelSchemaVersion.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelSchemaVersion.setBackground(mBackgroundColor);
		{
			JLabel lblSchemaVersion = new JLabel();
			panelSchemaVersion.add(lblSchemaVersion);
			lblSchemaVersion.setText(LBL_SCHEMAVERSION);
			lblSchemaVersion.setPreferredSize(new Dimension(80, 23));
		}
		{
			mTxtSchemaVersion = new JTextField();
			panelSchemaVersion.add(mTxtSchemaVersion);
			mTxtSchemaVersion.setText(strSchemaVersion);
			mTxtSchemaVersion.setPreferredSize(new Dimension(150, 23));
		}

		JPanel panelRepository = new JPanel();
		GridBagConstraints cnstrsRepository= new GridBagConstraints();
		cnstrsRepository.gridy = 4;
		cnstrsRepository.gridx = 0;
		cnstrsRepository.weightx = 1;
		cnstrsRepository.anchor = GridBagConstraints.WEST;
		cnstrsRepository.fill = GridBagConstraints.HORIZONTAL;
		panelChangeRequest.add(panelRepository, cnstrsRepository);
		panelRepository.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelRepository.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelRepository.setBackground(mBackgroundColor);
		{
			JLabel lblRepository = new JLabel();
			panelRepository.add(lblRepository);
			lblRepository.setText(LBL_REPOSITORY);
			lblRepository.setPreferredSize(new Dimension(80, 23));
		}
		{
			mTxtRepository = new JTextField();
			panelRepository.add(mTxtRepository);
			mTxtRepository.setText(strRepository);
			mTxtRepository.setPreferredSize(new Dimension(150, 23));
		}

		JPanel panelOrganization = new JPanel();
		GridBagConstraints cnstrsOrganzation = new GridBagConstraints();
		cnstrsOrganzation.gridy = 5;
		cnstrsOrganzation.gridx = 0;
		cnstrsOrganzation.weightx = 1;
		// The organization row is the last on this tab, so it takes the extra vertical space for
		// the same reason as the URI row.
		cnstrsOrganzation.weighty = 1;
		cnstrsOrganzation.anchor = GridBagConstraints.WEST;
		cnstrsOrganzation.fill = GridBagConstraints.HORIZONTAL;
		panelChangeRequest.add(panelOrganization, cnstrsOrganzation);
		panelOrganization.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelOrganization.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		panelOrganization.setBackground(mBackgroundColor);
		{
			JLabel lblOrganization = new JLabel();
			panelOrganization.add(lblOrganization);
			lblOrganization.setText(LBL_ORGANIZATION);
			lblOrganization.setPreferredSize(new Dimension(80, 23));
		}
		{
			mCboOrganization = new JComboBox<String>(new DefaultComboBoxModel<String>(mOrganizations));
			panelOrganization.add(mCboOrganization);
			mCboOrganization.setPreferredSize(new Dimension(150, 23));
		}
		// Reuses the index variable from the schema model search; resetting it to -1 keeps the
		// earlier result from carrying over.
		index = -1;
		for (int i=0; i<mOrganizations.length; i++) {
			if (mOrganizations[i].equals(strOrganization)) 
			{
				index=i;
				break;
			}
		}
		mCboOrganization.setSelectedIndex(index);	
	}
	
	/**
	 * Save preferences and dispose of dialog.
	 */
	public void save() 
	{
		// Validation happens before any write, so a missing required field leaves both tabs
		// unsaved and the dialog open after the error message.
		if (!validateAuthPrefs()) 
		{
			return;
		}
		// Authentication values are written before the change-request values, and the dialog is
		// disposed only after both writes return.
		saveAuthPrefs();
		saveCRPrefs();
		this.dispose();
	}

	/**
	 * Validate and save authentication preferences.
	 */
	private void saveAuthPrefs() 
	{
		// Checks the same three fields again; when reached from save they have already passed, so
		// the writes go ahead.
		if (validateAuthPrefs()) 
		{
			// Text values are trimmed before storing, so surrounding whitespace never reaches the
			// preference node.
			mPreferences.put("defaultuser", mTxtUsername.getText().trim());
			// The password is stored exactly as typed, without trimming, unlike the other fields.
			mPreferences.put("defaultpass", new String(mPfPassword.getPassword()));
			// The selected protocol is one of the fixed names, so storing its string lets
			// initAuthPrefs find and reselect it on the next opening.
			mPreferences.put("defaultprotocol", mCboProtocol.getSelectedItem().toString().trim());
			mPreferences.put("defaulturi", mTxtURI.getText().trim());
		}
	}

	/**
	 * Save Change Request preferences.
	 */
	private void saveCRPrefs()
	{
		mPreferences.put("name", mTxtName.getText().trim());
		mPreferences.put("email", mTxtEmail.getText().trim());
		// getSelectedItem returns the chosen enum name, and its string form is stored so
		// initCRPrefs can match it by equals later.
		mPreferences.put("organization", mCboOrganization.getSelectedItem().toString().trim());
		mPreferences.put("repository", mTxtRepository.getText().trim());
		mPreferences.put("schemamodel", mCboSchemaModel.getSelectedItem().toString().trim());
		mPreferences.put("schemaversion", mTxtSchemaVersion.getText().trim());
	}

	/**
	 * Validate authentication preferences and post message dialogs
	 * for missing values.
	 */
	private boolean validateAuthPrefs() 
	{
		// Fields are checked in order (username, password, URI) and the method returns at the
		// first failure, so only one error message appears per attempt; whitespace-only values
		// count as empty because each value is trimmed before the isEmpty test.
		if (mTxtUsername.getText() == null || mTxtUsername.getText().trim().isEmpty()) 
		{
			MsgDialog.showShortErrorMessage("Username is required.");
			return false;
		} 
		else if ((mPfPassword.getPassword() == null) || 
				 (mPfPassword.getPassword() != null && new String(mPfPassword.getPassword()).trim().isEmpty())) 
		{
			// A password of only spaces is rejected here even though saveAuthPrefs would store the
			// untrimmed characters of a password that passes.
			MsgDialog.showShortErrorMessage("Password is required.");
			return false;
		} 
		else if (mTxtURI.getText() == null || mTxtURI.getText().trim().isEmpty()) 
		{
			MsgDialog.showShortErrorMessage("URI is required.");
			return false;
		} 
		// Reached only when all three required fields contain non-blank text; the change-request
		// fields are not checked.
		return true;
	}	
}
