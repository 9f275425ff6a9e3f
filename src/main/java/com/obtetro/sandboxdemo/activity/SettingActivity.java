/*
 * Shows the settings screen and keeps its controls in step with the StarColoringInfoBean returned
 * by GreenDaoUtils. onCreate loads the bean, builds the views from the layout, and then builds a
 * full-screen popup for choosing a double-tap mode. Toggling the vibration or notification switch
 * writes straight into the loaded bean. Picking a radio in the popup writes mode 0, 1 or 2 into a
 * freshly queried bean and closes the popup. The back key closes a visible popup before it does
 * anything else.
 */
package com.obtetro.sandboxdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.starcoloring.R;

/**
 * description： Setting界面
 *
 */
public class SettingActivity extends BaseActivity {
    /**
     * 返回
     */
    private ImageView backIv;
    /**
     * 关于我们
     */
    private RelativeLayout aboutUsLayout;
    /**
     * Vibration toggle: its checked state comes from the bean's vibration flag and is written back
     * to it on change.
     */
    private Switch vibrationSwitch;

    /**
     * 通知开关
     */
    private Switch notificationSwitch;
    /**
     * 关于我们
     */
    private RippleView aboutUsRipple;
    /**
     * 双击下标记
     */
    private RippleView doubleClickRipple;
    /**
     * 双击下弹出窗口
     */
    protected PopupWindow popupWindow;
    /**
     * Radios for double-tap modes 0, 1 and 2; they are null until initPopup has built the popup.
     */
    protected RadioButton noneRadio;
    protected RadioButton normalRadio;
    protected RadioButton expandRadio;
    protected TextView cancelTv;

    /**
     * Loaded once in onCreate; the two switches read and write this instance, while the popup
     * queries GreenDaoUtils again each time it reads or stores the mode.
     */
    private StarColoringInfoBean infoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must be loaded before initViews, which reads its flags to set the switches.
        infoBean = GreenDaoUtils.queryStarColoringInfoBean();
        enableFullscreen();

        // initViews needs the layout set above, because every view field comes from findViewById.
        initViews();
        // 初始化界面弹出层
        initPopup(this);

        // Each extra is checked on its own, so an intent carrying both flags triggers both ad
        // calls.
        if (getIntent() != null && getIntent().getBooleanExtra("show_interstitial_ad", false)) {
            AppUtils.showAdAfterTimeout(this);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("show_admob_ad", false)) {
            AppUtils.showIntervalAd(this);
        }
    }

    /**
     * 初始化弹出层
     *
     * @param context 上下文
     */
    protected void initPopup(Context context) {
        // Builds the popup only once; later calls keep the existing window and radio references.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_switch_double_click, null);
            // MATCH_PARENT in both directions makes the popup cover the whole window; showPopup
            // then places it at the center.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 无radio
            noneRadio = (RadioButton) popupView.findViewById(R.id.click_none);
            // 正常radio
            normalRadio = (RadioButton) popupView.findViewById(R.id.click_normal);
            // 扩大渲染radio
            expandRadio = (RadioButton) popupView.findViewById(R.id.click_expand);

            cancelTv = (TextView) popupView.findViewById(R.id.nav_double_click_cancel_tv);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopup();
                }
            });
            // The radio for the stored mode is checked before the group listener is attached
            // below, so this initial check writes nothing back. Any value other than 0, 1 or 2,
            // for example 5, falls back to the none radio.
            int doubleTapMode = GreenDaoUtils.queryStarColoringInfoBean().getAndroid_doubletap();
            if (doubleTapMode == 0) {
                // 没有效果
                noneRadio.setChecked(true);
            } else if (doubleTapMode == 1) {
                // 正常
                normalRadio.setChecked(true);
            } else if (doubleTapMode == 2) {
                // 扩大渲染和颜色
                expandRadio.setChecked(true);
            } else {
                // 默认用没有效果
                noneRadio.setChecked(true);
            }
            RadioGroup radioGroup = (RadioGroup) popupView.findViewById(R.id.nav_double_click_radio_group);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Maps the chosen radio to a mode number (none 0, normal 1, expand 2), stores
                    // it on the queried bean and closes the popup, so one tap both saves and
                    // dismisses.
                    switch (checkedId) {
                        case R.id.click_none:
                            // 无效果
                            noneRadio.setChecked(true);
                            GreenDaoUtils.queryStarColoringInfoBean().setAndroid_doubletap(0);
                            dismissPopup();
                            break;
                        case R.id.click_normal:
                            // 正常
                            normalRadio.setChecked(true);
                            GreenDaoUtils.queryStarColoringInfoBean().setAndroid_doubletap(1);
                            dismissPopup();
                            break;
                        case R.id.click_expand:
                            // 扩大渲染和颜色
                            expandRadio.setChecked(true);
                            GreenDaoUtils.queryStarColoringInfoBean().setAndroid_doubletap(2);
                            dismissPopup();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 消失Popup
     */
    public void dismissPopup() {
        // Does nothing when the popup was never built or is already hidden, so the cancel text and
        // every radio can call it freely.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示Popup
     */
    public void showPopup() {
        if (popupWindow != null) {
            // Anchors to the root layout at its center with no offset; does nothing if initPopup
            // has not yet created the window.
            popupWindow.showAtLocation((View) findViewById(R.id.setting_total_rl), Gravity.CENTER, 0, 0);

        }
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        doubleClickRipple = (RippleView) findViewById(R.id.double_click_ripple);
        // Opens the double-tap popup only after the ripple animation ends, not on the raw touch.
        doubleClickRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                // 双击下强化效果
                // 显示弹出窗口
                showPopup();
            }
        });
        // 返回图标
        backIv = (ImageView) findViewById(R.id.setting_back);
        // 关于我们布局
        aboutUsLayout = (RelativeLayout) findViewById(R.id.setting_about_us);
        vibrationSwitch = (Switch) findViewById(R.id.togglebutton);
        // 通知开关
        notificationSwitch = (Switch) findViewById(R.id.notify_togglebutton);
        // 关于我们Ripple
        aboutUsRipple = (RippleView) findViewById(R.id.setting_about_us_ripple);

        // Both states are set from the bean before any change listener is attached (the
        // notification listener just below, the vibration listener in bindListeners), so this
        // initial sync does not write anything back.
        vibrationSwitch.setChecked(infoBean.getIsOpenVibration());
        notificationSwitch.setChecked(infoBean.getIsOpenNotification());

        // 通知开关监听器
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                infoBean.setIsOpenNotification(isChecked);
            }
        });

        // 绑定控件监听器
        bindListeners();
    }

    /**
     * 绑定控件监听器
     */
    private void bindListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Copies each vibration toggle into infoBean as soon as it happens.
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                infoBean.setIsOpenVibration(isChecked);
            }
        });
        aboutUsRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Opens the studio page in whichever app handles ACTION_VIEW for that web address.
                String url = "http://www.studio.example";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Back first closes a visible popup and consumes the key. Only when no popup is showing does
     * the inherited key handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键 时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //对话框是否在显示
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This callback and the ones below are inherited hooks that this screen leaves empty, so
     * refresh, billing, purchase, banner, fallback-ad and page-open calls have no effect here.
     */
    @Override
    protected void refreshPageState() {
    }

    @Override
    public void handleBillingMessage(Message msg) {
    }

    @Override
    public void onPurchaseSucceeded() {
    }

    @Override
    public void onPurchaseFailed() {

    }

    @Override
    public void onBannerLoad() {

    }

    @Override
    public void onBannerRefresh() {

    }

    @Override
    public void showFallbackAd() {

    }

    @Override
    public void onBannersReady() {

    }

    @Override
    public void openBonusPage() {

    }

    @Override
    public void openFeaturedPage() {

    }
}
