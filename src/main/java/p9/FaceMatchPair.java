package p9;

import com.ralnevio.facesdk.exception.MatchFacesException;

/** One compared pair of faces from a match-faces request: their similarity (0 to 1), or the error that stopped the comparison. */
public final class FaceMatchPair {
    public Double similarity;
    public MatchFacesException error;
    /** The two compared images, by their type in the match request. */
    public facetypes.ImageType firstImageType;
    public facetypes.ImageType secondImageType;
}
