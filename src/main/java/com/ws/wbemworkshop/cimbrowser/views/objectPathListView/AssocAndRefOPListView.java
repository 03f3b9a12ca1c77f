/*
 * Shows a sorted list of CIM classes or instances under an "Associations" or "References" heading,
 * chosen by the constructor's type, with a filter button at the top and count and status labels at
 * the bottom. setInput sorts the given array and keeps it in the same order as the list rows, so
 * getSelectedItem can map the selected row index straight back to an item. showFilter opens a
 * filter dialog seeded with the four stored filter values, waits until it is hidden, and copies
 * the values back only when the user chose to proceed; callers then read them through the getters.
 * The caller registers the listeners for the filter button and for list selection.
 */
package com.ws.wbemworkshop.cimbrowser.views.objectPathListView;

import com.ws.wbemworkshop.cimbrowser.dialogs.AssocRefFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;

public class AssocAndRefOPListView<T> extends JPanel {
	private static final long serialVersionUID = 1L;

	/* Private inner class to provide an AlphanumericComparator */
	private class AlphanumericComparator implements Comparator<T> {
		/**
		 * Classes are ordered by name and instances by object path string, both ignoring case, so
		 * "cim_bar" sorts before "CIM_Foo". Any other element type compares equal, so the stable
		 * sort leaves those elements in their input order.
		 */
		public int compare(T object1, T object2) {
			if (object1 instanceof CIMClass)
				return ((CIMClass) object1).getName().compareToIgnoreCase(((CIMClass) object2).getName());
			else if (object1 instanceof CIMInstance)
				return ((CIMInstance) object1).getObjectPath().toString()
						.compareToIgnoreCase(((CIMInstance) object2).getObjectPath().toString());
			else
				return 0;
		}

	}

	/**
	 * Type codes for the constructor; any other value leaves the heading label blank.
	 */
	public static final int ASSOCIATION = 0x0;
	public static final int REFERENCE = 0x01;
	private static final String ASSOCIATIONS = "Associations";
	private static final String REFERENCES = "References";
	private static final String EDIT_FILTER = "Edit Filter";
	private static final String DONE = "Done";

	// variable declarations
	private String mAssocClass;
	/**
	 * These filter values and mAssocClass above start as null and change only in showFilter when
	 * the dialog is accepted. A reference view never updates mAssocClass or mResultRole.
	 */
	private String mResultClass;
	private String mRole;
	private String mResultRole;

	private final int mType;
	/**
	 * After setInput this array is in the same order as the list rows, so a row index is also an
	 * array index.
	 */
	private T[] mItemList;
	private T mSelecedItem;

	// UI variable declarations
	private final JLabel mLblStatus;
	private final JLabel mLblItemCount;
	private final JList<String> mList;
	private final JButton mBtnFilter;

	/**
	 * Create the panel.
	 */
	public AssocAndRefOPListView(int type) {
		mType = type;

		// Setup basic layout
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout(0, 0));

		// Build and add panel components
		// 1. Top Panel - Add the label and button
		JPanel panel_top = new JPanel();
		panel_top.setLayout(new BorderLayout());
		this.add(panel_top, BorderLayout.NORTH);

		JLabel lblAssociations = new JLabel();
		if (mType == ASSOCIATION) {
			lblAssociations.setText(ASSOCIATIONS);
		} else if (mType == REFERENCE) {
			lblAssociations.setText(REFERENCES);
		}

		panel_top.add(lblAssociations, BorderLayout.WEST);
		mBtnFilter = new JButton(EDIT_FILTER);
		panel_top.add(mBtnFilter, BorderLayout.EAST);

		// 2. Center Panel - Add a list with a scroll pane
		mList = new JList<String>();
		mList.setBorder(new LineBorder(new Color(0, 0, 0)));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(mList);
		add(scrollPane, BorderLayout.CENTER);

		// 3. Bottom Panel - Add the status message and item count
		JPanel panel_btm = new JPanel();
		add(panel_btm, BorderLayout.SOUTH);
		panel_btm.setLayout(new BorderLayout(0, 0));

		// Add item count
		mLblItemCount = new JLabel("0 items(s) retrieved"); // displays message
															// in the form of X
															// items(s) retrieved
		panel_btm.add(mLblItemCount, BorderLayout.WEST);

		// Add status message
		mLblStatus = new JLabel(DONE);
		panel_btm.add(mLblStatus, BorderLayout.EAST);
	}

	public String getAssocClass() {
		return (mAssocClass);
	}

	public String getResultClass() {
		return (mResultClass);
	}

	public String getResultRole() {
		return (mResultRole);
	}

	public String getRole() {
		return (mRole);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		// Returns CIMClass or CIMInstance depending on what is supplied as
		// input, if none selected returns null.
		int selectedIndex = mList.getSelectedIndex();
		// getSelectedIndex is -1 when no row is selected, which yields null here.
		if (selectedIndex >= 0) {
			mSelecedItem = mItemList[selectedIndex];
		} else {
			mSelecedItem = null;
		}

		return mSelecedItem;
	}

	public void setFilterUpdateListener(ActionListener listener) {
		// Removing before adding stops the same listener from being registered twice when this is
		// called again; a null listener is ignored.
		if (listener != null) {
			mBtnFilter.removeActionListener(listener);
			mBtnFilter.addActionListener(listener);
		}
	}

	@SuppressWarnings("unchecked")
	public void setInput(T[] inputList) {
		// The array is stored before the check, so null or empty input also drops the previous
		// items.
		mItemList = inputList;

		if (inputList != null && inputList.length > 0) {
			// For example, a three-element array shows "3 items(s) retrieved".
			mLblItemCount.setText(inputList.length + " items(s) retrieved");

			// Create a list & sort it before adding to list component
			List<T> tempList = Arrays.asList(inputList);
			Collections.sort(tempList, new AlphanumericComparator());

			// Finally set the sorted inputList & populate the list
			mItemList = (T[]) tempList.toArray();
			String displayName = "";

			DefaultListModel<String> dlm = new DefaultListModel<String>();
			for (T item : mItemList) {
				if (item instanceof CIMClass) {
					// Rows show the object path for both kinds, while classes were sorted by name
					// rather than by this text.
					displayName = ((CIMClass) item).getObjectPath().toString();
				} else if (item instanceof CIMInstance) {
					displayName = ((CIMInstance) item).getObjectPath().toString();
				} else {
					displayName = ""; // none of instance or class
				}
				dlm.addElement(displayName);
			}
			mList.setModel(dlm);
			// Selecting the first row notifies any registered selection listeners.
			mList.setSelectedIndex(0); // select 1st element by default
			mLblStatus.setText(DONE);
		} else {
			mList.setModel(new DefaultListModel<String>());
			mLblItemCount.setText("0 items(s) retrieved");
			mLblStatus.setText(DONE);
		}
	}

	public void setSelectionListener(ListSelectionListener listener) {
		// Removing first stops the listener from being registered twice.
		mList.getSelectionModel().removeListSelectionListener(listener);
		mList.getSelectionModel().addListSelectionListener(listener);
	}

	public void setStatus(String pMessage) {
		mLblStatus.setText(pMessage);
	}

	public boolean showFilter() {
		boolean isProceed = false;
		AssocRefFilterDialog filterDialog = new AssocRefFilterDialog(mType);
		filterDialog.setAssocClass(mAssocClass);
		filterDialog.setResultClass(mResultClass);
		filterDialog.setRole(mRole);
		filterDialog.setResultRole(mResultRole);

		filterDialog.pack();
		filterDialog.setLocationRelativeTo(null);
		filterDialog.setVisible(true);

		// block till the dialog is closed by user
		while (filterDialog.isVisible()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}

		isProceed = filterDialog.getIsProceed();
		if (isProceed) {
			mResultClass = filterDialog.getResultClass();
			mRole = filterDialog.getRole();

			// Only an association filter carries an association class and a result role.
			if (mType == ASSOCIATION) {
				mAssocClass = filterDialog.getAssocClass();
				mResultRole = filterDialog.getResultRole();
			}
		}

		return isProceed;
	}
}
