package onboarding;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemSwitchBinding;

/**
 * Keeps the item binding so onBindViewHolder can reach the image and text views.
 */
public final class OnboardingViewHolder extends RecyclerView.ViewHolder {
    public final ItemSwitchBinding binding;

    public OnboardingViewHolder(ItemSwitchBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
