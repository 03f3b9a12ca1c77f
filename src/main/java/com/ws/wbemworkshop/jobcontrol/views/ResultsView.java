/*
 * Swing panel that lists CIM job instances in a three-column table (status, last update time,
 * object path) beside a properties pane for one chosen job. Rows are keyed by the object path text
 * in the third column, compared case-insensitively, so updates and removals find rows by path
 * rather than by index. The table-changing methods are synchronized on the panel. Callers attach a
 * mouse listener to learn of clicks, read the selected index, then pass that job to showJobDetails
 * to fill the right pane.
 */
package com.ws.wbemworkshop.jobcontrol.views;

import com.ws.wbemworkshop.common.ui.PropertiesView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.List;

import javax.cim.CIMInstance;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ResultsView extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String INSTANCE_OBJECT_PATH = "Instance Object Path";

    private final String LAST_UPDATE = "Last Update";

    private final String STATUS = "Status";

    /**
     * Row index remembered across setJobs so the same position stays selected after the table is
     * rebuilt.
     */
    private int mSelectedRow;

    /**
     * Column order fixes the indices used elsewhere: the object path is column 2, which updateJob
     * and removeJob match on.
     */
    private String[] mTableColumns = { STATUS, LAST_UPDATE, INSTANCE_OBJECT_PATH };

    private JTable mTblJobs;

    private PropertiesView mPropertiesView;

    public ResultsView() {
        init();
    }

    private void emptyTblJobs() {
        if (mTblJobs != null && mTblJobs.getModel() != null) {
            DefaultTableModel model = (DefaultTableModel) mTblJobs.getModel();
            // Removes from the last row down so each index still refers to a live row as the count
            // shrinks.
            for (int i = model.getRowCount() - 1; i >= 0; i--) {
                model.removeRow(i);
            }
        }
    }

    private String formatHMS(Calendar cal) {

        // Calendar.HOUR is the 12-hour field (0 to 11), so 13:05:09 prints as "01:05:09" with no
        // AM/PM marker.
        int hour = cal.get(Calendar.HOUR);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        // A value is padded when it is below 10: minute 7 becomes "07", minute 42 stays "42".
        return ((hour / 10 >= 1) ? hour : "0" + hour) + ":" + ((min / 10 >= 1) ? min : "0" + min) + ":" + ((sec / 10 >= 1) ? sec : "0" + sec);
    }

    private void init() {

        this.setLayout(new BorderLayout());

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        mTblJobs = new JTable();
        mTblJobs.setModel(new DefaultTableModel(mTableColumns, 0));
        mTblJobs.getColumnModel().getColumn(0).setPreferredWidth(100);
        mTblJobs.getColumnModel().getColumn(0).setMinWidth(50);
        mTblJobs.getColumnModel().getColumn(1).setPreferredWidth(200);
        mTblJobs.getColumnModel().getColumn(1).setMinWidth(80);
        mTblJobs.getColumnModel().getColumn(2).setPreferredWidth(600);
        mTblJobs.getColumnModel().getColumn(2).setMinWidth(200);

        mTblJobs.setMinimumSize(new Dimension(400, 200));
        JScrollPane tableScrollPane = new JScrollPane(mTblJobs);
        splitPane.setLeftComponent(tableScrollPane);

        mPropertiesView = new PropertiesView(false);
        splitPane.setRightComponent(mPropertiesView);

        // The divider starts 600 pixels from the left, giving the table most of the width.
        splitPane.setDividerLocation(600);

        this.add(splitPane, BorderLayout.CENTER);
    }

    public int getSelectedJobIndex() {
        // Returns -1 when no row is selected.
        return mTblJobs.getSelectedRow();
    }

    public synchronized void setJobs(List<CIMInstance> jobs) {

        // getSelectedRow gives -1 with no selection; clamping to 0 makes the first row the
        // default.
        mSelectedRow = Math.max(mTblJobs.getSelectedRow(), 0);
        emptyTblJobs();
        if (jobs != null && !jobs.isEmpty()) {
            // One timestamp is taken before the loop, so every rebuilt row shows the same time.
            Calendar today = Calendar.getInstance();
            for (CIMInstance job : jobs) {

                ((DefaultTableModel) mTblJobs.getModel()).addRow(new Object[] {
                        job.getProperty("JobStatus").getValue().toString(),
                        formatHMS(today),
                        job.getObjectPath().toString() });
            }

            // A previous selection past the new end falls back to the first row: with row 5
            // selected and 3 new jobs, row 0 is selected.
            if (mSelectedRow >= jobs.size()) {
                mSelectedRow = 0;
            }
            mTblJobs.getSelectionModel().setSelectionInterval(mSelectedRow, mSelectedRow);
        } else {
            mTblJobs.getSelectionModel().clearSelection();
        }

    }

    public synchronized void addJob(CIMInstance job) {

        if (job != null) {
            ((DefaultTableModel) mTblJobs.getModel()).addRow(new Object[] {
                    job.getProperty("JobStatus").getValue().toString(),
                    formatHMS(Calendar.getInstance()),
                    job.getObjectPath().toString() });

            mTblJobs.repaint();
            mTblJobs.revalidate();
        }
    }

    public synchronized void updateJob(CIMInstance job) {
        if (job == null || job.getObjectPath() == null)
            return;

        DefaultTableModel dtModel = (DefaultTableModel) mTblJobs.getModel();

        // Only the first row whose path matches is dropped.
        for (int i = 0; i < dtModel.getRowCount(); i++) {
            if (dtModel.getValueAt(i, 2).toString().equalsIgnoreCase(job.getObjectPath().toString())) {
                dtModel.removeRow(i);
                break;
            }
        }

        // The fresh row is always appended, so an updated job moves to the bottom, and a job with
        // no matching row is simply added.
        dtModel.addRow(new Object[] {
                job.getProperty("JobStatus").getValue().toString(),
                formatHMS(Calendar.getInstance()),
                job.getObjectPath().toString() });
    }

    public synchronized void removeJob(CIMInstance job) {
        if (job == null || job.getObjectPath() == null)
            return;

        DefaultTableModel dtModel = (DefaultTableModel) mTblJobs.getModel();
        // Stops at the first match, so any later rows with the same path remain.
        for (int i = 0; i < dtModel.getRowCount(); i++) {
            if (dtModel.getValueAt(i, 2).toString().equalsIgnoreCase(job.getObjectPath().toString())) {
                dtModel.removeRow(i);
                return;
            }
        }
    }

    public void setJobSelectionListener(MouseListener listener) {
        mTblJobs.addMouseListener(listener);
    }

    public void showJobDetails(CIMInstance job) {
        mPropertiesView.setInput(job.getProperties(), job.getClassName());
    }
}
