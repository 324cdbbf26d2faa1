package net.jalvovia.get.parser.base;

/**
 * A parser of one kind of HTTP reply, registered by its id in BaseHttpParserConfig.
 */
public interface BaseHttpPackageCallback {

	void parseXmlPackage(String xml, BaseHttpInfoCallback callback) throws Exception;
}
