/*
 * Provides a Swing plugin panel that connects to a WBEM source, shows its namespaces and classes
 * in a tree, and shows the selected class in tabs for properties, methods, qualifiers,
 * associations, references and instances. A source is either a local repository, opened on the
 * calling thread, or a CIM-XML server, reached on a worker thread behind a cancellable progress
 * dialog. initialize must run before anything else, because it builds the connection panel, the
 * tree and tab layout and the two menu icons, and then loads the saved connection preferences.
 * Connect and Refresh go through actionPerformed to initializeWBEMClient, and tree selection
 * changes go through valueChanged to selectTreeOp. selectTreeOp fills every tab and starts a
 * monitor thread that runs the tasks in the public static mTasks collection; no new selection is
 * accepted while that thread is alive. A change request file can create or modify a class, and the
 * selected class can be exported as MOF, xmlCIM or WS-CIM.
 */
package com.ws.wbemworkshop.cimbrowser.views;

import com.ws.cim.mof.MOFStyle;
import com.ws.dmtf.cr.ChangeRequest;
import com.ws.wbemworkshop.Format.FormatExporter;
import com.ws.wbemworkshop.cimbrowser.dialogs.SearchClassDialog;
import com.ws.wbemworkshop.cimbrowser.views.objectPathListView.AssocAndRefOPListView;
import com.ws.wbemworkshop.cimbrowser.views.qualifiersView.QualifiersView;
import com.ws.wbemworkshop.client.WBEMClientRepositoryConnection;
import com.ws.wbemworkshop.common.CIMClassTreeCellRenderer;
import com.ws.wbemworkshop.common.CIMClassTreeModel;
import com.ws.wbemworkshop.common.ClassInfo;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.CancellableProgressDialog;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.cim.CIMClass;
import javax.cim.CIMObjectPath;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

/**
 * The class is its own listener for button actions, tree selection and mouse clicks on the two
 * menu icons, so each handler tells events apart by their source or by the button text.
 */
public class CIMBrowserMainView implements IWWPlugin, ActionListener, TreeSelectionListener, MouseListener {

    /**
     * Shown when the selected protocol is WS-Management; initializeWBEMClient opens no connection
     * in that case.
     */
    public static final String ERR_PROTOCOL_NOTSUPPORTED = "WS-Management protocol not Supported";
	public static final String MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE = "Please wait for the previous process to complete.";
	public static final String REPOSITORY = "Repository";
	/**
	 * The mapping names and file format constants are passed to FormatExporter.exportCIMClass in
	 * pairs: xmlCIM with xml, and WS-CIM with xsd.
	 */
	public static final String CIMMAPPING_XSD = "WS-CIM";
	public static final String CIMMAPPING_XML = "xmlCIM";
	public static final String FILEFORMAT_XML = "xml";
	public static final String FILEFORMAT_XSD = "xsd";
	public static final String FILEFORMAT_MOF = "mof";

 	/**
 	 * Callables in this list run one after another on a single-thread executor in
 	 * asyncRetrieveInstances, and the list is then replaced by a new empty one.
 	 */
 	public static Collection<java.util.concurrent.Callable<Object>> mTasks = new ArrayList<Callable<Object>>();
 	/**
 	 * Set to the thread that runs mTasks; selectTreeOp checks isAlive on it and refuses a new
 	 * selection until the thread ends.
 	 */
 	public static Thread mMonitorThread;
	/**
	 * Namespace taken from the connection URI; it is passed to SearchClassDialog and named in the
	 * class-not-found message.
	 */
	private String mNamespace;
	/**
	 * Stays null until a connection succeeds; Find Class and Apply CR do nothing while it is null.
	 */
	private WBEMClient mClient;
	private JPanel mParent;
	private CIMClassTreeView mClassTreeView;
	private CIMPropertiesTabView mPropertiesView;
	private CIMMethodTabView mMethodsView;
	private QualifiersView mClassQualifierView;
	private AssocAndRefView<CIMClass> mAssocClassView;
	private AssocAndRefView<CIMClass> mReferencesView;
	private InstancesTabView mInstancesView;
	private ConnectionPanel mConnectionPanel;
	/**
	 * The last tree path accepted by selectTreeOp; the tree goes back to it when a selection is
	 * refused, and refreshTreeView selects that class again after reconnecting.
	 */
	TreePath mSelection = null;


	/**
	 * event handling for  this pane
	 *
	 * @param pEvent
	 *            the ActionEvent event
	 */
	@Override
	public void actionPerformed(ActionEvent pEvent) {
    	// Only buttons are handled, and they are told apart by their text with case ignored;
    	// events from other sources do nothing.
    	Object source = pEvent.getSource();

    	// If the source is a button
    	if(source instanceof JButton) {
    		JButton lButton = (JButton) source;

        	// The Connect button
        	if(lButton.getText().equalsIgnoreCase("Connect"))
        		initializeWBEMClient();
        	else if(lButton.getText().equalsIgnoreCase("Refresh")) {
        		// Refresh reconnects with the current panel settings and then selects the previous
        		// class again.
        		refreshTreeView();
        	}
    	}
	}

	/**
	 * @param pFile the cr file.
	 */
	private void applyCR(File pFile) {
		// Needs a selected tree node that holds a ClassInfo; that node's namespace is where the
		// class is created or modified.
		DefaultMutableTreeNode lNode = (DefaultMutableTreeNode) mClassTreeView.mTree.getSelectionPath().getLastPathComponent();
		String lNS = ((ClassInfo) lNode.getUserObject()).getNamespace();
		ChangeRequest lRequest = null;
		String lError = null;
		if (null != pFile) {
			String lFileName = pFile.getAbsolutePath();
			try {
				// Any Throwable raised while reading becomes the error message, with the file name
				// and the cause.
				lRequest = ChangeRequest.read(lFileName, mClient, "experimental");
			} catch (Throwable t) {
				lError = WBEMWorkshopMessage.getMessage("ERR_READING_CR_FILE", new Object[] {lFileName, t.getMessage()});
			}
			Object [] lOs = new Object[] { lFileName };
			// The checks run in order and only the first failure is kept: no request, no schema
			// change request, no client, and then no new class.
			if (null == lRequest) {
				if (null == lError) {
					lError = WBEMWorkshopMessage.getMessage("ERR_NULL_CR_FILE", lOs);
				}
			} else if (null == lRequest.getSchemaChangeRequest()) {
				lError = WBEMWorkshopMessage.getMessage("ERR_NOT_SCHEMA_CHANGE_REQUEST", lOs);
			} else if (null == mClient) {
				lError = WBEMWorkshopMessage.getMessage("ERR_APPLY_CR_NULL_CLIENT", lOs);
			} else {
				CIMClass lCIMClass = lRequest.getSchemaChangeRequest().getNewClass();
				if (null == lCIMClass) {
					lError = WBEMWorkshopMessage.getMessage("ERR_NO_SCHEMA_CR_CLASS");
				} else {
					String lName = lCIMClass.getName();
					CIMClass lExisting = null;
					try {
						// If the lookup throws, lExisting stays null, so the class is treated as
						// new and created rather than modified.
						lExisting = mClient.getClass(new CIMObjectPath(null, null, null, lNS, lName, null), false, false);
					} catch (WBEMException e) {
					}
					// The class is rebuilt with an object path in the selected namespace and with
					// the new class's keys, so it is written to lNS.
					CIMClass lWriteClass = new CIMClass(new CIMObjectPath(null, null, null, lNS, lName, lCIMClass.getKeys()),
							lCIMClass.getSuperClassName(),
							lCIMClass.getQualifiers(), lCIMClass.getProperties(),
							lCIMClass.getMethods(), lCIMClass.isAssociation(), lCIMClass.isKeyed());
					if (null != lExisting) {
						// A class that already exists is modified only after the user confirms;
						// declining leaves no error, so no dialog follows.
						if (MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_MODIFY_CLASS",
								new Object[] {lName, lNS}))) {
							try {
								mClient.modifyClass(lWriteClass);
								// Refreshing reconnects and rebuilds the tree, so the created or
								// modified class appears; selectTreeNode then finds it by name
								// within lNS.
								refreshTreeView();
								selectTreeNode(lName, lNS);
							} catch (WBEMException e) {
								lError = WBEMWorkshopMessage.getMessage("ERR_MODIFY_CIM_CLASS", new Object[] {lName, e.toString()});
							}
						}
					} else {
						try {
							mClient.createClass(lWriteClass);
							refreshTreeView();
							selectTreeNode(lName, lNS);
						} catch (WBEMException e) {
							lError = WBEMWorkshopMessage.getMessage("ERR_CREATE_CIM_CLASS", new Object[] {lName, e.toString()});
						}
					}
				}
			}
		}
		// At most one error dialog is shown, holding the error recorded.
		if (null != lError) {
			MsgDialog.showShortErrorMessage(lError);
		}
	}

	/**
	 * Applies the connection settings of the user preferences file to the
	 * connection panel.
	 */
	private void applyPreferences(){

		// Any exception stops the method where it happens and is swallowed, so the settings after
		// that point are not applied.
		try {
			// Values in WWPref.properties override the defaults from this resource bundle, key by
			// key.
			ResourceBundle lResourceBundle = ResourceBundle.getBundle("com.ws.wbemworkshop.common.WBEMWorkshopPreferences");
			Properties lPrefs = new Properties();
			/** Input stream for the properties file */
			InputStream lInStream = null;
        	File lPFile = new File("WWPref.properties");
        	// Creating the file when it is missing lets the stream open on the first run; an empty
        	// file yields every bundle default.
        	lPFile.createNewFile();
    		lInStream = new FileInputStream(lPFile);

    		/** load the preferences from the file. */
			lPrefs.load(lInStream);

			//Use the values from properties file defaults are the fallback values
			String lProtocol = lPrefs.getProperty("defaultprotocol",lResourceBundle.getString("defaultprotocol"));
		    String lUri = lPrefs.getProperty("defaulturi",lResourceBundle.getString("defaulturi"));
		    String lUser = lPrefs.getProperty("defaultuser", lResourceBundle.getString("defaultuser"));
		    String lPassword = lPrefs.getProperty("defaultpass", lResourceBundle.getString("defaultpass"));
		    // When applytocimbrowser is absent, it counts as false.
		    String lApplyToCIMBrowser = lPrefs.getProperty("applytocimbrowser","false");
			lInStream.close();

			// Repository is always selected first. Only when the flag is true do the saved
			// protocol and URI replace it, while the user name and password are always applied.
			mConnectionPanel.setSelectedProtocol(REPOSITORY);
			if(Boolean.parseBoolean(lApplyToCIMBrowser)){
				mConnectionPanel.setSelectedProtocol(lProtocol);
				mConnectionPanel.setURI(lUri);
			}
			mConnectionPanel.setUsername(lUser);
			mConnectionPanel.setPassword(lPassword);

		} catch (Exception e) {
		}
	}

	/**
	 * Each call starts a new monitor thread. invokeAll returns only when every task has finished
	 * or thrown, and the executor is shut down in the finally block.
	 */
	private void asyncRetrieveInstances() {

		mMonitorThread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
				    // mTasks is replaced with an empty list after the run, even when the wait is
				    // interrupted.
				    java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
				    try {
				        executor.invokeAll(mTasks);
				    } finally {
				        executor.shutdown();
				    }
				} catch (InterruptedException e) {}
				//re initialize
				mTasks = new ArrayList<java.util.concurrent.Callable<Object>>();
			}
		 });
		mMonitorThread.start();
	}

	/**
	 * These plugin hooks return null: no file menu item names, no preferences object and no recent
	 * files.
	 */
	public List<String> getFileMenuItemNames() {
		return null;
	}

	public Object getPreferences() {
		return null;
	}

	public List<String> getRecentFiles() {
		return null;
	}

	/**
	 * Builds the whole UI, and must run before any handler. mClient is still null here, so the
	 * association, reference and instance views are built without a client and get one later
	 * through setInput.
	 */
	public void initialize(JPanel pParent) {

		// Ctrl+F opens the class search and then looks for the chosen class in every namespace,
		// because an empty namespace is passed to selectTreeNode.
		AbstractAction lCIMBrowserActions = new AbstractAction()
        {
            /** The serial version UID. */
            private static final long serialVersionUID = 1L;


            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent pE)
            {
            	if(null != mClient){
                	SearchClassDialog lDlg = new SearchClassDialog(mClient, mNamespace, "");
                	lDlg.setVisible(true);
                	selectTreeNode(lDlg.getClassname(), "");
            	}
            }
        };

		pParent.setLayout(new BorderLayout());
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+F work whenever any component in the window has focus.
        pParent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK),"findclass");
        pParent.getActionMap().put("findclass", lCIMBrowserActions);

        mParent = pParent;

		//Add connection panel
		mConnectionPanel = new ConnectionPanel();
		mConnectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The field initializer has already run when initialize is called, so the protocol list is
		// set.
		mConnectionPanel.setProtocols(mSupportedWBEMProtocols);
		// add the connection panel
		pParent.add(mConnectionPanel, BorderLayout.NORTH);
		// The Connect button reaches actionPerformed, which matches it by its "Connect" text.
		mConnectionPanel.setConnectListener(this);

		JSplitPane lSplit = new JSplitPane();
		lSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		pParent.add(lSplit, BorderLayout.CENTER);

		// create the CIMClassTreeView
		mClassTreeView = new CIMClassTreeView();
		mClassTreeView.setBorder(new LineBorder(new Color(0, 0, 0)));
		mClassTreeView.setTreeSelectionListener(this);
		// The tree view's refresh control reaches actionPerformed and is matched by its "Refresh"
		// text.
		mClassTreeView.setRefreshListener(this);
		lSplit.setLeftComponent(mClassTreeView);

		//add the popup menu for right button
		mClassTreeView.mTree.addMouseListener(new MouseAdapter() {
			@Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
					TreePath lPath = mClassTreeView.mTree.getPathForLocation(e
							.getX(), e.getY());
					Rectangle pathBounds = mClassTreeView.mTree.getUI()
                            .getPathBounds(mClassTreeView.mTree, lPath);
					if (pathBounds != null && pathBounds.contains(e.getX(), e.getY())) {
						mClassTreeView.mTree.setSelectionPath(lPath);
						JPopupMenu lMenu = new JPopupMenu();
						JMenuItem lExport = new JMenuItem("Export");
						lMenu.add(lExport);
						lExport.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								showExportToFileDialog();
							}
						});
						// The menu opens just below the clicked row.
						lMenu.show(mClassTreeView.mTree, pathBounds.x,
								pathBounds.y + pathBounds.height);
					}

				}
			}
		});

		//create menubar with menu components.
		panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		mClassTreeView.add(panel, BorderLayout.NORTH);

		mMenuBar = new JMenuBar();
		mMenuBar.setBorderPainted(false);
		panel.add(mMenuBar);

		// The icons are menus with no items, so they react through mouseClicked on this object
		// rather than through menu item actions.
		mMenuApplyCR = new JMenu("");
		mMenuApplyCR.addMouseListener(this);
		mMenuApplyCR.setToolTipText("Apply CR");
		mMenuApplyCR.setIcon(ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/applyCR.gif"));
		mMenuBar.add(mMenuApplyCR);

		mMenuFindClass = new JMenu("");
		mMenuFindClass.addMouseListener(this);
		mMenuFindClass.setToolTipText("Find Class");
		mMenuFindClass.setIcon(ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/find_class.gif"));
		mMenuBar.add(mMenuFindClass);

		JTabbedPane lTabPane = new JTabbedPane();
		lSplit.setRightComponent(lTabPane);

		//create properties view inside a tabpanel
		mPropertiesView = new CIMPropertiesTabView();
		lTabPane.addTab("Properties", null, mPropertiesView, null);

		//create method view inside a tabpanel
		mMethodsView = new CIMMethodTabView();
        lTabPane.addTab("Methods", null, mMethodsView, null);

        //create class qualifier view
        mClassQualifierView =  new QualifiersView(false);
        lTabPane.addTab("Qualifiers", null, mClassQualifierView, null);

        //create association view
        mAssocClassView = new AssocAndRefView<CIMClass> (AssocAndRefOPListView.ASSOCIATION, mClient, JSplitPane.VERTICAL_SPLIT, true);
        lTabPane.addTab("Associations", null, mAssocClassView, null);

        //create references view
        mReferencesView = new AssocAndRefView<CIMClass> (AssocAndRefOPListView.REFERENCE, mClient, JSplitPane.VERTICAL_SPLIT, true);
        lTabPane.addTab("References", null, mReferencesView, null);

        //create instance view
        mInstancesView =  new InstancesTabView(mClient);
        lTabPane.addTab("Instances", null, mInstancesView, null);

        //set default selection to properties
        lTabPane.setSelectedIndex(0);
        //adjust split divider location.
		lSplit.setDividerLocation(200);
		lSplit.setOneTouchExpandable(true);

		// Preferences are applied last because they write into mConnectionPanel, which must exist
		// by then.
		applyPreferences();
	}

    private JMenu mMenuApplyCR;
    private JMenu mMenuFindClass;
    private JMenuBar mMenuBar;
	private JPanel panel;
	/**
	 * initializeWBEMClient compares the selected protocol against these names; the comparison
	 * ignores case only for Repository.
	 */
	String[] mSupportedWBEMProtocols = {"CIM-XML", "CIM-RS", REPOSITORY};

    /**
     * Initialize WBEM client based on the selected connection protocol
     */
    private void initializeWBEMClient()
    {
        try {
        	mConnectionPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        	// Emptying the model first means a failed connection leaves an empty tree behind.
        	mClassTreeView.setTreeModel(new DefaultTreeModel(null));
            //Initialize client and root tree
        	CIMObjectPath lFinalURI = WBEMClientRepositoryConnection.createRepositoryObjectPath(mConnectionPanel.getURI().trim());
        	String lProtocol = mConnectionPanel.getSelectedProtocol();
        	if (lProtocol.equalsIgnoreCase(REPOSITORY)) {
				boolean isSelectRepository = true;
				// This path, parsed straight from the URI text, becomes the tree's root node, and
				// its namespace is given to the tree model.
				CIMObjectPath lFinalURIRoot = new CIMObjectPath(mConnectionPanel.getURI().trim());
        		mNamespace = lFinalURI.getNamespace();
				CIMObjectPath lHostPath = lFinalURIRoot;
        		// The host path drops the namespace, so a repository that is already open is
        		// reused when only the namespace changes. A new WBEMClientRepositoryConnection is
        		// opened only when none is open or the host part differs.
        		if(null != lFinalURIRoot.getNamespace() && !lFinalURIRoot.getNamespace().trim().isEmpty())
        			lHostPath = new CIMObjectPath(lFinalURIRoot.getScheme(), lFinalURIRoot.getHost(), lFinalURIRoot.getPort(), null, "", null);

	        	if(WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED == null
	        			|| !WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED.toString().equals(lHostPath.toString()))
	    		 	new WBEMClientRepositoryConnection(lFinalURI);

	        	mClient = WBEMClientRepositoryConnection.getClientHandle();
        		WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED = lHostPath;
        		// Fetching CIM_ManagedElement checks that the namespace is reachable. A
        		// WBEMException here reaches the handler below, which clears
        		// CURRENT_REPOPATH_OPENED (already set just above) so that the next connect
        		// reopens the repository.
        		mClient.getClass(new CIMObjectPath(null,null,null,lFinalURI.getNamespace(),"CIM_ManagedElement", null), false, true);
            	mClassTreeView.setTreeModel(new CIMClassTreeModel (new DefaultMutableTreeNode(lFinalURIRoot), lFinalURIRoot.getNamespace(), mClient));

            	if(isSelectRepository) {
            		//create tree renderer
            		mClassTreeView.mTree.setCellRenderer(new CIMClassTreeCellRenderer());
            		mClassTreeView.mTree.setShowsRootHandles(true);
            		mClassTreeView.mTree.setExpandsSelectedPaths(true);

            		//expand root
            		Object lRoot = mClassTreeView.mTree.getModel().getRoot();
            		// Selecting the first child of the root fires valueChanged and so
            		// selectTreeOp. With setExpandsSelectedPaths set, the path to that child is
            		// made visible.
            		Object lChild = mClassTreeView.mTree.getModel().getChild(lRoot, 0);
            		if(null != lChild)
            			mClassTreeView.mTree.getSelectionModel().setSelectionPath(new TreePath(((DefaultMutableTreeNode)lChild).getPath()));

                	//enable refresh button
            		mClassTreeView.mBtnRefresh.setEnabled(true);

        			//add uri to combo
                	mConnectionPanel.addUriToHistoryItem();
            	} else {
            		mClassTreeView.mBtnRefresh.setEnabled(false);
            	}

        	} else if (lProtocol.equals("CIM-XML")) {
				// One-element arrays let the anonymous runnables set flags that the other
				// runnables read, while the local variables stay effectively final.
				final boolean[] isCancelled = new boolean[1];

				String username = mConnectionPanel.getUsername();
				String pwd = mConnectionPanel.getPassword();
	// CIM Server requires javax.wbem.client.UserPrincipal as a
	// principal and javax.wbem.client.PasswordCredential as a
	// credential for authentication to WBEM server
		        final javax.security.auth.Subject subject = new javax.security.auth.Subject();
		        java.security.Principal myPrincipal = new UserPrincipal(username);
		        PasswordCredential myCredential = new PasswordCredential(pwd);
		        // Add user principal to the subject
		        subject.getPrincipals().add(myPrincipal);
		        // Add password credential to the subject
		        subject.getPrivateCredentials().add(myCredential);
		        // the client is initialized as follows
		        subject.getPrincipals();
		        CancellableProgressDialog canDialog = new CancellableProgressDialog
					("WBEM Server Connection", "Connecting to Server...");
				Thread currThread = new Thread(new Runnable() {
					@Override
					public void run() {

						// The worker polls every 10 ms until the dialog is visible, so the hide
						// and dispose queued at the end cannot run before the dialog is shown.
						while(!canDialog.isVisible())
							try {
								Thread.sleep(10);
							} catch (InterruptedException e1) {}
						final boolean[] okProceed = new boolean[1];
						final WBEMClient[] lNewClient = new WBEMClient[1];
						final CIMClassTreeModel[] lNewModel = new CIMClassTreeModel[1];
						// Retrieve the namespace brought up for browsing
						final String lNamespace = lFinalURI.getNamespace();

						try {
							// The client is created for the selected protocol name, which is
							// CIM-XML on this path.
							lNewClient[0] =
								WBEMClientFactory.getClient(mConnectionPanel.getSelectedProtocol());
		        			// For a secured connection, the JSSE trust store, key store and key
		        			// store password system properties are copied into the client
		        			// properties before initialize.
		        			if(mConnectionPanel.IsSecured()) {
								lNewClient[0].setProperty("javax.wbem.client.trustStore",
									System.getProperty("javax.net.ssl.trustStore"));
								lNewClient[0].setProperty("javax.wbem.client.keyStore",
									System.getProperty("javax.net.ssl.keyStore"));
								lNewClient[0].setProperty("javax.wbem.client.keyStorePassword",
									System.getProperty("javax.net.ssl.keyStorePassword"));
		        			}
							lNewClient[0].initialize(lFinalURI, subject, null);
							namespace:
							{
							    /**
							     * Leaving the labelled block early keeps okProceed false, so the
							     * event-thread step disables Refresh and closes the dialog without
							     * touching the current client.
							     */
							    if (lNamespace == null || lNamespace.equals(""))
							    {
							        //namespace was not specified
							        MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage(
						        		"ERR_NO_NAMESPACE_ON_URI"));
							        break namespace;
							    }
								lNewClient[0].getClass(new CIMObjectPath(null, null, null,
									lNamespace, "CIM_ManagedElement", null),false, true);

								//Create the Class Tree for the selected
								// URI
					        	lNewModel[0] = new CIMClassTreeModel(
									new DefaultMutableTreeNode(lFinalURI), lNamespace, lNewClient[0]);
								/**
								 * okProceed is set only after the probe succeeded and the model
								 * was built.
								 */
								okProceed[0] = true;
							}

						} catch(WBEMException e){
							// Failures are reported from the worker thread; the progress dialog is
							// still closed by the runnable queued below.
							MsgDialog.showDetailedErrorMessage(Messages.getMessage(
								"EXCEPTION_ID_XXX"), e.getMessage());
       						mClassTreeView.mBtnRefresh.setEnabled(false);
						} catch (Exception e) {
							MsgDialog.showDetailedErrorMessage(Messages.getMessage(
						        "EXCEPTION_ID_XXX"), e.getMessage());
       						mClassTreeView.mBtnRefresh.setEnabled(false);
						}
		        		// The new client, namespace and tree are installed on the event thread. If
		        		// Cancel was pressed first, they are dropped and the previous client
		        		// stays. The dialog is hidden and disposed in both cases.
		        		SwingUtilities.invokeLater(new Runnable(){
		        			@Override
		    				public void run(){
		                    	if(okProceed[0] && !isCancelled[0]) {
		                    		mClient = lNewClient[0];
		                    		mNamespace = lNamespace;
		                    		mClassTreeView.setTreeModel(lNewModel[0]);
		                    		//create tree renderer
		                    		mClassTreeView.mTree.setCellRenderer(new CIMClassTreeCellRenderer());
		                    		mClassTreeView.mTree.setShowsRootHandles(true);
		                    		mClassTreeView.mTree.setExpandsSelectedPaths(true);

		                    		//expand root
		                    		Object lRoot = mClassTreeView.mTree.getModel().getRoot();
		                    		Object lChild = mClassTreeView.mTree.getModel().getChild(lRoot, 0);
		                    		if(null != lChild)
		                    			mClassTreeView.mTree.getSelectionModel().setSelectionPath(new TreePath(((DefaultMutableTreeNode)lChild).getPath()));

		                        	//enable refresh button
		                    		mClassTreeView.mBtnRefresh.setEnabled(true);

	                    			//add uri to combo
		                        	mConnectionPanel.addUriToHistoryItem();
		                    	}else
		                    		mClassTreeView.mBtnRefresh.setEnabled(false);
			                    canDialog.setVisible(false);
			                    canDialog.dispose();
		    				}
		    			});
					}
				});
				// Cancel closes the dialog and sets the flag, but it does not stop the worker; the
				// worker's result is simply ignored when it arrives.
				canDialog.setCancelHandle(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent pE) {
						canDialog.setVisible(false);
						canDialog.dispose();
						isCancelled[0] = true;
						}
					});
				currThread.start();
				// The dialog is shown after the worker starts; the worker waits for this call to
				// make it visible.
				canDialog.setVisible(true);
        	} else if (lProtocol.equals("WS-Management")) {
        		MsgDialog.showShortErrorMessage(ERR_PROTOCOL_NOTSUPPORTED);
        	}
        } catch (WBEMException e2)
        {

        	// When the exception has no message or only blank text, its toString is shown instead.
        	String lDetails = e2.getMessage();
        	if(lDetails == null || lDetails.trim().isEmpty())
        		lDetails = e2.toString();
			MsgDialog.showDetailedErrorMessage(Messages.getMessage(
		        "EXCEPTION_ID_XXX"), lDetails);
        	// Only the Repository protocol records an open path, so only that protocol needs the
        	// reset.
        	if(mConnectionPanel.getSelectedProtocol().equals(REPOSITORY))
        		WBEMClientRepositoryConnection.CURRENT_REPOPATH_OPENED = null;
    		mClassTreeView.mBtnRefresh.setEnabled(false);
        }catch (Exception lEx) {

        	String lDetails = lEx.getMessage();
        	if(lDetails == null || lDetails.trim().isEmpty())
        		lDetails = lEx.toString();
        	MsgDialog.showDetailedErrorMessage(Messages.getMessage(
			        	"EXCEPTION_ID_XXX"), lDetails);
        	mClassTreeView.mBtnRefresh.setEnabled(false);
		} finally{
			// Runs on every path, including right after the CIM-XML worker has been started.
			mConnectionPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
    }


	/**
	 * Returns null for any menu item name.
	 */
	public Object menuSelected(String pMenuItem) {
		return null;
	}

	/**
	 * Handles clicks on the Find Class and Apply CR menu icons; clicks from other sources are
	 * ignored.
	 */
	@Override
	public void mouseClicked(MouseEvent pE) {

		// Find class menu
		if (pE.getSource() == mMenuFindClass) {
			if(null != mClient){
	        	SearchClassDialog lDlg = new SearchClassDialog(mClient, mNamespace, "");
	        	// After the dialog closes, its class name may be empty or null, for example on
	        	// cancel; selectTreeNode ignores both.
	        	lDlg.setVisible(true);
	        	// The search is limited to the selected node's namespace. Without a selected class
	        	// or namespace node, every namespace is searched.
	        	TreePath lSelPath = mClassTreeView.mTree.getSelectionPath();
	        	// With no selection, or with a node whose object is not a ClassInfo, the namespace
	        	// becomes an empty string.
	        	Object lUserObject = null == lSelPath ? null : ((DefaultMutableTreeNode) lSelPath.getLastPathComponent()).getUserObject();
	        	selectTreeNode(lDlg.getClassname(), lUserObject instanceof ClassInfo ? ((ClassInfo) lUserObject).getNamespace().toString() : "");
			}
		}
		else if (pE.getSource() == mMenuApplyCR) {
			if (null != mClient) { // only allowed if client is connected

				// The chooser is subclassed only to put the workshop icon on its dialog.
				JFileChooser lCRChooser = new JFileChooser() {
		        	private static final long serialVersionUID = 1L;
					@Override
					protected JDialog createDialog(Component pParent) throws HeadlessException
		            {
		                final JDialog lDialog = super.createDialog(pParent);
		                lDialog.setIconImage(ImageFactory
		                        .getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));

		                return lDialog;
		            }

				};
				lCRChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				lCRChooser.setDialogTitle(WBEMWorkshopMessage.getMessage("TITLE_OPEN_CR"));
				// The same XML filter is both the current filter and a choosable one.
				FileNameExtensionFilter lFilter = new FileNameExtensionFilter("*.xml", "xml");
				lCRChooser.setFileFilter(lFilter);
				lCRChooser.addChoosableFileFilter(lFilter);
				int lReply = lCRChooser.showOpenDialog(null);
				if (lReply == JFileChooser.APPROVE_OPTION) {
					File lFile = lCRChooser.getSelectedFile();
					if (null != lFile) {
						applyCR(lFile);
						// The menu bar selection is cleared after a change request has been
						// applied.
						mMenuBar.getSelectionModel().setSelectedIndex(-1);
					}
				}
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent pE) {}
	@Override
	public void mouseExited(MouseEvent pE) {}
	@Override
	public void mousePressed(MouseEvent pE) {}
	@Override
	public void mouseReleased(MouseEvent pE) {}

	/**
	 * Refresh the Tree View for the current selection
	 */
	private void refreshTreeView(){
		//repeat the tree selection
		TreePath lSelPath = mSelection;
		//re - initialize client and Refresh tree
		initializeWBEMClient();
		mConnectionPanel.addUriToHistoryItem();
    	if(null != lSelPath && null != mClassTreeView.mTree.getModel().getRoot()){
    		DefaultMutableTreeNode lNode = (DefaultMutableTreeNode) lSelPath.getLastPathComponent();
    		ClassInfo lCI = (ClassInfo) lNode.getUserObject();

    		//select node in tree
    		selectTreeNode(lCI.getCIMClass().getName(), lCI.getNamespace());
    	}
	}

	/**
	 * Always returns true.
	 */
	public boolean saveBeforeClose() {
		return true;
	}

	/**
	 * @param pTreeNode tree node
	 * @param pClassName class name for navigation
	 * @return the treepath for the class component.
	 */
	private TreePath searchNode(DefaultMutableTreeNode pTreeNode, String pClassName) {

		TreePath lPath = null;
		Enumeration<?> lEnumi = pTreeNode.preorderEnumeration();
		while (lEnumi.hasMoreElements()) {
			Object  lObj = lEnumi.nextElement();
			if(lObj instanceof DefaultMutableTreeNode){
				DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode) lObj;
				CIMClass lCimClas = ((ClassInfo) lTreeNode.getUserObject()).getCIMClass();
				//check class name
				if(null != lCimClas && lCimClas.getName().equalsIgnoreCase(pClassName)){
					lPath = new TreePath(lTreeNode.getPath());
					break;
				}
			}
		}
		return lPath;
	}

	/**
	 * @param pClassName the class name to be selected in tree explorer.
	 * @param pNamespace namespace for search
	 */
	private void selectTreeNode(String pClassName, String pNamespace) {
		if(null != pClassName && !pClassName.isEmpty()) {
			TreePath lPath = null;
			DefaultMutableTreeNode lRoot  =  (DefaultMutableTreeNode) mClassTreeView.mTree.getModel().getRoot();
			for (int i = 0; null != lRoot && i < lRoot.getChildCount() && null == lPath; i++) {
				DefaultMutableTreeNode lChild  =  (DefaultMutableTreeNode) lRoot.getChildAt(i);
				// With an empty namespace, every namespace child of the root is searched until the
				// class is found.
				if(null != pNamespace && !pNamespace.isEmpty()){
					if(((ClassInfo) lChild.getUserObject()).getNamespace().equals(pNamespace)){
						lPath = searchNode(lChild, pClassName);
					}
				} else
					lPath = searchNode(lChild, pClassName);
			}
			if(null != lPath){
				//set path as selected in jtree and also show in view
				 	mClassTreeView.mTree.setSelectionPath(lPath);
				 	mClassTreeView.mTree.expandPath(lPath);
				 	mClassTreeView.mTree.scrollPathToVisible(lPath);
			} else {
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage(
						"ERR_CLASS_NOT_FOUND", new Object[] {pClassName, mNamespace}));
			}
		}
	}

	/**
	 * defines the operation done when selecting a tree component.
	 */
	public void selectTreeOp() {

		 if (null != mClassTreeView.mTree) {
			TreePath lSelPath = mClassTreeView.mTree.getSelectionPath();
			if (lSelPath == null || lSelPath.getPathCount() <= 0) {
				return;
			}

			DefaultMutableTreeNode lSelTreeNode = (DefaultMutableTreeNode) lSelPath
					.getLastPathComponent();
			Object lClassInfo = lSelTreeNode.getUserObject();

			if (lClassInfo instanceof ClassInfo) {																					//get the cim class from class info root
				CIMClass lCimClas = ((ClassInfo) lClassInfo).getCIMClass();
				if(null != lCimClas) {
					//check for thread already running.
					//Ask not to proceed
					if(mMonitorThread != null && mMonitorThread.isAlive()){
						mClassTreeView.mTree.setSelectionPath(mSelection);
						MsgDialog.showInfoMessage(MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE);
					}
					else {
						mMonitorThread = null;
						// The path is recorded before the views are filled, so refreshTreeView and
						// a refused selection both return to this node.
						mSelection = lSelPath;
				     	mPropertiesView.setInput(lCimClas);
				     	mMethodsView.setInput(lCimClas);
				     	mAssocClassView.setInput(mClient, lCimClas);
					    mReferencesView.setInput(mClient, lCimClas);
				     	mClassQualifierView.setInput(lCimClas.getQualifiers(), lCimClas.getName());
				     	mInstancesView.setInput(mClient, lCimClas);
					    asyncRetrieveInstances();
					 
					}
				}
			}
		}
	}

	/**
	 * Accepts directories so the user can move through folders, and matches the .xml extension
	 * with case ignored; XsdFilter and MofFilter below follow the same pattern.
	 */
	@SuppressWarnings("serial")
	public class XmlFilter extends FileFilter {

	    /**
	     * @param pFile the file.
	     * @return true iff the file is a xml file.
	     */
	    @Override
		public boolean accept(File pFile){
	        return pFile.getName().toLowerCase().endsWith(".xml")
	        	|| pFile.isDirectory();
	    }

	    /** {@inheritDoc} */
	    @Override
		public String getDescription(){
	        return "XML files (*.xml)";
	    }
	}

	@SuppressWarnings("serial")
	public class XsdFilter extends FileFilter {

	    /**
	     * @param pFile the file.
	     * @return true iff the file is an xsd file
	     */
	    @Override
		public boolean accept(File pFile){
	        return pFile.getName().toLowerCase().endsWith(".xsd")
	        	||  pFile.isDirectory();
	    }

	    /** {@inheritDoc} */
	    @Override
		public String getDescription(){
	        return "XSD files (*.xsd)";
	    }
	}	

	@SuppressWarnings("serial")
	public class MofFilter extends FileFilter {

	    /**
	     * @param pFile the file.
	     * @return true iff the file is a mof file.
	     */
	    @Override
		public boolean accept(File pFile){
	        return pFile.getName().toLowerCase().endsWith(".mof")
	        	||  pFile.isDirectory();
	    }

	    /** {@inheritDoc} */
	    @Override
		public String getDescription(){
	        return "MOF files (*.mof)";
	    }
	}

	/** Shows the dialog to export the selected class to a file. */
	public void showExportToFileDialog() {
		// only if there is a view
		if (null != mClassTreeView) {
			TreePath lSelPath = mClassTreeView.mTree.getSelectionPath();
			if (lSelPath == null || lSelPath.getPathCount() <= 0) {
				return;
			}

			DefaultMutableTreeNode lSelTreeNode = (DefaultMutableTreeNode) lSelPath
					.getLastPathComponent();
			Object lClassInfo = lSelTreeNode.getUserObject();

			if (lClassInfo instanceof ClassInfo) {																					//get the cim class from class info root
				CIMClass lCimClas = ((ClassInfo) lClassInfo).getCIMClass();
				if(null != lCimClas) {
        			JFileChooser lSaveAsDialog = new JFileChooser();
    				lSaveAsDialog.setDialogTitle(WBEMWorkshopMessage.getMessage("TITLE_SAVE_MOF"));
    				MofFilter lMofFilter = new MofFilter();
    				lSaveAsDialog.addChoosableFileFilter(lMofFilter);
    				XmlFilter lXmlFilter = new XmlFilter();
    				lSaveAsDialog.addChoosableFileFilter(lXmlFilter);
    				XsdFilter lXsdFilter = new XsdFilter();
    				lSaveAsDialog.addChoosableFileFilter(lXsdFilter);
    				// Both files and directories can be chosen, because MOF and the exporter each
    				// accept a directory as the target.
    				lSaveAsDialog.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    				lSaveAsDialog.setAcceptAllFileFilterUsed(false);
    				lSaveAsDialog.setFileFilter(lMofFilter);

    				String lDirectory = null;
    				// When the dialog is not approved, lDirectory stays null and nothing is
    				// written.
    				int returnVal = lSaveAsDialog.showOpenDialog(mParent);

    	           if(returnVal == JFileChooser.APPROVE_OPTION) {
    	        	   lDirectory = lSaveAsDialog.getSelectedFile().getAbsolutePath();
    	           }

					if (null != lDirectory) {												
                        try {
                        	FileFilter lCurrentFilter = lSaveAsDialog.getFileFilter();
                        	String lTmpDirectory = lDirectory;
                        	File lFile = new File(lDirectory);
							boolean isMOF = lCurrentFilter instanceof MofFilter;
							boolean isXML = lCurrentFilter instanceof XmlFilter;
							boolean isXSD = lCurrentFilter instanceof XsdFilter;
							// A chosen directory gets a file named after the class, and ".mof" is
							// always appended. For example, a directory out and class CIM_Foo give
							// out/CIM_Foo.mof, and a chosen name report gives report.mof.
							if(isMOF) {
								String lMof = new MOFStyle().generateMOF(lCimClas);
								if (lFile.isDirectory())
									lDirectory += File.separator + lCimClas.getName();
								BufferedWriter lbw = new BufferedWriter(new FileWriter(lDirectory + ".mof"));
								lbw.write(lMof);
								lbw.close();
							} else if(isXML || isXSD) {
								// The exporter receives a directory: the parent when the chosen
								// path is an existing file, and otherwise the path exactly as
								// chosen.
								if(lFile.isFile())
									lTmpDirectory = lFile.getParent();
								FormatExporter.exportCIMClass(lCimClas, 
										isXML ? CIMMAPPING_XML : CIMMAPPING_XSD, 
												isXML ? FILEFORMAT_XML : FILEFORMAT_XSD, lTmpDirectory);
							}
						} catch (IOException e) {
                            // The message names the path that was being written.
                            MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage(
	    	                		"ERR_LOADING_FILE", 
	    	                	new Object[] {lDirectory, e.getMessage()}));
						} catch (Throwable e) {
                        	// Any other failure shows the exception text together with its stack
                        	// trace.
                        	MsgDialog.showDetailedErrorMessage(e.toString(), java.util.Arrays.toString(e.getStackTrace()));
						}
					}

				}
			}
		}
	}

	/**
	 * Runs for every selection change, including those made in code by selectTreeNode,
	 * initializeWBEMClient and selectTreeOp itself.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent pE) {
	    //come from tree view based on the class selection refresh the navigation dialog
		selectTreeOp();
		 
	}
}
