/*
 * Plugs a log viewer into a host through IWWPlugin. It offers one Open menu item, asks for a log
 * file, parses it with LogReader and passes the records to a LogViewerView. initialize must run
 * before menuSelected, because menuSelected uses the view that initialize creates and adds to the
 * host panel. The last folder used is kept in user Preferences, so the next dialog opens there.
 */
package com.ws.wbemworkshop.logviewer.views;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.logviewer.controllers.LogReader;
import com.ws.wbemworkshop.logviewer.dialogs.FilterDialog;
import com.ws.wbemworkshop.logviewer.models.RecordList;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class LogViewer implements IWWPlugin {

	private final String OPEN = "Open";
	private final String ERR_MSG_NOT_A_LOG = "Unable to read the log file ";

	private LogViewerView mLogViewerView;

	@Override
	public List<String> getFileMenuItemNames() {
		// Builds a new list on each call, holding only the Open label that menuSelected checks
		// for.
		List<String> names = new ArrayList<String>();
		names.add(OPEN);
		return names;
	}

	@Override
	public Object getPreferences() {
		return null;
	}

	@Override
	public List<String> getRecentFiles() {
		return null;
	}

	@Override
	public void initialize(JPanel displayPanel) {
		mLogViewerView = new LogViewerView();

		displayPanel.add(mLogViewerView);
	}

	/**
	 * Property name of the last used folder.
	 */
	private static final String LAST_USED_FOLDER = "";

	@Override
	public Object menuSelected(String menuLabel) {
		// Stays null on every path, so callers always get null back.
		Object result = null;
		if(menuLabel.equals(OPEN)){
			// Builds 1001 extensions: "log" plus "log0" through "log999", so numbered files such
			// as wave.log0 also pass the filter.
			String[] filters = new String[1001];
			filters[0] = "log";
        	for(int i = 1; i < 1001; i++) {

        		filters[i] = "log" + String.valueOf(i - 1);
        	}

			// Uses a preferences node named after this class, so the remembered folder is kept
			// apart from other plugins.
			Preferences pref =
					Preferences.userRoot().node(getClass().getName());

	        FileNameExtensionFilter filter =
	        		new FileNameExtensionFilter("Log File (*.log)", filters);
	        // Opens in the remembered folder, or in the current directory if nothing is stored.
	        JFileChooser fc = new JFileChooser(pref.get(LAST_USED_FOLDER,
	        		new File(".").getAbsolutePath()));
	        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        fc.setDialogTitle("Open File");
	        fc.addChoosableFileFilter(filter);
	        // Index 0 is the chooser's default accept-all filter, so index 1 selects the log
	        // filter added just above.
	        fc.setFileFilter(fc.getChoosableFileFilters()[1]);
	        // A temporary frame carries the workshop icon for the dialog and is disposed once the
	        // dialog returns.
	        Frame frame = new Frame();
	        frame.setIconImage(ImageFactory.getImage("/com/ws/wbemworkshop/common/images/Icon_Workshop_128.png"));
	        int returnVal = fc.showOpenDialog(frame);
	        frame.dispose();
	        if(returnVal == JFileChooser.APPROVE_OPTION) {
	            File logFile = fc.getSelectedFile();
	            if (null != logFile) {
					// Saves the chosen file's folder for the next Open.
					pref.put(LAST_USED_FOLDER, logFile.getParent());
					LogReader logReader = new LogReader(logFile.getAbsolutePath());
					logReader.parseDocument();
					// A file that does not parse leaves the shown log as it was.
					if (logReader.getHasErrorsValue()) {
						MsgDialog.showDetailedErrorMessage(ERR_MSG_NOT_A_LOG + logFile.getName(),
								logReader.getExceptions().toString());
						return result;
					}
					// Wraps the parsed records before they are handed to the view.
					RecordList recList = new RecordList();
					recList.setRecordList(logReader.getRecords());

					//cleanup filter
					FilterDialog.mFilteredLevels = new ArrayList<String>();
					// Blanks the old details, then sizes, fills, enables and labels the view in
					// this order for the new file.
					mLogViewerView.setTextBlank();

					mLogViewerView.setDefaultSize(recList.getRecordList().size());
					mLogViewerView.setdata(recList);
					mLogViewerView.setEnabled();
					mLogViewerView.setLogFile(logFile.getAbsolutePath());
				}
	 	    }
		}

		return result;
	}

	@Override
	public boolean saveBeforeClose() {
		return true;
	}

}
