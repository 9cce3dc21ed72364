/*
 * Start screen: tapping the open view launches HomeF with the ad unit id and the cond value from
 * string resources as extras, then finishes itself.
 */
package com.yash.livetvch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HomeAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bn = new Bundle();
				bn.putString("adid", getString(R.string.adid));
				bn.putString("cond", getString(R.string.cond));
				Intent i = new Intent(HomeAct.this, HomeF.class);
				i.putExtras(bn);
				startActivity(i);
				finish();
			}
		});
	}
}
