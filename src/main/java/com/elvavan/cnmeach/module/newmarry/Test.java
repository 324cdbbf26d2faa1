/*
 * Declares an empty class with no fields or methods.
 */
package com.elvavan.cnmeach.module.newmarry;

public class Test {
}
