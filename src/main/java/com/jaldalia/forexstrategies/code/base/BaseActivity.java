/*
 * Sets up a base activity that owns a lazily created RxJava disposable container and at most one
 * tracked dialog, and tears both down in onDestroy. It also sets the system bar colours on API 21
 * and above. It implements a press-back-twice exit with a two-second window.
 */
package com.jaldalia.forexstrategies.code.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldalia.forexstrategies.R;

import io.reactivex.disposables.CompositeDisposable;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
	
	private CompositeDisposable disposables;
	
	private Dialog dialog;
	
	public void destroyDisposables() {
		
		// The container is disposed but not set to null, so later getDisposables calls return the
		// same disposed CompositeDisposable, which disposes anything added to it right away.
		if (disposables != null && !disposables.isDisposed()) {
			
			disposables.dispose();
			
		}
		
	}
	
	public CompositeDisposable getDisposables() {
		
		// Created on first use and then reused for the life of the activity.
		if (disposables == null) {
			
			disposables = new CompositeDisposable();
			
		}
		
		return disposables;
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if (dialog != null && dialog.isShowing()) {
			
			dialog.cancel();
			
		}
		
		destroyDisposables();
		
	}
	
	public void setNavigationBarColor(int colorRes) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			getWindow().setNavigationBarColor(colorRes);
			
		}
		
	}
	
	public void setStatusBarColor(int colorRes) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			Window window = getWindow();
			
			if (window != null) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(colorRes);
			}
		}
		
	}
	
	/**
	 * Replaces any dialog tracked before with this one. Returns the shown dialog, or null when the
	 * argument is null or showing it throws.
	 */
	public Dialog showDialog(Dialog dialog) {
		
		if (dialog == null) {
			return null;
		}
		
		try {
			
			// If dismissing the old dialog fails, the error is only logged and the new dialog is
			// still shown.
			if (this.dialog != null) {
				this.dialog.dismiss();
				this.dialog = null;
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			this.dialog = dialog;
			
			if (dialog.getWindow() != null) {
				this.dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
			}
			
			this.dialog.setCanceledOnTouchOutside(true);
			this.dialog.show();
			return this.dialog;
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	/**
	 * Set by the first back press and cleared two seconds later, so only a second press inside
	 * that window exits.
	 */
	private boolean backPressPending = false;
	
	public void twoStepsExitEvent() {
		
		if (backPressPending) {
			
			super.onBackPressed();
			
		} else {
			
			backPressPending = true;
			
			Toast.makeText(this,
					getResources().getString(R.string.click_back_again_to_exit),
					Toast.LENGTH_SHORT
			).show();
			
			// Handler() binds to the calling thread's looper; after 2000 ms the flag resets and
			// the next press shows the toast again.
			new Handler().postDelayed(() -> backPressPending = false, 2000);
			
		}
		
	}
}
