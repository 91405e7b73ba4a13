/*
 * Value object describing a table index: its name, a unique flag, the indexed columns and a sort
 * order for each column. Equality and hashing treat every name that starts with "index_" as
 * interchangeable, so two such indexes with the same columns, orders and uniqueness compare equal.
 * hashCode puts a fixed constant in place of those names' hash, so it stays consistent with
 * equals.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TableIndex {
    public final List columns;
    public final String name;
    public List orders;
    public final boolean unique;

    public TableIndex(String name, boolean unique, List columns, List orders) {
        // A null columns or orders list fails here with a NullPointerException before any field is
        // set.
        columns.getClass();
        orders.getClass();
        this.name = name;
        this.unique = unique;
        this.columns = columns;
        this.orders = orders;
        // Empty orders default to one "ASC" per column. For example, three columns give ["ASC",
        // "ASC", "ASC"], so an index built with explicit ascending orders equals one built with
        // none.
        if (orders.isEmpty()) {
            int size = columns.size();
            ArrayList arrayList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                arrayList.add("ASC");
            }
            orders = arrayList;
        }
        this.orders = orders;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TableIndex)) {
            return false;
        }
        TableIndex other = (TableIndex) o;
        String name = other.name;
        boolean unique = other.unique;
        // Uniqueness, columns and orders are compared first, and the name is checked only when all
        // three match.
        if (this.unique != unique || !Intrinsics.areEqual(this.columns, other.columns) || !Intrinsics.areEqual(this.orders, other.orders)) {
            return false;
        }
        String name2 = this.name;
        // Generated "index_" names only need to match by prefix
        if (StringsKt.startsWith(name2, "index_", false)) {
            return StringsKt.startsWith(name, "index_", false);
        }
        return name2.equals(name);
    }

    public final int hashCode() {
        String name = this.name;
        // Combines the fields as ((name * 31 + unique) * 31 + columns) * 31 + orders, the same
        // four fields that equals compares.
        return this.orders.hashCode() + ((this.columns.hashCode() + ((((StringsKt.startsWith(name, "index_", false) ? -1184239155 : name.hashCode()) * 31) + (this.unique ? 1 : 0)) * 31)) * 31);
    }

    public final String toString() {
        return "Index{name='" + this.name + "', unique=" + this.unique + ", columns=" + this.columns + ", orders=" + this.orders + "'}";
    }
}
