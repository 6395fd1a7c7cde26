/*
 * Finishes VCardContactActivity's flow in one of two ways. In mode 2 it writes the received vCard
 * data to a file and opens it in a viewer. In any other mode it adds the selected phone numbers
 * and email addresses to the activity's vCard and returns the card as text.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.sysaro.android.emoji.DeviceInfo;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.File;

final class VCardShareClickListener implements View.OnClickListener {
  private final VCard card;
  private VCardContactActivity activity;

  VCardShareClickListener(VCardContactActivity activity, VCard card) {
    this.activity = activity;
    this.card = card;
  }

  public final void onClick(View view) {
    if(this.activity.mode == 2) {
      // A card with no formatted name gets an empty name.
      String name = this.card.getFormattedName() != null ? this.card.getFormattedName().getValue() : "";
      File contacts = MediaSessionCompat.a(name, this.activity.vcardData);
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromFile(contacts), "text/x-vcard");
      // The Google Contacts app is targeted when it is installed; otherwise any app that handles
      // text/x-vcard may open the file.
      if(DeviceInfo.isPackageInstalled(this.activity, "com.google.android.contacts")) {
        intent.setPackage("com.google.android.contacts");
      }

      this.activity.startActivity(intent);
    } else {
      for(int i = 0; i < this.activity.contactItems.size(); ++i) {
        // Items are matched by VALUE, checking phoneMap first, so a value found in both maps is
        // added only as a phone number.
        if(this.activity.contactItems.get(i).get("SELECTED").equals("1")) {
          if(this.activity.phoneMap.containsKey(this.activity.contactItems.get(i).get("VALUE"))) {
            this.activity.vcard.addTelephoneNumber(this.activity.phoneMap.get(this.activity.contactItems.get(i).get("VALUE")));
          } else if(this.activity.emailMap.containsKey(this.activity.contactItems.get(i).get("VALUE"))) {
            this.activity.vcard.addEmail(this.activity.emailMap.get(this.activity.contactItems.get(i).get("VALUE")));
          }
        }
      }

      // The card is written as vCard 3.0 with no PRODID line.
      String vcardText = Ezvcard.write(this.activity.vcard).version(VCardVersion.V3_0).prodId(false).go();
      Intent result = new Intent();
      result.putExtra("VCard", vcardText);
      // -1 is Activity.RESULT_OK, and the caller gets the card text in the VCard extra.
      this.activity.setResult(-1, result);
      this.activity.finish();
    }

  }
}
