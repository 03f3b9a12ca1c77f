/*
 * Builds a form panel that gathers the inputs for an associator pull request: an object name,
 * association and result class filters, roles, a property list, a maximum object count, an
 * operation timeout, a filter query with its language, and a continue-on-error flag. The
 * constructor first calls init(), which installs a GridBagLayout and places the controls of rows 0
 * to 4 over columns 0 to 7. The constructor then adds the rest of row 4 and all of row 5 itself.
 * Callers read the values through getters that trim the text. The filter query, query language and
 * timeout getters turn blank input into null, and the max-objects getter turns text it cannot
 * parse into 0.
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Custom Panel class for the GUI.
 */
public class AssociatorPullView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Public caption texts. init() uses most of them for the row labels, so changing one changes
	 * the caption shown on the form.
	 */
	public static final String OBJECT_NAME = "Object Name";
	public static final String ASSOC_CLASS = "Assoc Class";
	public static final String RESULT_CLASS = "Result Class";
	public static final String ROLE = "Role";
	public static final String RESULT_ROLE = "Result Role";
	public static final String PROPERTY_LIST = "Property List";
	public static final String MAX_OBJECTS = "Max Objects";
	public static final String FILTER_QUERY = "Filter Query";
	public static final String QUERY_LANGUAGE = "Query Language";
	private JLabel mLblObjectName;
	private JLabel mLblAssocClass;
	private JLabel mLblResultClass;
	private JLabel mLblRole;
	private JLabel mLblResultRole;
	private JLabel mLblPropertyList;
	private JLabel mLblMaxObjects;
	private JLabel mLblQueryLang;
	private JTextField mTxtObjectName;
	private JTextField mTxtAssocClass;
	private JTextField mTxtResultClass;
	private JTextField mTxtRole;
	private JTextField mTxtResultRole;
	private JTextField mTxtPropertyList;
	private JTextField mTxtMaxObjects;
	/**
	 * These four fields are final, so Java requires them to be assigned in the constructor itself
	 * and not in init(). That is why they are created after the init() call instead of alongside
	 * the other controls.
	 */
	private final JTextField mTxtFilterquery;
	private final JTextField mTxtQueryLang;
	private final JCheckBox mChckbxContinue;
	private final JLabel lblFilterQuery;
	private JLabel lblOperationTimeout;
	private JTextField mOpTimeoutTextField;

	/**
	 * Constructs a new AssociatorPullView object.
	 */
	public AssociatorPullView() {

		// init() must run first. It sets the layout manager that the later add calls rely on for
		// their constraints, and it creates mTxtMaxObjects, which the next line would otherwise
		// dereference while it is still null.
		init();
		// Pre-fills Max Objects with 100, so getMaxObjects returns 100 unless the user edits the
		// field.
		mTxtMaxObjects.setText("100");
		// The query language field goes in row 4, column 6, to the right of the Query Language
		// label that init() put in column 5. Column 6 has weight 1.0, so this field widens when
		// the panel grows.
		mTxtQueryLang = new JTextField();
		mTxtQueryLang.setColumns(10);
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.gridx = 6;
		gbc_textField_1.gridy = 4;
		add(mTxtQueryLang, gbc_textField_1);
		
		// The checkbox takes column 7, the last used column, so its right inset is 0 and leaves no
		// gap at the panel's edge. It starts unselected, so isContinueOnError returns false until
		// it is ticked.
		mChckbxContinue = new JCheckBox("Continue On Error");
		GridBagConstraints gbc_chckbxContinue = new GridBagConstraints();
		gbc_chckbxContinue.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxContinue.gridx = 7;
		gbc_chckbxContinue.gridy = 4;
		add(mChckbxContinue, gbc_chckbxContinue);
		
		// Row 5 is the last row, so its label and field use a bottom inset of 0. The EAST anchor
		// pushes the caption against the field.
		lblFilterQuery = new JLabel("Filter Query");
		GridBagConstraints gbc_lblFilterQuery = new GridBagConstraints();
		gbc_lblFilterQuery.insets = new Insets(0, 0, 0, 5);
		gbc_lblFilterQuery.anchor = GridBagConstraints.EAST;
		gbc_lblFilterQuery.gridx = 0;
		gbc_lblFilterQuery.gridy = 5;
		add(lblFilterQuery, gbc_lblFilterQuery);
		
		mTxtFilterquery = new JTextField();
		mTxtFilterquery.setColumns(10);
		GridBagConstraints gbc_textField_2 = new GridBagConstraints();
		// Spanning seven columns from column 1 makes the filter field reach column 7, the same
		// right edge as the object name and property list fields.
		gbc_textField_2.gridwidth = 7;
		gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_2.gridx = 1;
		gbc_textField_2.gridy = 5;
		add(mTxtFilterquery, gbc_textField_2);

	}

	// Getters
	/**
	 * Returns the assoc class value that was input.
	 * 
	 * @return - String of Assoc Class.
	 */
	public String getAssocClass() {
		// Returns the trimmed text, which is an empty string and not null when the field is blank.
		// The same holds for the object name, property list, result class, role and result role
		// getters.
		return mTxtAssocClass.getText().trim();
	}

	/**
	 * Returns the filter query.
	 * 
	 * @return - the value as a string, or null if empty.
	 */
	public String getFilterQuery() {

		// Trimming first means input of only spaces, such as "   ", becomes "" and so yields null,
		// the same as a field never touched.
		String s = mTxtFilterquery.getText().trim();
		return (null != s && !s.isEmpty()) ? s : null;
	}

	/**
	 * Returns the 'Max Objects' value.
	 * 
	 * @return - integer value, or 0 if the input is not a number.
	 */
	public int getMaxObjects() {
		// Stays 0 when parsing fails. For example " 250 " trims to "250" and returns 250, while
		// "abc", an empty field or "3000000000" (beyond int range) make parseInt throw, so 0 is
		// returned. A negative entry such as "-5" parses and is returned as -5.
		int maxObjects = 0;
		
		try {
			maxObjects = Integer.parseInt(mTxtMaxObjects.getText().trim());
		} catch (Exception e) {
			// not a number: keep 0
		}

		return maxObjects;
	}

	/**
	 * Returns the object name that was input.
	 * 
	 * @return - String of Object Name.
	 */
	public String getObjectName() {
		return mTxtObjectName.getText().trim();
	}

	/**
	 * Returns the 'operation timeout' value, if present, otherwise null.
	 */
	public UnsignedInteger32 getOpertionTimeout() {
		// Blank input gives null. Any other text goes straight to the UnsignedInteger32
		// constructor, and unlike getMaxObjects nothing here catches what that constructor throws
		// for text it rejects, so such an exception reaches the caller.
		String s = mOpTimeoutTextField.getText().trim();
		return (null != s && !s.isEmpty()) ? new UnsignedInteger32(s) : null;
	}

	/**
	 * Returns the Property List.
	 * 
	 * @return - String of Property Names.
	 */
	public String getPropertyList() {
		return mTxtPropertyList.getText().trim();
	}

	/**
	 * Returns the query language
	 * 
	 * @return - the query language as a string value, or null if empty.
	 */
	public String getQueryLang() {

		// Same blank-to-null rule as getFilterQuery: an untouched or all-space field returns null.
		String s = mTxtQueryLang.getText().trim();
		return (null != s && !s.isEmpty()) ? s : null;
	}

	/**
	 * Returns the result class value that was input.
	 * 
	 * @return - String of Result Class.
	 */
	public String getResultClass() {
		return mTxtResultClass.getText().trim();
	}

	/**
	 * Returns the result role value that was input.
	 * 
	 * @return - String of result role.
	 */
	public String getResultRole() {
		return mTxtResultRole.getText().trim();
	}

	/**
	 * Returns the role value that was input.
	 * 
	 * @return - String of role.
	 */
	public String getRole() {
		return mTxtRole.getText().trim();
	}

	/**
	 * Internal method to initialize the controls on the form.
	 */
	private void init() {

		// The 5-pixel empty border keeps the controls off the panel's edges.
		setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The widths and weights cover columns 0 to 7 plus one trailing entry. Columns 3 and 6
		// carry weight 1.0, so they share all extra horizontal space, while the all-zero row
		// weights keep the rows at their preferred heights.
		gridBagLayout.columnWidths = new int[] { 62, 45, 79, 21, 58, 67, 80, 32, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 20, 20, 20, 23, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		mLblObjectName = new JLabel(OBJECT_NAME);
		GridBagConstraints gbc_lblObjectName = new GridBagConstraints();
		gbc_lblObjectName.anchor = GridBagConstraints.WEST;
		gbc_lblObjectName.insets = new Insets(0, 0, 5, 5);
		gbc_lblObjectName.gridx = 0;
		gbc_lblObjectName.gridy = 0;
		add(mLblObjectName, gbc_lblObjectName);

		mTxtObjectName = new JTextField();
		GridBagConstraints gbc_mTxtObjectName = new GridBagConstraints();
		gbc_mTxtObjectName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtObjectName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtObjectName.insets = new Insets(0, 0, 5, 0);
		// A gridwidth of 7 from column 1 stretches the field across columns 1 to 7. Because it
		// ends in the last column, its right inset is 0.
		gbc_mTxtObjectName.gridwidth = 7;
		gbc_mTxtObjectName.gridx = 1;
		gbc_mTxtObjectName.gridy = 0;
		add(mTxtObjectName, gbc_mTxtObjectName);
		mTxtObjectName.setColumns(10);

		mLblAssocClass = new JLabel(ASSOC_CLASS);
		// Right-aligned text with HORIZONTAL fill sets the caption flush against the field in
		// column 1.
		mLblAssocClass.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblAssocClass = new GridBagConstraints();
		gbc_lblAssocClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblAssocClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblAssocClass.gridx = 0;
		gbc_lblAssocClass.gridy = 1;
		add(mLblAssocClass, gbc_lblAssocClass);

		mTxtAssocClass = new JTextField();
		GridBagConstraints gbc_mTxtAssocClass = new GridBagConstraints();
		gbc_mTxtAssocClass.anchor = GridBagConstraints.NORTH;
		gbc_mTxtAssocClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtAssocClass.insets = new Insets(0, 0, 5, 5);
		// Assoc Class spans columns 1 to 3, leaving columns 4 to 7 for the Result Class label and
		// field on the same row.
		gbc_mTxtAssocClass.gridwidth = 3;
		gbc_mTxtAssocClass.gridx = 1;
		gbc_mTxtAssocClass.gridy = 1;
		add(mTxtAssocClass, gbc_mTxtAssocClass);
		mTxtAssocClass.setColumns(10);

		mLblResultClass = new JLabel(RESULT_CLASS);
		GridBagConstraints gbc_lblResultClass = new GridBagConstraints();
		gbc_lblResultClass.anchor = GridBagConstraints.WEST;
		gbc_lblResultClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultClass.gridx = 4;
		gbc_lblResultClass.gridy = 1;
		add(mLblResultClass, gbc_lblResultClass);

		mTxtResultClass = new JTextField();
		mTxtResultClass.setColumns(10);
		GridBagConstraints gbc_mTxtResultClass = new GridBagConstraints();
		gbc_mTxtResultClass.anchor = GridBagConstraints.NORTH;
		gbc_mTxtResultClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtResultClass.insets = new Insets(0, 0, 5, 0);
		// Columns 5 to 7, so this field ends at the same right edge as the full-width fields.
		gbc_mTxtResultClass.gridwidth = 3;
		gbc_mTxtResultClass.gridx = 5;
		gbc_mTxtResultClass.gridy = 1;
		add(mTxtResultClass, gbc_mTxtResultClass);

		mLblRole = new JLabel(ROLE);
		mLblRole.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblRole = new GridBagConstraints();
		gbc_lblRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblRole.insets = new Insets(0, 0, 5, 5);
		gbc_lblRole.gridx = 0;
		gbc_lblRole.gridy = 2;
		add(mLblRole, gbc_lblRole);

		mTxtRole = new JTextField();
		mTxtRole.setColumns(10);
		GridBagConstraints gbc_mTxtRole = new GridBagConstraints();
		gbc_mTxtRole.anchor = GridBagConstraints.NORTH;
		gbc_mTxtRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtRole.insets = new Insets(0, 0, 5, 5);
		// Role uses the same columns 1 to 3 as Assoc Class above it, so the two fields line up.
		gbc_mTxtRole.gridwidth = 3;
		gbc_mTxtRole.gridx = 1;
		gbc_mTxtRole.gridy = 2;
		add(mTxtRole, gbc_mTxtRole);

		mLblResultRole = new JLabel(RESULT_ROLE);
		GridBagConstraints gbc_lblResultRole = new GridBagConstraints();
		gbc_lblResultRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblResultRole.insets = new Insets(0, 0, 5, 5);
		gbc_lblResultRole.gridx = 4;
		gbc_lblResultRole.gridy = 2;
		add(mLblResultRole, gbc_lblResultRole);

		mTxtResultRole = new JTextField();
		mTxtResultRole.setColumns(10);
		GridBagConstraints gbc_mTxtResultRole = new GridBagConstraints();
		gbc_mTxtResultRole.anchor = GridBagConstraints.NORTH;
		gbc_mTxtResultRole.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtResultRole.insets = new Insets(0, 0, 5, 0);
		// Result Role mirrors Result Class in columns 5 to 7.
		gbc_mTxtResultRole.gridwidth = 3;
		gbc_mTxtResultRole.gridx = 5;
		gbc_mTxtResultRole.gridy = 2;
		add(mTxtResultRole, gbc_mTxtResultRole);

		mLblPropertyList = new JLabel(PROPERTY_LIST);
		GridBagConstraints gbc_lblPropertyList = new GridBagConstraints();
		gbc_lblPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPropertyList.insets = new Insets(0, 0, 5, 5);
		gbc_lblPropertyList.gridx = 0;
		gbc_lblPropertyList.gridy = 3;
		add(mLblPropertyList, gbc_lblPropertyList);

		mTxtPropertyList = new JTextField();
		mTxtPropertyList.setColumns(10);
		GridBagConstraints gbc_mTxtPropertyList = new GridBagConstraints();
		gbc_mTxtPropertyList.anchor = GridBagConstraints.NORTH;
		gbc_mTxtPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtPropertyList.insets = new Insets(0, 0, 5, 0);
		// Like the object name field, this spans columns 1 to 7.
		gbc_mTxtPropertyList.gridwidth = 7;
		gbc_mTxtPropertyList.gridx = 1;
		gbc_mTxtPropertyList.gridy = 3;
		add(mTxtPropertyList, gbc_mTxtPropertyList);

		mLblMaxObjects = new JLabel(MAX_OBJECTS);
		GridBagConstraints gbc_lblMaxObjects = new GridBagConstraints();
		gbc_lblMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_lblMaxObjects.gridx = 0;
		gbc_lblMaxObjects.gridy = 4;
		add(mLblMaxObjects, gbc_lblMaxObjects);

		// Created here so that the constructor can pre-fill it right after init() returns.
		mTxtMaxObjects = new JTextField();
		GridBagConstraints gbc_mTxtMaxObjects = new GridBagConstraints();
		gbc_mTxtMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtMaxObjects.gridx = 1;
		gbc_mTxtMaxObjects.gridy = 4;
		add(mTxtMaxObjects, gbc_mTxtMaxObjects);
		mTxtMaxObjects.setColumns(10);
		
		lblOperationTimeout = new JLabel("Operation Timeout");
		GridBagConstraints gbc_lblOperationTimeout = new GridBagConstraints();
		gbc_lblOperationTimeout.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblOperationTimeout.insets = new Insets(0, 0, 5, 5);
		gbc_lblOperationTimeout.gridx = 2;
		gbc_lblOperationTimeout.gridy = 4;
		add(lblOperationTimeout, gbc_lblOperationTimeout);
		
		mOpTimeoutTextField = new JTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		// The timeout field spans columns 3 and 4. The weight on column 3 lets it widen with the
		// panel.
		gbc_textField.gridwidth = 2;
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 3;
		gbc_textField.gridy = 4;
		add(mOpTimeoutTextField, gbc_textField);
		mOpTimeoutTextField.setColumns(10);

		// Only the Query Language caption is placed here. Its field is added by the constructor in
		// column 6 of this row.
		mLblQueryLang = new JLabel(QUERY_LANGUAGE);
		GridBagConstraints gbc_lblQueryLang = new GridBagConstraints();
		gbc_lblQueryLang.anchor = GridBagConstraints.WEST;
		gbc_lblQueryLang.insets = new Insets(0, 0, 5, 5);
		gbc_lblQueryLang.gridx = 5;
		gbc_lblQueryLang.gridy = 4;
		add(mLblQueryLang, gbc_lblQueryLang);

	}

	/**
	 * Reflects the checkbox state at the moment of the call, which is false unless the user has
	 * ticked it.
	 */
	public boolean isContinueOnError() {
		return mChckbxContinue.isSelected();
	}
}
