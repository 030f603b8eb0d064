package ucux.lib.env;

public enum AppEnvType {
    DEV(1), TEST(2), PRD(3);

    private final int value;

    AppEnvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type stored under the given value; PRD for an unknown one.
     */
    public static AppEnvType valueOf(int value) {
        for (AppEnvType type : values()) {
            if (type.value == value) return type;
        }
        return PRD;
    }
}
