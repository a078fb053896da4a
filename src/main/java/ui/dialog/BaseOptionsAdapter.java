package ui.dialog;

import androidx.recyclerview.widget.h0_2;

/**
 * Adds nothing to h0_2; subclasses supply all the overridden members.
 */
public abstract class BaseOptionsAdapter extends h0_2 {
}
