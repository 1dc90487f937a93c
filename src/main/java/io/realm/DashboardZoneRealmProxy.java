/*
 * Binds the DashboardZone model to one row of a Realm table. Each realmGet$/realmSet$ accessor
 * reads or writes one column of that row, using the column positions held in a
 * DashboardZoneColumnInfo. When a proxy instance is built, it takes its realm, row, column info,
 * default-value flag and excluded fields from BaseRealm.objectContext, and all accessors share
 * that one ProxyState. The static methods define and check the table layout, build managed objects
 * from JSON, copy plain objects into a Realm, bulk-insert them through native table calls, and
 * make detached copies back out. Accessors and inserts address columns only by the stored indexes,
 * so those indexes must match the table.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.melravex.qbaby_android.models.DashboardZone;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model so it can stand in wherever a DashboardZone is expected. It keeps no field
 * values of its own: every read and write goes to the bound row, and equality depends on which row
 * is bound, not on field values.
 */
public class DashboardZoneRealmProxy extends DashboardZone
    implements RealmObjectProxy, DashboardZoneRealmProxyInterface {

    /**
     * Holds the position of each of the eleven DashboardZone columns, looked up once by name so
     * that accessors can address columns by number. Implementing Cloneable lets clone() hand back
     * a typed copy.
     */
    static final class DashboardZoneColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Column position for zoneId. The eleven index fields are set only by the constructor or
         * by copyColumnInfoFrom, and are read by the accessors and the static insert methods.
         */
        public long zoneIdIndex;
        public long zoneIntIndex;
        public long pidIndex;
        public long colorIndex;
        public long effectIndex;
        public long coordXIndex;
        public long coordYIndex;
        public long coordSizeXIndex;
        public long coordSizeYIndex;
        public long coordEndXIndex;
        public long coordEndYIndex;

        /**
         * Looks up each column by field name in the given table. Each position is recorded twice:
         * in its own field, and in a name-to-index map that is passed to the base class at the
         * end. The path is handed to getValidColumnIndex together with the class and field names.
         * The map and the fields are separate records of the same positions, so both must list the
         * same eleven names.
         */
        DashboardZoneColumnInfo(String path, Table table) {
            // Sized for the eleven entries put below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(11);
            this.zoneIdIndex = getValidColumnIndex(path, table, "DashboardZone", "zoneId");
            indicesMap.put("zoneId", this.zoneIdIndex);
            this.zoneIntIndex = getValidColumnIndex(path, table, "DashboardZone", "zoneInt");
            indicesMap.put("zoneInt", this.zoneIntIndex);
            this.pidIndex = getValidColumnIndex(path, table, "DashboardZone", "pid");
            indicesMap.put("pid", this.pidIndex);
            this.colorIndex = getValidColumnIndex(path, table, "DashboardZone", "color");
            indicesMap.put("color", this.colorIndex);
            this.effectIndex = getValidColumnIndex(path, table, "DashboardZone", "effect");
            indicesMap.put("effect", this.effectIndex);
            this.coordXIndex = getValidColumnIndex(path, table, "DashboardZone", "coordX");
            indicesMap.put("coordX", this.coordXIndex);
            this.coordYIndex = getValidColumnIndex(path, table, "DashboardZone", "coordY");
            indicesMap.put("coordY", this.coordYIndex);
            this.coordSizeXIndex = getValidColumnIndex(path, table, "DashboardZone", "coordSizeX");
            indicesMap.put("coordSizeX", this.coordSizeXIndex);
            this.coordSizeYIndex = getValidColumnIndex(path, table, "DashboardZone", "coordSizeY");
            indicesMap.put("coordSizeY", this.coordSizeYIndex);
            this.coordEndXIndex = getValidColumnIndex(path, table, "DashboardZone", "coordEndX");
            indicesMap.put("coordEndX", this.coordEndXIndex);
            this.coordEndYIndex = getValidColumnIndex(path, table, "DashboardZone", "coordEndY");
            indicesMap.put("coordEndY", this.coordEndYIndex);

            // Registered only after all eleven entries are in, so the base class receives a
            // complete map.
            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo src) {
            // The cast requires src to be a DashboardZoneColumnInfo. Any other ColumnInfo subtype
            // throws ClassCastException here, before any field is changed.
            final DashboardZoneColumnInfo srcInfo = (DashboardZoneColumnInfo) src;
            this.zoneIdIndex = srcInfo.zoneIdIndex;
            this.zoneIntIndex = srcInfo.zoneIntIndex;
            this.pidIndex = srcInfo.pidIndex;
            this.colorIndex = srcInfo.colorIndex;
            this.effectIndex = srcInfo.effectIndex;
            this.coordXIndex = srcInfo.coordXIndex;
            this.coordYIndex = srcInfo.coordYIndex;
            this.coordSizeXIndex = srcInfo.coordSizeXIndex;
            this.coordSizeYIndex = srcInfo.coordSizeYIndex;
            this.coordEndXIndex = srcInfo.coordEndXIndex;
            this.coordEndYIndex = srcInfo.coordEndYIndex;

            // The map is also taken from the source, so name lookups through the base class agree
            // with the index fields just copied.
            setIndicesMap(srcInfo.getIndicesMap());
        }

        @Override
        public final DashboardZoneColumnInfo clone() {
            // Narrows the return type so callers get a DashboardZoneColumnInfo without casting.
            return (DashboardZoneColumnInfo) super.clone();
        }

    }
    /**
     * Set by injectObjectContext from the staged object context; null until then.
     */
    private DashboardZoneColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields for this instance. Every
     * accessor checks it for null first, because an overridden accessor called from the superclass
     * constructor runs before this class's fields are set.
     */
    private ProxyState<DashboardZone> proxyState;
    /**
     * Persisted field names, in the same order as the columns created by initTable and checked by
     * validateTable.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("zoneId");
        fieldNames.add("zoneInt");
        fieldNames.add("pid");
        fieldNames.add("color");
        fieldNames.add("effect");
        fieldNames.add("coordX");
        fieldNames.add("coordY");
        fieldNames.add("coordSizeX");
        fieldNames.add("coordSizeY");
        fieldNames.add("coordEndX");
        fieldNames.add("coordEndY");
        // Wrapped as unmodifiable, so the shared static list cannot be altered through
        // getFieldNames.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * When this body runs, a setter called from the superclass constructor may already have
     * injected the context; the null check prevents a second injection. Marking construction as
     * finished moves every setter from the default-value path to the normal write path. Setter
     * calls made after this line therefore always check the realm and write straight to the row.
     */
    DashboardZoneRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this instance to what the caller staged on BaseRealm.objectContext before creating the
     * proxy. The column info, realm, row, default-value flag and excluded fields are all read from
     * there. Each call creates a new ProxyState, so running it again after binding would replace
     * the existing state.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the staged column info to belong to DashboardZone.
        this.columnInfo = (DashboardZoneColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DashboardZone>(DashboardZone.class, this);
        // The realm and row must be set before any accessor runs, since every getter and setter
        // dereferences them.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides whether setters called during construction write to the row or are
        // dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads zoneId from the bound row. checkIfValid on the owning realm runs before the row is
     * touched, so every read passes that check first. A null cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$zoneId() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.zoneIdIndex);
    }

    /**
     * Has two paths. While construction is unfinished, the write happens only if the context
     * accepts default values. It then goes through the row's table at the row's index, with the
     * trailing flag set to true. Otherwise it is dropped, so values assigned during construction
     * leave the row untouched. After construction, the realm is checked and the value, or null, is
     * written straight to the row.
     */
    public void realmSet$zoneId(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // initTable creates zoneId as a nullable column, so null is stored as an explicit
            // null.
            if (value == null) {
                row.getTable().setNull(columnInfo.zoneIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.zoneIdIndex, row.getIndex(), value, true);
            return;
        }
        // Runs only on the normal path; the construction path skips the validity check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.zoneIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.zoneIdIndex, value);
    }

    /**
     * Checks the cell for null first, so a null cell comes back as null instead of a number.
     * Otherwise the stored long is narrowed to int. For example, a stored 42 reads back as 42,
     * while a value beyond int range would keep only its low 32 bits.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$zoneInt() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.zoneIntIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.zoneIntIndex);
    }

    /**
     * Same two paths as realmSet$zoneId. The Integer is unboxed into a long for setLong, and null
     * is written as an explicit null.
     */
    public void realmSet$zoneInt(Integer value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.zoneIntIndex, row.getIndex(), true);
                return;
            }
            // value is unboxed here; this line is reached only when value is non-null.
            row.getTable().setLong(columnInfo.zoneIntIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.zoneIntIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.zoneIntIndex, value);
    }

    /**
     * Reads pid the same way zoneId is read: validity check first, then the string from the bound
     * row, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$pid() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pidIndex);
    }

    /**
     * Mirrors realmSet$zoneId for the pid column, including the construction-time default-value
     * gate and the explicit null.
     */
    public void realmSet$pid(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pidIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pidIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pidIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pidIndex, value);
    }

    /**
     * color's column is non-nullable, so no null check is needed. The stored long is narrowed back
     * to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$color() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.colorIndex);
    }

    /**
     * No null branch: the parameter is a primitive int and the column is non-nullable. During
     * construction the write still depends on the default-value flag.
     */
    public void realmSet$color(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.colorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.colorIndex, value);
    }

    /**
     * Reads effect like the other nullable strings: validity check, then the cell value, which may
     * be null.
     */
    @SuppressWarnings("cast")
    public String realmGet$effect() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.effectIndex);
    }

    /**
     * Mirrors realmSet$zoneId for the effect column.
     */
    public void realmSet$effect(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.effectIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.effectIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.effectIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.effectIndex, value);
    }

    /**
     * The column has type FLOAT, so getFloat already returns the exact stored value and the cast
     * changes nothing.
     */
    @SuppressWarnings("cast")
    public float realmGet$coordX() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coordXIndex);
    }

    /**
     * A primitive float, so, as with color, there is no null path; the construction gate still
     * applies.
     */
    public void realmSet$coordX(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coordXIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coordXIndex, value);
    }

    /**
     * Same pattern as coordX, for the coordY column.
     */
    @SuppressWarnings("cast")
    public float realmGet$coordY() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coordYIndex);
    }

    /**
     * Same two-path write as realmSet$coordX, for coordY.
     */
    public void realmSet$coordY(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coordYIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coordYIndex, value);
    }

    /**
     * Same pattern as coordX, for coordSizeX.
     */
    @SuppressWarnings("cast")
    public float realmGet$coordSizeX() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coordSizeXIndex);
    }

    /**
     * Same two-path write as realmSet$coordX, for coordSizeX.
     */
    public void realmSet$coordSizeX(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coordSizeXIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coordSizeXIndex, value);
    }

    /**
     * Same pattern as coordX, for coordSizeY.
     */
    @SuppressWarnings("cast")
    public float realmGet$coordSizeY() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coordSizeYIndex);
    }

    /**
     * Same two-path write as realmSet$coordX, for coordSizeY.
     */
    public void realmSet$coordSizeY(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coordSizeYIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coordSizeYIndex, value);
    }

    /**
     * Same pattern as coordX, for coordEndX.
     */
    @SuppressWarnings("cast")
    public float realmGet$coordEndX() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coordEndXIndex);
    }

    /**
     * Same two-path write as realmSet$coordX, for coordEndX.
     */
    public void realmSet$coordEndX(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coordEndXIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coordEndXIndex, value);
    }

    /**
     * Same pattern as coordX, for coordEndY.
     */
    @SuppressWarnings("cast")
    public float realmGet$coordEndY() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.coordEndYIndex);
    }

    /**
     * Same two-path write as realmSet$coordX, for coordEndY.
     */
    public void realmSet$coordEndY(float value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.coordEndYIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.coordEndYIndex, value);
    }

    /**
     * If a DashboardZone schema is already registered, returns it unchanged. Otherwise creates it
     * with the eleven properties. The last Property flag is true for color and the six
     * coordinates, the primitive-typed fields; these are also exactly the columns initTable
     * creates as non-nullable. The two flags before it are false for every property.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("DashboardZone")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("DashboardZone");
            realmObjectSchema.add(new Property("zoneId", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("zoneInt", RealmFieldType.INTEGER, false, false, false));
            realmObjectSchema.add(new Property("pid", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("color", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("effect", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("coordX", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("coordY", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("coordSizeX", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("coordSizeY", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("coordEndX", RealmFieldType.FLOAT, false, false, true));
            realmObjectSchema.add(new Property("coordEndY", RealmFieldType.FLOAT, false, false, true));
            return realmObjectSchema;
        }
        return realmSchema.get("DashboardZone");
    }

    /**
     * Creates the class_DashboardZone table with its eleven columns when it is absent. Otherwise
     * returns the existing table as it is, without checking its layout; validateTable does that
     * checking. Column order here matches FIELD_NAMES.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_DashboardZone")) {
            Table table = sharedRealm.getTable("class_DashboardZone");
            // The third argument is nullability. It is true for the four reference-typed fields
            // (zoneId, zoneInt, pid and effect) and false for color and the coordinates, matching
            // the rules validateTable enforces.
            table.addColumn(RealmFieldType.STRING, "zoneId", true);
            table.addColumn(RealmFieldType.INTEGER, "zoneInt", true);
            table.addColumn(RealmFieldType.STRING, "pid", true);
            table.addColumn(RealmFieldType.INTEGER, "color", false);
            table.addColumn(RealmFieldType.STRING, "effect", true);
            table.addColumn(RealmFieldType.FLOAT, "coordX", false);
            table.addColumn(RealmFieldType.FLOAT, "coordY", false);
            table.addColumn(RealmFieldType.FLOAT, "coordSizeX", false);
            table.addColumn(RealmFieldType.FLOAT, "coordSizeY", false);
            table.addColumn(RealmFieldType.FLOAT, "coordEndX", false);
            table.addColumn(RealmFieldType.FLOAT, "coordEndY", false);
            table.setPrimaryKey("");
            return table;
        }
        return sharedRealm.getTable("class_DashboardZone");
    }

    /**
     * Checks an existing table against this model and returns its column info, throwing
     * RealmMigrationNeededException at the first mismatch. The checks run in this order: the table
     * exists, the column count, a name-to-type map of all columns, the column info, no primary
     * key, then each field in turn for presence, type and nullability.
     */
    public static DashboardZoneColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_DashboardZone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'DashboardZone' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_DashboardZone");
        final long columnCount = table.getColumnCount();
        // Eleven is the number of persisted fields. Fewer columns always fail; more are tolerated
        // only when allowExtraColumns is set, and are then just logged. For example, 12 columns
        // with allowExtraColumns true logs and continues, 12 with it false throws, and 10 throws
        // either way.
        if (columnCount != 11) {
            if (columnCount < 11) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 11 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 11 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 11 but was " + columnCount);
            }
        }
        // Collected by name so that the checks below do not depend on column positions. When extra
        // columns are allowed, their names sit in this map unused.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, because the nullability checks need the column
        // indexes it resolves.
        final DashboardZoneColumnInfo columnInfo = new DashboardZoneColumnInfo(sharedRealm.getPath(), table);

        // The model declares no primary key, so a table that has one does not match and must be
        // migrated.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // zoneId is a String field: its column must exist, have type STRING and be nullable. A
        // non-nullable column throws.
        if (!columnTypes.containsKey("zoneId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'zoneId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("zoneId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'zoneId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.zoneIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'zoneId' is required. Either set @Required to field 'zoneId' or migrate using RealmObjectSchema.setNullable().");
        }

        // zoneInt is a boxed Integer, so its INTEGER column must also be nullable.
        if (!columnTypes.containsKey("zoneInt")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'zoneInt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("zoneInt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'zoneInt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.zoneIntIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'zoneInt' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'zoneInt' or migrate using RealmObjectSchema.setNullable().");
        }

        // pid follows the same three checks as zoneId.
        if (!columnTypes.containsKey("pid")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pid' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pid' is required. Either set @Required to field 'pid' or migrate using RealmObjectSchema.setNullable().");
        }

        // color is a primitive int, so the nullability check is reversed: its column must not be
        // nullable.
        if (!columnTypes.containsKey("color")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("color") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'color' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.colorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'color' does support null values in the existing Realm file. Use corresponding boxed type for field 'color' or migrate using RealmObjectSchema.setNullable().");
        }

        // effect follows the same three checks as zoneId.
        if (!columnTypes.containsKey("effect")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'effect' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("effect") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'effect' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.effectIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'effect' is required. Either set @Required to field 'effect' or migrate using RealmObjectSchema.setNullable().");
        }

        // The six float coordinates follow the same rule as color: type FLOAT and a non-nullable
        // column.
        if (!columnTypes.containsKey("coordX")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coordX' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coordX") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'coordX' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coordXIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coordX' does support null values in the existing Realm file. Use corresponding boxed type for field 'coordX' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("coordY")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coordY' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coordY") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'coordY' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coordYIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coordY' does support null values in the existing Realm file. Use corresponding boxed type for field 'coordY' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("coordSizeX")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coordSizeX' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coordSizeX") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'coordSizeX' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coordSizeXIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coordSizeX' does support null values in the existing Realm file. Use corresponding boxed type for field 'coordSizeX' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("coordSizeY")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coordSizeY' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coordSizeY") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'coordSizeY' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coordSizeYIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coordSizeY' does support null values in the existing Realm file. Use corresponding boxed type for field 'coordSizeY' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("coordEndX")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coordEndX' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coordEndX") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'coordEndX' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coordEndXIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coordEndX' does support null values in the existing Realm file. Use corresponding boxed type for field 'coordEndX' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("coordEndY")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'coordEndY' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coordEndY") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'coordEndY' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.coordEndYIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'coordEndY' does support null values in the existing Realm file. Use corresponding boxed type for field 'coordEndY' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all eleven fields have passed.
        return columnInfo;
    }

    /**
     * Returns the same shared unmodifiable list on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed DashboardZone in the realm first, then applies only the keys present
     * in json. An absent key leaves that field as the new object held it, and keys that name no
     * field are ignored. A JSON null clears the four nullable fields, but for color and the
     * coordinates it throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static DashboardZone createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The managed object is created before anything is read from json, so the setters below
        // write straight to its row.
        DashboardZone obj = realm.createObjectInternal(DashboardZone.class, true, excludeFields);
        if (json.has("zoneId")) {
            if (json.isNull("zoneId")) {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneId(null);
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneId((String) json.getString("zoneId"));
            }
        }
        // getInt accepts any JSON number and the int cast does nothing; the value is then boxed to
        // Integer for the setter.
        if (json.has("zoneInt")) {
            if (json.isNull("zoneInt")) {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneInt(null);
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneInt((int) json.getInt("zoneInt"));
            }
        }
        if (json.has("pid")) {
            if (json.isNull("pid")) {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$pid(null);
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$pid((String) json.getString("pid"));
            }
        }
        // A JSON null cannot be stored in the non-nullable color column, so it is rejected with
        // IllegalArgumentException instead of being written.
        if (json.has("color")) {
            if (json.isNull("color")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'color' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$color((int) json.getInt("color"));
            }
        }
        if (json.has("effect")) {
            if (json.isNull("effect")) {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$effect(null);
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$effect((String) json.getString("effect"));
            }
        }
        // getDouble is narrowed to float, so a value such as 0.1 is stored as the nearest float,
        // 0.100000001.
        if (json.has("coordX")) {
            if (json.isNull("coordX")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coordX' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$coordX((float) json.getDouble("coordX"));
            }
        }
        if (json.has("coordY")) {
            if (json.isNull("coordY")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coordY' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$coordY((float) json.getDouble("coordY"));
            }
        }
        if (json.has("coordSizeX")) {
            if (json.isNull("coordSizeX")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coordSizeX' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$coordSizeX((float) json.getDouble("coordSizeX"));
            }
        }
        if (json.has("coordSizeY")) {
            if (json.isNull("coordSizeY")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coordSizeY' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$coordSizeY((float) json.getDouble("coordSizeY"));
            }
        }
        if (json.has("coordEndX")) {
            if (json.isNull("coordEndX")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coordEndX' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$coordEndX((float) json.getDouble("coordEndX"));
            }
        }
        if (json.has("coordEndY")) {
            if (json.isNull("coordEndY")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coordEndY' to null.");
            } else {
                ((DashboardZoneRealmProxyInterface) obj).realmSet$coordEndY((float) json.getDouble("coordEndY"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged DashboardZone, and only then
     * copies it into the realm with copyToRealm. So nothing reaches the realm until the whole
     * object has been read without error. If a name appears twice, the later value wins, because
     * each occurrence calls the setter again.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static DashboardZone createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        DashboardZone obj = new DashboardZone();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("zoneId")) {
                // A null token must be consumed with skipValue before moving on; otherwise the
                // next nextName call would meet a value where it expects a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneId(null);
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneId((String) reader.nextString());
                }
            } else if (name.equals("zoneInt")) {
                // nextInt throws if the token is not an integer; a null token is handled just
                // above.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneInt(null);
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$zoneInt((int) reader.nextInt());
                }
            } else if (name.equals("pid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$pid(null);
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$pid((String) reader.nextString());
                }
            } else if (name.equals("color")) {
                // For the non-nullable color, a null is consumed and then rejected with
                // IllegalArgumentException. In that case the object is never copied into the
                // realm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'color' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$color((int) reader.nextInt());
                }
            } else if (name.equals("effect")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$effect(null);
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$effect((String) reader.nextString());
                }
            } else if (name.equals("coordX")) {
                // nextDouble is narrowed to float, as in the JSONObject path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'coordX' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$coordX((float) reader.nextDouble());
                }
            } else if (name.equals("coordY")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'coordY' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$coordY((float) reader.nextDouble());
                }
            } else if (name.equals("coordSizeX")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'coordSizeX' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$coordSizeX((float) reader.nextDouble());
                }
            } else if (name.equals("coordSizeY")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'coordSizeY' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$coordSizeY((float) reader.nextDouble());
                }
            } else if (name.equals("coordEndX")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'coordEndX' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$coordEndX((float) reader.nextDouble());
                }
            } else if (name.equals("coordEndY")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'coordEndY' to null.");
                } else {
                    ((DashboardZoneRealmProxyInterface) obj).realmSet$coordEndY((float) reader.nextDouble());
                }
            } else {
                // Consumes the whole value of an unrecognised name, including nested objects or
                // arrays, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Runs only after every name has been consumed, and expects the closing brace of the
        // object.
        reader.endObject();
        // The returned object is the managed copy produced by copyToRealm, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object itself if a realm at the same path already manages it. Otherwise copies it,
     * reusing any copy already recorded in cache during this operation. A managed object from a
     * realm on another thread is rejected first, before the paths are compared.
     */
    public static DashboardZone copyOrUpdate(Realm realm, DashboardZone object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy)object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                // Compared by threadId: an object owned by a realm instance on a different thread
                // is refused with IllegalArgumentException.
                if (objectProxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy)object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // The same path means the same realm file, so the object already lives there and
                // no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for one copy operation, so a
        // source met twice yields a single copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DashboardZone) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed object and copies all eleven fields from newObject through the
     * interface getters and setters, so the source can be either a plain model or another proxy.
     */
    public static DashboardZone copy(Realm realm, DashboardZone newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DashboardZone) cachedRealmObject;
        } else {
            DashboardZone realmObject = realm.createObjectInternal(DashboardZone.class, false, Collections.<String>emptyList());
            // Recorded in the cache before the fields are copied. Any lookup for the same source
            // made while this copy is in progress finds the new object instead of starting a
            // second copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$zoneId(((DashboardZoneRealmProxyInterface) newObject).realmGet$zoneId());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$zoneInt(((DashboardZoneRealmProxyInterface) newObject).realmGet$zoneInt());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$pid(((DashboardZoneRealmProxyInterface) newObject).realmGet$pid());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$color(((DashboardZoneRealmProxyInterface) newObject).realmGet$color());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$effect(((DashboardZoneRealmProxyInterface) newObject).realmGet$effect());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$coordX(((DashboardZoneRealmProxyInterface) newObject).realmGet$coordX());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$coordY(((DashboardZoneRealmProxyInterface) newObject).realmGet$coordY());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$coordSizeX(((DashboardZoneRealmProxyInterface) newObject).realmGet$coordSizeX());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$coordSizeY(((DashboardZoneRealmProxyInterface) newObject).realmGet$coordSizeY());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$coordEndX(((DashboardZoneRealmProxyInterface) newObject).realmGet$coordEndX());
            ((DashboardZoneRealmProxyInterface) realmObject).realmSet$coordEndY(((DashboardZoneRealmProxyInterface) newObject).realmGet$coordEndY());
            // Returns the managed object; newObject's fields are only read.
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through direct native table calls, without creating a proxy
     * for it, and returns the row index. An object already managed by a realm at the same path is
     * not written: its existing row index is returned, and it is not added to cache.
     */
    public static long insert(Realm realm, DashboardZone object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DashboardZone.class);
        long tableNativePtr = table.getNativeTablePointer();
        DashboardZoneColumnInfo columnInfo = (DashboardZoneColumnInfo) realm.schema.getColumnInfo(DashboardZone.class);
        // Adds exactly one empty row. Every native set below targets the index it returns.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Cached as soon as the row exists, mapping the source object to its row index.
        cache.put(object, rowIndex);
        String realmGet$zoneId = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneId();
        // A null in a nullable field is skipped, so that cell keeps whatever the freshly added
        // empty row holds.
        if (realmGet$zoneId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zoneIdIndex, rowIndex, realmGet$zoneId, false);
        }
        Number realmGet$zoneInt = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneInt();
        if (realmGet$zoneInt != null) {
            // The Integer is read as a Number and widened with longValue, so 7 is stored as 7L.
            Table.nativeSetLong(tableNativePtr, columnInfo.zoneIntIndex, rowIndex, realmGet$zoneInt.longValue(), false);
        }
        String realmGet$pid = ((DashboardZoneRealmProxyInterface)object).realmGet$pid();
        if (realmGet$pid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pidIndex, rowIndex, realmGet$pid, false);
        }
        // Primitive fields have no null case and are always written.
        Table.nativeSetLong(tableNativePtr, columnInfo.colorIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$color(), false);
        String realmGet$effect = ((DashboardZoneRealmProxyInterface)object).realmGet$effect();
        if (realmGet$effect != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.effectIndex, rowIndex, realmGet$effect, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordY(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeY(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndY(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are looked up once and reused
     * for every object. Objects already in cache are skipped, so an object that appears twice in
     * the iterator is written once. Objects already managed by a realm at the same path are
     * recorded with their existing row index and not written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DashboardZone.class);
        long tableNativePtr = table.getNativeTablePointer();
        DashboardZoneColumnInfo columnInfo = (DashboardZoneColumnInfo) realm.schema.getColumnInfo(DashboardZone.class);
        DashboardZone object = null;
        while (objects.hasNext()) {
            // Every element must be a DashboardZone; anything else fails this cast with
            // ClassCastException.
            object = (DashboardZone) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here on, the per-field writes are the same as in the single-object insert.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$zoneId = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneId();
                if (realmGet$zoneId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zoneIdIndex, rowIndex, realmGet$zoneId, false);
                }
                Number realmGet$zoneInt = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneInt();
                if (realmGet$zoneInt != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.zoneIntIndex, rowIndex, realmGet$zoneInt.longValue(), false);
                }
                String realmGet$pid = ((DashboardZoneRealmProxyInterface)object).realmGet$pid();
                if (realmGet$pid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pidIndex, rowIndex, realmGet$pid, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.colorIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$color(), false);
                String realmGet$effect = ((DashboardZoneRealmProxyInterface)object).realmGet$effect();
                if (realmGet$effect != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.effectIndex, rowIndex, realmGet$effect, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordY(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeY(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndY(), false);
            }
        }
    }

    /**
     * Like insert, except that a null in a nullable field is written as an explicit null instead
     * of being skipped. validateTable rejects a table with a primary key, so there is no existing
     * row to match against. Each object not already managed here gets a new row.
     */
    public static long insertOrUpdate(Realm realm, DashboardZone object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DashboardZone.class);
        long tableNativePtr = table.getNativeTablePointer();
        DashboardZoneColumnInfo columnInfo = (DashboardZoneColumnInfo) realm.schema.getColumnInfo(DashboardZone.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$zoneId = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneId();
        if (realmGet$zoneId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zoneIdIndex, rowIndex, realmGet$zoneId, false);
        } else {
            // The explicit null keeps the cell null whatever the empty row started with.
            Table.nativeSetNull(tableNativePtr, columnInfo.zoneIdIndex, rowIndex, false);
        }
        Number realmGet$zoneInt = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneInt();
        if (realmGet$zoneInt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.zoneIntIndex, rowIndex, realmGet$zoneInt.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.zoneIntIndex, rowIndex, false);
        }
        String realmGet$pid = ((DashboardZoneRealmProxyInterface)object).realmGet$pid();
        if (realmGet$pid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pidIndex, rowIndex, realmGet$pid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pidIndex, rowIndex, false);
        }
        // color and the coordinates are written exactly as in insert, since they have no null
        // case.
        Table.nativeSetLong(tableNativePtr, columnInfo.colorIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$color(), false);
        String realmGet$effect = ((DashboardZoneRealmProxyInterface)object).realmGet$effect();
        if (realmGet$effect != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.effectIndex, rowIndex, realmGet$effect, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.effectIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordY(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeY(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndX(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndY(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. It has the same caching and same-realm rules as the bulk
     * insert, and writes explicit nulls like the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DashboardZone.class);
        long tableNativePtr = table.getNativeTablePointer();
        DashboardZoneColumnInfo columnInfo = (DashboardZoneColumnInfo) realm.schema.getColumnInfo(DashboardZone.class);
        DashboardZone object = null;
        while (objects.hasNext()) {
            object = (DashboardZone) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object from the same realm only gets its existing row index cached, so
                // later objects that refer to it can be resolved without a new row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$zoneId = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneId();
                if (realmGet$zoneId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zoneIdIndex, rowIndex, realmGet$zoneId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.zoneIdIndex, rowIndex, false);
                }
                Number realmGet$zoneInt = ((DashboardZoneRealmProxyInterface)object).realmGet$zoneInt();
                if (realmGet$zoneInt != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.zoneIntIndex, rowIndex, realmGet$zoneInt.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.zoneIntIndex, rowIndex, false);
                }
                String realmGet$pid = ((DashboardZoneRealmProxyInterface)object).realmGet$pid();
                if (realmGet$pid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pidIndex, rowIndex, realmGet$pid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pidIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.colorIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$color(), false);
                String realmGet$effect = ((DashboardZoneRealmProxyInterface)object).realmGet$effect();
                if (realmGet$effect != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.effectIndex, rowIndex, realmGet$effect, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.effectIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordY(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordSizeYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordSizeY(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndXIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndX(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.coordEndYIndex, rowIndex, ((DashboardZoneRealmProxyInterface)object).realmGet$coordEndY(), false);
            }
        }
    }

    /**
     * Builds an unmanaged DashboardZone holding the values of realmObject, using a per-call cache
     * keyed by the managed object. Depth limits the walk: past maxDepth, or for a null input, it
     * returns null. For example, maxDepth 0 with currentDepth 1 returns null, while currentDepth 0
     * makes a copy.
     */
    public static DashboardZone createDetachedCopy(DashboardZone realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DashboardZone unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // If the object was cached at depth 2 and is met again at depth 3, the earlier
                // copy is returned as it is, since 3 is not below 2.
                return (DashboardZone)cachedObject.object;
            } else {
                // If the object is met at a shallower depth than before, such as depth 1 after
                // depth 2, the same unmanaged object is reused. Its recorded depth is lowered to 1
                // and its fields are filled again below.
                unmanagedObject = (DashboardZone)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new DashboardZone();
            // The new object is cached before its fields are filled, so later lookups of
            // realmObject within the same call reuse it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$zoneId(((DashboardZoneRealmProxyInterface) realmObject).realmGet$zoneId());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$zoneInt(((DashboardZoneRealmProxyInterface) realmObject).realmGet$zoneInt());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$pid(((DashboardZoneRealmProxyInterface) realmObject).realmGet$pid());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$color(((DashboardZoneRealmProxyInterface) realmObject).realmGet$color());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$effect(((DashboardZoneRealmProxyInterface) realmObject).realmGet$effect());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$coordX(((DashboardZoneRealmProxyInterface) realmObject).realmGet$coordX());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$coordY(((DashboardZoneRealmProxyInterface) realmObject).realmGet$coordY());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$coordSizeX(((DashboardZoneRealmProxyInterface) realmObject).realmGet$coordSizeX());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$coordSizeY(((DashboardZoneRealmProxyInterface) realmObject).realmGet$coordSizeY());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$coordEndX(((DashboardZoneRealmProxyInterface) realmObject).realmGet$coordEndX());
        ((DashboardZoneRealmProxyInterface) unmanagedObject).realmSet$coordEndY(((DashboardZoneRealmProxyInterface) realmObject).realmGet$coordEndY());
        // All eleven fields are plain values, so currentDepth and maxDepth only decide whether a
        // copy is made at all.
        return unmanagedObject;
    }

    /**
     * Returns the text Invalid object when RealmObject.isValid is false, so the accessors below
     * are called only on a valid object. Otherwise each field appears as {name:value} in column
     * order, separated by commas and wrapped in DashboardZone = [ ]. Null strings and a null
     * zoneInt are written as the text null, e.g. DashboardZone = [{zoneId:null},{zoneInt:3},...].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DashboardZone = [");
        stringBuilder.append("{zoneId:");
        // Each nullable getter is called twice, once for the null test and once for the value, and
        // each call runs the validity check.
        stringBuilder.append(realmGet$zoneId() != null ? realmGet$zoneId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zoneInt:");
        stringBuilder.append(realmGet$zoneInt() != null ? realmGet$zoneInt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pid:");
        stringBuilder.append(realmGet$pid() != null ? realmGet$pid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(realmGet$color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{effect:");
        stringBuilder.append(realmGet$effect() != null ? realmGet$effect() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordX:");
        stringBuilder.append(realmGet$coordX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordY:");
        stringBuilder.append(realmGet$coordY());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordSizeX:");
        stringBuilder.append(realmGet$coordSizeX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordSizeY:");
        stringBuilder.append(realmGet$coordSizeY());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordEndX:");
        stringBuilder.append(realmGet$coordEndX());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coordEndY:");
        stringBuilder.append(realmGet$coordEndY());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the shared ProxyState; the static helpers above use it to find an object's realm and
     * row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes which row is bound, not the field values: the realm path, table name and row index,
     * combined with the 17/31 scheme. Two proxies on the same row therefore hash alike, which
     * matches equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by xoring its halves. Index 5 gives 5, and index
        // 2^32 + 3 gives 3 ^ 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point at the same row: same realm
     * path, same table name and same row index. Field values are never compared, so two rows with
     * identical content are unequal. A plain DashboardZone never equals a proxy, because the
     * classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DashboardZoneRealmProxy aDashboardZone = (DashboardZoneRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDashboardZone.proxyState.getRealm$realm().getPath();
        // A null-safe comparison: two null paths count as equal, while null against a non-null
        // path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDashboardZone.proxyState.getRow$realm().getTable().getName();
        // Compares table names with the same null-safe rule as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table but different row indexes, e.g. 3 and 4, mean different objects.
        if (proxyState.getRow$realm().getIndex() != aDashboardZone.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The table name used by initTable and validateTable: the class name with the class_ prefix.
     */
    public static String getTableName() {
        return "class_DashboardZone";
    }
}
