/*
 * Collects a CIM method definition in a Swing dialog and turns it into a CIMMethod only when OK is
 * pressed. The constructor builds the widgets through init and, when a method is given, fills them
 * from it. Parameters live in mParameters, and updateParameterList rebuilds the visible list from
 * it after every change. Qualifiers are swapped wholesale with the result of AddQualifierDialog.
 * The OK handler checks the name, combines the name, return type, qualifiers and parameters into
 * mRetMethod, and disposes the window, where getMetod picks it up.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.CIMTypes;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.QualifierTypeFilters;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that builds a new CIMMethod or edits a copy of an existing one: name, return type,
 * qualifiers and parameters. The result is read through getMetod() after the dialog closes.
 */
public class AddMethodDialog extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	private static final String STR_NO_METHODNAME = "Please provide a name for this method";
	/**
	 * The first 14 type strings of CIMTypes are the scalar types, the ones a method can return.
	 */
	private static final int SCALAR_TYPES = 14;

	private final OperationUtils mOpUtils;
	private final ConnectionPanel mConnectionPanel;
	private final CIMTypes mCIMTypes = new CIMTypes();
	/**
	 * This is the authoritative parameter list. mParameterModel is rebuilt from it in the same
	 * order, so a selected row index in mParameterList is also a valid index here.
	 */
	private final ArrayList<CIMParameter<?>> mParameters = new ArrayList<CIMParameter<?>>();
	private final DefaultListModel<String> mParameterModel = new DefaultListModel<String>();
	/**
	 * This stays null for a new method until the qualifier dialog returns something. It is handed
	 * unchanged to both AddQualifierDialog and the CIMMethod constructor.
	 */
	private CIMQualifier<?>[] mQualifiers;
	/**
	 * This is set only by a successful OK. Cancel, closing the window or an empty name leave it
	 * null.
	 */
	private CIMMethod<?> mRetMethod;
	private JTextField mNameField;
	private JComboBox<String> mReturnType;
	private JList<String> mParameterList;

	/**
	 * Creates the dialog.
	 * @param opUtils Operation Utils object
	 * @param connectionPanel Connection panel object
	 * @param methodToEdit the method to edit, null to create a new one
	 */
	public AddMethodDialog(OperationUtils opUtils, ConnectionPanel connectionPanel, CIMMethod<?> methodToEdit) {
		mOpUtils = opUtils;
		mConnectionPanel = connectionPanel;
		// init has to run first because it creates mNameField, mReturnType and the list that the
		// edit branch below writes into.
		init();
		if (null != methodToEdit) {
			setTitle("Edit Method");
			mNameField.setText(methodToEdit.getName());
			// JComboBox ignores a selection that is not one of its items. A type string outside
			// the scalar entries therefore leaves the default uint32 selected.
			mReturnType.setSelectedItem(com.ws.wbemworkshop.common.utilities.OperationUtils
					.dataTypeString(methodToEdit.getDataType()));
			mQualifiers = methodToEdit.getQualifiers();
			mParameters.addAll(Arrays.asList(methodToEdit.getParameters()));
			updateParameterList();
		}
	}

	/**
	 * Returns the method built when OK was pressed.
	 * @return the method, or null after Cancel or closing the window
	 */
	public CIMMethod<?> getMetod() {
		return mRetMethod;
	}

	private void init() {
		setModal(true);
		setTitle("New Method");
		setBounds(100, 100, 330, 380);
		setIconImage(ImageFactory.getImage(ImageFactory.IMAGE_WBEMLOGO));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		JPanel fieldsPanel = new JPanel(new GridLayout(4, 1));
		fieldsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		fieldsPanel.add(new JLabel("Name :"));
		mNameField = new JTextField();
		fieldsPanel.add(mNameField);
		fieldsPanel.add(new JLabel("Return Type :"));
		// copyOf keeps only the first SCALAR_TYPES type strings, so only those can be chosen as
		// the return type.
		mReturnType = new JComboBox<String>(Arrays.copyOf(mCIMTypes.getTypeStrings(), SCALAR_TYPES));
		mReturnType.setSelectedItem("uint32");
		fieldsPanel.add(mReturnType);
		getContentPane().add(fieldsPanel, BorderLayout.NORTH);

		JPanel parameterPanel = new JPanel(new BorderLayout());
		parameterPanel.setBorder(new TitledBorder(null, "Parameters", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mParameterList = new JList<String>(mParameterModel);
		parameterPanel.add(new JScrollPane(mParameterList), BorderLayout.CENTER);
		JPanel parameterButtons = new JPanel(new GridLayout(4, 1));
		parameterButtons.add(button("Add Parameter", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An index of -1 tells editParameter to append a new parameter instead of
				// replacing one.
				editParameter(-1);
			}
		}));
		parameterButtons.add(button("Edit Parameter", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mParameterList.getSelectedIndex() != -1) {
					editParameter(mParameterList.getSelectedIndex());
				}
			}
		}));
		parameterButtons.add(button("Delete Parameter", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int index = mParameterList.getSelectedIndex();
				if (index != -1) {
					// Removing by the list's selected index works because the model rows mirror
					// mParameters one to one.
					mParameters.remove(index);
					updateParameterList();
				}
			}
		}));
		parameterButtons.add(button("Method Qualifiers", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AddQualifierDialog addQualifier = new AddQualifierDialog(mOpUtils, mConnectionPanel, mQualifiers);
				addQualifier.filterQualifiers(QualifierTypeFilters.Method, null);
				addQualifier.setVisible(true);
				// Whatever the qualifier dialog returns replaces the previous array outright. No
				// merge takes place.
				mQualifiers = addQualifier.getQualifiers();
			}
		}));
		JPanel buttonHolder = new JPanel(new BorderLayout());
		buttonHolder.add(parameterButtons, BorderLayout.NORTH);
		parameterPanel.add(buttonHolder, BorderLayout.EAST);
		getContentPane().add(parameterPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = button("OK", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Trimming makes a name of only spaces count as empty. The dialog then shows the
				// error and stays open.
				String name = mNameField.getText().trim();
				if (name.isEmpty()) {
					MsgDialog.showShortErrorMessage(STR_NO_METHODNAME);
					return;
				}
				// The selected display string is mapped back to its CIMDataType through the same
				// CIMTypes instance that supplied the combo entries.
				CIMDataType returnType = mCIMTypes.getCIMDataType((String) mReturnType.getSelectedItem());
				mRetMethod = new CIMMethod<Object>(name, returnType, mQualifiers,
						mParameters.toArray(new CIMParameter<?>[mParameters.size()]), false);
				dispose();
			}
		});
		buttonPane.add(okButton);
		// Registering OK as the default button lets Enter in the name field run the same
		// validation and build.
		getRootPane().setDefaultButton(okButton);
		buttonPane.add(button("Cancel", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel disposes without touching mRetMethod, so getMetod returns null.
				dispose();
			}
		}));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	private static JButton button(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Opens the parameter dialog for a new parameter (index -1) or the one at the index, and keeps
	 * its result.
	 */
	@SuppressWarnings("unchecked")
	private void editParameter(int index) {
		// The unchecked cast only adapts the stored wildcard parameter to the type
		// AddParameterDialog takes. Index -1 passes null, which asks for a blank parameter.
		CIMParameter<Object> toEdit = (index == -1) ? null : (CIMParameter<Object>) mParameters.get(index);
		AddParameterDialog dialog = new AddParameterDialog(mOpUtils, mConnectionPanel, toEdit);
		dialog.setVisible(true);
		// The result is read right after setVisible returns. A null result leaves mParameters and
		// the list unchanged.
		CIMParameter<Object> parameter = dialog.getParameter();
		if (null != parameter) {
			if (index == -1) {
				mParameters.add(parameter);
			} else {
				// Replacing in place keeps the parameter at its original position, and so at its
				// original list row.
				mParameters.set(index, parameter);
			}
			updateParameterList();
		}
	}

	private void updateParameterList() {
		// The whole model is rebuilt rather than patched. For example, a parameter named count
		// with a uint32 type shows as "count : uint32".
		mParameterModel.clear();
		for (CIMParameter<?> parameter : mParameters) {
			mParameterModel.addElement(parameter.getName() + " : "
					+ com.ws.wbemworkshop.common.utilities.OperationUtils.dataTypeString(parameter.getDataType()));
		}
	}
}
