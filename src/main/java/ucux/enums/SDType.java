package ucux.enums;

/**
 * Type of a session list entry (AppSD.sdType).
 */
public enum SDType {
    Info(1), PM(2), MP(3), CloudCustom(4);

    private final int value;

    SDType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
