package ucux.enums;

/**
 * How a subscription account (MP) session is followed (AppSD.followST).
 */
public enum MPFollowStatus {
    FollowBySelf(1), FollowBySys(2);

    private final int value;

    MPFollowStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
