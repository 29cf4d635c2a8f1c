/*
 * Shows a dismissible dialog with a banner of advertisement images. The factory stores the ad list
 * in the arguments, and onCreateView reads it back under the same key. Only entries with a
 * non-empty image path are shown: their URLs go to the banner, and the matching beans are kept in
 * a parallel list. Tapping a banner item opens its link in WebActivity. Tapping the close icon or
 * the outer layout dismisses the dialog.
 */
package com.dalribex.template.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalribex.template.R;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.ui.activity.WebActivity;
import com.dalribex.template.utils.CommonUtil;
import com.zalleria.library.Config;
import com.zalleria.library.dialog.BaseFragmentDialog;
import com.zalleria.library.view.gallery.BannerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdversimentDialog extends BaseFragmentDialog implements View.OnClickListener {

	private static final int ADVERTISEMENT_ACTION_ID = 1;
	RelativeLayout llCatenter;
	BannerLayout banner;
	private List<AdveriseBean.DataBean.ListBean> list;
	private Drawable gray, red;
	private List<Fragment> fragmentList;
	private ArrayList<ImageView> listImage;
	private ImageView imgClose;

	/**
	 * The list is cast to Serializable, so the caller must pass a List whose runtime class is
	 * serializable, or the cast throws ClassCastException; the key "adversiment0" must match the
	 * one read in onCreateView.
	 */
	public static final AdversimentDialog instanceAdversimentFragment(Activity mActivity,
			List<AdveriseBean.DataBean.ListBean> adver) {

		AdversimentDialog dialog = new AdversimentDialog();
		Bundle argment = new Bundle();
		argment.putSerializable("adversiment0", (Serializable) adver);
		dialog.setArguments(argment);

		return dialog;

	}

	@Override
	public void bindView(View v) {
		llCatenter = (RelativeLayout) v.findViewById(R.id.ll_catenter);
		banner = (BannerLayout) v.findViewById(R.id.banner);
		imgClose = (ImageView) v.findViewById(R.id.img_guanbi);
	}

	@Override
	public void bindView() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// The outer layout and the close icon both just dismiss the dialog.
		if (v.getId() == R.id.ll_catenter) {
			dismiss();
		} else if (v.getId() == R.id.img_guanbi) {
			dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.dialog_fragment_adversiment, null);
		bindView(root);
		gray = getResources().getDrawable(R.drawable.round_gray);
		red = getResources().getDrawable(R.drawable.round_red);
		// Unchecked cast back from the arguments; a null or empty list skips the whole banner
		// setup below.
		list = (List<AdveriseBean.DataBean.ListBean>) getArguments().getSerializable("adversiment0");
		List<String> listStr = new ArrayList<String>();
		final List<AdveriseBean.DataBean.ListBean> shown = new ArrayList<AdveriseBean.DataBean.ListBean>();
		listImage = new ArrayList<ImageView>();
		if (list != null && list.size() > 0) {
			int size = list.size();
			AdveriseBean.DataBean.ListBean adbean;
			String image;
			ImageView imageView;
			for (int i = 0; i < size; i++) {

				adbean = list.get(i);
				image = adbean.getImagesPath();
				// listStr and shown are only appended together, so index i in the banner URLs
				// always matches shown.get(i); for three ads where the second has an empty path,
				// banner index 1 maps to the third ad.
				if (isNotEmpty(image)) {

					listStr.add(image);
					shown.add(adbean);
				}
				// One ImageView is created for every entry, including entries skipped by the image
				// filter above.
				imageView = new ImageView(getActivity());
				listImage.add(imageView);
			}
			banner.setOnImageLisnter(new BannerLayout.OnImageListener() {

				@Override
				public void onSetImage(String url, ImageView image, int position) {

					image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					CommonUtil.loadNetImageOption(url, image, CommonUtil.OPTIONS_DEAFAULT);

				}
			});
			if (list != null && list.size() > 0) {
				AdveriseBean.DataBean.ListBean listBean = list.get(0);

			}

			banner.setViewUrls(listStr);

			banner.setOnPageChangeListener(new BannerLayout.OnPageChangeListener() {
				@Override
				public void onPageChangeListener(int index) {

					if (list != null) {
						AdveriseBean.DataBean.ListBean bean = list.get(index);

					}

				}
			});
			banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
				/**
				 * 覆写该方法实现轮播图的点击
				 *
				 * @param index
				 */
				@Override
				public void onItemClick(int index) {
					// Uses the filtered list so the index lines up with the banner URLs; the link
					// is appended to Config.URL, and an empty link makes the tap do nothing.
					String imgLink = shown.get(index).getImglink();
					if (!TextUtils.isEmpty(imgLink)) {
						WebActivity.openWebView(getActivity(), Config.URL + imgLink);
					}

				}
			});

		}
		// Attached outside the list check, so the dialog can still be closed when no ads were
		// passed.
		imgClose.setOnClickListener(this);
		llCatenter.setOnClickListener(this);

		return root;
	}

}
