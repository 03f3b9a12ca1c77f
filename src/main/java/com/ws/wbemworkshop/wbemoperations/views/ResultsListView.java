/*
 * Shows operation results as a scrollable list of CIM object path strings. The raw result objects
 * are kept alongside the list so that a row can lead back to its object. setResults either
 * replaces or appends the stored objects, then rebuilds every row. It lists class paths or
 * instance paths depending on the operation name fixed at construction. Double-clicking a row
 * opens a PropertyViewDialog on its object, and right-clicking offers a Copy item that puts the
 * selected path text on the system clipboard.
 */
package com.ws.wbemworkshop.wbemoperations.views;

import com.ws.wbemworkshop.common.ui.PropertyViewDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ResultsListView extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JList<String> mLstResultObjects;
	/**
	 * Row i is looked up as element i, so rows and objects line up only when every stored object
	 * passes the type filter of the show method in use.
	 */
	private List<Object> mResultObjects;
	private final String mOperationName;

	public ResultsListView(String operationName)
	{
		mOperationName = operationName;

		setBorder(new EmptyBorder(3, 3, 3, 3));
		GridBagLayout gbl_resultsListPanel = new GridBagLayout();
		gbl_resultsListPanel.columnWidths = new int[]{318, 0};
		gbl_resultsListPanel.rowHeights = new int[]{115, 0};
		gbl_resultsListPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_resultsListPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gbl_resultsListPanel);

		JScrollPane scrollPane_1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 0;
		add(scrollPane_1, gbc_scrollPane_1);

		mLstResultObjects = new JList<String>(new DefaultListModel<String>());
		mLstResultObjects.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				// Opens a property dialog on the object behind the selected row; does nothing when
				// no results are stored or no row is selected.
				if (evt.getClickCount() == 2)
				{
					if (null != mResultObjects && !mResultObjects.isEmpty())
					{
						int idx = mLstResultObjects.getSelectedIndex();
						if (idx >= 0)
						{
							Object obj = mResultObjects.get(idx);
							PropertyViewDialog dlg = new PropertyViewDialog(obj);
							dlg.setVisible(true);
						}
					}
				}
				else if (evt.getButton() == MouseEvent.BUTTON3)
				{
					// Each right-click builds a new popup holding a single Copy item and shows it
					// at the click point.
					JPopupMenu pm = new JPopupMenu();
					JMenuItem item = new JMenuItem("Copy");
					item.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Copies the selected row's path text; with no selection nothing is
							// copied.
							String s = mLstResultObjects.getSelectedValue();
							if (null != s)
							{
								StringSelection clipString = new StringSelection(s);
							    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(clipString, null);
							}
						}
					});
					pm.add(item);
					pm.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});
		scrollPane_1.setViewportView(mLstResultObjects);
	}

	public void clearResults()
	{
		((DefaultListModel<?>)mLstResultObjects.getModel()).clear();
		// Dropping the stored list means a later setResults(..., false) starts a fresh ArrayList.
		mResultObjects = null;
	}

	public void setResults(List<Object> results)
	{
		setResults(results, true);
	}

	public void setResults(List<Object> results, boolean clear)
	{
		((DefaultListModel<?>)mLstResultObjects.getModel()).clear();

		// With clear true the caller's list itself is stored, not a copy. With clear false the
		// batch is appended to the stored list, which is created when absent, and a null batch is
		// skipped. In both cases the view was emptied above and is rebuilt from the whole stored
		// list, so appending 3 results and then 2 shows all 5 rows.
		if (clear)
		{
			mResultObjects = results;
		}
		else
		{
			if (null == mResultObjects)
			{
				mResultObjects = new ArrayList<Object>();
			}
			if (null != results)
				mResultObjects.addAll(results);
		}
		
		// The operation name picks the renderer: class operations list CIMClass paths and the rest
		// list CIMInstance paths. An unmatched name leaves the list empty while the results stay
		// stored.
		switch (mOperationName)
		{
		case "Associator Classes":
			showResultClasses();
			break;
		case "Associator Names":
			showResultInstances();
			break;
		case "Associator Instances":
			showResultInstances();
			break;
		case "Open Associators":
			showResultInstances();
			break;
		case "Enumerate Classes":
			showResultClasses();
			break;
		case "Enumerate Instances":
			showResultInstances();
			break;
		case "Open Enumerate Instances":
			showResultInstances();
			break;
		case "Get Class":
			showResultClasses();
			break;
		case "Get Instance":
			showResultInstances();
			break;
		case "Reference Classes":
			showResultClasses();
			break;
		case "Reference Instances":
			showResultInstances();
			break;
		case "Reference Names":
			showResultInstances();
			break;
		case "Open References":
			showResultInstances();
			break;
		case "Execute Query":
			showResultInstances();
			break;
		case "Invoke Method":
			showResultInstances();
			break;
		default:
		}
	}

	private void showResultClasses()
	{
		// Objects of any other type are skipped without a row, which shifts later rows relative to
		// mResultObjects.
		for (Object obj : mResultObjects)
		{
			if (obj instanceof CIMClass)
			{
				CIMClass cls = (CIMClass) obj;
				((DefaultListModel<String>)mLstResultObjects.getModel()).addElement(cls.getObjectPath().toString());
			}
		}
	}

	private void showResultInstances()
	{
		for (Object obj : mResultObjects)
		{
			if (obj instanceof CIMInstance)
			{
				CIMInstance inst = (CIMInstance) obj;
				((DefaultListModel<String>)mLstResultObjects.getModel()).addElement(inst.getObjectPath().toString());
			}
		}
	}
}
