/*
 * Modal Swing dialog for building or editing a CIM class definition with its properties, methods
 * and class qualifiers. Own properties and methods and those taken from the parent class sit in
 * separate lists. Each table refresh merges them, parent entries first, into a third list whose
 * indexes match the table rows, so every button and right-click handler maps the selected row
 * through that merged list. The constructor must fill the parent lists, build the widgets, load
 * the existing class and only then refresh, because the refresh reads all of these lists. Save
 * assembles a new CIMClass into mRetClass, which the caller reads through getCIMClass once the
 * modal dialog has closed.
 */
package com.ws.wbemworkshop.wbemoperations.dialogs;

import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.PropertyTableModel;
import com.ws.wbemworkshop.common.ui.QualifierViewDialog;
import com.ws.wbemworkshop.common.ui.WWBaseDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.common.utilities.QualifierTypeFilters;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Class Editor
 *
 */
public class ClassEditorDialog extends WWBaseDialog implements MouseListener {

	private static final long serialVersionUID = 1L;
	private final static String LBL_TITLE = "Class Editor";
	private final static String MSG_CLOSE_DIALOG = "Are you sure you want to close the class editor dialog?";
	private final static String MSG_CONFIRM_DELETE_PROPERTY = "Are you sure to delete the selected property?"; 
	private final static String MSG_CONFIRM_DELETE_METHOD = "Are you sure to delete the selected method?";
	private final static String ERR_MSG_PROPETY_EXIST = "Property already exist";
	private final static String ERR_MSG_METHOD_EXIST = "Method already exist.";
	private final static String ERR_MSG_CANNOTDELETE_METHOD = "Inherited Method cannot be deleted.";
	private final static String ERR_MSG_CANNOTDELETE_PROPERTY = "Inherited Property cannot be deleted.";
	private final static String STR_EMPTY = "<Empty>";
	
	private final JPanel contentPanel = new JPanel();
	private JTable mPropertyTable;
	private final OperationUtils mOpUtils;
	private final ConnectionPanel mConnectionPanel;
	/**
	 * Properties owned by the class being edited: those of the existing class plus any added here;
	 * inherited ones are kept separately.
	 */
	private final ArrayList<CIMClassProperty<?>> mPropertyList;
	/**
	 * Properties copied from the parent class; an edit replaces an entry in place, so a changed
	 * entry no longer equals the parent's original, which Save relies on.
	 */
	private final ArrayList<CIMClassProperty<?>> mParentPropertyList;
	/**
	 * Rebuilt by updatePropertyTable as parent properties followed by own properties; index i is
	 * row i of the property table.
	 */
	private final ArrayList<CIMClassProperty<?>> mMergePropertyList;
	/**
	 * Methods owned by the class being edited, filled from the existing class and by Add Method.
	 */
	private final ArrayList<CIMMethod<?>> mMethodList;
	/**
	 * Methods copied from the parent class; they cannot be deleted here but may be replaced by an
	 * edit.
	 */
	private final ArrayList<CIMMethod<?>> mParentMethodList;
	/**
	 * Rebuilt by updateMethodTable as parent methods followed by own methods, so its indexes match
	 * the method table rows.
	 */
	private final ArrayList<CIMMethod<?>> mMergeMethodList;
	/**
	 * Class qualifiers: taken from the existing class if one is given, then replaced by whatever
	 * the qualifier dialog returns.
	 */
	private CIMQualifier<?>[] mQualifiers;
	/**
	 * Client rebuilt from the connection panel before each property dialog opens, so it reflects
	 * the panel's current settings.
	 */
	private WBEMClient mClient;
	/**
	 * Stays null unless Save is pressed; Close or the window's close box leave it null.
	 */
	private CIMClass mRetClass;
	private final CIMObjectPath mSourceOp;
	private final CIMClass mParentClass;
	private final CIMClass mExistingClass;
	/**
	 * Association and keyed flags are only taken from the existing class; nothing in the dialog
	 * changes them, so a new class is saved with both false.
	 */
	private boolean mIsAssociation = false;
	private boolean mIsKeyed = false;
	/**
	 * Superclass name: set from the existing class, and on Save overwritten by the parent class
	 * name when a parent was given.
	 */
	private String mParentClassName;
	private JTable mMethodTable;

	
	/**
	 * Constructor
	 * @param opUtils Operation Utils object
	 * @param connectionPanel Connection panel object
	 * @param sourceOp Source Path
	 * @param parentClass Parent Class Object
	 * @param existingClass Existing Class Object
	 */
	public ClassEditorDialog(OperationUtils opUtils,  ConnectionPanel connectionPanel, CIMObjectPath sourceOp, CIMClass parentClass, CIMClass existingClass) {
		
		mOpUtils = opUtils;
		mConnectionPanel = connectionPanel;
		mSourceOp = sourceOp;
		mParentClass = parentClass;
		mExistingClass = existingClass;
		
		mPropertyList = new ArrayList<CIMClassProperty<?>>();
		mParentPropertyList = new ArrayList<CIMClassProperty<?>>();
		mMergePropertyList = new ArrayList<CIMClassProperty<?>>();
		mMethodList = new ArrayList<CIMMethod<?>>();
		mParentMethodList = new ArrayList<CIMMethod<?>>();
		mMergeMethodList = new ArrayList<CIMMethod<?>>();
		
		mIsAssociation = false;
		mIsKeyed = false;
		mQualifiers = null;
		mRetClass = null;
		mParentClassName= null;
		
		
		//Loading the parent class
		if(null != parentClass) {
			// Parent properties and methods are copied before init so the first table refresh can
			// list them; a null or empty array adds nothing.
			CIMClassProperty[] classProperty = parentClass.getProperties();
			if(classProperty != null && classProperty.length > 0) {
				for (CIMClassProperty classProp : classProperty) {
					mParentPropertyList.add(classProp);
				}
			}			
			
			CIMMethod[] methods =  parentClass.getMethods();
			if(methods != null && methods.length > 0) {
				for (CIMMethod cimMethodProp : methods) {
					mParentMethodList.add(cimMethodProp);
				}
			}
		}
		
		// Order matters: init creates the tables, populateClassDetails fills the own lists, and
		// the two refreshes merge the lists into table rows.
		init();
		populateClassDetails();
		updatePropertyTable();
		updateMethodTable();
	}

	/**
	 * Returns the CIMClass object
	 * @return Returns the CIMClass object
	 */
	public CIMClass getCIMClass() {
		// The dialog is modal, so a caller that reads this right after setVisible(true) returns
		// gets the class built by Save, or null if the dialog was closed.
		return mRetClass;
	}
	
	public void init() {
		// Modal, so setVisible blocks the caller until dispose runs in the Save or Close handler.
		setModal(true);
		setBounds(100, 100, 591, 484);
		setTitle(LBL_TITLE);
		setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0};
		// The two equal row weights let the properties and methods panels share extra height
		// evenly; the third row, for the qualifier button, does not grow.
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{1.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JPanel propertiesPanel = new JPanel();
			propertiesPanel.setBorder(new TitledBorder(null, "Properties", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GridBagConstraints gbc_propertiesPanel = new GridBagConstraints();
			gbc_propertiesPanel.insets = new Insets(0, 0, 5, 0);
			gbc_propertiesPanel.fill = GridBagConstraints.BOTH;
			gbc_propertiesPanel.gridx = 0;
			gbc_propertiesPanel.gridy = 0;
			contentPanel.add(propertiesPanel, gbc_propertiesPanel);
			GridBagLayout gbl_propertiesPanel = new GridBagLayout();
			gbl_propertiesPanel.columnWidths = new int[]{0, 0, 0};
			gbl_propertiesPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
			gbl_propertiesPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			gbl_propertiesPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
			propertiesPanel.setLayout(gbl_propertiesPanel);
			{
				JScrollPane scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridheight = 4;
				gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 0;
				propertiesPanel.add(scrollPane, gbc_scrollPane);
				{
					mPropertyTable = new JTable();
					mPropertyTable.setModel(new PropertyTableModel(
						new String[] {
							"", "Property Name", "Data Type", "Value"
						},
						1
					));
					// Column 0 holds only the key icon, so it is pinned to 30 pixels.
					mPropertyTable.getColumnModel().getColumn(0).setResizable(false);
					mPropertyTable.getColumnModel().getColumn(0).setPreferredWidth(30);
					mPropertyTable.getColumnModel().getColumn(0).setMinWidth(30);
					mPropertyTable.getColumnModel().getColumn(0).setMaxWidth(30);					
					scrollPane.setViewportView(mPropertyTable);
					// This dialog is the mouse listener; mouseClicked reacts only to right clicks
					// to show qualifiers.
					mPropertyTable.addMouseListener(this);
				}
			}
			JButton btnAddProperty = new JButton("Add Property");
			GridBagConstraints gbc_btnAddProperty = new GridBagConstraints();
			gbc_btnAddProperty.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnAddProperty.anchor = GridBagConstraints.NORTH;
			gbc_btnAddProperty.insets = new Insets(0, 0, 5, 0);
			gbc_btnAddProperty.gridx = 1;
			gbc_btnAddProperty.gridy = 0;
			propertiesPanel.add(btnAddProperty, gbc_btnAddProperty);
			{
				JButton btnEdit = new JButton("Edit Property");
				btnEdit.addActionListener(new ActionListener() {
					@Override 
					public void actionPerformed(ActionEvent e) {
						try {
							// The selected row indexes mMergePropertyList directly because the
							// table rows are built from that list in the same order.
							int selRow = mPropertyTable.getSelectedRow();
							if (selRow != -1) {
								CIMClassProperty<?> currentProperty = mMergePropertyList.get(selRow);
								// The property dialog is given a fresh client; if creating it
								// fails, the catch below reports the error.
								mClient = mOpUtils.initWBEMClient(mConnectionPanel.getSelectedProtocol(), mConnectionPanel.getURI(),
										mConnectionPanel.getUsername(), mConnectionPanel.getPassword());
								AddPropertyDialog addProperty = new AddPropertyDialog(mOpUtils, mConnectionPanel, mClient,currentProperty);
								addProperty.setVisible(true);
								CIMClassProperty<?> editedProperty = addProperty.getProperty();
								if (null != editedProperty) {
									// An inherited property is replaced at its position in the
									// parent list; an own property is replaced at its position in
									// mPropertyList. Either way the refresh keeps its row
									// position.
									if(mParentPropertyList.contains(currentProperty)) {
										int indexOfInherited = mParentPropertyList.indexOf(currentProperty);
										mParentPropertyList.set(indexOfInherited, editedProperty);
									} else {
										int index = mPropertyList.indexOf(currentProperty);
										mPropertyList.set(index, editedProperty);
									}
									updatePropertyTable();
								}
							}
						} catch (Exception err) {
							err.printStackTrace();
							// A CancellationException is only printed, with no error shown to the
							// user; any other failure shows its message.
							if (!(err instanceof CancellationException)) {
								MsgDialog.showShortErrorMessage(err.getMessage());
							}
						}
						
					}
				});
				GridBagConstraints gbc_btnEdit = new GridBagConstraints();
				gbc_btnEdit.fill = GridBagConstraints.HORIZONTAL;
				gbc_btnEdit.insets = new Insets(0, 0, 5, 0);
				gbc_btnEdit.gridx = 1;
				gbc_btnEdit.gridy = 1;
				propertiesPanel.add(btnEdit, gbc_btnEdit);
			}
			JButton btnDelete = new JButton("Delete Property");
			GridBagConstraints gbc_btnDelete = new GridBagConstraints();
			gbc_btnDelete.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnDelete.insets = new Insets(0, 0, 5, 0);
			gbc_btnDelete.gridx = 1;
			gbc_btnDelete.gridy = 2;
			propertiesPanel.add(btnDelete, gbc_btnDelete);
			{
				JLabel lblRightClick = new JLabel("Right click to view property qualifiers.");
				GridBagConstraints gbc_lblRightClick = new GridBagConstraints();
				gbc_lblRightClick.anchor = GridBagConstraints.WEST;
				gbc_lblRightClick.insets = new Insets(0, 0, 0, 5);
				gbc_lblRightClick.gridx = 0;
				gbc_lblRightClick.gridy = 4;
				propertiesPanel.add(lblRightClick, gbc_lblRightClick);
			}
			btnDelete.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					int selRow = mPropertyTable.getSelectedRow();
					if (selRow != -1) {
						CIMClassProperty<?> currentProperty = mMergePropertyList.get(selRow);
						// A row is refused if it is in the parent list or is marked propagated, so
						// only properties the class itself defines can be removed.
						if (mParentPropertyList.contains(currentProperty) || currentProperty.isPropagated()) {
							MsgDialog.showShortErrorMessage(ERR_MSG_CANNOTDELETE_PROPERTY);
							return;
						}
						
						boolean blnShouldDelete = MsgDialog.showConfirmMessage(MSG_CONFIRM_DELETE_PROPERTY);
						if (blnShouldDelete) {
							mPropertyList.remove(currentProperty);
							updatePropertyTable();
						}
					}
				}
			});
			btnAddProperty.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// The client is built before the dialog opens; if this fails, the dialog
						// never opens.
						mClient = mOpUtils.initWBEMClient(mConnectionPanel.getSelectedProtocol(), mConnectionPanel.getURI(),
								mConnectionPanel.getUsername(), mConnectionPanel.getPassword());
					} catch (WBEMException err) {
						MsgDialog.showShortErrorMessage(err.getMessage());
						return;
					}
					AddPropertyDialog addProperty = new AddPropertyDialog(mOpUtils, mConnectionPanel, mClient, null);
					addProperty.setVisible(true);
					CIMClassProperty<?> property = addProperty.getProperty();
					if (null != property) {
						// Names are compared without regard to case against both own and inherited
						// properties. For example, adding "name" when the parent has "Name" is
						// rejected.
						if(isExist(property.getName())||isInherited(property.getName())) {
							MsgDialog.showShortErrorMessage(ERR_MSG_PROPETY_EXIST);
							return;
						}
						mPropertyList.add(property);
						updatePropertyTable();
					}
				}
			});
		}
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(null, "Methods", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 5, 0);
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 0;
			gbc_panel.gridy = 1;
			contentPanel.add(panel, gbc_panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 0, 0};
			gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
			gbl_panel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			{
				JScrollPane scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.gridheight = 4;
				gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 0;
				panel.add(scrollPane, gbc_scrollPane);
				{
					// The method table has no value column and uses the same fixed-width first
					// column as the property table.
					mMethodTable = new JTable();
					mMethodTable.setModel(new PropertyTableModel(
						new String[] {
							"", "Method Name", "Data Type"
						},
						1
					));
					mMethodTable.getColumnModel().getColumn(0).setPreferredWidth(30);
					mMethodTable.getColumnModel().getColumn(0).setMinWidth(30);
					mMethodTable.getColumnModel().getColumn(0).setMaxWidth(30);
					scrollPane.setViewportView(mMethodTable);
					mMethodTable.addMouseListener(this);
				}
			}
			{
				JButton btnAddMethod = new JButton("Add Method");
				btnAddMethod.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						AddMethodDialog addMethodDialog = new AddMethodDialog(mOpUtils, mConnectionPanel, null);
						addMethodDialog.setVisible(true);
						CIMMethod<?> method = addMethodDialog.getMetod();
						
						if(null != method) {
							// Duplicates are found with contains, which compares whole CIMMethod
							// objects by equals, not by name alone.
							if(mMethodList.contains(method)||mParentMethodList.contains(method)) {
								MsgDialog.showShortErrorMessage(ERR_MSG_METHOD_EXIST);
								return;
							}
							mMethodList.add(method);
							updateMethodTable();
						}
					}
				});
				GridBagConstraints gbc_btnAddMethod = new GridBagConstraints();
				gbc_btnAddMethod.fill = GridBagConstraints.HORIZONTAL;
				gbc_btnAddMethod.insets = new Insets(0, 0, 5, 0);
				gbc_btnAddMethod.gridx = 1;
				gbc_btnAddMethod.gridy = 0;
				panel.add(btnAddMethod, gbc_btnAddMethod);
			}
			{
				JButton btnDeleteMethod = new JButton("Delete Method");
				btnDeleteMethod.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int selRow = mMethodTable.getSelectedRow();
						if (selRow != -1) {
							// Row index maps into mMergeMethodList, where parent methods come
							// first.
							CIMMethod<?> method = mMergeMethodList.get(selRow);
							// Only membership in the parent list blocks deletion; any own method
							// can be removed after confirmation.
							if(mParentMethodList.contains(method)) {
								MsgDialog.showShortErrorMessage(ERR_MSG_CANNOTDELETE_METHOD);
								return;
							}
							boolean blnShouldDelete = MsgDialog.showConfirmMessage(MSG_CONFIRM_DELETE_METHOD);
							if (blnShouldDelete) {
								mMethodList.remove(method);
								updateMethodTable();
							}
						}
					}
				});
				{
					JButton btnEditMethod = new JButton("Edit Method");
					btnEditMethod.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							int selRow = mMethodTable.getSelectedRow();
							if (selRow != -1) {
								CIMMethod<?> method = mMergeMethodList.get(selRow);
								AddMethodDialog addMethodDialog = new AddMethodDialog(mOpUtils, mConnectionPanel, method);
								addMethodDialog.setVisible(true);
								CIMMethod<?> returnMethod=addMethodDialog.getMetod();
								// The old method is removed and the edited one appended, so it
								// moves to the end of the own methods in the table. An inherited
								// method is replaced in place in the parent list.
								if(null != returnMethod) {
									// indexOf finds the first element equal to the original
									// method, which is the one replaced.
									if(mParentMethodList.contains(method)) {
										mParentMethodList.set(mParentMethodList.indexOf(method), returnMethod);
									} else {
										mMethodList.remove(method);
										mMethodList.add(returnMethod);
									}
									updateMethodTable();
								}
							}
						}
					});
					GridBagConstraints gbc_btnEditMethod = new GridBagConstraints();
					gbc_btnEditMethod.fill = GridBagConstraints.HORIZONTAL;
					gbc_btnEditMethod.insets = new Insets(0, 0, 5, 0);
					gbc_btnEditMethod.gridx = 1;
					gbc_btnEditMethod.gridy = 1;
					panel.add(btnEditMethod, gbc_btnEditMethod);
				}
				GridBagConstraints gbc_btnDeleteMethod = new GridBagConstraints();
				gbc_btnDeleteMethod.fill = GridBagConstraints.HORIZONTAL;
				gbc_btnDeleteMethod.insets = new Insets(0, 0, 5, 0);
				gbc_btnDeleteMethod.gridx = 1;
				gbc_btnDeleteMethod.gridy = 2;
				panel.add(btnDeleteMethod, gbc_btnDeleteMethod);
			}
			{
				JLabel lblRightClick = new JLabel("Right click to view method qualifiers.");
				GridBagConstraints gbc_lblRightClick = new GridBagConstraints();
				gbc_lblRightClick.anchor = GridBagConstraints.WEST;
				gbc_lblRightClick.insets = new Insets(0, 0, 0, 5);
				gbc_lblRightClick.gridx = 0;
				gbc_lblRightClick.gridy = 4;
				panel.add(lblRightClick, gbc_lblRightClick);
			}
		}
		{
			JButton btnClassQualifier = new JButton("Class Qualifiers");
			GridBagConstraints gbc_btnClassQualifier = new GridBagConstraints();
			gbc_btnClassQualifier.anchor = GridBagConstraints.WEST;
			gbc_btnClassQualifier.gridx = 0;
			gbc_btnClassQualifier.gridy = 2;
			contentPanel.add(btnClassQualifier, gbc_btnClassQualifier);
			btnClassQualifier.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The dialog starts from the current class qualifiers, which are null for a
					// new class until qualifiers are chosen.
					AddQualifierDialog addQualifier = new AddQualifierDialog(mOpUtils, mConnectionPanel, mQualifiers);
					// Choices are limited to the qualifiers whose scope fits the class with the
					// qualifiers it has so far, also when a new class is being created.
					addQualifier.filterQualifiers(QualifierTypeFilters.Class, new CIMClass(mSourceOp, mParentClassName,
							mQualifiers, null, null, mIsAssociation, mIsKeyed));
					addQualifier.setVisible(true);
					// The result replaces mQualifiers whatever the user did in the qualifier
					// dialog.
					mQualifiers = addQualifier.getQualifiers();
				}
			});
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("Save");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// Without a parent class, the name loaded from the existing class is kept,
						// or null for a new class.
						if(null != mParentClass) {
							mParentClassName = mParentClass.getName();
						}
						
						CIMObjectPath sourcePath = mSourceOp;
						// Methods come from the merged list, so inherited methods are included,
						// while properties come from the own list plus the inherited ones edited
						// here, which the class then overrides.
						CIMMethod[] methods =  mMergeMethodList.toArray(new CIMMethod[mMergeMethodList.size()]);
						// Own properties always go into the class; inherited ones are added below
						// only if they differ.
						ArrayList<CIMClassProperty<?>> savedProperties = new ArrayList<CIMClassProperty<?>>(mPropertyList);
						for (CIMClassProperty<?> property : mParentPropertyList) {
							// Each inherited entry is compared with the parent's own property of
							// that name, so only edited ones are saved as overrides. Example: the
							// parent has A and B, the user edits B and adds C, so the saved list
							// is C followed by the edited B. mParentClass is non-null whenever
							// this list has entries, since only the constructor fills it from that
							// class.
							if (!property.equals(mParentClass.getProperty(property.getName()))) {
								savedProperties.add(property);
							}
						}
						CIMClassProperty[] properties =  savedProperties.toArray(new CIMClassProperty[savedProperties.size()]);
						
						mRetClass = new CIMClass(sourcePath,
											mParentClassName,
											mQualifiers,
											properties,
											methods,
											mIsAssociation,
											mIsKeyed);
						
						// After dispose, the blocked setVisible call in the caller returns and
						// mRetClass is ready.
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Close");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Closing only after confirmation; mRetClass keeps its earlier value,
						// normally null.
						boolean confirm = MsgDialog.showConfirmMessage(MSG_CLOSE_DIALOG);
						if (confirm) {
							dispose();
						}
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	
	
	
	/**
	 * This method is used to verify whether the property exist or not
	 * @param name Name of the property
	 * @return boolean
	 */
	private boolean isExist(String name) {
		// Compares names without regard to case; returns false for an empty list.
		if(null != mPropertyList && !mPropertyList.isEmpty()) {
			for (CIMClassProperty<?> classProp : mPropertyList) {
				if(classProp.getName().equalsIgnoreCase(name)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * This method is used to verify whether the property is inherited or not
	 * @param name Name of the property
	 * @return boolean
	 */	
	private boolean isInherited(String name) {
		// Same case-insensitive name match as isExist, done against the inherited properties.
		if(null != mParentPropertyList && !mParentPropertyList.isEmpty()) {
			for (CIMClassProperty<?> classProp : mParentPropertyList) {
				if(classProp.getName().equalsIgnoreCase(name)){
					return true;
				}
			}			
		}
		
		return false;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only the right button acts. The qualifiers shown are those of the table's selected row,
		// found by index in the matching merged list.
		if (e.getButton() == MouseEvent.BUTTON3) {
			Object source = e.getSource();
			if(source.equals(mPropertyTable)) {
				int selRow = mPropertyTable.getSelectedRow();
				if (null != mPropertyTable) {				
					if (selRow >= 0) {
						// updatePropertyTable keeps mMergePropertyList and the table in step, so a
						// valid selected row is always a valid index here.
						CIMClassProperty<?> currentProperty = mMergePropertyList.get(selRow);
						QualifierViewDialog view = new QualifierViewDialog(currentProperty.getQualifiers(), currentProperty.getName());
						view.setVisible(true);
					}
				}				
			} else if(source.equals(mMethodTable)) {
				int selRow = mMethodTable.getSelectedRow();
				if (null != mMethodTable) {				
					if (selRow >= 0) {
						// Same row-to-index mapping as for properties, done through
						// mMergeMethodList.
						CIMMethod<?> currentMethod = mMergeMethodList.get(selRow);
						QualifierViewDialog view = new QualifierViewDialog(currentMethod.getQualifiers(), currentMethod.getName());
						view.setVisible(true);
					}
				}				
			}
			
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		//Not in use
	}

	@Override
	public void mouseExited(MouseEvent e) {
		//Not in use		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		//Not in use		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		//Not in use		
	}

	/**
	 * This method is used to populate the class details whenever the existing class provided
	 */
	private void populateClassDetails() {
		
		// With no existing class, a new class starts with no own properties, methods or qualifiers
		// and both flags false.
		if(null != mExistingClass) {
			mIsAssociation = mExistingClass.isAssociation();
			mIsKeyed = mExistingClass.isKeyed();
			mParentClassName = mExistingClass.getSuperClassName();
			mQualifiers = mExistingClass.getQualifiers();
			
			// The existing class's properties become own properties, so they can be edited or
			// deleted unless they are propagated or equal to a parent entry.
			for (CIMClassProperty<?> classProp : mExistingClass.getProperties()) {
				mPropertyList.add(classProp);
			}
			
			// Every method of the existing class goes into the own list; only methods copied from
			// the parent count as inherited.
			for (CIMMethod<?> cimMethodProp : mExistingClass.getMethods()) {
				mMethodList.add(cimMethodProp);
			}
		}
	}
	
	
	/**
	 * This method refresh method table with new added or changed method data
	 */
	private void updateMethodTable() {
		try {
			DefaultTableModel modelTable = (DefaultTableModel) mMethodTable.getModel();
			// Clearing the rows first means each refresh rebuilds the table from the lists rather
			// than patching it.
			modelTable.setRowCount(0);
			
			mMergeMethodList.clear();
			// Parent methods come first, then own methods. Example: parent m1, m2 and own m3 give
			// rows m1, m2, m3, so selecting row 2 acts on m3.
			mMergeMethodList.addAll(mParentMethodList);
			mMergeMethodList.addAll(mMethodList);			
			
			if(null != mMergeMethodList && !mMergeMethodList.isEmpty()) {
				
				for (CIMMethod<?> method : mMergeMethodList) {
					String strDataType = com.ws.wbemworkshop.common.utilities.OperationUtils.dataTypeString(method.getDataType());			
					modelTable.addRow(new Object[] {"", method.getName(), strDataType});
				}
				
				mMethodTable.setModel(modelTable);
				// Selecting the first row gives the edit and delete buttons a selection; an empty
				// list leaves no selection, so those buttons get -1 and do nothing.
				mMethodTable.setRowSelectionInterval(0, 0);		
			}
		} catch (Exception e) {
			// Any failure during the refresh is shown as a short error message, not thrown to the
			// caller.
			MsgDialog.showShortErrorMessage(e.getMessage());
		}
	}	
	
	/**
	 * This method refresh property table with new added or changed property data
	 */	
	private void updatePropertyTable() {
	
		try {
			ImageIcon icon;
			String strDataType;
			String strValue;
			DefaultTableModel modelTable = (DefaultTableModel) mPropertyTable.getModel();
			modelTable.setRowCount(0);
			
			// The renderer is installed again on each refresh; it draws an ImageIcon cell as a
			// centered icon and any other value as an empty label.
			mPropertyTable.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {

				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {

					JLabel label = new JLabel();
					if(null != value && value instanceof ImageIcon) {
						label.setHorizontalAlignment(SwingConstants.CENTER);
						label.setIcon((ImageIcon) value);
					}
					
					return label;
				}
			});
			
			mMergePropertyList.clear();
			// Same order as the method table: inherited properties first, then own ones, so row i
			// equals index i of this list.
			mMergePropertyList.addAll(mParentPropertyList);
			mMergePropertyList.addAll(mPropertyList);
			
			if(null != mMergePropertyList && !mMergePropertyList.isEmpty()) {
	
				for (CIMClassProperty<?> property : mMergePropertyList) {
					// The key icon is loaded for every row and then dropped for properties that
					// are not keys, so only key rows show it.
					icon = ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/key.gif");
					strDataType =  com.ws.wbemworkshop.common.utilities.OperationUtils.dataTypeString(property.getDataType());				
					strValue = com.ws.wbemworkshop.common.utilities.OperationUtils.ObjectToString(property.getValue());
					
					if(!property.isKey()) {
						icon = null;
					}
					
					// A null or empty value string is shown as "<Empty>" so the Value cell is
					// never blank.
					if(null == strValue || strValue.isEmpty()) {
						strValue = STR_EMPTY;
					}
					
					modelTable.addRow(new Object[] {icon, property.getName(), strDataType, strValue});
				}			
				
				mPropertyTable.setModel(modelTable);
				// As in the method table, the first row is selected after a refresh so Edit and
				// Delete have a target.
				mPropertyTable.setRowSelectionInterval(0, 0);
			}
		} catch (Exception e) {
			MsgDialog.showShortErrorMessage(e.getMessage());
		}
	}	
}
