/*
 * SQL join kind of a Join: an inner join or a left outer join.
 */
package com.zenmeren.mdf.criteria;

public enum JoinType {
    INNER_JOIN,
    LEFT_JOIN
}
