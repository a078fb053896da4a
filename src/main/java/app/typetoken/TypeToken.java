package app.typetoken;

import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * Holds a canonical form of a {@link Type} together with its raw class and
 * a cached hash code.
 */
public final class TypeToken {

    public final Class rawType;
    public final Type type;
    public final int hash;

    /**
     * Constructs a type literal for the given type.
     */
    @SuppressWarnings("rawtypes")
    public TypeToken(Type type) {
        // Fails fast on null before canonicalize or getRawType see it.
        Objects.requireNonNull(type);
        // Canonicalize first, so rawType, hash, equals and toString all work from the same form.
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = $Gson$Types.getRawType(this.type);
        // Computed once. The type field is final, so hashCode never changes for this token.
        this.hash = this.type.hashCode();
    }

    /**
     * Two tokens are equal when their canonical types are equal.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
