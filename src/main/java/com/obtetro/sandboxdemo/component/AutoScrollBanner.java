/*
 * Holds a list, a PagerAdapter and an interval. attach sets the adapter on the given ViewPager,
 * then starts a PagerHandler whose first message fires after PagerHandler.MSG_DELAY, and hands
 * that handler to the application instance.
 */
package com.obtetro.sandboxdemo.component;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;

import java.util.List;

/**
 * 轮播代理类
 */
public class AutoScrollBanner<T> {

    protected List<T> mList;                // 轮播列表
    protected PagerAdapter mAdapter;  // 轮播适配器
    protected long mInterval;               // 轮播间隔时间

    /**
     * 轮播代理类
     * @param list      轮播列表
     * @param interval  轮播间隔时间
     * @param adapter   轮播适配器
     */
    public AutoScrollBanner(List<T> list, long interval, PagerAdapter adapter) {
        this.mList = list;
        this.mInterval = interval;
        this.mAdapter = adapter;
    }

    /****
     * 生成并绑定视图
     * @param viewPager 视图组件
     */
    public void attach(ViewPager viewPager) {
        viewPager.setAdapter(mAdapter);
        PagerHandler handler = new PagerHandler(viewPager, mInterval);
        // The first tick waits MSG_DELAY rather than mInterval; the handler got mInterval when it
        // was built.
        handler.sendEmptyMessageDelayed(PagerHandler.MSG_UPDATE_IMAGE, PagerHandler.MSG_DELAY);
        SandBoxDemoApplication.getInstance().setHandler(handler);
    }
}
