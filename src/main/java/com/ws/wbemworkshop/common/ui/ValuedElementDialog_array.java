/*
 * Edits an array value of a CIMValuedElement as a list of text entries and returns the result
 * through getAllValues after the modal dialog closes. The element's data type picks the mode. In
 * reference mode mPathList holds CIMObjectPath objects that run parallel to the text entries in
 * mList; otherwise only mList is kept. Add, Modify and Delete change these lists, then updateList
 * rebuilds the JList from mList, so list positions and list indices stay aligned. OK copies the
 * current entries into mValues, Null sets it to null, and Cancel puts back the element's own value
 * when it has one.
 */
package com.ws.wbemworkshop.common.ui;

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
import javax.swing.border.EmptyBorder;
import javax.wbem.client.WBEMClient;

public class ValuedElementDialog_array extends WWBaseDialog {

	private static final long serialVersionUID = 1L;

	private final JPanel contentPanel = new JPanel();
	private JList<String> mStringList;

	private static final String LBL_NULL = "Null";
	private static final String LBL_PROP_VALUE = " Property Value";
	private static final String EMPTY = "";

	/**
	 * Result read by getAllValues. It stays null unless OK, setValue, or Cancel with a non-null
	 * element value stores an array; the Null button resets it to null.
	 */
	private Object mValues[];

	private final boolean mIsEditable;
	/**
	 * True only when the element's data type is REFERENCE; Add, Modify, Delete, OK and loading all
	 * branch on it.
	 */
	private boolean isReferenceType;

	private final CIMValuedElement<?> mValuedElement;

	/**
	 * Created only in reference mode; each entry matches the text entry at the same index in
	 * mList.
	 */
	private ArrayList<CIMObjectPath> mPathList;
	/**
	 * Text of every array entry, in order; the JList model is always rebuilt from it.
	 */
	private final ArrayList<String> mList;




	/**
	 * Create the dialog.
	 */

	public ValuedElementDialog_array(CIMValuedElement<?> valueElement,
			boolean isEditable) {
		// Delegates with a null initial value.
		this(valueElement, null, isEditable);
	}

	/**
	 * Create the dialog.
	 * <p>
	 * This is to deal with property/qualifier/values.
	 * </p>
	 *
	 */
	public ValuedElementDialog_array(CIMValuedElement<?> valueElement,
			String initValue, boolean isEditable) {

		// initialize parameter members.
		setModal(true);
		mValuedElement = valueElement;
		mIsEditable = isEditable;
		mList = new ArrayList<String>();

		// A reference data type puts the dialog in reference mode. mPathList is created only in
		// that case and stays null otherwise.
		if (mValuedElement.getDataType().getType() == CIMDataType.REFERENCE) {
			isReferenceType = true;
			mPathList = new ArrayList<CIMObjectPath>();
		}

		// Runs after the mode is set, because createContent loads the element's current value into
		// the lists that the mode uses.
		createContent();
	}

	/**
	 * creates the content of the dialog
	 */
	public void createContent() {
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 279, 300);
		this.setTitle(mValuedElement.getName() + LBL_PROP_VALUE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblTheElementName = new JLabel("Property Value");
			lblTheElementName.setHorizontalAlignment(JLabel.LEFT);
			GridBagConstraints gbc_lblTheElementName = new GridBagConstraints();
			gbc_lblTheElementName.anchor = GridBagConstraints.WEST;
			gbc_lblTheElementName.insets = new Insets(0, 0, 5, 5);
			gbc_lblTheElementName.gridx = 0;
			gbc_lblTheElementName.gridy = 0;
			contentPanel.add(lblTheElementName, gbc_lblTheElementName);
		}
		{

			JButton btnAdd = new JButton("Add");
			btnAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					performActionAdd();
				}
			});

			{
				JScrollPane scrollPane = new JScrollPane();
				scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				// The list spans rows 1 to 4 beside the three buttons, and row 4 alone takes extra
				// height on resize.
				gbc_scrollPane.gridheight = 4;
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.insets = new Insets(0, 0, 5, 5);

				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 1;
				contentPanel.add(scrollPane, gbc_scrollPane);

				{
					mStringList = new JList<String>();
					scrollPane.setViewportView(mStringList);

				}
			}
			GridBagConstraints gbc_btnAdd = new GridBagConstraints();
			gbc_btnAdd.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnAdd.insets = new Insets(0, 0, 5, 0);
			gbc_btnAdd.gridx = 1;
			gbc_btnAdd.gridy = 1;
			contentPanel.add(btnAdd, gbc_btnAdd);
		}
		{
			JButton btnModify = new JButton("Modify");
			btnModify.addActionListener(new ActionListener() {
				@Override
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
		}
		{
			JButton btnDelete = new JButton("Delete");
			btnDelete.addActionListener(new ActionListener() {
				@Override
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

		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BorderLayout());
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JPanel panel = new JPanel();
				panel.setLayout(new FlowLayout());
				buttonPane.add(panel, BorderLayout.WEST);

				JButton btnNull = new JButton(LBL_NULL);
				btnNull.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Stores a null result rather than an empty array.
						mValues = null;
						dispose();
					}
				});
				btnNull.setActionCommand(LBL_NULL);
				panel.add(btnNull);
			}

			{
				JPanel panel = new JPanel();
				panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				buttonPane.add(panel, BorderLayout.EAST);
				{
					JButton okButton = new JButton("OK");
					okButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {

							// Copies the list the mode uses into a new array, so an empty list
							// gives an empty array rather than null. References come back as
							// CIMObjectPath objects and other types as strings.
							mValues = null;

							if (isReferenceType) {

								if (mPathList != null) {
									int elementsCount = mPathList.size();
									mValues = new Object[elementsCount];
									for (int i = 0; i < elementsCount; i++) {
										mValues[i] = mPathList.get(i);
									}
								}
							} else {
								if (mList != null) {
									int elementsCount = mList.size();
									mValues = new Object[elementsCount];
									for (int i = 0; i < elementsCount; i++) {
										mValues[i] = mList.get(i);
									}
								}
							}
							dispose();
						}

					});
					okButton.setActionCommand("OK");
					panel.add(okButton);
					getRootPane().setDefaultButton(okButton);
				}
				{
					JButton cancelButton = new JButton("Cancel");
					cancelButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {

							// Restores the element's current value. When that value is null,
							// mValues keeps what it held before, such as an array stored by
							// setValue.
							Object[] value = (Object[]) mValuedElement
									.getValue();
							if (value != null) {
								mValues = value;
							}
							dispose();
						}
					});
					cancelButton.setActionCommand("Cancel");
					panel.add(cancelButton);
				}
			}
		}

		// Loads the existing value. Each entry's toString goes into mList and, in reference mode,
		// the entry itself goes into mPathList. A null value leaves the list empty.
		Object[] value = (Object[]) mValuedElement.getValue();

		if (value != null) {

			for (Object val : value) {
				mList.add(val.toString());
				if (isReferenceType) {
					mPathList.add((CIMObjectPath) val);
				}
			}
			updateList();
		}
	}

	/**
	 * @return All values in an array
	 */
	public Object[] getAllValues() {
		// Meaningful once the dialog has closed; see mValues for when this is null.
		return mValues;
	}

	/**
	 * In reference mode the path comes from showSelectInstanceDialog, and nothing is added when it
	 * returns null. Otherwise a ValuedElementDialog_stringAndNums opens with an empty start value,
	 * and its text is appended unless it is null or empty.
	 */
	private void performActionAdd() {
		if (isReferenceType) {
			CIMObjectPath path = showSelectInstanceDialog();
			if (path != null) {
				mPathList.add(path);
				mList.add(path.toString());
				updateList();
			}

		} else {
			ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(mValuedElement, EMPTY, mIsEditable);
			dlg.setVisible(true);
			String value = dlg.getValue();
			if (value != null && !value.equals(EMPTY)) {
				mList.add(value);
				updateList();
			}
		}

	}

	/**
	 * Removes the selected entry from mList and the same index from mPathList, keeping the two
	 * parallel.
	 */
	private void performActionDelete() {
		int selectedIndex = mStringList.getSelectedIndex();
		if (selectedIndex >= 0) {
			mList.remove(selectedIndex);
			// isReferenceType is tested first, so mPathList, which is null outside reference mode,
			// is not touched then.
			if (isReferenceType && selectedIndex < mPathList.size()) {
				mPathList.remove(selectedIndex);
			}
			updateList();
		}

	}

	/**
	 * Replaces the selected entry in place and keeps its index. For non-reference types the text
	 * dialog starts from the selected entry's text, and a null or empty result leaves the entry
	 * unchanged.
	 */
	private void performActionModify() {
		int selIndex = mStringList.getSelectedIndex();
		if (selIndex >= 0) {
			if (isReferenceType) {
				CIMObjectPath path = showSelectInstanceDialog();
				if (path != null) {
					mPathList.set(selIndex, path);
					mList.set(selIndex, path.toString());
					updateList();
				}

			} else {
				ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(mValuedElement, mStringList.getSelectedValue(), mIsEditable);
				dlg.setVisible(true);
				String value = dlg.getValue();
				if (value != null && !value.equals(EMPTY)) {
					mList.set(selIndex, value);
					updateList();
				}
			}
		}

	}

	// TODO To be implemented.
	public void setWBEMClient(WBEMClient wbemClient) {

	}

	// To be implemented.
	public CIMObjectPath showSelectInstanceDialog() {
		return null;
	}

	/**
	 * Builds a new model from mList each time, so JList index i always shows mList.get(i).
	 */
	private void updateList() {
		DefaultListModel<String> newModel = new DefaultListModel<String>();
		for (String element : mList) {
			newModel.addElement(element);
		}
		mStringList.setModel(newModel);
	}

	/**
	 * Stores the array as the result directly and makes its values' text the list's entries. In
	 * reference mode the text is parsed back into a CIMObjectPath.
	 */
	public void setValue(Object[] value) {
		// mValues takes the given array itself, so getAllValues returns that array until a button
		// replaces it.
		this.mValues = value;
		// A null array sets the result to null but leaves the displayed entries unchanged.
		if (value != null) {
			mList.clear();
			if (isReferenceType) {
				mPathList.clear();
			}
			String textValue = EMPTY;
			for (Object val : value) {
				textValue = String.valueOf(val);

				if (isReferenceType) {
					mPathList.add(new CIMObjectPath(textValue));
				}
				mList.add(textValue);
			}
			updateList();
		}
	}

}
