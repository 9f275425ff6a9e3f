package com.obtetro.sandboxdemo.config;

/**
 * 本地储存的配置（目录）
 */

public class StoragePaths {

    // 应用储存根目录
    public static String rootPath = "/Bixel";

}
