/*
 * Maps ad positions to their server codes 1 and 2.
 */
package ucux.enums;

/**
 * Where an ad shows (AD.typeID).
 */
public enum ADType {
    UXTop(1), FBlogTop(2);

    private final int value;

    ADType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear search over the constants. An unknown code such as 3 returns null rather than
     * throwing.
     */
    public static ADType valueOf(int value) {
        for (ADType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
