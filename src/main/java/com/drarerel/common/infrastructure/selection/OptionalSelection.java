/*
 * Holds a selection flag with a chosen value and a free-text alternative, set through chained
 * setters that each return this. Both texts start as empty strings, but the setters accept null.
 * Equality and hashing cover all three fields through Guava's null-tolerant helpers, so two
 * instances with the same flag and texts are equal and hash alike.
 */
package com.drarerel.common.infrastructure.selection;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class OptionalSelection {

    private boolean isSelected;

    private String value = "";

    private String valueIfOther = "";

    public OptionalSelection selected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    public OptionalSelection value(String value) {
        this.value = value;
        return this;
    }

    public OptionalSelection valueIfOther(String valueIfOther) {
        this.valueIfOther = valueIfOther;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getValue() {
        return value;
    }

    public String getValueIfOther() {
        return valueIfOther;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass means an instance of a subclass never equals a plain
        // OptionalSelection, even with the same fields.
        if (o == null || getClass() != o.getClass())
            return false;
        OptionalSelection that = (OptionalSelection) o;
        return isSelected == that.isSelected
                && Objects.equal(value, that.value)
                && Objects.equal(valueIfOther, that.valueIfOther);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(isSelected, value, valueIfOther);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isSelected", isSelected)
                .add("value", value)
                .add("valueIfOther", valueIfOther)
                .toString();
    }

}
