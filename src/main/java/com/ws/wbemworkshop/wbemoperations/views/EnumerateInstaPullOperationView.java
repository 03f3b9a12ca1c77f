/*
 * Collects the inputs for an enumerate-instances pull request in a grid form: class name, property
 * list, maximum object count, operation timeout, query language, filter query and a
 * continue-on-error flag. The constructor calls init first, which installs the GridBagLayout and
 * builds rows 0 to 2. The constructor then adds the continue-on-error box and the filter-query row
 * 3 itself. Callers read the form through the getters, which normalise the raw text by trimming
 * it, stripping spaces, mapping blank text to null, or turning a failed number parse into 0.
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

/**
 * View for EnumerateInstaPull operation.
 *
 */
public class EnumerateInstaPullOperationView extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Public caption strings; init uses CLASS_NAME, PROPERTY_LIST, MAX_OBJECTS and QUERY_LANGUAGE
	 * as label text.
	 */
	public static final String CLASS_NAME = "Class Name";
	public static final String PROPERTY_LIST = "Property List";
	public static final String MAX_OBJECTS = "Max Objects";
	public static final String FILTER_QUERY = "Filter Query";
	public static final String QUERY_LANGUAGE = "Query Language";

	private JLabel mLblClassName;
	private JLabel mLblPropertyList;
	private JLabel mLblMaxObjects;
	private JLabel mLblQueryLang;
	private JTextField mTxtClassName;
	private JTextField mTxtPropertyList;
	private JTextField mTxtMaxObjects;
	/**
	 * Final fields must be assigned in the constructor rather than in a method such as init, which
	 * is why the filter-query field, its label and the check box are created after init returns.
	 */
	private final JTextField mTxtFilterQuery;
	private JTextField mTxtQueryLang;
	private final JLabel lblFilterQuery;
	private JLabel lblOperationTimeout;
	private JTextField mOpTimeoutTextField;
	private final JCheckBox mChckbxContinueOnError;

	public EnumerateInstaPullOperationView(){
		// init must run first because it installs the layout and creates mTxtMaxObjects, and the
		// setText and add calls below depend on both.
		init();
		// getMaxObjects returns 100 until the user edits this field.
		mTxtMaxObjects.setText("100");
		
		// Placed in column 6 of row 2, the cell after the query-language field, with the same
		// bottom inset of 5 as the other row-2 cells.
		mChckbxContinueOnError = new JCheckBox("Continue On Error");
		GridBagConstraints gbc_mChckbxContinueOnError = new GridBagConstraints();
		gbc_mChckbxContinueOnError.insets = new Insets(0, 0, 5, 0);
		gbc_mChckbxContinueOnError.gridx = 6;
		gbc_mChckbxContinueOnError.gridy = 2;
		add(mChckbxContinueOnError, gbc_mChckbxContinueOnError);
		
		lblFilterQuery = new JLabel("Filter Query");
		GridBagConstraints gbc_lblFilterQuery = new GridBagConstraints();
		gbc_lblFilterQuery.insets = new Insets(0, 0, 0, 5);
		gbc_lblFilterQuery.gridx = 0;
		gbc_lblFilterQuery.gridy = 3;
		add(lblFilterQuery, gbc_lblFilterQuery);
		
		// Spans six columns starting at column 1, so it covers the same width as the class-name
		// and property-list fields in rows 0 and 1.
		mTxtFilterQuery = new JTextField();
		GridBagConstraints gbc_mTxtFilterQuery = new GridBagConstraints();
		gbc_mTxtFilterQuery.insets = new Insets(0, 0, 0, 5);
		gbc_mTxtFilterQuery.gridwidth = 6;
		gbc_mTxtFilterQuery.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtFilterQuery.gridx = 1;
		gbc_mTxtFilterQuery.gridy = 3;
		add(mTxtFilterQuery, gbc_mTxtFilterQuery);
		mTxtFilterQuery.setColumns(10);
	}

	public String getClassName(){
		return mTxtClassName.getText().trim();
	}

	public String getFilterQuery(){
		// Blank or whitespace-only text returns null rather than an empty string, so "   " trims
		// to "" and the method returns null.
		String filter = mTxtFilterQuery.getText().trim();
		
		if(null == filter || filter.isEmpty()){
			return null;
		}
		
		return filter;
	}
	
	public int getMaxObjects(){
		// The value stays 0 when parsing fails. "abc" fails, and so does "3000000000" because it
		// exceeds int range, while " 250 " trims and parses to 250.
		int maxObjects = 0;
		
		try{
			maxObjects = Integer.parseInt(mTxtMaxObjects.getText().trim());
		}
		catch(Exception e){
			// Non-numeric input leaves the value at 0
		}
		
		return maxObjects;
	}
	
	/**
	 * 
	 * @return The operation timeout, or null. 
	 */
	public UnsignedInteger32 getOpertionTimeout(){
		// Blank text returns null, meaning no timeout is set. Any other text goes straight to the
		// UnsignedInteger32 constructor, and unlike getMaxObjects, nothing here catches a parse
		// failure.
		String opTimeoutStr = mOpTimeoutTextField.getText().trim();
		
		if(null == opTimeoutStr || opTimeoutStr.isEmpty()){
			return null;
		}
		
		return new UnsignedInteger32(opTimeoutStr);
	}
	
	public String getPropertyList(){
		// Only space characters are removed, so "Name, Caption" becomes "Name,Caption". Tabs are
		// kept, and an empty field yields "" rather than null.
		return mTxtPropertyList.getText().replaceAll(" ", "");
	}
	
	public String getQueryLang(){
		String queryLang = mTxtQueryLang.getText().trim();
		
		if(null == queryLang || queryLang.isEmpty()){
			return null;
		}
		
		return queryLang;
	}
	
	private void init(){
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout gblPanel = new GridBagLayout();
		// Seven real columns (0 to 6) plus a trailing padding entry. Column 3, which holds the
		// timeout field, is the only one with weight 1.0, so it takes any extra width when the
		// panel widens.
		gblPanel.columnWidths = new int[]{61, 39, 81, 81, 81, 67, 0, 0};
		// Rows 0 to 3 hold the class name, the property list, the mixed row of count, timeout,
		// language and check box, and the filter query. The trailing zero and the Double.MIN_VALUE
		// weight are padding entries.
		gblPanel.rowHeights = new int[]{20, 20, 23, 0, 0};
		gblPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gblPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gblPanel);
		
		mLblClassName = new JLabel(CLASS_NAME);
		GridBagConstraints gbc_mLblClassName = new GridBagConstraints();
		gbc_mLblClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_mLblClassName.gridx = 0;
		gbc_mLblClassName.gridy = 0;
		this.add(mLblClassName, gbc_mLblClassName);
		
		mTxtClassName = new JTextField();
		GridBagConstraints gbc_mTxtClassName = new GridBagConstraints();
		gbc_mTxtClassName.anchor = GridBagConstraints.NORTH;
		gbc_mTxtClassName.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtClassName.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtClassName.gridwidth = 6;
		gbc_mTxtClassName.gridx = 1;
		gbc_mTxtClassName.gridy = 0;
		this.add(mTxtClassName, gbc_mTxtClassName);
		mTxtClassName.setColumns(10);
		
		mLblPropertyList = new JLabel(PROPERTY_LIST);
		GridBagConstraints gbc_mLblPropertyList = new GridBagConstraints();
		gbc_mLblPropertyList.anchor = GridBagConstraints.WEST;
		gbc_mLblPropertyList.insets = new Insets(0, 0, 5, 5);
		gbc_mLblPropertyList.gridx = 0;
		gbc_mLblPropertyList.gridy = 1;
		this.add(mLblPropertyList, gbc_mLblPropertyList);
		
		mTxtPropertyList = new JTextField();
		mTxtPropertyList.setColumns(10);
		GridBagConstraints gbc_mTxtPropertyList = new GridBagConstraints();
		gbc_mTxtPropertyList.anchor = GridBagConstraints.NORTH;
		gbc_mTxtPropertyList.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtPropertyList.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtPropertyList.gridwidth = 6;
		gbc_mTxtPropertyList.gridx = 1;
		gbc_mTxtPropertyList.gridy = 1;
		this.add(mTxtPropertyList, gbc_mTxtPropertyList);
		
		mLblMaxObjects = new JLabel(MAX_OBJECTS);
		GridBagConstraints gbc_mLblMaxObjects = new GridBagConstraints();
		gbc_mLblMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLblMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_mLblMaxObjects.gridx = 0;
		gbc_mLblMaxObjects.gridy = 2;
		this.add(mLblMaxObjects, gbc_mLblMaxObjects);
		
		// Only one column wide, unlike the text fields above it, which leaves columns 2 to 6 of
		// row 2 for the timeout, query language and check box.
		mTxtMaxObjects = new JTextField();
		GridBagConstraints gbc_mTxtMaxObjects = new GridBagConstraints();
		gbc_mTxtMaxObjects.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtMaxObjects.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtMaxObjects.gridx = 1;
		gbc_mTxtMaxObjects.gridy = 2;
		this.add(mTxtMaxObjects, gbc_mTxtMaxObjects);
		mTxtMaxObjects.setColumns(10);
		
		lblOperationTimeout = new JLabel("Operation Timeout");
		GridBagConstraints gbc_lblOperationTimeout = new GridBagConstraints();
		gbc_lblOperationTimeout.anchor = GridBagConstraints.EAST;
		gbc_lblOperationTimeout.insets = new Insets(0, 0, 5, 5);
		gbc_lblOperationTimeout.gridx = 2;
		gbc_lblOperationTimeout.gridy = 2;
		add(lblOperationTimeout, gbc_lblOperationTimeout);
		
		mOpTimeoutTextField = new JTextField();
		GridBagConstraints gbc_mOpTimeoutTextField = new GridBagConstraints();
		gbc_mOpTimeoutTextField.insets = new Insets(0, 0, 5, 5);
		gbc_mOpTimeoutTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOpTimeoutTextField.gridx = 3;
		gbc_mOpTimeoutTextField.gridy = 2;
		add(mOpTimeoutTextField, gbc_mOpTimeoutTextField);
		mOpTimeoutTextField.setColumns(10);
		
		mLblQueryLang = new JLabel(QUERY_LANGUAGE);
		GridBagConstraints gbc_mLblQueryLang = new GridBagConstraints();
		gbc_mLblQueryLang.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLblQueryLang.insets = new Insets(0, 0, 5, 5);
		gbc_mLblQueryLang.gridx = 4;
		gbc_mLblQueryLang.gridy = 2;
		this.add(mLblQueryLang, gbc_mLblQueryLang);
		
		mTxtQueryLang = new JTextField();
		mTxtQueryLang.setColumns(10);
		GridBagConstraints gbc_mTxtQueryLang = new GridBagConstraints();
		gbc_mTxtQueryLang.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtQueryLang.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtQueryLang.gridx = 5;
		gbc_mTxtQueryLang.gridy = 2;
		this.add(mTxtQueryLang, gbc_mTxtQueryLang);
		
		
		
	}

	public boolean isContinueOnError() {
		// Reads the box at call time; it starts unchecked.
		return mChckbxContinueOnError.isSelected();
	}
}
