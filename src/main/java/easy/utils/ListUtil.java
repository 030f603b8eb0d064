package easy.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The same items typed as their supertype; null gives an empty list. */
    public static <S> List<S> changeToSuperList(Class<S> cls, List<? extends S> list) {
        return list == null ? new ArrayList<S>() : new ArrayList<S>(list);
    }
}
