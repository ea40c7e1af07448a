/*
 * Shows one premium feature page, with an image and a text taken from resource ids in the fragment
 * arguments.
 */
package app.goal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.galravex.R;

public class PremiumPagerItemFragment extends Fragment {

    public int drawableResId;
    public int textResId;

    public PremiumPagerItemFragment() {
        // 引数なしコンストラクタ!
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both ids fall back to 0, and a missing key also reads as 0.
        drawableResId = getArguments() != null ? getArguments().getInt("drawableResId") : 0;
        textResId = getArguments() != null ? getArguments().getInt("textResId") : 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.premium_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.premium_image);
        // The drawable is resolved with the activity's theme, so theme attributes inside it take
        // that theme's values.
        imageView.setImageDrawable(ResourcesCompat.getDrawable(view.getResources(),drawableResId,getActivity().getTheme()));

        TextView textView = view.findViewById(R.id.premium_description);
        // setText with an int treats textResId as a string resource id, not as a number to
        // display.
        textView.setText(textResId);

        return view;
    }
}
