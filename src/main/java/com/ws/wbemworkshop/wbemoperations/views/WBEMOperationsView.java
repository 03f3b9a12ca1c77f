/*
 * Provides the Swing panel of a plugin where the user picks a WBEM operation, fills in its
 * parameters and runs it against a server over CIM-XML, CIM-RS or WS-Management, then sees
 * results, console text and a request/response trace. initialize builds three stacked areas. A
 * combo box switches a parameter card and a result card that share the operation's name, and the
 * Execute button passes that name to performOperation. performOperation runs the request on a
 * worker thread while a progress dialog shows, turns typed paths into object paths with
 * getSourceOP, calls OperationUtils and queues the result display on the event thread with
 * SwingUtilities.invokeLater. A timer thread counts into mDuration until mStopTimer is set,
 * startDebug and stopDebug bracket each run to capture the trace, and the three open (pull)
 * operations keep their enumeration context in mEnumResp between presses, with the button's own
 * text marking whether the next press opens or pulls.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import com.ws.logging.RequestAndResponse;
import com.ws.logging.TraceDocument;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.ProgressDialog;
import com.ws.wbemworkshop.wbemoperations.OperationUtils;
import com.ws.wbemworkshop.wbemoperations.dialogs.CIMMethodSelectionDialog;
import com.ws.wbemworkshop.wbemoperations.dialogs.ClassEditorDialog;
import com.ws.wbemworkshop.wbemoperations.dialogs.InstanceEditorDialog;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger32;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * WBEM Operations view.
 */

public class WBEMOperationsView implements IWWPlugin, ActionListener
{
    /**
     * The button label doubles as the operation panel's state. The combo listener sets
     * LBL_CONTINUE for the four editor-dialog operations and LBL_EXECUTE for the rest, while
     * setEnableOpenOperation switches between EXECUTE and PULL_MORE. LBL_EXECUTE and EXECUTE hold
     * the same text, so the open operations' equals checks treat either as a fresh start.
     */
    private final static String LBL_CONTINUE = "Continue";
    private final static String LBL_EXECUTE = "Execute";

    private final String CLASS_SUCCESSFULLY_DELETED = "Class successfully deleted.";
    private final String CONFIRM_DELETE_CLASS = "Are you sure you want to delete class";
    private final String CONFIRM_DELETE_INSTANCE = "Are you sure you want to delete this instance?";
    private final String CONNECTION_INFORMATION = "Connection Information";
    private final String CONSOLE = "Console";
    private final String DEBUG = "Debug";
    private final String EXECUTE = "Execute";
    private final String INSTANCE_SUCCESSFULLY_DELETED = "Instance successfully deleted.";
    private final String NO_METHOD_FOUND = "No method found. Selected instance might not have any methods or an error occurred while getting the methods.";
    private final String OPERATIONS = "Operations";
    private final String OPERATION_ERROR = "An error occurred while performing operation.";
    private final String OPERATION_DATA = "Operation Data";
    /**
     * Compared against the button text in the three open operations; a match means the press
     * continues the enumeration held in mEnumResp instead of opening a new one.
     */
    private final String PULL_MORE = "Pull More";
    private final String RESULT_LIST = "Result List";
    private final String RESULTS_VIEW = "Results View";
    private final String STOP_PULL = "Stop Pull";
    /**
     * Shown by getMethods when fetching the instance's class throws, with the exception message
     * appended after an ERROR line and the stack trace as detail text.
     */
    private final String UNABLE_TO_RETRIEVE_CIMCLASS = "Unable to retrieve CIMClass of the specified instance. Please verify path and also if server is available.";
    /**
     * Shown by selectMethod when the instance lookup for the invoke-method path throws, followed
     * by the exception message on its own line.
     */
    private final String UNABLE_TO_RETRIEVE_INSTANCE = "Unable to retrieve specified instance. Please verify path and also if server is available.";

    /**
     * Parameter cards, each added to mPnlParametersUI under the same string the combo box offers,
     * so CardLayout can show it by that name. mAssociatorNamesView and mReferenceNameView reuse
     * the classes-view types, and performOperation reads from them only the object name, role and
     * class filters.
     */
    private AssociatorClassesView mAssociatorClassesView;
    private AssociatorInstancesView mAssociatorInstancesView;
    private AssociatorClassesView mAssociatorNamesView;
    private AssociatorPullView mAssociatorPulloperationView;
    private CreateClassView mCreateClassView;
    private CreateInstanceView mCreateInstanceView;
    private DeleteClassView mDeleteClassView;
    private ModifyClassView mModifyClassView;
    private DeleteInstanceView mDeleteInstanceView;
    private DeleteInstanceView mModifyInstanceView;
    private EnumerateClassesView mEnumerateClassesView;
    private EnumerateInstanceView mEnumerateInstancesView;
    private EnumerateInstaPullOperationView mEnumerateInstaPullOperationView;
    private EnumerateQualifierTypesView mEnumerateQualifierTypesView;
    private ExecuteQueryView mExecuteQueryView;
    private GetClassView mGetClassView;
    private GetInstanceView mGetInstanceView;
    private InvokeMethodView mInvokeMethodView;
    private ReferenceClassesView mReferenceClassesView;
    private ReferenceInstancesView mReferenceInstancesView;
    private ReferenceClassesView mReferenceNameView;
    private ReferencesPullOperationView mReferencesPullOperationView;
    /**
     * Result cards, registered in mPnlResultsList under the same operation names as the parameter
     * cards. Enumerate Qualifier Types uses its own view type, and every other card is a
     * ResultsListView labelled with its operation name.
     */
    private EnumerateQualifierTypesResultsView mEnumerateQualifierTypesResult;
    private ResultsListView mAssociatorClassesResult;
    private ResultsListView mAssociatorInstancesResult;
    private ResultsListView mAssociatorNamesResult;
    private ResultsListView mAssociatorPulloperationResult;
    private ResultsListView mCreateClassResult;
    private ResultsListView mCreateInstanceResult;
    private ResultsListView mDeleteClassResult;
    private ResultsListView mDeleteInstanceResult;
    private ResultsListView mEnumerateClassesResult;
    private ResultsListView mEnumerateInstanceResult;
    private ResultsListView mEnumerateInstaPullOperationResult;
    private ResultsListView mExecuteQueryResult;
    private ResultsListView mGetClassResult;
    private ResultsListView mGetInstanceResult;
    private ResultsListView mInvokeMethodResult;
    private ResultsListView mModifyClassResult;
    private ResultsListView mModifyInstanceResult;
    private ResultsListView mReferenceClassesResult;
    private ResultsListView mReferenceInstancesResult;
    private ResultsListView mReferenceNameResult;
    private ResultsListView mReferencesPullOperationResult;
    /**
     * Source of protocol, URI, user name, password and namespace for every request. Each operation
     * reads these at call time, so edits take effect on the next press. Its connect button is
     * hidden because each request carries its own connection details.
     */
    private ConnectionPanel mConnectionPanel;
    private JButton mBtnExecute;
    private JButton mBtnStopPull;
    private JComboBox<String> mCboOperation;
    private JLabel mLblXMLSchema;
    private JPanel mPnlResultsList;
    private JPanel mPnlParametersUI;
    private JTextArea mTaConsole;
    private JTextArea mTaDebug;
    private JTextField mTxtXMLSchema;

    /**
     * Protocol names offered by the connection panel. The string WS-Management is also compared as
     * a literal in getSourceOP and in the protocol listener, so renaming it here would stop the
     * XML Schema handling from running.
     */
    private final String[] mSupportedProtocols = new String[]
    {
        "CIM-XML", "CIM-RS", "WS-Management"
    };

    /**
     * Written by the timer thread and read on the event thread for the final console line, hence
     * volatile. It counts passes of a loop that sleeps about 1 ms each, so it approximates elapsed
     * milliseconds; since every pass takes at least a millisecond, the count never exceeds the
     * real time.
     */
    private volatile long mDuration;
    /**
     * Set to false at the start of performOperation and to true when the worker finishes or fails.
     * The timer thread polls it in a loop, so volatile is what lets that thread see the stop.
     */
    private volatile boolean mStopTimer;
    private final OperationUtils mOpUtils = new OperationUtils();
    /**
     * Enumeration context of an open operation, kept across button presses. Stop Pull, a pull that
     * reaches the end and a failure inside pullMoreInstance set it back to null; the opening press
     * also sets it to null when its first batch already ends the enumeration.
     */
    private EnumerateResponse<CIMInstance> mEnumResp;
    /**
     * One recorder reused for every run. startDebug begins recording before an operation and
     * stopDebug collects what was captured and renders it into the Debug tab.
     */
    private final TraceDocument mTraceDoc = new TraceDocument();
    /**
     * Scratch buffer used only inside stopDebug; it is null outside that call.
     */
    private StringBuffer mDebugStr;

    /**
     * WBEM Operations View Constructor.
     */
    public WBEMOperationsView()
    {
    }

    /**
     * Handles both operation-panel buttons, told apart by event source. Execute passes the
     * selected combo text to performOperation whatever its label currently reads (Execute,
     * Continue or Pull More); the operation's own branch then reads the label to choose its mode.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if(source == mBtnExecute)
        {
            Object selectedItem = mCboOperation.getSelectedItem();
            // A null or blank selection runs nothing, so no progress dialog or timer starts.
            if(selectedItem != null && !selectedItem.toString().trim().isEmpty())
            {
                String operation = selectedItem.toString();
                performOperation(operation);
            }
        }
        else
        {
            if(source == mBtnStopPull)
            {
                // Stop Pull drops the held context with no server call and restores the Execute
                // label, hides Stop Pull and re-enables the combo, so the next press opens a fresh
                // enumeration.
                mEnumResp = null;
                setEnableOpenOperation(false);
            }
        }
    }

    /**
     * Seeds the connection panel from a properties file in the working directory, falling back key
     * by key to the bundled preference resource. Any failure, such as an unreadable file, a
     * missing bundle or a missing key, is swallowed and leaves the panel's own defaults in place.
     */
    private void applyPreferences()
    {
        try
        {
            Properties props = new Properties();
            File f = null;
            InputStream i = null;

            f = new File("WWPref.properties");
            // createNewFile makes an empty file on first run, so FileInputStream does not fail
            // with FileNotFoundException and every value comes from the bundle. When the file
            // already exists it returns false and leaves the file untouched.
            f.createNewFile();
            i = new FileInputStream(f);
            // Closing in finally releases the stream even when load fails on malformed content;
            // that exception still reaches the outer catch.
            try
            {
                props.load(i);
            }
            finally
            {
                i.close();
            }

            ResourceBundle b = ResourceBundle.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");

            // The file's value wins over the bundle's: a file holding only defaultprotocol=CIM-RS
            // keeps the bundle's URI, user and password but selects CIM-RS. The bundle lookup is
            // evaluated as an argument before getProperty runs, so a key missing from the bundle
            // throws MissingResourceException even when the file supplies it, and none of the four
            // setters runs.
            String defaultUri = props.getProperty("defaulturi", b.getString("defaulturi"));
            String defaultUser = props.getProperty("defaultuser", b.getString("defaultuser"));
            String defaultPwd = props.getProperty("defaultpass", b.getString("defaultpass"));
            String defaultProtocol = props.getProperty("defaultprotocol", b.getString("defaultprotocol"));

            mConnectionPanel.setURI(defaultUri);
            mConnectionPanel.setUsername(defaultUser);
            mConnectionPanel.setPassword(defaultPwd);
            mConnectionPanel.setSelectedProtocol(defaultProtocol);
        }
        catch(Exception e)
        {
            //No default Preferences.
        }
    }

    /**
     * This plugin contributes no file-menu items; like getRecentFiles, getPreferences and
     * menuSelected, this IWWPlugin callback returns null rather than an empty value.
     */
    @Override
    public List<String> getFileMenuItemNames()
    {
        return null;
    }

    /**
     * Fetches the class of the given instance and copies its methods, in the order of the returned
     * array, into a new list. The boolean arguments false, true, true take the positions that the
     * Get Class branch fills with the view's local-only and include-qualifiers choices and true. A
     * null instance gives an empty list without a server call.
     */
    private List<CIMMethod<?>> getMethods(final CIMInstance pInstance)
    {
        List<CIMMethod<?>> methdList = new ArrayList<>();

        if(pInstance != null)
        {
            try
            {
                // The instance's full object path, keys included, is passed as the class path.
                CIMClass cimClass = mOpUtils.performGetClass(mConnectionPanel.getSelectedProtocol(),
                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                    mConnectionPanel.getPassword(), pInstance.getObjectPath(), false, true, true);
                CIMMethod<?>[] methods = cimClass.getMethods();
                for(CIMMethod<?> method : methods)
                {
                    methdList.add(method);
                }
            }
            catch(final Throwable t)
            {
                // Any failure, including a null class making getMethods throw, queues an error
                // dialog on the event thread because this runs on selectMethod's worker thread.
                // The empty list is then returned, so selectMethod also shows its no-method
                // message after this error.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MsgDialog.showDetailedErrorMessage(UNABLE_TO_RETRIEVE_CIMCLASS + "\nERROR: " + t.getMessage(),
                            com.ws.wbemworkshop.common.utilities.OperationUtils.ObjectToString(t.getStackTrace()));
                    }
                });
            }
        }

        return methdList;
    }

    /**
     * Returns Operation duration.
     *
     * @return
     */
    public long getOperationDuration()
    {
        // Returns the timer thread's count; read during a run it gives the value so far, and
        // performOperation resets it to zero before each run.
        return mDuration;
    }

    @Override
    public Object getPreferences()
    {
        return null;
    }

    @Override
    public List<String> getRecentFiles()
    {
        return null;
    }

    /**
     * Turns the path text the user typed into the object path sent to the server, forcing in the
     * namespace from the connection panel's URI. Keyed instance paths are normalized through
     * parseModelPath and fixOP, which receive the connection details. For WS-Management the result
     * is rebuilt with the URI's scheme, host and port and the schema text from the operation
     * panel. It returns null when the first parse fails and filterExceptionMessage returns instead
     * of throwing.
     */
    private CIMObjectPath getSourceOP(final String pOperationPath) throws Throwable
    {
        CIMObjectPath retOP = null;
        String namespace = mConnectionPanel.getNamespace();

        try
        {
            if(namespace == null || namespace.equals(""))
            {
                // Thrown inside the try so an empty namespace goes through filterExceptionMessage
                // like a parse error rather than straight to the caller.
                throw new Exception("There is no namespace provided in the URI");
            }

            // Parsed once to take apart scheme, host, port, object name and keys; any namespace
            // typed in the path is replaced by the connection panel's namespace.
            CIMObjectPath op = new CIMObjectPath(pOperationPath);
            retOP = new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(),
                namespace, op.getObjectName(), op.getKeys());

            String host = retOP.getHost();
            if(host != null && !host.isEmpty())
            {
                // When the text names a host, that host string is removed from the original text
                // and the whole text is parsed again, so this result takes its namespace from the
                // typed text, not from the connection panel. String.replace removes every
                // occurrence, so a host string that also appears elsewhere in the path is removed
                // there too.
                retOP = new CIMObjectPath(pOperationPath.replace(host, ""));
            }

            // Only paths with keys go through model-path parsing and fixOP; class paths without
            // keys are used as built above.
            if(retOP.getKeys().length > 0)
            {
                retOP = mOpUtils.parseModelPath(retOP.toString());
                retOP = mOpUtils.fixOP(retOP, mConnectionPanel.getSelectedProtocol(),
                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                    mConnectionPanel.getPassword());
            }
        }
        catch(Exception e)
        {
            // Handles every failure in the try, including the empty namespace. If
            // filterExceptionMessage returns, execution continues with retOP as it stood when the
            // exception hit: null if the first parse failed, a built path if a later step failed.
            mOpUtils.filterExceptionMessage(e, mConnectionPanel.getSelectedProtocol(),
                mConnectionPanel.getURI());
        }

        // Only for WS-Management, and only when a path was produced, is the path rebuilt to carry
        // the schema text.
        if(mConnectionPanel.getSelectedProtocol().equals("WS-Management") && retOP != null)
        {
        	String xmlSchema = mTxtXMLSchema.getText();

            if(xmlSchema.endsWith("*"))
            {
                xmlSchema = xmlSchema.replace("*", retOP.getObjectName());
            }

            URI u = URI.create(mConnectionPanel.getURI());
            // URI.getPort returns -1 when the URI names no port, so finalPort is the string -1 in
            // that case. Scheme and host also come from the connection URI rather than from the
            // typed path.
            String finalPort = "" + u.getPort();
            // The raw typed text, not the parsed object name, goes in the object-name position,
            // together with the keys of the normalized path and the schema text.
            retOP = new CIMObjectPath(u.getScheme(), u.getHost(), finalPort, namespace,
                pOperationPath, retOP.getKeys(), xmlSchema);
        }

        return retOP;
    }

    /**
     * Fetches the full instance for a path built by getSourceOP, passing a null property list. A
     * null path gives null with no server call, which selectMethod treats by just hiding its
     * progress dialog.
     */
    private CIMInstance getSuppliedInstance(CIMObjectPath pOP) throws Throwable
    {
        CIMInstance retInstance = null;

        if(pOP != null)
        {
            retInstance = mOpUtils.performGetInstance(mConnectionPanel.getSelectedProtocol(),
                mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                mConnectionPanel.getPassword(), pOP, null);
        }

        return retInstance;
    }

    /**
     * Builds row 0 of the main grid: a titled holder with the connection panel stretched across
     * its width. It must run before initOperationPanel, which hands mConnectionPanel to the
     * invoke-method view.
     */
    private void initConnectionPanel(JPanel pMainPanel)
    {
        JPanel pnlConnectionHolder = new JPanel();
        GridBagConstraints gbc_pnlConnectionHolder = new GridBagConstraints();
        gbc_pnlConnectionHolder.insets = new Insets(0, 0, 5, 0);
        gbc_pnlConnectionHolder.fill = GridBagConstraints.BOTH;
        gbc_pnlConnectionHolder.gridx = 0;
        gbc_pnlConnectionHolder.gridy = 0;
        pMainPanel.add(pnlConnectionHolder, gbc_pnlConnectionHolder);
        GridBagLayout gbl_pnlConnectionHolder = new GridBagLayout();
        gbl_pnlConnectionHolder.columnWidths = new int[]{0, 0};
        gbl_pnlConnectionHolder.rowHeights = new int[]{0, 0};
        gbl_pnlConnectionHolder.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_pnlConnectionHolder.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        pnlConnectionHolder.setLayout(gbl_pnlConnectionHolder);
        pnlConnectionHolder.setBorder(new TitledBorder(null, CONNECTION_INFORMATION, TitledBorder.LEADING,
            TitledBorder.TOP, null, null));

        mConnectionPanel = new ConnectionPanel();
        GridBagConstraints gbc_pnlConnection = new GridBagConstraints();
        gbc_pnlConnection.fill = GridBagConstraints.HORIZONTAL;
        gbc_pnlConnection.anchor = GridBagConstraints.WEST;
        pnlConnectionHolder.add(mConnectionPanel, gbc_pnlConnection);
        mConnectionPanel.setProtocols(mSupportedProtocols);
        mConnectionPanel.setConnectVisible(false);

        // Registered after setProtocols, so any event raised while filling the protocol list
        // reaches no listener. The listener uses mTxtXMLSchema, which initOperationPanel creates
        // later; that is fine because it runs only on a protocol change after initialization.
        mConnectionPanel.addProtocolChangeListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Shows the XML Schema label and field only while WS-Management is selected; other
                // protocols hide both.
                if(mConnectionPanel.getSelectedProtocol().equals("WS-Management"))
                {
                    mTxtXMLSchema.setVisible(true);
                    mLblXMLSchema.setVisible(true);
                }
                else
                {
                	mTxtXMLSchema.setVisible(false);
                    mLblXMLSchema.setVisible(false);
                }

                // Changing visibility changes the operation row's layout, so the parent is
                // revalidated and repainted to reflow it.
                mTxtXMLSchema.getParent().repaint();
                mTxtXMLSchema.getParent().revalidate();
            }
        });
    }

    /**
     * Lays out three rows in the host panel: connection in row 0, operation data in row 1 and
     * results in row 2. Only row 2 has a vertical weight, so it absorbs any extra height. The init
     * calls run in dependency order: the connection panel, then the operation panel that uses it,
     * then the result cards.
     */
    @Override
    public void initialize(JPanel pPanel)
    {
        GridBagLayout gbl_pPanel = new GridBagLayout();
        gbl_pPanel.columnWidths = new int[]{0, 0};
        gbl_pPanel.rowHeights = new int[]{46, 52, 0, 0};
        gbl_pPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_pPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        pPanel.setLayout(gbl_pPanel);
        initConnectionPanel(pPanel);
        initOperationPanel(pPanel);
        initResultPanel(pPanel);

        // Must come after initResultPanel because the combo listener shows a card in
        // mPnlResultsList. Index 9 of the model is Open Enumerate Instances, so the view opens on
        // that card with the Execute label. applyPreferences runs last because it writes into the
        // finished connection panel; if setting the protocol fires the protocol listener, the
        // schema field it toggles already exists.
        mCboOperation.setSelectedIndex(9);
        applyPreferences();
    }

    /**
     * Builds row 1: the operation combo and the optional XML Schema field on top, a CardLayout
     * panel of parameter views spanning four columns in the middle row that takes extra height,
     * and the Execute and Stop Pull buttons below.
     */
    private void initOperationPanel(JPanel pMainPanel)
    {
        JPanel pnlOperationHolder = new JPanel();
        pnlOperationHolder.setBorder(new TitledBorder(null, OPERATION_DATA, TitledBorder.LEADING,
            TitledBorder.TOP, null, null));
        GridBagConstraints gbc_pnlOperationHolder = new GridBagConstraints();
        gbc_pnlOperationHolder.fill = GridBagConstraints.BOTH;
        gbc_pnlOperationHolder.insets = new Insets(0, 0, 5, 0);
        gbc_pnlOperationHolder.gridx = 0;
        gbc_pnlOperationHolder.gridy = 1;
        pMainPanel.add(pnlOperationHolder, gbc_pnlOperationHolder);
        GridBagLayout gbl_pnlOperationHolder = new GridBagLayout();
        gbl_pnlOperationHolder.columnWidths = new int[]{66, 0, 0, 0, 0};
        gbl_pnlOperationHolder.rowHeights = new int[]{0, 68, 0, 0};
        gbl_pnlOperationHolder.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_pnlOperationHolder.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        pnlOperationHolder.setLayout(gbl_pnlOperationHolder);

        JLabel lblOperations = new JLabel(OPERATIONS);
        GridBagConstraints gbc_lblOperations = new GridBagConstraints();
        gbc_lblOperations.anchor = GridBagConstraints.EAST;
        gbc_lblOperations.insets = new Insets(0, 0, 5, 5);
        gbc_lblOperations.gridx = 0;
        gbc_lblOperations.gridy = 0;
        pnlOperationHolder.add(lblOperations, gbc_lblOperations);

        mCboOperation = new JComboBox<>();
        // Keeps parameter card, result card and button label in step with the combo. The card
        // names equal the combo strings, and CardLayout.show ignores a name with no card, so an
        // entry without a matching card would leave the previous card showing.
        mCboOperation.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // An index of -1 means nothing is selected, and no card switch or label change
                // happens then.
                if(mCboOperation.getSelectedIndex() != -1)
                {
                    int selectedIndex = mCboOperation.getSelectedIndex();
                    CardLayout cl = (CardLayout)(mPnlParametersUI.getLayout());
                    cl.show(mPnlParametersUI, mCboOperation.getItemAt(selectedIndex));
                    cl = (CardLayout)(mPnlResultsList.getLayout());
                    cl.show(mPnlResultsList, mCboOperation.getItemAt(selectedIndex));

                    // Indexes 3, 4, 15 and 16 of the model are Create Class, Create Instance,
                    // Modify Class and Modify Instance, the four operations that open an editor
                    // dialog, so they get the Continue label. Reordering the model means updating
                    // these numbers.
                    if(selectedIndex == 3 || selectedIndex == 4 || selectedIndex == 15 || selectedIndex == 16)
                    {
                        mBtnExecute.setText(LBL_CONTINUE);
                    }
                    else
                    {
                        mBtnExecute.setText(LBL_EXECUTE);
                    }
                }
            }
        });

        GridBagConstraints gbc_cboOperations = new GridBagConstraints();
        gbc_cboOperations.anchor = GridBagConstraints.WEST;
        gbc_cboOperations.insets = new Insets(0, 0, 5, 5);
        gbc_cboOperations.gridx = 1;
        gbc_cboOperations.gridy = 0;
        pnlOperationHolder.add(mCboOperation, gbc_cboOperations);

        mLblXMLSchema = new JLabel("XML Schema");
        GridBagConstraints gbc_lblXMLSchema = new GridBagConstraints();
        gbc_lblXMLSchema.insets = new Insets(0, 0, 5, 5);
        gbc_lblXMLSchema.anchor = GridBagConstraints.WEST;
        gbc_lblXMLSchema.gridx = 2;
        gbc_lblXMLSchema.gridy = 0;
        pnlOperationHolder.add(mLblXMLSchema, gbc_lblXMLSchema);
        mLblXMLSchema.setVisible(false);

        mTxtXMLSchema = new JTextField();
        GridBagConstraints gbc_txtXMLSchema = new GridBagConstraints();
        gbc_txtXMLSchema.insets = new Insets(0, 0, 5, 0);
        gbc_txtXMLSchema.fill = GridBagConstraints.HORIZONTAL;
        gbc_txtXMLSchema.gridx = 3;
        gbc_txtXMLSchema.gridy = 0;
        pnlOperationHolder.add(mTxtXMLSchema, gbc_txtXMLSchema);
        mTxtXMLSchema.setColumns(30);
        // Default schema text ends in an asterisk, which getSourceOP replaces with the object
        // name. The field starts hidden; only the protocol listener shows it.
        mTxtXMLSchema.setText("http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/*");
        mTxtXMLSchema.setVisible(false);

        mPnlParametersUI = new JPanel();
        mPnlParametersUI.setBorder(new LineBorder(new Color(192, 192, 192)));
        GridBagConstraints gbc_pnlParametersUI = new GridBagConstraints();
        gbc_pnlParametersUI.insets = new Insets(0, 0, 5, 0);
        gbc_pnlParametersUI.gridwidth = 4;
        gbc_pnlParametersUI.fill = GridBagConstraints.BOTH;
        gbc_pnlParametersUI.gridx = 0;
        gbc_pnlParametersUI.gridy = 1;
        pnlOperationHolder.add(mPnlParametersUI, gbc_pnlParametersUI);
        // CardLayout lets one panel hold every parameter view, with the combo listener showing one
        // by name. Cards are looked up by name, so the order they are added in does not matter.
        mPnlParametersUI.setLayout(new CardLayout(0, 0));

        mCreateInstanceView = new CreateInstanceView();
        mPnlParametersUI.add("Create Instance", mCreateInstanceView);

        mModifyClassView = new ModifyClassView();
        mPnlParametersUI.add("Modify Class", mModifyClassView);
        mAssociatorClassesView = new AssociatorClassesView();
        mPnlParametersUI.add("Associator Classes", mAssociatorClassesView);
        mAssociatorInstancesView = new AssociatorInstancesView();
        mPnlParametersUI.add("Associator Instances", mAssociatorInstancesView);
        // Associator Names reuses AssociatorClassesView; its branch reads only the object name,
        // association class, roles and result class.
        mAssociatorNamesView = new AssociatorClassesView();
        mPnlParametersUI.add("Associator Names", mAssociatorNamesView);
        mAssociatorPulloperationView = new AssociatorPullView();
        mPnlParametersUI.add("Open Associators", mAssociatorPulloperationView);
        mCreateClassView = new CreateClassView();
        mPnlParametersUI.add("Create Class", mCreateClassView);
        mDeleteClassView = new DeleteClassView();
        mPnlParametersUI.add("Delete Class", mDeleteClassView);
        mDeleteInstanceView = new DeleteInstanceView();
        mPnlParametersUI.add("Delete Instance", mDeleteInstanceView);

        // A DeleteInstanceView doubles as the Modify Instance card; its branch reads only
        // getInstancePath from it.
        mModifyInstanceView = new DeleteInstanceView();
        mPnlParametersUI.add("Modify Instance", mModifyInstanceView);

        mEnumerateClassesView = new EnumerateClassesView();
        mPnlParametersUI.add("Enumerate Classes", mEnumerateClassesView);
        mEnumerateInstancesView = new EnumerateInstanceView();
        mPnlParametersUI.add("Enumerate Instances", mEnumerateInstancesView);
        mEnumerateInstaPullOperationView = new EnumerateInstaPullOperationView();
        mPnlParametersUI.add("Open Enumerate Instances", mEnumerateInstaPullOperationView);
        mEnumerateQualifierTypesView = new EnumerateQualifierTypesView();
        mPnlParametersUI.add("Enumerate Qualifier Types", mEnumerateQualifierTypesView);
        mExecuteQueryView = new ExecuteQueryView();
        mPnlParametersUI.add("Execute Query", mExecuteQueryView);
        mGetClassView = new GetClassView();
        mPnlParametersUI.add("Get Class", mGetClassView);
        mGetInstanceView = new GetInstanceView();
        mPnlParametersUI.add("Get Instance", mGetInstanceView);
        mReferenceClassesView = new ReferenceClassesView();
        mPnlParametersUI.add("Reference Classes", mReferenceClassesView);
        mReferenceInstancesView = new ReferenceInstancesView();
        mPnlParametersUI.add("Reference Instances", mReferenceInstancesView);
        mReferenceNameView = new ReferenceClassesView();
        mPnlParametersUI.add("Reference Names", mReferenceNameView);
        mReferencesPullOperationView = new ReferencesPullOperationView();
        mPnlParametersUI.add("Open References", mReferencesPullOperationView);

        mInvokeMethodView = new InvokeMethodView();
        mPnlParametersUI.add("Invoke Method", mInvokeMethodView);
        // The invoke-method card's select-method control runs selectMethod, which loads the
        // instance's methods and passes the chosen one back to the card.
        mInvokeMethodView.setSelectMethodListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                selectMethod();
            }
        });
        // Gives the invoke-method view the shared connection panel; this needs initConnectionPanel
        // to have run first.
        mInvokeMethodView.setConnectionPanel(mConnectionPanel);

        // The order of this model fixes the indexes used in the combo listener and in initialize.
        // Each of its twenty entries has a card of the same name in both card panels.
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(new String[]{
                "Associator Classes", "Associator Instances",
                "Open Associators", "Create Class",
                "Create Instance", "Delete Class", "Delete Instance",
                "Enumerate Classes", "Enumerate Instances",
                "Open Enumerate Instances", "Enumerate Qualifier Types",
                "Execute Query", "Get Class", "Get Instance",
                "Invoke Method", "Modify Class", "Modify Instance",
                "Reference Classes", "Reference Instances",
                "Open References"});

        mCboOperation.setModel(model);

        JPanel pnlOperation = new JPanel();
        GridBagConstraints gbc_pnlOperation = new GridBagConstraints();
        gbc_pnlOperation.insets = new Insets(0, 0, 0, 0);
        gbc_pnlOperation.gridx = 0;
        gbc_pnlOperation.gridy = 2;
        pnlOperation.setLayout(new FlowLayout());
        pnlOperationHolder.add(pnlOperation, gbc_pnlOperation);

        mBtnExecute = new JButton(EXECUTE);
        pnlOperation.add(mBtnExecute);
        // Both buttons route to this class's actionPerformed, which tells them apart by source.
        mBtnExecute.addActionListener(this);

        mBtnStopPull = new JButton(STOP_PULL);
        pnlOperation.add(mBtnStopPull);
        mBtnStopPull.addActionListener(this);
        // Stays hidden until an open operation leaves an unfinished enumeration;
        // setEnableOpenOperation shows and hides it.
        mBtnStopPull.setVisible(false);
    }

    /**
     * Builds row 2: a tabbed pane holding the result-card panel, a Console text area and a Debug
     * text area, both read-only. Result cards are registered under the combo's names so the combo
     * listener can switch them together with the parameter cards.
     */
    private void initResultPanel(JPanel pMainPanel)
    {
        GridBagConstraints gbc_pnlParameters = new GridBagConstraints();
        gbc_pnlParameters.fill = GridBagConstraints.HORIZONTAL;
        gbc_pnlParameters.anchor = GridBagConstraints.WEST;
        JPanel pnlResultsHolder = new JPanel();
        pnlResultsHolder.setBorder(new TitledBorder(null, RESULTS_VIEW, TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_pnlResultsHolder = new GridBagConstraints();
        gbc_pnlResultsHolder.fill = GridBagConstraints.BOTH;
        gbc_pnlResultsHolder.gridx = 0;
        gbc_pnlResultsHolder.gridy = 2;
        pMainPanel.add(pnlResultsHolder, gbc_pnlResultsHolder);
        GridBagLayout gbl_pnlResultsHolder = new GridBagLayout();
        gbl_pnlResultsHolder.columnWidths = new int[]{420, 0};
        gbl_pnlResultsHolder.rowHeights = new int[]{186, 0};
        gbl_pnlResultsHolder.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_pnlResultsHolder.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        pnlResultsHolder.setLayout(gbl_pnlResultsHolder);

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
        gbc_tabbedPane.fill = GridBagConstraints.BOTH;
        gbc_tabbedPane.gridx = 0;
        gbc_tabbedPane.gridy = 0;
        pnlResultsHolder.add(tabbedPane, gbc_tabbedPane);

        mPnlResultsList = new JPanel();
        mPnlResultsList.setLayout(new CardLayout(0, 0));
        mModifyInstanceResult = new ResultsListView("Modify Instance");
        mPnlResultsList.add("Modify Instance", mModifyInstanceResult);
        mCreateInstanceResult = new ResultsListView("Create Instance");
        mPnlResultsList.add("Create Instance", mCreateInstanceResult);
        mModifyClassResult = new ResultsListView("Modify Class");
        mPnlResultsList.add("Modify Class", mModifyClassResult);
        mAssociatorClassesResult = new ResultsListView("Associator Classes");
        mPnlResultsList.add("Associator Classes", mAssociatorClassesResult);
        mAssociatorInstancesResult = new ResultsListView("Associator Instances");
        mPnlResultsList.add("Associator Instances", mAssociatorInstancesResult);
        mAssociatorNamesResult = new ResultsListView("Associator Names");
        mPnlResultsList.add("Associator Names", mAssociatorNamesResult);
        mAssociatorPulloperationResult = new ResultsListView("Open Associators");
        mPnlResultsList.add("Open Associators", mAssociatorPulloperationResult);
        mCreateClassResult = new ResultsListView("Create Class");
        mPnlResultsList.add("Create Class", mCreateClassResult);
        mDeleteInstanceResult = new ResultsListView("Delete Instance");
        mPnlResultsList.add("Delete Instance", mDeleteInstanceResult);
        mDeleteClassResult = new ResultsListView("Delete Class");
        mPnlResultsList.add("Delete Class", mDeleteClassResult);
        mEnumerateClassesResult = new ResultsListView("Enumerate Classes");
        mPnlResultsList.add("Enumerate Classes", mEnumerateClassesResult);
        mEnumerateInstanceResult = new ResultsListView("Enumerate Instances");
        mPnlResultsList.add("Enumerate Instances", mEnumerateInstanceResult);
        mEnumerateInstaPullOperationResult = new ResultsListView("Open Enumerate Instances");
        mPnlResultsList.add("Open Enumerate Instances", mEnumerateInstaPullOperationResult);
        mGetClassResult = new ResultsListView("Get Class");
        mPnlResultsList.add("Get Class", mGetClassResult);
        mGetInstanceResult = new ResultsListView("Get Instance");
        mPnlResultsList.add("Get Instance", mGetInstanceResult);
        mInvokeMethodResult = new ResultsListView("Invoke Method");
        mPnlResultsList.add("Invoke Method", mInvokeMethodResult);
        mReferenceClassesResult = new ResultsListView("Reference Classes");
        mPnlResultsList.add("Reference Classes", mReferenceClassesResult);
        mReferenceInstancesResult = new ResultsListView("Reference Instances");
        mPnlResultsList.add("Reference Instances", mReferenceInstancesResult);
        mReferenceNameResult = new ResultsListView("Reference Names");
        mPnlResultsList.add("Reference Names", mReferenceNameResult);
        mReferencesPullOperationResult = new ResultsListView("Open References");
        mPnlResultsList.add("Open References", mReferencesPullOperationResult);
        mExecuteQueryResult = new ResultsListView("Execute Query");
        mPnlResultsList.add("Execute Query", mExecuteQueryResult);
        // Qualifier types get a dedicated result view, fed with the one-argument setResults form.
        mEnumerateQualifierTypesResult = new EnumerateQualifierTypesResultsView();
        mPnlResultsList.add("Enumerate Qualifier Types", mEnumerateQualifierTypesResult);
        tabbedPane.addTab(RESULT_LIST, null, mPnlResultsList, null);

        JPanel pnlConsoleHolder = new JPanel();
        pnlConsoleHolder.setBorder(new EmptyBorder(3, 3, 3, 3));
        GridBagLayout gbl_pnlConsoleHolder = new GridBagLayout();
        gbl_pnlConsoleHolder.columnWidths = new int[]{395, 0};
        gbl_pnlConsoleHolder.rowHeights = new int[]{142, 0};
        gbl_pnlConsoleHolder.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_pnlConsoleHolder.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        pnlConsoleHolder.setLayout(gbl_pnlConsoleHolder);
        JScrollPane scrollConsole = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        GridBagConstraints gbc_scrollConsole = new GridBagConstraints();
        gbc_scrollConsole.fill = GridBagConstraints.BOTH;
        gbc_scrollConsole.gridx = 0;
        gbc_scrollConsole.gridy = 0;
        pnlConsoleHolder.add(scrollConsole, gbc_scrollConsole);
        tabbedPane.addTab(CONSOLE, null, pnlConsoleHolder, null);

        // Each run's result update first replaces the Console text with the toString of each
        // result; the final task of performOperation then appends the item count and duration. The
        // console is cleared by that update, not when the operation starts.
        mTaConsole = new JTextArea();
        mTaConsole.setEditable(false);
        scrollConsole.setViewportView(mTaConsole);

        JPanel pnlDebugHolder = new JPanel();
        pnlDebugHolder.setBorder(new EmptyBorder(3, 3, 3, 3));
        GridBagLayout gbl_pnlDebugHolder = new GridBagLayout();
        gbl_pnlDebugHolder.columnWidths = new int[]{415, 0};
        gbl_pnlDebugHolder.rowHeights = new int[]{158, 0};
        gbl_pnlDebugHolder.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_pnlDebugHolder.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        pnlDebugHolder.setLayout(gbl_pnlDebugHolder);
        JScrollPane scrollDebug = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        GridBagConstraints gbc_scrollDebug = new GridBagConstraints();
        gbc_scrollDebug.fill = GridBagConstraints.BOTH;
        gbc_scrollDebug.gridx = 0;
        gbc_scrollDebug.gridy = 0;
        pnlDebugHolder.add(scrollDebug, gbc_scrollDebug);
        tabbedPane.addTab(DEBUG, null, pnlDebugHolder, null);

        // Receives the formatted request/response trace written by stopDebug after each operation.
        mTaDebug = new JTextArea();
        mTaDebug.setEditable(false);
        scrollDebug.setViewportView(mTaDebug);
    }

    @Override
    public Object menuSelected(String pMenuItem)
    {
        // No menu actions are handled; every item name yields null.
        return null;
    }

    /**
     * Runs one operation off the event thread. The calling thread records the URI in history,
     * resets the timer state, starts a worker and then shows the progress dialog, which the
     * worker's final task hides. The worker dispatches on the operation name; each branch builds a
     * path with getSourceOP, calls OperationUtils, collects objects in resultList, stops trace and
     * timer and queues a console and result-card update. A final queued task reports an error or
     * an empty result and appends the item count and duration.
     */
    private void performOperation(final String pOperation)
    {
        // Shared by the worker and the queued event-thread tasks. The worker finishes adding
        // before it queues the update that reads it, and invokeLater runs tasks in order, so the
        // final task sees the list after the branch's update.
        final ArrayList<Object> resultList = new ArrayList<>();
        // Recorded before anything runs, so the URI enters history even when the operation later
        // fails.
        mConnectionPanel.addUriToHistoryItem();
        mStopTimer = false;
        mDuration = 0;

        final ProgressDialog prog = new ProgressDialog(pOperation, "Performing operation...");

        new Thread(new Runnable()
        {
            // Fields of the anonymous Runnable rather than locals, because the catch blocks assign
            // them, and the final queued task could only read a local if it were effectively
            // final.
            boolean hasError = false;
            String errorMessage = "";

            @Override
            public void run()
            {
                // Waits until the progress dialog is visible, so the hide queued at the end cannot
                // be processed before prog.setVisible(true) at the bottom of performOperation;
                // otherwise a very fast run could leave the dialog showing. Interrupts are ignored
                // and the wait continues.
                while(!prog.isVisible())
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch(InterruptedException ie)
                    {
                    }
                }

                // Separate counting thread, so the count keeps advancing while the worker blocks
                // in server calls or editor dialogs. It starts from a non-daemon thread, so it is
                // non-daemon too and keeps the JVM alive until mStopTimer turns true.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        while(!mStopTimer)
                        {
                            mDuration++;
                            try
                            {
                                Thread.sleep(1);
                            }
                            catch(InterruptedException ie)
                            {
                            }
                        }
                    }
                }).start();

                try
                {
                    // Recording starts after the dialog is up and before getSourceOP, which hands
                    // the connection credentials to fixOP for keyed paths.
                    startDebug();

                    // The case labels must match the combo strings exactly; a name matching no
                    // case runs no branch and goes straight to the completion code after the
                    // switch.
                    switch(pOperation)
                    {
                        case "Associator Classes":
                            // Class-level operation, so the path needs no keys, unlike the
                            // instance branches that check IsInstancePathHasKeys.
                            CIMObjectPath sourcePath = getSourceOP(mAssociatorClassesView.getObjectName());

                            if(sourcePath != null)
                            {
                                String assocClass = mAssociatorClassesView.getAssocClass();
                            	String resultRole = mAssociatorClassesView.getResultRole();
                                String resultClass = mAssociatorClassesView.getResultClass();
                                String role = mAssociatorClassesView.getRole();
                                boolean includeQualifiers = mAssociatorClassesView.isIncludeQualifiers();

                                List<CIMClass> resultClasses = new ArrayList<>();
                                // Blank filter fields become null so no filter of that kind is
                                // sent: an empty role with result class CIM_Foo typed sends role
                                // null and result class CIM_Foo. The empty list created on the
                                // line above is replaced by the call's result.
                                resultClasses = mOpUtils.performAssociatorClasses(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, assocClass.isEmpty() ? null : assocClass,
                                    resultClass.isEmpty() ? null : resultClass, role.isEmpty() ? null : role,
                                    resultRole.isEmpty() ? null : resultRole, includeQualifiers, true);

                                if(resultClasses != null && !resultClasses.isEmpty())
                                {
                                    resultList.addAll(resultClasses);
                                }
                            }
                            // Every branch stops the trace before queuing its UI update, so the
                            // Debug text is set on this worker thread before the console text is
                            // replaced.
                            stopDebug();
                            mStopTimer = true;
                            // The UI update runs on the event thread: it clears the console,
                            // writes each non-null result by toString, then hands the whole list,
                            // nulls included, to the operation's result card.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mAssociatorClassesResult.setResults(resultList);
                                }
                            });
                            break;
                        // Instance operation: IsInstancePathHasKeys must hold, otherwise the
                        // branch makes no call and the run ends with an empty result and the
                        // no-result notice.
                        case "Associator Instances":
                            sourcePath = getSourceOP(mAssociatorInstancesView.getObjectName());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String assocClass = mAssociatorInstancesView.getAssocClass();
                                String resultRole = mAssociatorInstancesView.getResultRole();
                                String resultClass = mAssociatorInstancesView.getResultClass();
                                String role = mAssociatorInstancesView.getRole();

                                // The view supplies its property list already as an array, unlike
                                // the open operations, which split comma-separated text
                                // themselves.
                                String[] propList = mAssociatorInstancesView.getPropertyList();

                                List<CIMInstance> instances = new ArrayList<>();
                                instances = mOpUtils.performAssociatorInstances(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, assocClass.isEmpty() ? null : assocClass,
                                    resultClass.isEmpty() ? null : resultClass, role.isEmpty() ? null : role,
                                    resultRole.isEmpty() ? null : resultRole, true, propList);

                                if(instances != null && !instances.isEmpty())
                                {
                                    resultList.addAll(instances);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mAssociatorInstancesResult.setResults(resultList);
                                }
                            });
                            break;
                        // Uses the same call as Associator Instances with a null property list, so
                        // this card shows instances typed as CIMInstance, not bare object paths.
                        case "Associator Names":
                            sourcePath = getSourceOP(mAssociatorNamesView.getObjectName());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String assocClass = mAssociatorNamesView.getAssocClass();
                            	String resultRole = mAssociatorNamesView.getResultRole();
                                String resultClass = mAssociatorNamesView.getResultClass();
                                String role = mAssociatorNamesView.getRole();

                                List<CIMInstance> instances = new ArrayList<>();
                                instances = mOpUtils.performAssociatorInstances(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, assocClass.isEmpty() ? null : assocClass,
                                    resultClass.isEmpty() ? null : resultClass, role.isEmpty() ? null : role,
                                    resultRole.isEmpty() ? null : resultRole, true, null);

                                if(instances != null && !instances.isEmpty())
                                {
                                    resultList.addAll(instances);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mAssociatorNamesResult.setResults(resultList);
                                }
                            });
                            break;
                        // The first press opens an enumeration and shows its first batch. Later
                        // presses, labelled Pull More, fetch the next batch through
                        // pullMoreInstance with the same maxObjects, while the context stays in
                        // mEnumResp between presses.
                        case "Open Associators":
                            sourcePath = getSourceOP(mAssociatorPulloperationView.getObjectName());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String assocClass = mAssociatorPulloperationView.getAssocClass();
                                String resultRole = mAssociatorPulloperationView.getResultRole();
                                String resultClass = mAssociatorPulloperationView.getResultClass();
                                String role = mAssociatorPulloperationView.getRole();
                                String queryLang = mAssociatorPulloperationView.getQueryLang();
                                String filterQuery = mAssociatorPulloperationView.getFilterQuery();
                                String[] propListArr = null;
                            	String propList = mAssociatorPulloperationView.getPropertyList();
                            	UnsignedInteger32 opertionTimeout = mAssociatorPulloperationView.getOpertionTimeout();
                            	// maxObjects is the batch size passed both to the open call and to
                            	// each pull, wrapped from the view's value as UnsignedInteger32.
                            	UnsignedInteger32 maxObjects = new UnsignedInteger32(mAssociatorPulloperationView.getMaxObjects());
                            	boolean continueOnError = mAssociatorPulloperationView.isContinueOnError();

                            	// The text is split on commas without trimming: Name, Caption
                            	// gives Name and a second entry with a leading space.
                            	if(propList != null && !propList.trim().isEmpty())
                                {
                            		propListArr = propList.split(",");
                                }

                            	List<CIMInstance> pullResultList = new ArrayList<>();

                                // The button text picks the mode: EXECUTE clears this card and
                                // opens a new enumeration, PULL_MORE continues, and any other text
                                // neither opens nor pulls.
                                if(mBtnExecute.getText().equals(EXECUTE))
                                {
                                	mAssociatorPulloperationResult.clearResults();

                                	mEnumResp = mOpUtils.performAssociators_openOp(mConnectionPanel.getSelectedProtocol(),
                                    		mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    		mConnectionPanel.getPassword(), sourcePath, assocClass.isEmpty() ? null : assocClass,
                                    		resultClass.isEmpty() ? null : resultClass, role.isEmpty() ? null : role,
                                    				resultRole.isEmpty() ? null : resultRole, true, propListArr, queryLang, filterQuery,
                                    				opertionTimeout, continueOnError, maxObjects);

                                	if(mEnumResp != null)
                                	{
                                		CloseableIterator<CIMInstance> instItr = mEnumResp.getResponses();
                                        // Pull state is set only when the first batch holds at
                                        // least one instance: more to come switches to Pull More
                                        // and locks the combo, and an ended enumeration drops the
                                        // context.
                                        if(instItr.hasNext())
                                        {
                                            pullResultList = mOpUtils.iteratorToInstanceArrayList(instItr);
                                            if(!mEnumResp.isEnd())
                                            {
                                                setEnableOpenOperation(true);
                                            }
                                            else
                                            {
                                            	mEnumResp = null;
                                            }
                                        }
                                	}
                                }
                                else if(mBtnExecute.getText().equals(PULL_MORE))
                                {
                                	pullResultList = pullMoreInstance(sourcePath, maxObjects);
                                }

                                if(pullResultList != null && !pullResultList.isEmpty())
                                {
                                	resultList.addAll(pullResultList);
                                }
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    // Open, create and modify branches use the two-argument
                                    // setResults with false; for the open operations this card was
                                    // cleared only on the opening press.
                                    mAssociatorPulloperationResult.setResults(resultList, false);
                                }
                            });
                            break;
                        // Shows the class editor, seeded with the parent class when one is named,
                        // and creates the class the dialog returns. The dialog is shown from this
                        // worker thread, and getCIMClass is read after setVisible returns.
                        case "Create Class":
                            sourcePath = getSourceOP(mCreateClassView.getClassName());

                            if(sourcePath != null)
                            {
                                CIMClass superClass = null;
                                String superClassName = mCreateClassView.getParentClassName();

                                if(null != superClassName && !superClassName.isEmpty())
                                {
                                    // The parent name also goes through getSourceOP, so it gets
                                    // the same namespace and, for WS-Management, the same schema
                                    // rebuilding.
                                    CIMObjectPath superclassPath = getSourceOP(superClassName);
                                    superClass = mOpUtils.performGetClass(mConnectionPanel.getSelectedProtocol(),
                                        mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                        mConnectionPanel.getPassword(), superclassPath, false, true, true);
                                }

                                // The last two editor arguments are a parent class and a class to
                                // edit: creation passes the parent and null, while Modify Class
                                // passes null and the fetched class.
                                ClassEditorDialog editor = new ClassEditorDialog(mOpUtils, mConnectionPanel, sourcePath, superClass, null);
                                editor.setVisible(true);
                                CIMClass createdClass = editor.getCIMClass();
                                if (null != createdClass)
                                {
                                    mOpUtils.performCreateClass(mConnectionPanel.getSelectedProtocol(),
                                        mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                        mConnectionPanel.getPassword(), createdClass);
                                    MsgDialog.showInfoMessage("Create Class was Succesfull!!");
                                }
                                // The dialog's result is added even when null; the console loop
                                // skips it, but the final count reports one item.
                                resultList.add(createdClass);
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mCreateClassResult.setResults(resultList, false);
                                }
                            });
                            break;
                        // Fetches the target class first and gives it to the instance editor; if
                        // the class comes back null no editor opens and nothing is listed.
                        case "Create Instance":
                            sourcePath = getSourceOP(mCreateInstanceView.getClassName());

                            if(sourcePath != null)
                            {
                                CIMClass selectedClass = mOpUtils.performGetClass(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, false, true, true);

                                if(selectedClass != null)
                                {
                                    InstanceEditorDialog editor = new InstanceEditorDialog();

                                    editor.setInput(mConnectionPanel, selectedClass);
                                    editor.setVisible(true);
                                    CIMInstance createdInstance = editor.getInstance();
                                    if (null != createdInstance)
                                    {
                                        mOpUtils.performCreateInstance(mConnectionPanel.getSelectedProtocol(),
                                            mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                            mConnectionPanel.getPassword(), createdInstance);
                                    }
                                    // As in Create Class, a null from the editor is still added
                                    // and counts in the final item total.
                                    resultList.add(createdInstance);
                                }
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mCreateInstanceResult.setResults(resultList, false);
                                }
                            });
                            break;
                        // Deletes only for a keyed path and a yes in the confirm dialog. The
                        // one-element array carries the outcome into the queued task, because a
                        // boolean assigned inside the if would not be effectively final.
                        case "Delete Instance":
                            sourcePath = getSourceOP(mDeleteInstanceView.getInstancePath());
                            boolean[] isInstDeleted = new boolean[1];

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath) &&
                                    MsgDialog.showConfirmMessage(CONFIRM_DELETE_INSTANCE))
                            {
                                mOpUtils.performDeleteInstance(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath);
                                isInstDeleted[0] = true;
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    // Reached only if performDeleteInstance returned without
                                    // throwing; a throw skips queuing this task and goes to the
                                    // error handler instead.
                                    if (isInstDeleted[0])
                                    {
                                        MsgDialog.showInfoMessage(INSTANCE_SUCCESSFULLY_DELETED);
                                    }
                                }
                            });
                            break;
                        // Class deletion needs no keys; the confirm text ends with the path's
                        // toString and a question mark. Nothing is added to resultList, and the
                        // DELETE check in the final task suppresses the no-result notice.
                        case "Delete Class":
                            sourcePath = getSourceOP(mDeleteClassView.getClassName());
                            boolean[] isClassDeleted = new boolean[1];

                            if(sourcePath != null && MsgDialog.showConfirmMessage(CONFIRM_DELETE_CLASS + " " + sourcePath.toString() + "?"))
                            {
                                mOpUtils.performDeleteClass(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath);
                                isClassDeleted[0] = true;
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    if (isClassDeleted[0])
                                    {
                                        MsgDialog.showInfoMessage(CLASS_SUCCESSFULLY_DELETED);
                                    }
                                }
                            });
                            break;
                        // Passes the view's deep, local-only and include-qualifiers choices in
                        // that order, followed by true.
                        case "Enumerate Classes":
                            sourcePath = getSourceOP(mEnumerateClassesView.getClassName());

                            if(sourcePath != null)
                            {
                                List<CIMClass> classes = new ArrayList<>();
                                classes = mOpUtils.performEnumerateClasses(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, mEnumerateClassesView.isDeep(),
                                    mEnumerateClassesView.isLocalOnly(),
                                    mEnumerateClassesView.isIncludeQualifiers(), true);

                                if(classes != null && !classes.isEmpty())
                                {
                                    resultList.addAll(classes);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mEnumerateClassesResult.setResults(resultList);
                                }
                            });
                            break;
                        // Plain enumeration of all instances of the class at the built path,
                        // optionally limited to the listed properties.
                        case "Enumerate Instances":
                            sourcePath = getSourceOP(mEnumerateInstancesView.getClassName());

                            if(sourcePath != null)
                            {
                                String[] propList = null;
                                String strPropList = mEnumerateInstancesView.getPropertyList();

                                if(strPropList != null && !strPropList.trim().isEmpty())
                                {
                                    // Split on commas without trimming, as in Open Associators, so
                                    // spaces after commas stay in the names.
                                    propList = strPropList.split(",");
                                }

                                List<CIMInstance> instances = new ArrayList<>();
                                instances = mOpUtils.performEnumerateInstances(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, propList);

                                if(instances != null && !instances.isEmpty())
                                {
                                    resultList.addAll(instances);
                                }
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mEnumerateInstanceResult.setResults(resultList);
                                }
                            });
                            break;
                        // Unlike Open Associators and Open References, the end check here runs
                        // even when the first batch is empty, so an empty but unfinished first
                        // batch still switches the button to Pull More.
                        case "Open Enumerate Instances":
                            sourcePath = getSourceOP(mEnumerateInstaPullOperationView.getClassName());

                            if(sourcePath != null)
                            {
                            	String queryLang = mEnumerateInstaPullOperationView.getQueryLang();
                            	String filterQuery = mEnumerateInstaPullOperationView.getFilterQuery();
                            	String[] propListArr = null;
                            	String propList = mEnumerateInstaPullOperationView.getPropertyList();
                            	UnsignedInteger32 opertionTimeout = mEnumerateInstaPullOperationView.getOpertionTimeout();
                            	boolean continueOnError = mEnumerateInstaPullOperationView.isContinueOnError();
                            	UnsignedInteger32 maxObjects = new UnsignedInteger32(mEnumerateInstaPullOperationView.getMaxObjects());

                            	if(propList != null && !propList.trim().isEmpty())
                                {
                            		// Whitespace is stripped before splitting: Name, Caption
                            		// becomes Name and Caption.
                            		propListArr = propList.replaceAll("\\s", "").split(",");
                                }

                                List<CIMInstance> pullResultList = new ArrayList<>();

                                if(mBtnExecute.getText().equals(EXECUTE))
                                {
                                	mEnumerateInstaPullOperationResult.clearResults();

                                	mEnumResp = mOpUtils.performEnumerateInstances_OpenOp(mConnectionPanel.getSelectedProtocol(),
                                			mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                			mConnectionPanel.getPassword(), sourcePath, propListArr, queryLang,
                                			filterQuery, opertionTimeout, continueOnError, maxObjects);

                                	if(mEnumResp != null)
                                	{
                                		CloseableIterator<CIMInstance> instItr = mEnumResp.getResponses();
                                        if(instItr.hasNext())
                                        {
                                        	pullResultList = mOpUtils.iteratorToInstanceArrayList(instItr);
                                        }
                                        if(!mEnumResp.isEnd())
                                        {
                                        	setEnableOpenOperation(true);
                                        }
                                        else
                                        {
                                        	mEnumResp = null;
                                        }
                                	}
                                }
                                else if(mBtnExecute.getText().equals(PULL_MORE))
                                {
                                	pullResultList = pullMoreInstance(sourcePath, maxObjects);
                                }

                                if(pullResultList != null && !pullResultList.isEmpty())
                                {
                                	resultList.addAll(pullResultList);
                                }
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mEnumerateInstaPullOperationResult.setResults(resultList, false);
                                }
                            });
                            break;
                        case "Enumerate Qualifier Types":
                            sourcePath = getSourceOP(mEnumerateQualifierTypesView.getObjectPath());

                            if(sourcePath != null)
                            {
                                // The result is an untyped list; all of it is added when non-null,
                                // including an empty list, so no extra emptiness check is needed.
                                List<?> quals = mOpUtils.performEnumerateQualifierTypes(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath);

                                if(quals != null)
                                {
                                    resultList.addAll(quals);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mEnumerateQualifierTypesResult.setResults(resultList);
                                }
                            });
                            break;
                        case "Execute Query":
                            sourcePath = getSourceOP(mExecuteQueryView.getObjectName());

                            if(sourcePath != null)
                            {
                                List<CIMInstance> instances = new ArrayList<>();
                                // The query statement and language come straight from the view and
                                // are sent along with the path built from the object-name field.
                                instances = mOpUtils.performExecQuery(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath,
                                    mExecuteQueryView.getQueryStatement(), mExecuteQueryView.getQueryLanguage());

                                if(instances != null && !instances.isEmpty())
                                {
                                    resultList.addAll(instances);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mExecuteQueryResult.setResults(resultList);
                                }
                            });
                            break;
                        // Uses the view's local-only and include-qualifiers choices, unlike the
                        // fixed false and true used when a class is fetched for editing or for its
                        // methods.
                        case "Get Class":
                            sourcePath = getSourceOP(mGetClassView.getClassName());

                            if(sourcePath != null)
                            {
                                CIMClass selectedClass = mOpUtils.performGetClass(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, mGetClassView.isLocalOnly(),
                                    mGetClassView.isIncludeQualifiers(), true);

                                if(selectedClass != null)
                                {
                                    resultList.add(selectedClass);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mGetClassResult.setResults(resultList);
                                }
                            });
                            break;
                        case "Get Instance":
                            sourcePath = getSourceOP(mGetInstanceView.getInstancePath());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String[] propListArr = null;
                                String propList = mGetInstanceView.getPropertyList();

                                // Calls isEmpty without a null check, so getPropertyList is
                                // expected to return a string; empty text leaves the array null
                                // and the request names no properties.
                                if(!propList.isEmpty())
                                {
                                    propListArr = propList.replaceAll("\\s", "").split(",");
                                }

                                CIMInstance retrievedInstance = mOpUtils.performGetInstance(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, propListArr);

                                if(retrievedInstance != null)
                                {
                                    resultList.add(retrievedInstance);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mGetInstanceResult.setResults(resultList);
                                }
                            });
                            break;
                        // Clears the view's previous output values, invokes the chosen method with
                        // the view's argument arrays, and turns each object-path or instance
                        // output into a result row.
                        case "Invoke Method":
                            sourcePath = getSourceOP(mInvokeMethodView.getInstancePath());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                mInvokeMethodView.clearOutArgValues();

                                String methodName = mInvokeMethodView.getMethodName();
                                CIMArgument[] inArgs = mInvokeMethodView.getInArgs();
                                CIMArgument[] outArgs = mInvokeMethodView.getOutArgs();

                                Object returnVal = mOpUtils.performInvokeMethod(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, methodName, inArgs, outArgs);

                                // The loop reads values from the same outArgs array after the
                                // call. Each output path costs one extra GetInstance to list it as
                                // a full instance; values of other types are not listed but still
                                // reach the view through setOutArgs.
                                if(outArgs.length > 0)
                                {
                                    ArrayList<Object> retrieveOutArgList = new ArrayList<>();
                                    for(CIMArgument outArg : outArgs)
                                    {
                                        if(outArg != null)
                                        {
                                            Object value = outArg.getValue();

                                        	if(value instanceof CIMObjectPath)
                                            {
                                        		CIMInstance instance = mOpUtils.performGetInstance(mConnectionPanel.getSelectedProtocol(),
	                                                mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
	                                                mConnectionPanel.getPassword(), (CIMObjectPath) value, null);

                                        		retrieveOutArgList.add(instance);
                                            }
                                            else if(value instanceof CIMInstance)
                                            {
                                            	retrieveOutArgList.add(value);
                                            }
                                        }
                                    }

                                    if(!retrieveOutArgList.isEmpty())
                                    {
                                        resultList.addAll(retrieveOutArgList);
                                    }

                                    mInvokeMethodView.setOutArgs(outArgs);
                                }

                                // Shown from the worker thread before the console update; string
                                // concatenation prints a null return value as null.
                                MsgDialog.showInfoMessage(mInvokeMethodView.getMethodName() + " returned value: " + returnVal);
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mInvokeMethodResult.setResults(resultList);
                                }
                            });

                            break;
                        // Fetches the current class, opens it in the editor with no parent, and
                        // sends the edited class back; nothing is listed when the editor returns
                        // null.
                        case "Modify Class":
                            sourcePath = getSourceOP(mModifyClassView.getClassName());

                            if(sourcePath != null)
                            {
                                CIMClass modifyClass = mOpUtils.performGetClass(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, false, true, true);

                                if(null != modifyClass)
                                {
                                    ClassEditorDialog editor = new ClassEditorDialog(mOpUtils, mConnectionPanel, sourcePath, null, modifyClass);
                                    editor.setVisible(true);

                                    CIMClass editedClass = editor.getCIMClass();
                                    if (null != editedClass)
                                    {
                                        mOpUtils.performModifyClass(mConnectionPanel.getSelectedProtocol(),
                                            mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                            mConnectionPanel.getPassword(), editedClass);
                                        MsgDialog.showInfoMessage("Modify Class was Succesfull!!");
                                        resultList.add(editedClass);
                                    }
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mModifyClassResult.setResults(resultList, false);
                                }
                            });

                            break;
                        // Reads the current instance with all properties, lets the user edit it,
                        // then sends it back with a null property list; only a non-null edited
                        // instance is listed.
                        case "Modify Instance":
                            sourcePath = getSourceOP(mModifyInstanceView.getInstancePath());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                CIMInstance modifyInstance = mOpUtils.performGetInstance(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, null);

                                if(modifyInstance != null)
                                {
                                    InstanceEditorDialog editor = new InstanceEditorDialog();
                                    editor.setInput(mConnectionPanel, modifyInstance);

                                    editor.setVisible(true);
                                    CIMInstance modifiedInstance = editor.getInstance();
                                    if (null != modifiedInstance)
                                    {
                                        System.out.println(modifiedInstance);
                                        mOpUtils.performModifyInstance(mConnectionPanel.getSelectedProtocol(),
                                            mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                            mConnectionPanel.getPassword(), modifiedInstance, null);

                                        resultList.add(modifiedInstance);
                                    }
                                }
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mModifyInstanceResult.setResults(resultList);
                                }
                            });
                            break;
                        case "Reference Classes":
                            sourcePath = getSourceOP(mReferenceClassesView.getObjectName());

                            if(sourcePath != null)
                            {
                                String resultClass = mReferenceClassesView.getResultClass();
                                String role = mReferenceClassesView.getRole();
                                boolean includeQualifiers = mReferenceClassesView.isIncludeQualifiers();

                                List<CIMClass> returnedClasses;
                                // Blank result class and role become null before the call, and
                                // includeQualifiers comes from the view.
                                returnedClasses = mOpUtils.performReferenceClasses(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, resultClass.isEmpty() ? null : resultClass,
                                    role.isEmpty() ? null : role, includeQualifiers);

                                if(returnedClasses != null && !returnedClasses.isEmpty())
                                {
                                    resultList.addAll(returnedClasses);
                                }
                            }

                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mReferenceClassesResult.setResults(resultList);
                                }
                            });
                            break;
                        // Result class and role are passed as typed, empty strings included, while
                        // the property list text is stripped of whitespace and split; empty text
                        // leaves the array null.
                        case "Reference Instances":
                            sourcePath = getSourceOP(mReferenceInstancesView.getObjectName());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String resultClass = mReferenceInstancesView.getResultClass();
                                String role = mReferenceInstancesView.getRole();
                                String[] propListArr = null;
                                String propList = mReferenceInstancesView.getPropertyList();

                                if(!propList.isEmpty())
                                {
                                    propListArr = propList.replaceAll("\\s", "").split(",");
                                }

                                List<CIMInstance> instances = new ArrayList<>();
                                instances = mOpUtils.performReferenceInstances(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, resultClass, role, propListArr);

                                if(instances != null && !instances.isEmpty())
                                {
                                    resultList.addAll(instances);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mReferenceInstancesResult.setResults(resultList);
                                }
                            });
                            break;
                        case "Reference Names":
                            sourcePath = getSourceOP(mReferenceNameView.getObjectName());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String resultClass = mReferenceNameView.getResultClass();
                                String role = mReferenceNameView.getRole();
                                List<CIMInstance> instances = new ArrayList<>();

                                // Same call as Reference Instances, but blank filters become null
                                // and no property list is sent.
                                instances = mOpUtils.performReferenceInstances(mConnectionPanel.getSelectedProtocol(),
                                    mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                    mConnectionPanel.getPassword(), sourcePath, resultClass.isEmpty() ? null : resultClass,
                                    role.isEmpty() ? null : role, null);

                                if(instances != null && !instances.isEmpty())
                                {
                                    resultList.addAll(instances);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }
                                    mReferenceNameResult.setResults(resultList);
                                }
                            });
                            break;
                        // Same open-and-pull pattern as Open Associators, with the references call
                        // and whitespace-stripped property names.
                        case "Open References":
                            sourcePath = getSourceOP(mReferencesPullOperationView.getObjectName());

                            if(sourcePath != null && OperationUtils.IsInstancePathHasKeys(sourcePath))
                            {
                                String resultClass = mReferencesPullOperationView.getResultClass();
                                String role = mReferencesPullOperationView.getRole();
                                String queryLang = mReferencesPullOperationView.getQueryLang();
                                String filterQuery = mReferencesPullOperationView.getFilterQuery();
                                String[] propListArr = null;
                                String propList = mReferencesPullOperationView.getPropertyList();

                                if(propList != null && !propList.trim().isEmpty())
                                {
                                    propListArr = propList.replaceAll("\\s", "").split(",");
                                }

                                // The view's batch size, used for the opening call and for every
                                // later pull of this enumeration.
                                UnsignedInteger32 maxObjects = new UnsignedInteger32(mReferencesPullOperationView.getMaxObjects());
                                UnsignedInteger32 opertionTimeout = mReferencesPullOperationView.getOpertionTimeout();
                                boolean continueOnError = mReferencesPullOperationView.isContinueOnError();

                                List<CIMInstance> pullResultList = new ArrayList<>();

                                if(mBtnExecute.getText().equals(EXECUTE))
                                {
                                    mReferencesPullOperationResult.clearResults();

                                    mEnumResp = mOpUtils.performReferences_openOp(mConnectionPanel.getSelectedProtocol(),
                                        mConnectionPanel.getURI(), mConnectionPanel.getUsername(),
                                        mConnectionPanel.getPassword(), sourcePath, resultClass.isEmpty() ? null : resultClass,
                                        role.isEmpty() ? null : role, propListArr, queryLang, filterQuery, opertionTimeout,
                                        continueOnError, maxObjects);

                                    if(mEnumResp != null)
                                    {
                                        CloseableIterator<CIMInstance> instItr = mEnumResp.getResponses();
                                        if(instItr.hasNext())
                                        {
                                            pullResultList = mOpUtils.iteratorToInstanceArrayList(instItr);
                                            if(!mEnumResp.isEnd())
                                            {
                                                setEnableOpenOperation(true);
                                            }
                                            else
                                            {
                                                mEnumResp = null;
                                            }
                                        }
                                    }
                                }
                                else if(mBtnExecute.getText().equals(PULL_MORE))
                                {
                                    pullResultList = pullMoreInstance(sourcePath, maxObjects);
                                }

                                if(pullResultList != null && !pullResultList.isEmpty())
                                {
                                    resultList.addAll(pullResultList);
                                }
                            }
                            stopDebug();
                            mStopTimer = true;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mTaConsole.setText("");
                                    for (Object resultItem : resultList)
                                    {
                                        if (null != resultItem)
                                        {
                                            mTaConsole.append(resultItem.toString() + "\n");
                                        }
                                    }

                                    mReferencesPullOperationResult.setResults(resultList, false);
                                }
                            });
                            break;
                    }

                    // Reached when the switch completes; it also stops the timer when no case
                    // matched.
                    mStopTimer = true;

                }
                catch(Exception ex)
                {
                    // Exception and Throwable are handled alike: timer and trace stop, and the
                    // message falls back to toString when getMessage is null or empty, so a bare
                    // NullPointerException yields java.lang.NullPointerException.
                    ex.printStackTrace();

                    hasError = true;
                    mStopTimer = true;
                    stopDebug();

                    errorMessage = ex.getMessage();
                    if(errorMessage == null || errorMessage.isEmpty())
                    {
                        errorMessage = ex.toString();
                    }
                }
                catch(Throwable t)
                {
                    t.printStackTrace();

                    hasError = true;
                    mStopTimer = true;
                    stopDebug();

                    errorMessage = t.getMessage();
                    if(errorMessage == null || errorMessage.isEmpty())
                    {
                        errorMessage = t.toString();
                    }
                }

                // Final task, queued after any branch update, so it runs after that update on the
                // event thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        prog.setVisible(false);
                        prog.dispose();
                        if(hasError)
                        {
                            MsgDialog.showDetailedErrorMessage(OPERATION_ERROR, errorMessage);
                            mTaConsole.append(errorMessage);
                        }
                        else
                        {
                            // The no-result notice is skipped for names containing DELETE or
                            // INVOKE in upper case, such as Delete Class and Invoke Method; the
                            // delete branches never add to resultList.
                            if((resultList == null || resultList.isEmpty()) && (pOperation != null &&
                                    !(pOperation.toUpperCase().contains("DELETE") ||
                                        pOperation.toUpperCase().contains("INVOKE"))))
                            {
                                MsgDialog.showInfoMessage("The operation returns no result");
                            }
                        }
                        // Appended on success and after an error alike; after an error the count
                        // covers whatever was added before the failure.
                        mTaConsole.append("\n" + resultList.size() + " item(s) retrieved.\n");
                        mTaConsole.append("Operation completed in " + mDuration + " miliseconds.");
                    }
                });
            }
        }).start();

        prog.setVisible(true);
    }

    /**
     * Re-indents an XML string with an identity transform, using a two-space indent and no XML
     * declaration. It returns null for null or blank input and for any parse or configuration
     * failure, and stopDebug then prints the raw text.
     */
    private String prettyPrintXML(String pXMLStr)
    {
        String retVal = null;

        if(pXMLStr != null && !pXMLStr.trim().isEmpty())
        {
            try
            {
                TransformerFactory factory = TransformerFactory.newInstance();
                // Block external DTDs and stylesheets referenced by the server's XML
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                Transformer transformer = factory.newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                // Sets the indent width to two spaces on processors that honour this
                // namespace-qualified property.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                StreamResult result = new StreamResult(new StringWriter());

                // Parses the whole string in memory; text that is not well-formed XML throws
                // TransformerException and the method returns null.
                transformer.transform(new StreamSource(new StringReader(pXMLStr)), result);
                retVal = result.getWriter().toString();
            }
            catch(TransformerConfigurationException e)
            {
                e.printStackTrace();
            }
            catch(TransformerFactoryConfigurationError e)
            {
                e.printStackTrace();
            }
            catch(TransformerException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return retVal;
    }

    /**
     * Fetches the next batch of an open enumeration by passing the saved context and the batch
     * size. With no context held it returns an empty list and makes no call. Any failure drops the
     * context and rethrows, so performOperation reports it.
     */
    private List<CIMInstance> pullMoreInstance(final CIMObjectPath pSourcePath, final UnsignedInteger32 pMaxObjects) throws WBEMException, Exception, Throwable
    {
    	List<CIMInstance> pullResultList = new ArrayList<>();

    	if(mEnumResp != null)
    	{
        	try
    		{
        		// mEnumResp is replaced by the pull response, so the next press continues from the
        		// context this response carries.
        		mEnumResp = mOpUtils.performGetInstancesWithPath(mConnectionPanel.getSelectedProtocol(),
    			mConnectionPanel.getURI(), mConnectionPanel.getUsername(), mConnectionPanel.getPassword(),
    			pSourcePath, mEnumResp.getContext(), pMaxObjects);

    			if(mEnumResp != null)
    			{
    			    pullResultList = mOpUtils.iteratorToInstanceArrayList(mEnumResp.getResponses());
    	            if(mEnumResp.isEnd())
    	            {
    	            	// When the server reports the end, the context is cleared and pull mode
    	            	// turned off on the event thread; until that task runs, mEnumResp still
    	            	// refers to the final response.
    	            	SwingUtilities.invokeLater(new Runnable()
    	                {
    	                    @Override
    	                    public void run()
    	                    {
    	                    	mEnumResp = null;
    	                    	setEnableOpenOperation(false);
    	                    }
    	                });
    	            }
    			}
    			else
    			{
    				// A null response also ends pull mode, while mEnumResp stays null from the
    				// assignment above.
    				SwingUtilities.invokeLater(new Runnable()
	                {
	                    @Override
	                    public void run()
	                    {
	                        setEnableOpenOperation(false);
	                    }
	                });
    			}
    		}
        	catch (Throwable t)
        	{
        		// Dropping the context on failure means a later Pull More press finds no context
        		// and returns an empty list; the button keeps its Pull More label until Stop Pull
        		// is pressed.
        		mEnumResp = null;
        		throw t;
        	}
    	}

    	return pullResultList;
    }

    @Override
    public boolean saveBeforeClose()
    {
        // Nothing is kept that needs saving, so closing is always allowed.
        return true;
    }

    /**
     * Loads the instance named in the invoke-method card, lists its class's methods and passes the
     * user's choice back to the card. It runs on a worker thread behind a progress dialog, with
     * the same wait-until-visible handshake as performOperation; the method-selection dialog
     * itself is shown from that worker thread.
     */
    private void selectMethod()
    {
        final ProgressDialog prog = new ProgressDialog("Methods", "Retrieving available methods...");

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while(!prog.isVisible())
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch(InterruptedException ie)
                    {
                    }
                }

                CIMInstance instance = null;
                try
                {
                    // A failure here queues a short error and a hide; instance stays null, so the
                    // else branch below queues a second hide.
                    instance = getSuppliedInstance(getSourceOP(mInvokeMethodView.getInstancePath()));
                }
                catch(final Throwable t)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            prog.setVisible(false);
                            MsgDialog.showShortErrorMessage(UNABLE_TO_RETRIEVE_INSTANCE + "\n" + t.getMessage());
                        }
                    });

                }
                if(instance != null)
                {
                    // getMethods contacts the server again for the class while the progress dialog
                    // is still up.
                    List<CIMMethod<?>> methods = getMethods(instance);

                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            prog.setVisible(false);
                        }
                    });

                    // An empty list covers both a class with no methods and a failed class lookup,
                    // whose own error dialog was already queued.
                    if(methods.isEmpty())
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MsgDialog.showShortErrorMessage(NO_METHOD_FOUND);
                            }
                        });
                    }
                    else
                    {
                        CIMMethodSelectionDialog dialog = new CIMMethodSelectionDialog();
                        dialog.setCimMethods(methods);
                        dialog.setVisible(true);
                        CIMMethod selectedMethod = dialog.getSelectedMethod();
                        // Whatever getSelectedMethod returns is handed to the view unchanged.
                        mInvokeMethodView.setCIMMethod(selectedMethod);
                    }
                }
                else
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            prog.setVisible(false);
                        }
                    });
                }
            }
        }).start();

        prog.setVisible(true);
    }

    /**
     * Switches the operation panel between normal and pull mode. In pull mode the button reads
     * Pull More, Stop Pull is visible and the combo is disabled, so the operation cannot change
     * while mEnumResp holds a context for it.
     */
    private void setEnableOpenOperation(boolean pEnable)
    {
    	if(pEnable)
    	{
    		mBtnExecute.setText(PULL_MORE);
    	}
    	else
    	{
    		mBtnExecute.setText(EXECUTE);
    	}

    	mBtnStopPull.setVisible(pEnable);
    	mCboOperation.setEnabled(!pEnable);
    }

    private void startDebug()
    {
        // Starts capturing request/response pairs for the operation about to run; each branch and
        // both catch blocks call stopDebug to end it.
        mTraceDoc.startRecording();
    }

    /**
     * Ends the recording and writes every captured request and response to the Debug tab,
     * formatted when prettyPrintXML succeeds and raw otherwise. setText replaces the tab's
     * contents, so it shows only the latest run and is emptied when nothing was captured.
     */
    private void stopDebug()
    {
        ArrayList<RequestAndResponse> reqAndReps = mTraceDoc.stopRecording();
        mDebugStr = new StringBuffer();
        String reqActual = null;
        String respActual = null;

        for(RequestAndResponse reqAndRep : reqAndReps)
        {
            // Request and response are formatted separately, so a formatted request can appear
            // next to a raw response.
            reqActual = prettyPrintXML(reqAndRep.getRequest());
            respActual = prettyPrintXML(reqAndRep.getResponse());

            mDebugStr.append("REQUEST:\n" + (reqActual == null ? reqAndRep.getRequest() : reqActual));
            mDebugStr.append("\nRESPONSE:\n" + (respActual == null ? reqAndRep.getResponse() : respActual));
        }

        mTaDebug.setText(mDebugStr.toString());
        // Released after use so the buffer does not outlive the call.
        mDebugStr = null;
    }
}
