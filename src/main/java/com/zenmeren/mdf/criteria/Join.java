package com.zenmeren.mdf.criteria;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.TableRelationship;

/**
 * A join of a Criteria: from a table already in the query (the source) through a relationship to
 * the table on its other side (the target). Tables are aliased by their SQL name, as Criteria.setFrom
 * does for the query's own table. A fetch join also selects the target's columns, and
 * BaseTable.fillArrayObjectsWithCriteria hands the target objects to the source objects.
 */
public class Join {

    private JoinType type;
    private BaseTable sourceTable;
    private TableRelationship relationship;
    private boolean fetch;

    public Join(JoinType type, BaseTable sourceTable, TableRelationship relationship, boolean fetch) {
        this.type = type;
        this.sourceTable = sourceTable;
        this.relationship = relationship;
        this.fetch = fetch;
    }

    public JoinType getType() {
        return type;
    }

    public BaseTable getSourceTable() {
        return sourceTable;
    }

    /**
     * The side of the relationship that is not the source table.
     */
    public BaseTable getTargetTable() {
        if (relationship.getForeignKeyTable() == sourceTable) {
            return relationship.getPrimaryKeyTable();
        }
        return relationship.getForeignKeyTable();
    }

    public TableRelationship getRelationship() {
        return relationship;
    }

    public String getSourceTableAlias() {
        return sourceTable.getDefaultCriteriaAlias();
    }

    public String getTargetTableAlias() {
        return getTargetTable().getDefaultCriteriaAlias();
    }

    /**
     * A custom ON condition. Joins are always built from a relationship here, so this is null and
     * Criteria matches the relationship's key columns.
     */
    public String getOnClause() {
        return null;
    }

    public boolean isFetch() {
        return fetch;
    }
}
