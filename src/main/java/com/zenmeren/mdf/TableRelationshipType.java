package com.zenmeren.mdf;

/**
 * Side of a relationship as seen from the table that registers it: OneToMany on the table that
 * owns the primary key, ManyToOne on the table that holds the foreign key.
 */
public enum TableRelationshipType {
	OneToMany,
	ManyToOne
}
