/*
 * Integer codes that callers pass to say whether a notification is removed or added.
 */
package com.SyveNex.moicramdan.main;

public class Operation {
    public static final int DELETE_NOTIFICATION = 0;
    public static final int ADD_NOTIFICATION = 1;
}
