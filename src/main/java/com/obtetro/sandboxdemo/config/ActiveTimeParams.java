package com.obtetro.sandboxdemo.config;

import com.obtetro.sandboxdemo.util.AppPreferences;
import com.obtetro.sandboxdemo.util.DateUtils;

/**
 * 活跃时间配置
 */

public class ActiveTimeParams {

    // 活跃时间查询参数
    public static final String activeTimeQuery = "&platform=Android"
            + "&startActiveTime=" + AppPreferences.getInstance().getStartTime() + "&endActiveTime=" + DateUtils.formatDate(System.currentTimeMillis());

}
