package app.data;

/** The liveness oval guide: the oval areas (items, a list of PointPair) and the number of sectors (count). */
public final class DataHolder {
    public final int kind;
    public Object items;
    public int count;

    public DataHolder(int kind) {
        this.kind = kind;
    }
}
