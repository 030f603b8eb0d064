package ucux.app.v4.activitys.home;

import com.alibaba.fastjson.JSON;

import org.simple.eventbus.EventBus;

import java.util.List;

import ucux.entity.base.TabApiModel;
import ucux.entity.dao.TabApiModelDao;
import ucux.mgr.db.DBManager;

/**
 * The server's home tab configuration, stored locally. With more than five tabs the bar shows the first four
 * and a "more" tab holding the rest.
 */
public class TabManager {
    static final int MAX_BAR_TABS = 5;
    private static final TabManager sInstance = new TabManager();

    public static TabManager getInstance() {
        return sInstance;
    }

    private List<TabApiModel> getTabs() {
        return DBManager.instance().getDaoSession().getTabApiModelDao().queryBuilder()
                .orderAsc(TabApiModelDao.Properties.TabID).list();
    }

    public boolean isUseDynamicMethod() {
        return !getTabs().isEmpty();
    }

    public boolean hasMoreTabs() {
        return getTabs().size() > MAX_BAR_TABS;
    }

    public List<TabApiModel> getNonMoreTabs() {
        List<TabApiModel> tabs = getTabs();
        return tabs.size() > MAX_BAR_TABS ? tabs.subList(0, MAX_BAR_TABS - 1) : tabs;
    }

    public List<TabApiModel> getMoreTabs() {
        List<TabApiModel> tabs = getTabs();
        return tabs.subList(Math.min(MAX_BAR_TABS - 1, tabs.size()), tabs.size());
    }

    /** Stores the configuration; a change posts "EVENT_REFRESH_TABS" (the new tabs show on the next start). */
    public void saveTabs(List<TabApiModel> tabs) {
        TabApiModelDao dao = DBManager.instance().getDaoSession().getTabApiModelDao();
        List<TabApiModel> old = getTabs();
        dao.deleteAll();
        dao.insertInTx(tabs);
        if (!JSON.toJSONString(old).equals(JSON.toJSONString(getTabs()))) {
            EventBus.getDefault().post(0, "EVENT_REFRESH_TABS");
        }
    }
}
