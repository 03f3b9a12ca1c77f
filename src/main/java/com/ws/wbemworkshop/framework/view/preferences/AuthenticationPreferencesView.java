/*
 * Shows a Swing panel for editing the default WBEM connection settings: protocol, URI, username,
 * password and an "apply to CIM Browser" flag. Defaults come from a resource bundle, and saved
 * values are kept in WWPref.properties in the working directory. The constructor reads the bundle
 * defaults, builds the widgets in init, then fills them from the file through setInput. Apply
 * validates the three text fields and then writes all five values back to the file. Restore
 * Default only resets the widgets to the bundle values and does not write the file.
 */
package com.ws.wbemworkshop.framework.view.preferences;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Preference view for WBEM server connection preferences.
 *
 */
public class AuthenticationPreferencesView extends JPanel implements IWWPreferences{

	private static final long serialVersionUID = 1L;
	/**
	 * Base name of the bundle with the default values; its keys defaultuser, defaultpass,
	 * defaultprotocol and defaulturi are also the keys used in WWPref.properties.
	 */
	private static final String BUNDLE = "com.ws.wbemworkshop.common.WBEMWorkshopPreferences";
	
	private JTextField mURIField;
	private JTextField mUsernameField;
	private JTextField mPasswordField;
	private JComboBox<String> mProtocolCombo;
	private JCheckBox mApplyToCIMBrowser;
	/**
	 * Static, so every instance shares it, and each constructor reassigns it; its order is the
	 * order of the protocol combo items.
	 */
	private static String[] mSupportedWBEMProtocols;
	private final ResourceBundle mBundleHandle;
	
	/**
	 * Bundle defaults that stay fixed after construction; setInput uses them as fallbacks for keys
	 * missing from the file, and restoreDefault copies them into the widgets.
	 */
	private final String mDefaultUsername;
	private final String mDefaultPassword;
	private final String mDefaultProtocol;
	private final String mDefaultUri;
	
	/**
	 * The defaults must be read before setInput, which falls back on them, and init must create
	 * the widgets before setInput writes into them. A missing bundle or key throws from getBundle
	 * or getString, so construction fails.
	 */
	public AuthenticationPreferencesView() {
		mSupportedWBEMProtocols = new String[]{"CIM-XML", "CIM-RS", "WS-Management"};
		mBundleHandle = ResourceBundle.getBundle(AuthenticationPreferencesView.BUNDLE);
		mDefaultUsername = mBundleHandle.getString("defaultuser");
		mDefaultPassword = mBundleHandle.getString("defaultpass");
		mDefaultProtocol = mBundleHandle.getString("defaultprotocol");
		mDefaultUri = mBundleHandle.getString("defaulturi");
		init();
		setInput();
	}
	
	public void init() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{14, 0, 0, 0, 0, 0, 0, 0, 0};
		// Only column 1 takes extra width, so the input fields stretch while the labels in column
		// 0 keep their preferred size.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Row 6 holds nothing but has the only nonzero weight, so it takes all extra height and
		// keeps the button panel in row 7 at the bottom.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JLabel lblConnectionPrefrnc = new JLabel("WBEM Server Connection Preferences");
		lblConnectionPrefrnc.setVerticalAlignment(SwingConstants.TOP);
		GridBagConstraints gbc_lblConnectionPrefrnc = new GridBagConstraints();
		gbc_lblConnectionPrefrnc.anchor = GridBagConstraints.WEST;
		gbc_lblConnectionPrefrnc.gridwidth = 2;
		gbc_lblConnectionPrefrnc.insets = new Insets(0, 0, 5, 0);
		gbc_lblConnectionPrefrnc.gridx = 0;
		gbc_lblConnectionPrefrnc.gridy = 0;
		add(lblConnectionPrefrnc, gbc_lblConnectionPrefrnc);
		
		JLabel lblDefaultWbemProtocol = new JLabel("Default WBEM Protocol :");
		GridBagConstraints gbc_lblDefaultWbemProtocol = new GridBagConstraints();
		gbc_lblDefaultWbemProtocol.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultWbemProtocol.anchor = GridBagConstraints.EAST;
		gbc_lblDefaultWbemProtocol.gridx = 0;
		gbc_lblDefaultWbemProtocol.gridy = 1;
		add(lblDefaultWbemProtocol, gbc_lblDefaultWbemProtocol);
		
		// The combo is not editable, so it only ever holds one of the three protocol strings.
		mProtocolCombo = new JComboBox<String>(new DefaultComboBoxModel<String>(mSupportedWBEMProtocols));
		GridBagConstraints gbc_protocolCombo = new GridBagConstraints();
		gbc_protocolCombo.insets = new Insets(0, 0, 5, 0);
		gbc_protocolCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_protocolCombo.gridx = 1;
		gbc_protocolCombo.gridy = 1;
		add(mProtocolCombo, gbc_protocolCombo);
		
		JLabel lblDefaultWbemUri = new JLabel("Default WBEM URI :");
		GridBagConstraints gbc_lblDefaultWbemUri = new GridBagConstraints();
		gbc_lblDefaultWbemUri.anchor = GridBagConstraints.WEST;
		gbc_lblDefaultWbemUri.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultWbemUri.gridx = 0;
		gbc_lblDefaultWbemUri.gridy = 2;
		add(lblDefaultWbemUri, gbc_lblDefaultWbemUri);
		
		mURIField = new JTextField();
		GridBagConstraints gbc_uriField = new GridBagConstraints();
		gbc_uriField.insets = new Insets(0, 0, 5, 0);
		gbc_uriField.fill = GridBagConstraints.HORIZONTAL;
		gbc_uriField.gridx = 1;
		gbc_uriField.gridy = 2;
		add(mURIField, gbc_uriField);
		mURIField.setColumns(10);
		
		JLabel lblDefaultUsername = new JLabel("Default Username :");
		GridBagConstraints gbc_lblDefaultUsername = new GridBagConstraints();
		gbc_lblDefaultUsername.anchor = GridBagConstraints.WEST;
		gbc_lblDefaultUsername.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultUsername.gridx = 0;
		gbc_lblDefaultUsername.gridy = 3;
		add(lblDefaultUsername, gbc_lblDefaultUsername);
		
		mUsernameField = new JTextField();
		GridBagConstraints gbc_usernameField = new GridBagConstraints();
		gbc_usernameField.insets = new Insets(0, 0, 5, 0);
		gbc_usernameField.fill = GridBagConstraints.HORIZONTAL;
		gbc_usernameField.gridx = 1;
		gbc_usernameField.gridy = 3;
		add(mUsernameField, gbc_usernameField);
		mUsernameField.setColumns(10);
		
		JLabel lblDefaultPassword = new JLabel("Default Password :");
		GridBagConstraints gbc_lblDefaultPassword = new GridBagConstraints();
		gbc_lblDefaultPassword.anchor = GridBagConstraints.WEST;
		gbc_lblDefaultPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultPassword.gridx = 0;
		gbc_lblDefaultPassword.gridy = 4;
		add(lblDefaultPassword, gbc_lblDefaultPassword);		

		// Typed as JTextField, so the password is read with the plain getText call in
		// savePreferences and validateAuthPrefs.
		mPasswordField = new JPasswordField();
		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.insets = new Insets(0, 0, 5, 0);
		gbc_passwordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordField.gridx = 1;
		gbc_passwordField.gridy = 4;
		add(mPasswordField, gbc_passwordField);
		mPasswordField.setColumns(10);
		
		mApplyToCIMBrowser = new JCheckBox("Apply preferences to CIM Browser");
		GridBagConstraints gbc_applyCheckbox = new GridBagConstraints();
		gbc_applyCheckbox.insets = new Insets(0, 0, 5, 0);
		gbc_applyCheckbox.anchor = GridBagConstraints.WEST;
		gbc_applyCheckbox.gridwidth = 2;
		gbc_applyCheckbox.gridx = 0;
		gbc_applyCheckbox.gridy = 5;
		add(mApplyToCIMBrowser, gbc_applyCheckbox);

		// JPanel defaults to FlowLayout, which makes the cast valid; right alignment keeps the
		// buttons at the right edge of row 7.
		JPanel panel = new JPanel();
		((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.EAST;
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 7;
		add(panel, gbc_panel);
		
		JButton btnApply = new JButton("Apply");
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The boolean result is ignored, because savePreferences already shows its own
				// success or error dialog.
				savePreferences();
			}
		});
		panel.add(btnApply);
		
		JButton btnRestoreDefault = new JButton("Restore Default");
		btnRestoreDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				restoreDefault();
			}
		});
		panel.add(btnRestoreDefault);
	}

	
	/**
	 * Resets UI field values to bundle properties
	 */
	public void restoreDefault() {
		// On a non-editable combo, a default protocol that is not in the list leaves the current
		// selection unchanged.
		mProtocolCombo.setSelectedItem(mDefaultProtocol);
		mURIField.setText(mDefaultUri);
		mUsernameField.setText(mDefaultUsername);
		mPasswordField.setText(mDefaultPassword);
		mApplyToCIMBrowser.setSelected(false);
	}
	
	/**
	 * Save authentication preferences into the properties file
	 * @return status of the operation
	 */
	public boolean savePreferences() {
		// A validation failure returns false after validateAuthPrefs has shown its own message, so
		// no second dialog appears.
		if(validateAuthPrefs()) {
			try {
				Properties properties = new Properties();
				InputStream ins = null;
				// A relative path, so it resolves against the process working directory and is the
				// same file that setInput reads.
				File file = new File("WWPref.properties");
				// Creates an empty file if none exists, so the FileInputStream below does not fail
				// on the first save.
				file.createNewFile();
				// Removes read permission for all users, then grants it to the owner only; the
				// boolean results are not checked.
				file.setReadable(false, false);
				file.setReadable(true, true);
				ins   = new FileInputStream(file);
				try {
					// Loads the existing entries first, so keys other than the five set below
					// survive the rewrite.
					properties.load(ins);
				} finally {
					ins.close();
				}
				properties.setProperty("defaultuser", mUsernameField.getText().trim());
				// Unlike the other values, the password is stored without trimming, so leading or
				// trailing spaces are kept.
				properties.setProperty("defaultpass", mPasswordField.getText());
				properties.setProperty("defaultprotocol", mProtocolCombo.getSelectedItem().toString().trim());
				properties.setProperty("defaulturi", mURIField.getText().trim());
				properties.setProperty("applytocimbrowser", String.valueOf(mApplyToCIMBrowser.isSelected()));
				OutputStream outs = new FileOutputStream(file);
				// Rewrites the whole file from the merged properties; store also writes a
				// timestamp comment line.
				properties.store(outs,"");
				outs.close();
				MsgDialog.showInfoMessage("Preferences updated successfully");
				return true;
			} catch (Exception e) {
				MsgDialog.showShortErrorMessage("Failed to update preferences.");
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Loads the preference values in the UI
	 */
	private void setInput() {
		try {
			Properties properties = new Properties();
			InputStream ins = null;
			File file = new File("WWPref.properties");
			// Creates an empty file on the first run, so loading succeeds with no entries and
			// every field falls back to its bundle default.
			file.createNewFile();
			ins   = new FileInputStream(file);
			try {
				properties.load(ins);
			} finally {
				ins.close();
			}
			// Each key falls back separately; for example, a file holding only defaultuser=admin
			// shows admin with the bundle password, protocol and URI.
			String username = properties.getProperty("defaultuser", mDefaultUsername);
			String password = properties.getProperty("defaultpass", mDefaultPassword);
			String protocol = properties.getProperty("defaultprotocol", mDefaultProtocol);
			String uri = properties.getProperty("defaulturi", mDefaultUri);
			String applyToCIMBrowser = properties.getProperty("applytocimbrowser", "false");
			
			mProtocolCombo.setSelectedItem(protocol);
			mURIField.setText(uri);
			mUsernameField.setText(username);
			mPasswordField.setText(password);
			// parseBoolean returns true only for "true" in any letter case, so any other stored
			// text leaves the box unchecked.
			mApplyToCIMBrowser.setSelected(Boolean.parseBoolean(applyToCIMBrowser));
		} catch (Exception e) {
			// Fields set before the failure keep their values; the rest stay empty, or at the
			// first combo item.
			MsgDialog.showShortErrorMessage("Failed to load values from Preferences.");
		}
	}
	
	/**
	 * Validates authentication preference data
	 * @return status of the user input
	 */
	private boolean validateAuthPrefs() {
		// The checks run in a fixed order (username, then password, then URI), and only the first
		// failure is reported.
		String username = mUsernameField.getText();
		String password = mPasswordField.getText();
		String uri = mURIField.getText();
		if(username==null || username.trim().isEmpty()) {
			MsgDialog.showShortErrorMessage("Username is required.");
			return false;
		}
		// A password of only whitespace is rejected, even though a valid password is saved
		// untrimmed.
		if(password==null || (password!=null && password.toString().trim().isEmpty())) {
			MsgDialog.showShortErrorMessage("Password is required.");
			return false;
		}
		if(uri==null || uri.trim().isEmpty()) {
			MsgDialog.showShortErrorMessage("URI is required.");
			return false;
		}
		return true;
	}
}
