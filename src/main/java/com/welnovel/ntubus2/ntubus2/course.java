/*
 * Declares an empty class with no fields or methods.
 */
package com.welnovel.ntubus2.ntubus2;

public class course {
}
