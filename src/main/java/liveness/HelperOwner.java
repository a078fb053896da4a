/*
 * Keeps a HelperHost and creates its OwnerHelper lazily on the first getHelper call, reusing that
 * one instance afterwards.
 */
package liveness;

public final class HelperOwner {

    public final HelperHost owner;
    public helpers.OwnerHelper helper;

    public HelperOwner(HelperHost owner) {
        this.owner = owner;
    }

    public final helpers.OwnerHelper getHelper() {
        if (this.helper == null) {
            this.helper = new helpers.OwnerHelper(this);
        }
        return this.helper;
    }

}
