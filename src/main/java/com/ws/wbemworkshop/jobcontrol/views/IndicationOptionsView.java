/*
 * Collects an indication destination URI and, for https URIs, keystore, truststore and keystore
 * password values in a modal Swing dialog. The constructor builds the layout through init, fills
 * in the URI and enables or disables the HTTPS inputs with SetEnableSettings, which a key listener
 * repeats as the user types. Save goes through actionPerformed, which parses the text, checks it
 * with isURIValid and then calls saveSettings to check the HTTPS inputs and set or clear the
 * wbem.indications system properties. Only after both checks pass is mIsOk raised and the dialog
 * hidden. Store values live in static fields shared by all instances, so a dialog opened later in
 * the same JVM starts from the last successful save.
 */
package com.ws.wbemworkshop.jobcontrol.views;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the indication destination URI and the HTTPS keystore, truststore and
 * password; callers read isOk() and getDestinationURI() after it closes.
 */
public class IndicationOptionsView extends WWBaseDialog implements ActionListener{

	private static final long serialVersionUID = -3984345038589959830L;
	private static final String TITLE = "More Options";
	private static final String DESTINATION_URI = "Destination URI";
	private static final String HTTPS_SETTINGS = "https settings";
	private static final String BROWSE_KEYSTORE = "Browse Keystore...";
	private static final String BROWSE_TRUSTSTORE = "Browse Truststore...";
	private static final String KEYSTORE_FILE = "Keystore File (ikf)";
	private static final String TRUSTSTORE_FILE = "Truststore File (itf)";
	private static final String KEYSTORE_PASSWORD = "Keystore Password (ikp)";
	private static final String SAVE = " Save";
	private static final String CANCEL = "Cancel";
	/**
	 * Marks an empty field: compared against in actionPerformed and saveSettings, and written into
	 * fields by SetEnableSettings to clear them.
	 */
	private static final String EMPTY = "";
	/**
	 * These titles head MsgDialog error popups; the longer text for each popup is looked up
	 * through Messages by a matching key.
	 */
	private static final String DESTINATION_URI_REQUIRED = "Destination URI Required";
	private static final String URI_MALFORMED = "URI specified is malformed";
	private static final String INDICATION_KEYSTORE_REQUIRED = "Indication Keystore File Required";
	private static final String INDICATION_TRUSTSTORE_REQUIRED = "Indication Truststore File Required";
	private static final String INDICATION_PASSWORD_REQUIRED = "Indication Keystore Password Required";
	
	/**
	 * Static, so the last saved store settings carry over to every later dialog in the same JVM;
	 * only a successful save with all values filled updates them.
	 */
	private static String mIkfValue = EMPTY;
	private static String mItfValue = EMPTY;
	private static String mIkpValue = EMPTY;
	
	/**
	 * Stays false unless Save passes every check; Cancel sets it false explicitly.
	 */
	private boolean mIsOk;
	
    /**
     * Created in init and compared by identity against the event source in actionPerformed to tell
     * which button fired.
     */
    JButton mBtnSave;
    JButton mBtnCancel;
    JButton mBtnBrowseKeystore;
    JButton mBtnBrowseTruststore;
    
    /**
     * The three HTTPS inputs are enabled only while the URI text starts with lower-case https;
     * SetEnableSettings switches them together.
     */
    JTextField mTxtDestinationURI;
    JTextField mTxtKeystore;
    JTextField mTxtTruststore;
    JPasswordField mPfKeystorePassword;
    

    public IndicationOptionsView(final String destinationURI) {
        
    	init(destinationURI);
    	
    	// Modal, so setVisible(true) blocks the caller until Save or Cancel hides the dialog.
    	setModal(true);
        // pack runs after init so that the preferred sizes set on every component decide the
        // window size; passing null to setLocationRelativeTo then centres the window on the
        // screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Assigns every component field before any call to SetEnableSettings, which reads them all;
     * calling it earlier would hit null fields. The layout is a BorderLayout with the URI on top,
     * the HTTPS panel in the centre and the buttons at the bottom.
     */
    private void init(final String destinationURI) {

        setTitle(TITLE);
        setResizable(false);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(mainPanel);
        //================================================================================
        // Destination URI
        //================================================================================
        JPanel pnDestinationURI = new JPanel(new GridLayout(2,1));
        pnDestinationURI.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(pnDestinationURI, BorderLayout.NORTH);
        {
            pnDestinationURI.add(new JLabel(DESTINATION_URI));
            
            mTxtDestinationURI = new JTextField();
            mTxtDestinationURI.setPreferredSize(new Dimension(350, 24));
            // Rechecked on every key release so the HTTPS fields follow the scheme as it is typed;
            // disabling them also clears their text.
            mTxtDestinationURI.addKeyListener(new KeyAdapter() {
            	public void keyReleased(KeyEvent ke)
            	{
            		if (mTxtDestinationURI.getText().startsWith("https"))
            		{
            			SetEnableSettings(true);
            		} else {
            			SetEnableSettings(false);
            		}
            	}
            });
            pnDestinationURI.add(mTxtDestinationURI);
        }

        //================================================================================
        // HTTPS settings
        //================================================================================
        JPanel pnHttps = new JPanel(new GridLayout(0,1, 5, 5));
        // A GridLayout with zero rows and one column adds rows as needed, so the three sub-panels
        // stack vertically, one per row, with 5-pixel gaps.
        pnHttps.setBorder(BorderFactory.createTitledBorder(HTTPS_SETTINGS));
        mainPanel.add(pnHttps, BorderLayout.CENTER);
        //--------------------------------------------------------------------------------
        {
        	// Each store sub-panel is a two-row GridBag: the stretching label (weightx 1) and the
        	// Browse button share row 0, and the text field spans both columns in row 1.
        	JPanel pnKeystore = new JPanel(new GridBagLayout());
        	pnHttps.add(pnKeystore);
        	{
                JLabel lblKeystoreFile = new JLabel(KEYSTORE_FILE);
                GridBagConstraints c1 = new GridBagConstraints();
                c1.anchor = GridBagConstraints.CENTER;
                c1.fill = GridBagConstraints.HORIZONTAL;
                c1.weightx = 1.0;
                pnKeystore.add(lblKeystoreFile, c1); 
                
                mBtnBrowseKeystore = new JButton(BROWSE_KEYSTORE);
                mBtnBrowseKeystore.setPreferredSize(new Dimension(180, 25));
                GridBagConstraints c2 = new GridBagConstraints();
                c2.anchor = GridBagConstraints.NORTH;
                // fill NONE keeps the button at its 180 by 25 preferred size while the label
                // beside it takes the spare width.
                c2.fill = GridBagConstraints.NONE;
                c2.gridx = 1;
                pnKeystore.add(mBtnBrowseKeystore, c2);

                mTxtKeystore = new JTextField();
                GridBagConstraints c3 = new GridBagConstraints();
                c3.gridwidth = 2;
                c3.gridx = 0;
                c3.anchor = GridBagConstraints.CENTER;
                c3.fill = GridBagConstraints.HORIZONTAL;
                c3.gridy = 1;
                c3.weightx = 1.0;
                pnKeystore.add(mTxtKeystore, c3);
        	}
            //--------------------------------------------------------------------------------
        	JPanel pnTruststore = new JPanel(new GridBagLayout());
        	pnHttps.add(pnTruststore);
        	{
                JLabel lblTruststoreFile = new JLabel(TRUSTSTORE_FILE);
                GridBagConstraints c1 = new GridBagConstraints();
                c1.anchor = GridBagConstraints.CENTER;
                c1.fill = GridBagConstraints.HORIZONTAL;
                c1.weightx = 1.0;
                pnTruststore.add(lblTruststoreFile, c1); 
                
                mBtnBrowseTruststore = new JButton(BROWSE_TRUSTSTORE);
                mBtnBrowseTruststore.setPreferredSize(new Dimension(180, 25));
                GridBagConstraints c2 = new GridBagConstraints();
                c2.anchor = GridBagConstraints.NORTH;
                c2.fill = GridBagConstraints.NONE;
                c2.gridx = 1;
                pnTruststore.add(mBtnBrowseTruststore, c2);

                mTxtTruststore = new JTextField();
                GridBagConstraints c3 = new GridBagConstraints();
                c3.gridwidth = 2;
                c3.gridx = 0;
                c3.anchor = GridBagConstraints.CENTER;
                c3.fill = GridBagConstraints.HORIZONTAL;
                c3.gridy = 1;
                c3.weightx = 1.0;
                pnTruststore.add(mTxtTruststore, c3);
        	}
            //--------------------------------------------------------------------------------
        	JPanel pnKeystorePassword = new JPanel(new GridBagLayout());
        	pnHttps.add(pnKeystorePassword);
        	{
                JLabel lblKeystorePassword = new JLabel(KEYSTORE_PASSWORD);
                GridBagConstraints c1 = new GridBagConstraints();
                c1.anchor = GridBagConstraints.CENTER;
                c1.fill = GridBagConstraints.HORIZONTAL;
                c1.weightx = 1.0;
                // This panel has no Browse button, so the label spans both columns to line up with
                // the password field below it.
                c1.gridwidth = 2;
                pnKeystorePassword.add(lblKeystorePassword, c1); 
                
                mPfKeystorePassword = new JPasswordField();
                GridBagConstraints c2 = new GridBagConstraints();
                c2.gridwidth = 2;
                c2.gridx = 0;
                c2.anchor = GridBagConstraints.CENTER;
                c2.fill = GridBagConstraints.HORIZONTAL;
                c2.gridy = 1;
                c2.weightx = 1.0;
                pnKeystorePassword.add(mPfKeystorePassword, c2);
        	}
        }

        //================================================================================
        // Save and Cancel buttons
        //================================================================================
        JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        mainPanel.add(pnButtons, BorderLayout.SOUTH);
        {
            mBtnSave = new JButton(SAVE);
            mBtnSave.setPreferredSize(new Dimension(100, 30));
            // Both buttons report to this dialog's actionPerformed, which tells them apart by
            // comparing the event source.
            mBtnSave.addActionListener(this);
            pnButtons.add(mBtnSave);

            mBtnCancel = new JButton(CANCEL);
            mBtnCancel.setPreferredSize(new Dimension(100, 30));
            mBtnCancel.addActionListener(this);
            pnButtons.add(mBtnCancel);
        }
        
        // The scheme test below uses the argument rather than this field, so it gives the same
        // answer the key listener would for the same text.
        mTxtDestinationURI.setText(destinationURI);
        
        // A null URI counts as non-HTTPS, so the HTTPS fields start disabled and empty.
        if ((destinationURI != null) && (destinationURI.startsWith("https")))
		{
			SetEnableSettings(true);
		} else {
			SetEnableSettings(false);
		}

        // Runs after SetEnableSettings so its clearing cannot wipe the restored values.
        if (mTxtKeystore.isEnabled())
        {
            mTxtKeystore.setText(mIkfValue);
            mTxtTruststore.setText(mItfValue);
            mPfKeystorePassword.setText(mIkpValue);
        }
    }

	//----------------------------------------------------------------------
	/**
	 * Action management
	 */
	//----------------------------------------------------------------------
    @Override
	public void actionPerformed(ActionEvent e) {

        // Save gives three outcomes: empty text shows the required message, text that fails to
        // parse or validate shows an error, and valid text is handed to saveSettings. Any other
        // source apart from Cancel is ignored.
        Object source = e.getSource();
        
        if (source == mBtnSave) {
        	String strDestinationURI = mTxtDestinationURI.getText();
        	URI uriDestination = null;
            // Empty text gets the "required" message rather than reaching the parser and the
            // "malformed" message.
            if ((null != strDestinationURI) && (false == strDestinationURI.equals(EMPTY))) {
                try {

                	uriDestination = new URI(strDestinationURI);
                	
                	// On any failure the dialog stays open with the input intact so it can be
                	// corrected.
                	if (isURIValid(uriDestination)) {
                        // saveSettings runs only for a URI that already passed isURIValid, so an
                        // invalid URI never writes the static fields or the system properties.
                        if (saveSettings())
                        {
                            mIsOk = true;
                            setVisible(false);
                        }
                	} else {
                		MsgDialog.showDetailedErrorMessage(URI_MALFORMED, Messages.getMessage("ERROR_URI_MALFORMED")); //$NON-NLS-1$
                	}
                } catch (NullPointerException ex) {
                	MsgDialog.showShortErrorMessage(ex.getMessage());
                } catch (URISyntaxException ex) {
                	MsgDialog.showShortErrorMessage(ex.getMessage());
				}
            } else {
            	MsgDialog.showDetailedErrorMessage(DESTINATION_URI_REQUIRED, Messages.getMessage("ERROR_DESTINATION_URI_REQUIRED")); //$NON-NLS-1$
            }
            
        } else if (source == mBtnCancel) {
            // After Cancel, getDestinationURI still returns whatever was typed; isOk returning
            // false is what tells the caller to ignore it. The static store values and system
            // properties are left as they were.
            mIsOk = false;
            setVisible(false);
        }
	}
    
    /**
     * True only after a Save that passed both URI validation and saveSettings.
     */
    public boolean isOk() {
        return mIsOk;
    }
    
    public String getDestinationURI()
    {
    	// Returns the raw field text, not the parsed URI; after a successful Save this is text
    	// that parsed and passed isURIValid.
    	return mTxtDestinationURI.getText();
    }
    
    public boolean isURIValid(URI uri) {
        if (null != uri && null != uri.getScheme() && null != uri.getHost()) {
            if (!uri.getScheme().equalsIgnoreCase("https")
                    && !uri.getScheme().equalsIgnoreCase("http")) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables or disables all HTTPS inputs together; disabling also empties them, so values typed
     * for https are dropped when the scheme changes.
     */
    public void SetEnableSettings(boolean bEnable)
    {
    	mTxtKeystore.setEnabled(bEnable);
    	mBtnBrowseKeystore.setEnabled(bEnable);
    	mTxtTruststore.setEnabled(bEnable);
    	mBtnBrowseTruststore.setEnabled(bEnable);
    	mPfKeystorePassword.setEnabled(bEnable);
    	
    	if (!bEnable)
    	{
        	mTxtKeystore.setText(EMPTY);
        	mTxtTruststore.setText(EMPTY);
        	mPfKeystorePassword.setText(EMPTY);
    	}
    	
    }
    
    /**
     * Returns false after showing an error, or true once the system properties are set or cleared.
     * A field is required only while it is enabled, which happens only when the URI is https.
     */
    public boolean saveSettings()
    {
		// Reads all three inputs first, then tests them in the order keystore, truststore,
		// password, stopping at the first enabled empty one so only one message shows per Save.
		String strKeystore = mTxtKeystore.getText();
		// getPassword returns a char array; it is converted here only to compare it and store it.
		String strKeystorePassword = String.valueOf(mPfKeystorePassword.getPassword());
		String strTruststore = mTxtTruststore.getText();
		
        // isEnabled reflects the URI scheme at the time of Save, since the key listener and init
        // keep the fields in step with the text.
        if ((mTxtKeystore.isEnabled()) && (strKeystore.equals(EMPTY)))
        {
    		MsgDialog.showDetailedErrorMessage(INDICATION_KEYSTORE_REQUIRED, Messages.getMessage("ERROR_KEYSTORE_REQUIRED"));
    		return false;
        } else if ((mTxtTruststore.isEnabled()) && (strTruststore.equals(EMPTY)))  
        {
    		MsgDialog.showDetailedErrorMessage(INDICATION_TRUSTSTORE_REQUIRED, Messages.getMessage("ERROR_TRUSTSTORE_REQUIRED"));
    		return false;
        } else if ((mPfKeystorePassword.isEnabled()) && (strKeystorePassword.equals(EMPTY)))
        {
    		MsgDialog.showDetailedErrorMessage(INDICATION_PASSWORD_REQUIRED, Messages.getMessage("ERROR_PASSWORD_REQUIRED"));
    		return false;
        } else if ((strKeystore.equals(EMPTY)) || (strKeystorePassword.equals(EMPTY)) || (strKeystorePassword.equals(EMPTY)))
        {
        	// The properties are JVM-wide; clearing them removes values left by an earlier save
        	// for the whole process.
        	System.clearProperty("wbem.indications.keyStore");
        	System.clearProperty("wbem.indications.keyStorePassword");
        	System.clearProperty("wbem.indications.trustStore");
        } else {
        	// Kept for the next dialog and published as system properties visible to the whole
        	// JVM.
        	mIkfValue = strKeystore;
        	mIkpValue = strKeystorePassword;
        	mItfValue = strTruststore;
        	
        	// The three property names are the same ones the branch above clears, so each save
        	// either sets or removes all of them together.
        	System.setProperty("wbem.indications.keyStore", mIkfValue);
        	System.setProperty("wbem.indications.keyStorePassword", mIkpValue);
        	System.setProperty("wbem.indications.trustStore", mItfValue);
        }
        return true;
    }
}
