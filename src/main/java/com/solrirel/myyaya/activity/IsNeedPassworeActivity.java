/*
 * Edits the isNeedPasswore setting with one radio button. The on/off state is held in the parity
 * of check_count: odd means true, even means false.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.solrirel.myyaya.util.CarSet;

public class IsNeedPassworeActivity extends Activity{

	private int check_count=0;
	private RadioButton my_rbtn;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.need_password);
		my_rbtn=findViewById(R.id.my_rbtn);

		// A stored true starts the counter at 1, so the first click makes it even and switches the
		// setting off.
		boolean isNeedPasswore=CarSet.get(context, "isNeedPasswore", false);
		if(isNeedPasswore){
			my_rbtn.setChecked(true);
			check_count=1;
		}else{
			my_rbtn.setChecked(false);
			check_count=0;
		}

		my_rbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check_count++;
				if(check_count%2==0){
					my_rbtn.setButtonDrawable(context.getResources()
							.getDrawable(R.drawable.radio));
					// Each click saves at once, so the new value persists even if the screen is
					// left without calling back.
					CarSet.set(context, "isNeedPasswore", false);
				}else{
					my_rbtn.setButtonDrawable(context.getResources()
							.getDrawable(R.drawable.radio_check));
					CarSet.set(context, "isNeedPasswore", true);
				}
			}
		});
	}

	/**
	 * Writes the same value the last click already saved, then finishes without setting a result.
	 */
	public void back(View v){
		if(check_count%2==0){
			CarSet.set(context, "isNeedPasswore", false);
		}else{
			CarSet.set(context, "isNeedPasswore", true);
		}
		finish();
	}
}
