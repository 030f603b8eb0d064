package ucux.enums;

/** Kind of a string-table row (StringTable.type). */
public enum StrTableType {
    Subject(1);

    private final int value;

    StrTableType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
