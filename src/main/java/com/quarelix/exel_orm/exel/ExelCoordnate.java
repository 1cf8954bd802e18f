package com.quarelix.exel_orm.exel;

import org.apache.poi.ss.util.CellReference;

/**
 * A cell position, where x is the column index and y the row index, both starting at 0: "A1" is
 * (0, 0) and "AB12" is (27, 11).
 */
public class ExelCoordnate {
    private int x;
    private int y;

    public ExelCoordnate(String pos) {
        CellReference reference = new CellReference(pos);
        this.x = reference.getCol();
        this.y = reference.getRow();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
