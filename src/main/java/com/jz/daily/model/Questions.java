/*
 * An empty class that declares no fields or methods.
 */
package com.jz.daily.model;

public class Questions {
}
