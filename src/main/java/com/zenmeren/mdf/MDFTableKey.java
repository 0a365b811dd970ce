/*
 * Wraps a Long key whose negative values are resolved through the table's id map. Both setValue
 * and getValue look a negative value up and swap in the mapped id when one exists, keeping the
 * negative value otherwise. getValue stores any id it resolves, and toString, hashCode and equals
 * all read through it, so they work on resolved ids.
 */
package com.zenmeren.mdf;

import java.util.HashMap;

public class MDFTableKey {

    private Long value;
    private HashMap<Long, Long> idsHash;

    public MDFTableKey(Long value, BaseTable table) {
        // The constructor stores the value as given, even if negative; it is not resolved until
        // the first getValue or setValue.
        this.value = value;
        this.idsHash = table.getIdsHash();
    }

    // region Getters && Setters

    public void setValue(Long value) {
        if (value == null) {
            this.value = null;
        } else if (value < 0) {
            this.value = this.idsHash.get(value);
            if (this.value == null) {
                this.value = value;
            }
        } else {
            this.value = value;
        }
    }

    public Long getValue() {
        if (this.value == null)
            return null;

        if (this.value < 0) {
            Long newValue = this.idsHash.get(this.value);
            if (newValue != null)
                this.value = newValue;
        }
        return this.value;
    }

    // endregion

    @Override
    public String toString() {
        Long id = getValue();
        if (id != null)
            return id.toString();

        return super.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        Long id = getValue();
        // Example: a key holding -5, where the map has -5 mapped to 42, hashes and compares the
        // same as a key holding 42.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MDFTableKey other = (MDFTableKey) obj;
        if (this.getValue() == null) {
            if (other.getValue() != null)
                return false;
        } else if (!this.getValue().equals(other.getValue()))
            return false;
        return true;
    }

}
