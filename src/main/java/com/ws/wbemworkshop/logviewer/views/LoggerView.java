/*
 * Shows a logger drop-down for its owning LogViewerView and narrows that panel's records to the
 * chosen logger. getEnabled fills the choices from the owner's full record list. Picking an entry,
 * or calling enableLogger after a reload, builds the matching subset. The subset is handed to the
 * owner as its current list, and the owner then reapplies its level filter.
 */
package com.ws.wbemworkshop.logviewer.views;

import com.ws.wbemworkshop.logviewer.models.Record;
import com.ws.wbemworkshop.logviewer.models.RecordList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LoggerView extends JPanel
{
    private static final long serialVersionUID = 1L;
    private JComboBox<String> mComboLogger;
    
    private final LogViewerView mLogViewerView;
    
    /**
     * First entry in the combo; choosing it means no logger filter.
     */
    private final String ALL = "All";
    
    public LoggerView(LogViewerView logviewerview)
    {
        this.mLogViewerView = logviewerview;
        init();
    }
    
    /**
     * Builds the choices as "All" followed by each distinct logger name in first-seen order, so
     * loggers a, b, a give All, a, b. Distinctness uses exact equals, so names that differ only in
     * case get separate entries. Choosing either of them shows both, because setComboLogger
     * matches ignoring case.
     */
    public void getEnabled()
    {
        mComboLogger.setEnabled(true);
        List<Record> allRecords = mLogViewerView.getRecordList();
        List<String> loggerNames = new ArrayList<String>();
        loggerNames.add(ALL);
        for (Record rd : allRecords)
        {
            if (!loggerNames.contains(rd.getLogger()))
               loggerNames.add(rd.getLogger());
        }
        mComboLogger.setModel(new DefaultComboBoxModel<String>(loggerNames.toArray(new String[loggerNames.size()])));
    }
    
    /**
     * Reapplies the current selection, so after the owner reloads records the subset is rebuilt
     * from the new full list.
     */
    public void enableLogger()
    {
       setComboLogger();
    }
    
    private void init()
    {
        setBorder(new EmptyBorder(0, 0, 0, 0));
        GridBagLayout gbl_topPanel = new GridBagLayout();
        gbl_topPanel.columnWidths = new int[]{0, 0, 0};
        gbl_topPanel.rowHeights = new int[]{0, 0};
        gbl_topPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_topPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        setLayout(gbl_topPanel);
        
        JLabel logger = new JLabel("Logger:");
        GridBagConstraints gbc_loggerlbl = new GridBagConstraints();
        gbc_loggerlbl.insets = new Insets(0, 0, 0, 5);
        gbc_loggerlbl.anchor = GridBagConstraints.EAST;
        gbc_loggerlbl.gridx = 0;
        gbc_loggerlbl.gridy = 0;
        add(logger, gbc_loggerlbl);
        
        mComboLogger = new JComboBox<String>();
        // Stays disabled until getEnabled fills it.
        mComboLogger.setEnabled(false);
        mComboLogger.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setComboLogger();
            }
        });
        GridBagConstraints gbc_mComboLogger = new GridBagConstraints();
        gbc_mComboLogger.fill = GridBagConstraints.HORIZONTAL;
        gbc_mComboLogger.gridx = 1;
        gbc_mComboLogger.gridy = 0;
        add(mComboLogger, gbc_mComboLogger);
    }
    
    

    /**
     * Sets the owner's current list to all records, or to those whose logger matches ignoring
     * case, then calls setTextFilter so the level filter narrows that subset. setLoggerRecordList
     * must run before setTextFilter, because the level filter reads the owner's current list. An
     * empty name leaves the owner's lists unchanged but still reapplies the level filter.
     */
    private void setComboLogger()
    {
            String logger = mComboLogger.getSelectedItem().toString();

            // The match is exact, so a logger named "all" in another case is filtered on its own.
            if(logger.equals(ALL))
            {
                List<Record> allRecords = mLogViewerView.getRecordList();
                RecordList loggerRecords = new RecordList();
                loggerRecords.setRecordList(allRecords);
                
                mLogViewerView.updatedata(loggerRecords);
                mLogViewerView.setLoggerRecordList(loggerRecords);
            }
            else
            {
                if(!logger.isEmpty())
                {
                    List<Record> allRecords = mLogViewerView.getRecordList();
                    List<Record> filterrecord = new ArrayList<Record>(); 
                    
                    for(Record record: allRecords)
                    {
                        if(logger.equalsIgnoreCase(record.getLogger()))
                        {
                            filterrecord.add(record);
                        }
                    }
                    RecordList loggerRecords = new RecordList();
                    loggerRecords.setRecordList(filterrecord);
                    
                    mLogViewerView.updatedata(loggerRecords);
                    mLogViewerView.setLoggerRecordList(loggerRecords);
                }
            }
            mLogViewerView.setTextFilter();
    }
}
