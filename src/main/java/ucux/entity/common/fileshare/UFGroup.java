package ucux.entity.common.fileshare;

/** A group of the user that shares files; no caller reads its fields yet. */
public class UFGroup {
}
