package net.calnovan;

/**
 * The type attribute of a received iq stanza.
 */
public enum IQType {
	GET, SET, RESULT, ERROR
}
