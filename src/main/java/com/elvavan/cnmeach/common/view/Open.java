/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.elvavan.cnmeach.common.view;

public class Open {}
