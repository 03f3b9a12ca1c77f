package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.utilities.wbem.ValueHelper;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.common.CIMTypes;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMQualifier;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
 * This dialog box is used to collect the information about a class
 * or an instance property.
 */
public class PropertyDialog extends WWBaseDialog {
	/**
	 * Dialog for adding or editing one class property, with its type, key flag and default value.
	 * Show it modally, then read getProperty(); a null result means nothing was saved.
	 */
	private static final long serialVersionUID = 1L;
	
	// UI Components.
	private final JPanel contentPanel = new JPanel();
	private JTextField mPropName;
	private JComboBox<Object> mDataTypeList;
	private JTextField mReferenceClass;
	private JLabel mLblReferenceClassName;
	private JTextArea mPropValueArea;
	private JCheckBox mKeyCheckbox;

	// CIM type.
	private final CIMTypes mCIMTypes = new CIMTypes();

	// Return value.
	private CIMClassProperty<?> mRetProp;

	// Set when the default value text does not convert to the chosen type.
	private boolean mValueInvalid;

	// List of input properties.
	private final ArrayList<CIMClassProperty<?>> mPropList;
	
	// Property object to modify it.
	private final CIMClassProperty<?> mPropToModify;
	
	/**
	 * Dialog constructor.
	 * If the input is null, then the dialog will be in the mode of 'add new property'.
	 * Otherwise, it will be in the mode of 'modify the selecetd property'.
	 * @param wbemClient WBEM client (not used)
	 * @param namespace  Namespace of the class (not used)
	 * @param isClassExperimental  Whether the class is experimental (not used)
	 * @param classAlreadyExists  Whether the class exists in the repository (not used)
	 * @param className  CIM class name (not used)
	 * @param propToModify  Property to modify
	 * @param PropList  List of properties
	 */
	public PropertyDialog(
			final WBEMClient wbemClient,
			final String namespace, 
			final boolean isClassExperimental, 
			final boolean classAlreadyExists, 
			final String className, 
			final CIMClassProperty<?> propToModify, 
			final ArrayList<CIMClassProperty<?>> PropList) {

		// Sets the properties list & property to be modified.
		mPropToModify = propToModify;
		// Both fields are assigned before setTitle, which reads mPropToModify to pick the title.
		mPropList = PropList;

		// Sets the dialog's title
		setTitle();

		// This is a modal dialog
		setModal(true);
		
		setIconImage(CRUtils.getWBEMLogo());
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		GridBagLayout gblContentPanel = new GridBagLayout();
		gblContentPanel.columnWidths = new int[]{0, 0, 0};
		gblContentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gblContentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Row 4, the default value row, has weight 1.0, so the text area takes the extra height
		// when the dialog is resized.
		gblContentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		contentPanel.setLayout(gblContentPanel);
		{
			JLabel lblPropertyName = new JLabel("Name : ");
			GridBagConstraints gbcLblPropertyName = new GridBagConstraints();
			gbcLblPropertyName.insets = new Insets(0, 0, 5, 5);
			gbcLblPropertyName.anchor = GridBagConstraints.EAST;
			gbcLblPropertyName.gridx = 0;
			gbcLblPropertyName.gridy = 0;
			contentPanel.add(lblPropertyName, gbcLblPropertyName);
		}
		{
			mPropName = new JTextField();
			GridBagConstraints gbcMPropName = new GridBagConstraints();
			gbcMPropName.insets = new Insets(0, 0, 5, 0);
			gbcMPropName.fill = GridBagConstraints.HORIZONTAL;
			gbcMPropName.gridx = 1;
			gbcMPropName.gridy = 0;
			contentPanel.add(mPropName, gbcMPropName);
			mPropName.setColumns(10);
		}
		{
			JLabel lblDataType = new JLabel("Data Type : ");
			GridBagConstraints gbcLblDataType = new GridBagConstraints();
			gbcLblDataType.anchor = GridBagConstraints.EAST;
			gbcLblDataType.insets = new Insets(0, 0, 5, 5);
			gbcLblDataType.gridx = 0;
			gbcLblDataType.gridy = 1;
			contentPanel.add(lblDataType, gbcLblDataType);
		}
		{
			mDataTypeList = new JComboBox<Object>();
			// The list order must match mCIMTypes.getCIMDataType and getTypeIndex, which map
			// between list indexes and types.
			mDataTypeList.setModel(new DefaultComboBoxModel<Object>(mCIMTypes.getTypeStrings()));
			GridBagConstraints gbcMDataTypeList = new GridBagConstraints();
			gbcMDataTypeList.insets = new Insets(0, 0, 5, 0);
			gbcMDataTypeList.fill = GridBagConstraints.HORIZONTAL;
			gbcMDataTypeList.gridx = 1;
			gbcMDataTypeList.gridy = 1;
			contentPanel.add(mDataTypeList, gbcMDataTypeList);
			if(propToModify != null){
				if(propToModify.getDataType().getType() == CIMDataType.REFERENCE){
					// A reference type is selected by index and the combo is locked, because its
					// class name is shown read-only below.
					mDataTypeList.setSelectedIndex(
							mCIMTypes.getTypeIndex(propToModify.getDataType()));
					mDataTypeList.setEnabled(false);
				} else {
					// setInput at the end of the constructor selects again, based on the
					// property's own data type.
					mDataTypeList.setSelectedItem("string");
					mDataTypeList.setEnabled(true);
				}
			}
		}
		
		// On changing the combo selection.
		mDataTypeList.addItemListener(new ItemListener() {
			// Attached after the initial selection, so building the combo does not call the
			// handler. Each change fires both a deselect and a select event. The handler reads
			// only the current selection, so both events give the same result.
			@Override
			public void itemStateChanged(ItemEvent e) {
				performDataTypeListAction();
			}
		});
		
		{
			mLblReferenceClassName = new JLabel("Reference Class : ");
			// enabled only in modify mode
			if(propToModify != null){
				mLblReferenceClassName.setEnabled(true);
			} else {
				mLblReferenceClassName.setEnabled(false);
			}
			GridBagConstraints gbcLblReferenceClassName = new GridBagConstraints();
			gbcLblReferenceClassName.anchor = GridBagConstraints.EAST;
			gbcLblReferenceClassName.insets = new Insets(0, 0, 5, 5);
			gbcLblReferenceClassName.gridx = 0;
			gbcLblReferenceClassName.gridy = 2;
			contentPanel.add(mLblReferenceClassName, gbcLblReferenceClassName);
		}
		{
			mReferenceClass = new JTextField();
			// by default disabled
			mReferenceClass.setEnabled(false);
			GridBagConstraints gbcMReferenceClass = new GridBagConstraints();
			gbcMReferenceClass.insets = new Insets(0, 0, 5, 0);
			gbcMReferenceClass.fill = GridBagConstraints.HORIZONTAL;
			gbcMReferenceClass.gridx = 1;
			gbcMReferenceClass.gridy = 2;
			contentPanel.add(mReferenceClass, gbcMReferenceClass);
			mReferenceClass.setColumns(10);
			if(propToModify != null){
				mReferenceClass.setText(
					propToModify.getDataType().getRefClassName());
				// In modify mode a reference class name is shown but cannot be edited.
				mReferenceClass.setEnabled(true);
				mReferenceClass.setEditable(propToModify.getDataType().getType() != CIMDataType.REFERENCE);
			}
		}
		{
			JLabel lblKey = new JLabel("Key : ");
			GridBagConstraints gbcLblKey = new GridBagConstraints();
			gbcLblKey.anchor = GridBagConstraints.EAST;
			gbcLblKey.insets = new Insets(0, 0, 5, 5);
			gbcLblKey.gridx = 0;
			gbcLblKey.gridy = 3;
			contentPanel.add(lblKey, gbcLblKey);
		}
		{
			mKeyCheckbox = new JCheckBox("");
			GridBagConstraints gbcChckbxKey = new GridBagConstraints();
			gbcChckbxKey.insets = new Insets(0, 0, 5, 0);
			gbcChckbxKey.anchor = GridBagConstraints.NORTHWEST;
			gbcChckbxKey.gridx = 1;
			gbcChckbxKey.gridy = 3;
			contentPanel.add(mKeyCheckbox, gbcChckbxKey);
		}
		{
			JLabel lblPropValue = new JLabel("Default Value : ");
			GridBagConstraints gbcLblPropValue = new GridBagConstraints();
			gbcLblPropValue.anchor = GridBagConstraints.NORTHEAST;
			gbcLblPropValue.insets = new Insets(0, 0, 0, 5);
			gbcLblPropValue.gridx = 0;
			gbcLblPropValue.gridy = 4;
			contentPanel.add(lblPropValue, gbcLblPropValue);
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			GridBagConstraints gbcScrollPane = new GridBagConstraints();
			gbcScrollPane.fill = GridBagConstraints.BOTH;
			gbcScrollPane.gridx = 1;
			gbcScrollPane.gridy = 4;
			contentPanel.add(scrollPane, gbcScrollPane);
			{
				mPropValueArea = new JTextArea();
				mPropValueArea.setLineWrap(true);
				mPropValueArea.setWrapStyleWord(true);
				scrollPane.setViewportView(mPropValueArea);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The dialog stays open while validation fails, so the user can correct
						// the input.
						if(saveNewPropInfo()){
							dispose();
						}
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// A null result is how the caller detects Cancel.
						mRetProp = null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		if (null != mPropToModify) {
			// Runs after every component exists, so its combo selection change can safely reach
			// performDataTypeListAction.
			setInput();
		}
	}
	
	/**
	 * Checks the input name. If it contains a whitespace 
	 * character it will return true. If it doesn't contain
	 * a whitespace character it will return false.
	 * @param inStr Input name.
	 * @return True if the input name contains a whitespace.
	 */
	private boolean containsWhitespace(final String inStr) {
		boolean result = false;
		if(inStr != null){
			for(int i = 0; i < inStr.length(); i++){
			// Only the space character counts. Tabs and other whitespace are not checked. The loop
			// does not stop at the first match, and the result is the same either way.
			if(inStr.charAt(i) == ' '){
				result = true;
			}
		}
		}
		return result;
	}
	
	
	
	/**
	 * Returns the property data type object.
	 * @return The property data type object, or null if the reference class is empty
	 */
	private CIMDataType getDataType() {
		CIMDataType retType = mCIMTypes.getCIMDataType(
				mDataTypeList.getSelectedIndex());
		if (retType.getType() == CIMDataType.REFERENCE) {
			String ref = mReferenceClass.getText();
			// Whitespace-only text counts as empty. The error is shown here, and the null return
			// keeps the dialog open.
			if(ref.trim().length() == 0){
				retType = null;
				MsgDialog.showShortErrorMessage(
						WBEMWorkshopMessage.getMessage("ERR_EMPTY_REFERENCE"));
			} else {
				if (retType.isArray()) {
					// Array form of the reference type. The second argument is the array size, 0
					// here.
					retType = new CIMDataType(ref, 0);
				} else {
					retType = new CIMDataType(ref);
				}
			}
		}
		return retType;
	}

	/**
	 * Returns the property object that has the collecte information.
	 * @return The property that has the collected information.
	 */
	public CIMClassProperty<?> getProperty() {
		return mRetProp;
	}

	/**
	 * Returns the qualifiers. In the modify mode it returns the
	 * qualifiers of the property to modify. In the add new property mode,
	 * it returns the default qualifier (Description).
	 * @return The qualifiers.
	 */
	private CIMQualifier<?>[] getQualifiers() {
		CIMQualifier<?>[] retQual = null;

		// Gets the qualifiers from the property.
		if (null != mPropToModify) {
			retQual = mPropToModify.getQualifiers();
		} else {
			retQual = new CIMQualifier[] {
				new CIMQualifier<String>(
						"Description",
							CIMDataType.STRING_T,
								"Enter Description",
									4)
			};
		}
		return retQual;
	}

	/**
	 * Returns the property data value.
	 * @return The property data value
	 */
	private Object getValue(
			final CIMDataType inType) {

		Object retVal = null;
		mValueInvalid = false;
		// Gets the input value.
		String valueStr = mPropValueArea.getText();
		String wbemValueStr = CRUtils.replaceWithEscapeChars(valueStr);
		// The empty test uses the escaped text. That text is also what gets converted and quoted
		// in error messages. An empty area gives a null default value.
		if (wbemValueStr.length() == 0) {
			retVal = null;
		} else {
			// Gets the return value.
			try {
				if (inType.isArray()) {
					// Array input is split into elements by CRUtils.stringToArray before each
					// element is converted to the element type.
					retVal = ValueHelper.typeConvert(inType,
							CRUtils.stringToArray(wbemValueStr));
				} else {
					retVal = ValueHelper.typeConvert(inType, wbemValueStr);
				}
			} catch (Exception ex) {
				mValueInvalid = true;
				// Sets the error message.
				Object[] params = { wbemValueStr, inType.toString() };

				// Validate array value.
				if (inType.isArray()) {
					// On a conversion failure an error is shown and retVal stays null. No
					// exception reaches the caller.
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage
							.getMessage("ERR_INVALID_ARRAY_VALUE", params));
				} else {
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage
							.getMessage("ERR_INVALID_VALUE", params));
				}
			}
		}

		return retVal;
	}

	/**
	 * Returns the status of the input property name. If 'true'
	 * means the input name exists before. If 'false' means the
	 * input name doesn't exist before.
	 * @return The input property status, if exists (return true)
	 * or not exists (return false).
	 */
	private boolean isPropExist(
			final String inputName) {
		
		boolean isExist = false;

		// Finds the property and returns the status.
		if (null != mPropList) {
			if (null != mPropToModify) {
				// Checked before the loop, so the property being edited never clashes with its own
				// name, in any letter case.
				if (mPropToModify.getName().equalsIgnoreCase(inputName)) {
					return false;
				}
			}
			for (CIMClassProperty<?> prop : mPropList) {
				// Names compare case-insensitively, so "Foo" clashes with "foo".
				if (inputName.equalsIgnoreCase(prop.getName())) {
					return true;
				}
			}
		}

		return isExist;
	}

	/**
	 * En/ Dis-able the reference class components depending on
	 * the selected item in the combo box list.
	 */
	private void performDataTypeListAction() {
		String selectedItem = mDataTypeList.getSelectedItem().toString();
		if(null != selectedItem){
			// Reference entries are recognised here by their display text. getDataType instead
			// checks the type code. Both must agree with the strings from getTypeStrings.
			if (selectedItem.equalsIgnoreCase("REF <classname>") || 
			selectedItem.equalsIgnoreCase("REF[] <classname>")) {
				// Enables the ref class component.
				setRefComponentEnabled(true);
			} else if (this.mLblReferenceClassName.isEnabled() && 
					this.mReferenceClass.isEnabled()) {
				// Disables the ref class component.
				setRefComponentEnabled(false);
			}
		}
	}

	/**
	 * Saves the newly created property.
	 * @return  true on success, false on error.
	 */
	private boolean saveNewPropInfo() {
		boolean success = false;
		// Gets the property name.
		String propName = mPropName.getText().trim();
		// The name is trimmed first, so only inner spaces reach the whitespace check.
		if(null == propName || propName.isEmpty()){
			MsgDialog.showShortErrorMessage(
					WBEMWorkshopMessage.getMessage(
							"ERR_EMPTY_NAME_VALUE"));
			return false;
		}
		// Validate the input name.
		if(this.containsWhitespace(propName)){
			MsgDialog.showShortErrorMessage(
					WBEMWorkshopMessage.getMessage("ERR_WHITESPACE_DETECTED"));
			return false;
		} 
		if (isPropExist(propName)) {
			MsgDialog.showShortErrorMessage(
				WBEMWorkshopMessage.getMessage(
					"ERR_PROPERTY_IN_CLASS", new Object[] { propName }));
			return false;
		}
		// Gets the property data type, value, and the qualifiers.
		CIMDataType propType = getDataType();
		// getDataType has already shown the error message.
		if(propType == null){
			return false;
		}
		
		// The value is converted to the type just chosen. An empty value gives null; an
		// unconvertible one keeps the dialog open.
		Object propValue = getValue(propType);
		if(mValueInvalid){
			return false;
		}
		// Gets the qualifiers.
		CIMQualifier<?>[] propQuals = getQualifiers();
		
		// Adds key to the qualifier list if the key check box is selected and the property to
		// modify holds no Key qualifier yet.
		boolean isPropKey = mKeyCheckbox.isSelected();
		if(!isPropKey && null != mPropToModify && mPropToModify.hasQualifier("Key")){
			ArrayList<CIMQualifier<?>> kept = new ArrayList<CIMQualifier<?>>();
			for(CIMQualifier<?> qual : propQuals){
				if(!"Key".equalsIgnoreCase(qual.getName())){
					kept.add(qual);
				}
			}
			propQuals = kept.toArray(new CIMQualifier<?>[kept.size()]);
		}
		if(isPropKey && (null == mPropToModify || !mPropToModify.hasQualifier("Key"))){
			// The Key qualifier goes into a new array one slot longer. The array returned by
			// getQualifiers, which in modify mode comes from the existing property, is not written
			// to.
			CIMQualifier<?>[] qualsList = new CIMQualifier<?>[propQuals.length + 1];
			for(int i = 0; i < propQuals.length; i++){
				qualsList[i] = propQuals[i];
			}
			// Appended last, after all existing qualifiers.
			qualsList[propQuals.length] = new CIMQualifier<Boolean>("Key", CIMDataType.BOOLEAN_T, true, 1);
			propQuals = qualsList;
		}
		
		// isPropKey is passed as the key flag as well as being recorded by the Key qualifier
		// above.
		mRetProp = new CIMClassProperty<Object>(propName, 
				propType, propValue, propQuals, isPropKey, false);

		if(null != mRetProp){
			success = true;
		}
		return success;
	}

	/**
	 * Sets the input mode for the modify functionality.
	 */
	private void setInput() {
		// Sets the property name.
		mPropName.setText(mPropToModify.getName());

		// Sets the selected item in the combo box list.
		mDataTypeList.setSelectedItem(CRUtils.dataTypeString(
				mPropToModify.getDataType()));

		// Sets the key checkbox.
		mKeyCheckbox.setSelected(mPropToModify.isKey());

		// Sets the property value.
		mPropValueArea.setText(CRUtils.objectToString(mPropToModify.getValue()));
	}

	/**
	 * Enables the reference class input components.
	 * @param isEnabled  En/ Dis-able flag.
	 */
	private void setRefComponentEnabled(
			final boolean isEnabled) {
		
		if (isEnabled) {
			mLblReferenceClassName.setEnabled(isEnabled);
			mReferenceClass.setEnabled(isEnabled);
		} else {
			mLblReferenceClassName.setEnabled(false);
			mReferenceClass.setEnabled(false);
		}
	}

	/**
	 * Sets the dialog's title.
	 */
	private void setTitle() {
		// Reads mPropToModify, so the constructor must assign it before calling this.
		if (null != mPropToModify) {
			 setTitle("Modify Property");
		} else {
			setTitle("Add Property");
		}
	}
}
