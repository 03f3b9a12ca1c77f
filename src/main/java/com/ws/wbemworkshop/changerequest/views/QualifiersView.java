package com.ws.wbemworkshop.changerequest.views;

import com.ws.wbemworkshop.changerequest.dialogs.QualifierDialog;
import com.ws.wbemworkshop.changerequest.utils.CRTableModel;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.wbem.client.WBEMClient;

/**
 * Qualifier View hosts the form used to show "qualifiers" . It has two panels,
 * upper portion hosting table for qualifier names ,its value types.
 * lower portion hosting the text area holding values for highlighted qualifier.
 */
public class QualifiersView extends JPanel {

	private static final long serialVersionUID = 1L;

	/** static final string to hold Description Qualifier name. */
	private static final String STR_DESCRIPTION = "Description"; //$NON-NLS-1$

	/** private variable Reference to table holding qualifiers. */
	private final JTable mQualifierTable;

	/** private variable text area as value holder for highlighted qualifier. */
	private final JTextArea mQualifierValueArea;

	/** label to show Current Table holding qualifier define for what object. */
	private final JLabel mTableLabel;

	/** add qualifier button. */
	private final JButton mBtnAdd;

	/** delete qualifier button. */
	private final JButton mBtnDelete;

	/** modify qualifier button. */
	private final JButton mBtnModify;

	/** qualifier type reference. */
	private CIMQualifierType<?>[] mQualifierTypes;

	/** container holding list of qualifier. */
	private ArrayList<CIMQualifier<?>> mQualifierList;

	/** private variable holding parent component requesting for this view. */
	private final WWComponent mParentComponent;

	/** component type highlighted. */
	private String mComponentType;

	/** component name. */
	private String mComponentName;

	/**local WBEMClient. */
	private final WBEMClient mWBEMClient;
	
	/** namespace information. */
	private String mNamespace;
	
	/** CIMClass information. */
	private CIMClass mCIMClass;
	
	/** qualifier scope passed to the qualifier dialog. */
	private final int mScope;
	
	/**
	 * constructor to create swing UI for Qualifier viewer.
	 * @param parentComponent
	 *            component notified when qualifiers change
	 * @param wbClient
	 *            WBEM client
	 * @param scope
	 *            qualifier scope
	 * */
	public QualifiersView(WWComponent parentComponent, WBEMClient wbClient, int scope) {
		
		mWBEMClient = wbClient;
		mScope = scope;
		mParentComponent = parentComponent;
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 50, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		// Only column 2 takes extra width, and rows 1 and 3 (table and value area) take extra
		// height.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);

		mTableLabel = new JLabel("Qualifiers for ");
		GridBagConstraints gbcTblLabel = new GridBagConstraints();
		gbcTblLabel.gridwidth = 3;
		gbcTblLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcTblLabel.insets = new Insets(0, 0, 5, 0);
		gbcTblLabel.gridx = 0;
		gbcTblLabel.gridy = 0;
		add(mTableLabel, gbcTblLabel);

		JScrollPane tablePanel = new JScrollPane();
		tablePanel
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbcSPTable = new GridBagConstraints();
		gbcSPTable.gridwidth = 3;
		gbcSPTable.insets = new Insets(0, 0, 5, 0);
		gbcSPTable.fill = GridBagConstraints.BOTH;
		gbcSPTable.gridx = 0;
		gbcSPTable.gridy = 1;
		add(tablePanel, gbcSPTable);

		mQualifierTable = new JTable();
		mQualifierTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final CRTableModel tableModel = new CRTableModel(new String[] { "Name",
				"Type" }, 0);
		mQualifierTable.setModel(tableModel);
		tablePanel.setViewportView(mQualifierTable);

		JLabel qualifierValueLabel = new JLabel("Value for Qualifier :");
		GridBagConstraints gbcValueLabel = new GridBagConstraints();
		gbcValueLabel.gridwidth = 3;
		gbcValueLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcValueLabel.insets = new Insets(0, 0, 5, 0);
		gbcValueLabel.gridx = 0;
		gbcValueLabel.gridy = 2;
		add(qualifierValueLabel, gbcValueLabel);

		JScrollPane qualifierValuePanel = new JScrollPane();
		qualifierValuePanel
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbcQualifierValuePanel = new GridBagConstraints();
		gbcQualifierValuePanel.gridwidth = 3;
		gbcQualifierValuePanel.insets = new Insets(0, 0, 5, 0);
		gbcQualifierValuePanel.fill = GridBagConstraints.BOTH;
		gbcQualifierValuePanel.gridx = 0;
		gbcQualifierValuePanel.gridy = 3;
		add(qualifierValuePanel, gbcQualifierValuePanel);

		mQualifierValueArea = new JTextArea();
		mQualifierValueArea.setWrapStyleWord(true);
		mQualifierValueArea.setLineWrap(true);
		mQualifierValueArea.setEditable(false);
		qualifierValuePanel.setViewportView(mQualifierValueArea);

		mBtnAdd = new JButton("Add");
		// Add, Delete and Modify stay disabled until setInput receives an array; Delete and
		// Modify until it is non-empty.
		mBtnAdd.setEnabled(false);
		mBtnAdd.addActionListener(new ActionListener() {
			/**
			 * action event for add, opens the dialog to add a qualifier.
			 * 
			 */
			@Override
			public void actionPerformed(final ActionEvent ae) {
				addCIMQualifier();
			}
		});
		GridBagConstraints gbcBtnAdd = new GridBagConstraints();
		gbcBtnAdd.insets = new Insets(0, 0, 0, 5);
		gbcBtnAdd.anchor = GridBagConstraints.NORTHWEST;
		gbcBtnAdd.gridx = 0;
		gbcBtnAdd.gridy = 4;
		add(mBtnAdd, gbcBtnAdd);

		mBtnDelete = new JButton("Delete");
		mBtnDelete.addActionListener(new ActionListener() {
			/**
			 * action event for delete of qualifiers, selected qualifier will be
			 * removed from the list.
			 * 
			 */
			@Override
			public void actionPerformed(final ActionEvent ae) {

				deleteCIMQualifier();

				
			}

		});

		mBtnDelete.setEnabled(false);
		GridBagConstraints gbcBtnDelete = new GridBagConstraints();
		gbcBtnDelete.anchor = GridBagConstraints.NORTHWEST;
		gbcBtnDelete.insets = new Insets(0, 0, 0, 5);
		gbcBtnDelete.gridx = 1;
		gbcBtnDelete.gridy = 4;
		add(mBtnDelete, gbcBtnDelete);

		mBtnModify = new JButton("Modify");
		mBtnModify.addActionListener(new ActionListener() {
			/**
			 * action event for modify qualifiers, selected qualifier will be
			 * edited in a dialog.
			 * 
			 */
			@Override
			public void actionPerformed(final ActionEvent ae) {

				modifyCIMQualifier();

				
			}

		});

		mBtnModify.setEnabled(false);
		GridBagConstraints gbcBtnModify = new GridBagConstraints();
		gbcBtnModify.anchor = GridBagConstraints.NORTHWEST;
		gbcBtnModify.gridx = 2;
		gbcBtnModify.gridy = 4;
		add(mBtnModify, gbcBtnModify);

		ListSelectionModel listSelectionModel = mQualifierTable
				.getSelectionModel();
		listSelectionModel.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				int selectedRow = mQualifierTable.getSelectedRow();
				Object value = null;
				// Clearing the rows also fires this listener with no selection. The -1 check skips
				// that case, and the row is used directly as a list index.
				if (null != mQualifierList && selectedRow != -1) {
					value = mQualifierList.get(selectedRow).getValue();
					updateValueArea(value);
				}
			}

		});

	}

	/**
	 * adds a new qualifier.
	 * 
	 * */
	private void addCIMQualifier() {
	
		//determine which, if any, qualifiers are available to add
		List<CIMQualifierType<?>> tempQualTypes = new ArrayList<CIMQualifierType<?>>();
		// Only qualifier types whose name matches no existing qualifier are offered, so one name
		// cannot be added twice. The name match is case-sensitive, unlike the Description lookup
		// in setInput.
		if (mQualifierTypes != null && mQualifierTypes.length > 0) {
			
			for (int i = 0; i < mQualifierTypes.length; i++) {
				CIMQualifierType<?> qualType = mQualifierTypes[i];
				boolean noMatch = true;
				for (CIMQualifier<?> qual : mQualifierList) {
					if (qual.getName().equals(qualType.getName())) {
						noMatch = false;
						break;
					}
				}
				
				if (noMatch) {
					tempQualTypes.add(qualType);
				}
			}
		}
		
		int len = tempQualTypes.size();
		CIMQualifierType<?>[] qualTypes = new CIMQualifierType<?>[len];
		for (int i = 0; i < len; i++) {
			qualTypes[i] = tempQualTypes.get(i);
		}
    	QualifierDialog dlgQualifier = new QualifierDialog(mWBEMClient,
    			mCIMClass, mNamespace, mScope, qualTypes, null, mQualifierList);
    	dlgQualifier.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    	dlgQualifier.setVisible(true);
    	// The result is read once setVisible returns. A null result means nothing was added and
    	// nothing is updated.
    	CIMQualifier<?> qual = dlgQualifier.getQualifier();
    	if (null != qual) {
    		mQualifierList.add(qual);
    		mParentComponent.updateQualifiers(
    				mQualifierList.toArray(new CIMQualifier[mQualifierList.size()]));
    		// setInput rebuilds the list, the table and the selection from the array, so the view
    		// always mirrors what the parent was just given.
    		setInput(mCIMClass, mNamespace, mComponentName,
    				mQualifierList.toArray(new CIMQualifier[mQualifierList.size()]));
    	}
	}

	/**
	 * copies the qualifier array into a new list.
	 * 
	 * @param qualifiers qualifier array
	 * @return list holding the qualifiers
	 */		
	private ArrayList<CIMQualifier<?>> arrayToList(CIMQualifier<?>[] qualifiers) {
		ArrayList<CIMQualifier<?>> qlist = new ArrayList<CIMQualifier<?>>();
		for (CIMQualifier<?> q : qualifiers) {
			qlist.add(q);
		}
	
		return qlist;
	}

	/**
	 * clears the table and text area.
	 * 
	 * */
	private void clearData() {
		// The cast relies on the constructor having installed a DefaultTableModel-based model.
		DefaultTableModel tableModel = (DefaultTableModel) mQualifierTable
				.getModel();
		tableModel.setRowCount(0);
		mQualifierValueArea.setText("");
		setBtnsEnabled(false);
	}

	/**
	 * delete the qualifier from the qualifier list.
	 * 
	 * */
	private void deleteCIMQualifier() {
		boolean option;
		// Requires a selected row. Table rows are added in list order, so the row index is also
		// the list index.
		int row = mQualifierTable.getSelectedRow();

		option = MsgDialog.showConfirmMessage(MessageFormat.format(
				WBEMWorkshopMessage.getMessage("MSG_DELETE_QUALIFIER"), 
				mQualifierList.get(row).getName()));

		if (option) {
			mQualifierList.remove(row);
			mParentComponent
		      .updateQualifiers(
		    		  mQualifierList.toArray(new CIMQualifier[mQualifierList.size()]));
			setInput(mCIMClass, mNamespace, mComponentName,
					mQualifierList.toArray(new CIMQualifier[mQualifierList.size()]));
		}
	

	}


	/**
	 * @return list of qualifiers.
	 */
	public ArrayList<CIMQualifier<?>> getQualifiers() {
		return mQualifierList;
	}

	/**
	 * highlighted qualifier for modification.
	 * 
	 */
	private void modifyCIMQualifier() {

		// Requires a selected row. The row index doubles as the list index, as in delete.
		int row = mQualifierTable.getSelectedRow();
	
		CIMQualifier<?> cimQual = mQualifierList.get(row);
    	QualifierDialog dlgQualifier = new QualifierDialog(mWBEMClient,
    			mCIMClass, mNamespace, mScope, mQualifierTypes, cimQual, mQualifierList);
    	dlgQualifier.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    	dlgQualifier.setVisible(true);
    	CIMQualifier<?> qual = dlgQualifier.getQualifier();
    	if (null != qual) {
    		// The edited qualifier replaces the old one at the same position, so the table order
    		// is kept.
    		mQualifierList.set(row, qual);
    		mParentComponent.updateQualifiers(
    				mQualifierList.toArray(new CIMQualifier[mQualifierList.size()]));
    		setInput(mCIMClass, mNamespace, mComponentName,
    				mQualifierList.toArray(new CIMQualifier[mQualifierList.size()]));
    	}
	

	}

	/**
	 * set buttons enabled.
	 * 
	 * @param isEnabled
	 *            boolean states enable/disable buttons of qualifiers.
	 * */
	private void setBtnsEnabled(final boolean isEnabled) {
		mBtnAdd.setEnabled(isEnabled);
		mBtnDelete.setEnabled(isEnabled);
		mBtnModify.setEnabled(isEnabled);
	}

	/**
	 * set input for this view. If null or empty is passed it will clear table and
	 * text area.
	 * 
	 * @param clazz CIM class.
	 * @param namespace namespace.
	 * @param componentName name of the component shown in the label.
	 * @param qualifiers qualifier array
	 *            
	 */
    public void setInput(CIMClass clazz, String namespace,
    		String componentName, CIMQualifier<?>[] qualifiers) {
    	
		mCIMClass = clazz;
		mNamespace = namespace;
		// A null array clears the table and disables all three buttons, but leaves mQualifierList
		// and the label as they were. The class and namespace are still replaced.
		if(null==qualifiers){
			clearData();
			return;
		}
		// The list is a fresh copy, so add, delete and modify never write into the caller's array.
		// getQualifiers hands out this list, and it is replaced on every setInput.
		mQualifierList = arrayToList(qualifiers);
		// The stored component type is reused here; only the name comes from the caller.
		setTableLabel(mComponentType, componentName);
		DefaultTableModel qualTableModel = (DefaultTableModel) mQualifierTable
				.getModel();
		qualTableModel.setRowCount(0);
		String qualType;
		for (CIMQualifier<?> qual : qualifiers) {
			qualType = CRUtils.dataTypeString(qual.getDataType());
			qualTableModel.addRow(new Object[] { qual.getName(), qualType });
		}

		// update and set the table model
		mQualifierTable.setModel(qualTableModel);

		// A Description qualifier, if present, gets the initial selection so its text shows below;
		// otherwise the first row is selected. With several matches the last one wins. For
		// example, [Key, Description, Units] selects row 1.
		if (null != qualifiers && qualifiers.length > 0) {
			int row = 0;
			for (int i = 0; i < qualifiers.length; i++) {
				if (qualifiers[i].getName().equalsIgnoreCase(STR_DESCRIPTION)) {
					row = i;
				}
			}
			mQualifierTable.changeSelection(row, 0, false, false);
			updateValueArea(qualifiers[row].getValue());
			setBtnsEnabled(true);
		} else {
			// An empty array ends here, leaving only Add enabled.
			clearData();
			mBtnAdd.setEnabled(true);
		}
	}
    
    public void setQualifierType(CIMQualifierType<?>[] qualifierTypes) {
    	mQualifierTypes = qualifierTypes;
    }

	/**
	 * sets the current component information.
	 * 
	 * @param type
	 *            component type
	 * @param compname
	 *            component name
	 */
	public void setTableLabel(final String type, final String compname) {
		this.mComponentType = type;
		this.mComponentName = compname;
		// A type of "Property" and a name of "Caption" give the label "Qualifiers for Property :
		// Caption". A null part prints as "null".
		StringBuilder label = new StringBuilder("Qualifiers for "); //$NON-NLS-1$
		label.append(mComponentType).append(" : ") //$NON-NLS-1$
				.append(mComponentName);
		mTableLabel.setText(label.toString());
	}

	/**
	 * updates the text area for highlighted qualifier value.
	 * 
	 * @param value
	 *            qualifier value.
	 */
	private void updateValueArea(final Object value) {
		mQualifierValueArea.setText(CRUtils.objectToString(value));
	}
}
