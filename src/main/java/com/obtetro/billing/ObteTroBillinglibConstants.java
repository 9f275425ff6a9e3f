/*
 * Integer codes sent as Message.what to the caller's Handler, as the Google manager does; values
 * run 1 to 20 with no repeats, so a switch on what can tell every outcome apart.
 */
package com.obtetro.billing;

public class ObteTroBillinglibConstants {

    /**
     * Setup outcome of initBillinglib; the Google manager sends SUCCESS or FAILED once setup
     * finishes.
     */
    public static final int HANDLER_INIT_INPROGRESS        = 1;
    public static final int HANDLER_INIT_SUCCESS           = 2;
    public static final int HANDLER_INIT_FAILED            = 3;

    /**
     * Purchase outcomes; the Google manager also uses PAY_ERROR when another helper operation is
     * still running.
     */
    public static final int HANDLER_PAY_SUCCESS            = 4;
    public static final int HANDLER_PAY_FAILED             = 5;
    public static final int HANDLER_PAY_PENDING            = 6;
    public static final int HANDLER_PAY_CANCEL             = 7;
    public static final int HANDLER_PAY_ERROR              = 8;
    public static final int HANDLER_PAY_REFUND             = 9;
    public static final int HANDLER_PAY_EXPIRED            = 10;
    public static final int HANDLER_PAY_ALREDYOWN          = 11;

    public static final int HANDLER_SERVER_VERIFY          = 12;
    public static final int HANDLER_CONSUME_SUCCESS        = 13;
    public static final int HANDLER_CONSUME_FAILED         = 14;
    public static final int HANDLER_SKUCHECK_FAILED        = 15;
    public static final int HANDLER_PAY_PARSE_EXCEPTION    = 16;
    public static final int HANDLER_QUERY_INVENTORY_FAILED = 17;
    public static final int HANDLER_QUERY_INVENTORY_SUCCESS= 18;

    public static final int HANDLER_GET_PURCHASE_TOKEN_FAILED = 19;
    public static final int HANDLER_GET_PURCHASE_TOKEN_SUCCESS= 20;

}
