package ucux.enums;

/** Owner scene of an upload. */
public enum Scence {
    OpenApi, Fblog
}
