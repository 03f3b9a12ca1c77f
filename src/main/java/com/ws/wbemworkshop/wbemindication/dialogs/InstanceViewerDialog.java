/*
 * Builds a dialog that shows a table of instance properties with four columns: an unlabeled narrow
 * column, then property name, data type and value. The table sits in a scroll pane that fills the
 * centre, with a right-aligned Close button in a strip along the bottom. The constructor calls
 * init once to build the whole layout, and the table starts with no rows.
 */
package com.ws.wbemworkshop.wbemindication.dialogs;

import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog which is used for viewing the properties and values of a CIM Instance.
 *
 */
public class InstanceViewerDialog extends WWBaseDialog {
	
	private static final long serialVersionUID = 1L;
	
	private final JPanel contentPanel = new JPanel();
	private JTable tblInstanceViewer;
	private final String TITLE = "Instance Viewer";
	private final String BUTTON_CLOSE = "Close";
	
	/**
	 * Constructor of this class
	 */
	public InstanceViewerDialog() {
		init();
	}
	
	/**
	 * Initializes the UI dialog
	 */
	private void init() {
		setTitle(TITLE);
		// Places the dialog 100 pixels from the left and top, at 603 by 300 pixels.
		setBounds(100, 100, 603, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0};
		// A weight of 1.0 on the only column and row gives all extra space to the scroll pane when
		// the dialog is resized.
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JScrollPane scrollPane = new JScrollPane();
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			// Filling both ways lets the weighted cell stretch the table to the full width and
			// height.
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 0;
			contentPanel.add(scrollPane, gbc_scrollPane);
			{
				tblInstanceViewer = new JTable();
				scrollPane.setViewportView(tblInstanceViewer);
				// The model starts with zero rows, and its first column has an empty header.
				tblInstanceViewer.setModel(new DefaultTableModel(
					new Object[][] {
					},
					new String[] {
						"", "Property Name", "Data Type", "Value"
					}
				));
				// Keeps the unlabeled first column narrow, about 15 pixels preferred.
				tblInstanceViewer.getColumnModel().getColumn(0).setPreferredWidth(15);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{				
				JButton okButton = new JButton(BUTTON_CLOSE);
				okButton.setPreferredSize(new Dimension(100, 23));
				buttonPane.add(okButton);
			}
		}
	}	
}
