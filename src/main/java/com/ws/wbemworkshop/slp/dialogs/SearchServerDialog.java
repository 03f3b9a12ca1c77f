/*
 * Modal dialog that collects an SLP search: service type, scope, an attribute ID chosen from a
 * fixed list and an optional value. The caller presets type and scope, calls setVisible(true),
 * which returns only after dispose, then checks isOk before reading the fields. OK is accepted
 * only when type and scope are non-blank; Cancel or closing the window disposes with isOk still
 * false.
 */
package com.ws.wbemworkshop.slp.dialogs;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Search server dialog.
 */
public class SearchServerDialog extends WWBaseDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	private final String ATTRIBUTE_ID = "Attribute ID";
	private final String CANCEL = "Cancel";
	private final String OK = "OK";
	private final String MSG_PLEASE_ENTER_VALUE_FOR_SCOPE = "Please enter value for Scope.";	
	private final String MSG_PLEASE_ENTER_VALUE_FOR_SERVICE_TYPE = "Please enter value for Service Type.";
	private final String SCOPE = "Scope";
	private final String SEARCH_SERVICE = "Search Service";
	private final String SERVICE_TYPE = "Service Type";
	private final String VALUE = "Value";
	
	/**
	 * Choices for the attribute combo; the first entry is selected by default, so a selection
	 * exists from the start.
	 */
	private final String[] mAttributeIDs = {
			"template-type",
			"template-version",
			"template-description",
			"template-url-syntax",
			"service-hi-name",
			"service-hi-description",
			"service-id",
			"CommunicationMechanism",
			"OtherCommunicationMechanismDescription",
			"InteropSchemaNamespace",
			"ProtocolVersion",
			"FunctionalProfilesSupported",
			"FunctionalProfilesDescription",
			"MultipleOperationSupported",
			"AuthenticationMechanismsSupported",
			"AuthenticationMechanismDescription",
			"Namespace",
			"Classinfo",
			"RegisteredProfilesSupported",
	};
	
	/**
	 * Set only after both required fields pass validation on OK; it stays false for Cancel and for
	 * closing the window.
	 */
	private boolean mIsOk;

	// UI components.
	private JButton mBtnCancel;
	private JButton mBtnOk;
	private JComboBox<String> mCboAttributeId;
	private JTextField mTxtScope;
	private JTextField mTxtServiceType;
	private JTextField mTxtValue;
	
	/**
	 * Constructor
	 */
	public SearchServerDialog() {
		super();
		
		// Components must exist before pack, which sizes the window from their preferred sizes,
		// and before centering, which uses that size.
		this.init();
		this.pack();
     	this.setLocationRelativeTo(null);
	}
	

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.ui.WWBaseDialog#init()
	 */
	public void init() {
		// Modal so the caller's setVisible(true) blocks until dispose runs in actionPerformed or
		// on close.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(SEARCH_SERVICE);
		this.setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		this.getContentPane().setLayout(new BorderLayout());
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5,
				5));
		this.getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

		JPanel panel = null;
		JLabel label = null;
		
		// Panel service type.
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label = new JLabel(SERVICE_TYPE);
		// Each row uses a 100-pixel label and a 250-pixel field so the four rows line up in the
		// left-aligned flow panels.
		label.setPreferredSize(new Dimension(100, 22));
		panel.add(label);
		this.mTxtServiceType = new JTextField();
		this.mTxtServiceType.setPreferredSize(new Dimension(250, 22));
		panel.add(this.mTxtServiceType);
		contentPanel.add(panel);
		
		// Panel scope.
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label = new JLabel(SCOPE);
		label.setPreferredSize(new Dimension(100, 22));
		panel.add(label);
		this.mTxtScope = new JTextField();
		this.mTxtScope.setPreferredSize(new Dimension(250, 22));
		panel.add(this.mTxtScope);
		contentPanel.add(panel);

		// Panel Attribute ID.
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label = new JLabel(ATTRIBUTE_ID);
		label.setPreferredSize(new Dimension(100, 22));
		panel.add(label);
		this.mCboAttributeId = new JComboBox<String>();
		// The model is built from mAttributeIDs, so editing that array changes the offered
		// attribute IDs.
		this.mCboAttributeId.setModel(new DefaultComboBoxModel<String>(this.mAttributeIDs));
		this.mCboAttributeId.setPreferredSize(new Dimension(250, 22));
		panel.add(this.mCboAttributeId);
		contentPanel.add(panel);
		
		// Panel value.
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label = new JLabel(VALUE);
		label.setPreferredSize(new Dimension(100, 22));
		panel.add(label);
		this.mTxtValue = new JTextField();
		this.mTxtValue.setPreferredSize(new Dimension(250, 22));
		panel.add(this.mTxtValue);
		contentPanel.add(panel);
		
		// Button panel.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		this.mBtnOk = new JButton(OK);
		buttonPanel.add(this.mBtnOk);
		// Both buttons route to actionPerformed, which tells them apart by event source.
		this.mBtnOk.addActionListener(this);
		this.mBtnOk.setPreferredSize(new Dimension(80, 24));
		
		this.mBtnCancel = new JButton(CANCEL);
		buttonPanel.add(this.mBtnCancel);
		this.mBtnCancel.addActionListener(this);
		this.mBtnCancel.setPreferredSize(new Dimension(80, 24));
		
		this.getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

	}
	/**
	 * Whether the dialog was confirmed with OK.
	 * @return true if confirmed
	 */
	public boolean isOk() {
		return mIsOk;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Cancel disposes without touching mIsOk, so isOk reports false.
		if (source == this.mBtnCancel)
			this.dispose();
		else if (source == this.mBtnOk) {
			
			// Blank checks trim first, so a field of only spaces is rejected; after the error
			// message the dialog stays open so the user can correct it.
			if (this.mTxtServiceType.getText().trim().isEmpty()) {
				MsgDialog.showShortErrorMessage(MSG_PLEASE_ENTER_VALUE_FOR_SERVICE_TYPE);
				return;
			}
			
			if (this.mTxtScope.getText().trim().isEmpty()) {
				MsgDialog.showShortErrorMessage(MSG_PLEASE_ENTER_VALUE_FOR_SCOPE);
				return;
			}
			
			// The value field is not checked here; findService treats a blank value as no
			// attribute filter.
			this.mIsOk = true;
			this.dispose();
		}

	}
	/**
	 * Get attribute ID.
	 * @return Attribute ID
	 */
	public String getAttributeId() {
		// Returns the selected combo item as text; the combo is not editable, so this is one of
		// the mAttributeIDs entries.
		return this.mCboAttributeId.getSelectedItem().toString();
	}
	
	/**
	 * Get service type.
	 * @return Service type
	 */
	public String getServiceType() {
		// Getters return the raw field text, untrimmed; validation trimmed only for the emptiness
		// test.
		return this.mTxtServiceType.getText();
	}
	
	/**
	 * Get scope.
	 * @return Scope.
	 */
	public String getScope() {
		return this.mTxtScope.getText();
	}
	
	/**
	 * Get value.
	 * @return value.
	 */
	public String getValue() {
		return mTxtValue.getText();
	}
	
	/**
	 * Set service type.
	 * @param serviceType Service type.
	 */
	public void setServiceType(String serviceType) {
		// Setters prefill the fields and must be called before setVisible(true), since that call
		// blocks until the dialog closes.
		this.mTxtServiceType.setText(serviceType);
	}
	
	/**
	 * Set scope.
	 * @param scope Scope.
	 */
	public void setScope(String scope) {
		this.mTxtScope.setText(scope);
	}
	
	
}
