/*
 * Shows one CIM class's properties in a table and edits them, with a qualifiers panel below for
 * the selected row. setInput loads a class into mPropertyList and rebuilds the table. Each edit
 * action (add, delete, modify, override, undo override) changes mPropertyList, then
 * updateCIMClassProperty builds a new CIMClass and hands it to the parent view, then setInput
 * reloads the table from that class. The selected table row index is used directly as an index
 * into mPropertyList and into the class's property array, so all three must keep the same order.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.SchemaStatusEnum;
import com.ws.wbemworkshop.changerequest.dialogs.PropertyDialog;
import com.ws.wbemworkshop.changerequest.utils.CRTableModel;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.changerequest.utils.IconRenderer;
import com.ws.wbemworkshop.client.WBEMClientConnection;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class PropertiesView extends JPanel implements WWComponent{

	private static final long serialVersionUID = 1L;
	/**
	 * Name of the qualifier added by overrideCIMClassProperty and also a label of the Modify
	 * button; when the button shows this text, clicking it overrides an inherited property instead
	 * of opening the edit dialog.
	 */
	private static final String OVERRIDE = "Override";

	private JTable mPropertyClassTable;
	private JLabel mLblPropertiesForClass;
	private QualifiersView mQualifiersView;
	private CIMClassChangeView mParentView;

	private JButton mBtnAdd;
	private JButton mBtnDelete;
	private JButton mBtnModify;

	/**
	 * The class being edited; each updateCIMClassProperty call replaces it with a rebuilt copy,
	 * and setInput always reads from it.
	 */
	private CIMClass mCIMClass;
	private String mClassname;
	/**
	 * Kept from the last setInput call so the edit actions can call setInput again with the same
	 * qualifier types; setInput loops over them without a null check whenever the class has
	 * properties.
	 */
	private CIMQualifierType<?>[] mQualTypes;
	private boolean mIsFinalClass;
	private boolean mClassAlreadyExists = false;
	private boolean mIsClassExperimental = false;
	/**
	 * Mutable copy of the class's properties in class order, rebuilt by every setInput; row i of
	 * the table is element i here.
	 */
	private ArrayList<CIMClassProperty<?>> mPropertyList;
	private WBEMClient mWBEMClient;
	private String mNamespace;


	/**
	 * Creates a new instance of <code>PropertiesView</code>.
	 */
	public PropertiesView(CIMClassChangeView parentView, WBEMClient wbemClient,String nameSpace) {
		this.mWBEMClient = wbemClient;
		this.mNamespace = nameSpace;
		this.mParentView = parentView;

		JSplitPane splitPane;
		JPanel pnlPropertiesClass;
		JScrollPane pnlClassPropertiesTable; 
		JPanel pnlQualifiers;

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The outer grid has one weighted cell, so the split pane takes all extra space in both
		// directions.
		gridBagLayout.columnWidths = new int[] {539, 0, 0};
		gridBagLayout.rowHeights = new int[] {415, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		// Weight 0.5 gives the property table and the qualifiers panel equal shares of any extra
		// height.
		splitPane.setResizeWeight(.5d);
		splitPane.setContinuousLayout(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		add(splitPane,gbc);

		pnlPropertiesClass = new JPanel();
		pnlPropertiesClass.setBorder(new EmptyBorder(10, 10, 10, 10));
		splitPane.setLeftComponent(pnlPropertiesClass);
		GridBagLayout gbl_pnlPropertiesClass = new GridBagLayout();
		gbl_pnlPropertiesClass.columnWidths = new int[]{51, 63, 401, 0};
		gbl_pnlPropertiesClass.rowHeights = new int[]{14, 0, 23, 0};
		gbl_pnlPropertiesClass.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_pnlPropertiesClass.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		pnlPropertiesClass.setLayout(gbl_pnlPropertiesClass);

		mLblPropertiesForClass = new JLabel("Properties for Class : ");
		GridBagConstraints gbc_mLblPropertiesForClass = new GridBagConstraints();
		gbc_mLblPropertiesForClass.anchor = GridBagConstraints.NORTHWEST;
		gbc_mLblPropertiesForClass.insets = new Insets(0, 0, 5, 5);
		gbc_mLblPropertiesForClass.gridwidth = 3;
		gbc_mLblPropertiesForClass.gridx = 0;
		gbc_mLblPropertiesForClass.gridy = 0;
		pnlPropertiesClass.add(mLblPropertiesForClass, gbc_mLblPropertiesForClass);

		pnlClassPropertiesTable = new JScrollPane();
		GridBagConstraints gbc_pnlClassPropertiesTable = new GridBagConstraints();
		gbc_pnlClassPropertiesTable.fill = GridBagConstraints.BOTH;
		gbc_pnlClassPropertiesTable.insets = new Insets(0, 0, 5, 0);
		gbc_pnlClassPropertiesTable.gridwidth = 3;
		gbc_pnlClassPropertiesTable.gridx = 0;
		gbc_pnlClassPropertiesTable.gridy = 1;
		pnlPropertiesClass.add(pnlClassPropertiesTable, gbc_pnlClassPropertiesTable);

		mPropertyClassTable = new JTable();
		mPropertyClassTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pnlClassPropertiesTable.setViewportView(mPropertyClassTable);

		new CRTableModel(new String[]{"","", "","Name", "Type","Default Value"}, 0);
		// Starts with one blank row, which the first setInput clears with setRowCount(0); no cell
		// is editable, so every change goes through the buttons and dialogs.
		mPropertyClassTable.setModel(new DefaultTableModel(new Object[][] {{null, null, null, null, null, null},},
				new String[] {"", "","", "Name", "Type", "Default Value" }) {
			private static final long serialVersionUID = 1L;
			boolean[] columnEditables = new boolean[] {false, false, false,false, false, false};
			@Override
			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});

		// The first three columns are fixed at 30 pixels; setInput gives them icon renderers for
		// the key, experimental and inherited marks.
		mPropertyClassTable.getColumnModel().getColumn(0).setPreferredWidth(30);
		mPropertyClassTable.getColumnModel().getColumn(0).setMinWidth(30);
		mPropertyClassTable.getColumnModel().getColumn(0).setMaxWidth(30);

		mPropertyClassTable.getColumnModel().getColumn(1).setPreferredWidth(30);
		mPropertyClassTable.getColumnModel().getColumn(1).setMinWidth(30);
		mPropertyClassTable.getColumnModel().getColumn(1).setMaxWidth(30);

		mPropertyClassTable.getColumnModel().getColumn(2).setPreferredWidth(30);
		mPropertyClassTable.getColumnModel().getColumn(2).setMinWidth(30);
		mPropertyClassTable.getColumnModel().getColumn(2).setMaxWidth(30);

		mPropertyClassTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		mPropertyClassTable.getColumnModel().getColumn(3).setMinWidth(100);
		mPropertyClassTable.getColumnModel().getColumn(4).setPreferredWidth(100);
		mPropertyClassTable.getColumnModel().getColumn(4).setMinWidth(100);
		mPropertyClassTable.getColumnModel().getColumn(5).setPreferredWidth(100);
		mPropertyClassTable.getColumnModel().getColumn(5).setMinWidth(100);



		mPropertyClassTable.setBorder(new LineBorder(new Color(0, 0, 0)));

		mBtnAdd = new JButton("Add");
		// All three buttons start disabled; setInput enables Add from the parent's hasClassInfo,
		// and Delete and Modify only when the class has properties.
		mBtnAdd.setEnabled(false);
		mBtnAdd.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_btnAdd = new GridBagConstraints();
		gbc_btnAdd.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnAdd.insets = new Insets(0, 0, 0, 5);
		gbc_btnAdd.gridx = 0;
		gbc_btnAdd.gridy = 2;
		pnlPropertiesClass.add(mBtnAdd, gbc_btnAdd);
		mBtnAdd.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addCIMClassProperty();

			}
		});


		mBtnDelete = new JButton("Delete");
		mBtnDelete.setEnabled(false);
		mBtnDelete.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		gbc_btnDelete.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnDelete.insets = new Insets(0, 0, 0, 5);
		gbc_btnDelete.gridx = 1;
		gbc_btnDelete.gridy = 2;
		pnlPropertiesClass.add(mBtnDelete, gbc_btnDelete);
		mBtnDelete.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The Delete button also serves as Undo; its current text, set by the selection
				// listener and the Modify handler, picks the action.
				String btnText=mBtnDelete.getText();
				if(btnText.equalsIgnoreCase("Delete"))
					deleteCIMClassProperty();
				else if(btnText.equalsIgnoreCase("Undo")){
					if(MsgDialog.showConfirmMessage("Are you sure you want to undo the override of this property?")){
						undoOverrideOnProperty();
						// These run after undoOverrideOnProperty has rebuilt the table and
						// reselected the row, so they override the button states the selection
						// listener set during that rebuild.
						mBtnDelete.setEnabled(false);
						mBtnModify.setText(OVERRIDE);
					}
				}
			}
		});

		mBtnModify = new JButton("Modify");
		mBtnModify.setEnabled(false);
		mBtnModify.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_mBtnModify = new GridBagConstraints();
		gbc_mBtnModify.anchor = GridBagConstraints.NORTHWEST;
		gbc_mBtnModify.gridx = 2;
		gbc_mBtnModify.gridy = 2;
		pnlPropertiesClass.add(mBtnModify, gbc_mBtnModify);
		mBtnModify.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// In Override mode the property becomes a local copy with an Override qualifier,
				// so Delete becomes Undo to reverse it.
				String btnText=mBtnModify.getText();
				if(btnText.equalsIgnoreCase("Modify"))
					modifyCIMClassProperty();
				else if(btnText.equalsIgnoreCase(OVERRIDE)){
					overrideCIMClassProperty();
					mBtnDelete.setEnabled(true);
					mBtnDelete.setText("Undo");
					mBtnModify.setText("Modify");
				}
			}
		});

		pnlQualifiers = new JPanel();
		pnlQualifiers.setBorder(new EmptyBorder(10, 10, 10, 10));
		splitPane.setRightComponent(pnlQualifiers);

		GridBagLayout gbl_pnlQualifiers = new GridBagLayout();
		gbl_pnlQualifiers.columnWidths = new int[]{51, 63, 401, 0};
		gbl_pnlQualifiers.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_pnlQualifiers.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_pnlQualifiers.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		pnlQualifiers.setLayout(gbl_pnlQualifiers);

		// Passes this panel as the callback, so qualifier edits come back through
		// updateQualifiers; the PROPERTY scope limits it to property qualifiers.
		mQualifiersView = new QualifiersView(this,mWBEMClient,CIMScope.PROPERTY);
		mQualifiersView.setTableLabel("Property", "");
		GridBagConstraints gbc_qualifiersView = new GridBagConstraints();
		gbc_qualifiersView.gridheight = 4;
		gbc_qualifiersView.gridy = 0;
		gbc_qualifiersView.gridwidth = 3;
		gbc_qualifiersView.gridx = 0;
		gbc_qualifiersView.fill = GridBagConstraints.BOTH;
		pnlQualifiers.add(mQualifiersView, gbc_qualifiersView);

		mPropertyClassTable
			.getSelectionModel()
			.addListSelectionListener(
					new ListSelectionListener() {

						@Override
						public void valueChanged(
								ListSelectionEvent e) {

							// When the user selects a property row, show its qualifiers
							// and set the buttons according to the property's state
							int i=mPropertyClassTable.getSelectedRow();
							// The selected row is -1 when nothing is selected, such as while the
							// table is being emptied and refilled, and mCIMClass is null before
							// any class is loaded.
							if(null!=mCIMClass && i!=-1){

								CIMQualifier<?>[] qualifiers = new CIMQualifier<?>[0];
								CIMClassProperty<?>[] properties = new CIMClassProperty<?>[0];
								// Reads the class's array rather than mPropertyList; both give the
								// same row order because setInput builds the list from this class.
								properties = mCIMClass.getProperties();

								qualifiers = properties [i].getQualifiers();

								mQualifiersView.setInput(mCIMClass, mNamespace,properties [i].getName(),qualifiers);
								// Three states: an inherited property can only be overridden; a
								// local property carrying an Override qualifier can be undone; any
								// other local property can be modified or deleted.
								if(properties[i].isPropagated()){
									mBtnModify.setText(OVERRIDE);
									mBtnModify.setEnabled(true);
									mBtnDelete.setText("Delete");
									mBtnDelete.setEnabled(false);
								}
								else if(properties[i].hasQualifier("Override")){
									mBtnDelete.setText("Undo");
									mBtnDelete.setEnabled(true);
									mBtnModify.setText("Modify");
									mBtnModify.setEnabled(true);
								}
								else{
									mBtnModify.setText("Modify");
									mBtnModify.setEnabled(true);
									mBtnDelete.setText("Delete");
									mBtnDelete.setEnabled(true);
								}
								// Applied last, so a key property is never deletable, not even by
								// Undo; otherwise Delete is allowed only when the property is not
								// inherited.
								if(properties[i].isKey()){
									mBtnDelete.setEnabled(false);
								}
								else
									mBtnDelete.setEnabled(!properties[i].isPropagated());
							}
						}
					});
	}

	/**
	 * A method to add new class property to class
	 */
	private void addCIMClassProperty(){
		// Uses the shared connection handle, not the client passed to the constructor.
		WBEMClient wbemClient = WBEMClientConnection.getClientHandle();
		String namespace = mCIMClass.getObjectPath().getNamespace();
		// Passes no existing property and the current list; a null result from getProperty leaves
		// the class unchanged.
		PropertyDialog dlg = new PropertyDialog(wbemClient,
				namespace,
				mIsClassExperimental,
				mClassAlreadyExists,
				mClassname,
				null,
				mPropertyList);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);
		CIMClassProperty cp = dlg.getProperty();
		if (null != cp) {
			//
			// Auto-add the EXPERIMENTAL qualifier if our namespace is the experimental one
			//
			if (mNamespace.equals(SchemaStatusEnum.Experimental.toString())) {

				CIMQualifier[] qs = cp.getQualifiers();
				// Copies into an array one slot longer, for example 2 qualifiers give a 3-slot
				// array with the Experimental qualifier at index 2, then rebuilds the property
				// with its other fields unchanged.
				CIMQualifier[] newQs = new CIMQualifier[qs.length+1];
				for (int i = 0; i < qs.length; i++) {
					newQs[i] = qs[i];
				}
				newQs[qs.length] = CRUtils.getExperimentalQualifier();
				cp = new CIMClassProperty(cp.getName(), cp.getDataType(),
						cp.getValue(), newQs, cp.isKey(),
						cp.isPropagated());
			}

			// Appended at the end, so the new property becomes the last table row.
			mPropertyList.add(cp);
			CIMClassProperty[] all = mPropertyList
					.toArray(new CIMClassProperty[mPropertyList
					                              .size()]);
			updateCIMClassProperty(all);
			// Reloads the table from the class that updateCIMClassProperty just rebuilt; selection
			// moves to row 0.
			setInput(mCIMClass, mQualTypes,mClassAlreadyExists, mIsFinalClass);
		}
	}

	/**
	 * Copies in order, keeping each property at the same index as its table row.
	 */
	private ArrayList<CIMClassProperty<?>> arrayToList(
			CIMClassProperty<?>[] properties) {
		ArrayList<CIMClassProperty<?>> ret = 
			new ArrayList<CIMClassProperty<?>>();
		for (CIMClassProperty<?> cp : properties) {
			ret.add(cp);
		}
		return ret;
	}

	private void deleteCIMClassProperty(){
		// The row is read before the confirmation dialog; removing it shifts later rows up, for
		// example deleting row 1 of 3 moves the old row 2 to row 1.
		int sel = mPropertyClassTable.getSelectedRow();
		boolean ret = MsgDialog.showConfirmMessage(
				WBEMWorkshopMessage.getMessage("MSG_DELETE_PROPERTY"));
		if (ret) {
			mPropertyList.remove(sel);
			CIMClassProperty<?>[] all = mPropertyList
					.toArray(new CIMClassProperty[mPropertyList
					                              .size()]);
			updateCIMClassProperty(all);
			setInput(mCIMClass, mQualTypes, mClassAlreadyExists,mIsFinalClass);
		} 
	}


	private void modifyCIMClassProperty() {
		int propertyIndex = mPropertyClassTable.getSelectedRow();
		WBEMClient wbemClient = WBEMClientConnection.getClientHandle();
		String namespace = mCIMClass.getObjectPath().getNamespace();

		CIMClassProperty<?> cp = mPropertyList.get(propertyIndex);
		// Passes the selected property for editing and no property list.
		PropertyDialog dlg = new PropertyDialog(wbemClient, namespace,	
				mIsClassExperimental, mClassAlreadyExists, mClassname, cp,
				null); 
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);
		cp = dlg.getProperty();
		if (null != cp) {
			// Replaced in place so the property keeps its row index.
			mPropertyList.set(propertyIndex, cp);
			CIMClassProperty<?>[] all = mPropertyList.toArray(new CIMClassProperty[mPropertyList.size()]);
			updateCIMClassProperty(all);
			setInput(mCIMClass, mQualTypes, mClassAlreadyExists,mIsFinalClass);
			// setInput has moved the selection to row 0, so the edited row is selected again,
			// which also refreshes its qualifiers and buttons.
			mPropertyClassTable.changeSelection(propertyIndex, 0, false,
				false); 
		}
	}

	/**
	 * overrideCIMClassProperty. A method to override a property.
	 */
	private void overrideCIMClassProperty() {

		int sel = mPropertyClassTable.getSelectedRow();
		CIMClassProperty<?> oldProp = mPropertyList
		.get(sel);

		// keep only the qualifiers without the flavor bit 2
		ArrayList list = new ArrayList<CIMQualifier<?>>();
		CIMQualifier<?> qa[] = oldProp.getQualifiers();
		for (CIMQualifier<?> qualifier : qa) {
			if ((qualifier.getFlavor() & 2) == 0) {
				list.add(qualifier);
			}
		}

		// The new Override qualifier carries the property's own name as its value and is marked
		// not propagated.
		list.add(new CIMQualifier<String>(OVERRIDE, CIMDataType.STRING_T,
				oldProp.getName(), 2, false));
		// Built with propagated false, so the selection listener now treats it as a local property
		// with an Override qualifier and offers Undo.
		CIMClassProperty<?> cp = new CIMClassProperty(oldProp.getName(),
				oldProp.getDataType(), 
				oldProp.getValue(),
				(CIMQualifier[]) list.toArray(new CIMQualifier[list.size()]),
				oldProp.isKey(), false);

		if (null != cp) {
			mPropertyList.set(sel, cp);
			CIMClassProperty<?>[] all = mPropertyList
			.toArray(new CIMClassProperty[mPropertyList
			                              .size()]);
			updateCIMClassProperty(all);
			setInput(mCIMClass, mQualTypes, mClassAlreadyExists,mIsFinalClass);
			// Reselects the overridden row after setInput has moved the selection to row 0.
			mPropertyClassTable.changeSelection(sel, 0, false,
					false); 
		}
	}

	/**
	 * set buttons enabled or not enabled.
	 * @param enable whether the delete and modify buttons are enabled
	 */
	private void setBtnsEnabled(boolean enable) {
		mBtnDelete.setEnabled(enable);
		mBtnModify.setEnabled(enable);
	}

	public void setInput(CIMClass cls, CIMQualifierType<?>[] qualifiers,
			boolean bIsClassExists, boolean bIsFinal) {
		// Every field is reset first; with a null class the list stays empty, so the table is
		// cleared and the Delete and Modify buttons are disabled.
		mClassname = "";
		mCIMClass = cls;
		mQualTypes = qualifiers;
		mIsFinalClass = bIsFinal;
		mClassAlreadyExists = bIsClassExists;
		mPropertyList = new ArrayList<CIMClassProperty<?>>();
		if (null != mCIMClass) {
			mClassname = mCIMClass.getName();
			mPropertyList = arrayToList(mCIMClass.getProperties());
			mIsClassExperimental = CRUtils.isExperimental(mCIMClass);
		}

		mBtnAdd.setEnabled(mParentView.hasClassInfo());
		// The same model instance is emptied and refilled rather than replaced.
		DefaultTableModel dtm = (DefaultTableModel) mPropertyClassTable.getModel();
		dtm.setRowCount(0);

		mPropertyClassTable.getColumnModel().getColumn(0).setCellRenderer(new IconRenderer());
		mPropertyClassTable.getColumnModel().getColumn(1).setCellRenderer(new IconRenderer());
		mPropertyClassTable.getColumnModel().getColumn(2).setCellRenderer(new IconRenderer());

		// One row per property: key, experimental and inherited icons, then name, type string and
		// default value as text.
		for (CIMClassProperty<?> cp : mPropertyList) {
			String type = CRUtils.dataTypeString(cp.getDataType());
			Object keyImg = CRUtils.getKeyImg(cp.isKey());
			Object expImg = CRUtils.getExpImg(cp.getQualifier("Experimental"));
			Object inhImg = CRUtils.getInhImg(cp.isPropagated());

			dtm.addRow(new Object[] { keyImg, expImg, inhImg, cp.getName(),
					type, CRUtils.objectToString(cp.getValue()) });
		}

		mPropertyClassTable.setModel(dtm);
		StringBuilder sb = new StringBuilder();
		sb.append("Properties for Class : ");
		sb.append(mClassname);
		mLblPropertiesForClass.setText(sb.toString());
		if ((null != mPropertyList) && (mPropertyList.size() > 0)) {

			// qualifier types whose scope is any or includes property or reference
			ArrayList<CIMQualifierType> list = new ArrayList<CIMQualifierType>();
			// Keeps qualifier types that apply to properties; for example a type scoped to
			// PROPERTY or METHOD passes because the bitwise AND with PROPERTY is nonzero, while a
			// CLASS-only type fails.
			for (CIMQualifierType qt : qualifiers) {
				int s = qt.getScope();
				if ((CIMScope.ANY == s)
						|| (0 != (s & (CIMScope.PROPERTY | CIMScope.REFERENCE)))) {
					list.add(qt);
				}
			}

			CIMQualifierType[] qArray = new CIMQualifierType[list.size()];
			for (int i = 0; i < list.size(); i++) {
				qArray[i] = list.get(i);
			}
			// Selecting row 0 fires the selection listener, which sets the button texts; the lines
			// below then set the enabled states again for row 0.
			mPropertyClassTable.changeSelection(0, 0, false, false); 
			setBtnsEnabled(true);
			// Key and inherited properties cannot be deleted, the same rule the selection listener applies.
			if(mPropertyList.get(0).isKey() || mPropertyList.get(0).isPropagated()){
				mBtnDelete.setEnabled(false);
			}
			CIMQualifier<?>[] qualifieres = mPropertyList.get(0).getQualifiers();
			// Qualifier types are only passed on when the class has properties; the else branch
			// keeps whatever types the qualifiers view already had.
			mQualifiersView.setQualifierType(qArray);
			mQualifiersView.setInput(mCIMClass, mNamespace,mPropertyList.get(0).getName(),qualifieres);

		} else {
			// With no properties, the qualifiers view gets an empty property name and no
			// qualifiers.
			mQualifiersView.setInput(mCIMClass, mNamespace,"",null);
			setBtnsEnabled(false);
		}

	}
	
	/**
	 * A method to undo override on property.
	 */
	private void undoOverrideOnProperty(){
		int selIndex = mPropertyClassTable.getSelectedRow();
		CIMClassProperty<?> selProp = mPropertyList.get(selIndex);
		if (null != mCIMClass) {
			// The original definition is looked up in the direct superclass, in this view's
			// namespace.
			String superClass = mCIMClass.getSuperClassName();
			CIMObjectPath cop = null;
			CIMClass superCls = null;
			try {
				cop = new CIMObjectPath(null, null, null,mNamespace, superClass, null);

				superCls = mWBEMClient.getClass(cop, false, true);
				CIMClassProperty<?> origProp = superCls.getProperty(selProp.getName());
				// If the superclass has no property with this name, nothing changes and no message
				// is shown.
				if(null!=origProp){
					// Rebuilt from the superclass's definition and marked propagated again, so the
					// Override qualifier and any local changes are dropped.
					CIMClassProperty<?> cp = new CIMClassProperty(origProp
							.getName(), 
							origProp
							.getDataType(),
							origProp.getValue(),
							origProp.getQualifiers(),
							origProp.isKey(),
							true);
					mPropertyList.set(selIndex, cp);
					CIMClassProperty<?>[] all = mPropertyList
					.toArray(new CIMClassProperty[mPropertyList
					                              .size()]);
					updateCIMClassProperty(all);
					setInput(mCIMClass, mQualTypes, mClassAlreadyExists,mIsFinalClass);
					mPropertyClassTable.changeSelection(selIndex, 0, false,false); 
				}
			} catch (WBEMException e) {
				// On a server error the list and class stay unchanged.
				MsgDialog.showShortErrorMessage("Cannot get original property");
			} 

		}
	}

	/**
	 * A method to update class property.
	 * @param cp the new properties of the class
	 */
	private void updateCIMClassProperty(CIMClassProperty<?> cp[]){
		// Does nothing until a class has been loaded.
		if (null != mCIMClass) {
			// Starts from the parent's current class so its qualifiers, methods and flags are kept
			// and only the property array is replaced.
			mCIMClass = mParentView.getCIMClass();
			mCIMClass = new CIMClass(mCIMClass
					.getObjectPath(), mCIMClass.getSuperClassName(),
					mCIMClass
					.getQualifiers(), cp,
					mCIMClass.getMethods(), mCIMClass
					.isAssociation(), mCIMClass.isKeyed());
			// The parent receives the rebuilt class; callers then call setInput to redraw the
			// table.
			mParentView.updateNewCIMClass(mCIMClass);
		}
	}
	

	/**
	 * updateQualifiers. callback method which gets called when new/deleted qualifiers are updated/passed.
	 * @param qualifiers the qualifiers of the selected property
	 */
	@Override
	public void updateQualifiers(CIMQualifier<?>[] qualifiers) {
		// Callback from QualifiersView; a row must be selected, since get(-1) on the list throws
		// an IndexOutOfBoundsException.
		int sel = this.mPropertyClassTable.getSelectedRow();
		CIMClassProperty<?> oldProp = mPropertyList.get(sel);
		// Only the qualifiers change; name, type, value, key and propagated flags are copied from
		// the old property.
		CIMClassProperty<?> cp = new CIMClassProperty(oldProp.getName(),
				oldProp.getDataType(),
				oldProp.getValue(),
				qualifiers,
				oldProp.isKey(),
				oldProp.isPropagated());
		mPropertyList.set(sel, cp);
		CIMClassProperty<?>[] all = mPropertyList.toArray(new CIMClassProperty[mPropertyList
		                                                                       .size()]);
		// Unlike the button actions this does not call setInput, so the table rows and the
		// selection stay as they are.
		updateCIMClassProperty(all);
	}
}
