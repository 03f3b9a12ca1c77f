/*
 * Stand-in for the JSR-48 WBEM API class javax.wbem.client.EnumerateResponse, holding only the
 * members this project calls.
 */
package javax.wbem.client;

import javax.wbem.CloseableIterator;

/**
 * One answer of a pulled enumeration: the elements received, the context to pull more with, and
 * whether the enumeration has ended.
 * 
 * @param <T> the element type
 */
public class EnumerateResponse<T>
{

	private final String mContext;
	private final CloseableIterator<T> mResponses;
	private final boolean mIsEnd;

	/**
	 * @param pContext the enumeration context
	 * @param pResponses the elements received
	 * @param pIsEnd true when no more elements follow
	 */
	public EnumerateResponse(String pContext, CloseableIterator<T> pResponses, boolean pIsEnd)
	{
		mContext = pContext;
		mResponses = pResponses;
		mIsEnd = pIsEnd;
	}

	/** @return the enumeration context */
	public String getContext()
	{
		return mContext;
	}

	/** @return the elements received */
	public CloseableIterator<T> getResponses()
	{
		return mResponses;
	}

	/** @return true when no more elements follow */
	public boolean isEnd()
	{
		return mIsEnd;
	}
}
