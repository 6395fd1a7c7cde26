/*
 * Runs registration off the UI thread. It creates the account on the server, logs in with the same
 * credentials, may start phone verification, and hands the full JID to the activity. Each failure
 * path posts a toast runnable to the UI thread instead.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.SimStateHelper;

final class RegisterRunnable implements Runnable
{
	final RegisterBySysaroID activity;

	private final String sysaroId;

	private final String password;

	private final String email;

	private final String fullName;

	private final String newPassword;

	RegisterRunnable(RegisterBySysaroID activity, String sysaroId, String password, String email, String fullName, String newPassword)
	{
		this.activity = activity;
		this.sysaroId = sysaroId;
		this.password = password;
		this.email = email;
		this.fullName = fullName;
		this.newPassword = newPassword;
	}

	public void run()
	{
		try
		{
			ServerApi result = new ServerApi();

			final int errorCode = result.createAccount(sysaroId, password, email, fullName,
					activity.app.getVerifiedPhone(), "chatapp-android-274");

			// Codes above zero mean the account was created; zero or below goes to
			// RegisterFailureToast along with the code.
			if (errorCode > 0)
			{
				result = new ServerApi();
				if (result.login(sysaroId, password, newPassword, Globals.getInstance()
						.getVerifiedPhone()) != null)
				{
					// Verification starts only when there is no verified phone and the SIM is
					// ready. Any error here is ignored so registration still completes.
					if (!Globals.getInstance().hasVerifiedPhone())
					{
						try
						{
							if (!Globals.getInstance().hasVerifiedPhone() && new SimStateHelper(activity).isSimReady())
							{
								Globals.getInstance().setVerificationStatus(1);
								activity.startVerificationService();
							}
						}
						catch (Exception ignore)
						{
						}
					}

					activity.completeRegistration(sysaroId + "@im.chatapp.example", sysaroId,
							password);
				}
				else
					activity.runOnUiThread(new RegisterResultToast(this, result));
			}
			else
			{
				activity.runOnUiThread(new RegisterFailureToast(this, errorCode, result));
			}
		}
		catch (Exception e)
		{
			// Any exception during creation or login ends in the network error toast.
			activity.runOnUiThread(new RegisterNetworkErrorToast(this));
		}
	}
}
