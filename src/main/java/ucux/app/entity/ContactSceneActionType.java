package ucux.app.entity;

/** What the picker does with the contacts picked. */
public enum ContactSceneActionType {
    RoomAddFollow
}
