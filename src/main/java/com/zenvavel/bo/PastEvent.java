package com.zenvavel.bo;

/**
 * Has no state, so instances differ only by identity.
 */
public class PastEvent {

}
