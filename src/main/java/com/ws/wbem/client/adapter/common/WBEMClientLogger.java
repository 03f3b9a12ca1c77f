/*
 * Stands in for a WBEMClient without contacting any server: every method that has a matching
 * builder in WBEMArgumentsLib turns its parameters into a WBEMArguments, renders that as a command
 * string with the "text" CommandGenerator, and writes it to the "com.ws.wbem.client" logger at
 * FINER. After that step, or without it for the other methods, each method does nothing and
 * returns null or void. The three collaborators are set once in the constructor and only read
 * afterwards. Any Throwable raised while building or logging is caught and discarded, so no method
 * here ever throws to its caller.
 */
package com.ws.wbem.client.adapter.common;

import com.ws.utilities.commandgenerator.CommandGenerator;
import com.ws.utilities.commandgenerator.CommandGeneratorFactory;
import com.ws.utilities.commandgenerator.WBEMArguments;
import com.ws.utilities.commandgenerator.WBEMArgumentsLib;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;

/**
 * <p>
 * This class is a null implementation of WBEMClient but with logging.
 * </p>
 * <p>
 * Be warned: this class does not provide a full logger yet. Also the methods
 * are not properly overriden and might fail if the interface changes.
 * </p>
 */
public class WBEMClientLogger implements WBEMClient {

	/**
	 * Level used both to test whether logging is enabled and to write the message, so the two
	 * always agree; lowering it to FINE would make these commands appear under more common logger
	 * settings.
	 */
	private static final Level MIN_ARG_LOG_LEVEL = Level.FINER;

	private final Logger mLogger;
	/**
	 * Renders a WBEMArguments as a command string; its format is decided by the generator the
	 * factory returns for "text".
	 */
	private final CommandGenerator mCmdGen;
	/**
	 * Maps each WBEM operation and its parameters to a WBEMArguments object for the generator.
	 */
	private final WBEMArgumentsLib mArgumentsLib;

	/**
	 * Fills all three final fields, so every method below sees the same logger, generator and
	 * builder.
	 */
	public WBEMClientLogger() {
		mArgumentsLib = new WBEMArgumentsLib();
		mLogger = Logger.getLogger("com.ws.wbem.client");
		mCmdGen = CommandGeneratorFactory.getGenerator("text");
	}

	/**
	 * Logs an associator-class request and returns null instead of an iterator, so callers must
	 * handle a null result.
	 */
	public CloseableIterator<CIMClass> associatorClasses(CIMObjectPath target,
			String assocClass, String resultClass, String role,
			String resultRole, boolean includeQualifiers) throws WBEMException {
		try {
			// The isLoggable test comes before any argument building, so nothing is built when
			// FINER is off; the null checks skip logging if any collaborator is absent, for
			// example if the factory supplies no "text" generator.
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createAssociatorsArguments(
						target, assocClass, resultClass, role, resultRole,
						includeQualifiers, null);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Uses the same associators builder as associatorClasses, but with a fixed false where
	 * associatorClasses passes includeQualifiers, and with the caller's property list in place of
	 * null.
	 */
	public CloseableIterator<CIMInstance> associatorInstances(
			CIMObjectPath target, String assocClass, String resultClass,
			String role, String resultRole, String[] propertyList)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createAssociatorsArguments(
						target, assocClass, resultClass, role, resultRole,
						false, propertyList);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * The pulled variant: it passes filter, timeout, continueOnError and maxObjects to an overload
	 * of the associators builder, then returns a null EnumerateResponse.
	 */
	public EnumerateResponse<CIMInstance> associators(CIMObjectPath target,
			String assocClass, String resultClass, String role,
			String resultRole, String[] propertyList,
			String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError,
			UnsignedInteger32 maxObjects) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createAssociatorsArguments(
						target, assocClass, resultClass, role, resultRole,
						propertyList, filterQueryLanguage, filterQuery,
						timeout, continueOnError, maxObjects);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Holds no connection or resources, so there is nothing to release.
	 */
	@Override
	public void close() {
	}

	/**
	 * Neither logs nor tracks any enumeration context, so any context string is accepted silently.
	 */
	public void closeEnumeration(CIMObjectPath target, String context)
			throws WBEMException {
	}

	/**
	 * Logs only; no class is stored, so a later getClass will still return null.
	 */
	public void createClass(CIMClass clazz) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createCreateClassArguments(clazz);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Returns null instead of the new instance's path, even when logging succeeds.
	 */
	public CIMObjectPath createInstance(CIMInstance instance)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createCreateInstanceArguments(instance);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	public void deleteClass(CIMObjectPath target) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createDeleteClassArguments(target);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}

	}

	/**
	 * Logs the delete request; nothing is removed because nothing is stored.
	 */
	@Override
	public void deleteInstance(CIMObjectPath target) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createDeleteInstanceArguments(target);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Qualifier-type operations have no builder call here, so they neither log nor act.
	 */
	public void deleteQualifierType(CIMObjectPath target)
			throws WBEMException {
	}

	/**
	 * Passes deep, localOnly and includeQualifiers through unchanged to the builder.
	 */
	public CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath target,
			boolean deep, boolean localOnly, boolean includeQualifiers)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createEnumerateClassesArguments(target, deep,
								localOnly, includeQualifiers);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Passes a fixed true as the builder's second argument, which this interface method has no
	 * parameter for.
	 */
	@Override
	public CloseableIterator<CIMInstance> enumerateInstances(
			CIMObjectPath target, String[] propertyList) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createEnumerateInstancesArguments(target, true,
								propertyList);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Same fixed true as the short overload, plus the filter, timeout, continueOnError and
	 * maxObjects values.
	 */
	public EnumerateResponse<CIMInstance> enumerateInstances(
			CIMObjectPath target, String[] propertyList,
			String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError,
			UnsignedInteger32 maxObjects) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createEnumerateInstancesArguments(target, true,
								propertyList, filterQueryLanguage, filterQuery,
								timeout, continueOnError, maxObjects);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Not logged; returns null like the query methods below.
	 */
	public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(
			CIMObjectPath target) throws WBEMException {
		return null;
	}

	/**
	 * Queries are not logged, so a query string never reaches the log.
	 */
	public CloseableIterator<CIMInstance> execQuery(CIMObjectPath target,
			String query, String queryLanguage) throws WBEMException {
		return null;
	}

	public EnumerateResponse<CIMInstance> execQueryInstances(
			CIMObjectPath target, String filterQuery,
			String filterQueryLanguage, boolean returnQueryResultClass,
			UnsignedInteger32 timeout, boolean continueOnError,
			UnsignedInteger32 maxObjects, CIMClass queryResultClass)
			throws WBEMException {
		return null;
	}

	/**
	 * Passes null as the builder's fourth argument, because this interface method takes no
	 * property list.
	 */
	@Override
	public CIMClass getClass(CIMObjectPath target, boolean localOnly,
			boolean includeQualifiers) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createGetClassArguments(
						target, localOnly, includeQualifiers, null);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Logs the target and property list; the result is null, not an empty instance.
	 */
	public CIMInstance getInstance(CIMObjectPath target, String[] propertyList)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createGetInstanceArguments(
						target, propertyList);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Logs the paging request with its context and maxObjects; no context is kept, so every page
	 * is null.
	 */
	public EnumerateResponse<CIMInstance> getInstances(CIMObjectPath target,
			String context, UnsignedInteger32 maxObjects) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createGetInstancesArguments(
						target, context, maxObjects);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Differs from getInstances only in the builder it calls.
	 */
	public EnumerateResponse<CIMInstance> getInstancesWithPath(
			CIMObjectPath target, String context, UnsignedInteger32 maxObjects)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createGetInstancesWithPathArguments(target, context,
								maxObjects);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * No properties are stored, so every name returns null, including one set just before through
	 * setProperty.
	 */
	public String getProperty(String name) {
		return null;
	}

	@Override
	public CIMQualifierType<?> getQualifierType(CIMObjectPath target)
			throws WBEMException {
		return null;
	}

	/**
	 * Nothing is set up, so the other methods work whether or not this is called first.
	 */
	public void initialize(CIMObjectPath name, Subject subject, Locale[] locales)
			throws WBEMException {
	}

	/**
	 * Logs both input and output argument arrays as passed in; outArgs is never filled and the
	 * return value is null.
	 */
	@Override
	public Object invokeMethod(CIMObjectPath target, String methodName,
			CIMArgument<?>[] inArgs, CIMArgument<?>[] outArgs)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createInvokeMethodArguments(
						target, methodName, inArgs, outArgs);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Logs the modified class only; nothing is changed.
	 */
	public void modifyClass(CIMClass clazz) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createModifyClassArguments(clazz);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Passes the instance and property list to the builder; a null property list is handed on as
	 * is.
	 */
	public void modifyInstance(CIMInstance instance, String[] propertyList)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib
						.createModifyInstanceArguments(instance, propertyList);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Uses the references builder with a null property list, keeping includeQualifiers from the
	 * caller.
	 */
	public CloseableIterator<CIMClass> referenceClasses(CIMObjectPath target,
			String resultClass, String role, boolean includeQualifiers)
			throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createReferencesArguments(
						target, resultClass, role, includeQualifiers, null);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Same builder as referenceClasses, but with a fixed false for the qualifier flag and the
	 * caller's property list.
	 */
	public CloseableIterator<CIMInstance> referenceInstances(
			CIMObjectPath target, String resultClass, String role,
			String[] propertyList) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createReferencesArguments(
						target, resultClass, role, false, propertyList);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * The pulled references variant; it hands the filter, timeout, continueOnError and maxObjects
	 * values to the builder overload.
	 */
	public EnumerateResponse<CIMInstance> references(CIMObjectPath target,
			String resultClass, String role, String[] propertyList,
			String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError,
			UnsignedInteger32 maxObjects) throws WBEMException {
		try {
			if (null != mLogger && mLogger.isLoggable(MIN_ARG_LOG_LEVEL)
					&& null != mArgumentsLib && null != mCmdGen) {
				WBEMArguments args = mArgumentsLib.createReferencesArguments(
						target, resultClass, role, propertyList,
						filterQueryLanguage, filterQuery, timeout,
						continueOnError, maxObjects);
				mLogger.log(MIN_ARG_LOG_LEVEL, mCmdGen.getCommand(args));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * Locales are ignored and do not affect the logged commands.
	 */
	public void setLocales(Locale[] pLocales) {
	}

	/**
	 * Values are dropped, so getProperty cannot return them.
	 */
	@Override
	public void setProperty(String name, String value) {
	}

	/**
	 * Qualifier-type creation and modification do nothing and log nothing.
	 */
	public void createQualifierType(CIMQualifierType<?> qualifierType)
			throws WBEMException {
	}

	public void modifyQualifierType(CIMQualifierType<?> qualifierType)
			throws WBEMException {
	}

}
