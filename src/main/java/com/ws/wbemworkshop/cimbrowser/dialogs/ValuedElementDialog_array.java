/*
 * Provides a modal editor for an array-valued CIM element, kept as a list of display strings. For
 * reference arrays a second list of CIMObjectPath objects is kept index-aligned with the strings.
 * Add and Modify open a ValuedElementDialog_stringAndNums for ordinary elements, or call
 * showSelectInstanceDialog for references, and Delete removes the selected index from both lists.
 * After each change, updateList rebuilds the visible list from the strings. OK copies the current
 * entries into the result array and Cancel puts the element's original array there; callers read
 * the result with getAllValues after the modal dialog closes.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.PluginUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMValuedElement;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.wbem.client.WBEMClient;

/**
 * Show a dialog box for array property value
 */
public class ValuedElementDialog_array extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Appended to the element name to form the window title.
	 */
	private static final String LBL_PROP_VALUE = " Property Value";
	private static final String EMPTY = "";

	private final JPanel contentPanel = new JPanel();

	private JList<String> mStringList;
	/**
	 * Forwarded to each single-value entry dialog opened by Add or Modify.
	 */
	private final boolean mIsEditable;
	/**
	 * Fixed in the constructor; it decides whether OK returns paths or strings and which dialog
	 * Add and Modify use.
	 */
	private boolean isReferenceType;
	private final CIMValuedElement<?> mValuedElement;
	/**
	 * Created only for reference elements and kept at the same indices as mList.
	 */
	private ArrayList<CIMObjectPath> mPathList;
	private final ArrayList<String> mList;
	/**
	 * Result array; it stays null until OK runs, or until Cancel runs on an element that already
	 * has a value.
	 */
	private Object[] mValues;

	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_array(final CIMValuedElement<?> cimvalue,
			final String namespace, final boolean isEditable) {
		this.setModal(true);
		this.mValuedElement = cimvalue;
		this.mIsEditable = isEditable;
		this.mList = new ArrayList<String>();

		// This has to happen before createContent, which fills mPathList while loading the
		// existing reference values.
		if(mValuedElement.getDataType().getType() == CIMDataType.REFERENCE) {
			isReferenceType = true;
			mPathList = new ArrayList<CIMObjectPath>();
		}

		createContent();
	}

	/**
	 * Initialize the contents of the dialog.
	 */
	public void createContent() {
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 279, 300);
		setTitle(mValuedElement.getName() + LBL_PROP_VALUE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		// Row 4 carries all the vertical weight, so the list, which spans rows 1 to 4, takes any
		// extra height.
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		JLabel lblProperty = new JLabel("Property Value");
		lblProperty.setHorizontalAlignment(SwingConstants.LEFT);

		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.WEST;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 0;
		gbc_lblName.gridy = 0;
		contentPanel.add(lblProperty, gbc_lblName);

		final JButton btnAdd = new JButton("Add");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performActionAdd();
			}
		});

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridheight = 4;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		contentPanel.add(scrollPane, gbc_scrollPane);

		mStringList = new JList<String>();
		scrollPane.setViewportView(mStringList);

		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnAdd.insets = new Insets(0, 0, 5, 0);
		gbc_btnAdd.gridx = 1;
		gbc_btnAdd.gridy = 1;
		contentPanel.add(btnAdd, gbc_btnAdd);

		final JButton btnModify = new JButton("Modify");
		btnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performActionModify();
			}
		});

		GridBagConstraints gbc_btnModify = new GridBagConstraints();
		gbc_btnModify.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnModify.insets = new Insets(0, 0, 5, 0);
		gbc_btnModify.gridx = 1;
		gbc_btnModify.gridy = 2;
		contentPanel.add(btnModify, gbc_btnModify);

		final JButton btnDelete = new JButton("Delete");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performActionDelete();
			}
		});

		GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		gbc_btnDelete.insets = new Insets(0, 0, 5, 0);
		gbc_btnDelete.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnDelete.gridx = 1;
		gbc_btnDelete.gridy = 3;
		contentPanel.add(btnDelete, gbc_btnDelete);

		final JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A fresh array is built on each OK; for example, three entries give an array of
				// length 3 in list order.
				final int size = mList.size();
				mValues = new Object[size];

				// Reference arrays return the stored CIMObjectPath objects rather than their
				// display strings.
				if(isReferenceType) {
					for( int index = 0; index < size; index++ ) {
						mValues[index] = mPathList.get(index);
					}

				} else {
					for( int index = 0; index < size; index++ ) {
						mValues[index] = mList.get(index);
					}
				}
				dispose();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// the Cancel button or the close button is selected.

				Object[] oldValues = (Object[]) mValuedElement.getValue();

				if(oldValues != null) {
					mValues = oldValues;
				}

				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);

		//initialize the array values
		final Object[] values = (Object[]) mValuedElement.getValue();
		if(values != null) {
			for(Object value: values) {
				mList.add(value.toString());

				if(isReferenceType) {
					mPathList.add((CIMObjectPath)value);
				}
			}
			// With no existing value the list keeps its initial empty model.
			updateList();
		}
	}

	/**
	 * Get all the added property values
	 *
	 */
	public Object[] getAllValues() {
		// Read by the caller after the modal dialog has been disposed.
		return mValues;
	}

	/**
	 *
	 * If Add button is selected
	 *
	 */
	private void performActionAdd() {
		// Nothing is added unless a path comes back, so both lists keep the same length.
		if(isReferenceType) {
			final CIMObjectPath path = showSelectInstanceDialog();

			if(path != null) {
				mPathList.add(path);
				mList.add(path.toString());
				updateList();
			}
		} else {
			// The entry dialog starts empty, and a null or empty result is ignored, so blank
			// entries are never added.
			ValuedElementDialog_stringAndNums addDialog = new ValuedElementDialog_stringAndNums(mValuedElement, EMPTY, mIsEditable);
			addDialog.setVisible(true);
			String value = addDialog.getValue();

			if(value == null || value.equals(EMPTY)) {
				return;
			} else {
				mList.add(value);
				updateList();
			}
		}
	}

	/**
	 *
	 * If Delete button is selected
	 */
	private void performActionDelete() {
		// An index of -1 means nothing is selected, and nothing happens; otherwise the same index
		// is removed from both lists so they stay aligned.
		final int selectedIndex = mStringList.getSelectedIndex();

		if(selectedIndex >= 0) {
			mList.remove(selectedIndex);
			if(isReferenceType) {
				mPathList.remove(selectedIndex);
			}
			updateList();
		}
	}

	/**
	 *
	 * If Modify button is selected
	 *
	 */
	private void performActionModify() {
		final int selectedIndex = mStringList.getSelectedIndex();

		if(selectedIndex >= 0) {
			if(isReferenceType) {
				final CIMObjectPath path = showSelectInstanceDialog();

				if(path != null) {
					mPathList.set(selectedIndex, path);
					mList.set(selectedIndex, path.toString());
					updateList();
				}
			} else {
				// The entry dialog opens with the selected string, and a null or empty result
				// leaves the entry as it was.
				final ValuedElementDialog_stringAndNums addDialog =
						new ValuedElementDialog_stringAndNums(mValuedElement,
								mStringList.getSelectedValue(), mIsEditable);
				addDialog.setVisible(true);
				final String value = addDialog.getValue();

				if(value == null || value.equals(EMPTY)) {
					return;
				} else {
					mList.set(selectedIndex, value);
					updateList();
				}
			}
		}

	}


	/**
	 * Does nothing; the client is not used by this dialog.
	 *
	 */
	public void setWBEMClient(WBEMClient client) {
	}

	/**
	 *
	 * Selection of an instance for Reference types. Currently always returns null.
	 *
	 */
	public CIMObjectPath showSelectInstanceDialog() {
		// Add and Modify treat null as nothing chosen and leave both lists unchanged.
		return null;
	}


	/**
	 *
	 * Update the list based on the item in mList
	 *
	 */
	private void updateList() {
		// The model is rebuilt from mList on every change; installing a new model clears the JList
		// selection.
		final DefaultListModel<String> dlm = new DefaultListModel<String>();

		for(String value: mList) {
			dlm.addElement(value);
		}

		mStringList.setModel(dlm);
	}
}
