/*
 * Stand-in for the JSR-48 WBEM API interface javax.wbem.listener.IndicationListener, holding only
 * the members this project calls.
 */
package javax.wbem.listener;

import javax.cim.CIMInstance;

/**
 * Called for each indication a WBEMListener receives.
 */
public interface IndicationListener
{

	/**
	 * @param pIndicationURL the URL the indication was delivered to
	 * @param pIndication the indication
	 */
	void indicationOccured(String pIndicationURL, CIMInstance pIndication);
}
