/*
 * Shows a modal dialog for picking a CIM reference value: a list of candidate instances' object
 * paths on the left and, for the highlighted entry, that instance's properties in a PropertiesView
 * on the right. The constructor stores the element and the instance list, then builds the UI in
 * createContent, which fills the list last. List row i stands for element i of mInstanceList, and
 * both the selection listener and the OK handler rely on that to map an index back to an instance.
 * OK stores the chosen instance's object path for getValue, and Cancel clears it.
 */
package com.ws.wbemworkshop.cimbrowser.dialogs;

import com.ws.wbemworkshop.cimbrowser.views.propertiesView.PropertiesView;
import com.ws.wbemworkshop.common.ui.MsgDialog;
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

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ValuedElementDialog_reference extends WWBaseDialog {
	private static final long serialVersionUID = 1L;
	private static final String LBL_PROP_VALUE = " Property Value";
	private final JPanel contentPanel = new JPanel();
	/**
	 * Created in createContent before the list is filled, so it exists by the time the selection
	 * listener can fire.
	 */
	private PropertiesView mPropertiesTable;

	private final CIMValuedElement<?> mValuedElement;
	/**
	 * Read through getValue; it is null until OK succeeds and is set back to null by Cancel.
	 */
	private CIMObjectPath mObjPath;
	/**
	 * Order matters: list rows are built from it in iteration order, and indexes are mapped back
	 * through get(index). If it is null, the list stays empty.
	 */
	private final ArrayList<CIMInstance> mInstanceList;
	private JList<String> mList;

	protected ValuedElementDialog_reference(CIMValuedElement<?> valuedElement,
			ArrayList<CIMInstance> instanceList, boolean isNullable) {

		mValuedElement = valuedElement;
		mInstanceList = instanceList;

		createContent();
	}

	/**
	 * Create the dialog.
	 */
	public void createContent() {

		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 617, 408);
		setModal(true);
		setTitle(mValuedElement.getName() + LBL_PROP_VALUE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		{
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			{
				GridBagLayout gbl_contentPanel = new GridBagLayout();
				gbl_contentPanel.columnWidths = new int[] { 100, 0, 0 };
				gbl_contentPanel.rowHeights = new int[] { 0, 0, 0 };
				// Both columns weigh 1.0, so extra width is split evenly between the instance list
				// and the property view.
				gbl_contentPanel.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
				gbl_contentPanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
				contentPanel.setLayout(gbl_contentPanel);
			}
			JLabel lblPropertyValue = new JLabel(LBL_PROP_VALUE);
			GridBagConstraints gbc_lblPropertyValue = new GridBagConstraints();
			gbc_lblPropertyValue.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblPropertyValue.insets = new Insets(0, 0, 5, 5);
			gbc_lblPropertyValue.gridx = 0;
			gbc_lblPropertyValue.gridy = 0;
			contentPanel.add(lblPropertyValue, gbc_lblPropertyValue);

			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 1;
			contentPanel.add(scrollPane, gbc_scrollPane);

			mList = new JList<String>();
			mList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// getSelectedIndex returns -1 when the selection is cleared; that case is
					// skipped so get is never called with a negative index.
					int index = mList.getSelectedIndex();
					if (index >= 0) {
						CIMInstance inst = mInstanceList.get(index);
						CIMProperty[] props = inst.getProperties();
						// Replaces the property view's content with the selected instance's
						// properties and its class name.
						mPropertiesTable.setInput(props, inst.getClassName());
					}
				}
			});
			scrollPane.setViewportView(mList);

			JPanel panel = new JPanel();
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 1;
			gbc_panel.gridy = 1;
			contentPanel.add(panel, gbc_panel);
			GridBagLayout gblPanel = new GridBagLayout();
			gblPanel.columnWidths = new int[] { 0 };
			gblPanel.rowHeights = new int[] { 0 };
			gblPanel.columnWeights = new double[] { Double.MIN_VALUE };
			gblPanel.rowWeights = new double[] { Double.MIN_VALUE };
			panel.setLayout(gblPanel);

			{
				mPropertiesTable = new PropertiesView(false);
				GridBagConstraints gbc_table = new GridBagConstraints();
				gbc_table.fill = GridBagConstraints.BOTH;
				panel.add(mPropertiesTable, gbc_table);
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
						int index = mList.getSelectedIndex();
						// With no row selected the dialog shows a message and stays open instead
						// of closing with a null result.
						if(index == -1) {
							MsgDialog.showInfoMessage("Please Select an Instance");
							return;
						}
						CIMInstance inst = mInstanceList.get(index);
						// The result is the CIMObjectPath object itself; the list showed only its
						// toString text.
						mObjPath = inst.getObjectPath();
						dispose();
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
						// A null result tells the caller that no reference was chosen.
						mObjPath = null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// Runs last because it needs mList to exist.
		populateInstanceList();
	}

	public CIMObjectPath getValue() {
		return mObjPath;
	}

	/**
	 * Builds a fresh model that holds each instance's object path as text, in list order, so row
	 * indexes match mInstanceList indexes; a null list leaves mList with its default empty model.
	 */
	private void populateInstanceList() {
		if (null != mInstanceList) {
			DefaultListModel<String> listModel = new DefaultListModel<String>();
			for (CIMInstance inst : mInstanceList) {
				listModel.addElement(inst.getObjectPath().toString());
			}
			mList.setModel(listModel);
		}
	}

}
