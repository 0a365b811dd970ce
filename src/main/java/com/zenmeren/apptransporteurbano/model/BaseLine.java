/*
 * Holds the stored fields of one transit line in the inherited column-to-value map, with typed
 * getters and setters that cast the values they read back, and resolves the kml, icon, schema and
 * info-pdf attachments to local files. Four one-to-many relationships (stop lines, incidences,
 * arrival alerts and favorites) follow one pattern. Each list is cached on the object and fetched
 * by this line's oid on first read. Edits to a list are recorded as changed relationship fields
 * while checkRelationshipFieldChanges is on. Counts are cached apart from the lists, and a
 * Parcelable creator rebuilds Line objects from a parcel.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.commons.utils.ColorUtils;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.io.File;
import java.util.ArrayList;

/**
 * Abstract, so it is never created directly; the CREATOR below creates the concrete Line subclass.
 */
public abstract class BaseLine extends BaseTableObject {

    /**
     * Field initializers run after the super constructor has returned, so this cast sees whatever
     * the base constructor left in table and throws ClassCastException if that is not a
     * BaseLineTable.
     */
    private BaseLineTable thisTable = (BaseLineTable) table;

	public BaseLine() {
		// Binds every instance to the current Line table, which thisTable is then derived from.
		super(LineTable.getCurrent());
	}

    public Long getOid() {
        // The oid is stored wrapped in an MDFTableKey, so an unset or cleared oid comes back as
        // null instead of failing on unwrap.
        MDFTableKey pk = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		if(pk == null) {
			return null;
		}
        return pk.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long pk) {
        // A null oid stores null rather than a key; a non-null one is wrapped in a key built with
        // thisTable.
        valuesByColumn.put(thisTable.columnOid, pk == null ? null : new MDFTableKey(pk, thisTable));
    }

	public void setOidWithMDFTableKey(MDFTableKey pk) {
		// Stores the given key as is, without checking which table it was built with.
		valuesByColumn.put(thisTable.columnOid, pk);
	}
    public String getImportationId() {
        return (String) valuesByColumn.get(thisTable.columnImportationId);
    }

    public void setImportationId(String value) {
        valuesByColumn.put(thisTable.columnImportationId, value);
    }

    public String getName() {
        return (String) valuesByColumn.get(thisTable.columnName);
    }

    public void setName(String value) {
        valuesByColumn.put(thisTable.columnName, value);
    }

    public String getAlias() {
        return (String) valuesByColumn.get(thisTable.columnAlias);
    }

    public void setAlias(String value) {
        valuesByColumn.put(thisTable.columnAlias, value);
    }

    public String getKml() {
        return (String) valuesByColumn.get(thisTable.columnKml);
    }

    /**
     * Returns the file at the local path if one is set, otherwise the file for the MDF url.
     * Returns null if neither is set.
     */
    public File getKmlLocalFile() {

        // The local path wins over the url; new File only builds a path, so it is returned whether
        // or not anything exists there. Example: local path x.kml with a kml url also set yields
        // File("x.kml") and the url is never passed to the file manager.
        if (getKmlLocalPath() != null) {
            return new File(getKmlLocalPath());
        } else if (getKml() != null) {
            // Reached only when no local path is set; the MDF file manager maps the stored url to
            // its file.
            return MDFFileManager.getInstance().getFileForMDFUrl(getKml());
        }

        return null;
    }

    public void setKmlLocalPath(String value) {
        valuesByColumn.put(thisTable.columnKmlLocalPath, value);
    }

    public String getKmlLocalPath() {
        return (String) valuesByColumn.get(thisTable.columnKmlLocalPath);
    }

    public void setKml(String value) {
        valuesByColumn.put(thisTable.columnKml, value);
    }

    public String getImageIcon() {
        return (String) valuesByColumn.get(thisTable.columnImageIcon);
    }

    /**
     * Returns the file at the local path if one is set, otherwise the file for the MDF url.
     * Returns null if neither is set.
     */
    public File getImageIconLocalFile() {

        // Same precedence as the kml lookup: a set local path is used even if the icon url is also
        // set.
        if (getImageIconLocalPath() != null) {
            return new File(getImageIconLocalPath());
        } else if (getImageIcon() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getImageIcon());
        }

        return null;
    }

    public void setImageIconLocalPath(String value) {
        valuesByColumn.put(thisTable.columnImageIconLocalPath, value);
    }

    public String getImageIconLocalPath() {
        return (String) valuesByColumn.get(thisTable.columnImageIconLocalPath);
    }

    public void setImageIcon(String value) {
        valuesByColumn.put(thisTable.columnImageIcon, value);
    }

    public String getImageSchema() {
        return (String) valuesByColumn.get(thisTable.columnImageSchema);
    }

    /**
     * Returns the file at the local path if one is set, otherwise the file for the MDF url.
     * Returns null if neither is set.
     */
    public File getImageSchemaLocalFile() {

        // Local schema path first, then the schema url, then null.
        if (getImageSchemaLocalPath() != null) {
            return new File(getImageSchemaLocalPath());
        } else if (getImageSchema() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getImageSchema());
        }

        return null;
    }

    public void setImageSchemaLocalPath(String value) {
        valuesByColumn.put(thisTable.columnImageSchemaLocalPath, value);
    }

    public String getImageSchemaLocalPath() {
        return (String) valuesByColumn.get(thisTable.columnImageSchemaLocalPath);
    }

    public void setImageSchema(String value) {
        valuesByColumn.put(thisTable.columnImageSchema, value);
    }

    public String getLineInfoPdf() {
        return (String) valuesByColumn.get(thisTable.columnLineInfoPdf);
    }

    /**
     * Returns the file at the local path if one is set, otherwise the file for the MDF url.
     * Returns null if neither is set.
     */
    public File getLineInfoPdfLocalFile() {

        // Local pdf path first, then the pdf url through the MDF file manager, then null.
        if (getLineInfoPdfLocalPath() != null) {
            return new File(getLineInfoPdfLocalPath());
        } else if (getLineInfoPdf() != null) {
            return MDFFileManager.getInstance().getFileForMDFUrl(getLineInfoPdf());
        }

        return null;
    }

    public void setLineInfoPdfLocalPath(String value) {
        valuesByColumn.put(thisTable.columnLineInfoPdfLocalPath, value);
    }

    public String getLineInfoPdfLocalPath() {
        return (String) valuesByColumn.get(thisTable.columnLineInfoPdfLocalPath);
    }

    public void setLineInfoPdf(String value) {
        valuesByColumn.put(thisTable.columnLineInfoPdf, value);
    }

    public Boolean getVisible() {
        // Values are cast on read, so anything of another type stored in this column throws
        // ClassCastException here; the same holds for every typed getter below.
        return (Boolean) valuesByColumn.get(thisTable.columnVisible);
    }

    public void setVisible(Boolean value) {
        valuesByColumn.put(thisTable.columnVisible, value);
    }

    public String getColor() {
        return (String) valuesByColumn.get(thisTable.columnColor);
    }

    public int getColorAsAndroidColor(int defaultColor) {
        String color = getColor();
        // A null color skips parsing and returns defaultColor; any non-null string is handed to
        // ColorUtils.parseColor.
        return color == null ? defaultColor : ColorUtils.parseColor(color);
    }

    public void setColor(String value) {
        valuesByColumn.put(thisTable.columnColor, value);
    }

    public String getStatus() {
        return (String) valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }

    public Long getUseralta() {
        return (Long) valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }

    public Long getUsermod() {
        return (Long) valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }

    public Long getUserbaja() {
        return (Long) valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    public Long getFechaalta() {
        return (Long) valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Long value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    public Long getFechamod() {
        return (Long) valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Long value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }

    public Long getFechabaja() {
        return (Long) valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Long value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    public Integer getSinVersion() {
        return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }

    //
    // 1:N Relationships for lineStopLines
    //

    public void setLineStopLines(ArrayList<LineStopLine> list) {
        // The change is recorded before the list is stored; with tracking off the list just
        // replaces the cached one.
        if (checkRelationshipFieldChanges) addChangedRelationshipField("lineStopLines", list);
        setValue(thisTable.lineStopLinesRelationship, list);
    }

    public void addLineStopLine(LineStopLine obj) {
        // Works only on the cached list and never queries: if nothing was loaded yet, the new list
        // holds just obj, and getLineStopLines will then return it without fetching stored rows.
        ArrayList<LineStopLine> list = getValueAsArray(thisTable.lineStopLinesRelationship);
        if (list == null) {
            list = new ArrayList<LineStopLine>();
            // The new list is stored before obj is added, so the add lands in the cached list
            // itself.
            setValue(thisTable.lineStopLinesRelationship, list);
        }
        list.add(obj);
        // The whole list, not only obj, is recorded as the changed value.
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("lineStopLines", list);
    }

    public void removeLineStopLine(LineStopLine obj) {
        ArrayList<LineStopLine> list = getValueAsArray(thisTable.lineStopLinesRelationship);
        // Nothing cached means nothing to remove, and no change is recorded.
        if (list == null)
            return;
        // ArrayList.remove drops only the first element equal to obj; if obj is absent the list is
        // unchanged but is still recorded as changed when tracking is on.
        list.remove(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("lineStopLines", list);
    }

    /**
     * Cached result of getLineStopLinesCount; null until first asked and not updated by set, add
     * or remove.
     */
    private Integer countlineStopLines;

    public ArrayList<LineStopLine> getLineStopLines() {
        ArrayList<LineStopLine> list = getValueAsArray(thisTable.lineStopLinesRelationship);
        if (list == null) {
            Long id = getOid();
            if (id != null) {
                // Tracking is switched off for the lazy load so that filling the cache is not
                // recorded as a change, then restored to its earlier value.
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                list = retrieveLineStopLines();
                setValue(thisTable.lineStopLinesRelationship, list);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                // An unsaved line has no oid to query by; this empty list is not cached, so items
                // added to it are not kept on the line.
                list = new ArrayList<LineStopLine>();
            }
        }
        return list;
    }

    public int getLineStopLinesCount() {
        // Runs a count query on the related table's line id column only once; later calls return
        // the stored number even if the list has changed since.
        if (countlineStopLines == null) {
            LineStopLineTable relTable = LineStopLineTable.getCurrent();
            Criteria c = new Criteria(relTable);
            c.addWhereEquals(relTable.columnLineId, getOid());
            countlineStopLines = relTable.countWithCriteria(c);
        }
        return countlineStopLines;
    }

    public ArrayList<LineStopLine> getLineStopLinesWithoutFetch() {
        // Returns null when the relationship has been neither loaded nor set.
        ArrayList<LineStopLine> list = getValueAsArray(thisTable.lineStopLinesRelationship);
        return list;
    }

    public ArrayList<LineStopLine> retrieveLineStopLines() {
        LineStopLineTable relTable = LineStopLineTable.getCurrent();
        // Always queries and leaves the cache alone; only getLineStopLines stores the result.
        return relTable.findWithColumn(LineStopLineTable.getCurrent().columnLineId, getOid());
    }

    public ArrayList<LineStopLine> lineStopLinesWithoutFetch() {
        // Gives the same result as getLineStopLinesWithoutFetch: the cached list or null.
        @SuppressWarnings("unchecked") ArrayList<LineStopLine> list = (ArrayList<LineStopLine>) getValueAsArray(thisTable.lineStopLinesRelationship);
        return list;
    }

    //
    // 1:N Relationships for incidenceLines
    //

    public void setIncidenceLines(ArrayList<IncidenceLine> list) {
        // Change tracking for incidences uses the field name incidenceLines.
        if (checkRelationshipFieldChanges) addChangedRelationshipField("incidenceLines", list);
        setValue(thisTable.incidenceLinesRelationship, list);
    }

    public void addIncidenceLine(IncidenceLine obj) {
        // As with stop lines, adding to an unloaded relationship starts a fresh list and later
        // reads skip the fetch.
        ArrayList<IncidenceLine> list = getValueAsArray(thisTable.incidenceLinesRelationship);
        if (list == null) {
            list = new ArrayList<IncidenceLine>();
            setValue(thisTable.incidenceLinesRelationship, list);
        }
        list.add(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("incidenceLines", list);
    }

    public void removeIncidenceLine(IncidenceLine obj) {
        ArrayList<IncidenceLine> list = getValueAsArray(thisTable.incidenceLinesRelationship);
        if (list == null)
            return;
        list.remove(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("incidenceLines", list);
    }

    /**
     * Cached incidence count, computed once by getIncidenceLinesCount.
     */
    private Integer countincidenceLines;

    public ArrayList<IncidenceLine> getIncidenceLines() {
        ArrayList<IncidenceLine> list = getValueAsArray(thisTable.incidenceLinesRelationship);
        if (list == null) {
            Long id = getOid();
            if (id != null) {
                // Tracking is suspended while the fetched incidences are cached, then put back as
                // it was.
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                list = retrieveIncidenceLines();
                setValue(thisTable.incidenceLinesRelationship, list);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                // No oid: an uncached empty list is returned.
                list = new ArrayList<IncidenceLine>();
            }
        }
        return list;
    }

    public int getIncidenceLinesCount() {
        // Counts incidence rows whose line id equals this oid; the number is kept after the first
        // call.
        if (countincidenceLines == null) {
            IncidenceLineTable relTable = IncidenceLineTable.getCurrent();
            Criteria c = new Criteria(relTable);
            c.addWhereEquals(relTable.columnLineId, getOid());
            countincidenceLines = relTable.countWithCriteria(c);
        }
        return countincidenceLines;
    }

    public ArrayList<IncidenceLine> getIncidenceLinesWithoutFetch() {
        // Null when no incidence list is cached; no query is made.
        ArrayList<IncidenceLine> list = getValueAsArray(thisTable.incidenceLinesRelationship);
        return list;
    }

    public ArrayList<IncidenceLine> retrieveIncidenceLines() {
        IncidenceLineTable relTable = IncidenceLineTable.getCurrent();
        // Fresh query every call; the result is not cached here.
        return relTable.findWithColumn(IncidenceLineTable.getCurrent().columnLineId, getOid());
    }

    public ArrayList<IncidenceLine> incidenceLinesWithoutFetch() {
        @SuppressWarnings("unchecked") ArrayList<IncidenceLine> list = (ArrayList<IncidenceLine>) getValueAsArray(thisTable.incidenceLinesRelationship);
        return list;
    }

    //
    // 1:N Relationships for line_arrival_alerts
    //

    public void setLineArrivalAlerts(ArrayList<ArrivalAlert> list) {
        // The change is recorded under the name line_arrival_alerts, which matches the
        // relationship field rather than the method name.
        if (checkRelationshipFieldChanges) addChangedRelationshipField("line_arrival_alerts", list);
        setValue(thisTable.line_arrival_alertsRelationship, list);
    }

    public void addArrivalAlert(ArrivalAlert obj) {
        // Uses only the cached alert list, creating and storing an empty one first when none
        // exists.
        ArrayList<ArrivalAlert> list = getValueAsArray(thisTable.line_arrival_alertsRelationship);
        if (list == null) {
            list = new ArrayList<ArrivalAlert>();
            setValue(thisTable.line_arrival_alertsRelationship, list);
        }
        list.add(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("line_arrival_alerts", list);
    }

    public void removeArrivalAlert(ArrivalAlert obj) {
        ArrayList<ArrivalAlert> list = getValueAsArray(thisTable.line_arrival_alertsRelationship);
        if (list == null)
            return;
        list.remove(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("line_arrival_alerts", list);
    }

    private Integer countline_arrival_alerts;

    public ArrayList<ArrivalAlert> getLineArrivalAlerts() {
        ArrayList<ArrivalAlert> list = getValueAsArray(thisTable.line_arrival_alertsRelationship);
        if (list == null) {
            Long id = getOid();
            if (id != null) {
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                // Alerts are fetched by this line's oid with tracking off, so the load is not
                // recorded as a change.
                list = retrieveLine_arrival_alerts();
                setValue(thisTable.line_arrival_alertsRelationship, list);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                // An unsaved line gets an empty alert list that is not stored.
                list = new ArrayList<ArrivalAlert>();
            }
        }
        return list;
    }

    public int getLineArrivalAlertsCount() {
        // The alert count is queried once and then served from countline_arrival_alerts.
        if (countline_arrival_alerts == null) {
            ArrivalAlertTable relTable = ArrivalAlertTable.getCurrent();
            Criteria c = new Criteria(relTable);
            c.addWhereEquals(relTable.columnLineId, getOid());
            countline_arrival_alerts = relTable.countWithCriteria(c);
        }
        return countline_arrival_alerts;
    }

    public ArrayList<ArrivalAlert> getLineArrivalAlertsWithoutFetch() {
        // Returns the cached alert list or null without fetching.
        ArrayList<ArrivalAlert> list = getValueAsArray(thisTable.line_arrival_alertsRelationship);
        return list;
    }

    public ArrayList<ArrivalAlert> retrieveLine_arrival_alerts() {
        ArrivalAlertTable relTable = ArrivalAlertTable.getCurrent();
        return relTable.findWithColumn(ArrivalAlertTable.getCurrent().columnLineId, getOid());
    }

    public ArrayList<ArrivalAlert> line_arrival_alertsWithoutFetch() {
        @SuppressWarnings("unchecked") ArrayList<ArrivalAlert> list = (ArrayList<ArrivalAlert>) getValueAsArray(thisTable.line_arrival_alertsRelationship);
        return list;
    }

    //
    // 1:N Relationships for line_favoritos
    //

    public void setLineFavoritos(ArrayList<LineFavorito> list) {
        // Favorites are tracked under the field name line_favoritos.
        if (checkRelationshipFieldChanges) addChangedRelationshipField("line_favoritos", list);
        setValue(thisTable.line_favoritosRelationship, list);
    }

    public void addLineFavorito(LineFavorito obj) {
        ArrayList<LineFavorito> list = getValueAsArray(thisTable.line_favoritosRelationship);
        // With no cached list, a new one holding only obj becomes the cached favorites.
        if (list == null) {
            list = new ArrayList<LineFavorito>();
            setValue(thisTable.line_favoritosRelationship, list);
        }
        list.add(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("line_favoritos", list);
    }

    public void removeLineFavorito(LineFavorito obj) {
        ArrayList<LineFavorito> list = getValueAsArray(thisTable.line_favoritosRelationship);
        if (list == null)
            return;
        list.remove(obj);
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("line_favoritos", list);
    }

    private Integer countline_favoritos;

    public ArrayList<LineFavorito> getLineFavoritos() {
        ArrayList<LineFavorito> list = getValueAsArray(thisTable.line_favoritosRelationship);
        if (list == null) {
            Long id = getOid();
            if (id != null) {
                boolean oldCheckRelationshipFieldChanges = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                // Loads the favorites pointing at this oid and caches them while tracking is off.
                list = retrieveLine_favoritos();
                setValue(thisTable.line_favoritosRelationship, list);
                checkRelationshipFieldChanges = oldCheckRelationshipFieldChanges;
            } else {
                list = new ArrayList<LineFavorito>();
            }
        }
        return list;
    }

    public int getLineFavoritosCount() {
        // Favorite count is computed by one query and then reused.
        if (countline_favoritos == null) {
            LineFavoritoTable relTable = LineFavoritoTable.getCurrent();
            Criteria c = new Criteria(relTable);
            c.addWhereEquals(relTable.columnLineId, getOid());
            countline_favoritos = relTable.countWithCriteria(c);
        }
        return countline_favoritos;
    }

    public ArrayList<LineFavorito> getLineFavoritosWithoutFetch() {
        ArrayList<LineFavorito> list = getValueAsArray(thisTable.line_favoritosRelationship);
        return list;
    }

    /**
     * Queries favorites whose line id equals this oid on every call.
     */
    public ArrayList<LineFavorito> retrieveLine_favoritos() {
        LineFavoritoTable relTable = LineFavoritoTable.getCurrent();
        return relTable.findWithColumn(LineFavoritoTable.getCurrent().columnLineId, getOid());
    }

    public ArrayList<LineFavorito> line_favoritosWithoutFetch() {
        @SuppressWarnings("unchecked") ArrayList<LineFavorito> list = (ArrayList<LineFavorito>) getValueAsArray(thisTable.line_favoritosRelationship);
        return list;
    }

    /*
     * PARCELABLE METHODS
     */

    public static final android.os.Parcelable.Creator<Line> CREATOR = new android.os.Parcelable.Creator<Line>() {
        // Builds an empty Line through its no-arg constructor, which binds it to the current Line
        // table, then lets readFromParcel fill its values.
        public Line createFromParcel(android.os.Parcel in) {
            Line obj = new Line();
            obj.readFromParcel(in);
            return obj;
        }

        public Line[] newArray(int size) {
            // Required by Parcelable for typed arrays; every element starts as null.
            return new Line[size];
        }
    };
}
