/*
 * Flags an invalid EditText by replacing its hint with an error string resource and playing the
 * anim_right_left animation on it; two of the variants also show the same message as a short
 * toast. Each call reloads the animation and stores it in the shared static field, overwriting the
 * previous one.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.solrirel.myyaya.activity.R;

public class WidgetAnim {
	
	private static Animation animation;

	public static void StartLRAnim(Context context,
			EditText widget) {
		animation = AnimationUtils
				.loadAnimation(context,
						R.anim.anim_right_left);
		// A hint is visible only while the field is empty, so the message shows only if the text
		// has been cleared.
		widget.setHint(context.getString(R.string.no_empty));
		widget.startAnimation(animation);
	}

	public static void StartLRAnim4(Context context,
			EditText widget) {
		animation = AnimationUtils
				.loadAnimation(context,
						R.anim.anim_right_left);
		widget.setHint(context.getString(R.string.please_input_different_text));
		widget.startAnimation(animation);
	}

	public static void StartLRAnim2(Context context,
			EditText widget) {
		animation = AnimationUtils
				.loadAnimation(context,
						R.anim.anim_right_left);
		Toast.makeText(context,
				context.getString(R.string.old_password_not_correct),
				Toast.LENGTH_SHORT).show();
		widget.setHint(context.getString(R.string.old_password_not_correct));
		widget.startAnimation(animation);
	}

	public static void StartLRAnim3(Context context,
			EditText widget) {
		animation = AnimationUtils
				.loadAnimation(context,
						R.anim.anim_right_left);
		Toast.makeText(context,
				context.getString(R.string.two_password_not_correct),
				Toast.LENGTH_SHORT).show();
		widget.setHint(context.getString(R.string.two_password_not_correct));
		widget.startAnimation(animation);
	}

}
