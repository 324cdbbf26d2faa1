/*
 * Declares a public class with no fields or methods.
 */
package com.elvavan.cnmeach.common.util;

public class PlazaTweetUtil {
}
