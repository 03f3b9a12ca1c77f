/*
 * A Swing panel that edits an ordered list of message elements of three kinds: static, dynamic and
 * repeat dynamic. A table on top lists the working list, and a type combo below swaps one of three
 * prebuilt detail panels into a shared holder. Add, Edit, Save and Cancel drive a small state
 * field: Add and Edit unlock the inputs, and Save builds a new element and appends it or replaces
 * the selected one. Save then calls populateTable, which rebuilds the table, the repeat-dynamic
 * name choices and the detail view from the list. setMessageComponents loads a copy of the
 * caller's list and getMessageComponents hands the working list back. Every show and rebuild path
 * calls getParent(), so the panel must already sit in a container when these run.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import com.ws.dmtf.DataType;
import com.ws.dmtf.mr.DynamicMessageElement;
import com.ws.dmtf.mr.MessageElement;
import com.ws.dmtf.mr.MessageElementType;
import com.ws.dmtf.mr.RepeatDynamicMessageElement;
import com.ws.dmtf.mr.StaticMessageElement;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The panel is its own listener for every button and combo, for mouse presses on the table and for
 * table selection changes. All events arrive through actionPerformed, mousePressed and
 * valueChanged.
 */
public class MessageComponentsPanel extends JPanel implements ActionListener, MouseListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The three state values kept in mStatus; save appends in ADD_STATE and replaces the selected
	 * element in EDIT_STATE.
	 */
	public static final int ADD_STATE = 1; //state: adding new message component
	public static final int EDIT_STATE = 2; //state: updating existing message component
	public static final int VIEW_STATE = 0; //state: viewing details of existing component. No updates being made
	
	private final String ADD = "Add";
	private final String CANCEL = "Cancel";
	private final String DATA_TYPE = "Data Type";
	private final String DELETE = "Delete";
	private final String DESCRIPTION = "Description";
	private final String DOWN = "Down";
	private final String DYNAMIC = "Dynamic";
	private final String EDIT = "Edit";
	private final String EXPECTED_IN_MESSAGE = "Expected In Message";
	private final String IS_ARRAY = "Is Array";
	private final JButton mBtnAddMsgComponent;
	private JButton mBtnAddPossibleValue;
	private final JButton mBtnCancel;
	private final JButton mBtnDeleteMsgComponent;
	private JButton mBtnDeletePossibleValue;
	private final JButton mBtnDown;
	private final JButton mBtnEditMsgComponent;
	private JCheckBox mChkExpectedInMsg;
	private JCheckBox mChkIsArray;
	private final JButton mBtnSave;
	private final JButton mBtnUp;
	private JComboBox<String> mCboDataType; 
	private JComboBox<String> mCboDynamicRefName;
	private final JComboBox<String> mCboMessageComponentType;
	/**
	 * Keyed by each DataType's toString. It fills the data type combo and turns the chosen string
	 * back into the enum on save; a HashMap gives no fixed key order, so the combo order need not
	 * follow the enum order.
	 */
	private final Map<String, DataType> mDataTypeMap = new HashMap<String, DataType>();
	/**
	 * Names of the dynamic elements found by the last populateTable, in list order with duplicates
	 * kept and null names stored as empty text; it becomes the model of the repeat-dynamic name
	 * combo.
	 */
	private ArrayList<String> mDynamicComponents = new ArrayList<String>();
	/**
	 * Holder into which exactly one of the three detail panels below is swapped by showStatic,
	 * showDynamic or showRepeatDynamic.
	 */
	private final JPanel mPnlMessageCompDetails;
	private JPanel mPnlSMsgCompDetails;
	private JPanel mPnlDMsgCompDetails;
	private JPanel mPnlRDMsgCompDetails;
	private final JLabel mLblMsgComponentDetailsHeader;
	private JList<String> mLstPossibleValue;
	/**
	 * Working list owned by this panel. A table row index is used directly as an index into this
	 * list by delete, edit, the moves and the detail display, so each row must match the element
	 * at the same position.
	 */
	private ArrayList<MessageElement> mMessageComponents;
	private final String[] mMessageComponentsTableColumns = {"Type", "Component"};
	/**
	 * The combo items are the enum toString values, and save and showMessageDetails compare the
	 * selected item against these same strings.
	 */
	private final String[] mMessageComponentTypes = {MessageElementType.STATIC.toString(), 
			MessageElementType.DYNAMIC.toString(), MessageElementType.REPEAT_DYNAMIC.toString()};
	private final String MSG_DELETE_ITEM =  "Are you sure you want to delete this item?";
	private final String MSG_NO_MESSAGE_COMPONENT = "Message components cannot be empty. Create at least one message component.";
	private final String NAME = "Name";
	private final String POSSIBLE_VALUE = "Possible Value";
	private final String REPEAT_DYNAMIC = "Repeat Dynamic";
	private final String SAVE = "Save";
	private final String SOURCE_PROPERTY = "Source Property";
	private final String STATIC = "Static";
	private final String TYPE = "Type";
	private final String UP = "Up";
	private int mStatus = VIEW_STATE; //current editing state, decides whether save adds or replaces
	private final JTable mTblMessageComponents;
	private JTextField mTxtDynamicCompName;
	private JTextArea mTxtDynamicMsgCompDesc;
	private JTextArea mTxtSourceProperty;
	private JTextField mTxtStaticMsgComponentVal;
	private final String VALUE = "Value";

	/**
	 * Builds the whole layout. The data type map is filled first because
	 * createDynamicComponentDetails reads its key set, and the three detail panels are built
	 * before setControlsEditable, which touches their controls.
	 */
	public MessageComponentsPanel()
	{
		//initialize DataType map
		for (DataType dtype : DataType.values())
			mDataTypeMap.put(dtype.toString(), dtype);
		
		//initialize the interface
		setLayout(new BorderLayout());
		
		//create the displayed panel
		setMaximumSize(new Dimension(520, 500));
		// Top area: the table scroll pane in grid row 0 and the button strip in grid row 1.
		final JPanel pPanel = new JPanel();
		add(pPanel, BorderLayout.NORTH);
		pPanel.setLayout(new GridBagLayout());
		
		final JScrollPane pMessageComponentsScrollPane = new JScrollPane();
		
		//jtable to display message components
		mTblMessageComponents = new JTable();
		mTblMessageComponents.setFillsViewportHeight(true);
		// A selection change reaches valueChanged, which shows the selected element's details.
		// Mouse presses are used only to refresh the Up and Down buttons.
		mTblMessageComponents.getSelectionModel().addListSelectionListener(this);
		mTblMessageComponents.setRowSelectionAllowed(true);
		mTblMessageComponents.addMouseListener(this);
		mTblMessageComponents.setPreferredScrollableViewportSize(new Dimension(280, 85));
		mTblMessageComponents.setModel(new DefaultTableModel(null, mMessageComponentsTableColumns));
		// The last column takes all resize slack, and the type column is held between 100 and 200
		// pixels.
		mTblMessageComponents.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		mTblMessageComponents.getColumnModel().getColumn(0).setPreferredWidth(150);
		mTblMessageComponents.getColumnModel().getColumn(0).setMinWidth(100);
		mTblMessageComponents.getColumnModel().getColumn(0).setMaxWidth(200);		
		mTblMessageComponents.getColumnModel().getColumn(1).setPreferredWidth(200);
		mTblMessageComponents.getColumnModel().getColumn(1).setMinWidth(100);		
		pMessageComponentsScrollPane.setViewportView(mTblMessageComponents);
		
		final JPanel pMessageComponentsTableBtnPanel = new JPanel();
		pMessageComponentsTableBtnPanel.setLayout(new BorderLayout());
		GridBagConstraints gbc_btnPanel = new GridBagConstraints();
		gbc_btnPanel.weighty = 0;
		gbc_btnPanel.weightx = 1;
		gbc_btnPanel.anchor = GridBagConstraints.SOUTH;
		gbc_btnPanel.ipady = 1;
		gbc_btnPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnPanel.gridx = 0;
		gbc_btnPanel.gridy = 1;
		pPanel.add(pMessageComponentsTableBtnPanel, gbc_btnPanel);
		
		final JPanel pUpDownPanel = new JPanel();
		pUpDownPanel.setLayout(new FlowLayout());
		pMessageComponentsTableBtnPanel.add(pUpDownPanel, BorderLayout.WEST);
		
		mBtnUp = new JButton();
		mBtnUp.setText(UP);
		mBtnUp.addActionListener(this);
		mBtnUp.setEnabled(false); //up button disabled by default
		pUpDownPanel.add(mBtnUp);
		
		mBtnDown = new JButton();
		mBtnDown.setText(DOWN);
		mBtnDown.addActionListener(this);
		mBtnDown.setEnabled(false); //down button disabled by default		
		pUpDownPanel.add(mBtnDown);
		
		final JPanel pBtnPanel = new JPanel();
		pMessageComponentsTableBtnPanel.add(pBtnPanel, BorderLayout.EAST);
		pBtnPanel.setLayout(new FlowLayout());
		
		mBtnAddMsgComponent = new JButton();
		mBtnAddMsgComponent.setText(ADD);
		mBtnAddMsgComponent.addActionListener(this);
		mBtnAddMsgComponent.setEnabled(false); //add button disabled by default
		pBtnPanel.add(mBtnAddMsgComponent);
		
		mBtnEditMsgComponent = new JButton();
		mBtnEditMsgComponent.setText(EDIT);
		mBtnEditMsgComponent.addActionListener(this);
		mBtnEditMsgComponent.setEnabled(false); //edit button disabled by default
		pBtnPanel.add(mBtnEditMsgComponent);
		
		mBtnDeleteMsgComponent = new JButton();
		mBtnDeleteMsgComponent.setText(DELETE);
		mBtnDeleteMsgComponent.addActionListener(this);
		mBtnDeleteMsgComponent.setEnabled(false); //disabled by default
		pBtnPanel.add(mBtnDeleteMsgComponent);
		
		mBtnUp.setEnabled(false);
		mBtnDown.setEnabled(false);		
		mBtnAddMsgComponent.setEnabled(false);
		mBtnEditMsgComponent.setEnabled(false);
		mBtnDeleteMsgComponent.setEnabled(false);
		
		GridBagConstraints gbc_messageComponentsTable = new GridBagConstraints();
		gbc_messageComponentsTable.weighty = 1;		
		gbc_messageComponentsTable.weightx = 1;
		gbc_messageComponentsTable.fill = GridBagConstraints.HORIZONTAL;
		gbc_messageComponentsTable.anchor = GridBagConstraints.NORTH;
		gbc_messageComponentsTable.gridx = 0;
		gbc_messageComponentsTable.gridy = 0;
		pPanel.add(pMessageComponentsScrollPane, gbc_messageComponentsTable);
		
		//create the panel to display message component details
		final JPanel pMessageCompDetailsSelectPanel = new JPanel();
		pMessageCompDetailsSelectPanel.setLayout(new BorderLayout());
		add(pMessageCompDetailsSelectPanel, BorderLayout.CENTER);
		
		//panel holds the label identifying the type of message component selected
		final JPanel pSelectPanel = new JPanel();
		final FlowLayout fl_pSelectPanel = new FlowLayout();
		fl_pSelectPanel.setAlignment(FlowLayout.LEFT);
		pSelectPanel.setLayout(fl_pSelectPanel);		
		pMessageCompDetailsSelectPanel.add(pSelectPanel, BorderLayout.NORTH);
		
		final JLabel lblType = new JLabel(TYPE + ":");
		pSelectPanel.add(lblType);
		
		//combo box for selecting type of message component
		mCboMessageComponentType = new JComboBox<String>();
		mCboMessageComponentType.setModel(new DefaultComboBoxModel<String>(mMessageComponentTypes));
		// The index is cleared before the listener is attached, so no action event fires while the
		// panel is being built.
		mCboMessageComponentType.setSelectedIndex(-1);
		mCboMessageComponentType.addActionListener(this);
		pSelectPanel.add(mCboMessageComponentType);
		
		final JPanel pMessageCompDetailsPanel = new JPanel();
		pMessageCompDetailsPanel.setLayout(new BorderLayout());
		pMessageCompDetailsSelectPanel.add(pMessageCompDetailsPanel, BorderLayout.CENTER);
		              
		//create label to indicate component selected (static, dynamic or repeat dynamic)
		String selected = "";

		// The index was just set to -1, so no item is selected here and the header label starts
		// blank.
		if (mCboMessageComponentType != null && mCboMessageComponentType.getSelectedItem() != null)
			selected = mCboMessageComponentType.getSelectedItem().toString();
		
		mLblMsgComponentDetailsHeader = new JLabel(selected);
		mLblMsgComponentDetailsHeader.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		mLblMsgComponentDetailsHeader.setOpaque(true);
		mLblMsgComponentDetailsHeader.setFont(new Font("Tahoma", Font.BOLD, 14));
		mLblMsgComponentDetailsHeader.setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));

		pMessageCompDetailsPanel.add(mLblMsgComponentDetailsHeader, BorderLayout.NORTH);
		
		//panel to hold message component details
		mPnlMessageCompDetails = new JPanel();
		mPnlMessageCompDetails.setLayout(new BorderLayout());
		pMessageCompDetailsPanel.add(mPnlMessageCompDetails, BorderLayout.CENTER);
		
		// Each panel is built once and kept; the show methods only detach and attach them, so the
		// controls keep their values across type switches.
		createStaticComponentDetails();
		createDynamicComponentDetails();
		createRepeatDynamicComponentDetails();
		
		//create panel for save button
		final JPanel pBottomBtnPanel = new JPanel();
		// Save and Cancel sit at the bottom right and are enabled only while adding or editing.
		final FlowLayout fl_pBottomBtnPanel = new FlowLayout(FlowLayout.TRAILING);
		pBottomBtnPanel.setLayout(fl_pBottomBtnPanel);
		pMessageCompDetailsSelectPanel.add(pBottomBtnPanel, BorderLayout.SOUTH);
		
		//save button
		mBtnSave = new JButton();
		mBtnSave.setText(SAVE);
		mBtnSave.addActionListener(this);
		mBtnSave.setEnabled(false);
		pBottomBtnPanel.add(mBtnSave);
		
		//cancel button
		mBtnCancel = new JButton();
		mBtnCancel.setText(CANCEL);
		mBtnCancel.addActionListener(this);
		mBtnCancel.setEnabled(false);
		pBottomBtnPanel.add(mBtnCancel);		
		
		// Starts read-only. Passing false also turns Add, Edit, Delete and the table back on,
		// overriding the disabled defaults set above.
		setControlsEditable(false);
	}

	/**
	 * Dispatches on the identity of the event source. A change of the type combo only swaps the
	 * visible detail panel; it does not alter the list.
	 */
	@Override
	public void actionPerformed(ActionEvent pEvent) 
	{
		//display the details of the selected message component
		if (pEvent.getSource() == mCboMessageComponentType)
			showMessageDetails();
		else if (pEvent.getSource() == mTblMessageComponents)
			showSelectedComponentDetails();
		else if (pEvent.getSource() == mBtnAddMsgComponent)
			add();
		else if (pEvent.getSource() == mBtnEditMsgComponent)
			edit();			
		else if (pEvent.getSource() == mBtnCancel)
			cancel();		
		else if (pEvent.getSource() == mBtnSave)
			save();
		else if (pEvent.getSource() == mBtnDeleteMsgComponent)
			delete();
		else if (pEvent.getSource() == mBtnUp)
			moveUp();
		else if (pEvent.getSource() == mBtnDown)
			moveDown();
		else if (pEvent.getSource() == mBtnAddPossibleValue)
			addPossibleValue();
		else if (pEvent.getSource() == mBtnDeletePossibleValue)
			removePossibleValue();
	} //actionPerformed
	
	/**
	 * Prompt user to add a message component.
	 */
	private void add()
	{
		//user can add a message component of any type
		//set status to add
		mStatus = ADD_STATE;

		//enable input controls and clear values
		setControlsEditable(true);
		// Clears the inputs after unlocking them. The type combo is left as it was, so the detail
		// panel for the last shown type stays visible, and the data type combo falls back to its
		// first entry.
		clearEditableControls();
	}
	
	/**
	 * Prompt user to enter a possible value.
	 */
	private void addPossibleValue()
	{
		// The dialog has no parent component and returns null on cancel. Null or blank input is
		// ignored, but accepted text is stored untrimmed.
		String value = JOptionPane.showInputDialog("Enter Value");
		
		if (null == value || value.trim().isEmpty())
			return;
		// The cast holds because every model this file assigns to the list is a DefaultListModel.
		ListModel<String> lstModel = mLstPossibleValue.getModel();
		((DefaultListModel<String>)lstModel).addElement(value);
	} //addPossibleValue
	
	/**
	 * Interrupts changes made to message component.
	 */
	private void cancel()
	{
		//disable input controls
		setControlsEditable(false);
		
		//reset values
		showSelectedComponentDetails();
		//set status to view
		mStatus = VIEW_STATE;
	} //cancel
	
	/**
	 * Resets content of controls used for adding/editing messages.
	 */
	private void clearEditableControls()
	{
		//reset values
		mTxtStaticMsgComponentVal.setText("");
		mTxtDynamicCompName.setText("");
		mChkExpectedInMsg.setSelected(false);
		mTxtSourceProperty.setText("");
		// Index 0 is whichever map key came first when the combo was filled, so a new dynamic
		// element starts with that data type.
		mCboDataType.setSelectedIndex(0);
		mChkIsArray.setSelected(false);
		mTxtDynamicMsgCompDesc.setText("");
		// A fresh model drops the shown possible values. They live only in this model until save
		// copies them into a new array, and the repeat-dynamic name combo is not reset here.
		mLstPossibleValue.setModel(new DefaultListModel<String>());
	}
	
	/**
	 * Creates the panel that is displayed when the dynamic message component is selected.
	 */
	private void createDynamicComponentDetails()
	{
		//Create panel for dynamic component details
		mPnlDMsgCompDetails = new JPanel();
		
		// Four grid rows: name, data type and the two check boxes in row 0, source property in row
		// 1, description in row 2 and possible values in row 3. Only row 3 gets vertical weight,
		// so it takes any extra height.
		GridBagLayout gbl_pDynamicCompDetails = new GridBagLayout();
		gbl_pDynamicCompDetails.columnWeights = new double[]{0.0};
		gbl_pDynamicCompDetails.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
		mPnlDMsgCompDetails.setLayout(gbl_pDynamicCompDetails);
		
		
		final JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.anchor = GridBagConstraints.NORTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 0;
		gbc_panel_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_3.weightx = 1.0;
		gbc_panel_3.weighty = 0.0;
		mPnlDMsgCompDetails.add(panel_3, gbc_panel_3);
		final FlowLayout fl_panel_3 = new FlowLayout(FlowLayout.LEFT, 5, 5);
		panel_3.setLayout(fl_panel_3);
		
		final JPanel pnlName = new JPanel();
		panel_3.add(pnlName);
		pnlName.setLayout(new BoxLayout(pnlName, BoxLayout.Y_AXIS));
		
		final JLabel lblName = new JLabel(NAME);
		lblName.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlName.add(lblName);
		
		mTxtDynamicCompName = new JTextField();
		mTxtDynamicCompName.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlName.add(mTxtDynamicCompName);
		mTxtDynamicCompName.setHorizontalAlignment(SwingConstants.LEFT);
		mTxtDynamicCompName.setColumns(30);
		
		final JPanel pnlDataType = new JPanel();
		panel_3.add(pnlDataType);
		pnlDataType.setLayout(new BoxLayout(pnlDataType, BoxLayout.Y_AXIS));
		
		final JLabel lblDataType = new JLabel(DATA_TYPE);
		lblDataType.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlDataType.add(lblDataType);
		
		mCboDataType = new JComboBox<String>();
		mCboDataType.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		mCboDataType.setPreferredSize(new Dimension(100, 20));
		// The map's key set is copied into an array sized to it, so the combo offers exactly one
		// entry per DataType value.
		String[] adTypes = new String[mDataTypeMap.keySet().size()];
		adTypes = mDataTypeMap.keySet().toArray(adTypes);
		mCboDataType.setModel(new DefaultComboBoxModel<String>(adTypes));
		pnlDataType.add(mCboDataType);
		
		final JPanel pnlIsArray = new JPanel();
		panel_3.add(pnlIsArray);
		pnlIsArray.setLayout(new BoxLayout(pnlIsArray, BoxLayout.Y_AXIS));
		
		final JLabel lblIsArray = new JLabel(IS_ARRAY);
		lblIsArray.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlIsArray.add(lblIsArray);
		
		mChkIsArray = new JCheckBox();
		mChkIsArray.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlIsArray.add(mChkIsArray);
		
		final JPanel pnlExpectedInMsg = new JPanel();
		panel_3.add(pnlExpectedInMsg);
		pnlExpectedInMsg.setLayout(new BoxLayout(pnlExpectedInMsg, BoxLayout.Y_AXIS));
		
		final JLabel lblExpectedInMessage = new JLabel(EXPECTED_IN_MESSAGE);
		lblExpectedInMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlExpectedInMsg.add(lblExpectedInMessage);
		
		mChkExpectedInMsg = new JCheckBox();
		mChkExpectedInMsg.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlExpectedInMsg.add(mChkExpectedInMsg);
		
		final JPanel sourcePropertyPanel = new JPanel();
		GridBagConstraints gbc_sourcePropertyPanel = new GridBagConstraints();
		gbc_sourcePropertyPanel.anchor = GridBagConstraints.NORTH;
		gbc_sourcePropertyPanel.gridx = 0;
		gbc_sourcePropertyPanel.gridy = 1;
		gbc_sourcePropertyPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_sourcePropertyPanel.weightx = 1.0;
		gbc_sourcePropertyPanel.weighty = 0.0;
		mPnlDMsgCompDetails.add(sourcePropertyPanel, gbc_sourcePropertyPanel);
		final FlowLayout fl_sourcePropertyPanel = new FlowLayout(FlowLayout.LEFT, 5, 5);
		sourcePropertyPanel.setLayout(fl_sourcePropertyPanel);
		
		final JPanel pnlSourceProperty = new JPanel();
		sourcePropertyPanel.add(pnlSourceProperty);
		pnlSourceProperty.setLayout(new BoxLayout(pnlSourceProperty, BoxLayout.Y_AXIS));
		
		final JLabel lblName_1 = new JLabel(SOURCE_PROPERTY);
		lblName_1.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlSourceProperty.add(lblName_1);
		
		final JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlSourceProperty.add(scrollPane_1);
		
		mTxtSourceProperty = new JTextArea();
		// The text field font is used so this text area matches the single-line inputs; four rows
		// by eighty columns set its preferred size inside the scroll pane.
		mTxtSourceProperty.setFont(UIManager.getFont("TextField.font"));
		mTxtSourceProperty.setRows(4);
		mTxtSourceProperty.setColumns(80);
		
		//set scroll
		mTxtSourceProperty.setAutoscrolls(true);			
		scrollPane_1.setViewportView(mTxtSourceProperty);
		
		final JPanel descPanel = new JPanel();
		GridBagConstraints gbc_descPanel = new GridBagConstraints();
		gbc_descPanel.anchor = GridBagConstraints.NORTH;
		gbc_descPanel.gridx = 0;
		gbc_descPanel.gridy = 2;
		gbc_descPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_descPanel.weightx = 1.0;
		mPnlDMsgCompDetails.add(descPanel, gbc_descPanel);
		final FlowLayout fl_descPanel = new FlowLayout(FlowLayout.LEFT, 5, 5);
		descPanel.setLayout(fl_descPanel);
		
		final JPanel pnlDescription = new JPanel();
		descPanel.add(pnlDescription);
		pnlDescription.setLayout(new BoxLayout(pnlDescription, BoxLayout.Y_AXIS));
		
		final JLabel lblDescription = new JLabel(DESCRIPTION);
		lblDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlDescription.add(lblDescription);
		
		final JScrollPane spDescription = new JScrollPane();
		spDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlDescription.add(spDescription);
		
		mTxtDynamicMsgCompDesc = new JTextArea();
		mTxtDynamicMsgCompDesc.setFont(UIManager.getFont("TextField.font"));
		mTxtDynamicMsgCompDesc.setRows(4);
		mTxtDynamicMsgCompDesc.setColumns(80);
		
		//set scroll
		mTxtDynamicMsgCompDesc.setAutoscrolls(true);		
		spDescription.setViewportView(mTxtDynamicMsgCompDesc);
		
		final JPanel possibleValuePanel_1 = new JPanel();
		GridBagConstraints gbc_possibleValuePanel_1 = new GridBagConstraints();
		gbc_possibleValuePanel_1.anchor = GridBagConstraints.NORTH;
		gbc_possibleValuePanel_1.gridx = 0;
		gbc_possibleValuePanel_1.gridy = 3;
		gbc_possibleValuePanel_1.fill = GridBagConstraints.BOTH;
		gbc_possibleValuePanel_1.weightx = 1.0;
		gbc_possibleValuePanel_1.weighty = 1.0;
		mPnlDMsgCompDetails.add(possibleValuePanel_1, gbc_possibleValuePanel_1);
		possibleValuePanel_1.setLayout(new BorderLayout());
		
		final JPanel pnlPssibleValue_1 = new JPanel();
		possibleValuePanel_1.add(pnlPssibleValue_1, BorderLayout.NORTH);
		pnlPssibleValue_1.setLayout(new BoxLayout(pnlPssibleValue_1, BoxLayout.Y_AXIS));
		
		final JLabel lblPossibleValue = new JLabel(POSSIBLE_VALUE);
		lblPossibleValue.setHorizontalTextPosition(SwingConstants.LEFT);
		pnlPssibleValue_1.add(lblPossibleValue);
		lblPossibleValue.setHorizontalAlignment(SwingConstants.LEFT);
		lblPossibleValue.setAlignmentX(Component.LEFT_ALIGNMENT);
		lblPossibleValue.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		final JPanel pnlValues_1 = new JPanel();
		pnlValues_1.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlPssibleValue_1.add(pnlValues_1);
		pnlValues_1.setBorder(new EmptyBorder(5,5,5,5));
		
		// Possible values row: the list in column 0 stretches vertically, and the Add and Delete
		// buttons stack in column 1.
		GridBagLayout gbl_pnlValues = new GridBagLayout();
		gbl_pnlValues.rowWeights = new double[]{0.0};
		gbl_pnlValues.columnWeights = new double[]{0.0, 0.0};
		pnlValues_1.setLayout(gbl_pnlValues);
		
		final JScrollPane scrollPane_2 = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.weighty = 1.0;
		gbc_scrollPane.anchor = GridBagConstraints.NORTHWEST;
		gbc_scrollPane.fill = GridBagConstraints.VERTICAL;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		pnlValues_1.add(scrollPane_2, gbc_scrollPane);
		
		mLstPossibleValue = new JList<String>();
        mLstPossibleValue.setBorder(UIManager.getBorder("TextField.border"));
        // Single selection lets removePossibleValue work on one index at a time.
        mLstPossibleValue.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        mLstPossibleValue.setModel(new DefaultListModel<String>());
        mLstPossibleValue.setAutoscrolls(true);
        scrollPane_2.setViewportView(mLstPossibleValue);
        scrollPane_2.setPreferredSize(new Dimension(560, 80));
        
        final JPanel possibleValuebuttonPanel = new JPanel();
        possibleValuebuttonPanel.setBorder(new EmptyBorder(5,5,5,5));
        GridBagConstraints gbc_possibleValuebuttonPanel = new GridBagConstraints();
        gbc_possibleValuebuttonPanel.insets = new Insets(0, 0, 5, 0);
        gbc_possibleValuebuttonPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_possibleValuebuttonPanel.anchor = GridBagConstraints.WEST;
        gbc_possibleValuebuttonPanel.weightx = 1.0;
        gbc_possibleValuebuttonPanel.gridx = 1;
        gbc_possibleValuebuttonPanel.gridy = 0;
        pnlValues_1.add(possibleValuebuttonPanel, gbc_possibleValuebuttonPanel);
        possibleValuebuttonPanel.setLayout(new BoxLayout(possibleValuebuttonPanel, BoxLayout.Y_AXIS));
        
        //add and delete buttons to add action listeners
        mBtnAddPossibleValue = new JButton(ADD);
        mBtnAddPossibleValue.setMaximumSize(new Dimension(80, 23));
        mBtnAddPossibleValue.addActionListener(this);
        possibleValuebuttonPanel.add(mBtnAddPossibleValue);      
        mBtnDeletePossibleValue = new JButton(DELETE);            
        mBtnDeletePossibleValue.setMaximumSize(new Dimension(80,23));
        mBtnDeletePossibleValue.addActionListener(this);
		possibleValuebuttonPanel.add(mBtnDeletePossibleValue);
	} //createDynamicComponentDetails
	
	/**
	 * Creates the panel to display details when the repeat dynamic message component is selected.
	 */
	private void createRepeatDynamicComponentDetails()
	{
		// The repeat-dynamic panel has only a name combo. Its choices are replaced by each
		// populateTable with the dynamic names from the list, so it stays empty until such
		// elements exist.
		mPnlRDMsgCompDetails = new JPanel();
		mPnlRDMsgCompDetails.setLayout(new GridBagLayout());
		mPnlRDMsgCompDetails.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		final JLabel label = new JLabel(NAME);
		label.setVerticalAlignment(SwingConstants.TOP);
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.weightx = 1;
		gbc_label.fill = GridBagConstraints.NONE;
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		mPnlRDMsgCompDetails.add(label, gbc_label);
		
		mCboDynamicRefName = new JComboBox<String>();
		GridBagConstraints gbc_cboDynamicCompName = new GridBagConstraints();
		gbc_cboDynamicCompName.anchor = GridBagConstraints.WEST;
		gbc_cboDynamicCompName.fill = GridBagConstraints.NONE;
		gbc_cboDynamicCompName.weightx = 1;
		gbc_cboDynamicCompName.gridx = 0;
		gbc_cboDynamicCompName.gridy = 1;
		mCboDynamicRefName.setPreferredSize(new Dimension(200, 20));
		mPnlRDMsgCompDetails.add(mCboDynamicRefName, gbc_cboDynamicCompName);
	} //createRepeatDynamicComponentDetails
	
	/**
	 * Creates the panel that is displayed when the static message component is selected.
	 */
	private void createStaticComponentDetails()
	{
		//create panel to display details of static message component
		mPnlSMsgCompDetails = new JPanel();
		// The static panel has one value field, whose text save trims before building the element.
		mPnlSMsgCompDetails.setLayout(new GridBagLayout());
		mPnlSMsgCompDetails.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		//label for value
		final JLabel lblNewLabel = new JLabel(VALUE);
		lblNewLabel.setVerticalAlignment(SwingConstants.TOP);
		GridBagConstraints gbc_value = new GridBagConstraints();
		gbc_value.weightx = 1;
		gbc_value.anchor = GridBagConstraints.WEST;
		gbc_value.fill = GridBagConstraints.NONE;
		gbc_value.gridx = 0;
		gbc_value.gridy = 0;
		gbc_value.weightx = 1;
		mPnlSMsgCompDetails.add(lblNewLabel, gbc_value);
		
		//text field for value
		mTxtStaticMsgComponentVal = new JTextField();
		GridBagConstraints gbc_txtValue = new GridBagConstraints();
		gbc_txtValue.anchor = GridBagConstraints.WEST;
		gbc_txtValue.fill = GridBagConstraints.NONE;
		gbc_txtValue.weightx = 1;
		gbc_txtValue.gridx = 0;
		gbc_txtValue.gridy = 1;
		gbc_txtValue.weightx = 1;
		mTxtStaticMsgComponentVal.setColumns(50);
		mPnlSMsgCompDetails.add(mTxtStaticMsgComponentVal, gbc_txtValue);
	} //createStaticComponentDetails
	
	/**
	 * Prompts the user to confirm delete.
	 */
	private void delete()
	{
		// Confirmation is asked before the selection is checked, so a confirmed delete with no
		// selected row or no list does nothing. The rebuild that follows selects row 0 and leaves
		// mStatus unchanged.
		if (MsgDialog.showConfirmMessage(MSG_DELETE_ITEM))
		{
			int selectedRow = mTblMessageComponents.getSelectedRow();
			if (selectedRow < 0 || mMessageComponents == null)
				return;
			mMessageComponents.remove(selectedRow);
			populateTable();
		}
	} //delete
	
	/**
	 * Enables the controls for editing the message components details.
	 */
	private void edit()
	{
		// Unlike add, the inputs keep the selected element's values. Unlocking them also disables
		// the table, which holds the selection on the element that save will replace.
		mStatus = EDIT_STATE;
		setControlsEditable(true);
	}
	
	/**
	 * Gets message components
	 * @return
	 */
	public ArrayList<MessageElement> getMessageComponents()
	{
		// An empty list is set to null, and the user sees an error. Callers get null for a list
		// with no elements, and otherwise the live working list rather than a copy.
		if (mMessageComponents == null || mMessageComponents.isEmpty())
		{
			mMessageComponents = null;
			MsgDialog.showShortErrorMessage(MSG_NO_MESSAGE_COMPONENT);
		} //if
		
		return mMessageComponents;
	} //getMessageComponents
	
	/**
	 * Gets state.
	 * @return int
	 */
	public int getStatus()
	{
		// Lets the enclosing editor see whether an add or edit is still in progress.
		return mStatus;
	} //getStatus

	@Override
	public void mouseClicked(MouseEvent pEvent){}

	@Override
	public void mouseEntered(MouseEvent pEvent) {}

	@Override
	public void mouseExited(MouseEvent pEvent) {}

	@Override
	public void mousePressed(MouseEvent pEvent) 
	{
		// Up and Down are refreshed only while Add, Edit and Delete are all enabled, that is, when
		// no edit is open and list changes are allowed. Example with 3 elements: pressing row 2
		// enables Up and disables Down.
		if (pEvent.getSource() == mTblMessageComponents &&
				mBtnAddMsgComponent.isEnabled() && mBtnEditMsgComponent.isEnabled() &&
				mBtnDeleteMsgComponent.isEnabled())
		{
			int selectedRow = mTblMessageComponents.getSelectedRow();
			mBtnUp.setEnabled(selectedRow != 0);
			mBtnDown.setEnabled(selectedRow != mMessageComponents.size()-1);
		}		
	}

	@Override
	public void mouseReleased(MouseEvent pEvent){}

	/**
	 * Moves message component selected down.
	 */
	private void moveDown()
	{
		// Swaps the selected element with the next one and rebuilds. The rebuild moves the
		// selection to row 0, so the moved element is selected again afterward. Example with 4
		// rows and row 2 selected: the element goes to row 3, and Down ends disabled because 2 < 4
		// - 2 is false.
		int selectedRow = mTblMessageComponents.getSelectedRow();
		
		if (selectedRow < mTblMessageComponents.getRowCount()-1)
		{
			MessageElement element = mMessageComponents.get(selectedRow);
			mMessageComponents.set(selectedRow, mMessageComponents.get(selectedRow+1));
			mMessageComponents.set(selectedRow+1, element);
			populateTable(); //resort table
			mTblMessageComponents.setRowSelectionInterval(selectedRow+1, selectedRow+1); //keep selection
			mBtnDown.setEnabled(selectedRow < mMessageComponents.size() -2);
			mBtnUp.setEnabled(true); //always enable up
		} //if
	} //moveDown
	
	/**
	 * Moves message component selected up.
	 */
	private void moveUp()
	{
		// Swaps the selected element with the one above. The guard only excludes no selection; row
		// 0 is kept out because Up is disabled there. Example: row 1 moves to row 0, and Up ends
		// disabled because 1 > 1 is false.
		int selectedRow = mTblMessageComponents.getSelectedRow();
		if (selectedRow >= 0)
		{
			MessageElement element = mMessageComponents.get(selectedRow); //copy then swap
			mMessageComponents.set(selectedRow, mMessageComponents.get(selectedRow-1));
			mMessageComponents.set(selectedRow-1, element);
			populateTable(); //resort table
			mTblMessageComponents.getSelectionModel().setSelectionInterval(selectedRow-1, selectedRow-1);
			mBtnUp.setEnabled(selectedRow > 1);
			mBtnDown.setEnabled(true); //always enable down, an item is always below another
		} //if
	} //moveUp
	
	/**
	 * Populates controls with dynamic message component elements
	 * @param pDME
	 */
	private void populateDynamic(DynamicMessageElement pDME)
	{
		// Null fields are shown as empty text so that setText never gets null.
		mTxtDynamicCompName.setText(pDME.getName() == null ? "" : pDME.getName());
		mTxtSourceProperty.setText(pDME.getSourceProperty() == null ? "" : pDME.getSourceProperty());
		mChkExpectedInMsg.setSelected(pDME.isExpected());
		
		// A null data type clears the combo selection. Saving in that state makes the map lookup
		// use a null key, which gives a null data type.
		if (pDME.getDataType() == null)
			mCboDataType.setSelectedIndex(-1);
		else
			mCboDataType.setSelectedItem(pDME.getDataType().toString());
		
		mTxtDynamicMsgCompDesc.setText(pDME.getDescription() == null ? "" : pDME.getDescription());
		mChkIsArray.setSelected(pDME.isArray());
		DefaultListModel<String> posValues = new DefaultListModel<String>();
		
		// The values are copied into a new model, so adding or removing possible values never
		// changes the element's own array.
		String[] values = pDME.getPossibleValue();
		
		if (values != null && values.length > 0)
		{
			for (String value : values)
				posValues.addElement(value);
		}

		mLstPossibleValue.setModel(posValues);		
		showDynamic(); //show details panel
	} //populateDynamic
	
	/**
	 * Populates controls with repeat dynamic message component elements
	 * @param pRDME
	 */
	private void populateRepeatDynamic(RepeatDynamicMessageElement pRDME)
	{
		// A null name clears the reference combo, and a later save then builds no repeat-dynamic
		// element until a name is chosen.
		if (pRDME.getName() == null)
			mCboDynamicRefName.setSelectedIndex(-1);
		else
			mCboDynamicRefName.setSelectedItem(pRDME.getName());
		
		showRepeatDynamic(); //show details panel	
	} //populateRepeatDynamic
	
	/**
	 * Populate static controls with data from static message component elements.
	 * @param pSME
	 */
	private void populateStatic(StaticMessageElement pSME)
	{
		// Shows a null message as empty text.
		mTxtStaticMsgComponentVal.setText((pSME.getMessage() == null ? "": pSME.getMessage()));
		showStatic(); //make sure static detail panel is being displayed
	} //populateStatic
	
	/**
	 * Populates table with list of message components.
	 */
	private void populateTable()
	{
		// Full rebuild from mMessageComponents. It clears the selection and inputs, builds new
		// rows, refreshes the dynamic name choices, shows the first element and locks the inputs.
		// With an empty or null list, only Add is left usable.
		mTblMessageComponents.getSelectionModel().clearSelection(); //clear any selected row
		clearEditableControls(); //clear data from input controls
		DefaultTableModel model = new DefaultTableModel(mMessageComponentsTableColumns, 0);
		
		// Null elements and elements with a null type get no row.
		if (mMessageComponents != null && mMessageComponents.size() > 0)
		{
			
			// Recollected on every rebuild, so deleted or renamed dynamic elements drop out of the
			// repeat-dynamic choices.
			mDynamicComponents = new ArrayList<String>(); //clear existing dynamic components so we can refresh
			
			for (MessageElement element : mMessageComponents)
			{
				if (element == null)
					continue;
				
				MessageElementType elementType = element.getElementType();
				
				if (elementType == null)
					continue;
				
				String[] data = new String[2];
				
				if (elementType.equals(MessageElementType.STATIC))
				{
					StaticMessageElement sme = (StaticMessageElement)element;
					if (null == sme)
						continue;
					data[0] = STATIC;	
					data[1] = (sme.getMessage() == null ? "" : sme.getMessage());				
				} //if

				else if (elementType.equals(MessageElementType.DYNAMIC))
				{
					DynamicMessageElement dme = (DynamicMessageElement)element;
					if (null == dme)
						continue;
					data[0] = DYNAMIC;
					data[1] = (dme.getName() == null ? "" : dme.getName());
					mDynamicComponents.add((dme.getName() == null ? "" : dme.getName())); //add to list of dynamic components
					
				} //else if
				
				else if (elementType.equals(MessageElementType.REPEAT_DYNAMIC))
				{
					RepeatDynamicMessageElement rdme = (RepeatDynamicMessageElement)element;
					if (null == rdme)
						continue;
					data[0] = REPEAT_DYNAMIC;
					data[1] = (rdme.getName() == null ? "" : rdme.getName());
				} //else if

				model.addRow(data); //add msg component row to table
			} //for
			
			// With no dynamic elements, the reference combo gets an empty model, so a
			// repeat-dynamic element cannot be saved.
			if (!mDynamicComponents.isEmpty()) //add list of dynamic components to dynamic message component name combo box
				mCboDynamicRefName.setModel(new DefaultComboBoxModel<String>(mDynamicComponents.toArray(
						new String[mDynamicComponents.size()])));
			else
				mCboDynamicRefName.setModel(new DefaultComboBoxModel<String>());
			
			// The table still holds its previous model at this point; the new rows are installed
			// and row 0 is selected again after setModel below.
			if (mTblMessageComponents.getModel().getRowCount() > 0)
				mTblMessageComponents.getSelectionModel().setSelectionInterval(0, 0);//select first row by default			
			
			mBtnUp.setEnabled(false); //disable up since nothing can be before the first message component
			showMessageDetails(); //show details based on message component type selected
			
			// The first element in the list fills the detail panel, and the type combo is set to
			// its type string.
			MessageElement element = mMessageComponents.get(0); //initialize controls with data from first element
			
			if (element != null)
			{
				mCboMessageComponentType.setSelectedItem(String.valueOf(element.getElementType()));
				
				if (element.getElementType() == MessageElementType.STATIC)
					populateStatic((StaticMessageElement)element);
				else if (element.getElementType() == MessageElementType.DYNAMIC)
					populateDynamic((DynamicMessageElement)element);
				else if (element.getElementType() == MessageElementType.REPEAT_DYNAMIC)
					populateRepeatDynamic((RepeatDynamicMessageElement)element);
			}

			// Locking the inputs also enables Add, Edit, Delete and the table, and disables Up and
			// Down.
			setControlsEditable(false); //disable the input 
			
		} //if
		else
		{
			// Empty list: the dynamic names are cleared, and only Add is enabled so a first
			// element can be created.
			setControlsEditable(false); //disable input controls
			mDynamicComponents = new ArrayList<String>();
			mCboDynamicRefName.setModel(new DefaultComboBoxModel<String>());
			mBtnUp.setEnabled(false);
			mBtnDown.setEnabled(false);
			mBtnAddMsgComponent.setEnabled(true);
			mBtnEditMsgComponent.setEnabled(false);
			mBtnDeleteMsgComponent.setEnabled(false);
		} //else
		
		// The new model replaces the old one. changeSelection then selects row 0, which fires
		// valueChanged and refreshes the details and Up/Down for that row.
		mTblMessageComponents.setModel(model);
		if (mTblMessageComponents.getModel().getRowCount() > 0)
			mTblMessageComponents.changeSelection(0, 0, false, false); //default to row 0
		// Layout and repaint go through the parent, so the panel must already be added to a
		// container.
		mTblMessageComponents.doLayout();
		getParent().repaint();
		getParent().revalidate();
	} //populateTable

	/**
	 * Remove selected possible value.
	 */
	private void removePossibleValue()
	{
		// Asks for confirmation naming the value; nothing happens without a selection.
		int selIndex = mLstPossibleValue.getSelectedIndex();
		
		if (selIndex >= 0)
		{
			if (MsgDialog.showConfirmMessage("Delete \"" + mLstPossibleValue.getModel().getElementAt(selIndex) + "\" from possible values?"))
				((DefaultListModel<String>)mLstPossibleValue.getModel()).remove(selIndex);
		} //if
	} //removePossibleValue
	
	/**
	 * Persists message component changes to table.
	 */
	private void save()
	{
		//TODO blank possible value when static or repeat dynamic is selected

		MessageElement element = null;
		// No chosen type means nothing is saved, and the panel stays in its current state.
		if (mCboMessageComponentType.getSelectedItem() == null) //a type must be chosen
			return;
		//create the object and add to array
		if (mCboMessageComponentType.getSelectedItem().equals(MessageElementType.STATIC.toString()))
			element = new StaticMessageElement(mTxtStaticMsgComponentVal.getText().trim());
		else if (mCboMessageComponentType.getSelectedItem().equals(MessageElementType.DYNAMIC.toString()))
		{
			// The possible values are copied in list order into a new array, and the chosen data
			// type string is turned back into the enum through the map.
			String name = mTxtDynamicCompName.getText().trim();
			String[] posValues = new String[mLstPossibleValue.getModel().getSize()];
			for (int i=0; i<posValues.length; i++) //iterate the possible values 
				posValues[i] = mLstPossibleValue.getModel().getElementAt(i);			

			element = new DynamicMessageElement(name, mTxtDynamicMsgCompDesc.getText().trim(), mDataTypeMap.get(mCboDataType.getSelectedItem()),
					mTxtSourceProperty.getText().trim(), posValues, mChkIsArray.isSelected(),
					mChkExpectedInMsg.isSelected());			
		} //else if
		else if (mCboMessageComponentType.getSelectedItem().equals(MessageElementType.REPEAT_DYNAMIC.toString()))
		{		
			// A repeat-dynamic element needs a chosen dynamic name; without one, element stays
			// null.
			if (mCboDynamicRefName.getSelectedIndex() >= 0) //this is a required field
				element = new RepeatDynamicMessageElement(mCboDynamicRefName.getSelectedItem().toString().trim());	
		} //else if
		
		// Returning here keeps mStatus and the unlocked inputs, so the user can fill the missing
		// field and save again.
		if (element == null) //a required field is missing
			return;
		//add or update message component based on state
		if (mStatus == ADD_STATE)
		{
			// The list may be null, for example after getMessageComponents found it empty, so it
			// is created on the first add.
			if (mMessageComponents == null)
				mMessageComponents = new ArrayList<MessageElement>();
			mMessageComponents.add(element); //put this item at the end of the list
		} //if
		else if (mStatus == EDIT_STATE)
		{
			// Removing and then inserting at the same selected row replaces the element in place,
			// keeping its position in the order.
			mMessageComponents.remove(mTblMessageComponents.getSelectedRow());
			mMessageComponents.add(mTblMessageComponents.getSelectedRow(), element); //replace current item
		} //else if
		
		// The rebuild relocks the inputs, reselects row 0 and shows that element's details.
		populateTable(); //when you exit, assume everything succeeded
		
		mStatus = VIEW_STATE; //reset to view state
	} //save
	
	/**
	 * Enables or disables the input controls on the panel.
	 * @param pEditable
	 */
	private void setControlsEditable(boolean pEditable)
	{
		// true enters editing: the inputs, the possible value buttons, Save and Cancel turn on,
		// and the table and Add/Edit/Delete turn off. false does the reverse.
		mCboMessageComponentType.setEnabled(pEditable);
		
		mTxtStaticMsgComponentVal.setEditable(pEditable);
		mTxtDynamicCompName.setEditable(pEditable);
		mChkExpectedInMsg.setEnabled(pEditable);
		mTxtSourceProperty.setEditable(pEditable);
		mCboDataType.setEnabled(pEditable);
		mChkIsArray.setEnabled(pEditable);
		mTxtDynamicMsgCompDesc.setEditable(pEditable);
		
		mLstPossibleValue.setEnabled(pEditable);
		mBtnAddPossibleValue.setEnabled(pEditable);
		mBtnDeletePossibleValue.setEnabled(pEditable);
		mBtnAddPossibleValue.setEnabled(pEditable);
		mBtnDeletePossibleValue.setEnabled(pEditable);
		
		mCboDynamicRefName.setEnabled(pEditable);
		
		mBtnSave.setEnabled(pEditable);
		mBtnCancel.setEnabled(pEditable);
		
		//disable the up/down button
		mBtnUp.setEnabled(false);
		mBtnDown.setEnabled(false);
		
		mBtnAddMsgComponent.setEnabled(!pEditable);
		mBtnEditMsgComponent.setEnabled(!pEditable);
		mBtnDeleteMsgComponent.setEnabled(!pEditable);
		// The table is disabled while editing, so the user cannot change which row is being
		// edited.
		mTblMessageComponents.setEnabled(!pEditable);		
	} //setControlsEditable
	
	/**
	 * Enables or disables the up, down, add, edit and delete buttons.
	 * @param pEditable
	 */
	public void setEditable(boolean pEditable)
	{
		// Public switch for list-level changes; it leaves the inputs and Save/Cancel alone. Edge
		// rows keep their Up or Down state: with 3 rows and row 0 selected, setEditable(true)
		// enables Down and leaves Up unchanged.
		final int selectedRow = mTblMessageComponents.getSelectedRow();
		
		if (selectedRow != 0) //first row can't be moved up
			mBtnUp.setEnabled(pEditable);
		
		if (selectedRow != (mTblMessageComponents.getModel().getRowCount()-1)) //last row can't be moved down
		mBtnDown.setEnabled(pEditable);
		
		// mousePressed and showSelectedComponentDetails refresh Up and Down only while these three
		// are enabled, so setEditable(false) also stops those refreshes.
		mBtnAddMsgComponent.setEnabled(pEditable);
		mBtnEditMsgComponent.setEnabled(pEditable);
		mBtnDeleteMsgComponent.setEnabled(pEditable);	
	} //setEditable
	
	/**
	 * Sets message components from the passed in list
	 * @param pMessageComponents
	 */
	public void setMessageComponents(ArrayList<MessageElement> pMessageComponents)
	{
		// The field is never null after this call, even for null input. The list itself is new,
		// but its elements are the caller's objects; edits in this panel build new elements
		// instead of changing them, so the caller's elements stay as they were.
		mMessageComponents = new ArrayList<MessageElement>();
		
		if (null != pMessageComponents && !pMessageComponents.isEmpty()) //copy contents of array, arrays are being modified in the editor
		{
			for (MessageElement me : pMessageComponents)
				mMessageComponents.add(me);
		}
		populateTable (); //initialize table with passed in msg elements
		
		// After a load, Add, Edit and Delete are disabled, overriding what populateTable set,
		// until setEditable(true) is called.
		mBtnAddMsgComponent.setEnabled(false);
		mBtnEditMsgComponent.setEnabled(false);
		mBtnDeleteMsgComponent.setEnabled(false);
	} //setMessageComponents
	
	/**
	 * Shows dynamic message component details
	 */
	private void showDynamic()
	{
		// Container.remove does nothing for a component that is not a child, so both removals are
		// harmless. The dynamic panel goes in CENTER and stretches to fill, while the other two
		// sit at NORTH.
		mLblMsgComponentDetailsHeader.setText("Dynamic");
		
		//replace the other detail panels with the dynamic one
		mPnlMessageCompDetails.remove(mPnlRDMsgCompDetails);
		mPnlMessageCompDetails.remove(mPnlSMsgCompDetails);
		mPnlMessageCompDetails.add(mPnlDMsgCompDetails, BorderLayout.CENTER);

		getParent().repaint();
		getParent().revalidate();		
	} //showDynamic

	/**
	 * Shows the message details that is displayed at the bottom of the display table.
	 */
	private void showMessageDetails()
	{
		// With no type or an unknown type selected, all panels are detached and the header keeps
		// its old text.
		if (mCboMessageComponentType == null || 
				mCboMessageComponentType.getSelectedItem() == null)
		{
			//since there is no selected item, remove all panels
			mPnlMessageCompDetails.remove(mPnlDMsgCompDetails);
			mPnlMessageCompDetails.remove(mPnlSMsgCompDetails);
			mPnlMessageCompDetails.remove(mPnlRDMsgCompDetails);
		} //if
		else
		{
			if (mCboMessageComponentType.getSelectedItem().toString().equals(MessageElementType.STATIC.toString()))
				showStatic();
			else if (mCboMessageComponentType.getSelectedItem().toString().equals(MessageElementType.DYNAMIC.toString()))
				showDynamic();
			else if (mCboMessageComponentType.getSelectedItem().toString().equals(MessageElementType.REPEAT_DYNAMIC.toString()))
				showRepeatDynamic();
			else
			{
				//invalid type
				mPnlMessageCompDetails.remove(mPnlDMsgCompDetails);
				mPnlMessageCompDetails.remove(mPnlSMsgCompDetails);
				mPnlMessageCompDetails.remove(mPnlRDMsgCompDetails);
			} //else
		} //else
		
		getParent().repaint();
		getParent().revalidate();		
	} //showMessageDetails
	
	/**
	 * Shows repeat dynamic message component details
	 */
	private void showRepeatDynamic()
	{
		// The repeat-dynamic panel is placed at NORTH so its small combo stays at the top instead
		// of stretching.
		mLblMsgComponentDetailsHeader.setText(REPEAT_DYNAMIC);
		
		mPnlMessageCompDetails.remove(mPnlDMsgCompDetails);
		mPnlMessageCompDetails.remove(mPnlSMsgCompDetails);
		mPnlMessageCompDetails.add(mPnlRDMsgCompDetails, BorderLayout.NORTH);

		getParent().repaint();
		getParent().revalidate();		
	} //showRepeatDynamic
	
	/**
	 * Displays details for selected message component. 
	 */
	private void showSelectedComponentDetails()
	{
		// Fills the inputs from the selected element and sets the type combo to match. With no
		// selection (-1, as after clearSelection), nothing changes.
		int selectedRow = mTblMessageComponents.getSelectedRow();
		if (selectedRow >= 0)
		{
			MessageElement element  = mMessageComponents.get(selectedRow);
			mCboMessageComponentType.setSelectedItem(element.getElementType().toString());
			if (element.getElementType() == MessageElementType.STATIC)
				populateStatic ((StaticMessageElement)element);
			else if (element.getElementType() == MessageElementType.DYNAMIC)
				populateDynamic((DynamicMessageElement)element);
			else if (element.getElementType() == MessageElementType.REPEAT_DYNAMIC)
				populateRepeatDynamic((RepeatDynamicMessageElement)element);
			
			// Up and Down follow the row only when list changes are allowed and no edit is open.
			// Example with 5 elements: row 4 enables Up and disables Down.
			if (mBtnAddMsgComponent.isEnabled() && mBtnEditMsgComponent.isEnabled() &&
					mBtnDeleteMsgComponent.isEnabled())
			{
				mBtnUp.setEnabled(selectedRow != 0);
				mBtnDown.setEnabled(selectedRow != mMessageComponents.size() -1);
			} //if
		} //if
	} //showSelectedComponentDetails
	
	/**
	 * Shows static message component details
	 */
	private void showStatic()
	{
		// The static panel goes at NORTH so its single field does not stretch vertically.
		mLblMsgComponentDetailsHeader.setText(STATIC);
		//replace the other detail panels with the static one
		mPnlMessageCompDetails.remove(mPnlDMsgCompDetails);
		mPnlMessageCompDetails.remove(mPnlRDMsgCompDetails);
		mPnlMessageCompDetails.add(mPnlSMsgCompDetails, BorderLayout.NORTH);

		//refresh panel so we don't see the old details
		getParent().repaint();
		getParent().revalidate();
	} //showStatic

	@Override
	public void valueChanged(ListSelectionEvent pEvent) 
	{
		// This runs for every selection event, including the programmatic clear and reselect
		// inside populateTable and events still being adjusted.
		showSelectedComponentDetails();
	} //valueChanged
} //MessageComponentsPanel
