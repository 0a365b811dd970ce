/*
 * Builds SQL SELECT, soft-delete UPDATE and hard DELETE statements from fluent calls, returning
 * the text together with its positional arguments. Callers set the main table with setFrom (or the
 * table constructor) before adding joins, because addJoin attaches each relationship to the main
 * table or to a table already joined. WHERE and HAVING operands collect in lazily created AND
 * criteria, while selects, GROUP BY and ORDER BY entries collect as strings or columns. At build
 * time _insertCommonQuery appends joins, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET in
 * that order, adding arguments in the same order as their placeholders.
 */
package com.zenmeren.mdf.criteria;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseVirtualTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseVirtualColumn;
import com.zenmeren.mdf.SortColumn;
import com.zenmeren.mdf.TableRelationship;

import java.util.ArrayList;
import java.util.HashMap;

public class Criteria {

    // region Campos

    // SELECT
    private ArrayList<Object> columns;

    // FROM + JOINS
    private ArrayList<Join> joins;

    // WHERE
    private Criterion whereCriterion;

    // GROUP BY
    private ArrayList<Object> groupBys;

    // HAVING
    private Criterion havingCriterion;

    // ORDER BY
    private ArrayList<Object> orderBys;

    // Aliases
    private HashMap<String, BaseTable> tableAliases;

    // OFFSET & LIMIT
    private Integer offset;
    /**
     * When null, the LIMIT clause is left out; OFFSET is handled the same way.
     */
    private Integer limit;

    // Varios
    private BaseTable sourceTable;
    private String sourceTableAlias;

    // DISTINCT
    private boolean useDistinct;

    // Object Cache
    private boolean useObjectCache;

    // endregion

    // region Constructors

    public Criteria() {
        columns = new ArrayList<>();
        joins = new ArrayList<>();
        groupBys = new ArrayList<>();
        orderBys = new ArrayList<>();
        tableAliases = new HashMap<>();
        useDistinct = false;
        useObjectCache = true;
    }

    /**
     * setFrom must run first, because addDefaultSelectFromTable builds "alias.*" from
     * sourceTableAlias, which would still be null before setFrom.
     */
    public Criteria(BaseTable table) {
        this();
        setFrom(table);

        // SELECT
        // tabla
        addDefaultSelectFromTable(table);

    }

    /**
     * The lists and alias map are new containers holding the same elements, but the where and
     * having Criterion references are shared with the source Criteria.
     */
    public Criteria(Criteria criteria) {
        this();

        // Campos
        this.columns.addAll(criteria.columns);
        this.joins.addAll(criteria.joins);
        this.whereCriterion = criteria.whereCriterion;
        this.groupBys.addAll(criteria.groupBys);
        this.havingCriterion = criteria.havingCriterion;
        this.orderBys.addAll(criteria.orderBys);
        this.tableAliases.putAll(criteria.tableAliases);
        this.offset = criteria.offset;
        this.limit = criteria.limit;
        this.sourceTable = criteria.sourceTable;
        this.sourceTableAlias = criteria.sourceTableAlias;
        this.useDistinct = criteria.useDistinct;
        this.useObjectCache = criteria.useObjectCache;

    }

    /**
     * Selects every column of the main table and adds the table's default sort columns as ORDER BY
     * entries, in the order the table lists them.
     */
    private void addDefaultSelectFromTable(BaseTable table) {
        // SELECT
        // tabla
        addSelect(String.format("%s.*", sourceTableAlias));

        // ORDER
        if (table.getSortColumns() != null && table.getSortColumns().size() > 0) {
            for (SortColumn sc : table.getSortColumns()) {
                addOrderBy(sc.getColumn(), sc.isAsc());
            }
        }
    }

    // endregion

    // region SELECT

    public Criteria addSelect(String sql) {
        columns.add(sql);
        return this;
    }

    public Criteria addSelect(DatabaseColumn column) {
        columns.add(column);
        return this;
    }

    // endregion

    // region FROM + JOINS

    public Criteria setFrom(BaseTable sourceTable) {
        // The alias defaults to the table's SQL name. For example, a table named "users" is
        // aliased as "users".
        return setFrom(sourceTable, sourceTable.getSqlTableName());
    }

    public Criteria setFrom(BaseTable sourceTable, String sourceAlias) {
        this.sourceTable = sourceTable;
        this.sourceTableAlias = sourceAlias;

        // Aliases
        this.tableAliases.put(this.sourceTableAlias, this.sourceTable);

        // Status Column
        if (this.sourceTable.getStatusColumn() != null) {
            // Tables with a status column get a filter that leaves out rows marked "D". For
            // example, alias "u" and status column "status" give "u.status != ?" with argument
            // "D".
            addWhere(String.format("%s.%s != ?", this.sourceTableAlias, this.sourceTable.getStatusColumn().getSqlName()),
                    "D");
        }
        return this;
    }

    public Criteria addInnerJoin(TableRelationship relationship) {
        return addInnerJoin(relationship, false);
    }

    public Criteria addLeftJoin(TableRelationship relationship) {
        return addLeftJoin(relationship, false);
    }

    public Criteria addInnerJoin(TableRelationship relationship, boolean fetch) {
        return addJoin(JoinType.INNER_JOIN, relationship, fetch);
    }

    public Criteria addLeftJoin(TableRelationship relationship, boolean fetch) {
        return addJoin(JoinType.LEFT_JOIN, relationship, fetch);
    }

    /**
     * Finds the already-present table that the relationship hangs from: first the main table, then
     * each join's source and target. When several joins match, the last match wins. If nothing
     * matches, a null source table is passed to Join.
     */
    private Criteria addJoin(JoinType type, TableRelationship relationship, boolean fetch) {
        BaseTable sourceTable = null;

        if (relationship.getForeignKeyTable() == this.sourceTable) {
            sourceTable = relationship.getForeignKeyTable();

        } else if (relationship.getPrimaryKeyTable() == this.sourceTable) {
            sourceTable = relationship.getPrimaryKeyTable();

        } else {
            // Se busca la tabla Origen:
            for (Join j : this.joins) {
                if (relationship.getPrimaryKeyTable() == j.getSourceTable() || relationship.getForeignKeyTable() == j.getSourceTable())
                    sourceTable = j.getSourceTable();

                if (relationship.getPrimaryKeyTable() == j.getTargetTable() || relationship.getForeignKeyTable() == j.getTargetTable())
                    sourceTable = j.getTargetTable();
            }
        }

        return addJoin(new Join(type, sourceTable, relationship, fetch));
    }

    public Criteria addJoin(Join join) {
        return addJoin(join, join.isFetch());
    }

    public Criteria addJoin(Join join, boolean fetch) {
        // Joins are kept in insertion order and are rendered in that order, so a join must come
        // after the join that introduces its source table.
        this.joins.add(join);

        if (fetch) {
            // A fetch join also selects every column of the joined table, through the same ".*"
            // expansion used for the main table.
            addSelect(String.format("%s.*", join.getTargetTableAlias()));

        }

        // Every join appends an ascending ORDER BY on the first primary key column of its source
        // table, after any entries already present; setOrderBy later replaces these.
        addOrderBy(join.getSourceTable().getPrimaryKeysColumns().get(0), true);

        // The target alias is registered so that "alias.*" selects on joined tables can be
        // expanded.
        this.tableAliases.put(join.getTargetTableAlias(), join.getTargetTable());
        return this;
    }

    // endregion

    // region WHERE

    public Criteria addWhere(String sql) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(sql);
        return this;
    }

    public Criteria addWhereEquals(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandEquals(column, value);
        return this;
    }

    public Criteria addWhereLike(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLike(column, value);
        return this;
    }

	public Criteria addWhereLikeIgnoringAccents(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
		whereCriterion.addOperandLikeIgnoringAccents(column, value);
		return this;
	}

	public Criteria addWhereMatch(DatabaseVirtualColumn column, String value) {
        createDefaultWhereCriterion();
	    whereCriterion.addOperandMatch(column, value);
	    return this;
    }

    public Criteria addWhereMatch(BaseVirtualTable table, String value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandMatch(table, value);
        return this;
    }

    public Criteria addWhereLikeIgnoreCase(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
		whereCriterion.addOperandLikeIgnoreCase(column, value);
		return this;
    }

	public Criteria addWhereLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
		whereCriterion.addOperandLikeIgnoreCaseIgnoringAccents(column, value);
		return this;
	}

    public Criteria addWhereNotLike(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotLike(column, value);
		return this;
    }

    public Criteria addWhereNotLikeIgnoreCase(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
		whereCriterion.addOperandNotLikeIgnoreCase(column, value);
		return this;
    }

    public Criteria addWhereNotLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String value) {
        createDefaultWhereCriterion();
		whereCriterion.addOperandNotLikeIgnoreCaseIgnoringAccents(column, value);
		return this;
    }

    public Criteria addWhereNotEquals(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotEquals(column, value);
        return this;
    }

    public Criteria addWhereGreatThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandGreatThan(column, value);
        return this;
    }

    public Criteria addWhereGreatEqualsThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandGreatEqualsThan(column, value);
        return this;
    }

    public Criteria addWhereLessThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLessThan(column, value);
        return this;
    }

    public Criteria addWhereLessEqualsThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLessEqualsThan(column, value);
        return this;
    }

    public Criteria addWhereInListString(DatabaseColumn column, ArrayList<String> listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandInListString(column, listValues);
        return this;
    }

    public Criteria addWhereInArrayString(DatabaseColumn column, String[] listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandInArrayString(column, listValues);
        return this;
    }

    public Criteria addWhereNotInListString(DatabaseColumn column, ArrayList<String> listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotInListString(column, listValues);
        return this;
    }

    public Criteria addWhereNotInArrayString(DatabaseColumn column, String[] listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotInArrayString(column, listValues);
        return this;
    }

    public Criteria addWhereInListInteger(DatabaseColumn column, ArrayList<Integer> listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandInListInteger(column, listValues);
        return this;
    }

    public Criteria addWhereNotInListInteger(DatabaseColumn column, ArrayList<Integer> listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotInListInteger(column, listValues);
        return this;
    }

    public Criteria addWhere(String sql, Object arg) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(sql, arg);
        return this;
    }

    public Criteria addWhere(String sql, ArrayList<Object> args) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(sql, args);
        return this;
    }

    public Criteria addWhere(Criterion criterion) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(criterion);
        return this;
    }

    public Criteria addWhere(Criterion criterion, ArrayList<Object> args) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(criterion, args);
        return this;
    }

    public Criteria addWhereInListLong(DatabaseColumn column, ArrayList<Long> listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandInListLong(column, listValues);
        return this;
    }

    public Criteria addWhereNotInListLong(DatabaseColumn column, ArrayList<Long> listValues) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotInListLong(column, listValues);
        return this;
    }

    public Criteria addWhereBetween(DatabaseColumn column, Object val1, Object val2) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandBetween(column, val1, val2);
        return this;
    }

    public Criteria addWhereIsNull(DatabaseColumn column) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandIsNull(column);
        return this;
    }

    public Criteria addWhereIsNotNull(DatabaseColumn column) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandIsNotNull(column);
        return this;
    }

    /**
     * All WHERE helpers go through here, so their operands are combined with AND unless a caller
     * nests a Criterion with another operator.
     */
    private void createDefaultWhereCriterion() {
        if (whereCriterion == null) {
            whereCriterion = new Criterion();
            whereCriterion.setOperator(CriterionOperator.AND);
        }
    }

    // endregion

    // region HAVING

    public Criteria addHaving(String sql) {
        createDefaultHavingCriterion();
        havingCriterion.addOperand(sql);
        return this;
    }

    public Criteria addHaving(String sql, ArrayList<Object> args) {
        createDefaultHavingCriterion();
        havingCriterion.addOperand(sql, args);
        return this;
    }

    public Criteria addHaving(Criterion criterion) {
        createDefaultHavingCriterion();
        havingCriterion.addOperand(criterion);
        return this;
    }

    public Criteria addHaving(Criterion criterion, ArrayList<Object> args) {
        createDefaultHavingCriterion();
        havingCriterion.addOperand(criterion, args);
        return this;
    }

    /**
     * HAVING uses its own criterion, separate from WHERE, so its arguments are placed after the
     * WHERE arguments in the built query.
     */
    private void createDefaultHavingCriterion() {
        if (havingCriterion == null) {
            havingCriterion = new Criterion();
            havingCriterion.setOperator(CriterionOperator.AND);
        }
    }

    // endregion

    // region GROUP BY

    public Criteria addGroupBy(String sql) {
        this.groupBys.add(sql);
        return this;
    }

    public Criteria addGroupBy(DatabaseColumn column) {
        // Columns are stored as their fully qualified names, so they need no later lookup.
        this.groupBys.add(_createColumnName(column));
        return this;
    }

    // endregion

    // region ORDER BY

    public Criteria clearOrderBys() {
        this.orderBys.clear();
        return this;
    }

    /**
     * Clearing also drops the default sort columns and the orders added by joins, leaving only
     * this column.
     */
    public Criteria setOrderBy(DatabaseColumn column, boolean asc) {
        clearOrderBys();
        return addOrderBy(column, asc);
    }

    public Criteria setOrderBy(String sql) {
        clearOrderBys();
        this.orderBys.add(sql);
        return this;
    }

    public Criteria addOrderBy(DatabaseColumn column, boolean asc) {
        return addOrderBy(_createColumnName(column), asc);
    }

    public Criteria addOrderBy(String sql, boolean asc) {
        // For example, "u.name" with asc false becomes "u.name DESC".
        this.orderBys.add(String.format("%s %s", sql, (asc ? "ASC" : "DESC")));
        return this;
    }
    // endregion

    // region OFFSET & LIMIT

    public Criteria addLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public Criteria addLimitOffset(Integer limit, Integer offset) {
        this.limit = limit;
        this.offset = offset;
        return this;
    }

    // endregion

    // region DISTINCT

    public void setDistinct() {
        // There is no way to turn DISTINCT off again on this object.
        this.useDistinct = true;
    }

    // endregion

    // region Build Query

    public SqlWithArgs buildSelectForCursor() {
        // Adds the main table's first primary key column as "_id", for example "u.id AS _id". The
        // column is stored in the select list, so it is also present in any later build from this
        // object.
        addSelect(String.format("%s.%s AS _id", sourceTableAlias, sourceTable.getPrimaryKeysColumns().get(0).getSqlName()));
        return buildSelect();
    }

    public SqlWithArgs buildSelect() {
        StringBuilder sql = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();

        // *** SELECT ***
        sql.append("SELECT ");

        // Distinct
        if (useDistinct) {
            sql.append(" DISTINCT ");
        }

        // A comma follows each item except the last, so the select list never ends with a
        // separator.
        for (int i = 0; i < columns.size(); i++) {
            final Object selectViendo = columns.get(i);

            if (selectViendo instanceof DatabaseColumn) {
                sql.append(((DatabaseColumn) selectViendo).getSqlColumnNameWithTableName());
                if (i < columns.size() - 1) {
                    sql.append(", ");
                }

            } else if (selectViendo instanceof String) {
                String textViendo = (String) selectViendo;
                // The alias is the text before the first dot. Each column is written as "alias.col
                // AS criteria-alias". For example, alias "u" with columns id and name, followed by
                // one more select item, gives "u.id AS …, u.name AS …, ".
                if (textViendo.endsWith(".*")) {
                    // Expandir todas las columnas de la tabla
                    String tableAlias = textViendo.substring(0, textViendo.indexOf("."));
                    // The alias must have been registered by setFrom or addJoin; an alias that is
                    // not registered gives a null table here.
                    BaseTable table = tableAliases.get(tableAlias);

                    for (int j = 0; j < table.getColumns().size(); j++) {
                        final DatabaseColumn databaseColumn = table.getColumns().get(j);

                        sql.append(String.format("%s.%s AS %s",
                                tableAlias,
                                databaseColumn.getSqlName(),
                                databaseColumn.getCriteriaAliasWithTableCriteriaAlias(tableAlias)));

                        if (i < columns.size() - 1 || j < table.getColumns().size() - 1) {
                            sql.append(", ");
                        }
                    }

                } else {
                    sql.append(textViendo);
                    if (i < columns.size() - 1) {
                        sql.append(", ");
                    }
                }
            }
        }

        // *** FROM ***
        _insertFromWithAlias(sql);

        // Only SELECT passes true; the delete builders omit ORDER BY.
        _insertCommonQuery(sql, args, true);

        return new SqlWithArgs(sql.toString(), args);
    }

    private void _insertFromWithAlias(StringBuilder sb) {
        sb.append(String.format("\nFROM %s %s", sourceTable.getSqlTableName(), sourceTableAlias));
    }

    private void _insertFromWithoutAlias(StringBuilder sb) {
        sb.append(String.format("\nFROM %s", sourceTable.getSqlTableName()));
    }

    /**
     * Appends the clauses that SELECT, UPDATE and DELETE share. Arguments are appended to args in
     * the same order their "?" placeholders appear in the text.
     */
    private void _insertCommonQuery(StringBuilder sql, ArrayList<Object> args, boolean includeOrderBySection) {

        // *** JOINS ***
        for (int i = 0; i < joins.size(); i++) {
            Join join = joins.get(i);

            // Any join type other than INNER_JOIN or LEFT_JOIN renders as "null".
            final String joinTypeStr = (join.getType() == JoinType.INNER_JOIN ? "INNER JOIN" : (join.getType() == JoinType.LEFT_JOIN ? "LEFT JOIN" : null));
            sql.append(String.format("\n%s %s %s ON ", joinTypeStr, join.getTargetTable().getSqlTableName(), join.getTargetTableAlias()));

            // With no explicit ON clause, foreign and primary key columns are paired by index and
            // each pair becomes one equality.
            if (join.getOnClause() == null) {
                for (int j = 0; j < join.getRelationship().getPrimaryKeyColumns().size(); j++) {
                    final DatabaseColumn foreignColumn = join.getRelationship().getForeignKeyColumns().get(j);
                    final DatabaseColumn primaryColumn = join.getRelationship().getPrimaryKeyColumns().get(j);

                    if (join.getTargetTable().getStatusColumn() != null) {
                        // If the primary key column belongs to the source table, the target holds
                        // the foreign key ("target.fk = source.pk"); otherwise the source holds it
                        // and the aliases swap sides.
                        if (primaryColumn.getTable() == join.getSourceTable()) {
                            sql.append(String.format("(%s.%s = %s.%s AND %s.%s != ?)",
                                    join.getTargetTableAlias(),
                                    foreignColumn.getSqlName(),
                                    join.getSourceTableAlias(),
                                    primaryColumn.getSqlName(),
                                    join.getTargetTableAlias(),
                                    join.getTargetTable().getStatusColumn().getSqlName()));
                        } else {
                            sql.append(String.format("(%s.%s = %s.%s AND %s.%s != ?) ",
                                    join.getSourceTableAlias(),
                                    foreignColumn.getSqlName(),
                                    join.getTargetTableAlias(),
                                    primaryColumn.getSqlName(),
                                    join.getTargetTableAlias(),
                                    join.getTargetTable().getStatusColumn().getSqlName()));
                        }
                        // One "D" argument is added for each column pair, matching the status
                        // placeholder just written, so a two-column key adds two.
                        args.add("D");

                    } else {
                        if (primaryColumn.getTable() == join.getSourceTable()) {
                            sql.append(String.format("(%s.%s = %s.%s)",
                                    join.getTargetTableAlias(),
                                    foreignColumn.getSqlName(),
                                    join.getSourceTableAlias(),
                                    primaryColumn.getSqlName()));
                        } else {
                            sql.append(String.format("(%s.%s = %s.%s) ",
                                    join.getSourceTableAlias(),
                                    foreignColumn.getSqlName(),
                                    join.getTargetTableAlias(),
                                    primaryColumn.getSqlName()));
                        }
                    }

                    // Pairs are joined with AND. For example, two key pairs give "(…) AND (…)".
                    if (j < join.getRelationship().getPrimaryKeyColumns().size() - 1) {
                        sql.append(" AND ");
                    }
                }
            } else {
                // An explicit ON clause is inserted verbatim and adds no arguments.
                sql.append(String.format(" %s ", join.getOnClause()));
            }
        }

        // *** WHERE
        if (whereCriterion != null && !whereCriterion.isEmpty()) {
            // WHERE arguments come after all join status arguments, matching the order of their
            // placeholders.
            SqlWithArgs whereSql = criterionToSql(whereCriterion);
            // Where
            sql.append(String.format("\nWHERE %s", whereSql.getSql()));

            // Args
            if (whereSql.getArgs() != null) {
                args.addAll(whereSql.getArgs());
            }
        }

        // *** GROUP BY ***
        if (groupBys != null && groupBys.size() > 0) {
            sql.append("\nGROUP BY ");

            // Columnas
            for (int i = 0; i < groupBys.size(); i++) {
                sql.append(groupBys.get(i));
                if (i < groupBys.size() - 1) {
                    sql.append(", ");
                }
            }
        }

        // *** HAVING ***
        if (havingCriterion != null && !havingCriterion.isEmpty()) {
            SqlWithArgs havingSql = criterionToSql(havingCriterion);
            // Having
            sql.append(String.format("\nHAVING %s", havingSql.getSql()));

            // Args
            if (havingSql.getArgs() != null) {
                args.addAll(havingSql.getArgs());
            }
        }

        // *** ORDER BY ***
        if (includeOrderBySection && orderBys != null && orderBys.size() > 0) {
            sql.append("\nORDER BY ");

            // Columnas
            for (int i = 0; i < orderBys.size(); i++) {
                sql.append(orderBys.get(i));
                if (i < orderBys.size() - 1) {
                    sql.append(", ");
                }
            }
        }

        // *** LIMIT ***
        if (limit != null) {
            sql.append(String.format("\nLIMIT %d", limit));
        }

        // *** OFFSET ***
        if (offset != null) {
            sql.append(String.format("\nOFFSET %d", offset));
        }
    }

    /**
     * Marks the matching rows with status 'D' and writes Ts to the deleted-at column. Ts is added
     * first because its placeholder comes before any WHERE placeholders. The table's status and
     * deleted-at columns must be set.
     */
    public SqlWithArgs buildSoftDelete(Long Ts) {
        StringBuilder sql = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();

        // UPDATE
        sql.append(String.format("UPDATE %s SET %s = 'D', %s = ?", sourceTable.getSqlTableName(), sourceTable.getStatusColumn().getSqlName(), sourceTable.getDeletedAtColumn().getSqlName()));
        args.add(Ts);

        _insertCommonQuery(sql, args, false);

        return new SqlWithArgs(sql.toString(), args);
    }

    public SqlWithArgs buildHardDelete() {
        StringBuilder sql = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();

        // Without joins this is a plain "DELETE FROM table" with the common clauses. With joins,
        // the main table's rows are removed by primary key through a subquery that carries the
        // joins.
        if (joins.size() == 0) {
            sql.append("DELETE");
            _insertFromWithoutAlias(sql);
            _insertCommonQuery(sql, args, false);

        } else {
            // DELETE de todos los registros de la tabla principal pero con JOINs
            final String columnName = sourceTable.getPrimaryKeysColumns().get(0).getSqlName();

            // For example, table "items" with key "id" gives "DELETE FROM items WHERE items.id IN
            // ( SELECT items.id \nFROM items …)".
            sql.append(String.format("DELETE FROM %1$s WHERE %1$s.%2$s IN ( SELECT %1$s.%2$s ", sourceTable.getSqlTableName(), columnName));
            _insertFromWithoutAlias(sql);
            _insertCommonQuery(sql, args, false);
            sql.append(")");
        }

        return new SqlWithArgs(sql.toString(), args);

    }

    /**
     * Wraps the operands in parentheses and joins them with the criterion's operator; nested
     * criteria are rendered recursively. Only this criterion's own arguments are returned, because
     * the recursive call contributes just its SQL text.
     */
    public SqlWithArgs criterionToSql(Criterion criterion) {
        StringBuilder sql = new StringBuilder("(");
        ArrayList<Object> args = new ArrayList<>();

        if (criterion.getArguments() != null) {
            args.addAll(criterion.getArguments());
        }

        // *** Ahora insertamos las operaciones
        for (int i = 0; i < criterion.getOperands().size(); i++) {
            final Object criterionViendo = criterion.getOperands().get(i);

            // Si no es el primero insertamos el conector
            if (i > 0) {
                // An operator other than AND or OR writes no connector between operands.
                if (criterion.getOperator() == CriterionOperator.AND) {
                    sql.append(" AND ");
                } else if (criterion.getOperator() == CriterionOperator.OR) {
                    sql.append(" OR ");
                }
            }

            // Ahora insertamos el valor
            if (criterionViendo instanceof Criterion) {
                sql.append(criterionToSql((Criterion) criterionViendo).getSql());

            } else if (criterionViendo instanceof String) {
                // A string operand is wrapped in its own parentheses only when there are several
                // operands. For example, AND over "a = ?" and "b = ?" gives "((a = ?) AND (b =
                // ?))", while a single "a = ?" gives "(a = ?)".
                if (criterion.getOperands().size() > 1) {
                    sql.append("(");
                }
                sql.append((String) criterionViendo);

                if (criterion.getOperands().size() > 1) {
                    sql.append(")");
                }
            }
        }

        sql.append(")");

        return new SqlWithArgs(sql.toString(), args);
    }

    private String _createColumnName(DatabaseColumn column) {
        return column.getSqlColumnNameWithTableName();
    }

    // endregion

    public void clearSelectColumns() {
        // This also removes the default "alias.*" select, so callers must add columns before
        // building, or the statement will have an empty select list.
        columns.clear();
    }

    public ArrayList<Join> getJoins() {
        return joins;
    }

    public String getSourceTableAlias() {
        return sourceTableAlias;
    }

    public boolean isUseObjectCache() {
        return useObjectCache;
    }

    public void setUseObjectCache(boolean useObjectCache) {
        this.useObjectCache = useObjectCache;
    }

    public BaseTable getSourceTable() {
        return sourceTable;
    }
}
