/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvelio.tutu.teset;

public class testCore {
}
