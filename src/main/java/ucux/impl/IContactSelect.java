package ucux.impl;

/** A contact that can be picked, shown by name. */
public interface IContactSelect {
    String getSelectName();
}
