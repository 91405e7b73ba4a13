/*
 * Decodes v1 matrix rows sent as positional JSON arrays, using a list of column names to find each
 * field's cell. Companion.of turns that header list into a name-to-position map and builds a
 * decoder only when all five required columns are present; missingFields reports which ones are
 * absent. decode reads each cell leniently: an absent column, a row that is too short, a JSON null
 * or a cell that fails to convert reads as null, false or 0 rather than throwing. Only a missing
 * or non-positive id drops the whole row.
 */
package com.quaretro.assistant.data.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public final class V1MatrixRowDecoder {

    public static final String FIELD_ID = "id";
    public static final String FIELD_VALUE = "value";
    public static final String FIELD_SLICES_USED = "slices_used";
    public static final String FIELD_SPREAD = "spread";
    public static final String FIELD_SIGN_AGREEMENT = "sign_agreement";
    public static final String FIELD_COVERAGE_ONLY = "coverage_only";
    public static final String FIELD_SOURCE = "source";

    /**
     * source and spread are optional: they are left out here, so a header without them still
     * yields a decoder and their cells read as null.
     */
    private static final List<String> REQUIRED = CollectionsKt.listOf(new String[]{
            FIELD_ID, FIELD_VALUE, FIELD_SLICES_USED, FIELD_SIGN_AGREEMENT, FIELD_COVERAGE_ONLY
    });

    /**
     * Maps each column name to its position in a row; when a header repeats a name, the last
     * position wins.
     */
    private final java.util.Map<String, Integer> index;

    private V1MatrixRowDecoder(java.util.Map<String, Integer> index) {
        this.index = index;
    }

    /**
     * Example: with columns [id, value, slices_used, sign_agreement, coverage_only], the row [7,
     * 0.5, null, 0.9, true] gives id 7, value 0.5, slicesUsed 0, spread null, signAgreement 0.9,
     * coverageOnly true and source null; a row with id 0 or "x" returns null.
     */
    public V1MatrixRow decode(JsonArray row) {
        Integer idInt = readInt(row, FIELD_ID);
        if (idInt == null || idInt <= 0) return null;
        int id = idInt;
        Integer slicesUsedInt = readInt(row, FIELD_SLICES_USED);
        // A missing or unreadable slices_used counts as 0, whereas the double fields stay null.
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

    private JsonElement cellAt(JsonArray row, String field) {
        Integer i = index.get(field);
        // Cells past the end of a short row count as absent instead of raising an index error.
        if (i == null || i >= row.size()) return null;
        JsonElement c = row.get(i);
        if (c instanceof JsonNull) return null;
        return c;
    }

    private boolean readBoolean(JsonArray row, String field) {
        JsonElement c = cellAt(row, field);
        if (c == null) return false;
        Object r;
        try {
            // Any exception from the conversion, such as Gson refusing an object or array cell, is
            // captured as a Result failure and becomes false below.
            r = c.getAsBoolean();
        } catch (Throwable e) {
            r = kotlin.ResultKt.createFailure(e);
        }
        Boolean b = r instanceof Result.Failure ? null : (Boolean) r;
        return b != null && b.booleanValue();
    }

    private Double readDouble(JsonArray row, String field) {
        JsonElement c = cellAt(row, field);
        if (c == null) return null;
        Object r;
        try {
            r = c.getAsDouble();
        } catch (Throwable e) {
            r = kotlin.ResultKt.createFailure(e);
        }
        return r instanceof Result.Failure ? null : (Double) r;
    }

    private Integer readInt(JsonArray row, String field) {
        JsonElement c = cellAt(row, field);
        if (c == null) return null;
        Object r;
        try {
            // A non-numeric cell such as "abc" makes getAsInt throw and reads as null; for id,
            // that drops the row.
            r = c.getAsInt();
        } catch (Throwable e) {
            r = kotlin.ResultKt.createFailure(e);
        }
        return r instanceof Result.Failure ? null : (Integer) r;
    }

    private String readString(JsonArray row, String field) {
        JsonElement c = cellAt(row, field);
        if (c == null) return null;
        Object r;
        try {
            // Gson returns numbers and booleans as their text, so a numeric source cell still
            // yields a string.
            r = c.getAsString();
        } catch (Throwable e) {
            r = kotlin.ResultKt.createFailure(e);
        }
        return r instanceof Result.Failure ? null : (String) r;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        public final V1MatrixRowDecoder of(List<String> columns) {
            if (columns == null || columns.isEmpty()) return null;
            // Maps each column name to its position in the row.
            Iterable<IndexedValue<String>> indexed = CollectionsKt.withIndex(columns);
            // Sizes the map to hold every column without rehashing, with no fewer than 16 buckets.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexed, 10));
            java.util.Map<String, Integer> idx = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            Iterator<IndexedValue<String>> iterator = indexed.iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                IndexedValue<String> iv = iterator.next();
                idx.put(iv.getValue(), iv.getIndex());
            }
            // Every required name must appear; otherwise no decoder is made, and callers can use
            // missingFields to learn which names are absent.
            return V1MatrixRowDecoder.REQUIRED.stream().allMatch(k -> idx.containsKey(k))
                    ? new V1MatrixRowDecoder(idx)
                    : null;
        }

        public final List<String> missingFields(List<String> columns) {
            // A null header counts as empty, so all five required fields are reported in REQUIRED
            // order; names that repeat in the header are collapsed by the set.
            Set cols = columns != null ? CollectionsKt.toSet(columns) : SetsKt.emptySet();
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
