/*
 * Empty class with no fields or methods.
 */
package net.dorroria.namespace;

public class CommonXmlNameSpace {
}
