/*
 * Describes the Line table to an SQLite object-mapping layer and reads Line objects back out of
 * it. The constructor sets the table names, the display label and a read sync mode. initColumns
 * builds one DatabaseColumn per stored property, links each file column to a companion local-path
 * column, and hands the version, date and status columns to the base table. initRelationships then
 * links this table's oid to a line id column in four child tables; it reads columnOid, so
 * initColumns has to run first. The finders build Line objects from cursors, using either a
 * column/value lookup that skips rows marked "D", raw SQL, or a Criteria.
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.CascadeType;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.TableRelationshipType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Abstract, so a concrete subclass supplies whatever BaseTable still requires; createNewObject
 * fixes the row type to Line.
 */
abstract public class BaseLineTable extends BaseTable  {

	
	/**
	 * Property names used on the object side. Each equals its SQL counterpart below except oid,
	 * whose SQL column is "_id".
	 */
	public static final String LINE_PROPERTY_OID="oid";
	public static final String LINE_PROPERTY_IMPORTATION_ID="importation_id";
	public static final String LINE_PROPERTY_NAME="name";
	public static final String LINE_PROPERTY_ALIAS="alias";
	public static final String LINE_PROPERTY_KML="kml";
	public static final String LINE_PROPERTY_KMLLOCALPATH="kmlLocalPath";
	public static final String LINE_PROPERTY_IMAGE_ICON="image_icon";
	public static final String LINE_PROPERTY_IMAGE_ICONLOCALPATH="image_iconLocalPath";
	public static final String LINE_PROPERTY_IMAGE_SCHEMA="image_schema";
	public static final String LINE_PROPERTY_IMAGE_SCHEMALOCALPATH="image_schemaLocalPath";
	public static final String LINE_PROPERTY_LINE_INFO_PDF="line_info_pdf";
	public static final String LINE_PROPERTY_LINE_INFO_PDFLOCALPATH="line_info_pdfLocalPath";
	public static final String LINE_PROPERTY_VISIBLE="visible";
	public static final String LINE_PROPERTY_COLOR="color";
	public static final String LINE_PROPERTY_STATUS="status";
	public static final String LINE_PROPERTY_USERALTA="useralta";
	public static final String LINE_PROPERTY_USERMOD="usermod";
	public static final String LINE_PROPERTY_USERBAJA="userbaja";
	public static final String LINE_PROPERTY_FECHAALTA="fechaalta";
	public static final String LINE_PROPERTY_FECHAMOD="fechamod";
	public static final String LINE_PROPERTY_FECHABAJA="fechabaja";
	public static final String LINE_PROPERTY_SIN_VERSION="sin_version";
	/**
	 * Two names for one table: "Line" is the logical name and "line" is the SQLite table name used
	 * in the SQL built below.
	 */
	public static final String LINE_TABLE_NAME="Line";
	public static final String LINE_SQL_TABLE_NAME="line";
	/**
	 * The key is "_id" in SQLite, "oid" as a property and "id" for sync (see initColumns), so a
	 * lookup must use the right one of the three.
	 */
	public static final String LINE_SQL_COLUMN_OID="_id";
	public static final String LINE_SQL_COLUMN_IMPORTATION_ID="importation_id";
	public static final String LINE_SQL_COLUMN_NAME="name";
	public static final String LINE_SQL_COLUMN_ALIAS="alias";
	public static final String LINE_SQL_COLUMN_KML="kml";
	public static final String LINE_SQL_COLUMN_KMLLOCALPATH="kmlLocalPath";
	public static final String LINE_SQL_COLUMN_IMAGE_ICON="image_icon";
	public static final String LINE_SQL_COLUMN_IMAGE_ICONLOCALPATH="image_iconLocalPath";
	public static final String LINE_SQL_COLUMN_IMAGE_SCHEMA="image_schema";
	public static final String LINE_SQL_COLUMN_IMAGE_SCHEMALOCALPATH="image_schemaLocalPath";
	public static final String LINE_SQL_COLUMN_LINE_INFO_PDF="line_info_pdf";
	public static final String LINE_SQL_COLUMN_LINE_INFO_PDFLOCALPATH="line_info_pdfLocalPath";
	public static final String LINE_SQL_COLUMN_VISIBLE="visible";
	public static final String LINE_SQL_COLUMN_COLOR="color";
	public static final String LINE_SQL_COLUMN_STATUS="status";
	public static final String LINE_SQL_COLUMN_USERALTA="useralta";
	public static final String LINE_SQL_COLUMN_USERMOD="usermod";
	public static final String LINE_SQL_COLUMN_USERBAJA="userbaja";
	public static final String LINE_SQL_COLUMN_FECHAALTA="fechaalta";
	public static final String LINE_SQL_COLUMN_FECHAMOD="fechamod";
	public static final String LINE_SQL_COLUMN_FECHABAJA="fechabaja";
	public static final String LINE_SQL_COLUMN_SIN_VERSION="sin_version";

	// Columns
	
	public DatabaseColumn columnOid;
	/**
	 * Each column field stays null until initColumns assigns it. Relationship setup and the audit
	 * fields at the end of initColumns depend on that having happened.
	 */
	public DatabaseColumn columnImportationId;
	public DatabaseColumn columnName;
	public DatabaseColumn columnAlias;
	public DatabaseColumn columnKml;
	public DatabaseColumn columnKmlLocalPath;
	public DatabaseColumn columnImageIcon;
	public DatabaseColumn columnImageIconLocalPath;
	public DatabaseColumn columnImageSchema;
	public DatabaseColumn columnImageSchemaLocalPath;
	public DatabaseColumn columnLineInfoPdf;
	public DatabaseColumn columnLineInfoPdfLocalPath;
	public DatabaseColumn columnVisible;
	public DatabaseColumn columnColor;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	
	/**
	 * These strings name the four one-to-many relationships built in initRelationships.
	 */
	public static final String LINE_LINESTOPLINES_RELATIONSHIP_NAME="lineStopLines";
	public static final String LINE_INCIDENCELINES_RELATIONSHIP_NAME="incidenceLines";
	public static final String LINE_LINE_ARRIVAL_ALERTS_RELATIONSHIP_NAME="line_arrival_alerts";
	public static final String LINE_LINE_FAVORITOS_RELATIONSHIP_NAME="line_favoritos";

	// Relationships
	
	protected TableRelationship lineStopLinesRelationship;
	/**
	 * Each relationship field is null until initRelationships runs, and each getter below returns
	 * that field as it stands.
	 */
	protected TableRelationship incidenceLinesRelationship;
	protected TableRelationship line_arrival_alertsRelationship;
	protected TableRelationship line_favoritosRelationship;

	
	public BaseLineTable() {
		super();
		// Sets the two names declared above. Only these fields are set here; the columns and
		// relationships come later from initColumns and initRelationships.
		name=LINE_TABLE_NAME;
		sqlTableName=LINE_SQL_TABLE_NAME;
		
		// Human-readable table label, kept separate from the table's identifiers.
		label="Línea";
		
		// The table is marked for read-mode sync; how that mode is applied belongs to the sync
		// code in the base layer.
		syncMode=TableSyncMode.TableSyncModeRead;
		
	}
	
    /**
     * Every builder below starts from this factory, which returns an empty Line that is then
     * filled from a cursor.
     */
    public Line createNewObject()  {
        return new Line();
    }
    
	/**
	 * Builds four one-to-many links that share one pattern. This table's oid is the primary-key
	 * side and a columnLineId in the child table is the foreign key. columnOid must already hold
	 * the column made by initColumns, or a null is added as the key column. database must be a
	 * BaseAppTransporteUrbanoDatabase, or the cast throws ClassCastException.
	 */
	public void initRelationships() {
		// LineStopLines Relationship
		lineStopLinesRelationship=new TableRelationship();
		// The child table comes from LineStopLineTable.getCurrent(), and the parent side from
		// LineTable.getCurrent() on the next line rather than from this.
		lineStopLinesRelationship.setForeignKeyTable(LineStopLineTable.getCurrent());
		lineStopLinesRelationship.setPrimaryKeyTable(LineTable.getCurrent());
		lineStopLinesRelationship.setName(BaseLineTable.LINE_LINESTOPLINES_RELATIONSHIP_NAME);
		// "line" is the name of this link as seen from the child table. All four relationships use
		// it.
		lineStopLinesRelationship.setInverseName("line");
		lineStopLinesRelationship.setType(TableRelationshipType.OneToMany);
		// NoAction cascade: removing a line is not set to carry through to its stop lines. All
		// four links here use this setting.
		lineStopLinesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		lineStopLinesRelationship.addPrimaryKeyColumn(columnOid);
		// The child column comes from the database's lineStopLineTable instance, so that table's
		// columns must already exist when this line runs.
		lineStopLinesRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).lineStopLineTable.columnLineId);
		addRelationship(lineStopLinesRelationship);
		
		
		// IncidenceLines Relationship
		incidenceLinesRelationship=new TableRelationship();
		// Same setup as the block above, with IncidenceLineTable as the child and its columnLineId
		// as the foreign key.
		incidenceLinesRelationship.setForeignKeyTable(IncidenceLineTable.getCurrent());
		incidenceLinesRelationship.setPrimaryKeyTable(LineTable.getCurrent());
		incidenceLinesRelationship.setName(BaseLineTable.LINE_INCIDENCELINES_RELATIONSHIP_NAME);
		incidenceLinesRelationship.setInverseName("line");
		incidenceLinesRelationship.setType(TableRelationshipType.OneToMany);
		incidenceLinesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		incidenceLinesRelationship.addPrimaryKeyColumn(columnOid);
		incidenceLinesRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).incidenceLineTable.columnLineId);
		addRelationship(incidenceLinesRelationship);
		
		
		// LineArrivalAlerts Relationship
		line_arrival_alertsRelationship=new TableRelationship();
		// Same setup again. The child table is ArrivalAlertTable, under the relationship name
		// line_arrival_alerts.
		line_arrival_alertsRelationship.setForeignKeyTable(ArrivalAlertTable.getCurrent());
		line_arrival_alertsRelationship.setPrimaryKeyTable(LineTable.getCurrent());
		line_arrival_alertsRelationship.setName(BaseLineTable.LINE_LINE_ARRIVAL_ALERTS_RELATIONSHIP_NAME);
		line_arrival_alertsRelationship.setInverseName("line");
		line_arrival_alertsRelationship.setType(TableRelationshipType.OneToMany);
		line_arrival_alertsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		line_arrival_alertsRelationship.addPrimaryKeyColumn(columnOid);
		line_arrival_alertsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).arrivalAlertTable.columnLineId);
		addRelationship(line_arrival_alertsRelationship);
		
		
		// LineFavoritos Relationship
		line_favoritosRelationship=new TableRelationship();
		// The last of the four links: LineFavoritoTable's columnLineId points back to this oid.
		line_favoritosRelationship.setForeignKeyTable(LineFavoritoTable.getCurrent());
		line_favoritosRelationship.setPrimaryKeyTable(LineTable.getCurrent());
		line_favoritosRelationship.setName(BaseLineTable.LINE_LINE_FAVORITOS_RELATIONSHIP_NAME);
		line_favoritosRelationship.setInverseName("line");
		line_favoritosRelationship.setType(TableRelationshipType.OneToMany);
		line_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		line_favoritosRelationship.addPrimaryKeyColumn(columnOid);
		line_favoritosRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).lineFavoritoTable.columnLineId);
		addRelationship(line_favoritosRelationship);
		
	}
	
	/**
	 * Returns null if initRelationships has not run yet. The same holds for the other three
	 * getters.
	 */
	public TableRelationship getLineStopLinesRelationship() {
		return lineStopLinesRelationship;
	}
	
	public TableRelationship getIncidenceLinesRelationship() {
		return incidenceLinesRelationship;
	}
	
	public TableRelationship getLineArrivalAlertsRelationship() {
		return line_arrival_alertsRelationship;
	}
	
	public TableRelationship getLineFavoritosRelationship() {
		return line_favoritosRelationship;
	}
	
	/**
	 * Each column is built, configured and passed to addColumn in the order written here. The
	 * local-path columns are added right after their file columns. The last block makes the audit
	 * columns known to the base table.
	 */
	public void initColumns() {
		
		
		// The key column. Its SQL name, property name and sync name are three different strings
		// ("_id", "oid", "id").
		columnOid=new DatabaseColumn();
		columnOid.setSqlName(BaseLineTable.LINE_SQL_COLUMN_OID);
		columnOid.setPropertyName(BaseLineTable.LINE_PROPERTY_OID);
		
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		// Marks this as the Android id column, which fits its "_id" SQL name, a name Android
		// cursor adapters expect.
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		
		addColumn(columnOid);
		
		// The most common column shape in this file: a nullable VARCHAR that is not a key. name
		// and alias repeat it with only the names and label changed.
		columnImportationId=new DatabaseColumn();
		columnImportationId.setSqlName(BaseLineTable.LINE_SQL_COLUMN_IMPORTATION_ID);
		columnImportationId.setPropertyName(BaseLineTable.LINE_PROPERTY_IMPORTATION_ID);
		
		columnImportationId.setLabel("Importation_id");
		columnImportationId.setDbType(DatabaseColumnType.Varchar);
		columnImportationId.setDbTypeString("VARCHAR");
		columnImportationId.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImportationId.setPk(false);
		columnImportationId.setAutoincrement(false);
		
		
		columnImportationId.setNullable(true);
		columnImportationId.setAutoincrement(false);
		
		addColumn(columnImportationId);
		
		columnName=new DatabaseColumn();
		columnName.setSqlName(BaseLineTable.LINE_SQL_COLUMN_NAME);
		columnName.setPropertyName(BaseLineTable.LINE_PROPERTY_NAME);
		
		columnName.setLabel("Nombre");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		
		
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
		
		addColumn(columnName);
		
		columnAlias=new DatabaseColumn();
		columnAlias.setSqlName(BaseLineTable.LINE_SQL_COLUMN_ALIAS);
		columnAlias.setPropertyName(BaseLineTable.LINE_PROPERTY_ALIAS);
		
		columnAlias.setLabel("Alias");
		columnAlias.setDbType(DatabaseColumnType.Varchar);
		columnAlias.setDbTypeString("VARCHAR");
		columnAlias.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnAlias.setPk(false);
		columnAlias.setAutoincrement(false);
		
		
		columnAlias.setNullable(true);
		columnAlias.setAutoincrement(false);
		
		addColumn(columnAlias);
		
		// A FILE column stored in SQLite as VARCHAR. The file's local copy is tracked in the
		// kmlLocalPath column built next.
		columnKml=new DatabaseColumn();
		columnKml.setSqlName(BaseLineTable.LINE_SQL_COLUMN_KML);
		columnKml.setPropertyName(BaseLineTable.LINE_PROPERTY_KML);
		
		columnKml.setLabel("Trazado (KML)");
		columnKml.setDbType(DatabaseColumnType.File);
		columnKml.setDbTypeString("FILE");
		columnKml.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnKml.setPk(false);
		columnKml.setAutoincrement(false);
		
		
		columnKml.setNullable(true);
		columnKml.setAutoincrement(false);
		
		addColumn(columnKml);
		
		// The KML file has both automatic download and automatic upload off during sync.
		// line_info_pdf uses the same settings.
		columnKml.setAutoSyncDownloadFile(false);
		columnKml.setAutoSyncUploadFile(false);
		
		// Local-path companion column. It has no label or dbTypeString and stays nullable.
		columnKmlLocalPath=new DatabaseColumn();
		columnKmlLocalPath.setSqlName(BaseLineTable.LINE_SQL_COLUMN_KMLLOCALPATH);
		columnKmlLocalPath.setPropertyName(BaseLineTable.LINE_PROPERTY_KMLLOCALPATH);
		
		columnKmlLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnKmlLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnKmlLocalPath.setPk(false);
		columnKmlLocalPath.setAutoincrement(false);
		
		columnKmlLocalPath.setNullable(true);
		
		// Left out of sync: the stored path only makes sense on this device.
		columnKmlLocalPath.setSync(false);
		
		// Ties the file column to its local-path column. This pairing is repeated for the icon,
		// schema and PDF columns.
		columnKml.setLocalFileColumn(columnKmlLocalPath);
		
		addColumn(columnKmlLocalPath);
		
		columnImageIcon=new DatabaseColumn();
		columnImageIcon.setSqlName(BaseLineTable.LINE_SQL_COLUMN_IMAGE_ICON);
		columnImageIcon.setPropertyName(BaseLineTable.LINE_PROPERTY_IMAGE_ICON);
		
		columnImageIcon.setLabel("Imagen icono línea");
		// IMAGE type, again stored as VARCHAR, with its own local-path companion.
		columnImageIcon.setDbType(DatabaseColumnType.Image);
		columnImageIcon.setDbTypeString("IMAGE");
		columnImageIcon.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImageIcon.setPk(false);
		columnImageIcon.setAutoincrement(false);
		
		
		columnImageIcon.setNullable(true);
		columnImageIcon.setAutoincrement(false);
		
		addColumn(columnImageIcon);
		
		// The icon image, unlike the KML and PDF files, has automatic upload on and download off.
		// The schema image below has the same settings.
		columnImageIcon.setAutoSyncDownloadFile(false);
		columnImageIcon.setAutoSyncUploadFile(true);
		
		columnImageIconLocalPath=new DatabaseColumn();
		columnImageIconLocalPath.setSqlName(BaseLineTable.LINE_SQL_COLUMN_IMAGE_ICONLOCALPATH);
		columnImageIconLocalPath.setPropertyName(BaseLineTable.LINE_PROPERTY_IMAGE_ICONLOCALPATH);
		
		columnImageIconLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnImageIconLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImageIconLocalPath.setPk(false);
		columnImageIconLocalPath.setAutoincrement(false);
		
		columnImageIconLocalPath.setNullable(true);
		
		columnImageIconLocalPath.setSync(false);
		
		columnImageIcon.setLocalFileColumn(columnImageIconLocalPath);
		
		addColumn(columnImageIconLocalPath);
		
		columnImageSchema=new DatabaseColumn();
		columnImageSchema.setSqlName(BaseLineTable.LINE_SQL_COLUMN_IMAGE_SCHEMA);
		columnImageSchema.setPropertyName(BaseLineTable.LINE_PROPERTY_IMAGE_SCHEMA);
		
		columnImageSchema.setLabel("Esquema línea");
		columnImageSchema.setDbType(DatabaseColumnType.Image);
		columnImageSchema.setDbTypeString("IMAGE");
		columnImageSchema.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImageSchema.setPk(false);
		columnImageSchema.setAutoincrement(false);
		
		
		columnImageSchema.setNullable(true);
		columnImageSchema.setAutoincrement(false);
		
		addColumn(columnImageSchema);
		
		columnImageSchema.setAutoSyncDownloadFile(false);
		columnImageSchema.setAutoSyncUploadFile(true);
		
		columnImageSchemaLocalPath=new DatabaseColumn();
		columnImageSchemaLocalPath.setSqlName(BaseLineTable.LINE_SQL_COLUMN_IMAGE_SCHEMALOCALPATH);
		columnImageSchemaLocalPath.setPropertyName(BaseLineTable.LINE_PROPERTY_IMAGE_SCHEMALOCALPATH);
		
		columnImageSchemaLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnImageSchemaLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImageSchemaLocalPath.setPk(false);
		columnImageSchemaLocalPath.setAutoincrement(false);
		
		columnImageSchemaLocalPath.setNullable(true);
		
		columnImageSchemaLocalPath.setSync(false);
		
		columnImageSchema.setLocalFileColumn(columnImageSchemaLocalPath);
		
		addColumn(columnImageSchemaLocalPath);
		
		// Information PDF, set up like the KML column: a FILE column with both auto-sync
		// directions off and a local-path companion.
		columnLineInfoPdf=new DatabaseColumn();
		columnLineInfoPdf.setSqlName(BaseLineTable.LINE_SQL_COLUMN_LINE_INFO_PDF);
		columnLineInfoPdf.setPropertyName(BaseLineTable.LINE_PROPERTY_LINE_INFO_PDF);
		
		columnLineInfoPdf.setLabel("Información de línea");
		columnLineInfoPdf.setDbType(DatabaseColumnType.File);
		columnLineInfoPdf.setDbTypeString("FILE");
		columnLineInfoPdf.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnLineInfoPdf.setPk(false);
		columnLineInfoPdf.setAutoincrement(false);
		
		
		columnLineInfoPdf.setNullable(true);
		columnLineInfoPdf.setAutoincrement(false);
		
		addColumn(columnLineInfoPdf);
		
		columnLineInfoPdf.setAutoSyncDownloadFile(false);
		columnLineInfoPdf.setAutoSyncUploadFile(false);
		
		columnLineInfoPdfLocalPath=new DatabaseColumn();
		columnLineInfoPdfLocalPath.setSqlName(BaseLineTable.LINE_SQL_COLUMN_LINE_INFO_PDFLOCALPATH);
		columnLineInfoPdfLocalPath.setPropertyName(BaseLineTable.LINE_PROPERTY_LINE_INFO_PDFLOCALPATH);
		
		columnLineInfoPdfLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnLineInfoPdfLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnLineInfoPdfLocalPath.setPk(false);
		columnLineInfoPdfLocalPath.setAutoincrement(false);
		
		columnLineInfoPdfLocalPath.setNullable(true);
		
		columnLineInfoPdfLocalPath.setSync(false);
		
		columnLineInfoPdf.setLocalFileColumn(columnLineInfoPdfLocalPath);
		
		addColumn(columnLineInfoPdfLocalPath);
		
		// The only Boolean column, using SQLite type Bool. It is nullable like the others, so a
		// row may have no visibility value.
		columnVisible=new DatabaseColumn();
		columnVisible.setSqlName(BaseLineTable.LINE_SQL_COLUMN_VISIBLE);
		columnVisible.setPropertyName(BaseLineTable.LINE_PROPERTY_VISIBLE);
		
		columnVisible.setLabel("Línea visible");
		columnVisible.setDbType(DatabaseColumnType.Boolean);
		columnVisible.setDbTypeString("BOOLEAN");
		columnVisible.setSqliteType(SqliteDatabaseColumnType.Bool);
		columnVisible.setPk(false);
		columnVisible.setAutoincrement(false);
		
		
		columnVisible.setNullable(true);
		columnVisible.setAutoincrement(false);
		
		addColumn(columnVisible);
		
		// The Color type is kept in a VARCHAR SQLite column.
		columnColor=new DatabaseColumn();
		columnColor.setSqlName(BaseLineTable.LINE_SQL_COLUMN_COLOR);
		columnColor.setPropertyName(BaseLineTable.LINE_PROPERTY_COLOR);
		
		columnColor.setLabel("Color de línea");
		columnColor.setDbType(DatabaseColumnType.Color);
		columnColor.setDbTypeString("COLOR");
		columnColor.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnColor.setPk(false);
		columnColor.setAutoincrement(false);
		
		
		columnColor.setNullable(true);
		columnColor.setAutoincrement(false);
		
		addColumn(columnColor);
		
		// Status is a Char column whose dbTypeString is "STATUS". It becomes statusColumn at the
		// end of this method, and the column finders below leave out rows where its value is "D".
		columnStatus=new DatabaseColumn();
		columnStatus.setSqlName(BaseLineTable.LINE_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(BaseLineTable.LINE_PROPERTY_STATUS);
		
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		
		
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		
		addColumn(columnStatus);
		
		// The user audit columns reuse the PKInteger type with setPk(false), so they hold integers
		// but are not keys. Each has its own type string (USER_ALTA, USER_MOD, USER_BAJA).
		columnUseralta=new DatabaseColumn();
		columnUseralta.setSqlName(BaseLineTable.LINE_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(BaseLineTable.LINE_PROPERTY_USERALTA);
		
		columnUseralta.setLabel("Usuario alta");
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		
		
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		
		addColumn(columnUseralta);
		
		columnUsermod=new DatabaseColumn();
		columnUsermod.setSqlName(BaseLineTable.LINE_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(BaseLineTable.LINE_PROPERTY_USERMOD);
		
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		
		
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		
		addColumn(columnUsermod);
		
		columnUserbaja=new DatabaseColumn();
		columnUserbaja.setSqlName(BaseLineTable.LINE_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(BaseLineTable.LINE_PROPERTY_USERBAJA);
		
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		
		
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		
		addColumn(columnUserbaja);
		
		// The three date columns are Long values in SQLite INTEGER columns, tagged CREATION_DATE,
		// MODIFICATION_DATE and DELETION_DATE.
		columnFechaalta=new DatabaseColumn();
		columnFechaalta.setSqlName(BaseLineTable.LINE_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(BaseLineTable.LINE_PROPERTY_FECHAALTA);
		
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType(DatabaseColumnType.Long);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		
		
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		
		addColumn(columnFechaalta);
		
		columnFechamod=new DatabaseColumn();
		columnFechamod.setSqlName(BaseLineTable.LINE_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(BaseLineTable.LINE_PROPERTY_FECHAMOD);
		
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Long);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		
		
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		
		addColumn(columnFechamod);
		
		columnFechabaja=new DatabaseColumn();
		columnFechabaja.setSqlName(BaseLineTable.LINE_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(BaseLineTable.LINE_PROPERTY_FECHABAJA);
		
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Long);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		
		
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		
		addColumn(columnFechabaja);
		
		// The record version, an Integer tagged VERSION, becomes versionColumn below.
		columnSinVersion=new DatabaseColumn();
		columnSinVersion.setSqlName(BaseLineTable.LINE_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(BaseLineTable.LINE_PROPERTY_SIN_VERSION);
		
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		
		
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		
		addColumn(columnSinVersion);
		
		// These assignments must come after the columns above are created. Otherwise the base
		// table's version, date and status fields would be set to null.
		versionColumn=columnSinVersion;
		createdAtColumn=columnFechaalta;
		modifiedAtColumn=columnFechamod;
		deletedAtColumn=columnFechabaja;
		statusColumn=columnStatus;
		
		}
	
	/**
	 * Returns null instead of throwing when the cursor does not pass cursorHasPrimaryKeyAndAlias.
	 * Callers that collect rows can therefore end up with null entries.
	 */
	public Line buildObjectFromNativeQueryCursor(Cursor cursor) {
		if (!cursorHasPrimaryKeyAndAlias(cursor)) return null; // El cursor no tiene oid, por lo que no se puede generar un objeto de este tipo
		Line newObject=createNewObject();
		fillObjectWithNativeQueryCursor(newObject, cursor);
		return newObject;
	}
	
	/**
	 * The same alias goes to both the check and the fill, so both read the same aliased columns of
	 * a joined or renamed result.
	 */
	public Line buildObjectFromNativeQueryCursorAndAlias(Cursor cursor,String cursorAlias) {
		if (!cursorHasPrimaryKeyAndAlias(cursor,cursorAlias)) return null; // El cursor no tiene oid, por lo que no se puede generar un objeto de este tipo
		Line newObject=createNewObject();
		fillObjectWithNativeQueryCursor(newObject, cursor, cursorAlias);
		return newObject;
	}
	
	 public Line findOneWithColumn(DatabaseColumn column,Object value) {
		// For columnName the query reads "SELECT * FROM line WHERE name = ? AND <status column> !=
		// 'D'" plus the order-by part. Only the value is bound; column and table names are put
		// into the string directly. Under SQL rules a NULL status makes the comparison not true,
		// so rows with no status are left out too.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		
		// The value is bound as text through toString(), so Integer 5 is sent as "5". A null value
		// throws NullPointerException before any query runs.
		Cursor cursor = database.executeSelect(sql, new String[] {
			value.toString()	
		});
		Line result = null;
		try {
		// Only the first row is read, so when several rows match, getOrderByPart() decides which
		// one is returned. With no rows, or a first row that cannot be built, the result is null.
		if (cursor.moveToNext()) {
			result = buildObjectFromNativeQueryCursor(cursor);
		}
		} finally {
			// The cursor is closed even if building the object throws.
			if (cursor!=null) cursor.close();
		}
		return result;
	}
	
		
	/**
	 * Returns every matching row that is not marked "D", in getOrderByPart() order. An empty list
	 * means no match; any exception while reading rows is rethrown instead of a partial list.
	 */
	public ArrayList<Line> findWithColumn(DatabaseColumn column,Object value) {
		// Builds the same SQL as findOneWithColumn, with the same status filter and the same rule
		// about NULL status.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		ArrayList<Line> result=new ArrayList<Line>();
		Cursor cursor = database.executeSelect(sql, new String[] {
			value.toString()
		});
		try {
		// Every row is added, including the nulls that buildObjectFromNativeQueryCursor returns
		// for rows it cannot build.
		while (cursor.moveToNext()) {
			Line obj = buildObjectFromNativeQueryCursor(cursor);
			result.add(obj);
		}
		} catch (Exception e) {
			// Wrapping in RuntimeException lets checked exceptions through an unchecked signature;
			// the cursor is still closed in finally.
			throw new RuntimeException(e);
		} finally {
			if (cursor!=null) cursor.close();
		}
		return result;
	}
	
	/**
	 * The SQL string runs as given, with no status filter and no bound parameters. Rows that
	 * cannot be built add null entries, and any exception while reading is rethrown.
	 */
	public ArrayList<Line> findWithNativeSql(String nativeSql) {
		ArrayList<Line> result=new ArrayList<Line>();
		// The single-argument executeSelect is used, so any values have to be written into
		// nativeSql itself.
		Cursor cursor = database.executeSelect(nativeSql);
		try {
		while (cursor.moveToNext()) {
			Line obj = buildObjectFromNativeQueryCursor(cursor);
			result.add(obj);
		}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor!=null) cursor.close();
		}
		return result;
	}
	
	/**
	 * Filling the list is left to fillArrayObjectsWithCriteria; this method adds only the
	 * Line-typed result list.
	 */
	public ArrayList<Line> findWithCriteria(Criteria criteria) {
		ArrayList<Line> result=new ArrayList<Line>();
		fillArrayObjectsWithCriteria(criteria,result);
		return result;
	}
	
	
	/**
	 * Unlike findWithCriteria, this does not call fillArrayObjectsWithCriteria. The criteria and
	 * this table are passed to MDFCriteriaLazyArrayList instead.
	 */
	public MDFCriteriaLazyArrayList<Line> findWithCriteriaLazy(Criteria criteria) {
		return new MDFCriteriaLazyArrayList<Line>(criteria, this);
	}
	
	
	public ArrayList<Line> findAll() {
		ArrayList<Line> result=new ArrayList<Line>();
		// A Criteria built from this table alone, with no conditions added here. Any filtering
		// comes from how Criteria and fillArrayObjectsWithCriteria treat it.
		Criteria criteria=new Criteria(this);
		fillArrayObjectsWithCriteria(criteria, result);
		return result;
	}
	
	
	public Line findOneWithCriteria(Criteria criteria) {
		ArrayList<Line> result=new ArrayList<Line>();
		// The whole list is filled before the first element is taken. With no limit set in the
		// criteria, every matching row is read just to return one.
		fillArrayObjectsWithCriteria(criteria, result);
		if (result.size()>0) return result.get(0);
		return null;
	}
	
	}
