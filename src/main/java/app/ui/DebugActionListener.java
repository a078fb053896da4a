package app.ui;

import com.ralnevio.documentreader.demo.SettingsDebugActivity;

import kotlin.jvm.functions.Function0;

/** Getters of the debug settings switches (lambda group): 0 show metadata, 1 complete scenario list. */
public final class DebugActionListener implements Function0 {
    public final SettingsDebugActivity activity;
    public final int kind;

    public DebugActionListener(SettingsDebugActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return activity.prefs.getBoolean(kind == 0 ? "showMetadata" : "completeScenarioList", false);
    }
}
