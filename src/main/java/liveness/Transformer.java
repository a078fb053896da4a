/*
 * Maps a TaggedHolder and a ParcelableResult to a TaggedHolder.
 */
package liveness;

import app.options.ParcelableResult;
import app.support2.TaggedHolder;

public interface Transformer {
    TaggedHolder transform(TaggedHolder input, ParcelableResult parcelableResult);
}
