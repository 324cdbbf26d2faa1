/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvavan.cnmeach.common.view;

public class Close {}
