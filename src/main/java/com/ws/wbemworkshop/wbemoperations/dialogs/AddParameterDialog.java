/*
 * Modal Swing dialog that collects a CIM method parameter's name, data type and qualifiers, and on
 * OK builds a CIMParameter that the caller reads back through getParameter(). The constructor
 * stores its inputs and then calls init(), which lays out the controls. When a parameter to edit
 * is given, init() also preloads that parameter's name, qualifiers and type. The qualifier array
 * is shared state: the qualifier button replaces it, and OK copies it into the new parameter.
 * Because the dialog is modal, setVisible(true) blocks until OK or Cancel disposes it. After that,
 * getParameter() gives the built parameter, or null after Cancel or closing the window.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.CIMTypes;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.QualifierTypeFilters;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.cim.CIMDataType;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class AddParameterDialog extends JDialog {
    private static final long serialVersionUID =  1L;
    /**
     * Error text shown when OK is pressed with a blank name.
     */
    final private static String STR_NO_PARAMETERNAME  = "Please provide a name for this parameter";
    private final JPanel contentPanel = new JPanel();
    private JTextField mNameField;
    /**
     * Source of the type strings that fill the list. getSelectedDataType() maps those strings back
     * to CIMDataType constants.
     */
    private final CIMTypes mCIMTypes;//All types for usage
    private JList<Object> mDataTypeList;//Showing the supported types for choose
    /**
     * Stays null until OK succeeds, so a null from getParameter() means nothing was built.
     */
    private CIMParameter<Object> mRetParameter;//Through getParameter() to return the creating parameter
    /**
     * Starts null for a new parameter. It is replaced by the qualifier dialog's result and passed
     * unchanged to the CIMParameter built on OK.
     */
    private CIMQualifier<?>[] mQualifiers;
    /**
     * Kept only to hand on to AddQualifierDialog.
     */
    private final OperationUtils mOpUtils;
    private final ConnectionPanel mConnectionPanel;
    //Can be null, null means we are creating a new parameter. Otherwise it is the parameter wanted to edit
    final private CIMParameter<Object> mParameterToEdit;

    /**
     * Create this dialog
     */
    public AddParameterDialog(OperationUtils opUtils, ConnectionPanel connectionPanel, CIMParameter<Object> edit_parameter) {
        mOpUtils = opUtils;
        mConnectionPanel = connectionPanel;
        mCIMTypes = new CIMTypes();
        mRetParameter = null;
        mParameterToEdit = edit_parameter;
        // init() must run after all fields are set, because it reads mParameterToEdit, mCIMTypes
        // and mQualifiers.
        init();
    }

    /**
     * Read after the modal dialog has closed. Before OK succeeds, or after Cancel, the result is
     * null.
     */
    public CIMParameter<Object> getParameter()
    {
        return mRetParameter;
    }
    
    // Get Selected DataType
    private CIMDataType getSelectedDataType() {
        // init() selects index 0, and a lookup string with no match in the list keeps that
        // selection. A deselected list gives null, like an unmatched entry.
        Object selected = mDataTypeList.getSelectedValue();
        if (null == selected)
            return null;
        String type = selected.toString();

        // Comparisons are exact and case-sensitive against the list text, so "UINT8" or "uint8 []"
        // would fall through to the final null.
        if( type.equals("uint8"))
            return CIMDataType.UINT8_T;
        else if(type.equals("sint8"))
           return CIMDataType.SINT8_T;
        else if(type.equals("uint16"))
            return CIMDataType.UINT16_T;
        else if(type.equals("sint16"))
            return CIMDataType.SINT16_T;
        else if(type.equals("uint32"))
            return CIMDataType.UINT32_T;
        else if(type.equals("sint32"))
            return CIMDataType.SINT32_T;
        else if(type.equals("uint64"))
            return CIMDataType.UINT64_T;
        else if(type.equals("sint64"))
            return CIMDataType.SINT64_T;
        else if(type.equals("string"))
            return CIMDataType.STRING_T;
        else if(type.equals("boolean"))
            return CIMDataType.BOOLEAN_T;
        else if(type.equals("real32"))
            return CIMDataType.REAL32_T;
        else if(type.equals("real64"))
            return CIMDataType.REAL64_T;
        else if(type.equals("datetime"))
            return CIMDataType.DATETIME_T;
        else if(type.equals("char16"))
            return CIMDataType.CHAR16_T;

            // Array Types
        else if(type.equals("uint8[]"))
            return CIMDataType.UINT8_ARRAY_T;
        else if(type.equals("sint8[]"))
            return CIMDataType.SINT8_ARRAY_T;
        else if(type.equals("uint16[]"))
            return CIMDataType.UINT16_ARRAY_T;
        else if(type.equals("sint16[]"))
            return CIMDataType.SINT16_ARRAY_T;
        else if(type.equals("uint32[]"))
            return CIMDataType.UINT32_ARRAY_T;
        else if(type.equals("sint32[]"))
            return CIMDataType.SINT32_ARRAY_T;
        else if(type.equals("uint64[]"))
            return CIMDataType.UINT64_ARRAY_T;
        else if(type.equals("sint64[]"))
            return CIMDataType.SINT64_ARRAY_T;
        else if(type.equals("string[]"))
            return CIMDataType.STRING_ARRAY_T;
        else if(type.equals("boolean[]"))
            return CIMDataType.BOOLEAN_ARRAY_T;
        else if(type.equals("real32[]"))
            return CIMDataType.REAL32_ARRAY_T;
        else if(type.equals("real64[]"))
            return CIMDataType.REAL64_ARRAY_T;
        else if(type.equals("datetime[]"))
            return CIMDataType.DATETIME_ARRAY_T;
        else if(type.equals("char16[]"))
            return CIMDataType.CHAR16_ARRAY_T;

        // Reference to a class
        else if(type.equals("REF <classname>"))
            return null;

        // Any text matching none of the branches yields a null data type for the parameter.
        return null;
    }

    /**
     * Create the dialog.
     */
    public void init() {
        // Being modal makes the caller's setVisible(true) wait until dispose() runs, so
        // getParameter() can be read right afterwards.
        setModal(true);
        setTitle("Method Parameter");
        setBounds(100, 100, 215, 305);
        setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // Single column and five rows. Only row 3, which holds the type list, has a nonzero
        // weight, so it takes all extra height when the dialog is resized.
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[]{0, 0};
        gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
        gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);
        
        JLabel label = new JLabel("Name :");
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.anchor = GridBagConstraints.WEST;
        gbc_label.insets = new Insets(0, 0, 5, 0);
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        contentPanel.add(label, gbc_label);
        
        mNameField = new JTextField();
        GridBagConstraints gbc_NameTextField = new GridBagConstraints();
        gbc_NameTextField.insets = new Insets(0, 0, 5, 0);
        gbc_NameTextField.fill = GridBagConstraints.HORIZONTAL;
        gbc_NameTextField.gridx = 0;
        gbc_NameTextField.gridy = 1;
        contentPanel.add(mNameField, gbc_NameTextField);
        mNameField.setColumns(10);
        
        JLabel dataTypeLabel = new JLabel("Type :");
        GridBagConstraints gbc_dataTypelabel = new GridBagConstraints();
        gbc_dataTypelabel.insets = new Insets(0, 0, 5, 0);
        gbc_dataTypelabel.anchor = GridBagConstraints.WEST;
        gbc_dataTypelabel.gridx = 0;
        gbc_dataTypelabel.gridy = 2;
        contentPanel.add(dataTypeLabel, gbc_dataTypelabel);
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 3;
        contentPanel.add(scrollPane, gbc_scrollPane);
        
        mDataTypeList = new JList<Object>(mCIMTypes.getTypeStrings());
        scrollPane.setViewportView(mDataTypeList);
        // Preselecting the first entry means OK always has a type unless the user clears the
        // selection.
        mDataTypeList.setSelectedIndex(0);
        
        JButton qualifiers = new JButton("Parameter Qualifiers");
        qualifiers.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The current qualifiers are passed in, so a second click, or an edited parameter,
                // starts from the existing set.
                AddQualifierDialog addQualifier = new AddQualifierDialog(mOpUtils, mConnectionPanel, mQualifiers);
                // Limits the choices to qualifiers valid for parameters. The second argument is
                // null here.
                addQualifier.filterQualifiers(QualifierTypeFilters.Parameter, null);
                addQualifier.setVisible(true);
                // Whatever the qualifier dialog returns replaces the array, including null.
                mQualifiers = addQualifier.getQualifiers();
            }
        });
        GridBagConstraints gbc_qualifiers = new GridBagConstraints();
        gbc_qualifiers.anchor = GridBagConstraints.WEST;
        gbc_qualifiers.gridx = 0;
        gbc_qualifiers.gridy = 4;
        contentPanel.add(qualifiers, gbc_qualifiers);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Check Parameter name
                String pName = mNameField.getText().trim();
                // A blank or all-space name shows an error and returns without disposing, so the
                // dialog stays open for correction.
                if ((null == pName) || (pName.isEmpty())) {
                    MsgDialog.showShortErrorMessage(STR_NO_PARAMETERNAME);
                    return;
                }
                // The parameter gets the trimmed name, so " x " becomes "x".
                mRetParameter = new CIMParameter<Object>(pName,
                        getSelectedDataType(), mQualifiers);
                // Disposing ends the modal wait in the caller after mRetParameter has been set.
                AddParameterDialog.this.dispose();
            }
        });
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        // Makes Enter trigger OK, with the same name check.
        getRootPane().setDefaultButton(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Closes without touching mRetParameter, so getParameter() keeps returning null.
                AddParameterDialog.this.dispose();
            }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
        
        // Preloading happens after the list is built, so setSelectedValue can find the matching
        // entry.
        if(null != mParameterToEdit) {
            // Set the name
            mNameField.setText(mParameterToEdit.getName());
            // Set the qualifiers
            mQualifiers = mParameterToEdit.getQualifiers();

            // Set the type
            final CIMDataType dataType = mParameterToEdit.getDataType();
            // A parameter with no data type falls back to selecting "string".
            String typeStrForEdit = "string";
            if (null != dataType) {
                typeStrForEdit = dataType.toString();
                // Array types get "[]" appended to the type's text so the lookup hits the array
                // entry in the list rather than the scalar one.
                if (dataType.isArray()) {
                    typeStrForEdit += "[]";
                }
            }
            // The true argument scrolls the list so the preselected type is visible.
            mDataTypeList.setSelectedValue(typeStrForEdit, true);
        }
        
    }

}
