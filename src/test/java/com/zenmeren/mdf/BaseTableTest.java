/*
 * Exercises the ORM through the app's own tables on the database the Application opens at start.
 * setUp saves a line and a visible stop that every test builds on. The tests cover insert, find,
 * update, count and truncate, joins and the cascade set on a relationship, and the temporary
 * negative ids of an uploaded table being renumbered by the sync's key changes. They also cover
 * sync marks kept in the database file and undone by a rollback, and a Parcel round trip.
 */
package com.zenmeren.mdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.model.AppTransporteUrbanoDatabase;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopLine;
import com.zenmeren.apptransporteurbano.model.LineStopLineTable;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.sync.datachanges.SyncServerKeyChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Date;

/**
 * The ORM through the app's own tables, on the database the Application opens in onCreate.
 */
@RunWith(AppTestRunner.class)
public class BaseTableTest {

    private AppTransporteUrbanoDatabase db;
    private Line centro;
    private LineStop plaza;

    @Before
    public void setUp() {
        // The database the Application opened in onCreate; the tables are reached through their
        // getCurrent singletons.
        db = AppTransporteUrbanoApplication.getCurrent().getAppDatabase();
        centro = line("C1", "Línea Centro");
        plaza = new LineStop();
        plaza.setName("Plaza Mayor");
        plaza.setVisible(true);
        // save returns a result whose isSuccess reports whether the row was written.
        assertTrue(plaza.save().isSuccess());
    }

    private Line line(String alias, String name) {
        Line line = new Line();
        line.setAlias(alias);
        line.setName(name);
        line.setVisible(true);
        assertTrue(line.save().isSuccess());
        return line;
    }

    private LineStopLine link(Line line, LineStop stop) {
        LineStopLine link = new LineStopLine();
        link.setLine(line);
        link.setLineStop(stop);
        assertTrue(link.save().isSuccess());
        return link;
    }

    @Test
    public void insertFindUpdateCountAndTruncate() {
        Line other = line("2", "Hospital");
        assertTrue(centro.getOid() > 0);
        // Oids are handed out in sequence, so the next line saved gets the previous oid plus one.
        assertEquals(centro.getOid() + 1, (long) other.getOid());

        Line found = (Line) LineTable.getCurrent().findOneByPk(centro.getOid());
        assertEquals("Línea Centro", found.getName());
        assertEquals(Boolean.TRUE, found.getVisible());
        // The status column holds this value after insert and a different one after update.
        assertEquals("A", found.getStatus());
        assertEquals(centro, found);

        // The alias lookup ignores case, so "c1" finds "C1".
        assertEquals(centro, LineTable.getCurrent().getLineByAlias("c1"));
        Criteria criteria = new Criteria(LineTable.getCurrent());
        // The pattern is upper case and has no accent, yet it matches "Línea Centro".
        criteria.addWhereLikeIgnoreCaseIgnoringAccents(LineTable.getCurrent().columnName, "%LINEA CEN%");
        assertEquals(1, LineTable.getCurrent().countWithCriteria(criteria));

        found.setName("Centro Norte");
        assertTrue(found.save().isSuccess());
        Line updated = (Line) LineTable.getCurrent().findOneByPk(centro.getOid());
        assertEquals("Centro Norte", updated.getName());
        assertEquals("M", updated.getStatus());
        assertNotNull(updated.getFechamod());

        // The line from setUp and the one saved in this test.
        assertEquals(2, LineTable.getCurrent().countAll());
        assertTrue(LineTable.getCurrent().truncate().isSuccess());
        assertEquals(0, LineTable.getCurrent().countAll());
        assertNull(LineTable.getCurrent().findOneByPk(centro.getOid()));
    }

    @Test
    public void relationshipsJoinsAndCascade() {
        LineStopLine link = link(centro, plaza);
        LineStop hidden = new LineStop();
        hidden.setName("Oculta");
        hidden.setVisible(false);
        hidden.save();
        link(centro, hidden);

        Line reloaded = (Line) LineTable.getCurrent().findOneByPk(centro.getOid());
        assertEquals(2, reloaded.getLineStopLines().size());
        // The links come back in the order they were saved, so the first is the link to the
        // visible stop.
        assertEquals(plaza, reloaded.getLineStopLines().get(0).getLineStop());
        assertEquals(2, reloaded.getLineStopLinesCount());

        ArrayList<LineStop> stops = LineStopTable.getCurrent().retrieveParadasForLinea(centro);
        // Only visible stops are returned, so the hidden stop is left out.
        assertEquals(1, stops.size());
        assertEquals(plaza, stops.get(0));

        // No relationship of the app cascades, so the link outlives its line...
        Line other = line("3", "Sin cascada");
        LineStopLine otherLink = link(other, plaza);
        assertTrue(other.hardDelete().isSuccess());
        // Without cascade the hard delete removes only the line row.
        assertNotNull(LineStopLineTable.getCurrent().findOneByPk(otherLink.getOid()));

        // ...unless the relationship says so.
        LineTable.getCurrent().getLineStopLinesRelationship().setCascadeType(CascadeType.CascadeTypeHardDelete);
        assertTrue(centro.hardDelete().isSuccess());
        assertNull(LineTable.getCurrent().findOneByPk(centro.getOid()));
        assertNull(LineStopLineTable.getCurrent().findOneByPk(link.getOid()));
        // The one link left is the one whose line was deleted before the cascade was set.
        assertEquals(1, LineStopLineTable.getCurrent().countAll());
        // The cascade stops at the links; the stop row itself remains.
        assertNotNull(LineStopTable.getCurrent().findOneByPk(plaza.getOid()));
    }

    @Test
    public void uploadedTableUsesTemporaryIdsUntilTheServerGivesItsOwn() {
        // With a last sync mark set, a saved alert counts as a local change to upload.
        db.setLastSync(1000L);
        ArrivalAlert alert = new ArrivalAlert();
        alert.setLine(centro);
        alert.setLineStop(plaza);
        alert.setStartDate(new Date(1_700_000_000_000L));
        alert.setActivo(true);
        assertTrue(alert.save().isSuccess());

        // Until the server assigns its own key, the saved row gets a negative temporary oid.
        assertEquals(-1L, (long) alert.getOid());
        assertTrue(db.getLastLocalSyncChange() > db.getLastSync());
        ArrivalAlert found = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(-1L);
        assertEquals(new Date(1_700_000_000_000L), found.getStartDate());
        assertEquals(centro, found.getLine());

        // The sync renumbers the stored row, then maps the temporary id for objects in memory.
        db.executeUpdate("UPDATE arrival_alert SET _id = ? WHERE _id = ?", new Object[]{57L, -1L});
        SyncServerKeyChange change = new SyncServerKeyChange();
        change.tableName = ArrivalAlertTable.getCurrent().getSqlTableName();
        change.oldPK = -1L;
        change.newPK = 57L;
        ArrayList<SyncServerKeyChange> changes = new ArrayList<>();
        changes.add(change);
        db.processKeyChanges(changes);
        // processKeyChanges updates the oid of every object held in memory for that row: both the
        // saved alert and the one loaded by findOneByPk.
        assertEquals(57L, (long) alert.getOid());

        assertEquals(57L, (long) found.getOid());

        assertTrue(found.softDeleteFromSync(2000L).isSuccess());
        // A soft delete hides the row from normal finds while the raw row stays in the table.
        assertNull(ArrivalAlertTable.getCurrent().findOneByPk(57L));
        assertTrue(found.rawExistsInDatabase());
        assertFalse(found.existsInDatabase());
    }

    @Test
    public void syncMarksLiveInTheDatabaseFile() {
        db.setLastSync(5000L);
        db.setUserId(7L);
        db.close();
        // Closing and reopening shows that the marks are stored in the database file, not only in
        // memory.
        db.reopen();
        assertEquals(Long.valueOf(5000L), db.getLastSync());
        assertEquals(Long.valueOf(7L), db.getUserId());
        assertEquals("es", db.getCulture());
        assertEquals(db.getDeviceDatabaseSchemaVersion(), db.getLastSyncDeviceDatabaseSchemaVersion());

        db.beginTransaction();
        db.setLastSync(6000L);
        // The rollback also undoes the sync mark written inside the transaction.
        db.rollback();
        assertEquals(Long.valueOf(5000L), db.getLastSync());

        // Clears the last sync mark and, with it, the schema version recorded at that sync.
        db.clearLastSync();
        assertNull(db.getLastSync());
        assertNull(db.getLastSyncDeviceDatabaseSchemaVersion());
    }

    @Test
    public void parcelRestoresValuesAndKeys() {
        Parcel parcel = Parcel.obtain();
        centro.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts from the first value written.
        parcel.setDataPosition(0);
        Line copy = Line.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(centro, copy);
        assertEquals(centro.getOidAsMDFTableKey(), copy.getOidAsMDFTableKey());
        assertEquals("Línea Centro", copy.getName());
        assertEquals(Boolean.TRUE, copy.getVisible());
        assertEquals(centro.getFechaalta(), copy.getFechaalta());
        // Nothing was set for the KML field, so the copy holds null.
        assertNull(copy.getKml());
    }
}
