package app.ui;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ResultsViewModel;

import kotlin.jvm.functions.Function0;

/** Creates a fragment's view model on first use. Kind 0: the security-checks tab's ResultsViewModel. */
public final class ViewModelInitializer implements Function0 {
    public final Object owner;
    public final int kind;

    public ViewModelInitializer(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            default:
                return new ViewModelProvider((ResultsAuthTabFragment) owner).get(ResultsViewModel.class);
        }
    }
}
