/*
 * Edits one labelled value. onCreate splits the "name" extra into a label and a value, and save()
 * returns the label and the edited value joined by a comma under "modifyinfo" with RESULT_OK.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ModifyStringMainActivity extends Activity {

	String ModifyString="";
	EditText ModifyValueet;
	TextView ModifyNameLabeltv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_modify_string_main);
		
		ModifyNameLabeltv = (TextView) findViewById(R.id.modifytextView1);	
		ModifyValueet = (EditText) findViewById(R.id.modifyeditText1);	
		
		// extra format: label,value
		ModifyString=getIntent().getStringExtra("name");
		String[] modifyvalue=ModifyString.split(",");
		ModifyNameLabeltv.setText(modifyvalue[0]);
		// "label" or "label," gives a one-element array, since trailing empty strings are dropped,
		// so the field starts empty; "label,a,b" shows only a.
		if(modifyvalue.length>=2)
			ModifyValueet.setText(modifyvalue[1]);
		else
			ModifyValueet.setText("");
	}

	public void save(View v)
	{
		Intent it=new Intent();
		// The label is read back from the TextView, so the caller gets the same label it sent.
		it.putExtra("modifyinfo", ModifyNameLabeltv.getText().toString()+","+ModifyValueet.getText().toString());
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	
}
