/*
 * Builds a one-row connection form and reacts to its own controls in actionPerformed. Choosing a
 * protocol switches the side button between server search and repository folder browsing, and
 * loads a default URI from WWPref.properties or a resource bundle. The Advanced button passes
 * proxy, SOCKS and keystore settings through a dialog and keeps the results in fields. Callers
 * fill the protocols with setProtocols, hook Connect with setConnectListener and read the entered
 * values through the getters. addUriToHistoryItem records a URI once per case-insensitive
 * spelling.
 */
package com.ws.wbemworkshop.common.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.cim.CIMObjectPath;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ConnectionPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Serves as both the side button's label and its mode flag: actionPerformed runs the server
	 * search only when the button text equals this value, and otherwise browses for a repository
	 * folder.
	 */
	private final String SEARCH = "Search";
	/**
	 * Compared case-insensitively with the selected protocol, and also used as the key for the
	 * repository default URI in both the preferences file and the bundle.
	 */
	private final String REPOSITORY = "repository";
	private final String REPOSITORY_PREFIX = "file://";
	/**
	 * Advanced connection settings are held only here between openings of the advanced dialog;
	 * they start null and are replaced by whatever the dialog returns each time it closes.
	 */
	private String mProxyServer;
	private String mProxyPort;
	private String mSOCKSServer;
	private String mSOCKSPort;
	private String mKeystoreFile;
	private String mKeystorePassword;
	private String mTruststoreFile;

	private JComboBox<String> mCboUriHistory;
	private JTextField mTxtUsername;
	private JPasswordField mPfPassword;
	private JComboBox<String> mCboProtocol;
	private JButton mBtnSearchOrBrowseRepository;
	private JButton mBtnAdvanced;
	private JButton mBtnConnect;

	/**
	 * Constructor
	 * 
	 */
	public ConnectionPanel() {
		init();
	}

	/**
	 * Initialize the user interface
	 */
	private void init() {
		// The form sits in BorderLayout.NORTH so it keeps its preferred height instead of
		// stretching over the whole panel.
		setLayout(new BorderLayout(0, 0));

		JPanel connPanel = new JPanel();
		add(connPanel, BorderLayout.NORTH);
		// All seven cells share row 0, with gridx running from 0 to 6 left to right.
		GridBagLayout gbl_connPanel = new GridBagLayout();
		connPanel.setLayout(gbl_connPanel);

		JPanel pnlProtocol = new JPanel();
		GridBagConstraints gbc_pnlProtocol = new GridBagConstraints();
		gbc_pnlProtocol.anchor = GridBagConstraints.WEST;
		gbc_pnlProtocol.insets = new Insets(0, 0, 5, 5);
		gbc_pnlProtocol.gridx = 0;
		gbc_pnlProtocol.gridy = 0;
		connPanel.add(pnlProtocol, gbc_pnlProtocol);
		pnlProtocol.setLayout(new BoxLayout(pnlProtocol, BoxLayout.Y_AXIS));

		pnlProtocol.add(new JLabel("Protocol"));

		mCboProtocol = new JComboBox<String>();
		mCboProtocol.setAlignmentX(0.0f);
		// The panel listens to its own protocol box, so every selection change, programmatic ones
		// included, updates the button mode and default URI.
		mCboProtocol.addActionListener(this);

		pnlProtocol.add(mCboProtocol);

		JPanel pnlURI = new JPanel();
		GridBagConstraints gbc_pnlURI = new GridBagConstraints();
		// Only the URI cell has horizontal weight, so it takes all extra width when the panel
		// widens.
		gbc_pnlURI.weightx = 1.0;
		gbc_pnlURI.fill = GridBagConstraints.HORIZONTAL;
		gbc_pnlURI.anchor = GridBagConstraints.WEST;
		gbc_pnlURI.insets = new Insets(0, 0, 5, 5);
		gbc_pnlURI.gridx = 1;
		gbc_pnlURI.gridy = 0;
		connPanel.add(pnlURI, gbc_pnlURI);
		pnlURI.setLayout(new BoxLayout(pnlURI, BoxLayout.Y_AXIS));

		JLabel lblUriHistory = new JLabel("URI");
		pnlURI.add(lblUriHistory);

		mCboUriHistory = new JComboBox<String>();
		// Editable so a URI can be typed directly; the typed text becomes the selected item that
		// getURI reads.
		mCboUriHistory.setEditable(true);
		mCboUriHistory.addActionListener(this);
		pnlURI.add(mCboUriHistory);

		JPanel pnlSearch = new JPanel();
		GridBagConstraints gbc_pnlSearch = new GridBagConstraints();
		gbc_pnlSearch.anchor = GridBagConstraints.WEST;
		gbc_pnlSearch.insets = new Insets(0, 0, 5, 0);
		gbc_pnlSearch.gridx = 2;
		gbc_pnlSearch.gridy = 0;
		connPanel.add(pnlSearch, gbc_pnlSearch);

		pnlSearch.setLayout(new BoxLayout(pnlSearch, BoxLayout.Y_AXIS));

		// A blank label fills the caption slot so the button lines up with the input fields in the
		// neighbouring columns rather than with their captions.
		pnlSearch.add(new JLabel(" "));

		// Starts in browse mode because its text is not SEARCH; the first protocol selection sets
		// the proper mode.
		mBtnSearchOrBrowseRepository = new JButton("...");
		mBtnSearchOrBrowseRepository.setHorizontalAlignment(SwingConstants.LEFT);
		mBtnSearchOrBrowseRepository.addActionListener(this);
		pnlSearch.add(mBtnSearchOrBrowseRepository);

		JPanel pnlUser = new JPanel();
		GridBagConstraints gbc_pnlUser = new GridBagConstraints();
		gbc_pnlUser.fill = GridBagConstraints.HORIZONTAL;
		gbc_pnlUser.insets = new Insets(0, 0, 5, 5);
		gbc_pnlUser.gridx = 3;
		gbc_pnlUser.gridy = 0;
		connPanel.add(pnlUser, gbc_pnlUser);

		pnlUser.setLayout(new BoxLayout(pnlUser, BoxLayout.Y_AXIS));

		pnlUser.add(new JLabel("Username"));

		mTxtUsername = new JTextField();
		mTxtUsername.setColumns(20);
		mTxtUsername.setAlignmentX(0.0f);
		pnlUser.add(mTxtUsername);

		JPanel pnlPassword = new JPanel();
		GridBagConstraints gbc_pnlPassword = new GridBagConstraints();
		gbc_pnlPassword.insets = new Insets(0, 0, 5, 0);
		gbc_pnlPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_pnlPassword.gridx = 4;
		gbc_pnlPassword.gridy = 0;
		connPanel.add(pnlPassword, gbc_pnlPassword);

		pnlPassword.setLayout(new BoxLayout(pnlPassword, BoxLayout.Y_AXIS));

		pnlPassword.add(new JLabel("Password"));

		mPfPassword = new JPasswordField();
		mPfPassword.setColumns(20);
		mPfPassword.setAlignmentX(0.0f);
		pnlPassword.add(mPfPassword);

		JPanel pnlAdvanced = new JPanel();
		GridBagConstraints gbc_pnlAdvanced = new GridBagConstraints();
		gbc_pnlAdvanced.insets = new Insets(0, 0, 5, 0);
		gbc_pnlAdvanced.gridx = 5;
		gbc_pnlAdvanced.gridy = 0;
		connPanel.add(pnlAdvanced, gbc_pnlAdvanced);

		pnlAdvanced.setLayout(new BoxLayout(pnlAdvanced, BoxLayout.Y_AXIS));

		JLabel lblAdvanced = new JLabel(" ");
		pnlAdvanced.add(lblAdvanced);

		mBtnAdvanced = new JButton("Advanced");
		mBtnAdvanced.setMnemonic('A');
		mBtnAdvanced.addActionListener(this);

		pnlAdvanced.add(mBtnAdvanced);

		JPanel pnlConnect = new JPanel();
		GridBagConstraints gbc_pnlConnect = new GridBagConstraints();
		// Anchored to the bottom of its cell so the button sits level with the input fields.
		gbc_pnlConnect.anchor = GridBagConstraints.SOUTH;
		gbc_pnlConnect.gridx = 6;
		gbc_pnlConnect.gridy = 0;
		connPanel.add(pnlConnect, gbc_pnlConnect);
		pnlConnect.setLayout(new BoxLayout(pnlConnect, BoxLayout.Y_AXIS));

		JLabel lblConnect = new JLabel(" ");
		pnlConnect.add(lblConnect);

		mBtnConnect = new JButton("Connect");
		mBtnConnect.setMnemonic('C');
		mBtnConnect.addActionListener(this);
		pnlConnect.add(mBtnConnect);
	}

	@Override
	public void actionPerformed(ActionEvent paramEvent) {
		// The three event sources are told apart by reference; events from any other source are
		// ignored.
		Object source = paramEvent.getSource();
		if (source == mBtnSearchOrBrowseRepository) {
			if (mBtnSearchOrBrowseRepository.getText().equals(SEARCH)) {
				WBEMServerSearchDialog searchDialog = new WBEMServerSearchDialog();
				String newUri = searchDialog.initializeSLP();
				if (newUri != null && !newUri.isEmpty()) {
					((DefaultComboBoxModel) mCboUriHistory.getModel())
							.addElement(newUri);
					setURI(newUri + "/interop");
				}
			} else {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Browse For Repository");
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setAcceptAllFileFilterUsed(false);

				// Only an approved choice changes the URI; the folder URI is selected but not
				// added to the history list.
				int fileResult = fileChooser.showOpenDialog(this);
				if (fileResult == JFileChooser.APPROVE_OPTION) {
					StringBuilder uri = new StringBuilder(REPOSITORY_PREFIX);
					uri.append(fileChooser.getSelectedFile().getAbsolutePath()
							.toString());
					mCboUriHistory.setSelectedItem(uri.toString());
				}
			}
		} else if (source == mBtnAdvanced) {
			// Current settings are pushed into the dialog first so it opens with the values from
			// its previous use.
			AdvanceConnectionDialog advanceDialog = new AdvanceConnectionDialog();
			advanceDialog.setProxyServer(mProxyServer);
			advanceDialog.setProxyPort(mProxyPort);
			advanceDialog.setSOCKSServer(mSOCKSServer);
			advanceDialog.setSOCKSPort(mSOCKSPort);
			advanceDialog.setKeystoreFile(mKeystoreFile);
			advanceDialog.setKeystorePass(mKeystorePassword);
			advanceDialog.setTruststoreFile(mTruststoreFile);
			advanceDialog.setVisible(true);
			// Polls once per second until the dialog is hidden, ignoring interrupts; only then are
			// the edited values copied back.
			while (advanceDialog.isVisible()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			mProxyServer = advanceDialog.getProxyServer();
			mProxyPort = advanceDialog.getProxyPort();
			mSOCKSServer = advanceDialog.getSOCKSServer();
			mSOCKSPort = advanceDialog.getSOCKSPort();
			mKeystoreFile = advanceDialog.getKeystoreFile();
			mKeystorePassword = advanceDialog.getKeystorePass();
			mTruststoreFile = advanceDialog.getTruststoreFile();
		} else if (source == mCboProtocol) {
			try {
				Properties preferences = new Properties();
				// Resolved against the working directory; createNewFile leaves an existing file
				// untouched and otherwise creates an empty one, which yields no properties.
				File file = new File("WWPref.properties");
				try {
					// create the file if it does not exist
					file.createNewFile();
					InputStream stream = new FileInputStream(file);
					try {
						preferences.load(stream);
					} finally {
						stream.close();
					}
				} catch (Exception ex) {
					// An unreadable file leaves the bundle values below in effect.
				}
				// Values from the file take precedence over the bundle. The bundle string is
				// looked up in both cases, so a missing bundle or key throws, and the outer catch
				// ends the branch with the URI unchanged.
				ResourceBundle rb = ResourceBundle
						.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");
				// A null selection, such as the one left by setSelectedProtocol with an empty
				// name, falls to the else branch and gets search mode with the default URI.
				if (mCboProtocol.getSelectedItem() != null
						&& mCboProtocol.getSelectedItem().toString()
								.equalsIgnoreCase(REPOSITORY)) {
					mBtnSearchOrBrowseRepository.setText("...");
					setURI(preferences.getProperty(REPOSITORY,
							rb.getString(REPOSITORY)));
				} else {
					mBtnSearchOrBrowseRepository.setText(SEARCH);
					setURI(preferences.getProperty("defaulturi",
							rb.getString("defaulturi")));
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Add the action listener to the protocol combo box
	 * 
	 * @param paramListener
	 */
	public void addProtocolChangeListener(ActionListener paramListener) {
		// Adds to this panel's own listener rather than replacing it, so external listeners run
		// alongside the internal handling of protocol changes.
		mCboProtocol.addActionListener(paramListener);
	}

	/**
	 * Add the URI to the history list
	 */
	public void addUriToHistoryItem() {
		boolean isExisting = false;
		if (mCboUriHistory.getSelectedItem() != null) {
			// Get the current URI item
			String uri = mCboUriHistory.getSelectedItem().toString().trim();

			// Loop through the items to determine if the URI is already in the
			// history
			DefaultComboBoxModel model = ((DefaultComboBoxModel) mCboUriHistory
					.getModel());
			int size = model.getSize();
			for (int i = 0; i < size; i++) { // search for existing item
				if (mCboUriHistory.getModel().getElementAt(i)
						.equalsIgnoreCase(uri)) {
					isExisting = true;
					break;
				}
			}
			// Add the current item to the history, if applicable
			if (!isExisting) {
				// New entries go to the end of the list; the cast relies on the mutable default
				// model the combo box was created with.
				model.addElement(uri);
			}
		}
	}

	/**
	 * Get the namespace from the URI
	 * 
	 * @return
	 */
	public String getNamespace() {		
		// Parses the current URI text as a CIM object path and returns its namespace part; like
		// getURI, it needs a selected item.
		CIMObjectPath objPath = new CIMObjectPath(getURI());
		return objPath.getNamespace();
	}

	/**
	 * Get the password
	 * 
	 * @return
	 */
	public String getPassword() {
		// Copies the password characters into a new String on every call.
		return new String(mPfPassword.getPassword());
	}

	/**
	 * Get the selectable protocols
	 * 
	 * @return
	 */
	public String[] getProtocols() {
		ComboBoxModel cboModel = mCboProtocol.getModel();
		String[] protocols = new String[cboModel.getSize()];
		// Copies the entries in display order; the cast expects every entry to be a String, which
		// setProtocols ensures.
		for (int i = 0; i < cboModel.getSize(); i++) {
			protocols[i] = (String) cboModel.getElementAt(i);
		}
		return protocols;
	}

	/**
	 * Get the currently selected protocol
	 * 
	 * @return
	 */
	public String getSelectedProtocol() {
		Object protoObject = mCboProtocol.getSelectedItem();
		// Returns an empty string rather than null when nothing is selected.
		return protoObject == null ? "" : protoObject.toString();
	}

	/**
	 * Get the currently selected URI
	 * 
	 * @return
	 */
	public String getURI() {
		// Needs a selected item: with none, toString on null throws NullPointerException. setURI
		// never leaves the selection null because it substitutes an empty string.
		return mCboUriHistory.getSelectedItem().toString();
	}

	/**
	 * Get the username
	 * 
	 * @return
	 */
	public String getUsername() {
		return mTxtUsername.getText();
	}

	/**
	 * Set the connect button handler
	 * 
	 * @param paramHandler
	 */
	public void setConnectListener(ActionListener paramHandler) {
		// Removing first keeps a handler passed repeatedly from being registered twice, so it runs
		// once per click; a null handler is ignored.
		if (paramHandler != null) {
			mBtnConnect.removeActionListener(paramHandler);
			mBtnConnect.addActionListener(paramHandler);
		}
	}

	/**
	 * Set the visibility of the connect button
	 * 
	 * @param isVisible
	 */
	public void setConnectVisible(boolean isVisible) {
		if (mBtnConnect != null) {
			mBtnConnect.setVisible(isVisible);
		}
	}

	/**
	 * Set the password
	 * 
	 * @param paramPassword
	 */
	public void setPassword(String paramPassword) {
		mPfPassword.setText(paramPassword == null ? "" : paramPassword);
	}

	/**
	 * Set the selectable protocols
	 * 
	 * @param paramProtocols
	 */
	public void setProtocols(String[] paramProtocols) {
		// A non-null array replaces the model in the array's order, and selecting index 0 fires
		// the combo box's action event, so actionPerformed immediately applies the first
		// protocol's button mode and default URI. An empty array makes that selection throw
		// IllegalArgumentException. A null array empties the current model instead.
		if (paramProtocols != null) {
			mCboProtocol.setModel(new DefaultComboBoxModel<String>(
					paramProtocols));
			mCboProtocol.setSelectedIndex(0);
		} else {
			((DefaultComboBoxModel) mCboProtocol.getModel())
					.removeAllElements();
		}
	}

	/**
	 * Set the currently selected protocol
	 * 
	 * @param paramProtocol
	 */
	public void setSelectedProtocol(String paramProtocol) {
		// Index -1 clears the selection, which fires an action event handled as search mode with
		// the default URI, and makes getSelectedProtocol return an empty string. A name not in the
		// list leaves the selection unchanged in this non-editable box.
		if (paramProtocol == null || paramProtocol.isEmpty()) {
			// Selects nothing
			mCboProtocol.setSelectedIndex(-1);
		} else {
			mCboProtocol.setSelectedItem(paramProtocol);
		}

	}

	/**
	 * Set the URI
	 * 
	 * @param paramURI
	 */
	public void setURI(String paramURI) {
		// Null becomes an empty string so getURI never meets a null selection after this call; the
		// value is not added to the history list.
		mCboUriHistory.setSelectedItem(paramURI == null ? "" : paramURI);
	}

	/**
	 * Set the username
	 * 
	 * @param paramUsername
	 */
	public void setUsername(String paramUsername) {
		mTxtUsername.setText(paramUsername == null ? "" : paramUsername);
	}

	public boolean IsSecured(){
		
		return (getURI().toLowerCase().contains("https:"));
		
	}
	
}
