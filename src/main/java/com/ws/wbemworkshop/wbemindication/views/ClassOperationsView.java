/*
 * Swing panel where the user picks which class lifecycle events to watch, a source namespace and
 * optional extra settings. Checkbox and text field states are read only on request: getData turns
 * them into CIM indication class names and copies them into one shared ClassOperationData object,
 * which the More Options button also fills. All three boxes start checked and the namespace starts
 * as interop.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.wbemindication.dialogs.MoreOptionsDialog;
import com.ws.wbemworkshop.wbemindication.model.ClassOperationData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ClassOperationsView extends JPanel {

	static final long serialVersionUID = 1L;

	private final String CHECKBOX_CI = "Create Class";
	private final String CHECKBOX_MC = "Modify Class";
	private final String CHECKBOX_DI = "Delete Class";
	private final String LABEL_SOURCE = "Source Namespace";
	private final String BUTTON_MORE = "More Options...";

	private JTextField mTxtSourceNamespace;
	private JCheckBox mChckbxCreateClass;
	private JCheckBox mChckbxModifyClass;
	private JCheckBox mChckbxDeleteClass;
	/**
	 * Created once and returned by every getData call, so callers share this instance and see
	 * later updates to it.
	 */
	private final ClassOperationData mClassOperationData;

	/**
	 * init runs before the data object exists; this works because the button listener reads the
	 * field only when clicked, after construction ends.
	 */
	public ClassOperationsView() {
		init();
		mClassOperationData = new ClassOperationData();
	}

	/**
	 * Overwrites only the source name and operations on each call, leaving any options set earlier
	 * through the More Options dialog in place.
	 */
	public ClassOperationData getData() {
		String[] operations = getSelectedOperations();
		String sourceNamespace = mTxtSourceNamespace.getText();
		mClassOperationData.setSourcename(sourceNamespace);
		mClassOperationData.setOperations(operations);
		return mClassOperationData;
	}

	/**
	 * Maps each checked box to its CIM indication class in create, modify, delete order; with all
	 * three checked, the default, the result is CIM_ClassCreation, CIM_ClassModification,
	 * CIM_ClassDeletion, and with none checked it is an empty array, never null.
	 */
	private String[] getSelectedOperations() {
		ArrayList<String> operations = new ArrayList<String>();

		if (mChckbxCreateClass.isSelected()) {
			operations.add("CIM_ClassCreation");
		}

		if (mChckbxModifyClass.isSelected()) {
			operations.add("CIM_ClassModification");
		}

		if (mChckbxDeleteClass.isSelected()) {
			operations.add("CIM_ClassDeletion");
		}

		return operations.toArray(new String[operations.size()]);
	}

	private void init() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gbl_panel = new GridBagLayout();
		// Six used columns on one row; only column 4 has weight 1.0, so the namespace field takes
		// any extra width starting from 36 pixels, while the trailing Double.MIN_VALUE entry gives
		// the unused seventh column negligible weight.
		gbl_panel.columnWidths = new int[] { 0, 0, 0, 0, 36, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel);

		mChckbxCreateClass = new JCheckBox(CHECKBOX_CI);
		mChckbxCreateClass.setSelected(true);
		GridBagConstraints gbc_chckbxCreateClass = new GridBagConstraints();
		gbc_chckbxCreateClass.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxCreateClass.gridx = 0;
		gbc_chckbxCreateClass.gridy = 0;
		add(mChckbxCreateClass, gbc_chckbxCreateClass);

		mChckbxModifyClass = new JCheckBox(CHECKBOX_MC);
		mChckbxModifyClass.setSelected(true);
		GridBagConstraints gbc_chckbxModfiyClass = new GridBagConstraints();
		gbc_chckbxModfiyClass.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxModfiyClass.gridx = 1;
		gbc_chckbxModfiyClass.gridy = 0;
		add(mChckbxModifyClass, gbc_chckbxModfiyClass);

		mChckbxDeleteClass = new JCheckBox(CHECKBOX_DI);
		mChckbxDeleteClass.setSelected(true);
		GridBagConstraints gbc_chckbxDeleteClass = new GridBagConstraints();
		gbc_chckbxDeleteClass.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxDeleteClass.gridx = 2;
		gbc_chckbxDeleteClass.gridy = 0;
		add(mChckbxDeleteClass, gbc_chckbxDeleteClass);

		JLabel lblSourceNamespace = new JLabel(LABEL_SOURCE);
		GridBagConstraints gbc_lblSourceNamespace = new GridBagConstraints();
		gbc_lblSourceNamespace.insets = new Insets(0, 0, 0, 5);
		gbc_lblSourceNamespace.anchor = GridBagConstraints.EAST;
		gbc_lblSourceNamespace.gridx = 3;
		gbc_lblSourceNamespace.gridy = 0;
		add(lblSourceNamespace, gbc_lblSourceNamespace);

		mTxtSourceNamespace = new JTextField();
		mTxtSourceNamespace.setText("interop");
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.insets = new Insets(0, 0, 0, 5);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 4;
		gbc_textField.gridy = 0;
		add(mTxtSourceNamespace, gbc_textField);
		mTxtSourceNamespace.setColumns(10);

		JButton btnMoreOptions = new JButton(BUTTON_MORE);
		btnMoreOptions.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh dialog is made on each click and centered on screen; its data is read
				// once setVisible returns and replaces any options stored from an earlier click.
				MoreOptionsDialog moreOptionsDialog = new MoreOptionsDialog();
				moreOptionsDialog.setLocationRelativeTo(null);
				moreOptionsDialog.setVisible(true);

				mClassOperationData.setOptionsData(moreOptionsDialog.getData());
			}
		});

		GridBagConstraints gbc_btnMoreOptions = new GridBagConstraints();
		gbc_btnMoreOptions.gridx = 5;
		gbc_btnMoreOptions.gridy = 0;
		add(btnMoreOptions, gbc_btnMoreOptions);
	}
}
