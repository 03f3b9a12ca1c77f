/*
 * Plugs a message registry editor into a host application: three tabs (registry fields, messages
 * and document header) plus the file menu actions. Opening a file, directly or from the recent
 * list, goes through populateData, which reads a MessageRegistry and hands its parts to each
 * panel. Saving goes the other way: save builds a new MessageRegistry from the panels' current
 * contents and writes it. mFilePath holds the file in use; null means Save must ask for a path.
 * initialize creates the panels, so it must run before any other method.
 */
package com.ws.wbemworkshop.messageregistryeditor.views;

import com.ws.dmtf.mr.Message;
import com.ws.dmtf.mr.MessageRegistry;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.messageregistryeditor.components.DocumentHeaderPanel;
import com.ws.wbemworkshop.messageregistryeditor.components.MessageRegistryPanel;
import com.ws.wbemworkshop.messageregistryeditor.components.MessagesPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The host calls initialize, asks for the menu item names, and passes each chosen item back to
 * menuSelected.
 */
public class MessageRegistryEditorView implements IWWPlugin {

    public static final String ID = "com.ws.wbemworkshop.messageregistryeditor";
    private static final String LAST_USED_FOLDER = "";
    private final String DOCUMENT_HEADER = "Document Header";
    private final String ERR_OPEN = "An error occurred while openning the selected file.\nPlease make sure that the file is valid.";
    private final String ERR_SAVE = "Error saving file.";
    private final String FILE_FILTER = "xml";
    private final String FILE_NO_LONGER_EXISTS = "File no longer exists.";
    private final String INSUFFICIENT_INFO = "Insufficient information. Please enter values required to create a Message Registry.";
    private final String MESSAGE_REGISTRY = "Message Registry";
    private final String MESSAGES = "Messages";
    private final String MSG_FILE_SAVED_SUCCESSFULLY = "File successfully saved.";
    private final String MSG_OVERWRITE_FILE = "File already exist. Overwrite file?";
    private final String MSG_FILE_CURRENTLY_MODIFIED = "Current file might have changes. Are you sure to discard possible changes and create a new one?";
    private final String NEW = "New";
    private final String OPEN = "Open";
    private final String SAVE = "Save";
    private final String SAVE_AS = "Save As";
    /**
     * Parent component used for the file dialogs.
     */
    private JPanel mParent;
    /**
     * Set only after a successful open or save; reset to null by New and by a failed load.
     */
    private String mFilePath;
    /**
     * Paths loaded successfully, without duplicates, in the order first opened. getRecentFiles
     * hands out this same list, and menuSelected matches item names against it.
     */
    private final ArrayList<String> mRecentFiles = new ArrayList<String>();
    DocumentHeaderPanel mDocumentHeaderPanel;
    MessageRegistryPanel mMessageRegistryPanel;
    MessagesPanel mMessagesPanel;
    JTabbedPane mTpMessageRegistryEditor;
    MessageRegistry mMessageRegistry;

    /**
     * Passes null to every panel. For the messages panel this also disables Edit and Delete and
     * empties its tree.
     */
    private void clear() {
        mDocumentHeaderPanel.setDocumentHeader(null);
        mMessageRegistryPanel.setMessageRegistry(null);
        mMessagesPanel.setMessages(null);
    }

    @Override
    public List<String> getFileMenuItemNames() {
        ArrayList<String> menuItemNames = new ArrayList<String>();
        menuItemNames.add(NEW);
        menuItemNames.add(OPEN);
        menuItemNames.add(SAVE);
        menuItemNames.add(SAVE_AS);
        return menuItemNames;
    }

    @Override
    public Object getPreferences() {
        // No preferences
        return null;
    }

    @Override
    public List<String> getRecentFiles() {
        return mRecentFiles;
    }

    @Override
    public void initialize(JPanel parent) {
        mParent = parent;
        parent.setLayout(new BorderLayout());

        mTpMessageRegistryEditor = new JTabbedPane();
        parent.add(mTpMessageRegistryEditor, BorderLayout.CENTER);

        mMessageRegistryPanel = new MessageRegistryPanel();
        mTpMessageRegistryEditor.addTab(MESSAGE_REGISTRY, mMessageRegistryPanel);

        mMessagesPanel = new MessagesPanel();
        mTpMessageRegistryEditor.addTab(MESSAGES, mMessagesPanel);

        mDocumentHeaderPanel = new DocumentHeaderPanel();
        mTpMessageRegistryEditor.addTab(DOCUMENT_HEADER, mDocumentHeaderPanel);

        setControlsEditable(false);
        parent.revalidate();
    }

    @Override
    public Object menuSelected(String menuItem) {
        String filePath = null;
        if (menuItem.equals(OPEN)) {
            filePath = openMessageRegistryFile();
        } else if (menuItem.equals(SAVE)) {
            saveMessageRegistryFile();
        } else if (menuItem.equals(SAVE_AS)) {
            saveAsMessageRegistryFile();
        } else if (mRecentFiles != null && mRecentFiles.size() > 0 && mRecentFiles.contains(menuItem)) {
            recentMessageRegistryFile(menuItem);
        } else if (menuItem.equals(NEW)) {
            newMessageRegistryFile();
        }
        return filePath;
    }

    /**
     * When a file is open, the user must confirm first; declining leaves everything as it is.
     * Trace of the three calls: enabling all panels also enables the messages panel's Save and
     * Cancel. setControlsEditable(false) then flips that panel to view mode. Turning off Edit and
     * Delete leaves Add as its only enabled button.
     */
    public void newMessageRegistryFile() {
        if (mFilePath != null) {
            if (MsgDialog.showConfirmMessage(MSG_FILE_CURRENTLY_MODIFIED)) {
                mFilePath = null;
                clear();
                setControlsEditable(true);
                mMessagesPanel.setControlsEditable(false);
                mMessagesPanel.setEditEnabled(false);
                mMessagesPanel.setDeleteEnabled(false);
            }
        } else {
            clear();
            setControlsEditable(true);
            mMessagesPanel.setControlsEditable(false);
            mMessagesPanel.setEditEnabled(false);
            mMessagesPanel.setDeleteEnabled(false);
        }
    }

    public String openMessageRegistryFile() {
        //Create a file chooser
        Preferences prefs = Preferences.userRoot().node(getClass().getName());
        // The chooser opens in the folder stored in user preferences by the last approved open, or
        // the working directory if none is stored.
        JFileChooser chooser = new JFileChooser(prefs.get(LAST_USED_FOLDER, new File(".").getAbsolutePath()));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle("Open XML file");
        FileNameExtensionFilter filter = new FileNameExtensionFilter("XML", "xml");
        chooser.setFileFilter(filter);
        chooser.addChoosableFileFilter(filter);
        int result = chooser.showOpenDialog(mParent);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();

            if ((null != selectedFile)) {
                prefs.put(LAST_USED_FOLDER, selectedFile.getParent());
                mFilePath = chooser.getSelectedFile().getAbsolutePath();
                if (null != mFilePath) {
                    // A failed load clears mFilePath, so a later Save asks for a new path.
                    if (!populateData()) {
                        mFilePath = null;
                    }
                }
            }
        }
        // On cancel this returns the path of the file already open, or null if there is none.
        return mFilePath;
    }

    /**
     * Clears the panels before reading, so a failed read never leaves data from the previous file.
     * After the read, the panels are unlocked before being filled. setMessages then returns the
     * messages panel to view mode when the file has messages. Any exception clears the panels
     * again and shows the message with the stack trace. The path is added to the recent list only
     * after every panel is filled.
     */
    private boolean populateData() {
        boolean isOkay = false;
        try {
            clear();
            mMessageRegistry = MessageRegistry.read(mFilePath);
            setControlsEditable(true);
            mDocumentHeaderPanel.setDocumentHeader(mMessageRegistry.getDocumentHeader());
            mMessageRegistryPanel.setMessageRegistry(mMessageRegistry);
            mMessagesPanel.setMessages(mMessageRegistry.getMessages());
            if (!mRecentFiles.contains(mFilePath)) {
                mRecentFiles.add(mFilePath);
            }
            isOkay = true;
        } catch (Exception e) {
            clear();
            MsgDialog.showDetailedErrorMessage(ERR_OPEN + "\n" + e.getMessage(), Arrays.toString(e.getStackTrace()));
        }
        return isOkay;
    }

    /**
     * Checks that the file exists before loading, so a deleted file gives a short error instead of
     * a failed read.
     */
    private void recentMessageRegistryFile(String menuItem) {
        File file = new File(menuItem);
        if (file.exists()) {
            mFilePath = menuItem;
            if (!populateData()) {
                mFilePath = null;
            }
        } else {
            MsgDialog.showShortErrorMessage(FILE_NO_LONGER_EXISTS);
        }
    }

    /**
     * Returns true only when a file was written. A null registry from its panel means required
     * fields are missing. A null or empty message map has already been reported by
     * MessagesPanel.getMessages, so nothing more is shown. Messages are added in the map's
     * iteration order. Read and write exceptions go to the caller. mMessageRegistry is replaced
     * even when nothing gets written.
     */
    private boolean save(String filePath) throws Exception {
        boolean isOkay = false;
        mMessageRegistry = mMessageRegistryPanel.getMessageRegistry();
        if (mMessageRegistry != null) {
            mMessageRegistry = new MessageRegistry(mDocumentHeaderPanel.getDocumentHeader(), mMessageRegistry.getIdentification(),
                    mMessageRegistry.getOwningEntity(), mMessageRegistry.getDescription(),
                    mMessageRegistry.getSpecificationID(), mMessageRegistry.getCIMSchemaVersion());
            if (mMessageRegistry != null) {
                LinkedHashMap<String, Message> messages = mMessagesPanel.getMessages();
                if (messages != null && !messages.isEmpty()) {
                    for (String key : messages.keySet()) {
                        Message message = messages.get(key);
                        mMessageRegistry.addMessage(message);
                    }
                    mMessageRegistry.write(filePath);
                    MsgDialog.showInfoMessage(MSG_FILE_SAVED_SUCCESSFULLY);
                    isOkay = true;
                }
            }
        } else {
            MsgDialog.showShortErrorMessage(INSUFFICIENT_INFO);
        }
        return isOkay;
    }

    /**
     * Always asks for a path, starting in the working directory, and offers only the XML filter.
     * ".xml" is added when the path lacks it anywhere, so "a.xml.bak" stays as it is. An existing
     * file needs overwrite confirmation. mFilePath changes only when the write succeeds.
     */
    public void saveAsMessageRegistryFile() {
        JFileChooser saveFileDialog = new JFileChooser();
        saveFileDialog.setCurrentDirectory(new File("."));
        saveFileDialog.setAcceptAllFileFilterUsed(false);
        saveFileDialog.setFileFilter(new FileNameExtensionFilter("XML", FILE_FILTER));

        int returnVal = saveFileDialog.showSaveDialog(mParent);
        String filePath = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            filePath = saveFileDialog.getSelectedFile().getAbsolutePath();
            if (null != filePath && !filePath.isEmpty()) {
                try {
                    if (!filePath.contains(".xml")) {
                        filePath = filePath + ".xml";
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (MsgDialog.showConfirmMessage(MSG_OVERWRITE_FILE)) {
                            boolean isOkay = save(filePath);
                            if (isOkay) {
                                mFilePath = filePath;
                            }
                        }
                    } else {
                        // Appends the extension when the name lacks ".xml" anywhere, e.g. "reg"
                        // becomes "reg.xml". The existence check above is made on the name with
                        // the extension.
                        if (filePath != null && filePath.contains(".xml")) {
                            // Do nothing;
                        } else {
                            filePath = filePath + ".xml";
                        }
                        boolean isOkay = save(filePath);
                        if (isOkay) {
                            mFilePath = filePath;
                        }
                    }
                } catch (Exception e) {
                    // Joins the stack trace into lines for the detail part of the error dialog.
                    String msg = "";
                    for (StackTraceElement element : e.getStackTrace()) {
                        msg += element.toString() + "\n";
                    }
                    MsgDialog.showDetailedErrorMessage(ERR_SAVE, msg);
                }
            }
        }
    }

    @Override
    public boolean saveBeforeClose() {
        return true;
    }

    /**
     * With a file open, it writes straight to that path with no dialog; the result of save is not
     * used, and mFilePath stays as it is. Without a file, it follows the same dialog and overwrite
     * steps as Save As. Here the error dialog also includes the exception message.
     */
    public void saveMessageRegistryFile() {
        try {
            if (mFilePath == null) {
                JFileChooser saveFileDialog = new JFileChooser();
                saveFileDialog.setCurrentDirectory(new File("."));
                saveFileDialog.setAcceptAllFileFilterUsed(false);
                saveFileDialog.setFileFilter(new FileNameExtensionFilter("XML", FILE_FILTER));

                int returnVal = saveFileDialog.showSaveDialog(mParent);
                String filePath = null;
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    filePath = saveFileDialog.getSelectedFile().getAbsolutePath();
                    if (null != filePath && !filePath.isEmpty()) {
                        if (!filePath.contains(".xml")) {
                            filePath = filePath + ".xml";
                        }
                        File file = new File(filePath);
                        if (file.exists()) {
                            if (MsgDialog.showConfirmMessage(MSG_OVERWRITE_FILE)) {
                                boolean isOkay = save(filePath);
                                if (isOkay) {
                                    mFilePath = filePath;
                                }
                            }
                        } else {
                            if (filePath != null && filePath.contains(".xml")) {
                                // Do nothing;
                            } else {
                                filePath = filePath + ".xml";
                            }
                            boolean isOkay = save(filePath);
                            if (isOkay) {
                                mFilePath = filePath;
                            }
                        }
                    }
                }
            } else {
                save(mFilePath);
            }
        } catch (Exception e) {
            String msg = "";
            for (StackTraceElement element : e.getStackTrace()) {
                msg += element.toString() + "\n";
            }
            MsgDialog.showDetailedErrorMessage(ERR_SAVE + "\n" + e.getMessage(), msg);
        }
    }

    /**
     * Trace for false: the messages panel's view mode turns on Edit, Add and Delete, and the three
     * calls after it turn them off again, so every control is locked, as initialize needs. For
     * true, all five buttons of the messages panel end up enabled.
     */
    private void setControlsEditable(boolean editable) {
        mDocumentHeaderPanel.setControlsEditable(editable);
        mMessageRegistryPanel.setControlsEditable(editable);
        mMessagesPanel.setControlsEditable(editable);
        mMessagesPanel.setAddEnabled(editable);
        mMessagesPanel.setEditEnabled(editable);
        mMessagesPanel.setDeleteEnabled(editable);
    }
}
