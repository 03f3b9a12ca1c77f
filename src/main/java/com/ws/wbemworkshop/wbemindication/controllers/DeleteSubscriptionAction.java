/*
 * Button handler that asks the main view to delete its selected subscription. A wait cursor is
 * shown while the deletion runs and is reset afterwards.
 */
package com.ws.wbemworkshop.wbemindication.controllers;

import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The controller to delete the selected subscription on the
 * WBEMIndicationView.
 */
public class DeleteSubscriptionAction implements ActionListener {

    private final WBEMIndicationView mMainView;

    public DeleteSubscriptionAction(WBEMIndicationView mainView) {
        mMainView = mainView;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        mMainView.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        mMainView.deleteSubscription();
        mMainView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

}
