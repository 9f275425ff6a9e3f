/*
 * Drives an auto-advancing ViewPager carousel through delayed Handler messages. Each handled
 * message first clears the queue, so it leaves at most one advance pending, and pausing is just
 * not rescheduling. Pages 0 to 4 are assumed, with 0 and 4 as wrap-around edges.
 */
package com.obtetro.sandboxdemo.component;

import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;

public class PagerHandler extends Handler {
    public static final int MSG_UPDATE_IMAGE  = 1;
    public static final int MSG_KEEP_SILENT   = 2;
    public static final int MSG_BREAK_SILENT  = 3;
    public static final int MSG_PAGE_CHANGED  = 4;
    public static long      MSG_DELAY        = 3000; // 轮播间隔时间

    protected int mCurrentItem; // 当前页面

    protected ViewPager mViewPager;

    /**
     * Starts on page 1 but sends nothing; MSG_UPDATE_IMAGE or MSG_BREAK_SILENT must be sent to
     * start playback.
     */
    protected PagerHandler(ViewPager viewPager, long interval) {
        mViewPager = viewPager;
        MSG_DELAY = interval;
        mCurrentItem = 1;
        viewPager.setCurrentItem(mCurrentItem);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 清除所有消息
        removeCallbacksAndMessages(null);
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                // Edge pages jump without animation and re-fire at once. From 4 it jumps to 1,
                // then animates to 2; from 0 it jumps to 3, then animates to 4.
                if (mCurrentItem == 0) {
                    mViewPager.setCurrentItem(3, false);
                    mCurrentItem = 3;
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 0);
                } else if (mCurrentItem == 4) {
                    mViewPager.setCurrentItem(1, false);
                    mCurrentItem = 1;
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 0);
                } else {
                    mCurrentItem++;
                    mViewPager.setCurrentItem(mCurrentItem, true);
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                }
                break;
            case MSG_KEEP_SILENT:
                // 只要不发送消息就暂停了
                break;
            case MSG_BREAK_SILENT:
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            // arg1 must carry the new page index so the next advance continues from there.
            case MSG_PAGE_CHANGED:
                // 记录当前的页号，避免播放的时候页面显示不正确。
                mCurrentItem = msg.arg1;
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
        }
    }
}
