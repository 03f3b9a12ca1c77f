/*
 * Shows the methods of one CIM class in a table, lets the user add, delete, modify or override
 * them, and edits the selected method's qualifiers in a QualifiersView below. setInput is the
 * entry point: it copies the class's methods into mMethodList, rebuilds the table rows and selects
 * the first method. Each edit changes mMethodList, and updateCIMMethod then builds a new CIMClass
 * with the edited method array and hands it to the parent view. Add, delete, modify and override
 * then call setInput again to redraw. Table rows are used directly as indexes into mMethodList and
 * into the class's method array, so all three must keep the same order.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.SchemaStatusEnum;
import com.ws.wbemworkshop.changerequest.dialogs.MethodDialog;
import com.ws.wbemworkshop.changerequest.utils.CRTableModel;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.changerequest.utils.IconRenderer;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.wbem.client.WBEMClient;

/**
 * Methods of the class
 *
 */
public class MethodsView extends JPanel implements WWComponent {

    private static final long serialVersionUID = 1L;
    /**
     * Used both as the label that switches the Modify button into override mode and as the name of
     * the qualifier that overrideCIMClassMethod adds.
     */
    private static final String OVERRIDE = "Override";

    private JTable mMethodsClassTable;
    private JLabel mLblMethodsForClass;
    private QualifiersView mQualifiersView;
    private CIMClassChangeView mParentView;
    /**
     * The class being shown; updateCIMMethod replaces it with each rebuilt class.
     */
    private CIMClass mCIMClass;
    private String mClassname;
    /**
     * Passed to MethodDialog as given; setInput also filters it down to the method-scoped types it
     * hands to the qualifier view.
     */
    private CIMQualifierType<?>[] mQualTypes;
    private boolean mIsFinalClass;
    private boolean mClassAlreadyExists = false;
    /**
     * Working copy of the class's methods, rebuilt on every setInput call; entry i is the method
     * shown in table row i.
     */
    private ArrayList<CIMMethod<?>> mMethodList;
    private final WBEMClient mWBEMClient;
    private final String mNamespace;

    private JButton mBtnAdd;
    private JButton mBtnDelete;
    private JButton mBtnModify;

    /**
     * Constructor.
     * @param wbemClient
     */
    public MethodsView(CIMClassChangeView parentView, WBEMClient wbemClient, String namespace) {
        mWBEMClient = wbemClient;
        mNamespace = namespace;
        mParentView = parentView;

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 539, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 415, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        JSplitPane splitPane = new JSplitPane();
        splitPane.setContinuousLayout(true);
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(true);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        GridBagConstraints gbc_splitPane = new GridBagConstraints();
        gbc_splitPane.weighty = 1.0;
        gbc_splitPane.weightx = 1.0;
        gbc_splitPane.fill = GridBagConstraints.BOTH;
        gbc_splitPane.gridx = 0;
        gbc_splitPane.gridy = 0;
        add(splitPane, gbc_splitPane);

        JPanel panelTop = new JPanel();
        panelTop.setBorder(new EmptyBorder(10, 10, 10, 10));
        splitPane.setLeftComponent(panelTop);
        GridBagLayout gblPanelTop = new GridBagLayout();
        gblPanelTop.columnWidths = new int[] { 51, 63, 401, 0 };
        gblPanelTop.rowHeights = new int[] { 14, 0, 23, 0 };
        gblPanelTop.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gblPanelTop.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        panelTop.setLayout(gblPanelTop);

        mLblMethodsForClass = new JLabel("Methods for Class : ");
        GridBagConstraints gbc_lblTypeName = new GridBagConstraints();
        gbc_lblTypeName.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblTypeName.insets = new Insets(0, 0, 5, 5);
        gbc_lblTypeName.gridwidth = 3;
        gbc_lblTypeName.gridx = 0;
        gbc_lblTypeName.gridy = 0;
        panelTop.add(mLblMethodsForClass, gbc_lblTypeName);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.gridwidth = 3;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 1;
        panelTop.add(scrollPane, gbc_scrollPane);

        mMethodsClassTable = new JTable();
        mMethodsClassTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane.setViewportView(mMethodsClassTable);
        // The first two columns hold the experimental and inherited icons drawn by the
        // IconRenderers set in setInput, so they have no header text and a fixed width of 30.
        DefaultTableModel model = new CRTableModel(new String[] { "", "", "Return Type", "Name" }, 0);

        mMethodsClassTable.setModel(model);
        mMethodsClassTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        mMethodsClassTable.getColumnModel().getColumn(0).setMinWidth(30);
        mMethodsClassTable.getColumnModel().getColumn(0).setMaxWidth(30);
        mMethodsClassTable.getColumnModel().getColumn(1).setPreferredWidth(30);
        mMethodsClassTable.getColumnModel().getColumn(1).setMinWidth(30);
        mMethodsClassTable.getColumnModel().getColumn(1).setMaxWidth(30);

        mBtnAdd = new JButton("Add");
        // Add stays disabled until setInput finds that the parent view has class information.
        mBtnAdd.setEnabled(false);
        mBtnAdd.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_btnAdd = new GridBagConstraints();
        gbc_btnAdd.anchor = GridBagConstraints.NORTHWEST;
        gbc_btnAdd.insets = new Insets(0, 0, 0, 5);
        gbc_btnAdd.gridx = 0;
        gbc_btnAdd.gridy = 2;
        panelTop.add(mBtnAdd, gbc_btnAdd);
        mBtnAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addCIMClassMethod();
            }
        });

        mBtnDelete = new JButton("Delete");
        mBtnDelete.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The delete runs only while the label reads Delete; the selection listener always
                // sets that label.
                if (mBtnDelete.getText().equalsIgnoreCase("Delete")) {
                    deleteCIMClassMethod();
                }
            }
        });
        mBtnDelete.setEnabled(false);
        mBtnDelete.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_btnDelete = new GridBagConstraints();
        gbc_btnDelete.anchor = GridBagConstraints.NORTHWEST;
        gbc_btnDelete.insets = new Insets(0, 0, 0, 5);
        gbc_btnDelete.gridx = 1;
        gbc_btnDelete.gridy = 2;
        panelTop.add(mBtnDelete, gbc_btnDelete);

        mBtnModify = new JButton("Modify");
        mBtnModify.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String btnText = mBtnModify.getText();
                // One button serves two actions: the selection listener labels it Override for a
                // propagated method. After an override the method is local, so Delete is enabled
                // and the label goes back to Modify.
                if (btnText.equalsIgnoreCase("Modify")) {
                    modifyCIMClassMethod();
                } else if (btnText.equalsIgnoreCase(OVERRIDE)) {
                    overrideCIMClassMethod();
                    mBtnDelete.setEnabled(true);
                    mBtnModify.setText("Modify");
                }
            }
        });
        mBtnModify.setEnabled(false);
        mBtnModify.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gbc_btnChange = new GridBagConstraints();
        gbc_btnChange.anchor = GridBagConstraints.NORTHWEST;
        gbc_btnChange.gridx = 2;
        gbc_btnChange.gridy = 2;
        panelTop.add(mBtnModify, gbc_btnChange);

        JPanel panelBottom = new JPanel();
        panelBottom.setBorder(new EmptyBorder(10, 10, 10, 10));
        splitPane.setRightComponent(panelBottom);
        GridBagLayout gblPanelBottom = new GridBagLayout();
        gblPanelBottom.columnWidths = new int[] { 51, 63, 401, 0 };
        gblPanelBottom.rowHeights = new int[] { 0, 0, 0, 0, 0 };
        gblPanelBottom.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gblPanelBottom.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        panelBottom.setLayout(gblPanelBottom);

        mQualifiersView = new QualifiersView(this, mWBEMClient, 8);
        mQualifiersView.setTableLabel("Method", "");
        GridBagConstraints gbc_tblQualifier = new GridBagConstraints();
        gbc_tblQualifier.gridheight = 4;
        gbc_tblQualifier.gridy = 0;
        gbc_tblQualifier.gridwidth = 3;
        gbc_tblQualifier.gridx = 0;
        gbc_tblQualifier.fill = GridBagConstraints.BOTH;
        panelBottom.add(mQualifiersView, gbc_tblQualifier);

        mMethodsClassTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int index = mMethodsClassTable.getSelectedRow();
                // The selected row is -1 when the selection is cleared, for example when setInput
                // empties the model, and nothing is updated then.
                if (null != mCIMClass && index != -1) {
                    CIMMethod<?>[] methods = new CIMMethod[0];
                    methods = mCIMClass.getMethods();

                    // Looks the row up in mCIMClass's method array rather than mMethodList, which
                    // relies on both having the same order.
                    CIMQualifier<?>[] qualifiers = methods[index].getQualifiers();
                    mQualifiersView.setInput(mCIMClass, mNamespace, methods[index].getName(), qualifiers);

                    // A propagated method cannot be deleted here, only overridden. A local method
                    // can be both modified and deleted.
                    if (methods[index].isPropagated()) {
                        mBtnModify.setText(OVERRIDE);
                        mBtnModify.setEnabled(true);
                        mBtnDelete.setText("Delete");
                        mBtnDelete.setEnabled(false);
                    } else {
                        mBtnModify.setText("Modify");
                        mBtnModify.setEnabled(true);
                        mBtnDelete.setText("Delete");
                        mBtnDelete.setEnabled(true);
                    }
                }
            };
        });
    }

    /** Adds a new method to the table of methods. */
    private void addCIMClassMethod() {
        // Passing null as the current method opens the dialog to create a new one. getMethod is
        // read once setVisible returns, and a null result leaves the list and class unchanged.
        MethodDialog dialog = new MethodDialog(mWBEMClient, mNamespace, mQualTypes, null, mMethodList);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
        CIMMethod<?> method = dialog.getMethod();

        if (null != method) {
            // When the namespace string equals the Experimental status name, an Experimental
            // qualifier is appended to the new method. For example, a method with 2 qualifiers
            // gets a 3-slot array, and slot 2 holds the Experimental qualifier. The method is
            // rebuilt with its name, data type, parameters and propagated flag unchanged.
            if (mNamespace.equals(SchemaStatusEnum.Experimental.toString())) {
                CIMQualifier<?>[] origQualifiers = method.getQualifiers();
                CIMQualifier<?>[] newQualifiers = new CIMQualifier[origQualifiers.length + 1];
                for (int i = 0; i < origQualifiers.length; i++) {
                    newQualifiers[i] = origQualifiers[i];
                }
                newQualifiers[origQualifiers.length] = CRUtils.getExperimentalQualifier();
                method =
                    new CIMMethod<String>(method.getName(), method.getDataType(), newQualifiers, method.getParameters(),
                        method.isPropagated());
            }
            // Appended at the end, so the new method becomes the last table row.
            mMethodList.add(method);
            CIMMethod<?>[] methods = new CIMMethod[mMethodList.size()];
            methods = mMethodList.toArray(methods);
            updateCIMMethod(methods);
            // setInput re-reads the methods from the rebuilt class, replaces mMethodList and
            // selects row 0 again.
            setInput(mCIMClass, mQualTypes, mClassAlreadyExists, mIsFinalClass);
        }
    }

    /**
     * Converter to convert CIMMethod[] to ArrayList<CIMMethod<? >>.
     * @param methods : CIMMethod[]
     * @return : ArrayList<CIMMethod<?>>
     */
    private ArrayList<CIMMethod<?>> arrayToList(CIMMethod<?>[] methods) {
        ArrayList<CIMMethod<?>> list = new ArrayList<CIMMethod<?>>();
        for (CIMMethod<?> method : methods) {
            list.add(method);
        }
        return list;
    }

    /** Deletes a method from the table of methods. */
    private void deleteCIMClassMethod() {
        // The row is read before the confirm dialog opens. The list entry is removed only if the
        // user confirms.
        int selectedRow = mMethodsClassTable.getSelectedRow();
        if (MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_DELETE_METHOD"))) {
            mMethodList.remove(selectedRow);
            CIMMethod<?>[] methods = new CIMMethod[mMethodList.size()];
            methods = mMethodList.toArray(methods);
            updateCIMMethod(methods);
            setInput(mCIMClass, mQualTypes, mClassAlreadyExists, mIsFinalClass);
        }
    }

    /** Modifies an existing method in the table of methods. */
    private void modifyCIMClassMethod() {
        // The method at the selected row is passed to the dialog as the one to edit, and a
        // non-null result replaces it at the same index.
        int selectedRow = mMethodsClassTable.getSelectedRow();
        MethodDialog dialog = new MethodDialog(mWBEMClient, mNamespace, mQualTypes, mMethodList.get(selectedRow), mMethodList);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
        CIMMethod<?> method = dialog.getMethod();
        if (null != method) {
            mMethodList.set(selectedRow, method);
            CIMMethod<?>[] methods = new CIMMethod[mMethodList.size()];
            methods = mMethodList.toArray(methods);
            updateCIMMethod(methods);
            setInput(mCIMClass, mQualTypes, mClassAlreadyExists, mIsFinalClass);
            // setInput has moved the selection to row 0, so this reselects the edited row. That
            // fires the selection listener, which refreshes the qualifier view and the button
            // labels for that method.
            mMethodsClassTable.changeSelection(selectedRow, 0, false, false);
        }
    }

    /** Overrides an existing method in the table of methods. */
    private void overrideCIMClassMethod() {
        int selectedRow = mMethodsClassTable.getSelectedRow();
        // The inherited method at the selected row is turned into a local copy that carries an
        // Override qualifier.
        CIMMethod<?> overridenMethod = mMethodList.get(selectedRow);
        ArrayList<CIMQualifier<?>> qualifiers = new ArrayList<CIMQualifier<?>>();
        for (CIMQualifier<?> qual : overridenMethod.getQualifiers()) {
            // Qualifiers whose flavor has the bit with value 2 set are dropped. All other
            // qualifiers are carried over into the local copy.
            if ((qual.getFlavor() & 2) == 0) {
                qualifiers.add(qual);
            }
        }
        // The Override qualifier's value is the method's own name, and its flavor is 2. The copy
        // is built with propagated set to false, so the selection listener will then offer Modify
        // and Delete for it.
        qualifiers.add(new CIMQualifier<String>(MethodsView.OVERRIDE, CIMDataType.STRING_T, overridenMethod.getName(),
            2, false));
        CIMMethod<?> method =
            new CIMMethod<String>(overridenMethod.getName(), overridenMethod.getDataType(), qualifiers
                .toArray(new CIMQualifier[qualifiers.size()]), overridenMethod.getParameters(), false);
        if (null != method) {
            mMethodList.set(selectedRow, method);
            CIMMethod<?>[] methods = new CIMMethod[mMethodList.size()];
            methods = mMethodList.toArray(methods);
            updateCIMMethod(methods);
            setInput(mCIMClass, mQualTypes, mClassAlreadyExists, mIsFinalClass);
            mMethodsClassTable.changeSelection(selectedRow, 0, false, false);
        }
    }

    /**
     * Enables/disables buttons.
     * @param enable
     */
    private void setBtnsEnabled(boolean enable) {
        // Changes only Delete and Modify; the Add button and the button labels are left as they
        // are.
        this.mBtnDelete.setEnabled(enable);
        this.mBtnModify.setEnabled(enable);
    }

    /**
     * @param cimClass : Class information
     * @param qualTypes : Array of qualifier type for the class <code>cimClass</code>
     * @param classAlreadyExists : <code>true</code> if cimClass is already exist in the schema. <code>false</code> if
     *        cimClass is newly added
     * @param isFinalClass : <code>true</code> if the class is final class else <code>false</code>
     */
    public void setInput(CIMClass cimClass, CIMQualifierType<?>[] qualTypes, boolean classAlreadyExists,
            boolean isFinalClass) {
        // Resets all state from the arguments. A null cimClass gives an empty method list and a
        // blank class name in the label.
        mClassname = "";
        mCIMClass = cimClass;
        mQualTypes = qualTypes;
        mIsFinalClass = isFinalClass;
        mClassAlreadyExists = classAlreadyExists;
        mMethodList = new ArrayList<CIMMethod<?>>();
        if (null != cimClass) {
            mClassname = cimClass.getName();
            mMethodList = arrayToList(cimClass.getMethods());
        }
        mBtnAdd.setEnabled(mParentView.hasClassInfo());
        DefaultTableModel model = (DefaultTableModel) mMethodsClassTable.getModel();
        model.setRowCount(0);
        // The icon renderers for the first two columns are installed again on every call.
        mMethodsClassTable.getColumnModel().getColumn(0).setCellRenderer(new IconRenderer());
        mMethodsClassTable.getColumnModel().getColumn(1).setCellRenderer(new IconRenderer());
        for (CIMMethod<?> method : mMethodList) {
            String dataTypeStr = CRUtils.dataTypeString(method.getDataType());
            // The Experimental qualifier (if present) and the propagated flag decide the icons in
            // columns 0 and 1.
            Object expImg = CRUtils.getExpImg(method.getQualifier("Experimental"));
            Object inhImg = CRUtils.getInhImg(method.isPropagated());
            model.addRow(new Object[] { expImg, inhImg, dataTypeStr, method.getName() });
        }

        mMethodsClassTable.setModel(model);
        StringBuilder sb = new StringBuilder("Methods for Class : ");
        sb.append(mClassname);
        mLblMethodsForClass.setText(sb.toString());

        if (null != mMethodList && mMethodList.size() > 0) {
            // qualifier types usable on methods: any scope or the method scope bit
            List<CIMQualifierType<?>> qualifierTypes = new ArrayList<CIMQualifierType<?>>();
            // qualTypes is read only when the class has methods, and it must be non-null then.
            for (CIMQualifierType<?> type : qualTypes) {
                int scope = type.getScope();
                // A type is kept if its scope equals ANY or includes the METHOD bit. For example,
                // a type scoped to properties only is left out.
                if (CIMScope.ANY == scope || (CIMScope.METHOD & scope) != 0) {
                    qualifierTypes.add(type);
                }
            }
            CIMQualifierType<?>[] methodQualTypes = new CIMQualifierType[qualifierTypes.size()];
            for (int i = 0; i < qualifierTypes.size(); i++) {
                methodQualTypes[i] = qualifierTypes.get(i);
            }
            // Selecting row 0 fires the selection listener. The lines below then set the filtered
            // qualifier types first and call setInput on the qualifier view, so the view gets the
            // method-scoped types.
            mMethodsClassTable.changeSelection(0, 0, false, false);
            setBtnsEnabled(true);
            CIMQualifier<?>[] qualifiers = mMethodList.get(0).getQualifiers();
            mQualifiersView.setQualifierType(methodQualTypes);
            mQualifiersView.setInput(mCIMClass, mNamespace, mMethodList.get(0).getName(), qualifiers);
        } else {
            // With no methods the qualifier view is cleared, with an empty method name and null
            // qualifiers, and Delete and Modify are disabled.
            mQualifiersView.setInput(mCIMClass, mNamespace, "", null);
            setBtnsEnabled(false);
        }

    }

    /**
     * This method sets a method list to input class.
     * @param methods : list of methods
     */
    private void updateCIMMethod(CIMMethod<?>[] methods) {
        // The base class is taken from the parent view, so its object path, superclass,
        // qualifiers, properties, association and keyed flags are the parent's current ones. Only
        // the methods array is replaced before the new class is handed back to the parent.
        mCIMClass = mParentView.getCIMClass();
        mCIMClass =
            new CIMClass(mCIMClass.getObjectPath(), mCIMClass.getSuperClassName(),
                mCIMClass.getQualifiers(), mCIMClass.getProperties(),
                methods, mCIMClass.isAssociation(), mCIMClass.isKeyed());
        mParentView.updateNewCIMClass(mCIMClass);
    }

    /*
     * (non-Javadoc)
     * @see com.ws.wbemworkshop.changerequest.views.WWComponent#updateQualifiers (javax.cim.CIMQualifier[])
     */
    @Override
    public void updateQualifiers(CIMQualifier<?>[] qualifiers) {
        // Replaces the qualifiers of the method at the selected row and keeps its name, type,
        // parameters and propagated flag. A row must be selected, because -1 would fail the list
        // lookup. Unlike the other edits, it does not call setInput, so the table rows and the
        // selection stay as they are.
        int selectedRow = mMethodsClassTable.getSelectedRow();
        CIMMethod<?> method = mMethodList.get(selectedRow);
        CIMMethod<?> newMethod =
            new CIMMethod<String>(method.getName(), method.getDataType(), qualifiers, method.getParameters(), method
                .isPropagated());
        mMethodList.set(selectedRow, newMethod);
        CIMMethod<?>[] methods = new CIMMethod[mMethodList.size()];
        methods = mMethodList.toArray(methods);
        updateCIMMethod(methods);
    }

}
