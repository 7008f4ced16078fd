/*
 * Lets the user pick one of three font sizes with check boxes that act like radio buttons, and
 * saves the choice. The current choice lives in the shared SystemParameters.selectedChkBox as 1, 2
 * or 3. onCreate loads it from the default preferences and onClickCheckBox changes it. The save
 * button writes it back under prefChkSelected and returns to MainMenu.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.talmevia.screen.util.SystemParameters;

public class FontSize extends Activity{
	private CheckBox chkBoxSmall,chkBoxMedium,chkBoxLarge;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontsize);
		chkBoxSmall=(CheckBox)findViewById(R.id.checkBoxSmall);
		chkBoxMedium=(CheckBox)findViewById(R.id.checkBoxMedium);
		chkBoxLarge=(CheckBox)findViewById(R.id.checkBoxLarge);
		Button save=(Button)findViewById(R.id.btnSaveFontSize);
		// With no stored value the medium box (2) is selected; a stored value outside 1 to 3
		// checks no box but still stays in selectedChkBox.
		SystemParameters.selectedChkBox=PreferenceManager.getDefaultSharedPreferences(this).getInt("prefChkSelected", 2);
		switch(SystemParameters.selectedChkBox ){
		case 1:chkBoxSmall.setChecked(true);
			SystemParameters.selectedChkBox=1;
		break;
		case 2:chkBoxMedium.setChecked(true);
			SystemParameters.selectedChkBox=2;
		break;
		case 3:chkBoxLarge.setChecked(true);
			SystemParameters.selectedChkBox=3;
		break;
		}
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor=PreferenceManager
						.getDefaultSharedPreferences(FontSize.this).edit();
				editor.putInt("prefChkSelected",SystemParameters.selectedChkBox);
				editor.commit();
				finish();
				Intent nextScreen = new Intent(FontSize.this,MainMenu.class);

				startActivity(nextScreen); 
			}
		});




	}

	/**
	 * Handles a tap on any of the three boxes: the view's tag, compared case-insensitively,
	 * decides which box alone stays checked. A tag matching none of the three leaves the boxes and
	 * the value unchanged.
	 */
	public void onClickCheckBox(View view){
		String nameOfChkBox=(String)view.getTag();
		if(nameOfChkBox.equalsIgnoreCase("Small")){
			chkBoxSmall.setChecked(true);
			chkBoxMedium.setChecked(false);
			chkBoxLarge.setChecked(false );
			SystemParameters.selectedChkBox=1;
		}
		else if(nameOfChkBox.equalsIgnoreCase("Medium")){
			chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(true);
			chkBoxLarge.setChecked(false);
			SystemParameters.selectedChkBox=2;
		}
		else if(nameOfChkBox.equalsIgnoreCase("Large")){
			chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(false);
			chkBoxLarge.setChecked(true );
			SystemParameters.selectedChkBox=3;
		}
	}


	/**
	 * Back returns to MainMenu without saving, so an unsaved choice remains only in
	 * SystemParameters.selectedChkBox.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			Intent nextScreen = new Intent(this, MainMenu.class);

			startActivity(nextScreen);  
			return true;
		}
		else if (keyCode == event.KEYCODE_HOME) {
			finish();
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
