/*
 * Builds the database description for the transport app. It holds one public field per table, each
 * created once in the constructor and handed to addTable, and then runs initRelationships. The
 * fields and the registered tables are the same instances, so code holding this database can reach
 * any table straight from its field. Subclasses get this whole setup by calling the constructor.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.mdf.crypt.BaseCryptDatabase;

public abstract class BaseAppTransporteUrbanoDatabase extends BaseCryptDatabase {
    /**
     * Each of the thirty table fields is assigned exactly once, inside the constructor's addTable
     * call, so none is null once construction finishes normally.
     */
    public AppInfoTable appInfoTable;
    public LineTable lineTable;
    public SplashTable splashTable;
    public LineStopTable lineStopTable;
    public LineStopLineTable lineStopLineTable;
    public PointOfSaleTable pointOfSaleTable;
    public PromotionTable promotionTable;
    public POITable pOITable;
    public POICategoryTable pOICategoryTable;
    public POIImagenTable pOIImagenTable;
    public IncidenceTable incidenceTable;
    public IncidenceLineTable incidenceLineTable;
    public IncidenceLineStopTable incidenceLineStopTable;
    public BonoTable bonoTable;
    public HelpTable helpTable;
    public ArrivalAlertTable arrivalAlertTable;
    public TicketTable ticketTable;
    public UserTicketTable userTicketTable;
    public TicketTypeTable ticketTypeTable;
    public TicketStatusTable ticketStatusTable;
    public TicketHistoryTable ticketHistoryTable;
    public TicketHistoryTypeTable ticketHistoryTypeTable;
    public FAQQuestionTable fAQQuestionTable;
    public UserTable userTable;
    public RouteTable routeTable;
    public LineStopFavoritoTable lineStopFavoritoTable;
    public LineFavoritoTable lineFavoritoTable;
    public POIFavoritoTable pOIFavoritoTable;
    public MyPlaceFavoritoTable myPlaceFavoritoTable;
    public MyPlaceTable myPlaceTable;
    
    /**
     * Order matters here: the schema version and database name are set before any table is added.
     * initRelationships is called only after all thirty tables are registered, so it runs with
     * every table already in place.
     */
    public BaseAppTransporteUrbanoDatabase() {
        super();
        setMdfDatabaseSchemaVersion(6L);
        // databaseName is an inherited field, assigned directly rather than through a setter.
        databaseName = "AppTransporteUrbano";
        // Each line stores the new table in its field and passes that same instance to addTable,
        // so the field and the registered table cannot diverge; tables are added in the listed
        // order.
        addTable(appInfoTable = new AppInfoTable());
        addTable(lineTable = new LineTable());
        addTable(splashTable = new SplashTable());
        addTable(lineStopTable = new LineStopTable());
        addTable(lineStopLineTable = new LineStopLineTable());
        addTable(pointOfSaleTable = new PointOfSaleTable());
        addTable(promotionTable = new PromotionTable());
        addTable(pOITable = new POITable());
        addTable(pOICategoryTable = new POICategoryTable());
        addTable(pOIImagenTable = new POIImagenTable());
        addTable(incidenceTable = new IncidenceTable());
        addTable(incidenceLineTable = new IncidenceLineTable());
        addTable(incidenceLineStopTable = new IncidenceLineStopTable());
        addTable(bonoTable = new BonoTable());
        addTable(helpTable = new HelpTable());
        addTable(arrivalAlertTable = new ArrivalAlertTable());
        addTable(ticketTable = new TicketTable());
        addTable(userTicketTable = new UserTicketTable());
        addTable(ticketTypeTable = new TicketTypeTable());
        addTable(ticketStatusTable = new TicketStatusTable());
        addTable(ticketHistoryTable = new TicketHistoryTable());
        addTable(ticketHistoryTypeTable = new TicketHistoryTypeTable());
        addTable(fAQQuestionTable = new FAQQuestionTable());
        addTable(userTable = new UserTable());
        addTable(routeTable = new RouteTable());
        addTable(lineStopFavoritoTable = new LineStopFavoritoTable());
        addTable(lineFavoritoTable = new LineFavoritoTable());
        addTable(pOIFavoritoTable = new POIFavoritoTable());
        addTable(myPlaceFavoritoTable = new MyPlaceFavoritoTable());
        addTable(myPlaceTable = new MyPlaceTable());
        initRelationships();
    }
}
