/*
 * Lays out the log viewer panel: a logger selector, a record table with refresh, search and
 * level-filter buttons and a count label, and a details area for a record's properties and
 * message. Records come in through setdata, or are read from the file set by setLogFile when
 * generateFile runs. mOriginalRecordList keeps the whole set, and mRecordList holds the subset for
 * the chosen logger. generateFilteredList applies the level filter in mFilteredList to
 * mRecordList. Table redraws go through updatedata or setdata, and both rewrite the count label.
 * The child LoggerView calls back into this panel to read the full list and to push its logger
 * subset.
 */
package com.ws.wbemworkshop.logviewer.views;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.logviewer.controllers.LogReader;
import com.ws.wbemworkshop.logviewer.dialogs.FilterDialog;
import com.ws.wbemworkshop.logviewer.dialogs.SearchDialog;
import com.ws.wbemworkshop.logviewer.models.Record;
import com.ws.wbemworkshop.logviewer.models.RecordList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LogViewerView extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The search text is appended with no separator, so searching "disk" gives "There are no
     * record that matches disk".
     */
    private static final String ERR_MSG_NO_RECORD_FOUND = "There are no record that matches ";
    private static final String MSG_RECORD_FOUND = " records found";
    
    private final String SEARCH_HOOVER = "Search";
    private final String REFRESH_HOOVER = "Refresh";
    private final String FILTER_HOOVER = "Filter Level";
    
    private final String LBL_FILTER_LEVEL_BY = "Filter Level by:";
    private final String LBL_TOTAL_LOGS = "Total Logs:";
    
    /**
     * Only printed by clearList; no other code in this class reads it.
     */
    private boolean mLoggerActivated = false;
    
    private Record mRecord;
    
    /**
     * A new dialog is created on every search click, and this field keeps the last one.
     */
    private SearchDialog msearchDiag;
    
    private JLabel mlblTotalLogs;
    
    /**
     * Package-private, so other classes in this package can reach these child panels directly.
     */
    RecordElementView mRecordElementView;
    InformationPropertyView mInformationPropertyView;
    InformationMessageView mInformationMessageView;
    LoggerView mLoggerView;
    
    /**
     * Records of the selected logger before any level filter. LoggerView replaces it through
     * setLoggerRecordList, and setdata, setAllLoggersList and generateFile reset it to the full
     * list.
     */
    private List<Record> mRecordList;
    /**
     * Every loaded record; getRecordList returns this list, so the logger names and the "All"
     * choice are built from it. setdata and setAllLoggersList store the same list object here and
     * in mRecordList.
     */
    private List<Record> mOriginalRecordList;   
    
    /**
     * Selected level names. Null or empty means no filter has been chosen, and checkFilterList
     * turns that into a list holding only "ALL".
     */
    private ArrayList<String> mFilteredList;
    
    /**
     * Number shown after the slash in the count label; it stays 0 until setDefaultSize is called.
     */
    private int mSize;
    
    private JLabel mLblFilterLevel;
    
    private JButton mBtnFilter;
    private JButton mBtnSearch;
    private JButton mBtnRefresh;
    
    /**
     * Path of the log file that generateFile rereads; it must be set through setLogFile before
     * refresh is used.
     */
    private String mLoadFilePath;
    
    
    public LogViewerView()
    {
        init();
    }
      
    /**
     * Narrows mRecordList to records whose level is in filterlist and shows them. The match uses
     * List.contains, so it is exact and case-sensitive: filter [ERROR] over levels INFO, ERROR,
     * error keeps only the middle record. Any list that contains "ALL" shows mRecordList
     * unchanged, whatever else it holds, and an empty list keeps no record. Nothing is stored, so
     * each call starts again from mRecordList.
     */
    public void generateFilteredList(ArrayList<String> filterlist)
    {  
        List<Record> lvlList = new ArrayList<Record>();

        if(filterlist.contains("ALL"))
        {
            // Uses the same list object, not a copy.
            lvlList = mRecordList;
        }
        else
        {
            for(Record record: mRecordList)
            {
                if(filterlist.contains(record.getLevel()))
                {
                    lvlList.add(record);
                }
            }
        }
        
        RecordList lvlRecordList = new RecordList();
        lvlRecordList.setRecordList(lvlList);
        
        // Only the table and the label change; mRecordList keeps the unfiltered logger subset, so
        // a later filter can widen again.
        updatedata(lvlRecordList);
    }
    
    public Record getRecord()
    {
        return mRecord;
    }
    
    public RecordElementView getRecordElementView()
    {
        return mRecordElementView;
    }
    
    /**
     * Returns the full loaded set, not the logger subset or the filtered view; LoggerView uses it
     * to build its names and to restore "All".
     */
    public List<Record> getRecordList()
    {
        return mOriginalRecordList;
    }
    
    public int getTableRowSize()
    {
        return mSize;
    }  
    
    /**
     * Builds a three-row grid. The prompt row gets no extra height, while the record list and
     * details rows share spare height equally through weights of 1.0.
     */
    private void init()
    {
        GridBagLayout gbl_contentPane = new GridBagLayout();
        gbl_contentPane.columnWidths = new int[]{320, 0};
        gbl_contentPane.rowHeights = new int[]{0, 250, 0, 0};
        gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_contentPane.rowWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
        setLayout(gbl_contentPane);
        
        JPanel toppanel = new JPanel();
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.anchor = GridBagConstraints.NORTH;
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 0;
        add(toppanel, gbc_panel_1);
        GridBagLayout gbl_panel_1 = new GridBagLayout();
        gbl_panel_1.columnWidths = new int[]{438, 0};
        gbl_panel_1.rowHeights = new int[]{1};
        gbl_panel_1.columnWeights = new double[]{0.0};
        gbl_panel_1.rowWeights = new double[]{0.0};
        toppanel.setLayout(gbl_panel_1);
        
        JLabel LBLselect = new JLabel("Select a log file using File/Open");
        GridBagConstraints gbc_LBLselect = new GridBagConstraints();
        gbc_LBLselect.anchor = GridBagConstraints.NORTH;
        gbc_LBLselect.gridx = 0;
        gbc_LBLselect.gridy = 0;
        toppanel.add(LBLselect, gbc_LBLselect);
        
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, "Record List", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 1;
        add(panel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{438, 0};
        gbl_panel.rowHeights = new int[]{30, 87, 0, 0};
        gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);
        
        JPanel loggerpanel = new JPanel();
        GridBagConstraints gbc_panel_4 = new GridBagConstraints();
        gbc_panel_4.anchor = GridBagConstraints.NORTH;
        gbc_panel_4.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel_4.insets = new Insets(0, 0, 5, 0);
        gbc_panel_4.gridx = 0;
        gbc_panel_4.gridy = 0;
        panel.add(loggerpanel, gbc_panel_4);
        GridBagLayout gbl_loggerpanel = new GridBagLayout();
        gbl_loggerpanel.columnWidths = new int[]{435, 0};
        gbl_loggerpanel.rowHeights = new int[]{30, 0};
        gbl_loggerpanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_loggerpanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        loggerpanel.setLayout(gbl_loggerpanel);
        
        // Passes this panel so the logger combo can read and replace its record lists.
        mLoggerView = new LoggerView(this);
        GridBagConstraints gbc_loggerView = new GridBagConstraints();
        gbc_loggerView.gridx = 0;
        gbc_loggerView.fill = GridBagConstraints.HORIZONTAL;
        loggerpanel.add(mLoggerView, gbc_loggerView);
        
        JPanel panel_3 = new JPanel();
        GridBagConstraints gbc_panel_3 = new GridBagConstraints();
        gbc_panel_3.insets = new Insets(0, 0, 5, 0);
        gbc_panel_3.fill = GridBagConstraints.BOTH;
        gbc_panel_3.gridx = 0;
        gbc_panel_3.gridy = 1;
        panel.add(panel_3, gbc_panel_3);
        GridBagLayout gbl_panel_3 = new GridBagLayout();
        gbl_panel_3.columnWidths = new int[]{438, 0};
        gbl_panel_3.rowHeights = new int[]{87, 0};
        gbl_panel_3.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_3.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panel_3.setLayout(gbl_panel_3);
        
        mRecordElementView = new RecordElementView(this);
        GridBagConstraints gbc_mRecordElementView = new GridBagConstraints();
        gbc_mRecordElementView.fill = GridBagConstraints.BOTH;
        gbc_mRecordElementView.gridx = 0;
        gbc_mRecordElementView.gridy = 0;
        panel_3.add(mRecordElementView, gbc_mRecordElementView);
        
        JPanel panel_1 = new JPanel();
        GridBagConstraints gbc_panel_1_1 = new GridBagConstraints();
        gbc_panel_1_1.fill = GridBagConstraints.BOTH;
        gbc_panel_1_1.gridx = 0;
        gbc_panel_1_1.gridy = 2;
        panel.add(panel_1, gbc_panel_1_1);
        GridBagLayout gbl_panel_1_1 = new GridBagLayout();
        // Column 4, which holds the filter text, is the only weighted column, so it takes spare
        // width and pushes the totals in columns 5 and 6 to the right.
        gbl_panel_1_1.columnWidths = new int[]{38, 38, 38, 63, 0, 0, 0, 0};
        gbl_panel_1_1.rowHeights = new int[]{23, 14, 0};
        gbl_panel_1_1.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panel_1_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        panel_1.setLayout(gbl_panel_1_1);
        
        ImageIcon refreshicon = ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/refresh.png");
        mBtnRefresh = new JButton(refreshicon);
        mBtnRefresh.setToolTipText(REFRESH_HOOVER);
        mBtnRefresh.setPreferredSize(new Dimension(10, 23));
        // Refresh, search and filter start disabled until setEnabled, because their handlers read
        // record lists that are null before a load.
        mBtnRefresh.setEnabled(false);
        mBtnRefresh.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The order matters. The file is reread so both lists hold the new records, and
                // checkFilterList makes the level list non-null. enableLogger then reapplies the
                // chosen logger to the new data, which itself ends in a level-filtered redraw. The
                // last call filters by level once more.
                generateFile();
                checkFilterList();
                mLoggerView.enableLogger();
                generateFilteredList(mFilteredList);
            }
        });
        GridBagConstraints gbc_mBtnRefresh = new GridBagConstraints();
        gbc_mBtnRefresh.anchor = GridBagConstraints.NORTH;
        gbc_mBtnRefresh.fill = GridBagConstraints.HORIZONTAL;
        gbc_mBtnRefresh.insets = new Insets(0, 0, 5, 5);
        gbc_mBtnRefresh.gridx = 0;
        gbc_mBtnRefresh.gridy = 0;
        panel_1.add(mBtnRefresh, gbc_mBtnRefresh);
        
        ImageIcon searchicon = ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/search.png");    
        mBtnSearch = new JButton(searchicon);
        mBtnSearch.setToolTipText(SEARCH_HOOVER);
        mBtnSearch.setPreferredSize(new Dimension(10, 23));
        mBtnSearch.setEnabled(false);
        mBtnSearch.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Searches the current logger subset, not the level-filtered rows shown in the
                // table.
                msearchDiag = new SearchDialog();
                RecordList loggerRecords = new RecordList();
                loggerRecords.setRecordList(mRecordList);
                
                msearchDiag.setRecordTable(loggerRecords);
                msearchDiag.setLocationRelativeTo(null);
                // The results are read as soon as this call returns.
                msearchDiag.setVisible(true);
                // Clears the shown level text because the search result replaces the filtered
                // view. mFilteredList itself is kept and takes effect again on the next refresh or
                // logger change.
                mLblFilterLevel.setText("");
                
                // If the result or its list is null, the table stays as it was and no message
                // appears. An empty list shows an error naming the search text. Otherwise the
                // matches are shown with a count such as "3 records found".
                if(msearchDiag.getSearchResult() != null)
                {
                    if(msearchDiag.getSearchResult().getRecordList() == null)
                    {

                    }
                    else
                    {
                        if (msearchDiag.getSearchResult().getRecordList().size()==0)
                        {
                            MsgDialog.showShortErrorMessage(ERR_MSG_NO_RECORD_FOUND+msearchDiag.getTextFind());
                        }
                        else
                        {
                            updatedata(msearchDiag.getSearchResult());
                            MsgDialog.showInfoMessage(msearchDiag.getSearchResult().getRecordList().size()+MSG_RECORD_FOUND);
                        }
                    }
                }
            }
        });
        GridBagConstraints gbc_mBtnSearch = new GridBagConstraints();
        gbc_mBtnSearch.fill = GridBagConstraints.HORIZONTAL;
        gbc_mBtnSearch.anchor = GridBagConstraints.NORTH;
        gbc_mBtnSearch.insets = new Insets(0, 0, 5, 5);
        gbc_mBtnSearch.gridx = 1;
        gbc_mBtnSearch.gridy = 0;
        panel_1.add(mBtnSearch, gbc_mBtnSearch);
        
        ImageIcon filtericon = ImageFactory.getIcon("/com/ws/wbemworkshop/common/images/filter.png");
        mBtnFilter = new JButton(filtericon);
        mBtnFilter.setToolTipText(FILTER_HOOVER);
        mBtnFilter.setPreferredSize(new Dimension(10, 23));
        mBtnFilter.setEnabled(false);
        mBtnFilter.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                FilterDialog filterDiag = new FilterDialog();
                filterDiag.setLocationRelativeTo(null);
                filterDiag.setVisible(true);
                
                // Stored even when the dialog returns null or an empty list. The table then stays
                // as it is, and the next checkFilterList resets the filter to "ALL".
                mFilteredList = filterDiag.getFilteredLevels();
                
                if (null != mFilteredList && !mFilteredList.isEmpty())
                {
                    generateFilteredList(mFilteredList);                
                    // Shows the list in its toString form, e.g. "[ERROR, WARN]".
                    mLblFilterLevel.setText(mFilteredList.toString());
                }
            }
        });
        GridBagConstraints gbc_mBtnFilter = new GridBagConstraints();
        gbc_mBtnFilter.anchor = GridBagConstraints.NORTH;
        gbc_mBtnFilter.fill = GridBagConstraints.HORIZONTAL;
        gbc_mBtnFilter.insets = new Insets(0, 0, 5, 5);
        gbc_mBtnFilter.gridx = 2;
        gbc_mBtnFilter.gridy = 0;
        panel_1.add(mBtnFilter, gbc_mBtnFilter);
        
        JLabel lblFilterLeveBy = new JLabel(LBL_FILTER_LEVEL_BY);
        GridBagConstraints gbc_lblFilterLeveBy = new GridBagConstraints();
        gbc_lblFilterLeveBy.anchor = GridBagConstraints.WEST;
        gbc_lblFilterLeveBy.insets = new Insets(0, 0, 5, 5);
        gbc_lblFilterLeveBy.gridx = 3;
        gbc_lblFilterLeveBy.gridy = 0;
        panel_1.add(lblFilterLeveBy, gbc_lblFilterLeveBy);
        
        mLblFilterLevel = new JLabel("");
        GridBagConstraints gbc_mLblFilterLevel = new GridBagConstraints();
        gbc_mLblFilterLevel.anchor = GridBagConstraints.WEST;
        gbc_mLblFilterLevel.insets = new Insets(0, 0, 5, 5);
        gbc_mLblFilterLevel.gridx = 4;
        gbc_mLblFilterLevel.gridy = 0;
        panel_1.add(mLblFilterLevel, gbc_mLblFilterLevel);
        
        // The totals sit on a second row of the button grid, under the filter label.
        JLabel mlblLogs = new JLabel(LBL_TOTAL_LOGS);
        GridBagConstraints gbc_mlblLogs = new GridBagConstraints();
        gbc_mlblLogs.insets = new Insets(0, 0, 0, 5);
        gbc_mlblLogs.anchor = GridBagConstraints.EAST;
        gbc_mlblLogs.gridx = 5;
        gbc_mlblLogs.gridy = 1;
        panel_1.add(mlblLogs, gbc_mlblLogs);
        
        mlblTotalLogs = new JLabel();
        GridBagConstraints gbc_mlblTotalLogs = new GridBagConstraints();
        gbc_mlblTotalLogs.anchor = GridBagConstraints.WEST;
        gbc_mlblTotalLogs.gridx = 6;
        gbc_mlblTotalLogs.gridy = 1;
        panel_1.add(mlblTotalLogs, gbc_mlblTotalLogs);
        
        JPanel panel_2 = new JPanel();
        panel_2.setBorder(new TitledBorder(null, "Record Details", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_panel_2 = new GridBagConstraints();
        gbc_panel_2.fill = GridBagConstraints.BOTH;
        gbc_panel_2.gridx = 0;
        gbc_panel_2.gridy = 2;
        add(panel_2, gbc_panel_2);
        GridBagLayout gbl_panel_2 = new GridBagLayout();
        gbl_panel_2.columnWidths = new int[]{206, 222, 0};
        gbl_panel_2.rowHeights = new int[]{84, 0};
        gbl_panel_2.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        gbl_panel_2.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panel_2.setLayout(gbl_panel_2);
        
        JPanel panelTablePropertyInformation = new JPanel();
        GridBagConstraints gbc_panelTablePropertyInformation = new GridBagConstraints();
        gbc_panelTablePropertyInformation.fill = GridBagConstraints.BOTH;
        gbc_panelTablePropertyInformation.insets = new Insets(0, 0, 0, 5);
        gbc_panelTablePropertyInformation.gridx = 0;
        gbc_panelTablePropertyInformation.gridy = 0;
        panel_2.add(panelTablePropertyInformation, gbc_panelTablePropertyInformation);
        GridBagLayout gbl_panelTablePropertyInformation = new GridBagLayout();
        gbl_panelTablePropertyInformation.columnWidths = new int[]{206, 0};
        gbl_panelTablePropertyInformation.rowHeights = new int[]{84, 0};
        gbl_panelTablePropertyInformation.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panelTablePropertyInformation.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panelTablePropertyInformation.setLayout(gbl_panelTablePropertyInformation);
        
        mInformationPropertyView = new InformationPropertyView();
        GridBagConstraints gbc_mInformationPropertyTableView = new GridBagConstraints();
        gbc_mInformationPropertyTableView.fill = GridBagConstraints.BOTH;
        gbc_mInformationPropertyTableView.gridx = 0;
        gbc_mInformationPropertyTableView.gridy = 0;
        panelTablePropertyInformation.add(mInformationPropertyView, gbc_mInformationPropertyTableView);
        
        JPanel panelTableInformationMessage = new JPanel();
        GridBagConstraints gbc_panelTableInformationMessage = new GridBagConstraints();
        gbc_panelTableInformationMessage.fill = GridBagConstraints.BOTH;
        gbc_panelTableInformationMessage.gridx = 1;
        gbc_panelTableInformationMessage.gridy = 0;
        panel_2.add(panelTableInformationMessage, gbc_panelTableInformationMessage);
        GridBagLayout gbl_panelTableInformationMessage = new GridBagLayout();
        gbl_panelTableInformationMessage.columnWidths = new int[]{224, 0};
        gbl_panelTableInformationMessage.rowHeights = new int[]{84, 0};
        gbl_panelTableInformationMessage.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panelTableInformationMessage.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panelTableInformationMessage.setLayout(gbl_panelTableInformationMessage);
        
        mInformationMessageView = new InformationMessageView();
        GridBagConstraints gbc_mInformationMessageView = new GridBagConstraints();
        gbc_mInformationMessageView.fill = GridBagConstraints.BOTH;
        gbc_mInformationMessageView.gridx = 0;
        gbc_mInformationMessageView.gridy = 0;
        panelTableInformationMessage.add(mInformationMessageView, gbc_mInformationMessageView);
    }
    
    /**
     * Loads a new record set: shows it, makes it both the full list and the current logger subset,
     * and writes the label as rows shown over mSize, e.g. "120/500" after setDefaultSize(500). It
     * does not rebuild the logger combo or reapply the level filter.
     */
    public void setdata(RecordList records)
    {
        mRecordElementView.setData(records);
        mOriginalRecordList = records.getRecordList();
        mRecordList = records.getRecordList();
        mlblTotalLogs.setText(mRecordElementView.getTableRowCount()+"/"+getTableRowSize());
    }
    
    public void setDefaultSize(int size)
    {
        this.mSize = size;
    }
    
    /**
     * Call only after records are loaded, because the logger combo names are built from
     * getRecordList. After that, the three buttons become usable.
     */
    public void setEnabled()
    {
        mLoggerView.getEnabled();
        
        mBtnFilter.setEnabled(true);
        mBtnRefresh.setEnabled(true);
        mBtnSearch.setEnabled(true);
    }
    
    public void setTextBlank()
    {
        mLblFilterLevel.setText("");
    }
    
    /**
     * Only the property view is fed here; the message and the stack trace go through updateMessage
     * and updateStackTrace.
     */
    public void setValue(Record record)
    {
        mInformationPropertyView.setRecorddetails(record);
    }
    
    /**
     * Redraws the table and count label without changing either stored list, so filters and
     * searches can show subsets and later rebuild from mRecordList.
     */
    public void updatedata(RecordList records)
    {
        mRecordElementView.setData(records);
        mlblTotalLogs.setText(mRecordElementView.getTableRowCount()+"/"+getTableRowSize());
    }
    
    public void updateMessage(String text)
    {
        mInformationMessageView.updateMessage(text);
    }
    
    public void updateStackTrace(String text)
    {
        mInformationMessageView.updateStackTrace(text);
    }
    
    /**
     * Replaces only the logger subset; the full list stays for later "All" selections and for
     * rebuilding the combo.
     */
    public void setLoggerRecordList(RecordList records)
    {
        mRecordList = records.getRecordList();
    }
    
    public void setAllLoggersList(RecordList records)
    {
        mRecordList = records.getRecordList();
        mOriginalRecordList = records.getRecordList();
    }
    
    public void setLogFile(String filePath)
    {
        mLoadFilePath = filePath;
    }
    
    /**
     * Reparses the file at mLoadFilePath with a new LogReader and makes its records both the full
     * list and the current subset. The table is not redrawn here; callers do that afterwards.
     */
    public void generateFile()
    {
        LogReader reader = new LogReader(mLoadFilePath);
        reader.parseDocument();
        
        RecordList records = new RecordList();
        records.setRecordList(reader.getRecords());
        
        setAllLoggersList(records);
    }
    
    /**
     * Empties the lists in place, so any field or caller holding the same list objects sees them
     * emptied too. The null checks cover a call made before any load.
     */
    public void clearList()
    {
        System.out.println("Logger Activated : " + mLoggerActivated);
        
        if(mRecordList != null)    
            mRecordList.clear();
        
        if(mOriginalRecordList != null)
            mOriginalRecordList.clear();
    }
    
    /**
     * Makes mFilteredList non-null and non-empty, defaulting to [ALL] so that generateFilteredList
     * shows the whole logger subset.
     */
    public void checkFilterList()
    {
        if( mFilteredList == null || mFilteredList.isEmpty())
        {
            ArrayList<String> list = new ArrayList<String>();
            list.add("ALL");
            mFilteredList = list;
        }
    }
    
    /**
     * Reapplies the level filter to the current logger subset and shows it in the label.
     * LoggerView calls this after every logger change, so an unset filter shows as "[ALL]".
     */
    public void setTextFilter()
    {
        checkFilterList();
        generateFilteredList(mFilteredList);    
        mLblFilterLevel.setText(mFilteredList.toString());
    }
    
    public void setLoggerActivated(boolean loggeractivated)
    {
        this.mLoggerActivated = loggeractivated;
    }

}
