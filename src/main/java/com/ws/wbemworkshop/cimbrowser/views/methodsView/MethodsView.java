package com.ws.wbemworkshop.cimbrowser.views.methodsView;

import com.ws.wbemworkshop.cimbrowser.dialogs.ParametersDialog;
import com.ws.wbemworkshop.cimbrowser.model.MethodsTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.cim.CIMMethod;
import javax.cim.CIMParameter;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;

/**
 * View for displaying CIM methods, includes a button to open
 * the parameters dialog
 *
 */
public class MethodsView extends JPanel implements ActionListener {

	/** The Constant PARAMETERS. */
	private static String PARAMETERS = "Parameters";
	private static final long serialVersionUID = 1L;
	/** The table. */
	private final JTable mTable;
	/** The label with class name. */
	private final JLabel mLblClassname;
	/** The parameters button. */
	private final JButton mBtnParameters;

	/** The method list. */
	private CIMMethod<?>[] mMethodList;
	/** The selected method. */
	private CIMMethod<?> mSelectedMethod;
	/** The container to check if view is editable. */
	private final boolean mIsEditable;

	/**
	 * Constructor to initialize with default values of the view.
	 */
	public MethodsView() {
		// The no-argument form gives an editable table.
		this(true);
	}

	/**
	 * Constructor to initialize the view with mIsEditable.
	 *
	 * @param pIsEditable
	 *            the is editable
	 */
	public MethodsView(boolean pIsEditable) {
		mIsEditable = pIsEditable;

		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(panel, BorderLayout.NORTH);

		panel.add(new JLabel("Methods for: "));

		mLblClassname = new JLabel();
		panel.add(mLblClassname);

		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new BorderLayout());
		add(panel_1, BorderLayout.CENTER);

		mTable = new JTable();

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(mTable);
		panel_1.add(scrollPane, BorderLayout.CENTER);

		JPanel panel_2 = new JPanel();
		panel_2.setLayout(new FlowLayout(FlowLayout.LEFT));
		mBtnParameters = new JButton(PARAMETERS);
		mBtnParameters.addActionListener(this);
		panel_2.add(mBtnParameters);
		panel_1.add(panel_2, BorderLayout.SOUTH);
	}

	/**
	 * Open the parameters dialog when parameter button is pressed.
	 */
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// With no method selected the dialog opens with null parameters and an empty name.
		ParametersDialog dlg = new ParametersDialog();
		CIMParameter[] cimps = null;
		String methodName = "";
		if (null != mSelectedMethod) {
			cimps = mSelectedMethod.getParameters();
			methodName = mSelectedMethod.getName();
		}
		dlg.setInput(cimps, methodName);
		dlg.setSize(300, 480);
		// A null argument centers the dialog on the screen.
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}

	/**
	 * Gets the selected method.
	 *
	 * @return the selected method
	 */
	public CIMMethod<?> getSelectedMethod() {
		// The row index maps straight into mMethodList, so table rows must stay in array order;
		// the field is recomputed on every call so it never outlives a new input.
		int index = mTable.getSelectedRow();
		if (index >= 0)
			mSelectedMethod = mMethodList[index];
		else
			mSelectedMethod = null;
		return mSelectedMethod;
	}

	/**
	 * Sets the editable columns.
	 *
	 * @param pEditableColumns
	 *            the new editable columns
	 */
	public void setEditableColumns(List<Integer> pEditableColumns) {
		// Before the first setInput the table holds JTable's default model and the call is
		// ignored; setInput installs a new model, so call this after it.
		if (null != mTable && null != mTable.getModel()) {
			if (mTable.getModel() instanceof MethodsTableModel) {
				((MethodsTableModel) mTable.getModel()).setEditableColumns(pEditableColumns);
			}
		}
	}

	/**
	 * Sets the input.
	 *
	 * @param pMethodList
	 *            the list of CIM methods
	 * @param pClassName
	 *            the class name
	 */
	public void setInput(CIMMethod<?>[] pMethodList, String pClassName) {
		mMethodList = pMethodList;
		mLblClassname.setText(pClassName);

		// A new model per input; setModel rebuilds the column model, so widths must be set again
		// after it.
		MethodsTableModel tableModel = new MethodsTableModel(mMethodList, mIsEditable);
		mTable.setModel(tableModel);
		// Assumes at least four columns: two narrow fixed 20-pixel columns, a fixed-size column of
		// 100 and a wider column of 180.
		mTable.getColumnModel().getColumn(0).setResizable(false);
		mTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(0).setMaxWidth(20);
		mTable.getColumnModel().getColumn(1).setResizable(false);
		mTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		mTable.getColumnModel().getColumn(1).setMaxWidth(20);
		mTable.getColumnModel().getColumn(2).setResizable(false);
		mTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		mTable.getColumnModel().getColumn(3).setPreferredWidth(180);
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mTable.getSelectionModel().setSelectionInterval(-1, -1);
		// Selecting row 0 notifies the selection listener, so the owning tab view fills its
		// qualifier pane at once; an empty or null list leaves nothing selected.
		if (null != mMethodList && mMethodList.length > 0)
			mTable.changeSelection(0, 0, false, false);
		repaint();
		revalidate();
	}

	/**
	 * Sets the method selection listener.
	 *
	 * @param pTableSelectionListener
	 *            the new method selection listener
	 */
	public void setMethodSelectionListener(ListSelectionListener pTableSelectionListener) {
		// Removing first keeps a repeated registration of the same listener from receiving each
		// event twice.
		mTable.getSelectionModel().removeListSelectionListener(pTableSelectionListener);
		mTable.getSelectionModel().addListSelectionListener(pTableSelectionListener);
	}
}
