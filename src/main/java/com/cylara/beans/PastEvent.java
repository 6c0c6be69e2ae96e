package com.cylara.beans;

/**
 * Empty class with no fields and no methods.
 */
public class PastEvent {
}
