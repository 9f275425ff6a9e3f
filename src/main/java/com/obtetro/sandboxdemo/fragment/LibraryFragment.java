/*
 * Shows one category of coloring pages in a RecyclerView and routes taps on them to saving,
 * unlocking, ads or the editor. onCreateView reads the category from the arguments once. initViews
 * then builds the adapter over two lists this fragment owns, and initData calls loadPages, which
 * maps the category name to an id and refills both lists from the local database. Pages not yet on
 * disk are fetched by downloadPage, whose callback reports through handler messages that show or
 * hide the loading overlay and open EditActivity by local file name. Opening a page stores the
 * current work in the application singleton and finishes the hosting activity.
 */
package com.obtetro.sandboxdemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.listener.ItemActionListener;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.adapter.AlxDragRecyclerViewAdapter;
import com.obtetro.sandboxdemo.ads.AdCache;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.component.RefreshLoadMoreRecyclerView;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.utils.AnalyticsLogger;
import com.obtetro.sandboxdemo.utils.CommonUtils;
import com.obtetro.sandboxdemo.utils.FileDownloader;
import com.obtetro.sandboxdemo.utils.FileExistenceChecker;
import com.obtetro.starcoloring.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 填色图片列表展示Fragment
 *
 * @see MainActivity
 */

public class LibraryFragment extends Fragment {

    /**
     * 当前布局根视图
     */
    private View rootView;

    /**
     * 拦截所有点击事件
     */
    private View clickHolder;

    /**
     * 加载等待页面
     */
    private CircularProgressBar progressBar;

    /**
     * 本地数据库 图片列表
     */
    private ArrayList<PageBean> pageBeans;

    /**
     * 图片列表适配器
     */
    private AlxDragRecyclerViewAdapter adapter;

    /**
     * 当前fragment加载的分类
     */
    private String categoryName;

    /**
     * 当前fragment加载的分类对应的id
     */
    private int categoryId;

    /**
     * app信息bean
     */
    private StarColoringInfoBean coloringInfo;

    /**
     * 本地数据库 离线图片
     */
    private ArrayList<UserOfflineWork> offlineWorks;

    private MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any host other than
        // MainActivity.
        activity = (MainActivity) context;
    }

    /**
     * Starts EditActivity with the local file name under "file_name" and finishes the host, so
     * leaving the editor does not come back to this list. It clears the application's edit flag
     * first, as the other path into the editor in this fragment also does.
     */
    private void openEditActivity(String fileName) {
        SandBoxDemoApplication.getInstance().setEditFlag(false);
        if (activity != null) {
            Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("file_name", fileName);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives view destruction, so arguments are read and views built only on the
        // first call. Later calls reuse the cached tree and skip initViews and loadPages.
        if (rootView == null) {
            if (getArguments() != null) {
                // Without arguments, categoryName stays null and categoryId stays 0, and loadPages
                // returns early on id 0, so the list stays empty. The id read here only gates that
                // check, because loadPages replaces it with the id resolved from the name.
                categoryName = getArguments().getString("fragment_category_name", "");
                categoryId = getArguments().getInt("fragment_category_id", 1);
            }
            rootView = inflater.inflate(R.layout.fragment_library, container, false);
            initViews();
            initData();
        } else {
            // A View can have only one parent, so the cached tree is detached from its previous
            // container before being returned. Otherwise adding it again would throw
            // IllegalStateException.
            if(rootView.getParent() != null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initData() {
        loadPages();
    }

    private void initViews() {
        clickHolder = rootView.findViewById(R.id.click_holder);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.progressbar_star_color);

        // These lists are created before the adapter and handed to it. loadPages clears and
        // refills the same instances rather than replacing them.
        pageBeans = new ArrayList<>();
        offlineWorks = new ArrayList<>();
        RefreshLoadMoreRecyclerView recyclerView = (RefreshLoadMoreRecyclerView) rootView.findViewById(R.id.resource_detail_list_view);
        // Restores the scroll position saved in the application, but only when this fragment shows
        // the category the application marks as current, compared ignoring case.
        if (SandBoxDemoApplication.getInstance() != null && categoryName != null &&
                categoryName.equalsIgnoreCase(SandBoxDemoApplication.getInstance().getCurrentCategoryName())) {
            recyclerView.scrollToPosition(SandBoxDemoApplication.getInstance().getCurrentScrollPosition());
        }

        coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
        // Two columns share the screen width minus 10dp. For example, a 1080px screen at 3x
        // density gives (1080 - 30) / 2 = 525px per item.
        int itemWidth = (int) ((AnalyticsLogger.getScreenWidth() - AnalyticsLogger.dpToPx(10.0F)) / 2);
        adapter = new AlxDragRecyclerViewAdapter(coloringInfo, offlineWorks,
                pageBeans, itemWidth, activity);
        adapter.setItemListener(new ItemActionListener() {
            @Override
            public void onItemAction(int typeId, Object object, int id, int position) {
                // The tapped item is stored in the application for every typeId, including ones
                // that do nothing.
                SandBoxDemoApplication.getInstance().setSelectedItem(object);
                Bundle bundle;
                switch (typeId) {
                    // typeId 0 adds the item to the user's works. An offline work is inserted
                    // unless a record keyed by its filename plus "finish" already exists. An
                    // online page is inserted at once when its file is on disk; otherwise
                    // downloadPage(true, ...) fetches it and inserts the record after saving.
                    case 0:
                        if (object instanceof UserOfflineWork) {
                            if (GreenDaoUtils.findUserWork(((UserOfflineWork) object).getFilename() + "finish") == null)
                                GreenDaoUtils.insertUserPage(new UserColorProperty
                                        (false,
                                                ((UserOfflineWork) object).getFilename(),
                                                "",
                                                ((UserOfflineWork) object).getIsforsale(),
                                                ((UserOfflineWork) object).getName(),
                                                ((UserOfflineWork) object).getOfflineWorkId(),
                                                ""));
                        } else {
                            //判断本地有无文件如果没有要手动下载下来
                            if (object instanceof PageBean && activity != null) {
                                // The local file name is the last path segment of the content URL,
                                // so a URL ending in /pages/42.png is looked up as 42.png. The
                                // same derivation is used when saving and when opening.
                                if (FileExistenceChecker.exists(activity, Uri.parse(((PageBean) object).getContentUrl()).getLastPathSegment())) {
                                    //本地存在文件
                                    GreenDaoUtils.insertUserPage(new UserColorProperty
                                            (true,
                                                    Uri.parse(((PageBean) object).getContentUrl()).getLastPathSegment(),
                                                    "",
                                                    ((PageBean) object).getForSale(),
                                                    ((PageBean) object).getOwner(),
                                                    CommonUtils.toWorkId(((PageBean) object).getName()),
                                                    ""));
                                } else {
                                    //本地不存在文件
                                    downloadPage(true, (PageBean) object);
                                }
                            }
                        }
                        break;
                    // typeId 1 opens an item after checking access. Before acting, each branch
                    // logs tap_lib_pic with type paid, reward or free, plus the category and the
                    // id.
                    case 1:
                        bundle = new Bundle();
                        if (object instanceof PageBean) {
                            // Paid branch: the user is not subscribed and the page is for sale and
                            // still locked. gift 0 shows the subscription page with GONE, 1 and 3
                            // show it with VISIBLE, and 2 starts a reward ad; any other gift value
                            // only logs. A subscriber never enters this branch, so a locked paid
                            // page opens through the free branch.
                            if (!coloringInfo.getIsUserSubscription() && ((PageBean) object).getForSale() && !((PageBean) object).getIsUnLock()) {
                                bundle.putString("type", "paid");
                                bundle.putString("category", ((PageBean) object).getCategoryName());
                                bundle.putString("id", "" + ((PageBean) object).getPageId());
                                /**
                                 * 付费块+订阅处理
                                 */
                                if (activity != null) {
                                    AnalyticsLogger.logEvent(activity, "tap_lib_pic", bundle);
                                    if (((PageBean) object).getGift() == 0) {
                                        activity.showSubscriptionPage(View.GONE);
                                    } else if (((PageBean) object).getGift() == 1) {
                                        activity.showSubscriptionPage(View.VISIBLE);
                                    } else if (((PageBean) object).getGift() == 2) {
                                        //需要奖励广告的块，通知activity执行
                                        activity.showRewardAd();
                                    } else if (((PageBean) object).getGift() == 3) {
                                        activity.showSubscriptionPage(View.VISIBLE);
                                    }
                                }
                            } else if (((PageBean) object).getGift() == 2 && !((PageBean) object).getIsUnLock() && !coloringInfo.getIsUserSubscription()) {
                                bundle.putString("type", "reward");
                                bundle.putString("category", ((PageBean) object).getCategoryName());
                                bundle.putString("id", "" + ((PageBean) object).getPageId());
                                /**
                                 * 需要激活的块
                                 */
                                if (activity != null) {
                                    AnalyticsLogger.logEvent(activity, "tap_lib_pic", bundle);
                                    activity.showRewardAd();
                                }
                            } else {
                                bundle.putString("type", "free");
                                bundle.putString("category", ((PageBean) object).getCategoryName());
                                bundle.putString("id", "" + ((PageBean) object).getPageId());
                                /**
                                 * 有数据库解锁的块 需要把本块解锁状态记录好
                                 */
                                if (activity != null)
                                    AnalyticsLogger.logEvent(activity, "tap_lib_pic", bundle);
                                // The unlock is persisted before opening, so later taps on this
                                // page skip both the paid and reward branches whatever the
                                // subscription state.
                                if (!((PageBean) object).getIsUnLock()) {
                                    ((PageBean) object).setIsUnLock(true);
                                    GreenDaoUtils.updateOnlineBean((PageBean) object);
                                }
                                // openPage opens the editor at once if the file is local;
                                // otherwise it shows the overlay and downloads the file first.
                                openPage((PageBean) object);
                            }
                        } else if (object instanceof UserOfflineWork) {
                            /**
                             * 收费块 解锁标志 处于解锁状态的块 不会有其他操作
                             */
                            if ((((UserOfflineWork) object).getIsforsale() && !coloringInfo.getIsUserSubscription()) && !((UserOfflineWork) object).getIsUnLock()) {
                                //点击item统计
                                bundle.putString("type", "paid");
                                // For offline works the fragment's category name is logged rather
                                // than one taken from the item. The key is left out when that name
                                // is empty.
                                if (null != categoryName && !TextUtils.isEmpty(categoryName)) {
                                    bundle.putString("category", "" + categoryName);
                                }
                                bundle.putString("id", ((UserOfflineWork) object).getOfflineWorkId());
                                if (activity != null) {
                                    AnalyticsLogger.logEvent(activity, "tap_lib_pic", bundle);
                                    if (((UserOfflineWork) object).getGift() == 0) {
                                        activity.showSubscriptionPage(View.GONE);
                                    } else if (((UserOfflineWork) object).getGift() == 1) {
                                        activity.showSubscriptionPage(View.VISIBLE);
                                    } else if (((UserOfflineWork) object).getGift() == 2) {
                                        //需要奖励广告的块，通知activity执行
                                        activity.showRewardAd();
                                    } else if (((UserOfflineWork) object).getGift() == 3) {
                                        activity.showSubscriptionPage(View.VISIBLE);
                                    }
                                }

                            } else {
                                // Reached when the paid test fails. A locked gift 2 work for a
                                // non-subscriber then only starts a reward ad.
                                if (((UserOfflineWork) object).getGift() == 2 && !((UserOfflineWork) object).getIsUnLock() && !coloringInfo.getIsUserSubscription()) {
                                    bundle.putString("type", "reward");
                                    if (null != categoryName && !TextUtils.isEmpty(categoryName)) {
                                        bundle.putString("category", "" + categoryName);
                                    }
                                    bundle.putString("id", ((UserOfflineWork) object).getOfflineWorkId());
                                    /**
                                     * 需要激活的块
                                     */
                                    if (activity != null) {
                                        AnalyticsLogger.logEvent(activity, "tap_lib_pic", bundle);
                                        activity.showRewardAd();
                                    }
                                } else {
                                    /**
                                     * 免费块+订阅 正常打开模式
                                     */
                                    if (!((UserOfflineWork) object).getIsUnLock()) {
                                        ((UserOfflineWork) object).setIsUnLock(true);
                                        GreenDaoUtils.updateOfflineWork((UserOfflineWork) object);
                                    }
                                    bundle.putString("type", "free");
                                    if (null != categoryName && !TextUtils.isEmpty(categoryName)) {
                                        bundle.putString("category", "" + categoryName);
                                    }
                                    bundle.putString("id", ((UserOfflineWork) object).getOfflineWorkId());
                                    if (activity != null) {
                                        AnalyticsLogger.logEvent(activity, "tap_lib_pic", bundle);
                                        // Sets the current work id from the filename and the
                                        // for-sale flag, then opens the editor by filename
                                        // directly, without the download step that openPage uses
                                        // for online pages.
                                        SandBoxDemoApplication.getInstance().setCurrentWorkId(CommonUtils.toWorkId(((UserOfflineWork) object).getFilename()));
                                        SandBoxDemoApplication.getInstance().setCurrentForSale(((UserOfflineWork) object).getIsforsale());
                                        SandBoxDemoApplication.getInstance().setEditFlag(false);
                                        Intent intent = new Intent(activity, EditActivity.class);
                                        intent.putExtra("file_name", ((UserOfflineWork) object).getFilename());
                                        startActivity(intent);
                                        activity.finish();
                                        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        activity.showPrivacyPolicy();
                        break;
                    case 9:
                        /**
                         * 跳转应用商店
                         */
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pixelart.colorbynumber");
                        // typeId 9 opens a store listing. setPackage limits this VIEW intent to
                        // the Play Store app, and startActivity throws ActivityNotFoundException
                        // when no matching app is installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relayout of itself on item changes.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Opens an online page, downloading it first when needed. The local-file path sets the
     * application's for-sale flag, work id and owner before calling openEditActivity. The download
     * path shows the overlay with 104 and leaves the same work to the callback after saving.
     */
    public void openPage(PageBean bean) {
        if (FileExistenceChecker.exists(activity, Uri.parse(bean.getContentUrl()).getLastPathSegment())) {
            SandBoxDemoApplication.getInstance().setCurrentForSale(bean.getForSale());
            SandBoxDemoApplication.getInstance().setCurrentWorkId(CommonUtils.toWorkId(bean.getName()));
            SandBoxDemoApplication.getInstance().setCurrentOwner(bean.getOwner());
            openEditActivity(Uri.parse(bean.getContentUrl()).getLastPathSegment());
        } else {
            handler.sendEmptyMessage(104);
            downloadPage(false, bean);
        }
    }

    /**
     * download true means save and record only: the file is written and a UserColorProperty
     * inserted, with no handler message and so no overlay change. download false means open after
     * saving, ending with message 105, which hides the overlay. A network failure, a failed copy
     * and a non-success response each send 106 to hide it.
     */
    private void downloadPage(final boolean download, final PageBean bean){
        FileDownloader.download(bean.getContentUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(106);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    // When activity is null the application context is used instead;
                    // openFileOutput writes to the same app-private files directory for either.
                    Context context = activity != null ? activity : SandBoxDemoApplication.getInstance();

                    byte[] buffer = new byte[1024];
                    int length;
                    // MODE_PRIVATE replaces any existing file of that name. The name must match
                    // what FileExistenceChecker and openEditActivity use. Every stream (and with
                    // the body's stream the response) is closed; a failed copy sends 106 and
                    // leaves no partial file behind.
                    try (InputStream inputStream = response.body().byteStream();
                         BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                         FileOutputStream fileOutputStream = context.openFileOutput(Uri.parse(bean.getContentUrl()).getLastPathSegment(), Context.MODE_PRIVATE);
                         BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
                        while ((length = bufferedInputStream.read(buffer)) != -1) {
                            bufferedOutputStream.write(buffer, 0, length);
                            // Each chunk of up to 1024 bytes is flushed as it is written, and read
                            // returns -1 once the body is exhausted.
                            bufferedOutputStream.flush();
                        }
                    } catch (IOException e) {
                        context.deleteFile(Uri.parse(bean.getContentUrl()).getLastPathSegment());
                        handler.sendEmptyMessage(106);
                        return;
                    }

                    /**
                     * 仅保存，不需要打开页面
                     */
                    if (download) {
                        // Records the saved page as a user work with the same file name, owner,
                        // for-sale flag and work id that the local-file branch of typeId 0 uses.
                        GreenDaoUtils.insertUserPage(new UserColorProperty(true,
                                Uri.parse(bean.getContentUrl()).getLastPathSegment(),
                                "",
                                bean.getForSale(),
                                bean.getOwner(),
                                CommonUtils.toWorkId(bean.getName()),
                                ""
                                ));
                        return;
                    } else if (!download && TextUtils.isEmpty(bean.getGifUrl())) {
                        /**
                         * 点击某个页面进入后，需要打开下载后的页面
                         */
                        Message message = handler.obtainMessage();
                        // The file name travels in message.obj so the handler opens the editor on
                        // its own thread. The application state for the page is set here in the
                        // callback rather than in the handler.
                        message.what = 105;
                        message.obj = Uri.parse(bean.getContentUrl()).getLastPathSegment();
                        handler.sendMessage(message);
                        SandBoxDemoApplication.getInstance().setCurrentForSale(bean.getForSale());
                        SandBoxDemoApplication.getInstance().setCurrentWorkId(CommonUtils.toWorkId(bean.getName()));
                        SandBoxDemoApplication.getInstance().setCurrentOwner(bean.getOwner());
                        return;
                    } else if (!download && !TextUtils.isEmpty(bean.getGifUrl())) {
                        /**
                         * Gif 页面不打开编辑界面，只关闭等待页面
                         */
                        handler.sendEmptyMessage(105);
                    }
                }else {
                    // Closing the unsuccessful response releases its body, because the
                    // try-with-resources that would close it runs only on success.
                    response.close();
                    handler.sendEmptyMessage(106);
                }
            }
        });
    }

    /**
     * For category 1 it drops the native ad item that loadPages puts at index 0, then redraws;
     * other categories are only redrawn. The isNativeAd check keeps a real page at index 0 from
     * being removed.
     */
    public void refreshAdapter(){
        if(adapter != null){
            if(categoryId == 1 && pageBeans != null && pageBeans.size() > 0 && pageBeans.get(0).isNativeAd()){
                pageBeans.remove(0);
                adapter.setPages(pageBeans);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills both lists for this fragment's category. It needs the host attached, initViews done
     * and a non-zero categoryId, and otherwise does nothing. The id is then replaced by the one
     * resolved from categoryName.
     */
    public void loadPages() {
        if (activity == null || categoryId == 0 || adapter == null)
            return;
        categoryId = resolveCategoryId(categoryName);
        if (pageBeans == null)
            pageBeans = new ArrayList<>();
        if (offlineWorks == null)
            offlineWorks = new ArrayList<>();
        pageBeans.clear();
        offlineWorks.clear();

        // Only category 2 turns on the adapter's edit mode; every other id, including unknown -1,
        // turns it off.
        if (categoryId == 2) {
            //3D分类
            adapter.setEditMode(true);

        } else {
            adapter.setEditMode(false);
        }

        // In category 1 an ad item goes first when the user is not subscribed and the cache holds
        // one, followed by online pages and the offline works of category 1. A cached object of
        // neither ad type still yields an item flagged as a native ad, with no ad set on it.
        if (categoryId == 1) {
            //New分类
            if (!coloringInfo.getIsUserSubscription() && AdCache.getInstance().hasNativeAd()) {
                Object object = AdCache.getInstance().getNativeAd();
                if (object != null) {
                    PageBean pageBean = new PageBean();
                    pageBean.setNativeAd(true);
                    if (object instanceof NativeAppInstallAd) {
                        pageBean.setAppInstallAd(true);
                        pageBean.setNativeAppInstallAd((NativeAppInstallAd) object);
                    } else if (object instanceof NativeContentAd) {
                        pageBean.setContentAd(true);
                        pageBean.setNativeContentAd((NativeContentAd) object);
                    }
                    pageBeans.add(pageBean);
                }
            }
            pageBeans.addAll(GreenDaoUtils.queryOnLineBean());
            offlineWorks.addAll(GreenDaoUtils.queryOfflineWork(categoryId));
        } else if (categoryId == -1) {
            //未知分类，不加载数据
        } else if (categoryId == 99) {
            //奖励隐藏块
            PageBean pageBean = new PageBean();
            // Category 99 gets a header-only PageBean followed by the reward-hidden templates, and
            // no regular pages.
            pageBean.setBonusHeader(true);
            pageBeans.add(pageBean);
            offlineWorks.addAll(GreenDaoUtils.queryHaveRewardHideTemplate());
        } else {
            offlineWorks.addAll(GreenDaoUtils.queryOfflineWork(categoryId));
            pageBeans.addAll(GreenDaoUtils.queryPageBean(categoryId));
        }
        // The adapter receives the same list instances it already holds, now refilled, and then
        // redraws everything.
        adapter.setPages(pageBeans);
        adapter.setUserWorks(offlineWorks);
        adapter.notifyDataSetChanged();
    }

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * creates the fragment, so these UI updates run there. Codes 101 and 104 show the progress bar
     * and the clickHolder overlay that blocks taps. 102, 103, 105 and 106 hide them; 103 also
     * shows a network error toast while the fragment has a context, and 105 opens the editor when
     * obj carries a file name.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if(progressBar != null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if(clickHolder != null){
                        clickHolder.setVisibility(View.VISIBLE);
                    }
                    break;
                case 102:
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    if(clickHolder != null){
                        clickHolder.setVisibility(View.GONE);
                    }
                    break;
                case 103:
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    if(clickHolder != null){
                        clickHolder.setVisibility(View.GONE);
                    }
                    if (LibraryFragment.this.getContext() != null)
                        Toast.makeText(activity, getString(R.string.net_work_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    //数据下载过程
                    if(progressBar != null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if(clickHolder != null){
                        clickHolder.setVisibility(View.VISIBLE);
                    }
                    break;
                case 105://打开填色的图片
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    if(clickHolder != null){
                        clickHolder.setVisibility(View.GONE);
                    }
                    // downloadPage sends 105 without obj for GIF pages, which only hides the
                    // overlay.
                    if (msg.obj != null) {
                        String picUrl = (String) msg.obj;
                        openEditActivity(picUrl);
                    }
                    break;
                case 106://下载失败
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    if(clickHolder != null){
                        clickHolder.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps a category name to its id by comparing it, ignoring case, with localized string
     * resources; only "3D" is matched literally. Unmatched or null names give -1, which loadPages
     * treats as an empty category. getString needs the fragment attached, and loadPages calls this
     * only after checking activity.
     */
    private int resolveCategoryId(String mainCategory) {
        int categoryId;
        if (getString(R.string.category_new).equalsIgnoreCase(mainCategory))
            categoryId = 1;
        else if ("3D".equalsIgnoreCase(mainCategory))
            categoryId = 2;
        else if (getString(R.string.category_animaiton).equalsIgnoreCase(mainCategory))
            categoryId = 3;
        else if (getString(R.string.category_fun).equalsIgnoreCase(mainCategory))
            categoryId = 4;
        else if (getString(R.string.category_girly).equalsIgnoreCase(mainCategory))
            categoryId = 5;
        else if (getString(R.string.category_love).equalsIgnoreCase(mainCategory))
            categoryId = 6;
        else if (getString(R.string.category_kids).equalsIgnoreCase(mainCategory))
            categoryId = 7;
        else if (getString(R.string.category_summer).equalsIgnoreCase(mainCategory))
            categoryId = 8;
        else if (getString(R.string.category_flower).equalsIgnoreCase(mainCategory))
            categoryId = 9;
        else if (getString(R.string.category_animal).equalsIgnoreCase(mainCategory))
            categoryId = 10;
        else if (getString(R.string.art_work).equalsIgnoreCase(mainCategory))
            categoryId = 11;
        else if (getString(R.string.category_food).equalsIgnoreCase(mainCategory))
            categoryId = 12;
        else if (getString(R.string.category_fruit).equalsIgnoreCase(mainCategory))
            categoryId = 13;
        else if (getString(R.string.category_plant).equalsIgnoreCase(mainCategory))
            categoryId = 14;
        else if (getString(R.string.category_people).equalsIgnoreCase(mainCategory))
            categoryId = 15;
        else if (getString(R.string.category_holiday).equalsIgnoreCase(mainCategory))
            categoryId = 16;
        else if (getString(R.string.category_tech).equalsIgnoreCase(mainCategory))
            categoryId = 17;
        else if (getString(R.string.category_character).equalsIgnoreCase(mainCategory))
            categoryId = 18;
        else if (getString(R.string.category_adventure).equalsIgnoreCase(mainCategory))
            categoryId = 19;
        else if (getString(R.string.category_simple).equalsIgnoreCase(mainCategory))
            categoryId = 20;
        else if (getString(R.string.category_object).equalsIgnoreCase(mainCategory))
            categoryId = 21;
        else if (getString(R.string.bounds).equalsIgnoreCase(mainCategory))
            categoryId = 99;
        else
            categoryId = -1;
        return categoryId;
    }
}
