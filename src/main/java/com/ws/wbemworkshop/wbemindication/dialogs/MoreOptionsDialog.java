/*
 * Modal Swing dialog that collects a destination URI for indications and, when that URI starts
 * with "https", also a keystore file, a truststore file and a keystore password. Each key released
 * in the URI field toggles the SSL controls through enableSSLComponents, which also sets the
 * isSecured flag that saveOptions later reads. On Save, saveOptions copies the URI and flag into
 * the MoreOptionsData returned by getData. When secured, it first checks the three SSL values and
 * then publishes them as JVM-wide system properties. Cancel just disposes the dialog.
 */
package com.ws.wbemworkshop.wbemindication.dialogs;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.wbemindication.controllers.IndicationUtils;
import com.ws.wbemworkshop.wbemindication.model.MoreOptionsData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MoreOptionsDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Keys written by saveOptions through System.setProperty. They are global to the JVM and
	 * outlive the dialog, so any other reader of these keys sees the last secured save.
	 */
	private static final String SYSTEM_PROPERTY_KEYSTORE          = "wbem.indications.keyStore";
	private static final String SYSTEM_PROPERTY_KEYSTORE_PASSWORD = "wbem.indications.keyStorePassword";
	private static final String SYSTEM_PROPERTY_TRUSTSTORE        = "wbem.indications.trustStore";
	/**
	 * Titles for the validation error dialogs; the message bodies come from Messages lookups in
	 * saveOptions.
	 */
	private static final String INDICATION_KEYSTORE_REQUIRED      = "Indication Keystore File Required";
	private static final String INDICATION_TRUSTSTORE_REQUIRED    = "Indication Truststore File Required";
	private static final String INDICATION_PASSWORD_REQUIRED      = "Indication Keystore Password Required";
	private final JPanel contentPanel = new JPanel();
	private final String TITLE = "More Options";
	private final String LABEL_DESTINATION = "Destination URI";
	private final String BORDER_TITLE = "https settings";
	private final String BUTTON_KEYSTOREBROWSE = "Browse Keystore";
	private final String LABEL_KEYSTORE = "Keystore File (ikf)";
	private final String LABEL_TRUSTSTORE = "Truststore File (itf)";
	private final String BUTTON_TRUSTBROWSE = "Browse Truststore";
	private final String LABEL_PASSWORD = "Keystore Password (ikp)";
	private final String BUTTON_SAVEOPTIONS = "Save Options";
	private final String BUTTON_CANCEL = "Cancel";
	private JTextField mTxtDestinationURI;
	private JLabel mLblKeystore;
	private JButton mBtnKeystore;
	private JTextField mTxtKeystore;
	private JLabel mLblTruststore;
	private JButton mBtnTrustore;
	private JTextField mTxtTruststore;
	private JLabel mLblKeystorePassword;
	/**
	 * Mirrors the enabled state of the SSL controls and is changed only by enableSSLComponents, so
	 * saveOptions validates SSL fields exactly when they are usable on screen.
	 */
	private boolean isSecured;
	/**
	 * Created once in the constructor, so getData hands out the same instance that saveOptions
	 * later fills in.
	 */
	private final MoreOptionsData mMoreOptionsData;
	private JPasswordField mTxtKystorePassword;
	

	/**
	 * init must run first because it creates every component that setDefaultURI and
	 * enableSSLComponents dereference. The default URI begins with "http", so the SSL controls
	 * start disabled to match it.
	 */
	public MoreOptionsDialog() {
		init();
		setModal(true);
		mMoreOptionsData = new MoreOptionsData();
		String defaultURI = "http://" + IndicationUtils.getLocalAddress() + ":0";
		if(null != defaultURI) {
			setDefaultURI(defaultURI);
			mMoreOptionsData.setDestinationURI(defaultURI);
		}
		// setDefaultURI fires no key event, so the listener never evaluates the default text; this
		// call sets the matching initial state and clears isSecured.
		enableSSLComponents(false);
	}
	
	/**
	 * Disabling does not clear the text fields, so earlier entries stay visible but greyed, and
	 * saveOptions ignores them while isSecured is false.
	 */
	private void enableSSLComponents(boolean enabled) {
		mLblKeystore.setEnabled(enabled);
		mBtnKeystore.setEnabled(enabled);
		mTxtKeystore.setEnabled(enabled);
		mLblTruststore.setEnabled(enabled);
		mBtnTrustore.setEnabled(enabled);
		mTxtTruststore.setEnabled(enabled);
		mTxtKystorePassword.setEnabled(enabled);
		mLblKeystorePassword.setEnabled(enabled);
		isSecured = enabled;
	}
	
	/**
	 * Returns the live object, not a copy made at close time; after Cancel it still holds the
	 * default URI set in the constructor.
	 */
	public MoreOptionsData getData() {
		return mMoreOptionsData;
	}

	/**
	 * Lays out three stacked rows in the content panel: the URI label, the URI field, and the
	 * titled https panel. The Save and Cancel buttons sit in a separate pane at the bottom.
	 */
	private void init() {
		setTitle(TITLE);
		setBounds(100, 100, 260, 298);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] {234, 0};
		gbl_contentPanel.rowHeights = new int[] {14, 20, 168, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblDestinationURI = new JLabel(LABEL_DESTINATION);
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.anchor = GridBagConstraints.NORTHWEST;
			gbc_label.insets = new Insets(0, 0, 5, 0);
			gbc_label.gridx = 0;
			gbc_label.gridy = 0;
			contentPanel.add(lblDestinationURI, gbc_label);
		}
		{
			mTxtDestinationURI = new JTextField();
			mTxtDestinationURI.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent k) {
					String uri = mTxtDestinationURI.getText();
					if(null != uri && ! uri.isEmpty()) {
						if(uri.toLowerCase().startsWith("https") ) {
							enableSSLComponents(true);
						} else {
							enableSSLComponents(false);
						}
					}
				}
				
			});
			GridBagConstraints gbc_textField = new GridBagConstraints();
			gbc_textField.anchor = GridBagConstraints.NORTH;
			gbc_textField.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField.insets = new Insets(0, 0, 5, 0);
			gbc_textField.gridx = 0;
			gbc_textField.gridy = 1;
			contentPanel.add(mTxtDestinationURI, gbc_textField);
			mTxtDestinationURI.setColumns(10);
		}
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(null, BORDER_TITLE, TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 0;
			gbc_panel.gridy = 2;
			contentPanel.add(panel, gbc_panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{90, 127, 0};
			// Six rows: keystore label and button, keystore path, truststore label and button,
			// truststore path, password label, password field.
			gbl_panel.rowHeights = new int[] {23, 20, 23, 20, 14, 20, 0};
			gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			{
				mBtnKeystore = new JButton(BUTTON_KEYSTOREBROWSE);
				// Replaces the path only when a file was approved; cancelling the chooser keeps
				// the text already typed.
				mBtnKeystore.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//browse
						File selectedFile = openFileBrowser();
						if(null != selectedFile) {
							mTxtKeystore.setText(selectedFile.getAbsolutePath());
						}
					}
				});
			}
			{
				mLblKeystore = new JLabel(LABEL_KEYSTORE);
				GridBagConstraints gbc_label_1 = new GridBagConstraints();
				gbc_label_1.fill = GridBagConstraints.HORIZONTAL;
				gbc_label_1.insets = new Insets(0, 0, 5, 5);
				gbc_label_1.gridx = 0;
				gbc_label_1.gridy = 0;
				panel.add(mLblKeystore, gbc_label_1);
			}
			GridBagConstraints gbc_btnKeystore = new GridBagConstraints();
			gbc_btnKeystore.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnKeystore.insets = new Insets(0, 0, 5, 0);
			gbc_btnKeystore.anchor = GridBagConstraints.NORTH;
			gbc_btnKeystore.gridx = 1;
			gbc_btnKeystore.gridy = 0;
			panel.add(mBtnKeystore, gbc_btnKeystore);
			{
				mTxtKeystore = new JTextField();
				GridBagConstraints gbc_txtKeystore = new GridBagConstraints();
				gbc_txtKeystore.fill = GridBagConstraints.HORIZONTAL;
				gbc_txtKeystore.insets = new Insets(0, 0, 5, 0);
				// Spans both columns so the path field runs under both the label and the browse
				// button.
				gbc_txtKeystore.gridwidth = 2;
				gbc_txtKeystore.anchor = GridBagConstraints.NORTH;
				gbc_txtKeystore.gridx = 0;
				gbc_txtKeystore.gridy = 1;
				panel.add(mTxtKeystore, gbc_txtKeystore);
				mTxtKeystore.setColumns(10);
			}
			{
				mBtnTrustore = new JButton(BUTTON_TRUSTBROWSE);
				// Same flow as the keystore browse button, but the chosen path goes into the
				// truststore field.
				mBtnTrustore.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						//browse
						File selectedFile = openFileBrowser();
						if(null != selectedFile) {
							mTxtTruststore.setText(selectedFile.getAbsolutePath());
						}
					}
				});
			}
			{
				mLblTruststore = new JLabel(LABEL_TRUSTSTORE);
				GridBagConstraints gbc_label_2 = new GridBagConstraints();
				gbc_label_2.anchor = GridBagConstraints.WEST;
				gbc_label_2.insets = new Insets(0, 0, 5, 5);
				gbc_label_2.gridx = 0;
				gbc_label_2.gridy = 2;
				panel.add(mLblTruststore, gbc_label_2);
			}
			GridBagConstraints gbc_button = new GridBagConstraints();
			gbc_button.fill = GridBagConstraints.HORIZONTAL;
			gbc_button.insets = new Insets(0, 0, 5, 0);
			gbc_button.anchor = GridBagConstraints.NORTH;
			gbc_button.gridx = 1;
			gbc_button.gridy = 2;
			panel.add(mBtnTrustore, gbc_button);
			{
				mTxtTruststore = new JTextField();
				mTxtTruststore.setColumns(10);
				GridBagConstraints gbc_txtTruststore = new GridBagConstraints();
				gbc_txtTruststore.fill = GridBagConstraints.HORIZONTAL;
				gbc_txtTruststore.insets = new Insets(0, 0, 5, 0);
				gbc_txtTruststore.gridwidth = 2;
				gbc_txtTruststore.anchor = GridBagConstraints.NORTH;
				gbc_txtTruststore.gridx = 0;
				gbc_txtTruststore.gridy = 3;
				panel.add(mTxtTruststore, gbc_txtTruststore);
			}
			{
				mLblKeystorePassword = new JLabel(LABEL_PASSWORD);
				GridBagConstraints gbc_label_3 = new GridBagConstraints();
				gbc_label_3.anchor = GridBagConstraints.NORTHWEST;
				gbc_label_3.insets = new Insets(0, 0, 5, 0);
				gbc_label_3.gridwidth = 2;
				gbc_label_3.gridx = 0;
				gbc_label_3.gridy = 4;
				panel.add(mLblKeystorePassword, gbc_label_3);
			}
			{
				mTxtKystorePassword = new JPasswordField();
				mTxtKystorePassword.setEnabled(false);
				GridBagConstraints gbc_txtPassword = new GridBagConstraints();
				gbc_txtPassword.anchor = GridBagConstraints.NORTH;
				gbc_txtPassword.fill = GridBagConstraints.HORIZONTAL;
				gbc_txtPassword.gridwidth = 2;
				gbc_txtPassword.gridx = 0;
				gbc_txtPassword.gridy = 5;
				panel.add(mTxtKystorePassword, gbc_txtPassword);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(BUTTON_SAVEOPTIONS);
				// Closes only when saveOptions returns true. On a validation failure the dialog
				// stays open with every entry intact so the user can correct it.
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (saveOptions()) {
							dispose();
						}
					}
				});
				okButton.setPreferredSize(new Dimension(100, 23));
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers Save through this default button.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(BUTTON_CANCEL);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// Writes nothing to the data object or the system properties.
						dispose();
					}
				});
				cancelButton.setPreferredSize(new Dimension(100, 23));
				buttonPane.add(cancelButton);
			}
		}
	}
	
	/**
	 * Returns null when the user cancels or closes the chooser, and a file otherwise, since only
	 * files can be selected. The createDialog override only adds the application icon to the
	 * chooser window. The null parent means the chooser is not owned by this dialog.
	 */
	private File openFileBrowser() {
		JFileChooser fileChooser = new JFileChooser() {
			private static final long serialVersionUID = 1L;

			protected JDialog createDialog(Component c) throws HeadlessException {
				JDialog dialog = super.createDialog(c);
				dialog.setIconImage (ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
				return dialog;
			}
		};
		fileChooser.setFileSelectionMode (JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle ("Open");
		
		int result = fileChooser.showOpenDialog (null);
		File selectedFile = null;
		if (result == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
		 } 
		return selectedFile;
	}
	
	/**
	 * Returns true when the options are accepted. The URI and secure flag are stored before any
	 * check runs, so even a rejected save leaves them updated in the data object. The checks run
	 * in order (keystore, truststore, password) and stop at the first empty value.
	 */
	private boolean saveOptions()  {
		mMoreOptionsData.setDestinationURI(mTxtDestinationURI.getText());
		mMoreOptionsData.setIsSecure(isSecured);
		if(isSecured) {
			//we need the keystore location, truststore location and password
			String keystoreLocation = mTxtKeystore.getText();
			if(null == keystoreLocation || keystoreLocation.isEmpty()) {
				MsgDialog.showDetailedErrorMessage(
									INDICATION_KEYSTORE_REQUIRED, 
										Messages.getMessage("ERROR_KEYSTORE_REQUIRED"));
				return false;
			}
			
			String truststoreLocation = mTxtTruststore.getText();
			if(null == truststoreLocation || truststoreLocation.isEmpty()) {
				MsgDialog.showDetailedErrorMessage(
									INDICATION_TRUSTSTORE_REQUIRED, 
										Messages.getMessage("ERROR_TRUSTSTORE_REQUIRED"));
				return false;
			}
			
			// getPassword returns a char array, turned into a String here because
			// System.setProperty needs one.
			String password = new String(mTxtKystorePassword.getPassword());
			if(null == password || password.isEmpty()) {
				MsgDialog.showDetailedErrorMessage(
									INDICATION_PASSWORD_REQUIRED, 
										Messages.getMessage("ERROR_PASSWORD_REQUIRED"));
				return false;
			}
			
			// Reached only after all three checks pass, so a failed save never leaves a partial
			// set of new properties. A later http save does not remove these values.
			System.setProperty(SYSTEM_PROPERTY_KEYSTORE, keystoreLocation);
			System.setProperty(SYSTEM_PROPERTY_KEYSTORE_PASSWORD, password);
			System.setProperty(SYSTEM_PROPERTY_TRUSTSTORE, truststoreLocation);
		} 
		return true;
	}
	
	/**
	 * Sets the text without a key event, so the SSL controls are not toggled here.
	 */
	private void setDefaultURI(String uri) {
		mTxtDestinationURI.setText(uri);
	}

}
