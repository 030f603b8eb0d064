package ucux.entity.base;

import java.util.List;

/** The user's home tabs. */
public class UserTabApiModel {
    public List<TabApiModel> Tabs;
}
