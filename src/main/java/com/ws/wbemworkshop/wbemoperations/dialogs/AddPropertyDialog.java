/*
 * Modal dialog that builds a CIM class property from a name, a data type chosen from a list, an
 * optional value and a set of qualifiers; the caller reads it with getProperty() once the dialog
 * closes. init() lays out the controls and, when a property to modify is given, retitles the
 * dialog and preloads name, type, value and qualifiers. The qualifiers and the value live in
 * fields shared by the buttons. The qualifier button replaces mQualifiers, and the Edit button
 * fetches a value through ShowOrGetValueUtil for a temporary property of the selected type. OK
 * then combines both with the name and type. isKey() derives the key flag from the current
 * qualifiers each time it is called.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.CIMTypes;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.QualifierTypeFilters;
import com.ws.wbemworkshop.common.utilities.ShowOrGetValueUtil;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMQualifier;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class AddPropertyDialog extends WWBaseDialog {
    private static final long serialVersionUID = 1L;
    final private static String STR_NO_PROPERTYNAME  = "Please provide a name for this property";
    /**
     * Placeholder text for the read-only value field whenever mPropValue is null.
     */
    final private static String STR_EMPTY = "<Empty>";
    private JList<Object> mDataTypeList;//Showing the supported types for choose
    private final CIMTypes mCIMTypes;//All types for usage
    private final JPanel contentPanel = new JPanel();
    private JTextField mNameField;
    private final OperationUtils mOpUtils;
    private final ConnectionPanel mConnectionPanel;
    private CIMQualifier<?>[] mQualifiers;
    /**
     * Stays null until OK succeeds, so a null from getProperty() means Cancel or the window was
     * closed.
     */
    private CIMClassProperty<Object> mRetProperty;//Through getProperty() to return the creating property
    /**
     * When non-null, the dialog works in edit mode and preloads this property's fields. It is
     * never written back to.
     */
    final private CIMClassProperty<?> mPropToModify;//Property to Modify
    private JTextField mPropValueField;
    /**
     * Handed to ShowOrGetValueUtil so the value editor can talk to the server.
     */
    private final WBEMClient mClient;
    // The prop value
    private Object mPropValue;
    
    /**
     * Create this dialog
     */
    public AddPropertyDialog(OperationUtils opUtils, ConnectionPanel connectionPanel, WBEMClient client, CIMClassProperty<?> propToModify ) {
        mOpUtils = opUtils;
        mConnectionPanel = connectionPanel;
        mCIMTypes = new CIMTypes();
        mRetProperty = null;
        mPropToModify = propToModify;
        mClient = client;
        // Cache the prop value
        mPropValue = null;
        // init() runs last because it reads mPropToModify and may overwrite mPropValue and
        // mQualifiers.
        init();
    }
    
    /**
     * Get the created property
     * @return the created property, or null if none was created
     */
    public CIMClassProperty<?> getProperty()
    {
        // Valid after the modal dialog returns. The value, qualifiers and key flag are those
        // current when OK was pressed.
        return mRetProperty;
    }
    
    
    // Get Selected DataType
    private CIMDataType getSelectedDataType() {
        // Same mapping as the parameter dialog. "REF <classname>" and unmatched entries give null.
        // init() selects index 0, and a deselected list gives null, like an unmatched entry.
        final Object selected = mDataTypeList.getSelectedValue();
        // Returning null here makes both the Edit button and OK build a property with no data
        // type.
        if (null == selected)
            return null;
        final String type = selected.toString();

        // Exact, case-sensitive matches against the list text from mCIMTypes. Any other text
        // reaches the final null.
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

        return null;
    }
    
    /**
     * Create the dialog.
     */
    @SuppressWarnings("unchecked")
    public void init()
    {
        // Modal, so the caller's setVisible(true) blocks until OK or Cancel disposes the dialog.
        setModal(true);
        setTitle("New Property");
        setBounds(100, 100, 216, 355);
        setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Placed NORTH, so the form keeps its preferred height and extra window space goes to the
        // centre, which is empty.
        getContentPane().add(contentPanel, BorderLayout.NORTH);
        // Two columns, with only column 1 stretching horizontally. Row 3, the type list, is fixed
        // at 109 pixels, and no row takes extra height.
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[]{0, 0, 0};
        gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 109, 0, 35, 0, 0};
        gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);
        
        JLabel label = new JLabel("Name : ");
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.anchor = GridBagConstraints.WEST;
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        contentPanel.add(label, gbc_label);
        
        mNameField = new JTextField();
        GridBagConstraints gbc_nameField = new GridBagConstraints();
        // The name field spans both columns, starting under the label in column 0.
        gbc_nameField.gridwidth = 2;
        gbc_nameField.insets = new Insets(0, 0, 5, 0);
        gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
        gbc_nameField.gridx = 0;
        gbc_nameField.gridy = 1;
        contentPanel.add(mNameField, gbc_nameField);
        mNameField.setColumns(10);
        
        JLabel dataTypeLabel = new JLabel("Type :");
        dataTypeLabel.setVerticalAlignment(SwingConstants.TOP);
        GridBagConstraints gbc_dataTypelabel = new GridBagConstraints();
        gbc_dataTypelabel.insets = new Insets(0, 0, 5, 5);
        gbc_dataTypelabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_dataTypelabel.gridx = 0;
        gbc_dataTypelabel.gridy = 2;
        contentPanel.add(dataTypeLabel, gbc_dataTypelabel);
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.gridwidth = 2;
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 3;
        contentPanel.add(scrollPane, gbc_scrollPane);
        
        mDataTypeList = new JList<Object>(mCIMTypes.getTypeStrings());
        scrollPane.setViewportView(mDataTypeList);
        // Preselects the first type so Edit and OK have a type to use from the start.
        mDataTypeList.setSelectedIndex(0);
        
        JButton qualifiers = new JButton("Property Qualifiers");
        qualifiers.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The current qualifiers are passed in so the qualifier dialog starts from the
                // existing set.
                AddQualifierDialog addQualifier = new AddQualifierDialog(mOpUtils, mConnectionPanel, mQualifiers);
                // Restricts the offered qualifiers to those valid for properties.
                addQualifier.filterQualifiers(QualifierTypeFilters.Property, null);
                addQualifier.setVisible(true);
                // The returned array replaces mQualifiers even if null. That changes what isKey()
                // reports from then on.
                mQualifiers = addQualifier.getQualifiers();
            }
        });
        
        JLabel valueLabel = new JLabel("Value : ");
        GridBagConstraints gbc_valueLabel = new GridBagConstraints();
        gbc_valueLabel.anchor = GridBagConstraints.WEST;
        gbc_valueLabel.insets = new Insets(0, 0, 5, 5);
        gbc_valueLabel.gridx = 0;
        gbc_valueLabel.gridy = 4;
        contentPanel.add(valueLabel, gbc_valueLabel);
        
        // Nested panel holding the read-only value text and its Edit button on one row. Its first
        // column is 149 pixels wide and stretches.
        JPanel valuePanel = new JPanel();
        GridBagConstraints gbc_valuePanel = new GridBagConstraints();
        gbc_valuePanel.gridwidth = 2;
        gbc_valuePanel.insets = new Insets(0, 0, 5, 0);
        gbc_valuePanel.gridx = 0;
        gbc_valuePanel.gridy = 5;
        contentPanel.add(valuePanel, gbc_valuePanel);
        GridBagLayout gbl_valuePanel = new GridBagLayout();
        gbl_valuePanel.columnWidths = new int[]{149, 0, 0};
        gbl_valuePanel.rowHeights = new int[]{0, 0};
        gbl_valuePanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gbl_valuePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        valuePanel.setLayout(gbl_valuePanel);
        
        mPropValueField = new JTextField();
        // Not editable: the text only mirrors mPropValue, which changes only through the Edit
        // button or edit-mode preload.
        mPropValueField.setEditable(false);
        GridBagConstraints gbc_propValueField = new GridBagConstraints();
        gbc_propValueField.insets = new Insets(0, 0, 0, 5);
        gbc_propValueField.fill = GridBagConstraints.HORIZONTAL;
        gbc_propValueField.gridx = 0;
        gbc_propValueField.gridy = 0;
        valuePanel.add(mPropValueField, gbc_propValueField);
        mPropValueField.setColumns(10);
        mPropValueField.setText(STR_EMPTY);
        
        JButton valueEditButton = new JButton("Edit");
        valueEditButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A new helper is made on each click, bound to the dialog's client.
                final ShowOrGetValueUtil showOrGetvalueUtil = new ShowOrGetValueUtil();
                showOrGetvalueUtil.setWBEMClient(mClient);
                // The temporary property carries the type selected now, the current qualifiers and
                // the current key flag, so the value editor matches those choices. mPropValue is
                // not cleared if the type is changed afterwards.
                final CIMClassProperty<Object> prop = new CIMClassProperty<Object>("temp",
                        getSelectedDataType(), null, mQualifiers, isKey(), false);
                try {
                    // The returned value replaces mPropValue, and a null result clears it. The
                    // namespace comes from the connection panel at click time.
                    mPropValue = showOrGetvalueUtil.showDialog(prop, mConnectionPanel.getNamespace(), true);
                    if(null != mPropValue) {
                        mPropValueField.setText(mPropValue.toString());
                    } else {
                        // A null result shows the placeholder, and OK will then build a property
                        // with no value.
                        mPropValueField.setText(STR_EMPTY);
                    }
                } catch (WBEMException e1) {
                    // If fetching throws, the message is shown, and mPropValue and the field keep
                    // their previous contents because the assignment never ran.
                    MsgDialog.showShortErrorMessage(e1.getMessage());
                }
            }
        });
        GridBagConstraints gbc_editButton = new GridBagConstraints();
        gbc_editButton.gridx = 1;
        gbc_editButton.gridy = 0;
        valuePanel.add(valueEditButton, gbc_editButton);
        // The qualifier button, wired above, goes in the last form row and spans both columns.
        GridBagConstraints gbc_qualifiers = new GridBagConstraints();
        gbc_qualifiers.gridwidth = 2;
        gbc_qualifiers.anchor = GridBagConstraints.WEST;
        gbc_qualifiers.gridx = 0;
        gbc_qualifiers.gridy = 6;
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
                // Check property name
                final String pName = mNameField.getText().trim();
                // A blank or all-space name shows an error and keeps the dialog open without
                // setting mRetProperty.
                if ((null == pName) || (pName.isEmpty())) {
                    MsgDialog.showShortErrorMessage(STR_NO_PROPERTYNAME);
                    return;
                }
                // The key flag is read from the qualifiers as they stand at OK time, so a Key
                // qualifier added after a value edit still counts.
                final boolean isKeyProp = isKey();
                // The trimmed field text becomes the name. mPropValue may be null, which
                // builds a property without a value.
                mRetProperty = new CIMClassProperty<Object>(pName,
                        getSelectedDataType(), mPropValue, mQualifiers, isKeyProp, false);
                // Disposing releases the caller's modal wait once the property has been built.
                AddPropertyDialog.this.dispose();
            }
        });
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        getRootPane().setDefaultButton(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Cancel leaves mRetProperty null and discards any fetched value or qualifier
                // changes.
                AddPropertyDialog.this.dispose();
            }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
        
        // Edit mode runs after the list and fields exist, so the preloaded values land in live
        // controls.
        if(null != mPropToModify) {
            // We are Edit now
            setTitle("Edit Property");
            
            // Set the name
            mNameField.setText(mPropToModify.getName());
            
            // Set the type
            String typeStrForEdit = mPropToModify.getDataType().toString();
            // Array types get "[]" appended so the lookup selects the array entry instead of the
            // scalar one.
            if(mPropToModify.getDataType().isArray()) {
                typeStrForEdit += "[]";
            }
            // If no list entry matches, the index-0 selection made earlier remains.
            mDataTypeList.setSelectedValue(typeStrForEdit, true);
            
            // Set the value
            mPropValue = mPropToModify.getValue();
            // A second read is used only for display. A null value shows the placeholder while
            // mPropValue stays null.
            Object valueForEdit = mPropToModify.getValue();
            if(null == valueForEdit) {
                valueForEdit = new String(STR_EMPTY);
            }
            mPropValueField.setText(valueForEdit.toString());
            
            // Set the qualifiers
            mQualifiers = mPropToModify.getQualifiers();
        }
    }
    
    /**
     * Check whether this is a Key
     * @return true if a "Key" qualifier with value true is present
     */
    private boolean isKey()
    {
        // A null or empty qualifier array means the property is not a key.
        if(null != mQualifiers && mQualifiers.length > 0) {
            for(CIMQualifier<?> qualifier : mQualifiers) {
                // The name match ignores case, but the value must print exactly as "true". For
                // example, a "KEY" qualifier with Boolean true counts, while one whose value is
                // null is skipped. The first match ends the search.
                if( qualifier.getName().equalsIgnoreCase("Key") &&
                        null != qualifier.getValue() &&
                        qualifier.getValue().toString().equals("true")) {
                    return true;
                }
            }
        }
        
        // Reached when no qualifier matched, including when the only Key qualifier has value
        // false.
        return false;
    }

}
