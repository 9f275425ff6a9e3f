package com.obtetro.billing.bean.xsolla;

/**
 * The user country in the token request; nothing sets it on the user.
 */
public class XsollaUserCountry {

}
