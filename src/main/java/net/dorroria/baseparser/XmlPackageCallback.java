/*
 * Two entry points for parsing an XML reply, one from a string and one from a stream. Both report
 * through a BaseXmlResultCallback and may throw any exception.
 */
package net.dorroria.baseparser;

import java.io.InputStream;

import net.dorroria.callback.BaseXmlResultCallback;

/**
 * @Description:http返回的xml包解析接口
 */
public interface XmlPackageCallback {

    void parseXmlPackage(String xml, BaseXmlResultCallback callback) throws Exception;

    void parseXmlPackage(InputStream stream, BaseXmlResultCallback callback) throws Exception;
}
