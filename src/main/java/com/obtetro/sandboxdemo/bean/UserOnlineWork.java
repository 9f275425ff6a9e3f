package com.obtetro.sandboxdemo.bean;

import java.util.List;

/**
 * The server's item list, {"page": [PageBean...]}.
 */
public class UserOnlineWork {

    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }
}
