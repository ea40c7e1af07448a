/*
 * Shows the onboarding layout. Its start button marks onboarding as done, opens MainActivity and
 * finishes the host activity, so pressing back does not return to onboarding.
 */
package onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galravex.R;
import com.galravex.ui.activity.MainActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import viewmodels.ViewModelFactory;

/**
 * The onboarding page: its button records that the onboarding is done and opens the home screen.
 */
public class OnboardingFragment extends Fragment implements HasAndroidInjector {
    public DispatchingAndroidInjector childFragmentInjector;
    /**
     * Read in the click handler, so it must be set before the button is tapped.
     */
    public ViewModelFactory viewModelFactory;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the fields are set before the fragment's
        // lifecycle continues.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        view.findViewById(R.id.button_onboarding_start).setOnClickListener(v -> {
            // The model is fetched at click time, with this fragment as its store owner and the
            // injected factory creating it.
            new ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel.class).finishOnboarding();
            startActivity(new Intent(requireActivity(), MainActivity.class));
            // Finishing the host removes onboarding from the task's back stack.
            requireActivity().finish();
        });
        return view;
    }

    /**
     * Child fragments get their injector from the injected dispatcher.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return childFragmentInjector;
    }
}
