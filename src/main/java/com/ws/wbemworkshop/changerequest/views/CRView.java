/*
 * Hosts the change request editor as a plugin. initialize builds five tabs (heading, body, info,
 * discussion points and change history) in the given parent panel and binds one view to each, and
 * menuSelected dispatches File menu items to new, open, close, save and recent-file handling. All
 * views share one ChangeRequest held in mChangeRequest: the setInput variants rebind every view to
 * it, and saveCR first has each view write its edits into it, then writes it as XML and HTML. The
 * third tab's title and the MultipleView's type follow whether the request holds a document part,
 * a DSP part or neither. initialize must run before any method that touches the views, since it
 * creates them.
 */
package com.ws.wbemworkshop.changerequest.views;

import com.ws.dmtf.cr.CRTypeEnum;
import com.ws.dmtf.cr.ChangeRequest;
import com.ws.dmtf.cr.DSPChangeRequest;
import com.ws.dmtf.cr.DocumentChangeRequest;
import com.ws.wbemworkshop.changerequest.dialogs.DocTypeSelectionDialog;
import com.ws.wbemworkshop.changerequest.views.MultipleView.ViewType;
import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.WBEMWorkshopMessage;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CRView extends JPanel implements IWWPlugin {
	private static final long		serialVersionUID		= 1L;
	/**
	 * Preferences key under which the folder of the last opened file is stored.
	 */
	private static final String	LAST_USED_FOLDER		= "";

	private final String					FILE_NO_LONGER_EXISTS = "File no longer exists.";
	private JPanel						mParentPanel;
	/**
	 * Path of the file the request was loaded from or last saved to; it is null for a new request,
	 * which makes Save prompt for a name.
	 */
	String							mCRFileName = null;
	ChangeRequest					mChangeRequest;
	HeadingView						mHeadingView;
	ChangeHistoryView				mChangeHistoryView;
	DiscussionPointsView			mDiscussionPointsView;
	BodyView						mBodyView;
	MultipleView					mMultipleView;
	private JTabbedPane				mTabbedPane;
	private JPanel multiviewtab;
	/**
	 * Absolute paths of files opened through the Open item, without duplicates and in the order
	 * first opened; getRecentFiles hands out this same list object.
	 */
	private final ArrayList<String> mRecentFiles = new ArrayList<String>();
	
	public CRView() {
	}

	public String getCRFileName() {
		return mCRFileName;
	}
	
	@Override
	public List<String> getFileMenuItemNames() {
		// A fresh list is built on each call, so a caller changing it does not affect later calls.
		final List<String> CR_FILE_ITEMS = new ArrayList<String>();
		
		CR_FILE_ITEMS.add("New");
		CR_FILE_ITEMS.add("Open");
		CR_FILE_ITEMS.add("Close");
		CR_FILE_ITEMS.add("Save");
		CR_FILE_ITEMS.add("Save As");
		
		return CR_FILE_ITEMS;
	}

	@Override
	public Object getPreferences() {
		return new PreferencesView();
	}
	@Override
	public List<String> getRecentFiles() {
		return mRecentFiles;
	}

	public boolean hasChanges() {
		// Short-circuit OR over all five views: the first view reporting a change decides, and the
		// rest are not asked.
		if(mHeadingView.hasChanges()
				||mChangeHistoryView.hasChanges()
				||mDiscussionPointsView.hasChanges()
				||mBodyView.hasChanges()
				||mMultipleView.hasChanges()) {
			return true;
		}
		return false;
	}

	@Override
	/**
	 * Initialize and layout all components.
	 * 
	 * Change Request View consists of Heading, Body, Info, Discussion points
	 * and Change History.
	 */
	public void initialize(JPanel parent) {
		// Replaced again by setInput(null) at the end; both leave the views bound to an empty
		// request.
		mChangeRequest = new ChangeRequest();
		
		this.mParentPanel = parent;
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{804, 0};
		gridBagLayout.rowHeights = new int[]{652, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		this.mParentPanel.setLayout(gridBagLayout);
		
		// Tabs are added in a fixed order: heading 0, body 1, info 2, discussion points 3, change
		// history 4. Every setTitleAt(2, ...) in this class depends on the info tab staying at
		// index 2.
		mTabbedPane = new JTabbedPane(SwingConstants.TOP);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		this.mParentPanel.add(mTabbedPane, gbc_tabbedPane);
		
		JPanel headingPanel = new JPanel();
		mTabbedPane.addTab(WBEMWorkshopMessage.getMessage("LBL_HEADING"), null, headingPanel, null);
		
		JPanel bodyPanel = new JPanel();
		mTabbedPane.addTab(WBEMWorkshopMessage.getMessage("LBL_BODY"), null, bodyPanel, null);
		
		multiviewtab = new JPanel();
		mTabbedPane.addTab(WBEMWorkshopMessage.getMessage("LBL_INFO"), null, multiviewtab, null);
		
		JPanel discussionPointsPanel = new JPanel();
		mTabbedPane.addTab(WBEMWorkshopMessage.getMessage("LBL_DISCUSSION_POINTS"), null, discussionPointsPanel, null);
		
		JPanel changeHistoryPanel = new JPanel();
		mTabbedPane.addTab(WBEMWorkshopMessage.getMessage("LBL_CHANGE_HISTORY"), null, changeHistoryPanel, null);
		
		GridBagLayout gbl_headingPanel = new GridBagLayout();
		gbl_headingPanel.columnWidths = new int[]{392, 0};
		gbl_headingPanel.rowHeights = new int[]{434, 0};
		gbl_headingPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_headingPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		headingPanel.setLayout(gbl_headingPanel);
		
		mHeadingView = new HeadingView();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.anchor = GridBagConstraints.WEST;
		gbc_panel_1.fill = GridBagConstraints.VERTICAL;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		headingPanel.add(mHeadingView, gbc_panel_1);
		
		GridBagLayout gbl_bodyPanel = new GridBagLayout();
		gbl_bodyPanel.columnWidths = new int[]{626, 0};
		gbl_bodyPanel.rowHeights = new int[]{471, 0};
		gbl_bodyPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_bodyPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		bodyPanel.setLayout(gbl_bodyPanel);
		
		mBodyView = new BodyView();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 0;
		bodyPanel.add(mBodyView, gbc_panel_3);
		
		GridBagLayout gbl_multiviewtab = new GridBagLayout();
		gbl_multiviewtab.columnWidths = new int[]{783, 0};
		gbl_multiviewtab.rowHeights = new int[]{607, 0};
		gbl_multiviewtab.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_multiviewtab.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		multiviewtab.setLayout(gbl_multiviewtab);
		
		mMultipleView = new MultipleView();
		GridBagConstraints gbc_multipleView = new GridBagConstraints();
		gbc_multipleView.anchor = GridBagConstraints.NORTHWEST;
		gbc_multipleView.fill = GridBagConstraints.BOTH;
		gbc_multipleView.gridx = 0;
		gbc_multipleView.gridy = 0;
		multiviewtab.add(mMultipleView, gbc_multipleView);
		
		GridBagLayout gbl_discussionPointsPanel = new GridBagLayout();
		gbl_discussionPointsPanel.columnWidths = new int[]{709, 0};
		gbl_discussionPointsPanel.rowHeights = new int[]{601, 0};
		gbl_discussionPointsPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_discussionPointsPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		discussionPointsPanel.setLayout(gbl_discussionPointsPanel);
		
		mDiscussionPointsView = new DiscussionPointsView();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 0;
		discussionPointsPanel.add(mDiscussionPointsView, gbc_panel_2);
		
		GridBagLayout gbl_changeHistoryPanel = new GridBagLayout();
		gbl_changeHistoryPanel.columnWidths = new int[]{709, 0};
		gbl_changeHistoryPanel.rowHeights = new int[]{587, 0};
		gbl_changeHistoryPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_changeHistoryPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		changeHistoryPanel.setLayout(gbl_changeHistoryPanel);
		
		mChangeHistoryView = new ChangeHistoryView();
		GridBagConstraints gbc_changeHistoryView = new GridBagConstraints();
		gbc_changeHistoryView.fill = GridBagConstraints.BOTH;
		gbc_changeHistoryView.gridx = 0;
		gbc_changeHistoryView.gridy = 0;
		changeHistoryPanel.add(mChangeHistoryView, gbc_changeHistoryView);
		
		// Binding the views to an empty request sets their baselines, so hasChanges works before
		// any file is opened.
		setInput(null);
	}

	@Override
	/**
	 * Handle the selection of items under the File menu.
	 */
	public Object menuSelected(String menuItem) {
		// Set only by a successful Open, so every other item returns null.
		String lastOpenedFilePath = null;
		
		if(menuItem.equals("New")) {
			DocTypeSelectionDialog docTypeSelectionDialog = new DocTypeSelectionDialog();
			docTypeSelectionDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			docTypeSelectionDialog.setVisible(true);
			
			CRTypeEnum crType = docTypeSelectionDialog.getCRType();
			
			ChangeRequest changeRequest = new ChangeRequest();
			
			// Any type other than Document or DSP, including one the dialog leaves unset, falls to
			// the CIM class change (schema) layout.
			if(crType == CRTypeEnum.Document) {
				mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_DOC_INFO"));
				// The Document and DSP variants attach an empty sub-request of that kind before
				// binding the views; the new request has no file, so the next Save asks for a
				// name.
				setInputDoc(null, changeRequest);
			} else if(crType == CRTypeEnum.DSP) {
				mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_DSP_INFO"));
				setInputDSP(null, changeRequest);
			} else {
				mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_CIM_CLASS_CHANGE"));
				setInputSchema(null, changeRequest);
			}
			mTabbedPane.setSelectedIndex(0);
		} else if(menuItem.equals("Open")) {
			// Unsaved edits are offered for saving to the current file before the chooser opens;
			// declining drops them.
			if(hasChanges()) {
				boolean proceed = MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_SAVE_CHANGES_OPENING"));
				if(proceed) {
					saveCR(this.mCRFileName);
				}
			}
			Preferences historyNode = Preferences.userRoot().node(getClass().getName());
			// The chooser starts in the folder stored under LAST_USED_FOLDER, or in the current
			// working directory when none is stored yet.
			JFileChooser fileChooser = new JFileChooser(historyNode.get(LAST_USED_FOLDER, new File(".").getAbsolutePath()));
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setDialogTitle(WBEMWorkshopMessage.getMessage("TITLE_OPEN_CR"));
	        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.xml",  "xml");
	        fileChooser.setFileFilter(filter);
	        fileChooser.addChoosableFileFilter(filter);
			int option = fileChooser.showOpenDialog(mParentPanel);
			
			if(option == JFileChooser.APPROVE_OPTION ) {
				File crFile = fileChooser.getSelectedFile();
				
				// The folder is stored even when reading the file then fails.
				historyNode.put(LAST_USED_FOLDER, crFile.getParent());
				
				// Only a file that reads without error is added to the recent list and returned to
				// the caller.
				if(openCR(crFile)) {
					if(!mRecentFiles.contains(crFile.getAbsolutePath())) {
						mRecentFiles.add(crFile.getAbsolutePath());
					}
					lastOpenedFilePath = crFile.getAbsolutePath();
					mTabbedPane.setSelectedIndex(0);
				}
			}
		} else if(menuItem.equals("Save")) {
			// Save writes to the current file, or prompts for one when none is set; Save As always
			// prompts.
			saveCR(mCRFileName);
		} else if(menuItem.equals("Save As")) {
			saveCR(null);
		} else if(menuItem.equals("Close")) {
			if(hasChanges()) {
				boolean proceed = MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_SAVE_CHANGES_OPENING"));
				if(proceed) {
					saveCR(this.mCRFileName);
				}
			}
			// Closing leaves an empty schema-type request with no file bound, the same state
			// initialize sets up.
			ChangeRequest changeRequest = new ChangeRequest();
		
			mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_CIM_CLASS_CHANGE"));
			setInputSchema(null, changeRequest);
			
			mTabbedPane.setSelectedIndex(0);
		} else if(mRecentFiles != null 
				&& mRecentFiles.size() > 0
				&& mRecentFiles.contains(menuItem)) {
				// Any other item is treated as a recent-file path, but only if it is in the list.
				recentCRFile(menuItem);
		}
		return lastOpenedFilePath;
	}

	/**
	 * Open the file chosen by the user. If the file has any exceptions show Error dialog. Use setInput to process the file to Views.
	 * @param crFile the file to open
	 */
	private boolean openCR(File crFile) {
		// Returns false only when reading throws; a null file or a null read result leaves the
		// views as they were and still returns true.
		if(null != crFile) {
			ChangeRequest cr = null;

			try {
				cr = ChangeRequest.read(crFile.getAbsolutePath());
			} catch (Throwable th) {
				// Catching Throwable turns any failure while parsing, errors included, into an
				// error dialog naming the file.
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_READING_CR_FILE", new Object[] {crFile.getName(), th.getMessage()}));
				return false;
			}

			if (null != cr) {
				setInput(crFile.getAbsolutePath(), cr);
			}
		}
		return true;
	}

	/**
	 * When a menu item in the recent files list is selected, check if the recent file still exists. If yes call openCR.
	 * <p>Else show Error message that file does not exist.
	 * @param filePath path of the recent file
	 */
	private void recentCRFile(String filePath) {
		// A path that no longer exists only shows a message; the recent list is left as it is.
		if(new File(filePath).exists()) {
			openCR(new File(filePath));
		} else {
			MsgDialog.showShortErrorMessage(FILE_NO_LONGER_EXISTS);
		}
	}
	
	/**
	 * If the ChangeRequest has any changes prompt the user to save before exiting.
	 * 
	 * If user selects Yes, save the file.
	 */
	public boolean saveBeforeClose() {
		// Returns true when closing may go on, that is with no changes, Yes after saving, or No;
		// Cancel or dismissing the dialog returns false.
		boolean proceed = true;
		if(hasChanges()) {
			// Dismissing the dialog returns CLOSED_OPTION, which is handled like Cancel.
			int selection = JOptionPane.showConfirmDialog(this, WBEMWorkshopMessage.getMessage("MSG_SAVE_CHANGES_EXITING"), "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);

			if(selection == JOptionPane.YES_OPTION) {
				saveCR(mCRFileName);
				proceed = true;
			} else if(selection == JOptionPane.NO_OPTION) {
				proceed = true;
			} else if(selection == JOptionPane.CANCEL_OPTION || selection == JOptionPane.CLOSED_OPTION) {
				proceed = false;
			}
		}
		return proceed;
	}
	
	/**
	 * Save the ChangeRequest.
	 * <p>If no filename is provided, prompt for Save As.
	 * 
	 * Names the file with the CRNumber.
	 * @param filePath
	 * @return false if the views could not be saved or writing the file failed
	 */
	public boolean saveCR(String filePath) {
		boolean result;
		// Each view first writes its edits into mChangeRequest. An exception from any of them
		// returns false with no message and no file written, while the MultipleView's own result
		// decides whether writing goes on.
		try {
			mHeadingView.save();
			mBodyView.save();
			mChangeHistoryView.save();
			mDiscussionPointsView.save();
			result = mMultipleView.save();
		} catch (Exception ex) {
			return false;
		}
			
		if(result) {
			String filename = filePath;
			// The CR number gives the suggested file name, so "CR123" becomes "CR123.xml"; a blank
			// number is left without the extension.
			String crNumFileName = mChangeRequest.getCRNumber();

			if (null != crNumFileName && crNumFileName.trim().length() > 0) {
				crNumFileName = crNumFileName + ".xml";
			}
			// With no file path (Save As or a new request) the user picks a file, starting at the
			// current directory with the CR-number name preselected; cancelling returns true
			// without writing.
			if (null == filename) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setDialogTitle(WBEMWorkshopMessage.getMessage("TITLE_SAVE_CR"));
				FileNameExtensionFilter filter = new FileNameExtensionFilter("*.xml", "xml");
				fileChooser.setFileFilter(filter);
				fileChooser.addChoosableFileFilter(filter);
				fileChooser.setSelectedFile(new File(crNumFileName));
				
				int option = fileChooser.showSaveDialog(mParentPanel);

				if(option == JFileChooser.APPROVE_OPTION ) {
					File selectedFile = fileChooser.getSelectedFile();
					
					filename = selectedFile.getAbsolutePath();
				} else {
					return true;
				}
			} else if(null != filename && !filename.endsWith(crNumFileName)) {
					boolean renameFile = MsgDialog.showConfirmMessage(WBEMWorkshopMessage.getMessage("MSG_SAVE_AS_NEW_CRNUMBER", new Object[] {crNumFileName}));
					if(renameFile) {
						int i = filename.lastIndexOf(File.separatorChar);
						String filepath = "";
						if(-1 != i) {
							filepath = filename.substring(0, i + 1);
						}
						filename = filepath + crNumFileName;
					}
			}
			try {
				// The XML file is written before the HTML file, and mCRFileName moves to the new
				// path only after both writes succeed; a failure shows the file name and message
				// and returns false.
				mChangeRequest.write(filename, "000");

				String htmlFileName = filename;
				// The last extension is replaced, so "/a/b/CR7.xml" gives "/a/b/CR7.html". With no
				// dot in the file name part, ".html" is appended instead.
				int dot = filename.lastIndexOf('.');
				if(dot > filename.lastIndexOf(File.separatorChar)) {
					htmlFileName = filename.substring(0, dot) + ".html";
				} else {
					htmlFileName = filename + ".html";
				}
				mChangeRequest.writeHTML(filename, htmlFileName, "DMTF", true);
				mCRFileName = filename;
			} catch (Exception ex) {
				MsgDialog.showShortErrorMessage(WBEMWorkshopMessage.getMessage("ERR_SAVE_CR", new Object[] {filename, ex.getMessage()}));
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Set the input without an associated file.
	 * @param changeRequest the change request to show, or null for a new one
	 */
	public void setInput(ChangeRequest changeRequest) {
		setInput(null, changeRequest);
	}

	/**
	 * Rebinds every view to the request, or to a new empty one for null, and records filePath as
	 * the current file.
	 */
	public void setInput(String filePath, ChangeRequest changeRequest) {
		if(null != changeRequest) {
			mChangeRequest = changeRequest;
		} else {
			mChangeRequest = new ChangeRequest();
		}
		mCRFileName = filePath;

		// The history view is bound before the heading view, which receives it as an argument.
		mChangeHistoryView.setInput(mChangeRequest);
		mHeadingView.setInput(mChangeRequest, mChangeHistoryView);
		mDiscussionPointsView.setInput(mChangeRequest);
		mBodyView.setInput(mChangeRequest);
		
		// A document part takes precedence over a DSP part; with neither, the info tab edits
		// schema (CIM class) changes.
		MultipleView.ViewType type = ViewType.SCHEMA;
		if (null != mChangeRequest.getDocumentChangeRequest()) {
			type = ViewType.DOC;
			mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_DOC_INFO"));
		} else if (null != mChangeRequest.getDSPRequestInfo()) {
			type = ViewType.DSP;
			mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_DSP_INFO"));
		} else {
			mTabbedPane.setTitleAt(2, WBEMWorkshopMessage.getMessage("LBL_CIM_CLASS_CHANGE"));
		}
		mMultipleView.setInput(mChangeRequest, type);
	}
	
	/**
	 * Binds the views for a document change request, attaching an empty document part when none
	 * exists so the DOC view has one to edit; unlike setInput it leaves the info tab's title to
	 * the caller.
	 */
	public void setInputDoc(String filePath, ChangeRequest changeRequest) {
		if(null != changeRequest) {
			mChangeRequest = changeRequest;
		} else {
			mChangeRequest = new ChangeRequest();
		}
		if (null == mChangeRequest.getDocumentChangeRequest()) {
			mChangeRequest.setDocumentChangeRequest(new DocumentChangeRequest());
		}

		mCRFileName = filePath;
		mChangeHistoryView.setInput(mChangeRequest);
		mHeadingView.setInput(mChangeRequest, mChangeHistoryView);
		mDiscussionPointsView.setInput(mChangeRequest);
		mBodyView.setInput(mChangeRequest);
		mMultipleView.setInput(mChangeRequest, ViewType.DOC);
	}
	
	/**
	 * Works like setInputDoc for a DSP request: an empty DSP part is attached when
	 * getDSPRequestInfo returns null.
	 */
	public void setInputDSP(String filePath, ChangeRequest changeRequest) {
		if(null != changeRequest) {
			mChangeRequest = changeRequest;
		} else {
			mChangeRequest = new ChangeRequest();
		}
		if (null == mChangeRequest.getDSPRequestInfo()) {
			mChangeRequest.setDSPChangeRequest(new DSPChangeRequest());
		}

		mCRFileName = filePath;
		mChangeHistoryView.setInput(mChangeRequest);
		mHeadingView.setInput(mChangeRequest, mChangeHistoryView);
		mDiscussionPointsView.setInput(mChangeRequest);
		mBodyView.setInput(mChangeRequest);
		mMultipleView.setInput(mChangeRequest, ViewType.DSP);
	}
	
	/**
	 * Binds the views in the schema layout whatever parts the request holds, adding no part and
	 * leaving the tab title to the caller.
	 */
	public void setInputSchema(String filePath, ChangeRequest changeRequest) {
		if(null != changeRequest) {
			mChangeRequest = changeRequest;
		} else {
			mChangeRequest = new ChangeRequest();
		}

		mCRFileName = filePath;
		mChangeHistoryView.setInput(mChangeRequest);
		mHeadingView.setInput(mChangeRequest, mChangeHistoryView);
		mDiscussionPointsView.setInput(mChangeRequest);
		mBodyView.setInput(mChangeRequest);
		mMultipleView.setInput(mChangeRequest, ViewType.SCHEMA);
	}
}
