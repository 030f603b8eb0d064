/*
 * One row of the sub-app list. A header row has a category name and a null subApp, and an entry
 * row holds a sub-app and a null title.
 */
package ucux.app.v4.index;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;

/** A row of the sub-app list: a category title or a sub-app. */
public class SubAppWrapper {
    public final String title;
    public final SubApp subApp;

    private SubAppWrapper(String title, SubApp subApp) {
        this.title = title;
        this.subApp = subApp;
    }

    public static SubAppWrapper newSubAppTitle(SubAppCategory category) {
        return new SubAppWrapper(category.getName(), null);
    }

    public static List<SubAppWrapper> covertToSubAppWrapperList(List<SubApp> subApps) {
        List<SubAppWrapper> result = new ArrayList<>();
        // Makes only entry rows, in input order; header rows come only from newSubAppTitle.
        for (SubApp app : subApps) result.add(new SubAppWrapper(null, app));
        return result;
    }
}
