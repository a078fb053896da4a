package app.recognition.parse;

import app.result.BoundsRect;

/**
 * A text field checked against its reference (etalon) field.
 */
public class FieldItem extends BaseElement {
    public BoundsRect fieldRect;
    public int etalonFieldType;
    public String etalonResultOcr;
    public int etalonResultType;
    public int lightType;
    public String securityTextResultOcr;
}
