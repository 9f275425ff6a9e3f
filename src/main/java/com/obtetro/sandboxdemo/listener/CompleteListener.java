/*
 * One-method callback that is invoked when some work completes.
 */
package com.obtetro.sandboxdemo.listener;

public interface CompleteListener {

    void onComplete();

}
