/*
 * One-method callback that implementers use to react to a finish.
 */
package com.obtetro.sandboxdemo.listener;

public interface Finishable {

    void onFinish();
}
