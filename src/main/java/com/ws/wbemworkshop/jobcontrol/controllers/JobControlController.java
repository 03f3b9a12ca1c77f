/*
 * Connects a Swing job view to a WBEM server and keeps a list of CIM_ConcreteJob instances
 * current. It does this either by polling on a background thread or by subscribing to instance
 * indications. startMonitoring opens the shared static client and either starts the poll loop or
 * takes a first snapshot and registers indication queries. stopMonitoring ends whichever mode the
 * view shows and closes the client. Poll steps and indication callbacks both run on the Swing
 * event thread and edit mMonitoredJobs, whose indices are also used for the view's selected row.
 * Errors are shown in a dialog, end monitoring and re-enable the view's controls.
 */
package com.ws.wbemworkshop.jobcontrol.controllers;

import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.common.utilities.OperationUtils;
import com.ws.wbemworkshop.jobcontrol.JobIndication;
import com.ws.wbemworkshop.jobcontrol.views.JobControlView;
import com.ws.wbemworkshop.jobcontrol.views.JobPropertyFilter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.security.auth.Subject;
import javax.swing.SwingUtilities;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;
import javax.wbem.listener.IndicationListener;

/**
 * Once subscribe has registered this object with JobIndication, it receives indications through
 * indicationOccured.
 */
public class JobControlController implements IndicationListener { 

	private final String CN_OBJECT_MANAGER = "CIM_ObjectManager";
	private final String DONE_EXECUTING_JOB = "Done executing job(s)";
	private final String INTEROP = "interop";
	private final String NO_JOBS_MATCHED = "There are no jobs that matched with the specified filters.";
	private final String JOB_NOT_FOUND = "Specified Job not found. Showing last known state of job.\n Decrease the interval time to increase the probability of getting the updated job";
	private final String UNKNOWN_ERROR = "Unknown Error";
	public static final String DMTF_CQL = "DMTF:CQL";
	public static final String WQL = "WQL";
	public static final String ALL = "All";
	public static final String SINGLE = "Single";
	public static final String SELECTIVE = "Selective";
	public static final String POLL = "Poll";
	public static final String INDICATION = "Indication";
	
	/**
	 * Loop condition of the poll thread. It is set true just before the thread starts and cleared
	 * by stopMonitoring, after which the loop ends at its next check.
	 */
	private boolean mIsPolling;
	private Thread mMonitoringThread;
	/**
	 * Non-null while an indication subscription is in place; stopMonitoring unsubscribes and then
	 * clears it.
	 */
	private JobIndication mJobIndication;
	/**
	 * Listener destination passed to the subscription; startMonitoring replaces this default with
	 * the view's value before subscribing.
	 */
	private String mDestinationIP = "http://localhost:0";
	private String mQueryLanguage = DMTF_CQL;
	private final String QUERY_CREATE = "SELECT * FROM CIM_InstCreation WHERE SourceInstance ISA CIM_ConcreteJob";
	/**
	 * WQL names the job properties directly, while the CQL forms below qualify them with the class
	 * scope CIM_ConcreteJob::. Each pair matches when JobState or PercentComplete differs between
	 * the previous and the current instance.
	 */
	private final String WQL_QUERY_MODIFY_JOB_STATE = "SELECT * FROM CIM_InstModification WHERE SourceInstance ISA CIM_ConcreteJob AND SourceInstance.JobState <> PreviousInstance.JobState";
	private final String WQL_QUERY_MODIFY_PERCENT_COMPLETE = "SELECT * FROM CIM_InstModification WHERE SourceInstance ISA CIM_ConcreteJob AND SourceInstance.PercentComplete <> PreviousInstance.PercentComplete";
	private final String CQL_QUERY_MODIFY_JOB_STATE = "SELECT * FROM CIM_InstModification WHERE SourceInstance ISA CIM_ConcreteJob AND SourceInstance.CIM_ConcreteJob::JobState <> PreviousInstance.CIM_ConcreteJob::JobState";
	private final String CQL_QUERY_MODIFY_PERCENT_COMPLETE = "SELECT * FROM CIM_InstModification WHERE SourceInstance ISA CIM_ConcreteJob AND SourceInstance.CIM_ConcreteJob::PercentComplete <> PreviousInstance.CIM_ConcreteJob::PercentComplete";

	/**
	 * These arrays are returned as they are by the getters below to fill the view's choices.
	 */
	private final String[] mMonitoringModes = {INDICATION, POLL};
	private final String[] mMonitoringTypes = {ALL, SELECTIVE, SINGLE};
	private final String[] mSupportedWBEMProtocols = {"CIM-XML", "CIM-RS", "WS-Management"};
	private final String[] mQueryLanguages = {DMTF_CQL, WQL};

	private List<JobPropertyFilter> mFilters;
	/**
	 * Jobs currently shown. The view's selected index is used directly as an index into this list.
	 */
	private List<CIMInstance> mMonitoredJobs = new ArrayList<CIMInstance>();
	/**Used with "Selective" monitoring. The first retrieval keeps the jobs matching the filters; later retrievals only refresh those jobs. */
	private boolean mSelectedJobsRetrieved;
	private JobControlView mView;
	/**
	 * Public and static so that static getJobInstance can use it. Null means no open connection,
	 * and callers test it for null to learn that initialization failed.
	 */
	public static WBEMClient mWBEMClient;

	private void initializeWBEMClient()
	{
		try
		{
			// initialize takes the credentials as a Subject holding the user principal and the
			// password credential built from the view's fields.
			CIMObjectPath cimObjectPath = new CIMObjectPath(mView.getURI());

			UserPrincipal wbemClientUser = new UserPrincipal(mView.getUsername());
			PasswordCredential wbemLientPwd = new PasswordCredential(mView.getPassword());
			Subject subject = new Subject();
			subject.getPrincipals().add(wbemClientUser);
			subject.getPrivateCredentials().add(wbemLientPwd);

			// Initialize WBEMClient instance
			mWBEMClient = WBEMClientFactory.getClient(mView.getProtocol());
			Locale[] locales = new Locale[]{Locale.ENGLISH};
			// For secured connections the trust and key store settings are copied from the JVM's
			// standard javax.net.ssl system properties.
			if (mView.isSecured())
			{
				mWBEMClient.setProperty(
						"javax.wbem.client.trustStore",
						System.getProperty("javax.net.ssl.trustStore"));
				mWBEMClient.setProperty(
						"javax.wbem.client.keyStore",
						System.getProperty("javax.net.ssl.keyStore"));
				mWBEMClient.setProperty(
						"javax.wbem.client.keyStorePassword",
						System.getProperty("javax.net.ssl.keyStorePassword"));
			}
			mWBEMClient.initialize(cimObjectPath, subject, locales);
			// Enumerating CIM_ObjectManager in the interop namespace forces a first round trip, so
			// a bad URI, login or protocol fails here rather than later; the result itself is not
			// read.
			mWBEMClient.enumerateInstances(new CIMObjectPath(null,null,null,INTEROP,CN_OBJECT_MANAGER, null), null);
		}
		catch (WBEMException e) 
		{
			// Clearing the client is how failure reaches startMonitoring and
			// performEnumerateInstances, which both check it for null.
			mWBEMClient = null;
			stopMonitoring();
			String msg = e.getMessage();
            if (msg == null || msg.isEmpty())
            {
            	msg = UNKNOWN_ERROR;
            }

            MsgDialog.showDetailedErrorMessage
            (
            	msg,
            	OperationUtils.ObjectToString(e.getStackTrace())
			);
            mView.setEnableInteractiveUI(true);
		}
		catch (Exception e) 
		{
			mWBEMClient = null;
			stopMonitoring();
			String msg = e.getMessage();
            if (msg == null || msg.isEmpty())
            {
            	msg = UNKNOWN_ERROR;
            }

            MsgDialog.showDetailedErrorMessage
            (
            	msg,
            	OperationUtils.ObjectToString(e.getStackTrace())
			);
            mView.setEnableInteractiveUI(true);
		}
	}
	
	public JobControlView getView() 
	{
		return mView;
	}

	public void setView(JobControlView view) 
	{
		this.mView = view;
		// A press looks up the instance at the selected index of mMonitoredJobs. -1 means no
		// selection, and an empty or null list is skipped.
		mView.setJobSelectionListener
		(
			new MouseAdapter() 
			{
				public void mousePressed(MouseEvent e)
				{
					int selectedJobIndex = mView.getSelectedJobIndex();
					if (selectedJobIndex != -1 && mMonitoredJobs != null && mMonitoredJobs.size() > 0)
					{
						mView.showJobDetails(mMonitoredJobs.get(selectedJobIndex));
					}
				}
			}
		);
	}

	public String[] getMonitoringModes() 
	{
		return mMonitoringModes;
	}

	public String[] getMonitoringTypes() 
	{
		return mMonitoringTypes;
	}

	public String[] getSupportedWBEMProtocols() 
	{
		return mSupportedWBEMProtocols;
	}

	public String[] getQueryLanguages() 
	{
		return mQueryLanguages;
	}

	public List<JobPropertyFilter> getFilters() 
	{
		return mFilters;
	}

	public void setFilters(List<JobPropertyFilter> filters) 
	{
		this.mFilters = filters;
	}
	
	/**
	 * Both add and remove act on the list given to setFilters, so setFilters must be called first.
	 */
	public void addFilter (JobPropertyFilter filter)
	{
		mFilters.add(filter);
	}

	public void removeFilter (JobPropertyFilter filter)
	{
		mFilters.remove(filter);
	}
	
	/**
	 * Returns null on any WBEMException, so callers see a missing job and any other server error
	 * alike; getSingleJob reports both as not found.
	 */
	public static CIMInstance getJobInstance(CIMObjectPath cimPath)
	{
		CIMInstance instance = null;
		try
		{
			instance = mWBEMClient.getInstance(cimPath, null);
		}
		catch (WBEMException e)
		{
		}
		return instance;
	}
	
	/**
	 * With more than one filter, the filters that are not "and" are ORed first, and only if none
	 * of them match must every "and" filter match. For example, A (or) false with B (and) true and
	 * C (and) true gives true, and gives false if B is false. A single filter is evaluated alone
	 * whatever its operator. The list must hold at least one filter, since get(0) on an empty list
	 * throws, which getSelectedJobs reports as an error.
	 */
	private boolean evaluateFilters(CIMInstance instance)
	{
		boolean evaluationResult = false;
		if (mFilters.size() > 1)
		{
			// Evaluate filters for filters with None or Or operator
			List<JobPropertyFilter> orFilters = new ArrayList<JobPropertyFilter>();;
			List<JobPropertyFilter> andFilters = new ArrayList<JobPropertyFilter>();;
			for (JobPropertyFilter filter:mFilters)
			{
				// The comparison is case-sensitive, so only the exact text "and" joins the
				// and-group; every other operator, including none, goes to the or-group.
				if (filter.getLogicalOperator().equals("and"))
				{
					andFilters.add(filter);
				}
				else
				{
					orFilters.add(filter);
				}
			}
			
			// Evaluate orFilters
			if (orFilters.size() > 0)
			{
				for (JobPropertyFilter filter:orFilters)
				{
					if (filter.evaluate(instance))
					{
						evaluationResult = true;
						break;
					}
				}
			}
			
			// If orFilters did not evaluate as true, then apply andFilters
			if (!evaluationResult && andFilters.size() > 0)
			{
				// And is true by default
				evaluationResult = true;
				for (JobPropertyFilter filter:andFilters)
				{
					if (!filter.evaluate(instance))
					{
						evaluationResult = false;
						break;
					}
				}
			}
		}
		else
		{
			evaluationResult = mFilters.get(0).evaluate(instance);
		}
		
		return evaluationResult;
	}
	
	/**
	 * Returns false without acting when no client is open. Otherwise it ends the poll loop or
	 * removes the subscription according to the view's current mode, resets the selective state
	 * and closes the client. An unsubscription failure is shown in a dialog and gives false, but
	 * the client is still closed.
	 */
	public boolean stopMonitoring()
	{
		boolean result = false;
		if (mWBEMClient != null)
		{
			if (mView.getMonitoringMode() == POLL)
			{
				mIsPolling = false;
				if (mMonitoringThread != null)
				{
					// The interrupt wakes the thread from its sleep or wait, so it sees the
					// cleared flag without waiting out the interval.
					mMonitoringThread.interrupt();
				}
				result = true;
			}
			else if (mView.getMonitoringMode() == INDICATION)
			{
				try
				{
					if (mJobIndication != null)
					{
						mJobIndication.unSubscribeIndication();
						mJobIndication = null;
						result = true;
					}
					else
					{
						result = true;
					}
				}
				catch (Throwable e) 
				{
					String msg = e.getMessage();
		            if (msg == null || msg.isEmpty())
		            {
		            	msg = "Unknown Error";
		            }

		            MsgDialog.showDetailedErrorMessage
		            (
		            	msg,
		            	OperationUtils.ObjectToString(e.getStackTrace())
					);
				}
			}

			// Resetting this makes the next selective start filter the full job list again instead
			// of only refreshing old entries.
			mSelectedJobsRetrieved = false;
			
			if (mWBEMClient != null)
			{
				// Close the WBEMClient
				mWBEMClient.close();
				mWBEMClient = null;
			}
		}
		return result;
	}

	/**
	 * Opens a new client and starts the chosen mode, returning false if the connection failed. In
	 * poll mode true is returned as soon as the thread starts, before its first step has run.
	 */
	public boolean startMonitoring()
	{
		boolean result = false;
		initializeWBEMClient();
		if (mWBEMClient != null)
		{
			if (mView.getMonitoringMode() == POLL)
			{
				mMonitoringThread = new Thread
				(
					new Runnable()
					{
						public void run() 
						{
							// An interrupt or a step that throws is ignored and the loop just
							// rechecks mIsPolling, so only the cleared flag ends it.
							while (mIsPolling)
							{
								try 
								{
									// Each poll step runs on the Swing event thread because it
									// updates the view; this thread waits for it, then sleeps.
									SwingUtilities.invokeAndWait
									(
										new Runnable() 
										{
											public void run()
											{
												if (mView.getMonitoringType() == ALL)
												{
													getAllJobs();
												}
												else 
												{
													if (mView.getMonitoringType() == SINGLE)
													{
														getSingleJob();
													}
													else
													{
														if (mView.getMonitoringType() == SELECTIVE)
														{
															getSelectedJobs();
														}
									            		}
													}
											}
										}
									);
									// The poll interval is in seconds, e.g. 5 gives a 5000 ms
									// sleep; 0 starts the next step as soon as one is done.
									Thread.sleep(1000* mView.getPollInterval());
								}
								catch (InterruptedException | InvocationTargetException e) 
								{
								}
							}
						}
					}
				);
				// The flag must be set before start, or the loop would read false and exit at
				// once.
				mIsPolling = true;
				mMonitoringThread.start();
				result = true;
			}
			else if (mView.getMonitoringMode() == INDICATION)
			{
				try
				{
					// The snapshot fills the list before indications arrive, because modification
					// and deletion indications only act on jobs that are already tracked.
					if (mView.getMonitoringType() == ALL)
					{
						getAllJobs();
					}
					else if (mView.getMonitoringType() == SINGLE)
					{
						getSingleJob();
					}
					else if (mView.getMonitoringType() == SELECTIVE)
					{
						getSelectedJobs();
			       }
					
					// Both are read from the view at each start and then used by subscribe.
					mDestinationIP = mView.getDestinationIP();
					mQueryLanguage = mView.getQueryLanguage();
					subscribe();	
					// A failed snapshot has already stopped monitoring and dropped the client.
					result = (mWBEMClient != null);
				}
				catch (URISyntaxException e)
				{
					stopMonitoring();
					String msg = e.getMessage();
		            if (msg == null || msg.isEmpty())
		            {
		            	msg = UNKNOWN_ERROR;
		            }

		            MsgDialog.showDetailedErrorMessage
		            (
		            	msg,
		            	OperationUtils.ObjectToString(e.getStackTrace())
					);
		            mView.setEnableInteractiveUI(true);
		            e.printStackTrace();
				}
				catch (Throwable e) 
				{
					stopMonitoring();
					String msg = e.getMessage();
		            if (msg == null || msg.isEmpty())
		            {
		            	msg = UNKNOWN_ERROR;
		            }

		            MsgDialog.showDetailedErrorMessage
		            (
		            	msg,
		            	OperationUtils.ObjectToString(e.getStackTrace())
					);
		            mView.setEnableInteractiveUI(true);
		            e.printStackTrace();
				}
			}
		}
		
		return result;
	}

	/**
	 * Matches when a tracked path's text contains the given path's text, so a shorter path, such
	 * as one without a host, still finds the full one. The first such entry wins, and -1 means not
	 * tracked.
	 */
	private int getJobIndex(CIMInstance instance)
	{
		int jobIndex = -1;
		for (int i = 0; i < mMonitoredJobs.size(); i++)
		{
			if (mMonitoredJobs.get(i).getObjectPath().toString().contains(instance.getObjectPath().toString()))
			{
				jobIndex = i;
				break;
			}
		}
		
		return jobIndex;
	}
	
	/**
	 * Builds dotted decimal text from the raw address bytes; the & 0xff turns a signed byte such
	 * as -64 into 192. A sixteen-byte IPv6 address gives sixteen dotted numbers, and a failed
	 * lookup returns null.
	 */
	public String getLocalIP() 
	{
		String localIP = "";
		try 
		{
			byte[] address = InetAddress.getLocalHost().getAddress();
			for (int index = 0; index < address.length; index++) 
			{
				if (index > 0) 
				{
					localIP += ".";
				}
				localIP += address[index] & 0xff;
			}
		} 
		catch (UnknownHostException e) 
		{
			localIP = null;
		}
		return localIP;
	}

	/**
	 * removeJob, setJobs, addJob and updateJob synchronize on the controller, so these four do not
	 * interleave with one another. A null or untracked instance is ignored.
	 */
	public synchronized void removeJob(CIMInstance instance) 
	{
		if (instance != null)
		{
			int jobIndex = getJobIndex(instance);
			if (jobIndex >= 0)
			{
				mMonitoredJobs.remove(jobIndex);
				mView.removeJob(instance);
				
				if (mView.getMonitoringType() == SINGLE || (mMonitoredJobs.isEmpty() && mView.getMonitoringType() == SELECTIVE))
				{
					// Stop when monitoring a single job, or when no selected job remains
					stopMonitoring();
					mView.setEnableInteractiveUI(true);
				}
			}
		}
	}

	/**
	 * Keeps the caller's list object itself, so the in-place clearing done later by getAllJobs,
	 * getSelectedJobs or getSingleJob empties that same list.
	 */
	public synchronized void setJobs(List<CIMInstance> jobs) 
	{
		this.mMonitoredJobs = jobs;
		mView.setJobs(mMonitoredJobs);
	}
	
	public synchronized void addJob(CIMInstance instance) 
	{
		if (instance != null)
		{
			mMonitoredJobs.add(instance);
			mView.addJob(instance);
		}
	}

	/**
	 * Replaces the tracked entry by removing it and appending the new one, so an updated job moves
	 * to the end of mMonitoredJobs. Null or untracked instances are ignored.
	 */
	public synchronized void updateJob(CIMInstance instance) 
	{
		if (instance != null)
		{
			int jobIndex = getJobIndex(instance);
			if (jobIndex >= 0)
			{
				mMonitoredJobs.remove(jobIndex);
				mMonitoredJobs.add(instance);
				mView.updateJob(instance);
			}
		}
	}

	/**
	 * Provides support for WBEMClient to enumerate the pass-in CIM path. 
	 * 
	 * @param  cimPath Represents a CIM Object path in encoded format.
	 * @param  propertyList Represents the list of properties to be included in the result.
	 * @return List<CIMInstance> Collection of enumerated instances, or null if the client could not be initialized
	 * @throws WBEMException
	 * @throws UnsupportedOperationException
	 */	
	public List<CIMInstance> performEnumerateInstances(CIMObjectPath cimPath, String[] propertyList) throws WBEMException, UnsupportedOperationException 
	{
		// Opens its own client for each call and closes it once the list is built. Null means
		// initialization failed and the error has already been shown.
		initializeWBEMClient();
		
		if (mWBEMClient == null)
		{
			return null;
		}

		List<CIMInstance> instanceList = new ArrayList<CIMInstance>();
		CloseableIterator<CIMInstance> instances = mWBEMClient.enumerateInstances(cimPath, propertyList);
		instanceList = OperationUtils.iteratorToInstanceArrayList(instances);
		mWBEMClient.close();
		
		return instanceList;
	}
	
	/**
	 * Replaces the list with every CIM_ConcreteJob in the namespace taken from the view's URI. Any
	 * failure stops monitoring, shows the error and re-enables the view.
	 */
	private boolean getAllJobs()
	{
		boolean succeeded = false;
		if (mMonitoredJobs == null)
		{
			mMonitoredJobs = new ArrayList<CIMInstance>();
		}

		try 
		{
			// removeAll with the list itself empties it in place rather than creating a new list.
			mMonitoredJobs.removeAll(mMonitoredJobs);
			CloseableIterator<CIMInstance> jobInstances = 
					mWBEMClient.enumerateInstances
					(
							new CIMObjectPath(null,
									null,
									null,
									new CIMObjectPath(mView.getURI().toString()).getNamespace(),
									"CIM_ConcreteJob",
									null
									),
									null
					);

			while(jobInstances.hasNext())
			{
				mMonitoredJobs.add(jobInstances.next());
			}
			mView.setJobs(mMonitoredJobs);
			succeeded = true;
		}
		catch (WBEMException e) 
		{
			stopMonitoring();
			String msg = e.getMessage();
            if (msg == null || msg.isEmpty())
            {
            	msg = UNKNOWN_ERROR;
            }

            MsgDialog.showDetailedErrorMessage
            (
            	msg,
            	OperationUtils.ObjectToString(e.getStackTrace())
			);
            mView.setEnableInteractiveUI(true);
		}
		catch (Exception e) 
		{
			stopMonitoring();
			String msg = e.getMessage();
            if (msg == null || msg.isEmpty())
            {
            	msg = UNKNOWN_ERROR;
            }

            MsgDialog.showDetailedErrorMessage
            (
            	msg,
            	OperationUtils.ObjectToString(e.getStackTrace())
			);
            mView.setEnableInteractiveUI(true);
		}
		return succeeded;
	}
	
	/**
	 * On the first pass it enumerates all jobs and keeps those that pass evaluateFilters; later
	 * passes take the refresh branch. A failure on either pass stops monitoring and empties the
	 * list.
	 */
	private boolean getSelectedJobs()
	{
		boolean succeeded = false;

		try 
		{
			// After the first pass only the kept jobs are re-read, and a job that is no longer
			// found is dropped; any other failure ends in the error below. If all are dropped,
			// allTerminal stays true and monitoring ends as done.
			if (mSelectedJobsRetrieved)
			{
				List<CIMInstance> newJobList = new ArrayList<CIMInstance>();
				for (CIMInstance instance:mMonitoredJobs)
				{
					CIMInstance newInstance = null;
					try
					{
						newInstance = mWBEMClient.getInstance(instance.getObjectPath(), null);
					}
					catch (WBEMException e)
					{
						if (e.getID() != WBEMException.CIM_ERR_NOT_FOUND)
						{
							throw e;
						}
					}
					if (newInstance != null)
					{
						newJobList.add(newInstance);
					}
				}
				
				mMonitoredJobs = newJobList;

				boolean allTerminal = true;
				for (CIMInstance instance:mMonitoredJobs)
				{
					if (!isJobTerminal(instance))
					{
						allTerminal = false;
						break;
					}
				}

				if (allTerminal)
				{
					// We stop monitoring here if all jobs met the pre-defined end state.
					stopMonitoring();
					MsgDialog.showInfoMessage(DONE_EXECUTING_JOB);
					mView.setEnableInteractiveUI(true);
				}
			}
			else
			{
				mMonitoredJobs.removeAll(mMonitoredJobs);
				CloseableIterator<CIMInstance> jobInstances = 
						mWBEMClient.enumerateInstances
						(
								new CIMObjectPath(null,
										null,
										null,
										new CIMObjectPath(mView.getURI().toString()).getNamespace(),
										"CIM_ConcreteJob",
										null
										),
										null
						);

				while(jobInstances.hasNext())
				{
					CIMInstance jobInstance = jobInstances.next();
					if (evaluateFilters(jobInstance))
					{
						mMonitoredJobs.add(jobInstance);
					}
				}
				
				// An empty match ends monitoring at once, so mSelectedJobsRetrieved is set only
				// when at least one job was kept.
				if (mMonitoredJobs.size() <= 0)
				{
					stopMonitoring();
					MsgDialog.showInfoMessage(NO_JOBS_MATCHED);
					mView.setEnableInteractiveUI(true);
				}
				else
				{
					mSelectedJobsRetrieved = true;
				}
			}
			mView.setJobs(mMonitoredJobs);
			succeeded = true;
		}
		catch (WBEMException e) 
		{
			stopMonitoring();
			String msg = e.getMessage();
	        if (msg == null || msg.isEmpty())
	        {
	           	msg = UNKNOWN_ERROR;
	        }
	
	        MsgDialog.showDetailedErrorMessage
	        (
	           	msg,
	           	OperationUtils.ObjectToString(e.getStackTrace())
			);
	        mMonitoredJobs.removeAll(mMonitoredJobs);
	        mView.setEnableInteractiveUI(true);
		}
		catch (Exception e) 
		{
			stopMonitoring();
			String msg = e.getMessage();
	        if (msg == null || msg.isEmpty())
	        {
	           	msg = UNKNOWN_ERROR;
	        }
	
	        MsgDialog.showDetailedErrorMessage
	        (
	           	msg,
	           	OperationUtils.ObjectToString(e.getStackTrace())
			);
	        mMonitoredJobs.removeAll(mMonitoredJobs);
	        mView.setEnableInteractiveUI(true);
		}
		return succeeded;
	}
	
	/**
	 * Shows the one job named by the view's object path and returns true only while it has not
	 * reached an end state. A finished or unreadable job ends monitoring with a message.
	 */
	private boolean getSingleJob()
	{
		boolean succeeded = false;
		mMonitoredJobs.removeAll(mMonitoredJobs);

		CIMInstance jobInstance = getJobInstance(mView.getJobInstanceOP());
		if (jobInstance != null)
		{
			mMonitoredJobs.add(jobInstance);
			mView.setJobs(mMonitoredJobs);
			if (isJobTerminal(jobInstance))
			{
				// We stop monitoring here if the job met the pre-defined end state.
				stopMonitoring();
				MsgDialog.showInfoMessage(DONE_EXECUTING_JOB);
				mView.setEnableInteractiveUI(true);
			}
			else
			{	
				succeeded = true;
			}
		}
		else
		{
			stopMonitoring();
			MsgDialog.showInfoMessage(JOB_NOT_FOUND);
			mView.setEnableInteractiveUI(true);
		}
		return succeeded;
	}
	
	private boolean isJobTerminal(CIMInstance job)
	{
		boolean terminal = false;
		// The value is turned into text and parsed, so any numeric CIM type that prints as a
		// decimal number is accepted.
		int jobState = Integer.parseInt(String.valueOf(job.getProperty("JobState").getValue()));
		// JobState values 7, 8, 9 and 10 are end states
		if (jobState == JobPropertyFilter.VAL_COMPLETED || 
			jobState == JobPropertyFilter.VAL_EXCEPTION || 
			jobState == JobPropertyFilter.VAL_KILLED || 
			jobState == JobPropertyFilter.VAL_TERMINATED)
		{
			terminal = true;
		}

		return terminal;
	}
	
	/**
	 * Registers the two modification queries for the chosen language, and adds the creation query
	 * only in All mode, since the other modes watch a fixed set of jobs. A language other than the
	 * two constants adds no modification query.
	 */
	private void subscribe() throws Throwable
	{
		List<String> queries = new ArrayList<String>();
		
		if (mQueryLanguage.equals(WQL))
		{
			queries.add(WQL_QUERY_MODIFY_JOB_STATE);
			queries.add(WQL_QUERY_MODIFY_PERCENT_COMPLETE);
		}
		else if (mQueryLanguage.equals(DMTF_CQL))
		{
			queries.add(CQL_QUERY_MODIFY_JOB_STATE);
			queries.add(CQL_QUERY_MODIFY_PERCENT_COMPLETE);
		}
		
		if (mView.getMonitoringType() == ALL)
		{
			queries.add("SELECT * FROM CIM_InstCreation WHERE SourceInstance ISA CIM_ConcreteJob");
		}
		
		// The subscription is given this controller as its listener, so indications come back
		// through indicationOccured.
		mJobIndication = new JobIndication(mWBEMClient, mView.getProtocol(), this);
		mJobIndication.subscribeIndication
		(
			mDestinationIP,
			new CIMObjectPath(mView.getURI()).getNamespace(),
			mQueryLanguage,
			queries.toArray(new String[queries.size()])
		);
	}

	@Override
	public void indicationOccured(String indicationURL,
			final CIMInstance indication) 
	{
		if (null != indication)
		{
			SwingUtilities.invokeLater
			(
				new Runnable() 
				{
					public void run()
					{
						String className = indication.getClassName();
						// The job is re-read from the server by its model path. When it cannot be
						// read the result is null, and add and update ignore null. A deleted job
						// cannot be read, so it is removed by its model path.
						CIMObjectPath modelPath = new CIMObjectPath(indication.getProperty("SourceInstanceModelPath").getValue().toString());
						CIMInstance jobInstance = getJobInstance(modelPath);
						// Indication classes other than the three checked here are ignored.
						if (className.equals("CIM_InstCreation"))
						{
							addJob(jobInstance);
						}
						else if (className.equals("CIM_InstModification"))
						{
							updateJob(jobInstance);
						}
						else if (className.equals("CIM_InstDeletion"))
						{
							// An instance with no properties is enough here, because removeJob
							// matches only by object path.
							removeJob(new CIMInstance(modelPath, new CIMProperty<?>[0]));
						}
					}
				}	
			);
		}
	}
}
