/*
 * Builds and drives a Swing plugin screen for watching CIM jobs over a WBEM connection, with a
 * connection panel, an operation panel and a results view split vertically. initialize creates the
 * JobControlController first, because initOperationPanel fills its combo boxes, destination
 * address and filter rows from that controller, and only hands this view to the controller once
 * every widget exists. The controller owns the list of JobPropertyFilter rows, and this view keeps
 * mPnlFilters in the same order by pairing each add or remove on the panel with the same change on
 * that list. actionPerformed dispatches each click or combo change by its source. Start and stop
 * run their controller call on the event thread behind a progress dialog, and the public getters
 * read live widget state on each call.
 */
package com.ws.wbemworkshop.jobcontrol.views;

import com.ws.wbemworkshop.common.Interfaces.IWWPlugin;
import com.ws.wbemworkshop.common.ui.ConnectionPanel;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.ui.ProgressDialog;
import com.ws.wbemworkshop.common.ui.ValuedElementDialog_reference;
import com.ws.wbemworkshop.jobcontrol.controllers.JobControlController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The view is its own ActionListener for the combos and buttons, so actionPerformed tells them
 * apart by comparing the event source against each field.
 */
public class JobControlView implements IWWPlugin, ActionListener {

    private final String ADD = "Add";
    private final String COMPARISON = "Comparison";
    private final String CONNECTION_INFORMATION = "Connection Information";
    private final String DESTINATION_IP = "Destination IP:";
    private final String ERROR_RETRIEVING_INSTANCES = "An error occurred while retrieving instances.";
    /**
     * Compared with startsWith against the destination text, so the match is case-sensitive and
     * only a lowercase "https" prefix opens the options dialog.
     */
    private final String HTTPS = "https";
    private final String INSTANCE_OBJECT_PATH = "Instance Object Path:";
    private final String INTERVAL = "Interval:";
    private final String LOGICAL_OPERATOR = "Logical Operator";
    private final String MONITORING_MODE = "Monitoring Mode:";
    private final String MONITORING_TYPE = "Monitoring Type:";
    private final String NO_JOBS_FOUND = "No jobs found.";
    private final String OPERATION_DATA = "Operation Data";
    private final String PROPERTY_NAME = "Property Name";
    private final String QUERY_LANGUAGE = "Query Language:";
    private final String REMOVE = "Remove";
    private final String RESULTS_VIEW = "Results View";
    private final String SELECT = "Select...";
    private final String SETUP_FILTERS = "Setup filters by clicking the Add button. " +
            "To remove filters, tick the check box on the end of the row then click Remove button.";
    private final String START_MONITOR = "Start Monitor";
    private final String STARTING_JOB_MONITORING = "Starting job monitoring...";
    private final String STOP_MONITOR = "Stop Monitor";
    private final String STOPPING_JOB_MONITORING = "Stopping job monitoring...";
    private final String VALUE = "Value";
    private ConnectionPanel mConnectionPanel;
    /**
     * Initial poll interval put into the spinner; it lies inside the spinner's 0 to 300 range.
     */
    private int mDefaultPollInterval = 10;
    private JButton mBtnAddFilter;
    private JButton mBtnRemoveFilter;
    private JButton mBtnSelectInstanceOP;
    private JButton mBtnStartMonitor;
    private JButton mBtnStopMonitor;
    private JComboBox<String> mCboMonitoringMode;
    private JComboBox<String> mCboMonitoringType;
    private JComboBox<String> mCboQueryLanguage;
    private JPanel mPnlFilters;
    private JPanel mPnlMain;
    /**
     * CardLayout panels keyed by card name: "Poll" and "Indication" here, and "All", "Single" and
     * "Selective" in the type panel. actionPerformed shows the card whose name equals the selected
     * item's toString, so the controller's item strings must match these names or CardLayout shows
     * nothing new.
     */
    private JPanel mPnlMonitoringModeParameters;
    private JPanel mPnlMonitoringTypeParameters;
    private JSpinner mSpnInterval;
    private JTextField mTxtDestinationIP;
    private JTextField mTxtInstanceOP;
    private ResultsView mResultsView;
    /**
     * Created in initialize before any widget, since the panel builders call it for list contents,
     * the local IP and the shared filter list.
     */
    private JobControlController mController;

    /**
     * Builds the operation panel: monitoring setup, filters and the
     * start/stop buttons.
     */
    private void initOperationPanel(JPanel pnlOperation) {
        // The scroll pane gets mainPanel as its viewport view further down, after every child has
        // been built.
        JScrollPane scrOperation = new JScrollPane();
        pnlOperation.add(scrOperation, BorderLayout.CENTER);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        scrOperation.add(mainPanel);

        JPanel pnlMonitorSetUp = new JPanel();
        pnlMonitorSetUp.setLayout(new FlowLayout(FlowLayout.LEFT));
        mainPanel.add(pnlMonitorSetUp, BorderLayout.NORTH);

        pnlMonitorSetUp.add(new JLabel(MONITORING_TYPE));
        mCboMonitoringType = new JComboBox<>();
        mCboMonitoringType.setEditable(false);
        mCboMonitoringType.setPreferredSize(new Dimension(100, 24));
        // The items come straight from the controller; initialize later selects index 1 of the
        // mode list, so that list needs at least two entries.
        mCboMonitoringType.setModel(
                new DefaultComboBoxModel<>(mController.getMonitoringTypes()));
        pnlMonitorSetUp.add(mCboMonitoringType);
        mCboMonitoringType.addActionListener(this);

        pnlMonitorSetUp.add(new JLabel(MONITORING_MODE));
        mCboMonitoringMode = new JComboBox<>();
        mCboMonitoringMode.setEditable(false);
        mCboMonitoringMode.setPreferredSize(new Dimension(100, 24));
        mCboMonitoringMode.setModel(
                new DefaultComboBoxModel<>(mController.getMonitoringModes()));
        pnlMonitorSetUp.add(mCboMonitoringMode);
        mCboMonitoringMode.addActionListener(this);

        mPnlMonitoringModeParameters = new JPanel();
        mPnlMonitoringModeParameters.setLayout(new CardLayout());
        pnlMonitorSetUp.add(mPnlMonitoringModeParameters);

        JPanel mnlPoll = new JPanel();
        mnlPoll.setLayout(new FlowLayout(FlowLayout.LEFT));
        mPnlMonitoringModeParameters.add(mnlPoll, "Poll");

        mnlPoll.add(new JLabel(INTERVAL));
        // Arguments are initial value, minimum, maximum and step, so the spinner accepts whole
        // values from 0 to 300; the next lines then replace the initial 0 with the default of 10.
        SpinnerNumberModel modPollInterval = new SpinnerNumberModel(0, 0, 300, 1);
        mSpnInterval = new JSpinner(modPollInterval);
        mSpnInterval.setPreferredSize(new Dimension(100, 24));
        mSpnInterval.setValue(mDefaultPollInterval);
        mnlPoll.add(mSpnInterval);

        JPanel pnlIndication = new JPanel();
        pnlIndication.setLayout(new FlowLayout(FlowLayout.LEFT));
        mPnlMonitoringModeParameters.add(pnlIndication, "Indication");

        pnlIndication.add(new JLabel(QUERY_LANGUAGE));
        mCboQueryLanguage = new JComboBox<>();
        mCboQueryLanguage.setEditable(false);
        mCboQueryLanguage.setModel(
                new DefaultComboBoxModel<>(mController.getQueryLanguages()));
        pnlIndication.add(mCboQueryLanguage);
        mCboQueryLanguage.addActionListener(this);

        pnlIndication.add(new JLabel(DESTINATION_IP));
        mTxtDestinationIP = new JTextField();
        mTxtDestinationIP.setPreferredSize(new Dimension(200, 24));

        // Initially set listener IP to the local IP
        String ip = mController.getLocalIP();

        if(ip != null) {
            mTxtDestinationIP.setText("http://" + ip + ":0");
        }
        pnlIndication.add(mTxtDestinationIP);

        // Runs on every key release. The options dialog opens again on each key released while the
        // text starts with "https". The field is replaced only when the dialog reports OK.
        mTxtDestinationIP.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // If https is present the user needs to select the trust store
                // and any other options required by the transport layer.
                String text = mTxtDestinationIP.getText();

                if(text.startsWith(HTTPS)) {
                    IndicationOptionsView indicationOptions =
                            new IndicationOptionsView(text);

                    // The dialog is built from the current text, and only its isOk result decides
                    // whether the field takes the URI it returns.
                    indicationOptions.setVisible(true);

                    if(indicationOptions.isOk()) {
                        mTxtDestinationIP.setText(indicationOptions.getDestinationURI());
                    }
                }
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        mainPanel.add(panel, BorderLayout.CENTER);
        mPnlMonitoringTypeParameters = new JPanel();
        // Second card stack, switched by the monitoring type combo; each card holds the inputs for
        // one type.
        mPnlMonitoringTypeParameters.setLayout(new CardLayout());
        panel.add(mPnlMonitoringTypeParameters);

        // "All" has no controls

        JPanel pnlAll = new JPanel();
        pnlAll.setLayout(new FlowLayout());
        mPnlMonitoringTypeParameters.add(pnlAll, "All");

        // The Single card holds a free-text instance object path, which getJobInstanceOP parses,
        // and a Select button that fills it from a server listing.
        JPanel pnlSingle = new JPanel();
        pnlSingle.setLayout(new BorderLayout());
        pnlSingle.setBorder(BorderFactory.createTitledBorder("Single"));
        mPnlMonitoringTypeParameters.add(pnlSingle, "Single");

        JPanel pnlSingleInstanceOP = new JPanel();
        pnlSingleInstanceOP.setLayout(new BorderLayout());
        pnlSingle.add(pnlSingleInstanceOP, BorderLayout.NORTH);

        pnlSingleInstanceOP.add(new JLabel(INSTANCE_OBJECT_PATH), BorderLayout.WEST);

        mTxtInstanceOP = new JTextField();
        pnlSingleInstanceOP.add(mTxtInstanceOP, BorderLayout.CENTER);

        mBtnSelectInstanceOP = new JButton(SELECT);
        mBtnSelectInstanceOP.addActionListener(this);
        pnlSingleInstanceOP.add(mBtnSelectInstanceOP, BorderLayout.EAST);

        // The Selective card holds the help text, the Add and Remove buttons, the column headings
        // and the stacked filter rows.
        JPanel pnlSelective = new JPanel();
        pnlSelective.setLayout(new BorderLayout());
        pnlSelective.setBorder(BorderFactory.createTitledBorder("Selective"));
        mPnlMonitoringTypeParameters.add(pnlSelective, "Selective");

        JPanel pnlHeader = new JPanel();
        pnlHeader.setLayout(new BorderLayout());
        pnlSelective.add(pnlHeader, BorderLayout.NORTH);

        JPanel pnlQueryHelp = new JPanel();
        pnlQueryHelp.setLayout(new BorderLayout());

        JLabel lblSetupFilters = new JLabel(SETUP_FILTERS);
        lblSetupFilters.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        lblSetupFilters.setForeground(Color.BLUE);
        pnlQueryHelp.add(lblSetupFilters, BorderLayout.CENTER);

        JPanel pnlSetupFilterButtons = new JPanel();
        pnlSetupFilterButtons.setLayout(new FlowLayout());
        mBtnAddFilter = new JButton(ADD);
        mBtnAddFilter.setPreferredSize(new Dimension(120, 28));
        mBtnAddFilter.addActionListener(this);
        pnlSetupFilterButtons.add(mBtnAddFilter);
        mBtnRemoveFilter = new JButton(REMOVE);
        mBtnRemoveFilter.setPreferredSize(new Dimension(120, 28));
        mBtnRemoveFilter.addActionListener(this);
        pnlSetupFilterButtons.add(mBtnRemoveFilter);
        pnlQueryHelp.add(pnlSetupFilterButtons, BorderLayout.EAST);
        pnlHeader.add(pnlQueryHelp, BorderLayout.NORTH);

        JPanel pnlFiltersWrapper = new JPanel();
        pnlFiltersWrapper.setLayout(new BorderLayout());
        pnlHeader.add(pnlFiltersWrapper, BorderLayout.CENTER);

        JPanel pnlFiltersHeader = new JPanel();
        pnlFiltersHeader.setLayout(new BorderLayout());
        pnlFiltersWrapper.add(pnlFiltersHeader, BorderLayout.NORTH);

        // Fixed preferred widths keep the three headings side by side in the left-aligned flow,
        // while the Value heading takes the remaining centre width of the header.
        JPanel pnlFiltersLabels = new JPanel();
        pnlFiltersLabels.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlFiltersHeader.add(pnlFiltersLabels, BorderLayout.WEST);

        JLabel lblLogicalOperator = new JLabel(LOGICAL_OPERATOR);
        lblLogicalOperator.setHorizontalTextPosition(JLabel.CENTER);
        lblLogicalOperator.setPreferredSize(new Dimension(130, 24));
        pnlFiltersLabels.add(lblLogicalOperator);

        JLabel lblPropertyName = new JLabel(PROPERTY_NAME);
        lblPropertyName.setHorizontalTextPosition(JLabel.CENTER);
        lblPropertyName.setPreferredSize(new Dimension(180, 24));
        pnlFiltersLabels.add(lblPropertyName);

        JLabel lblComparator = new JLabel(COMPARISON);
        lblComparator.setHorizontalTextPosition(JLabel.CENTER);
        lblComparator.setPreferredSize(new Dimension(150, 24));
        pnlFiltersLabels.add(lblComparator);

        JLabel lblValue = new JLabel(VALUE);
        lblValue.setHorizontalTextPosition(JLabel.CENTER);
        lblValue.setHorizontalAlignment(JLabel.CENTER);

        pnlFiltersHeader.add(lblValue, BorderLayout.CENTER);
        mPnlFilters = new JPanel();
        // A vertical BoxLayout stacks one JobPropertyFilter row per filter, top to bottom in the
        // same order as the controller's list.
        mPnlFilters.setLayout(new BoxLayout(mPnlFilters, BoxLayout.Y_AXIS));

        // Existing JobPropertyFilters are recreated from their stored
        // selections rather than reusing components tied to an old parent.
        if(mController != null && mController.getFilters() != null &&
                !mController.getFilters().isEmpty()) {
            JobPropertyFilter f, fNew;

            for(int n = 0; n < mController.getFilters().size(); n++) {
                f = mController.getFilters().get(n);

                fNew = new JobPropertyFilter(f.getValueType(),
                        f.getSelectedLogicalOperatorIndex(),
                        f.getSelectedPropertyNameIndex(),
                        f.getSelectedComparisonStringIndex(),
                        f.getSelectedPossibleValueIndex(), f.getSelectedValue(),
                        f.getSelectedDay(), f.getSelectedMonth(), f.getSelectedYear(),
                        f.getSelectedSecond(), f.getSelectedMinute(),
                        f.getSelectedHour(), f.getSelectedTimeZoneIndex());

                // Removing and inserting at the same index keeps the list's size and order, so n
                // stays valid: for [A, B], n = 0 turns it into [A', B] and n = 1 into [A', B'].
                mController.getFilters().remove(n);
                mController.getFilters().add(n, fNew);

                // The first filter does not have the logical combobox enabled.
                // Once filters are added the logical combobox is enabled for
                // filters 2 and above. When only one filter is left, its
                // stored entry is unchanged, therefore the
                // "logicalComboEnabled" flag must be explicitly set to false.
                if(mController.getFilters().size() == 1) {
                    fNew.setLogicalComboEnabled(false);
                }
                mPnlFilters.add(fNew);
            }

            // As there is more than one filter in the list, the first should
            // be enabled.
            if(mController.getFilters().size() > 1) {
                // This reads index 0 after the loop, so it reaches the rebuilt filter that was
                // added to the panel, not the old one.
                f = mController.getFilters().get(0);
                f.setLogicalComboEnabled(true);
            }
        }
        else {
            // This branch calls mController.setFilters, so it depends on initialize having created
            // the controller first.
            JobPropertyFilter f = new JobPropertyFilter();
            List<JobPropertyFilter> lst = new ArrayList<>();
            lst.add(f);
            mController.setFilters(lst);
            mPnlFilters.add(f);
        }
        pnlFiltersWrapper.add(mPnlFilters, BorderLayout.CENTER);

        // Putting mainPanel in the viewport makes the whole setup area scroll when the split pane
        // gives it less height than it needs.
        scrOperation.setViewportView(mainPanel);

        JPanel pnlStartMonitor = new JPanel();
        pnlStartMonitor.setLayout(new BorderLayout());
        pnlOperation.add(pnlStartMonitor, BorderLayout.SOUTH);

        JPanel pnlStartStop = new JPanel();
        pnlStartStop.setLayout(new FlowLayout());
        pnlStartMonitor.add(pnlStartStop, BorderLayout.EAST);

        mBtnStartMonitor = new JButton(START_MONITOR);
        mBtnStartMonitor.setPreferredSize(new Dimension(160, 40));
        mBtnStartMonitor.addActionListener(this);
        pnlStartStop.add(mBtnStartMonitor);

        mBtnStopMonitor = new JButton(STOP_MONITOR);
        mBtnStopMonitor.setPreferredSize(new Dimension(160, 40));
        mBtnStopMonitor.addActionListener(this);
        // Stop starts disabled; setEnableInteractiveUI keeps Stop as the opposite of Start from
        // then on.
        mBtnStopMonitor.setEnabled(false);
        pnlStartStop.add(mBtnStopMonitor);
    }

    /**
     * Function called when actions are performed on-screen.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        if(obj == mCboMonitoringMode) {
            // Switches the mode card to the one named by the selected item, for example the Poll
            // card with the interval spinner.
            CardLayout cl = (CardLayout) mPnlMonitoringModeParameters.getLayout();
            cl.show(mPnlMonitoringModeParameters, mCboMonitoringMode.getSelectedItem().toString());
        }
        else if(obj == mCboMonitoringType) {
            CardLayout cl = (CardLayout) mPnlMonitoringTypeParameters.getLayout();
            cl.show(mPnlMonitoringTypeParameters, mCboMonitoringType.getSelectedItem().toString());
        }
        else if(obj == mBtnAddFilter) {
            // A new blank row goes onto both the panel and the controller list so their order
            // stays paired; revalidate then lays out the taller stack.
            JobPropertyFilter f = new JobPropertyFilter();
            mPnlFilters.add(f);
            mController.addFilter(f);
            mPnlFilters.repaint();
            mPnlFilters.revalidate();
        }
        else if(obj == mBtnRemoveFilter) {
            // Selected rows are gathered first and removed afterwards, because removing inside the
            // index loop would shift later rows down: for [A, B] with both ticked, removing A at n
            // = 0 moves B to index 0 and n = 1 would skip it.
            List<JobPropertyFilter> lst = new ArrayList<>();

            for(int n = 0; n < mController.getFilters().size(); n++) {
                JobPropertyFilter f = mController.getFilters().get(n);

                if(f.isSelected()) {
                    lst.add(f);
                }
            }

            for(JobPropertyFilter f : lst) {
                mController.removeFilter(f);
                mPnlFilters.remove(f);
            }

            // If no filters left (ie. all selected), add a blank filter
            if(mController.getFilters().size() == 0) {
                JobPropertyFilter f = new JobPropertyFilter();
                mPnlFilters.add(f);
                mController.addFilter(f);
            }

            mPnlFilters.repaint();
            mPnlFilters.revalidate();
        }
        else if(obj == mBtnStartMonitor) {
            // The dialog is shown only after the worker thread starts, and that thread polls
            // isVisible once a second until the dialog is up, so the hide call in the queued task
            // cannot come before the show.
            ProgressDialog prog = new ProgressDialog("Start Monitor",
                    STARTING_JOB_MONITORING);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while(!prog.isVisible()) {
                        try {
                            Thread.sleep(1000);
                        }
                        catch(Exception e) {
                            // Ignore
                        }
                    }

                    // The controller call and all widget changes run on the Swing event thread
                    // through invokeLater, not on the polling thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // The inputs are locked only when the controller reports success; on
                            // failure the form stays as it was, and the dialog is hidden in both
                            // cases.
                            if(mController.startMonitoring()) {
                                // Disable the UI when monitoring starts.
                                setEnableInteractiveUI(false);
                                mBtnStartMonitor.setEnabled(false);
                                mBtnStopMonitor.setEnabled(true);

                                // The connection URI is stored in the panel's history only after
                                // monitoring has actually started.
                                mConnectionPanel.addUriToHistoryItem();
                            }
                            prog.setVisible(false);
                        }
                    });
                }
            }).start();

            prog.setVisible(true);
        }
        else if(obj == mBtnStopMonitor) {
            ProgressDialog prog = new ProgressDialog("Stop Monitor",
                    STOPPING_JOB_MONITORING);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while(!prog.isVisible()) {
                        try {
                            Thread.sleep(1000);
                        }
                        catch(Exception e) {
                            // Ignore
                        }
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Only a successful stop unlocks the form;
                            // setEnableInteractiveUI(true) also turns Start back on and Stop off.
                            if(mController.stopMonitoring()) {
                                // Enable the UI when monitoring stops.
                                setEnableInteractiveUI(true);
                            }
                            prog.setVisible(false);
                        }
                    });
                }
            }).start();

            prog.setVisible(true);
        }
        else if(obj == mBtnSelectInstanceOP) {
            // Keeps the scheme, host, port and namespace of the connection URI and targets class
            // CIM_ConcreteJob with no keys, so the enumeration lists every job instance in that
            // namespace.
            CIMObjectPath target = new CIMObjectPath(mConnectionPanel.getURI());
            CIMObjectPath op = new CIMObjectPath(target.getScheme(),
                    target.getHost(), target.getPort(), target.getNamespace(),
                    "CIM_ConcreteJob", null);

            ArrayList<CIMInstance> array = new ArrayList<>();
            ValuedElementDialog_reference jobDialog;
            CIMArgument param;

            try {
                // The wait cursor covers only the server call; the finally block puts the default
                // cursor back whether the enumeration returns or throws.
                mPnlMain.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                array.addAll(mController.performEnumerateInstances(op, null));
            } catch (Exception ex) {
                // The exception message is appended after a space, and only when it is not null.
                MsgDialog.showShortErrorMessage(ERROR_RETRIEVING_INSTANCES +
                        (ex.getMessage() == null ? "" : (" " + ex.getMessage())));
            } finally {
                mPnlMain.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            if(array != null) {
                if(array.isEmpty()) {
                    MsgDialog.showInfoMessage(NO_JOBS_FOUND);
                }
                else {
                    // A reference argument named "Job" of type CIM_ConcreteJob with a null value;
                    // that null is what setValue receives below, so no job starts preselected.
                    param = new CIMArgument("Job", new CIMDataType("CIM_ConcreteJob"), null);
                    jobDialog = new ValuedElementDialog_reference(param, array, true);
                    jobDialog.setTitle("Select Job");
                    jobDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                    jobDialog.setValue((CIMObjectPath) param.getValue());
                    jobDialog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    jobDialog.setVisible(true);

                    // The chosen path replaces the field text, and a null result clears the field.
                    CIMObjectPath instanceOP = jobDialog.getValue();
                    mTxtInstanceOP.setText(instanceOP == null ? "" : instanceOP.toString());
                }
            }
        }
    }

    /**
     * Each getter reads the widget at call time, so it returns whatever the user has entered or
     * picked at that moment.
     */
    public String getDestinationIP() {
        return mTxtDestinationIP.getText();
    }

    /**
     * These IWWPlugin hooks return fixed values: no file menu names, preferences, recent files or
     * menu results come from this view, and saveBeforeClose always returns true.
     */
    @Override
    public List<String> getFileMenuItemNames() {
        return null;
    }

    /**
     * Builds a new object path from the raw text of the Single card's field on every call.
     */
    public CIMObjectPath getJobInstanceOP() {
        return new CIMObjectPath(mTxtInstanceOP.getText());
    }

    public String getMonitoringMode() {
        return mCboMonitoringMode.getSelectedItem().toString();
    }

    public String getMonitoringType() {
        return mCboMonitoringType.getSelectedItem().toString();
    }

    public String getPassword() {
        return mConnectionPanel.getPassword();
    }

    /**
     * The spinner value goes through its string form to an int; the model keeps it between 0 and
     * 300.
     */
    public int getPollInterval() {
        return Integer.parseInt(mSpnInterval.getValue().toString());
    }

    @Override
    public Object getPreferences() {
        return null;
    }

    public String getProtocol() {
        return mConnectionPanel.getSelectedProtocol();
    }

    @Override
    public List<String> getRecentFiles() {
        return null;
    }

    public String getURI() {
        return mConnectionPanel.getURI();
    }

    public String getUsername() {
        return mConnectionPanel.getUsername();
    }

    /**
     * The index of the job currently selected in the results view, as reported by ResultsView.
     */
    public int getSelectedJobIndex() {
        return mResultsView.getSelectedJobIndex();
    }

    public String getQueryLanguage() {
        return mCboQueryLanguage.getSelectedItem().toString();
    }

    /**
     * Has the connection been set to secure.
     *
     * @return Returns true if this connection has the secured flag set.
     */
    public boolean isSecured() {
        // Passes through the secured flag held by the connection panel.
        return mConnectionPanel.IsSecured();
    }

    /**
     * This method builds the plugin UI inside the given panel.
     *
     * @see com.ws.wbemworkshop.common.Interfaces.IWWPlugin
     */
    @Override
    public void initialize(JPanel plugin) {
        // Must come first: initOperationPanel below calls the controller for its lists, the local
        // IP and the filter list.
        mController = new JobControlController();
        plugin.setLayout(new BorderLayout());

        mPnlMain = new JPanel(new BorderLayout());
        mPnlMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create the connection panel
        JPanel pnlConnection = new JPanel();
        pnlConnection.setLayout(new BorderLayout());
        pnlConnection.setBorder(BorderFactory.createTitledBorder(CONNECTION_INFORMATION));

        mConnectionPanel = new ConnectionPanel();
        mConnectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mConnectionPanel.setProtocols(mController.getSupportedWBEMProtocols());
        mConnectionPanel.setConnectListener(this);
        // The panel's own connect button is hidden; the connection details are read through the
        // getters here instead.
        mConnectionPanel.setConnectVisible(false);
        pnlConnection.add(mConnectionPanel, BorderLayout.CENTER);
        mPnlMain.add(pnlConnection, BorderLayout.NORTH);

        JPanel pnlContent = new JPanel();
        pnlContent.setLayout(new BorderLayout());

        // Operation panel.
        JPanel pnlOperation = new JPanel();
        pnlOperation.setLayout(new BorderLayout());
        pnlOperation.setBorder(BorderFactory.createTitledBorder(OPERATION_DATA));
        initOperationPanel(pnlOperation);

        JPanel pnlResults = new JPanel();
        pnlResults.setLayout(new BorderLayout());
        pnlResults.setBorder(BorderFactory.createTitledBorder(RESULTS_VIEW));

        mResultsView = new ResultsView();
        pnlResults.add(mResultsView, BorderLayout.CENTER);

        JSplitPane splSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlOperation, pnlResults);
        // The divider starts 250 pixels from the top, giving the operation panel that height above
        // the results.
        splSplitter.setDividerLocation(250);
        pnlContent.add(splSplitter, BorderLayout.CENTER);
        mPnlMain.add(pnlContent, BorderLayout.CENTER);
        plugin.add(mPnlMain, BorderLayout.CENTER);

        // setSelectedIndex fires an action event, so actionPerformed runs and shows the card named
        // by each selected item.
        mCboMonitoringMode.setSelectedIndex(1);
        mCboMonitoringType.setSelectedIndex(0);
        mCboQueryLanguage.setSelectedIndex(0);

        // Handed to the controller only at the end, once every widget the getters read has been
        // created.
        mController.setView(this);
    }

    @Override
    public Object menuSelected(String menuItemName) {
        return null;
    }

    @Override
    public boolean saveBeforeClose() {
        return true;
    }

    /**
     * Set various interactive UI components enabled or disabled.
     *
     * @param enabled TRUE to enable the components, FALSE to disable.
     */
    public void setEnableInteractiveUI(boolean enabled) {
        // Null checks on these widgets let the method be called before the panels are built; Stop
        // always gets the opposite of enabled.
        if(mBtnStopMonitor != null) {
            mBtnStopMonitor.setEnabled(!enabled);
        }

        if(mBtnStartMonitor != null) {
            mBtnStartMonitor.setEnabled(enabled);
        }

        if(mCboMonitoringMode != null) {
            mCboMonitoringMode.setEnabled(enabled);
        }

        if(mCboMonitoringType != null) {
            mCboMonitoringType.setEnabled(enabled);
        }

        if(mSpnInterval != null) {
            mSpnInterval.setEnabled(enabled);
        }

        if(mTxtInstanceOP != null) {
            // The path field is made read-only rather than disabled, so its text can still be
            // selected and copied while monitoring.
            mTxtInstanceOP.setEditable(enabled);
        }

        if(mBtnSelectInstanceOP != null) {
            mBtnSelectInstanceOP.setEnabled(enabled);
        }

        if(mCboQueryLanguage != null) {
            mCboQueryLanguage.setEnabled(enabled);
        }

        if(mBtnAddFilter != null) {
            mBtnAddFilter.setEnabled(enabled);
        }

        if(mBtnRemoveFilter != null) {
            mBtnRemoveFilter.setEnabled(enabled);
        }

        // Filter rows are switched only while the monitoring type is "Selective"; for other types
        // their state is left alone.
        if (mCboMonitoringType.getSelectedItem().toString().equals("Selective") &&
                mController != null && !mController.getFilters().isEmpty()) {
            for(JobPropertyFilter f : mController.getFilters()) {
                f.setEnableUI(enabled);
            }
        }

        if(mTxtDestinationIP != null) {
            mTxtDestinationIP.setEnabled(enabled);
        }

        // The connection panel is locked together with the rest, so the connection cannot change
        // while monitoring runs.
        mConnectionPanel.setEnabled(enabled);
    }

    /**
     * Functions that just call the same functions in ResultsView
     *
     * @param mouseListener listener notified when a job is selected
     */
    public void setJobSelectionListener(MouseListener mouseListener) {
        mResultsView.setJobSelectionListener(mouseListener);
    }

    /**
     * These pass jobs straight to ResultsView, which holds the list and the details shown in the
     * results area.
     */
    public void setJobs(List<CIMInstance> jobs) {
        mResultsView.setJobs(jobs);
    }

    public void showJobDetails(CIMInstance job) {
        mResultsView.showJobDetails(job);
    }

    public void addJob(CIMInstance job) {
        mResultsView.addJob(job);
    }

    public void updateJob(CIMInstance job) {
        mResultsView.updateJob(job);
    }

    public void removeJob(CIMInstance job) {
        mResultsView.removeJob(job);
    }
}
