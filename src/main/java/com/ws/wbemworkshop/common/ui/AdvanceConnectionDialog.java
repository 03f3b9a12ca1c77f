/*
 * Shows a modal dialog where the user enters proxy, SOCKS and mutual-authentication settings and,
 * on Save, validates them and writes them into process-wide system properties. The constructor
 * builds the widgets through createDialog, callers can prefill them with the setters, and once the
 * dialog closes they read the results through the getters. Save runs the proxy, SOCKS and keystore
 * checks in that order. Each check stores its values and sets its properties as soon as it passes,
 * and the dialog closes only when all three pass. Cancel and the window close button dispose it
 * without reading the fields.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class AdvanceConnectionDialog extends WWBaseDialog implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	private final String TITLE = "Advance Connection Settings";
	private final String PROXY_SERVER = "Proxy Server";
	private final String PROXY_PORT = "Proxy Port";
	private final String SOCKS_SERVER = "SOCKS Server";
	private final String SOCKS_PORT = "SOCKS Port";
	private final String KEYSTORE_FILE = "Keystore File";
	private final String KEYSTORE_PASSWORD = "Keystore Password";
	private final String TRUSTSTORE_FILE = "Truststore File";
	private final String SAVE = "Save";
	private final String CANCEL = "Cancel";
	private final String BROWSE_KEYSTORE_FILE = "Browse Keystore File";
	private final String BROWSE_TRUSTSTORE_FILE = "Browse Truststore File";
	
	/**
	 * Short error titles passed to MsgDialog together with a longer text looked up through
	 * Messages under a matching key.
	 */
	private final String KEYSTORE_REQUIRED = "Keystore File for Mutual Authentication is Required";
	private final String KEYSTORE_PASSWORD_REQUIRED = "Keystore Password for Mutual Authentication is Required";
	private final String TRUSTSTORE_REQUIRED = "Truststore File for Mutual Authentication is Required";
	private final String SOCKS_SERVER_REQUIRED = "SOCKS Host information is required";
	private final String SOCKS_PORT_REQUIRED = "SOCKS Port information is required";
	private final String PROXY_SERVER_REQUIRED = "Proxy Host information is required";
	private final String PROXY_PORT_REQUIRED = "Proxy Port information is required";
	
	/**
	 * Values from the last successful save or from the setters; the getters return them, so each
	 * stays null until one of those runs.
	 */
	private String mProxyServer;
	private String mProxyPort;
	private String mSOCKSServer;
	private String mSOCKSPort;
	private String mKeystoreFile;
	private String mKeystorePassword;
	private String mTruststoreFile;
	
	/**
	 * Widgets built by createDialog. The setters write straight into them and rely on the
	 * constructor having created them.
	 */
	private JTextField mTxtProxyServer;
	private JTextField mTxtProxyPort;
	private JTextField mTxtSOCKSServer;
	private JTextField mTxtSOCKSPort;
	private JTextField mTxtKeystoreFile;
	private JPasswordField mPfKeystorePassword;
	private JTextField mTxtTruststoreFile;
	private JButton mBtnBrowseKeystoreFile;
	private JButton mBtnBrowseTruststoreFile;
	private JButton mBtnSave;
	private JButton mBtnCancel;	
	
	/**
	 * createDialog must run before pack, because pack sizes the window from the widgets it adds;
	 * setLocationRelativeTo(null) then centres the dialog on the screen.
	 */
	public AdvanceConnectionDialog(){
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(TITLE);
		createDialog();
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
	}

	/**
	 * This dialog is the single listener for all four buttons, so the event source decides the
	 * action.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if(src == mBtnSave){
			save();
		}else if(src == mBtnCancel){
			// Cancel leaves stored values and system properties untouched, so the getters still
			// return whatever was set earlier.
			setVisible(false);
			dispose();
		}else if(src == mBtnBrowseKeystoreFile){
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle(BROWSE_KEYSTORE_FILE);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Turning off the accept-all filter leaves KeystoreFilter as the only choice.
			// Approving replaces the field text with the absolute path; cancelling the chooser
			// leaves the field unchanged.
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileFilter(new KeystoreFilter());
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				mTxtKeystoreFile.setText(fc.getSelectedFile().getAbsolutePath());
			
		}else if(src == mBtnBrowseTruststoreFile){
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle(BROWSE_TRUSTSTORE_FILE);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Same flow as the keystore browse, limited to TruststoreFilter.
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileFilter(new TruststoreFilter());
			
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				mTxtTruststoreFile.setText(fc.getSelectedFile().getAbsolutePath());
						
		}
	}
	
	/**
	 * Stacks one right-aligned FlowLayout row per setting in a vertical BoxLayout and ends with a
	 * centred row holding Save and Cancel. The stack sits at the top of the content pane.
	 */
	public void createDialog(){
		setIconImage(PluginUtils.getWBEMLogo());
        
		getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, BorderLayout.NORTH);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		
		JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(2, 5, 2, 5));
        mainPanel.add(panel);
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(new JLabel(PROXY_SERVER));
		mTxtProxyServer = new JTextField();
		mTxtProxyServer.setAlignmentX(Component.LEFT_ALIGNMENT);
		mTxtProxyServer.setColumns(30);
		panel.add(mTxtProxyServer);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_1);
		panel_1.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel_1.add(new JLabel(PROXY_PORT));
		mTxtProxyPort = new JTextField();
		mTxtProxyPort.setAlignmentX(0.0f);
		mTxtProxyPort.setColumns(30);
		panel_1.add(mTxtProxyPort);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_2);
		panel_2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel_2.add(new JLabel(SOCKS_SERVER));
		mTxtSOCKSServer = new JTextField();
		mTxtSOCKSServer.setAlignmentX(0.0f);
		mTxtSOCKSServer.setColumns(30);
		panel_2.add(mTxtSOCKSServer);
		
		JPanel panel_3 = new JPanel();
		panel_3.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_3);
		panel_3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel_3.add(new JLabel(SOCKS_PORT));
		mTxtSOCKSPort = new JTextField();
		mTxtSOCKSPort.setAlignmentX(0.0f);
		mTxtSOCKSPort.setColumns(30);
		panel_3.add(mTxtSOCKSPort);
		
		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_4);
		panel_4.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel_4.add(new JLabel(KEYSTORE_FILE));
		mTxtKeystoreFile = new JTextField();
		mTxtKeystoreFile.setAlignmentX(0.0f);
		// The file fields use 24 columns instead of 30 to leave room for the browse button in the
		// same row.
		mTxtKeystoreFile.setColumns(24);
		panel_4.add(mTxtKeystoreFile);
		mBtnBrowseKeystoreFile = new JButton("...");
		mBtnBrowseKeystoreFile.addActionListener(this);
		panel_4.add(mBtnBrowseKeystoreFile);
	
		JPanel panel_5 = new JPanel();
		panel_5.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_5);
		panel_5.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel_5.add(new JLabel(KEYSTORE_PASSWORD));
		mPfKeystorePassword = new JPasswordField();
		mPfKeystorePassword.setAlignmentX(0.0f);
		mPfKeystorePassword.setColumns(30);
		panel_5.add(mPfKeystorePassword);
		
		JPanel panel_6 = new JPanel();
		panel_6.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_6);
		panel_6.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel_6.add(new JLabel(TRUSTSTORE_FILE));
		mTxtTruststoreFile = new JTextField();
		mTxtTruststoreFile.setAlignmentX(0.0f);
		mTxtTruststoreFile.setColumns(24);
		panel_6.add(mTxtTruststoreFile);
		mBtnBrowseTruststoreFile = new JButton("...");
		mBtnBrowseTruststoreFile.addActionListener(this);
		panel_6.add(mBtnBrowseTruststoreFile);

		
		JPanel panel_7 = new JPanel();
		panel_7.setBorder(new EmptyBorder(2, 5, 2, 5));
		mainPanel.add(panel_7);
		panel_7.setLayout(new FlowLayout(FlowLayout.CENTER));
		mBtnSave = new JButton(SAVE);
		mBtnSave.addActionListener(this);
		// The same fixed preferred size for both buttons keeps them equal in width regardless of
		// label length.
		mBtnSave.setPreferredSize(new Dimension(80,22));
		panel_7.add(mBtnSave);
		mBtnCancel = new JButton(CANCEL);
		mBtnCancel.addActionListener(this);
		mBtnCancel.setPreferredSize(new Dimension(80,22));
		panel_7.add(mBtnCancel);
	}
	/**
	 * @return the mKeystoreFile
	 */
	public String getKeystoreFile() {
		// After a save this is the trimmed path, or null when the field was blank.
		return mKeystoreFile;
	}

	/**
	 * @return the mKeystorePassword
	 */
	public String getKeystorePass() {
		// After a save this is null when the field was empty, otherwise the password exactly as
		// typed, spaces included.
		return mKeystorePassword;
	}

	/**
	 * @return the mProxyPort
	 */
	public String getProxyPort() {
		// After a save this is the raw field text, untrimmed and possibly empty.
		return mProxyPort;
	}

	/**
	 * @return the mProxyServer
	 */
	public String getProxyServer() {
		// After a save this is the raw field text, untrimmed and possibly empty.
		return mProxyServer;
	}	

	/**
	 * @return the mSOCKSPort
	 */
	public String getSOCKSPort() {
		// Same as the proxy values: the raw SOCKS text after a save.
		return mSOCKSPort;
	}

	/**
	 * @return the mSOCKSServer
	 */
	public String getSOCKSServer() {
		return mSOCKSServer;
	}

	/**
	 * @return the mTruststoreFile
	 */
	public String getTruststoreFile() {
		// After a save this is the trimmed path, or null when the field was blank.
		return mTruststoreFile;
	}

	/**
	 * Requires the keystore file, its password and the truststore file together or not at all. For
	 * example, file and password filled but truststore empty reach the third branch and fail,
	 * while all three empty pass. On failure it shows an error and returns false before anything
	 * is stored.
	 */
	private boolean mutualAuthenticationOK(){
		String sks = mTxtKeystoreFile.getText();
		// getPassword returns a char array, which is converted here so it can be compared and
		// stored as a String.
		String skp = String.valueOf(mPfKeystorePassword.getPassword());
		String tks = mTxtTruststoreFile.getText();
		
		// The emptiness checks use untrimmed text, so a field holding only spaces counts as filled
		// here. The file fields are then stored as null below; the password is kept as typed.
		if(sks.equals("")) {
			if(!skp.equals("") || !tks.equals("")){
				MsgDialog.showDetailedErrorMessage(KEYSTORE_REQUIRED, Messages.getMessage("ERROR_KEYSTORE_REQUIRED")); //$NON-NLS-1$				
				return false;					
			}
		}else if(skp.equals("")) {
			if(!sks.equals("") || !tks.equals("")){
				MsgDialog.showDetailedErrorMessage(KEYSTORE_PASSWORD_REQUIRED, Messages.getMessage("ERROR_PASSWORD_REQUIRED")); //$NON-NLS-1$				
				return false;					
			}
		}else if(tks.equals("")) {
			if(!sks.equals("") || !skp.equals("")){
				MsgDialog.showDetailedErrorMessage(TRUSTSTORE_REQUIRED, Messages.getMessage("ERROR_TRUSTSTORE_REQUIRED")); //$NON-NLS-1$				
				return false;					
			}			
		}
		
		// Blank file values and an empty password become null, and null skips the property. A
		// property set by an earlier save stays in effect.
		mKeystoreFile = (sks.trim().length()==0) ? null : sks.trim(); 
		mKeystorePassword = (skp.length()==0) ? null : skp; 
		mTruststoreFile = (tks.trim().length()==0) ? null : tks.trim(); 
		if (null != mKeystoreFile) {
			// These are the JDK's standard SSL properties. The JDK reads them when it builds its
			// default SSL context, so a value set after that point may not be picked up.
			System.setProperty("javax.net.ssl.keyStore", mKeystoreFile);
		}
		if (null != mKeystorePassword) {
			System.setProperty("javax.net.ssl.keyStorePassword", mKeystorePassword);
		}
		if (null != mTruststoreFile) {
			System.setProperty("javax.net.ssl.trustStore", mTruststoreFile);
		}

		return true;
	}
	/**
	 * Fails when exactly one of host and port is empty. When both are empty the check passes, and
	 * both properties are set to empty strings, since only null skips them.
	 */
	private boolean proxyOK(){
		String ps = mTxtProxyServer.getText();
		String pp = mTxtProxyPort.getText();
		
		// if proxy server info is required but missing 
		if(ps != null && ps.equals("")){
			if((pp != null) && !pp.equals("")){
				MsgDialog.showDetailedErrorMessage(PROXY_SERVER_REQUIRED, Messages.getMessage("ERROR_PROXY_SERVER_REQUIRED")); //$NON-NLS-1$
				return false;		
			}
		}

		if(pp != null &&pp.equals("")){
			if((ps!= null) && !ps.equals("")){
				MsgDialog.showDetailedErrorMessage(PROXY_PORT_REQUIRED, Messages.getMessage("ERROR_PROXY_PORT_REQUIRED")); //$NON-NLS-1$
				return false;		
			}
		}
		mProxyServer = ps;
		mProxyPort = pp;
		
		if (null != mProxyServer) {
            // http.proxyHost and http.proxyPort are standard JDK networking properties and apply
            // to the whole process, not only to this dialog's caller.
            System.setProperty("http.proxyHost", mProxyServer);
        }
        if (null != mProxyPort) {
            System.setProperty("http.proxyPort", mProxyPort);
        }

		return true;
	}
	
	/**
	 * The && chain stops at the first failed check, so later checks run only after earlier ones
	 * passed. Properties set by an earlier check stay set when a later check fails, and the dialog
	 * then stays open for correction.
	 */
	private void save(){
		if(proxyOK() && socksOK() && mutualAuthenticationOK()){
			setVisible(false);
			dispose();
		}
	}

	
	/**
	 * Null becomes the empty string, so the field never receives null; the getter then returns
	 * that empty string until the next save.
	 */
	public void setKeystoreFile(String keystoreFile) {
		mKeystoreFile = (keystoreFile==null) ? "" : keystoreFile;
		mTxtKeystoreFile.setText(mKeystoreFile);
	}
	
	/**
	 * The password is shown masked in the field; null becomes empty as in the other setters.
	 */
	public void setKeystorePass(String keystorePass) {
		mKeystorePassword = (keystorePass==null) ? "" : keystorePass;
		mPfKeystorePassword.setText(mKeystorePassword);
	}
	
	public void setProxyPort(String proxyPort) {
		mProxyPort = (proxyPort==null) ? "" : proxyPort;
		mTxtProxyPort.setText(mProxyPort);
	}
	
	public void setProxyServer(String proxyServer) {
		mProxyServer = (proxyServer==null) ? "" : proxyServer;
		mTxtProxyServer.setText(mProxyServer);
	}
	
	public void setSOCKSPort(String socksPort) {
		mSOCKSPort = (socksPort==null) ? "" : socksPort;
		mTxtSOCKSPort.setText(mSOCKSPort);
	}
	
	public void setSOCKSServer(String socksServer) {
		mSOCKSServer = (socksServer==null) ? "" : socksServer;
		mTxtSOCKSServer.setText(mSOCKSServer);
	}
	
	public void setTruststoreFile(String truststoreFile) {
		mTruststoreFile = (truststoreFile==null) ? "" : truststoreFile;
		mTxtTruststoreFile.setText(mTruststoreFile);
	}

	/**
	 * Follows the same rule as proxyOK: exactly one empty field fails, and both empty set
	 * socksProxyHost and socksProxyPort to empty strings.
	 */
	private boolean socksOK(){
		// Determine if both SOCKS Proxy Host and Port are 
		// specified if the user has specified one or the other.
		String sh = mTxtSOCKSServer.getText();
		String sp = mTxtSOCKSPort.getText();
		
		// if Socks server info is required but missing 
		if(sh != null && sh.equals("")){
			if((sp != null) && !sp.equals("")){
				MsgDialog.showDetailedErrorMessage(SOCKS_SERVER_REQUIRED, Messages.getMessage("ERROR_SOCKS_SERVER_REQUIRED")); //$NON-NLS-1$
				return false;		
			}
		}

		if(sp != null &&sp.equals("")){
			if((sh != null) && !sh.equals("")){
				MsgDialog.showDetailedErrorMessage(SOCKS_PORT_REQUIRED, Messages.getMessage("ERROR_SOCKS_PORT_REQUIRED")); //$NON-NLS-1$
				return false;		
			}
		}
		
		mSOCKSServer = sh;
		mSOCKSPort = sp;
		
		if (null != mSOCKSServer) {
            // socksProxyHost and socksProxyPort are standard JDK properties and apply process-wide
            // to socket connections.
            System.setProperty("socksProxyHost", mSOCKSServer);
        }
        if (null != mSOCKSPort) {
            System.setProperty("socksProxyPort", mSOCKSPort);
        }
		
		return true;
	}

	/**
	 * Accepts directories so the user can navigate into folders. The name is lowercased before the
	 * extension test, so a file named TRUST.TRUSTSTORE is accepted.
	 */
	public class TruststoreFilter extends FileFilter {
		public boolean accept(File f) {
			return f.getName().toLowerCase().endsWith(".truststore") || f.isDirectory();  //$NON-NLS-1$
		}
		public String getDescription() {
			return "Truststore files (*.truststore)";  //$NON-NLS-1$
		}
	}
	
	/**
	 * Same rule as TruststoreFilter, for the .keystore extension.
	 */
	public class KeystoreFilter extends FileFilter {
		public boolean accept(File f) {
			return f.getName().toLowerCase().endsWith(".keystore") || f.isDirectory();  //$NON-NLS-1$
		}
		public String getDescription() {
			return "Keystore files (*.keystore)";  //$NON-NLS-1$
		}
	}
	
}
