/*
 * RecyclerView adapter for the country list: each row shows a country's name and flag, and a tap
 * is handled by CountrySelectListener. Flags are resolved lazily: a flagResId of -1 means not
 * looked up yet, and the first bind looks up a drawable named flag_ plus the lower-case code and
 * caches the result on the Country.
 */
package country.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galravex.R;

import java.util.List;
import java.util.Locale;

import callback.CountryListener;

public final class CountryAdapter extends RecyclerView.Adapter{

	public Context context;
	public List<Country> countries;
	public CountryListener listener;
	public int textColor;

	/**
	 * The listener is typed PickerHolder because CountrySelectListener casts it back to
	 * PickerHolder.
	 */
	public CountryAdapter(Context context, List<Country> countries, PickerHolder listener, int textColor){
		this.context = context;
		this.countries = countries;
		this.listener = listener;
		this.textColor = textColor;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new CountryViewHolder(inflater.inflate(R.layout.item_country, parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CountryViewHolder countryHolder = (CountryViewHolder) holder;

		Country country = countries.get(position);
		countryHolder.titleView.setText(country.name);
		// A textColor of 0 falls back to black.
		countryHolder.titleView.setTextColor(textColor == 0 ? Color.BLACK: textColor);

		if (country.flagResId == -1) {
			try {
				// Locale.ENGLISH keeps the lower-casing the same under every device locale, so IN
				// becomes in even under a Turkish locale.
				String drawableName = "flag_" + country.code.toLowerCase(Locale.ENGLISH);
				// getIdentifier returns 0 when no such drawable exists; 0 is not -1, so the lookup
				// isn't repeated on later binds.
				country.flagResId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
				country.flagResId = -1;
			}
		}

		if (country.flagResId != -1) {
			countryHolder.flagView.setImageResource(country.flagResId);
		}

		// A new listener is bound on every bind because rows are recycled across positions and
		// must point at this position's country.
		countryHolder.rootView.setOnClickListener(new CountrySelectListener(this, country));
	}

	@Override
	public final int getItemCount() {
		return countries.size();
	}


	public final class CountryViewHolder extends RecyclerView.ViewHolder {

		public ImageView flagView;
		public TextView titleView;
		public LinearLayout rootView;

		public CountryViewHolder(View itemView) {
			super(itemView);
			flagView = itemView.findViewById(R.id.country_flag);
			titleView = itemView.findViewById(R.id.country_title);
			rootView = itemView.findViewById(R.id.rootView);
		}
	}
}
