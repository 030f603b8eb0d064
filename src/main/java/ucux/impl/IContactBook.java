package ucux.impl;

/** A contact-book entry, known by its key. */
public interface IContactBook {
    long getPrimaryKey();
}
