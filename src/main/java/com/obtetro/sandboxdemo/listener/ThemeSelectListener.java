/*
 * Callback that reports a selected ThemeBean together with its position.
 */
package com.obtetro.sandboxdemo.listener;

import com.obtetro.sandboxdemo.bean.ThemeBean;

public interface ThemeSelectListener {

    void onThemeSelected(ThemeBean themeBean, int position);
}
