/*
 * Runs JobControlController against a WBEMServer started on a free loopback port from the schema
 * resource, which is copied into a temporary folder. One CIM-XML client is shared by the tests to
 * create, change and delete CIM_ConcreteJob instances and to count interop instances. A View
 * subclass answers the settings the controller reads and records each job list it is handed in a
 * blocking queue, so tests wait for the state they expect instead of sleeping. The tests cover
 * polling and indication monitoring, selective monitoring by JobPropertyFilter rows, removal of
 * subscriptions and the listener on stop, the error shown when the server goes away, and time
 * filters on unstarted jobs.
 */
package com.ws.wbemworkshop.jobcontrol.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ws.wbem.jserver.WBEMServer;
import com.ws.wbemworkshop.jobcontrol.views.JobControlView;
import com.ws.wbemworkshop.jobcontrol.views.JobPropertyFilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMDateTimeInterval;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.security.auth.Subject;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job Control's controller against the stand-in server on a loopback port, started from the
 * shipped schema, with the view's own controls except those the test sets.
 */
public class JobControlControllerTest
{
	/**
	 * Shared by the tests through startServer and stopServer; jobs one test creates stay on the
	 * server for later tests, so each test uses job names of its own.
	 */
	private static WBEMServer sServer;
	/**
	 * Namespace URI that the View reports to the controller and that the shared client is
	 * initialized with.
	 */
	private static String sURI;
	private static WBEMClient sClient;

	/** The view with the monitoring mode and type set by the test; it hands on the jobs shown. */
	private static class View extends JobControlView
	{
		/**
		 * Each entry is one batch from setJobs or updateJob; setJobs copies the list, so later
		 * changes to the list the controller passed do not alter what was queued.
		 */
		final LinkedBlockingQueue<List<CIMInstance>> mShown = new LinkedBlockingQueue<List<CIMInstance>>();
		/**
		 * Paths of removed jobs in removal order; delete polls this queue.
		 */
		final LinkedBlockingQueue<CIMObjectPath> mRemoved = new LinkedBlockingQueue<CIMObjectPath>();
		private final String mMode;
		private final String mType;
		/**
		 * Poll interval reported to the controller; the no-pause test sets it to 0.
		 */
		int mInterval = 1;

		View(String mode, String type)
		{
			mMode = mode;
			mType = type;
			// Builds the inherited controls into an unshown panel, so the inherited methods this
			// class does not override have components to work on.
			initialize(new JPanel());
		}

		public String getURI()
		{
			return sURI;
		}

		public String getMonitoringMode()
		{
			return mMode;
		}

		public String getMonitoringType()
		{
			return mType;
		}

		public int getPollInterval()
		{
			return mInterval;
		}

		public String getDestinationIP()
		{
			// The controller is given this destination; the indication test reads the listener's
			// actual address back from the server, not from here.
			return "http://127.0.0.1:0";
		}

		public void setJobs(List<CIMInstance> jobs)
		{
			mShown.add(new ArrayList<CIMInstance>(jobs));
		}

		public void updateJob(CIMInstance job)
		{
			mShown.add(Arrays.asList(job));
		}

		public void removeJob(CIMInstance job)
		{
			// The inherited removal runs first and the path is queued only after it returns, so a
			// path taken from mRemoved means that removal has finished.
			super.removeJob(job);
			mRemoved.add(job.getObjectPath());
		}

		/** Waits for the jobs shown until one with the given name has the given JobState. */
		List<CIMInstance> await(String name, int jobState) throws InterruptedException
		{
			// Each batch is waited for at most 10 seconds, and batches lacking the wanted name and
			// state are discarded, so a later state must be awaited after an earlier one. JobState
			// is compared as UnsignedInteger16, the type the jobs are created with.
			for (List<CIMInstance> jobs; null != (jobs = mShown.poll(10, TimeUnit.SECONDS));)
				for (CIMInstance job : jobs)
					if (name.equals(job.getPropertyValue("Name"))
							&& new UnsignedInteger16(jobState).equals(job.getPropertyValue("JobState")))
						return jobs;
			// Reached when 10 seconds pass with no batch arriving.
			throw new AssertionError("no " + name + " with JobState " + jobState);
		}
	}

	private static CIMObjectPath job(String name, String elapsed) throws WBEMException
	{
		return job(sClient, name, elapsed);
	}

	private static CIMObjectPath job(WBEMClient client, String name, String elapsed) throws WBEMException
	{
		// InstanceID and Name are both set to the given name, and every job starts running with
		// status OK. The elapsed string is a CIM datetime interval in the form
		// ddddddddhhmmss.mmmmmm:000; for example, 00000000000100.000000:000 is 0 days, 0 hours, 1
		// minute and 0 seconds. Returns the path the server assigned.
		return client.createInstance(new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2",
				"CIM_ConcreteJob", null), new CIMProperty<?>[] {
				new CIMProperty<String>("InstanceID", CIMDataType.STRING_T, name),
				new CIMProperty<String>("Name", CIMDataType.STRING_T, name),
				new CIMProperty<String>("JobStatus", CIMDataType.STRING_T, "OK"),
				new CIMProperty<UnsignedInteger16>("JobState", CIMDataType.UINT16_T,
						new UnsignedInteger16(JobPropertyFilter.VAL_RUNNING)),
				new CIMProperty<CIMDateTimeInterval>("ElapsedTime", CIMDataType.DATETIME_T,
						new CIMDateTimeInterval(elapsed)) }));
	}

	/** RequestedState 4 (Terminate) takes the job to JobState 8 (Terminated). */
	private static void terminate(CIMObjectPath job) throws WBEMException
	{
		// No output arguments are expected, so an empty array is passed.
		sClient.invokeMethod(job, "RequestStateChange", new CIMArgument<?>[] { new CIMArgument<UnsignedInteger16>(
				"RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(4)) }, new CIMArgument<?>[0]);
	}

	private static int count(String className) throws WBEMException
	{
		int n = 0;
		// Counts instances in the interop namespace, where the subscription, filter and listener
		// destination instances are checked; the loop only advances the iterator.
		for (Iterator<CIMInstance> it = sClient.enumerateInstances(new CIMObjectPath(null, null, null,
				"interop", className, null), null); it.hasNext(); it.next())
			n++;
		return n;
	}

	/** A stand-in server on a new folder holding the shipped schema. */
	private static WBEMServer newServer() throws Exception
	{
		// Each server gets a fresh temporary folder, so servers made by different tests share no
		// files.
		Path folder = Files.createTempDirectory("jobcontrol");
		try (InputStream schema = WBEMServer.class.getResourceAsStream("/schema/jserver-schema.mof"))
		{
			Files.copy(schema, folder.resolve("schema.mof"));
		}
		return new WBEMServer(folder.toString());
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		sServer = newServer();
		// start(0) binds a free port and returns it, which makes the URI together with the
		// root/cimv2 namespace.
		sURI = "http://127.0.0.1:" + sServer.start(0) + "/root/cimv2";
		sClient = WBEMClientFactory.getClient("CIM-XML");
		sClient.initialize(new CIMObjectPath(sURI), new Subject(), null);
	}

	@AfterClass
	public static void stopServer()
	{
		sServer.stop();
	}

	@Test
	public void pollingSeesStateChange() throws Exception
	{
		View view = new View(JobControlController.POLL, JobControlController.ALL);
		JobControlController controller = new JobControlController();
		controller.setView(view);
		CIMObjectPath polled = job("polled", "00000000000100.000000:000");
		// After startMonitoring returns true, the first batch awaited holds the job as running.
		assertTrue(controller.startMonitoring());
		view.await("polled", JobPropertyFilter.VAL_RUNNING);
		// The state is changed on the server, so only a poll after this call can show it.
		terminate(polled);
		view.await("polled", JobPropertyFilter.VAL_TERMINATED);
		assertTrue(controller.stopMonitoring());
	}

	/** With no pause between polls, each poll still waits for the one before: the event thread stays free. */
	@Test(timeout = 30000)
	public void pollingWithoutPauseLeavesTheEventThreadFree() throws Exception
	{
		View view = new View(JobControlController.POLL, JobControlController.ALL);
		// Interval 0 makes the polls follow each other with no pause.
		view.mInterval = 0;
		JobControlController controller = new JobControlController();
		controller.setView(view);
		assertTrue(controller.startMonitoring());
		Thread.sleep(1000);
		// stopMonitoring runs on the event thread; if polling kept that thread busy, this call
		// would not return and the 30-second timeout would fail the test.
		SwingUtilities.invokeAndWait(() -> assertTrue(controller.stopMonitoring()));
	}

	@Test
	public void indicationSeesStateChangeAndStopRemovesSubscription() throws Exception
	{
		View view = new View(JobControlController.INDICATION, JobControlController.ALL);
		JobControlController controller = new JobControlController();
		controller.setView(view);
		CIMObjectPath signalled = job("signalled", "00000000000100.000000:000");
		assertTrue(controller.startMonitoring());
		view.await("signalled", JobPropertyFilter.VAL_RUNNING);
		// The listener address is read while its destination instance still exists, so that the
		// port can be checked after stopping.
		URI listener = new URI((String) sClient.enumerateInstances(new CIMObjectPath(null, null, null, "interop",
				"CIM_ListenerDestinationCIMXML", null), null).next().getPropertyValue("Destination"));
		terminate(signalled);
		view.await("signalled", JobPropertyFilter.VAL_TERMINATED);

		assertTrue(controller.stopMonitoring());
		// The sum is 0 only if each of the three counts is 0.
		assertEquals(0, count("CIM_IndicationSubscription") + count("CIM_IndicationFilter")
				+ count("CIM_ListenerDestinationCIMXML"));
		// The connection must be refused; if it succeeds, the listener is still open and the test
		// fails.
		try (Socket s = new Socket(listener.getHost(), listener.getPort()))
		{
			fail("listener still open");
		}
		catch (ConnectException expected)
		{
		}
	}

	/**
	 * Deletes the job and hands the controller its CIM_InstDeletion, as the server sends it; returns
	 * the path the view removed once the controller is done with it.
	 */
	private static CIMObjectPath delete(JobControlController controller, View view, CIMObjectPath job) throws Exception
	{
		sClient.deleteInstance(job);
		// The deletion indication is built here with only SourceInstanceModelPath, the job path as
		// a string, so the test does not depend on when the server delivers one.
		controller.indicationOccured(null, new CIMInstance(new CIMObjectPath("CIM_InstDeletion"),
				new CIMProperty<?>[] { new CIMProperty<String>("SourceInstanceModelPath", CIMDataType.STRING_T,
						job.toString()) }));
		// Waits up to 10 seconds for the view to report the removal; null means it never came.
		CIMObjectPath removed = view.mRemoved.poll(10, TimeUnit.SECONDS);
		// An empty task returns only after the event-thread work queued before it has run, so the
		// controller's follow-up is settled when this returns.
		SwingUtilities.invokeAndWait(() -> {});
		return removed;
	}

	/** Selective monitoring drops each deleted job and stops once none is left. */
	@Test
	public void selectiveIndicationDropsDeletedJobsAndStopsWhenNoneIsLeft() throws Exception
	{
		CIMObjectPath first = job("first", "00000000000100.000000:000");
		CIMObjectPath second = job("second", "00000000000100.000000:000");
		View view = new View(JobControlController.INDICATION, JobControlController.SELECTIVE);
		JobControlController controller = new JobControlController();
		controller.setView(view);
		// One name row for each job; both jobs exist before monitoring starts.
		controller.setFilters(new ArrayList<JobPropertyFilter>(Arrays.asList(
				new JobPropertyFilter(JobPropertyFilter.STRING_VALUE, 1, 0, 0, 0, "first", -1, -1, -1, -1, -1, -1, -1),
				new JobPropertyFilter(JobPropertyFilter.STRING_VALUE, 1, 0, 0, 0, "second", -1, -1, -1, -1, -1, -1, -1))));
		assertTrue(controller.startMonitoring());

		assertNotNull(delete(controller, view, first));
		// The static client stays set while one selected job is left, and deleting the last job
		// clears it, which ends monitoring.
		assertNotNull(JobControlController.mWBEMClient);
		assertNotNull(delete(controller, view, second));
		assertNull(JobControlController.mWBEMClient);
	}

	/** A kept job that cannot be read again ends selective polling with the error, not as done. */
	@Test
	public void selectivePollingShowsALostServerAsAnError() throws Exception
	{
		// A server of its own, so stopping it leaves the shared one running.
		WBEMServer server = newServer();
		String uri = "http://127.0.0.1:" + server.start(0) + "/root/cimv2";
		WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
		client.initialize(new CIMObjectPath(uri), new Subject(), null);
		job(client, "lost", "00000000000100.000000:000");
		// Only the URI is overridden, so this controller talks to the private server.
		View view = new View(JobControlController.POLL, JobControlController.SELECTIVE)
		{
			public String getURI()
			{
				return uri;
			}
		};
		JobControlController controller = new JobControlController();
		controller.setView(view);
		controller.setFilters(new ArrayList<JobPropertyFilter>(Arrays.asList(new JobPropertyFilter(
				JobPropertyFilter.STRING_VALUE, 1, 0, 0, 0, "lost", -1, -1, -1, -1, -1, -1, -1))));
		assertTrue(controller.startMonitoring());
		view.await("lost", JobPropertyFilter.VAL_RUNNING);
		// With the server stopped, the next poll can no longer read the kept job.
		server.stop();

		Dialog shown = null;
		// Up to 500 checks 20 ms apart, about ten seconds, for any dialog that is showing.
		for (int i = 0; i < 500 && null == shown; i++)
		{
			Thread.sleep(20);
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing())
					shown = (Dialog) window;
		}
		assertNotNull(shown);
		// Closed on the event thread so the dialog does not outlive the test.
		SwingUtilities.invokeLater(shown::dispose);
		assertEquals("Problem Occurred", shown.getTitle());
	}

	/** A new job has no TimeSubmitted or StartTime: a filter on either holds it for no comparator. */
	@Test
	public void timeFiltersHoldNoJobWithoutTheTime() throws Exception
	{
		// Elapsed time zero; the job is read back from the server so the filter sees the instance
		// as it is stored.
		CIMInstance unstarted = sClient.getInstance(job("unstarted", "00000000000000.000000:000"), null);
		// Both property codes must give false for the same job; an exception from evaluate would
		// also fail the test.
		for (int property : new int[] { 2, 3 })
			assertFalse(new JobPropertyFilter(JobPropertyFilter.ABSOLUTE_DATE_VALUE, 0, property, 1, 0, "", -1, -1,
					-1, -1, -1, -1, -1).evaluate(unstarted));
	}

	/**
	 * Collects spinners depth-first but does not search inside a spinner once one is found.
	 */
	private static void findSpinners(Container c, List<JSpinner> found)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JSpinner)
				found.add((JSpinner) child);
			else if (child instanceof Container)
				findSpinners((Container) child, found);
		}
	}

	@Test
	public void selectiveKeepsJobsTheHeldRowsMatch() throws Exception
	{
		// Elapsed times of one hour, one minute and ten minutes.
		job("hour", "00000000010000.000000:000");
		job("minute", "00000000000100.000000:000");
		job("tenminutes", "00000000001000.000000:000");
		View view = new View(JobControlController.POLL, JobControlController.SELECTIVE);
		JobControlController controller = new JobControlController();
		controller.setView(view);
		// name = minute (or); elapsed time > 00:30:00 (and), the time set in its spinner
		JobPropertyFilter byName = new JobPropertyFilter(JobPropertyFilter.STRING_VALUE, 1, 0, 0, 0, "minute", -1,
				-1, -1, -1, -1, -1, -1);
		// Worked case with the spinner at 00:30:00: hour (60 minutes) passes the elapsed row;
		// minute (1 minute) fails it but matches by name; tenminutes (10 minutes) fails it and its
		// name row is removed below. So the shown names are hour and minute.
		JobPropertyFilter byElapsed = new JobPropertyFilter(JobPropertyFilter.INTERVAL_DATE_VALUE, 0, 4, 2, 0, "",
				-1, -1, -1, -1, -1, -1, -1);
		List<JSpinner> spinners = new ArrayList<JSpinner>();
		findSpinners(byElapsed, spinners);
		Calendar halfHour = Calendar.getInstance();
		halfHour.set(Calendar.HOUR_OF_DAY, 0);
		halfHour.set(Calendar.MINUTE, 30);
		halfHour.set(Calendar.SECOND, 0);
		// Every date spinner in the row is set, whichever of them the filter reads for the
		// interval.
		for (JSpinner s : spinners)
			if (s.getModel() instanceof SpinnerDateModel)
				s.setValue(halfHour.getTime());
		JobPropertyFilter removed = new JobPropertyFilter(JobPropertyFilter.STRING_VALUE, 1, 0, 0, 0, "tenminutes",
				-1, -1, -1, -1, -1, -1, -1);
		// The rows kept come from setFilters, addFilter and removeFilter together: byName and
		// byElapsed remain.
		controller.setFilters(new ArrayList<JobPropertyFilter>(Arrays.asList(byName, removed)));
		controller.addFilter(byElapsed);
		controller.removeFilter(removed);

		assertTrue(controller.startMonitoring());
		List<String> names = new ArrayList<String>();
		// The first batch shown after start holds the selected jobs; if nothing arrives within 10
		// seconds, poll returns null and the loop throws.
		for (CIMInstance job : view.mShown.poll(10, TimeUnit.SECONDS))
			names.add((String) job.getPropertyValue("Name"));
		controller.stopMonitoring();
		// Sorted, because the order in which the server lists jobs is not part of the check.
		names.sort(null);
		assertEquals(Arrays.asList("hour", "minute"), names);
	}
}
