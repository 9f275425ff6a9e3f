/*
 * Wraps greenDAO DAOs over one SQLite database holding user works, local (offline) templates,
 * online templates, categories, theme entries and a settings row, all behind static methods.
 * initGreenDao opens the database and fills the static DAO fields, so it has to run before any
 * other method here. Template inserts merge incoming rows with stored state: they keep stored ids
 * and flags, remap the gift value from the settings row's purchase config, and mark a template
 * unlocked when a user work exists for it. Several queries reuse static scratch lists and some
 * return them directly. queryPromoteVoxelPageBean records a name that queryPageBean(0) later
 * leaves out.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.CategoriesBean;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.component.StarColoringDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoUtils {

    /**
     * Scratch lists shared by the query methods below. Each query clears and refills its list.
     * Methods that return the field itself hand out a list that the next such call empties and
     * overwrites, so callers must copy it if they keep it.
     */
    private static List<UserOfflineWork> mUserOfflineWorkList = new ArrayList<>();
    private static ArrayList<UserColorProperty> mUserColorPropertyList = new ArrayList<>();
    private static List<PageBean> mPageBeanList = new ArrayList<>();
    /**
     * Name of the newest template with a voxel URL, set only by queryPromoteVoxelPageBean. It
     * stays empty until that method finds a row.
     */
    private static String promoteVoxelPageBeanName = "";
    /**
     * These handles stay null until initGreenDao runs. After that they point at the single session
     * opened there.
     */
    private static SQLiteDatabase db;
    private static UserColorPropertyDao sUserPropertyDao;
    private static UserOfflineWorkDao sUserOfflineWorkDao;
    private static PageBeanDao sUserOnlineWorkDao;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DaoMaster.DevOpenHelper helper;
    private static CategoriesBeanDao sCategoriesBeanDao;
    private static List<CategoriesBean> mCategoriesBeanList = new ArrayList<>();
    private static ThemeBeanDao mThemeBeanDao;
    private static List<ThemeBean> mThemeBeanList = new ArrayList<>();
    private static StarColoringInfoBeanDao sStarColoringInfoBeanDao;
    
    /**
     * 初始化 GreenDao 数据库
     * @param context
     */
    public static void initGreenDao(Context context) {
        // Opens the database through the app's own helper class rather than the unused
        // DevOpenHelper field. Every DAO below comes from the one session created on the next
        // lines.
        db = new StarColoringDbHelper(context, "obtetro-starcoloring-db", null).getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        sUserPropertyDao = daoSession.getUserColorPropertyDao();
        sUserOfflineWorkDao = daoSession.getUserOfflineWorkDao();
        sUserOnlineWorkDao = daoSession.getPageBeanDao();
        sCategoriesBeanDao = daoSession.getCategoriesBeanDao();
        mThemeBeanDao = daoSession.getThemeBeanDao();
        sStarColoringInfoBeanDao = daoSession.getStarColoringInfoBeanDao();
    }
    
    
    /**
     * 插入用户作品的属性
     *
     */
    
    public static void insertUserPage(UserColorProperty userColorPageWork) {
        //查找用户作品
        UserColorProperty userColorProperty = findUserWork(userColorPageWork.getOriginalFilePath());
        // findUserWork also matches paths with or without a "finish" suffix. A stored "catfinish"
        // is therefore deleted before "cat" is inserted, which leaves at most one work per
        // template.
        if (userColorProperty != null) {
            deleteUserPage(userColorProperty);
        }
        sUserPropertyDao.insert(userColorPageWork);
    }
    
    /**
     * 插入本地模板，已有用户作品的模板标记为已解锁
     */
    public static void insertOfflineBean(List<UserOfflineWork> userOfflineWorks) {
        // Requires the settings row; queryStarColoringInfoBean throws on an empty table, so
        // insertStarColoringInfoBean must have run first.
        int androidConfig = queryStarColoringInfoBean().getAndroid_purchase_template_config();
        for (int i = 0; i < userOfflineWorks.size(); i++) {
            UserColorProperty userColorProperty = null;
            try {
                // Looks for a user work under the file name plus "finish", then the bare file
                // name. unique() throws when several rows match; the catch leaves the result null,
                // so that template is not marked unlocked.
                userColorProperty = sUserPropertyDao.queryBuilder().where(UserColorPropertyDao.Properties.OriginalFilePath.eq(userOfflineWorks.get(i).getFilename() + "finish")).unique();
                if (userColorProperty == null) {
                    userColorProperty = sUserPropertyDao.queryBuilder().where(UserColorPropertyDao.Properties.OriginalFilePath.eq(userOfflineWorks.get(i).getFilename() + "finish")).unique();
                }
                if (userColorProperty == null) {
                    userColorProperty = sUserPropertyDao.queryBuilder().where(UserColorPropertyDao.Properties.OriginalFilePath.eq(userOfflineWorks.get(i).getFilename())).unique();
                }
            } catch (Exception e) {
            }
            // Copies the stored LineWorkId for a work already saved under this name or file name,
            // so the stored id survives the refresh.
            UserOfflineWork offlineWork = queryUserOfflineWorkByName(userOfflineWorks.get(i).getName());
            if (offlineWork != null) {
                userOfflineWorks.get(i).setLineWorkId(offlineWork.getLineWorkId());
            }
            // Gift remap: 1 becomes 2. Otherwise, for a for-sale template, config 0, 1 and 2 give
            // gift 0, 3 and 2. Any other config leaves gift as it was. Example: gift 0, for sale,
            // config 1 gives gift 3.
            if (userOfflineWorks.get(i).getGift() == 1) {
                userOfflineWorks.get(i).setGift(2);
            } else if (userOfflineWorks.get(i).getIsforsale()) {
                if (androidConfig == 0) {
                    userOfflineWorks.get(i).setGift(0);
                } else if (androidConfig == 1) {
                    userOfflineWorks.get(i).setGift(3);
                } else if (androidConfig == 2) {
                    userOfflineWorks.get(i).setGift(2);
                }
            } else {
                if (userOfflineWorks.get(i).getGift() == 1) {
                    userOfflineWorks.get(i).setGift(2);
                }
            }
            // Having a user work overrides the sale state: the template is stored unlocked and not
            // for sale, whatever gift was set above.
            if (userColorProperty != null) {
                userOfflineWorks.get(i).setIsUnLock(true);
                userOfflineWorks.get(i).setIsforsale(false);
            }
        }
        // Writes the whole batch in one transaction, replacing rows that match on key.
        sUserOfflineWorkDao.insertOrReplaceInTx(userOfflineWorks);
    }
    
    /**
     * 查询奖励模板
     */
    public static PageBean queryRewardBean() {
        mPageBeanList.clear();
        // Newest first by PageBeanId, so the result is the most recent locked template with gift
        // 1.
        mPageBeanList.addAll(sUserOnlineWorkDao.queryBuilder().where(PageBeanDao.Properties.Gift.eq(1), PageBeanDao.Properties.IsUnLock.eq(false)).orderDesc(PageBeanDao.Properties.PageBeanId).list());
        if (mPageBeanList != null && mPageBeanList.size() > 0) {
            return mPageBeanList.get(0);
        }
        return null;
    }

    /**
     * 查询本地未解锁且未隐藏的奖励模板
     * @return
     */
    public static UserOfflineWork queryOfflineWorkRewardBean() {
        mUserOfflineWorkList.clear();
        // No ordering is given, so which matching row comes first is up to the database.
        mUserOfflineWorkList.addAll(sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Gift.eq(1), UserOfflineWorkDao.Properties.IsUnLock.eq(false), UserOfflineWorkDao.Properties.IsShouldHideAsReward.eq(false)).list());
        if (mUserOfflineWorkList != null && mUserOfflineWorkList.size() > 0) {
            return mUserOfflineWorkList.get(0);
        }
        
        return null;
    }
    
    /**
     * 更新数据库中的作品
     *
     * @param bean
     */
    public static void updateOfflineWork(UserOfflineWork bean) {
        sUserOfflineWorkDao.update(bean);
    }
    
    /**
     * 更新数据库中的作品
     *
     * @param bean
     */
    public static void updateOnlineWork(PageBean bean) {
        sUserOnlineWorkDao.update(bean);
    }
    
    /**
     * 查询某个分类下的本地模板是否有模板
     *
     * @param category
     * @return
     */
    public static boolean queryOffLineBean(int category) {
        mUserOfflineWorkList.clear();
        // Loads every local template and scans in memory. The ordering does not change the
        // true/false result.
        mUserOfflineWorkList.addAll(sUserOfflineWorkDao.queryBuilder().orderDesc(UserOfflineWorkDao.Properties.LineWorkId).list());
        for (int i = 0; i < mUserOfflineWorkList.size(); i++) {
            if (mUserOfflineWorkList.get(i).getCategory() == category) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 清空本地模板,在线模板
     */
    public static void deleteAllWork() {
        // Clears both template tables; user works, categories, theme entries and the settings row
        // are kept.
        sUserOnlineWorkDao.deleteAll();
        sUserOfflineWorkDao.deleteAll();
    }
    
    /**
     * 清空本地模板
     */
    public static void deleteOffLineWork() {
        sUserOfflineWorkDao.deleteAll();
    }
    
    /**
     * 删除所有分类
     */
    public static void deleteCategory() {
        sCategoriesBeanDao.deleteAll();
    }
    
    /**
     * 查找用户作品
     *
     * @return
     */
    public static ArrayList<UserColorProperty> queryUserPage() {
        ArrayList<UserColorProperty> userPageList = new ArrayList<>();
        // Returns a fresh list, newest id first, so callers may keep or change it.
        userPageList.addAll(sUserPropertyDao.queryBuilder().orderDesc(UserColorPropertyDao.Properties.Id).list());
        return userPageList;
    }
    
    /**
     * 删除用户作品
     *
     * @param userColorPageWork
     */
    public static void deleteUserPage(UserColorProperty userColorPageWork) {
        // Deletes by primary key only; other fields of the passed object are not compared.
        sUserPropertyDao.deleteByKey(userColorPageWork.getId());
    }
    
    /**
     * 查找用户作品
     *
     */
    public static UserColorProperty findUserWork(String pageWorkName) {
        // Scans all user works in memory, newest id first, and returns the first one whose path
        // matches, ignoring case. It tries the name as given, the name with every "finish"
        // removed, and the name with "finish" appended. Example: "Cat" matches a stored
        // "catfinish".
        ArrayList<UserColorProperty> userColorPageWorks = queryUserPage();
        for (UserColorProperty userColorPageWork : userColorPageWorks) {
            if (userColorPageWork.getOriginalFilePath().equalsIgnoreCase(pageWorkName)) {
                return userColorPageWork;
            } else if (userColorPageWork.getOriginalFilePath().equalsIgnoreCase(pageWorkName.replace("finish", ""))) {
                return userColorPageWork;
            } else if (userColorPageWork.getOriginalFilePath().equalsIgnoreCase(pageWorkName + "finish")) {
                return userColorPageWork;
            }
        }
        return null;
    }
    
    /**
     * 更新或插入在线模板
     *
     */
    public static void insertOrUpdateOnlineBean(List<PageBean> pageBeans) {
        // Requires the settings row, as in insertOfflineBean.
        int androidConfig = queryStarColoringInfoBean().getAndroid_purchase_template_config();
        for (int i = 0; i < pageBeans.size(); i++) {
            // Outside any try, so duplicate stored names make unique() throw out of this method. A
            // found row passes on its id and its unlock and video flags, so a refresh does not
            // reset them.
            PageBean pageBean = sUserOnlineWorkDao.queryBuilder().where(PageBeanDao.Properties.Name.eq(pageBeans.get(i).getName())).unique();
            if (pageBean != null) {
                pageBeans.get(i).setPageBeanId(pageBean.getPageBeanId());
                pageBeans.get(i).setIsUnLock(pageBean.getIsUnLock());
                pageBeans.get(i).setIsPlayVideo(pageBean.getIsPlayVideo());
            }
            // Same gift remap as insertOfflineBean; here for-sale status is kept even when a user
            // work unlocks the template.
            if (pageBeans.get(i).getGift() == 1) {
                pageBeans.get(i).setGift(2);
            } else if (pageBeans.get(i).getForSale()) {
                if (androidConfig == 0) {
                    pageBeans.get(i).setGift(0);
                } else if (androidConfig == 1) {
                    pageBeans.get(i).setGift(3);
                
                } else if (androidConfig == 2) {
                    pageBeans.get(i).setGift(2);
                
                }
            } else {
                if (pageBeans.get(i).getGift() == 1) {
                    pageBeans.get(i).setGift(2);
                }
            }
            
            //已有用户作品的模板视为已解锁
            UserColorProperty userColorProperty = null;
            try {
                // Tries the template name, then name plus "finish". Lookup failures are swallowed
                // and leave the template's unlock flag as set above.
                userColorProperty = sUserPropertyDao.queryBuilder().where(UserColorPropertyDao.Properties.OriginalFilePath.eq(pageBeans.get(i).getName())).unique();
                if (userColorProperty == null) {
                    userColorProperty = sUserPropertyDao.queryBuilder().where(UserColorPropertyDao.Properties.OriginalFilePath.eq(pageBeans.get(i).getName() + "finish")).unique();
                }
            } catch (Exception e) {
            }
            if (userColorProperty != null) {
                pageBeans.get(i).setIsUnLock(true);
            }
        }
        sUserOnlineWorkDao.insertOrReplaceInTx(pageBeans);
    }
    
    /**
     * 更新在线模板
     *
     */
    public static void updateOnlineBean(List<PageBean> pageBeans) {
        try {
            // Fast path: fills in stored ids and unlock flags for the whole list, then updates it
            // in one transaction.
            for (int i = 0; i < pageBeans.size(); i++) {
                PageBean pageBean = sUserOnlineWorkDao.queryBuilder().where(PageBeanDao.Properties.Name.eq(pageBeans.get(i).getName())).unique();
                if (pageBean != null) {
                    pageBeans.get(i).setPageBeanId(pageBean.getPageBeanId());
                    pageBeans.get(i).setIsUnLock(pageBean.getIsUnLock());
                }
            }
            sUserOnlineWorkDao.updateInTx(pageBeans);
        } catch (Exception e) {
            // If anything in the batch throws, retries one row at a time and updates only rows
            // whose name is already stored. Unmatched rows are skipped instead of failing the
            // batch.
            for (int i = 0; i < pageBeans.size(); i++) {
                PageBean pageBean = sUserOnlineWorkDao.queryBuilder().where(PageBeanDao.Properties.Name.eq(pageBeans.get(i).getName())).unique();
                if (pageBean != null) {
                    pageBeans.get(i).setPageBeanId(pageBean.getPageBeanId());
                    pageBeans.get(i).setIsUnLock(pageBean.getIsUnLock());
                    sUserOnlineWorkDao.updateInTx(pageBeans.get(i));
                }
            }
        }
    }
    
    /**
     * 更新在线模板
     *
     */
    public static void updateOnlineBean(PageBean pageBean) {
        try {
            // Failures are swallowed, so callers get no sign that the row was not written.
            sUserOnlineWorkDao.update(pageBean);
        } catch (Exception e) {
        
        }
    }
    
    /**
     * 查询本地是否还有未解锁的奖励模板
     *
     */
    public static boolean queryIsHaveMoreLockedArts() {
        QueryBuilder<PageBean> queryBuilder = sUserOnlineWorkDao.queryBuilder();
        // Gift is compared with the string "1" here, while the other queries pass the integer 1.
        queryBuilder.where(PageBeanDao.Properties.Gift.eq("1"), PageBeanDao.Properties.IsUnLock.eq(false));
        List<PageBean> pageBeans = queryBuilder.list();
        if (pageBeans != null && (pageBeans.size() > 0)) {
            return true;
        }
        return false;
    }
    
    /**
     * 查询最近插入的3D作品
     *
     */
    public static PageBean queryPromoteVoxelPageBean() {
        QueryBuilder<PageBean> queryBuilder = sUserOnlineWorkDao.queryBuilder();
        // Keeps rows whose voxel URL is not empty; in SQL a NULL URL also fails notEq. The newest
        // by ActiveTime wins, and its name is remembered for queryPageBean.
        queryBuilder.where(PageBeanDao.Properties.VoxelUrl.notEq(""));
        List<PageBean> pageBeans = queryBuilder.orderDesc(PageBeanDao.Properties.ActiveTime).list();
        if (pageBeans != null && (pageBeans.size() > 0)) {
            promoteVoxelPageBeanName = pageBeans.get(0).getName();
            return pageBeans.get(0);
        }
        return null;
    }
    
    /**
     * 查询本地是不是带有某个分类的模板
     *
     */
    public static boolean queryOnlineBean(String categoryName, int categoryId) {
        QueryBuilder<PageBean> queryBuilder = sUserOnlineWorkDao.queryBuilder();
        // Matches either the numeric id or the category name, so a template stored with only one
        // of them still counts.
        queryBuilder.whereOr(PageBeanDao.Properties.CategoryId.eq(categoryId), PageBeanDao.Properties.CategoryName.eq(categoryName));
        List<PageBean> pageBeans = queryBuilder.list();
        if (pageBeans != null && (pageBeans.size() > 0)) {
            return true;
        }
        return false;
    }
    
    /**
     * 按分类查询在线模板
     */
    public static ArrayList<PageBean> queryPageBean(int categoryId) {
        // Category 0 means all templates. When voxel is enabled it leaves out the promoted voxel
        // template by name. If queryPromoteVoxelPageBean has not found one yet, the filter
        // compares against an empty name.
        if (categoryId == 0) {
            //加载全部，开启时排除推广的3D模板
            if (SandBoxDemoApplication.getInstance().isVoxelEnabled()) {
                return (ArrayList<PageBean>) sUserOnlineWorkDao.queryBuilder().orderDesc(PageBeanDao.Properties.PageBeanId).where(PageBeanDao.Properties.Name.notEq(promoteVoxelPageBeanName)).list();
            } else {
                // For category 0 the DAO's own result list is returned, not the shared field.
                return (ArrayList<PageBean>) sUserOnlineWorkDao.queryBuilder().orderDesc(PageBeanDao.Properties.PageBeanId).list();
            }
        } else {
            QueryBuilder<PageBean> queryBuilder = sUserOnlineWorkDao.queryBuilder();
            mPageBeanList.clear();
            mPageBeanList.addAll(queryBuilder.where(PageBeanDao.Properties.CategoryId.eq(categoryId)).orderDesc(PageBeanDao.Properties.PageBeanId).list());
            // Other categories return the shared mPageBeanList, which the next call to this
            // method, queryOnLineBean or queryRewardBean overwrites.
            return (ArrayList<PageBean>) mPageBeanList;
        }
    }
    
    /**
     * 查询在线数据
     */
    public static ArrayList<PageBean> queryOnLineBean() {
        mPageBeanList.clear();
        mPageBeanList.addAll(sUserOnlineWorkDao.queryBuilder().orderDesc(PageBeanDao.Properties.PageBeanId).list());
        // Returns the shared list as well, newest PageBeanId first.
        return (ArrayList<PageBean>) mPageBeanList;
    }
    
    
    /**
     * 根据name查询本地模板
     *
     * @return
     */
    public static UserOfflineWork queryUserOfflineWorkByName(String name) {
        UserOfflineWork userOfflineWork = null;
        try {
            // Tries the name column first and falls back to the file name column, so the value
            // passed may be either.
            userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Name.eq(name)).unique();
            if (userOfflineWork == null) {
                userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Filename.eq(name)).unique();
            }
            return userOfflineWork;
        } catch (Exception e) {
            // Reached when unique() found more than one row. Falls back to the first listed match,
            // by name and then by file name; limit(1) gives null when there is none.
            try {
                userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Name.eq(name)).limit(1).unique();
                if (userOfflineWork == null) {
                    userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Filename.eq(name)).limit(1).unique();
                }
                return userOfflineWork;
            } catch (Exception e2) {
                return null;
            }
        }
    }
    
    /**
     * 查询本地模板
     *
     * @return
     */
    public static ArrayList<UserOfflineWork> queryOfflineWork(int category) {
        ArrayList<UserOfflineWork> storedWorks;
        if (category == 0) {
            // Category 0 returns every local template, including ones hidden as rewards, newest
            // LineWorkId first. Other categories drop hidden rewards and use no ordering.
            storedWorks = (ArrayList<UserOfflineWork>) sUserOfflineWorkDao.queryBuilder().orderDesc(UserOfflineWorkDao.Properties.LineWorkId).list();
        } else {
            storedWorks = (ArrayList<UserOfflineWork>) sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Category.eq(category), UserOfflineWorkDao.Properties.IsShouldHideAsReward.eq(false)).list();
        }
        ArrayList<UserOfflineWork> shownWorks = new ArrayList<>();
        // Drops templates whose name appears in the app's blocked list. Example: stored names a,
        // b, c with b blocked returns a and c. With no list or an empty list, all stored rows are
        // returned.
        ArrayList<String> fileNameList = SandBoxDemoApplication.getInstance().getBlockedFileNames();
        if (fileNameList != null && fileNameList.size() > 0) {
            for (int j = 0; j < storedWorks.size(); j++) {
                String workName = storedWorks.get(j).getName();
                if (!fileNameList.contains(workName)) {
                    shownWorks.add(storedWorks.get(j));
                }
            }
        } else {
            shownWorks.addAll(storedWorks);
        }
        return shownWorks;
    }

    /**
     * 查询未解锁的隐藏奖励模板，最多3个
     *
     * @return
     */
    public static List<UserOfflineWork> queryHideAndRewardTemplate() {
        // Returns at most 3 hidden reward templates that are still locked, in no set order.
        List<UserOfflineWork> rewardList = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.IsShouldHideAsReward.eq(true), UserOfflineWorkDao.Properties.IsUnLock.eq(false)).limit(3).list();
        if (rewardList != null) {
            return rewardList;
        } else {
            return null;
        }
    }
    
    /**
     * 插入分类标签
     */
    public static void insertCategory(List<CategoriesBean> categoriesList) {
        // Rows whose key already exists are replaced, so repeated category downloads do not
        // duplicate them.
        sCategoriesBeanDao.insertOrReplaceInTx(categoriesList);
    }
    
    /**
     * 查询分类标签
     */
    public static List<CategoriesBean> queryCategory() {
        mCategoriesBeanList.clear();
        // Sorted by Sequence ascending. An empty table gives null rather than an empty list, and a
        // non-empty result is the shared field.
        mCategoriesBeanList.addAll(sCategoriesBeanDao.queryBuilder().orderAsc(CategoriesBeanDao.Properties.Sequence).list());
        if (mCategoriesBeanList != null && mCategoriesBeanList.size() > 0) {
            return mCategoriesBeanList;
        }
        return null;
    }
    
    /**
     * Looks a category up by local or server name and returns its id as an int. It returns 0 when
     * nothing matches, when more than one row matches (unique() throws and the catch swallows it),
     * or on any other failure.
     */
    public static int queryCategoryId(String categoryName) {
        CategoriesBean categoriesBean = null;
        try {
            categoriesBean = sCategoriesBeanDao.queryBuilder().whereOr(CategoriesBeanDao.Properties.LocalName.eq(categoryName), CategoriesBeanDao.Properties.Name.eq(categoryName)).unique();
            if (categoriesBean != null) {
                return categoriesBean.getId().intValue();
            }
        } catch (Exception e) {
        
        }
        return 0;
    }
    
    /**
     * 插入专题Bean
     */
    public static void insertThemeBean(List<ThemeBean> themeBeanList) {
        // Plain insert with no replace, unlike the category and template inserts; isThemeBeanExist
        // checks by theme id.
        mThemeBeanDao.insertInTx(themeBeanList);
    }
    
    /**
     * 判断ThemeBean是否存在
     */
    public static boolean isThemeBeanExist(int themeId) {
        List<ThemeBean> themeBeans = queryThemeBeanByThemeId(themeId);
        if (themeBeans != null && themeBeans.size() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 通过ThemeId查询所有的ThemeBean
     */
    public static List<ThemeBean> queryThemeBeanByThemeId(int themeId) {
        // Re-creates the shared list defensively before clearing it; the returned list is that
        // shared field.
        if (mThemeBeanList == null) {
            mThemeBeanList = new ArrayList<>();
        }
        mThemeBeanList.clear();
        mThemeBeanList.addAll(mThemeBeanDao.queryBuilder().where(ThemeBeanDao.Properties.ThemeId.eq(themeId)).orderAsc(ThemeBeanDao.Properties.Id).list());
        return mThemeBeanList;
    }
    
    /**
     * 查询是否完成编号图全部上色
     */
    public static boolean isAllThemeWorkFinish(int themeId) {
        if (mThemeBeanList == null) {
            mThemeBeanList = new ArrayList<>();
        }
        mThemeBeanList.clear();
        // Returns true when no unfinished entry exists for the theme, which includes a theme with
        // no entries at all.
        mThemeBeanList.addAll(mThemeBeanDao.queryBuilder().where(ThemeBeanDao.Properties.IsFinish.eq(false), ThemeBeanDao.Properties.ThemeId.eq(themeId)).orderAsc(ThemeBeanDao.Properties.Id).list());
        if (mThemeBeanList != null && mThemeBeanList.size() > 0) {
            return false;
        }
        return true;
    }
    
    /**
     * 更新ThemeBean
     */
    public static void updateThemeBean(ThemeBean themeBean) {
        mThemeBeanDao.update(themeBean);
    }
    
    /**
     * 通过FileName查询ThemeBean
     */
    public static ThemeBean queryThemeBeanByName(String fileName) {
        // unique() is not caught here, so two entries with the same file name make this method
        // throw, and queryThemeBeanIsFinishedByName with it.
        return mThemeBeanDao.queryBuilder().where(ThemeBeanDao.Properties.FileName.eq(fileName)).unique();
    }
    
    /**
     * 通过专题id查询没有完成上色的ThemeBean
     */
    public static ThemeBean queryNotFinishColorById(int themeId) {
        mThemeBeanList.clear();
        // Lowest id first, so this returns the earliest unfinished entry of the theme, or null
        // when all are finished or none exist.
        mThemeBeanList.addAll(mThemeBeanDao.queryBuilder().where(ThemeBeanDao.Properties.ThemeId.eq(themeId), ThemeBeanDao.Properties.IsFinish.eq(false)).orderAsc(ThemeBeanDao.Properties.Id).list());
        if (mThemeBeanList != null && mThemeBeanList.size() > 0) {
            return mThemeBeanList.get(0);
        }
        return null;
    }
    
    /**
     * 通过专题id查询ThemeBean中上色完成的个数
     */
    public static int queryFinishCountByThemeId(int themeId) {
        mThemeBeanList.clear();
        // Counts finished entries by loading them into the shared list. It does not use a count
        // query.
        mThemeBeanList.addAll(mThemeBeanDao.queryBuilder().where(ThemeBeanDao.Properties.ThemeId.eq(themeId), ThemeBeanDao.Properties.IsFinish.eq(true)).list());
        if (mThemeBeanList != null) {
            return mThemeBeanList.size();
        }
        return 0;
    }
    
    /**
     * 判断是否存有存有的ThemeBean,并且已经完成上色
     *
     * @return
     */
    public static boolean queryThemeBeanIsFinishedByName(String themeWorkName) {
        ThemeBean themeBean = queryThemeBeanByName(themeWorkName);
        // False both when no entry has this file name and when the entry is not finished.
        if (themeBean != null && themeBean.getIsFinish()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为GIF模板
     * @param name
     * @return
     */
    public static boolean isGif(String name) {
        try {
            // Looks up by file name only. Both a missing row and duplicate rows (unique() throws)
            // give false.
            UserOfflineWork userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Filename.eq(name)).unique();
            if (userOfflineWork != null) {
                if (userOfflineWork.isGif()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
    
    /**
     * 判断GIF模板是否已完成
     * @param name
     * @return
     */
    public static boolean isGifFinish(String name) {
        try {
            // Same lookup as isGif, returning the stored finish flag instead.
            UserOfflineWork userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Filename.eq(name)).unique();
            if (userOfflineWork != null) {
                if (userOfflineWork.isFinish()) {
                    return true;
                }
            }
        } catch (Exception e) {
        
        }
        return false;
    }
    
    /**
     * Sets the finish flag of the local template with this file name. If none matches, it retries
     * with every "finish" removed from the name, so "flowerfinish" can update "flower". Failures
     * are only logged.
     */
    public static void updateGifFinish(boolean isFinish, String name) {
        try {
            UserOfflineWork userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Filename.eq(name)).unique();
            if (userOfflineWork != null) {
                userOfflineWork.setFinish(isFinish);
                updateOfflineWork(userOfflineWork);
            } else {
                userOfflineWork = sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.Filename.eq(name.replace("finish", ""))).unique();
                if (userOfflineWork != null) {
                    userOfflineWork.setFinish(isFinish);
                    updateOfflineWork(userOfflineWork);
                }
            }
        } catch (Exception e) {
            Log.d("dbg==zz", "" + e.getMessage());
            
        }
    }
    
    /**
     * 查询最新的未解锁模板
     */
    public static PageBean queryLockNewTemplate() {
        QueryBuilder<PageBean> queryBuilder = sUserOnlineWorkDao.queryBuilder();
        // New, gift "1" and still locked. No ordering is given, so "first" is whatever the
        // database returns first.
        queryBuilder.where(PageBeanDao.Properties.IsNew.eq(true), PageBeanDao.Properties.Gift.eq("1"), PageBeanDao.Properties.IsUnLock.eq(false));
        List<PageBean> pageBeanList = queryBuilder.list();
        if (pageBeanList != null && pageBeanList.size() > 0) {
            return pageBeanList.get(0);
        } else {
            return null;
        }
    }
    
    /**
     * 判断StarColoringInfoBean是否需要插入
     *
     * @return
     */
    public static boolean isShouldInsertStarColoringInfoBean() {
        // True only when the settings table is empty; callers use it to insert the single settings
        // row once.
        List<StarColoringInfoBean> starColoringInfoBeanList = sStarColoringInfoBeanDao.loadAll();
        if (starColoringInfoBeanList != null && starColoringInfoBeanList.size() > 0) {
            return false;
        }
        return true;
    }
    
    /**
     * 插入StarColoringInfoBean
     *
     * @param starColoringInfoBean
     */
    public static void insertStarColoringInfoBean(StarColoringInfoBean starColoringInfoBean) {
        sStarColoringInfoBeanDao.insert(starColoringInfoBean);
    }
    
    /**
     * 更新StarColoringInfoBean
     *
     * @param starColoringInfoBean
     */
    public static void updateStarColoringInfoBean(StarColoringInfoBean starColoringInfoBean) {
        sStarColoringInfoBeanDao.update(starColoringInfoBean);
    }
    
    /**
     * 查询StarColoringInfoBean
     *
     * @return
     */
    public static StarColoringInfoBean queryStarColoringInfoBean() {
        // Assumes the settings row exists; on an empty table get(0) throws
        // IndexOutOfBoundsException. With several rows, loadAll order decides which is used.
        return sStarColoringInfoBeanDao.loadAll().get(0);
    }
    
    /**
     * 根据设置的标记来更新模板内容
     *
     * @param updateTemplateName
     */
    public static void updateTemplate(List<String> updateTemplateName) {
        // Goes through queryOfflineWork(0), so templates on the blocked list are never marked
        // here.
        ArrayList<UserOfflineWork> userOfflineWorks = queryOfflineWork(0);
        for (int i = 0; i < userOfflineWorks.size(); i++) {
            UserOfflineWork userOfflineWork = userOfflineWorks.get(i);
            // Only marks works as hidden rewards. Names no longer in the list keep any earlier
            // true flag.
            if (userOfflineWork != null && updateTemplateName.contains(userOfflineWork.getName())) {
                userOfflineWork.setIsShouldHideAsReward(true);
                updateOfflineWork(userOfflineWork);
            }
        }
    }
    
    /**
     * 查询所有有奖励的隐藏模板
     *
     * @return
     */
    public static List<UserOfflineWork> queryHaveRewardHideTemplate() {
        // Hidden reward templates the user has already unlocked, in no set order.
        return sUserOfflineWorkDao.queryBuilder().where(UserOfflineWorkDao.Properties.IsShouldHideAsReward.eq(true), UserOfflineWorkDao.Properties.IsUnLock.eq(true)).list();
    }
    
    /**
     * 根据name查询pagebean
     *
     * @return
     */
    public static PageBean queryPageBeanByName(String name) {
        // Removes every ".png" in the name, so "cat.png" is looked up as "cat".
        String newName = name.replace(".png", "");
        PageBean pageBean = null;
        try {
            pageBean = sUserOnlineWorkDao.queryBuilder().where(PageBeanDao.Properties.Name.eq(newName)).unique();
            return pageBean;
        } catch (Exception e) {
            try {
                // Reached when unique() throws on duplicate names; returns the first listed match.
                // It returns null if that lookup fails too.
                pageBean = sUserOnlineWorkDao.queryBuilder().where(PageBeanDao.Properties.Name.eq(newName)).list().get(0);
                return pageBean;
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
