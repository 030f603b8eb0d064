/*
 * Builds the home screen's bottom tabs on an EasyFragmentTabHost using one of two strategies,
 * chosen by TabManager. The dynamic strategy makes tabs from server tab models and puts any
 * overflow under a single "more" tab. The local strategy adds five fixed tabs with fixed
 * fragments. The chosen strategy keeps its tab items, so that a later skin change can reapply each
 * one. addTabs must run before changeBottomTabSkin, because mTabStrategy is null until then.
 */
package ucux.app.v4.activitys.home;

import android.app.Activity;
import android.content.Context;

import easy.skin.base.BaseSkinActivity;
import easy.view.tab.EasyFragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.activitys.contact.ContactFragment;
import ucux.app.managers.BadgeHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.v4.activitys.home.fragment.CircleFragment;
import ucux.app.v4.activitys.home.fragment.DiscoverFragment;
import ucux.app.v4.activitys.home.fragment.MsgFragment;
import ucux.app.v4.index.IndexFragment;
import ucux.app.v4.mgr.unread.OnUnreadChangeListener;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.entity.base.TabApiModel;

class HomeTabHelper {
    private EasyFragmentTabHost mTabHost;
    private TabStrategy mTabStrategy;

    HomeTabHelper(EasyFragmentTabHost tabHost) {
        mTabHost = tabHost;
    }

    /**
     * UnreadManager is set up before any tab is built. Font-change registration of the tab text
     * views happens only when the host context is a BaseSkinActivity. The unread listener, keyed
     * "AppRoot", refreshes the shortcut badge on every unread change, whatever key or count
     * arrives.
     */
    void addTabs() {
        UnreadManager.INSTANCE.setup();
        if (TabManager.getInstance().isUseDynamicMethod()) {
            mTabStrategy = new DynamicStrategy();
        } else {
            mTabStrategy = new LocalTabStrategy();
        }
        mTabStrategy.addTabs();
        for (HomeTabItem item : mTabStrategy.getTabs()) {
            if (getContext() instanceof BaseSkinActivity) {
                ((BaseSkinActivity) getContext()).addFontChangeView(item.getTextView());
            }
        }
        UnreadManager.INSTANCE.addOnUnReadChangedListener("AppRoot", new OnUnreadChangeListener() {
            @Override
            public void onUnreadChanged(String key, int count, int type) {
                BadgeHelper.applyShortCutUnreadCount(0, null);
            }
        });
    }

    /**
     * mTabItems is filled by addTabs and later walked by onSkinChanged. If one item throws, the
     * items after it are not reapplied and false is returned.
     */
    private abstract class TabStrategy {
        List<HomeTabItem> mTabItems = new ArrayList<>();

        abstract void addTabs();

        List<HomeTabItem> getTabs() {
            return mTabItems;
        }

        public boolean onSkinChanged() {
            try {
                for (HomeTabItem item : getTabs()) {
                    item.applyChanged();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Server tabs come first in list order and the more tab is last. Only the direct tabs and the
     * more tab go on the tab host; the overflow tabs become child items of the more tab.
     */
    private class DynamicStrategy extends TabStrategy {
        @Override
        public void addTabs() {
            List<TabApiModel> nonMoreTabs = TabManager.getInstance().getNonMoreTabs();
            mTabItems.addAll(createTabItems(nonMoreTabs));
            if (TabManager.getInstance().hasMoreTabs()) {
                List<TabApiModel> moreTabs = TabManager.getInstance().getMoreTabs();
                // The more tab is a local item built with Integer.MAX_VALUE and bundled icons
                // rather than from a server model.
                HomeTabItem moreItem = new LocalTabItem(
                        getContext(),
                        Integer.MAX_VALUE,
                        getString(R.string.home_tab_more),
                        R.drawable.skin_home_tab_more,
                        R.drawable.skin_home_tab_more_focus);
                moreItem.addChildItems(createTabItems(moreTabs));
                moreItem.setOnChildItemClickListener(new HomeTabItem.OnChildItemClickListener() {
                    @Override
                    public void onClick(HomeTabItem tab, int position) {
                        Object tag = tab.getTag();
                        if (tag instanceof TabApiModel) {
                            int actType = ((TabApiModel) tag).getActType();
                            if (actType != 0) {
                                if (TabBiz.isNativeTabByActType(actType)) {
                                    if (getContext() instanceof Activity) {
                                        getContext().startActivity(
                                                NativeTabActivity.newIntent(getContext(), actType));
                                    }
                                } else {
                                    UriResolver.INSTANCE.resolver(getContext(), ((TabApiModel) tag).getUrl());
                                }
                            }
                        }
                    }
                });
                mTabItems.add(moreItem);
            }

            // Each tab's fragment class comes from its act type and its arguments come from the
            // model stored in its tag.
            for (HomeTabItem tab : mTabItems) {
                TabApiModel tabModel = ((TabApiModel) tab.getTag());
                mTabHost.addTab(tab, TabBiz.getTabFragClassByActType(tab.getTabActType()),
                        TabBiz.getTabFragArgsByTabModel(tabModel));
            }
        }

        /**
         * The model is stored as each item's tag so that the click listener and the addTabs loop
         * can recover it.
         */
        private List<HomeTabItem> createTabItems(List<TabApiModel> tabApiModels) {
            List<HomeTabItem> result = new ArrayList<>();
            for (TabApiModel tabApiModel : tabApiModels) {
                DynamicTabItem dynamicTabItem = new DynamicTabItem(getContext(), tabApiModel);
                dynamicTabItem.setTag(tabApiModel);
                result.add(dynamicTabItem);
            }
            return result;
        }
    }

    /**
     * Five fixed tabs, built with the values 2 to 6 and bundled icons. They go into mTabItems and
     * onto the host in the same order, and every fragment gets null arguments.
     */
    private class LocalTabStrategy extends TabStrategy {
        @Override
        public void addTabs() {
            HomeTabItem tab1 = new LocalTabItem(
                    getContext(),
                    2,
                    getString(R.string.home_tab_1),
                    R.drawable.skin_home_tab_ux,
                    R.drawable.skin_home_tab_ux_focus);

            HomeTabItem tab2 = new LocalTabItem(
                    getContext(),
                    3,
                    getString(R.string.home_tab_2),
                    R.drawable.skin_home_tab_contact,
                    R.drawable.skin_home_tab_contact_focus);
            HomeTabItem tab3 = new LocalTabItem(
                    getContext(),
                    4,
                    getString(R.string.home_tab_3),
                    R.drawable.skin_home_tab_circle,
                    R.drawable.skin_home_tab_circle_focus);
            HomeTabItem tab4 = new LocalTabItem(
                    getContext(),
                    5,
                    getString(R.string.home_tab_4),
                    R.drawable.skin_home_tab_news,
                    R.drawable.skin_home_tab_news_focus);

            HomeTabItem tab5 = new LocalTabItem(
                    getContext(),
                    6,
                    getString(R.string.home_tab_5),
                    R.drawable.skin_home_tab_app,
                    R.drawable.skin_home_tab_app_focus);
            mTabItems.add(tab1);
            mTabItems.add(tab2);
            mTabItems.add(tab3);
            mTabItems.add(tab4);
            mTabItems.add(tab5);
            mTabHost.addTab(tab1, IndexFragment.class, null);
            mTabHost.addTab(tab2, ContactFragment.class, null);
            mTabHost.addTab(tab3, CircleFragment.class, null);
            mTabHost.addTab(tab4, MsgFragment.class, null);
            mTabHost.addTab(tab5, DiscoverFragment.class, null);
        }
    }

    /**
     * Every context lookup goes through the tab host, so it is the host view's context.
     */
    private Context getContext() {
        return mTabHost.getContext();
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Delegates to the strategy chosen in addTabs, which must have run first.
     */
    boolean changeBottomTabSkin() {
        return mTabStrategy.onSkinChanged();
    }
}
