/*
 * Abstract text-formatter subclass whose constructor accepts a sector count but does not use it.
 */
package liveness;

public abstract class BaseSectorView extends app.format.BaseTextFormatter {

    public BaseSectorView(int sectorCount) {

    }

}
