/*
 * Builds one greenDAO session over a database and owns one DAO for each of six entity types. For
 * each type the constructor clones the shared config from the map, gives the clone an identity
 * scope of the requested type, creates the DAO with that clone and this session, and registers it
 * under its entity class. clear() empties those scopes, and the getters return the same DAO
 * instances for the whole life of the session.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import com.obtetro.sandboxdemo.bean.CategoriesBean;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields because clear() needs them later to reach each identity scope.
     */
    private final DaoConfig categoriesBeanDaoConfig;
    private final DaoConfig pageBeanDaoConfig;
    private final DaoConfig starColoringInfoBeanDaoConfig;
    private final DaoConfig themeBeanDaoConfig;
    private final DaoConfig userOfflineWorkDaoConfig;
    private final DaoConfig userColorPropertyDaoConfig;

    private final CategoriesBeanDao categoriesBeanDao;
    private final PageBeanDao pageBeanDao;
    private final StarColoringInfoBeanDao starColoringInfoBeanDao;
    private final ThemeBeanDao themeBeanDao;
    private final UserOfflineWorkDao userOfflineWorkDao;
    private final UserColorPropertyDao userColorPropertyDao;

    /**
     * Each of the six DAO classes must be a key in daoConfigMap; a missing one makes get return
     * null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning gives this session its own config, so the identity scope set up next caches
        // entities for this session only and is not shared with other sessions built from the same
        // map.
        categoriesBeanDaoConfig = daoConfigMap.get(CategoriesBeanDao.class).clone();
        categoriesBeanDaoConfig.initIdentityScope(type);

        pageBeanDaoConfig = daoConfigMap.get(PageBeanDao.class).clone();
        pageBeanDaoConfig.initIdentityScope(type);

        starColoringInfoBeanDaoConfig = daoConfigMap.get(StarColoringInfoBeanDao.class).clone();
        starColoringInfoBeanDaoConfig.initIdentityScope(type);

        themeBeanDaoConfig = daoConfigMap.get(ThemeBeanDao.class).clone();
        themeBeanDaoConfig.initIdentityScope(type);

        userOfflineWorkDaoConfig = daoConfigMap.get(UserOfflineWorkDao.class).clone();
        userOfflineWorkDaoConfig.initIdentityScope(type);

        userColorPropertyDaoConfig = daoConfigMap.get(UserColorPropertyDao.class).clone();
        userColorPropertyDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope; passing this links each DAO
        // back to its session.
        categoriesBeanDao = new CategoriesBeanDao(categoriesBeanDaoConfig, this);
        pageBeanDao = new PageBeanDao(pageBeanDaoConfig, this);
        starColoringInfoBeanDao = new StarColoringInfoBeanDao(starColoringInfoBeanDaoConfig, this);
        themeBeanDao = new ThemeBeanDao(themeBeanDaoConfig, this);
        userOfflineWorkDao = new UserOfflineWorkDao(userOfflineWorkDaoConfig, this);
        userColorPropertyDao = new UserColorPropertyDao(userColorPropertyDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as inserting a
        // UserOfflineWork object, find the DAO that matches the object's class.
        registerDao(CategoriesBean.class, categoriesBeanDao);
        registerDao(PageBean.class, pageBeanDao);
        registerDao(StarColoringInfoBean.class, starColoringInfoBeanDao);
        registerDao(ThemeBean.class, themeBeanDao);
        registerDao(UserOfflineWork.class, userOfflineWorkDao);
        registerDao(UserColorProperty.class, userColorPropertyDao);
    }
    
    /**
     * Empties each identity scope, so later loads read rows from the database again instead of
     * returning cached objects; objects that callers already hold are not changed.
     */
    public void clear() {
        categoriesBeanDaoConfig.clearIdentityScope();
        pageBeanDaoConfig.clearIdentityScope();
        starColoringInfoBeanDaoConfig.clearIdentityScope();
        themeBeanDaoConfig.clearIdentityScope();
        userOfflineWorkDaoConfig.clearIdentityScope();
        userColorPropertyDaoConfig.clearIdentityScope();
    }

    public CategoriesBeanDao getCategoriesBeanDao() {
        return categoriesBeanDao;
    }

    public PageBeanDao getPageBeanDao() {
        return pageBeanDao;
    }

    public StarColoringInfoBeanDao getStarColoringInfoBeanDao() {
        return starColoringInfoBeanDao;
    }

    public ThemeBeanDao getThemeBeanDao() {
        return themeBeanDao;
    }

    public UserOfflineWorkDao getUserOfflineWorkDao() {
        return userOfflineWorkDao;
    }

    public UserColorPropertyDao getUserColorPropertyDao() {
        return userColorPropertyDao;
    }

}
