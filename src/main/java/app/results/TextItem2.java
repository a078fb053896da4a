/*
 * Text row item whose title and optional subtitle come either from plain strings or from resource
 * ids that resolveText reads later with a Context. It also holds an action supplier, a listener,
 * an enabled supplier and a Position. The constructors follow Kotlin's default-argument pattern,
 * where a bit mask marks which arguments were omitted and should get defaults.
 */
package app.results;

import android.content.Context;

import app.ui.ItemDefaults;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextItem2 extends DocumentReaderHolder {

    public String title;

    public final Function0 action;

    public final Function1 listener;

    public final Function0 enabled;

    public final Position position;

    public Integer titleRes;

    public Integer subtitleRes;
    public String subtitle;

    public TextItem2(String str, Function0 supplier, Function1 listener, Function0 supplier2, Position position, int i) {
        // Bit 8 of i means enabled was omitted and gets ItemDefaults.defaultEnabled; bit 16 means
        // position was omitted and gets MIDDLE.
        supplier2 = (i & 8) != 0 ? ItemDefaults.defaultEnabled : supplier2;
        position = (i & 16) != 0 ? Position.MIDDLE : position;
        Intrinsics.checkNotNullParameter(supplier2, "enabled");
        Intrinsics.checkNotNullParameter(position, "position");
        this.title = str;
        this.action = supplier;
        this.listener = listener;
        this.enabled = supplier2;
        this.position = position;
        this.subtitle = null;
    }
    
    public TextItem2(int i, Function0 supplier, Function1 listener, Function0 supplier2, Position position, Integer num, int i2) {
        // Resource-id overload with mask i2: bits 8, 16 and 32 default enabled to
        // defaultResEnabled, position to MIDDLE and the subtitle id to null.
        this(i, supplier, listener, (i2 & 8) != 0 ? ItemDefaults.defaultResEnabled : supplier2, (i2 & 16) != 0 ? Position.MIDDLE : position, (i2 & 32) != 0 ? null : num);
    }

    public TextItem2(int i, Function0 supplier, Function1 listener, Function0 supplier2, Position position, Integer num) {
        // Passes 32 as the mask, which sets neither bit 8 nor bit 16, so the given enabled and
        // position are kept; title stays empty until resolveText runs.
        this("", supplier, listener, supplier2, position, 32);
        this.titleRes = Integer.valueOf(i);
        this.subtitleRes = num;
    }
    
    /**
     * Overwrites title and subtitle only for ids that are set; calling it again reads the strings
     * afresh from the given Context.
     */
    public final void resolveText(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Integer num = this.titleRes;
        if (num != null) {
            String string = context.getString(num.intValue());
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(it)");
            this.title = string;
        }
        Integer num2 = this.subtitleRes;
        if (num2 != null) {
            this.subtitle = context.getString(num2.intValue());
        }
    }
}
