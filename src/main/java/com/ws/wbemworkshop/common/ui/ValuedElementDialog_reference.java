/*
 * Modal dialog that picks one or more CIM instances as the value of a reference element. The list
 * shows each instance's object path in the order of the given instance list, so a row index is
 * also an index into that list. Selecting a row shows that instance's properties in a
 * PropertiesView beside the list. OK stores the chosen paths, Null clears them, and Cancel
 * restores what setValue or setValues preselected. getValue and getValues read the result after
 * the dialog closes.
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
import java.util.Arrays;
import java.util.List;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMValuedElement;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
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
	
	private static final String LBL_NULL="Null";
	private static final String LBL_PROP_VALUE = " Property Value";
	private final JPanel contentPanel = new JPanel();

	private PropertiesView mPropertiesTable;
	
	private final CIMValuedElement<?>mValuedElement;
	/**
	 * mOrigVal and mOrigVals are set only by setValue and setValues and are what Cancel restores.
	 * They stay null otherwise, so Cancel then yields null.
	 */
	private CIMObjectPath mObjPath,mOrigVal;
	/**
	 * mObjPathList starts as an empty list, so getValues returns an empty array until OK, Null or
	 * setValues changes it.
	 */
	private List<CIMObjectPath>mObjPathList,mOrigVals;
	private final List<CIMInstance> mInstanceList;
	private JList<String> mList;
	

	/**
	 * Create the dialog.
	 */
	public ValuedElementDialog_reference(CIMValuedElement<?> element,List<CIMInstance> instanceList, boolean append) {
		this.mValuedElement=element;
		this.mInstanceList=instanceList;
		mObjPathList = new ArrayList<CIMObjectPath>();
		createContent();
	}
	public void createContent() {
		setIconImage(PluginUtils.getWBEMLogo());
		setBounds(100, 100, 617, 408);
		setModal(true);
		setTitle(mValuedElement.getName()+LBL_PROP_VALUE);
		setDefaultCloseOperation(WWBaseDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			GridBagLayout gbl_contentPanel = new GridBagLayout();
			gbl_contentPanel.columnWidths = new int[]{100, 0, 0};
			gbl_contentPanel.rowHeights = new int[]{0, 0, 0};
			// Both columns have weight 1.0, so the list and the properties view share extra width
			// equally.
			gbl_contentPanel.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
			gbl_contentPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
			contentPanel.setLayout(gbl_contentPanel);
		}
		{
			JLabel lblPropertyValue = new JLabel(LBL_PROP_VALUE);
			GridBagConstraints gbc_lblPropertyValue = new GridBagConstraints();
			gbc_lblPropertyValue.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblPropertyValue.insets = new Insets(0, 0, 5, 5);
			gbc_lblPropertyValue.gridx = 0;
			gbc_lblPropertyValue.gridy = 0;
			contentPanel.add(lblPropertyValue, gbc_lblPropertyValue);
		}
		{
			JScrollPane pane = new JScrollPane();
			pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			GridBagConstraints gbc_pane = new GridBagConstraints();
			gbc_pane.fill = GridBagConstraints.BOTH;
			gbc_pane.insets = new Insets(0, 0, 0, 5);
			gbc_pane.gridx = 0;
			gbc_pane.gridy = 1;
			contentPanel.add(pane, gbc_pane);
			{
				mList = new JList<String>();
				mList.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent arg0) {
						// getSelectedIndex gives the lowest selected row, or -1 when the selection
						// is cleared, which leaves the properties view as it was.
						int selIndex = mList.getSelectedIndex();
						if(selIndex >= 0) {
							CIMInstance instance = mInstanceList.get(selIndex);
							mPropertiesTable.setInput(instance.getProperties(),instance.getClassName());
						}
					}
				});
				pane.setViewportView(mList);
			}
		}
		{
			JPanel panel = new JPanel();
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 1;
			gbc_panel.gridy = 1;
			contentPanel.add(panel, gbc_panel);
			{
				GridBagLayout gbl_panel = new GridBagLayout();
				gbl_panel.columnWidths = new int[]{0};
				gbl_panel.rowHeights = new int[]{0};
				gbl_panel.columnWeights = new double[]{Double.MIN_VALUE};
				gbl_panel.rowWeights = new double[]{Double.MIN_VALUE};
				panel.setLayout(gbl_panel);
				mPropertiesTable = new PropertiesView(false);
				GridBagConstraints cons = new GridBagConstraints();
				cons.fill = GridBagConstraints.BOTH;
				panel.add(mPropertiesTable, cons);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BorderLayout());
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JPanel panel_1 = new JPanel();
				panel_1.setLayout(new FlowLayout());
				buttonPane.add(panel_1,BorderLayout.WEST);
				{
					JButton btnNull = new JButton(LBL_NULL);
					btnNull.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							mObjPath=null;
							// Null clears both results, so getValue and getValues both return null
							// afterward.
							mObjPathList=null;
							dispose();
						}
					});
					btnNull.setActionCommand("Null");
					panel_1.add(btnNull);
				}
			}
			{
				JPanel panel_1 = new JPanel();
				panel_1.setLayout(new FlowLayout());
				buttonPane.add(panel_1,BorderLayout.EAST);
				{
					JButton okButton = new JButton("OK");
					okButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							int[] selIndices = mList.getSelectedIndices();
							// With no row selected the dialog stays open after the message.
							if(selIndices.length==0)
								MsgDialog.showInfoMessage("Please Select an Instance");
							else{
								// A fresh list holds only this selection, in ascending row order,
								// and leaves mOrigVals as it was.
								mObjPathList = new ArrayList<CIMObjectPath>();
								for(int sel : selIndices)
									mObjPathList.add(mInstanceList.get(sel).getObjectPath());
								// getSelectedIndices is in ascending order, so the single value is
								// the lowest selected row. For example, selecting rows 4 and 1
								// gives selIndices {1, 4}, and getValue returns instance 1's path.
								mObjPath=mInstanceList.get(selIndices[0]).getObjectPath();
								dispose();
							}
						}
					});
					okButton.setActionCommand("OK");
					panel_1.add(okButton);
					getRootPane().setDefaultButton(okButton);
				}
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Restores the preselected values. Without a prior setValue or setValues
						// each becomes null, even though mObjPathList began as an empty list.
						mObjPath=mOrigVal;
						mObjPathList=mOrigVals;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				panel_1.add(cancelButton);
			}
		}
		// Called last because it fills mList, which is created above.
		populateInstanceList();
	}
	/**
	 * return the object path of the selected {@link CIMInstance}
	 * @return 
	 */
	public CIMObjectPath getValue(){
		return mObjPath;
	}
	public CIMObjectPath[] getValues()
	{
		// Copies the list into a new array. It returns null only after Null, or after a Cancel
		// when setValues was never called.
		return (mObjPathList==null)?null:mObjPathList.toArray(new CIMObjectPath[mObjPathList.size()]);
	}
	/**
	 * create the instance name list
	 */
	private void populateInstanceList() {
		// With no instance list the JList keeps its default empty model, so OK only shows the
		// selection message.
		if(null != mInstanceList) {
			DefaultListModel<String> listModel = new DefaultListModel<String>();
			for (CIMInstance inst : mInstanceList) {
				listModel.addElement(inst.getObjectPath().toString());
			}
			mList.setModel(listModel);
		}
	}
	/**
	 * Takes a ListSelectionModel mode. With multiple selection, OK collects every selected path
	 * while getValue still gives the lowest row's.
	 */
	public void setSelectionMode(int mode)
	{
		mList.setSelectionMode(mode);
	}
	public void setValue(CIMObjectPath path){
		// A null path is ignored and the current value is kept.
		if(path==null)
			return;
		int idx=-1;
		for(int i=0;i<mInstanceList.size();i++){
			CIMObjectPath objPath=mInstanceList.get(i).getObjectPath();
			// equalsModelPath picks the first instance matching the path. If none matches, nothing
			// changes.
			if(objPath.equalsModelPath(path)){
				idx=i;
				break;
			}
		}
		if(idx!=-1){
			mObjPath=path;
			mOrigVal=path;
			// Selecting the row fires the list listener, which shows that instance's properties.
			mList.setSelectedIndex(idx);
		}
	}
	/**
	 * Selects each path's first matching row and records all given paths, matched or not, as both
	 * the current and original multiple values, without touching mObjPath. Example: instances [A,
	 * B, C] and paths {B, X}, with X not listed, select only row 1, yet getValues returns {B, X}.
	 */
	public void setValues(CIMObjectPath[] paths) {
		if(paths!=null)
		{
			List<Integer> selIndices = new ArrayList<Integer>();
			for(int j=0;j<paths.length;j++)
			{
				CIMObjectPath path=paths[j];
				for(int i=0;i<mInstanceList.size();i++){
					CIMObjectPath objPath=mInstanceList.get(i).getObjectPath();
					if(objPath.equalsModelPath(path)){
						selIndices.add(i);
						break;
					}
				}
			}
			// If nothing matched, the current selection is left as it is.
			if(selIndices.size() > 0){
				int[] indices = new int[selIndices.size()];
				for (int i = 0; i < selIndices.size(); i++) {
					indices[i] = selIndices.get(i);
				}
				mList.setSelectedIndices(indices);
			}
			// Arrays.asList gives fixed-size lists backed by the paths array, so both lists share
			// it.
			mObjPathList = Arrays.asList(paths);
			mOrigVals = Arrays.asList(paths);
		}
	}
}
