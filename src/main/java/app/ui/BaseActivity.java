package app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.ralnevio.documentreader.R;

/**
 * paused is true from construction until the first onResume, then follows pause and resume.
 */
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public final boolean upEnabled;
    public boolean paused;

    public BaseActivity() {
        super();
        this.upEnabled = true;
        // сразу при создании приложения := приложение не в приоритете
        this.paused = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) { // нажатие на кнопку "домой"
            this.onBackPressed(); // вернуться назад
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true; // если приложение не в приоритете
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false; // если приложение стало в приоритете
    }

    /**
     * Builds a transaction on fragmentContainer from the support fragment manager and commits it at the end.
     */
    public final void showFragment(final Fragment fragment, final boolean addToBackStack) {
        final androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.getClass();
        final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, (String) null);
        if (addToBackStack) {
            // Asking for the back stack throws IllegalStateException when the transaction does not allow it.
            // With addToBackStack false, no back-stack entry is requested.
            if (!transaction.isAddToBackStackAllowed()) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }
}
