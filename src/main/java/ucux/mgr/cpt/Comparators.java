package ucux.mgr.cpt;

import java.util.Comparator;

import ucux.entity.common.ExtPlugin;

public class Comparators {
    /** By sort number, smallest first. */
    public static final Comparator<ExtPlugin> SNO_CPT_ASC = (a, b) -> Integer.compare(a.getSNO(), b.getSNO());
}
