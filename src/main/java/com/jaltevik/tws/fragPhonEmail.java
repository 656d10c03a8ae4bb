/*
 * Builds a dialog that offers the contact phone number and e-mail address from string resources.
 * The tapped row becomes a dial or mailto intent, so the item array's order must match the index
 * check in onClick.
 */
package com.jaltevik.tws;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class fragPhonEmail extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String phone = getString(R.string.contact_phone);
		final String email = getString(R.string.contact_email);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.contactexe)
				.setItems(new String[]{phone, email}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The first choice dials the phone number, the second writes an e-mail.
						if (which == 0) {
							// ACTION_DIAL only fills in the dialer and places no call, so no call
							// permission is needed.
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
						} else {
							// ACTION_SENDTO with a mailto URI offers only apps that handle e-mail.
							startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
						}
					}
				})
				.create();
	}
}
