/*
 * Web page screen whose back press reopens HomeG with the same extras, with urls swapped for furls
 * so HomeG gets its earlier feed.
 */
package com.yash.livetvch;

import android.content.Intent;
import android.os.Bundle;

public class Outersact extends MainActivity {
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Bundle bn = getIntent().getExtras();
		bn.putString("urls", bn.getString("furls"));
		Intent i = new Intent(this, HomeG.class);
		i.putExtras(bn);
		startActivity(i);
		finish();
	}
}
