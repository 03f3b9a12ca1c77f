/*
 * Swing panel that prepares the arguments of a CIM method call and shows what comes back.
 * setCIMMethod splits the method's parameters into an input table and an output table, and each
 * table is backed by a list of CIMArgument that stays aligned with its rows. Pressing an input row
 * opens an editor dialog chosen first by the parameter's qualifiers and then by its data type. The
 * entered text is converted to the matching javax.cim value, and both the list entry and the
 * displayed cell are replaced. Embedded-instance and reference parameters query the server through
 * OperationUtils with the details held by a ConnectionPanel, which must be set beforehand.
 * setOutArgs fills the output table, and pressing an output row shows that value in a viewer
 * dialog.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import com.ws.wbemworkshop.cimbrowser.dialogs.ValuedElementDialog_dateTime;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.InstanceDialog;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_array;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_boolean;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_reference;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_stringAndNums;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;
import com.ws.wbemworkshop.wbemoperations.dialogs.ValueViewDialog;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTime;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

public class InvokeMethodView extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column headers and message texts. setArgumentValue shows the INVALID_* texts when the text
	 * entered for that CIM type cannot be converted, and the argument then keeps its previous
	 * value.
	 */
	private final String DATA_TYPE = "Data Type";

	private final String IN_ARGUMENTS_NAME = "In Arguments Name";

	private final String INSTANCE_PATH = "Instance Path";

	private final String INVALID_BOOLEAN_VALUE = "Invalid boolean value.";

	private final String INVALID_CHARACTER_VALUE = "Invalid charcter value.";

	private final String INVALID_CIMDATETIME_VALUE = "Invalid CIMDateTime value.";

	private final String INVALID_EMBEDDED_OBJECT_VALUE = "Invalid embedded object value.";

	private final String ERROR_RETRIEVING_INSTANCES = "An error occurred while retrieving instances.";

	private final String INVALID_REAL32_VALUE = "Invalid real32 value.";

	private final String INVALID_REAL64_VALUE = "Invalid real64 value.";

	private final String INVALID_SINT8_VALUE = "Invalid sint8 value.";

	private final String INVALID_UINT8_VALUE = "Invalid uint8 value.";

	private final String INVALID_SINT16_VALUE = "Invalid sint16 value.";

	private final String INVALID_UINT16_VALUE = "Invalid uint16 value.";

	private final String INVALID_SINT32_VALUE = "Invalid sint32 value.";

	private final String INVALID_UINT32_VALUE = "Invalid uint32 value.";

	private final String INVALID_SINT64_VALUE = "Invalid sint64 value.";

	private final String INVALID_UINT64_VALUE = "Invalid uint64 value.";

	private final String METHOD_NAME = "Method Name";

	private final String NO_AVAILABLE_INSTANCES = "No available instances.";

	/**
	 * String to identify null value.
	 */
	public static final String NULL_VAL = "<NULL>";

	private final String OUT_ARGUMENTS_NAME = "Out Arguments Name";

	/**
	 * Qualifier names looked up on method parameters. EmbeddedInstance only has to be present,
	 * EmbeddedObject must also hold the Boolean true, and IN/OUT decide which table a parameter
	 * goes to.
	 */
	private final String QUALIFIER_EMBEDDEDINSTANCE = "EmbeddedInstance";

	private final String QUALIFIER_EMBEDDEDOBJECT = "EmbeddedObject";

	private final String QUALIFIER_IN = "IN";

	private final String QUALIFIER_OUT = "OUT";

	private final String VALUE = "Value";

	/**
	 * Tooltip of the output table; a press on any output row opens the value viewer.
	 */
	private final String MSG_DISPLAYVALUE = "Double click to display the value.";

	/**
	 * Column order matters: setArgumentValue writes the rendered value into column index 2 of the
	 * input table.
	 */
	private final String[] mInArgsTableColumns =
	{ IN_ARGUMENTS_NAME, DATA_TYPE, VALUE };

	private final String[] mOutArgsTableColumns =
	{ OUT_ARGUMENTS_NAME, DATA_TYPE, VALUE };

	private JButton mBtnSelectMethod;

	private JTextField mTxtInstancePath;

	private JTextField mTxtMethodName;

	private JTable mTblInArgs;

	private JTable mTblOutArgs;

	/**
	 * Supplies the protocol, URI, user name and password for every server request made here. It
	 * must be set through setConnectionPanel before an embedded-instance or reference argument is
	 * edited, because those branches dereference it.
	 */
	private ConnectionPanel mConnectionPanel;

	/**
	 * Kept in the same order as the rows of mTblInArgs, so the selected row index is used directly
	 * as a list index. populateArgs adds entries together with rows, and setArgumentValue replaces
	 * them at the same index.
	 */
	private final List<CIMArgument<?>> mInArgs = new ArrayList<CIMArgument<?>>();

	/**
	 * Mirrors the rows of mTblOutArgs; showArgumentValue looks up the pressed row in this list by
	 * index.
	 */
	private final List<CIMArgument<?>> mOutArgs = new ArrayList<CIMArgument<?>>();

	/**
	 * Method whose parameters fill both tables. Its parameter qualifiers are looked up again by
	 * argument name each time an input value is edited.
	 */
	private CIMMethod<?> mCIMMethod;

	/**
	 * Constructor.
	 */
	public InvokeMethodView()
	{
		super();
		// Builds all components and listeners. The tables exist from this point on, which
		// clearArgs and populateArgs rely on.
		init();
	}

	/**
	 * Empties both argument lists and both table models but keeps the column headers. Rows are
	 * deleted from the last index down, so the indexes still to be deleted never shift.
	 */
	private void clearArgs()
	{
		mInArgs.clear();
		mOutArgs.clear();

		int rowCount = mTblInArgs.getRowCount();

		if (rowCount > 0)
		{
			for (int index = rowCount - 1; index >= 0; index--)
			{
				((DefaultTableModel) mTblInArgs.getModel()).removeRow(index);
			}
		}

		rowCount = mTblOutArgs.getRowCount();

		if (rowCount > 0)
		{
			for (int index = rowCount - 1; index >= 0; index--)
			{
				((DefaultTableModel) mTblOutArgs.getModel()).removeRow(index);
			}
		}
	}

	/**
	 * Clears the output argument values.
	 */
	public void clearOutArgValues()
	{
		// Does nothing when there are no output arguments. Otherwise each argument is rebuilt with
		// the same name and type and a null value, and setOutArgs redraws the rows: scalars show
		// NULL_VAL and arrays show [].
		if ((mOutArgs != null) && (!mOutArgs.isEmpty()))
		{
			ArrayList<CIMArgument<?>> outArgs = new ArrayList<CIMArgument<?>>();

			for (CIMArgument<?> arg : mOutArgs)
			{
				// The raw CIMArgument constructor accepts any data type together with a null
				// value, whatever the element type of the original argument.
				outArgs.add(new CIMArgument(arg.getName(), arg.getDataType(), null));
			}

			setOutArgs(outArgs.toArray(new CIMArgument<?>[outArgs.size()]));
		}
	}

	/**
	 * @return the current CIM method.
	 */
	public CIMMethod<?> getCIMMethod()
	{
		return (mCIMMethod);
	}

	/**
	 * Fetches from the server the class named by the parameter's EmbeddedInstance qualifier.
	 * Returns null when the qualifier is missing, its value is null or empty, or the request
	 * throws a WBEMException.
	 */
	private CIMClass getEmbeddedObjectClass(CIMParameter<?> cimParameter)
	{
		CIMClass embeddedClass = null;

		CIMQualifier<?> embeddedClassQualifier = cimParameter.getQualifier(QUALIFIER_EMBEDDEDINSTANCE);

		if (embeddedClassQualifier != null)
		{
			// The qualifier value is cast to String, because it is used as a class name.
			final String classname = (String) embeddedClassQualifier.getValue();

			if ((classname != null) && (!classname.equals("")))
			{
				// Parsing the connection URI as an object path supplies the scheme, host, port and
				// namespace. The class path below reuses them and its keys, and swaps in the
				// qualifier's class name, so a URI in namespace N with qualifier value X gives a
				// path to class X in N.
				CIMObjectPath uriPath = new CIMObjectPath(mConnectionPanel.getURI());

				CIMObjectPath classPath =
						new CIMObjectPath(uriPath.getScheme(), uriPath.getHost(), uriPath.getPort(), uriPath.getNamespace(),
								classname, uriPath.getKeys());

				try
				{
					OperationUtils utils = new OperationUtils();

					embeddedClass =
							utils.performGetClass(mConnectionPanel.getSelectedProtocol(), mConnectionPanel.getURI(),
									mConnectionPanel.getUsername(), mConnectionPanel.getPassword(), classPath, false, true, true);
				}
				catch (final WBEMException e)
				{
					// The error dialog is queued on the event thread and the method returns null
					// at once, so the caller skips editing without waiting for the message.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							MsgDialog.showShortErrorMessage("Failed to get class " + classname + ".\nERROR:" + e.getMessage());
						}
					});
				}
			}
		}

		return (embeddedClass);
	}

	/**
	 * @return the input arguments.
	 */
	public CIMArgument<?>[] getInArgs()
	{
		// Returns a new array on each call. setArgumentValue later replaces list entries rather
		// than changing them, so an array already handed out keeps the arguments it was built
		// with.
		return mInArgs.toArray(new CIMArgument<?>[mInArgs.size()]);
	}

	/**
	 * @return the instance path.
	 */
	public String getInstancePath()
	{
		// Surrounding blanks typed by the user are removed before the path is handed out.
		return (mTxtInstancePath.getText().trim());
	}

	/**
	 * @return the name of the method.
	 */
	public String getMethodName()
	{
		// The field is not editable, so its text comes only from setCIMMethod.
		return (mTxtMethodName.getText().trim());
	}

	/**
	 * @return the output arguments.
	 */
	public CIMArgument<?>[] getOutArgs()
	{
		return mOutArgs.toArray(new CIMArgument<?>[mOutArgs.size()]);
	}

	/**
	 * Lays out a three-column grid. Labels sit in column 0, the path field spans columns 1 and 2,
	 * the method name field sits in column 1 with the "..." button in column 2, and a split pane
	 * spans all columns with the input table on the left and the output table on the right.
	 */
	private void init()
	{
		setBorder(new EmptyBorder(5, 5, 5, 5));

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The trailing 0 width and the Double.MIN_VALUE weight are the GridBagLayout filler
		// entries. Column 1 alone has weight 1.0, so it takes any extra width.
		gridBagLayout.columnWidths = new int[] { 67, 264, 182, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 23, 117, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel lblInstance = new JLabel(INSTANCE_PATH);
		GridBagConstraints gbc_lblInstancePath = new GridBagConstraints();
		gbc_lblInstancePath.anchor = GridBagConstraints.WEST;
		gbc_lblInstancePath.insets = new Insets(0, 0, 5, 5);
		gbc_lblInstancePath.gridx = 0;
		gbc_lblInstancePath.gridy = 0;
		add(lblInstance, gbc_lblInstancePath);

		mTxtInstancePath = new JTextField();
		GridBagConstraints gbc_TxtInstancePath = new GridBagConstraints();
		gbc_TxtInstancePath.anchor = GridBagConstraints.NORTH;
		gbc_TxtInstancePath.fill = GridBagConstraints.HORIZONTAL;
		gbc_TxtInstancePath.insets = new Insets(0, 0, 5, 0);
		gbc_TxtInstancePath.gridwidth = 2;
		gbc_TxtInstancePath.gridx = 1;
		gbc_TxtInstancePath.gridy = 0;
		add(mTxtInstancePath, gbc_TxtInstancePath);
		mTxtInstancePath.setColumns(10);

		JLabel lblMethodName = new JLabel(METHOD_NAME);
		GridBagConstraints gbc_lblMethodName = new GridBagConstraints();
		gbc_lblMethodName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMethodName.insets = new Insets(0, 0, 5, 5);
		gbc_lblMethodName.gridx = 0;
		gbc_lblMethodName.gridy = 1;
		add(lblMethodName, gbc_lblMethodName);

		mTxtMethodName = new JTextField();
		mTxtMethodName.setEditable(false);
		GridBagConstraints gbc_TxtMethodName = new GridBagConstraints();
		gbc_TxtMethodName.fill = GridBagConstraints.HORIZONTAL;
		gbc_TxtMethodName.insets = new Insets(0, 0, 5, 5);
		gbc_TxtMethodName.gridx = 1;
		gbc_TxtMethodName.gridy = 1;
		add(mTxtMethodName, gbc_TxtMethodName);
		mTxtMethodName.setColumns(10);

		mBtnSelectMethod = new JButton("...");
		GridBagConstraints gbc_BtnSelectMethod = new GridBagConstraints();
		gbc_BtnSelectMethod.anchor = GridBagConstraints.NORTHWEST;
		gbc_BtnSelectMethod.insets = new Insets(0, 0, 5, 0);
		gbc_BtnSelectMethod.gridx = 2;
		gbc_BtnSelectMethod.gridy = 1;
		add(mBtnSelectMethod, gbc_BtnSelectMethod);

		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		// A resize weight of 0.5 shares extra width evenly between the two tables.
		splitPane.setResizeWeight(0.5);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		// The row weights are all zero, so this constraint's weighty of 1.0 gives the split pane
		// row all the extra height.
		gbc_splitPane.weighty = 1.0;
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridwidth = 3;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 2;
		add(splitPane, gbc_splitPane);

		JScrollPane scrollPane = new JScrollPane();
		splitPane.setLeftComponent(scrollPane);

		mTblInArgs = new JTable();
		scrollPane.setViewportView(mTblInArgs);
		// The input model has the three columns from mInArgsTableColumns and no rows; populateArgs
		// adds one row per input parameter.
		mTblInArgs.setModel(new DefaultTableModel(mInArgsTableColumns, 0));
		mTblInArgs.getColumnModel().getColumn(0).setPreferredWidth(250);
		mTblInArgs.getColumnModel().getColumn(0).setMinWidth(100);
		mTblInArgs.getColumnModel().getColumn(0).setMaxWidth(200);
		mTblInArgs.getColumnModel().getColumn(1).setPreferredWidth(200);
		mTblInArgs.getColumnModel().getColumn(1).setMinWidth(100);
		mTblInArgs.getColumnModel().getColumn(2).setPreferredWidth(200);
		mTblInArgs.getColumnModel().getColumn(2).setMinWidth(100);
		// Any mouse press on the input table calls setArgumentValue, which works on whatever row
		// is selected at that moment.
		mTblInArgs.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent evt)
			{
				setArgumentValue();
			}
		});

		JScrollPane scrollPane_1 = new JScrollPane();
		splitPane.setRightComponent(scrollPane_1);

		mTblOutArgs = new JTable();
		scrollPane_1.setViewportView(mTblOutArgs);
		// Output cells are read-only, so their text changes only through setOutArgs.
		mTblOutArgs.setModel(new DefaultTableModel(mOutArgsTableColumns, 0)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return (false);
			}
		});
		mTblOutArgs.getColumnModel().getColumn(0).setPreferredWidth(250);
		mTblOutArgs.getColumnModel().getColumn(0).setMinWidth(100);
		mTblOutArgs.getColumnModel().getColumn(0).setMaxWidth(200);
		mTblOutArgs.getColumnModel().getColumn(1).setPreferredWidth(200);
		mTblOutArgs.getColumnModel().getColumn(1).setMinWidth(100);
		mTblOutArgs.getColumnModel().getColumn(2).setPreferredWidth(200);
		mTblOutArgs.getColumnModel().getColumn(2).setMinWidth(100);
		mTblOutArgs.setToolTipText(MSG_DISPLAYVALUE);
		// A press on the output table passes the selected row's value to a ValueViewDialog.
		mTblOutArgs.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent evt)
			{
				showArgumentValue();
			}
		});
	}

	/**
	 * True only when a method is set, it has a parameter with this name, and that parameter
	 * carries an EmbeddedInstance qualifier with any value. getEmbeddedObjectClass later reads
	 * that value as the class name.
	 */
	private boolean isEmbeddedInstance(String argumentName)
	{
		boolean embeddedInstance = false;

		if (mCIMMethod != null)
		{
			CIMParameter<?> cimParameter = mCIMMethod.getParameter(argumentName);

			if ((cimParameter != null) && (cimParameter.getQualifier(QUALIFIER_EMBEDDEDINSTANCE) != null))
			{
				embeddedInstance = true;
			}
		}

		return (embeddedInstance);
	}

	/**
	 * Unlike isEmbeddedInstance, the qualifier must be present, its value non-null, and that value
	 * Boolean true. The qualifier is looked up again for each test.
	 */
	private boolean isEmbeddedObject(String argumentName)
	{
		boolean embeddedObject = false;

		if (mCIMMethod != null)
		{
			CIMParameter<?> cimParameter = mCIMMethod.getParameter(argumentName);

			if ((cimParameter != null) && (cimParameter.getQualifier(QUALIFIER_EMBEDDEDOBJECT) != null)
					&& (cimParameter.getQualifier(QUALIFIER_EMBEDDEDOBJECT).getValue() != null)
					&& ((Boolean) cimParameter.getQualifier(QUALIFIER_EMBEDDEDOBJECT).getValue()))
			{
				embeddedObject = true;
			}
		}

		return (embeddedObject);
	}

	/**
	 * Rebuilds both lists and tables from mCIMMethod. Parameters are visited in the order
	 * getParameters returns them, and each list entry is added with its table row, so indexes stay
	 * aligned. Every argument starts with a null value, shown as NULL_VAL. With a null method,
	 * only the clearing happens.
	 */
	private void populateArgs()
	{
		clearArgs();

		if (mCIMMethod != null)
		{
			for (CIMParameter<?> cimParameter : mCIMMethod.getParameters())
			{
				if (cimParameter != null)
				{
					CIMQualifier<?> cimQualifier = cimParameter.getQualifier(QUALIFIER_OUT);

					// A parameter goes to the output side only when OUT is present and true. For
					// example, OUT true with no IN qualifier lands in both tables, while OUT true
					// with IN false lands only in the output table.
					if ((cimQualifier != null) && ((Boolean) cimQualifier.getValue()))
					{
						// The type column here has no [] suffix. setOutArgs adds it for arrays
						// when it rebuilds these rows.
						mOutArgs.add(new CIMArgument<Object>(cimParameter.getName(), cimParameter.getDataType(), null));
						((DefaultTableModel) mTblOutArgs.getModel()).addRow(new Object[]
						{ cimParameter.getName(), cimParameter.getDataType().toString(), NULL_VAL });
					}

					cimQualifier = cimParameter.getQualifier(QUALIFIER_IN);

					// A missing IN qualifier counts as input, so parameters without IN or OUT are
					// editable inputs.
					if ((cimQualifier == null) || ((Boolean) cimQualifier.getValue()))
					{
						mInArgs.add(new CIMArgument<Object>(cimParameter.getName(), cimParameter.getDataType(), null));
						((DefaultTableModel) mTblInArgs.getModel()).addRow(new Object[]
						{
								cimParameter.getName(),
								cimParameter.getDataType().toString()
										+ ((cimParameter.getDataType().isArray() == true) ? "[]" : ""), NULL_VAL });
					}
				}
			}
		}
	}

	/**
	 * Edits the value of the selected input argument. The branch is chosen in a fixed order:
	 * EmbeddedInstance qualifier, EmbeddedObject qualifier, reference type, then exact equality
	 * with a CIMDataType constant. Each branch opens a dialog, reads its result once setVisible
	 * returns, converts it and builds newArg. The list entry at the row is then replaced and
	 * column 2 redrawn.
	 */
	private void setArgumentValue()
	{
		// Skips an empty table. A row of -1 means nothing is selected.
		if (mInArgs.size() > 0)
		{
			final int row = mTblInArgs.getSelectedRow();

			if (row >= 0)
			{
				CIMArgument<?> currentArg = mInArgs.get(row);
				// newArg starts as the unchanged argument. It stays that way when a conversion
				// fails, a dialog is not applied, a server step fails, or the type matches no
				// branch, as with class and object types.
				CIMArgument<?> newArg = currentArg;

				// Embedded instance values are held as the String form of an object path built
				// from the edited properties, not as a CIMInstance.
				if (isEmbeddedInstance(currentArg.getName()))
				{
					CIMParameter<?> param = mCIMMethod.getParameter(currentArg.getName());
					CIMClass embeddedObjectClass = getEmbeddedObjectClass(param);

					// A null class means the qualifier was empty or the class fetch failed. Any
					// error message is already queued, and the argument keeps its value.
					if (embeddedObjectClass != null)
					{
						OperationUtils utils = new OperationUtils();

						try
						{
							WBEMClient client = utils.initWBEMClient(mConnectionPanel.getSelectedProtocol(), mConnectionPanel.getURI(),
									mConnectionPanel.getUsername(), mConnectionPanel.getPassword());

							InstanceDialog dlg = null;
							CIMObjectPath uri = new CIMObjectPath(mConnectionPanel.getURI());
							Object currentValue = currentArg.getValue();

							// With no earlier value, the dialog starts from the class definition.
							// Otherwise the stored path string is parsed again, and its keys
							// become the properties of the instance shown for editing.
							if ((currentValue == null) || (currentValue.toString().trim().isEmpty()))
							{
								dlg = new InstanceDialog(client, embeddedObjectClass);
							}
							else
							{
								CIMObjectPath objPath = new CIMObjectPath(currentValue.toString());
								CIMInstance instance = new CIMInstance(objPath, objPath.getKeys());
								dlg = new InstanceDialog(client, instance);
							}

							dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
							dlg.setVisible(true);

							// Only an applied dialog changes the argument. The dialog's null flag
							// stores a null value; otherwise a path is built from its properties.
							if (dlg.isApplied() == true)
							{
								if (dlg.isNull() == true)
								{
									newArg = new CIMArgument<Object>(currentArg.getName(), currentArg.getDataType(), null);
								}
								else
								{
									List<CIMProperty<?>> properties = dlg.getProperties();

									// The path uses the connection's scheme, host, port and
									// namespace, the embedded class name, and every property from
									// the dialog as a key. Its toString becomes the argument
									// value.
									CIMObjectPath objPath =
											new CIMObjectPath(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getNamespace(),
													embeddedObjectClass.getName(), properties.toArray(new CIMProperty<?>[properties
															.size()]));

									newArg = new CIMArgument<String>(currentArg.getName(), currentArg.getDataType(), objPath.toString());
								}
							}
						}
						catch (WBEMException e)
						{
							MsgDialog.showShortErrorMessage(e.getMessage());
						}
					}
				}
				else if (isEmbeddedObject(currentArg.getName()))
				{
					// Embedded object values are free text that must parse as a CIMObjectPath.
					// Null or blank text skips that check and is stored as returned.
					ValuedElementDialog_stringAndNums dlg =
							new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);
					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							// The path is built only to validate the text. If parsing fails,
							// control jumps to the catch, which reports the parser's message and
							// leaves the argument unchanged.
							new CIMObjectPath(data);
						}

						newArg = new CIMArgument<String>(currentArg.getName(), currentArg.getDataType(), data);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_EMBEDDED_OBJECT_VALUE
								+ ((e.getMessage() == null) ? "" : (" " + e.getMessage())));
					}
				}
				else if (currentArg.getDataType().getType() == CIMDataType.REFERENCE)
				{
					CIMObjectPath cimObjPathVal = null;
					// Without a reference class name there is nothing to enumerate, so the
					// argument keeps its value and no dialog opens.
					String refClassName = currentArg.getDataType().getRefClassName();

					if ((refClassName != null) && (!refClassName.trim().isEmpty()))
					{
						CIMObjectPath uriPath = new CIMObjectPath(mConnectionPanel.getURI());

						// A keyless class path in the connection's namespace, used to enumerate
						// every instance of the referenced class.
						CIMObjectPath refClassPath =
								new CIMObjectPath(uriPath.getScheme(), uriPath.getHost(), uriPath.getPort(), uriPath.getNamespace(),
										refClassName, null);

						List<CIMInstance> instances = new ArrayList<CIMInstance>();

						try
						{
							// The wait cursor covers the blocking server call, and the finally
							// block restores the default cursor even when enumeration throws.
							setCursor(new Cursor(Cursor.WAIT_CURSOR));

							OperationUtils opUtils = new OperationUtils();

							List<CIMInstance> retrievedInstances =
									opUtils.performEnumerateInstances(mConnectionPanel.getSelectedProtocol(),
											mConnectionPanel.getURI(), mConnectionPanel.getUsername(), mConnectionPanel.getPassword(),
											refClassPath, null);

							// The results are copied into a list created beforehand, so after a
							// failure the list is empty rather than null.
							instances.addAll(retrievedInstances);
						}
						catch (Exception e)
						{
							MsgDialog.showShortErrorMessage(ERROR_RETRIEVING_INSTANCES
									+ ((e.getMessage() == null) ? "" : (" " + e.getMessage())));
						}
						finally
						{
							setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}

						if (instances != null)
						{
							if (instances.isEmpty() == true)
							{
								// Reached both when the class has no instances and after a failed
								// enumeration, which then shows two messages in a row.
								MsgDialog.showShortErrorMessage(NO_AVAILABLE_INSTANCES);
							}
							else
							{
								// check if the ref type is an array

								if (currentArg.getDataType().isArray() == true)
								{
									// Array references allow several instances to be picked. An
									// existing CIMObjectPath[] value preselects them, and the
									// dialog's picks become the new array value.
									ValuedElementDialog_reference dlg =
											new ValuedElementDialog_reference(currentArg, instances, true);
									dlg.setTitle("Enter value for " + currentArg.getName());
									dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

									if ((currentArg.getValue() != null) && (currentArg.getValue() instanceof CIMObjectPath[]))
									{
										dlg.setValues((CIMObjectPath[]) currentArg.getValue());
									}

									dlg.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
									dlg.setVisible(true);

									CIMObjectPath[] paths = dlg.getValues();

									newArg = new CIMArgument<CIMObjectPath[]>(currentArg.getName(), currentArg.getDataType(), paths);
								}
								else
								{
									// Scalar references allow a single pick. The current value,
									// cast to CIMObjectPath, is preselected, and the picked path
									// becomes the new value.
									ValuedElementDialog_reference dlg =
											new ValuedElementDialog_reference(currentArg, instances, true);
									dlg.setTitle("Enter value for " + currentArg.getName());
									dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

									dlg.setValue((CIMObjectPath) currentArg.getValue());
									dlg.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
									dlg.setVisible(true);

									cimObjPathVal = dlg.getValue();

									newArg = new CIMArgument<CIMObjectPath>(currentArg.getName(), currentArg.getDataType(), cimObjPathVal);
								}
							}
						}
					}
				}
				else if (currentArg.getDataType() == CIMDataType.BOOLEAN_T)
				{
					// The dialog's Boolean result is stored directly, with no text parsing.
					ValuedElementDialog_boolean dlg = new ValuedElementDialog_boolean(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setValue((Boolean) currentArg.getValue());
					dlg.setVisible(true);
					newArg = new CIMArgument<Boolean>(currentArg.getName(), currentArg.getDataType(), dlg.getValue());
				}
				else if (currentArg.getDataType() == CIMDataType.BOOLEAN_ARRAY_T)
				{
					// Each non-null element's text goes through Boolean.parseBoolean, which never
					// throws: "TRUE" gives true, while "yes" or "1" gives false. Null elements
					// stay null, and a null array from the dialog stores a null value.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setValue((Boolean[]) currentArg.getValue());
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Boolean[] nullVals = null;

						if (values != null)
						{
							nullVals = new Boolean[values.length];
							Boolean val = null;

							for (int i = 0; i < values.length; i++)
							{
								if (values[i] != null)
								{
									val = Boolean.parseBoolean(values[i].toString());

									nullVals[i] = val;
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Boolean[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_BOOLEAN_VALUE
								+ ((e.getMessage() == null) ? "" : (" " + e.getMessage())));
					}
				}
				else if (currentArg.getDataType() == CIMDataType.CHAR16_T)
				{
					// The current value is passed in as the dialog's starting text.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);
					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					Character newValue = null;

					// newValue starts as the first character of the old value. Only the rejection
					// branch keeps it, so entering "ab" reports an error and the argument is
					// rewritten with that old first character.
					if ((currentArg.getValue() != null))
					{
						newValue = (currentArg.getValue().toString().charAt(0));
					}

					// Text longer than one character after trimming is rejected. "x" stores 'x',
					// and null or empty text stores null.
					if ((data != null) && data.trim().length() > 1)
					{
						MsgDialog.showShortErrorMessage(INVALID_CHARACTER_VALUE);
					}
					else if ((data != null) && (!data.isEmpty()))
					{

						newValue = data.charAt(0);
					}
					else
					{
						newValue = null;
					}

					newArg = new CIMArgument<Character>(currentArg.getName(), currentArg.getDataType(), newValue);
				}
				else if (currentArg.getDataType() == CIMDataType.CHAR16_ARRAY_T)
				{
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setValue((Character[]) currentArg.getValue());
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Character[] nullVals = null;

						if (values != null)
						{
							nullVals = new Character[values.length];
							String val = null;

							for (int i = 0; i < values.length; i++)
							{
								if (values[i] != null)
								{
									val = values[i].toString();

									// Each non-null element must be exactly one character. A
									// longer element throws with its text as the message, so "ab"
									// gives the error text followed by " ab". An empty element
									// fails at charAt(0). Any failure leaves the whole argument
									// unchanged.
									if (val.length() > 1)
									{
										throw (new Exception(val));
									}

									nullVals[i] = val.charAt(0);
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Character[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_CHARACTER_VALUE
								+ ((e.getMessage() == null) ? "" : (" " + e.getMessage())));
					}
				}
				else if ((currentArg.getDataType() == CIMDataType.CLASS_T) || (currentArg.getDataType() == CIMDataType.CLASS_ARRAY_T))
				{
					// not supported
				}
				else if (currentArg.getDataType() == CIMDataType.DATETIME_T)
				{
					// The dialog's result is stored unconverted as the date-time value.
					ValuedElementDialog_dateTime dlg = new ValuedElementDialog_dateTime(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					newArg = new CIMArgument<Object>(currentArg.getName(), currentArg.getDataType(), dlg.getValue());
				}
				else if (currentArg.getDataType() == CIMDataType.DATETIME_ARRAY_T)
				{
					// Each element is cast to CIMDateTime. An element of any other type raises
					// ClassCastException, which is caught below and reported as an invalid
					// date-time.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						CIMDateTime[] nullVals = null;

						if (values != null)
						{
							nullVals = new CIMDateTime[values.length];
							CIMDateTime val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = (CIMDateTime) values[i];

								if (val != null)
								{
									nullVals[i] = val;
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<CIMDateTime[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_CIMDATETIME_VALUE
								+ ((e.getMessage() == null) ? "" : (" " + e.getMessage())));
					}
				}
				else if ((currentArg.getDataType() == CIMDataType.OBJECT_T) || (currentArg.getDataType() == CIMDataType.OBJECT_ARRAY_T))
				{
					// not supported
				}
				else if (currentArg.getDataType() == CIMDataType.REAL32_T)
				{
					// Null or blank text clears the value; otherwise Float.parseFloat converts it.
					// For example, "1.5" gives 1.5f, while "abc" throws, so the old argument is
					// kept and INVALID_REAL32_VALUE is shown.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();

					Float newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = Float.parseFloat(data);
						}

						newArg = new CIMArgument<Float>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_REAL32_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.REAL32_ARRAY_T)
				{
					// Blank or null elements become null instead of failing. One element that does
					// not parse discards the whole edit.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Float[] nullVals = null;

						if (values != null)
						{
							nullVals = new Float[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = Float.parseFloat(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Float[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_REAL32_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.REAL64_T)
				{
					// Same rules as real32, with Double.parseDouble: "2.5e3" gives 2500.0, and
					// blank text gives null.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();

					Double newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = Double.parseDouble(data);
						}

						newArg = new CIMArgument<Double>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_REAL64_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.REAL64_ARRAY_T)
				{
					// Per-element parsing as in the real64 scalar case. A single bad element
					// rejects the whole array.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Double[] nullVals = null;

						if (values != null)
						{
							nullVals = new Double[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = Double.parseDouble(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Double[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_REAL64_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT16_T)
				{
					// Short.parseShort enforces the sint16 range: "32767" is accepted, while
					// "32768" throws and leaves the argument unchanged.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					Short newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = Short.parseShort(data);
						}

						newArg = new CIMArgument<Short>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT16_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT16_ARRAY_T)
				{
					// Each element must fit in a short, so {"1", "", "40000"} fails on the third
					// element and no element is stored.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Short[] nullVals = null;

						if (values != null)
						{
							nullVals = new Short[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = Short.parseShort(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Short[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT16_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT32_T)
				{
					// Integer.parseInt accepts -2147483648 to 2147483647; "2147483648" throws and
					// the old argument is kept.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					Integer newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = Integer.parseInt(data);
						}

						newArg = new CIMArgument<Integer>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT32_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT32_ARRAY_T)
				{
					// Blank elements become null, and any element out of int range or not numeric
					// rejects the whole array.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Integer[] nullVals = null;

						if (values != null)
						{
							nullVals = new Integer[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = Integer.parseInt(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Integer[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT32_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT64_T)
				{
					// Long.parseLong covers the full sint64 range; text that is not numeric, such
					// as "12x", throws and is reported.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();

					Long newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = Long.parseLong(data);
						}

						newArg = new CIMArgument<Long>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT64_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT64_ARRAY_T)
				{
					// Each element goes through Long.parseLong; one failure rejects the whole
					// edit.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Long[] nullVals = null;

						if (values != null)
						{
							nullVals = new Long[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = Long.parseLong(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Long[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT64_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT8_T)
				{
					// Byte.parseByte enforces -128 to 127: "127" is accepted, while "128" or "200"
					// throws and shows INVALID_SINT8_VALUE.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					Byte newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = Byte.parseByte(data);
						}

						newArg = new CIMArgument<Byte>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT8_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.SINT8_ARRAY_T)
				{
					// Each element must fit in a byte, so a single "300" rejects the whole array.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						Byte[] nullVals = null;

						if (values != null)
						{
							nullVals = new Byte[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = Byte.parseByte(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<Byte[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_SINT8_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.STRING_T)
				{
					// The dialog's text becomes the value with no conversion or trimming.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					newArg = new CIMArgument<String>(currentArg.getName(), currentArg.getDataType(), dlg.getValue());
				}
				else if (currentArg.getDataType() == CIMDataType.STRING_ARRAY_T)
				{
					// No parsing is done, so this branch has no try block. Non-null elements are
					// stored through toString, and null elements stay null.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					Object[] values = dlg.getAllValues();
					String nullVals[] = null;

					if (values != null)
					{
						nullVals = new String[values.length];
						Object val = null;

						for (int i = 0; i < values.length; i++)
						{
							val = values[i];

							if (val != null)
							{
								nullVals[i] = val.toString();
							}
							else
							{
								nullVals[i] = null;
							}
						}
					}

					newArg = new CIMArgument<String[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
				}
				else if (currentArg.getDataType() == CIMDataType.UINT16_T)
				{
					// UnsignedInteger16 rejects text outside 0 to 65535 with a
					// NumberFormatException, so "-1" or "65536" leaves the argument unchanged.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					UnsignedInteger16 newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = new UnsignedInteger16(data);
						}

						newArg = new CIMArgument<UnsignedInteger16>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT16_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.UINT16_ARRAY_T)
				{
					// Each element becomes an UnsignedInteger16. Blank elements give null, and one
					// out-of-range element rejects all of them.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						UnsignedInteger16[] nullVals = null;

						if (values != null)
						{
							nullVals = new UnsignedInteger16[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = new UnsignedInteger16(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<UnsignedInteger16[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT16_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.UINT32_T)
				{
					// UnsignedInteger32 accepts 0 to 4294967295; "4294967296" or any negative
					// number is reported as invalid.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					UnsignedInteger32 newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = new UnsignedInteger32(data);
						}

						newArg = new CIMArgument<UnsignedInteger32>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT32_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.UINT32_ARRAY_T)
				{
					// Per-element UnsignedInteger32 conversion; one failure keeps the old array.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						UnsignedInteger32[] nullVals = null;

						if (values != null)
						{
							nullVals = new UnsignedInteger32[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = new UnsignedInteger32(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<UnsignedInteger32[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT32_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.UINT64_T)
				{
					// UnsignedInteger64 accepts 0 to 18446744073709551615 from its text form; a
					// negative number is reported as invalid.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);
					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					UnsignedInteger64 newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = new UnsignedInteger64(data);
						}

						newArg = new CIMArgument<UnsignedInteger64>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT64_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.UINT64_ARRAY_T)
				{
					// Per-element UnsignedInteger64 conversion, with blank elements stored as
					// null.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					try
					{
						Object[] values = dlg.getAllValues();
						UnsignedInteger64[] nullVals = null;

						if (values != null)
						{
							nullVals = new UnsignedInteger64[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = new UnsignedInteger64(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<UnsignedInteger64[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT64_VALUE);
					}
				}
				else if (currentArg.getDataType() == CIMDataType.UINT8_T)
				{
					// UnsignedInteger8 accepts 0 to 255; "256" throws and shows
					// INVALID_UINT8_VALUE.
					ValuedElementDialog_stringAndNums dlg = new ValuedElementDialog_stringAndNums(currentArg, currentArg.getValue(), true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);
					String data = dlg.getValue();
					UnsignedInteger8 newValue = null;

					try
					{
						if ((data != null) && (!data.trim().isEmpty()))
						{
							newValue = new UnsignedInteger8(data);
						}

						newArg = new CIMArgument<UnsignedInteger8>(currentArg.getName(), currentArg.getDataType(), newValue);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT8_VALUE);
					}

				}
				else if (currentArg.getDataType() == CIMDataType.UINT8_ARRAY_T)
				{
					// Each element becomes an UnsignedInteger8. A single element above 255 rejects
					// the whole array.
					ValuedElementDialog_array dlg = new ValuedElementDialog_array(currentArg, true);

					dlg.setTitle("Enter value for " + currentArg.getName());
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlg.setVisible(true);

					try
					{
						Object[] values = dlg.getAllValues();
						UnsignedInteger8[] nullVals = null;

						if (values != null)
						{
							nullVals = new UnsignedInteger8[values.length];
							Object val = null;

							for (int i = 0; i < values.length; i++)
							{
								val = values[i];

								if ((val != null) && (!val.toString().trim().isEmpty()))
								{
									nullVals[i] = new UnsignedInteger8(val.toString());
								}
								else
								{
									nullVals[i] = null;
								}
							}
						}

						newArg = new CIMArgument<UnsignedInteger8[]>(currentArg.getName(), currentArg.getDataType(), nullVals);
					}
					catch (Exception e)
					{
						MsgDialog.showShortErrorMessage(INVALID_UINT8_VALUE);
					}
				}

				// Replacing the entry at the same index keeps the list aligned with the table
				// rows. This runs after every branch, including those that left newArg unchanged.
				mInArgs.remove(row);
				mInArgs.add(row, newArg);

				// A null value shows NULL_VAL. Scalars use String.valueOf, and arrays are listed
				// element by element: {1, null, 3} becomes [1,null,3], and an empty array becomes
				// [] because there is no comma to drop.
				String value = NULL_VAL;

				if (newArg.getValue() != null)
				{
					value = String.valueOf(newArg.getValue());

					if (newArg.getDataType().isArray() == true)
					{
						if (newArg.getValue() == null)
						{
							value = "NULL";
						}
						else
						{
							StringBuilder builder = new StringBuilder();
							builder.append("[");

							// The cast expects an object array, such as the Integer[] or
							// CIMObjectPath[] built by the typed array branches.
							Object[] values = (Object[]) newArg.getValue();

							for (Object val : values)
							{
								builder.append(String.valueOf(val) + ",");
							}

							// Only the comma appended after the last element is removed; commas
							// inside element text stay.
							int commaIndex = builder.lastIndexOf(",");

							if (commaIndex != -1)
							{
								builder.deleteCharAt(commaIndex);
							}

							builder.append("]");

							value = builder.toString();
						}
					}
				}

				((DefaultTableModel) mTblInArgs.getModel()).setValueAt(value, row, 2);

				// The table is asked to repaint so the new cell text appears at once.
				mTblInArgs.repaint();
				mTblInArgs.revalidate();
			}
		}
	}

	/**
	 * Sets the current CIM method.
	 * @param method to set.
	 */
	public void setCIMMethod(CIMMethod<?> method)
	{
		// populateArgs runs even when method is null, which empties both tables. In that case the
		// method name field keeps its previous text.
		mCIMMethod = method;
		populateArgs();

		if (method != null)
		{
			mTxtMethodName.setText(method.getName());
		}
	}

	/**
	 * Sets the connection panel.
	 * @param panel to set.
	 */
	public void setConnectionPanel(ConnectionPanel panel)
	{
		// Stored only; it is read later when an embedded-instance or reference argument is edited.
		mConnectionPanel = panel;
	}

	/**
	 * Sets the output arguments.
	 * @param arguments to set.
	 */
	public void setOutArgs(CIMArgument<?>[] arguments)
	{
		// Clears mOutArgs on every call. Rows are removed and the given arguments added inside the
		// rowCount check, so the table is rebuilt when it already holds rows, as it does after
		// populateArgs found at least one OUT parameter.
		String value;
		String dataType;

		mOutArgs.clear();

		int rowCount = mTblOutArgs.getRowCount();

		if (null != arguments)
		{
			if (rowCount > 0)
			{
				for (int index = rowCount - 1; index >= 0; index--)
				{
					((DefaultTableModel) mTblOutArgs.getModel()).removeRow(index);
				}

				for (CIMArgument<?> arg : arguments)
				{
					mOutArgs.add(arg);

					// A scalar null shows NULL_VAL. Arrays get [] appended to their type text and
					// their elements listed as in setArgumentValue, so a null array shows []
					// rather than NULL_VAL.
					value = (arg.getValue() == null) ? NULL_VAL : String.valueOf(arg.getValue());
					dataType = String.valueOf(arg.getDataType());

					if (arg.getDataType().isArray() == true)
					{
						dataType += "[]";

						StringBuilder builder = new StringBuilder();
						builder.append("[");

						if (null != arg.getValue())
						{
							// The cast expects the value of an array argument to be an object
							// array.
							Object[] values = (Object[]) arg.getValue();

							for (Object val : values)
							{
								builder.append(String.valueOf(val) + ",");
							}
						}

						int commaIndex = builder.lastIndexOf(",");

						if (commaIndex != -1)
						{
							builder.deleteCharAt(commaIndex);
						}

						builder.append("]");

						value = builder.toString();
					}

					((DefaultTableModel) mTblOutArgs.getModel()).addRow(new Object[]
					{ arg.getName(), dataType, value });
				}
			}
		}
	}

	/**
	 * Sets the select method button listener.
	 * @param listener to set.
	 */
	public void setSelectMethodListener(ActionListener listener)
	{
		// Removing the listener first means repeated calls with the same listener leave a single
		// registration, so one press does not fire it twice.
		mBtnSelectMethod.removeActionListener(listener);
		mBtnSelectMethod.addActionListener(listener);
	}

	/**
	 * Looks up the selected row in mOutArgs by index. A null argument or a null value opens no
	 * dialog.
	 */
	private void showArgumentValue()
	{
		final int row = mTblOutArgs.getSelectedRow();

		if (row >= 0)
		{
			CIMArgument<?> arg = mOutArgs.get(row);

			if ((null != arg) && (null != arg.getValue()))
			{
				ValueViewDialog dlg = new ValueViewDialog();
				dlg.setInput(arg.getValue());
				dlg.setVisible(true);
			}
		}
	}
}
