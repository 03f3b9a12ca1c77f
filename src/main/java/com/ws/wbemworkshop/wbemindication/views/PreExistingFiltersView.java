/*
 * Shows the object paths of the indication filters found on the server in a multi-select list and
 * turns the selected rows back into their CIMInstance objects. updateFilterlist keeps the given
 * instances and rebuilds the rows from them. getData packs the source namespace and the selected
 * instances into one reused PreExistingFiltersData, which the More Options button also fills. A
 * double-click on a row opens a property dialog for that filter.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.common.ui.PropertyViewDialog;
import com.ws.wbemworkshop.wbemindication.dialogs.MoreOptionsDialog;
import com.ws.wbemworkshop.wbemindication.model.PreExistingFiltersData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PreExistingFiltersView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final String LABEL_FILTERS = "Select Pre-existing Filters";
	private final String LABEL_NAMESPACE = "Source Namespace";
	private final String BUTTON_OPTIONS = "More Options...";

	private JTextField mTxtNamespace;
	private JList<String> mFilterList;
	/**
	 * Instances behind the list rows, kept by reference from updateFilterlist; null before the
	 * first update or after a lookup that returned null.
	 */
	private ArrayList<CIMInstance> mFilterArray;
	/**
	 * One data object reused by every getData call and by the More Options listener.
	 */
	private final PreExistingFiltersData mFilterData = new PreExistingFiltersData();

	/**
	 * Create the panel.
	 */
	public PreExistingFiltersView() {
		init();
	}

	/**
	 * Refreshes the namespace and the selected filters on the shared object on each call and
	 * returns it; options from More Options are not touched here.
	 */
	public PreExistingFiltersData getData() {
		mFilterData.setSourceNamespace(mTxtNamespace.getText());
		mFilterData.setFilterList(getSelectedFilters());
		return mFilterData;
	}

	/**
	 * Relies on list row i showing mFilterArray element i. Selected rows come back in ascending
	 * index order. No selection, or the message row shown while no filter is listed, gives an
	 * empty list.
	 */
	private ArrayList<CIMInstance> getSelectedFilters() {
		ArrayList<CIMInstance> filterList = new ArrayList<CIMInstance>();
		if (null == mFilterArray || mFilterArray.isEmpty()) {
			return filterList;
		}
		int[] selectedIndices = mFilterList.getSelectedIndices();
		for (int selectedIndice : selectedIndices) {
			filterList.add(mFilterArray.get(selectedIndice));
		}
		return filterList;
	}

	private void init() {
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 91, 225, 109, 0 };
		gridBagLayout.rowHeights = new int[] { 14, 86, 23, 0 };
		// Column 1 and row 1 carry the weights, so the namespace field widens and the filter list
		// grows with the panel.
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		/* Select Pre-Existing Filters */
		JLabel lblInstanceFilters = new JLabel(LABEL_FILTERS);
		GridBagConstraints gridBLblFilter = new GridBagConstraints();
		gridBLblFilter.anchor = GridBagConstraints.NORTHWEST;
		gridBLblFilter.insets = new Insets(0, 0, 5, 5);
		gridBLblFilter.gridwidth = 2;
		gridBLblFilter.gridx = 0;
		gridBLblFilter.gridy = 0;
		add(lblInstanceFilters, gridBLblFilter);

		/* Filter List */
		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gridBScrollList = new GridBagConstraints();
		gridBScrollList.gridwidth = 3;
		gridBScrollList.fill = GridBagConstraints.BOTH;
		gridBScrollList.insets = new Insets(0, 0, 5, 5);
		gridBScrollList.gridx = 0;
		gridBScrollList.gridy = 1;
		add(listScrollPane, gridBScrollList);

		// JList defaults to multiple-interval selection, which is what lets getSelectedFilters
		// return several instances.
		mFilterList = new JList<String>(new DefaultListModel<String>());
		mFilterList.setToolTipText("Double click to view details");
		mFilterList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					/* Double click detected */
					if (null != mFilterArray && !mFilterArray.isEmpty()) {
						int index = mFilterList.getSelectedIndex();
						CIMInstance indicationFilter = mFilterArray.get(index);
						/* Showing the filter's properties */
						PropertyViewDialog propertyDialog = new PropertyViewDialog(indicationFilter);
						propertyDialog.setVisible(true);
					}
				}
			}
		});
		listScrollPane.setViewportView(mFilterList);

		/* Source Namespace */
		JLabel lblNamespace = new JLabel(LABEL_NAMESPACE);
		GridBagConstraints gridBLblNamespace = new GridBagConstraints();
		gridBLblNamespace.anchor = GridBagConstraints.WEST;
		gridBLblNamespace.insets = new Insets(0, 0, 0, 5);
		gridBLblNamespace.gridx = 0;
		gridBLblNamespace.gridy = 2;
		add(lblNamespace, gridBLblNamespace);

		mTxtNamespace = new JTextField();
		mTxtNamespace.setText("interop");
		GridBagConstraints gridBSelectNamespace = new GridBagConstraints();
		gridBSelectNamespace.fill = GridBagConstraints.HORIZONTAL;
		gridBSelectNamespace.insets = new Insets(0, 0, 0, 5);
		gridBSelectNamespace.gridx = 1;
		gridBSelectNamespace.gridy = 2;
		add(mTxtNamespace, gridBSelectNamespace);
		mTxtNamespace.setColumns(10);

		/* More Options Button */
		JButton btnMoreOptions = new JButton(BUTTON_OPTIONS);
		btnMoreOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MoreOptionsDialog moreOptionsDlg = new MoreOptionsDialog();
				moreOptionsDlg.setLocationRelativeTo(null);
				moreOptionsDlg.setVisible(true);
				// Options are read as soon as setVisible(true) returns and stored on the shared
				// data object.
				mFilterData.setOptionsData(moreOptionsDlg.getData());
			}
		});
		GridBagConstraints gridBBtnMoreOptions = new GridBagConstraints();
		gridBBtnMoreOptions.anchor = GridBagConstraints.NORTHWEST;
		gridBBtnMoreOptions.gridx = 2;
		gridBBtnMoreOptions.gridy = 2;
		add(btnMoreOptions, gridBBtnMoreOptions);

	}

	/**
	 * Called by the operation view each time the Pre-Existing Filters card is chosen; the rows are
	 * replaced, not appended to.
	 */
	public void updateFilterlist(ArrayList<CIMInstance> filterList) {
		/* Retaining the ArrayList */
		mFilterArray = filterList;

		/* Adding filters to list */
		DefaultListModel<String> model = new DefaultListModel<String>();
		model.clear();

		if (null != mFilterArray && !mFilterArray.isEmpty()) {
			for (CIMInstance filter : mFilterArray) {
				CIMObjectPath objectPath = filter.getObjectPath();
				// Instances without an object path are left out; each shown row is the path's
				// string form.
				if (null != objectPath) {
					model.addElement(objectPath.toString());
				}
			}
		} else {
			// Null and empty input both end here, giving one row that getSelectedFilters and the
			// double-click handler ignore because mFilterArray is null or empty.
			model.addElement("Could no find any existing filters.");
		}
		mFilterList.setModel(model);
	}
}
