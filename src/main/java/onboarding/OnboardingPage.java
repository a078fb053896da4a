/*
 * Holds one onboarding page: its drawable resource id, title and description.
 */
package onboarding;

public final class OnboardingPage {
    public int imageRes;
    public String title;
    public String description;
}
