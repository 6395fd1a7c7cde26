/*
 * Background save for the MyProfile screen that chooses a path from the vCard and the three
 * changed flags. Status-only changes are stored locally through MyProfile.saveProfile. Name or
 * avatar changes need a loaded vCard and go through avatar upload, VCardManager.saveVCard, a local
 * avatar copy, a name feed entry and a server profile update. The outcome is reported by a
 * runnable posted to the UI thread, except when there is no vCard and nothing changed. Any
 * exception in the vCard path is reported by MyProfileSaveErrorRunnable.
 */
package com.sysaro.android.ui;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.core.extension.vcard.VCardManager;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.UserFeed;

import org.jivesoftware.smack.I;

import java.io.File;

final class MyProfileSaveRunnable implements Runnable {

    final MyProfile profileActivity;

    MyProfileSaveRunnable(MyProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void run() {
        // The status is read once here and used by each saveProfile call below.
        String status = profileActivity.statusText.getText().toString();

        if (profileActivity.vCard != null) {
            // With a vCard but no name or avatar edit, only the status can need saving, and that
            // is a local save with null name and avatar values.
            if (!(profileActivity.nameChanged || profileActivity.avatarChanged)) {
                if (profileActivity.statusChanged) {
                    MyProfile.saveProfile(profileActivity, null, status, null, null);
                    profileActivity.runOnUiThread(new MyProfileSaveDoneRunnable(this));
                } else {
                    profileActivity.runOnUiThread(new MyProfileNoChangeRunnable(this));
                }
            } else {
                try {
                    String name = profileActivity.nameText.getText().toString();

                    if (profileActivity.nameChanged) {
                        // The nickname is set on the in-memory vCard first, so the single
                        // saveVCard call below carries it together with any new photo.
                        profileActivity.vCard.setNickName(name);
                    }

                    I connection = SessionManager.getInstance().getConnection();
                    // The upload runs before saveVCard so that the returned code can be stored as
                    // both the photo hash and the avatar bytes. An avatar change with an empty
                    // path skips the upload.
                    if ( profileActivity.avatarChanged && !StringUtils.isEmpty(profileActivity.avatarPath))
                    {
                        ServerApi serverApi = new ServerApi();
                        String downloadCode = serverApi.uploadFile(new File(profileActivity.avatarPath));   	
		                // An empty code throws, which jumps to the catch and skips saveVCard, the
		                // feed entry and saveProfile.
		                if ( StringUtils.isEmpty(downloadCode) )
		                    throw new Exception("Image upload failed, check your connection");
		                else
		                {
		                    profileActivity.vCard.setPhotoHash(downloadCode);
	                		profileActivity.vCard.setAvatar("text/plain", downloadCode.getBytes());
		                }
	                }

                    // saved gates the local avatar copy and the name-side updates below, and it is
                    // passed on to the success runnable.
                    boolean saved = VCardManager.getInstance().saveVCard(connection, Globals.getInstance().getJid(), profileActivity.vCard);

                    if (profileActivity.avatarChanged && saved && !StringUtils.isEmpty(profileActivity.avatarPath)) {
                        File myAvatar = new File(Globals.getInstance().getAvatarsDir(), "MyAvatar.jpg");

                        // When the chosen file already is MyAvatar.jpg, no copy is made, because
                        // deleting it first would remove the source.
                        if (!myAvatar.getAbsolutePath().equals(profileActivity.avatarPath)) {
                            if (myAvatar.exists()) {
                                myAvatar.delete();
                            }
                            MediaSessionCompat.a(new File(profileActivity.avatarPath), myAvatar);
                        }
                    }

                    // The feed entry records the old name from currentNameText and the new name,
                    // together with the current avatar hash and a timestamp.
                    if (profileActivity.nameChanged && saved) {
						// Add entry feed to feed list
						UserFeed userFeed = new UserFeed(0, Globals.getInstance().getJid(), name, AvatarManager.getInstance().getAvatarHash(Globals.getInstance().getJid()), profileActivity.currentNameText.getText().toString(), name, System.currentTimeMillis());
                        PresenceManager.getInstance().addFeed(userFeed);

                        // The new name is also stored in Globals and sent to the server, with the
                        // other profile fields passed as null.
                        Globals.getInstance().setDisplayName(name);
                        
                        // update profile on the server
			        	ServerApi serverApi = new ServerApi();
			        	serverApi.updateProfile(null, name, null);
                    }

                    // saveProfile runs even when saved is false. The name is null when it is
                    // unchanged; when the avatar did not change, the avatar arguments are an empty
                    // string and null.
                    MyProfile.saveProfile(profileActivity, profileActivity.nameChanged ? name : null, status, profileActivity.avatarChanged ? MediaSessionCompat.k(profileActivity.avatarPath) : "",profileActivity.avatarChanged?profileActivity.vCard.getPhotoHash():null);

                    // The success runnable uses saved to choose between finishing the screen and
                    // showing a failure toast.
                    profileActivity.runOnUiThread(new MyProfileSaveSuccessRunnable(this, saved));
                } catch (Exception e) {
                    profileActivity.runOnUiThread(new MyProfileSaveErrorRunnable(this, e));
                }
            }
        } else if (profileActivity.statusChanged) {
            // Without a vCard, the status is still saved locally, but name and avatar edits cannot
            // be.
            MyProfile.saveProfile(profileActivity, null, status, null, null);
            profileActivity.runOnUiThread(new MyProfileLocalSaveRunnable(this));
        } else if (profileActivity.nameChanged || profileActivity.avatarChanged) {
            // Name or avatar changes made with no vCard cannot be saved, so only a failure toast
            // is shown.
            profileActivity.runOnUiThread(new MyProfileSaveFailedRunnable(this));
        } else {
            // Nothing changed and there is no vCard: the screen closes directly from this thread,
            // without calling updateWidget.
            profileActivity.finish();
        }
    }
}
