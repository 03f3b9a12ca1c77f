package com.ws.wbem;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.wbem.CloseableIterator;

/**
 * An iterator a producer fills while a consumer reads it: the producer calls add for each element
 * and done at the end; hasNext waits for the next element or the end.
 *
 * @param <E> the element type
 */
public class CloseableAddableIterator<E> implements CloseableIterator<E> {

	/** Stands for a null element or the end in the queue, which holds no nulls. */
	private static final Object NULL = new Object();
	private static final Object END = new Object();

	private final BlockingQueue<Object> mQueue;
	private final long mTimeout;
	private Object mNext;

	/**
	 * An unbounded iterator whose consumer waits as long as needed.
	 */
	public CloseableAddableIterator() {
		this(0L, Integer.MAX_VALUE);
	}

	/**
	 * @param pTimeout seconds hasNext waits for the next element before it reports the end; 0 or
	 *            less waits without limit
	 * @param pCapacity elements held before add waits for the consumer
	 */
	public CloseableAddableIterator(long pTimeout, int pCapacity) {
		mQueue = new LinkedBlockingQueue<Object>(pCapacity);
		mTimeout = pTimeout;
	}

	/**
	 * An iterator over the given elements, already done.
	 *
	 * @param pElements the elements
	 */
	public CloseableAddableIterator(Collection<? extends E> pElements) {
		this();
		for (E e : pElements) {
			add(e);
		}
		done();
	}

	/**
	 * Adds an element, waiting while the iterator is full.
	 *
	 * @param pElement the element, may be null
	 */
	public void add(E pElement) {
		put(null == pElement ? NULL : pElement);
	}

	/**
	 * Marks the end: no element is added after this.
	 */
	public void done() {
		put(END);
	}

	private void put(Object pItem) {
		try {
			mQueue.put(pItem);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean hasNext() {
		if (null == mNext) {
			try {
				mNext = (mTimeout > 0) ? mQueue.poll(mTimeout, TimeUnit.SECONDS) : mQueue.take();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (null == mNext) mNext = END;
		}
		return END != mNext;
	}

	@Override
	@SuppressWarnings("unchecked")
	public E next() {
		if (!hasNext()) throw new NoSuchElementException();
		Object item = mNext;
		mNext = null;
		return (NULL == item) ? null : (E) item;
	}
}
