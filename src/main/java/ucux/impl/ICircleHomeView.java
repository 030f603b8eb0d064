package ucux.impl;

/** An entry of the circle tab's list (a room). */
public interface ICircleHomeView {
}
