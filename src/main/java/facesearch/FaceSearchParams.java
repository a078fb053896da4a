package facesearch;

/**
 * Face search settings of the face API params: how many matches to return, the similarity
 * threshold and the groups searched.
 */
public class FaceSearchParams {
    public int limit;
    public float threshold;
    public int[] groupIds;
}
