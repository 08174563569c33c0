/*
 * Shows a single image full screen from a URL given through setUrl or restored from saved state.
 * In onCreate it saves the status and navigation bar colours, then turns both bars black, and
 * every exit path restores them. Picasso loads the image; on a load error a toast is shown and the
 * fragment closes itself.
 */
package com.jaldalia.forexstrategies.code.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseViewFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewFragment extends BaseViewFragment {
	
	public static final String MAIN_FRAGMENT_TAG = "ImageViewFragment";
	
	private String url;
	
	/**
	 * Restores the image URL saved by onSaveInstanceState.
	 */
	private void restoreUrlState(Bundle savedInstanceState) {
		
		if (savedInstanceState != null) {
			
			if (savedInstanceState.containsKey("ImageViewInstanceState")) {
				
				// A stored null is skipped, so it cannot overwrite a URL already set through
				// setUrl.
				if (savedInstanceState.getString("ImageViewInstanceState") != null) {
					
					url = savedInstanceState.getString("ImageViewInstanceState");
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * The colours are restored here and again in onDestroy, so on this path the restore runs
	 * twice.
	 */
	private void finishImageView() {
		
		restoreStatusBarColor();
		restoreNavigationBarColor();
		finishFragment();
		
	}
	
	private void setupImageView(View v) {
		
		ImageView buttonAction = v.findViewById(R.id.viewImageButton);
		buttonAction.setOnClickListener(view -> finishImageView());
		
		ImageView image = v.findViewById(R.id.imageView);
		// onSuccess does nothing; only a failed load closes the view.
		Picasso.get().load(url).into(image, new Callback() {
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onError(Exception e) {
				
				Toast.makeText(getActivity(),
						getResources().getString(R.string.vote_condition_unknown),
						Toast.LENGTH_SHORT
				).show();
				
				finishImageView();
				
			}
		});
		
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreUrlState(savedInstanceState);
		// The colours must be saved before the bars are set to black, or the later restore would
		// bring back black.
		saveStatusBarColor();
		saveNavigationBarColor();
		setStatusBarColor(android.R.color.black);
		setNavigationBarColor(android.R.color.black);
	}
	
	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_image_view, container, false);
		
		// nothing to show without a URL
		if (url == null && activityStillExist()) {
			
			finishImageView();
			
		}
		
		// This still runs when url is null, after finishImageView has been called.
		setupImageView(view);
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		restoreStatusBarColor();
		restoreNavigationBarColor();
	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key is written only for a non-null URL, which matches the checks in restoreUrlState.
		if (url != null) {
			outState.putString("ImageViewInstanceState", url);
		}
	}
	
	/**
	 * Must be called before the view is created, because onCreateView closes the fragment when url
	 * is null.
	 */
	public void setUrl(String url) {
		
		this.url = url;
		
	}
	
}
