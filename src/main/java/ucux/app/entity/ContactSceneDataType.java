package ucux.app.entity;

/** Which contacts the picker lists. */
public enum ContactSceneDataType {
    AllButGroup
}
