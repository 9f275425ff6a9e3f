/*
 * Callback that binds an object using page index, position and item position.
 */
package com.obtetro.sandboxdemo.listener;

public interface ItemBinder {

    void onItemBind(int pageIndex, Object obj, int position, int itemPosition);
}
