package com.ws.wbemworkshop.changerequest.dialogs;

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
import java.util.ArrayList;

import javax.cim.CIMDataType;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This dialog box is used to collect the information about a method
 * parameter.
 */
public class ParameterDialog extends WWBaseDialog {

	/**
	 * Dialog for adding or editing one method parameter. Show it modally, then read
	 * getParameter(); a null result means nothing was saved.
	 */
	private static final long serialVersionUID = 1L;

	// CIM type objects.
	private final CIMTypes mCIMTypes;

	// UI Components
	private final JPanel contentPanel = new JPanel();
	private JTextField mParameterName;
	private JTextField mReferenceClass;
	private JLabel lblReferenceClass;
	private JComboBox<Object> mDataTypeList;

	// Return parameter object.
	private CIMParameter<?> mRetParameter;

	// Parameter object to modify it.
	private final CIMParameter<?> mParameterToModify;

	// List of existing parameters in the selected method.
	// used to validate the input name.
	private final ArrayList<CIMParameter<?>> mParameterList;

	/**
	 * Dialog constructor.
	 * If the input is null, then the dialog will be in the mode of 'add new parameter'.
	 * Otherwise, it will be in the mode of 'modify the selecetd parameter'.
	 * @param parameterToModify  Parameter to modify.
	 * @param parameterList  List of existing parameters.
	 */
	public ParameterDialog(
			final CIMParameter<?> parameterToModify, 
			final ArrayList<CIMParameter<?>> parameterList) {

		mCIMTypes = new CIMTypes();
		mParameterList = parameterList;
		mParameterToModify = parameterToModify;

		// Sets the dialog's title
		setTitle();

		// This is a modal dialog
		setModal(true);
		
		setIconImage(CRUtils.getWBEMLogo());
		setBounds(100, 100, 297, 163);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		GridBagLayout gblContentPanel = new GridBagLayout();
		gblContentPanel.columnWidths = new int[]{0, 0, 0};
		gblContentPanel.rowHeights = new int[]{0, 0, 0, 0};
		// Column 1 has weight 1.0, so the input fields take all extra width while the labels keep
		// their preferred size.
		gblContentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gblContentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gblContentPanel);
		{
			JLabel lblName = new JLabel("Name :");
			GridBagConstraints gbcLblName = new GridBagConstraints();
			gbcLblName.insets = new Insets(0, 0, 5, 5);
			gbcLblName.anchor = GridBagConstraints.EAST;
			gbcLblName.gridx = 0;
			gbcLblName.gridy = 0;
			contentPanel.add(lblName, gbcLblName);
		}
		{
			mParameterName = new JTextField();
			GridBagConstraints gbcMParameterName = new GridBagConstraints();
			gbcMParameterName.insets = new Insets(0, 0, 5, 0);
			gbcMParameterName.fill = GridBagConstraints.HORIZONTAL;
			gbcMParameterName.gridx = 1;
			gbcMParameterName.gridy = 0;
			contentPanel.add(mParameterName, gbcMParameterName);
			mParameterName.setColumns(10);
		}
		{
			JLabel lblDataType = new JLabel("Data Type :");
			GridBagConstraints gbcLblDataType = new GridBagConstraints();
			gbcLblDataType.anchor = GridBagConstraints.EAST;
			gbcLblDataType.insets = new Insets(0, 0, 5, 5);
			gbcLblDataType.gridx = 0;
			gbcLblDataType.gridy = 1;
			contentPanel.add(lblDataType, gbcLblDataType);
		}
		{
			mDataTypeList = new JComboBox<Object>();
			// The list order must match mCIMTypes.getCIMDataType, because the chosen type is
			// looked up by the selected index, not by the item string.
			mDataTypeList.setModel(new DefaultComboBoxModel<Object>(mCIMTypes.getTypeStrings()));
			// Default selection in add mode. In modify mode setInput replaces it at the end of the
			// constructor.
			mDataTypeList.setSelectedItem("uint8");
			GridBagConstraints gbcMDataTypeList = new GridBagConstraints();
			gbcMDataTypeList.insets = new Insets(0, 0, 5, 0);
			gbcMDataTypeList.fill = GridBagConstraints.HORIZONTAL;
			gbcMDataTypeList.gridx = 1;
			gbcMDataTypeList.gridy = 1;
			contentPanel.add(mDataTypeList, gbcMDataTypeList);
			// Registered after the default selection, so building the combo does not fire it. The
			// reference fields it touches are created below, and they exist before setInput can
			// change the selection.
			mDataTypeList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CIMDataType cimType = mCIMTypes.getCIMDataType(
									mDataTypeList.getSelectedIndex());
					if (cimType.getType() == CIMDataType.REFERENCE) {
						mReferenceClass.setEnabled(true);
						lblReferenceClass.setEnabled(true);
					} else {
						mReferenceClass.setEnabled(false);
						lblReferenceClass.setEnabled(false);
					}
				}
			});
		}
		{
			lblReferenceClass = new JLabel("Reference Class :");
			// Starts disabled to match the default selection, which is not a reference type.
			lblReferenceClass.setEnabled(false);
			GridBagConstraints gbcLblReferenceClass = new GridBagConstraints();
			gbcLblReferenceClass.anchor = GridBagConstraints.EAST;
			gbcLblReferenceClass.insets = new Insets(0, 0, 0, 5);
			gbcLblReferenceClass.gridx = 0;
			gbcLblReferenceClass.gridy = 2;
			contentPanel.add(lblReferenceClass, gbcLblReferenceClass);
		}
		{
			mReferenceClass = new JTextField();
			mReferenceClass.setEnabled(false);
			GridBagConstraints gbcMReferenceClass = new GridBagConstraints();
			gbcMReferenceClass.fill = GridBagConstraints.HORIZONTAL;
			gbcMReferenceClass.gridx = 1;
			gbcMReferenceClass.gridy = 2;
			contentPanel.add(mReferenceClass, gbcMReferenceClass);
			mReferenceClass.setColumns(10);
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
						if(saveNewParameterInfo()){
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
						mRetParameter = null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}

		// Sets the input in modify mode.
		if (null != mParameterToModify) {
			// Runs last, so the selection change reaches a listener whose fields all exist.
			setInput();
		}
	}

	/**
	 * Returns the data type object.
	 * @return Returns the data type object, or null if the reference class is empty
	 */
	private CIMDataType getDataType() {
		CIMDataType dataType = mCIMTypes.getCIMDataType(
									mDataTypeList.getSelectedIndex());
		if (dataType.getType() == CIMDataType.REFERENCE) {
			String ref = mReferenceClass.getText();
			// Whitespace-only text counts as empty. The error is shown here, and the null return
			// keeps the dialog open.
			if(ref.trim().length() == 0){
				dataType = null;
				MsgDialog.showShortErrorMessage(
						WBEMWorkshopMessage.getMessage("ERR_EMPTY_REFERENCE"));
			} else if (dataType.isArray()) {
				// Array form of the reference type. The second argument is the array size, 0 here.
				dataType = new CIMDataType(ref, 0);
			} else {
				dataType = new CIMDataType(ref);
			}
		}
		return dataType;
	}

	/**
	 * Returns the parameter object that has the collected information.
	 * @return The parameter that has the collected information.
	 */
	public CIMParameter<?> getParameter() {
		return mRetParameter;
	}

	/**
	 * Returns the modified qualifiers.
	 * @return The modified qualifiers.
	 */
	private CIMQualifier<?>[] getQualifiers() {
		CIMQualifier<?>[] retQual = null;

		// Gets the qualifiers from the parameter.
		if (null != mParameterToModify) {
			// Modify mode keeps the qualifiers of the original parameter.
			retQual = mParameterToModify.getQualifiers();
		} else {
			// A new parameter gets a placeholder Description qualifier.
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
	 * Returns the status of the input parameter name. If 'true'
	 * means the input name exists before. If 'false' means the
	 * input name doesn't exist before.
	 * @return The input parameter status, if exists (return true)
	 * or not exists (return false).
	 */
	private boolean isParameterExist(final String inputName) {
		boolean isExist = false;

		// With no list, no name is ever treated as a duplicate.
		if (null != mParameterList) {
			if (null != mParameterToModify) {
				// Checked before the loop, so the parameter being edited never clashes with its
				// own name, in any letter case.
				if (mParameterToModify.getName().equalsIgnoreCase(inputName)) {
					return false;
				}
			}

			for (CIMParameter<?> parameter : mParameterList) {
				// Names compare case-insensitively, so "Foo" clashes with "foo".
				if (inputName.equalsIgnoreCase(parameter.getName())) {
					return true;
				}
			}
		}
		return isExist;
	}

	/**
	 * Save the newly created parameter.
	 * @return  true on success, false on error.
	 */
	private boolean saveNewParameterInfo() {
		boolean success = false;

		// Surrounding spaces are dropped before both the empty and the duplicate checks, and the
		// trimmed name is the one stored.
		String name = mParameterName.getText().trim();
		if (null == name || name.isEmpty()) {
			MsgDialog.showShortErrorMessage(
					WBEMWorkshopMessage.getMessage(
							"ERR_EMPTY_NAME_VALUE"));
			return false;
		}
		if (isParameterExist(name)) {
			MsgDialog.showShortErrorMessage(
					WBEMWorkshopMessage.getMessage(
							"ERR_PARAMETER_IN_METHOD",
									new Object[] {name}));
			return false;
		}
		
		// Gets the parameter data type and the qualifiers.
		CIMDataType dataType = getDataType();
		// getDataType has already shown the error message.
		if (null == dataType) {
			return false;
		}
		CIMQualifier<?>[] quals = getQualifiers();

		// Sets the return parameter.
		mRetParameter = new CIMParameter<String>(name, dataType, quals);
		if (null != mRetParameter) {
			success = true;
		}

		return success;
	}

	/**
	 * Sets the input mode for the modify functionality.
	 */
	private void setInput() {
		mParameterName.setText(mParameterToModify.getName());
		// Selects by string, so CRUtils.dataTypeString must return an entry that is in the list.
		// For an item not in a non-editable combo, Swing leaves the selection unchanged.
		mDataTypeList.setSelectedItem(CRUtils.dataTypeString(
									mParameterToModify.getDataType()));
		// The reference type's string is not in the list, so the REF entry is selected by index
		// and its reference class kept.
		CIMDataType modifyType = mParameterToModify.getDataType();
		if (null != modifyType && modifyType.getType() == CIMDataType.REFERENCE) {
			mDataTypeList.setSelectedIndex(mCIMTypes.getTypeIndex(modifyType));
			mReferenceClass.setText(modifyType.getRefClassName());
		}
	}

	/**
	 * Sets the dialog's title.
	 */
	private void setTitle() {
		// Reads mParameterToModify, so the constructor must assign it before calling this.
		if (null != mParameterToModify) {
			setTitle("Modify Parameter");
		} else {
			setTitle("Add Parameter");
		}
	}
}
