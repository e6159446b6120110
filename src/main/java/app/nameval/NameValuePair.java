/*
 * Immutable pair of a required name and an optional value, equal and hashed by both fields, and
 * printed as "name=value" or as the bare name when the value is null.
 */
package app.nameval;

import java.io.Serializable;

import app.util.ArgumentChecks;
import app.util.EqualityUtils;
import registry.model.NamedValue;

public class NameValuePair
implements NamedValue, Cloneable, Serializable {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        // The name must be non-null, while the value may be null; equals and toString rely on
        // this.
        this.name = ArgumentChecks.requireNotNull(name, "Name");
        this.value = value;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object object) {
        boolean equal = true;
        if (this == object) {
            return true;
        }
        if (object instanceof NameValuePair) {
            NameValuePair nameValuePair = (NameValuePair)object;
            // The name can use equals directly because the constructor rejects a null name, but
            // the value may be null and so goes through EqualityUtils.
            if (!this.name.equals(nameValuePair.name) || !EqualityUtils.equal(this.value, nameValuePair.value)) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public int hashCode() {
        return EqualityUtils.hash(EqualityUtils.hash(17, this.name), this.value);
    }

    public String toString() {
        if (this.value == null) {
            return this.name;
        }
        // Presizes the builder to the exact result: name "a" and value "bc" give 1 + 1 + 2 = 4
        // characters for "a=bc".
        int length = this.name.length() + 1 + this.value.length();
        return new StringBuilder(length).append(this.name).append("=").append(this.value).toString();
    }
}
