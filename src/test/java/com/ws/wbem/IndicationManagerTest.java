/*
 * Drives IndicationManager with a ProviderHandle stub that records every delivered indication in a
 * list; its other two methods give null and an empty iterator. Each test makes a manager for one
 * class, enables one indication type, then authorizes and activates a filter instance whose Query
 * property holds the selection. Only after that are indications pushed in, and the test counts
 * what reached the stub.
 */
package com.ws.wbem;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.CloseableIterator;
import javax.wbem.provider.ProviderHandle;

import org.junit.Test;

/**
 * A filter query picks the modification indications the provider hands to the server.
 */
public class IndicationManagerTest {

	/**
	 * An instance field, and JUnit makes a new test object for each test method, so each test
	 * starts with an empty list.
	 */
	private final List<CIMInstance> mDelivered = new ArrayList<CIMInstance>();

	private final ProviderHandle mHandle = new ProviderHandle() {
		@Override
		public void deliverEvent(CIMInstance pIndication, CIMInstance[] pSubscriptions) {
			mDelivered.add(pIndication);
		}

		@Override
		public CloseableIterator<CIMClass> associatorClasses(CIMObjectPath pPath, String pAssocClass,
				String pResultClass, String pRole, String pResultRole, boolean pIncludeQualifiers) {
			return null;
		}

		@Override
		public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath pPath, String[] pPropertyList) {
			// Any enumeration the manager makes through the handle finds no instances.
			return new CloseableAddableIterator<CIMInstance>(new ArrayList<CIMInstance>());
		}
	};

	/**
	 * Builds an instance of the given class in root/cimv2 with no keys and JobState as its only
	 * property.
	 */
	private static CIMInstance job(String pClass, int pState) {
		return new CIMInstance(new CIMObjectPath(null, null, null, "root/cimv2", pClass, null), new CIMProperty<?>[] {
				new CIMProperty<UnsignedInteger16>("JobState", CIMDataType.UINT16_T, new UnsignedInteger16(pState))});
	}

	@Test
	public void onlyMatchingModificationsAreDelivered() throws Exception {
		IndicationManager manager = new IndicationManager(mHandle, "CIM_ConcreteJob");
		manager.addEnabledIndicationType(IndicationType.InstanceModification);
		CIMInstance filter = new CIMInstance(new CIMObjectPath("root/interop:CIM_IndicationFilter"), new CIMProperty<?>[] {
				new CIMProperty<String>("Query", CIMDataType.STRING_T, "SELECT * FROM CIM_InstModification WHERE "
						+ "SourceInstance ISA CIM_ConcreteJob AND SourceInstance.CIM_ConcreteJob::JobState <> PreviousInstance.JobState")});
		manager.authorizeFilter(filter);
		// The subscription instance has no properties; only its path is given.
		manager.activateFilter(filter, new CIMInstance(new CIMObjectPath("root/interop:CIM_IndicationSubscription"), null));

		// Only the first call can match: its JobState values differ (7 and 4) on a
		// CIM_ConcreteJob; the second has equal states, failing the <> test, and the third is
		// Test_Other, failing ISA.
		manager.deliverInstanceIndication(IndicationType.InstanceModification, job("CIM_ConcreteJob", 7), job("CIM_ConcreteJob", 4));
		manager.deliverInstanceIndication(IndicationType.InstanceModification, job("CIM_ConcreteJob", 7), job("CIM_ConcreteJob", 7));
		manager.deliverInstanceIndication(IndicationType.InstanceModification, job("Test_Other", 7), job("Test_Other", 4));

		assertEquals(1, mDelivered.size());
		// What reaches the stub is the indication of class CIM_InstModification built by the
		// manager, not the job instance.
		assertEquals("CIM_InstModification", mDelivered.get(0).getClassName());
	}

	@Test
	public void classIndicationsAreDelivered() throws Exception {
		IndicationManager manager = new IndicationManager(mHandle, "CIM_ManagedElement");
		manager.addEnabledIndicationType(IndicationType.ClassCreation);
		CIMInstance filter = new CIMInstance(new CIMObjectPath("root/interop:CIM_IndicationFilter"), new CIMProperty<?>[] {
				new CIMProperty<String>("Query", CIMDataType.STRING_T, "SELECT * FROM CIM_ClassCreation")});
		manager.authorizeFilter(filter);
		manager.activateFilter(filter, new CIMInstance(new CIMObjectPath("root/interop:CIM_IndicationSubscription"), null));

		// The indication is built by the manager for root/cimv2 and CIM_ClassCreation, with the
		// four other arguments left null.
		manager.deliverIndication(IndicationType.ClassCreation,
				manager.createIndicationInstance("root/cimv2", "CIM_ClassCreation", null, null, null, null));

		assertEquals(1, mDelivered.size());
	}
}
