/*
 * Collects a CIM method definition in a modal Swing dialog and turns it into a CIMMethod: its
 * name, return type, optional reference class, parameters and per-parameter qualifiers.
 * mParameterList is the shared working state. Add, Modify and Delete change it through
 * ParameterDialog or a confirmation, updateParameterView redraws the table and qualifier view from
 * it, and QualifiersView writes qualifier edits back through updateQualifiers on the selected row.
 * Passing an existing method loads its name, return type and parameters. OK validates and builds
 * the result, Cancel clears it, and callers read getMethod after the dialog is disposed.
 */
package com.ws.wbemworkshop.changerequest.dialogs;

import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.changerequest.views.QualifiersView;
import com.ws.wbemworkshop.changerequest.views.WWComponent;
import com.ws.wbemworkshop.common.CIMTypes;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.wbem.client.WBEMClient;

public class MethodDialog extends WWBaseDialog implements WWComponent
{
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField mMethodName;
	private QualifiersView mQualifiersView;
	private final CIMTypes mCIMTypes;
	private JTextField mReferenceClass;
	private JTable mParameterTable;
	private JComboBox<Object> mReturnType;
	private JButton mBtnAdd;
	private JButton mBtnDelete;
	private JButton mBtnModify;
	/**
	 * Qualifier types offered to the qualifier view; updateParameterView keeps only those whose
	 * scope allows parameters.
	 */
	private CIMQualifierType<?>[] mQualTypes;
	/**
	 * Result of the dialog: set by saveNewMethodInfo on a successful OK and cleared by Cancel, so
	 * getMethod returns null unless OK succeeded.
	 */
	private CIMMethod<?> mRetMethod;
	/**
	 * Method being edited, or null when a new method is being added; this choice drives
	 * isMethodExist, getQualifiers and the constructor's preload.
	 */
	private final CIMMethod<?> mMethodToModify;
	/**
	 * Methods already in the class, used only for the case-insensitive duplicate-name check.
	 */
	private final ArrayList<CIMMethod<?>> mMethodList;
	/**
	 * Working copy of the parameters; table row i always shows element i, which is why every
	 * editor indexes it by the selected table row.
	 */
	private ArrayList<CIMParameter<?>> mParameterList;
	private CIMClass mCIMClass;
	private final WBEMClient mWBEMClient;
	private final String mNamespace;


	public MethodDialog(WBEMClient wbemClient, String namespace, CIMQualifierType<?>[] qualTypes, CIMMethod<?> method, ArrayList<CIMMethod<?>> methodList)
	{
		mWBEMClient = wbemClient;
		this.mQualTypes = qualTypes;
		mCIMTypes = new CIMTypes();
		mMethodList = methodList;
		mMethodToModify = method;
		mParameterList = new ArrayList<CIMParameter<?>>();
		mNamespace = namespace;

		setTitle();
		// Modal, so setVisible blocks the caller until dispose, after which getMethod holds the
		// outcome.
		setModal(true);
		setIconImage(CRUtils.getWBEMLogo());
		setBounds(100, 100, 363, 516);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout mainGridBag = new GridBagLayout();
		mainGridBag.columnWidths = new int[] { 0, 0, 0 };
		mainGridBag.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		mainGridBag.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		mainGridBag.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(mainGridBag);
		/** Method Name **/
		JLabel lblName = new JLabel("Method Name :");
		GridBagConstraints lblNameLabel = new GridBagConstraints();
		lblNameLabel.anchor = GridBagConstraints.EAST;
		lblNameLabel.insets = new Insets(0, 0, 5, 5);
		lblNameLabel.gridx = 0;
		lblNameLabel.gridy = 0;
		contentPanel.add(lblName, lblNameLabel);
		mMethodName = new JTextField();
		GridBagConstraints textMethodName = new GridBagConstraints();
		textMethodName.insets = new Insets(0, 0, 5, 0);
		textMethodName.fill = GridBagConstraints.HORIZONTAL;
		textMethodName.gridx = 1;
		textMethodName.gridy = 0;
		contentPanel.add(mMethodName, textMethodName);
		mMethodName.setColumns(10);
		/** Return Type **/
		JLabel lblReturnType = new JLabel("Return Type :");
		GridBagConstraints lblReturnTypeLabel = new GridBagConstraints();
		lblReturnTypeLabel.anchor = GridBagConstraints.EAST;
		lblReturnTypeLabel.insets = new Insets(0, 0, 5, 5);
		lblReturnTypeLabel.gridx = 0;
		lblReturnTypeLabel.gridy = 1;
		contentPanel.add(lblReturnType, lblReturnTypeLabel);
		mReturnType = new JComboBox<Object>();
		mReturnType.setModel(new DefaultComboBoxModel(mCIMTypes.getTypeStrings()));
		// Defaults the return type to uint32 when adding; setInput overrides it when modifying.
		mReturnType.setSelectedItem("uint32");
		GridBagConstraints comboReturnType = new GridBagConstraints();
		comboReturnType.insets = new Insets(0, 0, 5, 0);
		comboReturnType.fill = GridBagConstraints.HORIZONTAL;
		comboReturnType.gridx = 1;
		comboReturnType.gridy = 1;
		contentPanel.add(mReturnType, comboReturnType);
		/** Reference Class **/
		JLabel lblRefClass = new JLabel("Reference Class :");
		lblRefClass.setEnabled(false);
		GridBagConstraints lblRefClassLabel = new GridBagConstraints();
		lblRefClassLabel.anchor = GridBagConstraints.EAST;
		lblRefClassLabel.insets = new Insets(0, 0, 5, 5);
		lblRefClassLabel.gridx = 0;
		lblRefClassLabel.gridy = 2;
		contentPanel.add(lblRefClass, lblRefClassLabel);
		mReferenceClass = new JTextField();
		mReferenceClass.setEnabled(false);
		GridBagConstraints txtRefClass = new GridBagConstraints();
		txtRefClass.insets = new Insets(0, 0, 5, 0);
		txtRefClass.fill = GridBagConstraints.HORIZONTAL;
		txtRefClass.gridx = 1;
		txtRefClass.gridy = 2;
		contentPanel.add(mReferenceClass, txtRefClass);
		mReferenceClass.setColumns(10);
		/** Param Panel **/
		JPanel PanelParam = new JPanel();
		PanelParam.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), " Parameters ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints panelParam = new GridBagConstraints();
		panelParam.gridwidth = 2;
		panelParam.fill = GridBagConstraints.BOTH;
		panelParam.gridx = 0;
		panelParam.gridy = 3;
		contentPanel.add(PanelParam, panelParam);
		GridBagLayout bagLayout = new GridBagLayout();
		bagLayout.columnWidths = new int[] { 0, 0 };
		bagLayout.rowHeights = new int[] { 0, 0 };
		bagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		bagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		PanelParam.setLayout(bagLayout);
		/** Split Pane **/
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		GridBagConstraints splitPaneBag = new GridBagConstraints();
		splitPaneBag.fill = GridBagConstraints.BOTH;
		splitPaneBag.gridx = 0;
		splitPaneBag.gridy = 0;
		/** Top Panel of SplitPane **/
		JPanel topPanel = new JPanel();
		topPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
		splitPane.setTopComponent(topPanel);
		GridBagLayout topPanelGridBag = new GridBagLayout();
		topPanelGridBag.columnWidths = new int[] { 49, 68, 141, 0 };
		topPanelGridBag.rowHeights = new int[] { 93, 25, 0 };
		topPanelGridBag.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		topPanelGridBag.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		topPanel.setLayout(topPanelGridBag);
		JScrollPane ScrollPaneParam = new JScrollPane();
		ScrollPaneParam.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints scrollPaneParamBag = new GridBagConstraints();
		scrollPaneParamBag.fill = GridBagConstraints.BOTH;
		scrollPaneParamBag.gridwidth = 3;
		scrollPaneParamBag.insets = new Insets(0, 0, 5, 5);
		scrollPaneParamBag.gridx = 0;
		scrollPaneParamBag.gridy = 0;
		topPanel.add(ScrollPaneParam, scrollPaneParamBag);
		mParameterTable = new JTable();
		mParameterTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Name", "Type" }));
		ScrollPaneParam.setViewportView(mParameterTable);
		/** Add Button **/
		mBtnAdd = new JButton("Add");
		mBtnAdd.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				addMethodParameter();
			}
		});
		GridBagConstraints btnAddBag = new GridBagConstraints();
		btnAddBag.anchor = GridBagConstraints.SOUTH;
		btnAddBag.insets = new Insets(0, 0, 0, 5);
		btnAddBag.gridx = 0;
		btnAddBag.gridy = 1;
		topPanel.add(mBtnAdd, btnAddBag);
		/** Delete Button **/
		mBtnDelete = new JButton("Delete");
		mBtnDelete.setEnabled(false);
		mBtnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteMethodParameter();
			}
		});
		GridBagConstraints btnDeleteBag = new GridBagConstraints();
		btnDeleteBag.anchor = GridBagConstraints.SOUTHWEST;
		btnDeleteBag.insets = new Insets(0, 0, 0, 5);
		btnDeleteBag.gridx = 1;
		btnDeleteBag.gridy = 1;
		topPanel.add(mBtnDelete, btnDeleteBag);
		/** Modify Button **/
		mBtnModify = new JButton("Modify");
		mBtnModify.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				modifyMethodParameter();
			}
		});
		mBtnModify.setEnabled(false);
		GridBagConstraints btnModifyBag = new GridBagConstraints();
		btnModifyBag.anchor = GridBagConstraints.WEST;
		btnModifyBag.gridx = 2;
		btnModifyBag.gridy = 1;
		topPanel.add(mBtnModify, btnModifyBag);
		/** Bottom Panel of SplitPane **/
		JPanel bottomPanel = new JPanel();
		bottomPanel.setBorder(new EmptyBorder(10, 10, 5, 5));
		splitPane.setBottomComponent(bottomPanel);
		GridBagLayout bottomPanelGridBag = new GridBagLayout();
		bottomPanelGridBag.columnWidths = new int[] { 0, 0, 0, 0 };
		bottomPanelGridBag.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		bottomPanelGridBag.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		bottomPanelGridBag.rowWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		bottomPanel.setLayout(bottomPanelGridBag);
		/** Qualifier View **/
		mQualifiersView = new QualifiersView(this, mWBEMClient, CIMScope.PARAMETER);
		mQualifiersView.setTableLabel("Parameter", "");
		GridBagConstraints qualViewBag = new GridBagConstraints();
		qualViewBag.gridheight = 4;
		qualViewBag.gridy = 0;
		qualViewBag.gridwidth = 3;
		qualViewBag.gridx = 0;
		qualViewBag.fill = GridBagConstraints.BOTH;
		bottomPanel.add(mQualifiersView, qualViewBag);

		PanelParam.add(splitPane, splitPaneBag);
		JPanel panelDialogButton = new JPanel();
		panelDialogButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(panelDialogButton, BorderLayout.SOUTH);
		/** Ok Button **/
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog closes only when validation passes; on any error a message is shown
				// and the user can correct the fields.
				if (saveNewMethodInfo() == true)
				{
					dispose();
				}
			}
		});
		btnOk.setActionCommand("OK");
		panelDialogButton.add(btnOk);
		getRootPane().setDefaultButton(btnOk);
		/** Cancel Button **/
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clearing the result here tells the caller that nothing was chosen, even after an
				// earlier attempted OK.
				mRetMethod = null;
				dispose();
			}
		});
		btnCancel.setActionCommand("Cancel");
		panelDialogButton.add(btnCancel);
		/** Table listener **/
		mParameterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// The selected row is -1 when the selection is cleared, for example when
				// updateParameterView empties the table, so the qualifier view is only refreshed
				// for a real row.
				int row = mParameterTable.getSelectedRow();
				if (row != -1)
				{
					CIMQualifier[] qual = mParameterList.get(row).getQualifiers();
					mQualifiersView.setInput(mCIMClass, mNamespace, mParameterList.get(row).getName(), qual);
				}

			}
		});
		/*** In case of Modify Method ***/
		if (null != mMethodToModify)
		{
			// Reuses setInput with the fields already held, so the name, return type and
			// parameters of the method being modified appear as soon as the dialog opens.
			setInput(mCIMClass, mQualTypes);
		}
	}


	private void addMethodParameter()
	{
		// Passes the current list so the parameter dialog can see existing parameters; a null
		// first argument asks for a new parameter.
		ParameterDialog paramDlg = new ParameterDialog(null, mParameterList);
		paramDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		paramDlg.setVisible(true);
		// Read after setVisible returns; a null parameter means the user cancelled and the list is
		// left unchanged.
		CIMParameter param = paramDlg.getParameter();
		if (null != param)
		{
			mParameterList.add(param);
			updateParameterView();
		}
	}


	/**
	 * Removes the selected parameter after a yes/no confirmation; the Delete button is enabled
	 * only while the list is non-empty, and a row is selected then.
	 */
	private void deleteMethodParameter()
	{
		int row = mParameterTable.getSelectedRow();
		boolean isYes = MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_DELETE_PARAMETER"));
		if (isYes)
		{
			mParameterList.remove(row);
			updateParameterView();
		}
	}


	private CIMDataType getDataType()
	{
		// The combo index maps to a CIMDataType through CIMTypes; for a reference choice, the
		// class name is then taken from the reference field.
		CIMDataType cimType = mCIMTypes.getCIMDataType(mReturnType.getSelectedIndex());
		// a reference type refers to the class named in the reference field
		if (cimType.getType() == CIMDataType.REFERENCE)
		{
			String refType = mReferenceClass.getText();
			// A blank or space-only class name is rejected; null tells saveNewMethodInfo to abort
			// without building the method.
			if (refType.trim().length() == 0)
			{
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_EMPTY_REFERENCE"));
				return null;
			}

			if (cimType.isArray())
			{
				// A size of 0 builds a reference array type of unbounded length, keeping the array
				// nature of the chosen type while adding the class name.
				cimType = new CIMDataType(refType, 0);
			}
			else
			{
				cimType = new CIMDataType(refType);
			}
		}
		return cimType;
	}


	public CIMMethod<?> getMethod()
	{
		return mRetMethod;
	}


	private CIMParameter<?>[] getParameters()
	{
		// Copies the working list into an array so it can be passed to the CIMMethod constructor.
		return mParameterList.toArray(new CIMParameter[mParameterList.size()]);
	}


	private CIMQualifier<?>[] getQualifiers()
	{
		// When modifying, the method keeps its existing qualifiers unchanged; a new method starts
		// with a single placeholder Description qualifier.
		if (null != mMethodToModify)
		{
			return mMethodToModify.getQualifiers();
		}
		else
		{
			CIMQualifier<?>[] qual = new CIMQualifier[1];
			qual[0] = new CIMQualifier<String>("Description", CIMDataType.STRING_T, "Enter Description", 4);
			return qual;
		}
	}


	/**
	 * Case-insensitive duplicate check. Example: with "Start" in the list, typing "start" returns
	 * true. When modifying "Reset", typing "RESET" returns false at once, so a method never
	 * collides with its own old name.
	 */
	private boolean isMethodExist(String methodName)
	{
		// With no method list there is nothing to compare against, so any name is accepted.
		if (null != mMethodList)
		{
			if (null != mMethodToModify)
			{
				String oldMethodName = mMethodToModify.getName();
				if (oldMethodName.equalsIgnoreCase(methodName))
				{
					return false;
				}
			}
			Iterator<CIMMethod<?>> it = mMethodList.iterator();
			while (it.hasNext())
			{
				CIMMethod<?> tempMethod = it.next();
				if (methodName.equalsIgnoreCase(tempMethod.getName()))
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Opens the parameter dialog on the selected parameter and, if it returns one, replaces that
	 * entry in place so the table row order is kept.
	 */
	private void modifyMethodParameter()
	{
		int row = mParameterTable.getSelectedRow();
		ParameterDialog paramDlg = new ParameterDialog(mParameterList.get(row), mParameterList);
		paramDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		paramDlg.setVisible(true);
		CIMParameter param = paramDlg.getParameter();
		if (null != param)
		{
			mParameterList.set(row, param);
			updateParameterView();
		}
	}


	/**
	 * Copies the parameters of the method being modified into a new list, so adding or removing
	 * entries never touches the original method's array.
	 */
	private ArrayList<CIMParameter<?>> populateParamList()
	{
		ArrayList<CIMParameter<?>> paramList = new ArrayList<CIMParameter<?>>();
		CIMParameter<?>[] params = mMethodToModify.getParameters();

		for (CIMParameter<?> cimParameter : params)
		{
			paramList.add(cimParameter);
		}

		return paramList;
	}


	private boolean saveNewMethodInfo()
	{
		boolean isSaved = false;
		// Trimming first means leading and trailing spaces are dropped, while inner spaces are
		// rejected below. Example: " getData " becomes "getData", but "get Data" fails.
		String methodName = mMethodName.getText().trim();
		// Checks run in a fixed order (empty name, space, duplicate, then type), and the first
		// failure shows its message and returns false before anything is built.
		if (null != methodName && !methodName.isEmpty())
		{
			if (containsWhitespace(methodName))
			{
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_WHITESPACE_DETECTED"));
				return false;
			}
			if (isMethodExist(methodName))
			{
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_PROPERTY_IN_CLASS", new Object[] { methodName }));
				return false;
			}
			CIMDataType type = getDataType();
			if (null == type)
			{
				return false;
			}
			CIMQualifier[] qualArray = getQualifiers();
			CIMParameter[] paramArray = getParameters();
			// The final false is the propagated flag, so the method is defined locally, with the
			// qualifiers and parameters gathered above.
			mRetMethod = new CIMMethod(methodName, type, qualArray, paramArray, false);

			if (null != mRetMethod)
			{
				isSaved = true;
			}
		}
		else
		{
			MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_EMPTY_NAME_VALUE"));
			return false;
		}
		return isSaved;
	}


	/**
	 * Loads the method being modified into the fields; it must only be called when mMethodToModify
	 * is set, because it reads its name and type without a null check.
	 */
	public void setInput(CIMClass cimClass, CIMQualifierType<?>[] qualTypes)
	{
		mQualTypes = qualTypes;
		mCIMClass = cimClass;
		mMethodName.setText(mMethodToModify.getName());
		// Selects the return type by its string form, which must match one of the strings CIMTypes
		// put into the combo.
		mReturnType.setSelectedItem(CRUtils.dataTypeString(mMethodToModify.getDataType()));
		// Replaces the working list with a fresh copy, so parameter edits made before this call
		// are discarded.
		mParameterList = populateParamList();
		updateParameterView();
	}


	private void setTitle()
	{
		setTitle("Add Method");
	}


	/**
	 * Rebuilds the table from mParameterList, then either selects the first parameter or clears
	 * the qualifier view, and enables Delete and Modify only when parameters exist.
	 */
	private void updateParameterView()
	{
		DefaultTableModel defTable = (DefaultTableModel) mParameterTable.getModel();
		// Clearing all rows first avoids duplicates, because every row is re-added from the list
		// on each refresh.
		defTable.setRowCount(0);
		if (null != mParameterList && mParameterList.size() > 0)
		{
			Iterator<CIMParameter<?>> paramIt = mParameterList.iterator();
			while (paramIt.hasNext())
			{
				CIMParameter<?> param = paramIt.next();
				String type = CRUtils.dataTypeString(param.getDataType());
				defTable.addRow(new Object[] { param.getName(), type });
			}
		}
		mParameterTable.setModel(defTable);

		if (null != mParameterList && mParameterList.size() > 0)
		{
			// keep only qualifier types whose scope is any or includes the parameter bit 0x40
			List<CIMQualifierType<?>> qualTypeList = new ArrayList<CIMQualifierType<?>>();
			// Example: a qualifier type whose scope covers only properties is dropped, while one
			// with scope ANY or one including the parameter bit is kept.
			for (CIMQualifierType qualType : mQualTypes)
			{
				int scope = qualType.getScope();
				if ((CIMScope.ANY == scope) || ((scope & CIMScope.PARAMETER) != 0))
				{
					qualTypeList.add(qualType);
				}
			}
			CIMQualifierType<?>[] qualTypeArray = new CIMQualifierType[qualTypeList.size()];
			for (int i = 0; i < qualTypeList.size(); i++)
			{
				qualTypeArray[i] = qualTypeList.get(i);
			}
			// Selecting row 0 also fires the table's selection listener. The explicit setInput
			// below then ensures that the view uses the filtered qualifier types set just before
			// it.
			mParameterTable.changeSelection(0, 0, false, false);
			mBtnDelete.setEnabled(true);
			mBtnModify.setEnabled(true);
			CIMQualifier[] qualArray = mParameterList.get(0).getQualifiers();
			mQualifiersView.setQualifierType(qualTypeArray);
			mQualifiersView.setInput(mCIMClass, mNamespace, mParameterList.get(0).getName(), qualArray);
		}
		else
		{
			// With no parameters, an empty name and null qualifiers leave the qualifier view with
			// nothing to edit.
			mQualifiersView.setInput(mCIMClass, mNamespace, "", null);
			mBtnDelete.setEnabled(false);
			mBtnModify.setEnabled(false);
		}
	}


	/**
	 * Callback from QualifiersView. It builds a new parameter with the same name and type and the
	 * edited qualifiers, replacing the entry at the selected row rather than changing the old
	 * object. It relies on a row being selected, which updateParameterView ensures while
	 * parameters exist.
	 */
	@Override
	public void updateQualifiers(CIMQualifier<?>[] qualifiers)
	{
		int row = mParameterTable.getSelectedRow();
		CIMParameter param = mParameterList.get(row);
		CIMParameter newParam = new CIMParameter(param.getName(), param.getDataType(), qualifiers);
		mParameterList.set(row, newParam);
	}


	/**
	 * Only the space character counts; tabs and other whitespace pass. A null name returns false.
	 */
	private boolean containsWhitespace(String methodName)
	{
		boolean hasWhiteSpace = false;
		if (methodName != null)
		{
			for (int i = 0; i < methodName.length(); i++)
			{
				if (methodName.charAt(i) == ' ')
				{
					hasWhiteSpace = true;
				}
			}
		}
		return hasWhiteSpace;
	}
}
