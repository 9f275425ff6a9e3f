package com.obtetro.sandboxdemo.config;

import com.obtetro.sandboxdemo.util.AppPreferences;
import com.obtetro.sandboxdemo.util.DateUtils;

/**
 * 活跃时间配置
 */

public class ActiveTimeParams {

    // 活跃时间查询参数, built on each call so that the end time is the current date
    public static String activeTimeQuery() {
        return "&platform=Android"
            + "&startActiveTime=" + AppPreferences.getInstance().getStartTime() + "&endActiveTime=" + DateUtils.formatDate(System.currentTimeMillis());
    }

}
