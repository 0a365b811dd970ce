package com.zenmeren.mdf;

/**
 * Model type of a column. It decides how a value is held in memory (see
 * BaseTable.fillObjectWithNativeQueryCursor), how it is written to the sync XML
 * (BaseTableXMLSerializerHelper) and which columns hold files (DatabaseColumn.isColumnFile).
 */
public enum DatabaseColumnType {
	PKInteger,
	Integer,
	Long,
	Float,
	Double,
	Real,
	Boolean,
	Char,
	Varchar,
	Text,
	Html,
	Url,
	Phone,
	Email,
	Dictionary,
	Password,
	Color,
	Blob,
	Image,
	File,
	LocalFile,
	Audio,
	Location,
	Time,
	Date,
	DateTime
}
