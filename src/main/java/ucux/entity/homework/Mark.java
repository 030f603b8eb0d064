/*
 * A mark on a homework picture. It has a type code fixed at construction, x and y coordinates set
 * afterwards, and an untyped data object that callers cast according to the type.
 */
package ucux.entity.homework;

/** A mark at fractional coordinates on a homework picture; data is its Explain or Checkpoint. */
public class Mark {
    private final int type;
    private double coordinateX;
    private double coordinateY;
    private Object data;

    /**
     * The coordinates start at 0.0 and data starts at null until their setters run.
     */
    public Mark(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public double getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(double coordinateX) {
        this.coordinateX = coordinateX;
    }

    public double getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(double coordinateY) {
        this.coordinateY = coordinateY;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
