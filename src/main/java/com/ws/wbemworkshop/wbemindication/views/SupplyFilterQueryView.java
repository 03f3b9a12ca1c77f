/*
 * Panel that collects a single filter query string and a source namespace, which defaults to
 * "interop". getData copies both text fields into one long-lived SupplyFilterQueryData object and
 * returns that same object on every call. The More Options button shows a MoreOptionsDialog and
 * stores its result in the same object, so options and text fields come back together from the
 * next getData call.
 */
package com.ws.wbemworkshop.wbemindication.views;

import com.ws.wbemworkshop.wbemindication.dialogs.MoreOptionsDialog;
import com.ws.wbemworkshop.wbemindication.model.SupplyFilterQueryData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 *  View class for Filter Query information
 */
public class SupplyFilterQueryView extends JPanel {

	private static final long serialVersionUID = 1L;
	private final String LABEL_FILTER = "Filter Query";
	private final String LABEL_SOURCE = "Source Namespace";
	private final String BUTTON_MORE = "More Options...";
	/**
	 * One shared data object for the panel's lifetime; getData and the options button both write
	 * into it rather than creating new ones.
	 */
	private final SupplyFilterQueryData mFilterQueryData = new SupplyFilterQueryData();
	private JTextField mTxtFilterQuery;
	private JTextField mTxtSourceName;

	/**
	 * Create the panel.
	 */
	public SupplyFilterQueryView() {
		
		init();
	}
	
	/**
	 * Reads the fields at call time, wraps the query in a one-element array, and returns the
	 * shared object, so callers holding an earlier result see it change.
	 */
	public SupplyFilterQueryData getData(){
		
		String source = mTxtSourceName.getText();
		String filterQuery = mTxtFilterQuery.getText(); 
		mFilterQueryData.setQueries(new String[]{filterQuery});
		mFilterQueryData.setSourceNamespace(source);
		return mFilterQueryData;
	}

	private void init(){

		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three columns: labels in column 0, text fields in column 1 (weight 1.0, so they
		// stretch), and the options button in column 2.
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		JLabel lblFilterQuery = new JLabel(LABEL_FILTER);
		GridBagConstraints gbc_lblFilterQuery = new GridBagConstraints();
		gbc_lblFilterQuery.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblFilterQuery.insets = new Insets(0, 0, 5, 5);
		gbc_lblFilterQuery.gridx = 0;
		gbc_lblFilterQuery.gridy = 0;
		add(lblFilterQuery, gbc_lblFilterQuery);
		
		mTxtFilterQuery = new JTextField();
		GridBagConstraints gbc_txtFilterQuery = new GridBagConstraints();
		gbc_txtFilterQuery.anchor = GridBagConstraints.NORTH;
		// Spans columns 1 and 2 so the query field is as wide as the namespace field plus the
		// button below it.
		gbc_txtFilterQuery.gridwidth = 2;
		gbc_txtFilterQuery.insets = new Insets(0, 0, 5, 5);
		gbc_txtFilterQuery.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtFilterQuery.gridx = 1;
		gbc_txtFilterQuery.gridy = 0;
		add(mTxtFilterQuery, gbc_txtFilterQuery);
		mTxtFilterQuery.setColumns(10);
		
		// Namespace Query
		JLabel lblSourceNamespace = new JLabel(LABEL_SOURCE);
		GridBagConstraints gbc_lblSourceNamespace = new GridBagConstraints();
		gbc_lblSourceNamespace.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblSourceNamespace.insets = new Insets(0, 0, 0, 5);
		gbc_lblSourceNamespace.gridx = 0;
		gbc_lblSourceNamespace.gridy = 1;
		add(lblSourceNamespace, gbc_lblSourceNamespace);

		mTxtSourceName = new JTextField();
		mTxtSourceName.setText("interop");
		GridBagConstraints gbc_txtNamespace = new GridBagConstraints();
		gbc_txtNamespace.anchor = GridBagConstraints.NORTH;
		gbc_txtNamespace.insets = new Insets(0, 0, 0, 5);
		gbc_txtNamespace.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNamespace.gridx = 1;
		gbc_txtNamespace.gridy = 1;
		add(mTxtSourceName, gbc_txtNamespace);
		mTxtSourceName.setColumns(10);

		JButton btnMoreOptions = new JButton(BUTTON_MORE);
		btnMoreOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				MoreOptionsDialog dlg = new MoreOptionsDialog();
				dlg.setLocationRelativeTo(null);
				dlg.setVisible(true);
				// Reads dlg.getData() as soon as setVisible(true) returns and replaces any options
				// stored earlier.
				mFilterQueryData.setOptionsData(dlg.getData());
			}
		});
		GridBagConstraints gbc_btnMoreOptions = new GridBagConstraints();
		gbc_btnMoreOptions.anchor = GridBagConstraints.NORTH;
		gbc_btnMoreOptions.gridx = 2;
		gbc_btnMoreOptions.gridy = 1;
		add(btnMoreOptions, gbc_btnMoreOptions);
	}
}
