package app.recognition.parse;

import app.result.BoundsRect;

/**
 * An element located by one rectangle on the page.
 */
public class ElementItem extends BaseElement {
    public BoundsRect elementRect;
}
