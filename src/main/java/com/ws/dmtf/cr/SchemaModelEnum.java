package com.ws.dmtf.cr;

/**
 * The models of the CIM schema, as named in the second segment of a class's UMLPackagePath (e.g.
 * "CIM::Core"). name() and toString() are the same.
 */
public enum SchemaModelEnum {
	Application,
	Core,
	Database,
	Device,
	Event,
	Interop,
	IPsecPolicy,
	Metrics,
	Network,
	Physical,
	Policy,
	Security,
	Support,
	System,
	User
}
