/*
 * Lists the instances of a CIM class above tabs for the selected instance's properties,
 * associations and references. setInput only queues an enumeration task on the shared
 * CIMBrowserMainView.mTasks list; runOperationThread starts a monitor thread that runs every
 * queued task and then resets the list. As InstanceConsumer, the panel collects each batch into
 * mInstanceList on the Swing event thread, and postEnumerate hands the whole list to the instance
 * list view. While the monitor thread is alive, instance selections and pull-setting changes are
 * refused with a message.
 */
package com.ws.wbemworkshop.cimbrowser.views;

import com.ws.wbemworkshop.cimbrowser.views.objectPathListView.AssocAndRefOPListView;
import com.ws.wbemworkshop.cimbrowser.views.objectPathListView.InstanceOPListView;
import com.ws.wbemworkshop.cimbrowser.views.propertiesView.PropertiesView;
import com.ws.wbemworkshop.common.InstanceConsumer;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.wbem.client.WBEMClient;

/**
 * Contains InstancePropertiesView, AssociationView, ReferencesView and
 * InstancesView
 *
 */
public class InstancesTabView extends JPanel implements ListSelectionListener, InstanceConsumer<CIMInstance> {

	private static final long serialVersionUID = 1L;
	/** The Constant MSG_RETRIEVING_ITEMS. */
	private static final String MSG_RETRIEVING_ITEMS = "Retrieving items...";
	/** The Constant MSG_ERROR_OCCURRED_WHILE_ENUMERATING_INSTANCES. */
	private static final String MSG_ERROR_OCCURRED_WHILE_ENUMERATING_INSTANCES = "Error occurred while enumerating instances.";
	/** The Constant MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE. */
	private static final String MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE = "Please wait for the previous process to complete.";

	/** The properties view. */
	private final PropertiesView mPropertiesView;
	/** The associations view. */
	private final AssocAndRefView<CIMInstance> mAssocClassView;
	/** The references view. */
	private final AssocAndRefView<CIMInstance> mReferencesView;
	/** The instance list view. */
	private final InstanceOPListView mInstanceListView;

	/** The list of CIMInstance. */
	private List<CIMInstance> mInstanceList;
	/** The CIMClass. */
	private CIMClass mCIMClass;
	/** The WBEM client. */
	private WBEMClient mClient;

	/** The maximum number of pull objects. */
	private int mMaxPullObjects = 100;

	/**
	 * Constructor to initialize the view.
	 *
	 * @param pClient
	 *            the WBEM client
	 */
	public InstancesTabView(WBEMClient pClient) {
		// Stored first because the child views built below are given this client.
		mClient = pClient;
		setLayout(new BorderLayout(0, 0));

		mInstanceListView = new InstanceOPListView(mClient);
		mInstanceListView.setBorder(new EmptyBorder(5, 5, 0, 0));
		mInstanceListView.setInstanceSelectionListener(this);
		mInstanceListView.setPullSettingsListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A live monitor thread means earlier tasks are still running, so the change is
				// refused instead of starting another enumeration beside them.
				if (null != CIMBrowserMainView.mMonitorThread && CIMBrowserMainView.mMonitorThread.isAlive()) {
					MsgDialog.showInfoMessage(MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE);
				} else if (mInstanceListView.showPullSettings()) {
					mMaxPullObjects = mInstanceListView.getMaxPullObjects();
					// The new limit is also written as a string into the static
					// OperationUtils.MAX_PULL_OBJECTS, which is shared program-wide and not kept
					// per view.
					OperationUtils.MAX_PULL_OBJECTS = String.valueOf(mMaxPullObjects);
					// Re-enumerates the current class with the new limit. setInput queues the task
					// and runOperationThread then runs it; in the other order the thread could run
					// before the task is queued.
					setInput(mClient, mCIMClass);
					runOperationThread();
				}
			}
		});
		
		// tabs placed at the top
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Adding the tabbed pane to the split pane below moves it out of this panel, because a
		// Swing component has one parent; the split pane ends up as the only centre component.
		add(tabbedPane, BorderLayout.CENTER);

		mPropertiesView = new PropertiesView(false);
		tabbedPane.addTab("Properties", null, mPropertiesView, null);

		mAssocClassView = new AssocAndRefView<CIMInstance>(AssocAndRefOPListView.ASSOCIATION, mClient, JSplitPane.HORIZONTAL_SPLIT, false);
		tabbedPane.addTab("Associations", null, mAssocClassView, null);

		mReferencesView = new AssocAndRefView<CIMInstance>(AssocAndRefOPListView.REFERENCE, mClient, JSplitPane.HORIZONTAL_SPLIT, false);
		tabbedPane.addTab("References", null, mReferencesView, null);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mInstanceListView, tabbedPane);
		splitPane.setDividerLocation(200);
		splitPane.setOneTouchExpandable(true);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Update properties view.
	 *
	 * @param cimps
	 *            the CIMProperties
	 * @param clsName
	 *            the class name
	 */
	public void updatePropertiesView(CIMProperty<?>[] cimps, String clsName) {
		mPropertiesView.setInput(cimps, clsName);
	}

	/**
	 * Sets the instance label.
	 *
	 * @param pLabel
	 *            the new instance label
	 */
	public void setInstanceLabel(String pLabel) {
		mInstanceListView.setInstanceLabel(pLabel);
	}

	/**
	 * Sets the input.
	 *
	 * @param pClient
	 *            the WBEM client
	 * @param cc
	 *            the CIMClass
	 */
	public void setInput(WBEMClient pClient, CIMClass cc) {
		// Every tab view is cleared before the new class loads, so nothing from the previous class
		// or instance stays visible.
		mClient = pClient;
		mCIMClass = cc;

		mAssocClassView.setInput(null);
		mReferencesView.setInput(null);
		mPropertiesView.setInput(null, null);

		// The list view first gets a null list; the instances appear only when postEnumerate hands
		// over the collected list.
		mInstanceListView.setInput(mClient, null, mCIMClass);
		// With a null class the list stays null, so postPull and postNonPull drop any batch that
		// arrives.
		mInstanceList = null;
		if (null != mCIMClass) {
			mInstanceList = new ArrayList<CIMInstance>();
			// Only queues the enumeration, wrapped as a Callable for ExecutorService.invokeAll;
			// nothing runs until runOperationThread is called.
			CIMBrowserMainView.mTasks.add(Executors.callable(OperationUtils.getOperationUtilsInstance().threadedGetInstances(mClient, mCIMClass.getObjectPath(), this)));
		}
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#preEnumerate()
	 */
	// preEnumerate called on instance enumeration.
	public void preEnumerate() {
		// Consumer callbacks come from the worker thread, so each UI change is posted to the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				mInstanceListView.setStatusLabel(MSG_RETRIEVING_ITEMS);
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#prePull()
	 */
	public void prePull() {
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#postPull(java.util.List)
	 */
	public void postPull(final List<CIMInstance> pInstances) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Each change to mInstanceList happens on the event thread, so the list needs no
				// locking; a list reset to null by setInput makes the batch be dropped.
				if (null != mInstanceList) {
					mInstanceList.addAll(pInstances);
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#preNonPull()
	 */
	public void preNonPull() {
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#postNonPull(java.util.List)
	 */
	public void postNonPull(final List<CIMInstance> pInstances) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (null != mInstanceList) {
					mInstanceList.addAll(pInstances);
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#handleException(java.lang.Exception)
	 */
	public void handleException(final Exception pException) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The list view is cleared before the error dialog, whose detail text is the
				// exception's stack trace turned into a string.
				mInstanceListView.setInput(null);
				MsgDialog.showDetailedErrorMessage(MSG_ERROR_OCCURRED_WHILE_ENUMERATING_INSTANCES + "\n" + pException.getMessage(), OperationUtils.ObjectToString(pException.getStackTrace()));
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.ws.wbemworkshop.common.InstanceConsumer#postEnumerate()
	 */
	public void postEnumerate() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Shows the collected instances only after enumeration ends, not batch by batch. The
				// enumeration is the last queued task: its monitor thread is let end first, so the
				// view's own selection of row 0 is not refused as a click during work.
				try {
					CIMBrowserMainView.mMonitorThread.join();
				} catch (InterruptedException e) {
				}
				mInstanceListView.setInput(mClient, mInstanceList, mCIMClass);
			}
		});
	}

	/**
	 * Run the operation thread.
	 */
	private void runOperationThread() {
		// Kept in the shared static field that both this view's selection handler and its
		// pull-settings listener test with isAlive.
		CIMBrowserMainView.mMonitorThread = new Thread(new Runnable() {
			public void run() {
				ExecutorService executor = Executors.newSingleThreadExecutor();
				try {
					// invokeAll blocks until every queued task finishes; the single-thread
					// executor runs them one after another in list order, and an interrupt just
					// ends the wait.
					executor.invokeAll(CIMBrowserMainView.mTasks);
				} catch (InterruptedException ie) {
				} finally {
					executor.shutdown();
				}
				// Replaces the shared list with an empty one once the run ends, so the next run
				// does not repeat finished tasks.
				CIMBrowserMainView.mTasks = new ArrayList<>();
			}
		});
		CIMBrowserMainView.mMonitorThread.start();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent arg0) {
		if (!arg0.getValueIsAdjusting()) {
			if (null != CIMBrowserMainView.mMonitorThread && CIMBrowserMainView.mMonitorThread.isAlive()) {
				// The click is reverted first, so the list keeps showing the instance whose
				// details are still loading.
				mInstanceListView.undoSelection();
				MsgDialog.showInfoMessage(MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE);
			} else {
				mAssocClassView.setInput(null);
				mReferencesView.setInput(null);
				mPropertiesView.setInput(null, null);

				if (null != mInstanceListView && null != mInstanceListView.getSelectedInstance()) {
					CIMBrowserMainView.mMonitorThread = null;
					// Both tab views get the client and the selected instance before
					// runOperationThread starts the monitor thread, which runs whatever tasks are
					// queued by then.
					mAssocClassView.setInput(mClient, mInstanceListView.getSelectedInstance());
					mReferencesView.setInput(mClient, mInstanceListView.getSelectedInstance());
					mPropertiesView.setInput(mInstanceListView.getSelectedInstance().getProperties(), mInstanceListView.getSelectedInstance().getClassName());
					runOperationThread();
				}
			}
		}
	}
}
