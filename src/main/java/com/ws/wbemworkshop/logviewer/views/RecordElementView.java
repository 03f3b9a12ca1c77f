package com.ws.wbemworkshop.logviewer.views;

import com.ws.wbemworkshop.common.utilities.ImageFactory;
import com.ws.wbemworkshop.logviewer.models.Record;
import com.ws.wbemworkshop.logviewer.models.RecordList;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * The record view of Log Viewer's view container. It displays the record(s) of
 * the log file being shown in a table with the columns Record, Level, Date,
 * Time and Thread. This class imports icons used for record's level.
 */
public class RecordElementView extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final ImageIcon mInfoImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/info.gif");

	private static final ImageIcon mFineImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/fine.gif");

	private static final ImageIcon mFinerImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/finer.gif");

	private static final ImageIcon mFinestImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/finest.gif");

	private static final ImageIcon mConfigImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/config.gif");

	private static final ImageIcon mFailImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/fail.png");

	private static final ImageIcon mSevereImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/severe.gif");

	private static final ImageIcon mPassImage = ImageFactory
			.getIcon("/com/ws/wbemworkshop/common/images/pass.gif");

	private JTable mtblRecorElement;

	private List<Record> mRecordList;

	private final LogViewerView mLogViewerView;

	private int mTableRowUpdate;

	private ImageIcon mImage;

	/**
	 * Creates the view for the specified Log Viewer view.
	 * 
	 * @param logViewerView
	 *            The Log Viewer view that shows the selected record's details.
	 */
	public RecordElementView(LogViewerView logViewerView) {
		super();
		mLogViewerView = logViewerView;
		mRecordList = null;
		init();
	}

	/**
	 * This method updates the panes of the view on first selection of a log
	 * file
	 * 
	 */
	private void getFirstSelection() {
		// Maps the selected view row back to a model row, because the sorter can reorder rows. The
		// model index matches the index in mRecordList since rows are added in list order.
		int row = mtblRecorElement.convertRowIndexToModel(mtblRecorElement.getSelectedRow());
		String message = mRecordList.get(row).getMessage();
		String stackTrace = mRecordList.get(row).getStackTrace();

		// A record with a null message leaves the detail panes and filter values as they were.
		if (null != message) {
			mLogViewerView.updateMessage(message);
			mLogViewerView.updateStackTrace(stackTrace);
			mLogViewerView.setValue(mRecordList.get(row));
		}
	}

	/**
	 * This method returns the reference of the table.
	 * 
	 * @return JTable The reference to the JTable.
	 */
	public JTable getTable() {
		return mtblRecorElement;
	}

	/**
	 * This method returns the number of rows in the table after the last data
	 * update.
	 * 
	 * @return The number of rows.
	 */
	public int getTableRowCount() {
		return mTableRowUpdate;
	}

	/**
	 * This method initializes this class. This is where the layout is created,
	 * and designed.
	 * 
	 */
	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		final JScrollPane recordScrollPane = new JScrollPane();
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;

		add(recordScrollPane, gridBagConstraints);

		final String header[] = { "Record", "Level", "Date", "Time", "Thread" };
		// Only columns 0 and 1 get a declared class; columns 2 to 4 fall back to the default model
		// class. Declaring column 0 as Integer makes the sorter compare record numbers
		// numerically, for example 2 before 10, not as text.
		final Class<?> classes[] = { Integer.class, Number.class };
		final DefaultTableModel defaultTableModel = new DefaultTableModel(
				header, 0) {

			private static final long serialVersionUID = 1L;

			@SuppressWarnings("unchecked")
			public Class getColumnClass(int column) {
				if (column < classes.length) {
					return classes[column];
				}
				return super.getColumnClass(column);
			}

			// Every cell is read-only.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		final TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(
				defaultTableModel);
		sorter.setComparator(1, new Comparator<JLabel>() {
			public int compare(JLabel first, JLabel second) {
				return String.valueOf(first.getText()).compareTo(String.valueOf(second.getText()));
			}
		});
		mtblRecorElement = new JTable(defaultTableModel);

		//left align the first two columns
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		cellRenderer.setHorizontalAlignment(SwingConstants.LEFT);

		// Column 1 keeps this renderer only until setData replaces it with the level icon
		// renderer.
		mtblRecorElement.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
		mtblRecorElement.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);

		mtblRecorElement.setRowSorter(sorter);

		mtblRecorElement.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// Only single clicks update the details; double clicks are ignored here.
				if (event.getClickCount() == 1) {
					// Same lookup as in getFirstSelection, so changes to one should be made in the
					// other.
					int row = mtblRecorElement.convertRowIndexToModel(mtblRecorElement.getSelectedRow());
					String message = mRecordList.get(row).getMessage();
					String stackTrace = mRecordList.get(row).getStackTrace();

					if (null != message) {
						mLogViewerView.updateMessage(message);
						mLogViewerView.updateStackTrace(stackTrace);
						mLogViewerView.setValue(mRecordList.get(row));
					}
				}
			}
		});

		recordScrollPane.setViewportView(mtblRecorElement);
	}

	/**
	 * This method updates this view with the specified list of records for the
	 * log file.
	 * 
	 * @param recordList
	 *            The list of records for the log file.
	 * 
	 */
	public void setData(RecordList recordList) {
		// A null list is ignored, so the table keeps its previous rows.
		if (null != recordList) {

			mRecordList = recordList.getRecordList();
			DefaultTableModel defaultTableModel = (DefaultTableModel) mtblRecorElement.getModel();
			// Clears the previous log file's rows before the new ones are added.
			defaultTableModel.setRowCount(0);

			// A new level renderer is installed on every call. It returns the stored JLabel itself
			// as the cell component.
			mtblRecorElement.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					JLabel label;

					if (null != value && value instanceof JLabel) {

						label = (JLabel) value;

						// The label must be opaque, or the background set in setFillColor is not
						// painted.
						label.setOpaque(true);

						// The stored label bypasses the default renderer, so selection colours
						// have to be applied here by hand.
						setFillColor(table, label, isSelected);
						
						// Levels are matched regardless of case. A level not listed keeps whatever
						// icon the label already has.
						if (label.getText().equalsIgnoreCase("INFO")) {
							mImage = mInfoImage;
							label.setIcon(mImage);
						}
						else if (label.getText().equalsIgnoreCase("FINE")) {
							mImage = mFineImage;
							label.setIcon(mImage);
						}
						else if (label.getText().equalsIgnoreCase("FINER")) {
							mImage = mFinerImage;
							label.setIcon(mImage);
						}
						else if (label.getText().equalsIgnoreCase("FINEST")) {
							mImage = mFinestImage;
							label.setIcon(mImage);
						}
						else if (label.getText().equalsIgnoreCase("CONFIG")) {
							mImage = mConfigImage;
							label.setIcon(mImage);
						}

						else if (label.getText().equalsIgnoreCase("PASS")) {
							mImage = mPassImage;
							label.setIcon(mImage);
						}
						else if (label.getText().equalsIgnoreCase("FAIL")) {
							mImage = mFailImage;
							label.setIcon(mImage);
						}
						else if (label.getText().equalsIgnoreCase("SEVERE")) {
							mImage = mSevereImage;
							label.setIcon(mImage);
						}

						return label;
					}
					else {
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				}
			});

			for (Record record : recordList.getRecordList()) {
				String level = record.getLevel();
				final JLabel jLabel = new JLabel(level);
				// The sequence must be a decimal integer, or parseInt throws NumberFormatException
				// and the remaining records are not added.
				defaultTableModel.addRow(new Object[] { Integer.parseInt(record.getSequence()), jLabel, record.getDate(),
						record.getTime(), record.getThread() });
			}

			// Records the count at load time. getTableRowCount returns this value, not the model's
			// current count.
			mTableRowUpdate = defaultTableModel.getRowCount();

			//clear message and stack trace
			mLogViewerView.updateMessage("");
			mLogViewerView.updateStackTrace("");

			//clear value for filter fields
			mLogViewerView.setValue(null);

			if (mtblRecorElement.getModel().getRowCount() > 0) {
				// Selects view row 0, which after sorting may not be the first record in the list.
				// getFirstSelection converts the index.
				mtblRecorElement.changeSelection(0, 0, false, false);
				getFirstSelection();
			}
		}
	}

	/**
	 * This method sets the fill color of the level label in the JTable
	 * depending on whether its cell is selected.
	 * 
	 * @param table
	 *            The table that is used to fill
	 * @param label
	 *            The label of the level column
	 * @param isSelected
	 *            Whether the cell is selected
	 */
	public void setFillColor(JTable table, JLabel label, boolean isSelected) {
		if (isSelected) {

			label.setBackground(table.getSelectionBackground());
			label.setForeground(table.getSelectionForeground());
		}
		else {

			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
		}
	}
}
