package com.zenmeren.mdf.criteria;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseVirtualTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseVirtualColumn;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A node of a WHERE or HAVING condition: SQL operands (text with "?" placeholders, or nested
 * Criterion objects) joined by one operator. The arguments of every placeholder are kept in
 * placeholder order. Criteria.criterionToSql reads only the arguments of the top node, so adding a
 * nested Criterion copies its arguments into this one at that moment; operands added to the nested
 * node afterwards bring no arguments along.
 */
public class Criterion {

    /**
     * Letters and their accented forms, for the "IgnoringAccents" operands.
     */
    private static final String[] LETTER_FAMILIES = {
            "aáàäâ", "eéèëê", "iíìïî", "oóòöô", "uúùüû", "nñ", "cç"
    };

    private CriterionOperator operator;
    private ArrayList<Object> operands;
    private ArrayList<Object> arguments;

    public Criterion() {
        operator = CriterionOperator.AND;
        operands = new ArrayList<>();
        arguments = new ArrayList<>();
    }

    // region Getters & Setters

    public CriterionOperator getOperator() {
        return operator;
    }

    public void setOperator(CriterionOperator operator) {
        this.operator = operator;
    }

    public ArrayList<Object> getOperands() {
        return operands;
    }

    public ArrayList<Object> getArguments() {
        return arguments;
    }

    public boolean isEmpty() {
        return operands.isEmpty();
    }

    // endregion

    // region Generic operands

    public void addOperand(String sql) {
        operands.add(sql);
    }

    public void addOperand(String sql, Object arg) {
        operands.add(sql);
        arguments.add(BaseTable.convertValueForSql(arg));
    }

    public void addOperand(String sql, ArrayList<Object> args) {
        operands.add(sql);
        addArguments(args);
    }

    public void addOperand(Criterion criterion) {
        operands.add(criterion);
        addArguments(criterion.getArguments());
    }

    /**
     * The nested criterion's own arguments come first, followed by the given ones.
     */
    public void addOperand(Criterion criterion, ArrayList<Object> args) {
        addOperand(criterion);
        addArguments(args);
    }

    private void addArguments(List<?> args) {
        if (args != null) {
            for (Object arg : args) {
                arguments.add(BaseTable.convertValueForSql(arg));
            }
        }
    }

    // endregion

    // region Comparisons

    /**
     * A null value compares with IS NULL, since "= NULL" never matches.
     */
    public void addOperandEquals(DatabaseColumn column, Object value) {
        if (value == null) {
            addOperandIsNull(column);
        } else {
            addColumnOperand(column, "%s = ?", value);
        }
    }

    /**
     * A null value compares with IS NOT NULL.
     */
    public void addOperandNotEquals(DatabaseColumn column, Object value) {
        if (value == null) {
            addOperandIsNotNull(column);
        } else {
            addColumnOperand(column, "%s != ?", value);
        }
    }

    public void addOperandGreatThan(DatabaseColumn column, Object value) {
        addColumnOperand(column, "%s > ?", value);
    }

    public void addOperandGreatEqualsThan(DatabaseColumn column, Object value) {
        addColumnOperand(column, "%s >= ?", value);
    }

    public void addOperandLessThan(DatabaseColumn column, Object value) {
        addColumnOperand(column, "%s < ?", value);
    }

    public void addOperandLessEqualsThan(DatabaseColumn column, Object value) {
        addColumnOperand(column, "%s <= ?", value);
    }

    public void addOperandBetween(DatabaseColumn column, Object value1, Object value2) {
        operands.add(String.format("%s BETWEEN ? AND ?", columnName(column)));
        arguments.add(BaseTable.convertValueForSql(value1));
        arguments.add(BaseTable.convertValueForSql(value2));
    }

    public void addOperandIsNull(DatabaseColumn column) {
        operands.add(String.format("%s IS NULL", columnName(column)));
    }

    public void addOperandIsNotNull(DatabaseColumn column) {
        operands.add(String.format("%s IS NOT NULL", columnName(column)));
    }

    // endregion

    // region LIKE

    public void addOperandLike(DatabaseColumn column, String value) {
        addColumnOperand(column, "%s LIKE ?", value);
    }

    public void addOperandNotLike(DatabaseColumn column, String value) {
        addColumnOperand(column, "%s NOT LIKE ?", value);
    }

    public void addOperandLikeIgnoreCase(DatabaseColumn column, String value) {
        operands.add(String.format("UPPER(%s) LIKE UPPER(?)", columnName(column)));
        arguments.add(value);
    }

    public void addOperandNotLikeIgnoreCase(DatabaseColumn column, String value) {
        operands.add(String.format("UPPER(%s) NOT LIKE UPPER(?)", columnName(column)));
        arguments.add(value);
    }

    /**
     * Matched with GLOB against a pattern in which every letter stands for itself in either case
     * and with or without accent, so "jose%" matches "José Pérez" (LIKE already ignores the case of
     * ASCII letters; here accented capitals are covered too).
     */
    public void addOperandLikeIgnoringAccents(DatabaseColumn column, String value) {
        addGlobOperand(column, "GLOB", value);
    }

    public void addOperandLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String value) {
        addGlobOperand(column, "GLOB", value);
    }

    public void addOperandNotLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String value) {
        addGlobOperand(column, "NOT GLOB", value);
    }

    private void addGlobOperand(DatabaseColumn column, String globOperator, String likePattern) {
        operands.add(String.format("%s %s ?", columnName(column), globOperator));
        arguments.add(likeToAccentInsensitiveGlob(likePattern));
    }

    // endregion

    // region MATCH (full text tables)

    public void addOperandMatch(DatabaseVirtualColumn column, String value) {
        addColumnOperand(column, "%s MATCH ?", value);
    }

    /**
     * Matching against the table name searches every column of the full text table.
     */
    public void addOperandMatch(BaseVirtualTable table, String value) {
        operands.add(String.format("%s MATCH ?", table.getSqlTableName()));
        arguments.add(value);
    }

    // endregion

    // region IN

    public void addOperandInListString(DatabaseColumn column, ArrayList<String> values) {
        addInOperand(column, "IN", values);
    }

    public void addOperandNotInListString(DatabaseColumn column, ArrayList<String> values) {
        addInOperand(column, "NOT IN", values);
    }

    public void addOperandInArrayString(DatabaseColumn column, String[] values) {
        addInOperand(column, "IN", values == null ? null : Arrays.asList(values));
    }

    public void addOperandNotInArrayString(DatabaseColumn column, String[] values) {
        addInOperand(column, "NOT IN", values == null ? null : Arrays.asList(values));
    }

    public void addOperandInListInteger(DatabaseColumn column, ArrayList<Integer> values) {
        addInOperand(column, "IN", values);
    }

    public void addOperandNotInListInteger(DatabaseColumn column, ArrayList<Integer> values) {
        addInOperand(column, "NOT IN", values);
    }

    public void addOperandInListLong(DatabaseColumn column, ArrayList<Long> values) {
        addInOperand(column, "IN", values);
    }

    public void addOperandNotInListLong(DatabaseColumn column, ArrayList<Long> values) {
        addInOperand(column, "NOT IN", values);
    }

    /**
     * One placeholder per value. An empty (or null) list gives "IN ()", which SQLite accepts and
     * which matches no row ("NOT IN ()" matches every row).
     */
    private void addInOperand(DatabaseColumn column, String inOperator, List<?> values) {
        StringBuilder sql = new StringBuilder();
        sql.append(String.format("%s %s (", columnName(column), inOperator));
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                sql.append("?");
                if (i < values.size() - 1) {
                    sql.append(", ");
                }
                arguments.add(BaseTable.convertValueForSql(values.get(i)));
            }
        }
        sql.append(")");
        operands.add(sql.toString());
    }

    // endregion

    // region Helpers

    private void addColumnOperand(DatabaseColumn column, String format, Object value) {
        operands.add(String.format(format, columnName(column)));
        arguments.add(column.getTable() != null ? column.getTable().prepareValueForSql(column, value) : BaseTable.convertValueForSql(value));
    }

    private static String columnName(DatabaseColumn column) {
        return column.getSqlColumnNameWithTableName();
    }

    /**
     * Turns a LIKE pattern into a GLOB pattern that ignores case and accents: "%" becomes "*",
     * "_" becomes "?", each letter a class of its forms ("%Jose%" gives
     * "*[jJ][oóòöôOÓÒÖÔ][sS][eéèëêEÉÈËÊ]*") and GLOB's own special characters match literally.
     */
    static String likeToAccentInsensitiveGlob(String likePattern) {
        if (likePattern == null) {
            return null;
        }
        StringBuilder glob = new StringBuilder();
        for (char c : foldAccents(likePattern).toCharArray()) {
            if (c == '%') {
                glob.append('*');
            } else if (c == '_') {
                glob.append('?');
            } else if (c == '*' || c == '?' || c == '[') {
                glob.append('[').append(c).append(']');
            } else if (Character.isLetter(c)) {
                String family = String.valueOf(Character.toLowerCase(c));
                for (String letterFamily : LETTER_FAMILIES) {
                    if (letterFamily.charAt(0) == family.charAt(0)) {
                        family = letterFamily;
                    }
                }
                glob.append('[').append(family).append(family.toUpperCase()).append(']');
            } else {
                glob.append(c);
            }
        }
        return glob.toString();
    }

    /**
     * Removes the diacritics of a text, e.g. "Pérez Galdós" gives "Perez Galdos".
     */
    static String foldAccents(String value) {
        if (value == null) {
            return null;
        }
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // endregion
}
