package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The menu's on-ready action, a lambda with nothing captured: once the list is shown there is
 * nothing more to do.
 */
public final class ReadyAction implements Function0<Unit> {
    public static final ReadyAction INSTANCE = new ReadyAction();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
