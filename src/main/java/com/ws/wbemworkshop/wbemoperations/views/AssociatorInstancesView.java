/*
 * Swing panel that collects the inputs for an associator-instances request: an object name,
 * association class, result class, role, result role and a comma-separated property list. The
 * public name constants serve two purposes: they are the label captions, and they are the keys
 * that setIsEnableField and setIsVisibleField use to switch a label and its field together. The
 * getters return trimmed text, and getPropertyList parses the list into an array. The grid has
 * eight columns: the object name and property list fields span columns 1 to 7, and the paired
 * fields split that width into columns 1 to 3 and 5 to 7.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class AssociatorInstancesView extends JPanel
{
  /**
   * The switches in setIsEnableField and setIsVisibleField match these exact, case-sensitive
   * strings. Changing a caption here therefore also changes the key that callers must pass.
   */
  public static final String OBJECT_NAME = "Object Name";
  public static final String ASSOC_CLASS = "Assoc Class";
  public static final String RESULT_CLASS = "Result Class";
  public static final String ROLE = "Role";
  public static final String RESULT_ROLE = "Result Role";
  public static final String PROPERTY_LIST = "Property List";
  /**
   * MAX_OBJECTS, FILTER_QUERY and QUERY_LANGUAGE have no case in either switch, so passing them
   * changes nothing on this panel.
   */
  public static final String MAX_OBJECTS ="Max Objects";
  public static final String FILTER_QUERY = "Filter Query";
  public static final String QUERY_LANGUAGE = "Query Language";
  private static final long serialVersionUID = 1L;
  
  /**
   * Labels are kept in fields so the enable and visibility methods can toggle each label together
   * with its text field.
   */
  private JLabel mLblObjectName;
  private JLabel mLblAssocClass;
  private JLabel mLblResultClass;
  private JLabel mLblRole;
  private JLabel mLblResultRole;
  private JLabel mLblPropertyList;

  /**
   * All of these fields are assigned in init, which the constructor runs before any other method
   * can be called.
   */
  private JTextField mTxtObjectName;
  private JTextField mTxtAssocClass;
  private JTextField mTxtResultClass;
  private JTextField mTxtRole;
  private JTextField mTxtResultRole;
  private JTextField mTxtPropertyList;
  
	/**
	 * Create the panel.
	 */
	public AssociatorInstancesView() 
	{
		init();
	}
	
	public String getAssocClass()
	{
	  return mTxtAssocClass.getText().trim();
	}
  
	public String getObjectName()
	{
		return mTxtObjectName.getText().trim();
	}
	
  public String[] getPropertyList()
  {
	  // Removing every whitespace character, including spaces inside a name, turns " Name, Caption
	  // ,Status" into "Name,Caption,Status", which split then turns into
	  // {"Name","Caption","Status"}.
	  String lStrValue = mTxtPropertyList.getText().trim().replaceAll("\\s","");
    String[] lArrReturn = null;
    
    // A blank field returns null rather than an empty array, so callers must check for null before
    // using the result.
    if (lStrValue != null && !lStrValue.isEmpty())
    {
      // Empty items between commas are kept, so "A,,B" gives {"A","","B"} and ",A" gives {"","A"}.
      // String.split drops trailing empty strings, so "A,B," gives {"A","B"}.
      lArrReturn = lStrValue.split(",");
    }
    
    return lArrReturn;
  }
	
  public String getResultClass()
  {
    return mTxtResultClass.getText().trim();
  }
  
  public String getResultRole()
  {
    return mTxtResultRole.getText().trim();
  }
  
  public String getRole()
  {
    return mTxtRole.getText().trim();
  }

  private void init()
  {
	  // Setting margins
	  setBorder(new EmptyBorder(5, 5, 5, 5));

	  // Creating grid bag layout and setting panel layout
	  GridBagLayout gridBagLayout = new GridBagLayout();
	  // Only columns 3 and 5 have weight 1.0. The association class and role fields span columns 1
	  // to 3, and the result fields span columns 5 to 7, so each half stretches through one
	  // weighted column while the label columns 0 and 4 keep their width.
	  gridBagLayout.columnWidths = new int[]{62, 45, 81, 36, 58, 67, 80, 32, 0};
	  gridBagLayout.rowHeights = new int[]{20, 20, 20, 20, 23, 0};
	  gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
	  gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
	  setLayout(gridBagLayout);

	  // Object label
	  mLblObjectName = new JLabel(OBJECT_NAME);
	  GridBagConstraints objectNameLabelConstraints = new GridBagConstraints();
	  objectNameLabelConstraints.anchor = GridBagConstraints.WEST;
	  objectNameLabelConstraints.insets = new Insets(0, 0, 5, 5);
	  objectNameLabelConstraints.gridx = 0;
	  objectNameLabelConstraints.gridy = 0;
	  add(mLblObjectName, objectNameLabelConstraints);

	  // Object field
	  mTxtObjectName = new JTextField();
	  GridBagConstraints objectNameFieldConstraints = new GridBagConstraints();
	  objectNameFieldConstraints.anchor = GridBagConstraints.NORTH;
	  objectNameFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
	  objectNameFieldConstraints.insets = new Insets(0, 0, 5, 0);
	  // Seven cells cover columns 1 through 7, so the field reaches the right edge; its right
	  // inset is 0 for the same reason.
	  objectNameFieldConstraints.gridwidth = 7;
	  objectNameFieldConstraints.gridx = 1;
	  objectNameFieldConstraints.gridy = 0;
	  add(mTxtObjectName, objectNameFieldConstraints);
	  mTxtObjectName.setColumns(10);

	  // Assoc class label
	  mLblAssocClass = new JLabel(ASSOC_CLASS);
	  mLblAssocClass.setHorizontalAlignment(SwingConstants.RIGHT);
	  GridBagConstraints assocClassLabelConstraints = new GridBagConstraints();
	  assocClassLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	  assocClassLabelConstraints.insets = new Insets(0, 0, 5, 5);
	  assocClassLabelConstraints.gridx = 0;
	  assocClassLabelConstraints.gridy = 1;
	  add(mLblAssocClass, assocClassLabelConstraints);

	  // Assoc class field
	  mTxtAssocClass = new JTextField();
	  GridBagConstraints assocClassFieldConstraints = new GridBagConstraints();
	  assocClassFieldConstraints.anchor = GridBagConstraints.NORTH;
	  assocClassFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
	  // The right inset of 5 separates this field from the result class label in column 4.
	  assocClassFieldConstraints.insets = new Insets(0, 0, 5, 5);
	  assocClassFieldConstraints.gridwidth = 3;
	  assocClassFieldConstraints.gridx = 1;
	  assocClassFieldConstraints.gridy = 1;
	  add(mTxtAssocClass, assocClassFieldConstraints);
	  mTxtAssocClass.setColumns(10);

	  // Result class label
	  mLblResultClass = new JLabel(RESULT_CLASS);
	  GridBagConstraints resultClassLabelConstraints = new GridBagConstraints();
	  resultClassLabelConstraints.anchor = GridBagConstraints.WEST;
	  resultClassLabelConstraints.insets = new Insets(0, 0, 5, 5);
	  // Column 4 holds the labels for the right-hand half, which are anchored or filled within
	  // that column.
	  resultClassLabelConstraints.gridx = 4;
	  resultClassLabelConstraints.gridy = 1;
	  add(mLblResultClass, resultClassLabelConstraints);

	  // Result class field
	  mTxtResultClass = new JTextField();
	  mTxtResultClass.setColumns(10);
	  GridBagConstraints resultClassFieldConstraints = new GridBagConstraints();
	  resultClassFieldConstraints.anchor = GridBagConstraints.NORTH;
	  resultClassFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
	  resultClassFieldConstraints.insets = new Insets(0, 0, 5, 0);
	  resultClassFieldConstraints.gridwidth = 3;
	  // Spans columns 5 to 7 and ends at the panel edge, so its right inset is 0.
	  resultClassFieldConstraints.gridx = 5;
	  resultClassFieldConstraints.gridy = 1;
	  add(mTxtResultClass, resultClassFieldConstraints);
	  
	    // Role label
	    mLblRole = new JLabel(ROLE);
	    mLblRole.setHorizontalAlignment(SwingConstants.RIGHT);
	    GridBagConstraints roleLabelConstraints = new GridBagConstraints();
	    roleLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	    roleLabelConstraints.insets = new Insets(0, 0, 5, 5);
	    roleLabelConstraints.gridx = 0;
	    roleLabelConstraints.gridy = 2;
	    add(mLblRole, roleLabelConstraints);

	    // Role field
	    mTxtRole = new JTextField();
	    mTxtRole.setColumns(10);
	    GridBagConstraints roleFieldConstraints = new GridBagConstraints();
	    roleFieldConstraints.anchor = GridBagConstraints.NORTH;
	    roleFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
	    roleFieldConstraints.insets = new Insets(0, 0, 5, 5);
	    roleFieldConstraints.gridwidth = 3;
	    roleFieldConstraints.gridx = 1;
	    roleFieldConstraints.gridy = 2;
	    add(mTxtRole, roleFieldConstraints);

	    // Result role label
	    mLblResultRole = new JLabel(RESULT_ROLE);
	    GridBagConstraints resultRoleLabelConstraints = new GridBagConstraints();
	    resultRoleLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	    resultRoleLabelConstraints.insets = new Insets(0, 0, 5, 5);
	    resultRoleLabelConstraints.gridx = 4;
	    resultRoleLabelConstraints.gridy = 2;
	    add(mLblResultRole, resultRoleLabelConstraints);

	    // Result role field
	    mTxtResultRole = new JTextField();
	    mTxtResultRole.setColumns(10);
	    GridBagConstraints resultRoleFieldConstraints = new GridBagConstraints();
	    resultRoleFieldConstraints.anchor = GridBagConstraints.NORTH;
	    resultRoleFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
	    resultRoleFieldConstraints.insets = new Insets(0, 0, 5, 0);
	    resultRoleFieldConstraints.gridwidth = 3;
	    resultRoleFieldConstraints.gridx = 5;
	    resultRoleFieldConstraints.gridy = 2;
	    add(mTxtResultRole, resultRoleFieldConstraints);

	 // Property List label
	    mLblPropertyList = new JLabel(PROPERTY_LIST);
	    GridBagConstraints propertyListLabelConstraints = new GridBagConstraints();
	    propertyListLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	    propertyListLabelConstraints.insets = new Insets(0, 0, 5, 5);
	    propertyListLabelConstraints.gridx = 0;
	    propertyListLabelConstraints.gridy = 3;
	    add(mLblPropertyList, propertyListLabelConstraints);

	    // Property List field
	    mTxtPropertyList = new JTextField();
	    mTxtPropertyList.setColumns(10);
	    GridBagConstraints propertyListFieldConstraints = new GridBagConstraints();
	    propertyListFieldConstraints.anchor = GridBagConstraints.NORTH;
	    propertyListFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
	    propertyListFieldConstraints.insets = new Insets(0, 0, 5, 0);
	    // Matches the object name field, spanning columns 1 to 7 in row 3.
	    propertyListFieldConstraints.gridwidth = 7;
	    propertyListFieldConstraints.gridx = 1;
	    propertyListFieldConstraints.gridy = 3;
	    add(mTxtPropertyList, propertyListFieldConstraints);
  }
  
  /**
   * Sets if the field passed as parameter is/isn't enable
   * @param fieldName Field name
   * @param isEnable Boolean flag
   */
  public void setIsEnableField(String fieldName, boolean isEnable){
	  // A switch on a String calls hashCode on the selector, so a null fieldName throws
	  // NullPointerException before any case is tested.
	  switch 
	  	(fieldName) {

	  	case OBJECT_NAME:
	        mLblObjectName.setEnabled(isEnable);
	        mTxtObjectName.setEnabled(isEnable);
	        break;
	        
	  	case ASSOC_CLASS:
	        mLblAssocClass.setEnabled(isEnable);
	  	    mTxtAssocClass.setEnabled(isEnable);
	        break;

	  	case RESULT_CLASS:
	        mLblResultClass.setEnabled(isEnable);
	        mTxtResultClass.setEnabled(isEnable);
	        break;

	  	case ROLE:
	        mLblRole.setEnabled(isEnable);
	        mTxtRole.setEnabled(isEnable);
	        break;
	  	
	  	case RESULT_ROLE:
		    mLblResultRole.setEnabled(isEnable);
		    mTxtResultRole.setEnabled(isEnable);
		    break;
		    
	  	case PROPERTY_LIST:
	        mLblPropertyList.setEnabled(isEnable);
	        mTxtPropertyList.setEnabled(isEnable);
	        break;
	        
      // Names with no matching case fall here and leave every component unchanged.
      default:
    	  
	    }
  }
  
  /**
   * Sets if the field passed as parameter is/isn't visible
   * @param fieldName Field name
   * @param isVisible Boolean flag
   */
  public void setIsVisibleField(String fieldName, boolean isVisible){
	  // GridBagLayout leaves out invisible components when it sizes rows and columns. Hiding a
	  // pair can therefore shrink its cells down to the minimum widths and heights set in init.
	  switch 
	  	(fieldName) {

	  	case OBJECT_NAME:
	        mLblObjectName.setVisible(isVisible);
	        mTxtObjectName.setVisible(isVisible);
	        break;
	        
	  	case ASSOC_CLASS:
	        mLblAssocClass.setVisible(isVisible);
	  	    mTxtAssocClass.setVisible(isVisible);
	        break;

	  	case RESULT_CLASS:
	        mLblResultClass.setVisible(isVisible);
	        mTxtResultClass.setVisible(isVisible);
	        break;

	  	case ROLE:
	        mLblRole.setVisible(isVisible);
	        mTxtRole.setVisible(isVisible);
	        break;
	  	
	  	case RESULT_ROLE:
		    mLblResultRole.setVisible(isVisible);
		    mTxtResultRole.setVisible(isVisible);
		    break;
		    
	  	case PROPERTY_LIST:
	        mLblPropertyList.setVisible(isVisible);
	        mTxtPropertyList.setVisible(isVisible);
	        break;
	        
    default:
  	  
	    }
}
}
