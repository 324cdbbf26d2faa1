package net.calnovan;

/**
 * The type of a request built by {@link ALXmlCreator}; its name is written as the iq's type
 * attribute.
 */
public enum ALIQType {
	get, set
}
