// Stand-in for LitePal (org.litepal, not served): the base class of a model saved in SQLite.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row id; 0 until saved. Not a field of the model's table columns. */
    private transient long baseObjId;

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /** Inserts the row, or updates it when it was saved or loaded before. */
    public boolean save() {
        if (baseObjId > 0) {
            return LitePal.update(this, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.insert(this);
        return baseObjId > 0;
    }

    /** Writes this object's values into every row the conditions match. */
    public int updateAll(String... conditions) {
        String[] args = null;
        if (conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return LitePal.update(this, conditions.length == 0 ? null : conditions[0], args);
    }
}
