/*
 * Stand-in for the EnabledDefault values of the separate WBEM server product, written for this
 * project: the members JServerEndpointHTTP uses.
 */
package com.ws.wbem.jserver.profiles.common;

/**
 * Values of the CIM property EnabledDefault.
 */
public enum EnabledDefault
{
	/** 2: enabled. */
	Enabled(2),
	/** 3: disabled. */
	Disabled(3);

	private final int mValue;

	private EnabledDefault(int value)
	{
		mValue = value;
	}

	/**
	 * @return the CIM value
	 */
	public int getValue()
	{
		return mValue;
	}

	/**
	 * @param enabled whether enabled
	 * @return Enabled or Disabled
	 */
	public static EnabledDefault getEnabledDefault(boolean enabled)
	{
		return enabled ? Enabled : Disabled;
	}

	/**
	 * @param value a CIM value
	 * @return the constant of that value, null if there is none
	 */
	public static EnabledDefault getEnabledDefault(int value)
	{
		for (EnabledDefault e : values())
			if (e.mValue == value)
				return e;
		return null;
	}
}
