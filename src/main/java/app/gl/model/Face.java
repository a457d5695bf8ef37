package app.gl.model;

/**
 * One triangle of a mesh: the indices of its three vertices.
 */
public final class Face {
    public final short x;
    public final short y;
    public final short z;

    public Face(int x, int y, int z) {
        this.x = (short) x;
        this.y = (short) y;
        this.z = (short) z;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    public short getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
