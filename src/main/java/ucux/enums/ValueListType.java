package ucux.enums;

/** Kind of a server value list (ValueListApiModel.typeID). */
public enum ValueListType {
    Grade(1);

    private final int value;

    ValueListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
