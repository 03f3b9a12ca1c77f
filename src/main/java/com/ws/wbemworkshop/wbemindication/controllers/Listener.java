package com.ws.wbemworkshop.wbemindication.controllers;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import javax.cim.CIMInstance;
import javax.wbem.listener.IndicationListener;

/**
 * Acts as an Indication Listener and waits for the Indication to occur...
 *
 */
public class Listener implements IndicationListener {
	
	private static final String LINES = "\n**********************************\n";
	private static final String START = "Start : " + "Received Indication";
	private static final String END = "End :";
	
	private final Subscription mSubscription;
	private final WBEMIndicationView mMainView;

	/**
	 * Constructor of this Listener Class. Accepts a <b>WBEMIndicationView</b> and a 
	 * <b>Subscription</b> parameter and creates a <b>Listener</b> instance.
	 * 
	 * @param mainView a <b>WBEMIndicationView</b> instance
	 * @param subscription a <b>Subscription</b> instance
	 */
	public Listener(WBEMIndicationView mainView, Subscription subscription) {
		this.mMainView = mainView;
		this.mSubscription = subscription;
	}

	/**
	 * Triggered when an Indication occurs. This method formats the
	 * Indication to a building block and sends it to the UI.
	 * 
	 * @param indicationURL a <b>String</b>
	 * @param inst a <b>CIMInstance</b>
	 */
	public void indicationOccured(final String indicationURL, CIMInstance inst) {
		final CIMInstance indication = inst;
		final StringBuilder sb = new StringBuilder();
		// The whole text block is built before the worker thread starts. Each indication gives one
		// block: separator, start marker, the instance's string form, end marker, then the
		// listening message so the console reads as waiting again.
		sb.append(LINES).append(START)
		.append(LINES).append(indication)
		.append(LINES).append(END)
		.append(LINES).append(Messages.getMessage("MESSAGE_LISTENING"));
		// The update runs on its own thread, so this callback returns at once. The view only
		// changes after the one-second pause.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				}catch(Exception e){
					// An interrupted sleep shows an error dialog, but the console, instance list
					// and view are still updated below.
					MsgDialog.showDetailedErrorMessage(e.getMessage(), e.getMessage());
				}
				// Console text is added before the instance is stored, and the view is refreshed
				// last with the same Subscription.
				mSubscription.addConsoleData(sb.toString());
				mSubscription.addInstIndication(indication);
				mMainView.updateSubsription(mSubscription);
			}
		}).start();
	}
}
