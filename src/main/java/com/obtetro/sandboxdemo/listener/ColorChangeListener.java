/*
 * Callback reporting a color change at a page index and position, with its property.
 */
package com.obtetro.sandboxdemo.listener;

import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;

public interface ColorChangeListener {
    void onColorChanged(int pageIndex, int position, UserColorProperty mProperty);
}
