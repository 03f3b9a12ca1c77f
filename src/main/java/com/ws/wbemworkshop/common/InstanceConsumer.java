package com.ws.wbemworkshop.common;

import java.util.List;

/**
 * A client can use a instance consumer to consume instances of type M as
 * they are retrieved, without having to wait for an operation to complete
 * before it is possible to process the results. 
 */
public interface InstanceConsumer<M> {
    
	/**
	 * This is called first in enumerate calls.
	 */
	public void preEnumerate();

	/**
	 * Called before instances are pulled using WBEM open operations.
	 */
	public void prePull();

	/**
	 * Called after a pull request has been executed.
	 * @param instances the instances from the request; possibly empty
	 */
	public void postPull(List<M> instances);
	
	/**
	 * Called before an non-pull operation takes places.
	 */
	public void preNonPull();
	
	/**
	 * Called after a non-pull operation take place.
	 * @param instances instances from the operation
	 */
	public void postNonPull(List<M> instances);
	
	/**
	 * Called when an exception occurs trying to get instances.
	 * @param e
	 */
	public void handleException(Exception e);
	
	/**
	 * This is called after the enumerate call has returned.
	 */
	public void postEnumerate();

}
