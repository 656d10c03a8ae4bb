/*
 * Builds a titled list dialog from the social_links string array, in which each item's text is
 * also its address. Tapping an item opens that address with a view intent.
 */
package com.jaltevik.tws;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class FragNewSocial extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] links = getResources().getStringArray(R.array.social_links);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.devoWeb)
				.setItems(links, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index, so it picks from the same array that
						// supplied the rows.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[which])));
					}
				})
				.create();
	}
}
