/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package com.obtetro.sandboxdemo.listener;

public interface Marker {

}
