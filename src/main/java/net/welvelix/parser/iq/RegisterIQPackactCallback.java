/*
 * Adds to IQPackageCallback a single method, parseRegisterResult, which takes one result string.
 */
package net.welvelix.parser.iq;

public interface RegisterIQPackactCallback extends IQPackageCallback{
	public void parseRegisterResult(String result);
}
