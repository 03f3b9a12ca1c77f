/*
 * Swing panel for editing one CIM class inside a change request. The user finds a repository
 * class, types a new class name or imports a MOF file, then picks a parent and a status, and the
 * panel keeps a working class in step with the request's SchemaChangeRequest. A WBEM client and
 * two sorted class lists, one for the Final namespace and one for the Experimental namespace, are
 * static, so every instance shares them; they are loaded only while still unset. Most edit paths
 * end in updateNewCIMClass and then refreshClassInfo. updateNewCIMClass stores the local part of
 * the class in the request and shows its HTML differences. refreshClassInfo reloads the qualifier
 * types for the current namespace and passes the class to the properties, methods and
 * class-qualifier sub views. The status combo also selects the namespace, and save validates the
 * class, copies the schema fields into the request and records the baseline that hasChanges
 * compares against.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.cim.mof.MOFStyle;
import com.ws.cim.mof.compiler.MOFParser;
import com.ws.dmtf.cr.ChangeRequest;
import com.ws.dmtf.cr.SchemaChangeRequest;
import com.ws.dmtf.cr.SchemaStatusEnum;
import com.ws.utilities.wbem.ValueHelper;
import com.ws.wbemworkshop.Format.FormatExporter;
import com.ws.wbemworkshop.changerequest.dialogs.CIMClassDialog;
import com.ws.wbemworkshop.changerequest.dialogs.ExportDialog;
import com.ws.wbemworkshop.changerequest.utils.CRUtils;
import com.ws.wbemworkshop.client.WBEMClientRepositoryConnection;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Edits reach a SchemaChangeRequest only after setInput has supplied a change request. Until then
 * updateNewCIMClass and updateOriginalCIMClass only update the view, and save returns true without
 * storing anything.
 */
public class CIMClassChangeView extends JPanel
{

	private static final long	serialVersionUID              = 1L;
	/**
	 * Export compares the chosen format with this value ignoring case. It is also the extension
	 * accepted by the import file filter and the suffix of the written file.
	 */
	public static final String	FILEFORMAT_MOF                = "mof";                       //$NON-NLS-1$
	/**
	 * Qualifier names whose array lengths validateValueMaps compares on properties, methods and
	 * parameters.
	 */
	private static final String	QUALNAME_VALUEMAP             = "ValueMap";                  //$NON-NLS-1$
	private static final String	QUALNAME_VALUES               = "Values";                    //$NON-NLS-1$

	/**
	 * Name of the package path qualifier. New classes are seeded with it, class-level validation
	 * requires it, and updateModel reads the model name from it.
	 */
	private static final String	UML_PACKAGE_PATH              = "UMLPackagePath";            //$NON-NLS-1$
	/**
	 * Preference key, under the user node named after this class, that remembers the folder of the
	 * last imported MOF file.
	 */
	private static final String	LAST_USED_FOLDER              = "";                          //$NON-NLS-1$
	/**
	 * Package path given to newly created classes; updateModel turns it into the model name Core.
	 */
	private static final String	DEFAULT_UML_PACKAGE_PATH      = "CIM::Core";

	/**
	 * Name of the class qualifier that holds the class version, which is kept in step with the
	 * version text field.
	 */
	private static final String	VERSION                       = "Version";
	/**
	 * Accepts exactly three dot-separated groups of digits: 2.19.0 matches, while 2.19 and 2.19.0a
	 * do not.
	 */
	private static final String	PATTERN                       = "^\\d+\\.\\d+\\.\\d+$";

	/**
	 * Shared by all instances and set by initializeWBEMClient only while it is still null. Before
	 * any instance has been constructed, getClientHandle returns null.
	 */
	private static WBEMClient	mWBEMClient                   = null;
	/**
	 * Last class name shown by refreshClassInfo. onClassEntered does nothing when the typed name
	 * equals it ignoring case, and because the field is static this holds across panels.
	 */
	private static String		mPrevClassName                = null;
	/**
	 * Status the combo last settled on. The combo listener reacts only to a selection that differs
	 * from it, and onStatusChanged updates it at its end.
	 */
	private static String		mPrevStatus                   = SchemaStatusEnum.Experimental.toString();
	/**
	 * Classes of the Final and Experimental namespaces, sorted. enumerateRepositoryClasses fills
	 * them, and the class dialogs and searchClass read them.
	 */
	private static CIMClass[]	mFinalClasses                 = null;
	private static CIMClass[]	mExperimentalClasses          = null;

	private final String		BUNDLE                        = "com.ws.wbemworkshop.common.WBEMWorkshopPreferences";//$NON-NLS-1$
	/**
	 * Resource bundle that supplies the default repository and schemaversion values when
	 * WWPref.properties does not define them.
	 */
	private final ResourceBundle	mHandle                   = ResourceBundle.getBundle(BUNDLE);
	/**
	 * Baseline snapshot written by setBaseline after setInput and after each successful save.
	 * hasChanges compares the current version, status, file name and local class against these
	 * four fields.
	 */
	private CIMClass			mBaselineCIMClass;
	private String				mBaselineVersion;
	private String				mBaselineStatus;
	private String				mBaselineFilename;
	private final JTextField	mTxtNewClass;
	private final JTextField	mParentClass;
	private final JTextField	mTxtFilename;
	private final JTextField	mTxtVersion;
	/**
	 * Model used to build the file name shown as model/ClassName.mof. updateModel replaces it with
	 * the second segment of UMLPackagePath.
	 */
	private String				mModel;
	/**
	 * Working class being edited. It is replaced only through updateNewCIMClass, which also copies
	 * its local part into the change request.
	 */
	private CIMClass			mNewCIMClass;
	private final JComboBox<String>	mComboStatus;
	private final JButton		mBtnExport;
	private final JButton		mBtnImport;
	private final JButton		mBtnModify;

	private final JTextPane		mMOFBrowser;
	private final String defaultVersion                       = null;

	/**
	 * Change request being edited. It stays null until setInput, and every write to the schema
	 * change request is skipped while it is null.
	 */
	private ChangeRequest		mChangeRequest                = null;

	/**
	 * Qualifier types of the current namespace, sorted and without the ignored names. They are
	 * passed to the sub views and searched by hasFlavor; the array starts empty, so the views
	 * receive an empty list before the first load.
	 */
	private CIMQualifierType<?>[]		mQualTypes            = new CIMQualifierType[0];
	/**
	 * Maps each lowercased qualifier type name to its data type. refreshClassInfo fills it and
	 * fixQualifierDataTypes reads it to type qualifiers that were parsed without a type.
	 */
	private final Hashtable<String, CIMDataType>	mQualTypeHash = new Hashtable<String, CIMDataType>();

	/**
	 * Status string that doubles as the namespace of every repository call. The combo,
	 * findCIMClass, modifyParentClass and setInput change it.
	 */
	private String				mNamespace                    = SchemaStatusEnum.Experimental.toString();
	/**
	 * Whether the current class name was found in the repository in the current namespace; the
	 * properties and methods views receive this flag.
	 */
	private boolean				mClassAlreadyExists           = false;
	/**
	 * Text and combo index of the Final status and of the other status, set while the combo is
	 * filled. If there are several non-Final values, the last one wins.
	 */
	private String				expString;
	private int					expStringIndex;
	private String				finalString;
	private int					finalStringIndex;
	private String				mMofText;
	/**
	 * Namespace whose qualifier types are currently loaded; refreshClassInfo reloads the types
	 * only when mNamespace differs from it.
	 */
	private String				mOldNamespace;
	private final ArrayList<String>	mStatusStrings;
	/**
	 * Qualifier type names left out of mQualTypes and out of the type map.
	 */
	private final ArrayList<String>	mIgnoreQualifierTypes;

	private final PropertiesView	mPropertiesView;

	private final MethodsView		mMethodsView;

	private final ClassQualifiersView	mClassQualifiersView;

	/**
	 * Static accessor for the shared client that the other panels in this package use.
	 */
	public static WBEMClient getClientHandle()
	{
		return mWBEMClient;
	}

	/**
	 * @wbp.parser.constructor
	 */
	public CIMClassChangeView()
	{
		// The ignore list must exist before any refreshClassInfo call loads qualifier types.
		mIgnoreQualifierTypes = new ArrayList<String>();
		mIgnoreQualifierTypes.add("Nonlocal"); //$NON-NLS-1$
		mIgnoreQualifierTypes.add("NonlocalType"); //$NON-NLS-1$
		mIgnoreQualifierTypes.add("Revision"); //$NON-NLS-1$
		mIgnoreQualifierTypes.add("Source"); //$NON-NLS-1$
		mIgnoreQualifierTypes.add("SourceType"); //$NON-NLS-1$

		// The outer grid has two rows. The top row holds the class information, import/export and
		// schema information boxes; the bottom row holds the tabbed editors, spanning two columns,
		// and the resulting MOF pane.
		setBorder(new EmptyBorder(20, 20, 20, 20));
		GridBagLayout gbl_CIMClassChangeView = new GridBagLayout();
		gbl_CIMClassChangeView.columnWidths = new int[] {250, 36, 575, 0};
		gbl_CIMClassChangeView.rowHeights = new int[] {74, 528, 0};
		gbl_CIMClassChangeView.columnWeights = new double[] {1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_CIMClassChangeView.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		setLayout(gbl_CIMClassChangeView);

		JPanel ClassInfo = new JPanel();
		ClassInfo.setBorder(new TitledBorder(null, "Class Information", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_ClassInfo = new GridBagConstraints();
		gbc_ClassInfo.fill = GridBagConstraints.BOTH;
		gbc_ClassInfo.insets = new Insets(0, 0, 5, 5);
		gbc_ClassInfo.gridx = 0;
		gbc_ClassInfo.gridy = 0;
		add(ClassInfo, gbc_ClassInfo);
		GridBagLayout gbl_ClassInfo = new GridBagLayout();
		gbl_ClassInfo.columnWidths = new int[] {39, 290, 65, 0};
		gbl_ClassInfo.rowHeights = new int[] {23, 23, 0};
		gbl_ClassInfo.columnWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_ClassInfo.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		ClassInfo.setLayout(gbl_ClassInfo);

		JLabel lblClassName = new JLabel("Name :");
		GridBagConstraints gbc_lblClassName = new GridBagConstraints();
		gbc_lblClassName.anchor = GridBagConstraints.WEST;
		gbc_lblClassName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClassName.gridx = 0;
		gbc_lblClassName.gridy = 0;
		ClassInfo.add(lblClassName, gbc_lblClassName);

		mTxtNewClass = new JTextField();
		GridBagConstraints gbc_mTxtNewClass = new GridBagConstraints();
		gbc_mTxtNewClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtNewClass.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtNewClass.gridx = 1;
		gbc_mTxtNewClass.gridy = 0;
		ClassInfo.add(mTxtNewClass, gbc_mTxtNewClass);
		mTxtNewClass.setColumns(10);
		JButton btnFind = new JButton("Find");

		// refreshClassInfo also runs when the dialog is cancelled, so the fields always show the
		// current working class.
		btnFind.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				findCIMClass();
				refreshClassInfo();
			}
		});

		GridBagConstraints gbc_btnFind = new GridBagConstraints();
		gbc_btnFind.anchor = GridBagConstraints.NORTH;
		gbc_btnFind.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnFind.insets = new Insets(0, 0, 5, 0);
		gbc_btnFind.gridx = 2;
		gbc_btnFind.gridy = 0;
		ClassInfo.add(btnFind, gbc_btnFind);
		JLabel lblParent = new JLabel("Parent :");
		GridBagConstraints gbc_lblParent = new GridBagConstraints();
		gbc_lblParent.anchor = GridBagConstraints.WEST;
		gbc_lblParent.insets = new Insets(0, 0, 0, 5);
		gbc_lblParent.gridx = 0;
		gbc_lblParent.gridy = 1;
		ClassInfo.add(lblParent, gbc_lblParent);
		mParentClass = new JTextField();
		mParentClass.setEnabled(false);
		mParentClass.setEditable(false);

		GridBagConstraints gbc_mParentClass = new GridBagConstraints();
		gbc_mParentClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_mParentClass.insets = new Insets(0, 0, 0, 5);
		gbc_mParentClass.gridx = 1;
		gbc_mParentClass.gridy = 1;
		ClassInfo.add(mParentClass, gbc_mParentClass);
		mParentClass.setColumns(10);
		mBtnModify = new JButton("Modify");

		// Modify stays disabled until refreshClassInfo finds a class name, because merging with a
		// parent needs a working class.
		mBtnModify.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				modifyParentClass();
			}
		});

		mBtnModify.setEnabled(false);
		GridBagConstraints gbc_mBtnModify = new GridBagConstraints();
		gbc_mBtnModify.anchor = GridBagConstraints.NORTH;
		gbc_mBtnModify.fill = GridBagConstraints.HORIZONTAL;
		gbc_mBtnModify.gridx = 2;
		gbc_mBtnModify.gridy = 1;
		ClassInfo.add(mBtnModify, gbc_mBtnModify);

		JPanel MOFInfo = new JPanel();
		MOFInfo.setBorder(new TitledBorder(null, "MOF", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_MOFInfo = new GridBagConstraints();
		gbc_MOFInfo.fill = GridBagConstraints.BOTH;
		gbc_MOFInfo.insets = new Insets(0, 0, 5, 5);
		gbc_MOFInfo.gridx = 1;
		gbc_MOFInfo.gridy = 0;
		add(MOFInfo, gbc_MOFInfo);
		GridBagLayout gbl_MOFInfo = new GridBagLayout();
		gbl_MOFInfo.columnWidths = new int[] {65, 0};
		gbl_MOFInfo.rowHeights = new int[] {23, 23, 0};
		gbl_MOFInfo.columnWeights = new double[] {0.0, Double.MIN_VALUE};
		gbl_MOFInfo.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		MOFInfo.setLayout(gbl_MOFInfo);
		mBtnImport = new JButton("Import");

		mBtnImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				importMOFClass();
			}
		});

		GridBagConstraints gbc_mBtnImport = new GridBagConstraints();
		gbc_mBtnImport.anchor = GridBagConstraints.NORTHWEST;
		gbc_mBtnImport.insets = new Insets(0, 0, 5, 0);
		gbc_mBtnImport.gridx = 0;
		gbc_mBtnImport.gridy = 0;
		MOFInfo.add(mBtnImport, gbc_mBtnImport);

		mBtnExport = new JButton("Export");

		mBtnExport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				exportCIMClass();
			}
		});

		// Export is enabled by onClassEntered, onStatusChanged and refreshClassInfo once a class
		// name exists.
		mBtnExport.setEnabled(false);
		GridBagConstraints gbc_mBtnExport = new GridBagConstraints();
		gbc_mBtnExport.anchor = GridBagConstraints.NORTHWEST;
		gbc_mBtnExport.gridx = 0;
		gbc_mBtnExport.gridy = 1;
		MOFInfo.add(mBtnExport, gbc_mBtnExport);

		JPanel SchemaInfo = new JPanel();
		SchemaInfo.setBorder(new TitledBorder(null, "Schema Information", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_SchemaInfo = new GridBagConstraints();
		gbc_SchemaInfo.fill = GridBagConstraints.BOTH;
		gbc_SchemaInfo.insets = new Insets(0, 0, 5, 0);
		gbc_SchemaInfo.gridx = 2;
		gbc_SchemaInfo.gridy = 0;
		add(SchemaInfo, gbc_SchemaInfo);
		GridBagLayout gbl_SchemaInfo = new GridBagLayout();
		gbl_SchemaInfo.columnWidths = new int[] {53, 6, 38, 95, 0};
		gbl_SchemaInfo.rowHeights = new int[] {20, 20, 0};
		gbl_SchemaInfo.columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_SchemaInfo.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
		SchemaInfo.setLayout(gbl_SchemaInfo);

		JLabel lblSchemaVersion = new JLabel("Version :");
		GridBagConstraints gbc_lblSchemaVersion = new GridBagConstraints();
		gbc_lblSchemaVersion.anchor = GridBagConstraints.WEST;
		gbc_lblSchemaVersion.insets = new Insets(0, 0, 5, 5);
		gbc_lblSchemaVersion.gridx = 0;
		gbc_lblSchemaVersion.gridy = 0;
		SchemaInfo.add(lblSchemaVersion, gbc_lblSchemaVersion);

		mTxtVersion = new JTextField();

		mTxtVersion.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e)
			{
				// Only a well-formed version changes anything while a working class exists. A
				// malformed non-empty entry is rolled back in the else branch, and an empty entry
				// is left as typed.
				String version = mTxtVersion.getText().trim();
				if (Pattern.compile(PATTERN).matcher(version).matches())
				{
					if (null != mNewCIMClass)
					{

						// The entry is checked against the Version qualifier of the request's
						// original class when that qualifier exists. Without one, result stays 1
						// and every well-formed entry is accepted.
						SchemaChangeRequest scr = mChangeRequest.getSchemaChangeRequest();
						final String newCIMClassVersion = (String) mNewCIMClass.getQualifierValue(VERSION);
						final CIMClass originalCIMClass = scr.getOriginalClass();
						String valueVersion = null;

						if (null != originalCIMClass)
						{
							valueVersion =(String) originalCIMClass.getQualifierValue(VERSION);
						}
						try
						{
							String fallbackVersion = defaultVersion;
							int result = 1;
							if (null != valueVersion && valueVersion.length() > 0)
							{
								result = CRUtils.compareVersion(version, valueVersion);
								fallbackVersion = valueVersion;
							}
							// An entry lower than the original version restores the original. For
							// example, with original 2.18.0, typing 2.17.0 compares negative and
							// the field shows 2.18.0 again.
							if (result < 0)
							{
								mTxtVersion.setText(fallbackVersion);
								MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_VERSION_TOO_SMALL", new Object[] {version, fallbackVersion})); //$NON-NLS-1$
							}
							else
							{
								boolean updateVersion = true;
								// An entry equal to the original version is applied only if it
								// lowers the working class's version. For example, working 2.19.0
								// and entry 2.18.0 is applied, but re-entering the working class's
								// own version does nothing.
								if (result == 0)
								{
									updateVersion = (CRUtils.compareVersion(version, newCIMClassVersion) < 0);
								}
								if (updateVersion)
								{
									// update version qualifier
									// of
									// edit class
									CIMQualifier<?>[] quals = mNewCIMClass.getQualifiers();
									// Replaces the first Version qualifier in the copied array,
									// keeping its type and flavor. A class without one is rebuilt
									// unchanged.
									for (int i = 0; i < quals.length; i++)
									{
										if (VERSION.equals(quals[i].getName()))
										{
											quals[i] = new CIMQualifier<Object>(quals[i].getName(), quals[i].getDataType(), version, quals[i].getFlavor());
											break;
										}
									}
									// getQualifiers returns a copy, so the class is rebuilt with it.
									updateNewCIMClass(new CIMClass(mNewCIMClass.getObjectPath(), mNewCIMClass.getSuperClassName(), quals,
											mNewCIMClass.getProperties(), mNewCIMClass.getMethods(), mNewCIMClass.isAssociation(), mNewCIMClass.isKeyed()));
									refreshClassInfo();
								}
							}
						}
						catch (NumberFormatException nf)
						{
							// Reached when compareVersion throws NumberFormatException: the
							// entered text stays in the field and the class is not touched.
							; // ignore
						}

					}
				}
				else
				{
					// Rolls back to the working class's version, or to empty when there is no
					// class, reports the bad entry and returns focus with the text selected.
					if (version.length() > 0 && !Pattern.compile(PATTERN).matcher(version).matches())
					{
						// invalid version
						String version2 = ""; //$NON-NLS-1$
						if (null != mNewCIMClass)
						{
							version2 = (String) mNewCIMClass.getQualifierValue(VERSION);
						}
						mTxtVersion.setText(version2);
						MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_VERSION", new Object[] {version})); //$NON-NLS-1$
						mTxtVersion.requestFocus();
						mTxtVersion.selectAll();
					}
				}
			}
		});
		GridBagConstraints gbc_mTxtSchemaVersion = new GridBagConstraints();
		gbc_mTxtSchemaVersion.anchor = GridBagConstraints.NORTH;
		gbc_mTxtSchemaVersion.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtSchemaVersion.insets = new Insets(0, 0, 5, 5);
		gbc_mTxtSchemaVersion.gridx = 1;
		gbc_mTxtSchemaVersion.gridy = 0;
		SchemaInfo.add(mTxtVersion, gbc_mTxtSchemaVersion);
		mTxtVersion.setColumns(10);

		JLabel lblNamespace = new JLabel("Status :");
		GridBagConstraints gbc_lblNamespace = new GridBagConstraints();
		gbc_lblNamespace.anchor = GridBagConstraints.WEST;
		gbc_lblNamespace.insets = new Insets(0, 0, 5, 5);
		gbc_lblNamespace.gridx = 2;
		gbc_lblNamespace.gridy = 0;
		SchemaInfo.add(lblNamespace, gbc_lblNamespace);

		// Every status goes into the combo, and the Final entry and the other entry are remembered
		// for programmatic selection by index.
		final SchemaStatusEnum[] values = SchemaStatusEnum.values();
		mStatusStrings = new ArrayList<String>();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] == SchemaStatusEnum.Final)
			{
				finalStringIndex = i;
				finalString = values[i].toString();
			}
			else
			{
				expStringIndex = i;
				expString = values[i].toString();
			}
			mStatusStrings.add(values[i].toString());
		}

		mComboStatus = new JComboBox<String>();
		mComboStatus.setModel(new DefaultComboBoxModel<String>(mStatusStrings.toArray(new String[mStatusStrings.size()])));
		mComboStatus.setSelectedIndex(expStringIndex);

		mComboStatus.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// setSelectedIndex and setSelectedItem fire this listener as well, so comparing
				// with mPrevStatus stops a re-selection of the current status from reloading the
				// class.
				if (!mComboStatus.getSelectedItem().toString().equals(mPrevStatus))
				{
					onStatusChanged();
				}
			}
		});

		GridBagConstraints gbc_mComboStatus = new GridBagConstraints();
		gbc_mComboStatus.anchor = GridBagConstraints.NORTH;
		gbc_mComboStatus.fill = GridBagConstraints.HORIZONTAL;
		gbc_mComboStatus.insets = new Insets(0, 0, 5, 0);
		gbc_mComboStatus.gridx = 3;
		gbc_mComboStatus.gridy = 0;
		SchemaInfo.add(mComboStatus, gbc_mComboStatus);
		// Default model, later overridden by setInput or by the UMLPackagePath qualifier through
		// updateModel.
		mModel = "Core";
		mNamespace = expString;
		JLabel lblNewLabel = new JLabel("File Name :");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 1;
		SchemaInfo.add(lblNewLabel, gbc_lblNewLabel);

		mTxtFilename = new JTextField();
		mTxtFilename.setEditable(false);
		GridBagConstraints gbc_mTxtFilename = new GridBagConstraints();
		gbc_mTxtFilename.anchor = GridBagConstraints.NORTH;
		gbc_mTxtFilename.fill = GridBagConstraints.HORIZONTAL;
		gbc_mTxtFilename.gridwidth = 3;
		gbc_mTxtFilename.gridx = 1;
		gbc_mTxtFilename.gridy = 1;
		SchemaInfo.add(mTxtFilename, gbc_mTxtFilename);
		mTxtFilename.setColumns(10);

		JTabbedPane classInfoTabs = new JTabbedPane(SwingConstants.TOP);
		GridBagConstraints gbc_classInfoTabs = new GridBagConstraints();
		gbc_classInfoTabs.fill = GridBagConstraints.BOTH;
		gbc_classInfoTabs.insets = new Insets(0, 0, 0, 5);
		gbc_classInfoTabs.gridwidth = 2;
		gbc_classInfoTabs.gridx = 0;
		gbc_classInfoTabs.gridy = 1;
		add(classInfoTabs, gbc_classInfoTabs);

		JPanel propertiesTab = new JPanel();
		classInfoTabs.addTab("Properties", null, propertiesTab, null); //$NON-NLS-1$
		GridBagLayout gbl_propertiesTab = new GridBagLayout();
		gbl_propertiesTab.columnWidths = new int[] {332,0};
		gbl_propertiesTab.rowHeights = new int[] {465,0};
		gbl_propertiesTab.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_propertiesTab.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		propertiesTab.setLayout(gbl_propertiesTab);

		// Connects only if no earlier instance set the shared client, and enumerates the
		// namespaces only if neither list is loaded, so later panels reuse both.
		if (null == mWBEMClient)
		{
			initializeWBEMClient();
		}
		if (null != mWBEMClient)
		{
			if (null == mFinalClasses && null == mExperimentalClasses)
			{
				enumerateRepositoryClasses();
			}
		}

		// The sub views get the static client and the namespace as they are at this point.
		mPropertiesView = new PropertiesView(this, mWBEMClient, mNamespace);
		GridBagConstraints gbc_mPropertiesView = new GridBagConstraints();
		gbc_mPropertiesView.fill = GridBagConstraints.BOTH;
		gbc_mPropertiesView.gridx = 0;
		gbc_mPropertiesView.gridy = 0;
		propertiesTab.add(mPropertiesView, gbc_mPropertiesView);

		JPanel methodsTab = new JPanel();
		classInfoTabs.addTab("Methods", null, methodsTab, null); //$NON-NLS-1$
		GridBagLayout gbl_methodsTab = new GridBagLayout();
		gbl_methodsTab.columnWidths = new int[] {429,0};
		gbl_methodsTab.rowHeights = new int[] {497,0};
		gbl_methodsTab.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_methodsTab.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		methodsTab.setLayout(gbl_methodsTab);

		mMethodsView = new MethodsView(this, mWBEMClient, mNamespace);
		GridBagConstraints gbc_mMethodsView = new GridBagConstraints();
		gbc_mMethodsView.fill = GridBagConstraints.BOTH;
		gbc_mMethodsView.gridx = 0;
		gbc_mMethodsView.gridy = 0;
		methodsTab.add(mMethodsView, gbc_mMethodsView);

		JPanel classQualifiersTab = new JPanel();
		classInfoTabs.addTab("Class Qualifiers", null, classQualifiersTab, null); //$NON-NLS-1$
		GridBagLayout gbl_classQualifiersTab = new GridBagLayout();
		gbl_classQualifiersTab.columnWidths = new int[] {429,0};
		gbl_classQualifiersTab.rowHeights = new int[] {486,0};
		gbl_classQualifiersTab.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_classQualifiersTab.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		classQualifiersTab.setLayout(gbl_classQualifiersTab);

		mClassQualifiersView = new ClassQualifiersView(this, mWBEMClient, mNamespace);
		GridBagConstraints gbc_mClassQualifiersView = new GridBagConstraints();
		gbc_mClassQualifiersView.fill = GridBagConstraints.BOTH;
		gbc_mClassQualifiersView.gridx = 0;
		gbc_mClassQualifiersView.gridy = 0;
		classQualifiersTab.add(mClassQualifiersView, gbc_mClassQualifiersView);

		JPanel MOF = new JPanel();
		MOF.setBorder(new TitledBorder(null, "Resulting MOF", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_MOF = new GridBagConstraints();
		gbc_MOF.fill = GridBagConstraints.BOTH;
		gbc_MOF.gridx = 2;
		gbc_MOF.gridy = 1;
		add(MOF, gbc_MOF);
		GridBagLayout gbl_MOF = new GridBagLayout();
		gbl_MOF.columnWidths = new int[] {290, 0};
		gbl_MOF.rowHeights = new int[] {417, 0};
		gbl_MOF.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gbl_MOF.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		MOF.setLayout(gbl_MOF);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		MOF.add(scrollPane, gbc_scrollPane);

		mMOFBrowser = new JTextPane();
		// updateNewCIMClass fills this read-only pane with the HTML differences of the schema
		// change request.
		mMOFBrowser.setContentType("text/html"); //$NON-NLS-1$
		mMOFBrowser.setEditable(false);
		scrollPane.setViewportView(mMOFBrowser);

		mTxtNewClass.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e)
			{
				// Leaving the name field with non-blank text starts onClassEntered. Blank text is
				// ignored, so clearing the field does not drop the working class.
				final String classname = ((JTextField) e.getSource()).getText().trim();
				if (classname != null && classname.trim().length() > 0)
				{
					onClassEntered(classname);
				}
			}

		});

	}

	/**
	 * Converts a raw parsed qualifier value to p_type through ValueHelper.typeConvert. For string
	 * array types, an Object[] is first copied element by element into a String[]; for example, an
	 * Object[] holding two strings becomes a String[] of length 2. If that copy fails, for
	 * instance on a non-String element, the error is shown and the unconverted value is passed on
	 * instead.
	 */
	private Object convertQualTypeVal(CIMDataType p_type, Object p_value)
	{
		Object value = p_value;
		try
		{
			if (null != p_type && p_type.isArray())
			{
				Object[] valueArray = (Object[]) p_value;
				if (p_type.getType() == CIMDataType.STRING)
				{
					String[] tempVal = new String[valueArray.length];
					for (int i = 0; i < valueArray.length; i++)
					{
						tempVal[i] = (String) valueArray[i];
					}
					value = tempVal;
				}
			}
		}
		catch (Throwable e1)
		{
			e1.printStackTrace();
			MsgDialog.showDetailedErrorMessage(e1.toString(), Arrays.toString(e1.getStackTrace()));

		}

		return ValueHelper.typeConvert(p_type, value);
	}

	/**
	 * Enumerates the classes of each namespace named after a status value and stores the sorted
	 * result in the Final or Experimental list; classes of any other status value are read but not
	 * kept. A WBEMException is swallowed, leaving that list as it was, which on first load is
	 * null.
	 */
	private void enumerateRepositoryClasses()
	{
		for (SchemaStatusEnum namespace : SchemaStatusEnum.values())
		{
			try
			{
				CloseableIterator<CIMClass> iterator = null;
				iterator = mWBEMClient.enumerateClasses(new CIMObjectPath(null, null, null, namespace.toString(), null, null), true, false, true);
				if (null != iterator)
				{
					if (namespace == SchemaStatusEnum.Final)
					{
						mFinalClasses = iteratorToArray(iterator);
						Arrays.sort(mFinalClasses);
					}
					else if (namespace == SchemaStatusEnum.Experimental)
					{
						mExperimentalClasses = iteratorToArray(iterator);
						Arrays.sort(mExperimentalClasses);
					}
				}
			}
			catch (WBEMException e)
			{
			}
		}
	}

	/**
	 * Exports the local part of the working class. For format mof in any case, generated MOF text
	 * is written to dir/ClassName.mof, so dir /tmp and class CIM_Foo give /tmp/CIM_Foo.mof; any
	 * other format goes to FormatExporter with xmlcim as source. Nothing is written when the class
	 * has no local part or the dialog returns no directory or format, and write errors are only
	 * printed.
	 */
	private void exportCIMClass()
	{
		CIMClass mofClass = CRUtils.getLocalClass(mNewCIMClass);
		if (null != mofClass)
		{

			ExportDialog ed = new ExportDialog(mNewCIMClass);
			ed.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			ed.setVisible(true);

			try
			{

				// Directory and format are read once setVisible returns; either one being null
				// means the user made no choice.
				String dir = ed.getDir();
				String format = ed.getFormat();
				if (null != dir && null != format)
				{

					if (format.equalsIgnoreCase(FILEFORMAT_MOF))
					{
						// export MOF
						String outStr = new MOFStyle().generateMOF(mofClass);
						BufferedWriter output = new BufferedWriter(new FileWriter(dir + File.separator + mofClass.getName() + "." + format));
						try
						{
							output.write(outStr);
						}
						finally
						{
							// Closing in finally releases the file even when the write throws.
							output.close();
						}
					}
					else
					{
						// export XMLCIM
						FormatExporter.exportCIMClass(mofClass, "xmlcim", format, dir);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks a class from either namespace. On a match it selects that namespace in the combo and
	 * in mNamespace, marks the class as existing, makes the repository class the original and a
	 * clone of it the working class.
	 */
	private void findCIMClass()
	{
		// select class here
		CIMClassDialog dialog = new CIMClassDialog(mFinalClasses, mExperimentalClasses);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		String className = dialog.getSelectedClassName();
		String selectedNamespace = dialog.getSelectedNamespace();
		if (null != className && null != selectedNamespace)
		{
			final CIMClass foundClass = searchClass(className, selectedNamespace);

			if (null != foundClass)
			{
				// Selecting the item can fire the combo listener, which runs onStatusChanged
				// before the assignments below overwrite the namespace and class.
				mComboStatus.setSelectedItem(selectedNamespace);
				mNamespace = selectedNamespace;
				mClassAlreadyExists = true;

				// The clone is made with the shared client and the namespace just chosen.
				CIMClass clonedClass = CRUtils.cloneClass(foundClass, true, true, mWBEMClient, mNamespace);

				updateOriginalCIMClass(foundClass);
				updateNewCIMClass(clonedClass);
				refreshClassInfo();
			}

		}
	}

	/**
	 * Returns an array of the same length in which each qualifier without a data type is rebuilt
	 * with the type found in mQualTypeHash and a converted value; typed and null entries are
	 * copied unchanged. Null input gives null. The lookup depends on an earlier refreshClassInfo
	 * having loaded the types, and any error is shown while the partly filled array is returned.
	 */
	private CIMQualifier<?>[] fixQualifierDataTypes(CIMQualifier<?>[] p_qualifiers)
	{
		CIMQualifier<?>[] result = null;
		try
		{
			if (null != p_qualifiers)
			{
				result = new CIMQualifier<?>[p_qualifiers.length];
				int index = 0;
				for (CIMQualifier<?> qd : p_qualifiers)
				{
					if (null != qd && null == qd.getDataType())
					{
						// Names are lowercased here because refreshClassInfo stores the keys
						// lowercased, so MOF qualifier names match ignoring case.
						CIMDataType qt = mQualTypeHash.get(qd.getName().toLowerCase());
						result[index++] = new CIMQualifier<Object>(qd.getName(), qt, convertQualTypeVal(qt, qd.getValue()), qd.getFlavor());
					}
					else
					{
						result[index++] = qd;
					}
				}
			}

		}
		catch (Throwable e1)
		{
			MsgDialog.showDetailedErrorMessage(e1.toString(), Arrays.toString(e1.getStackTrace()));

		}

		return result;
	}

	/**
	 * Rebuilds the class with fixQualifierDataTypes applied to the qualifiers of the class and of
	 * every property, method and parameter, keeping names, types, values and flags. It is applied
	 * to imported and stored classes whose qualifiers may lack types; null gives null.
	 */
	private CIMClass fixQualifiers(CIMClass p_cimc)
	{
		CIMClass result = null;
		if (null == p_cimc)
		{
			return result;
		}
		CIMQualifier<?>[] quals = fixQualifierDataTypes(p_cimc.getQualifiers());

		CIMClassProperty[] props = p_cimc.getProperties();
		CIMClassProperty[] newProps = new CIMClassProperty[0];
		if (null != props)
		{
			newProps = new CIMClassProperty[props.length];
			int x = 0;
			for (CIMClassProperty prop : props)
			{
				if (null != prop)
				{
					newProps[x++] = new CIMClassProperty(prop.getName(), prop.getDataType(), prop.getValue(), fixQualifierDataTypes(prop.getQualifiers()),
							prop.isKey(), prop.isPropagated());
				}
			}
		}

		CIMMethod[] methods = p_cimc.getMethods();
		CIMMethod[] newMethods = new CIMMethod[0];
		if (null != methods)
		{
			newMethods = new CIMMethod[methods.length];
			int index = 0;
			for (CIMMethod method : methods)
			{
				if (null != method)
				{
					CIMParameter[] params = method.getParameters();

					CIMParameter[] newParams = new CIMParameter[0];

					if (null != params)
					{
						newParams = new CIMParameter[params.length];
						for (int x = 0; x < params.length; x++)
						{
							newParams[x] = new CIMParameter(params[x].getName(), params[x].getDataType(), fixQualifierDataTypes(params[x].getQualifiers()));
						}
					}
					newMethods[index++] = new CIMMethod(method.getName(), method.getDataType(), fixQualifierDataTypes(method.getQualifiers()), newParams, method
							.isPropagated());
				}
			}
		}
		result = new CIMClass(p_cimc.getObjectPath(), p_cimc.getSuperClassName(), quals, newProps, newMethods, p_cimc.isAssociation(), p_cimc.isKeyed());
		return result;
	}

	public CIMClass getCIMClass()
	{
		return mNewCIMClass;
	}

	public WBEMClient getWBEMClient()
	{
		return mWBEMClient;
	}

	/**
	 * No working class means no changes, and a working class without a baseline always counts as
	 * changed. Otherwise any difference in version text, selected status, file name or local class
	 * from the snapshot taken by setBaseline counts.
	 */
	public boolean hasChanges()
	{
		boolean hasEdits = false;
		if (null == mNewCIMClass)
		{
			return hasEdits;
		}
		if (null == mBaselineCIMClass)
		{
			hasEdits = true;
			return hasEdits;
		}
		final int selectedIndex = mComboStatus.getSelectedIndex();
		hasEdits = !mBaselineVersion.equals(mTxtVersion.getText()) || !mBaselineStatus.equals(mComboStatus.getItemAt(selectedIndex))
				|| !mBaselineFilename.equals(mTxtFilename.getText()) || !mBaselineCIMClass.equals(CRUtils.getLocalClass(mNewCIMClass));
		return hasEdits;
	}

	/**
	 * True once the name field holds any text, whitespace included, since the check does not trim.
	 */
	public boolean hasClassInfo()
	{
		final String classInfo = mTxtNewClass.getText();
		return null != classInfo && !classInfo.isEmpty();
	}

	/**
	 * Finds the qualifier type with the same name, ignoring case, in mQualTypes and reports
	 * whether its flavor shares any bit with p_flavor. The first match decides, and no match gives
	 * false.
	 */
	private boolean hasFlavor(CIMQualifier<?> p_q, int p_flavor)
	{
		boolean hasFlavor = false;
		if (null == p_q && null == mQualTypes)
		{
			return hasFlavor;
		}

		for (CIMQualifierType<?> qt : mQualTypes)
		{
			if (qt.getName().equalsIgnoreCase(p_q.getName()))
			{

				int flavor = qt.getFlavor();

				if ((flavor & p_flavor) != 0)
				{
					hasFlavor = true;
				}
				break;
			}
		}
		return hasFlavor;
	}

	/**
	 * Replaces the working class with one read from a MOF file. After confirmation when a class is
	 * already shown, the file is parsed, its qualifiers are typed, it is merged and validated, its
	 * repository counterpart becomes the original, new properties may be marked experimental, and
	 * the result is shown. Any failure before the merge leaves the current class untouched.
	 */
	private void importMOFClass()
	{
		if (mTxtNewClass.getText().length() > 0)
		{
			if (!MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_IMPORT_MOF")))
			{
				return;
			}
		}
		// The file chooser opens in the folder remembered from the last import, or in the working
		// directory on first use.
		Preferences pref = Preferences.userRoot().node(this.getClass().getName());
		JFileChooser fc = new JFileChooser(pref.get(LAST_USED_FOLDER, new File(".").getAbsolutePath())); //$NON-NLS-1$
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setDialogTitle(WBEMWorkshopMessage.getMessage("TITLE_LOAD_MOF")); //$NON-NLS-1$
		final FileNameExtensionFilter filter = new FileNameExtensionFilter("*.mof", FILEFORMAT_MOF); //$NON-NLS-1$
		fc.setFileFilter(filter);
		fc.addChoosableFileFilter(filter);
		if (JFileChooser.APPROVE_OPTION == fc.showOpenDialog(this))
		{
			File file = fc.getSelectedFile();
			if (null != file)
			{
				CIMClass cimc = null;
				// The folder is stored before reading, so it is remembered even if the file later
				// fails to parse.
				pref.put(LAST_USED_FOLDER, file.getParent());
				try
				{
					final String mofText = readTextFromFile(file.getAbsolutePath());

					if (null != mofText)
					{
						// The parser feeds its declarations into the handler; a file whose handler
						// ends up with no class is rejected with an error and the import stops.
						ChangeRequestMOFParserHandler mpc = new ChangeRequestMOFParserHandler(getWBEMClient());
						new MOFParser(mpc, mofText);
						if (null == mpc.getCIMMutableClass())
						{
							MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_NO_CLASS_IN_FILE", new Object[] {file})); //$NON-NLS-1$
							return;
						}
						cimc = mpc.getCIMMutableClass().getCIMClass();
						// Qualifiers parsed without a data type get one from the loaded qualifier
						// types before merging.
						cimc = fixQualifiers(cimc);
					}
				}
				catch (Throwable ex)
				{
					MsgDialog.showDetailedErrorMessage(WBEMWorkshopMessage.getMessage("ERR_LOADING_FILE", new Object[] {file, ex.toString()}), Arrays //$NON-NLS-1$
							.toString(ex.getStackTrace()));
				}
				final String errorTitle = WBEMWorkshopMessage.getMessage("MSG_CANNOT_IMPORT_FILE"); //$NON-NLS-1$
				if (null != cimc)
				{
					// A class without the experimental mark switches the combo to Final. Through
					// the combo listener, onStatusChanged can then set mNamespace before the merge
					// and lookups below use it.
					if (!CRUtils.isExperimental(cimc))
					{
						mComboStatus.setSelectedIndex(finalStringIndex);
					}
					// A non-null error title makes mergeClass run the property and method checks;
					// a null result means validation failed and ends the import.
					cimc = mergeClass(cimc, errorTitle);
					if (null != cimc)
					{
						try
						{
							if (null != getWBEMClient())
							{

								// A class of the same name in the current namespace becomes the
								// original. A not-found or any other WBEM error skips both steps
								// and leaves the previous original in the request.
								final CIMClass existingClass = getWBEMClient().getClass(new CIMObjectPath(null, null, null, mNamespace, cimc.getName(), null), false, true);

								updateOriginalCIMClass(existingClass);

								cimc = updateAdddedInfo(cimc, existingClass);

							}
						}
						catch (WBEMException e)
						{
							;
						}

						updateNewCIMClass(cimc);
						refreshClassInfo();
					}
				}
			}
		}
	}

	/**
	 * Connects the shared client to the repository named in WWPref.properties, or by the bundle
	 * default. The connection is reopened only when the path differs from the one already open,
	 * and it is checked by reading CIM_ManagedElement; any failure is reported and clears the
	 * recorded open path.
	 */
	private void initializeWBEMClient()
	{
		try
		{

			String repoName = ""; //$NON-NLS-1$

			try
			{
				Properties p = new Properties();
				File f = new File("WWPref.properties"); //$NON-NLS-1$
				// createNewFile makes an empty file when none exists, so the stream opens and the
				// bundle default applies. Errors while reading the file are ignored.
				f.createNewFile();
                FileInputStream in = new FileInputStream(f);
                try
                {
                    p.load(in);
                }
                finally
                {
                    in.close();
                }

				repoName = p.getProperty("repository", mHandle.getString("repository")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (Exception e)
			{
				;
			}

			final CIMObjectPath repositoryConnectionPath = WBEMClientRepositoryConnection.createRepositoryObjectPath(repoName);

			// Reuses the open connection when it already points at the same repository path.
			if (null == WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED || !WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED.equals(repositoryConnectionPath))
			{
				new WBEMClientRepositoryConnection(repositoryConnectionPath);
			}
			mWBEMClient = WBEMClientRepositoryConnection.getClientHandle();
			// A probe read of CIM_ManagedElement in the repository namespace; an exception here
			// means the connection is unusable and is reported by the catch below.
			mWBEMClient.getClass(new CIMObjectPath(repositoryConnectionPath.getScheme(), repositoryConnectionPath.getHost(), repositoryConnectionPath.getPort(), repositoryConnectionPath.getNamespace(),"CIM_ManagedElement",null),false,true); //$NON-NLS-1$
			// The path is recorded only after the probe succeeds, so a failed connection is tried
			// again next time.
			WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED = repositoryConnectionPath;
		}
		catch (Exception e)
		{
			MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INIT_CLIENT", new Object[] {e.toString()})); //$NON-NLS-1$
			WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED = null;
		}
	}

	/**
	 * Drains the iterator into an array; a null iterator gives an empty array.
	 */
	private CIMClass[] iteratorToArray(CloseableIterator<CIMClass> p_iterator)
	{
		ArrayList<CIMClass> al = new ArrayList<CIMClass>();
		if (null != p_iterator)
		{
			while (p_iterator.hasNext())
			{
				al.add(p_iterator.next());
			}
		}
		return al.toArray(new CIMClass[al.size()]);
	}

	/**
	 * Completes p_cimClass with inherited members and checks it. With a repository class of the
	 * same name, its inherited properties and methods that the new class does not redefine are
	 * added; otherwise the superclass, when one is found, is merged in with mergeWithSuperClass.
	 * Class-level validation then decides between the merged class and null, and a null input
	 * gives null.
	 */
	private CIMClass mergeClass(CIMClass p_cimClass, String p_errorTitle)
	{
		CIMClass result = null;
		// The property and method checks run only when an error title is given, as on import;
		// save, setInput and onStatusChanged pass null and get only the class-level checks.
		if (null == p_cimClass || (null != p_errorTitle && !validateClass(p_cimClass, p_errorTitle)))
		{
			return result;
		}
		result = p_cimClass;

		CIMClass exCIMClass = null;

		final String className = p_cimClass.getName();

		try
		{
			if (null != getWBEMClient())
			{
				// Any WBEM error, including not found, is treated as no existing class.
				exCIMClass = getWBEMClient().getClass(new CIMObjectPath(null, null, null, mNamespace, className, null), false, true);
			}
		}
		catch (WBEMException e)
		{
			;
		}
		if (null != exCIMClass)
		{

			CIMClassProperty[] newCIMClassProps = CRUtils.getLocalProperties(p_cimClass);
			CIMClassProperty[] exProps = exCIMClass.getProperties();
			ArrayList<CIMClassProperty> mergedProps = new ArrayList<CIMClassProperty>(Arrays.asList(newCIMClassProps));

			for (CIMClassProperty epc : exProps)
			{
				boolean addExProp = true;
				for (CIMClassProperty npc : newCIMClassProps)
				{
					if (npc.getName().equals(epc.getName()))
					{
						// property exist in p_cimClass and existing class
						addExProp = false;
						break;
					}
				}
				// Example: local properties {Name} and existing {Name, Caption} with Caption
				// inherited give {Name, Caption}. An existing property that isInheritedProperty
				// rejects is dropped.
				if (false != addExProp && CRUtils.isInheritedProperty(epc, className))
				{
					mergedProps.add(epc);
				}
			}

			CIMMethod<?>[] newCIMClassMethods = CRUtils.getLocalMethods(p_cimClass);

			CIMMethod<?>[] exMethods = exCIMClass.getMethods();
			ArrayList<CIMMethod<?>> mergedMethods = new ArrayList<CIMMethod<?>>(Arrays.asList(newCIMClassMethods));

			for (CIMMethod<?> emc : exMethods)
			{
				boolean addExMethod = true;
				for (CIMMethod<?> nmc : newCIMClassMethods)
				{
					if (nmc.getName().equals(emc.getName()))
					{
						// method exist in p_cimClass and existing class
						addExMethod = false;
						break;
					}
				}
				if (addExMethod)
				{
					if (CRUtils.isInheritedMethod(emc, className))
					{
						mergedMethods.add(emc);
					}
				}
			}
			// The rebuilt class keeps the new class's qualifiers, superclass name and flags.
			result = new CIMClass(p_cimClass.getObjectPath(), p_cimClass.getSuperClassName(), p_cimClass.getQualifiers(),
					mergedProps.toArray(new CIMClassProperty[mergedProps.size()]), mergedMethods.toArray(new CIMMethod[mergedMethods.size()]), p_cimClass
							.isAssociation(), p_cimClass.isKeyed());

		}
		else
		{
			// The superclass is looked up in the current namespace. A fetch error is shown, and
			// the class then stays as given.
			CIMClass scimc = null;
			if (null != p_cimClass.getSuperClassName())
			{
				try
				{
					if (null != getWBEMClient())
					{
						scimc = getWBEMClient().getClass(new CIMObjectPath(null, null, null, mNamespace, p_cimClass.getSuperClassName(), null), false,
								true);
					}
				}
				catch (WBEMException e1)
				{
					MsgDialog.showDetailedErrorMessage(e1.toString(), Arrays.toString(e1.getStackTrace()));
				}
			}
			if (null != scimc)
			{
				result = mergeWithSuperClass(p_cimClass, scimc, false);
			}
		}
		// Checks keys, association references and UMLPackagePath; failure turns the result to null
		// after the message is shown.
		if (!validateQualifiers(result, p_errorTitle))
		{
			result = null;
		}
		return result;
	}

	/**
	 * Builds p_cimc as a subclass of p_superClass. Properties and methods defined in both get an
	 * Override qualifier when missing. Members only in the superclass are added as propagated, and
	 * members only in p_cimc may get an Experimental qualifier. With p_replaceQualifiers the class
	 * qualifiers are also merged with the superclass's. Every automatic change is listed in one
	 * information message, and a null argument gives null.
	 */
	private CIMClass mergeWithSuperClass(CIMClass p_cimc, CIMClass p_superClass, boolean p_replaceQualifiers)
	{
		CIMClass result = null;

		if (null == p_superClass || null == p_cimc)
		{
			return result;
		}

		// Collects one line per automatic change so that the user sees a single summary at the
		// end.
		final StringBuffer sb = new StringBuffer();
		CIMQualifier<?>[] qualifiers = p_cimc.getQualifiers();
		// merge properties
		CIMClassProperty[] newCIMClassProps = CRUtils.getLocalProperties(p_cimc);
		CIMClassProperty[] exProps = p_superClass.getProperties();
		ArrayList<CIMClassProperty> mergedProps = new ArrayList<CIMClassProperty>(Arrays.asList(newCIMClassProps));
		// Example: local {Name} against super {Name, Caption} leaves Name in place with an
		// Override qualifier added and marked propagated, then appends Caption as a propagated
		// property.
		for (CIMClassProperty epc : exProps)
		{
			boolean addExProp = true;
			for (int i = 0; i < mergedProps.size(); i++)
			{
				CIMClassProperty npcTemp = mergedProps.get(i);
				if (npcTemp.getName().equals(epc.getName()))
				{
					// property exists in p_cimc and in the super
					// class, apply the override qualifier if not
					// already set
					if (!CRUtils.isOverrideProp(npcTemp))
					{
						ArrayList<CIMQualifier<?>> qs = new ArrayList<CIMQualifier<?>>(Arrays.asList(npcTemp.getQualifiers()));
						qs.add(CRUtils.getOverrideQualifier(p_superClass.getName(), npcTemp.getName()));
						mergedProps.set(i, new CIMClassProperty(npcTemp.getName(), npcTemp.getDataType(), npcTemp.getValue(), qs.toArray(new CIMQualifier<?>[qs
								.size()]), npcTemp.isKey(), true));
						sb.append("\n" + WBEMWorkshopMessage.getMessage("MSG_PROPERTY_OVERRIDE", new Object[] {npcTemp.getName()}) + "\n"); //$NON-NLS-1$
					}
					addExProp = false;
					break;
				}
			}
			if (addExProp)
			{
				// property found in super class only, add it as a
				// propagated property
				CIMClassProperty newProp = epc;
				// A superclass property not yet flagged propagated is copied with the flag set;
				// one already flagged is added as it is.
				if (!epc.isPropagated())
				{
					newProp = new CIMClassProperty(epc.getName(), epc.getDataType(), epc.getValue(), epc.getQualifiers(), epc.isKey(), true);
				}
				mergedProps.add(newProp);
			}
		}

		// A property absent from the superclass gets the Experimental qualifier only when the
		// class itself is not experimental and the namespace is not Final, and only when it lacks
		// the qualifier.
		final boolean classIsExperimental = CRUtils.isExperimental(p_cimc);
		final boolean isFinal = SchemaStatusEnum.Final.toString().equalsIgnoreCase(mNamespace);
		for (int i = 0; i < mergedProps.size(); i++)
		{
			CIMClassProperty newPropClass = mergedProps.get(i);
			//
			// determine if this is a new property not in parent
			//
			boolean isNew = true;
			for (CIMClassProperty epc : exProps) // loop
			// through
			// super
			// class
			// properties
			{

				if (newPropClass.getName().equals(epc.getName()))
				{
					// we found the property, not new
					isNew = false;
					break;
				}
			}
			//
			// if it is a new property, is not in a final class,
			// add required experimental qualifier
			//
			if (isNew)
			{
				if (!classIsExperimental && !isFinal)
				{
					final ArrayList<CIMQualifier<?>> qs = new ArrayList<CIMQualifier<?>>(Arrays.asList(newPropClass.getQualifiers()));
					if (!CRUtils.isExperimental(newPropClass))
					{
						qs.add(CRUtils.getExperimentalQualifier());
						mergedProps.set(i, new CIMClassProperty(newPropClass.getName(), newPropClass.getDataType(), newPropClass.getValue(), qs
								.toArray(new CIMQualifier<?>[qs.size()]), newPropClass.isKey(), true));
						sb.append("\n" + WBEMWorkshopMessage.getMessage("MSG_PROPERTY_EXPERIMENTAL", new Object[] {newPropClass.getName()}) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}

		CIMMethod[] newCIMClassMethods = CRUtils.getLocalMethods(p_cimc);
		CIMMethod[] exMethods = p_superClass.getMethods();
		ArrayList<CIMMethod> mergedMethods = new ArrayList<CIMMethod>(Arrays.asList(newCIMClassMethods));
		// Methods follow the same override and propagation rules as properties.
		for (CIMMethod emc : exMethods)
		{
			boolean addExMethod = true;
			for (int i = 0; i < mergedMethods.size(); i++)
			{
				CIMMethod nmcTemp = mergedMethods.get(i);
				if (nmcTemp.getName().equals(emc.getName()))
				{
					// method exists in p_cimc and in the super class,
					// apply the override qualifier if not already set

					if (!CRUtils.isOverrideMethod(nmcTemp))
					{
						ArrayList<CIMQualifier<?>> qs = new ArrayList<CIMQualifier<?>>(Arrays.asList(nmcTemp.getQualifiers()));
						qs.add(CRUtils.getOverrideQualifier(p_superClass.getName(), nmcTemp.getName()));
						mergedMethods.set(i, new CIMMethod(nmcTemp.getName(), nmcTemp.getDataType(), qs.toArray(new CIMQualifier<?>[qs.size()]), nmcTemp
								.getParameters(), true));
						sb.append("\n" + WBEMWorkshopMessage.getMessage("MSG_METHOD_OVERRIDE", new Object[] {nmcTemp.getName()}) + "\n"); //$NON-NLS-1$
					}
					addExMethod = false;
					break;
				}
			}
			if (addExMethod)
			{

				CIMMethod newMethod = emc;
				if (!emc.isPropagated())
				{
					newMethod = new CIMMethod(emc.getName(), emc.getDataType(), emc.getQualifiers(), emc.getParameters(), true);
				}
				mergedMethods.add(newMethod);

			}
		}

		// For methods only the namespace is checked: every new method outside Final without a
		// qualifier named exactly Experimental gets one, even in an experimental class.
		for (int i = 0; i < mergedMethods.size(); i++)
		{
			CIMMethod newMethodClass = mergedMethods.get(i);
			//
			// determine if this is a new method not in parent
			//
			boolean isNew = true;
			for (CIMMethod emc : exMethods) // loop through super
			// class methods
			{

				if (newMethodClass.getName().equals(emc.getName()))
				{
					// we found the method, not new
					isNew = false;
					break;
				}
			}
			// if it is a new method, is not in a final class, add
			// required
			// experimental qualifier
			//
			if (isNew)
			{
				if (!isFinal) // class is not final
				{
					final ArrayList<CIMQualifier<?>> qs = new ArrayList<CIMQualifier<?>>(Arrays.asList(newMethodClass.getQualifiers()));
					if (null == newMethodClass.getQualifier("Experimental")) //$NON-NLS-1$
					{
						qs.add(CRUtils.getExperimentalQualifier());
						mergedMethods.set(i, new CIMMethod(newMethodClass.getName(), newMethodClass.getDataType(), qs.toArray(new CIMQualifier<?>[qs.size()]),
								newMethodClass.getParameters(), true));
						sb.append("\n" + WBEMWorkshopMessage.getMessage("MSG_METHOD_EXPERIMENTAL", new Object[] {newMethodClass.getName()}) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		//
		//
		if (p_replaceQualifiers)
		{
			// add missing super class qualifiers
			// 1. match existing class qualifiers to the names in
			// the super class
			final ArrayList<CIMQualifier<?>> finalQualifiers = new ArrayList<CIMQualifier<?>>();
			// Ordering example: super {Description, UMLPackagePath} and class {Description,
			// Version} give Description taken from the class, then UMLPackagePath from the
			// superclass unless its type has flavor bit 2, then Version.
			final CIMQualifier<?>[] newClassQualifiers = p_cimc.getQualifiers();
			for (final CIMQualifier<?> eq : p_superClass.getQualifiers())
			{
				boolean isNew = true;
				for (final CIMQualifier<?> nq : newClassQualifiers)
				{
					if (nq.getName().equals(eq.getName()))
					{
						isNew = false;
						finalQualifiers.add(nq);
						break;
					}
				}
				if (isNew)
				{
					if (!hasFlavor(eq, 2))
					{
						finalQualifiers.add(eq);
					}
				}
			}
			// 2. keep the class qualifiers not matched above
			final ArrayList<CIMQualifier<?>> remainingQualifiers = new ArrayList<CIMQualifier<?>>();
			// Class qualifiers with no counterpart in the superclass keep their relative order
			// after the matched ones.
			for (final CIMQualifier<?> nq : newClassQualifiers)
			{
				boolean found = false;
				for (final CIMQualifier<?> fq : finalQualifiers)
				{
					if (nq.getName().equals(fq.getName()))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					remainingQualifiers.add(nq);
				}
			}
			for (final CIMQualifier<?> rq : remainingQualifiers)
			{
				finalQualifiers.add(rq);
			}
			qualifiers = finalQualifiers.toArray(new CIMQualifier<?>[finalQualifiers.size()]);
		}

		// A single summary dialog is shown only when something was changed automatically.
		if (sb.length() > 0)
		{
			MsgDialog.showInfoMessage(WBEMWorkshopMessage.getMessage("MSG_AUTO_CHANGES", new Object[] {p_cimc.getName(), sb.toString()})); //$NON-NLS-1$
		}
		// The superclass name comes from p_superClass, so this is also how modifyParentClass sets
		// a new parent.
		result = new CIMClass(p_cimc.getObjectPath(), p_superClass.getName(), qualifiers, mergedProps.toArray(new CIMClassProperty[mergedProps.size()]), mergedMethods
				.toArray(new CIMMethod[mergedMethods.size()]), p_cimc.isAssociation(), p_cimc.isKeyed());
		return result;
	}

	/**
	 * Example: model Core and class name CIM_Foo give Core/CIM_Foo.mof. The field is left alone
	 * when either part is blank.
	 */
	private void modifyFilenameTextField()
	{
		if (null != mModel && mModel.trim().length() > 0 && mTxtNewClass.getText().trim().length() > 0)
		{
			mTxtFilename.setText(mModel + "/" + mTxtNewClass.getText() + ".mof"); //$NON-NLS-1$
		}
	}

	/**
	 * Lets the user pick a parent class. A working class in Final may choose only among Final
	 * classes, any other only among Experimental classes. The chosen class's namespace becomes
	 * mNamespace, and the working class is merged under it with its qualifiers replaced.
	 */
	private void modifyParentClass()
	{

		CIMClassDialog dialog = null;

		if (mNamespace.equalsIgnoreCase(SchemaStatusEnum.Final.toString()))
		{
			// a final class may only select a final class as parent
			dialog = new CIMClassDialog(mFinalClasses, null);
		}
		else
		{
			// otherwise offer the classes of the experimental
			// namespace
			dialog = new CIMClassDialog(null, mExperimentalClasses);
		}
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);

		final String className = dialog.getSelectedClassName();
		String selectedNamespace = dialog.getSelectedNamespace();
		CIMClass parentClass = null;
		if (null != className && null != selectedNamespace)
		{
			CIMClass cimc = searchClass(className, selectedNamespace);

			if (null != cimc)
			{

				parentClass = cimc;
				// A parent with exactly the same name as the class is refused; the comparison is
				// case-sensitive.
				if (null != parentClass && mTxtNewClass.getText().equals(parentClass.getName()))
				{
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_PARENT_CLASS_NOT_DIFFERENT"));
				}
				else
				{
					// The namespace follows the parent, so later lookups and the status logic use
					// the parent's namespace.
					mNamespace = parentClass.getObjectPath().getNamespace();
					updateNewCIMClass(mergeWithSuperClass(mNewCIMClass, parentClass, true));
					refreshClassInfo();
				}
			}
		}
	}

	/**
	 * Handles a newly typed class name. The name must pass validateClassname and is then looked up
	 * in the current namespace. An existing class is loaded as original and working copy; an
	 * unknown name starts a fresh class seeded with Description, UMLPackagePath, Version and, in
	 * an experimental namespace, Experimental qualifiers.
	 */
	private void onClassEntered(String name)
	{
		if (!name.equalsIgnoreCase(mPrevClassName))
		{

			final String className = name;
			CIMClass localClass = null;
			// An invalid name is reported and the field is selected again, with no state changed.
			if (!validateClassname(className))
			{
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_CLASS_NAME", new Object[] {className}));
				mTxtNewClass.requestFocus();
				mTxtNewClass.selectAll();
				return;

			}
			if (null != getWBEMClient())
			{
				try
				{
					// Finding the class marks it as existing. A not-found error marks it as new,
					// and any other error restores the previous name and stops.
					localClass = getWBEMClient().getClass(new CIMObjectPath(null, null, null, mNamespace, className, null), false, true);
					mClassAlreadyExists = true;
				}
				catch (WBEMException e1)
				{
					if (e1.getID() != WBEMException.CIM_ERR_NOT_FOUND)
					{
						MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_CHECK_CLASS_EXISTS", new Object[] {className, e1.getMessage()}));
						mTxtNewClass.setText(mPrevClassName);
						return;
					}
					else
					{
						mClassAlreadyExists = false;
					}
				}
			}

			boolean rename = false;
			// The rename-or-new prompt appears only when a previous name exists and the current
			// working class is experimental. Cancel restores the old name, Yes sets rename and
			// skips both branches below, and No carries on as for a fresh name.
			if (null != mPrevClassName && mPrevClassName.length() > 0)
			{

				final CIMClass cimClass = getCIMClass();
				boolean isExperimental = false;
				if (null != cimClass)
				{
					isExperimental = CRUtils.isExperimental(cimClass);
				}
				if (isExperimental)
				{

					int result = JOptionPane.showConfirmDialog((Component) null, "Would you like to rename class " + cimClass.getName() + " or abandon current class and create a new class?", "Rename Class or create new class", JOptionPane.YES_NO_CANCEL_OPTION);

					if (result == JOptionPane.YES_OPTION)
					{
						// rename current class
						rename = true;

					}
					else if (result == JOptionPane.NO_OPTION)
					{
						// create a new class

					}

					else if (result == JOptionPane.CANCEL_OPTION)
					{
						mTxtNewClass.setText(mPrevClassName);
						return;
					}
				}

			}
			if (!rename)
			{
				if (null != localClass)
				{
					mClassAlreadyExists = true;

					// The repository class becomes the original, and its clone is edited;
					// updateNewClassSchemaInfo then raises the version field to the class version
					// if that is higher.
					CIMClass clonedClass = CRUtils.cloneClass(localClass, true, true, mWBEMClient, mNamespace);

					updateOriginalCIMClass(localClass);
					updateNewCIMClass(clonedClass);
					updateNewClassSchemaInfo();

					mBtnModify.setEnabled(true);
					setEnabled(true);

				}
				else
				{
					mClassAlreadyExists = false;
					mBtnModify.setEnabled(true);
					updateOriginalCIMClass(null);

					final ArrayList<CIMQualifier<?>> newCIMQualifiers = new ArrayList<CIMQualifier<?>>();

					newCIMQualifiers.add(CRUtils.getDescriptionQualifier());
					// New classes take the default package path and the version currently in the
					// field.
					newCIMQualifiers.add(new CIMQualifier<String>(UML_PACKAGE_PATH, CIMDataType.STRING_T, DEFAULT_UML_PACKAGE_PATH, 7));
					newCIMQualifiers.add(new CIMQualifier<String>(VERSION, CIMDataType.STRING_T, mTxtVersion.getText(), 7));

					// The Experimental qualifier is added only when CRUtils.isExperimental accepts
					// the current namespace.
					if (CRUtils.isExperimental(mNamespace))
					{
						newCIMQualifiers.add(CRUtils.getExperimentalQualifier());

					}

					final CIMQualifier<?>[] qualifiers = newCIMQualifiers.toArray(new CIMQualifier<?>[newCIMQualifiers.size()]);

					CIMClass newClass = new CIMClass(new CIMObjectPath(null, null, null, mNamespace, className, null),
					// super class name
							null,
							// qualifiers array
							qualifiers,
							// properties array
							new CIMClassProperty[0],
							// methods array
							new CIMMethod[0],
							// isAssociation
							false,
							// isKeyed
							false);

					updateNewCIMClass(newClass);
				}
			}
			// Runs for the rename path as well, so fields, export button and file name always
			// follow the working class.
			refreshClassInfo();
			mBtnExport.setEnabled(true);
			modifyFilenameTextField();
		}
	}

	/**
	 * Applies a new status chosen in the combo. The status becomes the namespace, choosing Final
	 * locks the combo, and with a working class the class of that name is reloaded from the new
	 * namespace. If the reload fails, the current class is kept without an original.
	 */
	private void onStatusChanged()
	{
		final String selectedStatus = mComboStatus.getSelectedItem().toString();
		mNamespace = selectedStatus;
		if (mNewCIMClass != null)
		{
			// The combo is disabled once Final is selected, so the status cannot be changed back
			// from the panel.
			if (mNamespace.equals(SchemaStatusEnum.Final.toString()))
			{
				mComboStatus.setEnabled(false);
			}
			else
			{
				mComboStatus.setEnabled(true);
			}
			String className = mNewCIMClass.getName();
			CIMClass localClass = null;
			if (null != getWBEMClient())
			{
				try
				{
					localClass = getWBEMClient().getClass(new CIMObjectPath(null, null, null, mNamespace, className, null), false, true);
					mClassAlreadyExists = true;
				}
				catch (WBEMException e1)
				{
					// An error other than not found restores the previous name and returns before
					// mPrevStatus is updated.
					if (e1.getID() != WBEMException.CIM_ERR_NOT_FOUND)
					{
						MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_CHECK_CLASS_EXISTS", new Object[] {className, e1.getMessage()}));
						mTxtNewClass.setText(mPrevClassName);
						return;
					}
					else
					{
						mClassAlreadyExists = false;
					}
				}
			}
			if (null != localClass)
			{
				final CIMClass clonedClass = CRUtils.cloneClass(localClass, true, true, mWBEMClient, mNamespace);
				// The clone is merged with a null title, so only the class-level checks run; a
				// class failing them yields null, which becomes the working class.
				final CIMClass compiledCIMClass = mergeClass(clonedClass, null);

				updateOriginalCIMClass(localClass);
				updateNewCIMClass(compiledCIMClass);

				updateNewClassSchemaInfo();
				mBtnModify.setEnabled(true);
				setEnabled(true);
			}
			else
			{
				// With no class of that name in the new namespace, the request loses its original,
				// and reapplying the same working class recomputes the shown differences.
				updateOriginalCIMClass(null);
				updateNewCIMClass(mNewCIMClass);

			}
			refreshClassInfo();
			mBtnExport.setEnabled(true);
			modifyFilenameTextField();
		}
		// The status is recorded last, so the listener later treats only a different selection as
		// a change.
		mPrevStatus = selectedStatus;
	}

	/**
	 * Reads the whole file, appending the platform line separator after every line including the
	 * last. A read error is shown and null is returned; a close error is shown as well.
	 */
	private String readTextFromFile(String p_fileName)
	{
		final File file = new File(p_fileName);
		String result = null;

		StringBuffer contents = new StringBuffer();

		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new FileReader(file));
			String text = null;

			while ((text = reader.readLine()) != null)
			{
				contents.append(text).append(System.getProperty("line.separator")); //$NON-NLS-1$
			}
			result = contents.toString();

		}
		catch (Exception e)
		{
			MsgDialog.showDetailedErrorMessage(WBEMWorkshopMessage.getMessage("ERR_READING_FILE", new Object[] {p_fileName, e.getMessage()}), Arrays.toString(e.getStackTrace()));
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException ex)
			{
				MsgDialog.showDetailedErrorMessage(WBEMWorkshopMessage.getMessage("ERR_CLOSING_FILE", new Object[] {p_fileName, ex.getMessage()}), Arrays
						.toString(ex.getStackTrace()));
			}
		}
		return result;
	}

	/**
	 * Brings the panel in line with mNamespace and the working class. Qualifier types are reloaded
	 * when the namespace has changed; name, parent and button states are set; the class and types
	 * are passed to the three sub views; finally the model is updated from UMLPackagePath.
	 */
	private void refreshClassInfo()
	{
		//
		// set qualifier types
		//
		if (null != getWBEMClient())
		{
			if (!mNamespace.equals(mOldNamespace))
			{
				// mOldNamespace is set before enumerating, so a failed load is not retried until
				// the namespace changes.
				mOldNamespace = mNamespace;
				try
				{
					final CloseableIterator<CIMQualifierType<?>> qualifiers = getWBEMClient().enumerateQualifierTypes(new CIMObjectPath(null, null, null, mNamespace, "", null)); //$NON-NLS-1$
					final ArrayList<CIMQualifierType<?>> alQualifiers = new ArrayList<CIMQualifierType<?>>();
					while (qualifiers.hasNext())
					{
						final CIMQualifierType<?> qt = qualifiers.next();
						// Ignored type names are left out of both the sorted list and the type
						// map.
						if (!mIgnoreQualifierTypes.contains(qt.getName()))
						{

							alQualifiers.add(qt);
							mQualTypeHash.put(qt.getName().toLowerCase(), qt.getDataType());
						}
					}
					CRUtils.sortQualifierTypeArrayList(alQualifiers);
					mQualTypes = alQualifiers.toArray(new CIMQualifierType<?>[alQualifiers.size()]);
				}
				catch (WBEMException e)
				{
					// A failed enumeration leaves the views with no qualifier types.
					mQualTypes = new CIMQualifierType<?>[0];
				}
			}
		}
		String className = ""; //$NON-NLS-1$
		String superClassName = ""; //$NON-NLS-1$
		if (null != mNewCIMClass)
		{
			className = null != mNewCIMClass.getName() ? mNewCIMClass.getName() : ""; //$NON-NLS-1$
			superClassName = null != mNewCIMClass.getSuperClassName() ? mNewCIMClass.getSuperClassName() : ""; //$NON-NLS-1$
		}
		mBtnModify.setEnabled(className.length() > 0);
		mBtnExport.setEnabled(className.length() > 0);
		mTxtNewClass.setText(className);
		// Remembering the shown name here is what lets onClassEntered skip re-entry of the same
		// name.
		mPrevClassName = className;
		mParentClass.setText(superClassName);

		// The Final flag comes from the combo selection, not from mNamespace.
		final boolean isFinal = mComboStatus.getSelectedIndex() == finalStringIndex;
		//
		// pass the class and the qualifier types to the views
		//
		if (null != mPropertiesView)
		{
			mPropertiesView.setInput(mNewCIMClass, mQualTypes, mClassAlreadyExists, isFinal);

		}
		if (null != mMethodsView)
		{
			mMethodsView.setInput(mNewCIMClass, mQualTypes, mClassAlreadyExists, isFinal);
		}

		if (null != mClassQualifiersView)
		{
			if (null != mNewCIMClass)
			{
				final Map<String, CIMQualifier<?>> qualMap = new HashMap<String, CIMQualifier<?>>();
				for (final CIMQualifier<?> q : mNewCIMClass.getQualifiers())
				{
					final String n = q.getName();
					if (!qualMap.containsKey(n))
					{
						qualMap.put(n, q);
					}
				}
				int i = 0;
				final CIMQualifier<?>[] quals = new CIMQualifier<?>[qualMap.size()];
				for (final String name : qualMap.keySet())
				{
					quals[i++] = qualMap.get(name);
				}
			}
			// The class qualifier view also receives whether the working class is an association,
			// which is false when there is no class.
			final boolean isAssociation = null != mNewCIMClass && mNewCIMClass.isAssociation();
			mClassQualifiersView.setInput(mNewCIMClass, mQualTypes, isFinal, isAssociation);

		}
		// The whole panel is enabled only while a class name is shown.
		setEnabled(mTxtNewClass.getText().length() > 0);
		updateModel();
	}

	/**
	 * Validates the working class and writes the schema fields into the change request. Without a
	 * schema change request nothing is checked and true is returned. A working class that fails
	 * the merge or validation returns false and leaves the request fields and baseline unchanged.
	 */
	public boolean save()
	{
		boolean canSave = true;
		if (null != mChangeRequest && null != mChangeRequest.getSchemaChangeRequest())
		{

			final String title = WBEMWorkshopMessage.getMessage("MSG_CANNOT_SAVE_CR"); //$NON-NLS-1$

			CIMClass cimClass = mergeClass(mNewCIMClass, null);

			// Saving is allowed when the merge kept a class, or when there was no class at all,
			// and validateClass accepts the merged class; validateClass accepts null.
			canSave = (null != cimClass || null == mNewCIMClass) && validateClass(cimClass, title);
			if (canSave)
			{
				//
				// valid class, save change request here
				//
				final SchemaChangeRequest scr = mChangeRequest.getSchemaChangeRequest();
				// Schema name and status come from the current namespace and combo selection;
				// model, file name and version are taken from the fields.
				scr.setName("CIM"); //$NON-NLS-1$
				scr.setSchemaName(mNamespace);
				scr.setModel(mModel);
				final int index = mComboStatus.getSelectedIndex();
				if (index > -1)
				{
					scr.setStatus(mComboStatus.getItemAt(index).toString());
				}

				scr.setFileName(mTxtFilename.getText());
				scr.setVersion(mTxtVersion.getText());

				// After a successful save the baseline equals the current state, so hasChanges
				// returns false until the next edit.
				setBaseline();
			}
		}
		return canSave;
	}

	/**
	 * Matches names ignoring case. A namespace equal to Final, in any case, searches the Final
	 * list, and any other namespace searches the Experimental list; no match gives null.
	 */
	private CIMClass searchClass(String name, String namespace)
	{
		if (namespace.equalsIgnoreCase("Final")) //$NON-NLS-1$
		{
			for (CIMClass cc : mFinalClasses)
			{
				if (cc.getName().equalsIgnoreCase(name))
					return cc;
			}
		}
		else
		{
			for (CIMClass cc : mExperimentalClasses)
			{
				if (cc.getName().equalsIgnoreCase(name))
					return cc;
			}
		}
		return null;
	}

	/**
	 * Takes the snapshot compared by hasChanges. An unselected combo is stored as an empty status,
	 * and no working class stores no baseline class.
	 */
	private void setBaseline()
	{
		mBaselineVersion = mTxtVersion.getText();
		final int index = mComboStatus.getSelectedIndex();
		mBaselineStatus = index > -1 ? mComboStatus.getItemAt(index).toString() : ""; //$NON-NLS-1$
		mBaselineFilename = mTxtFilename.getText();
		if (null != mNewCIMClass)
		{
			mBaselineCIMClass = CRUtils.getLocalClass(mNewCIMClass);
		}
		else
		{
			mBaselineCIMClass = null;
		}
	}

	/**
	 * Loads a change request into the panel. It takes status, new and original classes, model,
	 * file name and version from its schema change request, types and merges the new class, checks
	 * whether it exists in the repository, shows everything and records the baseline. A null
	 * request only clears the stored reference.
	 */
	public void setInput(ChangeRequest p_cr)
	{
		mChangeRequest = p_cr;
		if (null != mChangeRequest)
		{
			final SchemaChangeRequest scr = mChangeRequest.getSchemaChangeRequest();
			CIMClass newCIMClass = null;
			CIMClass originalCIMClass = null;
			String status = ""; //$NON-NLS-1$
			String fileName = ""; //$NON-NLS-1$
			String version = null;
			if (null != scr)
			{
				status = scr.getStatus();
				// The lowercased status is used as namespace while the classes are merged below;
				// setNamespaceStatus then replaces it.
				mNamespace = null != status && status.length() > 0 ? status.toLowerCase() : mNamespace;
				newCIMClass = fixQualifiers(scr.getNewClass());
				// Merging with a null title applies only the class-level checks, so a stored class
				// that fails them arrives as null.
				newCIMClass = mergeClass(newCIMClass, null);
				originalCIMClass = fixQualifiers(scr.getOriginalClass());
				if (null != scr.getModel())
				{
					mModel = scr.getModel();
				}
				fileName = scr.getFileName();

				version = scr.getVersion();
			}
			// Only an exact match with the Final text selects Final; every other status, including
			// empty, selects the non-Final status.
			if (finalString.equals(status))
			{
				setNamespaceStatus(finalString);
			}
			else
			{
				setNamespaceStatus(expString);
			}

			if (null != fileName && fileName.trim().length() > 0)
			{
				mTxtFilename.setText(fileName);
			}
			else
			{
				mTxtFilename.setText(""); //$NON-NLS-1$
			}
			// A missing version falls back to the configured schema version.
			setSchemaVersion(version);

			if (newCIMClass != null)
			{
				try
				{
					if (null != getWBEMClient())
					{
						getWBEMClient().getClass(new CIMObjectPath(null, null, null, mNamespace, newCIMClass.getName(), null), false, false);
					}
					// Existence is assumed only when a client exists and the lookup did not throw.
					mClassAlreadyExists = null != getWBEMClient();
				}
				catch (WBEMException e1)
				{
					mClassAlreadyExists = false;
				}
				if (null != newCIMClass.getSuperClassName())
				{
					mParentClass.setText(newCIMClass.getSuperClassName());
				}
			}

			// The original is stored before the new class so that the differences computed in
			// updateNewCIMClass compare against it.
			updateOriginalCIMClass(originalCIMClass);
			updateNewCIMClass(newCIMClass);

			refreshClassInfo();
			// The baseline is taken after the refresh, so the freshly loaded state counts as
			// unchanged.
			setBaseline();
			modifyFilenameTextField();
		}
	}

	/**
	 * Selecting the index can fire the combo listener and run onStatusChanged. The namespace and
	 * enabled state are then set explicitly, with Final locked and the other status editable.
	 */
	private void setNamespaceStatus(String namespaceStatus)
	{
		if (namespaceStatus.equals(finalString))
		{
			mComboStatus.setSelectedIndex(finalStringIndex);
			mComboStatus.setEnabled(false);
			mNamespace = finalString;
		}
		else
		{
			mComboStatus.setSelectedIndex(expStringIndex);
			mComboStatus.setEnabled(true);
			mNamespace = expString;
		}
	}

	private void setSchemaVersion(String schemaVersion)
	{
		String schemaVersionText = schemaVersion;

		// With no version given, the schemaversion property of WWPref.properties is used, falling
		// back to the bundle value; if reading fails, the field is set to null.
		if (null == schemaVersionText)
		{
			try
			{
				Properties p = new Properties();
				File f = new File("WWPref.properties"); //$NON-NLS-1$
				f.createNewFile();
				FileInputStream in = new FileInputStream(f);
				try
				{
					p.load(in);
				}
				finally
				{
					in.close();
				}
				schemaVersionText = p.getProperty("schemaversion", mHandle.getString("schemaversion")); //$NON-NLS-1$ //$NON-NLS-2$

			}
			catch (Exception e)
			{

			}

		}
		mTxtVersion.setText(schemaVersionText);
	}

	/**
	 * For an import that matches a repository class by name, adds the Experimental qualifier to
	 * local properties the repository class lacks. Example: existing {Name} and imported {Name,
	 * Size} give Size an Experimental qualifier and the propagated flag. Nothing changes for
	 * experimental classes, in Final, or when the names differ.
	 */
	private CIMClass updateAdddedInfo(CIMClass p_newCIMClass, CIMClass p_existingCIMClass)
	{
		CIMClass result = p_newCIMClass;

		if (null == p_existingCIMClass || null == p_newCIMClass || !p_newCIMClass.getName().equals(p_existingCIMClass.getName()))
		{
			return result;
		}
		final boolean classIsExperimental = CRUtils.isExperimental(p_newCIMClass);
		final boolean isFinal = SchemaStatusEnum.Final.toString().equalsIgnoreCase(mNamespace);
		if (classIsExperimental || isFinal)
		{
			return result;
		}
		boolean modified = false;
		final ArrayList<CIMClassProperty> mergedProps = new ArrayList<CIMClassProperty>();
		final CIMClassProperty[] newCIMClassProps = CRUtils.getLocalProperties(p_newCIMClass);
		final CIMClassProperty[] exProps = p_existingCIMClass.getProperties();
		final Set<String> existingSet = new HashSet<String>();
		for (final CIMClassProperty epc : exProps)
		{
			existingSet.add(epc.getName());
		}
		for (final CIMClassProperty npc : newCIMClassProps)
		{
			boolean addExperimentalQual = true;
			final String name = npc.getName();
			CIMClassProperty property = npc;
			// Properties that already exist, or already carry Experimental, are kept as they are.
			if (existingSet.contains(name) || npc.hasQualifier("Experimental")) //$NON-NLS-1$
			{
				addExperimentalQual = false;
			}
			if (addExperimentalQual)
			{
				final ArrayList<CIMQualifier<?>> qs = new ArrayList<CIMQualifier<?>>(Arrays.asList(npc.getQualifiers()));
				qs.add(CRUtils.getExperimentalQualifier());
				property = new CIMClassProperty(npc.getName(), npc.getDataType(), npc.getValue(), qs.toArray(new CIMQualifier<?>[qs.size()]), npc.isKey(), true);
				modified = true;
			}
			mergedProps.add(property);
		}

		final CIMMethod[] methods = p_newCIMClass.getMethods();

		// The class is rebuilt only if some property changed. Only local properties are kept in
		// the rebuilt class, and methods and class qualifiers are passed through.
		if (modified)
		{
			result = new CIMClass(p_newCIMClass.getObjectPath(), p_newCIMClass.getSuperClassName(), p_newCIMClass.getQualifiers(), mergedProps
					.toArray(new CIMClassProperty[mergedProps.size()]), methods, p_newCIMClass.isAssociation(), p_newCIMClass.isKeyed());
		}
		return result;
	}

	private void updateModel()
	{

		if (null != mNewCIMClass)
		{
			try
			{
				final String pkPath = (String) mNewCIMClass.getQualifierValue(UML_PACKAGE_PATH);
				if (null != pkPath)
				{
					// Example: CIM::Core::Sub and CIM::Core both yield model Core. A path without
					// :: leaves the model unchanged, and a non-string value is ignored by the
					// catch.
					int si = pkPath.indexOf("::"); //$NON-NLS-1$
					if (-1 != si)
					{
						si += 2;
						int ei = pkPath.indexOf("::", si); //$NON-NLS-1$
						if (-1 == ei)
						{
							ei = pkPath.length();
						}
						mModel = pkPath.substring(si, ei);
						modifyFilenameTextField();
					}
				}
			}
			catch (Throwable e)
			{
			}

		}

	}

	public void updateNewCIMClass(CIMClass p_cc)
	{
		// The working class is always stored with linefeeds normalised, even when there is no
		// change request.
		mNewCIMClass = CRUtils.fixLinefeed(p_cc);
		String differences = ""; //$NON-NLS-1$
		if (null != mChangeRequest)
		{
			SchemaChangeRequest scr = mChangeRequest.getSchemaChangeRequest();
			if (null == scr)
			{
				// A change request without a schema part gets a new one so that the class can be
				// recorded.
				scr = new SchemaChangeRequest();
				mChangeRequest.setSchemaChangeRequest(scr);
			}

			// Only the local part of the class is stored in the request.
			scr.setNewClass(CRUtils.getLocalClass(mNewCIMClass));

			try
			{
				if (mNewCIMClass != null || scr.getOriginalClass() != null)
				{
					String cimcVer = null;
					String vVer = null;
					if (null != mNewCIMClass)
					{
						cimcVer = (String) mNewCIMClass.getQualifierValue(VERSION);
					}

					vVer = mTxtVersion.getText();
					if (null != cimcVer && CRUtils.compareVersion(cimcVer, vVer) < 0)
					{
						CIMQualifier<?>[] quals = mNewCIMClass.getQualifiers();

						for (int i = 0; i < quals.length; i++)
						{
							if (VERSION.equals(quals[i].getName()))
							{
								quals[i] = new CIMQualifier<Object>(quals[i].getName(), quals[i].getDataType(), vVer, quals[i].getFlavor());
								break;
							}
						}
					}

					// The differences shown come from the schema change request, so they reflect
					// the stored original and new classes.
					differences = scr.getHTMLDifferences();
				}
			}
			catch (Throwable e)
			{
				MsgDialog.showDetailedErrorMessage(e.toString(), Arrays.toString(e.getStackTrace()));
			}
		}
		mMofText = differences;
		// This document property tells the Swing HTML kit to ignore charset directives inside the
		// differences HTML.
		mMOFBrowser.getDocument().putProperty("IgnoreCharsetDirective", new Boolean(true)); //$NON-NLS-1$
		mMOFBrowser.setText(mMofText);
		updateModel();
	}

	/**
	 * Raises the version field to the working class's Version qualifier when the field is empty or
	 * the class version is higher. Example: field 2.18.0 and class 2.19.0 give 2.19.0. Unparseable
	 * versions leave the field as it is.
	 */
	private void updateNewClassSchemaInfo()
	{
		if (null != mNewCIMClass)
		{
			String vStr = mTxtVersion.getText();
			String cStr = (String) mNewCIMClass.getQualifierValue(VERSION);
			try
			{
				// update version if newer
				if (vStr.length() == 0 || CRUtils.compareVersion(cStr, vStr) > 0)
				{
					mTxtVersion.setText(cStr);
				}
			}
			catch (NumberFormatException nf)
			{
				; // ignore
			}
		}
	}

	public void updateOriginalCIMClass(CIMClass p_cc)
	{
		if (null != mChangeRequest)
		{
			SchemaChangeRequest scr = mChangeRequest.getSchemaChangeRequest();
			if (null == scr)
			{
				scr = new SchemaChangeRequest();
				mChangeRequest.setSchemaChangeRequest(scr);
			}

			final CIMClass localOldCIMClass = CRUtils.getLocalClass(p_cc);
			// The request keeps a cloned, linefeed-normalised copy of the local part of the given
			// class, so later edits to the passed class do not alter it.
			scr.setOriginalClass(CRUtils.fixLinefeed(CRUtils.cloneClass(localOldCIMClass)));
		}
	}

	/**
	 * Validates each local property and then each local method, stopping at the first failure,
	 * which has already been reported. The full class is passed on so that the checks see
	 * inherited members; null is accepted.
	 */
	public boolean validateClass(CIMClass p_cimc, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_cimc)
		{
			return result;
		}
		final CIMClass cimc = CRUtils.getLocalClass(p_cimc);

		result = validateProperties(p_cimc, cimc.getProperties(), p_errorTitle);
		if (result)
		{
			result = validateMethods(p_cimc, cimc.getMethods(), p_errorTitle);
		}
		return result;
	}

	/**
	 * A name is valid when it is not blank and its first underscore is neither the first nor the
	 * last character. CIM_Foo and A_B pass, while _Foo, CIM_ and names without an underscore fail;
	 * only the first underscore is checked.
	 */
	private boolean validateClassname(String p_className)
	{
		boolean result = false;
		if (null != p_className && p_className.trim().length() > 0)
		{
			result = true;
			final int index = p_className.indexOf('_');
			if ((index < 1) || index > p_className.length() - 2)
				result = false;
		}
		return result;
	}

	/**
	 * Validates each method's qualifiers and parameters, stopping at the first failure; null means
	 * nothing to check.
	 */
	public boolean validateMethods(CIMClass p_cimc, CIMMethod<?>[] p_methods, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_methods)
		{
			return result;
		}
		for (final CIMMethod<?> method : p_methods)
		{
			result = validateQualifiers(p_cimc, method, p_errorTitle);
			if (!result)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Validates each parameter of p_methodName, stopping at the first failure; null means nothing
	 * to check.
	 */
	public boolean validateParameters(CIMClass p_cimc, String p_methodName, CIMParameter<?>[] p_params, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_params)
		{
			return result;
		}
		for (final CIMParameter<?> param : p_params)
		{
			result = validateQualifiers(p_cimc, p_methodName, param, p_errorTitle);
			if (!result)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Validates each property's qualifiers, stopping at the first failure; null means nothing to
	 * check.
	 */
	public boolean validateProperties(CIMClass p_cimc, CIMClassProperty<?>[] p_props, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_props)
		{
			return result;
		}
		for (final CIMClassProperty<?> prop : p_props)
		{
			result = validateQualifiers(p_cimc, prop, p_errorTitle);
			if (!result)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Checks a property's Values and ValueMap lengths, then its ModelCorrespondence and Deprecated
	 * qualifiers against the repository. The first qualifier with a message is reported and makes
	 * the result false.
	 */
	public boolean validateQualifiers(CIMClass p_cimc, CIMClassProperty<?> p_prop, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_prop)
		{
			return result;
		}
		final String className = p_cimc != null ? p_cimc.getName() : null;
		result = validateValueMaps(className, p_prop, p_errorTitle);
		if (!result)
		{
			return result;
		}
		// validate property qualifiers, if any
		for (final CIMQualifier<?> q : p_prop.getQualifiers())
		{
			String message = null;
			// Without a class argument the working class gives the context for the repository
			// checks.
			final CIMClass cc = p_cimc != null ? p_cimc : getCIMClass();
			if (q.getName().equalsIgnoreCase("ModelCorrespondence")) //$NON-NLS-1$
			{
				// These qualifier values are cast to String[]; a non-null message from CRUtils
				// means the check failed.
				message = CRUtils.validateModelCorrespondence(mWBEMClient, mNamespace, (String[]) q.getValue(), cc);
			}
			else if (q.getName().equalsIgnoreCase("Deprecated")) //$NON-NLS-1$
			{
				message = CRUtils.validateDeprecated(mWBEMClient, mNamespace, (String[]) q.getValue(), CIMScope.PROPERTY, cc);
			}
			if (null != message)
			{
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_PROPERTY_QUAL", new Object[] {className, p_prop.getName(), q //$NON-NLS-1$
						.getName(), message, p_errorTitle}));
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Method variant: the value-map check comes first, then ModelCorrespondence and Deprecated
	 * with method scope, and finally the parameters, each step running only if the one before
	 * passed.
	 */
	public boolean validateQualifiers(CIMClass p_cimc, CIMMethod<?> p_method, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_method)
		{
			return result;
		}

		final String className = p_cimc != null ? p_cimc.getName() : null;
		result = validateValueMaps(className, p_method, p_errorTitle);
		final CIMClass cc = p_cimc != null ? p_cimc : getCIMClass();
		if (result)
		{
			// validate method qualifiers, if any
			for (final CIMQualifier<?> q : p_method.getQualifiers())
			{
				String message = null;
				if (q.getName().equalsIgnoreCase("ModelCorrespondence")) //$NON-NLS-1$
				{
					message = CRUtils.validateModelCorrespondence(mWBEMClient, mNamespace, (String[]) q.getValue(), cc);
				}
				else if (q.getName().equalsIgnoreCase("Deprecated")) //$NON-NLS-1$
				{
					message = CRUtils.validateDeprecated(mWBEMClient, mNamespace, (String[]) q.getValue(), CIMScope.METHOD, cc);
				}
				if (null != message)
				{
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_METHOD_QUAL", new Object[] {className, p_method.getName(), q.getName(), message, //$NON-NLS-1$
							p_errorTitle}));
					result = false;
					break;
				}
			}
		}
		if (result)
		{
			result = validateParameters(cc, p_method.getName(), p_method.getParameters(), p_errorTitle);
		}
		return result;
	}

	/**
	 * Class-level rules, reporting only the first broken one. A class without keys that is not an
	 * association needs a property with a key qualifier, or an Abstract or Indication qualifier.
	 * An Indication that has keys or is an association is rejected. An association needs at least
	 * one reference property. Every class needs UMLPackagePath. Null passes.
	 */
	public boolean validateQualifiers(CIMClass p_cimc, String p_errorTitle)
	{
		String message = null;
		Object qualValue = null;
		if (null == p_cimc)
		{
			return true;
		}
		final CIMClassProperty[] keys = p_cimc.getKeys();
		if ((null == keys || keys.length == 0) && null == p_cimc.getQualifier("Association")) //$NON-NLS-1$
		{
			boolean foundKeyProperty = false;
			final CIMClassProperty[] props = p_cimc.getProperties();
			for (final CIMClassProperty prop : props)
			{
				// A key qualifier on any property counts even when getKeys reported none.
				qualValue = prop.getQualifierValue("key"); //$NON-NLS-1$
				if (qualValue != null)
				{
					foundKeyProperty = true;
					break;
				}
			}
			if (!foundKeyProperty && null == p_cimc.getQualifier("Abstract") //$NON-NLS-1$
					&& null == p_cimc.getQualifier("Indication")) //$NON-NLS-1$
			{
				String errorTitle = p_errorTitle;
				if (p_errorTitle == null)
				{
					errorTitle = ""; //$NON-NLS-1$
				}
				message = WBEMWorkshopMessage.getMessage("ERR_NO_KEYS", new Object[] {p_cimc.getName(), errorTitle}); //$NON-NLS-1$
			}
		}
		else if (null != p_cimc.getQualifier("Indication")) //$NON-NLS-1$
		{
			// Reached when the class has keys or is an association, so an Indication qualifier is
			// rejected here.
			message = WBEMWorkshopMessage.getMessage("ERR_INDICATION_WITH_KEYS", new Object[] {p_cimc.getName(), p_errorTitle}); //$NON-NLS-1$
		}

		if (null == message && null != p_cimc.getQualifier("Association")) //$NON-NLS-1$
		{
			boolean foundRefProperty = false;
			final CIMClassProperty[] props = p_cimc.getProperties();
			for (final CIMClassProperty prop : props)
			{
				// A property counts as a reference when its data type names a reference class.
				if (prop.getDataType().getRefClassName() != null)
				{
					foundRefProperty = true;
					break;
				}
			}
			if (!foundRefProperty)
			{
				message = WBEMWorkshopMessage.getMessage("ERR_ASSOCIATION_NO_REFS", new Object[] {p_cimc.getName(), p_errorTitle}); //$NON-NLS-1$
			}
		}
		if (null == message)
		{
			if (null == p_cimc.getQualifier(UML_PACKAGE_PATH))
			{
				message = WBEMWorkshopMessage.getMessage("ERR_NO_UMLPACKAGEPATH_QUAL", new Object[] {p_cimc.getName(), p_errorTitle}); //$NON-NLS-1$
			}
		}
		if (null != message)
		{
			MsgDialog.showShortErrorMessage(message);
		}
		// True only when no rule produced a message; the message has already been shown.
		return null == message;
	}

	/**
	 * Parameter variant: the value-map check comes first, then ModelCorrespondence and Deprecated
	 * with parameter scope. The method name only labels the error message.
	 */
	public boolean validateQualifiers(CIMClass p_cimc, String p_methodName, CIMParameter<?> p_param, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_param)
		{
			return result;
		}
		final String className = p_cimc != null ? p_cimc.getName() : null;
		result = validateValueMaps(className, p_methodName, p_param, p_errorTitle);
		if (result)
		{
			// validate parameter qualifiers, if any
			for (final CIMQualifier<?> q : p_param.getQualifiers())
			{
				String message = null;
				final CIMClass cc = p_cimc != null ? p_cimc : getCIMClass();
				if (q.getName().equalsIgnoreCase("ModelCorrespondence")) //$NON-NLS-1$
				{
					message = CRUtils.validateModelCorrespondence(mWBEMClient, mNamespace, (String[]) q.getValue(), cc);
				}
				else if (q.getName().equalsIgnoreCase("Deprecated")) //$NON-NLS-1$
				{
					message = CRUtils.validateDeprecated(mWBEMClient, mNamespace, (String[]) q.getValue(), CIMScope.PARAMETER, cc);
				}
				if (null != message)
				{
					MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_PARAMETER_QUAL", new Object[] {className, p_methodName, p_param //$NON-NLS-1$
							.getName(), q.getName(), message, p_errorTitle})); //$NON-NLS-1$
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * A property carrying both Values and ValueMap must have arrays of equal length, with a null
	 * array counting as 0. Example: 2 values against 3 map entries is reported with both counts.
	 * If either qualifier is missing, the property passes.
	 */
	private boolean validateValueMaps(String p_className, CIMClassProperty<?> p_prop, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_prop)
		{
			return result;
		}
		final CIMQualifier<?> values = p_prop.getQualifier(QUALNAME_VALUES);
		final CIMQualifier<?> valueMap = p_prop.getQualifier(QUALNAME_VALUEMAP);
		if (null == values || null == valueMap)
		{
			return result;
		}
		final String[] valuesArray = (String[]) values.getValue();
		final String[] valueMapArray = (String[]) valueMap.getValue();

		final int valuesSize = null != valuesArray ? valuesArray.length : 0;
		final int valueMapSize = null != valueMapArray ? valueMapArray.length : 0;

		if (valuesSize != valueMapSize)
		{
			result = false;
			MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_PROPERTY_VALUES_VALUEMAP", //$NON-NLS-1$
					new Object[] {p_className, p_prop.getName(), valuesSize, valueMapSize, p_errorTitle}));
		}
		return result;
	}

	/**
	 * Same length rule for a method's Values and ValueMap qualifiers, reported with the method
	 * name.
	 */
	private boolean validateValueMaps(String p_className, CIMMethod<?> p_method, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_method)
		{
			return result;
		}
		final CIMQualifier<?> values = p_method.getQualifier(QUALNAME_VALUES);
		final CIMQualifier<?> valueMap = p_method.getQualifier(QUALNAME_VALUEMAP);
		if (null == values || null == valueMap)
		{
			return result;
		}
		final String[] valuesArray = (String[]) values.getValue();
		final String[] valueMapArray = (String[]) valueMap.getValue();

		final int valuesSize = null != valuesArray ? valuesArray.length : 0;
		final int valueMapSize = null != valueMapArray ? valueMapArray.length : 0;

		if (valuesSize != valueMapSize)
		{
			result = false;
			MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_METHOD_VALUES_VALUEMAP", //$NON-NLS-1$
					new Object[] {p_className, p_method.getName(), valuesSize, valueMapSize, p_errorTitle}));
		}
		return result;
	}

	/**
	 * Same length rule for a parameter, reported with the class, method and parameter names.
	 */
	private boolean validateValueMaps(String p_className, String p_methodName, CIMParameter<?> p_param, String p_errorTitle)
	{
		boolean result = true;
		if (null == p_param)
		{
			return result;
		}
		final CIMQualifier<?> values = p_param.getQualifier(QUALNAME_VALUES);
		final CIMQualifier<?> valueMap = p_param.getQualifier(QUALNAME_VALUEMAP);
		if (null == values || null == valueMap)
		{
			return result;
		}
		final String[] valuesArray = (String[]) values.getValue();
		final String[] valueMapArray = (String[]) valueMap.getValue();

		final int valuesSize = null != valuesArray ? valuesArray.length : 0;
		final int valueMapSize = null != valueMapArray ? valueMapArray.length : 0;

		if (valuesSize != valueMapSize)
		{
			result = false;
			MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_INVALID_PAREMETER_VALUES_VALUEMAP", //$NON-NLS-1$
					new Object[] {p_className, p_methodName, p_param.getName(), valuesSize, valueMapSize, p_errorTitle}));
		}
		return result;
	}

}
