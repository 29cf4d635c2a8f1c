/*
 * Displays one of four guide layouts, chosen by an index passed as the "fragmentID" argument.
 * newInstance stores that index, onCreate reads it, and onCreateView inflates the matching layout.
 * Only index 3 wires its confirm view to call goToMain on the host GuideActivity.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalribex.template.R;
import com.dalribex.template.ui.activity.GuideActivity;

public class GuideFragment extends Fragment {
	private int fragmentID;
	private View view;
	private ImageView mGuideImgv;

	/**
	 * Indices 0 to 3 map to these layouts; any other fragmentID makes onCreateView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] layouts = new int[] {
			R.layout.activity_advertisement,
			R.layout.fragment_guide_one, R.layout.fragment_guide_two,
			R.layout.fragment_guide_three };

	/** 实例化当前Fragment **/
	public static GuideFragment newInstance(int fragmentID) {
		GuideFragment fragment = new GuideFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("fragmentID", fragmentID);
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments the index defaults to 0, which selects the first layout.
		fragmentID = getArguments() != null ? getArguments().getInt("fragmentID") : 0;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with a null root, so the layout is not measured against a parent here.
		view = inflater.inflate(layouts[fragmentID], null);
		// Only the last layout gets a click handler, and the cast requires the host activity to be
		// a GuideActivity, otherwise a ClassCastException is thrown on tap.
		if (fragmentID == 3) {
			view.findViewById(R.id.ripple_guide_comfrim).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((GuideActivity) getActivity()).goToMain();
						}
					});
		}
		return view;
	}


}
