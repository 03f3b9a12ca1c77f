/*
 * Stand-in for the JSR-48 WBEM API interface javax.wbem.CloseableIterator, holding only the
 * members this project calls.
 */
package javax.wbem;

import java.util.Iterator;

/**
 * An iterator over the results of a WBEM operation.
 * 
 * @param <E> the element type
 */
public interface CloseableIterator<E> extends Iterator<E>
{
}
