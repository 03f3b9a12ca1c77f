/*
 * Opens a help window whose left tree mirrors the doc folder under the working directory and whose
 * right pane renders the HTML page for the selected node. init builds the split layout and calls
 * setTreeNode, which walks the folder recursively through getListFiles and parseDirectory and
 * stores only extension-less names in the nodes. valueChanged turns a selected node's path back
 * into a file path by joining those names and appending .html, mapping plugin and root nodes to an
 * index page in their own folder. hyperlinkUpdate follows clicked links, and selectContent selects
 * a page by name, which in turn fires valueChanged.
 */
package com.ws.wbemworkshop.common.ui;

import com.ws.wbemworkshop.common.utilities.ImageFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.SortedSet;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class HelpContents extends JFrame implements TreeSelectionListener,
        HyperlinkListener {

    private static final long serialVersionUID = 1L;

    /**
     * Label of the root node; when plugins are set, valueChanged also gives a node with this name
     * its own index page.
     */
    private static final String STR_WBEMWORKSHOP = "WBEM Workshop";

    private static final String STR_TITLE = "Help - WBEM Workshop";

    private static final String STR_CONTENT_TYPE = "text/html";

    private static final String STR_CONTENTS = "Contents";

    private static final String STR_USERDIR = "user.dir";

    /**
     * Appended in valueChanged to rebuild the file names that fixTreeName stripped.
     */
    private static final String STR_HTML_EXTENSION = ".html";

    /**
     * Hidden from the tree as a file-name prefix, and used by valueChanged as the page shown for
     * plugin and root nodes.
     */
    private static final String STR_INDEX = "index";

    private static final String STR_TASKS = "tasks";

    private static final String STR_TABS = "tabs";

    private static final String STR_DOC = "doc";

    /**
     * A directory with this name, in any letter case, is left out of the tree.
     */
    private static final String STR_IMAGES = "images";

    private JTree mContentsTree;

    private JPanel contentPane;

    private DefaultMutableTreeNode mTopNode;

    private JEditorPane mBrowser;

    /**
     * Names of nodes that open an index page inside a folder of the same name instead of the page
     * at their tree path. May be null, in which case only tree paths are used.
     */
    private final SortedSet<String> mPlugins;

    /**
     * Constructor.
     */
    public HelpContents() {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param plugins
     *            indicates plugin dependencies. Settings must be done before
     *            init();
     */
    public HelpContents(SortedSet<String> plugins) {
        mPlugins = plugins;
        init();
    }

    /**
     * Fix up the tree design view node name.
     * 
     * @param text
     * @return
     */
    private String fixTreeName(String text) {
        // Cuts at the first dot, so intro.html becomes intro and v1.2.html becomes v1; a name
        // without a dot is returned unchanged.
        String result = text;

        // Remove the file extension, if any
        if (text.contains(".")) {
            result = text.substring(0, text.indexOf("."));
        }
        return result;
    }

    /**
     * Filters out files that shouldn't be shown in the tree view node.
     * 
     * @param root
     * @return
     */
    private File[] getListFiles(File root) {
        // listFiles returns null when root is not a readable directory, which parseDirectory
        // checks for.
        return root.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                String fileName = pathname.getName();
                boolean valid = true;

                if (pathname.isDirectory()) {
                    // Ignore "images" directory
                    valid = !fileName.equalsIgnoreCase(STR_IMAGES);
                } else {
                    // Ignore "index", "tabs" and "tasks" files
                    if (fileName.startsWith(STR_INDEX)) {
                        valid = false;
                    } else if (fileName.startsWith(STR_TABS)
                            || fileName.startsWith(STR_TASKS)) {
                        valid = false;
                    }
                }

                return valid;
            }
        });
    }

    /**
     * Handles hyperlink and updates the browser.
     * 
     * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Hover enter and exit events are ignored; only a click loads a page.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // Links inside a frameset are handed to the HTML document so that only the target
            // frame reloads.
            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent htmlEvent = (HTMLFrameHyperlinkEvent) e;
                ((HTMLDocument) mBrowser.getDocument())
                        .processHTMLFrameHyperlinkEvent(htmlEvent);
            } else {
                // Other links replace the whole page with the link's absolute URL.
                showPage(e.getURL().toString());
            }
        }
    }

    /**
     * Initialize the GUI.
     */
    public void init() {
        setTitle(STR_TITLE);

        // Closing disposes only this window, not the application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
        setSize(new Dimension(900, 700));
        setLocationRelativeTo(null);

        // ---- content pane ----
        contentPane = new JPanel();
        contentPane.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);

        GridBagLayout contentPaneLayout = new GridBagLayout();
        contentPaneLayout.columnWidths = new int[] { 0, 0 };
        contentPaneLayout.rowHeights = new int[] { 0, 0 };
        // A weight of 1.0 on the single row and column, with a near-zero trailing entry, gives all
        // extra space to the one cell, so the split pane fills the window.
        contentPaneLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        contentPaneLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        contentPane.setLayout(contentPaneLayout);

        // ---- mainSplitPane ----
        JSplitPane mainSplitPane = new JSplitPane();
        GridBagConstraints mainSplitPaneConstraints = new GridBagConstraints();
        mainSplitPaneConstraints.fill = GridBagConstraints.BOTH;
        mainSplitPaneConstraints.gridx = 0;
        mainSplitPaneConstraints.gridy = 0;
        contentPane.add(mainSplitPane, mainSplitPaneConstraints);

        // ---- mRightContentPanel ----
        JPanel mRightContentPanel = new JPanel();
        mainSplitPane.setRightComponent(mRightContentPanel);

        GridBagLayout mRightContentPanelLayout = new GridBagLayout();
        mRightContentPanelLayout.columnWidths = new int[] { 0, 0 };
        mRightContentPanelLayout.rowHeights = new int[] { 0, 0 };
        mRightContentPanelLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        mRightContentPanelLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        mRightContentPanel.setLayout(mRightContentPanelLayout);

        // ---- mBrowserScrollPane ----
        JScrollPane mBrowserScrollPane = new JScrollPane();
        GridBagConstraints mBrowserScrollPaneConstraints = new GridBagConstraints();
        mBrowserScrollPaneConstraints.fill = GridBagConstraints.BOTH;
        mBrowserScrollPaneConstraints.gridx = 0;
        mBrowserScrollPaneConstraints.gridy = 0;
        mRightContentPanel.add(mBrowserScrollPane,
                mBrowserScrollPaneConstraints);

        // ---- mBrowser ----
        mBrowser = new JEditorPane();
        mBrowser.setEditable(false);
        mBrowser.setContentType(STR_CONTENT_TYPE);
        mBrowserScrollPane.setViewportView(mBrowser);

        // --> Listener
        mBrowser.addHyperlinkListener(this);

        // ---- mLeftContentPanel ----
        JPanel mLeftContentPanel = new JPanel();
        mainSplitPane.setLeftComponent(mLeftContentPanel);
        mLeftContentPanel.setBorder(new TitledBorder(null, STR_CONTENTS,
                TitledBorder.LEADING,
                TitledBorder.TOP, null, null));

        GridBagLayout mLeftContentPanelLayout = new GridBagLayout();
        // Sets a minimum width of 200 pixels for the contents column.
        mLeftContentPanelLayout.columnWidths = new int[] { 200 };
        mLeftContentPanelLayout.rowHeights = new int[] { 0 };
        mLeftContentPanelLayout.columnWeights = new double[] { 1.0 };
        mLeftContentPanelLayout.rowWeights = new double[] { 1.0 };
        mLeftContentPanel.setLayout(mLeftContentPanelLayout);

        // ---- mContentsScrollPane ----
        JScrollPane mContentsScrollPane = new JScrollPane();
        GridBagConstraints mContentsScrollPaneConstraints = new GridBagConstraints();
        mContentsScrollPaneConstraints.fill = GridBagConstraints.BOTH;
        mContentsScrollPaneConstraints.gridx = 0;
        mContentsScrollPaneConstraints.gridy = 0;
        mLeftContentPanel.add(mContentsScrollPane,
                mContentsScrollPaneConstraints);

        // ---- mContentsTree ----
        mTopNode = new DefaultMutableTreeNode(STR_WBEMWORKSHOP);
        // The root node holds the fixed title; setTreeNode adds its children at the end of init.
        mContentsTree = new JTree(mTopNode);
        mContentsTree.setBorder(new EmptyBorder(5, 5, 5, 5));

        // Show expand/collapse handles for top-level nodes
        mContentsTree.setShowsRootHandles(true);

        mContentsScrollPane.setViewportView(mContentsTree);

        // --> Listener
        mContentsTree.setEditable(false);
        mContentsTree.addTreeSelectionListener(this);

        // generate contents
        setTreeNode();
    }

    /**
     * Parse the files and add them as nodes under the provided rootNode.
     * 
     * @param rootNode
     * @param listFiles
     */
    private void parseDirectory(
            DefaultMutableTreeNode rootNode, File[] listFiles) {
        // The directory may be missing or unreadable
        if (listFiles == null) {
            // Stops the recursion for a missing or unreadable folder, leaving the node with no
            // children.
            return;
        }
        // Children are added in the order listFiles returns, which is not guaranteed to be sorted.
        for (File f : listFiles) {

            // Only the stripped name is stored, so a.txt shows as a and would later be opened as
            // a.html.
            String fileName = fixTreeName(f.getName());
            if (f.isDirectory()) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                        fileName);
                rootNode.add(node);
                // Folders become inner nodes and are filled recursively; an empty folder yields a
                // leaf.
                parseDirectory(node, getListFiles(f));
            } else {
                rootNode.add(new DefaultMutableTreeNode(fileName));
            }
        }
    }

    /**
     * Search the tree node.
     * 
     * @param node
     * @param nodeNameToSearch
     * @return
     */
    private TreePath searchNode(
            DefaultMutableTreeNode node, String nodeNameToSearch) {
        TreePath result = null;
        // The preorder walk includes node itself, so a parent whose own name matches is returned
        // before any descendant. The first case-insensitive match wins, and null means nothing
        // matched.
        Enumeration<?> enumChildNode = node.preorderEnumeration();

        DefaultMutableTreeNode currNode = null;
        while (enumChildNode.hasMoreElements()) {
            currNode = (DefaultMutableTreeNode) enumChildNode.nextElement();
            String currText = currNode.getUserObject().toString();
            if (null != currText && currText.equalsIgnoreCase(nodeNameToSearch)) {
                result = new TreePath(currNode.getPath());
                break;
            }
        }
        return result;
    }

    /**
     * Select the tree contents.
     * 
     * @param parentNodeName
     * @param nodeName
     */
    public void selectContent(String parentNodeName, String nodeName) {

        // A null or empty page name selects nothing; parentNodeName is only read after this check
        // and must then be non-null.
        if (null == nodeName || nodeName.isEmpty()) {
            return;
        }

        TreePath targetTreePath = null;
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) mContentsTree
                .getModel().getRoot();

        // Only direct children of the root are compared with parentNodeName; the search descends
        // into each matching child and stops at the first hit.
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            DefaultMutableTreeNode currChild = (DefaultMutableTreeNode) rootNode
                    .getChildAt(i);
            if (parentNodeName.equalsIgnoreCase(currChild.getUserObject()
                    .toString())) {
                targetTreePath = searchNode(currChild, nodeName);
                if (null != targetTreePath) {
                    break;
                }
            }
        }

        if (null != targetTreePath) {
            // Changing the selection fires valueChanged, which loads the page for the found node.
            mContentsTree.setSelectionPath(targetTreePath);
        }
    }

    /**
     * Set the tree contents.
     */
    private void setTreeNode() {

        // For a working directory of /app this is /app/doc, the same base that valueChanged uses
        // to find pages.
        String userDir = System.getProperty(STR_USERDIR)
                + File.separator + STR_DOC;

        File baseFile = new File(userDir);
        parseDirectory(mTopNode, getListFiles(baseFile));
        // Expands the root so the first level of folders and pages is visible when the window
        // opens.
        mContentsTree.expandRow(0);
    }

    /**
     * Set the browser file.
     * 
     * @param fileName
     */
    private void showPage(String fileName) {
        // Load errors are printed, and the previous page stays shown.
        try {
            // Set the real URL component into the browser
            mBrowser.setPage(fileName);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Updates the browser when tree nodes are selected.
     * 
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    @Override
    public void valueChanged(TreeSelectionEvent event) {

        File targetFile = null;

        // Events from anything but a tree are ignored, and nothing is loaded when the selection is
        // empty, for example after it is cleared.
        if (event.getSource() instanceof JTree) {

            DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) ((JTree) event
                    .getSource()).getLastSelectedPathComponent();
            if (null == currNode) {
                return;
            }
            String currNodeName = currNode.getUserObject().toString();

            TreeNode[] nodes = currNode.getPath();

            String baseDir = System.getProperty(STR_USERDIR);
            StringBuilder resultPathBuilder = new StringBuilder(baseDir);

            if (null != nodes && nodes.length > 0) {
                resultPathBuilder.append(File.separator).append(STR_DOC);

                // Plugin and root nodes map to their own index page
                if (null != mPlugins && (mPlugins.contains(currNodeName) ||
                        currNodeName.equalsIgnoreCase(STR_WBEMWORKSHOP))) {
                    resultPathBuilder.append(File.separator).append(
                            currNodeName);
                    resultPathBuilder.append(File.separator)
                            .append(STR_INDEX);
                } else {
                    // Index 0 is the root, which has no folder, so the path WBEM Workshop > Guide
                    // > intro yields doc/Guide/intro.html. A folder node Guide maps to
                    // doc/Guide.html, and the root without plugins maps to doc.html.
                    for (int i = 1; i < nodes.length; i++) {
                        resultPathBuilder.append(File.separator);
                        resultPathBuilder.append(nodes[i].toString());
                    }
                }

                resultPathBuilder.append(STR_HTML_EXTENSION);
            }
            targetFile = new File(resultPathBuilder.toString());

            // A missing file leaves the current page in place, so a node without a matching .html
            // shows nothing new.
            if (null != targetFile && targetFile.exists()) {
                try {
                    showPage(targetFile.toURI().toURL().toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
