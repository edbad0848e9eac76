/*
 * Stand-in for Google's consent SDK error. The stand-in's consent flow never fails, so none is made.
 */
package com.google.android.ump;

public class FormError {
}
