package com.ws.wbem;

/**
 * Kinds of indications a provider can deliver; the indication class of a filter query decides
 * its kind.
 */
public enum IndicationType {
	InstanceCreation, InstanceDeletion, InstanceModification, InstanceRead, ClassCreation, ClassDeletion,
	ClassModification, InstanceMethodCall, Process
}
