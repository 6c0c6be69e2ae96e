/*
 * Declares an empty class with no fields, accessors or explicit constructor.
 */
package com.zenvavel.bo;

public class Quiz {

}
