/*
 * Shows the associations or references of a CIM class or instance: a path list on one side of a
 * split pane, and the selected item's properties on the other, optionally with the selected
 * property's qualifiers. setInput clears the panes and, depending on whether the source is a
 * CIMClass or a CIMInstance and on mType, queues one association or reference task on the shared
 * CIMBrowserMainView.mTasks list. That task reports back through the InstanceConsumer callbacks:
 * preEnumerate clears the list, postPull and postNonPull append batches to mItemList, and
 * postEnumerate displays them. Each callback posts its work to the Swing event thread, so
 * mItemList is changed only there, in arrival order.
 */
package com.ws.wbemworkshop.cimbrowser.views;

import com.ws.wbemworkshop.cimbrowser.views.objectPathListView.AssocAndRefOPListView;
import com.ws.wbemworkshop.cimbrowser.views.propertiesView.PropertiesView;
import com.ws.wbemworkshop.cimbrowser.views.qualifiersView.QualifiersView;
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
import javax.cim.CIMClassProperty;
import javax.cim.CIMInstance;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.wbem.client.WBEMClient;

/**
 * Panel listing the associations or references of a CIM class or instance.
 * 
 */
public class AssocAndRefView<T> extends JPanel implements ListSelectionListener, InstanceConsumer<T> {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Messages
	 */
	private static final String MSG_RETRIEVING_ITEMS = "Retrieving items...";

	private static final String MSG_ERROR_OCCURRED_WHILE_ENUMERATING = "Error occurred while retrieving items.";

	private static final String MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE = "Please wait for the previous process to complete.";

	/**
	 * Association(0) or Reference(1) indicator
	 */
	private int mType;

	/**
	 * WBEMClient
	 */
	private WBEMClient mClient;

	/**
	 * Source object for operation
	 */
	private T mSource;

	/**
	 * CIMAssocClass name for filter
	 */
	private String mAssocClass;

	/**
	 * CIMResultClass name for filter
	 */
	private String mResultClass;

	/**
	 * Role for filter
	 */
	private String mRole;

	/**
	 * ResultRole for filter
	 */
	private String mResultRole;

	/**
	 * PropertiesView instance
	 */
	private final PropertiesView mPropertiesView;

	/**
	 * QualifiersView instance
	 */
	private QualifiersView mQualifiersView;

	/**
	 * OPListView instance
	 */
	private final AssocAndRefOPListView<T> mPathListView;
	
	/**
	 * Thread for operation independent of UI Thread.
	 */
	private Thread mMonitorThread;

	/**
	 * List of instances or classes from asynchronous call
	 */
	private List<T> mItemList;

	/**
	 * Constructs the association or reference panel.
	 * 
	 */
	public AssocAndRefView(int type, WBEMClient client, int orientation, boolean showQualifiers) {
		mClient = client;
		setLayout(new BorderLayout(0, 0));

		mType = type;

		mPathListView = new AssocAndRefOPListView<T>(mType);

		mPathListView.setSelectionListener(this);
		// When the filter is applied, the new filter values are copied into the fields, the
		// current source is queued again, and the shared task list is run at once on a background
		// thread. While an earlier run is still alive, the request is refused with an info
		// message, so this listener does not start a second run over mTasks.
		mPathListView.setFilterUpdateListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (mPathListView.showFilter()) {
					if (mMonitorThread != null && mMonitorThread.isAlive()) {
						// If a previous operation is alive
						MsgDialog.showInfoMessage(MSG_PLEASE_WAIT_FOR_PREVIOUS_PROCESS_TO_COMPLETE);
					} else {
						mAssocClass = mPathListView.getAssocClass();
						mResultClass = mPathListView.getResultClass();
						mRole = mPathListView.getRole();
						mResultRole = mPathListView.getResultRole();
						// setInput only queues the task; runOperationThread on the next line is
						// what executes it.
						setInput(mSource);
						runOperationThread();
					}
				}
			}
		});

		mPropertiesView = new PropertiesView(false);

		// Only a CIMClassProperty supplies qualifiers here; for any other property, or when
		// nothing is selected, the qualifier pane gets null qualifiers together with the property
		// name or an empty string.
		mPropertiesView.setPropertySelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent evt) {
				if (!evt.getValueIsAdjusting()) {
					CIMQualifier[] qualifiers = null;
					String propertyName = "";
					if (null != mPropertiesView && null != mPropertiesView.getSelectedProperty()) {
						if (mPropertiesView.getSelectedProperty() instanceof CIMClassProperty) {
							qualifiers = ((CIMClassProperty) mPropertiesView.getSelectedProperty()).getQualifiers();							
						}
						propertyName = mPropertiesView.getSelectedProperty().getName();
					}

					if (null != mQualifiersView) {
						mQualifiersView.setInput(qualifiers, propertyName);
					}
				}
			}
		});

		JSplitPane splitPane = new JSplitPane(orientation);

		splitPane.setLeftComponent(mPathListView);

		// With qualifiers shown, the right side is split again, with properties on top and the
		// selected property's qualifiers below, and the divider starts 100 pixels down.
		if (showQualifiers) {
			// Qualifiers window
			mQualifiersView = new QualifiersView(false);
			JSplitPane secondSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mPropertiesView, mQualifiersView);
			secondSplit.setDividerLocation(100);
			splitPane.setRightComponent(secondSplit);
		} else {
			splitPane.setRightComponent(mPropertiesView);
		}

		// The initial divider sits at 160 pixels for a vertical split and at 200 for a horizontal
		// one.
		if (orientation == JSplitPane.VERTICAL_SPLIT) {
			splitPane.setDividerLocation(160);
		} else if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
			splitPane.setDividerLocation(200);
		}
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * All three panes are cleared and mItemList is replaced before anything is queued, so the list
	 * starts empty for the new source. A null source, or one that is neither a CIMClass nor a
	 * CIMInstance, only clears the panes. The filter values used are the ones last copied from the
	 * list view.
	 */
	public void setInput(final T source) {

		mSource = source;
		if (null != mQualifiersView) {

			mQualifiersView.setInput(null, null);
		}
		// Null the associated pane.
		mPropertiesView.setInput(null, null);
		// Null the class list pane.
		mPathListView.setInput(null);
		mItemList = new ArrayList<T>();
		if (null != source) {
			if (source instanceof CIMClass) {
				/*
				 * Threaded enumeration of classes.
				 */
				performClassOperation((CIMClass) mSource, mAssocClass, mResultClass, mRole, mResultRole);
			} else if (source instanceof CIMInstance) {
				/*
				 * Threaded enumeration of instances.
				 */
				performInstOperation((CIMInstance) mSource, mAssocClass, mResultClass, mRole, mResultRole);
			}
		}
	}

	/**
	 * Swaps the client that later queued operations will use, then reloads.
	 */
	public void setInput(final WBEMClient client, final T source) {
		mClient = client;
		setInput(source);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(final ListSelectionEvent evt) {

		// Events fired while the selection is still adjusting are ignored.
		if (!evt.getValueIsAdjusting()) {
			Object properties[] = null;
			String className = "";
			// The filter values are read again so that the next reload uses what the list view
			// currently holds. With no selection, the properties pane is cleared and given an
			// empty class name.
			if (null != mPathListView && null != mPathListView.getSelectedItem()) {
				mAssocClass = mPathListView.getAssocClass();
				mResultClass = mPathListView.getResultClass();
				mRole = mPathListView.getRole();
				mResultRole = mPathListView.getResultRole();

				Object option = mPathListView.getSelectedItem();
				// A class contributes its own name, and an instance contributes the name of its
				// class.
				if (option instanceof CIMClass) {
					properties = ((CIMClass) option).getProperties();
					className = ((CIMClass) option).getName();
				} else if (option instanceof CIMInstance) {
					properties = ((CIMInstance) option).getProperties();
					className = ((CIMInstance) option).getClassName();
				}
			}
			// The qualifier pane is cleared because its content belonged to a property of the
			// previously selected item.
			if (null != mQualifiersView) {
				mQualifiersView.setInput(null, null);
			}
			mPropertiesView.setInput((CIMProperty[]) properties, className);
		}
	}

	private void performClassOperation(final CIMClass source, String assocClass, String resultClass, String role,
			String resultRole) {

		// Association queries take all four filters, while reference queries take only the result
		// class and the role. Executors.callable adapts the returned task so it can wait in the
		// shared Callable list until runOperationThread runs it. Any other type code queues
		// nothing.
		if (mType == AssocAndRefOPListView.ASSOCIATION) {
			CIMBrowserMainView.mTasks.add(Executors.callable(OperationUtils.getOperationUtilsInstance()
					.threadedGetAssocClasses(mClient, source, assocClass, resultClass, role, resultRole, (InstanceConsumer) this)));
		} else if (mType == AssocAndRefOPListView.REFERENCE) {
			CIMBrowserMainView.mTasks.add(Executors.callable(OperationUtils.getOperationUtilsInstance()
					.threadedGetRefClasses(mClient, source, resultClass, role, (InstanceConsumer) this)));
		}
	}

	private void performInstOperation(final CIMInstance source, String assocClass, String resultClass, String role,
			String resultRole) {

		// Same dispatch as performClassOperation, for an instance source.
		if (mType == AssocAndRefOPListView.ASSOCIATION) {
			CIMBrowserMainView.mTasks.add(Executors.callable(OperationUtils.getOperationUtilsInstance()
					.threadedGetAssocInstances(mClient, source, assocClass, resultClass, role, resultRole, (InstanceConsumer) this)));
		} else if (mType == AssocAndRefOPListView.REFERENCE) {
			CIMBrowserMainView.mTasks.add(Executors.callable(OperationUtils.getOperationUtilsInstance()
					.threadedGetRefInstances(mClient, source, resultClass, role, (InstanceConsumer) this)));
		}
	}

	/**
	 * Clears the item list and shows the retrieving status.
	 */
	public void preEnumerate() {

		// Posted to the event thread, like every callback here, because the queued task calls it
		// from the executor's thread and Swing components must be changed on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mPathListView.setInput(null);
				mPathListView.setStatus(MSG_RETRIEVING_ITEMS);
			}
		});

	}

	public void prePull() {

	}

	/**
	 * Collects the items received from a pull operation.
	 */
	public void postPull(final List<T> instances) {

		// Null or empty batches are skipped. mItemList keeps growing across batches until
		// postEnumerate displays it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (instances != null && instances.size() > 0) {
					mItemList.addAll(instances);
				}
			}
		});
	}

	public void preNonPull() {

	}

	/**
	 * Collects the items received from a non-pull operation.
	 */
	public void postNonPull(final List<T> instances) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (instances != null && instances.size() > 0) {
					mItemList.addAll(instances);
				}
			}
		});
	}

	/**
	 * Sets the list status to Error and shows the exception message, with the stack trace as
	 * detail text. For a type code other than the two known ones, only the status changes.
	 */
	public void handleException(final Exception exception) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mPathListView.setStatus("Error");
				if (mType == AssocAndRefOPListView.ASSOCIATION) {
					MsgDialog.showDetailedErrorMessage(MSG_ERROR_OCCURRED_WHILE_ENUMERATING + "\n"
							+ exception.getMessage(), OperationUtils.ObjectToString(exception.getStackTrace()));
				} else if (mType == AssocAndRefOPListView.REFERENCE) {
					MsgDialog.showDetailedErrorMessage(MSG_ERROR_OCCURRED_WHILE_ENUMERATING + "\n"
							+ exception.getMessage(), OperationUtils.ObjectToString(exception.getStackTrace()));
				}
			}
		});
	}

	/**
	 * Shows the collected items in the list view.
	 */
	public void postEnumerate() {

		// Because this is queued behind any earlier batch appends on the event thread, it displays
		// every batch delivered before postEnumerate was called.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mPathListView.setInput((T[]) mItemList.toArray());
			}
		});
	}

	/**
	 * Method Description : To run the operations as a thread independent of UI Thread.
	 */
	private void runOperationThread() {

		// Runs the queued tasks one at a time on a single-thread executor. invokeAll blocks until
		// all of them finish, so this thread stays alive for the whole run, and the filter
		// listener checks exactly that. An interruption is dropped, and the shared task list is
		// then replaced with an empty one so the same tasks are not run again.
		mMonitorThread = new Thread(new Runnable() {

			public void run() {

				ExecutorService executor = Executors.newSingleThreadExecutor();
				try {
					executor.invokeAll(CIMBrowserMainView.mTasks);
				} catch (InterruptedException e) {
				} finally {
					executor.shutdown();
				}
				CIMBrowserMainView.mTasks = new ArrayList<>();
			}
		});

		mMonitorThread.start();
	}
}
