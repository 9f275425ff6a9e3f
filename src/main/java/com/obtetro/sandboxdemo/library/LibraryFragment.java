/*
 * Shows one category of colouring templates in a list that mixes pages from the server with
 * offline works from the local database, and routes taps to purchase prompts, reward video
 * dialogs, local bookkeeping or the editor. onCreateView builds the view once: it loads offline
 * works before initViews creates the adapter, then lets applyCategory fill the adapter from the
 * database by category name. Network work, both the page-list fetch and template downloads, runs
 * on OkHttp callback threads and reports back through the handler's message codes. Those codes
 * toggle the progress bar and click holder, and code 105 opens the editor. The host activity
 * receives purchase, popup, query and filter callbacks and is finished whenever the editor starts,
 * while filterItems and resetView swap the adapter between an id-filtered view and the full lists.
 */
package com.obtetro.sandboxdemo.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.adapter.LibraryAdapter;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.bean.UserOnlineWork;
import com.obtetro.sandboxdemo.component.RefreshLoadMoreRecyclerView;
import com.obtetro.sandboxdemo.config.ActiveTimeParams;
import com.obtetro.sandboxdemo.config.ServerConfig;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.decoration.ZigzagItemDecoration;
import com.obtetro.sandboxdemo.listener.ItemBinder;
import com.obtetro.sandboxdemo.listener.Marker;
import com.obtetro.sandboxdemo.snow.SnowView;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.DateUtils;
import com.obtetro.sandboxdemo.util.FileDownloader;
import com.obtetro.sandboxdemo.util.FileUtils;
import com.obtetro.starcoloring.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnClickListener only for the back button; the activity field is set in onAttach and
 * is used by most tap paths below.
 */
public class LibraryFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls so the list, adapter and loaded data survive a view
     * re-creation.
     */
    private View rootView;
    private String categoryName;
    /**
     * Starts at 0, then takes the argument value or 1; applyCategory does nothing while it is 0
     * and overwrites it with the id mapped from categoryName, which is never 0.
     */
    private int categoryId;
    private RefreshLoadMoreRecyclerView recyclerView;
    private RefreshLoadMoreRecyclerView.LoadMoreListener loadMoreListener;
    private RefreshLoadMoreRecyclerView.RefreshListener refreshListener;
    private LibraryAdapter adapter;
    private ZigzagItemDecoration spacingDecoration;
    /**
     * Page-list query; each request appends ActiveTimeParams.activeTimeQuery() and passes the
     * result through ServerConfig.url.
     */
    private String url = "http://api.sandbox.example/services/sandbox/items?endCursor=&pageSize=2000";
    /**
     * Last parsed server response, written on the OkHttp thread and read right after by
     * updateList.
     */
    private UserOnlineWork onlineWork;
    /**
     * The same list object the adapter is built with and later handed by updateList;
     * filterItems(null) restores it to the adapter.
     */
    private ArrayList<PageBean> pages;
    private StarColoringInfoBean coloringInfo;
    private ProgressBar progressBar;
    private View clickHolder;
    /**
     * Loaded once per view creation with queryOfflineWork(0); the adapter is built with it, and
     * filterItems searches and restores it.
     */
    private ArrayList<UserOfflineWork> offlineWorks;
    private MainActivity activity;
    /**
     * When true, openEditor adds the start_edit_with_reward extra; the page tap path resets it to
     * false before opening.
     */
    private boolean startWithReward;
    private ImageView backButton;
    private SnowView snowView;

    // 101/104 show the progress, 102/106 hide it, 103 hides it and reports a network error,
    // 105 hides it and opens the editor for the file name in msg.obj
    private Handler handler = new Handler() {

        // Runs on the looper of the thread that built the fragment, which is where the no-argument
        // Handler binds, so OkHttp callbacks reach the views only through these messages. Each
        // view is null-checked because a message may come before initViews has set it, and codes
        // not listed here are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (clickHolder != null) {
                        clickHolder.setVisibility(View.VISIBLE);
                    }

                    break;
                case 102:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (clickHolder != null) {
                        clickHolder.setVisibility(View.GONE);
                    }
                    break;
                case 103:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (clickHolder != null) {
                        clickHolder.setVisibility(View.GONE);
                    }
                    // The toast and getString run only while the fragment has a context; getString
                    // throws when the fragment is not attached.
                    if (getContext() != null) {
                        Toast.makeText(activity, getString(R.string.net_work_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 104:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (clickHolder != null) {
                        clickHolder.setVisibility(View.VISIBLE);
                    }
                    break;
                case 105:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (clickHolder != null) {
                        clickHolder.setVisibility(View.GONE);
                    }
                    // Only downloads of pages with no gif URL put the file name in obj; a 105
                    // without obj just hides the progress.
                    if (msg.obj != null) {
                        String fileName = (String) msg.obj;
                        openEditor(fileName);
                    }
                    break;
                case 106:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (clickHolder != null) {
                        clickHolder.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity; any other host fails here with a
        // ClassCastException.
        activity = (MainActivity) context;
    }

    /**
     * Marks the work as not a theme work, then starts EditActivity with the file name and finishes
     * the host behind it. If no activity is attached it returns early, after the flag has already
     * been set.
     */
    private void openEditor(String fileName) {
        SandBoxDemoApplication.getInstance().setThemeWork(false);
        if (activity == null) return;
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("file_name", fileName);
        if (startWithReward) {
            intent.putExtra("start_edit_with_reward", true);
        }
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only the first time; later calls reuse it together with
        // its adapter and data.
        if (rootView == null) {
            if (getArguments() != null) {
                categoryName = getArguments().getString("fragment_category_name", "");
                // Missing keys fall back to an empty name and category 1; with no arguments at all
                // the id stays 0, and applyCategory then skips loading.
                categoryId = getArguments().getInt("fragment_category_id", 1);
            }
            rootView = inflater.inflate(R.layout.fragment_library, container, false);
            // This must run before initViews, which hands the list to the adapter, and initViews
            // must run before loadData, because applyCategory needs the adapter.
            offlineWorks = GreenDaoUtils.queryOfflineWork(0);
            initViews();
            loadData();
        } else {
            // A view can have only one parent, and adding one that still has a parent throws, so
            // it is removed from its old container first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void loadData() {
        applyCategory();
    }

    private void fetchPages(final boolean isLoadMore, boolean isFirst) {
        // Shows the progress only for a plain refresh; load-more and first loads fetch without it,
        // yet success and failure still send a hide message.
        if (!isLoadMore && !isFirst) {
            handler.sendEmptyMessage(101);
        }
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ServerConfig.url(url + ActiveTimeParams.activeTimeQuery()))
                .build();
        Call call = httpClient.newCall(request);
        // enqueue runs the request and these callbacks off the main thread, which is why every
        // result goes through the handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure hides the progress and shows the network error toast through code
                // 103.
                handler.sendEmptyMessage(103);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON fields are ignored, so extra fields from the server do not stop
                    // parsing into UserOnlineWork.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    onlineWork = mapper.readValue(response.body().string(), UserOnlineWork.class);
                    updateList(isLoadMore);
                    // Sent after updateList, so the progress is hidden once the list has been
                    // updated and the category refresh has been queued.
                    handler.sendEmptyMessage(102);
                } else {
                    // A response that is not successful is handled exactly like a failure.
                    handler.sendEmptyMessage(103);
                }
            }
        });
    }


    private void updateList(boolean isLoadMore) {
        // A refresh drops the old pages; a load-more keeps them.
        if (!isLoadMore) {
            pages.clear();
        }
        // New pages go to the front: with [a, b] held and [c] returned by a load-more, the list
        // becomes [c, a, b].
        pages.addAll(0, onlineWork.getPage());
        adapter.setPages(pages);
        // applyCategory is posted to the handler's thread, so it runs there rather than on the
        // OkHttp thread this method is called from.
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyCategory();
            }
        });
    }

    private void initViews() {
        backButton = rootView.findViewById(R.id.library_back_iv);
        backButton.setOnClickListener(this);
        snowView = rootView.findViewById(R.id.library_total_sv);
        // The snow view starts hidden; filterItems and resetView hide it again.
        snowView.setVisibility(View.GONE);
        clickHolder = rootView.findViewById(R.id.click_holder);
        // Load-more fetches the list again while keeping the current pages; pull loading and pull
        // refreshing are both switched off below.
        loadMoreListener = new RefreshLoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchPages(true, false);
            }
        };
        refreshListener = new RefreshLoadMoreRecyclerView.RefreshListener() {
        };
        progressBar = rootView.findViewById(R.id.progressbar_star_color);
        pages = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.resource_detail_list_view);
        recyclerView.setPullLoadEnable(false);
        recyclerView.setPullRefreshEnable(false);
        // The decoration learns from the application whether the first row is the alternate one,
        // and the list then scrolls to the position the application saved.
        spacingDecoration = new ZigzagItemDecoration(SandBoxDemoApplication.getInstance().isAlternateFirstRow());
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.scrollToPosition(SandBoxDemoApplication.getInstance().getSelectedPosition());
        coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
        // Each item is half the screen width less 30 dp: on a 1080 px screen where 30 dp is 90 px,
        // that gives (1080 - 90) / 2 = 495 px. coloringInfo is read once here, and the tap handler
        // uses that same object for every subscription check.
        adapter = new LibraryAdapter<>(coloringInfo, offlineWorks, pages,
                (AppUtils.getScreenWidth() - AppUtils.dpToPx(30.0F)) / 2, activity);
        adapter.setOfflineWorks(offlineWorks);
        adapter.setClickListener(new ItemBinder() {
            @Override
            public void onItemBind(int viewType, Object thing, int position, int page) {
                SandBoxDemoApplication.getInstance().setSelectedItem(thing);
                switch (viewType) {
                    case 1:
                        if (thing instanceof PageBean) {
                            // A server page is gated only when the user has no subscription and
                            // the page is for sale and still locked. The gift value then picks the
                            // prompt: 0 gives purchase mode 8, 1 and 3 give purchase mode 0, 2
                            // gives the short video dialog, and any other value does nothing.
                            if ((!coloringInfo.getIsUserSubscription() && (((PageBean) thing).getForSale() && !((PageBean) thing).getIsUnLock()))) {
                                if (((PageBean) thing).getGift() == 0) {
                                    activity.setPurchaseMode(8);
                                } else if (((PageBean) thing).getGift() == 1) {
                                    activity.setPurchaseMode(0);
                                } else if (((PageBean) thing).getGift() == 2) {
                                    activity.showShortVideoDialog();
                                } else if (((PageBean) thing).getGift() == 3) {
                                    activity.setPurchaseMode(0);
                                }
                            } else {
                                Bundle params = new Bundle();
                                // The logged name is the last path segment of the content URL,
                                // which is also the name the file is stored under.
                                params.putString("name", Uri.parse(((PageBean) thing).getContentUrl()).getLastPathSegment().toString());
                                params.putString("tags", SandBoxDemoApplication.getInstance().getTags());
                                if (((PageBean) thing).getForSale()) {
                                    params.putString("type", "paid");
                                } else {
                                    params.putString("type", "free");
                                }
                                AppUtils.logEvent("home_template_selected", params);
                                AppUtils.logEventWithParam("edit_enter_event", "source", "homepage");
                                Bundle facebookParams = new Bundle();
                                facebookParams.putString("tap_event", "free_pic");
                                facebookParams.putString("category", categoryName);
                                AppUtils.logFacebookEvent(activity, "android_lib_tap", facebookParams);
                                // Reset so that openEditor adds no reward extra for an ordinary
                                // tap.
                                startWithReward = false;
                                // This branch also covers pages that are not for sale, so a locked
                                // gift-2 page still shows the video dialog instead of opening when
                                // there is no subscription.
                                if (((PageBean) thing).getGift() == 2 && !((PageBean) thing).getIsUnLock()
                                        && !coloringInfo.getIsUserSubscription()) {
                                    activity.showShortVideoDialog();
                                } else {
                                    // Opening unlocks the page for good: the flag is set and
                                    // stored before openPage, so a later tap skips the gate.
                                    if (!((PageBean) thing).getIsUnLock()) {
                                        ((PageBean) thing).setIsUnLock(true);
                                        GreenDaoUtils.updateOnlineBean((PageBean) thing);
                                    }
                                    openPage((PageBean) thing);
                                }
                            }
                        } else if (thing instanceof UserOfflineWork) {
                            // An offline work opens when it is free, when the user subscribes or
                            // when it is already unlocked; otherwise the gift switch below
                            // applies, with the same mapping as for pages.
                            if (!((UserOfflineWork) thing).getIsforsale()
                                    || coloringInfo.getIsUserSubscription() || ((UserOfflineWork) thing).getIsUnLock()) {
                                Bundle params = new Bundle();
                                params.putString("name", ((UserOfflineWork) thing).getFilename());
                                params.putString("tags", SandBoxDemoApplication.getInstance().getTags());
                                if (((UserOfflineWork) thing).getIsforsale()) {
                                    params.putString("type", "paid");
                                } else {
                                    params.putString("type", "free");
                                }
                                AppUtils.logEvent("home_template_selected", params);
                                AppUtils.logEventWithParam("edit_enter_event", "source", "homepage");
                                Bundle facebookParams = new Bundle();
                                facebookParams.putString("tap_event", "free_pic");
                                facebookParams.putString("category", categoryName);
                                AppUtils.logFacebookEvent(activity, "android_lib_tap", facebookParams);
                                if (((UserOfflineWork) thing).getGift() == 2 && !((UserOfflineWork) thing).getIsUnLock()
                                        && !coloringInfo.getIsUserSubscription()) {
                                    activity.showShortVideoDialog();
                                } else {
                                    if (!((UserOfflineWork) thing).getIsUnLock()) {
                                        ((UserOfflineWork) thing).setIsUnLock(true);
                                        GreenDaoUtils.updateOfflineWork((UserOfflineWork) thing);
                                    }
                                    // Unlike pages, offline works open with no file check or
                                    // download: the application receives the work id derived from
                                    // the file name and the sale flag, and EditActivity starts
                                    // directly with the host finished.
                                    SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(((UserOfflineWork) thing).getFilename()));
                                    SandBoxDemoApplication.getInstance().setDebugMode(((UserOfflineWork) thing).getIsforsale());
                                    SandBoxDemoApplication.getInstance().setThemeWork(false);
                                    Intent intent = new Intent(activity, EditActivity.class);
                                    intent.putExtra("file_name", ((UserOfflineWork) thing).getFilename());
                                    startActivity(intent);
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                }
                            } else {
                                if (((UserOfflineWork) thing).getGift() == 0) {
                                    activity.setPurchaseMode(8);
                                } else if (((UserOfflineWork) thing).getGift() == 1) {
                                    activity.setPurchaseMode(0);
                                } else if (((UserOfflineWork) thing).getGift() == 2) {
                                    activity.showShortVideoDialog();
                                } else if (((UserOfflineWork) thing).getGift() == 3) {
                                    activity.setPurchaseMode(0);
                                }
                            }
                        }
                        break;
                    case 0:
                        if (thing instanceof UserOfflineWork) {
                            // A record is looked up under the file name with "finish" appended,
                            // and a new UserColorProperty carrying the plain file name is inserted
                            // only when that lookup returns null.
                            UserColorProperty userColorProperty = GreenDaoUtils.findUserWork(((UserOfflineWork) thing).getFilename() + "finish");
                            if (userColorProperty == null) {
                                userColorProperty = new UserColorProperty(false, ((UserOfflineWork) thing).getFilename(),
                                        "", ((UserOfflineWork) thing).getIsforsale(), ((UserOfflineWork) thing).getName(), ((UserOfflineWork) thing).getOfflineWorkId(), "");
                                GreenDaoUtils.insertUserPage(userColorProperty);
                            }
                        } else if (thing instanceof PageBean && activity != null) {
                            // A page whose file is missing is downloaded with justInsert true,
                            // which inserts the record once the file is saved; when the file is
                            // already present the record is inserted at once.
                            if (!FileUtils.fileExists(activity, Uri.parse(((PageBean) thing).getContentUrl()).getLastPathSegment())) {
                                downloadPage(true, (PageBean) thing);
                            } else {
                                GreenDaoUtils.insertUserPage(new UserColorProperty(true, Uri.parse(((PageBean) thing).getContentUrl()).getLastPathSegment(),
                                        "", ((PageBean) thing).getForSale(), ((PageBean) thing).getOwner(), DateUtils.getWorkId(((PageBean) thing).getName()), ""));
                            }
                        }
                        break;
                    case 2:
                        // Shows the host's popup and logs the tap with tap_event set to ad_pic.
                        activity.showTodayFreeArtsPopup();
                        Bundle facebookParams = new Bundle();
                        facebookParams.putString("tap_event", "ad_pic");
                        facebookParams.putString("category", categoryName);
                        AppUtils.logFacebookEvent(activity, "android_lib_tap", facebookParams);
                        break;
                    case 9:
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pixelart.colorbynumber");
                        Intent gotoIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // Limiting the intent to the com.android.vending package makes the store
                        // app handle the link rather than a browser.
                        gotoIntent.setPackage("com.android.vending");
                        startActivity(gotoIntent);
                        break;
                }
            }
        });
        adapter.setCallback(new Marker() {

        });
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not depend on the adapter's content, so
        // item changes need not re-measure it.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Opens the page at once when its file, named after the content URL's last path segment, is
     * already stored; before that the application receives the sale flag, work id and owner.
     * Otherwise it shows the progress with 104 and downloads with justInsert false, and the
     * download reaches the editor through message 105.
     */
    public void openPage(PageBean page) {
        if (FileUtils.fileExists(activity, Uri.parse(page.getContentUrl()).getLastPathSegment().toString())) {
            SandBoxDemoApplication.getInstance().setDebugMode(page.getForSale());
            SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(page.getName()));
            SandBoxDemoApplication.getInstance().setOwner(page.getOwner());
            openEditor(Uri.parse(page.getContentUrl()).getLastPathSegment().toString());
        } else {
            handler.sendEmptyMessage(104);
            downloadPage(false, page);
        }
    }

    /**
     * Fetches the content URL through FileDownloader with an OkHttp callback, so the body is
     * handled off the main thread. With justInsert true the saved file only gets a database record
     * and no progress message is sent. With false the handler hides the progress and, when the
     * page has no gif URL, also opens the editor.
     */
    private void downloadPage(boolean justInsert, PageBean page) {
        FileDownloader.download(page.getContentUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(106);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Context context;
                    // Falls back to the application context so the file can still be written when
                    // no activity is attached.
                    if (activity != null) {
                        context = activity;
                    } else {
                        context = SandBoxDemoApplication.getInstance();
                    }
                    int len;
                    byte[] buffer = new byte[1024];
                    // The file goes to app-private storage under the last path segment of the
                    // content URL, the same name that openPage checks with FileUtils.fileExists.
                    // MODE_PRIVATE replaces any older file of that name. Every stream (and with the
                    // body's stream the response) is closed; a failed copy hides the progress
                    // through 106 and leaves no partial file behind.
                    try (InputStream inputStream = response.body().byteStream();
                         BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                         FileOutputStream fileOutputStream = context.openFileOutput(Uri.parse(page.getContentUrl()).getLastPathSegment(), Context.MODE_PRIVATE);
                         BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
                        while ((len = bufferedInputStream.read(buffer)) != -1) {
                            bufferedOutputStream.write(buffer, 0, len);
                            bufferedOutputStream.flush();
                        }
                    } catch (IOException e) {
                        context.deleteFile(Uri.parse(page.getContentUrl()).getLastPathSegment());
                        handler.sendEmptyMessage(106);
                        return;
                    }
                    if (justInsert) {
                        GreenDaoUtils.insertUserPage(new UserColorProperty(true, Uri.parse(page.getContentUrl()).getLastPathSegment(),
                                "", page.getForSale(), page.getOwner(), DateUtils.getWorkId(page.getName()), ""));
                    } else {
                        // For a page with no gif URL, message 105 carries the file name, and the
                        // application receives the page's sale flag, work id and owner. These
                        // setters run on this download thread, while the message itself is handled
                        // on the handler's thread.
                        if (!justInsert && TextUtils.isEmpty(page.getGifUrl())) {
                            Message message = handler.obtainMessage();
                            message.what = 105;
                            message.obj = Uri.parse(page.getContentUrl()).getLastPathSegment();
                            handler.sendMessage(message);
                            SandBoxDemoApplication.getInstance().setDebugMode(page.getForSale());
                            SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(page.getName()));
                            SandBoxDemoApplication.getInstance().setOwner(page.getOwner());
                        } else {
                            // A page with a gif URL only hides the progress; the editor is not
                            // opened.
                            handler.sendEmptyMessage(105);
                        }
                    }
                } else {
                    // Closing releases the unread body of the failed response.
                    response.close();
                    handler.sendEmptyMessage(106);
                }
            }
        });
    }

    public void refreshAdapter() {
        // Rebinds every item; it does nothing until initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the adapter between a search by work id and the full lists. A null id restores the
     * fragment's pages and the offlineWorks loaded at view creation, not the per-category lists
     * that applyCategory set, and shows voxel items again. In either case the snow view is hidden
     * and the list is rebound.
     */
    public void filterItems(String id) {
        if (adapter != null) {
            // When either list is null, the adapter's lists are left as they are, even for a
            // non-null id.
            if (id == null || offlineWorks == null || pages == null) {
                if (offlineWorks != null && pages != null) {
                    adapter.setVoxelHidden(false);
                    adapter.setPages(pages);
                    adapter.setOfflineWorks(offlineWorks);
                }
            } else {
                ArrayList<UserOfflineWork> matchingWorks = new ArrayList<>();
                int size = offlineWorks.size();
                for (int i = 0; i < size; i++) {
                    // A work matches when DateUtils.getWorkId of its file name equals the id,
                    // ignoring case, so an id of "ab12" also matches "AB12"; pages are matched the
                    // same way by their name.
                    if (DateUtils.getWorkId(offlineWorks.get(i).getFilename()).equalsIgnoreCase(id)) {
                        matchingWorks.add(offlineWorks.get(i));
                    }
                }
                ArrayList<PageBean> matchingPages = new ArrayList<>();
                size = pages.size();
                for (int i = 0; i < size; i++) {
                    if (DateUtils.getWorkId(pages.get(i).getName()).equalsIgnoreCase(id)) {
                        matchingPages.add(pages.get(i));
                    }
                }
                adapter.setPages(matchingPages);
                adapter.setOfflineWorks(matchingWorks);
                // onIdQueried is told whether anything matched. An empty result for
                // "99999999" reports nothing.
                if (matchingPages.size() > 0 || matchingWorks.size() > 0) {
                    activity.onIdQueried(true);
                } else {
                    if (!id.equalsIgnoreCase("99999999")){
                        activity.onIdQueried(false);
                    }
                }
                // Voxel items stay hidden while a search result is shown, whether or not anything
                // matched.
                adapter.setVoxelHidden(true);
            }
            snowView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the adapter from the database by category name. It needs the adapter and a nonzero
     * categoryId, and every call overwrites the id with categoryToId's result, so the name wins
     * over the argument id. For example, the name 3D gives 2, which turns on the voxel icon and
     * loads the offline works and pages stored under 2 with voxel items hidden.
     */
    public void applyCategory() {
        if (categoryId != 0 && adapter != null) {
            categoryId = categoryToId(categoryName);
            if (categoryId == 2) {
                adapter.setShowVoxelIcon(true);
            } else {
                adapter.setShowVoxelIcon(false);
            }
            // Category 1 shows the full online list and keeps voxel items visible.
            if (categoryId == 1) {
                adapter.setVoxelHidden(false);
                adapter.setPages(GreenDaoUtils.queryOnLineBean());
                adapter.setOfflineWorks(GreenDaoUtils.queryOfflineWork(categoryId));
            } else if (categoryId == 99) {
                ArrayList<UserOfflineWork> userOfflineWorks = new ArrayList<>();
                ArrayList<PageBean> pageBeans = new ArrayList<>();
                userOfflineWorks.addAll(GreenDaoUtils.queryHaveRewardHideTemplate());
                adapter.setOfflineWorks(userOfflineWorks);
                adapter.setPages(pageBeans);
                adapter.setVoxelHidden(true);
            } else if (categoryId != -1) {
                ArrayList<UserOfflineWork> userOfflineWorks = new ArrayList<>();
                ArrayList<PageBean> pageBeans = new ArrayList<>();
                userOfflineWorks.addAll(GreenDaoUtils.queryOfflineWork(categoryId));
                pageBeans.addAll(GreenDaoUtils.queryPageBean(categoryId));
                adapter.setOfflineWorks(userOfflineWorks);
                adapter.setPages(pageBeans);
                adapter.setVoxelHidden(true);
            }
            // The reward flag depends only on the name matching the bounds string, not on the id.
            if (categoryName.equalsIgnoreCase(getString(R.string.bounds))) {
                adapter.setRewardArrive(true);
            } else {
                adapter.setRewardArrive(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a category name to its id, ignoring case: the localized strings give 1 and 3 to 21, the
     * literal 3D gives 2, and the bounds string gives 99. Any other name, null included, gives -1,
     * so 0 is never returned. Each comparison calls getString, so the fragment must be attached.
     */
    private int categoryToId(String name) {
        if (getString(R.string.category_new).equalsIgnoreCase(name)) {
            return 1;
        } else if ("3D".equalsIgnoreCase(name)) {
            return 2;
        } else if (getString(R.string.category_animaiton).equalsIgnoreCase(name)) {
            return 3;
        } else if (getString(R.string.category_fun).equalsIgnoreCase(name)) {
            return 4;
        } else if (getString(R.string.category_girly).equalsIgnoreCase(name)) {
            return 5;
        } else if (getString(R.string.category_love).equalsIgnoreCase(name)) {
            return 6;
        } else if (getString(R.string.category_kids).equalsIgnoreCase(name)) {
            return 7;
        } else if (getString(R.string.category_summer).equalsIgnoreCase(name)) {
            return 8;
        } else if (getString(R.string.category_flower).equalsIgnoreCase(name)) {
            return 9;
        } else if (getString(R.string.category_animal).equalsIgnoreCase(name)) {
            return 10;
        } else if (getString(R.string.art_work).equalsIgnoreCase(name)) {
            return 11;
        } else if (getString(R.string.category_food).equalsIgnoreCase(name)) {
            return 12;
        } else if (getString(R.string.category_fruit).equalsIgnoreCase(name)) {
            return 13;
        } else if (getString(R.string.category_plant).equalsIgnoreCase(name)) {
            return 14;
        } else if (getString(R.string.category_people).equalsIgnoreCase(name)) {
            return 15;
        } else if (getString(R.string.category_holiday).equalsIgnoreCase(name)) {
            return 16;
        } else if (getString(R.string.category_tech).equalsIgnoreCase(name)) {
            return 17;
        } else if (getString(R.string.category_character).equalsIgnoreCase(name)) {
            return 18;
        } else if (getString(R.string.category_adventure).equalsIgnoreCase(name)) {
            return 19;
        } else if (getString(R.string.category_simple).equalsIgnoreCase(name)) {
            return 20;
        } else if (getString(R.string.category_object).equalsIgnoreCase(name)) {
            return 21;
        } else if (getString(R.string.bounds).equalsIgnoreCase(name)) {
            return 99;
        } else {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.library_back_iv:
                // Without an activity the reset is skipped as well, because the host has to be
                // told that the filter was cleared.
                if (activity == null) return;
                resetView();
                activity.onFilterCleared();
                break;
        }
    }

    /**
     * Hides the snow view and the back button when they exist, then restores the full lists
     * through filterItems(null).
     */
    public void resetView() {
        if (snowView != null) {
            snowView.setVisibility(View.GONE);
        }
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        filterItems(null);
    }
}
