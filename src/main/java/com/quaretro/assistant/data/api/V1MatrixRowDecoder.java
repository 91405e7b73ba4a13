package com.quaretro.assistant.data.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CellException;
import unnamed.Cell;
import unnamed.CollectionSizes;
import unnamed.CollectionUtils;
import unnamed.EmptyCollections;
import unnamed.IndexedSource;
import unnamed.IndexedValue;
import unnamed.IndexingIterable;
import unnamed.IteratorAdapter;
import unnamed.ListFactory;
import unnamed.MapUtils;
import unnamed.NullCell;
import unnamed.RowData;

/**
 * Reads matrix rows by column name, using positions taken from a header list rather than fixed
 * offsets.
 */
public final class V1MatrixRowDecoder {

    public static final String FIELD_ID = "id";
    public static final String FIELD_VALUE = "value";
    public static final String FIELD_SLICES_USED = "slices_used";
    public static final String FIELD_SPREAD = "spread";
    public static final String FIELD_SIGN_AGREEMENT = "sign_agreement";
    public static final String FIELD_COVERAGE_ONLY = "coverage_only";
    public static final String FIELD_SOURCE = "source";

    /**
     * spread and source are not required, so a header without them still yields a decoder and
     * those fields decode as null.
     */
    private static final List<String> REQUIRED = ListFactory.listOf(new String[]{
            FIELD_ID, FIELD_VALUE, FIELD_SLICES_USED, FIELD_SIGN_AGREEMENT, FIELD_COVERAGE_ONLY
    });

    private final java.util.Map<String, Integer> index;

    private V1MatrixRowDecoder(java.util.Map<String, Integer> index) {
        this.index = index;
    }

    public V1MatrixRow decode(RowData row) {
        Integer idInt = readInt(row, FIELD_ID);
        // A row with a missing, unreadable, zero or negative id decodes to null.
        if (idInt == null || idInt <= 0) return null;
        int id = idInt;
        Integer slicesUsedInt = readInt(row, FIELD_SLICES_USED);
        // A missing or unreadable slices_used becomes 0, unlike the nullable double fields.
        int slicesUsed = slicesUsedInt != null ? slicesUsedInt : 0;
        return new V1MatrixRow(
                id,
                readDouble(row, FIELD_VALUE),
                slicesUsed,
                readDouble(row, FIELD_SPREAD),
                readDouble(row, FIELD_SIGN_AGREEMENT),
                readBoolean(row, FIELD_COVERAGE_ONLY),
                readString(row, FIELD_SOURCE)
        );
    }

    private Cell cellAt(RowData row, String field) {
        Integer i = index.get(field);
        // An unknown column, a row shorter than the header, or a NullCell all read as absent.
        if (i == null || i >= row.cells.size()) return null;
        Cell c = (Cell) row.cells.get(i);
        if (c instanceof NullCell) return null;
        return c;
    }

    private boolean readBoolean(RowData row, String field) {
        Cell c = cellAt(row, field);
        if (c == null) return false;
        Object r;
        // A conversion failure is caught and read as absent, so a bad cell never aborts the row.
        // For booleans this means false.
        try {
            r = c.asBoolean();
        } catch (Throwable e) {
            r = new CellException(e);
        }
        Boolean b = r instanceof CellException ? null : (Boolean) r;
        return b != null && b.booleanValue();
    }

    private Double readDouble(RowData row, String field) {
        Cell c = cellAt(row, field);
        if (c == null) return null;
        Object r;
        try {
            r = c.asDouble();
        } catch (Throwable e) {
            r = new CellException(e);
        }
        return r instanceof CellException ? null : (Double) r;
    }

    private Integer readInt(RowData row, String field) {
        Cell c = cellAt(row, field);
        if (c == null) return null;
        Object r;
        try {
            r = c.asInt();
        } catch (Throwable e) {
            r = new CellException(e);
        }
        return r instanceof CellException ? null : (Integer) r;
    }

    private String readString(RowData row, String field) {
        Cell c = cellAt(row, field);
        if (c == null) return null;
        Object r;
        try {
            r = c.asString();
        } catch (Throwable e) {
            r = new CellException(e);
        }
        return r instanceof CellException ? null : (String) r;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        public final V1MatrixRowDecoder of(List<String> columns) {
            // Returns null for a null or empty header, and below for a header lacking any required
            // column.
            if (columns == null || columns.isEmpty()) return null;
            // Maps each column name to its position in the row.
            IndexingIterable indexed = new IndexingIterable(0, new IndexedSource(1, columns));
            int capacity = MapUtils.mapCapacity(CollectionSizes.sizeOrDefault(indexed));
            // The map always gets a capacity of at least 16.
            java.util.Map<String, Integer> idx = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            Iterator iterator = indexed.iterator();
            while (true) {
                IteratorAdapter adapter = (IteratorAdapter) iterator;
                if (!adapter.source.hasNext()) break;
                IndexedValue iv = (IndexedValue) adapter.next();
                // When a column name repeats, the later position overwrites the earlier one.
                idx.put((String) iv.value, iv.index);
            }
            return V1MatrixRowDecoder.REQUIRED.stream().allMatch(k -> idx.containsKey(k))
                    ? new V1MatrixRowDecoder(idx)
                    : null;
        }

        public final List<String> missingFields(List<String> columns) {
            // A null header counts as empty, so all five required names are reported. Results
            // follow the order of REQUIRED.
            Set cols = columns != null ? CollectionUtils.toSet(columns) : EmptyCollections.EMPTY_SET;
            List<String> missing = new ArrayList<>();
            for (String field : V1MatrixRowDecoder.REQUIRED) {
                if (!cols.contains(field)) {
                    missing.add(field);
                }
            }
            return missing;
        }
    }
}
