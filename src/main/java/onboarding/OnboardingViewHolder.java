package onboarding;

import androidx.recyclerview.widget.h1_2;

import bindings.ItemSwitchBinding;

/**
 * Keeps the item binding so g can reach the image and text views.
 */
public final class OnboardingViewHolder extends h1_2 {
    public final ItemSwitchBinding binding;

    public OnboardingViewHolder(ItemSwitchBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
