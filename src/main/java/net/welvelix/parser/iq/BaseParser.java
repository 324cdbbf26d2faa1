/*
 * Empty common superclass of the IQ parsers, with only a no-argument constructor.
 */
package net.welvelix.parser.iq;

/**
 * JXA服务器IQ包解析类的基类
 */
public class BaseParser {

    public BaseParser() {

    }
}
