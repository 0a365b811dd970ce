package com.zenmeren.mdf.criteria;

/**
 * How the operands of a Criterion are joined.
 */
public enum CriterionOperator {
    AND,
    OR
}
