// Stand-in for the Facebook SDK's LoginButton (Facebook sign-in can't be had on this host): a plain button whose sign-in attempt ends in an error.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

	private final List<String> m_permissions = new ArrayList<String>();
	private FacebookCallback<LoginResult> m_callback;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (TextUtils.isEmpty(getText())) {
			setText("Log in with Facebook");
		}
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logIn();
			}
		});
	}

	public void setPermissions(List<String> permissions) {
		m_permissions.clear();
		m_permissions.addAll(permissions);
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(m_permissions);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		m_callback = callback;
	}

	/** Facebook sign-in needs the Facebook app or its web login, neither of which is here: the callback gets onError. */
	private void logIn() {
		final FacebookCallback<LoginResult> callback = m_callback;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(new FacebookException("Facebook login is not available on this device"));
			}
		});
	}
}
