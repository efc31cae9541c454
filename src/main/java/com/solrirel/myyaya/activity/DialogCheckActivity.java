/*
 * Edits the isNeedDialog setting. The radio button starts from the stored value, each click bumps
 * check_count and swaps the button drawable, and back saves the result and finishes with result
 * code 7.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.solrirel.myyaya.util.CarSet;

public class DialogCheckActivity extends Activity {
	
	/**
	 * The parity of this counter is the on/off state: odd means on, even means off. Starting it at
	 * 1 for a stored true keeps that mapping.
	 */
	private int check_count=0;
	private RadioButton my_rbtn;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.dialog_check);
		my_rbtn=findViewById(R.id.my_rbtn);
		
		boolean isNeedDialog=CarSet.get(context, "isNeedDialog", false);
		if(isNeedDialog){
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
				}else{
					my_rbtn.setButtonDrawable(context.getResources()
							.getDrawable(R.drawable.radio_check));
				}
			}
		});
	}
	
	/**
	 * Nothing is saved until this method runs, so leaving the screen any other way keeps the old
	 * value.
	 */
	public void back(View v) {
		if (check_count%2==0) {
			CarSet.set(context, "isNeedDialog", false);
		} else {
			CarSet.set(context, "isNeedDialog", true);
		}
		Intent intent = new Intent();
		intent.putExtra("save", "");
		setResult(7, intent);
		finish();
	}
}
