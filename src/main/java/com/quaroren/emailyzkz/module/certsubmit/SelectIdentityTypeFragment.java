/*
 * Shows the options of one CertParamType in a list and returns the tapped option to the calling
 * activity. onCreate takes the type from the host activity's Intent, and inflateContent fills a
 * ListView from the type's options through IdentityTypeAdapter. A tap sets RESULT_OK with the
 * chosen option and finishes the activity. The banner's back button finishes without setting a
 * result.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;

import java.util.List;

public class SelectIdentityTypeFragment extends BannerOnePageFragment {
	private ListView listView;
	private CertParamType identityType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		// Without this extra, identityType stays null and the list stays empty.
		if (intent != null && intent.hasExtra("identitype"))
			identityType = (CertParamType) CertParamType.class.cast(intent
					.getParcelableExtra("identitype"));
	}

	@Override
	protected void inflateContent(ViewStub contentView) {
		contentView.setLayoutResource(R.layout.album_list);
		listView = (ListView) ListView.class.cast(contentView.inflate());
		setupList(listView);
	}

	private void setupList(ListView v) {
		// With no type there is no adapter and no click listener, so the list shows nothing.
		if (identityType == null)
			return;
		IdentityTypeAdapter adapter = new IdentityTypeAdapter(getActivity()
				.getLayoutInflater(), identityType.getParamOptions());
		v.setAdapter(adapter);
		v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes the option directly, because the adapter's rows follow the
				// same list. The option is cast to Parcelable so that it can go into the Intent.
				intent.putExtra("resultIdentitytype", (Parcelable) SelectIdentityTypeFragment.this.identityType
						.getParamOptions().get(position));
				getActivity().setResult(Activity.RESULT_OK,intent);
				getActivity().finish();
			}
		});
	}

	@Override
	protected void inflateBanner(ViewStub bannerView) {
		bannerView.setLayoutResource(R.layout.c_banner_onlyback);
		View banner = bannerView.inflate();
		banner.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This finishes without calling setResult.
						getActivity().finish();
					}
				});
		TextView tv = (TextView) TextView.class.cast(banner
				.findViewById(R.id.txtTopBannerTitle));
		tv.setText(R.string.s_select_identityType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adapts a list of CertParamOption to single-line rows and uses each row's position as its
	 * item id.
	 */
	static class IdentityTypeAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CertParamOption> options;

		public IdentityTypeAdapter(LayoutInflater inflater,
				List<CertParamOption> options) {
			this.inflater = inflater;
			this.options = options;
		}

		@Override
		public int getCount() {
			// options must not be null, or the count and every lookup throw.
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return getOption(position);
		}

		public CertParamOption getOption(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionViewHolder holder = null;
			// Rows are recycled through a holder stored in the view's tag, and a fresh row gets a
			// new holder.
			if (convertView == null) {
				holder = new OptionViewHolder();
				convertView = inflater.inflate(
						R.layout.credcam_textview_48_white, parent, false);
				convertView.setTag(holder);
			} else {
				holder = (OptionViewHolder) OptionViewHolder.class
						.cast(convertView.getTag());
			}
			// The text view is looked up again on every call, so the holder saves no lookup; the
			// title comes from the option at this position.
			holder.titleView = (TextView) TextView.class.cast(convertView
					.findViewById(R.id.o_textview));
			holder.titleView.setText(options.get(position).getTitle());
			return convertView;
		}

		static class OptionViewHolder {
			TextView titleView;
		}
	}
}
