/*
 * Describes the SQLite table app_info that holds AppInfo records, and gives the lookups that turn
 * its rows into AppInfo objects. The constructor sets the table's names, label and sync mode.
 * initColumns builds one DatabaseColumn per property, pairs each file or image column with a
 * local-path column, and opts some columns out of sync. It then hands the status, version and date
 * columns to slots inherited from BaseTable. The find methods either run SQL through this.database
 * and build an AppInfo from each cursor row with buildObjectFromNativeQueryCursor, or pass a
 * Criteria to fillArrayObjectsWithCriteria. The column fields are null until initColumns has run.
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Schema metadata and finder methods for app_info, extending BaseTable. Three parts of it must
 * agree: the PROPERTY constants, the SQL_COLUMN constants and the column fields. When adding a
 * column, add one constant of each kind and one field, then build the column in initColumns. The
 * class is abstract, so an instance comes from a subclass. Every method here that returns records
 * returns AppInfo, as produced by createNewObject.
 */
public abstract class BaseAppInfoTable extends BaseTable {

	/**
	 * The logical name goes into this.name and the physical name into this.sqlTableName, both set
	 * in the constructor. The SQL built by findOneWithColumn and findWithColumn formats
	 * sqlTableName into its FROM clause, so those queries read from app_info and never from
	 * AppInfo.
	 */
	public final static String APPINFO_TABLE_NAME = "AppInfo";
    public final static String APPINFO_SQL_TABLE_NAME = "app_info";
	
    /**
     * Property names passed to setPropertyName in initColumns. Each equals the string of its
     * SQL_COLUMN counterpart except OID: the property is "oid" but the SQL column is "id". Code
     * that builds SQL from a property name string instead of calling getSqlName would therefore
     * miss the primary key.
     */
    public final static String APPINFO_PROPERTY_OID="oid";
    public final static String APPINFO_PROPERTY_NAME="name";
    public final static String APPINFO_PROPERTY_APP_URL="app_url";
    public final static String APPINFO_PROPERTY_LEGAL_INFO="legal_info";
    public final static String APPINFO_PROPERTY_RECOMMEND_APP_EMAIL_SUBJECT="recommend_app_email_subject";
    public final static String APPINFO_PROPERTY_RECOMMEND_APP_EMAIL_TEXT="recommend_app_email_text";
    public final static String APPINFO_PROPERTY_RECOMMEND_APP_TWITTER="recommend_app_twitter";
    public final static String APPINFO_PROPERTY_RECOMMEND_APP_FACEBOOK="recommend_app_facebook";
    public final static String APPINFO_PROPERTY_SHARE_CO2_EMAIL_SUBJECT="share_co2_email_subject";
    public final static String APPINFO_PROPERTY_SHARE_CO2_EMAIL_TEXT="share_co2_email_text";
    public final static String APPINFO_PROPERTY_SHARE_CO2_TWITTER="share_co2_twitter";
    public final static String APPINFO_PROPERTY_SHARE_CO2_FACEBOOK="share_co2_facebook";
    public final static String APPINFO_PROPERTY_UPDATE_FREQUENCY_ANDROID="update_frequency_android";
    public final static String APPINFO_PROPERTY_UPDATE_FREQUENCY_IOS="update_frequency_ios";
    public final static String APPINFO_PROPERTY_NUM_CHECKS_REMOTE_ANDROID="num_checks_remote_android";
    public final static String APPINFO_PROPERTY_NUM_CHECKS_REMOTE_IOS="num_checks_remote_ios";
    /**
     * Each file-like property has a partner whose name is the same text followed by "LocalPath" in
     * mixed case, as in lines_map and lines_mapLocalPath. The SQL constants use the same
     * mixed-case strings, so the SQLite column names keep that casing too.
     */
    public final static String APPINFO_PROPERTY_LINES_MAP="lines_map";
    public final static String APPINFO_PROPERTY_LINES_MAPLOCALPATH="lines_mapLocalPath";

    public final static String APPINFO_PROPERTY_PRICES_INFO="prices_info";
    public final static String APPINFO_PROPERTY_COMPANY_INFO="company_info";
    public final static String APPINFO_PROPERTY_ISSUE_EMAILS="issue_emails";
    public final static String APPINFO_PROPERTY_SUGGESTION_EMAILS="suggestion_emails";
    public final static String APPINFO_PROPERTY_PARSE_APPLICATION_KEY="parse_application_key";
    public final static String APPINFO_PROPERTY_PARSE_REST_API_KEY="parse_rest_api_key";
    public final static String APPINFO_PROPERTY_PARSE_MESSAGE_TITLE="parse_message_title";

    public final static String APPINFO_PROPERTY_ISAE_ENDPOINT_URL="isae_endpoint_url";
    public final static String APPINFO_PROPERTY_ISAE_USERNAME="isae_username";
    public final static String APPINFO_PROPERTY_ISAE_PASSWORD="isae_password";

    public final static String APPINFO_PROPERTY_COMPANY_EMAIL="company_email";
    public final static String APPINFO_PROPERTY_COMPANY_ADDRESS="company_address";
    public final static String APPINFO_PROPERTY_COMPANY_WEB="company_web";
    public final static String APPINFO_PROPERTY_COMPANY_PHONE="company_phone";
    public final static String APPINFO_PROPERTY_COMPANY_LOCATION_LATITUDE="company_location_latitude";
    public final static String APPINFO_PROPERTY_COMPANY_LOCATION_LONGITUDE="company_location_longitude";
    public final static String APPINFO_PROPERTY_COMPANY_FACEBOOK="company_facebook";
    public final static String APPINFO_PROPERTY_COMPANY_TWITTER="company_twitter";
    public final static String APPINFO_PROPERTY_COMPANY_YOUTUBE="company_youtube";
    public final static String APPINFO_PROPERTY_COMPANY_INFO_IMAGE="company_info_image";
    public final static String APPINFO_PROPERTY_COMPANY_INFO_IMAGELOCALPATH="company_info_imageLocalPath";

    public final static String APPINFO_PROPERTY_EXPLOTACION_EMAIL="explotacion_email";
    public final static String APPINFO_PROPERTY_EXPLOTACION_ADDRESS="explotacion_address";
    public final static String APPINFO_PROPERTY_EXPLOTACION_WEB="explotacion_web";
    public final static String APPINFO_PROPERTY_EXPLOTACION_PHONE="explotacion_phone";
    public final static String APPINFO_PROPERTY_EXPLOTACION_LOCATION_LATITUDE="explotacion_location_latitude";
    public final static String APPINFO_PROPERTY_EXPLOTACION_LOCATION_LONGITUDE="explotacion_location_longitude";
    public final static String APPINFO_PROPERTY_EXPLOTACION_FACEBOOK="explotacion_facebook";
    public final static String APPINFO_PROPERTY_EXPLOTACION_TWITTER="explotacion_twitter";
    public final static String APPINFO_PROPERTY_EXPLOTACION_YOUTUBE="explotacion_youtube";
    public final static String APPINFO_PROPERTY_EXPLOTACION_INFO_IMAGE="explotacion_info_image";
    public final static String APPINFO_PROPERTY_EXPLOTACION_INFO_IMAGELOCALPATH="explotacion_info_imageLocalPath";

    public final static String APPINFO_PROPERTY_DEFAULT_MAP_LOCATION_LATITUDE="default_map_location_latitude";
    public final static String APPINFO_PROPERTY_DEFAULT_MAP_LOCATION_LONGITUDE="default_map_location_longitude";
    public final static String APPINFO_PROPERTY_DEFAULT_ZOOM_LEVEL="default_zoom_level";

    public final static String APPINFO_PROPERTY_COMPANY_WORKING_RULES="company_working_rules";
    public final static String APPINFO_PROPERTY_COMPANY_WORKING_RULESLOCALPATH="company_working_rulesLocalPath";

    /**
     * global_co2 is the only name in this group that initColumns builds as a Double column without
     * a latitude or longitude partner.
     */
    public final static String APPINFO_PROPERTY_GLOBAL_CO2="global_co2";

    public final static String APPINFO_PROPERTY_RATE_APP_IOS_URL="rate_app_ios_url";
    public final static String APPINFO_PROPERTY_MULTIPLIER_SECONDS="multiplier_seconds";
    public final static String APPINFO_PROPERTY_TICKETS_CONDICIONES_INFO="tickets_condiciones_info";

    public final static String APPINFO_PROPERTY_TICKETS_SPLASH_VIDEO="tickets_splash_video";
    public final static String APPINFO_PROPERTY_TICKETS_SPLASH_VIDEOLOCALPATH="tickets_splash_videoLocalPath";
    public final static String APPINFO_PROPERTY_MENU_BACKGROUND_IMAGE="menu_background_image";
    public final static String APPINFO_PROPERTY_MENU_BACKGROUND_IMAGELOCALPATH="menu_background_imageLocalPath";

    /**
     * Names for the record metadata: version, the three dates, the three user stamps and status.
     * initColumns builds these last. It stores the version, date and status columns in
     * versionColumn, createdAtColumn, modifiedAtColumn, deletedAtColumn and statusColumn; it
     * stores the user stamps in no slot.
     */
    public final static String APPINFO_PROPERTY_SIN_VERSION="sin_version";
    public final static String APPINFO_PROPERTY_FECHAALTA="fechaalta";
    public final static String APPINFO_PROPERTY_FECHAMOD="fechamod";
    public final static String APPINFO_PROPERTY_FECHABAJA="fechabaja";
    public final static String APPINFO_PROPERTY_USERALTA="useralta";
    public final static String APPINFO_PROPERTY_USERMOD="usermod";
    public final static String APPINFO_PROPERTY_USERBAJA="userbaja";
    public final static String APPINFO_PROPERTY_STATUS="status";


    //SQL FIELDS
    public final static String APPINFO_SQL_COLUMN_OID = "id";
	public final static String APPINFO_SQL_COLUMN_NAME = "name";
    public final static String APPINFO_SQL_COLUMN_APP_URL = "app_url";
    public final static String APPINFO_SQL_COLUMN_LEGAL_INFO = "legal_info";
    public final static String APPINFO_SQL_COLUMN_RECOMMEND_APP_EMAIL_SUBJECT = "recommend_app_email_subject";
    public final static String APPINFO_SQL_COLUMN_RECOMMEND_APP_EMAIL_TEXT = "recommend_app_email_text";
    public final static String APPINFO_SQL_COLUMN_RECOMMEND_APP_TWITTER = "recommend_app_twitter";
    public final static String APPINFO_SQL_COLUMN_RECOMMEND_APP_FACEBOOK = "recommend_app_facebook";
    public final static String APPINFO_SQL_COLUMN_SHARE_CO2_EMAIL_SUBJECT = "share_co2_email_subject";
    public final static String APPINFO_SQL_COLUMN_SHARE_CO2_EMAIL_TEXT = "share_co2_email_text";
    public final static String APPINFO_SQL_COLUMN_SHARE_CO2_TWITTER = "share_co2_twitter";
    public final static String APPINFO_SQL_COLUMN_SHARE_CO2_FACEBOOK = "share_co2_facebook";
    public final static String APPINFO_SQL_COLUMN_UPDATE_FREQUENCY_ANDROID = "update_frequency_android";
    public final static String APPINFO_SQL_COLUMN_UPDATE_FREQUENCY_IOS = "update_frequency_ios";
    public final static String APPINFO_SQL_COLUMN_NUM_CHECKS_REMOTE_ANDROID = "num_checks_remote_android";
    public final static String APPINFO_SQL_COLUMN_NUM_CHECKS_REMOTE_IOS = "num_checks_remote_ios";
    public final static String APPINFO_SQL_COLUMN_LINES_MAP = "lines_map";
    public final static String APPINFO_SQL_COLUMN_LINES_MAPLOCALPATH = "lines_mapLocalPath";
    public final static String APPINFO_SQL_COLUMN_PRICES_INFO = "prices_info";
    public final static String APPINFO_SQL_COLUMN_COMPANY_INFO = "company_info";
    public final static String APPINFO_SQL_COLUMN_ISSUE_EMAILS = "issue_emails";
    public final static String APPINFO_SQL_COLUMN_SUGGESTION_EMAILS = "suggestion_emails";
    public final static String APPINFO_SQL_COLUMN_PARSE_APPLICATION_KEY = "parse_application_key";
    public final static String APPINFO_SQL_COLUMN_PARSE_REST_API_KEY = "parse_rest_api_key";
    public final static String APPINFO_SQL_COLUMN_PARSE_MESSAGE_TITLE = "parse_message_title";

    /**
     * Three names for the isae_ columns. initColumns marks all three as not synced. Only the
     * username and password columns also get schema version 2; the endpoint URL column gets no
     * version call.
     */
    public final static String APPINFO_SQL_COLUMN_ISAE_ENDPOINT_URL = "isae_endpoint_url";
    public final static String APPINFO_SQL_COLUMN_ISAE_USERNAME = "isae_username";
    public final static String APPINFO_SQL_COLUMN_ISAE_PASSWORD = "isae_password";

    public final static String APPINFO_SQL_COLUMN_COMPANY_EMAIL="company_email";
    public final static String APPINFO_SQL_COLUMN_COMPANY_ADDRESS="company_address";
    public final static String APPINFO_SQL_COLUMN_COMPANY_WEB="company_web";
    public final static String APPINFO_SQL_COLUMN_COMPANY_PHONE="company_phone";
    public final static String APPINFO_SQL_COLUMN_COMPANY_LOCATION_LATITUDE="company_location_latitude";
    public final static String APPINFO_SQL_COLUMN_COMPANY_LOCATION_LONGITUDE="company_location_longitude";
    public final static String APPINFO_SQL_COLUMN_COMPANY_FACEBOOK="company_facebook";
    public final static String APPINFO_SQL_COLUMN_COMPANY_TWITTER="company_twitter";
    public final static String APPINFO_SQL_COLUMN_COMPANY_YOUTUBE="company_youtube";
    public final static String APPINFO_SQL_COLUMN_COMPANY_INFO_IMAGE="company_info_image";
    public final static String APPINFO_SQL_COLUMN_COMPANY_INFO_IMAGELOCALPATH="company_info_imageLocalPath";

    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_EMAIL="explotacion_email";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_ADDRESS="explotacion_address";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_WEB="explotacion_web";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_PHONE="explotacion_phone";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_LOCATION_LATITUDE="explotacion_location_latitude";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_LOCATION_LONGITUDE="explotacion_location_longitude";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_FACEBOOK="explotacion_facebook";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_TWITTER="explotacion_twitter";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_YOUTUBE="explotacion_youtube";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_INFO_IMAGE="explotacion_info_image";
    public final static String APPINFO_SQL_COLUMN_EXPLOTACION_INFO_IMAGELOCALPATH="explotacion_info_imageLocalPath";

    public final static String APPINFO_SQL_COLUMN_DEFAULT_MAP_LOCATION_LATITUDE="default_map_location_latitude";
    public final static String APPINFO_SQL_COLUMN_DEFAULT_MAP_LOCATION_LONGITUDE="default_map_location_longitude";
    public final static String APPINFO_SQL_COLUMN_DEFAULT_ZOOM_LEVEL="default_zoom_level";

    public final static String APPINFO_SQL_COLUMN_COMPANY_WORKING_RULES="company_working_rules";
    public final static String APPINFO_SQL_COLUMN_COMPANY_WORKING_RULESLOCALPATH="company_working_rulesLocalPath";

    public final static String APPINFO_SQL_COLUMN_GLOBAL_CO2="global_co2";

    public final static String APPINFO_SQL_COLUMN_RATE_APP_IOS_URL="rate_app_ios_url";
    public final static String APPINFO_SQL_COLUMN_MULTIPLIER_SECONDS="multiplier_seconds";
    public final static String APPINFO_SQL_COLUMN_TICKETS_CONDICIONES_INFO="tickets_condiciones_info";

    /**
     * Two file-like names with LocalPath partners. initColumns tags all four resulting columns
     * with schema version 4, the highest version tag set in this class.
     */
    public final static String APPINFO_SQL_COLUMN_TICKETS_SPLASH_VIDEO="tickets_splash_video";
    public final static String APPINFO_SQL_COLUMN_TICKETS_SPLASH_VIDEOLOCALPATH="tickets_splash_videoLocalPath";
    public final static String APPINFO_SQL_COLUMN_MENU_BACKGROUND_IMAGE="menu_background_image";
    public final static String APPINFO_SQL_COLUMN_MENU_BACKGROUND_IMAGELOCALPATH="menu_background_imageLocalPath";

    /**
     * SQL names for the metadata columns. findOneWithColumn and findWithColumn format the status
     * column's SQL name, "status" when getStatusColumn returns the column set at the end of
     * initColumns, into their "!= 'D'" filter.
     */
    public final static String APPINFO_SQL_COLUMN_SIN_VERSION = "sin_version";
	public final static String APPINFO_SQL_COLUMN_FECHAALTA = "fechaalta";
	public final static String APPINFO_SQL_COLUMN_FECHAMOD = "fechamod";
	public final static String APPINFO_SQL_COLUMN_FECHABAJA = "fechabaja";
	public final static String APPINFO_SQL_COLUMN_USERALTA = "useralta";
	public final static String APPINFO_SQL_COLUMN_USERMOD = "usermod";
	public final static String APPINFO_SQL_COLUMN_USERBAJA = "userbaja";
	public final static String APPINFO_SQL_COLUMN_STATUS = "status";
	
	/**
	 * Each field holds the DatabaseColumn that initColumns passes to addColumn, so callers can
	 * name a column directly, as in findWithColumn(table.columnName, "x"). All these fields stay
	 * null until initColumns runs. Passing one of them to findOneWithColumn before then fails at
	 * column.getSqlName().
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnName;
    public DatabaseColumn columnAppUrl;
    public DatabaseColumn columnLegalInfo;
    public DatabaseColumn columnRecommendAppEmailSubject;
    public DatabaseColumn columnRecommendAppEmailText;
    public DatabaseColumn columnRecommendAppTwitter;
    public DatabaseColumn columnRecommendAppFacebook;
    public DatabaseColumn columnShareCo2EmailSubject;
    public DatabaseColumn columnShareCo2EmailText;
    public DatabaseColumn columnShareCo2Twitter;
    public DatabaseColumn columnShareCo2Facebook;
    public DatabaseColumn columnUpdateFrequencyAndroid;
    public DatabaseColumn columnUpdateFrequencyIos;
    public DatabaseColumn columnNumChecksRemoteAndroid;
    public DatabaseColumn columnNumChecksRemoteIos;
    /**
     * columnLinesMap is a File column, and columnLinesMapLocalPath is the LocalFile column
     * attached to it through setLocalFileColumn. Each of the six file, image or video columns is
     * paired in this way with a LocalPath field declared right after it.
     */
    public DatabaseColumn columnLinesMap;
    public DatabaseColumn columnLinesMapLocalPath;
    public DatabaseColumn columnPricesInfo;
    public DatabaseColumn columnCompanyInfo;
    /**
     * The fields from columnIssueEmails to columnIsaePassword are the eight columns for which
     * initColumns calls setSync(false) and also sets hasNotSyncColumns to true.
     */
    public DatabaseColumn columnIssueEmails;
    public DatabaseColumn columnSuggestionEmails;
    public DatabaseColumn columnParseApplicationKey;
    public DatabaseColumn columnParseRestApiKey;
    public DatabaseColumn columnParseMessageTitle;

    public DatabaseColumn columnIsaeEndpointUrl;
    public DatabaseColumn columnIsaeUsername;
    public DatabaseColumn columnIsaePassword;

    public DatabaseColumn columnCompanyEmail;
    public DatabaseColumn columnCompanyAddress;
    public DatabaseColumn columnCompanyWeb;
    public DatabaseColumn columnCompanyPhone;
    public DatabaseColumn columnCompanyLocationLatitude;
    public DatabaseColumn columnCompanyLocationLongitude;
    public DatabaseColumn columnCompanyFacebook;
    public DatabaseColumn columnCompanyTwitter;
    public DatabaseColumn columnCompanyYoutube;
    public DatabaseColumn columnCompanyInfoImage;
    public DatabaseColumn columnCompanyInfoImageLocalPath;

    public DatabaseColumn columnExplotacionEmail;
    public DatabaseColumn columnExplotacionAddress;
    public DatabaseColumn columnExplotacionWeb;
    public DatabaseColumn columnExplotacionPhone;
    public DatabaseColumn columnExplotacionLocationLatitude;
    public DatabaseColumn columnExplotacionLocationLongitude;
    public DatabaseColumn columnExplotacionFacebook;
    public DatabaseColumn columnExplotacionTwitter;
    public DatabaseColumn columnExplotacionYoutube;
    public DatabaseColumn columnExplotacionInfoImage;
    public DatabaseColumn columnExplotacionInfoImageLocalPath;

    public DatabaseColumn columnDefaultMapLocationLatitude;
    public DatabaseColumn columnDefaultMapLocationLongitude;
    public DatabaseColumn columnDefaultZoomLevel;

    public DatabaseColumn columnCompanyWorkingRules;
    public DatabaseColumn columnCompanyWorkingRulesLocalPath;

    /**
     * columnGlobalCo2 is a Double column. columnMultiplierSeconds, declared below it, is the only
     * Float column in the table.
     */
    public DatabaseColumn columnGlobalCo2;

    public DatabaseColumn columnRateAppIosUrl;

    public DatabaseColumn columnMultiplierSeconds;
    public DatabaseColumn columnTicketsCondicionesInfo;
    public DatabaseColumn columnTicketsSplashVideo;
    public DatabaseColumn columnTicketsSplashVideoLocalPath;
    public DatabaseColumn columnMenuBackgroundImage;
    public DatabaseColumn columnMenuBackgroundImageLocalPath;

	/**
	 * Metadata columns. Besides being passed to addColumn, the status, version and three date
	 * fields are copied into the BaseTable slots at the end of initColumns. Renaming or removing
	 * one means updating those assignments too.
	 */
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnSinVersion;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;

	
	/**
	 * Sets only the table's identity. It builds no columns; columnOid and the other column fields
	 * are filled by initColumns. The label is a literal with Java unicode escapes, so the source
	 * file stays ASCII.
	 */
	public BaseAppInfoTable() {
		super();
		this.name = APPINFO_TABLE_NAME;
		this.sqlTableName = APPINFO_SQL_TABLE_NAME;
		this.label="Configuraci\u00f3n aplicaci\u00f3n";
		// The table uses TableSyncModeRead as its sync mode. Separately, initColumns opts single
		// columns out with setSync(false): the eight columns that also set hasNotSyncColumns, and
		// the six LocalPath columns.
		this.syncMode = TableSyncMode.TableSyncModeRead;
	}

    /**
     * Factory used by both build methods below. It returns a new, empty AppInfo, which
     * fillObjectWithNativeQueryCursor then fills. The covariant AppInfo return type lets those
     * methods avoid casts.
     */
    @Override
	public AppInfo createNewObject() {
		AppInfo newObject=new AppInfo();
		return  newObject;
	};
	
	/**
	 * Builds every column in a fixed order: primary key, content columns, then status, user
	 * stamps, dates and version. Each column gets a SQL name, a property name, a type triple and
	 * flags, and is then handed to addColumn. File, image and video columns get a LocalFile
	 * partner through setLocalFileColumn. Some columns opt out of sync, and some get a schema
	 * version. The last step copies five metadata columns into the BaseTable slots, which works
	 * only because every field has been assigned by then.
	 */
	@Override
	public void initColumns() {
		
		//OID COLUMN
		columnOid = new DatabaseColumn();
		// The primary key's SQL name is "id" while its property name is "oid". This is the only
		// column whose two names differ.
		columnOid.setSqlName(APPINFO_SQL_COLUMN_OID);
		columnOid.setPropertyName(APPINFO_PROPERTY_OID);
		columnOid.setLabel("Oid");
		// columnOid is the only column given setPk(true), setNullable(false) and
		// setAutoincrement(true). Every other column in this method is nullable and not
		// autoincrement. Its dbTypeString is "PKINT", while its SQLite storage type is Integer.
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAutoincrement(true);
		this.addColumn(columnOid);

		//NAME COLUMN
		columnName = new DatabaseColumn();
		// Ordinary columns follow one pattern: set both names, set a label, then set three type
		// values that must agree: a DatabaseColumnType, a matching dbTypeString ("VARCHAR" here)
		// and a SqliteDatabaseColumnType. The column is then passed to addColumn. Changing only
		// one of the three would leave the column's description inconsistent.
		columnName.setSqlName(APPINFO_SQL_COLUMN_NAME);
		columnName.setPropertyName(APPINFO_PROPERTY_NAME);
		columnName.setLabel("Nombre");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
		this.addColumn(columnName);
        //APP_URL COLUMN
        columnAppUrl = new DatabaseColumn();
        columnAppUrl.setSqlName(APPINFO_SQL_COLUMN_APP_URL);
        columnAppUrl.setPropertyName(APPINFO_PROPERTY_APP_URL);
        columnAppUrl.setLabel("URL de la aplicaci\u00f3n");
        columnAppUrl.setDbType(DatabaseColumnType.Varchar);
        columnAppUrl.setDbTypeString("VARCHAR");
        columnAppUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnAppUrl.setPk(false);
        columnAppUrl.setAutoincrement(false);
        columnAppUrl.setNullable(true);
        columnAppUrl.setAutoincrement(false);
        this.addColumn(columnAppUrl);
        //LEGAL_INFO COLUMN
        columnLegalInfo = new DatabaseColumn();
        columnLegalInfo.setSqlName(APPINFO_SQL_COLUMN_LEGAL_INFO);
        columnLegalInfo.setPropertyName(APPINFO_PROPERTY_LEGAL_INFO);
        columnLegalInfo.setLabel("Informaci\u00f3n legal");
        // Html columns declare dbTypeString "HTML" but are stored with the SQLite Text type. The
        // same pairing is used for prices_info, company_info and tickets_condiciones_info.
        columnLegalInfo.setDbType(DatabaseColumnType.Html);
        columnLegalInfo.setDbTypeString("HTML");
        columnLegalInfo.setSqliteType(SqliteDatabaseColumnType.Text);
        columnLegalInfo.setPk(false);
        columnLegalInfo.setAutoincrement(false);
        columnLegalInfo.setNullable(true);
        columnLegalInfo.setAutoincrement(false);
        this.addColumn(columnLegalInfo);
        //RECOMMEND_APP_EMAIL_SUBJECT COLUMN
        columnRecommendAppEmailSubject = new DatabaseColumn();
        columnRecommendAppEmailSubject.setSqlName(APPINFO_SQL_COLUMN_RECOMMEND_APP_EMAIL_SUBJECT);
        columnRecommendAppEmailSubject.setPropertyName(APPINFO_PROPERTY_RECOMMEND_APP_EMAIL_SUBJECT);
        columnRecommendAppEmailSubject.setLabel("Asunto recomendar app");
        // Text columns pair DatabaseColumnType.Text, the string "TEXT" and SQLite Text. The
        // recommend_app and share_co2 message columns all use this triple.
        columnRecommendAppEmailSubject.setDbType(DatabaseColumnType.Text);
        columnRecommendAppEmailSubject.setDbTypeString("TEXT");
        columnRecommendAppEmailSubject.setSqliteType(SqliteDatabaseColumnType.Text);
        columnRecommendAppEmailSubject.setPk(false);
        columnRecommendAppEmailSubject.setAutoincrement(false);
        columnRecommendAppEmailSubject.setNullable(true);
        columnRecommendAppEmailSubject.setAutoincrement(false);
        this.addColumn(columnRecommendAppEmailSubject);
        //RECOMMEND_APP_EMAIL_TEXT COLUMN
        columnRecommendAppEmailText = new DatabaseColumn();
        columnRecommendAppEmailText.setSqlName(APPINFO_SQL_COLUMN_RECOMMEND_APP_EMAIL_TEXT);
        columnRecommendAppEmailText.setPropertyName(APPINFO_PROPERTY_RECOMMEND_APP_EMAIL_TEXT);
        columnRecommendAppEmailText.setLabel("Mensaje recomendar app");
        columnRecommendAppEmailText.setDbType(DatabaseColumnType.Text);
        columnRecommendAppEmailText.setDbTypeString("TEXT");
        columnRecommendAppEmailText.setSqliteType(SqliteDatabaseColumnType.Text);
        columnRecommendAppEmailText.setPk(false);
        columnRecommendAppEmailText.setAutoincrement(false);
        columnRecommendAppEmailText.setNullable(true);
        columnRecommendAppEmailText.setAutoincrement(false);
        this.addColumn(columnRecommendAppEmailText);
        //RECOMMEND_APP_TWITTER COLUMN
        columnRecommendAppTwitter = new DatabaseColumn();
        columnRecommendAppTwitter.setSqlName(APPINFO_SQL_COLUMN_RECOMMEND_APP_TWITTER);
        columnRecommendAppTwitter.setPropertyName(APPINFO_PROPERTY_RECOMMEND_APP_TWITTER);
        columnRecommendAppTwitter.setLabel("Mensaje recomendar app Twitter");
        columnRecommendAppTwitter.setDbType(DatabaseColumnType.Text);
        columnRecommendAppTwitter.setDbTypeString("TEXT");
        columnRecommendAppTwitter.setSqliteType(SqliteDatabaseColumnType.Text);
        columnRecommendAppTwitter.setPk(false);
        columnRecommendAppTwitter.setAutoincrement(false);
        columnRecommendAppTwitter.setNullable(true);
        columnRecommendAppTwitter.setAutoincrement(false);
        this.addColumn(columnRecommendAppTwitter);
        //RECOMMEND_APP_FACEBOOK COLUMN
        columnRecommendAppFacebook = new DatabaseColumn();
        columnRecommendAppFacebook.setSqlName(APPINFO_SQL_COLUMN_RECOMMEND_APP_FACEBOOK);
        columnRecommendAppFacebook.setPropertyName(APPINFO_PROPERTY_RECOMMEND_APP_FACEBOOK);
        columnRecommendAppFacebook.setLabel("Mensaje recomendar app Facebook");
        columnRecommendAppFacebook.setDbType(DatabaseColumnType.Text);
        columnRecommendAppFacebook.setDbTypeString("TEXT");
        columnRecommendAppFacebook.setSqliteType(SqliteDatabaseColumnType.Text);
        columnRecommendAppFacebook.setPk(false);
        columnRecommendAppFacebook.setAutoincrement(false);
        columnRecommendAppFacebook.setNullable(true);
        columnRecommendAppFacebook.setAutoincrement(false);
        this.addColumn(columnRecommendAppFacebook);
        //SHARE_CO2_EMAIL_SUBJECT COLUMN
        columnShareCo2EmailSubject = new DatabaseColumn();
        columnShareCo2EmailSubject.setSqlName(APPINFO_SQL_COLUMN_SHARE_CO2_EMAIL_SUBJECT);
        columnShareCo2EmailSubject.setPropertyName(APPINFO_PROPERTY_SHARE_CO2_EMAIL_SUBJECT);
        columnShareCo2EmailSubject.setLabel("Asunto compartir co2");
        columnShareCo2EmailSubject.setDbType(DatabaseColumnType.Text);
        columnShareCo2EmailSubject.setDbTypeString("TEXT");
        columnShareCo2EmailSubject.setSqliteType(SqliteDatabaseColumnType.Text);
        columnShareCo2EmailSubject.setPk(false);
        columnShareCo2EmailSubject.setAutoincrement(false);
        columnShareCo2EmailSubject.setNullable(true);
        columnShareCo2EmailSubject.setAutoincrement(false);
        this.addColumn(columnShareCo2EmailSubject);
        //SHARE_CO2_EMAIL_TEXT COLUMN
        columnShareCo2EmailText = new DatabaseColumn();
        columnShareCo2EmailText.setSqlName(APPINFO_SQL_COLUMN_SHARE_CO2_EMAIL_TEXT);
        columnShareCo2EmailText.setPropertyName(APPINFO_PROPERTY_SHARE_CO2_EMAIL_TEXT);
        columnShareCo2EmailText.setLabel("Mensaje compartir co2");
        columnShareCo2EmailText.setDbType(DatabaseColumnType.Text);
        columnShareCo2EmailText.setDbTypeString("TEXT");
        columnShareCo2EmailText.setSqliteType(SqliteDatabaseColumnType.Text);
        columnShareCo2EmailText.setPk(false);
        columnShareCo2EmailText.setAutoincrement(false);
        columnShareCo2EmailText.setNullable(true);
        columnShareCo2EmailText.setAutoincrement(false);
        this.addColumn(columnShareCo2EmailText);
        //SHARE_CO2_TWITTER COLUMN
        columnShareCo2Twitter = new DatabaseColumn();
        columnShareCo2Twitter.setSqlName(APPINFO_SQL_COLUMN_SHARE_CO2_TWITTER);
        columnShareCo2Twitter.setPropertyName(APPINFO_PROPERTY_SHARE_CO2_TWITTER);
        columnShareCo2Twitter.setLabel("Mensaje compartir co2 Twitter");
        columnShareCo2Twitter.setDbType(DatabaseColumnType.Text);
        columnShareCo2Twitter.setDbTypeString("TEXT");
        columnShareCo2Twitter.setSqliteType(SqliteDatabaseColumnType.Text);
        columnShareCo2Twitter.setPk(false);
        columnShareCo2Twitter.setAutoincrement(false);
        columnShareCo2Twitter.setNullable(true);
        columnShareCo2Twitter.setAutoincrement(false);
        this.addColumn(columnShareCo2Twitter);
        //SHARE_CO2_FACEBOOK COLUMN
        columnShareCo2Facebook = new DatabaseColumn();
        columnShareCo2Facebook.setSqlName(APPINFO_SQL_COLUMN_SHARE_CO2_FACEBOOK);
        columnShareCo2Facebook.setPropertyName(APPINFO_PROPERTY_SHARE_CO2_FACEBOOK);
        columnShareCo2Facebook.setLabel("Mensaje compartir co2 Facebook");
        columnShareCo2Facebook.setDbType(DatabaseColumnType.Text);
        columnShareCo2Facebook.setDbTypeString("TEXT");
        columnShareCo2Facebook.setSqliteType(SqliteDatabaseColumnType.Text);
        columnShareCo2Facebook.setPk(false);
        columnShareCo2Facebook.setAutoincrement(false);
        columnShareCo2Facebook.setNullable(true);
        columnShareCo2Facebook.setAutoincrement(false);
        this.addColumn(columnShareCo2Facebook);
        //UPDATE_FREQUENCY_ANDROID COLUMN
        columnUpdateFrequencyAndroid = new DatabaseColumn();
        columnUpdateFrequencyAndroid.setSqlName(APPINFO_SQL_COLUMN_UPDATE_FREQUENCY_ANDROID);
        columnUpdateFrequencyAndroid.setPropertyName(APPINFO_PROPERTY_UPDATE_FREQUENCY_ANDROID);
        // The label states the value is in seconds ("segundos"). The column stores it as an
        // Integer with the INTEGER tag; num_checks_remote_android and the _ios variants use the
        // same triple.
        columnUpdateFrequencyAndroid.setLabel("Frecuencia de actualizaci\u00f3n Android (segundos)");
        columnUpdateFrequencyAndroid.setDbType(DatabaseColumnType.Integer);
        columnUpdateFrequencyAndroid.setDbTypeString("INTEGER");
        columnUpdateFrequencyAndroid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUpdateFrequencyAndroid.setPk(false);
        columnUpdateFrequencyAndroid.setAutoincrement(false);
        columnUpdateFrequencyAndroid.setNullable(true);
        columnUpdateFrequencyAndroid.setAutoincrement(false);
        this.addColumn(columnUpdateFrequencyAndroid);
        //UPDATE_FREQUENCY_IOS COLUMN
        columnUpdateFrequencyIos = new DatabaseColumn();
        columnUpdateFrequencyIos.setSqlName(APPINFO_SQL_COLUMN_UPDATE_FREQUENCY_IOS);
        columnUpdateFrequencyIos.setPropertyName(APPINFO_PROPERTY_UPDATE_FREQUENCY_IOS);
        columnUpdateFrequencyIos.setLabel("Frecuencia de actualizaci\u00f3n iOS (segundos)");
        columnUpdateFrequencyIos.setDbType(DatabaseColumnType.Integer);
        columnUpdateFrequencyIos.setDbTypeString("INTEGER");
        columnUpdateFrequencyIos.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUpdateFrequencyIos.setPk(false);
        columnUpdateFrequencyIos.setAutoincrement(false);
        columnUpdateFrequencyIos.setNullable(true);
        columnUpdateFrequencyIos.setAutoincrement(false);
        this.addColumn(columnUpdateFrequencyIos);
        //NUM_CHECKS_REMOTE_ANDROID COLUMN
        columnNumChecksRemoteAndroid = new DatabaseColumn();
        columnNumChecksRemoteAndroid.setSqlName(APPINFO_SQL_COLUMN_NUM_CHECKS_REMOTE_ANDROID);
        columnNumChecksRemoteAndroid.setPropertyName(APPINFO_PROPERTY_NUM_CHECKS_REMOTE_ANDROID);
        columnNumChecksRemoteAndroid.setLabel("N\u00famero de veces que s\u00f3lo se comprueban cambios locales Android");
        columnNumChecksRemoteAndroid.setDbType(DatabaseColumnType.Integer);
        columnNumChecksRemoteAndroid.setDbTypeString("INTEGER");
        columnNumChecksRemoteAndroid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnNumChecksRemoteAndroid.setPk(false);
        columnNumChecksRemoteAndroid.setAutoincrement(false);
        columnNumChecksRemoteAndroid.setNullable(true);
        columnNumChecksRemoteAndroid.setAutoincrement(false);
        this.addColumn(columnNumChecksRemoteAndroid);
        //NUM_CHECKS_REMOTE_IOS COLUMN
        columnNumChecksRemoteIos = new DatabaseColumn();
        columnNumChecksRemoteIos.setSqlName(APPINFO_SQL_COLUMN_NUM_CHECKS_REMOTE_IOS);
        columnNumChecksRemoteIos.setPropertyName(APPINFO_PROPERTY_NUM_CHECKS_REMOTE_IOS);
        columnNumChecksRemoteIos.setLabel("N\u00famero de veces que s\u00f3lo se comprueban cambios locales iOS");
        columnNumChecksRemoteIos.setDbType(DatabaseColumnType.Integer);
        columnNumChecksRemoteIos.setDbTypeString("INTEGER");
        columnNumChecksRemoteIos.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnNumChecksRemoteIos.setPk(false);
        columnNumChecksRemoteIos.setAutoincrement(false);
        columnNumChecksRemoteIos.setNullable(true);
        columnNumChecksRemoteIos.setAutoincrement(false);
        this.addColumn(columnNumChecksRemoteIos);
        //LINES_MAP COLUMN
        columnLinesMap = new DatabaseColumn();
        columnLinesMap.setSqlName(APPINFO_SQL_COLUMN_LINES_MAP);
        columnLinesMap.setPropertyName(APPINFO_PROPERTY_LINES_MAP);
        columnLinesMap.setLabel("Mapa con las l\u00edneas");
        // A File column keeps its value in SQLite as Varchar text, while DatabaseColumnType.File
        // and the "FILE" tag mark it as a file reference. Its downloaded copy is tracked by the
        // LocalFile column built next.
        columnLinesMap.setDbType(DatabaseColumnType.File);
        columnLinesMap.setDbTypeString("FILE");
        columnLinesMap.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnLinesMap.setPk(false);
        columnLinesMap.setAutoincrement(false);
        columnLinesMap.setNullable(true);
        columnLinesMap.setAutoincrement(false);
        this.addColumn(columnLinesMap);
        // Both auto-sync file flags are set after addColumn and are false here. They are also
        // false for the company info image, explotacion info image, working rules and splash
        // video. Only the menu background image sets them to true.
        columnLinesMap.setAutoSyncDownloadFile(false);
        columnLinesMap.setAutoSyncUploadFile(false);
        //LINES_MAPLOCALPATH COLUMN
        columnLinesMapLocalPath = new DatabaseColumn();
        columnLinesMapLocalPath.setSqlName(APPINFO_SQL_COLUMN_LINES_MAPLOCALPATH);
        columnLinesMapLocalPath.setPropertyName(APPINFO_PROPERTY_LINES_MAPLOCALPATH);
        columnLinesMapLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnLinesMapLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnLinesMapLocalPath.setPk(false);
        columnLinesMapLocalPath.setAutoincrement(false);
        columnLinesMapLocalPath.setNullable(true);
        columnLinesMapLocalPath.setSync(false);
        // The link is made on the File column, which was already passed to addColumn, and before
        // the LocalFile column itself is added. The five other file, image or video pairs use the
        // same order.
        columnLinesMap.setLocalFileColumn(columnLinesMapLocalPath);
        this.addColumn(columnLinesMapLocalPath);
        //PRICES_INFO COLUMN
        columnPricesInfo = new DatabaseColumn();
        columnPricesInfo.setSqlName(APPINFO_SQL_COLUMN_PRICES_INFO);
        columnPricesInfo.setPropertyName(APPINFO_PROPERTY_PRICES_INFO);
        columnPricesInfo.setLabel("Informaci\u00f3n de tarifas");
        columnPricesInfo.setDbType(DatabaseColumnType.Html);
        columnPricesInfo.setDbTypeString("HTML");
        columnPricesInfo.setSqliteType(SqliteDatabaseColumnType.Text);
        columnPricesInfo.setPk(false);
        columnPricesInfo.setAutoincrement(false);
        columnPricesInfo.setNullable(true);
        columnPricesInfo.setAutoincrement(false);
        this.addColumn(columnPricesInfo);
        //COMPANY_INFO COLUMN
        columnCompanyInfo = new DatabaseColumn();
        columnCompanyInfo.setSqlName(APPINFO_SQL_COLUMN_COMPANY_INFO);
        columnCompanyInfo.setPropertyName(APPINFO_PROPERTY_COMPANY_INFO);
        columnCompanyInfo.setLabel("Informaci\u00f3n general de la empresa");
        columnCompanyInfo.setDbType(DatabaseColumnType.Html);
        columnCompanyInfo.setDbTypeString("HTML");
        columnCompanyInfo.setSqliteType(SqliteDatabaseColumnType.Text);
        columnCompanyInfo.setPk(false);
        columnCompanyInfo.setAutoincrement(false);
        columnCompanyInfo.setNullable(true);
        columnCompanyInfo.setAutoincrement(false);
        this.addColumn(columnCompanyInfo);
        //ISSUE_EMAILS COLUMN
        columnIssueEmails = new DatabaseColumn();
        columnIssueEmails.setSqlName(APPINFO_SQL_COLUMN_ISSUE_EMAILS);
        columnIssueEmails.setPropertyName(APPINFO_PROPERTY_ISSUE_EMAILS);
        columnIssueEmails.setLabel("Correos a los que enviar una incidencia nueva");
        columnIssueEmails.setDbType(DatabaseColumnType.Varchar);
        columnIssueEmails.setDbTypeString("VARCHAR");
        columnIssueEmails.setSqliteType(SqliteDatabaseColumnType.Varchar);
        // One of eight columns that call setSync(false) and then set hasNotSyncColumns. The flag
        // is only ever assigned true in this method, so once this block runs it stays true
        // whatever the later columns do.
        columnIssueEmails.setSync(false);
        this.hasNotSyncColumns=true;
        columnIssueEmails.setPk(false);
        columnIssueEmails.setAutoincrement(false);
        columnIssueEmails.setNullable(true);
        columnIssueEmails.setAutoincrement(false);
        this.addColumn(columnIssueEmails);
        //SUGGESTION_EMAILS COLUMN
        columnSuggestionEmails = new DatabaseColumn();
        columnSuggestionEmails.setSqlName(APPINFO_SQL_COLUMN_SUGGESTION_EMAILS);
        columnSuggestionEmails.setPropertyName(APPINFO_PROPERTY_SUGGESTION_EMAILS);
        columnSuggestionEmails.setLabel("Correos a los que enviar una sugerencia nueva");
        columnSuggestionEmails.setDbType(DatabaseColumnType.Varchar);
        columnSuggestionEmails.setDbTypeString("VARCHAR");
        columnSuggestionEmails.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnSuggestionEmails.setSync(false);
        this.hasNotSyncColumns=true;
        columnSuggestionEmails.setPk(false);
        columnSuggestionEmails.setAutoincrement(false);
        columnSuggestionEmails.setNullable(true);
        columnSuggestionEmails.setAutoincrement(false);
        this.addColumn(columnSuggestionEmails);
        //PARSE_APPLICATION_KEY COLUMN
        columnParseApplicationKey = new DatabaseColumn();
        columnParseApplicationKey.setSqlName(APPINFO_SQL_COLUMN_PARSE_APPLICATION_KEY);
        columnParseApplicationKey.setPropertyName(APPINFO_PROPERTY_PARSE_APPLICATION_KEY);
        // columnParseApplicationKey and columnParseRestApiKey are plain nullable VARCHAR columns
        // excluded from sync in the same way as the email columns above.
        columnParseApplicationKey.setLabel("Parse Application Key");
        columnParseApplicationKey.setDbType(DatabaseColumnType.Varchar);
        columnParseApplicationKey.setDbTypeString("VARCHAR");
        columnParseApplicationKey.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnParseApplicationKey.setSync(false);
        this.hasNotSyncColumns=true;
        columnParseApplicationKey.setPk(false);
        columnParseApplicationKey.setAutoincrement(false);
        columnParseApplicationKey.setNullable(true);
        columnParseApplicationKey.setAutoincrement(false);
        this.addColumn(columnParseApplicationKey);
        //PARSE_REST_API_KEY COLUMN
        columnParseRestApiKey = new DatabaseColumn();
        columnParseRestApiKey.setSqlName(APPINFO_SQL_COLUMN_PARSE_REST_API_KEY);
        columnParseRestApiKey.setPropertyName(APPINFO_PROPERTY_PARSE_REST_API_KEY);
        columnParseRestApiKey.setLabel("Parse REST API Key");
        columnParseRestApiKey.setDbType(DatabaseColumnType.Varchar);
        columnParseRestApiKey.setDbTypeString("VARCHAR");
        columnParseRestApiKey.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnParseRestApiKey.setSync(false);
        this.hasNotSyncColumns=true;
        columnParseRestApiKey.setPk(false);
        columnParseRestApiKey.setAutoincrement(false);
        columnParseRestApiKey.setNullable(true);
        columnParseRestApiKey.setAutoincrement(false);
        this.addColumn(columnParseRestApiKey);
        //PARSE_MESSAGE_TITLE COLUMN
        columnParseMessageTitle = new DatabaseColumn();
        columnParseMessageTitle.setSqlName(APPINFO_SQL_COLUMN_PARSE_MESSAGE_TITLE);
        columnParseMessageTitle.setPropertyName(APPINFO_PROPERTY_PARSE_MESSAGE_TITLE);
        columnParseMessageTitle.setLabel("T\u00edtulo del mensaje de notificaci\u00f3n");
        columnParseMessageTitle.setDbType(DatabaseColumnType.Varchar);
        columnParseMessageTitle.setDbTypeString("VARCHAR");
        columnParseMessageTitle.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnParseMessageTitle.setSync(false);
        this.hasNotSyncColumns=true;
        columnParseMessageTitle.setPk(false);
        columnParseMessageTitle.setAutoincrement(false);
        columnParseMessageTitle.setNullable(true);
        columnParseMessageTitle.setAutoincrement(false);
        this.addColumn(columnParseMessageTitle);
        //ISAE_ENDPOINT_URL COLUMN
        columnIsaeEndpointUrl = new DatabaseColumn();
        columnIsaeEndpointUrl.setSqlName(APPINFO_SQL_COLUMN_ISAE_ENDPOINT_URL);
        columnIsaeEndpointUrl.setPropertyName(APPINFO_PROPERTY_ISAE_ENDPOINT_URL);
        columnIsaeEndpointUrl.setLabel("ISAE Endpoint URL");
        columnIsaeEndpointUrl.setDbType(DatabaseColumnType.Varchar);
        columnIsaeEndpointUrl.setDbTypeString("VARCHAR");
        columnIsaeEndpointUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnIsaeEndpointUrl.setSync(false);
        this.hasNotSyncColumns=true;
        columnIsaeEndpointUrl.setPk(false);
        columnIsaeEndpointUrl.setAutoincrement(false);
        columnIsaeEndpointUrl.setNullable(true);
        columnIsaeEndpointUrl.setAutoincrement(false);
        this.addColumn(columnIsaeEndpointUrl);
        //ISAE_USERNAME COLUMN
        columnIsaeUsername = new DatabaseColumn();
        // Tags the column with schema version 2 through a long literal (2l). Five columns get
        // version 2: isae_username, isae_password, rate_app_ios_url, multiplier_seconds and
        // tickets_condiciones_info. Columns without the call keep DatabaseColumn's default.
        columnIsaeUsername.setDatabaseSchemaVersion(2l);
        columnIsaeUsername.setSqlName(APPINFO_SQL_COLUMN_ISAE_USERNAME);
        columnIsaeUsername.setPropertyName(APPINFO_PROPERTY_ISAE_USERNAME);
        columnIsaeUsername.setLabel("ISAE usuario");
        columnIsaeUsername.setDbType(DatabaseColumnType.Varchar);
        columnIsaeUsername.setDbTypeString("VARCHAR");
        columnIsaeUsername.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnIsaeUsername.setSync(false);
        this.hasNotSyncColumns=true;
        columnIsaeUsername.setPk(false);
        columnIsaeUsername.setAutoincrement(false);
        columnIsaeUsername.setNullable(true);
        columnIsaeUsername.setAutoincrement(false);
        this.addColumn(columnIsaeUsername);
        //ISAE_PASSWORD COLUMN
        columnIsaePassword = new DatabaseColumn();
        columnIsaePassword.setDatabaseSchemaVersion(2l);
        columnIsaePassword.setSqlName(APPINFO_SQL_COLUMN_ISAE_PASSWORD);
        columnIsaePassword.setPropertyName(APPINFO_PROPERTY_ISAE_PASSWORD);
        columnIsaePassword.setLabel("ISAE password");
        columnIsaePassword.setDbType(DatabaseColumnType.Varchar);
        columnIsaePassword.setDbTypeString("VARCHAR");
        columnIsaePassword.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnIsaePassword.setSync(false);
        this.hasNotSyncColumns=true;
        columnIsaePassword.setPk(false);
        columnIsaePassword.setAutoincrement(false);
        columnIsaePassword.setNullable(true);
        columnIsaePassword.setAutoincrement(false);
        this.addColumn(columnIsaePassword);
        //COMPANY_EMAIL COLUMN
        columnCompanyEmail = new DatabaseColumn();
        columnCompanyEmail.setSqlName(APPINFO_SQL_COLUMN_COMPANY_EMAIL);
        columnCompanyEmail.setPropertyName(APPINFO_PROPERTY_COMPANY_EMAIL);
        columnCompanyEmail.setLabel("Correo secci\u00f3n info de empresa");
        columnCompanyEmail.setDbType(DatabaseColumnType.Varchar);
        columnCompanyEmail.setDbTypeString("VARCHAR");
        columnCompanyEmail.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyEmail.setPk(false);
        columnCompanyEmail.setAutoincrement(false);
        columnCompanyEmail.setNullable(true);
        columnCompanyEmail.setAutoincrement(false);
        this.addColumn(columnCompanyEmail);
        //COMPANY_ADDRESS COLUMN
        columnCompanyAddress = new DatabaseColumn();
        columnCompanyAddress.setSqlName(APPINFO_SQL_COLUMN_COMPANY_ADDRESS);
        columnCompanyAddress.setPropertyName(APPINFO_PROPERTY_COMPANY_ADDRESS);
        columnCompanyAddress.setLabel("Direcci\u00f3n info de empresa");
        columnCompanyAddress.setDbType(DatabaseColumnType.Varchar);
        columnCompanyAddress.setDbTypeString("VARCHAR");
        columnCompanyAddress.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyAddress.setPk(false);
        columnCompanyAddress.setAutoincrement(false);
        columnCompanyAddress.setNullable(true);
        columnCompanyAddress.setAutoincrement(false);
        this.addColumn(columnCompanyAddress);
        //COMPANY_WEB COLUMN
        columnCompanyWeb = new DatabaseColumn();
        columnCompanyWeb.setSqlName(APPINFO_SQL_COLUMN_COMPANY_WEB);
        columnCompanyWeb.setPropertyName(APPINFO_PROPERTY_COMPANY_WEB);
        columnCompanyWeb.setLabel("Web de empresa");
        columnCompanyWeb.setDbType(DatabaseColumnType.Varchar);
        columnCompanyWeb.setDbTypeString("VARCHAR");
        columnCompanyWeb.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyWeb.setPk(false);
        columnCompanyWeb.setAutoincrement(false);
        columnCompanyWeb.setNullable(true);
        columnCompanyWeb.setAutoincrement(false);
        this.addColumn(columnCompanyWeb);
        //COMPANY_PHONE COLUMN
        columnCompanyPhone = new DatabaseColumn();
        columnCompanyPhone.setSqlName(APPINFO_SQL_COLUMN_COMPANY_PHONE);
        columnCompanyPhone.setPropertyName(APPINFO_PROPERTY_COMPANY_PHONE);
        columnCompanyPhone.setLabel("Tel\u00e9fono secci\u00f3n info de empresa");
        columnCompanyPhone.setDbType(DatabaseColumnType.Varchar);
        columnCompanyPhone.setDbTypeString("VARCHAR");
        columnCompanyPhone.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyPhone.setPk(false);
        columnCompanyPhone.setAutoincrement(false);
        columnCompanyPhone.setNullable(true);
        columnCompanyPhone.setAutoincrement(false);
        this.addColumn(columnCompanyPhone);
        //COMPANY_LOCATION_LATITUDE COLUMN
        columnCompanyLocationLatitude = new DatabaseColumn();
        columnCompanyLocationLatitude.setSqlName(APPINFO_SQL_COLUMN_COMPANY_LOCATION_LATITUDE);
        columnCompanyLocationLatitude.setPropertyName(APPINFO_PROPERTY_COMPANY_LOCATION_LATITUDE);
        columnCompanyLocationLatitude.setLabel("Ubicaci\u00f3n GPS de empresa");
        // Coordinates are stored as separate Double columns with the DOUBLE tag. Latitude and
        // longitude share the same label, so the label alone does not tell them apart; the SQL and
        // property names do. The explotacion and default map pairs follow the same scheme.
        columnCompanyLocationLatitude.setDbType(DatabaseColumnType.Double);
        columnCompanyLocationLatitude.setDbTypeString("DOUBLE");
        columnCompanyLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnCompanyLocationLatitude.setPk(false);
        columnCompanyLocationLatitude.setAutoincrement(false);
        columnCompanyLocationLatitude.setNullable(true);
        this.addColumn(columnCompanyLocationLatitude);
        //COMPANY_LOCATION_LONGITUDE COLUMN
        columnCompanyLocationLongitude = new DatabaseColumn();
        columnCompanyLocationLongitude.setSqlName(APPINFO_SQL_COLUMN_COMPANY_LOCATION_LONGITUDE);
        columnCompanyLocationLongitude.setPropertyName(APPINFO_PROPERTY_COMPANY_LOCATION_LONGITUDE);
        columnCompanyLocationLongitude.setLabel("Ubicaci\u00f3n GPS de empresa");
        columnCompanyLocationLongitude.setDbType(DatabaseColumnType.Double);
        columnCompanyLocationLongitude.setDbTypeString("DOUBLE");
        columnCompanyLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnCompanyLocationLongitude.setPk(false);
        columnCompanyLocationLongitude.setAutoincrement(false);
        columnCompanyLocationLongitude.setNullable(true);
        this.addColumn(columnCompanyLocationLongitude);
        //COMPANY_FACEBOOK COLUMN
        columnCompanyFacebook = new DatabaseColumn();
        columnCompanyFacebook.setSqlName(APPINFO_SQL_COLUMN_COMPANY_FACEBOOK);
        columnCompanyFacebook.setPropertyName(APPINFO_PROPERTY_COMPANY_FACEBOOK);
        columnCompanyFacebook.setLabel("Facebook de empresa");
        columnCompanyFacebook.setDbType(DatabaseColumnType.Varchar);
        columnCompanyFacebook.setDbTypeString("VARCHAR");
        columnCompanyFacebook.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyFacebook.setPk(false);
        columnCompanyFacebook.setAutoincrement(false);
        columnCompanyFacebook.setNullable(true);
        columnCompanyFacebook.setAutoincrement(false);
        this.addColumn(columnCompanyFacebook);
        //COMPANY_TWITTER COLUMN
        columnCompanyTwitter = new DatabaseColumn();
        columnCompanyTwitter.setSqlName(APPINFO_SQL_COLUMN_COMPANY_TWITTER);
        columnCompanyTwitter.setPropertyName(APPINFO_PROPERTY_COMPANY_TWITTER);
        columnCompanyTwitter.setLabel("Twitter de empresa");
        columnCompanyTwitter.setDbType(DatabaseColumnType.Varchar);
        columnCompanyTwitter.setDbTypeString("VARCHAR");
        columnCompanyTwitter.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyTwitter.setPk(false);
        columnCompanyTwitter.setAutoincrement(false);
        columnCompanyTwitter.setNullable(true);
        columnCompanyTwitter.setAutoincrement(false);
        this.addColumn(columnCompanyTwitter);
        //COMPANY_YOUTUBE COLUMN
        columnCompanyYoutube = new DatabaseColumn();
        columnCompanyYoutube.setSqlName(APPINFO_SQL_COLUMN_COMPANY_YOUTUBE);
        columnCompanyYoutube.setPropertyName(APPINFO_PROPERTY_COMPANY_YOUTUBE);
        columnCompanyYoutube.setLabel("Youtube de empresa");
        columnCompanyYoutube.setDbType(DatabaseColumnType.Varchar);
        columnCompanyYoutube.setDbTypeString("VARCHAR");
        columnCompanyYoutube.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyYoutube.setPk(false);
        columnCompanyYoutube.setAutoincrement(false);
        columnCompanyYoutube.setNullable(true);
        columnCompanyYoutube.setAutoincrement(false);
        this.addColumn(columnCompanyYoutube);
        //COMPANY_INFO_IMAGE COLUMN
        columnCompanyInfoImage = new DatabaseColumn();
        columnCompanyInfoImage.setSqlName(APPINFO_SQL_COLUMN_COMPANY_INFO_IMAGE);
        columnCompanyInfoImage.setPropertyName(APPINFO_PROPERTY_COMPANY_INFO_IMAGE);
        columnCompanyInfoImage.setLabel("Imagen secci\u00f3n info de empresa");
        // An Image column is stored like a File column: SQLite Varchar holding a reference, with
        // the "IMAGE" tag. Its automatic download and upload flags are switched off after
        // addColumn, and its local copy is tracked by columnCompanyInfoImageLocalPath.
        columnCompanyInfoImage.setDbType(DatabaseColumnType.Image);
        columnCompanyInfoImage.setDbTypeString("IMAGE");
        columnCompanyInfoImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyInfoImage.setPk(false);
        columnCompanyInfoImage.setAutoincrement(false);
        columnCompanyInfoImage.setNullable(true);
        columnCompanyInfoImage.setAutoincrement(false);
        this.addColumn(columnCompanyInfoImage);
        columnCompanyInfoImage.setAutoSyncDownloadFile(false);
        columnCompanyInfoImage.setAutoSyncUploadFile(false);
        //COMPANY_INFO_IMAGELOCALPATH COLUMN
        columnCompanyInfoImageLocalPath = new DatabaseColumn();
        columnCompanyInfoImageLocalPath.setSqlName(APPINFO_SQL_COLUMN_COMPANY_INFO_IMAGELOCALPATH);
        columnCompanyInfoImageLocalPath.setPropertyName(APPINFO_PROPERTY_COMPANY_INFO_IMAGELOCALPATH);
        columnCompanyInfoImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnCompanyInfoImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyInfoImageLocalPath.setPk(false);
        columnCompanyInfoImageLocalPath.setAutoincrement(false);
        columnCompanyInfoImageLocalPath.setNullable(true);
        columnCompanyInfoImageLocalPath.setSync(false);
        // Attaches the local-path column to the image column before the local-path column is
        // added. The explotacion pair below repeats the same sequence with its own fields.
        columnCompanyInfoImage.setLocalFileColumn(columnCompanyInfoImageLocalPath);
        this.addColumn(columnCompanyInfoImageLocalPath);
        //EXPLOTACION_EMAIL COLUMN
        columnExplotacionEmail = new DatabaseColumn();
        columnExplotacionEmail.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_EMAIL);
        columnExplotacionEmail.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_EMAIL);
        columnExplotacionEmail.setLabel("Correo secci\u00f3n info de explotaci\u00f3n");
        columnExplotacionEmail.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionEmail.setDbTypeString("VARCHAR");
        columnExplotacionEmail.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionEmail.setPk(false);
        columnExplotacionEmail.setAutoincrement(false);
        columnExplotacionEmail.setNullable(true);
        columnExplotacionEmail.setAutoincrement(false);
        this.addColumn(columnExplotacionEmail);
        //EXPLOTACION_ADDRESS COLUMN
        columnExplotacionAddress = new DatabaseColumn();
        columnExplotacionAddress.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_ADDRESS);
        columnExplotacionAddress.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_ADDRESS);
        columnExplotacionAddress.setLabel("Direcci\u00f3n info de explotaci\u00f3n");
        columnExplotacionAddress.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionAddress.setDbTypeString("VARCHAR");
        columnExplotacionAddress.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionAddress.setPk(false);
        columnExplotacionAddress.setAutoincrement(false);
        columnExplotacionAddress.setNullable(true);
        columnExplotacionAddress.setAutoincrement(false);
        this.addColumn(columnExplotacionAddress);
        //EXPLOTACION_WEB COLUMN
        columnExplotacionWeb = new DatabaseColumn();
        columnExplotacionWeb.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_WEB);
        columnExplotacionWeb.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_WEB);
        columnExplotacionWeb.setLabel("Web de explotaci\u00f3n");
        columnExplotacionWeb.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionWeb.setDbTypeString("VARCHAR");
        columnExplotacionWeb.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionWeb.setPk(false);
        columnExplotacionWeb.setAutoincrement(false);
        columnExplotacionWeb.setNullable(true);
        columnExplotacionWeb.setAutoincrement(false);
        this.addColumn(columnExplotacionWeb);
        //EXPLOTACION_PHONE COLUMN
        columnExplotacionPhone = new DatabaseColumn();
        columnExplotacionPhone.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_PHONE);
        columnExplotacionPhone.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_PHONE);
        columnExplotacionPhone.setLabel("Tel\u00e9fono secci\u00f3n info de explotaci\u00f3n");
        columnExplotacionPhone.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionPhone.setDbTypeString("VARCHAR");
        columnExplotacionPhone.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionPhone.setPk(false);
        columnExplotacionPhone.setAutoincrement(false);
        columnExplotacionPhone.setNullable(true);
        columnExplotacionPhone.setAutoincrement(false);
        this.addColumn(columnExplotacionPhone);
        //EXPLOTACION_LOCATION_LATITUDE COLUMN
        columnExplotacionLocationLatitude = new DatabaseColumn();
        columnExplotacionLocationLatitude.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_LOCATION_LATITUDE);
        columnExplotacionLocationLatitude.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_LOCATION_LATITUDE);
        columnExplotacionLocationLatitude.setLabel("Ubicaci\u00f3n GPS de explotaci\u00f3n");
        columnExplotacionLocationLatitude.setDbType(DatabaseColumnType.Double);
        columnExplotacionLocationLatitude.setDbTypeString("DOUBLE");
        columnExplotacionLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnExplotacionLocationLatitude.setPk(false);
        columnExplotacionLocationLatitude.setAutoincrement(false);
        columnExplotacionLocationLatitude.setNullable(true);
        this.addColumn(columnExplotacionLocationLatitude);
        //EXPLOTACION_LOCATION_LONGITUDE COLUMN
        columnExplotacionLocationLongitude = new DatabaseColumn();
        columnExplotacionLocationLongitude.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_LOCATION_LONGITUDE);
        columnExplotacionLocationLongitude.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_LOCATION_LONGITUDE);
        columnExplotacionLocationLongitude.setLabel("Ubicaci\u00f3n GPS de explotaci\u00f3n");
        columnExplotacionLocationLongitude.setDbType(DatabaseColumnType.Double);
        columnExplotacionLocationLongitude.setDbTypeString("DOUBLE");
        columnExplotacionLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnExplotacionLocationLongitude.setPk(false);
        columnExplotacionLocationLongitude.setAutoincrement(false);
        columnExplotacionLocationLongitude.setNullable(true);
        this.addColumn(columnExplotacionLocationLongitude);
        //EXPLOTACION_FACEBOOK COLUMN
        columnExplotacionFacebook = new DatabaseColumn();
        columnExplotacionFacebook.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_FACEBOOK);
        columnExplotacionFacebook.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_FACEBOOK);
        columnExplotacionFacebook.setLabel("Facebook de explotaci\u00f3n");
        columnExplotacionFacebook.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionFacebook.setDbTypeString("VARCHAR");
        columnExplotacionFacebook.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionFacebook.setPk(false);
        columnExplotacionFacebook.setAutoincrement(false);
        columnExplotacionFacebook.setNullable(true);
        columnExplotacionFacebook.setAutoincrement(false);
        this.addColumn(columnExplotacionFacebook);
        //EXPLOTACION_TWITTER COLUMN
        columnExplotacionTwitter = new DatabaseColumn();
        columnExplotacionTwitter.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_TWITTER);
        columnExplotacionTwitter.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_TWITTER);
        columnExplotacionTwitter.setLabel("Twitter de explotaci\u00f3n");
        columnExplotacionTwitter.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionTwitter.setDbTypeString("VARCHAR");
        columnExplotacionTwitter.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionTwitter.setPk(false);
        columnExplotacionTwitter.setAutoincrement(false);
        columnExplotacionTwitter.setNullable(true);
        columnExplotacionTwitter.setAutoincrement(false);
        this.addColumn(columnExplotacionTwitter);
        //EXPLOTACION_YOUTUBE COLUMN
        columnExplotacionYoutube = new DatabaseColumn();
        columnExplotacionYoutube.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_YOUTUBE);
        columnExplotacionYoutube.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_YOUTUBE);
        columnExplotacionYoutube.setLabel("Youtube de explotaci\u00f3n");
        columnExplotacionYoutube.setDbType(DatabaseColumnType.Varchar);
        columnExplotacionYoutube.setDbTypeString("VARCHAR");
        columnExplotacionYoutube.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionYoutube.setPk(false);
        columnExplotacionYoutube.setAutoincrement(false);
        columnExplotacionYoutube.setNullable(true);
        columnExplotacionYoutube.setAutoincrement(false);
        this.addColumn(columnExplotacionYoutube);
        //EXPLOTACION_INFO_IMAGE COLUMN
        columnExplotacionInfoImage = new DatabaseColumn();
        columnExplotacionInfoImage.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_INFO_IMAGE);
        columnExplotacionInfoImage.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_INFO_IMAGE);
        columnExplotacionInfoImage.setLabel("Imagen secci\u00f3n info de explotaci\u00f3n");
        // Same Image and LocalFile pairing as the company info image, using the explotacion
        // fields. A change made to one of these image pairs probably needs the same change in the
        // others.
        columnExplotacionInfoImage.setDbType(DatabaseColumnType.Image);
        columnExplotacionInfoImage.setDbTypeString("IMAGE");
        columnExplotacionInfoImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionInfoImage.setPk(false);
        columnExplotacionInfoImage.setAutoincrement(false);
        columnExplotacionInfoImage.setNullable(true);
        columnExplotacionInfoImage.setAutoincrement(false);
        this.addColumn(columnExplotacionInfoImage);
        columnExplotacionInfoImage.setAutoSyncDownloadFile(false);
        columnExplotacionInfoImage.setAutoSyncUploadFile(false);
        //EXPLOTACION_INFO_IMAGELOCALPATH COLUMN
        columnExplotacionInfoImageLocalPath = new DatabaseColumn();
        columnExplotacionInfoImageLocalPath.setSqlName(APPINFO_SQL_COLUMN_EXPLOTACION_INFO_IMAGELOCALPATH);
        columnExplotacionInfoImageLocalPath.setPropertyName(APPINFO_PROPERTY_EXPLOTACION_INFO_IMAGELOCALPATH);
        columnExplotacionInfoImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnExplotacionInfoImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnExplotacionInfoImageLocalPath.setPk(false);
        columnExplotacionInfoImageLocalPath.setAutoincrement(false);
        columnExplotacionInfoImageLocalPath.setNullable(true);
        columnExplotacionInfoImageLocalPath.setSync(false);
        columnExplotacionInfoImage.setLocalFileColumn(columnExplotacionInfoImageLocalPath);
        this.addColumn(columnExplotacionInfoImageLocalPath);
        //DEFAULT_MAP_LOCATION_LATITUDE COLUMN
        columnDefaultMapLocationLatitude = new DatabaseColumn();
        columnDefaultMapLocationLatitude.setSqlName(APPINFO_SQL_COLUMN_DEFAULT_MAP_LOCATION_LATITUDE);
        columnDefaultMapLocationLatitude.setPropertyName(APPINFO_PROPERTY_DEFAULT_MAP_LOCATION_LATITUDE);
        columnDefaultMapLocationLatitude.setLabel("Posici\u00f3n GPS por defecto");
        columnDefaultMapLocationLatitude.setDbType(DatabaseColumnType.Double);
        columnDefaultMapLocationLatitude.setDbTypeString("DOUBLE");
        columnDefaultMapLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnDefaultMapLocationLatitude.setPk(false);
        columnDefaultMapLocationLatitude.setAutoincrement(false);
        columnDefaultMapLocationLatitude.setNullable(true);
        this.addColumn(columnDefaultMapLocationLatitude);
        //DEFAULT_MAP_LOCATION_LONGITUDE COLUMN
        columnDefaultMapLocationLongitude = new DatabaseColumn();
        columnDefaultMapLocationLongitude.setSqlName(APPINFO_SQL_COLUMN_DEFAULT_MAP_LOCATION_LONGITUDE);
        columnDefaultMapLocationLongitude.setPropertyName(APPINFO_PROPERTY_DEFAULT_MAP_LOCATION_LONGITUDE);
        columnDefaultMapLocationLongitude.setLabel("Posici\u00f3n GPS por defecto");
        columnDefaultMapLocationLongitude.setDbType(DatabaseColumnType.Double);
        columnDefaultMapLocationLongitude.setDbTypeString("DOUBLE");
        columnDefaultMapLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnDefaultMapLocationLongitude.setPk(false);
        columnDefaultMapLocationLongitude.setAutoincrement(false);
        columnDefaultMapLocationLongitude.setNullable(true);
        this.addColumn(columnDefaultMapLocationLongitude);
        //DEFAULT_ZOOM_LEVEL COLUMN
        columnDefaultZoomLevel = new DatabaseColumn();
        columnDefaultZoomLevel.setSqlName(APPINFO_SQL_COLUMN_DEFAULT_ZOOM_LEVEL);
        columnDefaultZoomLevel.setPropertyName(APPINFO_PROPERTY_DEFAULT_ZOOM_LEVEL);
        columnDefaultZoomLevel.setLabel("Nivel de zoom mapa por defecto");
        // Zoom level is stored as an Integer. The default map latitude and longitude above it are
        // Doubles, so the three default map settings do not share one type.
        columnDefaultZoomLevel.setDbType(DatabaseColumnType.Integer);
        columnDefaultZoomLevel.setDbTypeString("INTEGER");
        columnDefaultZoomLevel.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnDefaultZoomLevel.setPk(false);
        columnDefaultZoomLevel.setAutoincrement(false);
        columnDefaultZoomLevel.setNullable(true);
        columnDefaultZoomLevel.setAutoincrement(false);
        this.addColumn(columnDefaultZoomLevel);
        //COMPANY_WORKING_RULES COLUMN
        columnCompanyWorkingRules = new DatabaseColumn();
        columnCompanyWorkingRules.setSqlName(APPINFO_SQL_COLUMN_COMPANY_WORKING_RULES);
        columnCompanyWorkingRules.setPropertyName(APPINFO_PROPERTY_COMPANY_WORKING_RULES);
        columnCompanyWorkingRules.setLabel("Normas funcionamiento");
        // company_working_rules uses DatabaseColumnType.Image with the "IMAGE" tag, unlike
        // lines_map, which uses File. Its local copy is tracked by
        // columnCompanyWorkingRulesLocalPath.
        columnCompanyWorkingRules.setDbType(DatabaseColumnType.Image);
        columnCompanyWorkingRules.setDbTypeString("IMAGE");
        columnCompanyWorkingRules.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyWorkingRules.setPk(false);
        columnCompanyWorkingRules.setAutoincrement(false);
        columnCompanyWorkingRules.setNullable(true);
        columnCompanyWorkingRules.setAutoincrement(false);
        this.addColumn(columnCompanyWorkingRules);
        columnCompanyWorkingRules.setAutoSyncDownloadFile(false);
        columnCompanyWorkingRules.setAutoSyncUploadFile(false);
        //COMPANY_WORKING_RULESLOCALPATH COLUMN
        columnCompanyWorkingRulesLocalPath = new DatabaseColumn();
        columnCompanyWorkingRulesLocalPath.setSqlName(APPINFO_SQL_COLUMN_COMPANY_WORKING_RULESLOCALPATH);
        columnCompanyWorkingRulesLocalPath.setPropertyName(APPINFO_PROPERTY_COMPANY_WORKING_RULESLOCALPATH);
        columnCompanyWorkingRulesLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnCompanyWorkingRulesLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCompanyWorkingRulesLocalPath.setPk(false);
        columnCompanyWorkingRulesLocalPath.setAutoincrement(false);
        columnCompanyWorkingRulesLocalPath.setNullable(true);
        columnCompanyWorkingRulesLocalPath.setSync(false);
        columnCompanyWorkingRules.setLocalFileColumn(columnCompanyWorkingRulesLocalPath);
        this.addColumn(columnCompanyWorkingRulesLocalPath);
        //GLOBAL_CO2 COLUMN
        columnGlobalCo2 = new DatabaseColumn();
        columnGlobalCo2.setSqlName(APPINFO_SQL_COLUMN_GLOBAL_CO2);
        columnGlobalCo2.setPropertyName(APPINFO_PROPERTY_GLOBAL_CO2);
        columnGlobalCo2.setLabel("CO2 global");
        columnGlobalCo2.setDbType(DatabaseColumnType.Double);
        columnGlobalCo2.setDbTypeString("DOUBLE");
        columnGlobalCo2.setSqliteType(SqliteDatabaseColumnType.Double);
        columnGlobalCo2.setPk(false);
        columnGlobalCo2.setAutoincrement(false);
        columnGlobalCo2.setNullable(true);
        columnGlobalCo2.setAutoincrement(false);
        this.addColumn(columnGlobalCo2);
        //RATE_APP_IOS_URL COLUMN
        columnRateAppIosUrl = new DatabaseColumn();
        // Schema version 2 is set before the SQL name here. The order of setters within a column
        // block differs between columns: the LocalPath columns below set the version after the
        // SQLite type.
        columnRateAppIosUrl.setDatabaseSchemaVersion(2l);
        columnRateAppIosUrl.setSqlName(APPINFO_SQL_COLUMN_RATE_APP_IOS_URL);
        columnRateAppIosUrl.setPropertyName(APPINFO_PROPERTY_RATE_APP_IOS_URL);
        columnRateAppIosUrl.setLabel("URL valorar aplicaci\u00f3n iOS");
        columnRateAppIosUrl.setDbType(DatabaseColumnType.Varchar);
        columnRateAppIosUrl.setDbTypeString("VARCHAR");
        columnRateAppIosUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnRateAppIosUrl.setPk(false);
        columnRateAppIosUrl.setAutoincrement(false);
        columnRateAppIosUrl.setNullable(true);
        columnRateAppIosUrl.setAutoincrement(false);
        this.addColumn(columnRateAppIosUrl);
        //MULTIPLIER_SECONDS COLUMN
        columnMultiplierSeconds = new DatabaseColumn();
        columnMultiplierSeconds.setDatabaseSchemaVersion(2l);
        columnMultiplierSeconds.setSqlName(APPINFO_SQL_COLUMN_MULTIPLIER_SECONDS);
        columnMultiplierSeconds.setPropertyName(APPINFO_PROPERTY_MULTIPLIER_SECONDS);
        columnMultiplierSeconds.setLabel("Multiplicador CO2 por segundos");
        // The only column built with DatabaseColumnType.Float, the "FLOAT" tag and
        // SqliteDatabaseColumnType.Float. The other decimal columns use Double.
        columnMultiplierSeconds.setDbType(DatabaseColumnType.Float);
        columnMultiplierSeconds.setDbTypeString("FLOAT");
        columnMultiplierSeconds.setSqliteType(SqliteDatabaseColumnType.Float);
        columnMultiplierSeconds.setPk(false);
        columnMultiplierSeconds.setAutoincrement(false);
        columnMultiplierSeconds.setNullable(true);
        columnMultiplierSeconds.setAutoincrement(false);
        this.addColumn(columnMultiplierSeconds);
        //TICKETS_CONDICIONES_INFO COLUMN
        columnTicketsCondicionesInfo = new DatabaseColumn();
        columnTicketsCondicionesInfo.setDatabaseSchemaVersion(2l);
        columnTicketsCondicionesInfo.setSqlName(APPINFO_SQL_COLUMN_TICKETS_CONDICIONES_INFO);
        columnTicketsCondicionesInfo.setPropertyName(APPINFO_PROPERTY_TICKETS_CONDICIONES_INFO);
        columnTicketsCondicionesInfo.setLabel("Informaci\u00f3n condiciones gesti\u00f3n tickets/recargas");
        columnTicketsCondicionesInfo.setDbType(DatabaseColumnType.Html);
        columnTicketsCondicionesInfo.setDbTypeString("HTML");
        columnTicketsCondicionesInfo.setSqliteType(SqliteDatabaseColumnType.Text);
        columnTicketsCondicionesInfo.setPk(false);
        columnTicketsCondicionesInfo.setAutoincrement(false);
        columnTicketsCondicionesInfo.setNullable(true);
        columnTicketsCondicionesInfo.setAutoincrement(false);
        this.addColumn(columnTicketsCondicionesInfo);
        //TICKETS_SPLASH_VIDEO COLUMN
        columnTicketsSplashVideo = new DatabaseColumn();
        // Schema version 4, the highest version tag in this table. Its partner
        // columnTicketsSplashVideoLocalPath is also tagged 4, so both columns of this pair carry
        // the same version. A new pair added later should tag both columns in the same way.
        columnTicketsSplashVideo.setDatabaseSchemaVersion(4l);
        columnTicketsSplashVideo.setSqlName(APPINFO_SQL_COLUMN_TICKETS_SPLASH_VIDEO);
        columnTicketsSplashVideo.setPropertyName(APPINFO_PROPERTY_TICKETS_SPLASH_VIDEO);
        columnTicketsSplashVideo.setLabel("Video splash ticket");
        columnTicketsSplashVideo.setDbType(DatabaseColumnType.File);
        columnTicketsSplashVideo.setDbTypeString("FILE");
        columnTicketsSplashVideo.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTicketsSplashVideo.setPk(false);
        columnTicketsSplashVideo.setAutoincrement(false);
        columnTicketsSplashVideo.setNullable(true);
        columnTicketsSplashVideo.setAutoincrement(false);
        this.addColumn(columnTicketsSplashVideo);
        columnTicketsSplashVideo.setAutoSyncDownloadFile(false);
        columnTicketsSplashVideo.setAutoSyncUploadFile(false);
        //TICKETS_SPLASH_VIDEOLOCALPATH COLUMN
        columnTicketsSplashVideoLocalPath = new DatabaseColumn();
        columnTicketsSplashVideoLocalPath.setSqlName(APPINFO_SQL_COLUMN_TICKETS_SPLASH_VIDEOLOCALPATH);
        columnTicketsSplashVideoLocalPath.setPropertyName(APPINFO_PROPERTY_TICKETS_SPLASH_VIDEOLOCALPATH);
        columnTicketsSplashVideoLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnTicketsSplashVideoLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        // The version-4 File and Image columns are the only ones whose LocalPath partners also
        // call setDatabaseSchemaVersion. The earlier LocalPath columns have no version call.
        columnTicketsSplashVideoLocalPath.setDatabaseSchemaVersion(4l);
        columnTicketsSplashVideoLocalPath.setPk(false);
        columnTicketsSplashVideoLocalPath.setAutoincrement(false);
        columnTicketsSplashVideoLocalPath.setNullable(true);
        columnTicketsSplashVideoLocalPath.setSync(false);
        columnTicketsSplashVideo.setLocalFileColumn(columnTicketsSplashVideoLocalPath);
        this.addColumn(columnTicketsSplashVideoLocalPath);
        //MENU_BACKGROUND_IMAGE COLUMN
        columnMenuBackgroundImage = new DatabaseColumn();
        columnMenuBackgroundImage.setDatabaseSchemaVersion(4l);
        columnMenuBackgroundImage.setSqlName(APPINFO_SQL_COLUMN_MENU_BACKGROUND_IMAGE);
        columnMenuBackgroundImage.setPropertyName(APPINFO_PROPERTY_MENU_BACKGROUND_IMAGE);
        columnMenuBackgroundImage.setLabel("Imagen de fondo men\u00fa principal");
        columnMenuBackgroundImage.setDbType(DatabaseColumnType.Image);
        columnMenuBackgroundImage.setDbTypeString("IMAGE");
        columnMenuBackgroundImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnMenuBackgroundImage.setPk(false);
        columnMenuBackgroundImage.setAutoincrement(false);
        columnMenuBackgroundImage.setNullable(true);
        columnMenuBackgroundImage.setAutoincrement(false);
        this.addColumn(columnMenuBackgroundImage);
        // The only File or Image column built here with both auto-sync file flags set to true. All
        // other file-like columns set them to false.
        columnMenuBackgroundImage.setAutoSyncDownloadFile(true);
        columnMenuBackgroundImage.setAutoSyncUploadFile(true);
        //MENU_BACKGROUND_IMAGELOCALPATH COLUMN
        columnMenuBackgroundImageLocalPath = new DatabaseColumn();
        columnMenuBackgroundImageLocalPath.setSqlName(APPINFO_SQL_COLUMN_MENU_BACKGROUND_IMAGELOCALPATH);
        columnMenuBackgroundImageLocalPath.setPropertyName(APPINFO_PROPERTY_MENU_BACKGROUND_IMAGELOCALPATH);
        columnMenuBackgroundImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnMenuBackgroundImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnMenuBackgroundImageLocalPath.setDatabaseSchemaVersion(4l);
        columnMenuBackgroundImageLocalPath.setPk(false);
        columnMenuBackgroundImageLocalPath.setAutoincrement(false);
        columnMenuBackgroundImageLocalPath.setNullable(true);
        columnMenuBackgroundImageLocalPath.setSync(false);
        columnMenuBackgroundImage.setLocalFileColumn(columnMenuBackgroundImageLocalPath);
        this.addColumn(columnMenuBackgroundImageLocalPath);

		//STATUS COLUMN
		columnStatus = new DatabaseColumn();
		// Status is a Char column with the "STATUS" tag and SQLite Char storage. It is stored in
		// statusColumn below. findOneWithColumn and findWithColumn compare the status column's
		// value against the literal 'D'.
		columnStatus.setSqlName(APPINFO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(APPINFO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		this.addColumn(columnStatus);

		//USER_STAMP_ALTA
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(APPINFO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(APPINFO_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// The user-stamp columns use DatabaseColumnType.PKInteger but setPk(false), so they are
		// not primary keys. Each gets its own tag (USER_ALTA, USER_MOD, USER_BAJA) and SQLite
		// Integer storage. They are not copied into any BaseTable slot.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		this.addColumn(columnUseralta);

		//USER_STAMP_MOD
		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(APPINFO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(APPINFO_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificaci\u00f3n");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		this.addColumn(columnUsermod);

		//USER_STAMP_BAJA
		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(APPINFO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(APPINFO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		this.addColumn(columnUserbaja);

		//CREATION_DATE
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(APPINFO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(APPINFO_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		// The date columns are typed Long and stored as SQLite Integer. Each has a distinct tag
		// (CREATION_DATE, MODIFICATION_DATE, DELETION_DATE) and is copied into the matching slot
		// at the end of the method.
		columnFechaalta.setDbType(DatabaseColumnType.Long);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		this.addColumn(columnFechaalta);

		//MODIFICATION_DATE
		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(APPINFO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(APPINFO_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificaci\u00f3n");
		columnFechamod.setDbType(DatabaseColumnType.Long);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		this.addColumn(columnFechamod);

		//DELETION_DATE
		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(APPINFO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(APPINFO_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Long);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		this.addColumn(columnFechabaja);

		//VERSION COLUMN
		columnSinVersion = new DatabaseColumn();
		// The version column is an Integer with the "VERSION" tag and SQLite Integer storage. It
		// is the last column added and is assigned to versionColumn below.
		columnSinVersion.setSqlName(APPINFO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(APPINFO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versi\u00f3n registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		this.addColumn(columnSinVersion);

		// These assignments come after every column is built. Placing them earlier would copy null
		// from the still-unassigned fields into the BaseTable slots. statusColumn gets
		// columnStatus, whose SQL name is "status".
		this.versionColumn = columnSinVersion;
		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;
		this.statusColumn = columnStatus;
	}

	/**
	 * The table declares no relationships, so this override leaves the base table with nothing to
	 * set up for related tables.
	 */
	@Override
	public void initRelationships() {

    }


	// ------------------------------------------------------------------------
	// FIND METHODS
	// ------------------------------------------------------------------------
	
	@Override
	public AppInfo buildObjectFromNativeQueryCursor(Cursor cursor) {
		// Returns null, without calling createNewObject, when cursorHasPrimaryKeyAndAlias(cursor)
		// rejects the cursor. Callers here such as findWithColumn and findWithNativeSql add the
		// result to their lists unchecked, so a rejected row shows up as a null entry.
		if (!this.cursorHasPrimaryKeyAndAlias(cursor))
			return null;
		AppInfo object=this.createNewObject();
		// Fills the fresh AppInfo from the cursor's current row. The cursor must already be
		// positioned with moveToNext, as every caller in this class does before calling.
		this.fillObjectWithNativeQueryCursor(object, cursor);
		return object;
	}
	/**
	 * Same as the plain builder but passes an alias to both the check and the fill. A cursor
	 * rejected for that alias yields null.
	 */
	@Override
	public AppInfo buildObjectFromNativeQueryCursorAndAlias(Cursor cursor,	String alias) {
		if (!this.cursorHasPrimaryKeyAndAlias(cursor, alias))
			return null;
		AppInfo object=this.createNewObject();
		this.fillObjectWithNativeQueryCursor(object, cursor, alias);
		return object;
	}

	/**
	 * Returns the first row whose column equals value and whose status is not 'D', or null when
	 * there is no such row. The value is bound as a string parameter. Example:
	 * findOneWithColumn(columnName, "x") formats "SELECT * FROM app_info WHERE name = ? AND status
	 * != 'D' " plus getOrderByPart(), with args {"x"}. The order-by part decides which matching
	 * row comes first.
	 */
	public AppInfo findOneWithColumn(DatabaseColumn column,Object value){
	 	AppInfo object=null;
		Cursor c =null;
		// Only the value goes through a "?" parameter; the table name, column name, status column
		// name and "D" are formatted into the string. value.toString() throws NullPointerException
		// on a null value before the query runs. Under SQL comparison rules, "status != 'D'" is
		// not true for a NULL status, so rows with a NULL status are also left out.
		c=this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName,column.getSqlName(),this.getStatusColumn().getSqlName(),"D",this.getOrderByPart()),new String[]{value.toString()});
		try{
			// Reads at most one row. Any further matches are ignored, and a null from
			// buildObjectFromNativeQueryCursor is returned as is.
			if(c.moveToNext()){
				object=this.buildObjectFromNativeQueryCursor(c);
			}
		}finally {
			// The cursor is closed on every exit once executeSelect has returned it. This method
			// has no catch, so exceptions reach the caller unwrapped, unlike findWithColumn, which
			// wraps them in RuntimeException.
			if(c!=null)
				c.close();
		}
		return object;
	}

	/**
	 * Returns every matching row in the order set by getOrderByPart, building one AppInfo per row.
	 * value.toString() is evaluated before the query, so a null value throws NullPointerException
	 * outside the try block.
	 */
	public ArrayList<AppInfo> findWithColumn(DatabaseColumn column,Object value) {
		ArrayList <AppInfo> list = new ArrayList<AppInfo>();
		Cursor c =null;
		AppInfo object=null;
		// This uses the same filter as findOneWithColumn, including the exclusion of status 'D'
		// rows. An empty list means no match, and an exception thrown while reading the rows is
		// rethrown as a RuntimeException carrying the original cause.
		c=this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName,column.getSqlName(),this.getStatusColumn().getSqlName(),"D",this.getOrderByPart()),new String[]{value.toString()});
		try{
			// Each row is built and added unchecked. A row rejected by cursorHasPrimaryKeyAndAlias
			// adds null, so the list can hold null entries.
			while(c.moveToNext()){
				object=this.buildObjectFromNativeQueryCursor(c);
				list.add(object);
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if(c!=null)
				c.close();
		}
		return list;
	}
	
	/**
	 * Runs the caller's SQL exactly as given, with no bind arguments, no status filter and no
	 * order-by part added. Rows whose status is 'D' are returned unless the SQL excludes them. For
	 * rows to be built, the result must pass cursorHasPrimaryKeyAndAlias; rows that fail it become
	 * null entries.
	 */
	public ArrayList<AppInfo> findWithNativeSql(String sql) {
		ArrayList <AppInfo> list = new ArrayList<AppInfo>();
		Cursor c =null;
		AppInfo object=null;
		c=this.database.executeSelect(sql);
		try{
			while(c.moveToNext()){
				object=this.buildObjectFromNativeQueryCursor(c);
				list.add(object);
			}
		}
		catch(Exception e) {
			// Any failure while reading rows is rethrown with its cause rather than returning a
			// partial list. The finally block still closes the cursor.
			throw new RuntimeException(e);
		}
		finally {
			if(c!=null)
				c.close();
		}
		return list;
	}

	/**
	 * Delegates all querying to fillArrayObjectsWithCriteria, which adds results to a fresh list.
	 * Unlike findWithColumn, no status condition is added in this method.
	 */
	public ArrayList<AppInfo> findWithCriteria(Criteria criteria) {
		ArrayList<AppInfo> arrayAppInfo= new ArrayList<AppInfo>();
		this.fillArrayObjectsWithCriteria(criteria, arrayAppInfo);
		return arrayAppInfo;
	}

	/**
	 * Only builds the lazy list from the criteria and this table; no query runs in this method.
	 * Rows are loaded by MDFCriteriaLazyArrayList using this table as the source.
	 */
	public MDFCriteriaLazyArrayList<AppInfo> findWithCriteriaLazy(Criteria criteria) {
		MDFCriteriaLazyArrayList<AppInfo> arrayAppInfo= new MDFCriteriaLazyArrayList<AppInfo>(criteria,this);
		return arrayAppInfo;
	}

	/**
	 * Uses a Criteria built from this table with nothing added, so the result is whatever
	 * fillArrayObjectsWithCriteria returns for an unrestricted criteria. No status filter is added
	 * here.
	 */
	public ArrayList<AppInfo> findAll(){
		ArrayList<AppInfo> arrayObjects= new ArrayList<AppInfo>();
		Criteria criteria= new Criteria(this);
		this.fillArrayObjectsWithCriteria(criteria, arrayObjects);
		return arrayObjects;
	}

	/**
	 * Loads the full result into a list and then keeps the first element. A criteria matching many
	 * rows reads them all, and an empty result returns null. Which row is first depends on the
	 * criteria's ordering.
	 */
	public AppInfo findOneWithCriteria(Criteria criteria) {
		ArrayList<AppInfo> arrayObjects= new ArrayList<AppInfo>();
		this.fillArrayObjectsWithCriteria(criteria, arrayObjects);
		if(arrayObjects.size()>0){
			return arrayObjects.get(0);
		}
		else{
			return null;
		}
	}

}
