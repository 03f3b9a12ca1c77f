/*
 * Shows a set of messages as a tree of names on the left, and the selected message's general
 * fields and components in two tabs on the right. The caller passes the map in through setMessages
 * and reads it back through getMessages. The Add, Delete, Edit, Save and Cancel buttons all route
 * through actionPerformed to private methods that change the map and call populateTree.
 * populateTree rebuilds both the tree and mMessageKeys, so a tree child's index can be turned into
 * a map key. mStatus decides whether a tree selection shows that message or raises a warning.
 */
package com.ws.wbemworkshop.messageregistryeditor.components;

import com.ws.dmtf.mr.Message;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Registers itself as the listener on all five buttons and on the tree, so both callbacks below
 * must tell their sources apart.
 */
public class MessagesPanel extends JPanel implements ActionListener, TreeSelectionListener {

    private static final long serialVersionUID = 1L;
    private final String MESSAGES = "Messages";
    private final String GENERAL = "General";
    private final String MESSAGE_COMPONENTS = "Message Components";
    private final String ADD = "Add";
    private final String DELETE = "Delete";
    private final String EDIT = "Edit";
    private final String SAVE = "Save";
    private final String CANCEL = "Cancel";
    public static final int VIEW_STATE = 0;
    public static final int ADD_STATE = 1;
    public static final int EDIT_STATE = 2;
    private final String MSG_MESSAGE_CURRENTLY_MODIFIED = "Current message is being modified.\nPlease cancel or save changes.";
    private final String MSG_MESSAGE_COMPONENT_CURRENTLY_MODIFIED = "Message component is being modified.\nPlease cancel or save changes.";
    private final String MSG_DELETE_MESSAGE = "Are you sure you want to delete this message?";
    private final String MSG_NO_MESSAGE_CREATED = "No message created. Input at least message name to create a message.";
    private final String MSG_NO_MESSAGES = "Messages cannot be empty. Create at least one message.";
    /**
     * Only VIEW_STATE lets a tree selection change the shown message; ADD_STATE and EDIT_STATE
     * block it and show a warning.
     */
    private int mStatus = VIEW_STATE;
    /**
     * True only while cancel runs, so the selection events fired by reloading the tree do not
     * raise the "being modified" warning.
     */
    private boolean mIsCancel = false;
    private LinkedHashMap<String, Message> mMessages;
    /**
     * Keys of mMessages in iteration order: entry i is the key of the i-th child of the tree root.
     * Only populateTree rebuilds it, so it is stale after any map change until that call.
     */
    private String[] mMessageKeys;
    /**
     * The message whose details are shown; in EDIT_STATE its prefix and sequence number give the
     * key the edited message is saved under.
     */
    private Message mSelectedMessage;
    private final JTree mTree;
    private final JButton mBtnAdd;
    private final JButton mBtnDelete;
    JButton mBtnEdit;
    JButton mBtnSave;
    JButton mBtnCancel;
    GeneralMessageInfoPanel mGeneralMessageInfoPanel;
    MessageComponentsPanel mMessageComponentsPanel;

    public MessagesPanel() {
        setLayout(new BorderLayout());

        JSplitPane splitPane = new JSplitPane();
        add(splitPane, BorderLayout.CENTER);

        JPanel pnlMessages = new JPanel();
        pnlMessages.setLayout(new BorderLayout());
        splitPane.setLeftComponent(pnlMessages);

        JPanel pnlAddDelete = new JPanel();
        pnlAddDelete.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlMessages.add(pnlAddDelete, BorderLayout.NORTH);

        mBtnAdd = new JButton(ADD);
        mBtnAdd.setHorizontalAlignment(SwingConstants.RIGHT);
        mBtnAdd.addActionListener(this);
        // Starts disabled; the owning view turns it on through setAddEnabled once a registry is
        // open or new.
        mBtnAdd.setEnabled(false);
        pnlAddDelete.add(mBtnAdd);

        mBtnDelete = new JButton(DELETE);
        mBtnDelete.setHorizontalAlignment(SwingConstants.RIGHT);
        mBtnDelete.addActionListener(this);
        mBtnDelete.setEnabled(false);
        pnlAddDelete.add(mBtnDelete);

        mTree = new JTree();
        // The root is only a label; every message name is a direct child of it, in the same order
        // as mMessageKeys.
        mTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(MESSAGES)));
        mTree.addTreeSelectionListener(this);

        pnlMessages.add(new JScrollPane(mTree));

        JPanel pnlDetails = new JPanel();
        splitPane.setRightComponent(pnlDetails);
        pnlDetails.setLayout(new BorderLayout(0, 0));

        JPanel pnlControls = new JPanel();
        pnlDetails.add(pnlControls, BorderLayout.NORTH);
        pnlControls.setLayout(new BorderLayout());

        JPanel pnlEdit = new JPanel();
        pnlEdit.setLayout(new FlowLayout());
        pnlControls.add(pnlEdit, BorderLayout.WEST);

        mBtnEdit = new JButton(EDIT);
        pnlEdit.add(mBtnEdit);
        mBtnEdit.addActionListener(this);
        mBtnEdit.setEnabled(false);

        JPanel pnlSave = new JPanel();
        pnlSave.setLayout(new FlowLayout());
        pnlControls.add(pnlSave, BorderLayout.EAST);

        mBtnSave = new JButton(SAVE);
        pnlSave.add(mBtnSave);
        mBtnSave.addActionListener(this);
        mBtnSave.setEnabled(false);

        mBtnCancel = new JButton(CANCEL);
        pnlSave.add(mBtnCancel);
        mBtnCancel.addActionListener(this);
        mBtnCancel.setEnabled(false);

        JTabbedPane tpMessages = new JTabbedPane();
        pnlDetails.add(tpMessages);

        JScrollPane pnlMessageGeneralScroll = new JScrollPane();
        ScrollPaneLayout spLayout = new ScrollPaneLayout();
        spLayout.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pnlMessageGeneralScroll.setLayout(spLayout);
        tpMessages.addTab(GENERAL, pnlMessageGeneralScroll);
        mGeneralMessageInfoPanel = new GeneralMessageInfoPanel();
        pnlMessageGeneralScroll.setViewportView(mGeneralMessageInfoPanel);

        JScrollPane pnlMessageComponentsScroll = new JScrollPane();
        ScrollPaneLayout spLayout1 = new ScrollPaneLayout();
        spLayout1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pnlMessageComponentsScroll.setLayout(spLayout1);
        tpMessages.addTab(MESSAGE_COMPONENTS, pnlMessageComponentsScroll);
        mMessageComponentsPanel = new MessageComponentsPanel();
        pnlMessageComponentsScroll.setViewportView(mMessageComponentsPanel);
        splitPane.setDividerLocation(0.5);
    }

    /**
     * Empties both detail panels for a new message. Nothing enters the map until save, and tree
     * selection stays blocked because the state is no longer VIEW_STATE.
     */
    private void add() {
        mStatus = ADD_STATE;
        mGeneralMessageInfoPanel.setMessage(null);
        mMessageComponentsPanel.setMessageComponents(null);
        setControlsEditable(true);
    }

    /**
     * Drops unsaved edits by rebuilding the tree from the map, which still holds the last saved
     * values, and leaves no message shown. mStatus returns to VIEW_STATE only after the reload,
     * and mIsCancel silences the warning that the reload's selection events would otherwise raise.
     */
    private void cancel() {
        mIsCancel = true;
        mSelectedMessage = null;
        populateTree();
        showMessageDetails();
        // No message is selected after cancel, so Edit waits for a tree selection.
        mBtnEdit.setEnabled(false);
        mStatus = VIEW_STATE;
        mIsCancel = false;
    }

    /**
     * Turns the selected tree child into a key through mMessageKeys, removes it after
     * confirmation, then shows the first remaining message. For example, with keys [A1, A2, A3]
     * and the second child selected, A2 is removed, the tree becomes A1, A3, and A1 is shown. If
     * no message is left, populateTree clears the detail panels.
     */
    private void delete() {
        TreePath treePath = mTree.getSelectionPath();
        if (treePath != null && treePath.getPathCount() > 0) {
            Object messageNameNode = treePath.getLastPathComponent();

            if (messageNameNode != null) {
                if (MsgDialog.showConfirmMessage(MSG_DELETE_MESSAGE)) {
                    int selectedIndex = mTree.getModel().getIndexOfChild(mTree.getModel().getRoot(), messageNameNode);
                    // The root node is not a message and has no key
                    if (selectedIndex >= 0) {
                        String selectedMessageKey = mMessageKeys[selectedIndex];

                        mMessages.remove(selectedMessageKey);

                        populateTree();

                        if (mMessages != null && !mMessages.isEmpty()) {
                            mSelectedMessage = mMessages.get(mMessageKeys[0]);
                            showMessageDetails();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only unlocks the panels; they keep the message already shown, which save later reads back.
     */
    private void edit() {
        mStatus = EDIT_STATE;
        setControlsEditable(true);
    }

    /**
     * An empty map is reported with an error dialog and dropped from the field, so callers get
     * null for both a missing and an empty set.
     */
    public LinkedHashMap<String, Message> getMessages() {
        if (mMessages == null || mMessages.isEmpty()) {
            MsgDialog.showShortErrorMessage(MSG_NO_MESSAGES);
            mMessages = null;
        }
        return mMessages;
    }

    /**
     * Clears the root and reloads the model before inserting one node per entry. Without this,
     * nodes from an earlier call would remain and tree indexes would no longer match mMessageKeys.
     * Removing a selected node fires valueChanged, so mStatus and mIsCancel must already be set as
     * the caller wants.
     */
    private void populateTree() {
        ((DefaultMutableTreeNode) mTree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) mTree.getModel()).reload();
        if (mMessages != null && mMessages.size() > 0) {
            mMessageKeys = new String[mMessages.keySet().size()];

            int i = 0;
            for (String key : mMessages.keySet()) {
                Message message = mMessages.get(key);
                mMessageKeys[i] = key;
                ((DefaultTreeModel) mTree.getModel()).insertNodeInto(new DefaultMutableTreeNode(message.getName()),
                        (DefaultMutableTreeNode) mTree.getModel().getRoot(), i++);
            }
            // A non-empty map puts the panel in view mode, with Edit, Add and Delete on and Save
            // and Cancel off.
            setControlsEditable(false);
        } else {
            mBtnEdit.setEnabled(false);
            mBtnDelete.setEnabled(false);
            mMessageComponentsPanel.setMessageComponents(null);
            mGeneralMessageInfoPanel.setMessage(null);
        }
        mTree.getParent().repaint();
        mTree.getParent().revalidate();
        // The closest path to the top-left corner is the first row, the root, so expanding it
        // shows every message name.
        mTree.expandPath(mTree.getClosestPathForLocation(0, 0));
    }

    /**
     * The general panel returns null when no message can be built, which is reported as an error.
     * A null component list makes the method return without saving and without a dialog.
     */
    private void save() {
        String invalidInput = null;
        Message message = mGeneralMessageInfoPanel.getMessage();
        if (message != null) {
            ArrayList elements = mMessageComponentsPanel.getMessageComponents();
            if (elements != null) {
                message.setMessageElements(elements);
                if (mStatus == ADD_STATE) {
                    if (mMessages == null) {
                        mMessages = new LinkedHashMap<String, Message>();
                    }
                    // The key is the prefix joined to the sequence number, e.g. "ABC" and 12 give
                    // "ABC12". An existing key is replaced in place and keeps its position in the
                    // map.
                    mMessages.put(message.getPrefix() + message.getSequenceNumber(), message);
                    // Back in view mode before the tree reloads, so its selection events do not
                    // warn about a message being modified.
                    mStatus = VIEW_STATE;
                    populateTree();
                    showMessageDetails();
                } else if (mStatus == EDIT_STATE) {
                    // Saves only when the components panel reports VIEW_STATE. Otherwise the
                    // warning is shown and this panel stays in EDIT_STATE.
                    if (mMessageComponentsPanel.getStatus() == MessageComponentsPanel.VIEW_STATE) {
                        // Stores the edited message under the original message's key. If the
                        // prefix or sequence number was changed, the entry keeps the old key.
                        mMessages.put(mSelectedMessage.getPrefix() + mSelectedMessage.getSequenceNumber(), message);
                        mStatus = VIEW_STATE;
                        populateTree();
                        mSelectedMessage = message;
                        showMessageDetails();
                    } else {
                        MsgDialog.showWarningMessage(MSG_MESSAGE_COMPONENT_CURRENTLY_MODIFIED);
                    }
                }
            }
        } else {
            MsgDialog.showShortErrorMessage(MSG_NO_MESSAGE_CREATED);
        }
    }

    public void setAddEnabled(boolean state) {
        mBtnAdd.setEnabled(state);
    }

    /**
     * Switches between two button groups: when editable, Save and Cancel are on and Edit, Add and
     * Delete are off; when not editable, the reverse.
     */
    public void setControlsEditable(boolean editable) {
        mGeneralMessageInfoPanel.setControlsEditable(editable);
        mMessageComponentsPanel.setEditable(editable);
        mBtnEdit.setEnabled(!editable);
        mBtnAdd.setEnabled(!editable);
        mBtnDelete.setEnabled(!editable);
        mBtnSave.setEnabled(editable);
        mBtnCancel.setEnabled(editable);
    }

    public void setDeleteEnabled(boolean state) {
        mBtnDelete.setEnabled(state);
    }

    public void setEditEnabled(boolean state) {
        mBtnEdit.setEnabled(state);
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later adds and deletes change that map.
     * The first key in iteration order becomes the shown message; a null or empty map shows
     * nothing.
     */
    public void setMessages(LinkedHashMap<String, Message> messages) {
        mMessages = messages;
        populateTree();
        if (mMessages != null && mMessages.size() > 0) {
            mSelectedMessage = mMessages.get(mMessageKeys[0]);
        } else {
            mSelectedMessage = null;
        }
        showMessageDetails();
    }

    /**
     * Sends the selected message, or null when none is selected, to both tabs.
     */
    private void showMessageDetails() {
        mGeneralMessageInfoPanel.setMessage(mSelectedMessage);
        if (mSelectedMessage != null) {
            mMessageComponentsPanel.setMessageComponents(mSelectedMessage.getElements());
        } else {
            mMessageComponentsPanel.setMessageComponents(null);
        }
    }

    /**
     * Compares the event source by identity against the five buttons; any other source is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == mBtnAdd) {
            add();
        } else if (source == mBtnEdit) {
            edit();
        } else if (source == mBtnDelete) {
            delete();
        } else if (source == mBtnSave) {
            save();
        } else if (source == mBtnCancel) {
            cancel();
        }
    }

    /**
     * In VIEW_STATE, a selected child shows its message and resets the buttons to view mode.
     * Selecting the root does nothing. A node that is no longer a child of the root gives index
     * -1, so nothing is shown, but the buttons are still reset. In any other state, the warning
     * appears unless cancel is running.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        if (mStatus == VIEW_STATE) {
            if (e.getPath() != null && e.getPath().getPathCount() > 0) {
                Object messageNameNode = e.getPath().getLastPathComponent();
                if (messageNameNode != mTree.getModel().getRoot()) {
                    int messageIndex = mTree.getModel().getIndexOfChild(mTree.getModel().getRoot(), messageNameNode);
                    if (messageIndex >= 0) {
                        String selectedMessageKey = mMessageKeys[messageIndex];
                        mSelectedMessage = mMessages.get(selectedMessageKey);
                        mGeneralMessageInfoPanel.setMessage(mSelectedMessage);
                        mMessageComponentsPanel.setMessageComponents(mSelectedMessage.getElements());
                    }
                    setControlsEditable(false);
                }
            }
        } else {
            if (!mIsCancel) {
                MsgDialog.showWarningMessage(MSG_MESSAGE_CURRENTLY_MODIFIED);
            }
        }
    }
}
