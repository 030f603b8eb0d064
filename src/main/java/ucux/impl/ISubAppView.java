package ucux.impl;

/** An entry of a sub-app list. */
public interface ISubAppView {
    int getType();

    String getName();
}
