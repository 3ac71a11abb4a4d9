/*
 * Declares an empty public class with no members or behavior.
 */
package com.sylemex.makegif.dialog;

public class Test {}
