package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.utilities.wbem.ValueHelper;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.common.QualifierTypeValueMask;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.wbem.client.WBEMClient;

/**
 * Modal dialog that adds a qualifier, or modifies one when a qualifier is passed in. Read the
 * result from getQualifier once the dialog closes; it is null after Cancel or if OK never
 * succeeded.
 */
public class QualifierDialog extends WWBaseDialog {

	private static final long serialVersionUID = 1L;
	private static String QN_UNITS = "Units";//$NON-NLS-1$
	private static String QN_SCHEMA = "Schema";//$NON-NLS-1$

	QualifierTypeValueMask mQualifierValueMask; 
	private final JPanel contentPanel = new JPanel();
	private JComboBox<Object> mQualifierNameCombo ;
	private CIMQualifier<?> mRetQualifier;
	private final CIMQualifier<?> mQualifierToModify;
	private final WBEMClient mWBEMClient;
	private final String mNamespace;
	private final int mScope;
	private final CIMClass mCIMClass;
	private final CIMQualifierType<?>[] mQualifierTypes;
	private JTextField mDataType;
	private final String[] mQualifierTypeNames;
	private JTextArea mValue;

	/**
	 * Constructor
	 * 
	 * @param aWBEMClient
	 *            - An instance of WBEMClient is for connection to the CIMOM
	 *            currently connected to
	 * @param aCIMClass
	 *            - The current class from the CIMOM
	 * @param aNamespace
	 *            - The name of the current namespace
	 * @param aScope
	 *            - The scope of the qualifier
	 * @param aQualTypes
	 *            - The list of all available qulifier types
	 * @param aQualifierToModify
	 *            - Qualifier selected in the tableto modify, otherwise null
	 */
	public QualifierDialog(WBEMClient aWBEMClient, CIMClass aCIMClass,
			String aNamespace, int aScope, CIMQualifierType<?>[] aQualTypes,
			CIMQualifier<?> aQualifierToModify,
			ArrayList<CIMQualifier<?>> aQualList) {
		mWBEMClient = aWBEMClient;
		mCIMClass = aCIMClass;
		mNamespace = aNamespace;
		mScope = aScope;

		mQualifierToModify = aQualifierToModify;
		// Null entries, entries with a null name, and the Units and Schema types (unless one is the
		// qualifier being modified) are dropped here.
		// The sort must run before the names are copied, so that combo index i always refers to
		// mQualifierTypes[i].
		mQualifierTypes = getValidQualifierTypes(aQualTypes);
		Arrays.sort(mQualifierTypes);
		mQualifierTypeNames = new String[mQualifierTypes.length];

		for (int i = 0; i < mQualifierTypes.length; i++) {
			mQualifierTypeNames[i] = mQualifierTypes[i].getName();
		}

		mQualifierValueMask = new QualifierTypeValueMask();

		// The title depends on mQualifierToModify, so it must be set after that field is assigned.
		setTitle();
		setModal(true);
		setIconImage(CRUtils.getWBEMLogo());
		setBounds(100, 100, 311, 230);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel qualNameLabel = new JLabel("Qualifier Name :");
			GridBagConstraints gbc_qualifierNameLabel = new GridBagConstraints();
			gbc_qualifierNameLabel.insets = new Insets(0, 0, 5, 5);
			gbc_qualifierNameLabel.anchor = GridBagConstraints.EAST;
			gbc_qualifierNameLabel.gridx = 0;
			gbc_qualifierNameLabel.gridy = 0;
			contentPanel.add(qualNameLabel, gbc_qualifierNameLabel);
		}
		{
			mQualifierNameCombo = new JComboBox<Object>();
			mQualifierNameCombo.setModel(new DefaultComboBoxModel<Object>(
					mQualifierTypeNames));
		
			GridBagConstraints gbc_qufiersCombo = new GridBagConstraints();
			gbc_qufiersCombo.insets = new Insets(0, 0, 5, 0);
			gbc_qufiersCombo.fill = GridBagConstraints.HORIZONTAL;
			gbc_qufiersCombo.gridx = 1;
			gbc_qufiersCombo.gridy = 0;
			contentPanel.add(mQualifierNameCombo, gbc_qufiersCombo);
			// The listener is added only after the model is set, so the initial selection does not
			// fire it. The value therefore starts at "true" whatever the first type is.
			mQualifierNameCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent aE) {
					performQualifierNameComboAction();
				}
			});
		}
		{
			JLabel typeLabel = new JLabel("Data Type :");
			GridBagConstraints gbc_typeLabel = new GridBagConstraints();
			gbc_typeLabel.anchor = GridBagConstraints.EAST;
			gbc_typeLabel.insets = new Insets(0, 0, 5, 5);
			gbc_typeLabel.gridx = 0;
			gbc_typeLabel.gridy = 1;
			contentPanel.add(typeLabel, gbc_typeLabel);
		}
		{
			mDataType = new JTextField();
			mDataType.setEnabled(false);
			// With no usable types the selected index is -1 and the lookup throws. The exception
			// is swallowed and the data type field stays blank.
			try {
				mDataType.setText(CRUtils.dataTypeString(mQualifierTypes[mQualifierNameCombo.getSelectedIndex()]
						.getDataType()));
			} catch (Exception ex) {				
			}
					
			GridBagConstraints gbc_dataType = new GridBagConstraints();
			gbc_dataType.insets = new Insets(0, 0, 5, 0);
			gbc_dataType.fill = GridBagConstraints.HORIZONTAL;
			gbc_dataType.gridx = 1;
			gbc_dataType.gridy = 1;
			contentPanel.add(mDataType, gbc_dataType);
			mDataType.setColumns(10);
		}
		{
			JLabel valueLabel = new JLabel("Value :");
			GridBagConstraints gbc_valueLabel = new GridBagConstraints();
			gbc_valueLabel.anchor = GridBagConstraints.NORTHEAST;
			gbc_valueLabel.insets = new Insets(0, 0, 0, 5);
			gbc_valueLabel.gridx = 0;
			gbc_valueLabel.gridy = 2;
			contentPanel.add(valueLabel, gbc_valueLabel);
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 1;
			gbc_scrollPane.gridy = 2;
			contentPanel.add(scrollPane, gbc_scrollPane);
			mValue = new JTextArea("true");//$NON-NLS-1$
			scrollPane.setViewportView(mValue);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent aE) {
						// On failure the dialog stays open and the value is selected for
						// correction. An error message has already been shown by then.
						if (saveNewQualifierInfo()) {
							dispose();
						}
						mValue.requestFocus();
						mValue.selectAll();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent aE) {
						// Clearing the result makes the caller see null for a cancelled dialog.
						mRetQualifier = null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// This runs last because setInput needs the combo, data type and value fields to exist.
		if (null != mQualifierToModify) {
			setInput();
		}
	}

	/**
	 * Method to get the newly added or modified qualifier
	 * 
	 * @return The newly added or modified qualifier
	 */
	public CIMQualifier<?> getQualifier() {
		return mRetQualifier;
	}

	/**
	 * Method to get the type of qualifier selected
	 * 
	 * @return The qualifier type selected or null if none was selected
	 */
	public CIMQualifierType<?> getSelectedQualifierType() {
		CIMQualifierType<?> retType = null;

		int qualIdx = mQualifierNameCombo.getSelectedIndex();

		// The index is -1 when nothing is selected, for example when the list is empty. That case
		// returns null.
		if (qualIdx >= 0 && qualIdx < mQualifierTypes.length) {
			retType = mQualifierTypes[qualIdx];
		}
		return retType;
	}
	
	/*
	 * Method to reduce available qualifier classes to whatever we care to use
	 * 
	 * @param aQualTypes - array of qualifier types
	 * 
	 * @return array of qualifier types
	 */
	private CIMQualifierType<?>[] getValidQualifierTypes(CIMQualifierType<?>[] aQualTypes) {
		// A null input gives an empty array rather than null. Units and Schema are matched
		// case-sensitively.
		CIMQualifierType<?>[] retQualTypes = new CIMQualifierType<?>[0];
		if (null != aQualTypes) {
			ArrayList<CIMQualifierType<?>> qualList = new ArrayList<CIMQualifierType<?>>();
			for (CIMQualifierType<?> type : aQualTypes) {
				if (null != type) {
					String qualName = type.getName();
					/* only add so long as it is not Schema or Unit qualifier */
					if (qualName != null && ((!qualName.equals(QN_UNITS)
							&& !qualName.equals(QN_SCHEMA)) || (null != mQualifierToModify
							&& qualName.equalsIgnoreCase(mQualifierToModify.getName())))) {
						qualList.add(type);
					}
				}
			}
			retQualTypes = qualList.toArray(new CIMQualifierType[qualList.size()]);
		}
		return retQualTypes;
	}
	
	/*
	 * When qualifier user selection changes name, set type and value defaults
	 */
	private void performQualifierNameComboAction() {
		// The value field is cleared first so that a type without a default value leaves it empty,
		// not showing the previous type's value.
		mDataType.setText("");//$NON-NLS-1$
		mValue.setText("");//$NON-NLS-1$
		int qualifierIdx = mQualifierNameCombo.getSelectedIndex();
		CIMQualifierType<?> selectedQuaType = mQualifierTypes[qualifierIdx];
		String dataType = CRUtils.dataTypeString(selectedQuaType.getDataType());
		mDataType.setText(dataType);

		try {
			// Boolean types always get "true" and string types a single space, whatever the type's
			// own default. Other types show their default value.
			if (dataType.compareToIgnoreCase("boolean") == 0) {//$NON-NLS-1$
				mValue.setText(("true"));//$NON-NLS-1$
			} else if (dataType.compareToIgnoreCase("string") == 0) {//$NON-NLS-1$
				mValue.setText((" "));//$NON-NLS-1$
			} else if (dataType.compareToIgnoreCase("string[]") == 0) {//$NON-NLS-1$
				mValue.setText((" "));//$NON-NLS-1$
			} else {
				mValue.setText((selectedQuaType.getValue().toString()));
			}
		} catch (NullPointerException npex) {
			// DO NOT SET VALUE IF NOT EXISTS
		}
	}
	/*
	 * Method to save the new or altered qualifier information in this objects
	 * instance variable mRetQualifier
	 */
	private boolean saveNewQualifierInfo() {
		// Returns true with mRetQualifier set. Returns false after showing an error, leaving the
		// previous result unchanged.
		boolean retVal = false;

		CIMQualifierType<?> selectedQuaType = getSelectedQualifierType();
		String qualifierName = selectedQuaType.getName();
		CIMDataType qualifierCIMType = selectedQuaType.getDataType();
		// Escapes are applied before validation, so the mask checks the escaped text.
		String uiValue = CRUtils.replaceWithEscapeChars(mValue.getText());
		Object newValue = null;
		
		// Empty text skips validation and conversion and produces a qualifier with a null value.
		// The single-space string default is not empty, so it is validated.
		if (uiValue.length() != 0) {
			try {
				if (qualifierCIMType.isArray()) {
					/* quailifer value are arrays */
					String[] values = CRUtils.stringToArray(uiValue);

					/* string array valid? */
					for (String value : values) {
						// Elements are checked in order. Only the first invalid one is reported,
						// and nothing is saved.
						if (!mQualifierValueMask.isValueValid(selectedQuaType,value)) {
							String mask = mQualifierValueMask.getMask(selectedQuaType);
							MsgDialog.showShortErrorMessage(WBEMWorkshopMessage
									.getMessage("ERR_INVALID_QUALIFIER_VALUE", new Object[] { value, qualifierName, mask}));
							return false;
						}
					}

					/*
					 * for these qualifiers do specialized validation relative to
					 * the class
					 */
					String errMsg = null;
					if (selectedQuaType.getName().equalsIgnoreCase(
							"ModelCorrespondence")) {
						errMsg = CRUtils.validateModelCorrespondence(
								mWBEMClient, mNamespace, values, mCIMClass);
					} else if (selectedQuaType.getName().equalsIgnoreCase(
							"Deprecated")) {
						errMsg = CRUtils.validateDeprecated(mWBEMClient,
								mNamespace, values, mScope, mCIMClass);
					}
					// A class-relative error is shown but does not stop the save.
					if (null != errMsg) {
						MsgDialog.showShortErrorMessage(errMsg);
					}

					/* now we can convert the string array to object array */
					newValue = ValueHelper.typeConvert(qualifierCIMType, values);
				} else {
					/* this is not an array */
					if (!mQualifierValueMask.isValueValid(selectedQuaType,uiValue)) {
						String mask = mQualifierValueMask.getMask(selectedQuaType);
						MsgDialog.showShortErrorMessage(WBEMWorkshopMessage
										.getMessage("ERR_INVALID_QUALIFIER_VALUE", new Object[] { uiValue, qualifierName, mask }));
						return false;
					}
					newValue = ValueHelper.typeConvert(qualifierCIMType, uiValue);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any conversion or validation exception ends here with a message naming the text
				// and the CIM type.
				Object[] args = new Object[] { uiValue,qualifierCIMType.toString() };

				if (qualifierCIMType.isArray()) {
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage
							.getMessage("ERR_INVALID_ARRAY_VALUE", args));
				} else {
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage
							.getMessage("ERR_INVALID_VALUE", args));//$NON-NLS-1$
				}
				return false;
			}
		}
			
		/* now create the new or modified qualifier */
		mRetQualifier = new CIMQualifier(qualifierName, qualifierCIMType,
					newValue, 4, false);
		
		// A constructor never yields null, so reaching this point always returns true. Flavor and
		// propagated are fixed values, not copied from the qualifier being modified.
		if (null != mRetQualifier) {
			retVal = true;
		}
		return retVal;
	}

	/*
	 * Method to initialize input with value of qualifier being modified in the
	 * table
	 */
	private void setInput() {
		// Selecting the name fires the combo listener, which resets the data type and value to
		// defaults. The next two lines must follow it to restore the modified qualifier's own
		// data. If the name is not in the list, the selection does not change, yet saving uses the
		// selected type.
		for (int i = 0; i < mQualifierTypeNames.length; i++) {
			if (mQualifierTypeNames[i].equalsIgnoreCase(mQualifierToModify.getName())) {
				mQualifierNameCombo.setSelectedIndex(i);
				break;
			}
		}
		mDataType.setText(CRUtils.dataTypeString(mQualifierToModify.getDataType()));
		mValue.setText(CRUtils.objectToString(mQualifierToModify.getValue()));
	}

	/* method to set dialog title */
	private void setTitle() {
		if (null != mQualifierToModify) {
			setTitle("Modify Qualifier");
		} else {
			setTitle("Add Qualifier");
		}
	}
}
