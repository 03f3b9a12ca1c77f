/*
 * Input form for a CIM operation request with these fields: object name, result class, role,
 * property list, max objects, operation timeout, query language, filter query and a
 * ContinueOnError checkbox. init() sets up a GridBagLayout and builds the first three rows plus
 * the left part of row 3. The constructor then adds the rest of row 3 and the filter query row 4.
 * The getters read the Swing components each time they are called. Text is trimmed, and some
 * getters return null for blank text. The panel keeps no other state.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.cim.UnsignedInteger32;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ReferencesPullOperationView extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public constants holding the caption text set on this panel's labels, so the same strings
	 * are available outside the class.
	 */
	public static final String OBJECT_NAME = "Object Name";
	public static final String RESULT_CLASS = "Result Class";
	public static final String ROLE = "Role";
	public static final String PROPERTY_LIST = "Property List";
	public static final String MAX_OBJECTS = "Max Objects";
	public static final String FILTER_QUERY = "Filter Query";
	public static final String QUERY_LANGUAGE = "Query Language";

	private JLabel mLblObjectName;
	private JLabel mLblResultClass;
	private JLabel mLblRole;
	private JLabel mLblPropertyList;
	private JLabel mLblMaxObjects;
	/**
	 * These fields are final because they are created in the constructor: Java only lets a final
	 * instance field be assigned in a constructor or initializer, so they cannot be built inside
	 * init().
	 */
	private final JLabel mLblQueryLang;
	private JTextField mTxtObjectName;
	private JTextField mTxtResultClass;
	private JTextField mTxtRole;
	private JTextField mTxtPropertyList;
	private JTextField mTxtMaxObjects;
	private final JTextField mTxtFilterquery;
	private final JTextField mTxtQueryLang;
	private final JLabel lblFilterQuery;
	private JLabel lblOperationTimeout;
	private JTextField mOpTimeoutTextField;
	private final JCheckBox mChckbxContinueonerror;

	public ReferencesPullOperationView()
	{
		// init() must run first: it installs the layout and creates mTxtMaxObjects, so calling
		// setText before it would dereference a null field.
		init();
		// Default value: getMaxObjects returns 100 until the user edits this text.
		mTxtMaxObjects.setText("100");
		
		// The constructor fills row 3 columns 5 to 7 after init() has filled columns 0 to 4, then
		// adds row 4.
		mLblQueryLang = new JLabel("Query Language");
		GridBagConstraints gbc_lblQueryLanguage = new GridBagConstraints();
		gbc_lblQueryLanguage.anchor = GridBagConstraints.WEST;
		gbc_lblQueryLanguage.insets = new Insets(0, 0, 5, 5);
		gbc_lblQueryLanguage.gridx = 5;
		gbc_lblQueryLanguage.gridy = 3;
		add(mLblQueryLang, gbc_lblQueryLanguage);
		
		mTxtQueryLang = new JTextField();
		mTxtQueryLang.setColumns(10);
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 6;
		gbc_textField.gridy = 3;
		add(mTxtQueryLang, gbc_textField);
		
		mChckbxContinueonerror = new JCheckBox("ContinueOnError");
		GridBagConstraints gbc_chckbxContinueonerror = new GridBagConstraints();
		// Right inset is 0 because column 7 is the last used column, matching the other cells that
		// end there.
		gbc_chckbxContinueonerror.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxContinueonerror.gridx = 7;
		gbc_chckbxContinueonerror.gridy = 3;
		add(mChckbxContinueonerror, gbc_chckbxContinueonerror);
		
		lblFilterQuery = new JLabel(FILTER_QUERY);
		GridBagConstraints gbc_lblFilterQuery = new GridBagConstraints();
		// Bottom inset is 0 since row 4 is the final row; the rows above use 5 pixels to space
		// themselves apart.
		gbc_lblFilterQuery.insets = new Insets(0, 0, 0, 5);
		gbc_lblFilterQuery.gridx = 0;
		gbc_lblFilterQuery.gridy = 4;
		add(lblFilterQuery, gbc_lblFilterQuery);
		
		mTxtFilterquery = new JTextField();
		mTxtFilterquery.setColumns(10);
		GridBagConstraints gbc_txtFilterquery = new GridBagConstraints();
		gbc_txtFilterquery.fill = GridBagConstraints.HORIZONTAL;
		// gridwidth 7 starting at column 1 covers columns 1 through 7, the same span as the object
		// name and property list fields.
		gbc_txtFilterquery.gridwidth = 7;
		gbc_txtFilterquery.gridx = 1;
		gbc_txtFilterquery.gridy = 4;
		add(mTxtFilterquery, gbc_txtFilterquery);
	}

	public String getFilterQuery()
	{
		// Blank text becomes null rather than an empty string: for example "   " trims to "" and
		// returns null, while any other text comes back trimmed.
		String s = mTxtFilterquery.getText().trim();
		return (null == s || s.isEmpty()) ? null : (s) ;
	}

	public int getMaxObjects()
	{
		// Falls back to 0 when the text is empty or not a valid int, for example "abc" or
		// "5000000000", because the parse exception is discarded.
		int i = 0;
		try {
			i = Integer.parseInt(mTxtMaxObjects.getText().trim());
		}
		catch (Exception ex) {}
		return i;
	}
	public String getObjectName()
	{
		// Returns the trimmed text, or an empty string when blank, unlike getFilterQuery and
		// getQueryLang, which turn blank text into null.
		return mTxtObjectName.getText().trim();
	}

	public UnsignedInteger32 getOpertionTimeout()
	{
		// Blank text yields null; otherwise the UnsignedInteger32 constructor parses the trimmed
		// text, and nothing here catches an exception it raises for non-numeric or out-of-range
		// text, so it reaches the caller.
		String s = mOpTimeoutTextField.getText().trim();
		return (null == s || s.isEmpty()) ? null : (new UnsignedInteger32(s)) ;
	}

	public String getPropertyList()
	{
		return mTxtPropertyList.getText().trim();
	}

	public String getQueryLang()
	{
		// Same blank-to-null rule as getFilterQuery.
		String s = mTxtQueryLang.getText().trim();
		return (null == s || s.isEmpty()) ? null : (s) ;
	}

	public String getResultClass()
	{
		return mTxtResultClass.getText().trim();
	}

	public String getRole()
	{
		return mTxtRole.getText().trim();
	}

	private void init()
	{
		// A 5-pixel empty border on every side separates the form from its container.
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gbl_contentPane = new GridBagLayout();
		// Eight used columns (0 to 7) plus one trailing entry; columns 3 and 6 are the only ones
		// with weight 1.0, so they alone absorb extra width, and the fields spanning them stretch.
		gbl_contentPane.columnWidths = new int[]{67, 32, 82, 25, 21, 24, 80, 32, 0};
		// Rows 0 to 4 hold the form, with row 4 filled later by the constructor.
		gbl_contentPane.rowHeights = new int[]{20, 20, 20, 23, 0, 0};
		gbl_contentPane.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_contentPane);

		mLblObjectName = new JLabel(OBJECT_NAME);
		GridBagConstraints gbc_lblObjectPath = new GridBagConstraints();
		gbc_lblObjectPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblObjectPath.insets = new Insets(0, 0, 5, 5);
		gbc_lblObjectPath.gridx = 0;
		gbc_lblObjectPath.gridy = 0;
		add(mLblObjectName, gbc_lblObjectPath);

		mTxtObjectName = new JTextField();
		GridBagConstraints gbc_txtObjectPath = new GridBagConstraints();
		gbc_txtObjectPath.anchor = GridBagConstraints.NORTH;
		gbc_txtObjectPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtObjectPath.insets = new Insets(0, 0, 5, 0);
		// gridwidth 7 from column 1 covers columns 1 to 7, the full width to the right of the
		// labels.
		gbc_txtObjectPath.gridwidth = 7;
		gbc_txtObjectPath.gridx = 1;
		gbc_txtObjectPath.gridy = 0;
		add(mTxtObjectName, gbc_txtObjectPath);
		mTxtObjectName.setColumns(10);

		mLblResultClass = new JLabel(RESULT_CLASS);
		GridBagConstraints gbc_lblResultClass = new GridBagConstraints();
		gbc_lblResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblResultClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultClass.gridx = 0;
		gbc_lblResultClass.gridy = 1;
		add(mLblResultClass, gbc_lblResultClass);

		mTxtResultClass = new JTextField();
		mTxtResultClass.setColumns(10);
		GridBagConstraints gbc_txtResultClass = new GridBagConstraints();
		gbc_txtResultClass.anchor = GridBagConstraints.NORTH;
		gbc_txtResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtResultClass.insets = new Insets(0, 0, 5, 5);
		// Result class takes columns 1 to 3, so the role label in column 4 and the role field in
		// columns 5 to 7 share row 1.
		gbc_txtResultClass.gridwidth = 3;
		gbc_txtResultClass.gridx = 1;
		gbc_txtResultClass.gridy = 1;
		add(mTxtResultClass, gbc_txtResultClass);

		mLblRole = new JLabel(ROLE);
		GridBagConstraints gbc_lblRole = new GridBagConstraints();
		gbc_lblRole.anchor = GridBagConstraints.WEST;
		gbc_lblRole.insets = new Insets(0, 0, 5, 5);
		gbc_lblRole.gridx = 4;
		gbc_lblRole.gridy = 1;
		add(mLblRole, gbc_lblRole);

		mTxtRole = new JTextField();
		mTxtRole.setColumns(10);
		GridBagConstraints gbc_txtRole = new GridBagConstraints();
		gbc_txtRole.anchor = GridBagConstraints.NORTH;
		gbc_txtRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtRole.insets = new Insets(0, 0, 5, 0);
		gbc_txtRole.gridwidth = 3;
		gbc_txtRole.gridx = 5;
		gbc_txtRole.gridy = 1;
		add(mTxtRole, gbc_txtRole);
		
		mLblPropertyList = new JLabel(PROPERTY_LIST);
		GridBagConstraints gbc_lblPropertyList = new GridBagConstraints();
		gbc_lblPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPropertyList.insets = new Insets(0, 0, 5, 5);
		gbc_lblPropertyList.gridx = 0;
		gbc_lblPropertyList.gridy = 2;
		add(mLblPropertyList, gbc_lblPropertyList);
		
		mTxtPropertyList = new JTextField();
		mTxtPropertyList.setColumns(10);
		GridBagConstraints gbc_txtPropertyList = new GridBagConstraints();
		gbc_txtPropertyList.anchor = GridBagConstraints.NORTH;
		gbc_txtPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtPropertyList.insets = new Insets(0, 0, 5, 0);
		gbc_txtPropertyList.gridwidth = 7;
		gbc_txtPropertyList.gridx = 1;
		gbc_txtPropertyList.gridy = 2;
		add(mTxtPropertyList, gbc_txtPropertyList);
		
		mLblMaxObjects = new JLabel(MAX_OBJECTS);
		GridBagConstraints gbc_lblMaxObjects = new GridBagConstraints();
		gbc_lblMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_lblMaxObjects.gridx = 0;
		gbc_lblMaxObjects.gridy = 3;
		add(mLblMaxObjects, gbc_lblMaxObjects);
		
		mTxtMaxObjects = new JTextField();
		mTxtMaxObjects.setColumns(10);
		GridBagConstraints gbc_txtMaxObjects = new GridBagConstraints();
		gbc_txtMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_txtMaxObjects.gridx = 1;
		gbc_txtMaxObjects.gridy = 3;
		add(mTxtMaxObjects, gbc_txtMaxObjects);
		
		lblOperationTimeout = new JLabel("Operation Timeout");
		GridBagConstraints gbc_lblOperationTimeout = new GridBagConstraints();
		// Anchored EAST so the label sits against the timeout field that starts in column 3.
		gbc_lblOperationTimeout.anchor = GridBagConstraints.EAST;
		gbc_lblOperationTimeout.insets = new Insets(0, 0, 5, 5);
		gbc_lblOperationTimeout.gridx = 2;
		gbc_lblOperationTimeout.gridy = 3;
		add(lblOperationTimeout, gbc_lblOperationTimeout);
		
		mOpTimeoutTextField = new JTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		// Spans columns 3 and 4, leaving column 5 free for the query language label that the
		// constructor adds.
		gbc_textField_1.gridwidth = 2;
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.gridx = 3;
		gbc_textField_1.gridy = 3;
		add(mOpTimeoutTextField, gbc_textField_1);
		mOpTimeoutTextField.setColumns(10);
	}

	public boolean isContinueOnError()
	{
		// Reads the checkbox state at call time; it starts unchecked, since nothing here selects
		// it.
		return mChckbxContinueonerror.isSelected();
	}
}
