package com.ws.wbemworkshop.common;

import ch.ethz.iks.slp.ServiceType;
import ch.ethz.iks.slp.ServiceURL;

import com.ws.wbemworkshop.common.utilities.OperationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is used to get services
 *
 */
public class SLPOperator {
	
	private static SLPOperator mSLPOperator					= null;	
	private final OperationUtils mOpUtils = OperationUtils.getOperationUtilsInstance();
 
	public static SLPOperator getSLPOperatorInstance() {
		if (null == mSLPOperator) {
			mSLPOperator = new SLPOperator();
		}
		return mSLPOperator;
	}

	/**
	 * Constructor.
	 */
	private SLPOperator() {
	}

	/**
	 * Queries every URL on its own thread and waits for all of them. The result has one entry per
	 * URL in input order, and an entry is empty when that lookup found nothing.
	 */
	@SuppressWarnings("unchecked")
	public List<List<Attribute>> getAttributes(final List<ServiceURL> scopeList, final String searchScope, final String attrSearch){
		final Object[]	attrLists = new Object[scopeList.size()];
		final String[] searchs = new String[]{searchScope};
		final String[] attrs = new String[]{attrSearch};
		// counts finished lookups; shared by all worker threads
		final List	ctr = Collections.synchronizedList(new ArrayList());
		for (int i = 0; i < scopeList.size(); i++) {
			final ServiceURL url = scopeList.get(i);
			final int	itemIndex = i;
			Thread t = new Thread(new Runnable() {
				public void run(){
					List attrLst = mOpUtils.findAttributesUrl(url, searchs, attrs);
					if(null != attrLst){
						// Each thread writes only its own slot, so threads never write the same
						// element.
						attrLists[itemIndex] = attrLst;
					}
					ctr.add(new Integer(1));
				}
			});
			t.start();
		}
		// Polls every 500 ms. Writes to attrLists come before ctr.add, and the synchronized list's
		// lock makes them visible here once the count matches. An empty scopeList returns at once.
		while(ctr.size() != scopeList.size()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
		List<List<Attribute>> result = new ArrayList<List<Attribute>>();
		for(Object e : attrLists){
			result.add((List<Attribute>)e);
		}
		return result;		
	}

	@SuppressWarnings("unchecked")
	public List<ServiceURL> getServerList(String srvType, String scopeName, String filter) {
		ServiceType eServType = new ServiceType(srvType);
		String[] sScope = {scopeName};
		
		List<ServiceURL> serviceList = mOpUtils.findServices(eServType, sScope, filter);
		if(null!=serviceList && !serviceList.isEmpty()) {
			return serviceList;
		}
		// Returns null, not an empty list, when no service is found.
		return null;
	}
}
